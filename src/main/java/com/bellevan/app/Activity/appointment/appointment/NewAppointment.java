/*
 * Lets the signed-in student request an appointment: a description with a live character count, a
 * day from a calendar that cannot go before today, and who to meet chosen by radio buttons.
 * Listeners keep MEET_TO and DATE current as the user picks. Submit checks that the description
 * and date are filled, then AppRequest packs the user id, meet code, date and description into a
 * POST to Send_Appointment. A true status shows the server message and finishes with RESULT_OK; a
 * false status shows the message in a dialog and keeps the screen open.
 */
package com.bellevan.app.Activity.appointment.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NewAppointment extends AppCompatActivity{
    private Button ButtonSubmit, ButtonCancel;
    private TextView mErrorText;
    /**
     * Starts as "1", the code the RBAd button sets, so a request can be sent without any radio
     * change.
     */
    private String MEET_TO = "1";
    private TextInputLayout TextInApp;
    private EditText EditApp;
    private RadioGroup RadioG;
    private ConnectionDetector connectionDetector;
    private SessionManager sessionManager;
    private String USER_ID;
    /**
     * Stays empty until a calendar day is picked or CurrentDate runs, so Submit answers "Select
     * Date First" until then.
     */
    private String DATE = "";
    private CalendarView CalView;
    private AVLoadingIndicatorView avi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_appointment);

        getSupportActionBar().setTitle("Create New");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    /**
     * Fills DATE from the current time with zero-padded month and day (yyyy-MM-dd), unlike the
     * calendar listener, which writes month and day without padding.
     */
    public void CurrentDate() {
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        DATE = ft.format(dNow);
    }

    public void initView() {
        sessionManager = new SessionManager(NewAppointment.this);
        connectionDetector = new ConnectionDetector(NewAppointment.this);
        avi = findViewById(R.id.avi);
        ButtonSubmit = findViewById(R.id.ButtonSubmit);
        ButtonCancel = findViewById(R.id.ButtonCancel);
        TextInApp = findViewById(R.id.TextInApp);
        EditApp = findViewById(R.id.EditApp);
        mErrorText = findViewById(R.id.mErrorText);
        CalView = findViewById(R.id.CalView);
        RadioG = findViewById(R.id.RadioG);
        // Sets the earliest selectable day to the present moment, so past days cannot be picked.
        CalView.setMinDate(System.currentTimeMillis() - 1000);
        // Must run after EditApp, TextInApp and mErrorText are found, since it attaches the
        // watcher that writes to them.
        updateErrorText();
        // USER_ID is read here once and sent later as student_id by AppRequest.
        getUserDetails();
        RadioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RBAd maps to "1", RBPri to "2", and any other checked id to "3".
                if (checkedId == R.id.RBAd) {
                    MEET_TO = "1";
                } else if (checkedId == R.id.RBPri) {
                    MEET_TO = "2";
                } else {
                    MEET_TO = "3";
                }
            }

        });
        // For example, picking month index 0, day 7 in year Y stores "Y-1-7", without padding.
        CalView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based
                DATE = year + "-" + (month + 1) + "-" + dayOfMonth;
            }
        });

        ButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (description, then date, then meet code), and only the first
                // failing one shows a toast.
                if (EditApp.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(NewAppointment.this, "All Field Required", Toast.LENGTH_SHORT).show();
                } else if (DATE.equalsIgnoreCase("")) {
                    Toast.makeText(NewAppointment.this, "Select Date First", Toast.LENGTH_SHORT).show();
                } else if (MEET_TO.equalsIgnoreCase("")) {
                    Toast.makeText(NewAppointment.this, "All Field Required", Toast.LENGTH_SHORT).show();
                } else {
                    AppRequest();
                }
            }
        });
    }

    private void updateErrorText() {
        EditApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing 57 characters shows "57/200"; at 201 the input layout shows
                // its error.
                int charactersAmount = s.length();
                mErrorText.setText(charactersAmount + "/200");
                // The error shows only above 200 characters, so exactly 200 is accepted without
                // it, and it goes once the text is short enough again.
                TextInApp.setError(s.length() > 200 ? "Message should be less than 200" : null);
                TextInApp.setErrorEnabled(s.length() > 200);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }

    /**
     * Reads the description text at click time, so the latest edit is sent along with the current
     * MEET_TO and DATE.
     */
    public void AppRequest() {
        RequestParams params = new RequestParams();
        params.put("student_id", USER_ID);
        params.put("meet_to", MEET_TO);
        params.put("appointment_date", DATE);
        params.put("description", EditApp.getText().toString());

        SendAppRequest(params);
    }

    @SuppressWarnings("deprecation")
    private void SendAppRequest(RequestParams params) {
        // The spinner is hidden in the handler's success and failure paths, unless decoding or
        // parsing throws first.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Send_Appointment");
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "Send_Appointment", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject object = new JSONObject(response);
                    // optBoolean treats a missing status as false, sending it to the dialog
                    // branch, where a missing "msg" then throws into the catch.
                    if (object.optBoolean("status")) {
                        Toast.makeText(NewAppointment.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent();
                        // The caller gets RESULT_OK with an intent that carries no extras.
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        avi.setVisibility(View.GONE);
                        Alert_Dialog.AlertDialog(object.getString("msg"), NewAppointment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in NewAppointment");
                }
            }

            // Network errors can arrive with no body, in which case the log shows "null".
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                String responses = null;

                if (responseBody != null) {
                    try {
                        responses = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("GetResponse", String.valueOf(responses));
            }
        });
    }
}
