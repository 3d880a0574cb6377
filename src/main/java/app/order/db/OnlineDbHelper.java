/*
 * Keeps a SQLite database at version 2 whose single table, new_online, holds one row per order
 * entry, either for one person or for a couple. A fresh install only creates that table. An
 * upgrade from version 1 also reads the old person and record tables and builds UserModel objects
 * from them. Each model goes to ErrorLogger.setOrderAndAdd together with a default tag and one
 * shared list. The list is then written through OrderStore.saveUsers, and the old tables are
 * dropped. onCreate goes through onUpgrade with old version 0, so both paths share one
 * table-creation step.
 */
package app.order.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.provider.PersonDbSchema;
import app.util2.AppUtils;

import common.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.web.model.UserModel;

public class OnlineDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "com_velviria_online.dat";
    /**
     * Raising this makes Android call onUpgrade with the stored version; only old versions 0 and 1
     * do any work there.
     */
    private static final int VERSION = 2;

    public OnlineDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes a second call on a database that already has the table do
     * nothing. The columns cover both kinds of entry: name, birthday, gender and isUnHour for one
     * person, and male/female name, birthday and isUnHour for a couple. Integer columns default to
     * 0.
     */
    public final void createOnlineTable(SQLiteDatabase db) {
        String tableName = "new_online";
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("userType").append(" INTEGER DEFAULT 0,");
        sql.append("name").append(" TEXT,");
        sql.append("familyName").append(" TEXT,");
        sql.append("birthday").append(" INTEGER DEFAULT 0,");
        sql.append("gender").append(" INTEGER DEFAULT 0,");
        sql.append("email").append(" TEXT,");
        sql.append("orderId").append(" TEXT,");
        sql.append("calravioName").append(" TEXT,");
        sql.append("maleName").append(" TEXT,");
        sql.append("maleBirthday").append(" INTEGER DEFAULT 0,");
        sql.append("femaleName").append(" TEXT,");
        sql.append("femaleBirthday").append(" INTEGER DEFAULT 0,");
        sql.append("isUnHour").append(" INTEGER DEFAULT 0,");
        sql.append("maleIsUnHour").append(" INTEGER DEFAULT 0,");
        sql.append("femaleIsUnHour").append(" INTEGER DEFAULT 0,");
        sql.append("calravioType").append(" TEXT");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passing 0 as the old version sends a fresh database down the branch that only creates
        // the table, with no migration.
        onUpgrade(db, 0, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other old version, such as 2 on a later upgrade, matches neither branch and leaves
        // the database untouched.
        if (oldVersion == 0) {
            createOnlineTable(db);
        } else if (oldVersion == 1) {
            createOnlineTable(db);
            // 导入原来的表
            List<PersonMap> persons = new ArrayList<>();
            // Every person row is read. Rows for which readPersonMap returns null are skipped, and
            // the cursor is closed on both the empty and the non-empty path.
            Cursor cursor = db.query("person", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    PersonMap person = PersonDbSchema.readPersonMap(cursor);
                    if (person != null) {
                        persons.add(person);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                cursor.close();
            }

            ArrayList<UserModel> list = new ArrayList<>();
            for (PersonMap person : persons) {
                UserModel model = new UserModel();
                // Type 0 marks a single-person entry; couple entries built further down use type
                // 1.
                model.setUserType(0);
                model.setName(person.getName());
                model.setGender(person.getGender());
                long dateTime = person.getDateTime();
                // The stored value is divided by 1000 with integer division, so 1500000123456
                // becomes 1500000123.
                model.setBirthday(dateTime / 1000L);
                // The boolean "isWeiZhi" flag becomes the 0/1 integer that the isUnHour column
                // expects.
                model.setIsUnHour(person.getBoolean("isWeiZhi") ? 1 : 0);
                // Each getString returns null when the key is absent, and TextUtils.isEmpty treats
                // null and "" alike, so absent keys add nothing.
                String bazijingpi = person.getString("ONLINE_BAZI_JINPI ", null);
                String qiuzhibaodian = person.getString("ONLINE_QIUZHI_BAODIAN", null);
                String lunhuishu = person.getString("ONLINE_ZHUANSHI_SHU", null);
                String xiangpi = person.getString("ONLINE_XINGMING_MINGYUN", null);
                String ganqingyunshi = person.getString("ONLINE_YINYUAN_CESHI", null);
                String toushihunyin = person.getString("ONLINE_WEILAI_HUNYIN", null);
                String baziyunshi = person.getString("ONLINE_SHINIAN_DAYUN", null);
                String liunian = person.getString("ONLINE_LIUNIAN", null);
                String jiuxing = person.getString("ONLINE_JIUXING", null);
                String xindongbaobei = person.getString("ONLINE_XINGDONG_BAOBEI", null);

                // 八字精批
                if (!TextUtils.isEmpty(bazijingpi)) {
                    // A new UserModel is built from the base fields for every non-empty order
                    // string. A person with three stored orders therefore yields three models,
                    // each handed to setOrderAndAdd with its own default tag and the shared list.
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, bazijingpi, "bazijingpi_default ", list, copy);
                }

                if (!TextUtils.isEmpty(qiuzhibaodian)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, qiuzhibaodian, "zeye_default", list, copy);
                }

                if (!TextUtils.isEmpty(lunhuishu)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, lunhuishu, "lunhuishu_default", list, copy);
                }

                if (!TextUtils.isEmpty(xiangpi)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, xiangpi, "xiangpi_default", list, copy);
                }

                if (!TextUtils.isEmpty(ganqingyunshi)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, ganqingyunshi, "ganqingyunshi_default", list, copy);
                }

                if (!TextUtils.isEmpty(toushihunyin)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, toushihunyin, "toushihunyin_default", list, copy);
                }

                // 八字运势
                if (!TextUtils.isEmpty(baziyunshi)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, baziyunshi, "baziyunshi_default", list, copy);
                }

                // 流年
                if (!TextUtils.isEmpty(liunian)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, liunian, "liunian_default", list, copy);
                }

                // 九星
                if (!TextUtils.isEmpty(jiuxing)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, jiuxing, "jiuxing_default", list, copy);
                }

                if (!TextUtils.isEmpty(xindongbaobei)) {
                    UserModel copy = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
                    ErrorLogger.setOrderAndAdd(copy, xindongbaobei, "xindongbaobei_default", list, copy);
                }
            }


            List<RecordMap> records = new ArrayList<>();
            // Columns are read by position: 1 is compared with the record id, 4 is the serialized
            // record blob, and 5 is a person-id string.
            Cursor cursor2 = db.query("record", null, null, null, null, null, null);
            if (cursor2.moveToFirst()) {
                while (!cursor2.isAfterLast()) {
                    String string = cursor2.getString(1);
                    byte[] bytes = cursor2.getBlob(4);
                    String personIDs = cursor2.getString(5);

                    RecordMap record = null;
                    String s = PersonDbSchema.bytesToString(bytes);
                    // A record is kept only when both strings are non-empty and the blob's string
                    // form equals column 5 exactly.
                    if (!AppUtils.isEmpty(s) && !AppUtils.isEmpty(personIDs) && s.equals(personIDs)) {
                        // 当personids与这个字符串相匹配
                        record = new RecordMap();
                        record.setData(bytes);
                        // The id parsed from the blob must also equal column 1; otherwise the
                        // record is discarded.
                        if (string.equals(record.getRecordId())) {
                            List<String> personIds = record.getPersonIDs();
                            List<PersonMap> queryPersons = new ArrayList<>();
                            // Each person id is looked up separately. If any one is missing, the
                            // record is set to null and the loop breaks, so a record with ids A
                            // and B where B is gone is dropped entirely.
                            for (String pid : personIds) {
                                Cursor queryPerson = db.query("person", null, "person_id=?", new String[]{pid}, null, null, null);
                                PersonMap person = null;
                                if (queryPerson.moveToFirst()) {
                                    person = PersonDbSchema.readPersonMap(queryPerson);
                                    queryPerson.close();
                                } else {
                                    queryPerson.close();
                                }
                                if (person == null) {
                                    record = null;
                                    break;
                                } else {
                                    queryPersons.add(person);
                                }
                            }
                            if (record != null) {
                                // Persons are attached only when every id resolved.
                                record.addPersons(queryPersons);
                            }
                        } else {
                            record = null;
                        }
                    }
                    if (record != null) {
                        records.add(record);
                    }

                    cursor2.moveToNext();
                }
                cursor2.close();
            } else {
                cursor2.close();
            }

            // 合婚
            for (RecordMap record : records) {

                List<PersonMap> maps = record.getPersons();

                PersonMap femaleMap = null;
                PersonMap maleMap = null;

                // Gender 0 counts as female and any other value as male. When two persons share a
                // gender, the later one in the list wins.
                for (PersonMap map : maps) {
                    int gender1 = map.getGender();
                    if (gender1 == 0) {
                        femaleMap = map;
                    } else {
                        maleMap = map; // 男生和未知的话，
                    }
                }

                // A record that lacks either partner is skipped.
                if (maleMap == null || femaleMap == null) {
                    continue;
                }

                UserModel model = new UserModel();
                // Type 1 marks a couple entry. The model is passed on only when the record carries
                // a non-empty hehun string.
                model.setUserType(1);
                model.setMaleName(maleMap.getName());
                model.setFemaleName(femaleMap.getName());
                long maleBirthday = maleMap.getDateTime();
                long femaleBirthday = femaleMap.getDateTime();
                // Same integer division by 1000 as for single entries.
                model.setMaleBirthday(maleBirthday / 1000L);
                model.setFemaleBirthday(femaleBirthday / 1000L);
                boolean maleIsUnHour = maleMap.getBoolean("isWeiZhi");
                boolean femaleIsUnHour = femaleMap.getBoolean("isWeiZhi");
                model.setMaleIsUnHour(maleIsUnHour ? 1 : 0);
                model.setFemaleIsUnHour(femaleIsUnHour ? 1 : 0);
                String hehun = record.getString("ONLINE_BZAI_HEHUN", null); // 合婚

                // 合婚订单
                if (!TextUtils.isEmpty(hehun)) {
                    ErrorLogger.setOrderAndAdd(model, hehun, "hehun_default", list, model);
                }
            }

            // Single and couple models are saved in one call, after both passes have finished
            // reading the old tables.
            OrderStore.saveUsers(db, list);

            // 删除老表
            String[] oldTableNames = {"ordermap", "record", "person"};
            for (String tableName : oldTableNames) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        }
    }
}
