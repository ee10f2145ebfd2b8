/*
 * Lists the online classrooms for one class and section, reloading them from the server each time
 * the screen resumes. onCreate reads the user id and the class and section ids from the launching
 * intent, then sets up the toolbar and the RecyclerView. onResume posts those ids to the gmeetList
 * endpoint through fetchRoomList. The parentClass list is shared with ParentClassAdapter:
 * fetchRoomList empties it, refills it from the response's Classes array and notifies the adapter.
 */
package com.bellevan.app.parent;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentClassActivity extends AppCompatActivity {

    /**
     * This same list instance is handed to the adapter in initView. The adapter reads it directly,
     * so it is changed in place and never replaced.
     */
    private List<ParentClassModel> parentClass = new ArrayList<>();
    private RecyclerView recyclerView;
    private ParentClassAdapter mAdapter;
    /**
     * Set from the intent extras in onCreate; both stay null when the activity is started without
     * extras.
     */
    String sectionId, classId;
    String USER_ID;
    FloatingActionButton add_room;
    Activity activity;
    Intent launchIntent;
    SessionManager sessionManager;

    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_class);
        activity = this;

        add_room = findViewById(R.id.add_room);
        // The add button is hidden on this screen.
        add_room.setVisibility(View.GONE);

        sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");

        // Must run after setContentView, because initView looks up views in that layout.
        initView();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            classId = bundle.getString("class_id");
            sectionId = bundle.getString("section_id");
        }

    }

    /**
     * Builds the adapter over parentClass while the list is still empty; fetchRoomList fills it
     * later.
     */
    private void initView() {

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        // The back arrow closes the screen.
        toolbar.setNavigationOnClickListener(view -> finish());

        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new ParentClassAdapter(parentClass, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);



    }

    /**
     * Clears existing rows before posting, so the fetch that runs on every resume does not append
     * duplicates. The adapter is told at once, so old rows are not shown while loading.
     */
    public void fetchRoomList(RequestParams params) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(true);
        progressDialog.show();
        if (!parentClass.isEmpty()) {
            parentClass.clear();
            mAdapter.notifyDataSetChanged();
        }
        Log.e("uri", AppClass.BASE_URL + "gmeetList");
        Log.e("params", params + "");
        AsyncHttpClient client = new AsyncHttpClient();
        // 30 seconds, given in milliseconds.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "gmeetList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);

                try {
                    // Decodes the body as UTF-8 before parsing it as a JSON object.
                    String reponsestring = new String(responseBody, "UTF-8");
                    Log.e("response", reponsestring);
                    JSONObject obj = new JSONObject(reponsestring);
                    ParentClassModel parentClassModel;
                    Log.e("Response from Server", obj.toString());
                    progressDialog.dismiss();

                    // optJSONArray returns null when Classes is missing or not an array. The loop
                    // then throws and the catch shows the "No data found" toast.
                    JSONArray jsonarray = obj.optJSONArray("Classes");

                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject no = jsonarray.getJSONObject(i);

                        // optString returns an empty string for a missing key, so every model
                        // field is non-null.
                        String id = no.optString("id");
                        String class_id = no.optString("class_id");
                        String s_id = no.optString("section_id");
                        String topic = no.optString("topic");
                        String url = no.optString("url");
                        String is_active = no.optString("is_active");
                        String className = no.optString("class");
                        String section = no.optString("section");
                        String name = no.optString("name");
                        String surname = no.optString("surname");

                        // The argument order must match the ParentClassModel constructor.
                        parentClassModel = new ParentClassModel(id, class_id, s_id, topic, url, is_active, className, section, name, surname);
                        parentClass.add(parentClassModel);
                    }
                    // A single notification after the loop covers all the added rows.
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                // Runs when the request fails or the server answers with an error status.
                progressDialog.dismiss();
                Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Fetches in onResume, so the list reloads whenever the user returns to this screen. classId
     * and sectionId are already set, because the lifecycle runs onCreate first.
     */
    @Override
    protected void onResume() {
        super.onResume();

        RequestParams params = new RequestParams();
        params.put("class_id", classId);
        params.put("section_id", sectionId);
        fetchRoomList(params);

    }
}
