/*
 * Binds four checkboxes to string values in the UserSetting preferences: each box starts checked
 * only when its value is YES, and every toggle writes YES or NO back at once.
 */
package com.nordelin.halosatho;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The settings that DetailActivity and AlertReceiver read, each saved as "YES" or "NO".
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);

        bindSetting(R.id.settingIsd, "ISD");
        bindSetting(R.id.settingStd, "STD");
        bindSetting(R.id.settingZero, "ZERO");
        bindSetting(R.id.settingBday, "BDAY_NOTIFICATION");
    }

    /**
     * A key that was never written reads as the empty string, so its box starts unchecked.
     */
    private void bindSetting(int checkBoxId, final String setting) {
        final SharedPreferences pref = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
        // Set before the listener is attached, so loading the saved state writes nothing back.
        checkBox.setChecked(pref.getString(setting, "").equals("YES"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit writes synchronously, so any screen or receiver reading UserSetting right
                // afterwards sees the new value.
                pref.edit().putString(setting, isChecked ? "YES" : "NO").commit();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no settings case, so choosing settings on this screen returns false and opens
        // nothing.
        switch (item.getItemId()) {
            case R.id.menu_home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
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
