/*
 * Stores a person record as a serializable map from string keys to boxed values: each typed put
 * stores the value under its key, replacing any earlier value of any type, and each typed get
 * casts it back, giving a default or null when the key is missing and logging through typeWarning
 * when the stored type differs. Fixed keys hold an id, name, gender, birth time in epoch
 * milliseconds, type, app id, version and create and update times, and newInstance fills all but
 * the version. Calendar, lunar and fingerprint helpers all derive from the stored birth time read
 * in the default time zone.
 */
package oms.mmc.user;

import com.base.util.ActivityUtils;

import app.util2.Logger;

import calendar.lunar.util.LunarCalendarUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import oms.mmc.numerology.Lunar;

public class PersonMap implements Serializable {

    public static final long serialVersionUID = -4060668950332640402L;
    public static final String DATE_TIME_SIMPLEFORMAT = "yyyyMMddHH";

    /**
     * The only instance state; serializing a PersonMap writes this map, so every value put in it
     * must itself be Serializable or writing fails.
     */
    public HashMap<String, Object> mPersonMap;
    /**
     * Created once for all instances with the default locale; it formats in the default time zone
     * to hour precision, so minutes and seconds are dropped.
     */
    public static final SimpleDateFormat dateSimpleFormat = new SimpleDateFormat(DATE_TIME_SIMPLEFORMAT, Locale.getDefault());

    /**
     * All key constants share the prefix PersonMap_key_ and live in the same map as caller-chosen
     * keys, so putting a custom value under one of these strings overwrites that field.
     */
    public static final String PERSON_ID = "PersonMap_key_order_id";
    public static final String PERSON_DATE_TIME = "PersonMap_key_date_time";
    public static final String PERSON_GENDER = "PersonMap_key_gender";
    public static final String PERSON_TYPE = "PersonMap_key_type";
    public static final String PERSON_CREATE_TIME = "PersonMap_key_create_time";
    public static final String PERSON_UPDATE_TIME = "PersonMap_key_update_time";
    public static final String PERSON_NAME = "PersonMap_key_name";
    /**
     * newInstance never sets this key, so getVersion returns 0 until setVersion is called.
     */
    public static final String PERSON_DATABASE_VERSION = "PersonMap_key_version";
    public static final String PERSON_APP_ID = "PersonMap_key_appid";

    public PersonMap() {
        mPersonMap = new HashMap<>();
    }

    /**
     * Fills eight keys: a fresh id, the given fields, and equal create and update times taken from
     * one currentTimeMillis reading.
     */
    public static PersonMap newInstance(String name, int gender, long dataTime, int type, String appId) {
        PersonMap map = new PersonMap();
        long time = System.currentTimeMillis();
        // UUID text is 36 characters with four dashes; removing them leaves a 32-character hex id.
        map.setID(UUID.randomUUID().toString().replaceAll("-", ""));
        map.setName(name);
        map.setGender(gender);
        map.setDataTime(dataTime);
        map.setType(type);
        map.setAppId(appId);

        map.setCreateTime(time);
        map.setUpdateTime(time);
        return map;
    }

    public void setName(String name) {
        putString(PERSON_NAME, name);
    }

    public String getName() {
        return getString(PERSON_NAME);
    }



    public void setID(String id) {
        putString(PERSON_ID, id);
    }

    public String getID() {
        return getString(PERSON_ID);
    }

    /**
     * Stored as a Long, so reading it with getInt fails the Integer cast and yields the default
     * after a warning; getDateTime returns 0, the epoch, when unset.
     */
    public void setDataTime(long time) {
        putLong(PERSON_DATE_TIME, time);
    }

    public long getDateTime() {
        return getLong(PERSON_DATE_TIME);
    }

    /**
     * setCreateTime and setUpdateTime only store the value; nothing in this class refreshes the
     * update time when other fields change.
     */
    public void setCreateTime(long time) {
        putLong(PERSON_CREATE_TIME, time);
    }

    public void setUpdateTime(long time) {
        putLong(PERSON_UPDATE_TIME, time);
    }

    public long getCreateTime() {
        return getLong(PERSON_CREATE_TIME);
    }

    public long getUpdateTime() {
        return getLong(PERSON_UPDATE_TIME);
    }

    public void setVersion(int version) {
        putInt(PERSON_DATABASE_VERSION, version);
    }

    public int getVersion() {
        return getInt(PERSON_DATABASE_VERSION);
    }

    public void setAppId(String appId) {
        putString(PERSON_APP_ID, appId);
    }

    public String getAppId() {
        return getString(PERSON_APP_ID);
    }

    public void setType(int type) {
        putInt(PERSON_TYPE, type);
    }

    public int getType() {
        return getInt(PERSON_TYPE);
    }

    public void setGender(int gender) {
        putInt(PERSON_GENDER, gender);
    }

    public int getGender() {
        return getInt(PERSON_GENDER);
    }

    /**
     * A new Calendar each call, in the default time zone, so the year, month, day and hour helpers
     * below can differ between devices set to different zones for the same stored millis.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDateTime());
        return c;
    }

    public int getYear() {
        return getCalendar().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, so January (0) becomes 1 and the result is 1 to 12.
     */
    public int getMonthOfYear() {
        return getCalendar().get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return getCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * HOUR_OF_DAY is the 24-hour field, 0 to 23.
     */
    public int getHour() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public Lunar getLunar() {
        return LunarCalendarUtil.solarToLunar(getCalendar());
    }

    /**
     * 获取唯一标识。
     * <p/>
     * 此生辰指<br/>
     * name<br/>
     * gender<br/>
     * dateTime<br/>
     *
     * @return 唯一标识
     */
    @Deprecated
    public String getFingerPrint() {
        // Joins name, gender and millis, e.g. "A#1#5000" for name A, gender 1 and time 5000; a
        // null name joins as "null".
        String META_ID = getName() + "#" + getGender() + "#" + getDateTime();
        try {
            // getBytes("UTF-8") declares a checked encoding exception; if that or the hash throws,
            // META_ID keeps the unhashed joined text and that is returned.
            META_ID = ActivityUtils.getMD5(META_ID.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return META_ID;
    }

    public String getFingerPrint2() {
        // Long division drops the milliseconds before the string is built: 12345 / 1000 * 1000
        // gives 12000, so the result is "12000#1" for gender 1; the value is not hashed.
        return getDateTime() / 1000 * 1000 + "#" + getGender();
    }

    public String getSimpleFingerPrint() {
        Calendar c = getCalendar();
        // Local time cut to the hour, so two records with the same gender whose times fall in the
        // same local hour give the same fingerprint.
        String s = dateSimpleFormat.format(c.getTime());
        String META_ID = getGender() + "#" + s;
        // getBytes() with no argument uses the platform default charset, unlike the UTF-8 used in
        // getFingerPrint.
        META_ID = ActivityUtils.getMD5(META_ID.getBytes());
        return META_ID;
    }

    /**
     * Every put replaces whatever was stored under the key, whatever its type; primitive puts
     * autobox, so an int goes in as Integer, a long as Long and so on, which is what the matching
     * getters cast back to.
     */
    public void putString(String key, String value) {
        mPersonMap.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mPersonMap.put(key, value);
    }

    public void putInt(String key, int value) {
        mPersonMap.put(key, value);
    }

    public void putLong(String key, long value) {
        mPersonMap.put(key, value);
    }

    public void putByte(String key, byte value) {
        mPersonMap.put(key, value);
    }

    public void putChar(String key, char value) {
        mPersonMap.put(key, value);
    }

    public void putDouble(String key, double value) {
        mPersonMap.put(key, value);
    }

    public void putFloat(String key, float value) {
        mPersonMap.put(key, value);
    }


    /**
     * Missing key and wrong type both give null here; only the wrong type is logged.
     */
    public String getString(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        String obj = null;
        try {
            obj = (String) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "String", e);
        }
        return obj;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Same pattern as the other primitive getters: null means the key is absent and the default
     * comes back, while a stored value of another box type fails the cast, is logged with the
     * default, and the default is returned.
     */
    public boolean getBoolean(String key, boolean value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        boolean obj = false;
        try {
            obj = (Boolean) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Boolean", value, e);
            return value;
        }
        return obj;
    }

    public boolean[] getBooleanArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        boolean[] obj = null;
        try {
            obj = (boolean[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "byte[]", e);
        }
        return obj;
    }

    public double getDouble(String key) {
        // The int 0 widens to the double default 0.0.
        return getDouble(key, 0);
    }

    public double getDouble(String key, double value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        double obj = 0d;
        try {
            // No numeric conversion: a value stored by putFloat or putInt is not a Double, so the
            // cast fails and the default is returned.
            obj = (Double) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Double", value, e);
            return value;
        }
        return obj;
    }

    public double[] getDoubleArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        double[] obj = null;
        try {
            obj = (double[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "double[]", e);
        }
        return obj;
    }

    public float getFloat(String key) {
        return getFloat(key, (float) 0);
    }

    public float getFloat(String key, float value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        float obj = 0f;
        try {
            obj = (Float) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Float", value, e);
            return value;
        }
        return obj;
    }

    public float[] getFloatArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        float[] obj = null;
        try {
            obj = (float[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "float[]", e);
        }
        return obj;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        int obj = 0;
        try {
            // Only an Integer passes; a Long such as the birth time stored by setDataTime fails,
            // so getInt on that key gives the default.
            obj = (Integer) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Integer", value, e);
            return value;
        }
        return obj;
    }

    public int[] getIntArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        int[] obj = null;
        try {
            obj = (int[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "int[]", e);
        }
        return obj;
    }


    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        long obj = 0L;
        try {
            obj = (Long) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Long", value, e);
            return value;
        }
        return obj;
    }

    public long[] getLongArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        long[] obj = null;
        try {
            obj = (long[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "long[]", e);
        }
        return obj;
    }


    public byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    /**
     * Returns a boxed Byte, which getByte(String) unboxes; the value is never null here since a
     * null lookup returns the default first.
     */
    public Byte getByte(String key, byte value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        Byte obj = 0;
        try {
            obj = (Byte) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Byte", value, e);
            return value;
        }
        return obj;
    }

    public byte[] getByteArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        byte[] obj = null;
        try {
            obj = (byte[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "byte[]", e);
        }
        return obj;
    }


    /**
     * Attempts to extract a {@code char} value from the Person. If no such value exists the
     * default value 0 is returned.
     *
     * @param key the key to query
     * @return the char or the default value
     * @see #getChar(String, char)
     * @see #putChar(String, char)
     */
    public char getChar(String key) {
        return getChar(key, (char) 0);
    }

    /**
     * Attempts to extract a {@code char} value from the Person. If no such value exists the
     * default value is returned.
     *
     * @param key          the key to query
     * @param defaultValue the default value to return if the key does not exist in this Person
     * @return the {@code char} or the default value
     */
    public char getChar(String key, char defaultValue) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return defaultValue;
        }
        try {
            return (Character) o;
        } catch (ClassCastException e) {
            // A stored value of another type also yields the default, not only a missing key.
            typeWarning(key, o, "Character", defaultValue, e);
            return defaultValue;
        }
    }

    /**
     * Extract a {@code char[]} value from the Person. If no such
     * value exists it returns null
     *
     * @param key the key to query
     * @return the char array value stored under that key (it may be null)
     * @see #putCharArray(String, char[])
     */
    public char[] getCharArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        char[] obj = null;
        try {
            obj = (char[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "char[]", e);
        }
        return obj;
    }

    /**
     * Returns the value associated with the given key, or (CharSequence) defaultValue if
     * no mapping of the desired type exists for the given key or a null
     * value is explicitly associated with the key.
     *
     * @param key          a String, or null
     * @param defaultValue Value to return if key does not exist or if a null
     *                     value is associated with the given key.
     * @return the CharSequence value associated with the given key,
     * or defaultValue if no valid CharSequence object is currently mapped to that key.
     */
    public CharSequence getCharSequence(String key, CharSequence defaultValue) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return defaultValue;
        }
        try {
            // String implements CharSequence, so values from putString pass this cast.
            return (CharSequence) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "CharSequence", e);
            return defaultValue;
        }
    }

    /**
     * Unlike getString(String), a wrong type returns the given default instead of null; a
     * CharSequence that is not a String, such as a StringBuilder stored by putCharSequence, fails
     * the cast.
     */
    public String getString(String key, String value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        String obj = null;
        try {
            obj = (String) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "String", e);
            return value;
        }
        return obj;
    }

    public short getShort(String key) {
        return getShort(key, (short) 0);
    }

    /**
     * Only a Short passes; an Integer stored by putInt under the same key fails the cast and the
     * default comes back.
     */
    public short getShort(String key, short value) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return value;
        }
        Short obj = 0;
        try {
            obj = (Short) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Short", value, e);
            return value;
        }
        return obj;
    }

    public short[] getShortArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        short[] obj = null;
        try {
            obj = (short[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "short[]", e);
        }
        return obj;
    }

    public CharSequence getCharSequence(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        CharSequence obj = null;
        try {
            obj = (CharSequence) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "CharSequence", e);
        }
        return obj;
    }

    public CharSequence[] getCharSequenceArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        CharSequence[] obj = null;
        try {
            // Array casts are covariant, so a String[] from putStringArray is also returned here
            // as a CharSequence[].
            obj = (CharSequence[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "CharSequence[]", e);
        }
        return obj;
    }

    /**
     * String[] only; a CharSequence[] holding Strings still fails, since the array's own runtime
     * type is checked.
     */
    public String[] getStringArray(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        String[] obj = null;
        try {
            obj = (String[]) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "String[]", e);
        }
        return obj;
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        ArrayList<Integer> obj = null;
        try {
            // The cast checks only that the value is an ArrayList; element types are erased, so a
            // list of other elements passes here and fails later when an element is read as
            // Integer.
            obj = (ArrayList<Integer>) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "ArrayList<Integer>", e);
        }
        return obj;
    }


    public ArrayList<String> getStringArrayList(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        ArrayList<String> obj = null;
        try {
            obj = (ArrayList<String>) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "ArrayList<String>", e);
        }
        return obj;
    }


    public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        ArrayList<CharSequence> obj = null;
        try {
            obj = (ArrayList<CharSequence>) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "ArrayList<CharSequence>", e);
        }
        return obj;
    }

    public Serializable getSerializable(String key) {
        Object o = mPersonMap.get(key);
        if (o == null) {
            return null;
        }
        Serializable obj = null;
        try {
            // Boxed primitives, String, arrays, ArrayList and putSerializable values all pass this
            // cast, so only a value from putCharSequence can fail it, when that CharSequence is
            // not Serializable.
            obj = (Serializable) o;
        } catch (ClassCastException e) {
            typeWarning(key, o, "Serializable", e);
        }
        return obj;
    }


    public void putCharSequence(String key, CharSequence value) {
        mPersonMap.put(key, value);
    }

    public void putShort(String key, short value) {
        mPersonMap.put(key, value);
    }


    /**
     * Array and list puts store the caller's object itself, so later changes to it show up in what
     * the getters return.
     */
    public void putBooleanArray(String key, boolean[] value) {
        mPersonMap.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        mPersonMap.put(key, value);
    }

    public void putShortArray(String key, short[] value) {
        mPersonMap.put(key, value);
    }


    public void putCharArray(String key, char[] value) {
        mPersonMap.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        mPersonMap.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        mPersonMap.put(key, value);
    }

    public void putFloatArray(String key, float[] value) {
        mPersonMap.put(key, value);
    }

    public void putDoubleArray(String key, double[] value) {
        mPersonMap.put(key, value);
    }

    public void putCharSequenceArray(String key, CharSequence[] value) {
        mPersonMap.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        mPersonMap.put(key, value);
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        mPersonMap.put(key, value);
    }


    public void putStringArrayList(String key, ArrayList<String> value) {
        mPersonMap.put(key, value);
    }


    public void putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        mPersonMap.put(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        mPersonMap.put(key, value);
    }


    /**
     * Builds one line such as "Key k expected Integer but value was a java.lang.Long.  The default
     * value 0 was returned." and logs it as a warning, then logs the exception as an error; value
     * is non-null because every getter returns early on a null lookup.
     */
    private void typeWarning(String key, Object value, String className, Object defaultValue, ClassCastException e) {
        StringBuilder sb = new StringBuilder();
        sb.append("Key ");
        sb.append(key);
        sb.append(" expected ");
        sb.append(className);
        sb.append(" but value was a ");
        sb.append(value.getClass().getName());
        sb.append(".  The default value ");
        sb.append(defaultValue);
        sb.append(" was returned.");
        Logger.warn(sb.toString());
        Logger.error("Attempt to cast generated internal exception:", e);
    }

    /**
     * Reports "<null>" as the default; used by the array, list, Serializable and string-like
     * getters.
     */
    private void typeWarning(String key, Object value, String className, ClassCastException e) {
        typeWarning(key, value, className, "<null>", e);
    }


    /**
     * The map's live key view: removing a key through it removes that entry from the record.
     */
    public Set<String> keySet() {
        return mPersonMap.keySet();
    }

    /**
     * Counts every key, fixed fields and custom ones alike; a record from newInstance has 8, even
     * with a null name, since HashMap keeps null values.
     */
    public int size() {
        return mPersonMap.size();
    }


}
