/*
 * Defines the content URIs, URI matcher and column projection maps for a person and record
 * provider, and rebuilds a PersonMap from a cursor row. readPersonMap hashes the row's data blob
 * through bytesToString and compares it with the stored data_fp column; only when the two match
 * does it deserialize the blob.
 */
package app.provider;

import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.base.util.ActivityUtils;

import app.util2.AppUtils;
import app.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;

import oms.mmc.user.PersonMap;

public class PersonDbSchema {

	private static final String AUTHORITY = "oms.mmc.database.user.provider";

	public static final Uri PERSON_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/person");
	public static final Uri RECORD_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/record");

	static final int PERSON = 0;
	static final int PERSON_ID = 1;
	static final int PERSON_MALE = 2;
	static final int PERSON_FEMALE = 3;
	static final int RECORD = 4;
	static final int RECORD_ID = 5;

	public static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "person", PERSON);
		uriMatcher.addURI(AUTHORITY, "person/male", PERSON_MALE);
		uriMatcher.addURI(AUTHORITY, "person/female", PERSON_FEMALE);
		uriMatcher.addURI(AUTHORITY, "person/*", PERSON_ID);
		uriMatcher.addURI(AUTHORITY, "record", RECORD);
		uriMatcher.addURI(AUTHORITY, "record/*", RECORD_ID);
	}

	/**
	 * Identity projection map: each key maps to the same column name.
	 */
	public static final HashMap<String, String> personColumns;
	static {
		personColumns = new HashMap<String, String>();
		personColumns.put("person_id", "person_id");
		personColumns.put("data", "data");
		personColumns.put("date", "date");
		personColumns.put("data_fp", "data_fp");
		personColumns.put("version", "version");
		personColumns.put("name", "name");
		personColumns.put("type", "type");
		personColumns.put("gender", "gender");
		personColumns.put("appid", "appid");
		personColumns.put("person_ut", "person_ut");
		personColumns.put("person_ct", "person_ct");
	}

	public static final HashMap<String, String> recordColumns;
	static {
		recordColumns = new HashMap<String, String>();
		recordColumns.put("record_id", "record_id");
		recordColumns.put("record_ut", "record_ut");
		recordColumns.put("record_ct", "record_ct");

		// Record projections also accept every person column, so record queries can return person
		// fields.
		recordColumns.putAll(personColumns);
	}

	/**
	 * Returns the string from ActivityUtils.getMD5, or null if that call throws; readPersonMap
	 * treats null as a failed check.
	 */
	public static String bytesToString(byte[] data) {
		try {
			return ActivityUtils.getMD5(data);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return null;
	}


	public static PersonMap readPersonMap(Cursor cursor) {
		byte[] dates = cursor.getBlob(cursor.getColumnIndex("data"));
		String fp = cursor.getString(cursor.getColumnIndex("data_fp"));
		String data_fp = bytesToString(dates);
		// 数据指纹与库中保存的不一致时不反序列化
		if (AppUtils.isEmpty(fp) || AppUtils.isEmpty(data_fp) || !fp.equals(data_fp)) {
			Logger.error("数据检验失败:db data:" + data_fp + "  data:" + fp);
			// Reached when either fingerprint is empty or they differ, so the blob is never
			// deserialized.
			return null;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(dates);
		PersonMap o = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object obj = ois.readObject();
			// Any object that is not a PersonMap leaves o null.
			if (obj != null && obj instanceof PersonMap) {
				o = (PersonMap) obj;
			}
		} catch (StreamCorruptedException e) {
			Logger.error(e.getMessage(), e);
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Logger.error(e.getMessage(), e);
		}
		// Null on a fingerprint mismatch, a read failure or a wrong type, so callers must check
		// for null.
		return o;
	}
	
}
