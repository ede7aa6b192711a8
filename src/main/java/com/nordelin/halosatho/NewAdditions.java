/*
 * Shows the newest directory entries as a tappable list, reading them from the local database off
 * the main thread. onCreate sets up the toolbar and starts DirectoryLoadTask. Its background step
 * runs the query, and its UI step binds the returned cursor to the ListView through a
 * SimpleCursorAdapter. That UI step is also the only place listDirectory is assigned, and
 * onDestroy relies on it to reach and close the cursor. Tapping a row builds a content URI from
 * the row id and opens DetailActivity with it; the options menu hides two items and connects the
 * search widget.
 */
package com.nordelin.halosatho;

import android.app.SearchManager;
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


public class NewAdditions extends AppCompatActivity {

    public List<Contact> entries = null;
    /**
     * Stays null until bindCursor runs on the UI thread after the query finishes, so code reading
     * it must expect null.
     */
    public ListView listDirectory;
    Toolbar toolbar;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);

        // Setup the Toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("New Additions");
        setSupportActionBar(toolbar);

        // Query database

        DirectoryLoadTask dirTask = new DirectoryLoadTask();
        // Started with no arguments, so the search varargs passed to doInBackground are an empty
        // array.
        dirTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before the task delivered its cursor; once
        // bound, the adapter's cursor is closed here.
        if (listDirectory != null) {
            ((SimpleCursorAdapter) listDirectory.getAdapter()).getCursor().close();
        }
    }

    /**
     * The task to load the Directory list within the activity.
     */
    private class DirectoryLoadTask extends AsyncTask<String, Void, Cursor> {

        @Override
        protected Cursor doInBackground(String... search) {
            // Runs on a background thread, so the database query never blocks the UI; the search
            // array is passed along but unused by loadCursor.
            return loadCursor(search);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // Runs on the UI thread, which is required because bindCursor touches views.
            bindCursor(result);
        }

        protected Cursor loadCursor(String... search) {
            DirectoryDatabase dbHelper = new DirectoryDatabase(getApplicationContext());


            return dbHelper.queryLatestEntries();
        }

        protected void bindCursor(Cursor myCursor) {

            // The adapter pairs column names and view ids by position: FULL_NAME fills
            // list_item_name and city fills list_item_city.
            String[] columns = new String[]{"FULL_NAME", "city", "last_name"};
            int[] controls = new int[]{R.id.list_item_name, R.id.list_item_city};
            // SimpleCursorAdapter needs the cursor to expose an _id column; that value is what
            // onItemClick later receives as id. Flag 0 means no automatic requery.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), R.layout.list_directory, myCursor, columns, controls, 0);
            listDirectory = (ListView) findViewById(R.id.list_directory);

            listDirectory.setFastScrollEnabled(true);
            listDirectory.setFastScrollAlwaysVisible(true);

            listDirectory.setAdapter(adapter);

            listDirectory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // The row id becomes the last path segment, e.g. id 42 yields CONTENT_URI
                    // followed by "/42", which DetailActivity reads from the intent data.
                    Uri selectedContact = Uri.withAppendedPath(SathoProvider.CONTENT_URI, id + "");
                    Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                    intent.setData(selectedContact);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The shared main menu is inflated and the entries not offered on this screen are hidden.
        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);
        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Binds the search widget to this activity's searchable configuration so submitted queries
        // go through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                break;
            case R.id.menu_settings:
                Intent settings = new Intent(getApplicationContext(), Settings.class);
                startActivity(settings);
                break;
            case R.id.menu_about:
                Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                break;
            default:
                // Unhandled items return false without calling super, so the framework keeps
                // looking for another handler.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
