/*
 * Shows the installed app's version name after a "Version " label on a screen whose home icon just
 * closes it.
 */
package com.bellevan.app.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.R;

/**
 * About screen: app name and version.
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        String version = "";
        try {
            // Reads the versionName of this app's own package; a null versionName or a
            // NameNotFoundException both leave the label as "Version " followed by nothing.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.TextVersion)).setText("Version " + version);
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
