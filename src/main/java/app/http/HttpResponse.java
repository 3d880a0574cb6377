/*
 * Immutable record of one HTTP response: status code, raw body bytes, header map, not-modified
 * flag and network time in milliseconds. The byte array and map are stored as given. getCharset
 * reads the charset parameter from the Content-Type header, and toString uses it to decode the
 * body for a readable dump.
 */
package app.http;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 《网络响应的对象》
 */
public class HttpResponse {

    /**
     * 响应状态码
     */
    public final int statusCode;

    /**
     * 响应数据
     */
    public final byte[] data;

    /**
     * 响应头
     */
    public final Map<String, String> headers;

    /**
     * 响应是否未修改
     */
    public final boolean notModified;

    /**
     * 网络耗时（以毫秒为单位）
     */
    public final long networkTimeMs;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public static String getCharset(Map<String, String> headers) {
        // The lookup uses the exact key "Content-Type", and headers must not be null.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Index 0 is the media type, so the scan starts at the parameters. For "text/html;
            // charset=GBK" the parts are "text/html" and " charset=GBK"; the second trims and
            // splits into "charset" and "GBK", so "GBK" is returned. The name match is
            // case-sensitive.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        // Used when the header is missing or has no charset=value parameter.
        return "UTF-8";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HttpResponse{");
        builder.append("statusCode=").append(statusCode);
        builder.append(", notModified=").append(notModified);
        builder.append(", networkTimeMs=").append(networkTimeMs);
        builder.append(", headers=");
        StringBuilder headersBuilder = new StringBuilder("{");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headersBuilder.append(entry.getKey());
            headersBuilder.append(" -> ");
            headersBuilder.append(entry.getValue());
            headersBuilder.append("; ");
        }
        builder.append(headersBuilder.append("}").toString());
        builder.append(", data=");
        try {
            builder.append(new String(data, getCharset(headers)));
        } catch (UnsupportedEncodingException e) {
            builder.append(new String(data));
        }
        builder.append('}');
        return builder.toString();
    }
}
