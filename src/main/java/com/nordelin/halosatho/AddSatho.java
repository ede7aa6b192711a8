/*
 * Collects a new directory entry ("satho") from a form, checks it against local data and posts it
 * to a remote endpoint. onCreate wires up the birthday date picker, the blood-type spinner and the
 * submit button. The button calls sendSatho, which reads every field, strips quotes through
 * sanitize, enforces the required fields and at least one phone number, and rejects a mobile
 * number already in the local DirectoryDatabase. Only then does submitSatho start an AsyncTask
 * that posts the form together with the stored user name and phone on a background thread, and
 * reports the outcome on the UI thread. The server reply is kept in the serverResponse field,
 * which both the background step and the result step read.
 */
package com.nordelin.halosatho;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.nordelin.halosatho.utilities.RemotePoster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AddSatho extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;

    private TextInputLayout firstNameLayout;
    private TextInputLayout soungLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout landlineLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout stateLayout;
    private TextInputLayout countryLayout;
    private TextInputLayout birthdayLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout professionLayout;
    private TextInputLayout officeLayout;

    private DatePickerDialog birthdayPickerDialog;
    private EditText birthdayPicker;
    /**
     * Used by the date-set callback. The English locale keeps the month abbreviation in English
     * whatever the device locale is, so 5 January 1990 becomes "05-Jan-1990".
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Written only by the spinner listener, so it stays null until the spinner reports a
     * selection.
     */
    String selectedBloodType;
    /**
     * Written by the background post and read again in showResult on the UI thread, so both steps
     * act on the same reply.
     */
    String serverResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsatho);

        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        birthdayPicker = (EditText)findViewById(R.id.Birthday);
        // Because the field is not focusable, a tap does not open the keyboard. The tap goes to
        // onClick, which opens the date dialog, so the text can only come from that dialog.
        birthdayPicker.setFocusable(false);
        birthdayPicker.setClickable(true);
        birthdayPicker.setOnClickListener(this);
        // birthdayPicker must be assigned before this call, because the dialog callback writes its
        // formatted date into it.
        initBirthdayPicker();

        Spinner spinner = (Spinner)findViewById(R.id.Blood_Type);
        // The leading empty entry lets the form start with no blood type. Choosing it stores "",
        // which sanitize turns into "null" before sending.
        String[] items = new String[] {"", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedBloodType = (String) parent.getItemAtPosition(pos);
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        Button sathoSubmitButton = (Button)findViewById(R.id.SendSatho);
        sathoSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendSatho();
            }
        });

        // The shared layout also holds review buttons, and this screen hides them because it only
        // submits new entries.
        findViewById(R.id.RejectSatho).setVisibility(View.GONE);
        findViewById(R.id.ApproveSatho).setVisibility(View.GONE);
        findViewById(R.id.PendingSatho).setVisibility(View.GONE);
        findViewById(R.id.DeleteSatho).setVisibility(View.GONE);
    }

    //to handle different onclick events
    @Override
    public void onClick(View view)
    {
        // The activity is the click listener only for birthdayPicker, since the submit button has
        // its own anonymous listener. A plain identity check is therefore enough to tell the click
        // apart.
        if(view == birthdayPicker)
        {
            birthdayPickerDialog.setTitle("Birthday");
            birthdayPickerDialog.show();
        }
    }

    //method to submit the satho to the server
    protected void sendSatho()
    {
        //initializing database
        DirectoryDatabase myDB = new DirectoryDatabase(getApplicationContext());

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

        ((TextView) findViewById(R.id.B_Type)).setText("Select Blood Type");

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

        String sathoFirstName = firstName.getText().toString();
        String sathoLastName = lastName.getText().toString();
        String sathoSoung = soung.getText().toString();
        String sathoMobile = mobile.getText().toString();
        String sathoOffice = office.getText().toString();
        String sathoLandline = landline.getText().toString();
        String sathoProfession = profession.getText().toString();
        String sathoEmail = email.getText().toString();
        String sathoAddress = address.getText().toString();
        String sathoCity = city.getText().toString();
        String sathoState = state.getText().toString();
        String sathoCountry = country.getText().toString();
        String sathoBirthday = birthdayPicker.getText().toString();

        // Only these fields pass through sanitize. Names, city, state and country are sent as
        // typed, so they stay "" when blank and the required-field check below can catch them.
        sathoMobile = sanitize(sathoMobile); //phone number
        sathoOffice = sanitize(sathoOffice); //phone number
        sathoLandline = sanitize(sathoLandline); //phone number
        selectedBloodType = sanitize(selectedBloodType);
        sathoBirthday = sanitize(sathoBirthday);
        sathoSoung = sanitize(sathoSoung);
        sathoEmail = sanitize(sathoEmail);
        sathoAddress = sanitize(sathoAddress);
        sathoProfession = sanitize(sathoProfession);

        if(!sathoFirstName.equals("") && !sathoLastName.equals("") && !sathoCity.equals("") && !sathoState.equals("") && !sathoCountry.equals(""))
        {
            // sanitize() turns empty numbers into "null"
            if(sathoMobile.equals("null") && sathoLandline.equals("null") && sathoOffice.equals("null"))
            {
                Toast.makeText(AddSatho.this, "Please fill atleast one number.", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Only failures in the database query or in starting the task reach this catch.
                // The network post runs later on a background thread and reports through
                // showResult instead.
                try
                {
                    //to check if Satho already exists
                    Cursor existing = myDB.searchByPhone(sathoMobile);
                    // The query runs even when mobile is "null", but the duplicate message appears
                    // only for a real number. Entries that give only an office or landline number
                    // skip the duplicate check.
                    if(!sathoMobile.equals("null") && existing.getCount() > 0)
                    {
                        Toast.makeText(AddSatho.this, sathoMobile + " already exists in the system. Please use search feature to find details on the number.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        submitSatho(sathoFirstName, sathoLastName, sathoSoung, sathoMobile, sathoOffice, sathoLandline, sathoProfession, sathoEmail, sathoAddress, sathoCity, sathoState, sathoCountry, selectedBloodType, sathoBirthday);
                    }
                    // The cursor and database are closed after the task has started; the task gets
                    // copies of the strings and does not use either of them.
                    existing.close();
                    myDB.close();
                }
                catch (Exception e)
                {
                    Toast.makeText(AddSatho.this, "Sorry!! Your submission wasn't sent. Please check your network connections.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else
        {
            Toast.makeText(AddSatho.this, "Please fill all required (*) fields.", Toast.LENGTH_LONG).show();
        }
    }

    //Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        //Take appropriate action for each action item click
        switch (item.getItemId())
        {
            // For a handled item, the chosen screen is started and then the superclass result is
            // returned. Unknown ids return false so the event can be handled elsewhere.
            case R.id.menu_home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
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
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    //Creating option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main is shared with other screens, so the items that do not apply to adding an
        // entry are hidden after inflation.
        menu.findItem(R.id.menu_raukcha).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    //method to submit "New" satho details to the server
    private void submitSatho(final String firstName, final String lastName, final String soung, final String mobile, final String office, final String landline, final String profession, final String email, final String address, final String city, final String state, final String country, final String blood, final String birthday)
    {
        final SharedPreferences sp;
        // "UserSetting" supplies the submitter's name and phone for the request. A missing key is
        // sent as "".
        sp = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);

        // The local class captures the final parameters and sp, so the background step can build
        // the request without touching any views.
        class SendSatho extends AsyncTask<Void,Void,String>
        {
            ProgressDialog submittingProgressDialog;

            @Override
            protected String doInBackground(Void... v)
            {
                // Runs off the UI thread. The string returned here is handed to onPostExecute on
                // the UI thread.
                return postSathoData(v);
            }

            @Override
            protected void onPostExecute(String message)
            {
                showResult(message);
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The dialog cannot be cancelled by the user, so input stays blocked until
                // showResult dismisses it.
                submittingProgressDialog = ProgressDialog.show(AddSatho.this, "Submitting Satho...", "Please Wait...", false, false);
            }

            protected String postSathoData(Void... v)
            {
                HashMap<String, String> nameValuePairs = new HashMap<>();

                nameValuePairs.put("firstname", firstName);
                nameValuePairs.put("lastname", lastName);
                nameValuePairs.put("soung", soung);
                nameValuePairs.put("mobile", mobile);
                nameValuePairs.put("office", office);
                nameValuePairs.put("landline", landline);
                nameValuePairs.put("profession", profession);
                nameValuePairs.put("email", email);
                nameValuePairs.put("address1", address);
                nameValuePairs.put("city", city);
                nameValuePairs.put("state", state);
                nameValuePairs.put("country", country);
                nameValuePairs.put("blood", blood);
                nameValuePairs.put("birthday", birthday);
                nameValuePairs.put("userName", sp.getString("userName", ""));
                nameValuePairs.put("userPhone", sp.getString("userPhone", ""));
                // Tags the request as a new entry, as opposed to an edit of an existing one.
                nameValuePairs.put("sathoType", "NEW");
                String url = "https://community-directory.example/v1.1/addSatho.php";

                RemotePoster remotePoster = new RemotePoster();

                // Blocks this background thread until the post returns, then stores the reply in
                // the shared field.
                serverResponse = remotePoster.post(url, nameValuePairs);

                // The failure text is the default, and it is replaced only when the reply matches
                // the success text exactly.
                String result = "Sorry!! Your submission wasn't sent. Please check your network connections and try again.";

                if(serverResponse.equals("Satho submitted successfully") && serverResponse != null && serverResponse != "")
                {
                    // Records an Answers content-view event with the entry's full name, and only
                    // for a successful submission.
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("AddSatho").putContentType("New")
                            .putCustomAttribute("Satho: ", firstName + " " + lastName));
                    result = serverResponse;
                }

                return result;
            }

            protected void showResult(String result)
            {
                super.onPostExecute(result);
                submittingProgressDialog.dismiss();

                // The decision uses the serverResponse field, not the result argument. Both come
                // from the same reply, so the exact success text leads to the thank-you path.
                if(serverResponse.equals("Satho submitted successfully"))
                {
                    Toast.makeText(AddSatho.this, "Thank you for your submission. Your submission has been sent for approval.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // After a successful submission the user is sent back to MainActivity. On
                    // failure the form stays filled so it can be sent again.
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(AddSatho.this, "Sorry!! Your submission wasn't sent. Please check your network connections and try again.", Toast.LENGTH_LONG).show();
                }
            }
        }

        SendSatho sendSatho = new SendSatho();
        sendSatho.execute();
    }

    private void initBirthdayPicker()
    {
        birthdayPicker.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // The dialog opens at today's date, taken from newCalendar when the picker is initialised.
        birthdayPickerDialog = new DatePickerDialog(this,android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar expects, so (1990, 0, 5) formats to
                // "05-Jan-1990". The time of day from getInstance remains but is not part of the
                // format.
                newDate.set(year, monthOfYear, dayOfMonth);
                birthdayPicker.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private String sanitize (String content)
    {
        // An empty string becomes the literal "null". sendSatho compares against that literal to
        // decide that no phone number was given.
        if (content.equals(""))
            content = "null";
        // Removes every single and double quote, which are plain characters in these regex
        // patterns. For example "O'Neil" becomes "ONeil" and "\"Doc\"" becomes "Doc".
        content = content.replaceAll("'", "");
        content = content.replaceAll("\"", "");

        return content;
    }
}
