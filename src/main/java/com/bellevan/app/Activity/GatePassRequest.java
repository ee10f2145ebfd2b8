/*
 * Collects a date and a reason for a gate pass and posts them to the "gatepassRequest" endpoint.
 * The submit listener checks both fields and the connection before calling DataRequest.
 * DataRequest builds one JSON object from the intent extras and the two fields and sends it as the
 * single "data" parameter. The loading indicator is shown before the post and handed, with this
 * activity, to SubmitHandler, which handles the reply.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;


import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Gate-pass request form (date, reason) for the student of the extras; posts "gatepassRequest"
 * with the same ids as GatePassList's "gatepassList".
 */
public class GatePassRequest extends AppCompatActivity {
    private EditText EditDate, EditReason;
    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_request);
        conn = new ConnectionDetector(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EditDate = (EditText) findViewById(R.id.EditDate);
        EditReason = (EditText) findViewById(R.id.EditReason);
        // Prefills today's date as a four-digit year, two-digit month and two-digit day joined by
        // dashes; the user may still edit it, and only text that is blank after trimming is
        // rejected.
        EditDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.BtnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order date, reason, connection, so only the first one that
                // fails gives feedback.
                if (EditDate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GatePassRequest.this, "Enter Date", Toast.LENGTH_SHORT).show();
                } else if (EditReason.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GatePassRequest.this, "Enter Reason", Toast.LENGTH_SHORT).show();
                } else if (conn.isConnectedToInternet()) {
                    DataRequest();
                }
            }
        });
    }

    public void DataRequest() {
        JSONObject data = new JSONObject();
        try {
            // An absent extra gives null, and org.json's put with a null value removes the key, so
            // that id is left out of the payload rather than sent empty.
            data.put("student_id", getIntent().getStringExtra("student_id"));
            data.put("class_id", getIntent().getStringExtra("class_id"));
            data.put("section_id", getIntent().getStringExtra("section_id"));
            data.put("session_id", getIntent().getStringExtra("session_id"));
            data.put("date", EditDate.getText().toString().trim());
            data.put("reason", EditReason.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", data);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "gatepassRequest");
        // The timeout is thirty seconds (30000 milliseconds), the same value the other posts on
        // these screens use.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "gatepassRequest", params, new SubmitHandler(GatePassRequest.this, avi));
    }
}
