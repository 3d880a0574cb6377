package device.id;

import android.os.Build;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.mob.commons.MobProduct;

import app.login.util.LoginUtils;
import sdk.tools.core.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * The device-id record (duid, device model, product tags, last sync) kept in MobTech's shared data folder, so
 * every app with the SDK reads the same duid. MobTech's device server can't be had here: a sync notes its time.
 */
public class DeviceIdHelper {
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    public File file;

    public void prepare() {
        file = LoginUtils.getDataFile("comm/dbs/.duid");
        // The folder may not exist yet; the result of mkdirs is ignored.
        file.getParentFile().mkdirs();
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> load() {
        // load, save and needsRefresh each prepare on demand, so any of them may be called first.
        if (file == null) prepare();
        // No file means no record; queryDuid then starts from an empty map.
        if (!file.exists()) return null;
        try {
            return (HashMap<String, Object>) PlatformScheduler.deserialize(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            Logger.getInstance().w(e);
            return null;
        }
    }

    public void save(HashMap<String, Object> record) {
        if (file == null) prepare();
        try {
            Files.write(file.toPath(), PlatformScheduler.serialize(record));
        } catch (IOException e) {
            Logger.getInstance().w(e);
        }
    }

    public String createDuid() {
        // 32 hex characters: a random UUID with its dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The stored duid; when none is stored, null, or with create a new one that is saved. Unless quick, an
     * outdated record is refreshed and synced.
     */
    public String queryDuid(boolean quick, boolean create) {
        HashMap<String, Object> record = load();
        if (record == null) record = new HashMap<>();
        String duid = (String) record.get("duid");
        boolean changed = false;
        if (duid == null) {
            if (!create) return null;
            record.put("duid", duid = createDuid());
            apply(record);
            changed = true;
        }
        // needsRefresh reads the file's time, so the save below restarts the one-day wait.
        if (!quick && (isOutdated(record) || needsRefresh())) {
            apply(record);
            syncDuid(record, duid);
            changed = true;
        }
        // Nothing is written when neither branch ran, leaving the file time as it was.
        if (changed) save(record);
        return duid;
    }

    /** The record was made on another device model. */
    public boolean isOutdated(HashMap record) {
        return !Build.MODEL.equals(record.get("model"));
    }

    /** The record was last written more than a day ago. */
    public boolean needsRefresh() {
        if (file == null) prepare();
        // A missing file has lastModified 0, so it always counts as needing refresh.
        return file.lastModified() < System.currentTimeMillis() - DAY;
    }

    @SuppressWarnings("unchecked")
    public void apply(HashMap record) {
        record.put("model", Build.MODEL);
    }

    @SuppressWarnings("unchecked")
    public void syncDuid(HashMap record, String duid) {
        record.put("syncedDuid", duid);
        record.put("syncTime", System.currentTimeMillis());
    }

    /** Adds the product's tag; true when it was new. */
    @SuppressWarnings("unchecked")
    public boolean addProduct(HashMap record, MobProduct product) {
        if (product == null) return false;
        HashSet<String> tags = (HashSet<String>) record.get("products");
        // The new set is stored in the record, so the tag is kept when the record is saved.
        if (tags == null) record.put("products", tags = new HashSet<>());
        return tags.add(product.getProductTag());
    }
}
