/*
 * Shows the student's online exams in a list that is fetched again each time the screen resumes.
 * onCreate reads the class and section ids from the intent and the user id from the session, then
 * wires up the list. onResume posts the student and class ids to the onlineTestList endpoint, and
 * the response handler refills the list that the adapter draws. Tapping a row either warns that no
 * attempts remain or opens the confirmation screen with that exam's details. The result button
 * opens the result list with the same class and section ids.
 */
package com.bellevan.app.Activity.online_exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellevan.app.Activity.online_exam.result.ResultListActivity;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.util.RecyclerTouchListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineExamListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Created once and only ever cleared and appended to. The adapter holds this same reference.
     */
    private List<OnlineExamListModel> onlineExamListModelList = new ArrayList<>();
    private OnlineExamListAdapter mAdapter;
    Activity activity;
    FloatingActionButton add_room;
    SessionManager sessionManager;
    String USER_ID;
    /**
     * Both stay null when the intent has no extras, and are then sent and passed on as null.
     */
    String classId, sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
        activity = this;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            classId = extra.getString("class_id");
            Log.e("classId", classId + " 0---00---");
            sectionId = extra.getString("section_id");
        }
        add_room = findViewById(R.id.add_room);
        // The add button is hidden on this screen.
        add_room.setVisibility(View.GONE);
        sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Read once here. Every fetch in onResume reuses it.
        USER_ID = user.get("user_id");

        // Must run before the touch listener is attached below, because it is what assigns
        // recyclerView.
        initView();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the shared list as it stands at tap time, which matches the
                // rows the adapter last drew.
                OnlineExamListModel onlineExamListModel = onlineExamListModelList.get(position);
                // Only the exact text "0" blocks an attempt. A missing field becomes "" through
                // optString and goes on to the confirmation screen.
                if (onlineExamListModel.getAttemptremain().equalsIgnoreCase("0")) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Already attempted")
                            .setMessage("You don't have any attempt remaining")
                            .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                                dialog.dismiss();
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // The confirmation screen gets the exam id, time and note from the tapped row,
                    // plus the class and section ids this screen was opened with.
                    Intent intent = new Intent(activity, ConfirmScreenActivity.class);
                    intent.putExtra("id", onlineExamListModel.getId());
                    intent.putExtra("time", onlineExamListModel.getTime());
                    intent.putExtra("note", onlineExamListModel.getNote());
                    intent.putExtra("section_id",  sectionId );
                    intent.putExtra("class_id",  classId );
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void initView() {
        // Same value already set in onCreate.
        activity = this;
        ImageView ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon just closes this screen and returns to whatever opened it.
                finish();
            }
        });
        TextView btnResult = (TextView) findViewById(R.id.btnResult);
        btnResult.setOnClickListener(v -> {
            // The result list is given the same class and section ids this screen received.
            startActivity(new Intent(activity, ResultListActivity.class)
                    .putExtra("section_id",  sectionId )
                    .putExtra("class_id",  classId ));
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter holds this same list object, which fetchExamList clears and refills. The
        // list must be changed in place, not replaced, or the adapter would keep drawing the old
        // rows.
        mAdapter = new OnlineExamListAdapter(onlineExamListModelList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Shows a progress dialog that cannot be cancelled, empties the list, then posts the params
     * asynchronously. Each exit path dismisses the dialog: after parsing on success, in the catch
     * on a parse error, and in onFailure.
     */
    public void fetchExamList(final RequestParams requestParams) {
        ProgressDialog progressDialog = new ProgressDialog(OnlineExamListActivity.this);
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Clearing first stops rows from piling up across repeated onResume calls; the adapter is
        // told at once, so a failed request leaves no stale rows to tap.
        if (!onlineExamListModelList.isEmpty()) {
            onlineExamListModelList.clear();
            mAdapter.notifyDataSetChanged();
        }
        Log.e("uri", AppClass.BASE_URL + "onlineTestList");
        Log.e("params", requestParams + "");
        AsyncHttpClient client = new AsyncHttpClient();
        // Connections and reads give up after 30 seconds, which lands in onFailure.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "onlineTestList", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                try {

                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject obj = new JSONObject(response);
                    Log.e("Response from Server", obj.toString());
                    progressDialog.dismiss();
                    // getString throws if Status is missing, which goes to the catch below. A
                    // numeric 1 is also returned as the text "1".
                    String Status = obj.getString("Status");
                    if (Status.equalsIgnoreCase("1")) {

                        // Any status other than "1" skips this block and shows a toast instead,
                        // leaving the list empty.
                        JSONArray examJsonArray = obj.optJSONArray("examlist");
                        Log.e("json array lenth", examJsonArray.length() + " -->");
                        for (int j = 0; j < examJsonArray.length(); j++) {
                            JSONObject jsonObject = examJsonArray.getJSONObject(j);
                            // optString yields "" for absent fields, so the model never receives
                            // null strings.
                            String id = jsonObject.optString("id");
                            String exam_name = jsonObject.optString("examname");
                            String subject = jsonObject.optString("subject");
                            String topic = jsonObject.optString("topic");
                            String max_attempt = jsonObject.optString("max_attempt");
                            String startDate = jsonObject.optString("startDate");
                            String endDate = jsonObject.optString("endDate");
                            String attemptremain = jsonObject.optString("attemptremain");
                            String previousresult = jsonObject.optString("previousresult");
                            String time = jsonObject.optString("time");
                            String note = jsonObject.optString("note");

                            /**
                             * Appending data into array list
                             */
                            OnlineExamListModel examModel = new OnlineExamListModel(id, exam_name, subject,
                                    topic, max_attempt, startDate, endDate, attemptremain, previousresult, time, note);

                            onlineExamListModelList.add(examModel);
                        }
                        // Notified once after every row is appended, rather than once per row.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(OnlineExamListActivity.this, "No data found!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // The dialog may already be dismissed at this point. Rows added before the
                    // error stay in the list, but the adapter is not told about them.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                // No message is shown on failure, and the list stays as cleared above.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return to this screen, so remaining attempts are
        // refreshed after an exam.
        super.onResume();
        RequestParams params = new RequestParams();
        params.put("student_id", USER_ID);
        params.put("class_id", classId);
        fetchExamList(params);
    }
}
