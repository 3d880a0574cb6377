// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) Config: the cache settings, unused by the stand-in server.
package com.danikula.videocache;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.TotalSizeLruDiskUsage;
import com.danikula.videocache.headers.EmptyHeadersInjector;
import com.danikula.videocache.sourcestorage.DatabaseSourceInfoStorage;

import java.io.File;

public class Config {
    public Config(File cacheRoot, FileNameGenerator fileNameGenerator, TotalSizeLruDiskUsage diskUsage,
                  DatabaseSourceInfoStorage sourceInfoStorage, EmptyHeadersInjector headerInjector) {
    }
}
