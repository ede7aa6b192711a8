/*
 * Lists rows of a directory query through a cursor adapter and opens a screen for the tapped row.
 * onCreate reads the Summary extra, then a background task runs queryList and, back on the main
 * thread, binds its cursor with listColumns mapped onto the name and city views; a tap hands that
 * row's cursor to openItem. SummaryDetailActivity overrides those three methods to list members
 * instead of groups.
 */
package com.nordelin.halosatho;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

/**
 * Lists each group of the column in the "Summary" extra with its count; a tap lists its members.
 */
public class SummaryActivity extends AppCompatActivity {

    public ListView listView;
    Toolbar toolbar;
    String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Names the column to group by; it must be set before the task below starts, because the
        // task reads it off the main thread through queryList.
        summary = getIntent().getStringExtra("Summary");
        new SummaryLoadTask().execute();
    }

    protected Cursor queryList(DirectoryDatabase database) {
        return database.queryGroupCounts(summary);
    }

    protected String[] listColumns() {
        // The adapter looks these names up in the cursor, so queryGroupCounts must return a column
        // named after summary and one named TOTAL; with City, the name view shows each city and
        // the second view shows its count.
        return new String[]{summary, "TOTAL"};
    }

    protected void openItem(Cursor cursor, long id) {
        Intent intent = new Intent(getApplicationContext(), SummaryDetailActivity.class);
        // The adapter has moved the cursor to the tapped row, and column 1 there holds the group's
        // value, sent on as NAME together with the same Summary.
        intent.putExtra("NAME", cursor.getString(1));
        intent.putExtra("Summary", summary);
        startActivity(intent);
    }

    private class SummaryLoadTask extends AsyncTask<String, Void, Cursor> {
        @Override
        protected Cursor doInBackground(String... params) {
            return queryList(new DirectoryDatabase(getApplicationContext()));
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            int[] to = new int[]{R.id.list_item_name, R.id.list_item_city};
            // Flags 0 registers no content observer, so the list does not refresh itself when the
            // table changes; like any CursorAdapter, it needs an _id column in the cursor.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(getBaseContext(), R.layout.list_directory, cursor, listColumns(), to, 0);
            listView = (ListView) findViewById(R.id.list_directory);
            listView.setFastScrollEnabled(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    openItem((Cursor) adapterView.getItemAtPosition(position), id);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(getApplicationContext(), Settings.class));
                break;
            case R.id.menu_about:
                startActivity(new Intent(getApplicationContext(), About.class));
                break;
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
