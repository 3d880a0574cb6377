/*
 * Resolves the device ID while a file lock is held. It loads the stored record through the helper
 * and creates a duid if there is none. The duid is written into the caller's one-slot array.
 * Syncing or saving the record is left to a background thread, so the locked section does not wait
 * for the write.
 */
package device.id;

import com.mob.commons.LockAction;
import com.mob.commons.MobProduct;

import sdk.tools.core.lock.LockContext;

import java.util.HashMap;

public class DeviceIdLockAction implements LockAction {
	public final DeviceIdHelper helper;
	/**
	 * Out-parameter whose slot 0 receives the duid, so the caller can read it after the locked run
	 * returns.
	 */
	public final String[] result;
	public final MobProduct product;

	public DeviceIdLockAction(DeviceIdHelper helper, String[] result, MobProduct product) {
		this.helper = helper;
		this.result = result;
		this.product = product;
	}

	@Override
	public boolean run(LockContext ctx) {
		helper.prepare();
		
		String[] result = this.result;
		DeviceIdHelper helper = this.helper;
		MobProduct product = this.product;
		boolean forceSave = false;
		String duid = null;
		HashMap<String, Object> inDb = helper.load();
		if (inDb != null && inDb.size() > 0) {
			duid = (String) inDb.get("duid");
			if (duid == null) {
				duid = helper.createDuid();
				inDb.put("duid", duid);
				// The newly created duid exists only in memory, so the sync thread is told to save
				// even if nothing else changes.
				forceSave = true;
			}
			// 已有存储信息时在线程中同步
			Thread thread = new DuidSyncThread(helper, forceSave, inDb, product);
			thread.start();
		} else {
			// 没有存储信息时新建duid，并在线程中保存
			duid = helper.createDuid();

			// With no stored record, the fresh duid is returned at once, and saving happens on
			// this thread.
			Thread saveThread = new DuidSaveThread(helper, duid, product);
			saveThread.start();
		}
		result[0] = duid;
		return false;
	}
	
	
}
