/*
 * Lists lecture videos from a server in a RecyclerView, filtered by the class and section passed
 * in the launching intent plus an optional subject and topic, or by free text typed into the
 * action-bar search. GetData and SearchData each set URL_Fun and build a JSON payload, then hand
 * it to SendRGetData, which clears list_item, posts to AppClass.BASE_URL plus URL_Fun and refills
 * the list from the "video" array. Tapping the subject or topic field loads choices into the
 * shared AppClass.rows_item list and opens Select_Record. The picked id comes back through
 * onActivityResult, is stored in SELECTED_SUBJECT or SELECTED_TOPIC and triggers a fresh GetData.
 */
package com.bellevan.app.Activity.videos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.Model_List_Values;
import com.bellevan.app.teacher.Select_Record;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for both selection fields; onClick tells them apart by
 * comparing the view reference.
 */
public class videos_list extends AppCompatActivity implements View.OnClickListener {
    private TextView TextNoRecord;
    /**
     * Backing list shared with the adapter: it is filled and cleared in place and never reassigned
     * after onCreate, so the adapter keeps seeing the same instance.
     */
    private List<model_videos> list_item;
    private com.bellevan.app.Activity.videos.AdVideoLIst _adapter;
    private RecyclerView R_View;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell whether the
     * subject picker or the topic picker returned.
     */
    final private int RE_SUBJECT = 1001;
    final private int RE_TOPIC = 1002;

    private LinearLayout lineSelect;
    private TextInputEditText EdSubject, EdTopic;
    /**
     * Endpoint name appended to AppClass.BASE_URL; GetData and SearchData set it before calling
     * SendRGetData, which reads it when posting.
     */
    private String URL_Fun = "ListVideo";
    private int page_number = 1 	;
    private SessionManager sess;
    private AVLoadingIndicatorView avi;
    private	ConnectionDetector conn;
    /**
     * An empty string means nothing is selected; it is sent as-is in GetData, and an empty subject
     * blocks opening the topic picker in onClick.
     */
    private String SELECTED_SUBJECT = "",SELECTED_TOPIC= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoes);
        getSupportActionBar().setTitle("View Videos(Lecture)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list must exist before inView, because the adapter is built around this same
        // instance.
        list_item = new ArrayList<>();
        inView();

        // First load uses empty subject and topic ids, so the request is filtered by class and
        // section only.
        GetData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar up arrow closes this screen and returns to the previous one.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_video, menu);

        final MenuItem mSearchItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);
        // Only a submitted query reaches the server; onQueryTextChange returns true and does
        // nothing, so typing alone never fetches.
        mSearchView .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("myApp","onQueryTextSubmit ");
                list_item.clear();
                _adapter.notifyDataSetChanged();
                SearchData(query);
                // Returning false lets the SearchView also run its default submit handling after
                // the search request has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        return true;
    }
    private void inView() {
        conn = new ConnectionDetector(this);
        sess = new  SessionManager(this);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        EdTopic = (TextInputEditText)findViewById(R.id.EdTopic);
        EdSubject = (TextInputEditText)findViewById(R.id.EdSubject);

        EdSubject.setOnClickListener(this);
        EdTopic.setOnClickListener(this);

        TextNoRecord = (TextView) findViewById(R.id.TextNoRecord);
        lineSelect = (LinearLayout) findViewById(R.id.lineSelect);
        lineSelect.setVisibility(View.VISIBLE);
        R_View = (RecyclerView) findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives list_item itself, which is why later code mutates that list and
        // then calls notify methods instead of making a new list.
        _adapter = new com.bellevan.app.Activity.videos.AdVideoLIst(this, list_item);
        R_View.setAdapter(_adapter);

        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) R_View.getLayoutManager();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last row is fully visible. An empty list also matches, because
                // size() - 1 is -1 and findLastCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION, which is -1. With 10 rows, reaching position 9
                // increments page_number and scrolls to row 9.
                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == list_item.size() - 1) {
                    int lastPosition =  (mLayoutManager).findLastCompletelyVisibleItemPosition();
                    page_number = page_number + 1;
                    R_View.scrollToPosition(lastPosition);
                }
            }
        });
        conn.isConnectedToInternet();
    }

    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);

        page_number = page_number + 1;
        GetData();

    }

    public void GetData() {
        URL_Fun = "ListVideo";
        try {
            JSONObject jb = new JSONObject();
            // Missing intent extras give null, and JSONObject.put with a null value leaves the key
            // out of the payload rather than sending it.
            jb.put("class_id", getIntent().getStringExtra("class_id"));
            jb.put("section_id",getIntent().getStringExtra("section_id"));
            jb.put("subject_id",SELECTED_SUBJECT);
            jb.put("topic_id",SELECTED_TOPIC);
            RequestParams rp = new RequestParams();
            // The whole filter travels as one request parameter named "data" instead of separate
            // form fields.
            rp.put("data", jb);
            SendRGetData(rp);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Search sends the class, the session's school_id, the text and the current topic; the
     * selected subject and the section are not part of this payload.
     */
    public void SearchData(String SearchText) {
        URL_Fun = "searchVideo";
        try {

            JSONObject jb = new JSONObject();
            jb.put("class_id", getIntent().getStringExtra("class_id"));
            jb.put("school_id", sess.getPreferences(videos_list.this,"school_id"));
            jb.put("text",SearchText);
            jb.put("topic_id",SELECTED_TOPIC);
            RequestParams rp = new RequestParams();
            rp.put("data", jb);
            SendRGetData(rp);
        }
        catch (Exception e) {
        }
    }

    private void SendRGetData(RequestParams rp) {
       avi.setVisibility(View.VISIBLE);
        // Every fetch replaces the list rather than appending, so a search or a new filter never
        // mixes with earlier results.
        if(!list_item.isEmpty()) {
            list_item.clear();
            _adapter.notifyDataSetChanged();
        }
        // Port arguments are the ones the client uses for http and https respectively.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL+URL_Fun);
        Log.e(" URl Data", " : " + rp);
        // Timeout is in milliseconds, so a request gives up after 30 seconds and ends in
        // onFailure.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + URL_Fun, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("ContactResponse", response);

                    JSONObject jsonObj = new JSONObject(response);
                    // optBoolean yields false when "status" is absent or not a boolean, so such a
                    // response takes the else branch and shows the server's "msg".
                    if(jsonObj.optBoolean("status")){
                        // Reading "video" with getString and reparsing it works whether the server
                        // sends a real JSON array or an array encoded as a string.
                        JSONArray _data = new JSONArray(jsonObj.getString("video"));
                        for(int i = 0;i<_data.length();i++){
                            JSONObject iData = _data.getJSONObject(i);
                            // Each field is read with getString, which throws on a missing key.
                            // The loop then stops; rows added before it stay in list_item, and the
                            // catch hides the spinner without notifying the adapter.
                            model_videos item = new model_videos(iData.getString("id"),
                                    "",iData.getString("class_id"),
                                  iData.getString("video_type") ,iData.getString("url") ,
                                    iData.getString("subject_name"),iData.getString("topic_name"),iData.getString("teacher_id"),
                                    iData.getString("tag"),iData.getString("name"),iData.getString("created_at"),
                            iData.getString("view_count"),iData.getString("like"),iData.getString("teacherName"));
                            list_item.add(item);
                        }

                        // After a successful response the empty-state text is toggled by the final
                        // row count: zero videos shows TextNoRecord, one or more hides it.
                        if(list_item.size() > 0) {
                            TextNoRecord.setVisibility(View.GONE);
                            _adapter.notifyDataSetChanged();
                        } else {
                            TextNoRecord.setVisibility(View.VISIBLE);
                            _adapter.notifyDataSetChanged();
                        }

                    }
                    else {
                        avi.setVisibility(View.GONE);
                        // getString throws if the failure response has no "msg" key; the catch
                        // below then only hides the spinner and logs, with no toast.
                        Toast.makeText(videos_list.this,jsonObj.getString("msg"),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                avi.setVisibility(View.GONE);
                // Transport errors and non-2xx statuses reach this handler and show a generic
                // retry toast; the list stays as SendRGetData cleared it.
                Toast.makeText(videos_list.this,"Something went wrong, try again",Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == EdSubject){
            // The picker reads AppClass.rows_item, so it is emptied before each request to keep
            // rows from an earlier subject or topic list out.
            AppClass.rows_item.clear();
            GetSubjectList();
        }
        if(v == EdTopic){
            AppClass.rows_item.clear();
            // The topic request sends SELECTED_SUBJECT, so the topic picker opens only after a
            // subject has been chosen.
            if(SELECTED_SUBJECT.equalsIgnoreCase("")){
                Toast.makeText(this,"Please Select Subject First!!",Toast.LENGTH_SHORT).show();
            }
            else {
                GetTopicList();
            }
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the current selection
        // and list untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == RE_SUBJECT) {
                EdSubject.setText(data.getStringExtra("name"));
                SELECTED_SUBJECT = data.getStringExtra("id");
                // A topic belongs to one subject, so a new subject drops the topic picked before.
                EdTopic.setText("");
                SELECTED_TOPIC = "";
                GetData();
            }
            if (requestCode == RE_TOPIC) {
                EdTopic.setText(data.getStringExtra("name"));
                SELECTED_TOPIC = data.getStringExtra("id");
                // Picking a topic keeps the subject and refetches with both ids.
                GetData();
            }
        }
    }

    //===========================Get Subject List
    public void GetSubjectList() {
        // Without a connection the tap does nothing at all, with no message shown.
        if (conn.isConnectedToInternet()) {
            try {

                JSONObject jb = new JSONObject();
                jb.put("school_id", sess.getPreferences(videos_list.this,"school_id"));
                RequestParams rp = new RequestParams();
                rp.put("data", jb);
                RequestSubjectList(rp);

            } catch (Exception e) {
            }
        }
    }



    /**
     * Fills AppClass.rows_item from the "subjects" array and opens Select_Record titled "Subject";
     * the picker's choice returns as RE_SUBJECT.
     */
    private void RequestSubjectList(RequestParams rp) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL+"subjectlists");
        Log.e(" URl Data", " : " + rp);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "subjectlists", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response: ", response);

                    JSONObject jsonObj = new JSONObject(response);
                    if(jsonObj.optBoolean("status")){
                        JSONArray _data = jsonObj.getJSONArray("subjects");
                        for(int i = 0;i<_data.length();i++){
                            JSONObject iData = _data.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(iData.getString("id")
                                    ,iData.getString("name"), "");
                            AppClass.rows_item.add(values);
                        }

                        // If the server returns no subjects, no picker opens and no message is
                        // shown.
                        if(AppClass.rows_item.size() > 0) {
                            Intent nr = new Intent(videos_list.this, Select_Record.class);
                            nr.putExtra("title","Subject");
                            startActivityForResult(nr, RE_SUBJECT);
                        }

                    }
                    else {
                        // A false status only hides the spinner; the user gets no feedback that no
                        // list was loaded.
                        avi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // The spinner was already hidden at the top of onSuccess, so a parse error
                    // leaves the screen usable with no picker opened.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                avi.setVisibility(View.GONE);
                Toast.makeText(videos_list.this,"Something went wrong, try again",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //===========================Get Topic List
    public void GetTopicList() {
        // Topics depend on the selected subject, so its id goes in the payload together with the
        // session's school_id.
        if (conn.isConnectedToInternet()) {
            try {

                JSONObject jb = new JSONObject();
                jb.put("school_id", sess.getPreferences(videos_list.this,"school_id"));
                jb.put("subject_id",SELECTED_SUBJECT);
                RequestParams rp = new RequestParams();
                rp.put("data", jb);
                RequestGetTopicList(rp);

            } catch (Exception e) {
            }
        }
    }



    /**
     * Mirrors RequestSubjectList but reads the "topicList" array and opens the picker titled
     * "Topic" under RE_TOPIC.
     */
    private void RequestGetTopicList(RequestParams rp) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL+"topiclist");
        Log.e(" URl Data", " : " + rp);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "topiclist", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response: ", response);

                    JSONObject jsonObj = new JSONObject(response);
                    if(jsonObj.optBoolean("status")){
                        JSONArray _data = jsonObj.getJSONArray("topicList");
                        for(int i = 0;i<_data.length();i++){
                            JSONObject iData = _data.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(iData.getString("id")
                                    ,iData.getString("name"), "");
                            AppClass.rows_item.add(values);
                        }

                        // An empty topic list for the subject means the picker never opens and
                        // SELECTED_TOPIC stays as it was.
                        if(AppClass.rows_item.size() > 0) {
                            Intent nr = new Intent(videos_list.this, Select_Record.class);
                            nr.putExtra("title","Topic");
                            startActivityForResult(nr, RE_TOPIC);
                        }

                    }
                    else {
                        avi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network or HTTP failure hides the spinner and shows the same retry toast as the
                // video and subject requests.
                avi.setVisibility(View.GONE);
                Toast.makeText(videos_list.this,"Something went wrong, try again",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
