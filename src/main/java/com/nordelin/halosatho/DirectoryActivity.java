/*
 * Shows every directory entry as a fast-scrolling list. onCreate sets up the toolbar and starts
 * DirectoryLoadTask, which queries SathoProvider off the UI thread and binds the returned cursor
 * to a SimpleCursorAdapter once back on the UI thread. Tapping a row opens DetailActivity with
 * that row's id appended to the provider URI. The adapter keeps the cursor open while the list
 * shows it, and onDestroy closes it. The options menu hides two shared items, connects the search
 * view to this activity's searchable setup, and routes the home, settings and about items.
 */
package com.nordelin.halosatho;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.List;

public class DirectoryActivity extends AppCompatActivity {

    /**
     * Stays null until bindCursor runs, so onDestroy can use it to tell whether a cursor was ever
     * bound.
     */
    public ListView directoryList;
    public List<Contact> items = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Load directory as Asynctask task so that gui thread will return immediately
        new DirectoryLoadTask().execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed before the background query returns, no adapter or cursor
        // exists yet, and this check skips the close.
        if (directoryList != null) {
            ((SimpleCursorAdapter) directoryList.getAdapter()).getCursor().close();
        }
    }

    /**
     * doInBackground runs the provider query on a worker thread; onPostExecute runs on the UI
     * thread, so every view change happens in bindCursor.
     */
    private class DirectoryLoadTask extends AsyncTask<String, Void, Cursor> {

        @Override
        protected Cursor doInBackground(String... params) {
            return queryDirectory(params);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            bindCursor(result);
        }

        /**
         * The projection builds display text in SQL: first and last name are joined with a space,
         * and the phone columns get labels. For example "Jane" and "Doe" become "Jane Doe", and
         * office phone 123 becomes "Office: 123". Rows are sorted by first name with localized
         * collation.
         */
        protected Cursor queryDirectory(String... params) {
            Uri sathos = SathoProvider.CONTENT_URI;
            String[] projection = {"_id", "_id",
                    "first_name || ' ' || last_name AS full_name", "favorite_key",
                    "landline", "city",
                    "'Office: ' || office_phone AS office",
                    "'Mobile: ' || mobile_phone AS mobile", "state", "country"};
            String sortOrder = "first_name COLLATE LOCALIZED ASC";
            ContentResolver cr = getContentResolver();

            return cr.query(sathos, projection, null, null, sortOrder);
        }

        /**
         * fromcolumns and layoutcolumns pair up by position, so the i-th cursor column fills the
         * i-th view; both arrays must keep the same length and order. Flag 0 registers no content
         * observer, so the list does not requery by itself.
         */
        protected void bindCursor(Cursor cursor) {
            String[] fromcolumns = {"full_name",
                    "favorite_key",
                    "landline", "city",
                    "office", "mobile",
                    "state", "country"};
            int[] layoutcolumns = {R.id.list_item_name, R.id.list_item_favorite,
                    R.id.list_item_landline, R.id.list_item_city,
                    R.id.list_item_office_phone, R.id.list_item_mobile_phone,
                    R.id.list_item_email, R.id.list_item_picture};


            @SuppressWarnings("deprecation")
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(),
                    R.layout.list_directory, cursor, fromcolumns, layoutcolumns, 0);
            directoryList = (ListView) findViewById(R.id.list_directory);
            directoryList.setFastScrollEnabled(true);
            directoryList.setFastScrollAlwaysVisible(true);
            directoryList.setAdapter(adapter);


            // The id argument is the row's _id from the cursor, so id 42 opens CONTENT_URI/42 in
            // DetailActivity.
            directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Uri uri = Uri.withAppendedPath(SathoProvider.CONTENT_URI, "" + id);
                    Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Reuses menu_main but hides its raukcha and help items. The search view gets this component's
     * searchable info, so a search is sent to the activity declared as searchable for it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);

        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);


        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case R.id.menu_home:
                final Intent home = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(home);
                break;

            case R.id.menu_settings:
                final Intent settings = new Intent(getApplicationContext(),Settings.class);
                startActivity(settings);
                break;


            case R.id.menu_about:
                final Intent about = new Intent(getApplicationContext(),About.class);
                startActivity(about);
                break;


            // Items this screen doesn't handle return false; handled ones fall through to the
            // superclass after starting their activity.
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);

    }
}
