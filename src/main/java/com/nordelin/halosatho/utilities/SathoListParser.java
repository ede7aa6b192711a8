/*
 * Reads the raw seed resource line by line as UTF-8, splits each line on the bar, and fills one
 * Contact per line in the field order the class comment gives.
 */
package com.nordelin.halosatho.utilities;

import android.content.Context;

import com.nordelin.halosatho.Contact;
import com.nordelin.halosatho.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the seed list res/raw/sathos, one member a line:
 * key|first|last|soung|mobile|office|landline|profession|email|address|city|state|country|blood|birthday
 */
public class SathoListParser {

    public ArrayList<Contact> loadSathos(Context context) {
        ArrayList<Contact> sathos = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.sathos), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // The limit -1 keeps trailing empty fields, so a line ending in bars still yields
                // all fifteen fields; a line with fewer than fifteen throws
                // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) {
                    if (f[i].isEmpty()) {
                        f[i] = null; // stored as the text "null" like every absent value
                    }
                }
                Contact contact = new Contact();
                contact.setFavoriteKey(f[0]);
                contact.setFirstName(f[1]);
                contact.setLastName(f[2]);
                contact.setSoung(f[3]);
                contact.setMobilePhone(f[4]);
                contact.setOfficePhone(f[5]);
                contact.setLandline(f[6]);
                contact.setProfession(f[7]);
                contact.setEmail(f[8]);
                contact.setAddress(f[9]);
                contact.setCity(f[10]);
                contact.setState(f[11]);
                contact.setCountry(f[12]);
                contact.setBlood(f[13]);
                contact.setBirthday(f[14]);
                sathos.add(contact);
            }
            reader.close();
        } catch (IOException e) {
            // A read failure is printed, and the members parsed so far are returned.
            e.printStackTrace();
        }
        return sathos;
    }
}
