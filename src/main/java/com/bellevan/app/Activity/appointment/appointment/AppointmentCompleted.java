/*
 * Fragment that fetches the signed-in student's completed appointments and shows them with
 * Adapter_App. The first onCreateView inflates f_appointment, takes the user id from the session
 * and, when a connection is detected, posts it to the Appointments endpoint. On success the
 * "completed" array of the JSON result becomes Model_Appointment rows; a non-empty list gets an
 * adapter, an empty one shows the no-result text. Keeping the inflated view in a field means later
 * onCreateView calls reuse it and send no new request.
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

public class AppointmentCompleted extends Fragment {

    /**
     * Non-null after the first onCreateView; this gate makes initVeiw run once per fragment
     * instance.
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
        // Cleared before the request because the response handler only adds rows.
        rowItem.clear();

        // Must run ahead of DataRequest, which posts the USER_ID set here.
        getUserDetails();
        TextNoResult = view.findViewById(R.id.TextNoResult);
        avi = view.findViewById(R.id.avi);

        // Without a connection no request goes out and the list gets no adapter.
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
        // A session map lacking "user_id" leaves USER_ID null.
        USER_ID = user.get("user_id");
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Appointments");
        Log.e(" URl Data", " : " + params);
        // 30 * 1000 sets a 30000 ms timeout.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "Appointments", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String str;
                        try {
                            avi.setVisibility(View.GONE);
                            // Decoded as UTF-8 before parsing; a parse failure or absent key goes
                            // to the catch, which only logs, the indicator being hidden already.
                            str = new String(responseBody, "UTF-8");
                            Log.e("GetResponse", str);
                            JSONObject jo = new JSONObject(str);
                            // status false shows the no-result text; when true, result is fetched
                            // as a string and re-parsed, so a nested object or a JSON text string
                            // both work.
                            if (jo.getBoolean("status")) {
                                JSONObject object = new JSONObject(jo.getString("result"));
                                JSONArray jsonArray = object.getJSONArray("completed");
                                // Every element must carry all seven keys, as getString throws
                                // otherwise; rows already added then stay in rowItem without being
                                // displayed.
                                for (int TypeR = 0; jsonArray.length() > TypeR; TypeR++) {
                                    JSONObject obaj_and_new = jsonArray.getJSONObject(TypeR);

                                    Model_Appointment rowItem_list = new Model_Appointment(obaj_and_new.getString("appointment_id"), obaj_and_new.getString("description"),
                                            obaj_and_new.getString("student_id"),
                                            obaj_and_new.getString("appointment_date"), obaj_and_new.getString("meet_to"),
                                            obaj_and_new.getString("status"), obaj_and_new.getString("created_at"));
                                    rowItem.add(rowItem_list);
                                }
                                // An empty "completed" array falls to the else branch, which shows
                                // the no-result text.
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
