/*
 * Shows the app's name, its installed version and a privacy note on a toolbar screen, and routes
 * the toolbar menu to the home, settings and about screens. Help reuses all of it through the
 * package-visible toolbar field and replaces only the texts.
 */
package com.nordelin.halosatho;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class About extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("About");
        setSupportActionBar(toolbar);

        // Stays empty when the package lookup fails, so the text then has nothing after "Version
        // ".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_default_text)).setText(getString(R.string.app_name) + "\nVersion " + version
                + "\n\nA directory of our community: find members, their numbers and birthdays.");
        ((TextView) findViewById(R.id.privacyPolicy)).setText("\nPrivacy: the directory is stored on this phone. "
                + "Only what you submit, your name and number, and your device's details are sent to the directory's server.");
        findViewById(R.id.satellite).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared main menu is inflated and the search, raukcha and help items are hidden; Help
        // inherits this, so its own item is hidden there too.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items return false without reaching super, while handled ones start their
        // screen and then let super give the result; choosing about here opens a new About on top.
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
