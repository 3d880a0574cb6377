// Stand-in for MobTech MobCommons' home-directory helper (renamed package sdk.tools): the root of
// MobTech's shared data files.
package sdk.tools;

import android.os.Environment;

import java.io.File;

public class HomeDirectory {
    public static File getRoot() {
        return new File(Environment.getExternalStorageDirectory(), ".mobcommons");
    }
}
