/*
 * Keeps Apache HttpClient cookies in memory and in SharedPreferences at the same time. The
 * constructor rebuilds the map by Base64-decoding and Java-deserializing each stored
 * SerializableCookie. addCookie, clearExpired and clear change the map and the preferences
 * together, so both hold the same keys. getCookies only reads the map, so it never touches
 * storage.
 */
package oms.mmc.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Keeps cookies in the "cookies" preferences, one entry per name and domain holding the
 * serialized SerializableCookie, so they outlive the process.
 */
public class PreferencesCookieStore implements CookieStore {

	public final SharedPreferences preferences;
	/**
	 * A ConcurrentHashMap lets clearExpired remove entries while iterating and lets getCookies
	 * copy without locking.
	 */
	public final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		// Each value must be a Base64 String; a non-String value throws ClassCastException, which
		// the catch below handles by deleting that entry.
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			try {
				byte[] data = Base64.decode((String) entry.getValue(), Base64.NO_WRAP);
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
				cookies.put(entry.getKey(), ((SerializableCookie) in.readObject()).getCookie());
			} catch (Exception e) {
				// An entry that no longer reads back is dropped.
				preferences.edit().remove(entry.getKey()).apply();
			}
		}
	}

	/** Stores the cookie under its name and domain; an expired cookie removes the stored one. */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		// The key is the plain concatenation of name and domain, e.g. name "sid" with domain "a.b"
		// gives "sida.b".
		String key = cookie.getName() + cookie.getDomain();
		// An already expired cookie acts as a delete request rather than being stored.
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			preferences.edit().remove(key).apply();
			return;
		}
		try {
			// The cookie is serialized before either store is touched, so an IOException here
			// leaves the map and preferences unchanged and only prints the trace.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(data);
			out.writeObject(new SerializableCookie(cookie));
			out.close();
			cookies.put(key, cookie);
			preferences.edit().putString(key, Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		// Returns a copy, so callers get a snapshot and cannot change the store through the list.
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = false;
		// One editor collects every removal and is applied once after the loop; the result is true
		// if at least one cookie was removed.
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
			if (entry.getValue().isExpired(date)) {
				cookies.remove(entry.getKey());
				editor.remove(entry.getKey());
				cleared = true;
			}
		}
		editor.apply();
		return cleared;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		// Wipes the whole "cookies" preferences file, not just the keys currently in the map.
		preferences.edit().clear().apply();
	}

	/**
	 * The cookie fields are transient; writeObject and readObject carry exactly eight values in a
	 * fixed order: name, value, comment, domain, expiry, path, version, secure.
	 */
	public class SerializableCookie implements Serializable {
		public static final long serialVersionUID = 6374381828722046732L;

		/**
		 * Set only on the writing side; after deserialization this is null and clientCookie
		 * carries the data.
		 */
		public final transient Cookie cookie;

		public transient BasicClientCookie clientCookie;

		public SerializableCookie(Cookie cookie) {
			this.cookie = cookie;
		}

		/**
		 * Must read in exactly the order writeObject writes; changing one without the other makes
		 * stored entries fail, and the constructor then deletes them.
		 */
		private void readObject(ObjectInputStream in) {
			try {
				String name = (String) in.readObject();
				String value = (String) in.readObject();

				clientCookie = new BasicClientCookie(name, value);

				clientCookie.setComment((String) in.readObject());
				clientCookie.setDomain((String) in.readObject());
				clientCookie.setExpiryDate((Date) in.readObject());
				clientCookie.setPath((String) in.readObject());
				clientCookie.setVersion(in.readInt());
				clientCookie.setSecure(in.readBoolean());
			} catch (Throwable t) {
				rethrow(t);
			}
		}

		private void writeObject(ObjectOutputStream eout) {
			try {
				eout.writeObject(cookie.getName());
				eout.writeObject(cookie.getValue());

				eout.writeObject(cookie.getComment());
				eout.writeObject(cookie.getDomain());
				eout.writeObject(cookie.getExpiryDate());
				eout.writeObject(cookie.getPath());
				eout.writeInt(cookie.getVersion());
				eout.writeBoolean(cookie.isSecure());
			} catch (Throwable t) {
				rethrow(t);
			}
		}

		/**
		 * Prefers the deserialized clientCookie, falling back to the cookie given to the
		 * constructor.
		 */
		public Cookie getCookie() {
			Cookie bestCookie = cookie;
			if (clientCookie != null) {
				bestCookie = clientCookie;
			}
			return bestCookie;
		}

		@SuppressWarnings("unchecked")
		private <T extends Throwable> void rethrow(Throwable t) throws T {
			throw (T) t;
		}

	}
}
