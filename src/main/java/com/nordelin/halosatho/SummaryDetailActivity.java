/*
 * Reuses SummaryActivity's loading and menus but lists the members that match the tapped group,
 * and opens a tapped member by its row id.
 */
package com.nordelin.halosatho;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Lists the members whose "Summary" column holds the "NAME" extra; "BIRTHDAY" with "dd-MMM" lists
 * that day's birthdays. A tap opens the member.
 */
public class SummaryDetailActivity extends SummaryActivity {

    @Override
    protected Cursor queryList(DirectoryDatabase database) {
        return database.queryNamesByField(summary, getIntent().getStringExtra("NAME"));
    }

    @Override
    protected String[] listColumns() {
        return new String[]{"FULL_NAME", "city"};
    }

    @Override
    protected void openItem(Cursor cursor, long id) {
        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
        // Builds halosatho/<id>, which SathoProvider matches as a single row by _id.
        intent.setData(Uri.withAppendedPath(SathoProvider.CONTENT_URI, "" + id));
        startActivity(intent);
    }
}
