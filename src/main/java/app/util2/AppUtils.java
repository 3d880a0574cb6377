/*
 * AppUtils gathers static helpers for an Android app. initScreenMetrics caches the display size
 * and density in static fields, and dpToPx reads that density later, so it must run first. Four
 * methods read or write typed values in the private "update_data" preferences file.
 * buildServiceContent turns one order row into the JSON payload of a pay-controller
 * ServiceContent, while jsonToContentValues and userModelToContentValues build the reverse,
 * column-keyed ContentValues. The remaining helpers look up package data, format values and arrays
 * into a StringBuilder, and read a text file.
 */
package app.util2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.util.ErrorLogger;
import app.order.db.OrderStore;
import app.update.EditorCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import oms.mmc.pay.MMCPayController;
import oms.mmc.web.model.UserModel;

import org.json.JSONObject;
import org.slf4j.helpers.Util;

public class AppUtils {
	 
	  /**
	   * Stays 0 until initScreenMetrics runs, and while it is 0 dpToPx returns 0 for every input.
	   */
	  public static float screenDensity;
	  /**
	   * Height of the default display in pixels. Only initScreenMetrics writes it.
	   */
	  public static int screenHeight;
	  /**
	   * Width of the default display in pixels. Only initScreenMetrics writes it.
	   */
	  public static int screenWidth;
	 
	  public static int dpToPx(float paramFloat) {
	    // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
	    // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11, and 3 dp gives
	    // 4.5 + 0.5 = 5.
	    return (int)(0.5F + paramFloat * screenDensity);
	  }

	  /**
	   * The runtime type of the default chooses which getter is called, and the default comes back
	   * when the key is absent. A default of any other type, or null, returns null without reading
	   * the file. A stored value of a different type makes the SharedPreferences getter throw
	   * ClassCastException.
	   */
	  public static Object getPreferenceValue(Context paramContext, String paramString, Object paramObject) {
	    // Mode 0 is MODE_PRIVATE. Every preference helper here uses this same "update_data" file,
	    // so they all share keys.
	    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("update_data", 0);
	    if ((paramObject instanceof String))
	      return localSharedPreferences.getString(paramString, (String)paramObject);
	    if ((paramObject instanceof Integer))
	      return Integer.valueOf(localSharedPreferences.getInt(paramString, ((Integer)paramObject).intValue()));
	    if ((paramObject instanceof Boolean))
	      return Boolean.valueOf(localSharedPreferences.getBoolean(paramString, ((Boolean)paramObject).booleanValue()));
	    if ((paramObject instanceof Float))
	      return Float.valueOf(localSharedPreferences.getFloat(paramString, ((Float)paramObject).floatValue()));
	    if ((paramObject instanceof Long))
	      return Long.valueOf(localSharedPreferences.getLong(paramString, ((Long)paramObject).longValue()));
	    return null;
	  }

	  /**
	   * Any type not listed is stored as its toString() text, so a null value throws
	   * NullPointerException on that fallback.
	   */
	  public static void putPreferenceValue(Context paramContext, String paramString, Object paramObject) {
	    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("update_data", 0).edit();
	    if ((paramObject instanceof String))
	      localEditor.putString(paramString, (String)paramObject);
	    else if ((paramObject instanceof Integer))
	      localEditor.putInt(paramString, ((Integer)paramObject).intValue());
	    else if ((paramObject instanceof Boolean))
	      localEditor.putBoolean(paramString, ((Boolean)paramObject).booleanValue());
	    else if ((paramObject instanceof Float))
	      localEditor.putFloat(paramString, ((Float)paramObject).floatValue());
	    else if ((paramObject instanceof Long))
	      localEditor.putLong(paramString, ((Long)paramObject).longValue());
	    else
	      localEditor.putString(paramString, paramObject.toString());
	    // commit() writes to disk synchronously and returns a success flag, which is discarded
	    // here.
	    localEditor.commit();
	  }

	  public static void initScreenMetrics(Context paramContext) {
	    // A null context returns early and leaves the cached metrics unchanged, which are 0 if
	    // nothing set them before.
	    if (paramContext == null) {
	      return;
	    }
	    // getMetrics on the default display fills this object; only its width, height and density
	    // are kept.
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((android.view.WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	    screenWidth = metrics.widthPixels;
	    screenHeight = metrics.heightPixels;
	    screenDensity = metrics.density;
	  }

	  /**
	   * Returns null when no row matches the order id; otherwise returns the row's user data
	   * serialized as JSON.
	   */
	  public static MMCPayController.ServiceContent buildServiceContent(Context paramContext, String paramString) {
	    UserModel localUserModel = null;
	    SQLiteDatabase database = OrderStore.getInstance(paramContext).database;
	    String[] selectionArgs = new String[1];
	    selectionArgs[0] = paramString;
	// The "?" placeholder binds paramString, so the order id is passed as an argument and not
	// spliced into the SQL text.
	Cursor cursor = database.query("new_online", null, "orderId=?", selectionArgs, null, null, null);
	    // Only the first matching row is read, and any further rows with the same orderId are
	    // ignored.
	    if (cursor.moveToFirst()) {
	      localUserModel = new UserModel();
	      // Columns are read by position from 1 to 16, and column 0 is never read. Adding or
	      // reordering table columns would shift every field.
	      localUserModel.setUserType(cursor.getInt(1));
	      localUserModel.setName(cursor.getString(2));
	      localUserModel.setFamilyName(cursor.getString(3));
	      localUserModel.setBirthday(cursor.getLong(4));
	      localUserModel.setGender(cursor.getInt(5));
	      localUserModel.setEmail(cursor.getString(6));
	      localUserModel.setOrderId(cursor.getString(7));
	      localUserModel.setCalravioName(cursor.getString(8));
	      localUserModel.setMaleName(cursor.getString(9));
	      localUserModel.setMaleBirthday(cursor.getLong(10));
	      localUserModel.setFemaleName(cursor.getString(11));
	      localUserModel.setFemaleBirthday(cursor.getLong(12));
	      localUserModel.setIsUnHour(cursor.getInt(13));
	      localUserModel.setMaleIsUnHour(cursor.getInt(14));
	      localUserModel.setFemaleIsUnHour(cursor.getInt(15));
	      localUserModel.setCalravioType(cursor.getString(16));
	    }
	    // The cursor is closed on both the found and not-found paths, before the null check
	    // returns.
	    cursor.close();
	    if (localUserModel == null)
	      return null;
	    int userType;
	    String name;
	    String familyName;
	    long birthday;
	    int gender;
	    String email;
	    String orderId;
	    String calravioName;
	    String maleName;
	    long maleBirthday;
	    String femaleName;
	    long femaleBirthday;
	    int isUnHour;
	    int maleIsUnHour;
	    int femaleIsUnHour;
	    String calravioType;
	    // The JSON keys do not match the column names. For example, name is sent as "username",
	    // maleName as "man_name", orderId as "order_id" and calravioName as "pay_point".
	    JSONObject cexinobj = new JSONObject();
	    try {
	      userType = localUserModel.getUserType();
	      name = localUserModel.getName();
	      familyName = localUserModel.getFamilyName();
	      birthday = localUserModel.getBirthday();
	      gender = localUserModel.getGender();
	      email = localUserModel.getEmail();
	      orderId = localUserModel.getOrderId();
	      calravioName = localUserModel.getCalravioName();
	      maleName = localUserModel.getMaleName();
	      maleBirthday = localUserModel.getMaleBirthday();
	      femaleName = localUserModel.getFemaleName();
	      femaleBirthday = localUserModel.getFemaleBirthday();
	      isUnHour = localUserModel.getIsUnHour();
	      maleIsUnHour = localUserModel.getMaleIsUnHour();
	      femaleIsUnHour = localUserModel.getFemaleIsUnHour();
	      calravioType = localUserModel.getCalravioType();
	      // userType is always written. Types 0 to 3 each add their own fields, and any other type
	      // gets only email, order_id and pay_point.
	      cexinobj.put("userType", userType);
	      if (localUserModel.getUserType() == 0) {
	        // A null or empty name leaves "username" out entirely instead of sending an empty
	        // string.
	        if (!TextUtils.isEmpty(name))
	          cexinobj.put("username", name);
	        cexinobj.put("gender", gender);
	        cexinobj.put("birthday", birthday);
	        // Any nonzero stored flag becomes true, so 1 or 2 give true and only 0 gives false.
	        if (isUnHour != 0) {
	          cexinobj.put("isWeiZhi", true);
	        } else {
	          cexinobj.put("isWeiZhi", false);
	        }
	      } else if (localUserModel.getUserType() == 1) {
	        // Type 1 describes two people, and both names and birthdays are put without an
	        // emptiness check.
	        cexinobj.put("man_name", maleName);
	        cexinobj.put("woman_name", femaleName);
	        cexinobj.put("man_bir", maleBirthday);
	        cexinobj.put("woman_bir", femaleBirthday);
	        if (maleIsUnHour != 0) {
	          cexinobj.put("maleIsWeiZhi", true);
	        } else {
	          cexinobj.put("maleIsWeiZhi", false);
	        }
	        if (femaleIsUnHour != 0) {
	          cexinobj.put("femaleIsWeiZhi", true);
	        } else {
	        cexinobj.put("femaleIsWeiZhi", false);
	        }
	      } else if (localUserModel.getUserType() == 2) {
	        // Type 2 matches type 0 except that the family name, under "familyName", replaces
	        // "username".
	        if (!TextUtils.isEmpty(familyName))
	          cexinobj.put("familyName", familyName);
	        cexinobj.put("gender", gender);
	        cexinobj.put("birthday", birthday);
	        if (isUnHour != 0) {
	          cexinobj.put("isWeiZhi", true);
	        } else {
	          cexinobj.put("isWeiZhi", false);
	        }
	      } else if (localUserModel.getUserType() == 3) {
	        // Type 3 sends only calravioType, and only when it is non-empty.
	        if (!TextUtils.isEmpty(calravioType))
	          cexinobj.put("calravioType", calravioType);
	      }
	      // Email is optional for every type and is left out when empty.
	      if (!TextUtils.isEmpty(email))
	        cexinobj.put("email", email);
	      cexinobj.put("order_id", orderId);
	      cexinobj.put("pay_point", calravioName);
	    } catch (Exception e) {
	      // ignore
	    }
	    // Exceptions in the block above are swallowed, so the payload holds whatever keys were put
	    // before a failure.
	    return new MMCPayController.ServiceContent(1, cexinobj.toString());
	  }

	  /**
	   * Writes the same way as putPreferenceValue, including the toString() fallback and
	   * NullPointerException on null, but saves through EditorCompat.editorApply instead of
	   * commit.
	   */
	  public static void putPreferenceAndApply(Context paramContext, String key, Object value) {
	    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("update_data", 0).edit();
	    if ((value instanceof String))
	      localEditor.putString(key, (String)value);
	    else if ((value instanceof Integer))
	      localEditor.putInt(key, ((Integer)value).intValue());
	    else if ((value instanceof Boolean))
	      localEditor.putBoolean(key, ((Boolean)value).booleanValue());
	    else if ((value instanceof Float))
	      localEditor.putFloat(key, ((Float)value).floatValue());
	    else if ((value instanceof Long))
	      localEditor.putLong(key, ((Long)value).longValue());
	    else
	      localEditor.putString(key, value.toString());
	    // Saving is handed to EditorCompat.editorApply instead of the blocking commit used by
	    // putPreferenceValue.
	    EditorCompat.editorApply(localEditor);
	  }
	  
	  /**
	   * Flags 0 request only the basic PackageInfo. A package that is not installed yields null
	   * instead of an exception.
	   */
	  public static PackageInfo getPackageInfo2(Context paramContext, String paramString)
	  {
	    PackageInfo localPackageInfo = null;
	    try
	    {
	      localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
	    }
	    catch (PackageManager.NameNotFoundException localNameNotFoundException)
	    {
	      localPackageInfo = null;
	    }
	    return localPackageInfo;
	  }
	  
	  public static Drawable getAppIcon(Context paramContext) {
		    // The icon comes from this app's own ApplicationInfo, loaded through the package
		    // manager.
		    return paramContext.getApplicationInfo().loadIcon(paramContext.getPackageManager());
	 }
	  
	  public static String getVersionName(Context paramContext)
	  {
	    // The lookup is for the calling app's own package name.
	    PackageInfo localPackageInfo = getPackageInfo2(paramContext, paramContext.getPackageName());
	    if (localPackageInfo == null)
	      return "Unknown";
	    return localPackageInfo.versionName;
	  }
	  
		  /**
		   * Behaves exactly like getPreferenceValue: the default's type picks the getter, and
		   * unsupported default types return null.
		   */
		  public static Object getPreference(Context paramContext, String key, Object value) {
		    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("update_data", 0);
		    if ((value instanceof String))
		      return localSharedPreferences.getString(key, (String)value);
		    if ((value instanceof Integer))
		      return Integer.valueOf(localSharedPreferences.getInt(key, ((Integer)value).intValue()));
		    if ((value instanceof Boolean))
		      return Boolean.valueOf(localSharedPreferences.getBoolean(key, ((Boolean)value).booleanValue()));
		    if ((value instanceof Float))
		      return Float.valueOf(localSharedPreferences.getFloat(key, ((Float)value).floatValue()));
		    if ((value instanceof Long))
		      return Long.valueOf(localSharedPreferences.getLong(key, ((Long)value).longValue()));
		    return null;
		  }
		  
		  public static String getAppName(Context paramContext)
		  {
		    PackageInfo localPackageInfo = getPackageInfo2(paramContext, paramContext.getPackageName());
		    // Unlike getVersionName, a null PackageInfo is not checked here, so a failed lookup
		    // throws NullPointerException.
		    return paramContext.getPackageManager().getApplicationLabel(localPackageInfo.applicationInfo).toString();
		  }
		  
		  // Appends a readable form of the value; an object array already being printed shows as "...".
		  public static void appendValue(StringBuilder paramStringBuilder, Object paramObject, Map<Object [], Object> paramMap)
		  {
		    // A null element or value is written as the text "null", matching what StringBuilder
		    // prints for null.
		    if (paramObject == null)
		    {
		      paramStringBuilder.append("null");
		      return;
		    }
		    Class localClass = paramObject.getClass();
		    // Non-array values use their own toString(). An exception thrown by it is reported and
		    // replaced by a placeholder, so formatting never fails.
		    if (!localClass.isArray())
		    {
		      try
		      {
		        paramStringBuilder.append(paramObject.toString());
		        return;
		      }
		      catch (Throwable localThrowable)
		      {
		        // Util.report receives a message naming the failing class along with the
		        // exception; the caller's text then continues with "[FAILED toString()]".
		        Util.report(ErrorLogger.newBuilder("SLF4J: Failed toString() invocation on an object of type [").append(localClass.getName()).append("]").toString(), localThrowable);
		        paramStringBuilder.append("[FAILED toString()]");
		        return;
		      }
		    }
		    int i;
		    // j starts at 0 and serves as the index in whichever primitive-array branch matches.
		    // Each branch returns, so at most one of them runs.
		    int j = 0;
		    if ((paramObject instanceof boolean[]))
		    {
		      boolean[] arrayOfBoolean = (boolean[])paramObject;
		      // For example, int[]{1, 2, 3} becomes "[1, 2, 3]", and an empty array becomes "[]"
		      // because the loop body never runs.
		      paramStringBuilder.append('[');
		      i = arrayOfBoolean.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfBoolean[j]);
		        // The separator is skipped after the last element, so the output has no trailing
		        // ", ".
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof byte[]))
		    {
		      byte[] arrayOfByte = (byte[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfByte.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfByte[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof char[]))
		    {
		      char[] arrayOfChar = (char[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfChar.length;
		      while (j < i)
		      {
		        // Characters are appended as characters, not codes, so {'a', 'b'} becomes "[a,
		        // b]".
		        paramStringBuilder.append(arrayOfChar[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof short[]))
		    {
		      short[] arrayOfShort = (short[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfShort.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfShort[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof int[]))
		    {
		      int[] arrayOfInt = (int[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfInt.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfInt[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof long[]))
		    {
		      long[] arrayOfLong = (long[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfLong.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfLong[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof float[]))
		    {
		      float[] arrayOfFloat = (float[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfFloat.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfFloat[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    if ((paramObject instanceof double[]))
		    {
		      double[] arrayOfDouble = (double[])paramObject;
		      paramStringBuilder.append('[');
		      i = arrayOfDouble.length;
		      while (j < i)
		      {
		        paramStringBuilder.append(arrayOfDouble[j]);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		        j++;
		      }
		      paramStringBuilder.append(']');
		      return;
		    }
		    // Every primitive array type has returned by this point, so what remains is an
		    // Object[], including String[] and arrays of arrays.
		    Object[] arrayOfObject = (Object[])paramObject;
		    paramStringBuilder.append('[');
		    // The map holds the object arrays on the current recursion path. Arrays do not
		    // override equals, so a map relying on equals and hashCode matches the same array
		    // instance, not equal contents.
		    if (!paramMap.containsKey(arrayOfObject))
		    {
		      // The array is marked before its elements are visited. An array that contains itself
		      // then prints "..." at the inner level, so Object[] a = {1, a} gives "[1, [...]]"
		      // instead of recursing forever.
		      paramMap.put(arrayOfObject, (Object) null);
		      i = arrayOfObject.length;
		      for (j = 0; ; j++)
		      {
		        if (j >= i)
		        {
		          // The mark is removed once the elements are done. The same array appearing twice
		          // as siblings, not nested, therefore prints in full both times, as in "[[x],
		          // [x]]".
		          paramMap.remove(arrayOfObject);
		          break;
		        }
		        // Each element goes through this same method, so nested primitive arrays and null
		        // elements get the same formatting.
		        appendValue(paramStringBuilder, arrayOfObject[j], paramMap);
		        if (j != i - 1)
		        {
		          paramStringBuilder.append(", ");
		        }
		      }
		    }
		    else
		    {
		      paramStringBuilder.append("...");
		    }
		    paramStringBuilder.append(']');
		  }
		  
		  /**
		   * Returns null if userType, orderId or calravioName is missing, or a required field of
		   * types 1 and 2 is; everything goes through the catch below.
		   */
		  public static ContentValues jsonToContentValues(JSONObject json) {
		    try {
		      ContentValues values = new ContentValues();
		      // getInt throws when userType is missing or not numeric, and the catch turns that
		      // into a null result.
		      int userType= json.getInt("userType");
		      values.put("userType", Integer.valueOf(userType));
		      String key;
		      // A userType outside 0 to 3 matches no case and keeps only userType plus the shared
		      // fields added after the switch.
		      switch (userType) {
		        case 0:
		          // optString gives "" for a missing name, and the emptiness check below then
		          // leaves the column out.
		          String name  = json.optString("name");
		          long birthday = json.optLong("birthday");
		          int gender = json.optInt("gender");
		          int isUnHour = json.optInt("isUnHour");
		          
		          if (!TextUtils.isEmpty(name)) {
		            values.put("name", name);  
		          }
		          // A missing or non-positive birthday is left out, since optLong returns 0 when
		          // the key is absent.
		          if (birthday > 0) {
		            values.put("birthday", Long.valueOf(birthday));
		          }
		          // gender and isUnHour are always written and default to 0 when absent.
		          values.put("gender", Integer.valueOf(gender));
		          values.put("isUnHour", Integer.valueOf(isUnHour));
		          break;
		        case 1:
		          // Type 1 uses the strict getters, so any one of these six keys being absent
		          // makes the whole conversion return null.
		          String maleName = json.getString("maleName");
		          long maleBirthday = json.getLong("maleBirthday");
		          String femaleName = json.getString("femaleName");
		          long femaleBirthday = json.getLong("femaleBirthday");
		          int maleIsUnHour = json.getInt("maleIsUnHour");
		          int femaleIsUnHour = json.getInt("femaleIsUnHour");
		          
		          values.put("maleName", maleName);
		          values.put("maleBirthday", Long.valueOf(maleBirthday));
		          values.put("femaleName", femaleName);
		          values.put("femaleBirthday", Long.valueOf(femaleBirthday));
		          values.put("maleIsUnHour", Integer.valueOf(maleIsUnHour));
		          values.put("femaleIsUnHour", Integer.valueOf(femaleIsUnHour));
		        
		          break;
		        case 2:
		          // getString requires the key, but a present empty familyName passes here and is
		          // still skipped by the check below.
		          String familyName = json.getString("familyName");
		          long familyBirthday = json.optLong("birthday");
		          int familyGender = json.optInt("gender");
		          int familyIsUnHour = json.optInt("isUnHour");
		          
		          if (!TextUtils.isEmpty(familyName)) {
		            values.put("familyName", familyName);
		          }
		          if (familyBirthday > 0) {
		            values.put("birthday", Long.valueOf(familyBirthday));
		          }
		          values.put("gender", Integer.valueOf(familyGender));
		          values.put("isUnHour", Integer.valueOf(familyIsUnHour));
		          break;
		        case 3:
		          String calravioType = json.optString("calravioType");
		          if (!TextUtils.isEmpty(calravioType)) {
		            values.put("calravioType", calravioType);
		          }
		          break;
		      }

		      // key holds the optional email, while orderId and calravioName are read strictly and
		      // make the result null when absent.
		      key = json.optString("email");
		      String orderId = json.getString("orderId");
		      String calravioName = json.getString("calravioName");
		      if (!TextUtils.isEmpty(key)) {
		        values.put("email", key);
		      }
		      values.put("orderId", orderId);
		      values.put("calravioName", calravioName);

		      return values;
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    return null;
		  }
		  
		  /**
		   * Fields are copied without looking at userType. Strings are kept only when non-empty,
		   * longs only when positive, and the int fields are always written. A null model throws
		   * NullPointerException.
		   */
		  public static ContentValues userModelToContentValues(UserModel model) {
			    ContentValues values = new ContentValues();
			    values.put("userType", Integer.valueOf(model.getUserType()));

			    if (!TextUtils.isEmpty(model.getName())) {
			      values.put("name", model.getName());
			    }

			    if (!TextUtils.isEmpty(model.getFamilyName())) {
			      values.put("familyName", model.getFamilyName());
			    }

			    if (model.getBirthday() > 0) {
			      values.put("birthday", Long.valueOf(model.getBirthday()));
			    }

			    values.put("gender", Integer.valueOf(model.getGender()));

			    if (!TextUtils.isEmpty(model.getEmail())) {
			      values.put("email", model.getEmail());
			    }

			    if (!TextUtils.isEmpty(model.getOrderId())) {
			      values.put("orderId", model.getOrderId());
			    }

			    if (!TextUtils.isEmpty(model.getCalravioName())) {
			      values.put("calravioName", model.getCalravioName());
			    }

			    if (!TextUtils.isEmpty(model.getMaleName())) {
			      values.put("maleName", model.getMaleName());
			    }

			    if (model.getMaleBirthday() > 0) {
			      values.put("maleBirthday", Long.valueOf(model.getMaleBirthday()));
			    }

			    if (!TextUtils.isEmpty(model.getFemaleName())) {
			      values.put("femaleName", model.getFemaleName());
			    }

			    if (model.getFemaleBirthday() > 0) {
			      values.put("femaleBirthday", Long.valueOf(model.getFemaleBirthday()));
			    }

			    values.put("isUnHour", Integer.valueOf(model.getIsUnHour()));
			    values.put("maleIsUnHour", Integer.valueOf(model.getMaleIsUnHour()));
			    values.put("femaleIsUnHour", Integer.valueOf(model.getFemaleIsUnHour()));

			    if (!TextUtils.isEmpty(model.getCalravioType())) {
			      values.put("calravioType", model.getCalravioType());
			    }

			    return values;
			  }
		  
		  public static boolean isEmpty(CharSequence charSequence) {
			    // Returns true for null or zero length, so a string made only of spaces counts as
			    // non-empty.
			    return charSequence == null || charSequence.length() == 0;
			  }
		  
		  /**
		   * The bytes are decoded as UTF-8. readLine strips each line ending and a "\n" is
		   * appended after every line, so "a\r\nb" becomes "a\nb\n" and an empty file gives "".
		   */
		  public static String readFileToString(File file) throws IOException {
			    FileInputStream inputStream = new FileInputStream(file);
			    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			    BufferedReader reader = new BufferedReader(inputStreamReader);
			    StringBuilder buffer = new StringBuilder();  
			    String line;  
			    while ((line  = reader.readLine()) != null) {  
			        buffer.append(line).append("\n");  
			    }  
			    // Closing the BufferedReader also closes the reader and file stream it wraps.
			    reader.close();
			    String string = buffer.toString();
			    return string;
			  }
}
