/*
 * Fragment that loads the signed-in student's new appointments from the server and lists them with
 * Adapter_App. On the first onCreateView it inflates f_appointment, reads the user id from the
 * session and, if a connection is detected, posts that id to the Appointments endpoint. The
 * success callback parses the "new" array of the JSON result into Model_Appointment rows, then
 * either attaches an adapter or shows the no-result text. The inflated view is kept in a field, so
 * later onCreateView calls return the same view without another request.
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

public class Appointment extends Fragment {

    /**
     * Cached root view; it is non-null after the first onCreateView, which limits initVeiw to one
     * run per fragment instance.
     */
    private View view = null;
    private NonScrollListView List_;
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();
    private SessionManager session;
    private ConnectionDetector conn;
    private String USER_ID = "";
    private SessionManager sessionManager;
    private AVLoadingIndicatorView avi;
    private TextView TextNoResult;
    private ArrayList<Model_Appointment> rowItem = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // The success handler only appends, so the list is emptied before the request is sent.
        rowItem.clear();

        // Has to come before DataRequest, which sends the USER_ID this sets.
        getUserDetails();
        TextNoResult = view.findViewById(R.id.TextNoResult);
        avi = view.findViewById(R.id.avi);

        // With no connection nothing is requested, so the list stays without an adapter.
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
        // USER_ID becomes null when the session map has no "user_id" entry.
        USER_ID = user.get("user_id");
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Appointments");
        Log.e(" URl Data", " : " + params);
        // 30 * 1000 gives a 30000 ms timeout.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "Appointments", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String str;
                        try {
                            avi.setVisibility(View.GONE);
                            // The body is decoded as UTF-8 and parsed; any parse error or missing
                            // key jumps to the catch, which only logs, with the indicator already
                            // hidden.
                            str = new String(responseBody, "UTF-8");
                            Log.e("GetResponse", str);
                            JSONObject jo = new JSONObject(str);
                            // A false status shows the no-result text; on true, result is read as
                            // a string and parsed again, which accepts either a nested object or a
                            // JSON text string.
                            if (jo.getBoolean("status")) {
                                JSONObject object = new JSONObject(jo.getString("result"));
                                JSONArray jsonArray = object.getJSONArray("new");
                                // Each element needs all seven keys, since getString throws on a
                                // missing one; rows appended before that element stay in rowItem
                                // but are never shown.
                                for (int TypeR = 0; jsonArray.length() > TypeR; TypeR++) {
                                    JSONObject obaj_and_new = jsonArray.getJSONObject(TypeR);

                                    Model_Appointment rowItem_list = new Model_Appointment(obaj_and_new.getString("appointment_id"), obaj_and_new.getString("description"),
                                            obaj_and_new.getString("student_id"),
                                            obaj_and_new.getString("appointment_date"), obaj_and_new.getString("meet_to"),
                                            obaj_and_new.getString("status"), obaj_and_new.getString("created_at"));
                                    rowItem.add(rowItem_list);
                                }
                                // An empty "new" array reaches the else branch and shows the
                                // no-result text instead of an adapter.
                                if (rowItem.size() > 0) {
                                    TextNoResult.setVisibility(View.GONE);
                                    Adapter_App adapter = new Adapter_App(getActivity(), rowItem, getActivity());
                                    List_.setAdapter(adapter);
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
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
    }
}
