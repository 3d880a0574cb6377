package oms.mmc.http;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class PreferencesCookieStore implements CookieStore {

	public class SerializableCookie implements Serializable {
		public static final long serialVersionUID = 6374381828722046732L;

		public final transient Cookie cookie;

		public transient BasicClientCookie clientCookie;

		public SerializableCookie(Cookie cookie) {
			this.cookie = cookie;
		}

		/**
		 * Fields must be read back in exactly the order writeObject wrote them: name, value,
		 * comment, domain, expiry, path, version, secure.
		 */
		private void readObject(ObjectInputStream in) {
			try {
				String name = (String) in.readObject();
				String value = (String) in.readObject();

				// After deserialization the final cookie field is left null, so only clientCookie
				// carries the restored data.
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
		 * Prefers the rebuilt clientCookie when present, so a deserialized instance returns its
		 * restored copy instead of the null transient field.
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
