/*
 * Turns the About screen into a help page: About's onCreate runs first, then the title is
 * replaced, the image and privacy note are hidden and the about text is overwritten.
 */
package com.nordelin.halosatho;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * How to use the app, on the About screen's layout.
 */
public class Help extends About {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the changes below, since it sets the layout, the toolbar field and the
        // about text that they replace.
        super.onCreate(savedInstanceState);
        toolbar.setTitle("Help");
        findViewById(R.id.drawable_main).setVisibility(View.GONE);
        findViewById(R.id.privacyPolicy).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.about_default_text)).setText("How to use the app:\n\n"
                + "- FULL DIRECTORY lists every member; tap one to see the details.\n"
                + "- SURNAMES, SOUNG, Lann-Karra, CITIES, STATES, COUNTRIES and Blood Types group the members.\n"
                + "- Search from the toolbar by name.\n"
                + "- On a member's page, tap a number to call, the star to keep a favourite, the edit button to send an update.\n"
                + "- The + button sends a new member for approval.\n"
                + "- Settings add ISD, STD and trunk-zero codes to numbers and turn the birthday notification on.");
    }
}
