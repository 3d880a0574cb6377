/*
 * Static helpers for the login screens. The check methods validate form input and, for the first
 * rule that fails, show a toast from a string resource and return false. Other methods parse token
 * and user-profile JSON into model objects, write small values to a private preferences file, run
 * actions under a file lock, and read device details such as the operator and IMEI. A token string
 * passes through addLoginTime, which stamps a login_time field, before parseToken, which needs
 * that field. Several methods get their context from the shared holder instead of a parameter.
 */
package app.login.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.mob.commons.LockAction;
import com.umeng.analytics.MobclickAgent;

import analytics.sdk.StatisticsAgent;
import analytics.sdk.config.AppContext.AppContextHolder;
import analytics.sdk.prefs.PreferencesHolder;
import app.base.BaseApplication;
import common.util.text.helper.ErrorLogger;
import login.ui.common.ToastHelper;
import sdk.tools.HomeDirectory;
import sdk.tools.core.Logger;
import sdk.tools.core.lock.LockContext;
import sdk.tools.utils.ActivityUtils;
import sdk.tools.utils.DataFileLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUtils {
    public static String getAppRootPath() {
        // The context comes from the process-wide holder, so callers pass nothing.
        Context context = AppContextHolder.instance.getContext();
        return ActivityUtils.getRootPath(context);
    }

    public static File getDataFile(String relatedPath) {
        // The path is resolved while holding the monitor of the DataFileLock class object, so this
        // runs one at a time with any other code in the process that synchronises on that same
        // class.
        synchronized (DataFileLock.class) {
            // 顶级父目录存放文件的目录
            File homeRoot = HomeDirectory.getRoot();
            return ActivityUtils.resolveFile(homeRoot, relatedPath);
        }
    }

    public static boolean runWithFileLock(File lockFile, LockAction action) {
        // This overload always asks for an exclusive lock.
        return runWithFileLock(lockFile, true, action);
    }

    public static boolean runWithFileLock(File lockFile, boolean exclusive, LockAction action) {
        // The method creates missing parent directories and the lock file, then locks it through a
        // LockContext. If the lock can't be taken, it returns false and the action never runs.
        // Otherwise the action runs, and release is called here only when the action returns
        // false. Any throwable, whether from creating the file or from the action, is logged as a
        // warning and the method returns true.
        try {
            if (!lockFile.getParentFile().exists()) {
                lockFile.getParentFile().mkdirs();
            }
            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }
            String path = lockFile.getAbsolutePath();
            // Threads in this process first contend on a monitor for the normalised path. For the
            // known lock names that path is a string literal, which Java interns, so all callers
            // lock the same object.
            synchronized (normalizeLockPath(path)) {
                LockContext context = new LockContext();
                context.setPath(path);
                if (context.lock(exclusive)) {
                    boolean locked = action.run(context);
                    if (!locked) {
                        context.release();
                    }
                } else {
                    return false;
                }
            }
        } catch (Throwable t) {
            Logger.getInstance().w(t);
            return true;
        }
        return true;
    }

    /**
     * Any path ending in one of nine known lock-file suffixes becomes that bare suffix, e.g.
     * "/a/b/comm/locks/.mrlock" becomes "comm/locks/.mrlock". Any other path, including null or
     * empty, comes back unchanged.
     */
    public static String normalizeLockPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith("comm/locks/.globalLock")) {
                return "comm/locks/.globalLock";
            } else if (path.endsWith("comm/locks/.dhlock")) {
                return "comm/locks/.dhlock";
            } else if (path.endsWith("comm/locks/.mrlock")) {
                return "comm/locks/.mrlock";
            } else if (path.endsWith("comm/locks/.rc_lock")) {
                return "comm/locks/.rc_lock";
            } else if (path.endsWith("comm/locks/.artc_lock")) {
                return "comm/locks/.artc_lock";
            } else if (path.endsWith("comm/locks/.lesd_lock")) {
                return "comm/locks/.lesd_lock";
            } else if (path.endsWith("comm/locks/.dic_lock")) {
                return "comm/locks/.dic_lock";
            } else if (path.endsWith("comm/locks/.pkg_lock")) {
                return "comm/locks/.pkg_lock";
            } else if (path.endsWith("comm/locks/.ss_lock")) {
                return "comm/locks/.ss_lock";
            }
        }
        return path;
    }

    public static String getDataDirPath() {
        // From API 29 (Q) on, the folder sits under the app-specific external files directory.
        // Earlier versions use the shared external storage root. Both results end with a slash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return BaseApplication.instance.getExternalFilesDir("").getAbsolutePath() + "/AskHeartData/";
        } else {
            return Environment.getExternalStorageDirectory() + "/AskHeartData/";
        }
    }

    public static void saveLoginUserKey(Context context, String loggedLoginUserKey) {
        // commit() writes synchronously into the same preferences file that saveLocation uses.
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit()
                .putString("talvavan_login_login_user_key", loggedLoginUserKey).commit();
    }

    /**
     * The only checks are emptiness and the presence of an at-sign, so "a@" passes. Each failure
     * shows its own toast.
     */
    public static boolean checkEmail(Context context, String email) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        if (TextUtils.isEmpty(email)) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_phone1);
            return false;
        }
        if (!email.contains("@")) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_phone_13);
            return false;
        }
        return true;
    }

    /**
     * With checkDomestic true the value must be exactly 11 digits and start with 1. Otherwise it
     * must be 8 to 17 digits. Empty input and a failed pattern show different toasts.
     */
    public static boolean checkPhone(Context context, boolean checkDomestic, String phone) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        boolean empty = TextUtils.isEmpty(phone);
        if (!checkDomestic) {
            // "00" counts as empty only in the non-domestic mode. In domestic mode it fails the
            // 11-digit pattern instead and gets the pattern toast.
            empty = empty || "00".equals(phone);
        }
        if (empty) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_phone);
            return false;
        }
        String phoneExpression = checkDomestic ? "^1[0-9]{10}$" : "^[0-9]{8,17}$";
        if (!phone.matches(phoneExpression)) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_phone_3);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is tested. The flag just picks the hint: the password hint for false, the
     * quick-login hint for true.
     */
    public static boolean checkVerifyCode(Context context, boolean fastLoginType, String verifyCode) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        if (TextUtils.isEmpty(verifyCode)) {
            if (!fastLoginType) {
                toastHelper.showTextRes(context, R.string.talvavan_login_hint_password_1);
            } else {
                toastHelper.showTextRes(context, R.string.talvavan_login_hint_quick_number);
            }
            return false;
        }
        return true;
    }

    public static boolean checkPassword(Context context, String password) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        if (TextUtils.isEmpty(password)) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_password_1);
            return false;
        }
        // Only 6 to 18 ASCII letters or digits are accepted. "abc12" fails on length and "abc12!"
        // fails on the symbol, and both show the same format toast.
        if (!password.matches("^[a-zA-Z0-9]{6,18}$")) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_password_9);
            return false;
        }
        return true;
    }

    public static boolean checkPasswordConfirm(Context context, String password, String confirmPassword) {
        ToastHelper toastHelper = ToastHelper.getInstance();
        if (TextUtils.isEmpty(confirmPassword)) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_password_4);
            return false;
        }
        // equals is called on the non-empty confirmation, so a null password just fails the match
        // and doesn't throw.
        if (!confirmPassword.equals(password)) {
            toastHelper.showTextRes(context, R.string.talvavan_login_hint_password_10);
            return false;
        }
        return true;
    }

    /**
     * Data is copied in 1024-byte chunks until read returns a count of zero or less, then both
     * streams are closed, including the caller's input stream. Exceptions are printed and
     * swallowed, so the caller gets no failure signal.
     */
    public static void copyStream(InputStream in, File outFile) {
        // 写入文件
        try {
            OutputStream out = new FileOutputStream(outFile);
            int length;
            byte[] buf = new byte[1024];
            while ((length = in.read(buf)) > 0) {
                out.write(buf, 0, length);
            }

            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is the current millisecond count plus ".jpg", inside the shared login directory.
     * Only the File object is built; nothing is created on disk here.
     */
    public static File createImageFile() {
        File loginDir = LoginMsgHandler.getInstance().loginDir;
        // image name
        String name = System.currentTimeMillis() + ".jpg";
        return new File(loginDir, name);
    }

    public static void saveLocation(Context context, String userLocation, long userLocationTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("talvavan_login_db_we_new",
                Context.MODE_PRIVATE);
        // One editor holds both values, so the location and its time go out in a single
        // synchronous commit.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("talvavan_login_user_location_key", userLocation);
        editor.putLong("talvavan_login_user_location_time_key", userLocationTime);
        editor.commit();
    }

    public static boolean isClassMissing() {
        // The class is looked up by name at run time. Only ClassNotFoundException is caught; it is
        // printed and turned into true.
        try {
            Class.forName("analytics.sdk.StatisticsAgent");
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The token is parsed as a JSON object and login_time is set to the current epoch
     * milliseconds, replacing any earlier value. Empty input or invalid JSON gives null.
     */
    public static String addLoginTime(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(accessToken);
            jsonObject.put("login_time", System.currentTimeMillis());
            String token = jsonObject.toString();
            return token;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * access_token, expire_in, refresh_token and login_time are all read with getters that throw,
     * so if any is missing or can't be converted, the whole result is null. scope is optional. An
     * absent or empty array leaves the scope unset instead of setting an empty list.
     */
    public static TokenModel parseToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        try {
            TokenModel model = new TokenModel();
            JSONObject jsonObject = new JSONObject(accessToken);
            model.setAccessToken(jsonObject.getString("access_token"));
            model.setExpireTime(jsonObject.getLong("expire_in"));
            model.setRefreshToken(jsonObject.getString("refresh_token"));
            model.setLoginTime(jsonObject.getLong("login_time"));

            JSONArray scopesArray = jsonObject.optJSONArray("scope");
            if (scopesArray != null && scopesArray.length() > 0) {
                List<String> scopes = new ArrayList<>();
                for (int i = 0; i < scopesArray.length(); ++i) {
                    String scopeStr = scopesArray.getString(i).toString();
                    scopes.add(scopeStr);
                }
                model.setScope(scopes);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Most fields use optX defaults, so absent keys give empty strings, zeros or the defaults
     * shown. The whole method returns null on invalid JSON, a missing user_center_id, a missing id
     * for app id "2000", or a malformed vip value.
     */
    public static TalvavanUserInFo parseUserInfo(String userInfoJson) {
        try {
            JSONObject jsonObject = new JSONObject(userInfoJson);
            String avatar = jsonObject.optString("avatar", "");
            String nickName = jsonObject.optString("nickname", "");
            long birthday = jsonObject.optLong("birthday", 0L);
            // The default 13 lies outside the -12..12 range that formatTime applies, so passing it
            // there keeps the device time zone.
            int timezone = jsonObject.optInt("birth_timezone", 13);
            // The default 2 is the gender value that isProfileIncomplete treats as unfilled.
            int gender = jsonObject.optInt("gender", 2);
            int job = jsonObject.optInt("job", 0);
            String workStatus = jsonObject.optString("work_status");
            int marriage = jsonObject.optInt("marriage", 3);
            String phone = jsonObject.optString("phone", "");
            String userId = jsonObject.getString("user_center_id");
            // For app id "2000", id replaces user_center_id as the user id. user_center_id is
            // still read first, so it must be present anyway. It is also stored on its own further
            // down.
            if ("2000".equals(LoginMsgHandler.getInstance().loginMsgClick.getAppid())) {
                userId = jsonObject.getString("id");
            }
            int passwordStatus = jsonObject.optInt("password_status");

            JSONObject extraObject = jsonObject.optJSONObject("extra");
            TalvavanUserInFo.Extra extra = null;
            // extra is set on the profile only when that object exists. Inside it, entries of
            // third that aren't objects are skipped, and an absent or empty array leaves third
            // unset.
            if (extraObject != null) {
                extra = new TalvavanUserInFo.Extra();
                String uuid = extraObject.optString("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    extra.setUuid(uuid);
                }
                JSONArray thirdArray = extraObject.optJSONArray("third");
                List<TalvavanUserInFo.Third> thirds = null;
                if (thirdArray != null && thirdArray.length() > 0) {
                    thirds = new ArrayList<>();
                    for (int i = 0; i < thirdArray.length(); ++i) {
                        JSONObject thirdObject = thirdArray.optJSONObject(i);
                        if (thirdObject != null) {
                            TalvavanUserInFo.Third third = new TalvavanUserInFo.Third();
                            third.setPlatform(thirdObject.optString("bind_platform"));
                            third.setUniqueid(thirdObject.optString("unique_id"));
                            thirds.add(third);
                        }
                    }
                }
                if (thirds != null) {
                    extra.setThird(thirds);
                }
            }

            TalvavanUserInFo userInfo = new TalvavanUserInFo(avatar, nickName, birthday, gender, job, marriage, phone, userId);
            userInfo.setWorkExtra(workStatus);
            if (extra != null) {
                userInfo.setExtra(extra);
            }
            userInfo.setUserCenterId(jsonObject.optString("user_center_id"));
            userInfo.setTimezone(timezone);
            userInfo.setPasswordState(passwordStatus);
            userInfo.setGold(jsonObject.optString("gold"));
            userInfo.setAccount(jsonObject.optString("account"));
            userInfo.setScore(jsonObject.optInt("score"));
            userInfo.setExp(jsonObject.optInt("exp"));
            userInfo.setLevel(jsonObject.optInt("level"));
            userInfo.setBirthHourStatus(jsonObject.optInt("birth_hour_status"));
            userInfo.setEmail(jsonObject.optString("email"));
            userInfo.setUuid(jsonObject.optString("uuid"));
            userInfo.setProvince(jsonObject.optString("province"));
            userInfo.setCity(jsonObject.optString("city"));
            userInfo.setArea(jsonObject.optString("area"));
            userInfo.setBirthProvince(jsonObject.optString("birth_province"));
            userInfo.setBirthCity(jsonObject.optString("birth_city"));
            userInfo.setBirthArea(jsonObject.optString("birth_area"));
            userInfo.setRegion(jsonObject.optString("region"));

            // vip 字段为 "false" 或过短时视为非会员
            String vip = jsonObject.optString("vip");
            // A vip value of five or more characters must parse as a JSON object. If it doesn't,
            // the exception ends the whole parse and null is returned.
            if (!"false".equals(vip) && !TextUtils.isEmpty(vip) && vip.length() >= 5) {
                JSONObject vipObject = new JSONObject(vip);
                String startDate = vipObject.optString("startDate");
                String endDate = vipObject.optString("endDate");
                // VIP is true only when both dates are present and now lies strictly between them.
                // Both dates are stored whenever both are present, even when the period is over.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && isInTimeRange(startDate, endDate)) {
                    userInfo.setVip(true);
                } else {
                    userInfo.setVip(false);
                }
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    userInfo.setVipStartDate(startDate);
                    userInfo.setVipEndDate(endDate);
                }
            } else {
                userInfo.setVip(false);
            }
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both bounds are parsed as yyyy-MM-dd HH:mm:ss in the device time zone. The result is true
     * only when now is strictly after start and strictly before end. An unparsable bound gives
     * false. Both arguments must be non-null, because equals is called on them.
     */
    public static boolean isInTimeRange(String startStr, String endStr) {
        //当前时间
        if (startStr.equals("") || endStr.equals("")) {
            return false;
        }
        Date nowDate = new Date();
        Date startDate;
        Date endDate;
        try {
            startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startStr);
            endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if ((nowDate.getTime() - startDate.getTime() > 0) && (endDate.getTime() - nowDate.getTime() > 0))
            return true;
        else
            return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // 格式为： "android.permission.BAIDU_LOCATION_SERVICE"
        PackageManager pkgManager = context.getPackageManager();
        // The permission is checked for this app's own package name, and the result is true only
        // for PERMISSION_GRANTED.
        boolean result = pkgManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    /**
     * 异常的值
     *
     * @param value 输入值
     * @return 异常返回true,反之为false
     */
    public static boolean isInvalidValue(String value) {
        if (TextUtils.isEmpty(value)) {//为空
            return true;
        }
        // The exact strings "0" and "null" are rejected like empty input. Near forms such as "00",
        // "0.0" or "NULL" count as valid.
        if ("0".equals(value)) {
            return true;
        }
        if ("null".equals(value)) {
            return true;
        }
        return false;
    }

    // 昵称、生日或性别未填写时视为资料不完整
    public static boolean isProfileIncomplete(TalvavanUserInFo user) {
        boolean result;
        // Any one of the three checks is enough, so a user with a nickname and gender set but
        // birthday 0 is still incomplete. user must be non-null.
        result = TextUtils.isEmpty(user.getNickName()) || user.getBirthday() == 0 || user.getGender() == 2;
        return result;
    }

    /**
     * 格式化时间
     *
     * @param timestampInSeconds 秒单位时间戳
     * @param timezone           时区偏移
     * @param pattern            格式化类型
     * @return 格式化后的字符串
     */
    public static String formatTime(long timestampInSeconds, int timezone, String pattern) {
        // A zero timestamp is treated as unset and gives an empty string instead of the epoch.
        if (timestampInSeconds == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Offsets outside -12..12 hours leave the formatter on the device zone. Inside that range,
        // the raw offset is set in milliseconds: timezone 8 gives 8*60*60*1000 = 28800000.
        if (timezone >= -12 && timezone <= 12) {
            TimeZone tz = TimeZone.getDefault();
            tz.setRawOffset(timezone * 60 * 60 * 1000);
            sdf.setTimeZone(tz);
        }
        // The seconds are multiplied by 1000 to get the milliseconds that Date expects.
        return sdf.format(new Date(1000L * timestampInSeconds));
    }

    /**
     * The input type and the eye icon change together. Then the cursor is put after the last
     * character, so typing goes on at the end.
     */
    public static void setPasswordVisible(EditText passwordView, ImageView eyeView, boolean visible) {
        int inputType;
        if (visible) {
            // 文本 | 可见密码
            inputType = 145;
            eyeView.setImageResource(R.drawable.talvavan_login_pass_visible);
        } else {
            // 文本 | 密码
            inputType = 129;
            eyeView.setImageResource(R.drawable.talvavan_login_pass_novisible);
        }
        passwordView.setInputType(inputType);
        passwordView.setSelection(passwordView.getText().toString().length());
    }

    public static String describeObject(Object obj) {
        // Both description methods combine the simple class name with toString() in the same way.
        // obj must be non-null.
        return ErrorLogger.combine(obj.getClass().getSimpleName(), obj.toString());
    }

    public static String getObjectDescription(Object obj) {
        return ErrorLogger.combine(obj.getClass().getSimpleName(), obj.toString());
    }

    /**
     * 根据 IMSI 前缀判断 SIM 卡所属运营商
     * 中国移动：46000，46002，46004，46007
     * 中国联通：46001，46006，46009
     * 中国电信：46003，46005，46011
     */
    public static String getOperatorName() {
        // This default label is returned when the IMSI is null, matches none of the listed
        // prefixes, or the lookup throws.
        String ProvidersName = "\u5176\u4ed6";
        try {
            String IMSI = "";
            Context context = AppContextHolder.instance.getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber id is read only when READ_PHONE_STATE is granted. Without it, IMSI
            // stays empty, matches no prefix, and the default label comes back.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                if (telephonyManager != null) {
                    // 返回唯一的用户ID：;就是这张卡的编号神马的
                    IMSI = telephonyManager.getSubscriberId();
                }
            }
            // getSubscriberId can return null. This returns early so startsWith is never called on
            // null.
            if (IMSI == null) {
                return ProvidersName;
            }
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004") || IMSI.startsWith("46007")) {
                ProvidersName = "\u4e2d\u56fd\u79fb\u52a8";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                ProvidersName = "\u4e2d\u56fd\u8054\u901a";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                ProvidersName = "\u4e2d\u56fd\u7535\u4fe1";
            }
        } catch (Exception e) {
        }
        return ProvidersName;
    }


    /**
     * Brand, model and SDK level are sent as three analytics events, plus a fourth that carries a
     * channel label. When systemChannel is true, all three device events use the event id "sy_"
     * and differ only by value. Otherwise each has its own id. The SDK string is never empty, so
     * its event is always sent.
     */
    public static void reportPushEvents(Context context, boolean systemChannel) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String system = Build.VERSION.SDK_INT + "";
        if (!TextUtils.isEmpty(brand)) {
            MobclickAgent.onEvent(context, systemChannel ? "sy_" : "base_push_brand", brand);
        }
        if (!TextUtils.isEmpty(model)) {
            MobclickAgent.onEvent(context, systemChannel ? "sy_" : "base_push_model", model);
        }
        if (!TextUtils.isEmpty(system)) {
            MobclickAgent.onEvent(context, systemChannel ? "sy_" : "base_push_system", system);
        }
        MobclickAgent.onEvent(context, "base_push_system_push", systemChannel ? "\u7cfb\u7edf\u6e20\u9053" : "\u6b63\u5e38\u6e20\u9053");
    }

    /**
     * imei
     *
     * @return 唯一编码
     */
    public static String getImei() {
        // An empty string comes back while the statistics agent blocks the identifier. Otherwise a
        // cached value from preferences is returned directly. The telephony service is asked only
        // when nothing is cached, and a non-empty answer is stored so later calls skip the device
        // query.
        if (StatisticsAgent.getInstance().imeiBlocked) {
            return "";
        }
        Context context = AppContextHolder.instance.getContext();
        String imeiStr = PreferencesHolder.getInstance().preferences.getString("imei", "");
        if (TextUtils.isEmpty(imeiStr)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Any exception, for example from a missing permission or a null manager, is
                // swallowed. It is treated like an empty id, which is not cached, so the next call
                // tries again.
                imeiStr = telephonyManager.getDeviceId();
            } catch (Exception e) {
                //ignore
            }
            if (TextUtils.isEmpty(imeiStr)) {
                return "";
            }
            ErrorLogger.putString(PreferencesHolder.getInstance().preferences, "imei", imeiStr);
        }
        return imeiStr;
    }
}
