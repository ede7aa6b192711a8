/*
 * Shows one directory record, chosen by the numeric last path segment of the launching intent's
 * data URI, and lets the user dial or text its numbers, mark it as a favorite and open it for
 * editing. onCreate reads dialing settings from the "UserSetting" preferences, wires the views and
 * click handlers, registers a call-state listener and starts SathoLoadTask. That task queries the
 * content provider on a background thread and hands the cursor to bindCursor on the UI thread.
 * bindCursor builds display phone numbers from ISD and STD prefix maps kept in preferences, fills
 * the views, logs the view to both analytics services and attaches the star and edit listeners.
 * Those listeners read fields that bindCursor sets, so they exist only after a non-empty load.
 */
package com.nordelin.halosatho;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordelin.halosatho.utilities.AnalyticsApplication;

/**
 * One onClick in this class serves all eight phone and SMS views registered in onCreate; the star
 * and edit buttons get their own listeners later in bindCursor.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * View references looked up once in onCreate; bindCursor writes record data into them and
     * onClick reads the phone views' current text back out.
     */
    private TextView officePhoneView;
    private TextView mobilePhoneView;
    private TextView stateView;
    public TextView landlineView;
    public TextView cityView;
    private TextView addressView;
    private TextView countryView;
    private TextView professionView;
    public TextView nameView;
    private TextView soungView;
    private TextView emailView;
    private TextView bloodView;
    private TextView birthdayView;
    /**
     * Record id parsed from the intent URI; sathoUri is built from it.
     */
    private int sathoId;
    ImageButton starButton;
    Toolbar toolbar;
    /**
     * The record's _id column as text, set in bindCursor; the favorite toggle and the edit screen
     * use it.
     */
    public String recordId;
    /**
     * The three phone numbers as bindCursor composed them, with any prefixes added, or the text
     * "Not Available." when the column holds the string "null"; the edit listener reads them back.
     */
    public String mobileNumber;
    public String officeNumber;
    public String landlineNumber;
    ImageButton editButton;
    public Uri sathoUri;
    String firstName;
    String lastName;
    String address;
    String city;
    String state;
    String country;
    String soung;
    String favoriteKey;
    String profession;
    String email;
    String blood;
    String birthday;
    /**
     * Dialing settings read from preferences; bindCursor compares them with "YES" and "NO", and an
     * unset key reads as "".
     */
    public String stdCode;
    public String isdCode;
    public String trunkZero;
    /**
     * Country name of the user; bindCursor compares it with each record's country to decide
     * between the domestic and abroad number forms.
     */
    public String userLocation;
    private Tracker analyticsTracker;
    /**
     * Kept in a field because onDestroy must pass the same instance to unregister it.
     */
    private CallEndListener callEndListener;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        analyticsTracker = ((AnalyticsApplication) getApplication()).getTracker();
        SharedPreferences userDetail = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Missing keys default to "", which bindCursor handles like "NO" in most of its checks.
        stdCode = userDetail.getString("STD", "");
        isdCode = userDetail.getString("ISD", "");
        trunkZero = userDetail.getString("ZERO", "");
        userLocation = userDetail.getString("userLocation", "");

        // Integer.parseInt throws NumberFormatException if the last segment is not a number, and a
        // launching intent without data fails with a NullPointerException here.
        sathoId = Integer.parseInt(getIntent().getData().getLastPathSegment());

        // Appends the id to the provider's base URI, for example id 42 gives CONTENT_URI followed
        // by "/42"; the load task queries this URI.
        sathoUri = ContentUris.withAppendedId(SathoProvider.CONTENT_URI,
                sathoId);
        nameView = (TextView) findViewById(R.id.activity_detail_name);
        addressView = (TextView) findViewById(R.id.activity_detail_address);
        landlineView = (TextView) findViewById(R.id.activity_detail_landline);
        cityView = (TextView) findViewById(R.id.activity_detail_city);
        officePhoneView = (TextView) findViewById(R.id.activity_detail_office_phone);
        mobilePhoneView = (TextView) findViewById(R.id.activity_detail_mobile_phone);
        stateView = (TextView) findViewById(R.id.activity_detail_state);
        countryView = (TextView) findViewById(R.id.activity_detail_country);
        professionView = (TextView) findViewById(R.id.activity_detail_profession);
        soungView = (TextView) findViewById(R.id.activity_detail_soung);
        emailView = (TextView) findViewById(R.id.activity_detail_email);
        bloodView = (TextView) findViewById(R.id.activity_detail_blood);
        birthdayView = (TextView) findViewById(R.id.activity_detail_birthday);

        // Each number is registered twice, on its call button and on the number text, so tapping
        // either one opens the dialer.
        findViewById(R.id.activity_detail_call_office_button).setOnClickListener(this);
        findViewById(R.id.activity_detail_office_phone).setOnClickListener(this);
        findViewById(R.id.activity_detail_call_mobile_button).setOnClickListener(this);
        findViewById(R.id.activity_detail_mobile_phone).setOnClickListener(this);
        findViewById(R.id.activity_detail_call_landline_button).setOnClickListener(this);
        findViewById(R.id.activity_detail_landline).setOnClickListener(this);
        findViewById(R.id.activity_detail_send_sms_button).setOnClickListener(this);
        findViewById(R.id.activity_detail_send_sms_button_off).setOnClickListener(this);

        callEndListener = new CallEndListener();
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From here until onDestroy, call-state changes reach CallEndListener while the activity
        // exists.
        telephonyManager.listen(callEndListener, PhoneStateListener.LISTEN_CALL_STATE);

        SathoLoadTask load = new SathoLoadTask();
        // An empty String[] is passed on purpose: doInBackground casts its varargs array to
        // String[], and that cast only succeeds because the runtime type is String[].
        load.execute(new String[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The detail screen reuses the main menu but hides these two items.
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search view gets this activity's searchable configuration, so queries typed here go
        // to whichever activity the manifest names for it.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return  super.onCreateOptionsMenu(menu);
    }
    /**
     * Event Handling for Indivitual menu item selected
     * Identify single menu item by it's id
     * */

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home and Settings break out to the superclass call, which returns false for unknown ids,
        // while About returns true directly; each case starts a new activity instance.
        switch (item.getItemId())
        {
            case R.id.menu_home:
                Intent home = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(home);
                break;
            case R.id.menu_settings:
                Intent settings = new Intent(getApplicationContext(), Settings.class);
                startActivity(settings);
                break;

            case R.id.menu_about:
                Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        // Each case sends the text currently shown in the view, so the dialer or messaging app
        // receives exactly what bindCursor displayed, including any "0-" or code prefix.
        switch (view.getId())
        {
            case R.id.activity_detail_call_office_button:
            case R.id.activity_detail_office_phone:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + officePhoneView.getText().toString()));
                startActivity(call);
                break;

            case R.id.activity_detail_call_landline_button:
            case R.id.activity_detail_landline:
                Intent callLandline = new Intent(Intent.ACTION_DIAL);
                callLandline.setData(Uri.parse("tel:" + landlineView.getText().toString()));
                startActivity(callLandline);
                break;

            case R.id.activity_detail_call_mobile_button:
            case R.id.activity_detail_mobile_phone:
                Intent callMobile = new Intent(Intent.ACTION_DIAL);
                callMobile.setData(Uri.parse("tel:" + mobilePhoneView.getText().toString()));
                startActivity(callMobile);
                break;

            case R.id.activity_detail_send_sms_button:
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the mobile
                // number; the next case does the same for the office number.
                Intent sms = new Intent(Intent.ACTION_SENDTO);
                sms.setData(Uri.parse("smsto:" + mobilePhoneView.getText().toString()));
                startActivity(sms);
                break;

            case R.id.activity_detail_send_sms_button_off:
                Intent smsOffice = new Intent(Intent.ACTION_SENDTO);
                smsOffice.setData(Uri.parse("smsto:" + officePhoneView.getText().toString()));
                startActivity(smsOffice);
                break;
        } // end switch
    } // end method onClick

    // Relaunches the app once a call made from this screen has ended
    private class CallEndListener extends PhoneStateListener {
        /**
         * Set once a call goes off-hook, so the relaunch happens only when an idle state follows
         * an active call and not on an idle report with no call before it.
         */
        private boolean offhookSeen = false;

        @Override
        public void onCallStateChanged(int state, String ignored) {
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                offhookSeen = true;
            }
            if (state == TelephonyManager.CALL_STATE_IDLE && offhookSeen) {
                PackageManager packageManager = getBaseContext().getPackageManager();
                // Builds the app's own launcher intent; FLAG_ACTIVITY_CLEAR_TOP brings an existing
                // instance of that activity forward and closes the activities above it instead of
                // stacking a new one.
                Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Cleared so that later idle reports do nothing until another call goes off-hook.
                offhookSeen = false;
            }
        }
    }

    /**
     * LISTEN_NONE with the instance registered in onCreate stops the call-state callbacks; without
     * it the listener could keep starting activities after this screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callEndListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Sends an Answers custom event that pairs the stored user name with the record name; it reads
     * nameView, so it only carries the name once bindCursor has set it, and bindCursor calls it
     * after doing so.
     */
    public void logUserDetail() {
        SharedPreferences userDetail = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        Answers.getInstance().logCustom(new CustomEvent("UserDetail")
                .putCustomAttribute("User: ", userDetail.getString("userName", ""))
                .putCustomAttribute("Satho:", nameView.getText().toString()));

    }

    // ASYNC_TASK - Load Satho Details
    private class SathoLoadTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs on a worker thread; the cast depends on execute having been given a String[].
            return queryDetail((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, which is why bindCursor may touch views directly.
            bindCursor((Cursor) result);
        }

        protected Cursor queryDetail(String... args)
        {
            // full_name is built in SQL by joining first and last name with a space; in SQLite a
            // NULL on either side makes the whole concatenation NULL.
            String[] projection = {
                    "_id",
                    "first_name",
                    "last_name",
                    "first_name || ' ' || last_name AS full_name",
                    "favorite",
                    "landline",
                    "email",
                    "address",
                    "city",
                    "soung",
                    "favorite_key",
                    "profession",
                    "office_phone",
                    "mobile_phone",
                    "state",
                    "country",
                    "blood",
                    "birthday"
            };

            // sathoUri is the only thing that identifies the record: the selection, its arguments
            // and the sort order are all null.
            return getContentResolver().query(
                    sathoUri,
                    projection,
                    null,
                    null,
                    null);
        }

        /**
         * Does nothing when the query returned no cursor or no rows, so the views keep their
         * layout text; otherwise it reads only the first row.
         */
        protected void bindCursor(Cursor cursor) {
            final SharedPreferences userDetail = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
            // ISDCodes is keyed by country name and STDCodes by city name, and each holds the
            // prefix text to put before a number; a name with no entry gives "".
            final SharedPreferences isdPref = getSharedPreferences("ISDCodes", Context.MODE_PRIVATE);
            final SharedPreferences stdPref = getSharedPreferences("STDCodes", Context.MODE_PRIVATE);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                recordId = cursor.getString(cursor.getColumnIndex("_id"));
                starButton = (ImageButton) findViewById(R.id.fabStar);

                // A stored "1" means favorite and shows the filled star; any other value shows the
                // outline star.
                if (cursor.getString(cursor.getColumnIndex("favorite")).equals("1")) {
                    starButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_black));
                }
                else {
                    starButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_white));
                }
                starButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DirectoryDatabase dbManager = new DirectoryDatabase(getApplicationContext());
                        // toggleFavorite's return value is taken as the new state, with "1"
                        // meaning the record is now a favorite, and the icon and toast follow it.
                        if (dbManager.toggleFavorite(recordId).equals("1")) {
                            Toast.makeText(DetailActivity.this, "Added to your favorite list.", Toast.LENGTH_SHORT).show();
                            starButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_black));
                        } else {
                            Toast.makeText(DetailActivity.this, "Removed from your favorite list.", Toast.LENGTH_SHORT).show();
                            starButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_white));
                        }
                    }
                });

                // The country's ISD prefix is fetched only when the ISD setting is "YES";
                // otherwise isd stays "" and adds nothing where it is concatenated below.
                String isd = "";
                if(isdCode.equals("YES")){
                    isd = isdPref.getString(cursor.getString(cursor.getColumnIndex("country")),"");
                }
                if(stdCode.equals("YES")){
                    stdPref.getString(cursor.getString(cursor.getColumnIndex("city")),"");
                }

                //  Collecting Mobile numbers
                if(!cursor.getString(cursor.getColumnIndex("mobile_phone")).equals("null")){
                    // The first match wins: an Indian record with the trunk setting gets "0-" plus
                    // the number, even when ISD is on; a record from another country with ISD on
                    // gets the ISD prefix; anything else stays as stored.
                    if(cursor.getString(cursor.getColumnIndex("country")).equals("India") && trunkZero.equals("YES") ){
                        mobileNumber = "0-"+cursor.getString(cursor.getColumnIndex("mobile_phone"));
                    } else if ( !cursor.getString(cursor.getColumnIndex("country")).equals(userLocation) && isdCode.equals("YES")){
                        mobileNumber = isd+cursor.getString(cursor.getColumnIndex("mobile_phone"));
                    } else {
                        mobileNumber = cursor.getString(cursor.getColumnIndex("mobile_phone"));
                    }
                } else {
                    mobileNumber = "Not Available.";
                }

                //  Collecting Office number
                if(!cursor.getString(cursor.getColumnIndex("office_phone")).equals("null")){
                    // Numbers shorter than 10 characters get area prefixes. For example, a stored
                    // "2345678" for a record abroad, with ISD entry "00" and STD entry "11",
                    // becomes "00112345678". A domestic record with the same STD entry gives
                    // "112345678".
                    if(cursor.getString(cursor.getColumnIndex("office_phone")).length() < 10 && !cursor.getString(cursor.getColumnIndex("country")).equals(userLocation) ){
                        officeNumber = isdPref.getString(cursor.getString(cursor.getColumnIndex("country")),"")+stdPref.getString(cursor.getString(cursor.getColumnIndex("city")),"")+cursor.getString(cursor.getColumnIndex("office_phone"));
                    }
                    if(cursor.getString(cursor.getColumnIndex("office_phone")).length() < 10 && cursor.getString(cursor.getColumnIndex("country")).equals(userLocation)){
                        officeNumber = stdPref.getString(cursor.getString(cursor.getColumnIndex("city")),"")+cursor.getString(cursor.getColumnIndex("office_phone"));

                    }
                    // These checks are separate ifs, so a later match overwrites an earlier one,
                    // and the India trunk rule at the end wins over every ISD form. If the ISD
                    // setting holds some value other than YES, NO or "" and no later rule matches,
                    // officeNumber is left as it was, which is null on a first load.
                    if(cursor.getString(cursor.getColumnIndex("office_phone")).length() >= 10) {
                        if ((!cursor.getString(cursor.getColumnIndex("country")).equals(userLocation)) && isdCode.equals("YES")) {
                            officeNumber = isd + cursor.getString(cursor.getColumnIndex("office_phone"));
                        }
                        if ((!cursor.getString(cursor.getColumnIndex("country")).equals(userLocation)) && (isdCode.equals("NO") || isdCode.equals(""))) {
                            officeNumber = cursor.getString(cursor.getColumnIndex("office_phone"));
                        }
                        if ((cursor.getString(cursor.getColumnIndex("country")).equals(userLocation)) && (isdCode.equals("NO")) || isdCode.equals("")) {
                            officeNumber = cursor.getString(cursor.getColumnIndex("office_phone"));
                        }
                        if (cursor.getString(cursor.getColumnIndex("country")).equals(userLocation) && isdCode.equals("YES")) {
                            officeNumber = isd + cursor.getString(cursor.getColumnIndex("office_phone"));
                        }
                        if (cursor.getString(cursor.getColumnIndex("country")).equals("India") && trunkZero.equals("YES")){
                            officeNumber = "0-"+cursor.getString(cursor.getColumnIndex("office_phone"));
                        }
                    }

                } else {
                    officeNumber = "Not Available.";
                }

                // Collecting LandLine number
                if (!cursor.getString(cursor.getColumnIndex("landline")).equals("null")) {
                    // Later checks overwrite this one. When the user is in India, the India rules
                    // replace the abroad form even for a foreign record. A record in the user's own
                    // country gets the city's STD code only.
                    if (!(cursor.getString(cursor.getColumnIndex("country")).equals(userLocation))) {
                        // Unlike the mobile number, this ISD prefix is looked up from the country
                        // even when the ISD setting is not "YES".
                        landlineNumber = isdPref.getString(cursor.getString(cursor.getColumnIndex("country")), "") + stdPref.getString(cursor.getString(cursor.getColumnIndex("city")), "") + cursor.getString(cursor.getColumnIndex("landline"));
                    } else {
                        landlineNumber = stdPref.getString(cursor.getString(cursor.getColumnIndex("city")), "") + cursor.getString(cursor.getColumnIndex("landline"));
                    }
                    // For example, a user in India with the trunk setting on, STD entry "33" and
                    // landline "2345678" gets "0-332345678".
                    if (userLocation.equals("India") && trunkZero.equals("YES")) {
                        landlineNumber = "0-" + stdPref.getString(cursor.getString(cursor.getColumnIndex("city")), "") + cursor.getString(cursor.getColumnIndex("landline"));
                    }
                    if (userLocation.equals("India") && (trunkZero.equals("NO") || trunkZero.equals(""))) {
                        landlineNumber = stdPref.getString(cursor.getString(cursor.getColumnIndex("city")), "") + cursor.getString(cursor.getColumnIndex("landline"));
                    }

                } else {
                    landlineNumber = "Not Available.";
                }

                nameView.setText(cursor.getString(cursor.getColumnIndex("full_name")));

                // The data marks a missing value either with the text "null" or with an empty
                // string, so both are checked here and for the other optional fields below.
                if (cursor.getString(cursor.getColumnIndex("address")).equals("null") || cursor.getString(cursor.getColumnIndex("address")).equals("")) {
                    addressView.setText("Current Adress: Not Available.");
                } else {
                    addressView.setText(cursor.getString(cursor.getColumnIndex("address")));
                }

                cityView.setText(cursor.getString(cursor.getColumnIndex("city")));

                // The state is shown only when it is present and differs from the city, and the
                // country only when it differs from the city; otherwise the view keeps its layout
                // text.
                if (!cursor.getString(cursor.getColumnIndex("state")).equals("null") && !cursor.getString(cursor.getColumnIndex("state")).equals(cursor.getString(cursor.getColumnIndex("city")))) {
                    stateView.setText(cursor.getString(cursor.getColumnIndex("state")));
                }
                if (!cursor.getString(cursor.getColumnIndex("country")).equals("null") && !cursor.getString(cursor.getColumnIndex("city")).equals(cursor.getString(cursor.getColumnIndex("country")))) {
                    countryView.setText(cursor.getString(cursor.getColumnIndex("country")));
                }

                // With userStatus "NO" the three phone views show "Private", but the composed
                // numbers stay in their fields and still go to the edit screen.
                if(userDetail.getString("userStatus", "").equals("NO")){
                    mobilePhoneView.setText("Private");
                    officePhoneView.setText("Private");
                    landlineView.setText("Private");

                } else {
                    mobilePhoneView.setText(mobileNumber);
                    officePhoneView.setText(officeNumber);
                    landlineView.setText(landlineNumber);
                }

                if (cursor.getString(cursor.getColumnIndex("email")).equals("null") || cursor.getString(cursor.getColumnIndex("email")).equals("")) {
                    emailView.setText("Email: Not Available.");
                } else {
                    emailView.setText("Email: " + cursor.getString(cursor.getColumnIndex("email")));
                }
                if (cursor.getString(cursor.getColumnIndex("soung")).equals("null") || cursor.getString(cursor.getColumnIndex("soung")).equals("")) {
                    soungView.setText("Soung: Not Available.");
                } else {
                    soungView.setText("Soung: " + cursor.getString(cursor.getColumnIndex("soung")));
                }
                if (cursor.getString(cursor.getColumnIndex("profession")).equals("null") || cursor.getString(cursor.getColumnIndex("profession")).equals("")) {
                    professionView.setText("Profession: Not Available.");
                } else {
                    professionView.setText("Profession: " + cursor.getString(cursor.getColumnIndex("profession")));
                }
                if (cursor.getString(cursor.getColumnIndex("blood")).equals("null") || cursor.getString(cursor.getColumnIndex("blood")).equals("")) {
                    bloodView.setText("Blood Type: Not Available.");
                } else {
                    bloodView.setText("Blood Type: " + cursor.getString(cursor.getColumnIndex("blood")));
                }
                if (cursor.getString(cursor.getColumnIndex("birthday")).equals("null") || cursor.getString(cursor.getColumnIndex("birthday")).equals("")) {
                    birthdayView.setText("Birthday: Not Available.");
                } else {
                    // Values of 11 or more characters show only characters 0 to 5; shorter values
                    // count as unavailable.
                    if (cursor.getString(cursor.getColumnIndex("birthday")).length() >= 11) {
                        birthdayView.setText("Birthday: " + cursor.getString(cursor.getColumnIndex("birthday")).substring(0, 6));
                    } else {
                        birthdayView.setText("Birthday: Not Available.");
                    }
                }

                // Raw column values, kept for the edit listener; unlike the views, they are not
                // changed for "null" or empty text.
                firstName = cursor.getString(cursor.getColumnIndex("first_name"));
                lastName = cursor.getString(cursor.getColumnIndex("last_name"));
                address = cursor.getString(cursor.getColumnIndex("address"));
                city = cursor.getString(cursor.getColumnIndex("city"));
                state = cursor.getString(cursor.getColumnIndex("state"));
                country = cursor.getString(cursor.getColumnIndex("country"));
                soung = cursor.getString(cursor.getColumnIndex("soung"));
                favoriteKey = cursor.getString(cursor.getColumnIndex("favorite_key"));
                profession = cursor.getString(cursor.getColumnIndex("profession"));
                email = cursor.getString(cursor.getColumnIndex("email"));
                blood = cursor.getString(cursor.getColumnIndex("blood"));
                birthday = cursor.getString(cursor.getColumnIndex("birthday"));

                //Tracker Event
                analyticsTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Satho: " + nameView.getText().toString())
                        .setAction("User: " + userDetail.getString("userName", ""))
                        .build());

                logUserDetail();
                editButton = (ImageButton) findViewById(R.id.fabEdit);
                // The edit button is hidden when no user phone is stored; otherwise it opens
                // EditSatho with the current record.
                if (userDetail.getString("userPhone", "").equals("") || userDetail.getString("userPhone", "").equals("null")) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent editPage = new Intent(getApplicationContext(), EditSatho.class);
                            editPage.putExtra("ID", recordId);
                            editPage.putExtra("firstname", firstName);
                            editPage.putExtra("lastname", lastName);
                            editPage.putExtra("soung", soung);
                            editPage.putExtra("favoriteKey", favoriteKey);
                            editPage.putExtra("profession", profession);
                            editPage.putExtra("email", email);
                            editPage.putExtra("address", address);

                            // The phone extras carry the composed numbers with their prefixes, not
                            // the raw column values, and the "Not Available." placeholder is sent
                            // as "".
                            if(mobileNumber == null || mobileNumber.equals("Not Available.")){
                                editPage.putExtra("mobile","");
                            } else {
                                editPage.putExtra("mobile", mobileNumber);
                            }
                            if(officeNumber == null || officeNumber.equals("Not Available.")){
                                editPage.putExtra("office","");
                            } else {
                                editPage.putExtra("office",officeNumber);
                            }
                            if(landlineNumber == null || landlineNumber.equals("Not Available.")){
                                editPage.putExtra("landline","");
                            } else {
                                editPage.putExtra("landline",landlineNumber);
                            }
                            // A null blood or birthday value is sent as "", and any other value is
                            // passed on as read from the cursor.
                            if(blood == null || blood.equals("Not Available.")){
                                editPage.putExtra("blood","");
                            } else {
                                editPage.putExtra("blood",blood);
                            }
                            if(birthday == null || birthday.equals("Not Available.")){
                                editPage.putExtra("birthday","");
                            } else {
                                editPage.putExtra("birthday",birthday);
                            }
                            editPage.putExtra("city", city);
                            editPage.putExtra("state", state);
                            editPage.putExtra("country", country);
                            startActivity(editPage);
                        }
                    });

                }
                // Closed only after every column has been copied into fields, since the edit
                // listener reads those fields and never the cursor.
                cursor.close();
            }
        }
    }
}
