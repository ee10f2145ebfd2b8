/*
 * Lists e-book study material for the class and section given in the launching Intent. It fetches
 * the material from the server's studyMaterial endpoint into list_item, which the AdStudyM adapter
 * shows in the RecyclerView. GetData and SearchData each build request parameters and pass them to
 * SendRGetData, which parses the returned "records" into studyMaterial items and shows or hides
 * the no-record text. Subject and topic filters are picked through Select_Record: tapping a field
 * fetches subjectlist or topiclist into the shared AppClass.rows_item and opens the picker, and
 * onActivityResult stores the chosen id in SELECTED_SUBJECT or SELECTED_TOPIC. A topic can only be
 * requested once a subject is chosen, because the topic request sends SELECTED_SUBJECT.
 */
package com.bellevan.app.Activity.studyMaterial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
 * Acts as its own click listener, so onClick can route taps from both filter fields by comparing
 * the tapped view against EdSubject and EdTopic.
 */
public class studyMaterialList extends AppCompatActivity implements View.OnClickListener {
    private AdStudyM _adapter;
    private RecyclerView R_View;
    private int page_number = 1;
    private AVLoadingIndicatorView avi;
    /**
     * The same list object is handed to AdStudyM in inView, and each change here is followed by a
     * notify call on _adapter so the RecyclerView redraws.
     */
    private List<studyMaterial> list_item = new ArrayList<>();
    private TextView TextNoRecord;
    private SessionManager sess;
    private ConnectionDetector conn;
    private TextInputEditText EdTopic,EdSubject;
    /**
     * An empty string means no subject is chosen yet; onClick checks for this before it allows a
     * topic pick, and GetData sends the value as subject_id unchanged.
     */
    private String SELECTED_SUBJECT="";
    /**
     * Stays empty until a topic comes back from the picker, and is sent as topic_id by both
     * GetData and SearchData.
     */
    private String SELECTED_TOPIC="";

    private String URL_Fun="ListVideo";
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which picker
     * returned.
     */
    private static final int RE_SUBJECT = 1001;
    private static final int RE_TOPIC = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material);
        getSupportActionBar().setTitle("E-books");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // inView has to run after setContentView because it looks up every view in that layout.
        inView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen instead of going to a declared
        // parent.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_video, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // MenuItemCompat.getActionView returns the SearchView declared on the action_search item
        // of the search_video menu.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("myApp", "onQueryTextSubmit ");
                // The list is cleared and the adapter notified before the request is sent, because
                // SendRGetData only appends; otherwise the matches would be drawn after the
                // previous results.
                list_item.clear();
                _adapter.notifyDataSetChanged();
                SearchData(query);
                // Returning false lets the SearchView also run its own default submit handling
                // after this listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks each text change as handled, so typing alone never queries
                // the server; only submitting does.
                return true;
            }
        });

        return true;
    }
    private void inView(){
        conn=new ConnectionDetector(this);
        sess=new SessionManager(this);
        avi=findViewById(R.id.avi);
        EdTopic=findViewById(R.id.EdTopic);
        EdSubject=findViewById(R.id.EdSubject);
        EdSubject.setOnClickListener(this);
        EdTopic.setOnClickListener(this);
        TextNoRecord=findViewById(R.id.TextNoRecord);
        R_View=findViewById(R.id.R_View);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        R_View.setLayoutManager(layoutManager);
        // The adapter is bound to list_item before any request goes out, so the response handlers
        // only need to fill the list and notify.
        _adapter=new AdStudyM(this,list_item);
        R_View.setAdapter(_adapter);
        R_View.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager=(LinearLayoutManager) recyclerView.getLayoutManager();
                if(manager!=null){
                    int lastposition=manager.findLastCompletelyVisibleItemPosition();
                    if(lastposition==list_item.size()-1){
                        int item_position=((LinearLayoutManager)R_View.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        page_number+=1;
                        R_View.scrollToPosition(item_position);
                    }
                }
            }
        });

        // The first, unfiltered load runs only when a connection is available; without one the
        // list stays empty and the no-record text keeps its layout state.
        if(conn.isConnectedToInternet()){
            GetData();
        }

    }
    private void loadMore() {
        list_item.add(null);
        _adapter.notifyItemInserted(list_item.size() - 1);
        list_item.remove(list_item.size() - 1);
        int scrollPosition = list_item.size();
        _adapter.notifyItemRemoved(scrollPosition);

        // GetData empties the list first, so the next page takes the place of the items shown.
        page_number += 1;
        GetData();

    }

    /**
     * Sends the class_id, section_id, number and id extras of the launching Intent together with
     * the current subject and topic ids and the session's school_id, each as its own form
     * parameter. The list starts empty on every call because SendRGetData appends what it parses.
     */
    public void GetData(){
        URL_Fun="ListVideo";
        list_item.clear();
        _adapter.notifyDataSetChanged();
        try {
            JSONObject val = new JSONObject();
            RequestParams params=new RequestParams();
            params.put("class_id",getIntent().getStringExtra("class_id"));
            params.put("section_id",getIntent().getStringExtra("section_id"));
            params.put("number",getIntent().getStringExtra("number"));
            params.put("id",getIntent().getStringExtra("id"));
            params.put("date","");
            params.put("subject_id",SELECTED_SUBJECT);
            params.put("topic_id",SELECTED_TOPIC);
            // The school id comes from the values that SessionManager keeps in preferences, not
            // from the Intent.
            params.put("school_id",sess.getPreferences(this,"school_id"));
            SendRGetData(params);
        }
        catch(Exception e) {

        }
    }

    /**
     * Unlike GetData, this packs its fields into one JSON object sent under a single data
     * parameter, with the query as text, and filters by topic only. It does not clear list_item
     * itself; the submit listener does that before calling. It posts to the same studyMaterial
     * endpoint, so results go through the same parsing.
     */
    public void SearchData(String val_srch){
        URL_Fun="searchVideo";
        try {
            JSONObject REData = new JSONObject();
            REData.put("class_id",getIntent().getStringExtra("class_id"));
            REData.put("school_id",sess.getPreferences(this,"school_id"));
            REData.put("text",val_srch);
            REData.put("topic_id",SELECTED_TOPIC);
            REData.put("class_id",getIntent().getStringExtra("class_id"));
            REData.put("section_id",getIntent().getStringExtra("section_id"));
            RequestParams param = new RequestParams();
            param.put("data", REData);
            SendRGetData(param);
        }
        catch(Exception e){

        }
    }

    /**
     * Posts to the studyMaterial endpoint and appends each returned record to list_item, so any
     * caller that wants a fresh list must clear it first. The loading indicator shown here is
     * hidden on every outcome: success, a false status, a parse error and a failed request.
     */
    private void SendRGetData(RequestParams Params){
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL+"studyMaterial");
        Log.e(" URl Data", " : " + Params);
        // The timeout is in milliseconds, so 30000 gives the server 30 seconds.
        client.setTimeout(30000)  ;
        client.post(AppClass.BASE_URL+"studyMaterial",
                Params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        try {
                            avi.setVisibility(View.GONE);
                            String ContactResponse = new String(responseBody, "UTF-8");
                            Log.e("ContactResponse", ContactResponse);
                            JSONObject obj=new JSONObject(ContactResponse);
                            // optBoolean gives false when status is absent, so such a response
                            // takes the message branch.
                            if(obj.optBoolean("status")) {
                                // records is read as a string and then parsed again, which accepts
                                // either a JSON array value or a string that holds one.
                                JSONArray array=new JSONArray(obj.getString("records"));
                                for(int i=0;i<array.length();i++){
                                    JSONObject JLO = array.getJSONObject(i);
                                    // Every one of these keys is required. getString throws on a
                                    // missing key, which ends the loop in the catch block; any
                                    // records added before that stay in list_item, but the adapter
                                    // is not notified of them.
                                    studyMaterial _item=new studyMaterial(
                                            JLO.getString("id"),
                                            JLO.getString("title"),
                                            JLO.getString("description"),
                                            JLO.getString("path"),
                                            JLO.getString("smiley_count"),
                                            JLO.getString("smiley_status"),
                                            JLO.getString("teacher_name"),
                                            JLO.getString("teacher_designation"),
                                            JLO.getString("teacher_image"),
                                            JLO.getString("sent_date"),
                                            JLO.getString("mobile"),
                                            JLO.getString("student_id"),
                                            JLO.getString("student_name"),
                                            JLO.getString("class"),
                                            JLO.getString("section")
                                    );
                                    list_item.add(_item);
                                }
                                // The adapter is notified in both branches, so an empty result
                                // also clears rows drawn earlier; only the no-record label differs
                                // between them.
                                if(list_item.size()>0){
                                    TextNoRecord.setVisibility(View.GONE);
                                    _adapter.notifyDataSetChanged();
                                }else {
                                    TextNoRecord.setVisibility(View.VISIBLE);
                                    _adapter.notifyDataSetChanged();
                                }
                            }else{
                                // Stop animation
                                avi.setVisibility(View.GONE);
                                // The server's msg is shown as sent; if msg is absent, getString
                                // throws and control passes to the catch block below.
                                Toast.makeText(studyMaterialList.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                            avi.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                        avi.setVisibility(View.GONE);
                        // Any transport failure or error status code ends here with a generic
                        // message, and list_item keeps whatever it held before.
                        Toast.makeText(studyMaterialList.this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public void onClick(View v) {
        if(v==EdSubject){
            // The shared AppClass.rows_item is cleared first because the response handlers only
            // append to it, so entries from an earlier subject or topic fetch would otherwise
            // reach the picker.
            AppClass.rows_item.clear();
            GetSubjectList();
        }
        if(v==EdTopic){
            AppClass.rows_item.clear();
            // Topics are requested per subject, so with no subject chosen the request is never
            // sent.
            if(SELECTED_SUBJECT.equalsIgnoreCase("")){
                Toast.makeText(this, "Please Select Subject First!!", Toast.LENGTH_SHORT).show();
            }else {
                GetTopicList();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK, which leaves both selections and
        // both fields unchanged.
        if (resultCode == RESULT_OK) {
            // Picking a subject only records it and does not reload the list; any topic chosen
            // earlier stays in SELECTED_TOPIC until a new topic is picked.
            if (requestCode == RE_SUBJECT) {
                EdSubject.setText(data.getStringExtra("name"));
                SELECTED_SUBJECT=data.getStringExtra("id");
            }
            // Choosing a topic triggers GetData, which lists that subject's and topic's material
            // in place of what is shown.
            if (requestCode == RE_TOPIC) {
                EdTopic.setText(data.getStringExtra("name"));
                SELECTED_TOPIC=data.getStringExtra("id");
                GetData();
            }
        }
    }


    /**
     * Sends only the session's school_id, wrapped as JSON under data, and only when a connection
     * is available; any error while building the request is dropped, so nothing is sent.
     */
    public void GetSubjectList(){
        if(conn.isConnectedToInternet()) {
            try {
                JSONObject val = new JSONObject();
                val.put("school_id", sess.getPreferences(this, "school_id"));
                RequestParams param = new RequestParams();
                param.put("data", val);
                RequestSubjectList(param);
            }catch (Exception e){
            }
        }
    }
    /**
     * On a true status, appends each subject as an id and name pair to AppClass.rows_item and
     * opens Select_Record titled Subject under RE_SUBJECT. If no subjects come back, no picker
     * opens. Select_Record gets only the title extra; the rows stay in the shared
     * AppClass.rows_item.
     */
    private void RequestSubjectList(RequestParams Params){
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL+"subjectlist");
        Log.e(" URl Data", " : " + Params);
        client.setTimeout(30000)  ;
        client.post(AppClass.BASE_URL+"subjectlist",
                Params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        try {
                            avi.setVisibility(View.GONE);
                            String myResponse = new String(responseBody, "UTF-8");
                            Log.e("Response: ", myResponse);

                            JSONObject obj=new JSONObject(myResponse);
                            if(obj.optBoolean("status")) {
                                JSONArray array=obj.getJSONArray("subjects");
                                for (int j=0;j<array.length();j++) {
                                    JSONObject jobj = array.getJSONObject(j);
                                    // The third field is always left empty for subjects and
                                    // topics.
                                    Model_List_Values subject = new Model_List_Values(jobj.getString("id"),jobj.getString("name"),"");
                                    AppClass.rows_item.add(subject);
                                }
                                if(AppClass.rows_item.size()>0){
                                    Intent send=new Intent(studyMaterialList.this, Select_Record.class);
                                    send.putExtra("title","Subject");
                                    startActivityForResult(send,RE_SUBJECT);
                                }
                            }else{
                                // Stop animation
                                avi.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // The indicator is already hidden by the first line of the try, so a
                            // parse failure leaves no spinner showing, though no message is shown
                            // either.
                            Log.e("Error", "Hello Error in login");
                        }

                    }
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(studyMaterialList.this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same request as GetSubjectList plus SELECTED_SUBJECT, which onClick has already checked is
     * not empty.
     */
    public void GetTopicList(){
        if(conn.isConnectedToInternet()) {
            try {
                JSONObject val = new JSONObject();
                val.put("school_id", sess.getPreferences(this, "school_id"));
                val.put("subject_id", SELECTED_SUBJECT);
                RequestParams param = new RequestParams();
                param.put("data", val);
                RequestGetTopicList(param);
            }catch (Exception e){
            }
        }
    }
    /**
     * Mirrors RequestSubjectList, but reads the topicList array and returns through RE_TOPIC,
     * whose result reloads the material list.
     */
    private void RequestGetTopicList(RequestParams Params){
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL+"topiclist");
        Log.e(" URl Data", " : " + Params);
        client.setTimeout(30000)  ;
        client.post(AppClass.BASE_URL+"topiclist",
                Params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        try {
                            avi.setVisibility(View.GONE);
                            String myResponse = new String(responseBody, "UTF-8");
                            Log.e("Response: ", myResponse);

                            JSONObject obj=new JSONObject(myResponse);
                            if(obj.optBoolean("status")) {
                                // getJSONArray needs topicList to be an actual JSON array; a
                                // string holding an array, which the records handling above would
                                // accept, throws here.
                                JSONArray array=obj.getJSONArray("topicList");
                                for (int j=0;j<array.length();j++) {
                                    JSONObject jobj = array.getJSONObject(j);
                                    Model_List_Values topic = new Model_List_Values(jobj.getString("id"),jobj.getString("name"),"");
                                    AppClass.rows_item.add(topic);
                                }
                                if(AppClass.rows_item.size()>0){
                                    Intent send=new Intent(studyMaterialList.this, Select_Record.class);
                                    send.putExtra("title","Topic");
                                    startActivityForResult(send,RE_TOPIC);
                                }
                            }else{
                                // Stop animation
                                avi.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                        }

                    }
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(studyMaterialList.this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
