/*
 * Shows a read-only list of holidays fetched from a fixed server endpoint. onCreate hides the add
 * button, builds the toolbar and list through initView, then calls fetchRoomList. fetchRoomList
 * shows a blocking progress dialog, clears the shared list and sends an asynchronous GET. Its
 * response callback turns each entry of the "holidays" array into a HolidayListModel, appends it
 * to holidayListModelList and notifies the adapter, which holds that same list and so draws
 * exactly what the activity appended. initView must run before fetchRoomList and before the touch
 * listener is attached, since both rely on the adapter and RecyclerView it creates.
 */
package com.bellevan.app.teacher.holiday;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayListActivity extends AppCompatActivity {
    private AVLoadingIndicatorView avi;
    private RecyclerView recyclerView;
    Activity activity;
    FloatingActionButton add_room;
    SessionManager sessionManager;
    private HolidayListAdapter mAdapter;

    /**
     * Handed by reference to HolidayListAdapter and changed only inside fetchRoomList and its
     * callback; any change must be followed by a notify call on mAdapter before it reaches the
     * screen.
     */
    private List<HolidayListModel> holidayListModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        activity = this;
        add_room = (FloatingActionButton) findViewById(R.id.add_room);
        // The layout includes an add button; this screen hides it so the list stays read-only.
        add_room.setVisibility(View.GONE);

        initView();

        // Empty parameters: the holidays request carries no query arguments.
        RequestParams requestParams = new RequestParams();
        fetchRoomList(requestParams);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));

    }

    private void initView() {
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle("Holiday List");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The navigation arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(view -> finish());

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter receives the list object itself, which is why fetchRoomList can fill it in
        // place.
        mAdapter = new HolidayListAdapter(holidayListModelList, HolidayListActivity.this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    public void fetchRoomList(RequestParams params) {

        // The dialog cannot be cancelled by the user; only the success or failure callback
        // dismisses it.
        final SimpleArcDialog mDialog = new SimpleArcDialog(HolidayListActivity.this);
        mDialog.setConfiguration(new ArcConfiguration(HolidayListActivity.this));
        mDialog.setCancelable(false);
        mDialog.show();
        // Clearing before each request keeps a repeated call from appending the same holidays
        // twice.
        if (!holidayListModelList.isEmpty()) {
            holidayListModelList.clear();
        }
        String uri = "https://portal.example/mobileapp/Home_api/holidays";

        Log.e("uri", uri);
        Log.e("params", params + "");

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 30 seconds.
        client.setTimeout(30000);
        client.get(uri, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "s" + "uccess" + "status code" + statusCode);
                try {
                    String res = null;
                    // Response bytes are decoded as UTF-8 and then parsed; a body that isn't a
                    // JSON object throws and goes to the catch.
                    res = new String(responseBody, "UTF-8");
                    Log.e("response", res);
                    JSONObject obj = new JSONObject(res);
                    Log.e("Response from Server", obj.toString());
                    // The dialog is dismissed as soon as the body parses, before the status check,
                    // so a status other than "1" ends with no dialog and no new rows.
                    mDialog.dismiss();

                    String status = obj.getString("Status");
                    // Only a Status of "1" fills the list; any other value is passed over without
                    // a message.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray holidays = obj.optJSONArray("holidays");

                        // For example, an array of two objects appends two models in array order;
                        // an entry without "name" or "date" gets an empty string from optString
                        // instead of throwing.
                        for (int i = 0; i < holidays.length(); i++) {
                            JSONObject holiday = holidays.getJSONObject(i);
                            String name = holiday.optString("name");
                            String date = holiday.optString("date");
                            HolidayListModel m = new HolidayListModel(name, date);
                            holidayListModelList.add(m);
                        }
                        // A single full refresh after the loop, rather than one notification per
                        // added item.
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Decoding or JSON errors are only logged and the dialog dismissed; the user
                    // sees no message.
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Arrays.toString prints the raw body bytes as numbers and prints "null" for a
                // missing body.
                Log.e("responseBody", Arrays.toString(responseBody) + "fa" + "il" + "status code" + statusCode);
                // Dismissing here keeps the non-cancelable dialog from staying on screen after a
                // network failure.
                mDialog.dismiss();
            }
        });
    }
}
