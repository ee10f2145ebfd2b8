/*
 * Follows the same flow as the study material screen, with one message field and an optional
 * attachment. The attach button opens a chooser for any file type, onActivityResult keeps the
 * chosen Uri through SubmitHandler.picked, and submit hands the ids, the message and the
 * attachment to SubmitHandler.send for "add_notice". The view button opens TeacherViewNotice for
 * the same class and section.
 */
package com.bellevan.app.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;



/**
 * Teacher sends a notice (and an attached file if picked) to the class and section in the "class"
 * and "section" extras; "add_notice" stores it, TeacherViewNotice lists it.
 */
public class HomeNotice extends AppCompatActivity implements View.OnClickListener {

    private AVLoadingIndicatorView avi;
    private EditText EditMessage;
    private String USER_ID, CLASS_ID, SECTION_ID;
    /**
     * The request code passed to the chooser and checked in onActivityResult.
     */
    private static final int PICK_FILE = 1001;
    /**
     * Null until a file is picked; it is not cleared after sending, so a later notice from the
     * same screen carries the same file.
     */
    private Uri attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_notice);
        CLASS_ID = getIntent().getStringExtra("class");
        SECTION_ID = getIntent().getStringExtra("section");
        USER_ID = new SessionManagerTeacher(this).getUserDetails().get("user_id_teacher");

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EditMessage = (EditText) findViewById(R.id.EditMessage);
        findViewById(R.id.ImageHome).setOnClickListener(this);
        findViewById(R.id.ButtonSubmit).setOnClickListener(this);
        findViewById(R.id.ButtonView).setOnClickListener(this);
        findViewById(R.id.ButtonAttach).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ImageHome) {
            finish();
        }
        if (v.getId() == R.id.ButtonAttach) {
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), "Select File"), PICK_FILE);
        }
        if (v.getId() == R.id.ButtonView) {
            Intent i = new Intent(this, TeacherViewNotice.class);
            i.putExtra("class", CLASS_ID);
            i.putExtra("section", SECTION_ID);
            startActivity(i);
        }
        if (v.getId() == R.id.ButtonSubmit) {
            // Not trimmed, so a message made only of spaces passes this check.
            if (EditMessage.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter notice!!", Toast.LENGTH_SHORT).show();
            } else if (new ConnectionDetector(this).isConnectedToInternet()) {
                RequestParams params = new RequestParams();
                params.put("class_id", CLASS_ID);
                params.put("section_id", SECTION_ID);
                params.put("teacher_id", USER_ID);
                params.put("message", EditMessage.getText().toString());
                // attachment is null when no file was picked.
                SubmitHandler.send(this, avi, "add_notice", params, attachment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        Uri picked = requestCode == PICK_FILE ? SubmitHandler.picked(this, resultCode, data) : null;
        // Only a non-null pick replaces the stored file, so a cancelled chooser keeps the earlier
        // attachment.
        if (picked != null) attachment = picked;
    }
}
