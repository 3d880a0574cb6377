// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) sourcestorage.DatabaseSourceInfoStorage.
package com.danikula.videocache.sourcestorage;

import android.content.Context;

public class DatabaseSourceInfoStorage {
    public DatabaseSourceInfoStorage(Context context) {
    }
}
