/*
 * Seeds a local SQLite directory from SathoListParser when the database is created or upgraded,
 * answers the directory queries the screens need, and keeps favorites and summary figures in step.
 * onCreate and onUpgrade follow one order: build the tables, insert the parsed rows, write app
 * settings to the UserSetting preferences, then store counts computed from the fresh rows. A
 * favorite is held in two places: the FAVORITE text ('1' or '0') on each row, and its key in
 * favorite_key. toggleFavorite keeps the two in sync through updateFavoriteKey, so
 * restoreFavoriteKeys can reapply favorites after an upgrade rebuilds the rows. Every method that
 * returns a Cursor hands it back already moved onto its first row, if there is one.
 */
package com.nordelin.halosatho;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;

import com.nordelin.halosatho.utilities.SathoListParser;

/**
 * Helper for the "nordelin" database. Table halosatho holds the directory rows and table
 * favorite_key holds the keys of favorited rows. onUpgrade drops and reseeds only halosatho, so
 * favorite_key outlives upgrades and is used to mark favorites again.
 */
public class DirectoryDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 11;

    /**
     * Kept for the helper's whole life and used for the UserSetting preferences, package info,
     * system services and the parser in insertEntries.
     */
    private Context context;

    // Database Name
    private static final String DATABASE_NAME = "nordelin";
    /**
     * Holds the Contact list from the latest insertEntries run; each run replaces it.
     */
    ArrayList<Contact> entries = new ArrayList<>();

    public DirectoryDatabase(Context context) {
        // Passing DATABASE_VERSION makes SQLiteOpenHelper call onCreate on a fresh install and
        // onUpgrade when the stored version is lower, so raising the constant is what triggers a
        // reseed.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create the directory table
        String CREATE_DIRECTORY_TABLE = "CREATE TABLE halosatho (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, first_name TEXT NOT NULL, last_name TEXT NOT NULL, favorite_key TEXT NOT NULL, favorite TEXT NOT NULL, soung TEXT NOT NULL, landline TEXT NOT NULL, profession TEXT NOT NULL, email TEXT NOT NULL, blood TEXT NOT NULL, birthday TEXT NOT NULL, address TEXT NOT NULL, city TEXT NOT NULL, office_phone TEXT NOT NULL, mobile_phone TEXT NOT NULL, state TEXT NOT NULL, country TEXT NOT NULL);";

        //create the favorites table
        String CREATE_FAVORITES_TABLE = "CREATE TABLE favorite_key (_id INTEGER PRIMARY KEY AUTOINCREMENT, favorite_key TEXT NOT NULL);";

        //execute create table statement
        db.execSQL(CREATE_DIRECTORY_TABLE);
        // favorite_key links to halosatho rows only by matching key text, which lets it survive
        // the drop in onUpgrade. The steps below must follow table creation, and the stats must
        // come after insertEntries because they count the rows it writes.
        db.execSQL(CREATE_FAVORITES_TABLE);

        //call to insert all records
        insertEntries(db);

        //call to insert app information for the first time
        saveAppSettings();

        //call to save the directory statistics for the first time
        saveDirectoryStats(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop halosatho table if existed
        db.execSQL("DROP TABLE IF EXISTS " + "halosatho");

        // Every upgrade drops and rebuilds halosatho whatever oldVersion and newVersion are. This
        // schema must stay identical to the one in onCreate, because fresh and upgraded installs
        // are read by the same column names.
        String CREATE_DIRECTORY_TABLE = "CREATE TABLE halosatho ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT NOT NULL, "
                + "first_name TEXT NOT NULL, "
                + "last_name TEXT NOT NULL, "
                + "favorite_key TEXT NOT NULL, "
                + "favorite TEXT NOT NULL, "
                + "soung TEXT NOT NULL, "
                + "landline TEXT NOT NULL, "
                + "profession TEXT NOT NULL, "
                + "email TEXT NOT NULL, "
                + "blood TEXT NOT NULL, "
                + "birthday TEXT NOT NULL, "
                + "address TEXT NOT NULL, "
                + "city TEXT NOT NULL, "
                + "office_phone TEXT NOT NULL, "
                + "mobile_phone TEXT NOT NULL, "
                + "state TEXT NOT NULL, "
                + "country TEXT NOT NULL);";

        db.execSQL(CREATE_DIRECTORY_TABLE);
        // Rebuilt rows carry the favorite values from the parsed list. Favorites the user chose
        // are reapplied only by restoreFavoriteKeys at the end, which must run after this insert
        // so that there are rows to update.
        insertEntries(db);

        //need to save app settings on upgrade
        saveUpgradeSettings();

        //call to save the directory statistics on upgrade
        saveDirectoryStats(db);

        //need to restore favorites on upgrade
        restoreFavoriteKeys(db);
    }





    /**
     * All CRUD Operations
     */

    // Getting all group counts
    public Cursor queryGroupCounts(String groupBy) {
        // groupBy is pasted into the SQL as a column name, so it must be a halosatho column.
        // Values stored as the text 'null' are labelled 'Not Available'. For groupBy CITY the
        // cursor has one row per city with _id, CITY and TOTAL, ordered by that label; _id comes
        // from one row of the group.
        Cursor cursor = null;

        //get readable database
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            cursor = db.rawQuery("SELECT " + "_id, "
                    + "CASE WHEN " + groupBy + " = 'null' THEN 'Not Available'"
                    + " ELSE " + groupBy + " END AS " + groupBy + " , "
                    + "COUNT(*) AS TOTAL FROM HALOSATHO GROUP BY " + groupBy + " ORDER BY " + groupBy + " ASC", null);

            if (cursor != null) {
                // Callers read the first group before they call moveToNext themselves. With no
                // groups the move just fails.
                cursor.moveToNext();
            }
        }

        finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }

    //get all name from a group
    public Cursor queryNamesByField(String column, String groupName) {
        //select multiple
        Cursor cursor = null;

        //get readable database
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Only the exact upper-case text BIRTHDAY takes this branch. It compares the first six
            // characters of the stored birthday with groupName, so callers pass a six-character
            // prefix. Any other column name, lower-case birthday included, must equal groupName in
            // full.
            if (column.equals("BIRTHDAY")) {
                cursor = db.rawQuery("SELECT " +
                        "_ID, " +
                        "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                        "LAST_NAME, " +
                        "CITY " +
                        "FROM HALOSATHO WHERE " +
                        "SUBSTR(" + column + ",1,6) = ?" + " ORDER BY FIRST_NAME ASC",
                        new String[]{String.valueOf(groupName)});
            } else {

                // column goes into the SQL as text and only groupName is bound, so column must
                // name a halosatho column. Rows give _ID, FULL_NAME as first and last name joined
                // by a space, LAST_NAME and CITY, sorted by first name.
                cursor = db.rawQuery("SELECT " +
                        "_ID, " +
                        "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                        "LAST_NAME, " +
                        "CITY " +
                        "FROM HALOSATHO WHERE " +
                        column + " = ?" + " ORDER BY FIRST_NAME ASC",
                        new String[]{String.valueOf(groupName)});
            }

            if (cursor != null) {
                cursor.moveToNext();
            }
        }

        finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }

    //get latest additions
    public Cursor queryLatestEntries() {
        Cursor cursor = null;

        //get readable database
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Latest additions are rows with _id of 2960 or more. saveDirectoryStats uses the same
            // cut for latestAdditions, so the two must change together.
            cursor = db.rawQuery("SELECT " +
                    "_ID, " +
                    "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                    "LAST_NAME, " +
                    "CITY " +
                    "FROM HALOSATHO WHERE _ID >= 2960 ORDER BY FIRST_NAME ASC", null);

            if (cursor != null) {
                cursor.moveToNext();
            }
        } finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }


    //get all favorites
    public Cursor queryFavorites() {
        //select multiple
        Cursor cursor = null;

        //get readable database
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Only rows whose FAVORITE text is exactly '1' are returned, the value that
            // toggleFavorite and markFavoritesByKeys write. Unlike the other name lists, there is
            // no LAST_NAME column here.
            cursor = db.rawQuery("SELECT " +
                    "_ID, " +
                    "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                    "CITY " +
                    "FROM HALOSATHO WHERE FAVORITE = '1' ORDER BY FIRST_NAME ASC", null);

            if (cursor != null) {
                cursor.moveToNext();
            }
        }

        finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }

    /**
     * Works on the database handle passed in rather than opening one, so it can run inside
     * onUpgrade. Keys stored as the text 'null' are left out.
     */
    public void restoreFavoriteKeys(SQLiteDatabase db) {
        //get all the restorable favorites
        Cursor allFavorite = db.rawQuery("SELECT DISTINCT FAVORITE_KEY FROM FAVORITE_KEY WHERE FAVORITE_KEY != " +
                "'null' ", null);

        //get the cursor records as string array and send it to markFavoritesByKeys method
        String[] favoriteKeys = new String[allFavorite.getCount()];
        // index counts the filled slots. DISTINCT in the query already removes repeats, and the
        // contains check skips any that remain, so keys a, a, b would give {a, b}.
        int index = 0;
        while(allFavorite.moveToNext()) {
            String favKey = allFavorite.getString(0);

            //check if array does not contain duplicate key but cannot filter null.
            if(!Arrays.asList(favoriteKeys).contains(favKey)) {
                favoriteKeys[index] = favKey;
                index++;
            }
        }
        if (allFavorite != null) {
            allFavorite.close();
        }

        //finally call the markFavoritesByKeys method
        if(favoriteKeys.length > 0) {
            // The length check matters because markFavoritesByKeys closes its last cursor after
            // the loop and has none when it gets no keys.
            markFavoritesByKeys(db, favoriteKeys);
        }
    }

    /**
     * For each key in turn, every row whose FAVORITE_KEY equals it gets FAVORITE '1', so rows that
     * share a key are all marked. favoriteKeys must hold at least one key.
     */
    public void markFavoritesByKeys(SQLiteDatabase db, String[] favoriteKeys) {
        Cursor cursor = null;
        for(int i = 0; i < favoriteKeys.length; i++) {
            // rawQuery only prepares the UPDATE. It runs when the cursor is stepped, which is why
            // each cursor is moved before it is closed.
            cursor = db.rawQuery("UPDATE HALOSATHO SET FAVORITE = " + "'" + "1" + "'" + " WHERE FAVORITE_KEY = ?;",
                    new String[]{String.valueOf(favoriteKeys[i])});

            if(cursor != null) {
                cursor.moveToNext();
                cursor.close();
            }
        }
        cursor.close();
    }

    //toggle the favorite state of an entry and return the new state
    public String toggleFavorite(String id) {
        // id must match a row. With no match the cursor has no current row, and getString below
        // throws.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor favState = db.rawQuery("SELECT FAVORITE, FAVORITE_KEY FROM HALOSATHO WHERE _ID = ?;",
                new String[]{String.valueOf(id)});

        if (favState.getCount() > 0) {
            favState.moveToNext();
        }

        String key = favState.getString(1);
        String newState;
        // A stored '1' flips to '0'. Any other value, including '0' or the text 'null', flips to
        // '1'.
        if (favState.getString(0).equals("1")) {
            try {
                favState.close();
                // As with the other UPDATEs, stepping this cursor with moveToNext is what applies
                // the change.
                favState = db.rawQuery("UPDATE HALOSATHO SET FAVORITE = " + "'" + "0" + "'" + " WHERE _ID = ?;",
                        new String[]{String.valueOf(id)});
                newState = "0";
                if (favState != null) {
                    favState.moveToNext();
                }
            } finally {
                if (favState == null) {
                    favState.close();
                }
            }
        } else {
            try {
                favState.close();
                favState = db.rawQuery("UPDATE HALOSATHO SET FAVORITE = " + "'" + "1" + "'" + " WHERE _ID = ?;",
                        new String[]{String.valueOf(id)});
                newState = "1";
                if (favState != null) {
                    favState.moveToNext();
                }
            } finally {
                if (favState == null) {
                    favState.close();
                }
            }
        }

        favState.close();
        db.close();
        // Runs after db.close(), so updateFavoriteKey opens its own writable handle and copies the
        // new state into favorite_key for later restores.
        updateFavoriteKey(id, newState, key);
        return newState;
    }

    //record or remove the favorite key so favorites can be restored on upgrade
    public void updateFavoriteKey(String id, String action, String key) {
        //get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // Reads the key again by id, so id must name an existing row for getString to succeed.
        Cursor cursor = db.rawQuery("SELECT FAVORITE_KEY FROM HALOSATHO WHERE _ID = ?;",
                new String[]{String.valueOf(id)});

        if (cursor != null) {
            cursor.moveToNext();
        }

        String favKey = cursor.getString(0);
        cursor.close();

        // '1' appends a favorite_key row holding the key. Any action other than '1' or '0' changes
        // nothing.
        if (action.equals("1")) {
            //insert favorite with favoriteKey
            cursor = db.rawQuery("INSERT INTO FAVORITE_KEY (FAVORITE_KEY) VALUES (?);",
                    new String[]{String.valueOf(favKey)});

            if (cursor != null) {
                cursor.moveToNext();
            }
        }

        // '0' deletes every favorite_key row with that key, so all rows sharing it stop being
        // restored at once.
        if (action.equals("0")) {
            //delete favorite with favoriteKey
            cursor = db.rawQuery("DELETE FROM FAVORITE_KEY WHERE FAVORITE_KEY = ?",
                    new String[]{String.valueOf(favKey)});

            if (cursor != null) {
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
    }

    //code to update a directory entry
    public void updateEntry(String first, String last, String father, String lann, String mobile, String office, String landline, String city, String state, String country, String profileID, String email, String address, String blood, String dob) {
        // String.valueOf turns a null argument into the text 'null', the same marker the queries
        // treat as missing. NAME and the favorite columns are not touched, so NAME keeps its
        // seeded value while the lists build names from FIRST_NAME and LAST_NAME.
        SQLiteDatabase db = this.getReadableDatabase();

        // Values bind to the placeholders by position, not by parameter order. office fills
        // OFFICE_PHONE before mobile fills MOBILE_PHONE, though the signature lists mobile first.
        // father fills SOUNG and lann fills PROFESSION, and profileID, bound last, selects the row
        // by _ID.
        Cursor cursor = db.rawQuery("UPDATE HALOSATHO SET " +
                "FIRST_NAME = ?, " +
                "LAST_NAME = ?, " +
                "SOUNG = ?, " +
                "PROFESSION = ?," +
                "OFFICE_PHONE = ?, " +
                "MOBILE_PHONE = ?, " +
                "LANDLINE = ?," +
                "CITY = ?, " +
                "STATE = ?, " +
                "COUNTRY = ?, " +
                "EMAIL = ?, " +
                "ADDRESS = ?, " +
                "BLOOD = ?, " +
                "BIRTHDAY = ?" +
                " WHERE _ID = ?;",
                new String[]{
                        String.valueOf(first),
                        String.valueOf(last),
                        String.valueOf(father),
                        String.valueOf(lann),
                        String.valueOf(office),
                        String.valueOf(mobile),
                        String.valueOf(landline),
                        String.valueOf(city),
                        String.valueOf(state),
                        String.valueOf(country),
                        String.valueOf(email),
                        String.valueOf(address),
                        String.valueOf(blood),
                        String.valueOf(dob),
                        String.valueOf(profileID)});

        // Stepping the cursor is what runs the UPDATE.
        if (cursor != null) {
            cursor.moveToNext();
        }

        cursor.close();
        db.close();
    }

    //code to search database by phone no
    public Cursor searchByPhone(String phoneNumber) {
        Cursor cursor = null;
        // Wrapping the input in % lets LIKE match it anywhere, so 4567 finds a stored 1234567890
        // in either phone column. An empty input becomes %% and matches every row, since both
        // columns are NOT NULL.
        String userPhone = "%" + phoneNumber + "%";

        //using a WHERE...LIKE search pattern
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            cursor = db.rawQuery("SELECT " +
                    "_ID, " +
                    "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                    "CITY, " +
                    "COUNTRY " +
                    "FROM HALOSATHO WHERE " +
                    "(MOBILE_PHONE LIKE ?" +
                    " OR OFFICE_PHONE LIKE ?" + ")", new String[]{userPhone, userPhone});

            if (cursor != null) {
                cursor.moveToNext();
            }

        } finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }

    //code to verify user by phone
    public Cursor verifyUserByPhone(String phoneNumber) {
        // The whole mobile or office number must match, unlike searchByPhone. On a hit, the
        // matching row becomes the verified user; a miss undoes that verification.
        Cursor cursor = null;

        //write verification result to preference
        SharedPreferences.Editor userSetting = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            cursor = db.rawQuery("SELECT " +
                    "_ID, " +
                    "FIRST_NAME || ' ' || LAST_NAME AS FULL_NAME, " +
                    "CITY, " +
                    "COUNTRY " +
                    "FROM HALOSATHO WHERE " +
                    "(MOBILE_PHONE = ?" +
                    " OR OFFICE_PHONE = ?" + ")", new String[]{phoneNumber, phoneNumber});


            if (cursor != null) {
                cursor.moveToNext();
                // getCount is checked after the move. On a hit, the first matching row's FULL_NAME
                // and _ID (column 0) are saved as the user. appUpgrade is also cleared, which ends
                // the 'YES' that saveUpgradeSettings sets.
                if (cursor.getCount() > 0) {
                    userSetting.putString("userName", cursor.getString(cursor.getColumnIndex("FULL_NAME")));
                    userSetting.putString("userAccess", phoneNumber);
                    userSetting.putString("userHSVerified", "YES");
                    userSetting.putString("userProfile", cursor.getString(0));
                    userSetting.putString("appUpgrade", "");
                    userSetting.commit();
                } else if (!context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).getString("userStatus", "").equals("GOOD")) {
                    //otherwise user is not verified anymore, unless the server granted access
                    userSetting.putString("userName", "");
                    // userHSVerified and userProfile keep their old values; only the name and the
                    // access number are cleared.
                    userSetting.putString("userAccess", "");
                    userSetting.commit();
                }
            }

        } finally {
            if (cursor == null) {
                cursor.close();
            }
        }

        db.close();
        return cursor;
    }



    //code to insert directory entries
    private void insertEntries(SQLiteDatabase db) {
        //read all sathos
        entries = new SathoListParser().loadSathos(context);

        // Values are matched to the column list by position. A null Contact field is concatenated
        // as the text "null", so the NOT NULL columns always get a value.
        for (Contact contact : entries) {
            //prepare sql statement
            String INSERT_DIRECTORY_ENTRY =
                    "INSERT INTO " +
                            "halosatho (" +
                            "name, " +
                            "first_name, " +
                            "last_name, " +
                            "soung, " +
                            "favorite_key, " +
                            "favorite, " +
                            "landline, " +
                            "profession, " +
                            "email, " +
                            "blood, " +
                            "birthday, " +
                            "address, " +
                            "city, " +
                            "office_phone, " +
                            "mobile_phone, " +
                            "state, " +
                            "country) " +
                            "values (" + "\"" + contact.firstName + " " + contact.lastName + "\", " +
                            "\"" + contact.firstName + "\", " +
                            "\"" + contact.lastName + "\", " +
                            "\"" + contact.soung + "\", " +
                            "\"" + contact.favoriteKey + "\", " +
                            "\"" + contact.favorite + "\", " +
                            "\"" + contact.landline + "\", " +
                            "\"" + contact.profession + "\", " +
                            "\"" + contact.email + "\", " +
                            "\"" + contact.blood + "\", " +
                            "\"" + contact.birthday + "\", " +
                            "\"" + contact.address + "\", " +
                            "\"" + contact.city + "\", " +
                            "\"" + contact.officePhone + "\", " +
                            "\"" + contact.mobilePhone + "\", " +
                            "\"" + contact.state + "\", " +
                            "\"" + contact.country + "\"" +
                            ");";

            //execute insert statement
            db.execSQL(INSERT_DIRECTORY_ENTRY);
        }
    }


    //save app settings on install
    public void saveAppSettings() {
        // Called from onCreate. It records device and app details in UserSetting, then reloads the
        // code lists.
        SharedPreferences userSetting = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        //write preference
        int sdkVersion = Build.VERSION.SDK_INT;
        SharedPreferences.Editor settingEditor = userSetting.edit();
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null, and a number may contain formatting characters. Both
        // cases are reduced to a digits-only string below.
        String userPhone = tMgr.getLine1Number();                                   //get phone no from sim
        if (userPhone == null) {                                             //no number available from sim
            userPhone = "";
        }
        userPhone = userPhone.replaceAll("[^\\d]", "");                   //remove all non-digits
        // Keeps the last ten digits, so a 12-digit result drops its first two.
        if (userPhone.length() > 10) {                                       //if phone no more than 10 digits then grab the last 10
            userPhone = userPhone.substring(userPhone.length()-10);
        }
        settingEditor.putString("userPhone", (userPhone.equals("null") ? "" : userPhone));   //use ternary to prevent storing 'null'
        // Both lists are removed and committed before the checks below, so getString returns the
        // empty default there and IsdCodeStore and StdCodeStore run on every call.
        settingEditor.remove("ISDCodes");
        settingEditor.remove("STDCodes");
        settingEditor.putString("userSDK", String.valueOf(sdkVersion));
        settingEditor.putString("userDeviceId", androidId);
        settingEditor.putString("appVersion", versionName);
        settingEditor.putString("dbVersion", String.valueOf(DATABASE_VERSION));
        // Birthday notifications start off on a fresh install. saveUpgradeSettings never touches
        // this key, so an upgrade keeps the user's choice.
        settingEditor.putString("BDAY_NOTIFICATION", "NO");
        settingEditor.commit();
        if (userSetting.getString("ISDCodes", "").isEmpty()) {
            IsdCodeStore.saveIsdCodes(context.getApplicationContext());
        }
        if (userSetting.getString("STDCodes", "").isEmpty()) {
            StdCodeStore.saveStdCodes(context.getApplicationContext());
        }
    }

    //save updated settings (differs slightly from first app install)
    public void saveUpgradeSettings() {
        // Unlike saveAppSettings, this leaves userPhone and BDAY_NOTIFICATION as they were and
        // marks the upgrade.
        SharedPreferences userSetting = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        //write preference
        int sdkVersion = Build.VERSION.SDK_INT;
        SharedPreferences.Editor settingEditor = userSetting.edit();
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The same forced reload as in saveAppSettings: once these removals are committed, both
        // checks below are always true.
        settingEditor.remove("ISDCodes");
        settingEditor.remove("STDCodes");
        settingEditor.putString("userSDK", String.valueOf(sdkVersion));
        settingEditor.putString("userDeviceId", androidId);
        settingEditor.putString("appVersion", versionName);
        // The upgrade marker. verifyUserByPhone clears it after a successful match.
        settingEditor.putString("appUpgrade", "YES");
        settingEditor.putString("dbVersion", String.valueOf(DATABASE_VERSION));
        settingEditor.commit();
        if (userSetting.getString("ISDCodes", "").isEmpty()) {
            IsdCodeStore.saveIsdCodes(context.getApplicationContext());
        }
        if (userSetting.getString("STDCodes", "").isEmpty()) {
            StdCodeStore.saveStdCodes(context.getApplicationContext());
        }
    }


    //getting all directory stats
    public void saveDirectoryStats(SQLiteDatabase db) {
        //select single
        Cursor cursor = null;

        //select directory stats from db
        SharedPreferences.Editor dirStats = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();

        // Uses the db passed in by onCreate or onUpgrade and does not open its own, because those
        // callbacks run while the helper is still opening the database. Each count is stored as
        // text, and all of them go out in one commit at the end.
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("directoryTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // Same cut of 2960 as queryLatestEntries.
            cursor = db.rawQuery("SELECT COUNT(*) FROM HALOSATHO where _id >= 2960 ;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("latestAdditions", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // DISTINCT counts include the text 'null' that insertEntries writes for a missing
            // field, so missing values add one to each total.
            cursor = db.rawQuery("SELECT COUNT(DISTINCT LAST_NAME) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("lastNameTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            cursor = db.rawQuery("SELECT COUNT(DISTINCT CITY) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("cityTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            cursor = db.rawQuery("SELECT COUNT(DISTINCT STATE) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("stateTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            cursor = db.rawQuery("SELECT COUNT(DISTINCT COUNTRY) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("countryTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            cursor = db.rawQuery("SELECT COUNT(DISTINCT SOUNG) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("soungTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // PROFESSION is counted but saved as lannTotal, matching updateEntry, where lann fills
            // PROFESSION.
            cursor = db.rawQuery("SELECT COUNT(DISTINCT PROFESSION) FROM HALOSATHO;", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("lannTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // Only the eight listed blood groups count; any other text is left out.
            cursor = db.rawQuery("SELECT COUNT(BLOOD) FROM HALOSATHO WHERE BLOOD IN ('A+','A-','B+','B-','AB+','AB-','O+','O-');", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("bloodTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        //final commit
        dirStats.commit();
    }


    //get favorites total
    public void saveFavoriteTotal() {
        //select single
        Cursor cursor = null;
        // Opens its own handle, unlike saveDirectoryStats, so it must not be called from inside
        // onCreate or onUpgrade. Only rows whose FAVORITE is exactly '1' are counted.
        SQLiteDatabase db = this.getReadableDatabase();

        //write to preference
        SharedPreferences.Editor dirStats = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();

        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM HALOSATHO WHERE FAVORITE = '1';", null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            dirStats.putString("favTotal", cursor.getString(0));
        }

        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //final commit
        dirStats.commit();
        db.close();
    }
}
