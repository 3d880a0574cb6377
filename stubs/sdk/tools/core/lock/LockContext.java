// Stand-in for MobTech MobTools' FileLocker (renamed package sdk.tools.core.lock): a lock on a file
// through a FileChannel.
package sdk.tools.core.lock;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class LockContext {
    private String path;
    private RandomAccessFile file;
    private FileLock lock;

    public void setPath(String path) {
        this.path = path;
    }

    public boolean lock(boolean exclusive) {
        try {
            file = new RandomAccessFile(path, "rw");
            lock = file.getChannel().lock(0, Long.MAX_VALUE, !exclusive);
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    public void release() {
        try {
            if (lock != null) lock.release();
            if (file != null) file.close();
        } catch (Exception ignored) {
        }
        lock = null;
        file = null;
    }
}
