// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) file.TotalSizeLruDiskUsage.
package com.danikula.videocache.file;

public class TotalSizeLruDiskUsage {
    public TotalSizeLruDiskUsage(long maxSize) {
    }
}
