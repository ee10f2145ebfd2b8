/*
 * Lets a teacher add a topic under a subject: a name is typed, checked for emptiness and posted
 * with the subject and school to the "addTopic" endpoint. On a true "status" the activity finishes
 * with RESULT_OK, carrying the server's "id" and the typed "name" back to its caller. The subject
 * comes from the "subject" extra of the starting intent and the school from the session
 * preferences.
 */
package com.bellevan.app.teacher.videos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AddNewTopic extends AppCompatActivity {
    private ConnectionDetector conn;
    private Button btnSubmit;
    private AVLoadingIndicatorView avi;
    private SessionManagerTeacher sessionManager;
    private TextInputEditText EdName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_topic);

        getSupportActionBar().setTitle("Add New Topic");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        conn = new ConnectionDetector(this);
        sessionManager = new SessionManagerTeacher(this);
        EdName=(TextInputEditText)findViewById(R.id.EdName);
        btnSubmit=(Button)findViewById(R.id.ButtonSubmit);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact empty string is rejected; a name made of spaces passes and is sent
                // as typed.
                if ( EdName.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(AddNewTopic.this, "Please enter topic name first!!", Toast.LENGTH_SHORT).show();
                }  else{
                    save();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without setting a result, so the caller sees it as
            // cancelled.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void save() {
        // Without a connection nothing is sent and no message is shown; a JSON error while
        // building the object is swallowed the same way.
        if (conn.isConnectedToInternet()) {
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("school_id", sessionManager.getPreferences(this, "school_id"));
                jObject.put("subject_id", getIntent().getStringExtra("subject"));
                jObject.put("name", EdName.getText().toString());
                RequestParams params = new RequestParams();
                // All three values travel under the single parameter "data".
                params.put("data", jObject);
                Requestsave(params);
            } catch (Exception e) {
            }
        }
    }

    private void Requestsave(RequestParams rParam) {
        avi.setVisibility(View.VISIBLE);
        // A new client per request, built with HTTP port 80 and HTTPS port 443; after 30 000 ms
        // without an answer onFailure runs.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "addTopic");
        Log.e(" URl Data", " : " + rParam);

        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "addTopic", rParam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner is hidden first so it goes away even when parsing the reply
                    // throws.
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response: ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false for a missing "status", and then the screen stays
                    // open with no message.
                    Boolean status = jsonObject.optBoolean("status");
                    if (status == true){
                        Toast.makeText(AddNewTopic.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The result carries the keys "id" and "name", the same ones AdapterClass
                        // puts in the result it returns.
                        Intent intent = new Intent();
                        // The server's "id" is required; if it is missing getString throws and the
                        // screen stays open.
                        intent.putExtra("id", jsonObject.getString("id"));
                        intent.putExtra("name",EdName.getText().toString());
                        setResult(RESULT_OK,intent);
                        finish();


                    }else{
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
            }
        });
    }
}
