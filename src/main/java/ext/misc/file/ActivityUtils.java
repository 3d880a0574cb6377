package ext.misc.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends a line to the pay flow log in the app's files folder.
 */
public class ActivityUtils {
    public static void writeLog(Context context, String text) {
        // Opened in append mode; the file grows with each call and nothing here trims it.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "mmc_pay.log"), true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
