/*
 * Admin screen for reviewing one submitted directory entry and changing its approval status.
 * onCreate checks a stored access value, then pre-fills the form from intent extras. It shows only
 * the status buttons that differ from the entry's current status. A button click calls sendSatho,
 * which rereads every field and passes them to submitUpdate. submitUpdate posts them to a remote
 * endpoint from an AsyncTask and opens Raukcha on success. The fields bloodType, memberId and
 * responseMessage carry state between the spinner listener, onCreate, the background post and the
 * result handler.
 */
package com.nordelin.halosatho;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.nordelin.halosatho.utilities.RemotePoster;

import java.util.HashMap;

public class RaukchaSatho extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Written only by the spinner listener and sent as "blood"; it holds the label text such as
     * "O+", or "" for the blank first entry.
     */
    String bloodType;
    /**
     * Assigned on the background thread in postUpdate and read in showResult after the post
     * completes; it is null before any post.
     */
    String responseMessage = null;
    /**
     * Taken from the "ID" extra and sent as "id" so the endpoint knows which entry to update.
     */
    String memberId = null;
    /**
     * The entry's current status from the "Type" extra; it decides which status buttons appear.
     */
    String requestType = null;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsatho);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Admin Task");
        setSupportActionBar(toolbar);

        Spinner mySpinner = (Spinner) findViewById(R.id.Blood_Type);
        // Position 0 is a blank choice, and findSpinnerIndex falls back to it when a stored value
        // matches nothing.
        String[] items = {"", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        mySpinner.setAdapter(adapter);


        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                bloodType = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        SharedPreferences userSetting = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);

        // A missing or empty userAccess preference counts as no access. In that case the form is
        // left unfilled and no button gets a listener.
        Boolean isAccessAvailable = !userSetting.getString("userAccess", "").equals("");
        if (!isAccessAvailable) {
            Intent i = new Intent(getApplicationContext(), noAccess.class);
            startActivity(i);
        } else {


            // Every key read below must be present in the extras; a missing key makes the
            // following .equals calls throw NullPointerException.
            final Bundle extras = getIntent().getExtras();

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

            EditText fNameText = (EditText) findViewById(R.id.FirstName);
            EditText lNameText = (EditText) findViewById(R.id.LastName);

            EditText soungText = (EditText) findViewById(R.id.Soung);
            EditText mobileText = (EditText) findViewById(R.id.Mobile);
            EditText officeText = (EditText) findViewById(R.id.Office);
            EditText landlineText = (EditText) findViewById(R.id.Landline);
            EditText proText = (EditText) findViewById(R.id.Profession);

            EditText emailText = (EditText) findViewById(R.id.Email);

            EditText addText = (EditText) findViewById(R.id.Address);
            EditText cityText = (EditText) findViewById(R.id.City);
            EditText stateText = (EditText) findViewById(R.id.State);
            EditText countryText = (EditText) findViewById(R.id.Country);

            EditText birthText = (EditText) findViewById(R.id.Birthday);


            memberId = extras.getString("ID");
            fNameText.setText(extras.getString("firstname"));
            lNameText.setText(extras.getString("lastname"));
            // The literal text "null" marks an absent value and is shown as an empty field.
            if (extras.getString("soung").equals("null")) {
                soungText.setText("");
            } else soungText.setText(extras.getString("soung"));
            if (extras.getString("mobile").equals("null")) {
                mobileText.setText("");
            } else
                mobileText.setText(extras.getString("mobile").substring(extras.getString("mobile").lastIndexOf('-') + 1));
            if (extras.getString("office").equals("null")) {
                officeText.setText("");
            } else
                officeText.setText(extras.getString("office").substring(extras.getString("office").lastIndexOf('-') + 1));
            if (extras.getString("landline").equals("null")) {
                landlineText.setText("");
            } else
                landlineText.setText(extras.getString("landline").substring(extras.getString("landline").lastIndexOf('-') + 1));
            if (extras.getString("profession").equals("null")) {
                proText.setText("");
            } else proText.setText(extras.getString("profession"));
            if (extras.getString("email").equals("null")) {
                emailText.setText("");
            } else emailText.setText(extras.getString("email"));
            if (extras.getString("address").equals("null")) {
                addText.setText("");
            } else addText.setText(extras.getString("address"));
            // City and country are copied as they are, with no "null" check, unlike the
            // neighbouring fields.
            cityText.setText(extras.getString("city"));
            // State is also cleared when it is already empty, not only when it is "null".
            if (extras.getString("state").equals("") || extras.getString("state").equals("null")) {
                stateText.setText("");
            } else stateText.setText(extras.getString("state"));


            countryText.setText(extras.getString("country"));

            if (extras.getString("blood").equals("null")) {
                mySpinner.setSelection(0);
            } else mySpinner.setSelection(findSpinnerIndex(mySpinner, extras.getString("blood")));

            if (extras.getString("birthday").equals("null")) {
                birthText.setText("");
            } else birthText.setText(extras.getString("birthday"));

            requestType = extras.getString("Type");
            Button sendSathoButton = (Button) findViewById(R.id.SendSatho);
            // This screen only changes status, so the submit and delete buttons are hidden.
            sendSathoButton.setVisibility(View.GONE);

            Button rejectSatho = (Button) findViewById(R.id.RejectSatho);
            Button approveSatho = (Button) findViewById(R.id.ApproveSatho);
            Button pendingSatho = (Button) findViewById(R.id.PendingSatho);


            //If Approved or Pending, set OnClickListener for Rejected
            if (requestType.equals("APPROVED") || requestType.equals("PENDING")) {
                rejectSatho.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSatho("REJECTED");
                    }
                });

            } else rejectSatho.setVisibility(View.GONE);

            //If Rejected or Pending, set OnClickListener for Approved
            if (requestType.equals("REJECTED") || requestType.equals("PENDING")) {
                approveSatho.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSatho("APPROVED");
                    }
                });

            } else approveSatho.setVisibility(View.GONE);

            //If Approved or Rejected, set OnClickListener for Pending
            if (requestType.equals("APPROVED") || requestType.equals("REJECTED")) {
                pendingSatho.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSatho("PENDING");
                    }
                });

            } else pendingSatho.setVisibility(View.GONE);

            Button deleteSatho = (Button) findViewById(R.id.DeleteSatho);
            deleteSatho.setVisibility(View.GONE);
        }
    }

    /**
     * Reads values from the views at click time, so edits made after pre-filling are what gets
     * submitted.
     */
    protected void sendSatho(String status) {
        SharedPreferences settings = getSharedPreferences("UserSetting", Context.MODE_PRIVATE);
        EditText fNameText = (EditText) findViewById(R.id.FirstName);
        EditText lNameText = (EditText) findViewById(R.id.LastName);
        EditText soungText = (EditText) findViewById(R.id.Soung);
        EditText mobileText = (EditText) findViewById(R.id.Mobile);
        EditText officeText = (EditText) findViewById(R.id.Office);
        EditText landlineText = (EditText) findViewById(R.id.Landline);
        EditText proText = (EditText) findViewById(R.id.Profession);
        EditText emailText = (EditText) findViewById(R.id.Email);
        EditText addText = (EditText) findViewById(R.id.Address);
        EditText cityText = (EditText) findViewById(R.id.City);
        EditText stateText = (EditText) findViewById(R.id.State);
        EditText countryText = (EditText) findViewById(R.id.Country);
        EditText birthText = (EditText) findViewById(R.id.Birthday);

        String firstName = fNameText.getText().toString();
        String lastName = lNameText.getText().toString();
        String soung = soungText.getText().toString();
        String mobile = mobileText.getText().toString();
        String office = officeText.getText().toString();
        String landline = landlineText.getText().toString();
        String profession = proText.getText().toString();
        String email = emailText.getText().toString();
        String address = addText.getText().toString();
        String city = cityText.getText().toString();
        String state = stateText.getText().toString();
        String country = countryText.getText().toString();
        String birthday = birthText.getText().toString();
        // Only the first word of the stored user name is sent as the approver
        String approvedBy = settings.getString("userName", "").replaceAll(" .*", "");

        // Only exceptions raised while starting the task reach this catch; the network call itself
        // runs later on a background thread.
        try {
            submitUpdate(firstName, lastName, soung, mobile, office, landline, profession, email, address, city, state, country, approvedBy, status, bloodType, birthday);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry!! Your submission wasn't sent. Please check your network connections.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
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
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem raukcha = menu.findItem(R.id.menu_raukcha);
        raukcha.setVisible(false);
        MenuItem help = menu.findItem(R.id.menu_help);
        help.setVisible(false);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The parameters are captured by the local SubmitTask class, which reads them in postUpdate on
     * the background thread.
     */
    private void submitUpdate(String firstName, String lastName, String soung, String mobile, String office, String landline, String profession, String email, String address, String city, String state, String country, String approvedBy, String approvalStatus, String blood, String birthday) {


        class SubmitTask extends AsyncTask<Void, Void, String> {
            ProgressDialog submittingProgressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so it blocks the screen until showResult dismisses
                // it.
                submittingProgressDialog = ProgressDialog.show(RaukchaSatho.this, "Submitting Satho...", "Please Wait...", false, false);

            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread; the HTTP post blocks here, not on the UI thread.
                return postUpdate(params);
            }

            @Override
            protected void onPostExecute(String result) {

                showResult(result);
            }

            /**
             * Decides success from the responseMessage field rather than from result. Both agree,
             * because postUpdate returns the server text only when it equals the success message.
             */
            protected void showResult(String result) {
                super.onPostExecute(result);

                submittingProgressDialog.dismiss();
                // Success requires an exact match with this server reply; any other text,
                // including an empty one, is reported as a failure.
                if (responseMessage.equals("Satho updated successfully")) {
                    Toast.makeText(RaukchaSatho.this, "Thank you for your submission. Your update has been accepted.", Toast.LENGTH_LONG).show();
                    Intent raukcha = new Intent(getApplicationContext(), Raukcha.class);
                    // After a successful update the admin is taken back to the status tabs.
                    startActivity(raukcha);
                } else {
                    Toast.makeText(RaukchaSatho.this, "Sorry!! Your submission wasn't sent. Please check your network connections and try again.", Toast.LENGTH_LONG).show();
                }
            }

            protected String postUpdate(Void... params) {

                // These keys are the form field names the endpoint reads; the address is sent
                // under "address1".
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("id", memberId);
                postDataParams.put("firstname", firstName);
                postDataParams.put("lastname", lastName);
                postDataParams.put("soung", soung);
                postDataParams.put("mobile", mobile);
                postDataParams.put("office", office);
                postDataParams.put("landline", landline);
                postDataParams.put("profession", profession);
                postDataParams.put("email", email);
                postDataParams.put("address1", address);
                postDataParams.put("city", city);
                postDataParams.put("state", state);
                postDataParams.put("country", country);
                postDataParams.put("approvalStatus", approvalStatus);
                postDataParams.put("approvedBy", approvedBy);
                postDataParams.put("blood", blood);
                postDataParams.put("birthday", birthday);
                RemotePoster remotePoster = new RemotePoster();
                // Stores the reply in the shared field so showResult can inspect it after the task
                // returns.
                responseMessage = remotePoster.post("https://directory.example/v1.1/raukchaUpdate.php", postDataParams);
                if (!responseMessage.equals("Satho updated successfully")) {
                    // Any reply other than the success text is replaced by a generic error
                    // message, which onPostExecute receives as result.
                    return "Sorry!! Your submission wasn't sent. Please check your network connections and try again.";
                }
                return responseMessage;


            }
        }

        SubmitTask submitTask = new SubmitTask();
        submitTask.execute();


    }

    /**
     * Linear scan over the spinner labels with a case-insensitive comparison. For example, "ab+"
     * returns 5. A value with no match returns 0, the blank entry.
     */
    private int findSpinnerIndex(Spinner spinner, String c) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(c))
                return i;
        }
        return 0;
    }
}
