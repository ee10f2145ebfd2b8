/*
 * Collects a group title and description, requires both to be non-empty, and posts them as JSON
 * under "data" to the add_group endpoint under AppClass.BASE_URL. A reply whose "status" is true
 * shows the server's "msg", returns RESULT_OK to the caller and closes the screen; any other reply
 * shows an alert. The back icon only closes the screen.
 */
package com.bellevan.app.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroup extends AppCompatActivity implements View.OnClickListener {

    private ImageView ImageHome;
    private EditText EditTitle, EditDesc;
    private Button ButtonSubmit;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initView();
    }

    private void initView() {
        avi = findViewById(R.id.avi);
        EditTitle = (EditText) findViewById(R.id.EditTitle);
        EditDesc = (EditText) findViewById(R.id.EditDesc);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ButtonSubmit = (Button) findViewById(R.id.ButtonSubmit);
        ButtonSubmit.setOnClickListener(this);

        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submitting runs validation first, then the connectivity check; when offline nothing
        // happens and no message is shown.
        if (v == ButtonSubmit) {
            boolean vali = fromValidate();
            if (vali) {
                ConnectionDetector cd = new ConnectionDetector(CreateGroup.this);
                if (cd.isConnectedToInternet()) {
                    RequestUpload();
                }
            }
        }
    }

    public void RequestUpload() {
        JSONObject jsonData = new JSONObject();
        try {
            // The text is read as typed, with no trimming.
            jsonData.put("title", EditTitle.getText().toString());
            jsonData.put("description", EditDesc.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams _params = new RequestParams();
        _params.put("data", jsonData);
        SendRequestUpload(_params);
    }

    private void SendRequestUpload(RequestParams params) {
        // The spinner is shown here, and each callback hides it.
        avi.setVisibility(View.VISIBLE);
        final AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "add_group");
        Log.e(" URl Data", " : " + params);
        // After 30000 ms without a reply, the request ends in onFailure.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "add_group", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String GetLoginResponse = new String(responseBytes, "UTF-8");
                    Log.e("GetResponse", GetLoginResponse);
                    JSONObject jObj = new JSONObject(GetLoginResponse);

                    // The key is lowercase here; optBoolean gives false when "status" is missing,
                    // which leads to the alert.
                    boolean status = jObj.optBoolean("status");
                    if (status) {
                        Toast.makeText(CreateGroup.this, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The result intent carries no extras, so the caller learns only that a
                        // group was added.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        avi.setVisibility(View.GONE);
                        Alert_Dialog.AlertDialog("Some thing went wrong!!", CreateGroup.this);
                    }
                } catch (Exception e) {
                    // A missing "msg" makes getString throw before setResult, so the screen stays
                    // open and the error is only logged.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in HomeWork");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // A failed request only hides the spinner; the user sees no message.
                avi.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Stops at the first empty field and shows a toast naming it, so the description is checked
     * only when the title is filled. A title of spaces passes, because only the exact empty string
     * fails.
     */
    private boolean fromValidate() {
        if (EditTitle.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(CreateGroup.this, "Please enter title first!!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (EditDesc.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(CreateGroup.this, "Please enter description first!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
