package com.bellevan.app.OtherClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellevan.app.Activity.SelectLoginType;
import com.bellevan.app.MainActivity;

import java.util.HashMap;

/**
 * Keeps login state and user ids in the "LOGIN" preferences file; a separate "TP" file holds free
 * key/value pairs.
 */
public class SessionManager {
    //For store User Details on Local Storage
    // Sharedpref file name
    private static final String PREF_NAME = "LOGIN";
    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    // User keys (make variable public to access from outside)
    public static final String USER_ID = "user_id";
    public static final String USER_PHONE = "user_phone";
    public static final String CHILD = "CHILD";
    public static final String USER_NAME = "user_name";
    public static final String baseUrl = "baseUrl";
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void storeUrl(String url) {
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // apply() writes to disk in the background, but pickValue in the same process sees the new
        // value at once.
        editor.putString(baseUrl, url);
        editor.apply();
    }

    public String pickValue(String valueKey) {
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when the key was never stored or was cleared by logoutUser.
        return pref.getString(valueKey, null);
    }

    /**
     * All four values go out in one blocking commit(); a null argument removes that key instead of
     * storing it.
     */
    public void createLoginSession(String user_id, String user_phone, String child) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(USER_ID, user_id);
        editor.putString(USER_PHONE, user_phone);
        editor.putString(CHILD, child);
        editor.commit();
    }

    /**
     * Opens MainActivity only when no login flag is stored; does nothing otherwise.
     */
    public void checkLogin() {
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
        }
    }

    /**
     * Values are null for missing keys; USER_NAME and baseUrl are not included.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // user_id
        user.put(USER_ID, pref.getString(USER_ID, null));
        user.put(USER_PHONE, pref.getString(USER_PHONE, null));
        user.put(CHILD, pref.getString(CHILD, null));
        // return user
        return user;
    }

    /**
     * Clears the cached tables first, then every key in "LOGIN", including baseUrl, before opening
     * the login type screen.
     */
    public void logoutUser() {
        new SqlHelper(_context).DeleteAllData();
        editor.clear();
        editor.commit();

        // After logout redirect user to Login type selection
        Intent i = new Intent(_context, SelectLoginType.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Staring Login Activity
        _context.startActivity(i);
    }

    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Uses the passed context and the "TP" file, which logoutUser leaves in place.
     */
    public void setPreferences(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("TP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPreferences(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("TP", Context.MODE_PRIVATE);
        // Returns an empty string, not null, for a missing key.
        return settings.getString(key, "");
    }

}
