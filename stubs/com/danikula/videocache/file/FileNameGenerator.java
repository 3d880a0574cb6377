// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) file.FileNameGenerator.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
