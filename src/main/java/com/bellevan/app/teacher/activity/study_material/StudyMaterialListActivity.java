/*
 * Lists a teacher's study material for one class and section. onCreate sets up the view through
 * initView, takes the teacher id from the session and the class and section from intent extras,
 * packs all three into one JSON object and passes it to fetchRoomList. fetchRoomList empties the
 * shared list, posts the request, and when "Status" is true it refills the list from the
 * "StudyMaterial" array and tells the adapter to redraw. The adapter wraps this same list
 * instance, so it must be filled in place and never reassigned.
 */
package com.bellevan.app.teacher.activity.study_material;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.util.RecyclerTouchListener;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

public class StudyMaterialListActivity extends AppCompatActivity {

    Activity activity;
    String class_id, section_id;
    Button ButtonView;
    FloatingActionButton add_room;
    private AVLoadingIndicatorView avi;
    /**
     * Shared with StudyMaterialListAdapter by reference. Clearing, adding and the adapter's own
     * removals all act on this one instance.
     */
    private List<StudyMaterialListModel> studyMaterialListModelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private StudyMaterialListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_list);
        activity = this;
        add_room = (FloatingActionButton) findViewById(R.id.add_room);
        add_room.setVisibility(View.GONE);
        // Must run before fetchRoomList and the touch listener below, because it creates
        // recyclerView and mAdapter, which both of them use.
        initView();

        SessionManagerTeacher session = new SessionManagerTeacher(activity);
        HashMap<String, String> user = session.getUserDetails();
        // The teacher id is read from the session map under the key "user_id_teacher".
        String teacher_id = user.get("user_id_teacher");

        // The caller supplies the class and section ids as string extras named "class" and
        // "section".
        class_id = getIntent().getStringExtra("class");
        section_id = getIntent().getStringExtra("section");

        Log.e("class", class_id);
        Log.e("section_id", section_id);

        // All three ids go into one JSON object, which is sent as the single request parameter
        // "data". If a put fails, the error is printed and the request is still sent with whatever
        // keys were added.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("teacher_id", teacher_id);
            jsonObj.put("class_id", class_id);
            jsonObj.put("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", jsonObj);

        fetchRoomList(params);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                StudyMaterialListModel mp = studyMaterialListModelList.get(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void initView() {
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        // ARGB opaque white for the title text.
        toolbar.setTitleTextColor(0xFFFFFFFF);

        setSupportActionBar(toolbar);

        // The navigation arrow closes this screen instead of using the action bar's up handling.
        toolbar.setNavigationOnClickListener(v ->
                finish()
        );

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ButtonView = (Button) findViewById(R.id.ButtonView);

        // The adapter gets this activity as well as the list, so it can start the file viewer and
        // show dialogs and toasts.
        mAdapter = new StudyMaterialListAdapter(studyMaterialListModelList,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts params to the "studymaterial" endpoint behind a non-cancelable dialog. The dialog is
     * dismissed once the answer arrives, whatever it holds.
     */
    public void fetchRoomList(RequestParams params) {

        final SimpleArcDialog mProgressDialog = new SimpleArcDialog(this);
        mProgressDialog.setConfiguration(new ArcConfiguration(this));
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();
        // The list is emptied before the request goes out, so a repeated call replaces the rows
        // rather than appending to them.
        if (!studyMaterialListModelList.isEmpty()) {
            studyMaterialListModelList.clear();
        }

        String uri = AppClass.BASE_URL + "studymaterial";
        Log.e("uri", uri);
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // Connection and response timeout of 30000 ms, which is 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "studymaterial", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Log.e("responseBody", responseBody.toString() + "" + "successstatus code" + statusCode);
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject jsonObj = new JSONObject(response);
                    Log.e("Response from Server", jsonObj.toString());
                    // The dialog is closed before "Status" is read, so it closes even when the
                    // status is false or parsing fails later on.
                    mProgressDialog.dismiss();

                    // getBoolean throws if "Status" is absent or not boolean-like, and control
                    // then goes to the catch block with the list still empty.
                    boolean status = jsonObj.getBoolean("Status");
                    if (status) {
                        // optJSONArray returns null when "StudyMaterial" is missing. Calling
                        // length() on null then throws, which is caught below.
                        JSONArray assignments = jsonObj.optJSONArray("StudyMaterial");
                        for (int i = 0; i < assignments.length(); i++) {
                            JSONObject itemObject = assignments.getJSONObject(i);
                            String id = itemObject.optString("id");
                            String title = itemObject.optString("title");
                            String message = itemObject.optString("message");
                            String created_at = itemObject.optString("created_at");
                            // optString gives "" for a missing key. The adapter treats an empty
                            // "filepath" as no file attached and opens "path" otherwise.
                            String checkPath = itemObject.optString("filepath");
                            String path = itemObject.optString("path");

                            StudyMaterialListModel std = new StudyMaterialListModel(id, title, message, created_at,checkPath,path);
                            studyMaterialListModelList.add(std);
                        }
                        // A single full redraw is triggered after every row has been added, not
                        // one per row.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parsing and encoding errors only close the dialog, so the list stays as it
                    // was before the call.
                    mProgressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "" + "failstatus code" + statusCode);
                // On an HTTP failure or timeout the dialog closes and the list stays cleared, so
                // the screen shows no rows.
                mProgressDialog.dismiss();
            }
        });
    }
}
