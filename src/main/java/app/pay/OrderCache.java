/*
 * Saves each pending order report in its own file under mmc_pay_orders in the app's files
 * directory, written with Java serialization so it stays on disk after the process ends.
 */
package app.pay;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import oms.mmc.pay.OrderTask;

/**
 * Keeps unsent order reports as files, one serialized OrderTask each, for SaveOrderService.
 */
public class OrderCache {
    public final Context context;
    public final File cacheDir;

    public OrderCache(Context context) {
        this.context = context.getApplicationContext();
        cacheDir = new File(this.context.getFilesDir(), "mmc_pay_orders");
        cacheDir.mkdirs();
    }

    public void saveOrderTask(OrderTask task) {
        // Each file name joins the save time in milliseconds with the task's hash, e.g. 1000_42,
        // so saves in the same millisecond only collide when the hashes match.
        File file = new File(cacheDir, System.currentTimeMillis() + "_" + task.hashCode());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(task);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
