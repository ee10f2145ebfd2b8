/*
 * Records that a student opened a module by posting the student id, module name and current device
 * time to the server's "appupdates" endpoint. DataRequest packs the three values into one JSON
 * object, places it under the form field "data" and passes it to ModuleVisitRequest.
 * ModuleVisitRequest sends it asynchronously and parses the reply as JSON to read its "status"
 * flag. Nothing is returned to the caller, so the call cannot tell whether the visit was stored.
 */
package com.bellevan.app.Fragment;

import android.content.Context;
import android.util.Log;

import com.bellevan.app.OtherClass.AppClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleVisit {
    public static void DataRequest(Context context ,String Id,String Module) {

        RequestParams params = new RequestParams();
        JSONArray jsonArray = new JSONArray();
        JSONObject json_parent = new JSONObject();
        // Uses the device's default time zone and a 24-hour clock, so two visits a minute apart
        // differ only in the minute field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        // The keys are fixed literals, so a JSONException here only skips the remaining fields,
        // and the request below is still sent with what was added.
        try {
            json_parent.put("student_id", Id);
            json_parent.put("module", Module);
            json_parent.put("datetime", currentDateandTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object travels as the single form field "data", not as three separate
        // parameters.
        params.put("data", json_parent);
        ModuleVisitRequest(params);
    }


    private static void ModuleVisitRequest(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "appupdates");
        Log.e(" URl Data", " : " + params);
        // 30000 ms, so a silent server is abandoned after 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "appupdates", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject;
                String s = null;
                try {
                    // A null body or text that is not JSON throws here or in the parse below and
                    // lands in the catch, which only prints and logs.
                    s = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", s);
                    jsonObject = new JSONObject(s);

                    if (jsonObject.getBoolean("status")) {

                    } else {

                    }
                } catch (Exception ed) {
                    ed.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

}
