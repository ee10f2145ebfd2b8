/*
 * Checks the parent session first and the teacher session second. A stored session restores
 * AppClass.BASE_URL from its saved value and opens that role's home screen. Only when neither
 * session exists is the choice layout shown.
 */
package com.bellevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Activity.ParentHome;
import com.bellevan.app.Activity.SchoolPage;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.ClassList;

/**
 * Launcher: a stored parent or teacher session goes straight to its home screen; otherwise the
 * user picks Parent or Teacher and the school list (SchoolPage, module "1" / "2") follows.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button ButtonP, ButtonT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = new SessionManager(this);
        SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(this);
        // If both sessions are stored, the parent session wins.
        if (sessionManager.isLoggedIn()) {
            AppClass.BASE_URL = sessionManager.pickValue("baseUrl");
            startActivity(new Intent(this, ParentHome.class));
            // finish takes the launcher off the back stack, and return skips the layout setup
            // below.
            finish();
            return;
        }
        if (sessionManagerTeacher.isLoggedIn()) {
            // The teacher session stores its URL under "baseUrl1", not "baseUrl".
            AppClass.BASE_URL = sessionManagerTeacher.pickValue("baseUrl1");
            startActivity(new Intent(this, ClassList.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ButtonP = (Button) findViewById(R.id.ButtonP);
        ButtonT = (Button) findViewById(R.id.ButtonT);
        ButtonP.setOnClickListener(this);
        ButtonT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SchoolPage.class);
        // Any clicked view other than ButtonP counts as the teacher choice "2".
        intent.putExtra("type", v == ButtonP ? "1" : "2");
        startActivity(intent);
    }
}
