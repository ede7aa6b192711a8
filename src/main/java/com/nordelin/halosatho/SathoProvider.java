/*
 * Serves the halosatho table read-only to content resolvers. The URI matcher maps the whole table,
 * a numeric row path and the two search-suggestion paths to codes, and query runs the matching
 * read on DirectoryDatabase's readable database and returns the cursor to the caller. Insert,
 * update and delete throw, and getType gives no type.
 */
package com.nordelin.halosatho;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read-only access to the halosatho table: every row, one row by id, and search suggestions.
 */
public class SathoProvider extends ContentProvider {

    public static final String AUTHORITY = "com.nordelin.halosatho.SathoProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/halosatho");

    private static final int SATHOS = 1;
    private static final int SATHO_ID = 2;
    private static final int SUGGESTIONS = 3;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "halosatho", SATHOS);
        // The # wildcard accepts only digits, so halosatho/42 matches while halosatho/abc falls to
        // the unknown-URI error.
        uriMatcher.addURI(AUTHORITY, "halosatho/#", SATHO_ID);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGESTIONS);
    }

    private DirectoryDatabase database;

    @Override
    public boolean onCreate() {
        database = new DirectoryDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case SATHOS:
                return database.getReadableDatabase().query("halosatho", projection, selection, selectionArgs, null, null, sortOrder);
            case SATHO_ID:
                // The caller's selection and its arguments are ignored; the row is chosen by
                // binding the URI's last segment to _id.
                return database.getReadableDatabase().query("halosatho", projection, "_id = ?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            case SUGGESTIONS:
                // A bare suggestion path has one segment and gives an empty term, so the pattern
                // %% matches every name; with a last segment of Deep the pattern is %Deep% and
                // matches any full name containing it. The term is bound as an argument, but any %
                // or _ typed in it still acts as a LIKE wildcard.
                String typed = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : "";
                // The aliases are the column names the search framework reads for the two text
                // lines and for the id it appends to the intent data; the caller's projection and
                // sort order play no part here.
                return database.getReadableDatabase().rawQuery("SELECT _id, "
                        + "first_name || ' ' || last_name AS " + SearchManager.SUGGEST_COLUMN_TEXT_1 + ", "
                        + "city AS " + SearchManager.SUGGEST_COLUMN_TEXT_2 + ", "
                        + "_id AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
                        + " FROM halosatho WHERE first_name || ' ' || last_name LIKE ? ORDER BY first_name",
                        new String[]{"%" + typed + "%"});
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
