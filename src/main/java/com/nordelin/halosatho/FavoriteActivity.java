/*
 * Shows the user's favorite directory entries as a list. The entries are read from
 * DirectoryDatabase on a background thread and the resulting Cursor is bound to the list once it
 * arrives. onCreate starts LoadFavoritesTask: its doInBackground runs the query, and its
 * onPostExecute builds the adapter on the UI thread and assigns listView. onDestroy closes that
 * cursor only when listView has been assigned. Tapping a row opens DetailActivity with a content
 * URI built from the row id. The options menu hides two items and connects its search view to this
 * activity's searchable configuration.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class FavoriteActivity extends AppCompatActivity {

    /**
     * Stays null until showFavorites runs, so onDestroy uses it to tell whether a cursor was ever
     * bound.
     */
    public ListView listView;
    Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);


        new LoadFavoritesTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the load has not yet delivered its cursor, listView is null and the close step is
        // skipped.
        if (listView != null) {
            ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Ids not matched here return false without calling super. Matched ids start their activity
     * and then pass the item on to super.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_home:
                Intent home = new Intent(this.getApplicationContext(), MainActivity.class);
                startActivity(home);
                break;
            case R.id.menu_settings:
                Intent settings = new Intent(this.getApplicationContext(), Settings.class);
                startActivity(settings);
                break;
            case R.id.menu_about:
                Intent about = new Intent(this.getApplicationContext(), About.class);
                startActivity(about);
                break;

            default:
                return false;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * No progress is published. The Cursor result passes from the background thread to
     * onPostExecute on the UI thread.
     */
    private class LoadFavoritesTask extends AsyncTask<String, Integer, Cursor> {
        @Override
        protected Cursor doInBackground(String... params) {
            return queryFavorites(params);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            showFavorites(cursor);
        }

        protected Cursor queryFavorites(String... params) {

            DirectoryDatabase database = new DirectoryDatabase(getApplicationContext());

            return database.queryFavorites();
        }

        protected void showFavorites(Cursor cursor) {

            // Columns map by position to the views in the to array, so FULL_NAME fills
            // list_item_name and city fills list_item_city. SimpleCursorAdapter also needs an _id
            // column in the cursor.
            String[] from = new String[] {"FULL_NAME", "city"};
            int[] to = new int[] { R.id.list_item_name, R.id.list_item_city};

            // Flag 0 registers no content observer, so the list does not requery by itself when
            // the data changes.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(),R.layout.list_directory, cursor, from, to, 0);
            listView = (ListView) findViewById(R.id.list_directory);
            listView.setFastScrollEnabled(true);
            listView.setFastScrollAlwaysVisible(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The id is the clicked row's _id value, so a row with id 42 yields
                    // CONTENT_URI followed by /42.
                    Uri sathoUri = Uri.withAppendedPath(SathoProvider.CONTENT_URI, "" + id);

                    Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                    intent.setData(sathoUri);
                    startActivity(intent);
                }
            });

        }
    }
}
