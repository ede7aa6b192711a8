/*
 * Builds the app's home screen: on each creation it reads the UserSetting preferences, derives a
 * ten-digit phone number from the SIM, decides whether the user is registered, and wires a set of
 * buttons that each log an analytics event and open a directory view. Registration state lives in
 * UserSetting strings such as userAccess, userHSVerified, userStatus and userName, which onCreate,
 * verifyAccess and the upload task read and write. verifyAccess and uploadDeviceInfo post to a
 * remote server on AsyncTask background threads, and verifyAccess writes the server's answer back
 * into the same preferences. Several checks in onCreate start other activities without ending this
 * one, so the rest of onCreate still runs after them.
 */
package com.nordelin.halosatho;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nordelin.halosatho.utilities.AlertReceiver;
import com.nordelin.halosatho.utilities.AnalyticsApplication;
import com.nordelin.halosatho.utilities.DeviceRegistration;
import com.nordelin.halosatho.utilities.DigitsVerification;
import com.nordelin.halosatho.utilities.RemotePoster;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Digits-only SIM number, cut to its last ten digits in onCreate; it stays empty when the SIM
     * reports no number, and only values of at least ten digits are looked up in the local
     * directory.
     */
    String phoneNumber = "";

    ImageButton addSathoButton;

    //Today's date for the birthday list
    final Date today = new Date();
    /**
     * Formats day and short month name in the default locale, e.g. 05-Mar, and is used with today
     * as the birthday key; today is captured when the activity object is constructed.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM");

    public TextView welcomeText;

    //Launch counter for device info uploads
    public static int launchCount = 5;

    //google analytics variables
    private Tracker tracker;

    //Firebase Analytics Tracker
    private FirebaseAnalytics firebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a hint to the runtime; nothing later in onCreate depends on it.
        System.gc(); //try to cleanup memory
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //Generate Reference to Google Analytics tracker
        tracker = ((AnalyticsApplication) getApplication()).getTracker();

        // get an instance of Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Collection is switched on explicitly before any event below is logged.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Values are in milliseconds: a session counts after 20000 ms (20 s) of activity and, per
        // the next line, times out after 500 ms in the background.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);


        //User settings
        final SharedPreferences pref = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        // One editor serves every write in onCreate; each block commits so that later
        // pref.getString calls in the same method see the new values.
        final SharedPreferences.Editor editor = pref.edit();

        //Blocked users see the no access page
        if (pref.getString("userStatus", "").equals("NO")) {
            // Starting noAccess does not finish this activity, so the rest of onCreate still runs.
            Intent intent = new Intent(getApplicationContext(), noAccess.class);
            startActivity(intent);
        }

        //Check user phone number
        TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // SIM state picks the path: with a SIM present the number and network country come from
        // the telephony service; without one the DigitsVerification screen opens instead.
        int simState = tMgr.getSimState();
        if (simState != TelephonyManager.SIM_STATE_ABSENT) {
            phoneNumber = tMgr.getLine1Number();

            String countryIso = tMgr.getNetworkCountryIso();
            // The readable country name of the current network is saved as userLocation for
            // analytics and upload; an empty country code gives an empty name.
            Locale loc = new Locale("", countryIso);
            editor.putString("userLocation", loc.getDisplayCountry());
            editor.commit();

            if (phoneNumber != null) { //keep digits only
                // Strips every non-digit, e.g. "+1 (555) 123-4567" becomes 15551234567; a null
                // number becomes an empty string so the length checks below never see null.
                phoneNumber = phoneNumber.replaceAll("[^\\d]", "");
            } else {
                phoneNumber = "";
            }
            if (phoneNumber.length() > 10) { // ignoring country code
                // Keeps the last ten digits, so 15551234567 (eleven digits) becomes 5551234567;
                // numbers of ten or fewer digits are kept whole.
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
            }
        } else {
            Intent i = new Intent(getApplicationContext(), DigitsVerification.class);
            startActivity(i);
        }

        //Send user info to google analytics
        if (!pref.getString("userName", "").equals("")) {
            // Analytics run only when a user name is stored, and every event is tagged with that
            // name.
            Answers.getInstance().logCustom(new CustomEvent("LogIn")
                    .putCustomAttribute("User: ", pref.getString("userName", "")));

            //Send Google Analytics
            tracker.setScreenName("User: " + pref.getString("userName", ""));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Each event uses the user name as category and one stored attribute as label; a
            // missing preference is sent as empty text after the prefix.
            tracker.send(new HitBuilders.EventBuilder().setCategory("User: " + pref.getString("userName", "")).setLabel("UserSDK: " + pref.getString("userSDK", "")).build());
            tracker.send(new HitBuilders.EventBuilder().setCategory("User: " + pref.getString("userName", "")).setLabel("UserDeviceId: " + pref.getString("userDeviceId", "")).build());
            tracker.send(new HitBuilders.EventBuilder().setCategory("User: " + pref.getString("userName", "")).setLabel("UserLocation: " + pref.getString("userLocation", "")).build());

            //Send Firebase Custom Events
            Bundle params = new Bundle();
            params.putString("User", pref.getString("userName", ""));
            firebaseAnalytics.logEvent("My_Custom_Event", params);

            firebaseAnalytics.setUserProperty("User", pref.getString("userName", ""));
            firebaseAnalytics.setUserProperty("UserLocation", pref.getString("userLocation", ""));

        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);


        addSathoButton = (ImageButton) findViewById(R.id.fabSatho);

        //check device id
        if (pref.getString("userDeviceId", "").equals("")) {
            // Runs only while no device id is stored, so once userDeviceId is saved later starts
            // skip it.
            DeviceRegistration.storeDeviceInfo(getApplicationContext());
        }

        //upload device info every 15th start
        launchCount = Integer.parseInt(pref.getString("launchCount", String.valueOf(launchCount)));
        // The counter is kept as a string and parsed back, so the static default 5 applies only
        // when nothing is stored; a stored value that is not a number makes parseInt throw.
        // Starting at 5, the upload fires when the count is 15, 30, 45 and so on, i.e. on the 11th
        // start and every 15th after that.
        if (launchCount % 15 == 0) {
            uploadDeviceInfo();
        }
        // Incremented after the test and saved, so the next start tests the next value.
        launchCount++;
        editor.putString("launchCount", String.valueOf(launchCount));
        editor.commit();

        final DirectoryDatabase db = new DirectoryDatabase(getApplicationContext());

        db.saveFavoriteTotal();

        //Register the user again if it is an Upgrade
        if (pref.getString("appUpgrade", "").equals("YES")) {
            // On an upgrade the user is looked up by the stored userPhone rather than the SIM
            // number; a match restores the name, the profile id and the verified flag without
            // contacting the server.
            Cursor person = db.verifyUserByPhone(pref.getString("userPhone", ""));
            if (person.getCount() > 0) {
                person.moveToFirst();
                editor.putString("userName", person.getString(person.getColumnIndex("FULL_NAME")));
                // userAccess takes the SIM-derived number here, which is empty when no SIM number
                // was read.
                editor.putString("userAccess", phoneNumber);
                editor.putString("userHSVerified", "YES");
                // Column 0 of the matched row is stored as the profile id that the profile button
                // later appends to the provider URI.
                editor.putString("userProfile", person.getString(0));
                editor.commit();
                AlertReceiver.scheduleDailyAlarm(getApplicationContext());
            } else {
                // No matching row: the verification screen opens and the server check starts.
                Intent i = new Intent(getApplicationContext(), DigitsVerification.class);
                startActivity(i);
                // verifyAccess only starts a background task and returns, so the userAccess read
                // that follows sees what is stored at that moment, before the server has replied.
                verifyAccess(pref.getString("userDeviceId", ""));
                if (!pref.getString("userAccess", "").equals("")) {
                    editor.putString("userHSVerified", "YES");
                    editor.commit();
                }
            }
            // The cursor is closed on both branches once its values are copied into preferences.
            person.close();
        }

        //check the registry by phone number
        if (pref.getString("userAccess", "").equals("")) {
            // Ten or more digits try the local directory first; the check below sends shorter
            // numbers straight to verification.
            if (phoneNumber.length() >= 10) {
                Cursor person = db.verifyUserByPhone(phoneNumber);
                if (person.getCount() > 0) {
                    person.moveToFirst();
                    editor.putString("userName", person.getString(person.getColumnIndex("FULL_NAME")));
                    editor.putString("userAccess", phoneNumber);
                    editor.putString("userHSVerified", "YES");
                    editor.putString("userProfile", person.getString(0));
                    editor.commit();
                    AlertReceiver.scheduleDailyAlarm(getApplicationContext());
                } else {
                    Intent i = new Intent(getApplicationContext(), DigitsVerification.class);
                    startActivity(i);
                    verifyAccess(pref.getString("userDeviceId", ""));
                    if (!pref.getString("userAccess", "").equals("")) {
                        editor.putString("userHSVerified", "YES");
                        editor.commit();
                        // Unlike the upgrade path, this branch also schedules the daily alarm when
                        // access is already present.
                        AlertReceiver.scheduleDailyAlarm(getApplicationContext());
                    }
                }
                person.close();
            }
            if (phoneNumber.length() < 10) {
                // Without a SIM the verification screen was already opened earlier, so it is not
                // opened a second time.
                if (simState != TelephonyManager.SIM_STATE_ABSENT) { // else opened above
                    Intent i = new Intent(getApplicationContext(), DigitsVerification.class);
                    startActivity(i);
                }
                verifyAccess(pref.getString("userDeviceId", ""));
                if (!pref.getString("userAccess", "").equals("")) {
                    editor.putString("userHSVerified", "YES");
                    editor.commit();
                }
            }
        }


        //Show People Button with Directory total
        Button buttonPeople = (Button) findViewById(R.id.butttonShowPeople);
        // Label in bold large text followed by the stored total in small text; an unset total
        // leaves only the label.
        buttonPeople.setText(Html.fromHtml("<b><big>  FULL DIRECTORY: </big></b><small>" + pref.getString("directoryTotal", "") + "</small>"));
        buttonPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("FullDirectory").build());

                Intent intent = new Intent(getApplicationContext(), DirectoryActivity.class);
                startActivity(intent);
            }
        });

        //Show New Additions
        Button buttonLatest = (Button) findViewById(R.id.butttonShowLatest);
        buttonLatest.setText(Html.fromHtml("<b><big>  New Additions: </big></b><small>" + pref.getString("latestAdditions", "") + "</small>"));
        buttonLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("New Additions").build());

                Intent intent = new Intent(getApplicationContext(), NewAdditions.class);
                startActivity(intent);
            }
        });

        //Show Names Button with last name summary 
        Button buttonNames = (Button) findViewById(R.id.butttonShowNames);
        buttonNames.setText(Html.fromHtml("<b><big>  SURNAMES: </big></b><small>" + pref.getString("lastNameTotal", "") + "</small>"));
        buttonNames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Surnames").build());


                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                // The Summary extra tells SummaryActivity which grouping to list; each summary
                // button below passes its own key.
                intent.putExtra("Summary", "last_name");
                startActivity(intent);
            }
        });

        //Show Soung Button with soung summary 
        Button buttonSoung = (Button) findViewById(R.id.butttonShowSoung);
        buttonSoung.setText(Html.fromHtml("<b><big>  SOUNG: </big></b><small>" + pref.getString("soungTotal", "") + "</small>"));
        buttonSoung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Soung").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "SOUNG");
                startActivity(intent);
            }
        });

        //Show Lann-Karra Button 
        Button buttonWork = (Button) findViewById(R.id.butttonShowWork);
        buttonWork.setText(Html.fromHtml("<b><big>  Lann-Karra: </big></b><small>" + pref.getString("lannTotal", "") + "</small>"));
        buttonWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Lann-Karra").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "Profession");
                startActivity(intent);
            }
        });

        //Show City Button with city summary 
        Button buttonCity = (Button) findViewById(R.id.butttonShowCities);
        buttonCity.setText(Html.fromHtml("<b><big>  CITIES: </big></b><small>" + pref.getString("cityTotal", "") + "</small>"));
        buttonCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Cities").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "City");
                startActivity(intent);
            }
        });

        //Show State Button with state summary 
        Button buttonState = (Button) findViewById(R.id.butttonShowStates);
        buttonState.setText(Html.fromHtml("<b><big>  STATES: </big></b><small>" + pref.getString("stateTotal", "") + "</small>"));
        buttonState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("States").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "State");
                startActivity(intent);
            }
        });

        //Show Countries Button with country summary 
        Button buttonCountries = (Button) findViewById(R.id.butttonShowCountries);
        buttonCountries.setText(Html.fromHtml("<b><big>  COUNTRIES: </big></b><small>" + pref.getString("countryTotal", "") + "</small>"));
        buttonCountries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event 
                tracker.send(new HitBuilders.EventBuilder().setCategory("Country").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "Country");
                startActivity(intent);
            }
        });

        //Show Favorite Button 
        Button buttonFavorite = (Button) findViewById(R.id.butttonShowFavorites);
        buttonFavorite.setText(Html.fromHtml("<b><big>  YOUR FAVORITES: </big></b><small>" + pref.getString("favTotal", "") + "</small>"));
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Favorites").build());

                Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                startActivity(intent);
            }
        });

        //profile Button 
        Button buttonProfile = (Button) findViewById(R.id.butttonShowProfile);
        if (pref.getString("userProfile", "").equals("")) {
            // The button is hidden until a profile id is stored, as the directory matches above
            // do.
            buttonProfile.setVisibility(View.GONE);
        }
        buttonProfile.setText(Html.fromHtml("<b><big>  YOUR PROFILE</big></b>"));
        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Profile").build());


                String uID = pref.getString("userProfile", "");
                // Appending the stored id to the provider URI makes DetailActivity open that one
                // record.
                Uri uri = Uri.withAppendedPath(SathoProvider.CONTENT_URI, "" + uID);

                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        //Show Birthdays Button
        Button buttonBirthdays = (Button) findViewById(R.id.butttonShowBirthdays);
        buttonBirthdays.setText(Html.fromHtml("<b><big>  Today's Birthdays</big></b>"));
        buttonBirthdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("Birthday").build());


                // Today's day-month string, e.g. 05-Mar, goes out as NAME together with the
                // BIRTHDAY summary type.
                String birthday = dateFormat.format(today);

                Intent intent = new Intent(getApplicationContext(), SummaryDetailActivity.class);
                intent.putExtra("NAME", birthday);
                intent.putExtra("Summary", "BIRTHDAY");
                startActivity(intent);
            }
        });

        //Show Blood Types Button 
        Button buttonBloodTypes = (Button) findViewById(R.id.butttonShowBloodTypes);
        buttonBloodTypes.setText(Html.fromHtml("<b><big>  Blood Types: </big></b><small>" + pref.getString("bloodTotal", "") + "</small>"));
        buttonBloodTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("BloodTypes").build());

                Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("Summary", "Blood");
                startActivity(intent);
            }
        });

        //Show Satellite Button
        Button buttonSatellite = (Button) findViewById(R.id.buttonShowSatellite);
        buttonSatellite.setText(Html.fromHtml("<b><big>  Satellite Numbers </big></b>"));
        buttonSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("SatelliteNumbers").build());

                Intent intent = new Intent(getApplicationContext(), SatelliteNumbers.class);
                startActivity(intent);
            }
        });

        welcomeText = (TextView) findViewById(R.id.Welcome);

        if (!pref.getString("userAccess", "").equals("")) {
            // The greeting appears only once userAccess is set and shows the stored name and
            // userPhone.
            welcomeText.setText("   " + pref.getString("userName", "") + ":" + pref.getString("userPhone", ""));
        }

        //add satho button
        addSathoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send Google Analytics Event
                tracker.send(new HitBuilders.EventBuilder().setCategory("AddSatho").build());

                Intent intent = new Intent(getApplicationContext(), AddSatho.class);
                startActivity(intent);
            }
        });

        //Check if the user has to see no access page
        if (pref.getString("userNumberVerified", "").equals("YES") && pref.getString("userHSVerified", "").equals("") && !pref.getString("userStatus", "").equals("GOOD")) {
            // Reached when the phone is verified but directory verification is not, and the status
            // is anything other than GOOD, including unset.
            Intent intent = new Intent(getApplicationContext(), noAccess.class);
            startActivity(intent);
        }
        if (pref.getString("userNumberVerified", "").equals("YES") && pref.getString("userHSVerified", "").equals("YES") && pref.getString("userStatus", "").equals("NO")) {
            // Reached when both verifications are set but the stored status is NO, as after a KILL
            // answer from verifyAccess.
            Intent intent = new Intent(getApplicationContext(), noAccess.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // The home item is hidden on this screen.
        menu.findItem(R.id.menu_home).setVisible(false);

        final SharedPreferences pref = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);

        // menu_raukcha is shown only when the stored userPhone exactly equals one of these five
        // fixed values; any other user, including one with no stored phone, does not see it.
        if (pref.getString("userPhone", "").equals("5550000001") || pref.getString("userPhone", "").equals("5550000002") || pref.getString("userPhone", "").equals("5550000003") || pref.getString("userPhone", "").equals("5550000004") || pref.getString("userPhone", "").equals("5550000005")) {
            menu.findItem(R.id.menu_raukcha).setVisible(true);
        } else {
            menu.findItem(R.id.menu_raukcha).setVisible(false);
        }

        // Retrieve the SearchView and plug it into SearchManager
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Binds the search box to this activity's searchable configuration so submitted queries go
        // through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; unknown items are not handled.
        int id = item.getItemId();

        // Handled items start their activity and then return the superclass result; unknown ids
        // return false at once.
        switch (id) {

            case R.id.menu_raukcha:
                Intent intentRaukcha = new Intent(getApplicationContext(), Raukcha.class);
                startActivity(intentRaukcha);
                break;

            case R.id.menu_help:
                Intent intent = new Intent(getApplicationContext(), Help.class);
                startActivity(intent);
                break;

            case R.id.menu_settings:
                //track analytics
                tracker.send(new HitBuilders.EventBuilder().setCategory("Settings").build());

                Intent intentSettings = new Intent(getApplicationContext(), Settings.class);
                startActivity(intentSettings);
                break;

            case R.id.menu_about:
                //track analytics
                tracker.send(new HitBuilders.EventBuilder().setCategory("About").build());

                Intent intentAbout = new Intent(getApplicationContext(), About.class);
                startActivity(intentAbout);
                break;

            default:
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void uploadDeviceInfo() {
        // Runs the post on a background thread; the server reply is not read and the task returns
        // null.
        class UploadDeviceInfoTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                SharedPreferences pref = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);

                HashMap<String, String> postData = new HashMap<String, String>();

                // Values are read from preferences when the task runs, so ones committed earlier
                // in onCreate, such as userLocation, are included.
                postData.put("userPhone", pref.getString("userPhone", ""));
                postData.put("userDeviceId", pref.getString("userDeviceId", ""));
                postData.put("appVersion", pref.getString("appVersion", ""));
                postData.put("userName", pref.getString("userName", ""));
                postData.put("userSDK", pref.getString("userSDK", ""));
                postData.put("userLocation", pref.getString("userLocation", ""));

                RemotePoster remotePoster = new RemotePoster();
                remotePoster.post("https://directory.example/unna.php", postData);

                return null;
            }
        }

        UploadDeviceInfoTask uploadDeviceInfoTask = new UploadDeviceInfoTask();
        uploadDeviceInfoTask.execute();

    }

    /**
     * Posts the stored device id to the server on a background thread and applies the returned
     * status to UserSetting, with a progress dialog shown meanwhile.
     */
    public void verifyAccess(final String accessCode) {
        final SharedPreferences pref = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        class VerifyAccessTask extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected String doInBackground(Void... params) {

                String access;

                RemotePoster remotePoster = new RemotePoster();

                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("userDeviceId", pref.getString("userDeviceId", ""));

                access = remotePoster.post("https://directory.example/innlamuni.php", postData);

                try {

                    JSONObject json = new JSONObject(access);
                    JSONArray userinfo = json.getJSONArray("result");

                    // Only the first entry of result is read; an empty array, a missing field or a
                    // non-JSON reply raises JSONException, which is caught and leaves preferences
                    // unchanged.
                    JSONObject user = userinfo.getJSONObject(0);

                    String userName = user.getString("userName");
                    String userPhone = user.getString("userPhone");
                    String userStatus = user.getString("userStatus");

                    // KILL clears access and stores status NO, which sends later starts to
                    // noAccess; any status other than KILL or GOOD changes nothing.
                    if (userStatus.equals("KILL")) {
                        editor.putString("userAccess", "");
                        editor.putString("userStatus", "NO");
                        editor.commit();
                        //Check if the user has to see no access page
                        Intent intent = new Intent(getApplicationContext(), noAccess.class);
                        startActivity(intent);
                    }

                    if (userStatus.equals("GOOD")) {
                        // GOOD stores the server's phone as userAccess along with its name and
                        // status, marks the user verified and schedules the daily alarm.
                        editor.putString("userAccess", userPhone);
                        editor.putString("userStatus", userStatus);
                        editor.putString("userName", userName);
                        editor.putString("userHSVerified", "YES");
                        editor.commit();
                        AlertReceiver.scheduleDailyAlarm(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the UI thread before the request starts and cannot be
                // cancelled by the user.
                loading = ProgressDialog.show(MainActivity.this, "Verifying access...", "Please wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed after the background work ends, whatever the result was.
                loading.dismiss();
            }
        }

        VerifyAccessTask verifyAccessTask = new VerifyAccessTask();
        verifyAccessTask.execute();
    }

    //Show a message when the tutorial finishes
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The toast appears only for an OK result with request code 1234; every other result
            // is ignored.
            if (requestCode == 1234) {
                Toast.makeText(this, "Tutorial finished", Toast.LENGTH_LONG).show();
            }
        }
    }


}
