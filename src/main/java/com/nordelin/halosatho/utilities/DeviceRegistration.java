/*
 * Copies the device's ANDROID_ID into the UserSetting preferences as userDeviceId, using commit so
 * that it is stored before the method returns.
 */
package com.nordelin.halosatho.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceRegistration {

    //store the device id that verifyAccess sends to the server
    public static void storeDeviceInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();
        editor.putString("userDeviceId", android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        editor.commit();
    }
}
