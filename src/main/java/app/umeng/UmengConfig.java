/*
 * Looks up analytics settings and starts the analytics and push SDKs. App key, channel and message
 * secret are each read from app properties, then from the manifest, and otherwise default to
 * UNKNOWN. reportCachedErrors creates a log directory named after the app key and publishes its
 * path and storage state through Logger's static fields. Outside debug mode, a pool thread then
 * adds app and device details to the start of each cached log file, reports it and deletes it.
 */
package app.umeng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import lib.base.util.ActivityUtils;

import app.util2.AppUtils;
import app.util2.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.util.MMCConstants;

public class UmengConfig {

	/**
	 * Gives the simple name for a Class and String.valueOf otherwise, so a null argument yields
	 * the text null.
	 */
	public static String describe(Object obj) {
		String page = String.valueOf(obj);
		if (obj instanceof Class) {
			page = ((Class<?>) obj).getSimpleName();
		}
		return page;
	}

	/**
	 * Never returns empty: each failed lookup step logs a reminder, and the final fallback is
	 * UNKNOWN.
	 */
	public static String getAppKey(Context context) {
		String ret = ActivityUtils.getPropertiesValue(context, "UMENG_APPKEY");

		if (TextUtils.isEmpty(ret)) {
			Logger.remind("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			ret = ActivityUtils.getManifestValue(context, "UMENG_APPKEY");
		}
		if (TextUtils.isEmpty(ret)) {
			Logger.remind("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			ret = "UNKNOWN";
		}
		return ret;
	}

	public static String getChannel(Context context) {
		String ret = ActivityUtils.getPropertiesValue(context, "UMENG_CHANNEL");

		if (TextUtils.isEmpty(ret)) {
			Logger.remind("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			ret = ActivityUtils.getManifestValue(context, "UMENG_CHANNEL");
		}
		if (TextUtils.isEmpty(ret)) {
			Logger.remind("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			ret = "UNKNOWN";
		}
		return ret;
	}

	/**
	 * 准备错误日志目录，并把缓存的错误日志提交到友盟
	 */
	public static void reportCachedErrors(Context context) {
		final Context appContext = context.getApplicationContext();

		String state = Environment.getExternalStorageState();
		// Without mounted external storage, logging is marked unable to use it and no directory is
		// set up.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Logger.externalStorageReady = false;
			return;
		}

		String appkey = getAppKey(appContext);
		if (AppUtils.isEmpty(appkey)) {
			return;
		}

		Logger.externalStorageReady = true;
		// Logs go in a subdirectory of the shared log path named after the app key.
		File f = new File(MMCConstants.logFilePath, appkey);
		if (!f.exists()) {
			f.mkdirs();
		}
		// Checked again because mkdirs can fail; the error path then stays unset while storage is
		// still marked ready.
		if (!f.exists()) {
			return;
		}

		Logger.errorLogPath = f.getAbsolutePath();
		// 如果是debug模式，不向友盟提交日志
		if (Logger.debug) {
			return;
		}

		try {
			// Reading, reporting and deleting the files runs off the calling thread; if submitting
			// the task throws, the outer catch ignores it.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

				@Override
				public void run() {
					// 首先找到所有的错误文件
					String path = Logger.errorLogPath;
					File errfile = new File(path);
					if (!errfile.exists()) {
						return;
					}

					File[] files = errfile.listFiles();

					if (files == null || files.length == 0) {
						return;
					}

					String application = appContext.getPackageName();

					StringBuilder report = new StringBuilder();


					// Each header section has its own try, so a failure keeps whatever that
					// section had already appended and the other section is still built.
					try {
						PackageInfo pi = AppUtils.getPackageInfo2(appContext, application);
						report.append("----- 应用程序信息 ------");
						report.append("\n");
						report.append("应用程序包名:");
						report.append(pi.packageName);
						report.append("\n");
						report.append("版本信息:");
						report.append(pi.versionName);
						report.append("\n");
						report.append("版本号:");
						report.append(pi.versionCode);
						report.append("\n");
						report.append("安装时间:");
						// aa is the AM/PM marker, placed before a 24-hour time and formatted in
						// the default locale.
						report.append(new SimpleDateFormat("yyyy/MM/dd aa HH:mm:ss").format(new Date(
								pi.firstInstallTime)));
						report.append("\n");

					} catch (Exception e) {
						// Error while generating the crash report
					}

					try {
						report.append("\n\n----- 设备信息 ----\n");
						report.append("DEVICE ");
						report.append(Build.DEVICE);
						report.append("\n");
						report.append("ID ");
						report.append(Build.ID);
						report.append("\n");
						report.append("MANUFACTURER ");
						report.append(Build.MANUFACTURER);
						report.append("\n");
						report.append("MODEL ");
						report.append(Build.MODEL);
						report.append("\n");
						report.append("PRODUCT ");
						report.append(Build.PRODUCT);
						report.append("\n");
						report.append("VERSION_CODES.BASE ");
						report.append(Build.VERSION_CODES.BASE);
						report.append("\n");
						report.append("VERSION.RELEASE ");
						report.append(Build.VERSION.RELEASE);
						report.append("\n");
						report.append("SDK");
						report.append(Build.VERSION.SDK_INT);
						report.append("\n");

					} catch (Exception e) {
						// Error while generating the crash report
					}

					String info = report.toString();

					for (int i = 0; i < files.length; i++) {
						String s = null;
						try {
							s = info + "\n" + AppUtils.readFileToString(files[i]);
						} catch (IOException e) {
							// A file that can't be read is skipped and left on disk, so a later
							// call tries it again.
							continue;
						}
						MobclickAgent.reportError(appContext, s);
						// Deleting after reporting keeps the same log from being sent twice; the
						// delete result is not checked.
						files[i].delete();
					}

				}
			});
		} catch (Exception e) {

		}
	}

	public static void initUmeng(Context mContext) {
		String appKey = UmengConfig.getAppKey(mContext);
		String channel = UmengConfig.getChannel(mContext);

		String message_secret = ActivityUtils.getPropertiesValue(mContext, "UMENG_MESSAGE_SECRET");
		if (TextUtils.isEmpty(message_secret)) {
			Logger.remind("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			message_secret = ActivityUtils.getManifestValue(mContext, "UMENG_MESSAGE_SECRET");
		}
		if (TextUtils.isEmpty(message_secret)) {
			Logger.remind("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			message_secret = "UNKNOWN";
		}
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
			throw new NullPointerException("友盟id或渠道为空，请检查app.properties文件是否添加");
		}
		UMConfigure.init(mContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, message_secret);
		// The SDK collects page views automatically rather than through manual page calls.
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 开启push
	 */
	public static void startPushAgent(final Context mContext) {
		try {
			// Loads the class without initializing it, only to test whether the push library is
			// present; if it is absent, push is skipped silently.
			Class.forName("com.umeng.message.PushAgent", false, mContext.getClassLoader());
			PushAgent.getInstance(mContext).onAppStart();
		} catch (ClassNotFoundException e) {

		}
	}

}
