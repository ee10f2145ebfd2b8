/*
 * Shows the signed-in student's disapproved appointments in a fragment. The layout is inflated
 * once and kept, the user id is read from the session, and, if a connection is available, a POST
 * goes to the Appointments endpoint with that id as student_id. The success handler reads the
 * "disapproved" array inside the JSON "result" and turns each entry into a Model_Appointment row.
 * It then sets an Adapter_App on a non-scrolling list, or shows the no-result text when there are
 * no rows or status is false. Nothing is requested while offline.
 */
package com.bellevan.app.Activity.appointment.appointment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellevan.app.Model.Model_timetable;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentRejected extends Fragment {
    private View view = null;
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();
    private SessionManager sessionManager;
    private String USER_ID = "";
    private NonScrollListView List_;
    private SessionManager session;
    private ConnectionDetector conn;
    /**
     * Parsed rows for the list; cleared in initVeiw before the request, so each fetch starts from
     * an empty list.
     */
    private ArrayList<Model_Appointment> rowItem = new ArrayList<>();
    private TextView TextNoResult;
    private AVLoadingIndicatorView avi;

    public AppointmentRejected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView returns the same
        // layout and neither re-runs initVeiw nor sends a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.f_appointment, container, false);
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        sessionManager = new SessionManager(getActivity());
        List_ = view.findViewById(R.id.List_view);
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        rowItem.clear();
        // USER_ID must be set before DataRequest reads it, or student_id would be sent as the
        // empty default.
        getUserDetails();
        TextNoResult = view.findViewById(R.id.TextNoResult);
        // avi and TextNoResult are looked up before the request starts, because
        // SendRequestToserver shows avi at once and the handler touches both views.
        avi = view.findViewById(R.id.avi);
        // Offline, no request is made and the list stays empty with the default visibility of the
        // views.
        if (conn.isConnectedToInternet()) {
            DataRequest();
        }
    }

    public void DataRequest() {
        RequestParams params = new RequestParams();
        params.put("student_id", USER_ID);
        SendRequestToserver(params);
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }

    @SuppressWarnings("deprecation")
    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Appointments");
        Log.e(" URl Data", " : " + params);
        // A 30-second limit applies to the POST.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "Appointments", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject object = new JSONObject(response);
                    // A false status hides the spinner and shows the no-result text instead of the
                    // list.
                    if (object.getBoolean("status")) {
                        // getString returns the value as text, so this parses "result" whether the
                        // server sends it as a nested object or as a string holding JSON.
                        JSONObject result = new JSONObject(object.getString("result"));
                        JSONArray arr_ = result.getJSONArray("disapproved");
                        for (int i = 0; arr_.length() > i; i++) {
                            JSONObject jsonObject = arr_.getJSONObject(i);
                            // Every field is read with getString, so a missing key throws, the
                            // catch below runs and no adapter is set, even for rows already added.
                            Model_Appointment appointment = new Model_Appointment(jsonObject.getString("appointment_id"),
                                    jsonObject.getString("description"), jsonObject.getString("student_id"), jsonObject.getString("appointment_date"),
                                    jsonObject.getString("meet_to"), jsonObject.getString("status"), jsonObject.getString("created_at"));
                            rowItem.add(appointment);
                        }
                        // For example, three "disapproved" entries give three rows and the list is
                        // shown; an empty array leaves size 0 and shows the no-result text.
                        if (rowItem.size() > 0) {
                            TextNoResult.setVisibility(View.GONE);
                            List_.setAdapter(new Adapter_App(getActivity(), rowItem, getActivity()));
                        } else {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

}
