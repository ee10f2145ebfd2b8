/*
 * Lets a teacher create a test for the class and section passed in the launching intent. On start
 * it reads the teacher id from the session and posts class and section to the "subjectlist"
 * endpoint. The reply fills two parallel arrays of subject names and ids, which the subject picker
 * dialog shows and which set selectedSubject. Submit checks subject and title, then posts the form
 * with the session id to the "CreateTest" endpoint and closes on a true status. Both requests run
 * asynchronously and write shared fields from their callbacks.
 */
package com.bellevan.app.teacher.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTest extends AppCompatActivity implements View.OnClickListener {

    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private SessionManagerTeacher sessionManagerTeacher;
    private ImageView ImageHome;
    private Button ButtonSubmit, ButtonView;
    /**
     * The empty defaults are overwritten from intent extras in initVeiw, and become null if the
     * launching intent lacks those extras.
     */
    private String USER_ID, CLASS_ID = "", SECTION_ID = "";
    private EditText EditRemark, EditTitle, EditMin, EditMax;
    private TextView TextSubject, TextTestDate;
    private TextView textDate;
    private DatePickerDialog dpd;
    /**
     * Parallel arrays: sType[i] is a subject's display name and sTypeID[i] its id; both stay null
     * until the subject list response arrives.
     */
    private String[] sType, sTypeID;
    /**
     * Id sent as subject_id; set only by the picker dialog, so it is null until the user picks a
     * subject.
     */
    private String selectedSubject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_test);

        // Order matters: initVeiw creates sessionManagerTeacher and conn, which getUserDetails and
        // SubjectRequest use. USER_ID must also be set before DataRequest receives it.
        initVeiw();
        getUserDetails();
        SubjectRequest();
        ModuleVisit.DataRequest(CreateTest.this, USER_ID, "Homework");

    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        // Teacher id stored in the session under "user_id_teacher"; it is sent as teacher_id when
        // the test is created.
        USER_ID = user.get("user_id_teacher");

    }

    private void initVeiw() {

        if (getIntent() != null) {
            // Class and section are sent with both requests and forwarded to SetTestMarks by the
            // view button.
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);

        } else {
            // finish() does not return from this method, so the view binding below still runs.
            finish();
        }


        sessionManagerTeacher = new SessionManagerTeacher(this);
        conn = new ConnectionDetector(CreateTest.this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);

        ButtonSubmit = (Button) findViewById(R.id.ButtonSubmit);
        ButtonView = (Button) findViewById(R.id.ButtonView);
        ButtonSubmit.setOnClickListener(this);
        ButtonView.setOnClickListener(this);
        EditMin = (EditText) findViewById(R.id.EditMin);
        EditMax = (EditText) findViewById(R.id.EditMax);
        EditRemark = (EditText) findViewById(R.id.EditRemark);
        EditTitle = (EditText) findViewById(R.id.EditTitle);

        textDate = (TextView) findViewById(R.id.textDate);
        TextSubject = (TextView) findViewById(R.id.TextSubject);
        TextTestDate = (TextView) findViewById(R.id.TextTestDate);

        TextSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subject list may not be loaded yet
                if (sType != null && sType.length > 0) {
                    alertSubjectSelection();
                }
            }
        });

        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextTestDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDate();

            }
        });


        Date todayDate = new Date();
        // Default shown date is today, as day, abbreviated month name and four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String todayString = df.format(todayDate);
        textDate.setText(todayString);

    }

    @Override
    public void onClick(View v) {


        if (v == ButtonSubmit) {

            if (FormValidation()) {

                HomeWorkRequest();
            }
        }

        if (v == ButtonView) {

            Intent i = new Intent(CreateTest.this, SetTestMarks.class);
            i.putExtra("class", CLASS_ID);
            i.putExtra("section", SECTION_ID);
            startActivity(i);
        }


    }


    private boolean FormValidation() {

        // A subject counts as chosen when its label is non-empty; the picker sets the label
        // together with selectedSubject. Only subject and title are required, so marks, remark and
        // date may be empty.
        String sub = TextSubject.getText().toString();
        if (sub.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Subject!!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (EditTitle.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter test title!!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void GetDate() {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        int mMonth = c.get(Calendar.MONTH); // current month
        int mYear = c.get(Calendar.YEAR); // current year
        // date picker dialog
        dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // monthOfYear is zero-based, so index 2 is written as 3, and fields are not
            // zero-padded, e.g. day 7 of month index 2 becomes "7-3-" followed by the year.
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // show the chosen date as day-month-year
                TextTestDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        }, mYear, mMonth, mDay);
        dpd.show();

        // Setting the minimum to now keeps earlier days from being picked.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis());

    }


    public void HomeWorkRequest() {
        JSONObject finalJObject = new JSONObject();
        RequestParams params = new RequestParams();
        // Session id comes from the teacher preferences under "session_id".
        params.put("session_id", sessionManagerTeacher.getPreferences(this, "session_id"));
        params.put("testname", EditTitle.getText().toString());
        params.put("subject_id", selectedSubject);
        params.put("class_id", CLASS_ID);
        params.put("section_id", SECTION_ID);
        params.put("teacher_id", USER_ID);
        params.put("teacher_id", USER_ID);
        params.put("message", EditRemark.getText().toString());
        // Marks are sent as the raw field text; this class does no numeric check or min/max
        // comparison.
        params.put("max_marks", EditMax.getText().toString());
        params.put("passing_marks", EditMin.getText().toString());
        // Sends whatever the date label shows, which is its layout text if no date was picked.
        params.put("test_date", TextTestDate.getText().toString());


        SendRequestToserver(params);


    }

    private void SendRequestToserver(RequestParams params) {

        // Spinner stays visible until one of the response callbacks hides it.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "CreateTest");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "CreateTest", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String s = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", s);
                    JSONObject jsonObject = new JSONObject(s);

                    // The server reports success with a lowercase "status" boolean and text in
                    // "msg". optBoolean gives false when the key is missing or not boolean, so
                    // such replies take the else branch.
                    if (jsonObject.optBoolean("status")) {
                        String msgData = jsonObject.getString("msg");
                        Toast.makeText(CreateTest.this, msgData, Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(CreateTest.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // On refusal the screen stays open with the form intact, so the user can
                        // correct it and submit again.
                        Alert_Dialog.AlertDialog("Some thing went wrong!!", CreateTest.this);

                    }


                } catch (Exception e) {
                    // A non-JSON body or missing "msg" lands here and is only logged; the spinner
                    // was already hidden at the start of the try.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in HomeWork");
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hidden before the null check so the spinner never stays up after a failed
                // connection.
                avi.setVisibility(View.GONE);
                // no body when the connection itself failed
                if (responseBody == null) {
                    return;
                }
                try {
                    String s = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", s);
                    JSONObject jsonObject = new JSONObject(s);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public void alertSubjectSelection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("Choose an subject");

        // -1 preselects nothing. A tap copies the name and id from the same index, keeping label
        // and selectedSubject in step. OK just closes without a change.
        builder.setSingleChoiceItems(sType, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                TextSubject.setText(sType[item]);
                selectedSubject = sTypeID[item];
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void SubjectRequest() {
        RequestParams params = new RequestParams();
        params.put("class", CLASS_ID);
        params.put("section", SECTION_ID);

        // Without a connection no request is made, so sType stays null and tapping the subject
        // label does nothing.
        if (conn.isConnectedToInternet()) {
            SubjectRequestServer(params);
        }

    }

    private void SubjectRequestServer(RequestParams params) {

        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "subjectlist");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "subjectlist", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String s = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", s);
                    JSONObject jsonObject = new JSONObject(s);

                    // This endpoint uses capitalised keys "Status", "Result" and "Msg", unlike the
                    // lowercase keys of the CreateTest reply.
                    if (jsonObject.optBoolean("Status")) {
                        JSONArray GDarray = jsonObject.getJSONArray("Result");
                        // Each response replaces both arrays with new ones of equal length; a
                        // Result of 3 entries gives two aligned arrays of 3.
                        sType = new String[GDarray.length()];
                        sTypeID = new String[GDarray.length()];
                        for (int i = 0; GDarray.length() > i; i++) {
                            JSONObject ic = GDarray.getJSONObject(i);
                            sType[i] = ic.getString("name");
                            // If an entry lacks "name" or "subject_id", getString throws and the
                            // catch below runs, leaving later slots of the new arrays null.
                            sTypeID[i] = ic.getString("subject_id");
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(CreateTest.this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                        // A false Status closes the screen, so no test can be created without a
                        // subject list.
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // After a network failure the arrays keep their earlier value, null on first load,
                // so the picker will not open.
                avi.setVisibility(View.GONE);

            }
        });
    }


}
