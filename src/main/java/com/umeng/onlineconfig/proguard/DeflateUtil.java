/*
 * Compresses a string or byte array with java.util.zip.Deflater in its default zlib format and
 * returns a new byte array. Null or empty input returns null, and the size of the latest output is
 * kept in a static counter.
 */
package com.umeng.onlineconfig.proguard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class DeflateUtil {

    public static int compressedLength = 0;

    public static byte[] compress(String content, String charset) throws IOException {
        // An empty or null string returns null before any charset encoding, so an unknown charset
        // name is only reported for non-empty content.
        if (StringHelper.isEmpty(content)) {
            return null;
        }
        return compress(content.getBytes(charset));
    }

    public static byte[] compress(byte[] input) throws IOException {
        if (input != null && input.length > 0) {
            Deflater deflater = new Deflater();
            deflater.setInput(input);
            deflater.finish();
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream os = null;
            // Reset on every non-empty call, so the counter reflects only the most recent
            // compression, and all callers share it.
            compressedLength = 0;
            try {
                os = new ByteArrayOutputStream();
                // After finish(), output is drained in 8 KB chunks until the stream ends; for
                // example, 20,000 compressed bytes arrive as 8192, 8192 and then 3616.
                while (!deflater.finished()) {
                    int compressedByteOnceTime = deflater.deflate(buffer);
                    compressedLength += compressedByteOnceTime;
                    os.write(buffer, 0, compressedByteOnceTime);
                }
                deflater.end();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            return os.toByteArray();
        } else {
            return null;
        }
    }

}
