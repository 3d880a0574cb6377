/*
 * Stores order and user records in the SQLite table "new_online" and reads them back as JSON. One
 * shared instance opens a writable database through OnlineDbHelper. insertFromJson and the static
 * saveUsers both look an orderId up before inserting and skip rows whose orderId already exists,
 * so orderId works as the de-duplication key. buildUserListJson filters rows by userType and by
 * optional calravioName and calravioType. It reads each row by column position into a JSON object
 * whose keys depend on userType and returns the objects under "list".
 */
package app.order.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util2.AppUtils;

import java.util.Iterator;
import java.util.List;

import oms.mmc.web.model.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStore {
    public OnlineDbHelper helper;
    /**
     * Opened once in the constructor and shared by every instance method.
     */
    public SQLiteDatabase database;
    public Context context;

    /**
     * Created lazily by getInstance. The zero-length array serves only as a monitor for that
     * creation.
     */
    public static volatile OrderStore instance;
    public static final byte[] lock = new byte[0];

    public OrderStore(Context context) {
        // The application context is kept so the long-lived store does not hold on to whatever
        // Activity was passed in.
        this.context = context.getApplicationContext();
        helper = new OnlineDbHelper(this.context);
        // getWritableDatabase runs here on the caller's thread, so the first getInstance call pays
        // for any database creation or upgrade.
        database = helper.getWritableDatabase();
    }

    /**
     * The context matters only on the call that creates the instance. Later calls return the
     * existing store and ignore their argument.
     */
    public static OrderStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                instance = new OrderStore(context);
            }
        }
        return instance;
    }

    /**
     * Returns without inserting when the string is empty, has no usable orderId, or names an
     * orderId already stored. Because the method is synchronized on this instance, two concurrent
     * calls of this method cannot both pass the hasOrder check for the same orderId.
     */
    public synchronized void insertFromJson(String orderJson) {
        if (TextUtils.isEmpty(orderJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderJson);
            // getString throws when the key is absent, and the catch below turns that into a
            // silent return. An empty value is handled by the next check.
            String orderId = jsonObject.getString("orderId");
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            boolean dbHasOrderId = hasOrder(orderId);
            if (dbHasOrderId) {
                return;
            }
            // The column set comes entirely from AppUtils.jsonToContentValues. A null or empty
            // result means nothing is inserted.
            ContentValues contentValues = AppUtils.jsonToContentValues(jsonObject);
            if (contentValues == null || contentValues.size() <= 0) {
                return;
            }
            database.insert("new_online", null, contentValues);
        } catch (Exception e) {

        }
    }

    /**
     * Takes the database as a parameter, so it can write to any open database and not only the
     * singleton's. As a static synchronized method it locks on the class, a different monitor from
     * the one insertFromJson uses. All users are inserted inside one transaction, each skipped if
     * its orderId is present or its values are empty.
     */
    public static synchronized void saveUsers(SQLiteDatabase database, List<UserModel> userList) {
        database.beginTransaction();
        try {
            Iterator localIterator = userList.iterator();
            while (localIterator.hasNext()) {
                UserModel userModel = (UserModel) localIterator.next();
                ContentValues values = AppUtils.userModelToContentValues(userModel);
                // Runs inside the open transaction on the same database, so it sees earlier
                // uncommitted inserts. If userList holds the same orderId twice, the second entry
                // is skipped.
                Cursor cursor = database.query("new_online", null, "orderId=?", new String[]{userModel.getOrderId()}, null, null, null);
                boolean hasId = cursor.moveToNext();
                cursor.close();

                if (hasId || values.size() <= 0) {
                    continue;
                }

                database.insert("new_online", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; if a query or insert
            // throws first, the whole batch is rolled back.
            database.endTransaction();
        }
    }

    /**
     * Builds {"list":[...]} from the rows of one userType, optionally narrowed by calravioName
     * and/or calravioType. An empty filter string means no filter on that column.
     */
    public JSONObject buildUserListJson(int userType, String queryCalravioName, String queryCalravioType) {
        // The where clause grows with each non-empty filter, and whereParams follows the same
        // placeholder order. For example, userType 2 with only calravioType "x" gives "userType=?
        // and calravioType=?" with {"2","x"}.
        String where = "userType=?";
        String[] whereParams;
        if (!TextUtils.isEmpty(queryCalravioName) && !TextUtils.isEmpty(queryCalravioType)) {
            where += " and calravioName=? and calravioType=?";
            whereParams = new String[]{String.valueOf(userType), queryCalravioName, queryCalravioType};
        } else if (!TextUtils.isEmpty(queryCalravioName)) {
            where += " and calravioName=?";
            whereParams = new String[]{String.valueOf(userType), queryCalravioName};
        } else if (!TextUtils.isEmpty(queryCalravioType)) {
            where += " and calravioType=?";
            whereParams = new String[]{String.valueOf(userType), queryCalravioType};
        } else {
            whereParams = new String[]{String.valueOf(userType)};
        }
        // A null projection selects every column, which the positional reads below depend on.
        Cursor cursor = database.query("new_online", null, where, whereParams, null, null, null);

        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            try {
                // Reading starts at column 1, so column 0 is skipped. Columns 1 to 16 must be, in
                // order: userType, name, familyName, birthday, gender, email, orderId,
                // calravioName, maleName, maleBirthday, femaleName, femaleBirthday, isUnHour,
                // maleIsUnHour, femaleIsUnHour, calravioType. Inserting or reordering a table
                // column before these shifts every read.
                int i = 1;
                JSONObject user = null;
                int uType = cursor.getInt(i++);
                String name = cursor.getString(i++);
                String familyName = cursor.getString(i++);
                long birthday = cursor.getLong(i++);
                int gender = cursor.getInt(i++);
                String email = cursor.getString(i++);
                String orderId = cursor.getString(i++);
                String calravioName = cursor.getString(i++);
                String maleName = cursor.getString(i++);
                long maleBirthday = cursor.getLong(i++);
                String femaleName = cursor.getString(i++);
                long femaleBirthday = cursor.getLong(i++);
                int isUnHour = cursor.getInt(i++);
                int maleIsUnHour = cursor.getInt(i++);
                int femaleIsUnHour = cursor.getInt(i++);
                String calravioType = cursor.getString(i++);
                // Each case emits only its own keys. A row without orderId or calravioName is
                // dropped, and so is a row whose uType is not 0 to 3.
                switch (uType) {
                    // Requires both maleName and femaleName. When either is empty, the case breaks
                    // out early with user set to null.
                    case 1:
                        user = new JSONObject();
                        user.put("userType", 1);
                        if (!TextUtils.isEmpty(maleName)) {
                            user.put("maleName", maleName);
                            user.put("maleBirthday", maleBirthday);
                        } else {
                            user = null;
                            break;
                        }
                        if (!TextUtils.isEmpty(femaleName)) {
                            user.put("femaleName", femaleName);
                            user.put("femaleBirthday", femaleBirthday);
                        } else {
                            user = null;
                            break;
                        }
                        if (!TextUtils.isEmpty(email)) {
                            user.put("email", email);
                        } else {
                            user.put("email", "");
                        }

                        if (!TextUtils.isEmpty(orderId)) {
                            user.put("orderId", orderId);
                            if (!TextUtils.isEmpty(calravioName)) {
                                user.put("calravioName", calravioName);
                                user.put("maleIsUnHour", maleIsUnHour);
                                user.put("femaleIsUnHour", femaleIsUnHour);
                            } else {
                                user = null;
                            }
                        } else {
                            user = null;
                        }
                        break;
                    // Emits familyName instead of name, and birthday only when it is positive, so
                    // a stored 0 means no birthday key.
                    case 2:
                        user = new JSONObject();
                        user.put("userType", 2);
                        if (!TextUtils.isEmpty(familyName)) {
                            user.put("familyName", familyName);
                        }
                        user.put("gender", gender);
                        if (birthday > 0) {
                            user.put("birthday", birthday);
                        }
                        if (!TextUtils.isEmpty(email)) {
                            user.put("email", email);
                        } else {
                            user.put("email", "");
                        }
                        if (!TextUtils.isEmpty(orderId)) {
                            user.put("orderId", orderId);
                            if (!TextUtils.isEmpty(calravioName)) {
                                user.put("calravioName", calravioName);
                                user.put("isUnHour", isUnHour);
                            } else {
                                user = null;
                            }
                        } else {
                            user = null;
                        }
                        break;
                    // Carries no userType, birthday or gender keys. calravioType is added only
                    // when it is non-empty.
                    case 3:
                        user = new JSONObject();
                        if (!TextUtils.isEmpty(email)) {
                            user.put("email", email);
                        } else {
                            user.put("email", "");
                        }
                        if (!TextUtils.isEmpty(calravioType)) {
                            user.put("calravioType", calravioType);
                        }
                        if (!TextUtils.isEmpty(orderId)) {
                            user.put("orderId", orderId);
                            if (!TextUtils.isEmpty(calravioName)) {
                                user.put("calravioName", calravioName);
                            } else {
                                user = null;
                            }
                        } else {
                            user = null;
                        }
                        break;
                    // Like case 2, except that it emits name instead of familyName.
                    case 0:
                        user = new JSONObject();
                        user.put("userType", 0);
                        if (!TextUtils.isEmpty(name)) {
                            user.put("name", name);
                        }
                        if (birthday > 0) {
                            user.put("birthday", birthday);
                        }
                        user.put("gender", gender);
                        if (!TextUtils.isEmpty(email)) {
                            user.put("email", email);
                        } else {
                            user.put("email", "");
                        }
                        if (!TextUtils.isEmpty(orderId)) {
                            user.put("orderId", orderId);
                            if (!TextUtils.isEmpty(calravioName)) {
                                user.put("calravioName", calravioName);
                                user.put("isUnHour", isUnHour);
                            } else {
                                user = null;
                            }
                        } else {
                            user = null;
                        }
                        break;
                    default:
                        user = null;
                }
                if (user == null) {
                    continue;
                }
                jsonArray.put(user);

            } catch (Exception e) {

            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("list", jsonArray);
        } catch (JSONException e) {

        } finally {
            // The cursor is closed only after every row has been read. The result always holds
            // "list", which is an empty array when no row matches or passes the checks.
            cursor.close();
        }
        return result;
    }


    /**
     * True when at least one row has this orderId. Only the first row is probed.
     */
    public boolean hasOrder(String orderId) {
        Cursor cursor = database.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        boolean hasId = cursor.moveToNext();
        cursor.close();
        return hasId;
    }


}
