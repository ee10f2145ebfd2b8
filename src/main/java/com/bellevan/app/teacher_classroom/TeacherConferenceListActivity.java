/*
 * Loads the signed-in teacher's conference rooms and shows them in a scrolling list, with a button
 * that opens the screen for adding a room. onCreate reads the teacher id from the session store
 * and builds the toolbar, list and button. Every onResume posts that id to the gmeetList endpoint.
 * The response handler then refills the list object shared with the adapter and notifies it.
 * Coming back from the add-room screen also runs onResume, so a new room appears after the
 * refetch.
 */
package com.bellevan.app.teacher_classroom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherConferenceListActivity extends AppCompatActivity {
    /**
     * initView hands this same instance to the adapter, and fetchRoomList only clears and adds to
     * it. Assigning a new list here would leave the adapter drawing the old one.
     */
    private List<TeacherConferenceListModel> teacherConferenceListModelList = new ArrayList<>();
    private TeacherConferenceListAdapter mAdapter;
    Activity activity;
    Button add_room;
    Intent launchIntent;

    private AVLoadingIndicatorView avi;
    private RecyclerView recyclerView;
    SessionManagerTeacher sessionManagerTeacher;
    String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_teacher);
        activity = this;

        sessionManagerTeacher = new SessionManagerTeacher(activity);
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        // The value stored under "user_id_teacher" is kept in userId, and onResume sends it as the
        // teacher_id parameter on every fetch.
        userId = user.get("user_id_teacher");
        Log.e("userId", userId + "--->");
        // initView has to run before the listener below, because initView is where add_room is
        // looked up; called later, the button would still be null.
        initView();
        add_room.setOnClickListener((View v) ->{
            Intent intent=new Intent(activity,AddRoomActivity.class);
            startActivity(intent);
                });
    }

    private void initView() {
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

        // Setting toolbar title
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((View v) ->{
            finish();
                });
        recyclerView = findViewById(R.id.recycler_view);
        add_room = findViewById(R.id.add_room);

        // The adapter reads rows straight from teacherConferenceListModelList and uses this
        // activity for resources, intents and the clipboard.
        mAdapter = new TeacherConferenceListAdapter(teacherConferenceListModelList, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * Shows a cancelable progress dialog and empties the current rows. It then posts params to
     * BASE_URL + "gmeetList" without blocking, and in the success callback turns each element of
     * the "Classes" array into a model appended to the shared list.
     */
    public void fetchRoomList(RequestParams params) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(true);
        pd.show();

        // Clearing first makes each fetch replace the rows instead of appending duplicates on
        // every resume. The adapter is told at once, so no emptied row is bound or scrolled to.
        if (!teacherConferenceListModelList.isEmpty()) {
            teacherConferenceListModelList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Log.e("uri", AppClass.BASE_URL + "gmeetList");
        Log.e("params", params + "");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds: 30 * 1000 = 30,000 ms, or 30 seconds.
        asyncHttpClient.setTimeout(30 * 1000);
        asyncHttpClient.post(AppClass.BASE_URL + "gmeetList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "successstatus code" + responseCode);
                try {
                    // The raw bytes are decoded as UTF-8 before JSON parsing. A body that is not
                    // valid JSON throws here or on the next line and ends in the catch.
                    String raw_response = new String(responseBody, "UTF-8");
                    Log.e("response", raw_response);
                    JSONObject response = new JSONObject(raw_response);
                    Log.e("Response from Server", response.toString());
                    pd.dismiss();

                    // optJSONArray returns null when "Classes" is absent. classes.length() then
                    // throws, and the catch below shows "No data found".
                    JSONArray classes = response.optJSONArray("Classes");

                    //fetching object of json array
                    for (int i = 0; i < classes.length(); i++) {
                        // Each field is read with optString, which gives "" for a missing key. So
                        // a partial element still produces a row, with blank text for the absent
                        // fields.
                        JSONObject jsonObject = classes.getJSONObject(i);
                        String id = jsonObject.optString("id");
                        String class_id = jsonObject.optString("class_id");
                        String section_id = jsonObject.optString("section_id");
                        String topic = jsonObject.optString("topic");
                        String url = jsonObject.optString("url");
                        String is_active = jsonObject.optString("is_active");
                        String className = jsonObject.optString("class");
                        String section = jsonObject.optString("section");
                        String name = jsonObject.optString("name");
                        String surname = jsonObject.optString("surname");

                        TeacherConferenceListModel teacherConferenceListModel = new TeacherConferenceListModel(id, class_id, section_id, topic,
                                url, is_active, className, section, name, surname);
                        teacherConferenceListModelList.add(teacherConferenceListModel);
                    }
                    // A single notify after the loop refreshes every added row at once, rather
                    // than one call per row.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only logs and closes the dialog. Because the rows were cleared before
                // the request, a list that held three rows is left empty.
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + responseCode);

                pd.dismiss();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to this screen, so the list is
        // refetched each time it becomes visible.
        RequestParams params = new RequestParams();
        params.put("teacher_id", userId);
        fetchRoomList(params);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string into "dd-MM-yyyy h:mm a", switching to a 12-hour
     * clock with a marker. For example, a time of 14:05:00 becomes "2:05 PM", with the marker text
     * following the default locale. If parsing fails, the exception is printed and null is
     * returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
