/*
 * Shows one event's title, the "for" extra, the date range and the description from intent extras.
 * Before any view is filled, it updates the local event row named by the "ID" extra with "1". If a
 * date extra is absent, it shows as the text "null" in the joined range.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;

/**
 * One event as passed by Adapter_Event (Title, for, startDate, endDate, Description, ID); marks the
 * stored event read.
 */
public class ViewEvent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event);
        // This update runs on every opening, including repeat opens of the same event.
        new SqlHelper(this).UpdateEvent(getIntent().getStringExtra("ID"), "1");

        ((TextView) findViewById(R.id.TextTitle)).setText(getIntent().getStringExtra("Title"));
        ((TextView) findViewById(R.id.TextType)).setText(getIntent().getStringExtra("for"));
        ((TextView) findViewById(R.id.TextDate)).setText(getIntent().getStringExtra("startDate")
                + " To " + getIntent().getStringExtra("endDate"));
        ((TextView) findViewById(R.id.TextDesc)).setText(getIntent().getStringExtra("Description"));
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
