/*
 * Sends files as a multipart/form-data body that getBody builds on demand, while StringRequest
 * parses the text reply. Each entry of files becomes one part: a boundary line, part headers, then
 * the file's bytes copied in 4 KB chunks into one shared buffer. The boundary is fixed when the
 * instance is created and used in both the body and the content type, so the two always match.
 */
package app.http.request;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public class MultipartRequest extends StringRequest {
    /**
     * Maps each form field name to the path of the file sent under it.
     */
    public Map<String, String> files = null;
    public final String boundary = "time-" + System.currentTimeMillis();
    /**
     * Reset at the start of every getBody call, so each call builds the parts afresh.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public MultipartRequest(HttpRequest httpRequest, Map<String, String> files, HttpListener<String> httpListener) {
        super(httpRequest, httpListener);
        this.files = files;
    }

    @Override
    public byte[] getBody() {
        byte[] byteArrays = null;
        try {
            buffer.reset();
            // The DataOutputStream writes straight into the same buffer, so its header lines and
            // the direct buffer writes land in call order. writeBytes keeps only the low byte of
            // each char.
            DataOutputStream out = new DataOutputStream(buffer);
            for (String param : files.keySet()) {
                String paramInfo = "--" + boundary + "\r\n";
                buffer.write(paramInfo.getBytes());
                File file = new File(files.get(param));

                out.writeBytes("Content-Type: application/octet-stream\r\n");
                // The file name is URL-encoded, so my photo.jpg is sent as my+photo.jpg.
                out.writeBytes("Content-Disposition: form-data; name=\"" + param + "\"; filename=\"" + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n");
                out.writeBytes("Content-Transfer-Encoding: binary\r\n\r\n");
                FileInputStream in = new FileInputStream(file);
                int bytes = 0;
                byte[] bufferOut = new byte[1024 * 4];

                while ((bytes = in.read(bufferOut)) != -1) {
                    buffer.write(bufferOut, 0, bytes);
                }
                in.close();
                out.writeBytes("\r\n");
            }
            out.writeBytes("\r\n");
            out.writeBytes("--" + boundary + "--" + "\r\n");
            byteArrays = buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrays;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

}
