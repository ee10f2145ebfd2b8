/*
 * Lets a teacher choose one of their class sections, enter a topic and a meeting link, and post
 * them to createRoom. onCreate reads the teacher's id from the session, wires the submit button
 * and then calls fetchClassSections. That method posts the id to class_section_list and, when
 * Status is true, fills classSections and the spinner labels in the same order. Submitting depends
 * on that order, because the spinner's selected position indexes classSections to get the class
 * and section ids. createRoom passes the reply to SubmitHandler together with the loading
 * indicator.
 */
package com.bellevan.app.teacher_classroom;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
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
 * Creates an online classroom (topic and meeting link) for one of the teacher's class sections.
 * TeacherConferenceListActivity shows it when it resumes.
 */
public class AddRoomActivity extends AppCompatActivity {
    private Spinner spinnerClass;
    private EditText EdTopic, EdUrl;
    private AVLoadingIndicatorView avi;
    private String userId;
    /**
     * Pairs of class_id and section_id, one for each spinner entry at the same index. The list
     * stays empty until class_section_list answers with Status true, and that blocks submitting
     * until then.
     */
    private List<String[]> classSections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        getSupportActionBar().setTitle("Add Classroom");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The user_id_teacher value from the saved teacher session; it is sent as teacher_id on
        // submit and as id when sections are listed.
        userId = new SessionManagerTeacher(this).getUserDetails().get("user_id_teacher");
        spinnerClass = findViewById(R.id.spinnerClass);
        EdTopic = findViewById(R.id.EdTopic);
        EdUrl = findViewById(R.id.EdUrl);
        avi = findViewById(R.id.avi);
        Button ButtonSubmit = findViewById(R.id.ButtonSubmit);
        ButtonSubmit.setOnClickListener((View v) -> {
            // The checks run in this order and stop at the first failure. An empty list covers a
            // section request that failed, that returned a false Status or that has not answered
            // yet.
            if (classSections.isEmpty()) {
                Toast.makeText(this, "Please Select Class First!!", Toast.LENGTH_SHORT).show();
            } else if (EdTopic.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Please enter topic first!!", Toast.LENGTH_SHORT).show();
            } else if (EdUrl.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Please enter meeting link first!!", Toast.LENGTH_SHORT).show();
            } else {
                // The selected position indexes classSections directly: the second label in the
                // spinner gives classSections.get(1), which is the pair added from the same Result
                // row.
                String[] cs = classSections.get(spinnerClass.getSelectedItemPosition());
                RequestParams params = new RequestParams();
                params.put("teacher_id", userId);
                params.put("class_id", cs[0]);
                params.put("section_id", cs[1]);
                params.put("topic", EdTopic.getText().toString());
                params.put("url", EdUrl.getText().toString());
                createRoom(params);
            }
        });
        // Runs after the button is wired, so the form shows at once but will not submit until the
        // sections arrive.
        fetchClassSections();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the spinner with the teacher's class sections from class_section_list.
     */
    private void fetchClassSections() {
        try {
            // The id goes inside a JSON object sent as the single form field data, unlike
            // createRoom, which posts flat fields.
            JSONObject jsonData = new JSONObject();
            jsonData.put("id", userId);
            RequestParams params = new RequestParams();
            params.put("data", jsonData);
            avi.setVisibility(View.VISIBLE);
            AsyncHttpClient client = new AsyncHttpClient();
            Log.e(" URl", " : " + AppClass.BASE_URL + "class_section_list");
            client.setTimeout(30000);
            client.post(AppClass.BASE_URL + "class_section_list", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    avi.setVisibility(View.GONE);
                    try {
                        JSONObject jObj = new JSONObject(new String(responseBody, "UTF-8"));
                        if (jObj.optBoolean("Status")) {
                            JSONArray jsonArray = jObj.getJSONArray("Result");
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                // Each Result row adds its id pair and its label in the same step,
                                // which keeps the two lists aligned by index.
                                classSections.add(new String[]{c.getString("class_id"), c.getString("section_id")});
                                names.add("Class: " + c.getString("class") + " Section: " + c.getString("section"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddRoomActivity.this, android.R.layout.simple_spinner_item, names);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerClass.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only the indicator is hidden; classSections stays empty, so a submit keeps
                    // showing the select-class message.
                    avi.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    private void createRoom(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "createRoom");
        Log.e("params", params + "");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "createRoom", params, new SubmitHandler(AddRoomActivity.this, avi));
    }
}
