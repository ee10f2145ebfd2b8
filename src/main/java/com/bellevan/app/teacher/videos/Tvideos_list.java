/*
 * Shows a teacher's lecture videos for one class, loaded from a server, and lets the teacher
 * narrow them by subject and then by topic. On create it reads the teacher id from the session,
 * binds a RecyclerView to a list the adapter shares, and, if online, posts a video request whose
 * response replaces that list. Tapping the subject field fetches subjects into the static
 * AppClass.rows_item and opens Select_Record for a result. The topic field works the same way but
 * needs a subject first, and picking a topic reloads the videos. URL_Fun carries the endpoint name
 * from GetData or SearchData to SendRGetData, so it must be set before each send.
 */
package com.bellevan.app.teacher.videos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.Model_List_Values;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.Select_Record;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tvideos_list extends AppCompatActivity implements View.OnClickListener {
    private ConnectionDetector conn;
    private SessionManagerTeacher sess;
    private RecyclerView R_View;
    private TAdVideoLIst _adapter;
    private AVLoadingIndicatorView avi;
    private TextView TextNoRecord;
    private int page_number = 1;
    /**
     * The adapter is built on this same instance, so the code changes it in place with clear and
     * add. Assigning a new list here would leave the adapter showing the old rows.
     */
    private List<Tmodel_videos> list_item = new ArrayList<>();
    private String USER_ID;
    private TextInputEditText EdSubject, EdTopic;
    /**
     * These request codes tell onActivityResult which picker returned.
     */
    private static final int RE_SUBJECT = 1001;
    private static final int RE_TOPIC = 1002;

    /**
     * An empty string means nothing has been chosen yet. An empty SELECTED_SUBJECT blocks the
     * topic picker, and an empty SELECTED_TOPIC is sent as topic_id on the first load.
     */
    private String SELECTED_SUBJECT = "";
    private String SELECTED_TOPIC = "";

    /**
     * This name is appended to AppClass.BASE_URL when the request URL is built.
     */
    private String URL_Fun = "ListVideo";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoes);
        getSupportActionBar().setTitle("View Videos(Lecture)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void inView() {
        conn = new ConnectionDetector(this);
        sess = new SessionManagerTeacher(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EdTopic = (TextInputEditText) findViewById(R.id.EdTopic);
        EdSubject = (TextInputEditText) findViewById(R.id.EdSubject);
        EdSubject.setOnClickListener(this);
        EdTopic.setOnClickListener(this);
        TextNoRecord = (TextView) findViewById(R.id.TextNoRecord);
        // This runs before GetData at the end of this method because USER_ID is sent as
        // teacher_id.
        getUserDetails();

        R_View = (RecyclerView) findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(this));
        _adapter = new TAdVideoLIst(this, list_item);
        R_View.setAdapter(_adapter);

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // NO_POSITION is -1, so on an empty list both sides are -1 and this branch also
                // matches.
                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    //bottom of list!
                    int position = ((LinearLayoutManager) R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // This only raises page_number and scrolls back to the same row. No fetch is
                    // made here, and page_number does not go into any request body built in this
                    // class.
                    page_number++;
                    R_View.scrollToPosition(position);
                }
            }
        });
        // When offline, no request is made, so the list stays empty and TextNoRecord keeps its
        // layout visibility.
        if (conn.isConnectedToInternet()) {
            GetData();
        }
    }

    /**
     * The null placeholder is inserted and removed at once, so the list ends up unchanged. GetData
     * then reloads and replaces the whole list instead of adding to it.
     */
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);
        page_number++;
        GetData();
    }

    public void getUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        // HashMap.get returns null when the key is absent. Android's JSONObject.put drops a key
        // whose value is null, so teacher_id would then be left out of the request.
        USER_ID = user.get("user_id_teacher");
    }

    public void GetData() {

        // SendRGetData reads this field, so it is reset here in case SearchData last set it to
        // searchVideo.
        URL_Fun = "ListVideo";
        try {
            JSONObject jsonobj = new JSONObject();
            // getStringExtra returns null when the extra is missing, so class_id would be left out
            // of the JSON.
            jsonobj.put("class_id", getIntent().getStringExtra("class_id"));
            jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
            jsonobj.put("teacher_id", USER_ID);
            jsonobj.put("topic_id", SELECTED_TOPIC);
            RequestParams Aparams = new RequestParams();
            Aparams.put("data", jsonobj);
            SendRGetData(Aparams);
        } catch (Exception JSE_data) {

        }
    }

    /**
     * This uses the same response handling as GetData but a different endpoint. It sends the
     * search text in place of teacher_id and still filters by the selected topic.
     */
    public void SearchData(String text) {
        URL_Fun = "searchVideo";
        try {
            JSONObject jsonobj = new JSONObject();

            jsonobj.put("class_id", getIntent().getStringExtra("class_id"));
            jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
            jsonobj.put("text", text);
            jsonobj.put("topic_id", SELECTED_TOPIC);

            RequestParams Aparams = new RequestParams();
            Aparams.put("data", jsonobj);
            SendRGetData(Aparams);
        } catch (Exception JSE_data) {

        }
    }

    private void SendRGetData(RequestParams Aparams) {
        // The spinner stays visible until one of the callbacks below hides it.
        avi.setVisibility(View.VISIBLE);
        // The arguments turn off the NoHttpResponseException workaround and set the HTTP and HTTPS
        // ports to 80 and 443. The timeout below is 30000 ms, that is 30 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + URL_Fun);
        Log.e(" URl Data", " : " + Aparams);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + URL_Fun, Aparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String str_response = new String(bytes, "UTF-8");
                    Log.e("ContactResponse", str_response);
                    JSONObject jsonROOT = new JSONObject(str_response);
                    // optBoolean returns false when status is missing or is not a boolean. Such a
                    // reply goes to the msg branch, and getString throws there if msg is also
                    // absent.
                    Boolean status = jsonROOT.optBoolean("status");
                    if (status) {
                        // Because of getString plus re-parsing, "video" may be either a JSON array
                        // or a string holding one.
                        JSONArray jsonARR = new JSONArray(jsonROOT.getString("video"));
                        // Clearing makes each response replace the rows instead of appending to
                        // them.
                        list_item.clear();
                        for (int iu = 0; iu < jsonARR.length(); iu++) {
                            JSONObject c_val = jsonARR.getJSONObject(iu);
                            // Every key is read with getString, so one missing key throws. The
                            // list is then left cleared and partly filled, with no
                            // notifyDataSetChanged call. The second constructor argument is always
                            // an empty string.
                            Tmodel_videos video = new Tmodel_videos(c_val.getString("id"), "", c_val.getString("class_id"), c_val.getString("video_type"), c_val.getString("url"), c_val.getString("subject_name"), c_val.getString("topic_name"), c_val.getString("teacher_id"), c_val.getString("tag"), c_val.getString("name"), c_val.getString("created_at"), c_val.getString("view_count"), c_val.getString("like"));
                            list_item.add(video);
                        }
                        // For example, an empty array shows TextNoRecord. Both branches notify the
                        // adapter so that old rows disappear.
                        if (list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(Tvideos_list.this, jsonROOT.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // This runs for non-2xx replies, network errors and the 30 s timeout.
                avi.setVisibility(View.GONE);
                Toast.makeText(Tvideos_list.this, "Loading failed, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == EdSubject) {
            // rows_item is static, so it is cleared here before the next fetch. Otherwise the new
            // entries would be appended to earlier ones.
            AppClass.rows_item.clear();
            GetSubjectList();
        }
        if (v == EdTopic) {
            AppClass.rows_item.clear();
            // The topic request needs subject_id, so without a subject only a toast appears.
            if (SELECTED_SUBJECT.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select Subject First!!", Toast.LENGTH_SHORT).show();
            } else {
                GetTopicList();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the current selections and fields stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == RE_SUBJECT) {
                String _name = data.getStringExtra("name");
                String _id = data.getStringExtra("id");
                EdSubject.setText(_name);
                // Changing the subject neither clears SELECTED_TOPIC nor reloads the list. The
                // videos stay filtered by the earlier topic until a new topic is chosen.
                SELECTED_SUBJECT = _id;
            }
            if (requestCode == RE_TOPIC) {
                String _name = data.getStringExtra("name");
                String _id = data.getStringExtra("id");
                EdTopic.setText(_name);
                SELECTED_TOPIC = _id;
                // Picking a topic triggers a fresh load with the new topic_id.
                GetData();
            }
        }
    }


    public void GetSubjectList() {
        // When offline this does nothing, with no message to the user.
        if (conn.isConnectedToInternet()) {
            try {
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
                RequestParams Aparams = new RequestParams();
                Aparams.put("data", jsonobj);
                RequestSubjectList(Aparams);
            } catch (Exception JSE_data) {

            }
        }
    }

    private void RequestSubjectList(RequestParams Aparams) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "subjectlist");
        Log.e(" URl Data", " : " + Aparams);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "subjectlist", Aparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The spinner is hidden before parsing starts, so the catch below does not
                    // need to hide it.
                    avi.setVisibility(View.GONE);
                    String str_response = new String(bytes, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject jsonROOT = new JSONObject(str_response);
                    Boolean status = jsonROOT.optBoolean("status");
                    if (status) {
                        // getJSONArray requires a real array here, unlike the string handling of
                        // "video".
                        JSONArray jsonARR = jsonROOT.getJSONArray("subjects");
                        for (int iu = 0; iu < jsonARR.length(); iu++) {
                            JSONObject c_val = jsonARR.getJSONObject(iu);

                            Model_List_Values row = new Model_List_Values(c_val.getString("id"), c_val.getString("name"), "");
                            AppClass.rows_item.add(row);
                        }
                        // The picker opens only when at least one subject came back. An empty
                        // result closes the spinner and nothing else happens.
                        if (AppClass.rows_item.size() > 0) {
                            Intent intent = new Intent(Tvideos_list.this, Select_Record.class);
                            intent.putExtra("title", "Subject");
                            startActivityForResult(intent, RE_SUBJECT);
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                avi.setVisibility(View.GONE);
                Toast.makeText(Tvideos_list.this, "Loading failed, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void GetTopicList() {
        if (conn.isConnectedToInternet()) {
            try {
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
                // This sends the subject chosen in the earlier pick, which onClick checks is not
                // empty.
                jsonobj.put("subject_id", SELECTED_SUBJECT);
                RequestParams Aparams = new RequestParams();
                Aparams.put("data", jsonobj);
                RequestGetTopicList(Aparams);
            } catch (Exception JSE_data) {

            }
        }
    }

    private void RequestGetTopicList(RequestParams Aparams) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "topiclist");
        Log.e(" URl Data", " : " + Aparams);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "topiclist", Aparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String str_response = new String(bytes, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject jsonROOT = new JSONObject(str_response);
                    Boolean status = jsonROOT.optBoolean("status");
                    if (status) {
                        // Topics come under the "topicList" key, and each entry needs both id and
                        // name.
                        JSONArray jsonARR = jsonROOT.getJSONArray("topicList");
                        for (int iu = 0; iu < jsonARR.length(); iu++) {
                            JSONObject c_val = jsonARR.getJSONObject(iu);

                            Model_List_Values row = new Model_List_Values(c_val.getString("id"), c_val.getString("name"), "");
                            AppClass.rows_item.add(row);
                        }
                        // As with subjects, an empty topic list opens no picker, so SELECTED_TOPIC
                        // and the video list stay unchanged.
                        if (AppClass.rows_item.size() > 0) {
                            Intent intent = new Intent(Tvideos_list.this, Select_Record.class);
                            intent.putExtra("title", "Topic");
                            startActivityForResult(intent, RE_TOPIC);
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                avi.setVisibility(View.GONE);
                Toast.makeText(Tvideos_list.this, "Loading failed, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
