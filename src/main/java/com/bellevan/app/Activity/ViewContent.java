package com.bellevan.app.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.R;

/**
 * A drawer page (chairman's desk, principal's desk, about the school): page_title in the bar,
 * title above the message; msg may be HTML.
 */
public class ViewContent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_content);
        ((TextView) findViewById(R.id.TextHeader)).setText(getIntent().getStringExtra("page_title"));
        ((TextView) findViewById(R.id.TextTitle)).setText(getIntent().getStringExtra("title"));
        String msg = getIntent().getStringExtra("msg");
        ((TextView) findViewById(R.id.TextMsg)).setText(Html.fromHtml(msg == null ? "" : msg));
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
