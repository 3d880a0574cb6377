package oms.mmc.user;

import app.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A record of the old user database (a couple): its id, the ids of its persons and its order keys,
 * stored as a serialized RecordMap; the persons are looked up by id and added after reading.
 */
public class RecordMap implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final String RECORD_ID = "RecordMap_key_record_id";
    public static final String PERSON_IDS = "RecordMap_key_person_ids";

    /**
     * setData copies only this map from the stored object, so this instance keeps its persons
     * list.
     */
    public HashMap<String, Object> mRecordMap = new HashMap<>();
    /**
     * Not stored; in a RecordMap read straight back by Java serialization this field is null.
     */
    public transient List<PersonMap> persons = new ArrayList<>();

    /** Reads the serialized record; unreadable data leaves it empty. */
    public void setData(byte[] data) {
        try {
            // Null or unreadable data, or an object of another class, leaves the current map
            // unchanged.
            Object o = new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            if (o instanceof RecordMap) {
                mRecordMap = ((RecordMap) o).mRecordMap;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    public String getRecordId() {
        return getString(RECORD_ID, null);
    }

    @SuppressWarnings("unchecked")
    public List<String> getPersonIDs() {
        Object o = mRecordMap.get(PERSON_IDS);
        // Anything but a List under PERSON_IDS gives a new empty list; the elements are not
        // checked to be Strings.
        return o instanceof List ? (List<String>) o : new ArrayList<String>();
    }

    public void addPersons(List<PersonMap> list) {
        persons.addAll(list);
    }

    public List<PersonMap> getPersons() {
        return persons;
    }

    public String getString(String key, String value) {
        Object o = mRecordMap.get(key);
        // Returns the given fallback when the key is missing or holds a non-String.
        return o instanceof String ? (String) o : value;
    }
}
