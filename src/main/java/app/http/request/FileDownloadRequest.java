/*
 * Writes the whole response body to the given file, then hands StringRequest a copy of the
 * response whose body is the file's absolute path. As a result, the listener's onResponse and
 * onSuccess both see the path, not the downloaded bytes. Status, headers and timing are copied
 * over unchanged. If the file cannot be written, the error is logged and a ParseError is returned
 * without the listener's onResponse being called.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.core.log.LG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileDownloadRequest extends StringRequest {
    public File file;

    public FileDownloadRequest(HttpRequest httpRequest, File file, HttpListener<String> httpListener) {
        super(httpRequest, httpListener);
        this.file = file;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(response.data);
            fileOutputStream.close();
        } catch (IOException e) {
            LG.e("http", "download file error!! url: " + getUrl() + ", file path: " + file.getAbsolutePath(), e);
            return Response.<String>error(new ParseError());
        }
        // the body handed on is the saved file's path
        byte[] data = file.getAbsolutePath().getBytes(Charset.forName("UTF-8"));
        NetworkResponse newResponse = new NetworkResponse(response.statusCode, data,
                response.headers, response.notModified, response.networkTimeMs);
        return super.parseNetworkResponse(newResponse);
    }
}
