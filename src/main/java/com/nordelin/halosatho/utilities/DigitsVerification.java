/*
 * On a button press, takes the typed number, confirms it through OtpSignIn and keeps its last ten
 * digits. It saves that as the user's number, lets DirectoryDatabase look it up, and then opens
 * the home screen.
 */
package com.nordelin.halosatho.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nordelin.halosatho.DirectoryDatabase;
import com.nordelin.halosatho.MainActivity;
import com.nordelin.halosatho.R;

import otp.OtpSignIn;

/**
 * Asks for the member's phone number when the SIM gives none that is in the directory, confirms it
 * through the one-time-password sign-in and checks it against the directory.
 */
public class DigitsVerification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digits_verification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        final EditText phoneText = (EditText) findViewById(R.id.verifyPhone);
        findViewById(R.id.verifyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything but digits is dropped, so spaces, dashes and a plus sign don't count,
                // and a field holding only such characters counts as empty.
                String userPhone = phoneText.getText().toString().replaceAll("[^\\d]", "");
                if (userPhone.equals("")) {
                    Toast.makeText(DigitsVerification.this, "Please enter your phone number.", Toast.LENGTH_LONG).show();
                    return;
                }
                userPhone = new OtpSignIn().confirm(userPhone);
                // A confirmed 915550000001 has twelve digits and becomes 5550000001; numbers of
                // ten digits or fewer pass unchanged.
                if (userPhone.length() > 10) { // ignoring country code
                    userPhone = userPhone.substring(userPhone.length() - 10);
                }
                SharedPreferences.Editor editor = getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();
                editor.putString("userPhone", userPhone);
                // The flag is saved whatever the lookup below finds; verifyUserByPhone then
                // records a match in userAccess and userProfile, and leaves userAccess empty on a
                // miss.
                editor.putString("userNumberVerified", "YES");
                editor.commit();

                new DirectoryDatabase(getApplicationContext()).verifyUserByPhone(userPhone);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
    }
}
