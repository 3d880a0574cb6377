// Stand-in for OkGo 3's HttpParams: ordered request parameters (query for GET, form for POST/PUT).
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;

public class HttpParams {
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    /** files sent as parts of a multipart form */
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }

    public void put(String key, Object value) {
        urlParamsMap.put(key, String.valueOf(value));
    }
}
