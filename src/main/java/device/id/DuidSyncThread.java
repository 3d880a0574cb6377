/*
 * Refreshes and persists a loaded duid record off the caller's thread. It re-applies and syncs the
 * duid when the record is outdated or due for refresh, then adds the product. The record is saved
 * only if something changed or a save was forced.
 */
package device.id;

import com.mob.commons.MobProduct;

import java.util.HashMap;

public class DuidSyncThread extends Thread{
	 public final DeviceIdHelper helper;
	 public final boolean forceSave;
	 public final HashMap inDb;
	 public final MobProduct product;
	 
	 public DuidSyncThread(DeviceIdHelper helper,boolean forceSave,HashMap inDb,MobProduct product){
		 this.helper = helper;
		 this.forceSave = forceSave;
		 this.inDb = inDb;
		 this.product = product;
	 }
	 
	 public void run() {
		// 以固定字符串作为锁，串行化数据读写
			synchronized("http://devs.data.example:80") {
				boolean forceSave = this.forceSave;
				if (helper.isOutdated(inDb) || helper.needsRefresh()) {
					helper.apply(inDb);
					
					helper.syncDuid(inDb,(String)(inDb.get("duid")));
					//设置save标记，让信息更新到本地
					forceSave = true;
				}
				if (helper.addProduct(inDb, product)) {
					forceSave = true;
				}
				if (forceSave) {
					helper.save(inDb);
				}
			}

		}
}
