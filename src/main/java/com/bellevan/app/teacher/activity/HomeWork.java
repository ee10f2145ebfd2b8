/*
 * Lets a teacher compose homework and submit it for one class and section. onCreate reads the
 * class, section and logged-in teacher id, wires the clicks and, when online, loads the subject
 * list into two parallel arrays. Picking a subject in the dialog sets selectedSubject, and picking
 * a file sets attachment. Submit checks the subject, title and message, then hands the form fields
 * and the attachment to SubmitHandler.send. The View button opens the saved list for the same
 * class and section.
 */
package com.bellevan.app.teacher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teacher sends homework (subject, title, message and an attached file if picked) to the class and
 * section in the "class" and "section" extras; "add_homework" stores it, TeacherViewHomework lists it.
 */
public class HomeWork extends AppCompatActivity implements View.OnClickListener {

    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private Button ButtonSubmit, ButtonView;
    private EditText EditTitle, EditMessage;
    private TextView TextSubject;
    /**
     * selectedSubject holds a subject id, not a name; it stays null until the dialog is used,
     * which is what blocks Submit.
     */
    private String USER_ID, CLASS_ID, SECTION_ID, selectedSubject;
    /**
     * Parallel arrays filled by SubjectRequest: sType[i] is the name shown in the dialog and
     * sTypeID[i] the id sent as subject_id. Both stay null until a successful reply, and the
     * subject dialog opens only when sType is non-empty.
     */
    private String[] sType, sTypeID;
    /**
     * Request code that onActivityResult matches to pick out the file chooser's result.
     */
    private static final int PICK_FILE = 1001;
    /**
     * Null until a file is picked; a later failed pick keeps the previous file, and Submit sends
     * whatever is here, null included.
     */
    private Uri attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        CLASS_ID = getIntent().getStringExtra("class");
        SECTION_ID = getIntent().getStringExtra("section");
        // The teacher id comes from the stored session, is read once here, and goes out as
        // teacher_id on Submit.
        USER_ID = new SessionManagerTeacher(this).getUserDetails().get("user_id_teacher");
        conn = new ConnectionDetector(this);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EditTitle = (EditText) findViewById(R.id.EditTitle);
        EditMessage = (EditText) findViewById(R.id.EditMessage);
        TextSubject = (TextView) findViewById(R.id.TextSubject);
        ButtonSubmit = (Button) findViewById(R.id.ButtonSubmit);
        ButtonView = (Button) findViewById(R.id.ButtonView);
        ImageView ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(this);
        TextSubject.setOnClickListener(this);
        ButtonSubmit.setOnClickListener(this);
        ButtonView.setOnClickListener(this);
        findViewById(R.id.ButtonAttach).setOnClickListener(this);

        // If the device is offline at start, no subject list is fetched and nothing in this screen
        // retries it. The subject dialog then stays closed, and Submit keeps asking for a subject
        // until the screen is reopened.
        if (conn.isConnectedToInternet()) {
            SubjectRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Each check below is a separate if, not else-if; each view matches one branch, so one
        // branch runs per click.
        if (v.getId() == R.id.ImageHome) {
            finish();
        }
        if (v == TextSubject && sType != null && sType.length > 0) {
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle("Choose an subject")
                    .setItems(sType, (dialog, item) -> {
                        TextSubject.setText(sType[item]);
                        selectedSubject = sTypeID[item];
                    })
                    .show();
        }
        if (v.getId() == R.id.ButtonAttach) {
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), "Select File"), PICK_FILE);
        }
        if (v == ButtonView) {
            Intent i = new Intent(this, TeacherViewHomework.class);
            i.putExtra("class", CLASS_ID);
            i.putExtra("section", SECTION_ID);
            startActivity(i);
        }
        // Checks run in order: subject, then title and message, then connection. When offline,
        // nothing is sent and no message is shown.
        if (v == ButtonSubmit) {
            if (selectedSubject == null) {
                Toast.makeText(this, "Please Select Subject!!", Toast.LENGTH_SHORT).show();
            } else if (EditTitle.getText().toString().isEmpty() || EditMessage.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter title and homework!!", Toast.LENGTH_SHORT).show();
            } else if (conn.isConnectedToInternet()) {
                // All values go as form fields; attachment may be null when no file was picked.
                RequestParams params = new RequestParams();
                params.put("class_id", CLASS_ID);
                params.put("section_id", SECTION_ID);
                params.put("teacher_id", USER_ID);
                params.put("subject_id", selectedSubject);
                params.put("title", EditTitle.getText().toString());
                params.put("message", EditMessage.getText().toString());
                SubmitHandler.send(this, avi, "add_homework", params, attachment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PICK_FILE result is passed to SubmitHandler.picked; any other request code
        // yields null and leaves attachment unchanged.
        Uri picked = requestCode == PICK_FILE ? SubmitHandler.picked(this, resultCode, data) : null;
        if (picked != null) attachment = picked;
    }


    /** Same call as CreateTest: form class, section; {"Status","Msg","Result":[{"name","subject_id"}]}. */
    private void SubjectRequest() {
        RequestParams params = new RequestParams();
        params.put("class", CLASS_ID);
        params.put("section", SECTION_ID);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "subjectlist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is hidden before parsing, so it also disappears when the reply
                // cannot be read.
                avi.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
                    // optBoolean treats a missing or non-boolean Status as false, so such replies
                    // take the Msg branch. If Msg is also missing, getString throws and the catch
                    // below only logs it.
                    if (jsonObject.optBoolean("Status")) {
                        JSONArray result = jsonObject.getJSONArray("Result");
                        // Each reply allocates a fresh pair of arrays sized to the result count,
                        // so an empty Result leaves arrays of length 0 and the dialog still will
                        // not open.
                        sType = new String[result.length()];
                        sTypeID = new String[result.length()];
                        for (int i = 0; i < result.length(); i++) {
                            sType[i] = result.getJSONObject(i).getString("name");
                            sTypeID[i] = result.getJSONObject(i).getString("subject_id");
                        }
                    } else {
                        Toast.makeText(HomeWork.this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure only hides the spinner; sType stays as it was, which is null on the
                // first call.
                avi.setVisibility(View.GONE);
            }
        });
    }
}
