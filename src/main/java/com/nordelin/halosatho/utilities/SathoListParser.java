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
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) {
                    if (f[i].isEmpty()) {
                        f[i] = null; // stored as the text "null" like every absent value
                    }
                }
                // DirectoryDatabase.insertEntries matches Contact fields to columns by position,
                // so each value goes through the setter of the field that lands in its column.
                Contact contact = new Contact();
                contact.setPhone(f[0]);      // favorite_key
                contact.setFirstName(f[1]);
                contact.setLastName(f[2]);
                contact.setCompany(f[3]);    // soung
                contact.setFax(f[4]);        // mobile_phone
                contact.setNotes(f[5]);      // office_phone
                contact.setEmail(f[6]);      // landline
                contact.setStreet(f[7]);     // profession
                contact.setCity(f[8]);       // email
                contact.setCountry(f[9]);    // address
                contact.setWebsite(f[10]);   // city
                contact.setMobile(f[11]);    // state
                contact.setTitle(f[12]);     // country
                contact.setState(f[13]);     // blood
                contact.setZip(f[14]);       // birthday
                sathos.add(contact);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sathos;
    }
}
