/*
 * Shows a student's previous online-exam results for one class and opens a result screen when a
 * row is tapped. onCreate reads the class and section ids from the intent extras and the user id
 * from the session, builds the toolbar and list through initView, then posts student_id and
 * class_id to the onlineTestList endpoint through fetchResultList. The nested previousresult
 * arrays in the response are flattened into resultListModelList, the same list object the adapter
 * holds, so one notifyDataSetChanged refreshes the rows. A tap sends the row's exam_id to
 * ExamResultActivity under the "id" extra.
 */
package com.bellevan.app.Activity.online_exam.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class ResultListActivity extends AppCompatActivity {
    /**
     * classId and sectionId stay null when the intent has no extras; only classId goes into the
     * request.
     */
    String classId, sectionId,USER_ID;
    SessionManager sessionManager;
    FloatingActionButton add_room;
    /**
     * The adapter holds this exact list, so it must be changed in place (clear, add) and never
     * reassigned, or the rows stop following it.
     */
    private List<ResultListModel> resultListModelList = new ArrayList<>();
    private ResultListAdapter mAdapter;
    private RecyclerView recyclerView;
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        activity=this;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            classId = extras.getString("class_id");
            // String concatenation turns a null classId into the text "null" here rather than
            // throwing.
            Log.e("classId",classId+" 0---00---");
            sectionId = extras.getString("section_id");
        }
        add_room=findViewById(R.id.add_room);
        // The layout's floating add button is hidden; this screen has no add action.
        add_room.setVisibility(View.GONE);
        sessionManager=new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID=user.get("user_id");
        // initView must run before fetchResultList and the touch listener, because both use the
        // recyclerView and adapter it creates.
        initView();
        RequestParams requestParams=new RequestParams();
        requestParams.put("student_id",USER_ID);
        requestParams.put("class_id",classId);
        fetchResultList(requestParams);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new    RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position indexes the same list the adapter binds, so the tapped row and the
                // model read here match.
                ResultListModel resultListModel=resultListModelList.get(position);
                Intent intent=new Intent(activity, ExamResultActivity.class);
                intent.putExtra("id",resultListModel.getExam_id());
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the adapter around resultListModelList, so it has to run before anything notifies the
     * adapter or attaches listeners to recyclerView.
     */
    private void initView() {
        activity=this;
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle("Exam");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView =  findViewById(R.id.recycler_view);
        mAdapter = new ResultListAdapter(resultListModelList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    public void fetchResultList(RequestParams requestParams) {
        // A non-cancelable dialog blocks input until onSuccess, its catch block, or onFailure
        // dismisses it.
        final ProgressDialog p = new ProgressDialog(this);
        p.setMessage("loading");
        p.setCancelable(false);
        p.show();
        // Clearing first makes a repeated call replace rows instead of appending, but the adapter
        // only hears of the change in onSuccess.
        if (!resultListModelList.isEmpty()) {
            resultListModelList.clear();
        }
        Log.e("uri", AppClass.BASE_URL + "onlineTestList");
        Log.e("params", "" + requestParams);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "onlineTestList", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject responseObj = new JSONObject(response);
                    Log.e("Response from Server", responseObj.toString());
                    // Dismissed before the status check so both the data branch and the "No data
                    // found!" branch end with the dialog closed.
                    p.dismiss();
                    // Status is compared as text, so "1" loads rows and any other value shows the
                    // toast; a missing Status key makes getString throw into the catch.
                    if (responseObj.getString("Status").equalsIgnoreCase("1")) {
                        // optJSONArray gives null when "examlist" is absent, and the length() call
                        // below then throws into the catch block.
                        JSONArray jsonArray = responseObj.optJSONArray("examlist");
                        Log.e("json array lenth",jsonArray.length()+" -->");
                        // Every exam's previousresult entries are appended in order: two exams
                        // with 3 and 1 past results give 4 rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray newJsonArray = jsonArray.getJSONObject(i).getJSONArray("previousresult");
                            for (int j = 0; j < newJsonArray.length(); j++) {
                                JSONObject jsonObject = newJsonArray.getJSONObject(j);
                                // optString yields an empty string for a missing key, so
                                // incomplete entries still become rows with blank fields.
                                String id = jsonObject.optString("id");
                                String examname = jsonObject.optString("examname");
                                String topic = jsonObject.optString("topic");
                                String exam_id = jsonObject.optString("exam_id");
                                String student_id = jsonObject.optString("student_id");
                                String max_marks = jsonObject.optString("max_marks");
                                String obt_mark = jsonObject.optString("obt_mark");
                                // The JSON key is "attempted"; the value feeds the model's
                                // attempted field shown by the adapter.
                                String attemped = jsonObject.optString("attempted");
                                ResultListModel resultListModel = new ResultListModel(id, examname,topic, exam_id, student_id,max_marks,obt_mark,attemped);
                                resultListModelList.add(resultListModel);
                            }


                        }
                        // One notify after the whole loop redraws all rows at once.
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(activity,"No data found!",Toast.LENGTH_LONG).show();

                    }
                }
                catch (Exception e) {
                    // Any parse error or missing "Status", "examlist" or "previousresult" ends up
                    // here: the dialog is dismissed and a stack trace is printed.
                    p.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only logs and closes the dialog; the list stays as cleared
                // above and no message is shown.
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                p.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
