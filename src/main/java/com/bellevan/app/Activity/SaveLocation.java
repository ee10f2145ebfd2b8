/*
 * Reads the device's last known coordinates once when the screen opens, shows them, and on Save
 * posts them with the logged-in user id to "saveLocation". The position is held in the location
 * field, so a save sends the fix taken in onCreate, not a fresh one. On success the server's "msg"
 * is toasted, and the indicator is hidden on both outcomes.
 */
package com.bellevan.app.Activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Shows the device's last known position and saves it as the student's location ("saveLocation").
 */
public class SaveLocation extends AppCompatActivity {
    /**
     * Null when neither provider had a fix or location permission was refused; the Save button
     * checks this before any request.
     */
    private Location location;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_location);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        TextView TextLocation = (TextView) findViewById(R.id.TextLocation);
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first, and the network provider only when GPS returns no cached fix; no
            // new location request is made, so the value may be old or absent.
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // getLastKnownLocation throws SecurityException when location permission is missing;
            // catching it leaves location null, and the screen then shows "Location not
            // available".
            e.printStackTrace();
        }
        TextLocation.setText(location == null ? "Location not available"
                : "Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude());
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.BtnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location == null) {
                    Toast.makeText(SaveLocation.this, "Location not available", Toast.LENGTH_SHORT).show();
                } else if (new ConnectionDetector(SaveLocation.this).isConnectedToInternet()) {
                    SendRequestToserver();
                }
            }
        });
    }

    private void SendRequestToserver() {
        JSONObject data = new JSONObject();
        try {
            data.put("student_id", new SessionManager(this).getUserDetails().get("user_id"));
            // The coordinates are sent as strings made by String.valueOf on the doubles, so 12.5
            // becomes "12.5".
            data.put("latitude", String.valueOf(location.getLatitude()));
            data.put("longitude", String.valueOf(location.getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON object travels as the single "data" form parameter.
        RequestParams params = new RequestParams();
        params.put("data", data);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "saveLocation");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "saveLocation", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    // A reply without "msg" throws inside the try, so no toast is shown.
                    JSONObject jsonObj = new JSONObject(new String(responseBody, "UTF-8"));
                    Toast.makeText(SaveLocation.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the indicator is hidden; no message is shown.
                avi.setVisibility(View.GONE);
            }
        });
    }
}
