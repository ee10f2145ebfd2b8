/*
 * Manages two preference files. The instance's pref and editor pair, opened once in the
 * constructor, serves LOGIN_TEACHER for the login flag, the user id, the phone, the login reply
 * and the stored base URL; setPreferences and getPreferences open TP_TEACHER fresh on each call.
 * storeUrlABC saves with apply, while the login and logout writes use commit. logoutUser clears
 * only LOGIN_TEACHER, so values in TP_TEACHER remain afterwards.
 */
package com.bellevan.app.teacher.OtherClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellevan.app.Activity.SelectLoginType;

import java.util.HashMap;

/**
 * The teacher's twin of SessionManager: login state and ids in the "LOGIN_TEACHER" preferences
 * file, free key/value pairs in "TP_TEACHER", so that a parent and a teacher session can live side
 * by side.
 */
public class SessionManagerTeacher {
    private static final String PREF_NAME = "LOGIN_TEACHER";
    private static final String IS_LOGIN = "IsLoggedInTeacher";
    public static final String USER_ID = "user_id_teacher";
    public static final String USER_PHONE = "user_phone_teacher";
    public static final String CHILD = "CHILD_teacher";
    public static final String baseUrl = "baseUrl1";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    public SessionManagerTeacher(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void storeUrlABC(String url) {
        editor.putString(baseUrl, url);
        editor.apply();
    }

    public String pickValue(String valueKey) {
        // Returns null for a missing key, unlike getPreferences, which returns "".
        return pref.getString(valueKey, null);
    }

    /**
     * child is the login reply as JSON text.
     */
    public void createLoginSession(String user_id, String user_phone, String child) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(USER_ID, user_id);
        editor.putString(USER_PHONE, user_phone);
        editor.putString(CHILD, child);
        // commit writes synchronously, so the session is on disk when this method returns.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Each value is null if no login has been stored.
        user.put(USER_ID, pref.getString(USER_ID, null));
        user.put(USER_PHONE, pref.getString(USER_PHONE, null));
        user.put(CHILD, pref.getString(CHILD, null));
        return user;
    }

    /**
     * Clears every key in "LOGIN_TEACHER", including baseUrl1, and opens the login type screen.
     */
    public void logoutUser() {
        // TP_TEACHER keys such as school_id and session_id are left as they are.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, SelectLoginType.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK allows the start from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void setPreferences(Context context, String key, String value) {
        // A separate editor is made for each call; the context argument is used here, not
        // _context.
        SharedPreferences settings = context.getSharedPreferences("TP_TEACHER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPreferences(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("TP_TEACHER", Context.MODE_PRIVATE);
        // A missing key yields "".
        return settings.getString(key, "");
    }
}
