/*
 * Collects what a lecture video needs and hands each upload to MyService. At start, the teacher's
 * classes are loaded into the shared AppClass.classListModels, with the class and section from the
 * intent pre-checked. Subjects and topics are fetched on demand into AppClass.rows_item and chosen
 * through Select_Record, and each choice comes back in onActivityResult as id and name extras. A
 * picked video is first copied into the cache on a background thread, and its path becomes
 * SOURCE_PATH. Upload validates the form, starts MyService once for every checked class, then
 * closes the screen.
 */
package com.bellevan.app.teacher.videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teacher screen for adding a lecture video: classes, subject, topic, name, tag and either a video
 * file or a link. MyService uploads it to "addVideo", once per checked class.
 */
public class TUploadVideo extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static reference to the live screen, set in onCreate and never cleared in this class.
     */
    public static TUploadVideo instance;
    /**
     * One request code per picker, so onActivityResult can tell the results apart; the codes must
     * stay distinct.
     */
    private static final int RE_SUBJECT = 1001, RE_TOPIC = 1002, RE_NEW_TOPIC = 1003, RE_CLASS = 1004, RE_FILE = 1005;
    private ConnectionDetector conn;
    private SessionManagerTeacher sess;
    private AVLoadingIndicatorView avi;
    private TextInputEditText EdClass, EdSubject, EdTopic, EdName, EdTag, EdUrl;
    private RadioButton RadioFile;
    private Button ButtonFile, ButtonAddTopic, ButtonUpload, ButtonView;
    private TextView TextFile;
    /**
     * Selections start as empty strings, not null, so the checks in onClick and Upload compare
     * against "" without null tests.
     */
    private String USER_ID, SELECTED_SUBJECT = "", SELECTED_TOPIC = "", SOURCE_PATH = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_upload_video);
        getSupportActionBar().setTitle("Upload Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instance = this;
        conn = new ConnectionDetector(this);
        sess = new SessionManagerTeacher(this);
        USER_ID = sess.getUserDetails().get("user_id_teacher");

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EdClass = (TextInputEditText) findViewById(R.id.EdClass);
        EdSubject = (TextInputEditText) findViewById(R.id.EdSubject);
        EdTopic = (TextInputEditText) findViewById(R.id.EdTopic);
        EdName = (TextInputEditText) findViewById(R.id.EdName);
        EdTag = (TextInputEditText) findViewById(R.id.EdTag);
        EdUrl = (TextInputEditText) findViewById(R.id.EdUrl);
        RadioFile = (RadioButton) findViewById(R.id.RadioFile);
        TextFile = (TextView) findViewById(R.id.TextFile);
        ButtonFile = (Button) findViewById(R.id.ButtonFile);
        ButtonAddTopic = (Button) findViewById(R.id.ButtonAddTopic);
        ButtonUpload = (Button) findViewById(R.id.ButtonUpload);
        ButtonView = (Button) findViewById(R.id.ButtonView);
        // One listener serves all seven views; onClick tells them apart by identity.
        for (View v : new View[]{EdClass, EdSubject, EdTopic, ButtonFile, ButtonAddTopic, ButtonUpload, ButtonView}) {
            v.setOnClickListener(this);
        }
        // A link needs no file, a file needs no link.
        RadioFile.setOnCheckedChangeListener((compoundButton, b) -> {
            // b is the file button's checked state: checked shows the file button and its label
            // and hides the link field, unchecked does the reverse.
            ButtonFile.setVisibility(b ? View.VISIBLE : View.GONE);
            TextFile.setVisibility(b ? View.VISIBLE : View.GONE);
            EdUrl.setVisibility(b ? View.GONE : View.VISIBLE);
        });
        // Runs on every creation, clearing and reloading the shared class list.
        GetClassList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The class picker opens only once the list has rows, so before the load finishes, or when
        // offline, the tap does nothing.
        if (v == EdClass && AppClass.classListModels.size() > 0) {
            startActivityForResult(new Intent(this, SelectClass.class), RE_CLASS);
        }
        if (v == EdSubject) {
            try {
                JSONObject jsonobj = new JSONObject();
                // The subject list is scoped by the school id kept in preferences, and its rows
                // come back under subjects.
                jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
                RequestList("subjectlist", jsonobj, "subjects", "Subject", RE_SUBJECT);
            } catch (Exception e) {
            }
        }
        if (v == EdTopic || v == ButtonAddTopic) {
            // Both the topic list and adding a topic need a subject first, because the subject id
            // is sent with either.
            if (SELECTED_SUBJECT.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please Select Subject First!!", Toast.LENGTH_SHORT).show();
            } else if (v == ButtonAddTopic) {
                Intent intent = new Intent(this, AddNewTopic.class);
                intent.putExtra("subject", SELECTED_SUBJECT);
                startActivityForResult(intent, RE_NEW_TOPIC);
            } else {
                try {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("school_id", sess.getPreferences(this, "school_id"));
                    jsonobj.put("subject_id", SELECTED_SUBJECT);
                    RequestList("topiclist", jsonobj, "topicList", "Topic", RE_TOPIC);
                } catch (Exception e) {
                }
            }
        }
        if (v == ButtonFile) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent, "Select Video"), RE_FILE);
        }
        if (v == ButtonView) {
            Intent intent = new Intent(this, Tvideos_list.class);
            // The list screen gets the class from this screen's own intent, not from the checked
            // classes.
            intent.putExtra("class_id", getIntent().getStringExtra("class"));
            startActivity(intent);
        }
        if (v == ButtonUpload) {
            Upload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, so every earlier selection stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RE_SUBJECT) {
            EdSubject.setText(data.getStringExtra("name"));
            SELECTED_SUBJECT = data.getStringExtra("id");
            // A topic belongs to one subject.
            EdTopic.setText("");
            SELECTED_TOPIC = "";
        }
        if (requestCode == RE_TOPIC || requestCode == RE_NEW_TOPIC) {
            EdTopic.setText(data.getStringExtra("name"));
            // A topic created in AddNewTopic is applied the same way as one chosen from the list.
            SELECTED_TOPIC = data.getStringExtra("id");
        }
        if (requestCode == RE_CLASS) {
            // A row tap returns that class alone; Submit keeps the check boxes as they are.
            if (data != null && data.hasExtra("id")) {
                for (ClassListModel m : AppClass.classListModels) {
                    // Only the entry matching both id and name stays checked. With rows 5 - A and
                    // 5 - B sharing id 5, returning id 5 and name 5 - A checks just the first.
                    m.setCheckedVal(m.getId().equals(data.getStringExtra("id")) && m.getName().equals(data.getStringExtra("name")));
                }
            }
            // Runs whether or not an id came back, so the field always mirrors the current check
            // boxes.
            ShowClasses();
        }
        if (requestCode == RE_FILE && data != null && data.getData() != null) {
            CopyVideo(data.getData());
        }
    }

    /**
     * MyService sends the file at sourcePath, so the picked video is copied into the cache first.
     */
    private void CopyVideo(final Uri uri) {
        // The previous file is forgotten first, so Upload refuses a file upload until this copy
        // finishes.
        SOURCE_PATH = "";
        TextFile.setText("");
        avi.setVisibility(View.VISIBLE);
        final String fileName = String.valueOf(uri.getLastPathSegment());
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // a segment such as clip 1.mp4 is stored as upload_clip_1.mp4.
        final File file = new File(getCacheDir(), "upload_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        // Copying runs off the main thread; only the outcome is posted back through runOnUiThread,
        // because the views and SOURCE_PATH are touched there.
        new Thread(() -> {
            boolean ok = true;
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; with a non-empty
                // buffer it does not return 0. Any failure, including a null stream, lands in the
                // catch and leads to the toast.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            // The copy is needed because the lambda may only capture effectively final locals.
            final boolean copied = ok;
            runOnUiThread(() -> {
                avi.setVisibility(View.GONE);
                if (copied) {
                    SOURCE_PATH = file.getPath();
                    TextFile.setText(fileName);
                } else {
                    Toast.makeText(TUploadVideo.this, "Could not read the video file", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private void ShowClasses() {
        StringBuilder names = new StringBuilder();
        for (ClassListModel m : AppClass.classListModels) {
            if (m.isCheckedVal()) {
                // Names are joined with commas, and each name holds class and section, so the text
                // is empty only when nothing is checked; Upload relies on this.
                names.append(names.length() > 0 ? ", " : "").append(m.getName());
            }
        }
        EdClass.setText(names.toString());
    }

    private void Upload() {
        boolean isFile = RadioFile.isChecked();
        // Validation order is class, subject, topic, name, then file or link depending on the
        // radio button; the first failure shows a toast and nothing is sent.
        if (EdClass.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Class First!!", Toast.LENGTH_SHORT).show();
        } else if (SELECTED_SUBJECT.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Subject First!!", Toast.LENGTH_SHORT).show();
        } else if (SELECTED_TOPIC.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Topic First!!", Toast.LENGTH_SHORT).show();
        } else if (EdName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter video name first!!", Toast.LENGTH_SHORT).show();
        } else if (isFile && SOURCE_PATH.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please select video file first!!", Toast.LENGTH_SHORT).show();
        } else if (!isFile && EdUrl.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter video link first!!", Toast.LENGTH_SHORT).show();
        } else {
            // Starts the service once per checked class, each time with the same video and form
            // values but that class's own ids; two checked classes mean two uploads.
            for (ClassListModel m : AppClass.classListModels) {
                if (!m.isCheckedVal()) {
                    continue;
                }
                Intent intent = new Intent(this, MyService.class);
                intent.putExtra("sourcePath", SOURCE_PATH);
                // The compressed output path sits in the cache beside the source; when no file was
                // copied, SOURCE_PATH is empty and this becomes just compressed_ in the cache
                // folder.
                intent.putExtra("destPath", new File(getCacheDir(), "compressed_" + new File(SOURCE_PATH).getName()).getPath());
                // video_type is 1 for a file and 0 for a link, and url is sent empty for a file.
                intent.putExtra("video_type", isFile ? "1" : "0");
                intent.putExtra("subject_id", SELECTED_SUBJECT);
                intent.putExtra("class_id", m.getId());
                intent.putExtra("section_id", m.getSection_id());
                intent.putExtra("topic", SELECTED_TOPIC);
                intent.putExtra("tag", EdTag.getText().toString());
                intent.putExtra("videoname", EdName.getText().toString());
                intent.putExtra("teacher_id", USER_ID);
                intent.putExtra("url", isFile ? "" : EdUrl.getText().toString());
                startService(intent);
            }
            Toast.makeText(this, "Uploading started", Toast.LENGTH_SHORT).show();
            // The screen closes as soon as the services are started.
            finish();
        }
    }

    /**
     * Fills AppClass.classListModels with the teacher's classes; the class opened from the home
     * screen starts checked.
     */
    public void GetClassList() {
        // The list is cleared even when offline, leaving no classes to pick until the screen is
        // created again.
        AppClass.classListModels.clear();
        if (!conn.isConnectedToInternet()) {
            return;
        }
        try {
            JSONObject jsonData = new JSONObject();
            // The teacher id goes inside a JSON object sent as the data field.
            jsonData.put("id", USER_ID);
            RequestParams params = new RequestParams();
            params.put("data", jsonData);
            avi.setVisibility(View.VISIBLE);
            // The arguments are the library's fixNoHttpResponseException flag, set off, and the
            // HTTP and HTTPS ports 80 and 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Log.e(" URl", " : " + AppClass.BASE_URL + "class_section_list");
            Log.e(" URl Data", " : " + params);
            client.setTimeout(30000);
            client.post(AppClass.BASE_URL + "class_section_list", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    avi.setVisibility(View.GONE);
                    try {
                        String str_response = new String(bytes, "UTF-8");
                        Log.e("Response: ", str_response);
                        JSONObject jObj = new JSONObject(str_response);
                        // This reply uses Status with a capital S, unlike the lowercase status
                        // that RequestList reads.
                        if (jObj.optBoolean("Status")) {
                            JSONArray jsonArray = jObj.getJSONArray("Result");
                            for (int iu = 0; iu < jsonArray.length(); iu++) {
                                JSONObject c = jsonArray.getJSONObject(iu);
                                ClassListModel m = new ClassListModel(c.getString("class_id"), c.getString("section_id"),
                                        c.getString("class") + " - " + c.getString("section"));
                                // Pre-checks the row whose class and section ids both match the
                                // intent extras. If the extras are missing, nothing starts checked
                                // and the class field stays empty.
                                m.setCheckedVal(m.getId().equals(getIntent().getStringExtra("class"))
                                        && m.getSection_id().equals(getIntent().getStringExtra("section")));
                                AppClass.classListModels.add(m);
                            }
                            // Fills EdClass from the pre-checked row once all rows are in.
                            ShowClasses();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    avi.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Posts data= to BASE_URL + fun, fills AppClass.rows_item from the array under key and opens
     * Select_Record with the given title, as Tvideos_list does.
     */
    private void RequestList(String fun, JSONObject jsonobj, final String key, final String title, final int code) {
        if (!conn.isConnectedToInternet()) {
            return;
        }
        // Rows from the previous pick are dropped before the request, so Select_Record sees only
        // this list.
        AppClass.rows_item.clear();
        RequestParams Aparams = new RequestParams();
        Aparams.put("data", jsonobj);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + fun);
        Log.e(" URl Data", " : " + Aparams);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + fun, Aparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                avi.setVisibility(View.GONE);
                try {
                    String str_response = new String(bytes, "UTF-8");
                    Log.e("Response: ", str_response);
                    JSONObject jsonROOT = new JSONObject(str_response);
                    if (jsonROOT.optBoolean("status")) {
                        JSONArray jsonARR = jsonROOT.getJSONArray(key);
                        for (int iu = 0; iu < jsonARR.length(); iu++) {
                            JSONObject c_val = jsonARR.getJSONObject(iu);
                            // Each row keeps id and name; the third value is left empty.
                            AppClass.rows_item.add(new Model_List_Values(c_val.getString("id"), c_val.getString("name"), ""));
                        }
                        // An empty list opens nothing, so the tap gives no visible result.
                        if (AppClass.rows_item.size() > 0) {
                            Intent intent = new Intent(TUploadVideo.this, Select_Record.class);
                            intent.putExtra("title", title);
                            // The request code comes back to onActivityResult, which routes the
                            // chosen id and name to subject or topic.
                            startActivityForResult(intent, code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only hides the spinner; rows_item stays empty.
                avi.setVisibility(View.GONE);
            }
        });
    }
}
