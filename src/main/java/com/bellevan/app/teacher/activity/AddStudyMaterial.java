/*
 * Reads the class and section ids from the intent and the teacher id from the stored login, then
 * handles three buttons in onClick. Home finishes, view opens StudyMaterialListActivity with the
 * same ids, and submit posts class_id, section_id, teacher_id, title and message to
 * AppClass.BASE_URL + "add_studymaterial". The reply is handled by a SubmitHandler that receives
 * this activity and the spinner.
 */
package com.bellevan.app.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.study_material.StudyMaterialListActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;



/**
 * Teacher adds study material (title and text) for the class and section in the "class" and
 * "section" extras; "add_studymaterial" stores it, StudyMaterialListActivity lists it.
 */
public class AddStudyMaterial extends AppCompatActivity implements View.OnClickListener {

    private AVLoadingIndicatorView avi;
    private EditText EditTitle, EditMessage;
    private String USER_ID, CLASS_ID, SECTION_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_study_material);
        CLASS_ID = getIntent().getStringExtra("class");
        SECTION_ID = getIntent().getStringExtra("section");
        // The key is the value of SessionManagerTeacher.USER_ID; it is null when no teacher login
        // is stored.
        USER_ID = new SessionManagerTeacher(this).getUserDetails().get("user_id_teacher");

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EditTitle = (EditText) findViewById(R.id.EditTitle);
        EditMessage = (EditText) findViewById(R.id.EditMessage);
        findViewById(R.id.ImageHome).setOnClickListener(this);
        findViewById(R.id.ButtonSubmit).setOnClickListener(this);
        findViewById(R.id.ButtonView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but each view id matches at most one
        // of them.
        if (v.getId() == R.id.ImageHome) {
            finish();
        }
        if (v.getId() == R.id.ButtonView) {
            Intent i = new Intent(this, StudyMaterialListActivity.class);
            i.putExtra("class", CLASS_ID);
            i.putExtra("section", SECTION_ID);
            startActivity(i);
        }
        if (v.getId() == R.id.ButtonSubmit) {
            // The text is not trimmed, so only a truly empty field is rejected and text made of
            // spaces is sent.
            if (EditTitle.getText().toString().isEmpty() || EditMessage.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter title and description!!", Toast.LENGTH_SHORT).show();
            } else if (new ConnectionDetector(this).isConnectedToInternet()) {
                RequestParams params = new RequestParams();
                params.put("class_id", CLASS_ID);
                params.put("section_id", SECTION_ID);
                params.put("teacher_id", USER_ID);
                params.put("title", EditTitle.getText().toString());
                params.put("message", EditMessage.getText().toString());
                SendRequestToserver(params);
            }
        }
    }

    private void SendRequestToserver(RequestParams params) {
        // The spinner is made visible here and handed to the SubmitHandler along with the request.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "add_studymaterial");
        // 30000 ms, so a stalled request fails after 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "add_studymaterial", params, new SubmitHandler(AddStudyMaterial.this, avi));
    }
}
