/*
 * Hands out a process-wide device ID that is cached in a static field. It also registers each
 * product and remembers its tag. getDeviceId first queries the helper, then falls back to
 * acquireDeviceId, and finally loads or creates a duid directly. When the cache was empty or a new
 * product tag appears, a background refresh is started. acquireDeviceId serializes on a shared
 * lock. It uses a global file lock when the loaded config's "di" value is 1.
 */
package device.id;

import android.text.TextUtils;

import com.mob.commons.LockAction;
import com.mob.commons.MobProduct;
import com.mob.tools.proguard.PublicMemberKeeper;

import sdk.core.commons.ActivityUtils;
import sdk.core.commons.ProductRegistry;
import sdk.core.commons.SdkConfig;
import sdk.tools.core.Logger;
import app.login.util.LoginUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 设备ID的管理类
 */
public final class DeviceIdManager implements PublicMemberKeeper{
	public static String deviceId;
	/**
	 * A tag missing from this set marks the call as a new product, which triggers the background
	 * refresh.
	 */
	public static HashSet<String> productTags = new HashSet<String>();
	public static Object lock = new Object();
	/**
	 * 获取deviceId时外部调用的方法
	 */
	public static synchronized String getDeviceId(final MobProduct product) {
		boolean newProduct = false;
		if (product != null) {
			ProductRegistry.register(product);
			if (!productTags.contains(product.getProductTag())) {
				// 存在新的product要注册
				newProduct = true;
				productTags.add(product.getProductTag());
			}
		}
		if (TextUtils.isEmpty(deviceId)) {
			DeviceIdHelper helper = new DeviceIdHelper();
			deviceId = helper.queryDuid(true,false);
			// 设备ID原为空时也要异步更新
			newProduct =true;
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = acquireDeviceId(product);
			if (TextUtils.isEmpty(deviceId)) {
				DeviceIdHelper helper = new DeviceIdHelper();
				String duid = null;
				try {
					HashMap<String, Object> pairs = helper.load();
					if (pairs != null) {
						duid = (String) pairs.get("duid");
					}
					if (duid == null) {
						duid = helper.createDuid();
					}
				} catch (Throwable t) {
					Logger logger = Logger.getInstance();
					logger.w(t);
				}
				// This fallback is not stored in deviceId, so the next call repeats the lookup. It
				// is null if load or createDuid threw.
				return duid;
			} 
			return deviceId;
		}
		if (newProduct) {
			// 异步更新
			new Thread(){
				public void run() {
					acquireDeviceId(product);
				};
			}.start();
		}
		return deviceId;
	}
	
	public static String acquireDeviceId(final MobProduct product) {
		synchronized(lock) {
			DeviceIdHelper helper = new DeviceIdHelper();
			// 判断是否是全局的ID控制
			boolean global = false;
			// The "di" value counts only when it equals 1; a config that is not loaded, or a
			// missing value, gives 0 and the local query path.
			if (SdkConfig.isLoaded() && 1 == ActivityUtils.castOrDefault(SdkConfig.config.get("di"), Integer.valueOf(0)).intValue()) {
				global = true;
			}
			if (global) {
				String[] result = new String[1];
				LockAction action = new DeviceIdLockAction(helper, result, product);
				LoginUtils.runWithFileLock(LoginUtils.getDataFile("comm/locks/.globalLock"), action);
				return result[0];
			} else {
				return helper.queryDuid(false,true);
			}
		}
	}

}
