/*
 * Lets a teacher enter test marks for every student of one class section. On start it reads the
 * class and section ids from the launching intent and the teacher id from the session, then posts
 * to TestList to fill the parallel name and id arrays sType and sTypeID. Picking a test in the
 * dialog clears the shared student list and posts to TestMarks. The rows that come back are
 * appended to that list and shown in a three-column grid. Submit checks that no row still has
 * obtained marks of "0", then posts every row as a JSON array to TestMarksSave.
 */
package com.bellevan.app.teacher.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.adapter.childMarksAdapter;
import com.bellevan.app.teacher.model.childMarksModel;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetTestMarks extends AppCompatActivity implements View.OnClickListener {
    private ConnectionDetector conn;
    /**
     * Empty until initVeiw copies them from the intent extras "class" and "section"; a missing
     * extra leaves them null. Both are sent with every TestList and TestMarks request.
     */
    private String CLASS_ID = "", SECTION_ID = "";
    private RecyclerView recyclerView;
    private TextView textDate, TextSubject;
    /**
     * Id of the test last picked in the dialog, taken from sTypeID at the same index as the shown
     * name. It is null until a pick and is sent as test_id when saving.
     */
    private String selectedTest;
    private SessionManagerTeacher sessionManagerTeacher;
    private DatePickerDialog dpd;
    private String USER_ID;
    private AVLoadingIndicatorView avi;
    /**
     * Parallel arrays built by TestRequestServer: sType[i] is the test name shown in the dialog
     * and sTypeID[i] is its id. Both stay null until a TestList response succeeds.
     */
    private String[] sType, sTypeID;
    private ImageView ImageHome;
    private Button ButtonSubmit;
    private childMarksAdapter mAdapter;
    /**
     * The one backing list handed to the adapter at construction. ChildRequestServer appends to it
     * and alertSubjectSelection clears it, so it must not be swapped for a new object.
     */
    private ArrayList<childMarksModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settest_marks);
        // initVeiw must run first: it creates sessionManagerTeacher, which getUserDetails reads,
        // and it sets CLASS_ID, SECTION_ID and conn, which TestRequest uses.
        initVeiw();
        getUserDetails();

        TestRequest();
        // USER_ID is loaded by getUserDetails above, so this call must stay after it.
        ModuleVisit.DataRequest(this,USER_ID,"Homework");
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        // USER_ID is null if the session has no "user_id_teacher" entry.
        USER_ID = user.get("user_id_teacher");
    }

    private void initVeiw() {

        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");

            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);
        } else {
            finish();
        }

        sessionManagerTeacher = new SessionManagerTeacher(this);
        conn = new ConnectionDetector(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new childMarksAdapter(this, list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        GridLayoutManager Layout = new GridLayoutManager(this, 3);


        // The GridLayoutManager with span 3 lays the students out three per row.
        RecyclerView.LayoutManager mLayoutManager = Layout;
        recyclerView.setLayoutManager(mLayoutManager);

        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ButtonSubmit = (Button) findViewById(R.id.ButtonSubmit);
        ButtonSubmit.setOnClickListener(this);
        textDate = (TextView) findViewById(R.id.textDate);
        TextSubject = (TextView) findViewById(R.id.TextSubject);

        TextSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // test list may not have arrived yet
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

        Date c = new Date();
        // Today's date as day, short month name and four-digit year in the default locale. It is
        // only displayed and is not sent with any request.
        String strDate = new SimpleDateFormat("dd-MMM-yyyy").format(c);

        textDate.setText(strDate);

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener; the subject and home views have
        // their own anonymous listeners.
        if (view == ButtonSubmit) {
            if (FormValidation()) {
                Log.e("Size: ", String.valueOf(mAdapter.returnList().size()));
                // Starts false, so an empty list never triggers a save. It becomes true only once
                // rows have been checked without finding "0".
                boolean check = false;
                for (int i = 0; i < mAdapter.returnList().size(); i++) {

                    // With obtained marks "25", "0", "30", the loop stops at the second row, shows
                    // the toast and leaves check false, so nothing is sent.
                    if (mAdapter.returnList().get(i).getObt_marks().equalsIgnoreCase("0")) {
                        Toast.makeText(this, "Please enter all student record!!", Toast.LENGTH_SHORT).show();
                        check = false;
                        break;
                    } else {
                        check = true;
                    }
                }


                if (check) {
                    SaveMarks(mAdapter.returnList());
                }
            }
        }
    }

    public void alertSubjectSelection() {
        final AlertDialog.Builder subject = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        subject.setTitle("Select  Test");
        // No item is preselected (-1). Tapping an item acts at once, so the OK button only closes
        // the dialog.
        subject.setSingleChoiceItems(sType, -1, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int item) {

                TextSubject.setText(sType[item]);
                // item indexes both arrays, so picking the second name sets selectedTest =
                // sTypeID[1].
                selectedTest = sTypeID[item];


                // ChildRequestServer appends rows without clearing, so the old test's students are
                // removed here first. Without this, a second pick would show the rows of both
                // tests.
                list.clear();
                mAdapter.notifyDataSetChanged();

                ChildRequest(selectedTest);
                dialog.dismiss();

            }
        });
        subject.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert_subject = subject.create();
        alert_subject.show();

    }


    /**
     * Sends the class and section. With no connection nothing is sent and no message is shown;
     * sType then stays null, so tapping the subject view does nothing.
     */
    public void TestRequest() {

        RequestParams params = new RequestParams();
        params.put("class_id", CLASS_ID);
        params.put("section_id", SECTION_ID);

        if (conn.isConnectedToInternet()) {
            TestRequestServer(params);
        }
    }

    private void TestRequestServer(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "TestList");
        Log.e(" URl Data", " : " + params);
        // 30 * 1000 milliseconds gives a 30-second timeout; the same value is used for the other
        // two requests.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "TestList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                try {
                    avi.setVisibility(View.GONE);

                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);


                    JSONObject Jobject = new JSONObject(Response);

                    // optBoolean yields false when "status" is absent or not a boolean, which
                    // takes the else branch. The same holds in the other two handlers.
                    boolean Status = Jobject.optBoolean("status");


                    if (Status) {


                        JSONArray jsonArray = Jobject.getJSONArray("result");
                        // The arrays are replaced rather than appended to, so a repeated call
                        // leaves only the latest tests.
                        sType = new String[jsonArray.length()];
                        sTypeID = new String[jsonArray.length()];

                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);


                            // A missing "testname" or "id" throws, and the catch below logs it.
                            // Both arrays then keep null slots from that index on.
                            sType[i] = object.getString("testname");
                            sTypeID[i] = object.getString("id");
                        }

                    } else {

                        avi.setVisibility(View.GONE);
                        Toast.makeText(SetTestMarks.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // A false status shows the server message and closes the screen. If "msg"
                        // is absent, getString throws first and the screen stays open.
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors only hide the spinner; sType and sTypeID keep their
                // previous values.
                avi.setVisibility(View.GONE);


            }
        });
    }


    public void ChildRequest(String stestId) {

        RequestParams params = new RequestParams();
        params.put("class_id", CLASS_ID);
        params.put("section_id", SECTION_ID);
        // stestId is the value chosen in the dialog, the same as selectedTest.
        params.put("test_id", stestId);


        if (conn.isConnectedToInternet()) {
            ChildRequestServer(params);
        }
    }

    private void ChildRequestServer(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "TestMarks");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "TestMarks", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                try {
                    avi.setVisibility(View.GONE);

                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);


                    JSONObject Jobject = new JSONObject(Response);


                    boolean Status = Jobject.optBoolean("status");


                    if (Status) {

                        JSONArray jsonArray = Jobject.getJSONArray("result");

                        for (int i = 0; jsonArray.length() > i; i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            // Argument order must match the childMarksModel constructor. Every key
                            // is read with getString, so one missing field aborts the loop, keeps
                            // only the rows added before it and skips notifyDataSetChanged.
                            childMarksModel model = new childMarksModel(
                                    object.getString("student_id"),
                                    object.getString("rollno"),
                                    object.getString("student_name"),
                                    object.getString("student_image"),
                                    object.getString("student_session_id"),
                                    object.getString("obt_marks"),
                                    object.getString("max_marks"),
                                    object.getString("test_id"),

                                    object.getString("remark")
                            );

                            list.add(model);
                        }

                        // Called once after all rows are added, because the adapter was built over
                        // this same list.
                        mAdapter.notifyDataSetChanged();

                    } else {

                        avi.setVisibility(View.GONE);
                        Toast.makeText(SetTestMarks.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // As with TestList, a false status closes the whole screen.
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);


            }
        });
    }

    /**
     * The parameter shadows the list field; onClick passes the adapter's returnList().
     */
    public void SaveMarks(List<childMarksModel> list) {


        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        // Each row becomes one object with the same nine keys that TestMarks returned. The server
        // therefore gets back ids, image, max marks and remark alongside obt_marks.
        for (int i = 0; i < list.size(); i++) {

            try {
                jsonObject = new JSONObject();
                jsonObject.put("student_id", list.get(i).getStudent_id());
                jsonObject.put("rollno", list.get(i).getRollno());
                jsonObject.put("student_name", list.get(i).getStudent_name());
                jsonObject.put("student_image", list.get(i).getStudent_image());
                jsonObject.put("student_session_id", list.get(i).getStudent_session_id());
                jsonObject.put("obt_marks", list.get(i).getObt_marks());
                jsonObject.put("max_marks", list.get(i).getMax_marks());
                jsonObject.put("test_id", list.get(i).getTest_id());
                jsonObject.put("remark", list.get(i).getRemark());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // A fresh object is made on each pass. If a put throws, the partly filled object is
            // still appended, so the array stays the same length as the list.
            jsonArray.put(jsonObject);


        }

        RequestParams params = new RequestParams();
        params.put("exammarks", jsonArray);
        // Rows exist only after a test is picked in the dialog, and picking sets selectedTest, so
        // it is non-null whenever onClick reaches this point.
        params.put("test_id", selectedTest);


        if (conn.isConnectedToInternet()) {
            SaveMarksServer(params);
        }
    }

    private void SaveMarksServer(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "TestMarksSave");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "TestMarksSave", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                try {
                    avi.setVisibility(View.GONE);

                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);


                    JSONObject jObject = new JSONObject(Response);

                    boolean Status = jObject.optBoolean("status");


                    if (Status) {
                        // Success shows the message and keeps the screen open; only a false status
                        // closes it.
                        Toast.makeText(SetTestMarks.this, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(SetTestMarks.this, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);


            }
        });
    }


    private boolean FormValidation() {
        // Always true, so submission is gated only by the zero-marks loop in onClick.
        return true;
    }


}
