package com.bellevan.app.OtherClass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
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

    /** Sends the form to the endpoint, with the picked file (if any) as its part "file"; a file that can't be read stops it. */
    public static void send(Activity activity, View avi, String endpoint, RequestParams params, Uri file) {
        try {
            if (file != null) {
                params.put("file", activity.getContentResolver().openInputStream(file), file.getLastPathSegment());
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Could not read the file", Toast.LENGTH_SHORT).show();
            return;
        }
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + endpoint, params, new SubmitHandler(activity, avi));
    }

    /** The file that a pick answered with, then named on the screen's ButtonAttach; null when none was picked. */
    public static Uri picked(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return null;
        ((Button) activity.findViewById(R.id.ButtonAttach)).setText(data.getData().getLastPathSegment());
        return data.getData();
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
