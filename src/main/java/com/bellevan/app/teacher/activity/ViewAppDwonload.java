/*
 * Shows, for one class and section, the list returned by the DownloadHistory call. onCreate
 * attaches childAppDownAdapter to the list field and posts a single data parameter holding
 * class_id and section_id. The reply handler refills that same list, sets the summary text, and
 * shows the no-result label when the list ends up empty.
 */
package com.bellevan.app.teacher.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.teacher.adapter.childAppDownAdapter;
import com.bellevan.app.teacher.model.modleAppDownload;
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
 * App download list of the class and section in the "class" and "section" extras: the same
 * "DownloadHistory" call as HomeClass, whose "result" rows go to childAppDownAdapter.
 */
public class ViewAppDwonload extends AppCompatActivity {

    private AVLoadingIndicatorView avi;
    private TextView tvAppD, TextNoResult;
    /**
     * This list is final and shared with the adapter, so it is cleared and refilled in place and
     * the adapter is told through notifyDataSetChanged.
     */
    private final List<modleAppDownload> list = new ArrayList<>();
    private childAppDownAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_app_dwonload);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        tvAppD = (TextView) findViewById(R.id.tvAppD);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        findViewById(R.id.ImageHome).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new childAppDownAdapter(this, list);
        recyclerView.setAdapter(mAdapter);

        // Both ids travel inside one JSON object sent as the data form field, not as separate
        // fields.
        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("class_id", getIntent().getStringExtra("class"));
            jsonObject.put("section_id", getIntent().getStringExtra("section"));
            params.put("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called without a connection check, so when offline the request fails and only the
        // spinner is hidden.
        DownloadHistory(params);
    }

    private void DownloadHistory(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "DownloadHistory");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "DownloadHistory", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
                    // optString gives an empty string when msg is missing, so the summary text is
                    // then set to empty.
                    tvAppD.setText(jsonObject.optString("msg"));
                    JSONArray result = jsonObject.optJSONArray("result");
                    // Clearing before the loop means a repeated reply replaces the rows instead of
                    // appending to them.
                    list.clear();
                    // A missing or non-array result is null and skips the loop, leaving an empty
                    // list that shows the no-result label. A row missing any of its four fields
                    // throws, and the catch below only logs it.
                    for (int i = 0; result != null && i < result.length(); i++) {
                        JSONObject row = result.getJSONObject(i);
                        list.add(new modleAppDownload(row.getString("name"), row.getString("image"),
                                row.getString("app_installed"), row.getString("app_seen")));
                    }
                    mAdapter.notifyDataSetChanged();
                    TextNoResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure leaves the list, summary and no-result label as they were.
                avi.setVisibility(View.GONE);
            }
        });
    }
}
