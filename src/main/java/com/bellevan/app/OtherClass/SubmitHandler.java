package com.bellevan.app.OtherClass;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The answer to a form that a screen sends: hides the spinner, shows the server's msg, and closes
 * the screen when status is true.
 */
public class SubmitHandler extends AsyncHttpResponseHandler {
    private final Activity activity;
    private final View avi;

    public SubmitHandler(Activity activity, View avi) {
        this.activity = activity;
        this.avi = avi;
    }

    /** Adds the picked file, if there is one, to the form as its part "file"; false when it can't be read. */
    public static boolean attach(Activity activity, RequestParams params, Uri file) {
        try {
            if (file != null) {
                params.put("file", activity.getContentResolver().openInputStream(file), file.getLastPathSegment());
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(activity, "Could not read the file", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        avi.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            if (jsonObject.optBoolean("status")) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        avi.setVisibility(View.GONE);
    }
}
