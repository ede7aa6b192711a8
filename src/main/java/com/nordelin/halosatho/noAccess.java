/*
 * Shows an access-denied screen, reading the UserSetting preferences for the user's phone number
 * and status. onCreate sends a NoAccess analytics event that carries userStatus, fills the text
 * views with fixed status and instruction text, and wires two buttons: one opens a mail chooser
 * and the other opens AddSatho. The back key is ignored, so the options menu's home, help,
 * settings and about entries are the ways off this screen.
 */
package com.nordelin.halosatho;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordelin.halosatho.utilities.AnalyticsApplication;

public class noAccess extends AppCompatActivity {

    ImageButton fabSathoButton;     //fab image button to add new satho
    ImageButton fabMailButton;      //fab image button to send mail

    /**
     * Taken from AnalyticsApplication in onCreate. The cast there needs the app's Application
     * object to be an AnalyticsApplication.
     */
    private Tracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_access);

        //declare analytics
        AnalyticsApplication analytics = (AnalyticsApplication) getApplication();
        // The tracker must be set before the event is sent further down.
        analyticsTracker = analytics.getTracker();

        //set custom made toolbar as the action bar
        Toolbar mainToolbar = (Toolbar) findViewById(R.id.tool_bar);

        //display actual title in toolbar
        mainToolbar.setTitle("ACCESS DENIED");
        setSupportActionBar(mainToolbar);

        //find fab icons on the layout
        fabMailButton = (ImageButton) findViewById(R.id.fabMail);
        fabSathoButton = (ImageButton) findViewById(R.id.fabSatho);

        //read user settings
        SharedPreferences userSetting = getSharedPreferences("UserSetting", MODE_PRIVATE);

        //init components
        TextView noAccessText = (TextView) findViewById(R.id.NoAccess);
        TextView detailsText = (TextView) findViewById(R.id.Details);
        TextView emailText = (TextView) findViewById(R.id.Email);
        TextView yourNumberText = (TextView) findViewById(R.id.YourNumber);

        //send event to analytics
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("NoAccess")
                .setAction("UserStatus: " + userSetting.getString("userStatus", ""))
                .build());

        //code to display user number
        if(!userSetting.getString("userPhone", "").equals("")) {
            // The number line is filled only when userPhone is non-empty; otherwise the view keeps
            // its layout text.
            yourNumberText.setText("Your Number: " + userSetting.getString("userPhone", ""));
        }

        //populate no access text
        noAccessText.setText(Html.fromHtml("<b>Activation Status</b>" + "<br>"
                + "1. One time password verification: <b>Complete</b>" + "<br>" +
                "2. # Verification in HaloSatho: <b>" + "<font color='red'>Failed</font>" + "</b>" + "<br>"
                + "<br>"
                + "<b>Status</b>: Access denied due to privacy concerns."));

        //populate details text
        detailsText.setText("\nYour number must be part of the Halo-Satho directory to gain access, " +
                "please send us your details by clicking on the 'PLUS' icon. Once received, your details will then be verified by XYZ " +
                "and then included in Halo-Satho in the next app update.");

        //populate email text
        emailText.setText("\n\nPlease email us for any other concerns.");

        //touch functionality for Email
        fabMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail. The
                // subject line is filled in ahead of time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Halo-Satho Feedback");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        //touch functionality for adding new sathos
        fabSathoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button opens AddSatho on top of this screen.
                Intent intent = new Intent(getApplicationContext(), AddSatho.class);
                startActivity(intent);
            }
        });
    }

    //back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
        // Returning without calling super drops the back press, so the user stays here.
        return;
    }

    //methods that affect the Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Search and menu_raukcha are hidden on this screen. The items left visible are handled in
        // onOptionsItemSelected.
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    //handling actions for Options Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A handled item starts its screen and then returns the superclass result; an unknown id
        // returns false so the event can be handled elsewhere.
        switch (item.getItemId()) {

            case R.id.menu_home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                break;

            case R.id.menu_help:
                startActivity(new Intent(getApplicationContext(), Help.class));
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
