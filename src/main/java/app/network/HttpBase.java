/*
 * Sends HTTP requests built from a stored URL, a context and a header map that starts empty for
 * each instance. Subclasses fill the map, copy it onto a connection with applyHeaders, and build
 * the body with one of two encoders: URL-encoded form bytes or gzip-compressed JSON. For HTTPS,
 * trustAllCertificates swaps in a socket factory built from the platform's default trust managers
 * and a hostname verifier that delegates to the default one.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import base.data.prefs.PreferenceStore;

public class HttpBase {
	public Context context;
	public String url = null;
	/**
	 * Callers fill this map before a request; applyHeaders sets each entry on the connection, so a
	 * later setRequestProperty for the same key replaces the value copied here.
	 */
	public Map<String, String> headers = null;

	public HttpBase(String url, Context context) {
		this.url = url;
		this.context = context;
		this.headers = new HashMap<String, String>();
	}

	/**
	 * Builds a TLS SSLContext from the default TrustManagerFactory, which a null KeyStore
	 * initialises from the system trust store, and installs it on this connection only. Any
	 * exception is swallowed, so on failure the connection keeps whatever factory and verifier it
	 * already had.
	 */
	public static void trustAllCertificates(HttpsURLConnection conn) {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
			conn.setSSLSocketFactory(sc.getSocketFactory());
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			conn.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return defaultVerifier.verify(hostname, session);
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * HashMap iteration order decides the order headers are set; setRequestProperty replaces
	 * rather than appends, so each key yields one header value.
	 */
	public final void applyHeaders(HttpURLConnection conn) {
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			conn.setRequestProperty(key, value);
		}
	}
	public final void applyHeaders(HttpsURLConnection conn) {
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			conn.setRequestProperty(key, value);
		}
	}


	/**
	 * Produces the UTF-8 bytes of "k=v&k=v", with keys and values encoded by URLEncoder, so
	 * {a:"1", b:"x y"} gives "a=1&b=x+y" in HashMap order. A null map or an empty map gives zero
	 * bytes. A null key or value makes URLEncoder throw.
	 */
	public final byte[] encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		if (params == null) {
			return new byte[0];
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			//枚举Map中的所有元素
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(URLEncoder.encode(key,"utf-8"));
			sb.append("=");
			sb.append(URLEncoder.encode(value, "utf-8"));

			sb.append("&");
		}
		// Drops the trailing "&" added after every pair; the length check keeps substring from
		// failing when the map is empty.
		String md5Str = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
		return md5Str.getBytes("utf-8");
	}
	
	/**
	 * Serialises the map as a JSON object and gzips its UTF-8 bytes. A null map returns an empty
	 * array, while an empty map compresses "{}". The result stays null when isBlank reports the
	 * JSON text blank.
	 */
	public final byte[] compressJson(Map<String,String> params) {
		if(params==null)
			return new byte[0];
		String content = new JSONObject(params).toString();
		ByteArrayOutputStream out = null;
		byte[] result = null;
		GZIPOutputStream gzip = null;
		if(!PreferenceStore.isBlank(content)){
			try {
				out = new ByteArrayOutputStream();
				gzip = new GZIPOutputStream(out);
				gzip.write(content.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Closing the gzip stream writes its trailer into out, so this must run before
				// toByteArray; reading the bytes earlier would give a truncated stream.
				if(gzip!=null){
					try {
						gzip.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				result = out.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(out!=null){
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

}
