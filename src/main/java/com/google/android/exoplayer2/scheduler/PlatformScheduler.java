/*
 * Holds a JobService that the platform job scheduler runs, plus a large set of unrelated static
 * helpers used across the app. The nested service reads requirement flags and a target action and
 * package from the job extras. If the requirements are met, it starts that service; if not, it
 * asks the scheduler to retry. The other helpers cover toasts and debouncing, unit conversion,
 * precondition checks, file sizing and deletion, Java serialization, SQLite schema checks, URL,
 * header and HMAC signature building, JSON and XML parsing, OpenGL buffers and the
 * customer-service screen. Shared state lives only in the static fields: isRom fills romName and
 * romVersion once and reuses them, and the toast and debounce helpers reuse lastToast and
 * lastToastTime.
 */
package com.google.android.exoplayer2.scheduler;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Build;
import android.os.Environment;
import android.os.PersistableBundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.core.share.util.LaunchMobEventUtil;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import app.db.ColumnInfo;
import app.db.TableInfo;
import app.device.ActivityUtils;
import app.file.DirectoryCleaner;
import app.info.AppInfo;
import app.result.Result;
import app.signature.SignatureEncoder;
import app.status.StatusInfo;
import app.util.MainThread;
import app.ui.ClickDebouncer;
import app.umeng.UmengConfig;
import app.util.ErrorLogger;
import app.util2.AppUtils;
import app.util2.Logger;
import analytics.sdk.StatisticsAgent;
import analytics.sdk.request.HttpRequest;
import pay.network.PayApi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Targets API 21 because JobService and JobParameters first exist at that level.
 */
@TargetApi(value=21)
public final class PlatformScheduler implements Scheduler {
    /**
     * Cached by the first isRom call; stays null until then.
     */
    public static String romVersion;
    public static String romName;
    public static IMessageHandlerBiz messageHandler;
    /**
     * Timestamp in milliseconds of the last call isDebouncedCall accepted; 0 until the first one,
     * so the first call is never debounced.
     */
    public static long lastToastTime;
    /**
     * One Toast kept for the process so that a new message replaces the one on screen instead of
     * queueing behind it.
     */
    public static Toast lastToast;

    /**
     * The job's extras must hold an int "requirements" and the strings "service_action" and
     * "service_package"; whoever schedules the job writes them.
     */
    public static final class PlatformSchedulerService extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            PersistableBundle extras = params.getExtras();
            // The int is a bit set of requirement flags that Requirements checks against the
            // current device state.
            Requirements requirements = new Requirements(extras.getInt("requirements"));
            boolean requirementsMet = requirements.checkRequirements(this);
            if (requirementsMet) {
                String serviceAction = extras.getString("service_action");
                String servicePackage = extras.getString("service_package");
                Intent intent = new Intent(serviceAction).setPackage(servicePackage);
                String string = "Starting service action: " + serviceAction + " package: " + servicePackage;
                // From API 26, apps in the background must use startForegroundService, and the
                // started service then has to call startForeground promptly.
                if (Util.SDK_INT >= 26) {
                    this.startForegroundService(intent);
                }
                else {
                    this.startService(intent);
                }
            }
            else {
                // The true flag asks the system to run the job again later with its backoff
                // policy, so unmet requirements delay the work instead of dropping it.
                this.jobFinished(params, true);
            }
            // False tells the scheduler the job's work is finished on return, so no jobFinished
            // call is needed on this path.
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters jobParameters) {
            // False means a stopped job is not rescheduled.
            return false;
        }
    }

    /**
     * 方法描述：toast提醒
     *
     */
    public static void showToast(Context context, String tips) {
        if (lastToast != null) {
            lastToast.setText(tips);
            lastToast.setDuration(0);
            lastToast.show();
        } else {
            lastToast = Toast.makeText(context, tips, 0);
            lastToast.show();
        }
    }

    /**
     * Same reuse as showToast, but it takes a string resource id and resolves it through the
     * Toast.
     */
    public static void showToastResId(Context context, int id) {
        if (lastToast != null) {
            lastToast.setText(id);
            lastToast.setDuration(0);
            lastToast.show();
        } else {
            lastToast = Toast.makeText(context, id, 0);
            lastToast.show();
        }
    }

    /**
     * Uses the application instance rather than a caller context, so it works without an Activity;
     * returns the default display's width in pixels.
     */
    public static int getScreenWidth(){
        WindowManager windowManager = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 判断是否集成统计sdk
     *
     * @return true 未集成
     * false 已集成
     */
    public static boolean isAnalyticsMissing() {
        try {
            Class.forName("analytics.sdk.StatisticsAgent");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     *  防止短时间内两次及以上多次弹出弹窗
     */
    public static boolean isDebouncedCall(){
        synchronized (ClickDebouncer.class) {
            long now = System.currentTimeMillis();
            long internal1 = now - lastToastTime;

            if (internal1 < 500) {
                return true;
            }
            lastToastTime = now;
        }
        return false;
    }

    /**
     * 判断是否为MIUI系统
     *
     */
    public static boolean isMiui() {
        // The first ROM check of the process runs the system-property probes in isRom; later
        // checks read the cache.
        return isRom("MIUI");
    }

    public static MediaType getMediaType(String fileName) {
        // '#' is stripped so a fragment mark doesn't hide the extension; a name whose extension
        // the file-name map doesn't know gets the generic stream type.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        if (contentType == null) {
            return HttpParams.MEDIA_TYPE_STREAM;
        } else {
            return MediaType.parse(contentType);
        }
    }

    /**
     * Runs the getprop shell command and returns the first output line. Any exception gives null.
     * An unset property gives an empty or null line, and isRom treats both the same through
     * TextUtils.isEmpty.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }


    /**
     * 拼接api地址
     *
     * @param name 路径
     * @return 完整URL
     */
    public static String buildApiUrl(String name) {
        String apiAddress = "https://api.alpha.example";
        return ErrorLogger.concat(apiAddress, name);
    }

    /**
     * 拼接测算api地址
     *
     * @param name 路径
     * @return 完整URL
     */
    public static String buildCalcApiUrl(String name) {
        String firstCalcAddress = "api.beta.example";
        StringBuilder temp = new StringBuilder();
        temp.append("https://");
        return ErrorLogger.joinUrl(temp.toString(), firstCalcAddress, name);
    }

    public static String escapeFileName(String url) {
        return url.replace("/", "_").replace(":", "&");
    }

    /**
     * Returns "" when the version name is missing, empty or the lookup fails, unlike
     * getAppVersionName, which can return null.
     */
    public static String getVersionName(Context paramContext) {
        String str = "";
        try {
            PackageInfo localPackageInfo = paramContext.getPackageManager()
                    .getPackageInfo(paramContext.getPackageName(), 0);
            if ((localPackageInfo.versionName != null)
                    && (localPackageInfo.versionName.length() > 0))
                str = localPackageInfo.versionName;
        } catch (Exception localException) {
            Log.e("VersionInfo", "Exception", localException);
        }
        return str;
    }

    /**
     * convert sp to its equivalent px
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting; adding 0.5 before truncating rounds
        // positive results to the nearest pixel. Example: 15sp at 1.5 gives 22.5 + 0.5 = 23.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    /**
     * Returns null when writing fails; for example, a non-serializable object raises
     * NotSerializableException, which is an IOException.
     */
    public static byte[] serialize(Object object) {
        byte data[] = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Flushes before toByteArray so data still buffered in the object stream reaches the
            // byte array.
            oos.flush();
            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(oos);
            closeQuietly(baos);
        }
        return data;
    }

    public static void checkArgumentValid(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * android.os.Trace exists only from API 18; on older devices the call does nothing.
     */
    public static void endTraceSection() {
        if (Util.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    /**
     * Starts from code -1 and a generic network-error message, so any parse failure returns those
     * defaults. optInt gives 0 when "code" is absent, so a body without a code yields 0, not -1.
     * The message is taken from the first non-empty field in the order tips, msg, message.
     * Example: {"code":200,"msg":"ok"} gives code 200 and message "ok". Reading the body consumes
     * it.
     */
    public static StatusInfo parseResponseBody(Result response) {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.code = -1;
        statusInfo.message = "网络错误，请稍后重试";

        String string = null;
        try {
            string = response.response.body().string();
            JSONObject json = new JSONObject(string);
            int code = json.optInt("code");
            if (code != -1) {
                statusInfo.code = code;
            }
            String tips = json.optString("tips");
            if (!TextUtils.isEmpty(tips)) {
                statusInfo.message = tips;
                return statusInfo;
            }
            String msg = json.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                statusInfo.message = msg;
                return statusInfo;
            }
            String message = json.optString("message");
            if (!TextUtils.isEmpty(message)) {
                statusInfo.message = message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusInfo;
    }

    /**
     * 判断当前ROM是否为指定的ROM
     */
    public static boolean isRom(String romName) {
        if (PlatformScheduler.romName != null) {
            return PlatformScheduler.romName.equals(romName);
        }
        PlatformScheduler.romVersion = PlatformScheduler.getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(PlatformScheduler.romVersion)) {
            PlatformScheduler.romName = "MIUI";
        } else {
            PlatformScheduler.romVersion = PlatformScheduler.getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(PlatformScheduler.romVersion)) {
                PlatformScheduler.romName = "EMUI";
            } else {
                PlatformScheduler.romVersion = PlatformScheduler.getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(PlatformScheduler.romVersion)) {
                    PlatformScheduler.romName = "OPPO";
                } else {
                    PlatformScheduler.romVersion = PlatformScheduler.getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(PlatformScheduler.romVersion)) {
                        PlatformScheduler.romName = "VIVO";
                    } else {
                        PlatformScheduler.romVersion = PlatformScheduler.getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(PlatformScheduler.romVersion)) {
                            PlatformScheduler.romName = "SMARTISAN";
                        } else {
                            PlatformScheduler.romVersion = Build.DISPLAY;
                            if (PlatformScheduler.romVersion.toUpperCase().contains("FLYME")) {
                                PlatformScheduler.romName = "FLYME";
                            } else {
                                PlatformScheduler.romVersion = "unknown";
                                PlatformScheduler.romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        if (PlatformScheduler.romName.equals(romName)) {
            return true;
        }
        return false;
    }

    //获取版本名称
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 取得文件夹大小
     */

    // 递归
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 支付模块事件上报
     *
     * @param event 事件id
     * @param from  事件描述
     */
    public static void reportPaymentEvent(final String event, final String from) {
        if (isAnalyticsMissing()) {
            return;
        }
        try {
            HttpRequest.HttpRequestBuilder builder = StatisticsAgent.getInstance().newRequestBuilder();
            builder.params.put("$module", "支付模块");
            builder.params.put(event, from);
            builder.build().execute();
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns whether the parser is currently at the start tag with the given {@code name}.
     */
    public static boolean isStartTagNamed(XmlPullParser xpp, String name) throws XmlPullParserException {
        if (xpp.getEventType() == XmlPullParser.START_TAG && xpp.getName().equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * 当errorMessage==null也不会空指针
     */
    public static void checkStateWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Adds the internal cache, files and app_webview directories, plus the external cache only
     * when storage is mounted. Below 1 GB the total is shown in MB, otherwise in GB or TB, with
     * two decimals rounded half up. Example: 1,572,864 bytes is 1.5 MB and shows as "1.50MB".
     * Going through Double.toString keeps BigDecimal from expanding the double's binary value.
     */
    public static String getCacheSizeText(Context context) {
        long cahceSize = 0;
        long cahceSize1 = 0;
        cahceSize = getDirectorySize(context.getCacheDir());// 内存中/data/中的内存
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 获得有SD卡时外部缓存目录
            cahceSize1 = getDirectorySize(context.getExternalCacheDir());
        }
        long cahceSize2 = getDirectorySize(context.getFilesDir());
        String webViewPath = context.getFilesDir().getParent() + "/app_webview";
        long cahceSize3 = getDirectorySize(new File(webViewPath));
        double bytes = cahceSize + cahceSize1 + cahceSize2 + cahceSize3;
        double kiloBytes = bytes / 1024;
        double megaBytes = kiloBytes / 1024;
        double gigaBytes = megaBytes / 1024;
        String cacheSizeText = null;
        String byteText = null;
        if (gigaBytes < 1) {
            BigDecimal b = new BigDecimal(Double.toString(megaBytes));
            byteText = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else {// 转化成G
            double teraBytes = gigaBytes / 1024;
            if (teraBytes < 1) {
                BigDecimal b = new BigDecimal(Double.toString(gigaBytes));
                byteText = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            } else {// 转化成T
                BigDecimal b = new BigDecimal(teraBytes);
                byteText = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
            }
        }
        cacheSizeText = ErrorLogger.concat("已有缓存", byteText);
        return cacheSizeText;
    }

    /**
     * formatTimeAgo:(格式化时间). <br/>
     *
     */
    public static String formatTimeAgo(long time) {
        long timeAgo = System.currentTimeMillis() - time;
        String timeAgoFormatted = null;
        if (timeAgo < 60 * 1000) {
            timeAgoFormatted = "刚刚";
        } else if (timeAgo < 45 * 60 * 1000) {
            timeAgo = timeAgo / 1000 / 60;
            if (timeAgo <= 0) {
                timeAgo = 1;
            }
            timeAgoFormatted = timeAgo + "分钟前";
        } else if (timeAgo < 86400 * 1000) {
            timeAgo = timeAgo / 1000 / 60 / 60;
            if (timeAgo <= 0) {
                timeAgo = 1;
            }
            timeAgoFormatted = timeAgo + "小时前";
        } else {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(time);
            timeAgoFormatted = dateFormat.format(date);
        }
        return timeAgoFormatted;
    }

    /**
     * Must be paired with endTraceSection on the same thread; below API 18 both calls do nothing.
     */
    public static void beginTraceSection(String sectionName) {
        if (Util.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    /**
     * density ignores the font scale, unlike spToPx; the 0.5 offset rounds to the nearest pixel.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是 数据库表结构 有变更
     */
    public static boolean isTableSchemaMismatch(SQLiteDatabase db, TableInfo table) {
        String tableName = table.name;
        List<ColumnInfo> columns = table.columns;
        if (!isTableExist(tableName, db)) {
            return true;
        }
        Cursor dbCursor = null;
        try {
            String sql = "select * from " + table.name;
            dbCursor = db.rawQuery(sql, null);
            if (dbCursor == null) {
                return false;
            }
            int columnCount = columns.size();
            if (columnCount != dbCursor.getColumnCount()) {
                return true;
            }
            for (int i = 0; i < columnCount; i++) {
                String dbName = dbCursor.getColumnName(i);
                int columnSearchIndex = -1;
                for (int j = 0, size = columns.size(); j < size; j++) {
                    ColumnInfo info = columns.get(j);
                    if (info.name.equals(dbName)) {
                        columnSearchIndex = j;
                        break;
                    }
                }
                if (columnSearchIndex == -1) {
                    return true;
                }
            }
            return false;
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
    }

    /**
     * Bound parameters keep the table name out of the SQL text. A null name, null or closed
     * database, or any query error gives false.
     */
    private static boolean isTableExist(String tableName, SQLiteDatabase db) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        if (db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
            cursor = db.rawQuery(sql, new String[]{"table", tableName});
            if (!cursor.moveToFirst()) {
                return false;
            }
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static HttpHeaders createHeaders(String name, String value) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put(name, value);
        return httpHeaders;
    }

    //清除文件夹中的文件
    public static void clearDirectory(File fileFilder) {
        synchronized (DirectoryCleaner.class) {
            //判断文件夹是否存在
            if (fileFilder == null || !fileFilder.exists() || !fileFilder.isDirectory())
                return;
            //遍历文件夹
            String[] subFiles = fileFilder.list();
            if (subFiles == null || subFiles.length <= 0) {
                return;
            }
            //遍历子文件并删除
            for (String file : subFiles) {
                File childFile = new File(fileFilder, file);
                childFile.delete();
            }
        }
    }

    /**
     * 打开客服
     *
     * @param context     上下文
     * @param userInfo    用户信息
     * @param faqGroupId  常见问题分组id，为0时使用默认分组
     */
    public static void openCustomerService(Context context, TalvavanUserInFo userInfo, long faqGroupId) {

        String appName = AppUtils.getAppName(context);
        String titleBar = appName + "客服";
        String appVersion = AppUtils.getAppName(context) + "_v" + AppUtils.getVersionName(context);

        ConsultSource source = new ConsultSource("", appVersion, "点击了");

        if (faqGroupId != 0L) {
            source.faqGroupId = faqGroupId;
        } else {
            source.faqGroupId = 43049;
        }
        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();

            if (userInfo == null) {
                ysfUserInfo.userId = ActivityUtils.getDeviceSn(context);
            } else {
                ysfUserInfo.userId = userInfo.getUserId() + "";
            }
            // 客服User展示的数据
            JSONArray data = new JSONArray();

            try {
                String realName = "";
                String phone = "";
                String email = "";
                String nickName = "";
                String device = ActivityUtils.getDeviceSn(context);
                if (userInfo != null) {
                    realName = userInfo.getUserId();
                    nickName = userInfo.getNickName();
                    phone = userInfo.getPhone();
                    email = userInfo.getEmail();
                }
                // Anonymous users get the device serial both as real_name and as a labelled device
                // field; items with empty values are skipped throughout.
                if (userInfo == null) {
                    if (!TextUtils.isEmpty(device)) {
                        JSONObject item = new JSONObject();
                        item.put("key", "real_name");
                        item.put("value", device);
                        data.put(item);
                    }
                    if (!TextUtils.isEmpty(device)) {
                        JSONObject item = new JSONObject();
                        item.put("index", 0);
                        item.put("key", "device");
                        item.put("label", "设备号");
                        item.put("value", device);
                        data.put(item);
                    }
                } else {
                    // uid repeats the same user-id value stored under real_name.
                    String uid = realName + "";
                    if (!TextUtils.isEmpty(realName)) {
                        JSONObject item = new JSONObject();
                        item.put("key", "real_name");
                        item.put("value", realName);
                        data.put(item);
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        JSONObject item = new JSONObject();
                        item.put("key", "mobile_phone");
                        item.put("value", phone);
                        data.put(item);
                    }

                    if (!TextUtils.isEmpty(email)) {
                        JSONObject item = new JSONObject();
                        item.put("key", "email");
                        item.put("value", email);
                        data.put(item);
                    }

                    if (!TextUtils.isEmpty(nickName)) {
                        JSONObject item = new JSONObject();
                        item.put("index", 0);
                        item.put("key", "name");
                        item.put("label", "昵称");
                        item.put("value", nickName);
                        data.put(item);
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        JSONObject item = new JSONObject();
                        item.put("index", 1);
                        item.put("key", "uid");
                        item.put("label", "UserId");
                        item.put("value", uid);
                        data.put(item);
                    }
                    if (!TextUtils.isEmpty(device)) {
                        JSONObject item = new JSONObject();
                        item.put("index", 2);
                        item.put("key", "device");
                        item.put("label", "设备号");
                        item.put("value", device);
                        data.put(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building an item threw, the entries added before the failure are still sent.
            ysfUserInfo.data = data.toString();
            Unicorn.setUserInfo(ysfUserInfo);
            Unicorn.openServiceActivity(context, titleBar, source);
        }
    }

    /**
     * 安装apk
     *
     * @param activity 上下文对象
     * @param downloadFile  apk文件
     */
    public static void installApk(Context activity, File downloadFile) {
        if (downloadFile != null && downloadFile.length() > 0 && downloadFile.exists() && downloadFile.isFile()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < 24) {
                    intent.setDataAndType(Uri.parse("file://" + downloadFile.getAbsolutePath()), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(lib.common.util.ActivityUtils.getFileUri(activity, downloadFile), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static int getColorCompat(Context context, int color) {
        return context.getResources().getColor(color);
    }


    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 开屏事件上报
     *
     * @param context
     * @param event
     */
    public static void trackLaunchEvent(Context context, LaunchMobEventUtil.Event event) {
        MobclickAgent.onEvent(context.getApplicationContext(), "mmc_launch_page", event.getMsg());
    }

    // Logs every pending OpenGL error.
    public static void checkGlErrors() {
        for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20.glGetError()) {
            com.google.android.exoplayer2.util.Log.e(
                    "Spherical.Utils",
                    "glError " + GLU.gluErrorString(error));
        }
    }

    /**
     * Reads value into a JsonElement. The method doesn't close the reader.
     */
    public static JsonElement parseJsonElement(JsonReader reader) {
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            /* this happens for an empty document; thus the "Reader" equivalent is an EOFException */
            if (isEmpty) {
                return JsonNull.INSTANCE;
            } else {
                throw new JsonSyntaxException(e);
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Same conversion as dpToPx, but it reads the application's resources so it needs no context
     * argument.
     */
    public static int dpToPxDensity(float dpValue) {
        float scale = BaseApplication.instance.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 条件不成立时抛出带提示信息的异常
     */

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * 拼接字符串
     */
    public static String appendQueryParams(String ui, Map<String, List<String>> params) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(ui);
            // 已有参数则用 & 连接，否则加问号
            if (ui.indexOf('&') > 0 || ui.indexOf('?') > 0) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            Set<Map.Entry<String, List<String>>> entries = params.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                for (String value : entry.getValue()) {
                    builder.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            builder.deleteCharAt(builder.length() - 1);
            ui = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ui;
    }

    /**
     * 将 Drawable 转成 bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = drawable.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Null is ignored, and close failures are only printed, so callers can use it in finally
     * blocks without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Accepts the half-open range [start, limit): with start 0 and limit 3, index 3 throws.
     */
    public static int checkElementIndex(int index, int start, int limit) {
        if (index >= start && index < limit) {
            return index;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * 方法描述：添加请求头
     */
    public static Request.Builder applyHeaders(Request.Builder builder, HttpHeaders headers) {
        if (headers.headersMap.isEmpty()) {
            return builder;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        try {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.headers(headerBuilder.build());
    }

    public static Writer asWriter(Appendable appendable) {
        return appendable instanceof Writer ? (Writer) appendable : Streams.writerForAppendable(appendable);
    }

    /**
     * 格式化数字：整数直接输出，否则保留两位小数
     */
    public static String formatNumber(double d) {
        int i = (int) d;
        int v = i * 1000;
        int j = (int) (d * 1000);
        if (v == j) {
            return String.valueOf(i);
        } else {
            DecimalFormat dFormat = new DecimalFormat("######0.00");
            return dFormat.format(d);
        }
    }

    /**
     * 获取HMAC头内容
     *
     */
    public static HttpHeaders buildAuthHeaders(Context context, String host, String method, String uri, String accessKeyId, String accessKeySecret, String accessToken) {
        HttpHeaders headers = new HttpHeaders();
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }

        headers.put("Host", host);
        String dateString = PayApi.getGmtDate();
        headers.put("Date", dateString);
        String authorizationHeader = buildHmacSignature(method, dateString, uri, accessKeyId, accessKeySecret);
        headers.put("Authorization", authorizationHeader);
        Logger.log("Header", "Header Host===>" + host, null);
        Logger.log("Header", "Header Date===>" + dateString, null);
        headers.put("mmc-appid", "YOUR_APP_ID");
        headers.put("mmc-package", context.getPackageName());
        headers.put("mmc-devicesn", ActivityUtils.getDeviceSn(context));
        if (accessToken != null) {
            headers.put("access-token", accessToken);
        }
        headers.put("mmc-platform", "Android");
        headers.put("mmc-channel", URLEncoder.encode(UmengConfig.getChannel(context)));
        headers.put("mmc-code-tag", PlatformScheduler.getAppVersionName(context));
        headers.put("mmc-operate-tag", PlatformScheduler.getAppVersionName(context));
        headers.put("mmc_lang", "zh-cn"); //多语言头
        return headers;
    }

    /**
     * The signed text is "date: <date>", a newline, then "<method> <uri> HTTP/1.1"; for GET /v1/x
     * that is "date: D\nGET /v1/x HTTP/1.1". It is HMAC-SHA1-signed with the secret and encoded by
     * SignatureEncoder. The result is formatted as an hmac Authorization value that lists the
     * signed parts as "date request-line". Any failure returns null.
     */
    public static String buildHmacSignature(String method, String dateString, String uri, String accessKeyId, String accessKeySecret) {
        String signingString = String.format("date: %1$s\n%2$s %3$s %4$s", dateString, method, uri, "HTTP/1.1");
        Logger.log("Header", "EncryptHeader===>" + signingString, null);
        String signature = null;
        try {
            signature = String.format("hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"", accessKeyId, "hmac-sha1", "date request-line", SignatureEncoder.encode(PayApi.hmacSha1(signingString, accessKeySecret)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }

        return reference;
    }

    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    /**
     * Returns null for null input and when reading fails, for example on corrupt bytes or a class
     * missing from the classpath.
     */
    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }

        Object object = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ois);
            closeQuietly(bais);
        }
        return object;
    }

    /**
     * Deletes depth-first, so each directory is emptied before its own delete. It returns true on
     * every path, so the result does not show whether anything was actually removed.
     */
    public static boolean deleteFileOrDirectory(File f) {
        if (f == null || !f.exists()) {
            return true;
        }
        if (f.isFile()) {
            f.delete();
            return true;
        } else if (f.isDirectory()) {

            File[] files = f.listFiles();

            if (files != null) {
                for (File file : files) {
                    deleteFileOrDirectory(file);
                }
            }
            f.delete();
            return true;
        }
        return true;
    }

    /**
     * OpenGL needs a direct buffer in native byte order; resetting the position to 0 lets GL read
     * from the first coordinate rather than from the end left by put.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }


    /**
     * Scans the current element's attributes in order and returns the value of the first exact
     * name match, or null if none matches.
     */
    @Nullable
    public static String getAttributeValue(XmlPullParser xpp, String name) {
        for (int i = 0, numAttributes = xpp.getAttributeCount(); i < numAttributes; i++) {
            if (xpp.getAttributeName(i).equals(name)) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Deletes children before their parent, and removes a directory only if it is empty
     * afterwards. With isDeleteSelf false, the root is emptied but kept. Exceptions, for example
     * from an unreadable directory, are printed and end the walk at that level.
     */
    public static void deleteRecursively(String filePath, boolean isDeleteSelf) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                for (int i = 0; i < childFile.length; i++) {
                    deleteRecursively(childFile[i].getAbsolutePath(), true);
                }
            }
            if (isDeleteSelf) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener may be null, in which case only the log line is written.
     */
    public static void showLaunchGuide(MMCLaunchImageTools.OnDownloadLinstener mStartListener) {
        // 如果没有网络数据，显示开屏引导图
        Logger.log("LoadLocalNetData", "请求到的数据为空，或者网络访问失败", null);
        if (mStartListener != null) {
            Logger.info("显示图片");
            mStartListener.showGuide();
        }
    }

    /**
     * Posts to the main-thread handler that MainThread provides, so the runnable runs later on the
     * UI thread even when called from it.
     */
    public static void postToMainThread(Runnable r) {
        MainThread.INSTANCE.getMainHandler().post(r);
    }

    /**
     * 判断是否有新版本需要更新
     * */
    public static boolean isAppUpgradeNeeded(Context context, AppInfo appInfo){
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageinfo = packageManager.getPackageInfo(appInfo.packName, PackageManager.GET_ACTIVITIES);
            versionCode = packageinfo.versionCode;

            if (versionCode < appInfo.version){
                return true;
            }
        } catch (Exception e) {
            Logger.log("actionTestLog", "手机上面不存在这个软件，需要下载安装!", null);
            return true;
        }
        return false;
    }


}
