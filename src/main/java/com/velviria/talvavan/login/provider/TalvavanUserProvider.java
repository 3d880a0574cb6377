package com.velviria.talvavan.login.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.velviria.talvavan.login.core.LoginMsgHandler;

public class TalvavanUserProvider extends ContentProvider {
    public static final UriMatcher uriMatcher;
    private static final int user = 100;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + ".login.user.provider";
        // The matcher is static but filled here, so its authority follows the running package
        // name. "user/#" matches only a numeric last segment.
        uriMatcher.addURI(authority, "user/#", user);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        LoginMsgHandler instance = LoginMsgHandler.getInstance();
        if (!instance.isLoggedIn()) {
            return null;
        }
        // Answers only while logged in and only for user/1 (the stored login key, or "" if none is
        // saved) or user/2. Any other id, a non-numeric segment or an exception gives null.
        if (uriMatcher.match(uri) == user) {
            try {
                int key = Integer.parseInt(uri.getLastPathSegment());
                if (key == 1) {
                    return getContext().getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getString("talvavan_login_login_key", "");
                } else if (key == 2) {
                    return instance.getLoginUserKey(getContext());
                }
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
