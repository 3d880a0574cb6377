/*
 * Checks OrderStore against a real SQLite database under Robolectric's application context. The
 * upgrade test writes a version-1 database by hand, with person and record rows holding
 * Java-serialized PersonMap and RecordMap objects plus a fingerprint. It then lets the OrderStore
 * constructor open that file and reads the migrated orders back through buildUserListJson. The
 * other tests cover insertFromJson with a repeated order id, the batch transaction of saveUsers,
 * and the codes PersonDbSchema's URI matcher gives person URIs.
 */
package app.order.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.base.util.ActivityUtils;

import app.provider.PersonDbSchema;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.web.model.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local order records: upgrade from the old person/record tables, orders stored then queried back, the person URIs. */
@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Java-serializes the object the way the old tables stored it in their data column, so the
     * upgrade has to deserialize exactly these bytes.
     */
    private static byte[] serialize(Object o) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(o);
        return out.toByteArray();
    }

    /**
     * Writes one row in the old layout: the row id in idColumn, the serialized bytes, and a
     * fingerprint that ActivityUtils.getMD5 computes over those same bytes.
     */
    private static void insert(SQLiteDatabase db, String table, String idColumn, String id, byte[] data) {
        ContentValues v = new ContentValues();
        v.put(idColumn, id);
        v.put("data", data);
        v.put("data_fp", ActivityUtils.getMD5(data));
        db.insert(table, null, v);
    }

    @Test
    public void openingTheOldDatabaseMigratesItsRows() throws Exception {
        // This file name and the setVersion(1) below make it the database the OrderStore
        // constructor upgrades; ordermap is created only so the last assertion can check that it
        // is dropped too.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("com_velviria_online.dat"), null);
        old.execSQL("CREATE TABLE person (_id INTEGER PRIMARY KEY, person_id TEXT, data BLOB, data_fp TEXT)");
        old.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY, record_id TEXT, record_ut INTEGER, record_ct INTEGER, data BLOB, data_fp TEXT)");
        old.execSQL("CREATE TABLE ordermap (_id INTEGER PRIMARY KEY)");
        // The second argument decides the role in a couple order: the assertions expect the person
        // made with 0 as femaleName and the one made with 1 as maleName.
        PersonMap she = PersonMap.newInstance("Lin", 0, 946684800000L, 0, "app");
        // The order id is kept under a key on the person; after the upgrade it appears as a
        // single-person order whose calravioName is liunian_default.
        she.putString("ONLINE_LIUNIAN", "order-1");
        PersonMap he = PersonMap.newInstance("Wang", 1, 915148800000L, 0, "app");
        insert(old, "person", "person_id", she.getID(), serialize(she));
        insert(old, "person", "person_id", he.getID(), serialize(he));
        RecordMap record = new RecordMap();
        record.mRecordMap.put(RecordMap.RECORD_ID, "r1");
        // The record links both people by id, which is how the upgrade finds the male and female
        // names for order-2.
        record.mRecordMap.put(RecordMap.PERSON_IDS, new ArrayList<>(Arrays.asList(she.getID(), he.getID())));
        record.mRecordMap.put("ONLINE_BZAI_HEHUN", "order-2");
        insert(old, "record", "record_id", "r1", serialize(record));
        old.setVersion(1);
        old.close();

        OrderStore store = new OrderStore(ctx);

        // userType 0 lists single orders; birthday comes back in seconds, so 946684800000 ms
        // divided by 1000 gives 946684800.
        JSONObject single = store.buildUserListJson(0, null, null).getJSONArray("list").getJSONObject(0);
        assertEquals("order-1 liunian_default Lin 946684800", single.getString("orderId") + " "
                + single.getString("calravioName") + " " + single.getString("name") + " " + single.getLong("birthday"));
        // userType 1 lists couple orders, built from the record row and the two people it names.
        JSONObject couple = store.buildUserListJson(1, null, null).getJSONArray("list").getJSONObject(0);
        assertEquals("order-2 hehun_default Wang Lin", couple.getString("orderId") + " "
                + couple.getString("calravioName") + " " + couple.getString("maleName") + " " + couple.getString("femaleName"));
        // None of the three old tables may survive the upgrade.
        assertEquals(0, store.database.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('person','record','ordermap')", null).getCount());
    }

    @Test
    public void storesTwoOrdersAndQueriesThemBack() throws Exception {
        OrderStore store = new OrderStore(ctx);
        store.insertFromJson("{\"userType\":0,\"name\":\"Lin\",\"orderId\":\"a1\",\"calravioName\":\"tarot\"}");
        store.insertFromJson("{\"userType\":0,\"name\":\"Wang\",\"orderId\":\"a2\",\"calravioName\":\"love\"}");
        // Same orderId a1 as the first insert, so the list still holds two orders; which of the
        // two names is kept is not checked.
        store.insertFromJson("{\"userType\":0,\"name\":\"Again\",\"orderId\":\"a1\",\"calravioName\":\"tarot\"}");

        assertEquals(2, store.buildUserListJson(0, null, null).getJSONArray("list").length());
        // The second argument filters by calravioName, leaving only the a2 order.
        JSONArray love = store.buildUserListJson(0, "love", null).getJSONArray("list");
        assertEquals("a2 Wang", love.getJSONObject(0).getString("orderId") + " " + love.getJSONObject(0).getString("name"));
        assertEquals(1, love.length());
    }

    @Test
    public void aUserWithoutOrderIdEndsTheBatchTransaction() {
        OrderStore store = new OrderStore(ctx);
        // A bare UserModel carries no order id; whatever saveUsers does with it, the transaction
        // it began must be ended before it returns.
        OrderStore.saveUsers(store.database, Arrays.asList(new UserModel()));
        assertFalse(store.database.inTransaction());
    }

    @Test
    public void personUrisMatchTheirOwnCodes() {
        Uri person = PersonDbSchema.PERSON_CONTENT_URI;
        // The literal male and female segments must get their own codes, 2 and 3, rather than the
        // code 1 that any other id segment such as p1 gets.
        assertEquals(2, PersonDbSchema.uriMatcher.match(Uri.withAppendedPath(person, "male")));
        assertEquals(3, PersonDbSchema.uriMatcher.match(Uri.withAppendedPath(person, "female")));
        assertEquals(1, PersonDbSchema.uriMatcher.match(Uri.withAppendedPath(person, "p1")));
    }
}
