/*
 * Drives the real screens and database end to end with Robolectric. Each test sees the full seeded
 * directory of 2975 members, follows intents from one screen to the next through AppTestCase's
 * helpers, and checks texts, list counts, preferences and cursors. Several tests rely on
 * DirectoryDatabase queries returning cursors that are already on their first row.
 */
package com.nordelin.halosatho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The directory's data: first start, lists, summaries, birthdays, search and favourites. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTestCase {

    @Test
    public void firstStartBuildsDatabaseAndShowsCounts() {
        // Home, started with SIM number +91 555-000-0001, shows every count from the seeded data,
        // and its welcome line gives the member's name with the SIM's digits cut to the last ten.
        MainActivity main = startMember();
        assertEquals("FULL DIRECTORY: 2975", text(main, R.id.butttonShowPeople));
        assertEquals("New Additions: 16", text(main, R.id.butttonShowLatest));
        assertEquals("SURNAMES: 60", text(main, R.id.butttonShowNames));
        assertEquals("COUNTRIES: 10", text(main, R.id.butttonShowCountries));
        assertEquals("YOUR FAVORITES: 0", text(main, R.id.butttonShowFavorites));
        assertEquals("   Deepak Dhanpal:5550000001", text(main, R.id.Welcome));
        // Besides the YES flag in UserSetting, each country's dialing prefix is saved in a
        // separate ISDCodes preferences file, keyed by country name.
        assertEquals("YES", pref().getString("ISDCodes", ""));
        assertEquals("+1-", context().getSharedPreferences("ISDCodes", Context.MODE_PRIVATE).getString("USA", ""));
        assertEquals("+971-", context().getSharedPreferences("ISDCodes", Context.MODE_PRIVATE).getString("UAE", ""));
        assertEquals("+211-", context().getSharedPreferences("ISDCodes", Context.MODE_PRIVATE).getString("South Sudan", ""));
    }

    @Test
    public void fullDirectoryListsEveryMemberAndOpensOne() {
        // Built with a controller rather than start, so the screen can be destroyed at the end.
        ActivityController<DirectoryActivity> screen = Robolectric.buildActivity(DirectoryActivity.class).setup();
        idle();
        DirectoryActivity directory = screen.get();
        ListView list = (ListView) directory.findViewById(R.id.list_directory);
        assertEquals(2975, list.getAdapter().getCount());
        Cursor first = (Cursor) list.getAdapter().getItem(0);
        // first is the adapter's own cursor, not a copy, and its row can move, so the name is read
        // at once.
        String name = first.getString(first.getColumnIndex("full_name"));
        shadowOf(list).performItemClick(0);
        DetailActivity detail = start(DetailActivity.class, next(directory));
        assertEquals(name, text(detail, R.id.activity_detail_name));
        screen.destroy();
        // Destroying the list screen must close the adapter's cursor.
        assertTrue(first.isClosed());
    }

    @Test
    public void newAdditionsListTheLatestIds() {
        NewAdditions additions = start(NewAdditions.class, null);
        ListView list = (ListView) additions.findViewById(R.id.list_directory);
        assertEquals(16, list.getAdapter().getCount());
        for (int i = 0; i < 16; i++) {
            // Each of the sixteen ids must be at least 2960, that is 2975 minus 16 plus 1.
            assertTrue(list.getAdapter().getItemId(i) >= 2960);
        }
    }

    @Test
    public void summaryListsGroupsThenMembersThenDetail() {
        Intent cities = new Intent().putExtra("Summary", "City");
        SummaryActivity summary = start(SummaryActivity.class, cities);
        ListView groups = (ListView) summary.findViewById(R.id.list_directory);
        int position = 0;
        // Column 1 of a group row is its value and column 2 its count, the same layout
        // SummaryActivity.openItem reads; the loop has no bound, so Dharchula must be in the seed
        // data.
        while (!((Cursor) groups.getAdapter().getItem(position)).getString(1).equals("Dharchula")) {
            position++;
        }
        int total = ((Cursor) groups.getAdapter().getItem(position)).getInt(2);
        shadowOf(groups).performItemClick(position);
        Intent group = next(summary);
        assertEquals("Dharchula", group.getStringExtra("NAME"));

        SummaryDetailActivity members = start(SummaryDetailActivity.class, group);
        ListView list = (ListView) members.findViewById(R.id.list_directory);
        // The member list must hold exactly as many rows as the group's count.
        assertEquals(total, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        DetailActivity detail = start(DetailActivity.class, next(members));
        assertEquals("Dharchula", text(detail, R.id.activity_detail_city));
    }

    @Test
    public void todaysBirthdaysFromHome() {
        MainActivity main = startMember();
        // The birthday button leads to SummaryDetailActivity for today; the assertion needs at
        // least one seeded member born on today's day and month, so the result depends on the run
        // date.
        click(main, R.id.butttonShowBirthdays);
        SummaryDetailActivity birthdays = start(SummaryDetailActivity.class, next(main));
        ListView list = (ListView) birthdays.findViewById(R.id.list_directory);
        assertTrue(list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        DetailActivity detail = start(DetailActivity.class, next(birthdays));
        // Formatted the same way AlertReceiver formats it, with the default locale.
        String today = new SimpleDateFormat("dd-MMM").format(new Date());
        assertEquals("Birthday: " + today, text(detail, R.id.activity_detail_birthday));
    }

    @Test
    public void searchSuggestionOpensTheMember() {
        start(MainActivity.class, null);
        // The name after the suggestion path becomes the LIKE term, so the first row is the member
        // whose full name contains it.
        Cursor suggestions = context().getContentResolver().query(Uri.parse("content://" + SathoProvider.AUTHORITY
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/Deepak Dhanpal"), null, null, null, null);
        assertTrue(suggestions.moveToFirst());
        assertEquals("Deepak Dhanpal", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        String id = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        // as the searchable configuration builds it: its intent data with the suggestion's id
        Intent view = member(id);
        DetailActivity detail = start(DetailActivity.class, view);
        assertEquals("Deepak Dhanpal", text(detail, R.id.activity_detail_name));
    }

    @Test
    public void memberDetailShowsFieldsDialsTextsAndRelaunchesAfterCall() {
        startMember();
        // Row 1 is opened with a controller so that the screen's lifecycle can be ended later in
        // the test.
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class, member("1")).setup();
        idle();
        DetailActivity detail = screen.get();
        assertEquals("Soung: Raluma", text(detail, R.id.activity_detail_soung));
        assertEquals("Profession: Nurse", text(detail, R.id.activity_detail_profession));
        assertEquals("5551080684", text(detail, R.id.activity_detail_office_phone));
        // An absent landline shows the text Not Available.
        assertEquals("Not Available.", text(detail, R.id.activity_detail_landline));
        assertEquals("Kolkata", text(detail, R.id.activity_detail_city));
        assertEquals("West Bengal", text(detail, R.id.activity_detail_state));
        assertEquals("Blood Type: B-", text(detail, R.id.activity_detail_blood));
        assertEquals("Birthday: 01-Jan", text(detail, R.id.activity_detail_birthday));

        click(detail, R.id.activity_detail_call_mobile_button);
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550000001", dial.getDataString());
        // The SMS button targets the office number 5551080684, not the mobile.
        click(detail, R.id.activity_detail_send_sms_button_off);
        assertEquals("smsto:5551080684", next(detail).getDataString());
        click(detail, R.id.activity_detail_landline);
        assertEquals("tel:Not Available.", next(detail).getDataString());

        TelephonyManager phone = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook and then idle counts as a finished call, after which the open detail
        // screen is expected to start home.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(MainActivity.class.getName(), next(detail).getComponent().getClassName());

        // a closed detail screen no longer relaunches the app after a call
        screen.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the screen destroyed, no start is queued, so next returns null.
        assertNull(next(detail));
    }

    @Test
    public void favouriteToggledListedCountedAndRestoredOnUpgrade() {
        Intent detailOf = member("42");
        DetailActivity detail = start(DetailActivity.class, detailOf);
        ImageButton star = (ImageButton) detail.findViewById(R.id.fabStar);
        // The first press marks member 42 as a favourite, confirmed by the toast and the filled
        // star drawable.
        star.performClick();
        assertEquals("Added to your favorite list.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_black, shadowOf(star.getDrawable()).getCreatedFromResId());

        FavoriteActivity favorites = start(FavoriteActivity.class, null);
        ListView list = (ListView) favorites.findViewById(R.id.list_directory);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(42, list.getAdapter().getItemId(0));
        // startMember runs home again, and its favourites button must now count one.
        assertEquals("YOUR FAVORITES: 1", text(startMember(), R.id.butttonShowFavorites));

        // an older database version is dropped and reseeded; the saved key marks the member again
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context().getDatabasePath("nordelin").getPath(), null, 0);
        old.setVersion(10);
        old.close();
        // The new DirectoryDatabase opens the lowered file, so the favourite must survive the
        // reseed; getInt(0) works without moveToFirst because queryFavorites returns its cursor on
        // the first row, where column 0 is the member's id.
        Cursor restored = new DirectoryDatabase(context()).queryFavorites();
        assertEquals(1, restored.getCount());
        assertEquals(42, restored.getInt(0));

        // A second press on the same member's star takes the member off the list.
        start(DetailActivity.class, detailOf).findViewById(R.id.fabStar).performClick();
        assertEquals("Removed from your favorite list.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DirectoryDatabase(context()).queryFavorites().getCount());
    }

    @Test
    public void databaseRules() {
        DirectoryDatabase database = new DirectoryDatabase(context());
        // verifyUserByPhone: the whole number makes the member the verified user; a part of one
        // or a miss leaves no one verified
        assertEquals(0, database.verifyUserByPhone("5559999999").getCount());
        assertEquals("", pref().getString("userAccess", ""));
        // A full match saves the number as userAccess and 2 as userProfile.
        assertEquals(1, database.verifyUserByPhone("5550000002").getCount());
        assertEquals("5550000002", pref().getString("userAccess", ""));
        assertEquals("2", pref().getString("userProfile", ""));
        // Seven trailing digits of that same number are not enough, and the miss clears userAccess
        // again.
        assertEquals(0, database.verifyUserByPhone("0000002").getCount());
        assertEquals("", pref().getString("userAccess", ""));

        // the text 'null' is grouped as "Not Available"
        Cursor soung = database.queryGroupCounts("SOUNG");
        // Empty seed fields are stored as the text null, so querying SOUNG for null finds those
        // members.
        int stored = database.queryNamesByField("SOUNG", "null").getCount();
        assertTrue(stored > 0);
        boolean found = false;
        // queryGroupCounts returns its cursor already on the first row, so a do-while reads that
        // row before moving on.
        do {
            if (soung.getString(1).equals("Not Available")) {
                assertEquals(stored, soung.getInt(2));
                found = true;
            }
        } while (soung.moveToNext());
        assertTrue(found);

        // only the eight blood groups are counted
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor groups = db.rawQuery("SELECT COUNT(*) FROM halosatho WHERE blood IN ('A+','A-','B+','B-','AB+','AB-','O+','O-')", null);
        groups.moveToFirst();
        // Members whose blood value lies outside the eight groups make this count the larger one.
        Cursor all = db.rawQuery("SELECT COUNT(*) FROM halosatho WHERE blood != 'null'", null);
        all.moveToFirst();
        assertTrue(all.getInt(0) > groups.getInt(0));
        // bloodTotal must match the narrower count, not the count of all non-null values.
        assertEquals(String.valueOf(groups.getInt(0)), pref().getString("bloodTotal", ""));
    }
}
