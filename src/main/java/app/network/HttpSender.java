/*
 * Sends one POST to the stored URL, opening an HTTPS or plain HTTP connection depending on the URL
 * prefix. Timeouts come from the encryption flag or a stored setting. Headers are applied first,
 * then a body is written: either gzipped JSON encrypted under a per-request key, or a URL-encoded
 * form. The live connection goes to callback.onConnection, and the finally block then disconnects
 * it and closes the body stream, so the callback must read the response before returning.
 * Exceptions thrown inside the try reach callback.onError instead of propagating.
 */
package app.network;

import android.content.Context;

import com.chuanglan.shanyan_sdk.c.f_2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import base.data.prefs.PreferenceStore;

public class HttpSender extends HttpBase {
	public HttpSender(String url, Context context) {
		super(url, context);
	}


	/**
	 * 请求服务器数据
	 */
	public void send(Map<String, String> params, ResultCallback callback, Boolean encry, String encryKey) {
		f_2 method = f_2.POST;
		int connTimeout;
		int readTimeout;
		// Plain requests split the stored "initTimeOut" seconds evenly between connect and read.
		// The default 4 gives 4*1000/2 = 2000 ms each, and a stored 6 gives 3000 ms each.
		// Encrypted requests ignore the setting and use 5000 ms connect and 25000 ms read.
		Integer timeOut = (Integer) PreferenceStore.get(context, "initTimeOut", 4);
		if (timeOut == null) {
			timeOut = 4;
		}
		// encry is unboxed here, outside any try, so a null flag throws to the caller rather than
		// reaching onError.
		if (encry) {
            connTimeout = 5000;
            readTimeout = 25000;
        }else {
            connTimeout = timeOut * 1000 / 2;
            readTimeout = timeOut * 1000 / 2;
        }
		// The prefix test is case-sensitive; any URL not starting with lowercase "https" takes the
		// plain-connection branch below.
		if (url.startsWith("https")) {
			HttpsURLConnection open = null;
			OutputStream os = null;
			OutputStream os2 = null;
				try {
					open = (HttpsURLConnection) (new URL(this.url)).openConnection();
					//SSL 配置验证
					String ssl = (String)PreferenceStore.get(context, "ssl", "1");
					// Only a stored "ssl" value of "2" replaces the socket factory and hostname
					// verifier; the default "1" or any other value keeps the connection's own TLS
					// settings.
					if ("2".equals(ssl)) {
						trustAllCertificates(open);
					}
					open.setConnectTimeout(connTimeout);
					open.setReadTimeout(readTimeout);
					applyHeaders(open);
					if (method == f_2.GET) {
						open.setRequestMethod("GET");
					} else {
						if (encry) {
							open.setRequestMethod("POST");
							byte[] dataJson = compressJson(params);
							// The random key is split at index 16: the first 16 characters are the
							// AES key and the remainder the IV. The first character of encryKey is
							// sent as a prefix of the Data-Key header, and the rest goes to
							// deriveKey, which produces the key that encodes the random key. A
							// random key shorter than 16 characters or a null or empty encryKey
							// throws, and onError receives that exception.
							String randomKey = PreferenceStore.randomKey();
							String aesKey = randomKey.substring(0, 16);
							String iv = randomKey.substring(16);
							String publicKeyPrefix = encryKey.substring(1);
							String appid = encryKey.substring(0, 1);
							String encode = PreferenceStore.encode(randomKey.getBytes(), PreferenceStore.deriveKey(publicKeyPrefix));
							byte[] encryptData = PreferenceStore.encrypt(dataJson, aesKey, iv);
							open.setRequestProperty("Content-Type", "application/json");
							open.setRequestProperty("Content-Encoding", "gzip");
							open.setRequestProperty("Data-Key",appid + encode);
							open.setRequestProperty("sdkVersion", "2.3.1.1");
							// When the encoded key comes out blank, the request is abandoned with
							// an empty onData result. onConnection is not called, and the finally
							// block still disconnects.
							if (PreferenceStore.isBlank(encode)) {
								callback.onData(new byte[0]);
								return;

							}
							os2 = open.getOutputStream();
							os2.write(encryptData);
						} else {
							open.setRequestMethod("POST");
							byte[] paramBytes = encodeForm(params);
							open.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							// Content-Length is set from the encoded byte count, so "a=1&b=x+y"
							// sends 9.
							open.setRequestProperty("Content-Length", Integer.toString(paramBytes.length));
							os = open.getOutputStream();
							os.write(paramBytes);
						}
					}
					callback.onConnection(open);
				} catch (final Exception e3) {
					// onError receives the exception text and its simple class name, for example
					// "SocketTimeoutException" when a timeout is hit.
					callback.onError(e3.toString(), e3.getClass().getSimpleName());
				} finally {
					// Runs on every exit, including the early return and the error path, so the
					// connection is released only after onConnection or onError has returned.
					if (open != null) {
						try {
							open.disconnect();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					if (os2 != null) {
						try {
							os2.flush();
							os2.close();
						} catch (Exception e4) {
							e4.printStackTrace();
						}
					}
					if (os != null) {
						try {
							os.flush();
							os.close();
						} catch (Exception e5) {
							e5.printStackTrace();
						}
					}
				}
		} else {
			// Plain HTTP repeats the HTTPS steps except the stored "ssl" setting, which applies
			// only to HttpsURLConnection.
			HttpURLConnection open2 = null;
			OutputStream os2 = null;
			OutputStream os = null;
			try {
				open2 = (HttpURLConnection)(new URL(this.url)).openConnection();
				open2.setConnectTimeout(connTimeout);
				open2.setReadTimeout(readTimeout);
				applyHeaders(open2);

				if (method == f_2.GET) {
					open2.setRequestMethod("GET");
				} else {
					if (encry) {
						open2.setRequestMethod("POST");
						byte[] dataJson = compressJson(params);
						String randomKey = PreferenceStore.randomKey();
						String aesKey = randomKey.substring(0, 16);
						String iv = randomKey.substring(16);
						String publicKeyPrefix = encryKey.substring(1);
						String appid = encryKey.substring(0, 1);
						String encode = PreferenceStore.encode(randomKey.getBytes(), PreferenceStore.deriveKey(publicKeyPrefix));
						byte[] encryptData = PreferenceStore.encrypt(dataJson, aesKey, iv);
						open2.setRequestProperty("Content-Type", "application/json");
						open2.setRequestProperty("Content-Encoding", "gzip");
						open2.setRequestProperty("Data-Key",appid + encode);
						open2.setRequestProperty("sdkVersion", "2.3.1.1");
						if (PreferenceStore.isBlank(encode)) {
							callback.onData(new byte[0]);
							return;

						}
						os2 = open2.getOutputStream();
						os2.write(encryptData);
					} else {
						open2.setRequestMethod("POST");
						byte[] paramBytes = encodeForm(params);
						open2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						open2.setRequestProperty("Content-Length", Integer.toString(paramBytes.length));
						os = open2.getOutputStream();
						os.write(paramBytes);
					}
				}
				callback.onConnection(open2);
			}catch (final Exception e3) {
				callback.onError(e3.toString(), e3.getClass().getSimpleName());
			} finally {
				if (open2 != null) {
					try {
						open2.disconnect();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (os2 != null) {
					try {
						os2.flush();
						os2.close();
					} catch (Exception e4) {
						e4.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (Exception e5) {
						e5.printStackTrace();
					}
				}
			}
		}
	}
}
