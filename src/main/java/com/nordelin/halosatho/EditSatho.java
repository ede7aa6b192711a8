/*
 * Edit form for an existing directory entry. onCreate fills the fields from the launching intent's
 * extras, sets up a blood-type spinner and a birthday date picker, sends users with no stored
 * access to noAccess, and shows the delete button only for stored phone numbers on a fixed list.
 * The send and delete buttons call sendSatho with UPDATE or DELETE; it reads the fields, cleans
 * them with sanitize, checks the required ones and hands them to submitSatho. submitSatho runs an
 * AsyncTask that posts the values and the stored user name and phone to the server and keeps the
 * reply in serverResponse. On the exact success reply it updates the local DirectoryDatabase row
 * and opens DetailActivity.
 */
package com.nordelin.halosatho;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.nordelin.halosatho.utilities.RemotePoster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class EditSatho extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout soungLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout officeLayout;
    private TextInputLayout landlineLayout;
    private TextInputLayout professionLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout stateLayout;
    private TextInputLayout countryLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout birthdayLayout;

    /**
     * Format "dd-MMM-yyyy" with English month names, for example 05-Mar-1990. setBirthdayPicker
     * reads birthdays by fixed character positions of this format, so the two must stay in step.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerDialog birthdayPicker;
    private EditText birthdayField;
    /**
     * Set by the spinner listener. sendSatho overwrites it in place with its sanitized form before
     * submitting.
     */
    String bloodType;
    String birthday;
    /**
     * Written by doInBackground on the worker thread and read by showResult on the UI thread after
     * the task finishes.
     */
    String serverResponse = null;
    /**
     * Taken from the "ID" extra. It names the local row to update and builds the detail URI after
     * a successful submit.
     */
    String sathoId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addsatho);
        // The launching intent must carry every extra read below, because the code calls equals
        // and substring on them directly.
        Bundle extras = getIntent().getExtras();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Picks date when date field is clicked

        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);


        birthdayField = (EditText) findViewById(R.id.Birthday);
        // Not focusable, so tapping it opens no keyboard; the click goes to onClick, which shows
        // the date picker.
        birthdayField.setFocusable(false);
        birthdayField.setClickable(true);
        birthdayField.setOnClickListener(this);

        birthday = extras.getString("birthday");

        if (birthday != "") {
            setBirthdayPicker(birthday);
        }

        Spinner spinner = (Spinner) findViewById(R.id.Blood_Type);

        // Spinner Drop down elements
        String[] bloodTypes = {"", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter;
        // Index 0 is the empty entry and stands for no blood type; findSpinnerIndex also falls
        // back to it.
        dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, bloodTypes);

// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also fires for the setSelection call further down, so bloodType picks up the
                // preloaded value without any user action.
                bloodType = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SharedPreferences userSettings = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        // Without a stored userAccess value the user is sent to noAccess and the rest of the form
        // setup is skipped.
        if (userSettings.getString("userAccess", "").equals("")) {
            final Intent noAccessPage = new Intent(getApplicationContext(), noAccess.class);
            startActivity(noAccessPage);
        } else {


            firstNameLayout = (TextInputLayout) findViewById(R.id.floating_firstname);
            lastNameLayout = (TextInputLayout) findViewById(R.id.floating_lastname);
            soungLayout = (TextInputLayout) findViewById(R.id.floating_soung);
            mobileLayout = (TextInputLayout) findViewById(R.id.floating_mobile);
            officeLayout = (TextInputLayout) findViewById(R.id.floating_office);
            landlineLayout = (TextInputLayout) findViewById(R.id.floating_landline);
            professionLayout = (TextInputLayout) findViewById(R.id.floating_profession);
            addressLayout = (TextInputLayout) findViewById(R.id.floating_address);
            cityLayout = (TextInputLayout) findViewById(R.id.floating_city);
            stateLayout = (TextInputLayout) findViewById(R.id.floating_state);
            countryLayout = (TextInputLayout) findViewById(R.id.floating_country);
            emailLayout = (TextInputLayout) findViewById(R.id.floating_email);
            birthdayLayout = (TextInputLayout) findViewById(R.id.floating_birthday);

            EditText firstName = (EditText) findViewById(R.id.FirstName);
            EditText lastName = (EditText) findViewById(R.id.LastName);
            EditText soung = (EditText) findViewById(R.id.Soung);
            EditText mobile = (EditText) findViewById(R.id.Mobile);
            EditText office = (EditText) findViewById(R.id.Office);
            EditText landline = (EditText) findViewById(R.id.Landline);
            EditText profession = (EditText) findViewById(R.id.Profession);
            EditText email = (EditText) findViewById(R.id.Email);
            EditText address = (EditText) findViewById(R.id.Address);
            EditText city = (EditText) findViewById(R.id.City);
            EditText state = (EditText) findViewById(R.id.State);
            EditText country = (EditText) findViewById(R.id.Country);

            sathoId = extras.getString("ID");

            firstName.setText(extras.getString("firstname"));
            lastName.setText(extras.getString("lastname"));

            // Missing values arrive as the literal text "null" and are shown as an empty field.
            if(extras.getString("soung").equals("null")){
                soung.setText("");
            }else soung.setText(extras.getString("soung"));

            // Only the text after the last '-' is shown. For example "91-5551234" shows "5551234";
            // with no '-', lastIndexOf gives -1 and the whole string is kept.
            mobile.setText(extras.getString("mobile").substring(extras.getString("mobile").lastIndexOf('-')+1));
            office.setText(extras.getString("office").substring(extras.getString("office").lastIndexOf('-')+1));
            landline.setText(extras.getString("landline").substring(extras.getString("landline").lastIndexOf('-')+1));

            if(extras.getString("profession").equals("null")){
                profession.setText("");
            }else profession.setText(extras.getString("profession"));

            if(extras.getString("email").equals("null")){
                email.setText("");
            }else email.setText(extras.getString("email"));

            if(extras.getString("address").equals("null")){
                address.setText("");
            }else address.setText(extras.getString("address"));

            city.setText(extras.getString("city"));
            // State is shown only when it is neither empty nor the literal "null".
            if(!extras.getString("state").equals("")&&!extras.getString("state").equals("null")){
                state.setText(extras.getString("state"));
            }else state.setText("");
            country.setText(extras.getString("country"));

            // "null" selects the empty entry; otherwise the match ignores case, so "ab+" selects
            // index 5.
            if(extras.getString("blood").equals("null")){
                spinner.setSelection(0);
            }else spinner.setSelection(findSpinnerIndex(spinner,extras.getString("blood")));

            if(extras.getString("birthday").equals("null")){
                birthdayField.setText("");
            }else{
                birthdayField.setText(extras.getString("birthday"));
            }


            // Manage administrative controls


            if (userSettings.getString("userPhone", "").equals("5550000001")
                    || (userSettings.getString("userPhone", "").equals("5550000002"))
                    || (userSettings.getString("userPhone", "").equals("5550000003"))
                    || (userSettings.getString("userPhone", "").equals("5550000004"))
                    || (userSettings.getString("userPhone", "").equals("5550000005"))
                    || (userSettings.getString("userPhone", "").equals("5550000006"))
                    || (userSettings.getString("userPhone", "").equals("5550000007"))
                    || (userSettings.getString("userPhone", "").equals("5550000008"))
                    || (userSettings.getString("userPhone", "").equals("5550000009"))
                    || (userSettings.getString("userPhone", "").equals("5550000010"))
                    || (userSettings.getString("userPhone", "").equals("5550000011"))
                    || (userSettings.getString("userPhone", "").equals("5550000012"))
                    || (userSettings.getString("userPhone", "").equals("5550000013"))) {

                // Only phone numbers on this list get a working delete button, which submits the
                // entry with type DELETE; everyone else has the button removed.
                Button deleteSatho = (Button) findViewById(R.id.DeleteSatho);

                deleteSatho.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSatho("DELETE");
                    }
                });

            } else {
                Button deleteSatho = (Button) findViewById(R.id.DeleteSatho);
                deleteSatho.setVisibility(View.GONE);
            }


            Button sendSatho = (Button) findViewById(R.id.SendSatho);

            sendSatho.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits the edited entry with type UPDATE.
                    sendSatho("UPDATE");
                }
            });

            // Hide edit form management buttons
            Button rejectSatho = (Button) findViewById(R.id.RejectSatho);
            // The addsatho layout also holds reject, approve and pending buttons; this edit screen
            // hides all three.
            rejectSatho.setVisibility(View.GONE);

            Button approveSatho = (Button) findViewById(R.id.ApproveSatho);
            approveSatho.setVisibility(View.GONE);

            Button pendingSatho = (Button) findViewById(R.id.PendingSatho);
            pendingSatho.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        // birthdayField is the only view that uses this listener. birthdayPicker must already
        // exist, built by setBirthdayPicker in onCreate.
        if (view == birthdayField) {
            birthdayPicker.setTitle("Birthday");
            birthdayPicker.show();
        }
    }

    /**
     * Reads every field fresh from the views when a button is pressed. favoriteKey comes from the
     * intent extras, not from a field. Phones, blood type, birthday, soung, email, address and
     * profession go through sanitize, so an empty value becomes the text "null". Names, city,
     * state and country are sent as typed. First name, last name, city, state and country must be
     * non-empty, and at least one phone number must be given.
     */
    protected void sendSatho(String sathoType) {

        EditText firstNameField = (EditText) findViewById(R.id.FirstName);
        EditText lastNameField = (EditText) findViewById(R.id.LastName);
        EditText soungField = (EditText) findViewById(R.id.Soung);
        EditText keyField = (EditText) findViewById(R.id.FavoriteKey);
        EditText mobileField = (EditText) findViewById(R.id.Mobile);
        EditText officeField = (EditText) findViewById(R.id.Office);
        EditText landlineField = (EditText) findViewById(R.id.Landline);
        EditText professionField = (EditText) findViewById(R.id.Profession);
        EditText emailField = (EditText) findViewById(R.id.Email);
        EditText addressField = (EditText) findViewById(R.id.Address);
        EditText cityField = (EditText) findViewById(R.id.City);
        EditText stateField = (EditText) findViewById(R.id.State);
        EditText countryField = (EditText) findViewById(R.id.Country);
        EditText birthdayField = (EditText) findViewById(R.id.Birthday);
        String favoriteKey;
        Bundle extras = getIntent().getExtras();


        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String soung = soungField.getText().toString();
        favoriteKey = extras.getString("favoriteKey");
        String mobile = mobileField.getText().toString();
        String office = officeField.getText().toString();
        String landline = landlineField.getText().toString();
        String profession = professionField.getText().toString();
        String email = emailField.getText().toString();
        String address = addressField.getText().toString();
        String city = cityField.getText().toString();
        String state = stateField.getText().toString();
        String country = countryField.getText().toString();
        String birthday = birthdayField.getText().toString();

        mobile = sanitize(mobile);
        office = sanitize(office);
        landline = sanitize(landline);
        bloodType = sanitize(bloodType);
        birthday = sanitize(birthday);
        soung = sanitize(soung);
        email = sanitize(email);
        address = sanitize(address);
        profession = sanitize(profession);

        // These five values were not sanitized, so an empty field is still the empty string here.
        if (!firstName.equals("") && !lastName.equals("") && !city.equals("") && !state.equals("") && !country.equals("")) {

            // Empty numbers have already been turned into "null" by sanitize
            if (mobile.equals("null") && landline.equals("null") && office.equals("null")) {
                // Reached only when all three phone fields were left empty.
                Toast.makeText(EditSatho.this, "Please fill atleast one number.", Toast.LENGTH_LONG).show();
            } else {
                try {

                    submitSatho(firstName, lastName, soung, favoriteKey, mobile, office, landline, profession, email, address, city, state, country, bloodType, birthday, sathoType);

                } catch (Exception e) {
                    // Catches only exceptions thrown while the task is created and started.
                    // Network failures happen later on the worker thread and are reported by
                    // showResult.
                    Toast.makeText(EditSatho.this, "Sorry!! Your submission wasn't sent. Please check your network connections.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(EditSatho.this, "Please fill all required (*) fields.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_home:
                final Intent home = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(home);
                break;

            case R.id.menu_settings:
                final Intent settings = new Intent(getApplicationContext(), Settings.class);
                startActivity(settings);
                break;


            case R.id.menu_about:
                final Intent about = new Intent(getApplicationContext(), About.class);
                startActivity(about);
                break;


            default:
                // Items this screen doesn't handle return false; handled ones reach the superclass
                // after starting their activity.
                return false;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Hides the raukcha and help items from the shared menu_main and connects the search view to
     * this component's searchable info.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);

        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);


        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The parameters are final so the local task class can capture them; sathoType decides whether
     * the server gets UPDATE or DELETE.
     */
    private void submitSatho(final String firstName, final String lastName, final String soung,
                             final String favoriteKey, final String mobile, final String office, final String landline,
                             final String profession, final String email, final String address, final String city,
                             final String state, final String country, final String bloodType, final String birthday, final String sathoType){


        // Read on the worker thread in doInBackground, which sends the stored user name and phone
        // with each submission.
        final SharedPreferences userSetting = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        @SuppressWarnings("deprecation")
        class SathoSubmitTask extends AsyncTask<Void, Void, String> {

            /**
             * Shown in onPreExecute with cancelable set to false, so the user can't dismiss it;
             * showResult dismisses it when the task ends.
             */
            ProgressDialog submittingProgressDialog;
            // Obtain user info from phone
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


            // Collect user data
            String userPhone = tm.getLine1Number();
            String userID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                submittingProgressDialog = ProgressDialog.show(EditSatho.this, "Submitting Satho...",
                        "Please Wait...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                showResult(s);
            }

            /**
             * Checks the shared serverResponse field rather than its argument. On the exact
             * success text it writes the edited values into the local row sathoId, thanks the user
             * and opens that entry's detail screen; any other reply only shows a failure toast.
             */
            protected void showResult(String s) {

                super.onPostExecute(s);

                DirectoryDatabase db = new DirectoryDatabase(getApplicationContext());

                submittingProgressDialog.dismiss();

                // Success is an exact text match with the server's reply; any other wording counts
                // as failure.
                if (serverResponse.equals("Satho submitted successfully")) {

                    db.updateEntry(firstName, lastName, soung, profession, mobile, office, landline,
                            city, state, country, sathoId, email, address, bloodType, birthday);
                    Toast.makeText(EditSatho.this, "Thank you for your submission. Your update has been sent for approval.",
                            Toast.LENGTH_LONG).show();


                    Uri uri = Uri.withAppendedPath(SathoProvider.CONTENT_URI, "" + sathoId);

                    final Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                    intent.setData(uri);
                    startActivity(intent);


                }
                else
                {
                    Toast.makeText(EditSatho.this, "Sorry!! Your submission wasn't sent. Please check your network connections and try again.",
                            Toast.LENGTH_LONG).show();
                }

            }

            /**
             * Builds the form sent to the server. The address goes under the key "address1", and
             * sathoType is added only for UPDATE or DELETE. The call blocks this worker thread.
             * The reply is kept in serverResponse for showResult, and the return value is either
             * that reply or a fixed failure message.
             */
            @SuppressWarnings("ConstantConditions")
            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("firstname", firstName);
                params.put("lastname", lastName);
                params.put("soung", soung);
                params.put("favoriteKey", favoriteKey);
                params.put("mobile", mobile);
                params.put("office", office);
                params.put("landline", landline);
                params.put("profession", profession);
                params.put("email", email);
                params.put("address1", address);
                params.put("city", city);
                params.put("state", state);
                params.put("country", country);
                params.put("userName", userSetting.getString("userName", ""));
                params.put("userPhone", userSetting.getString("userPhone", ""));
                params.put("birthday", birthday);
                params.put("blood", bloodType);

                if (sathoType.equals("UPDATE")) {
                    params.put("sathoType", "UPDATE");
                }
                if (sathoType.equals("DELETE")) {
                    params.put("sathoType", "DELETE");
                }


                //returing the response
                String responseText = null;
                RemotePoster remotePoster = new RemotePoster();
                // The request runs on the AsyncTask worker thread, never on the UI thread.
                serverResponse = remotePoster.post("https://directory.example/v1.1/addSatho.php", params);

                if ((serverResponse.equals("Satho submitted successfully")) && (serverResponse != null) && (serverResponse != "")) {
                    // On success, logs an Answers content view tagged with the entry's full name.
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName("EditSatho")
                            .putContentType("Edit")
                            .putCustomAttribute("Satho: ", firstName + " " + lastName));

                    responseText = serverResponse;
                } else {
                    responseText = "Sorry!! Your submission wasn't sent. Please check your network connections and try again.";
                }

                return responseText;
            }

        }//end of asynctask

        // Created and started on the UI thread; onPreExecute shows the progress dialog before the
        // post begins.
        SathoSubmitTask sathoSubmitTask = new SathoSubmitTask();
        sathoSubmitTask.execute();
    }

    /**
     * Seeds the picker from a "dd-MMM-yyyy" birthday by fixed positions. For "05-Mar-1990",
     * characters 0–2 give day 5, characters 3–6 give "MAR" and so Calendar.MARCH, and characters
     * 7–11 give year 1990. Month text that isn't recognised leaves January. An empty or "null"
     * birthday leaves the picker on today's date.
     */
    private void setBirthdayPicker(String currentBirthday)
    {

        birthdayField.setOnClickListener(this);


        Calendar newCalendar = Calendar.getInstance();
        if (!currentBirthday.equals("null") && !currentBirthday.equals("") && currentBirthday != null) {

            int month = Calendar.JANUARY;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("JAN")) month = Calendar.JANUARY;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("FEB")) month = Calendar.FEBRUARY;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("MAR")) month = Calendar.MARCH;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("APR")) month = Calendar.APRIL;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("MAY")) month = Calendar.MAY;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("JUN")) month = Calendar.JUNE;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("JUL")) month = Calendar.JULY;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("AUG")) month = Calendar.AUGUST;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("SEP")) month = Calendar.SEPTEMBER;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("OCT")) month = Calendar.OCTOBER;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("NOV")) month = Calendar.NOVEMBER;
            if (currentBirthday.substring(3, 6).toUpperCase().equals("DEC")) month = Calendar.DECEMBER;

            newCalendar.set(Integer.parseInt(currentBirthday.substring(7, 11)), month,
                    Integer.parseInt(currentBirthday.substring(0, 2)));

        }


        // The picker's month is zero-based like Calendar's, so it goes straight into set. Picking
        // 1990, 2, 5 writes "05-Mar-1990", which the parser above reads back to the same date.
        birthdayPicker = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                birthdayField.setText(dateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }



    /**
     * Linear search comparing each item's text without regard to case. It returns the first match,
     * or 0 (the empty entry) when nothing matches.
     */
    private int findSpinnerIndex(Spinner spinner, String myString){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Input must be non-null. Empty text becomes the literal "null", which sendSatho then tests
     * for; all single and double quotes are then removed. For example "" becomes "null" and
     * "O'Neil" becomes "ONeil".
     */
    private String sanitize(String text){

        if(text.equals("")){
            text = "null";
        }

        text = text.replaceAll("'","");
        text = text.replaceAll("\"","");

        return text;

    }


}
