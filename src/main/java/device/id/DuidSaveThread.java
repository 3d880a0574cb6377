/*
 * Saves a duid record on its own thread. run builds a new map holding the duid, the current device
 * model and the product's tag, and the helper then writes that map to its file.
 */
package device.id;

import com.mob.commons.MobProduct;

import java.util.HashMap;

/** Saves a new duid's record (with the device and product) off the caller's thread. */
public class DuidSaveThread extends Thread {
    public final DeviceIdHelper helper;
    public final String duid;
    public final MobProduct product;

    public DuidSaveThread(DeviceIdHelper helper, String duid, MobProduct product) {
        this.helper = helper;
        this.duid = duid;
        this.product = product;
    }

    public void run() {
        // The lock is a string literal, which Java interns, so every run in the process waits on
        // one shared monitor.
        synchronized ("http://devs.data.example:80") {
            // The record starts empty instead of being loaded, so afterwards the file holds only
            // the duid, model and product entries.
            HashMap<String, Object> record = new HashMap<>();
            record.put("duid", duid);
            helper.apply(record);
            helper.addProduct(record, product);
            helper.save(record);
        }
    }
}
