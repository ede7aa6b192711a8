/*
 * Shows a fixed, HTML-formatted list of place names and phone numbers in three headed groups. It
 * reuses the about layout, hiding that layout's image, default text and privacy text and filling
 * its satellite TextView. The options menu hides search and two other items and offers navigation
 * to home, settings and about.
 */
package com.nordelin.halosatho;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Html.fromHtml(String) without flags is deprecated on newer API levels, and the warning is
 * suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class SatelliteNumbers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The about layout is reused, so its other views must be hidden below for only the list to
        // show.
        setContentView(R.layout.about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Satellite Numbers");
        setSupportActionBar(toolbar);

        ImageView mainDrawable = (ImageView) findViewById(R.id.drawable_main);
        mainDrawable.setVisibility(View.GONE);

        TextView aboutDefaultText = (TextView) findViewById(R.id.about_default_text);
        aboutDefaultText.setVisibility(View.GONE);

        TextView privacyPolicyText = (TextView) findViewById(R.id.privacyPolicy);
        privacyPolicyText.setVisibility(View.GONE);

        TextView satellite = (TextView) findViewById(R.id.satellite);
        // Html.fromHtml turns the big, b and br tags into styled text; each group starts with a
        // larger bold heading followed by bold name and number lines.
        satellite.setText(Html.fromHtml("<big><b>Rung Raju Satellite Numbers: </b></big>" +
                "<br>" +
                "<br>" +
                "<big><b>BANGBA</b></big><br>" +
                "<b>Chilasaung - 0899132-5079<br>" +
                "Gaala - 0899132-5095<br>" +
                "Himkhola - 0899132-5077<br>" +
                "Jaikot - 0899132-5146<br>" +
                "Jipti - 0899132-5004<br>" +
                "Pangla - 0899132-5003<br>" +
                "Pongong - 0899132-5050<br>" +
                "Punla Badka - 0899132-5145<br>" +
                "Roong - 0899132-5007<br>" +
                "Roungto - 0899132-5048<br>" +
                "Simkhola - 0899132-5078<br>" +
                "Sirdang - 0899132-5147<br>" +
                "Sirkha - 0899132-5119<br>" +
                "Tankul - 0899132-5019<br>" +
                "<br></b>" +
                "<big><b>BYANS</b></big><br>" +
                "<b>" +
                "Budi - 0899132-5014<br>" +
                "Chhangru - 00977194-63038<br>" +
                "Gyarbyang - 0899132-5017<br>" +
                "Gunji - 0899132-5045<br>" +
                "Kuti - 0899132-5020<br>" +
                "Nabi - 0899132-5382<br>" +
                "Napalchu - 0899132-5005</b><br>" +
                "<br>" +
                "<big><b>DARMA</b></big><br>" +
                "<b>" +
                "Baling - 0899132-5043<br>" +
                "Baun - 0899132-5051<br>" +
                "Bogling - 0899132-5211<br>" +
                "Chal - 0899132-5065<br>" +
                "Dar - 0899132-5049<br>" +
                "Dugtu - 0899132-5120<br>" +
                "Gwo - 0899132-5052<br>" +
                "Jumku - 0899132-5062<br>" +
                "Marcha - 0899132-5047<br>" +
                "Nagling - 0899132-5076<br>" +
                "Neung - 0899132-5068<br>" +
                "Sela - 0899132-5028<br>" +
                "Sobla - 0899132-5016<br>" +
                "Sipu - 0899132-5044<br>" +
                "Tidang - 0899132-5046<br>" +
                "Womjya - 0899132-5067<br>" +
                "</b>"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Search, raukcha and help have no use on this static page, so they are hidden.
        MenuItem search = menu.findItem(R.id.menu_search);
        search.setVisible(false);

        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);
        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);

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
                // Items not handled here return false and skip super, leaving them to other
                // handlers.
                return false;
        }
        // Handled items still reach the superclass implementation, and its return value becomes
        // the result.
        return super.onOptionsItemSelected(item);
    }
}
