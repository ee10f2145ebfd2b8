/*
 * Shows a pre-exam screen: it reads the exam id, duration, class, section and an HTML note from
 * the launching intent, renders the note, and on a confirmed start passes those values on to
 * ExamActivity, leaving out the note. The extras read in onCreate are kept in fields so the click
 * listeners, which run later, can pass them on.
 */
package com.bellevan.app.Activity.online_exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.R;

public class ConfirmScreenActivity extends AppCompatActivity {
    String time, classId, sectionId, id, note;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_exam);
        activity = this;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            classId = extras.getString("class_id");
            id = extras.getString("id");
            time = extras.getString("time");
            note = extras.getString("note");
            Log.e("classId", classId + " 0---00---");
            sectionId = extras.getString("section_id");

        }

        ImageView imageHome = (ImageView) findViewById(R.id.ImageHome);
        imageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to the activity that launched it.
                finish();
            }
        });

        TextView noteText = (TextView) findViewById(R.id.noteView);

        // From API 24 these flags end each block element (div, heading, list, list item,
        // paragraph, blockquote) with a single line break instead of the two used by the legacy
        // mode; older releases only offer the one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noteText.setText(Html.fromHtml(note, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
        } else {
            noteText.setText(Html.fromHtml(note));
        }



        TextView startExam = (TextView) findViewById(R.id.startExam);

        startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle("Start Exam")
                        .setMessage("Are you sure you want to start this exam?")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            // ExamActivity reads these same four keys; the note is not passed on
                            // because it is shown only on this screen.
                            Intent intent = new Intent(activity, ExamActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("time", time);
                            intent.putExtra("section_id", sectionId);
                            intent.putExtra("class_id", classId);
                            startActivity(intent);
                            // Finishing here means that going back from the exam skips this
                            // confirmation screen.
                            finish();
                        }).setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        });

    }
}
