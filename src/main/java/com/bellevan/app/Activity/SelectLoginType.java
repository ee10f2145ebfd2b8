/*
 * Offers a fixed demo school for either a parent login or a teacher login, and asks for a set of
 * runtime permissions each time it is created. Each button stores a hard-coded base URL in its
 * session manager and in the static AppClass.BASE_URL. It then opens the matching login screen
 * with "Demo School" as the sName extra, the same steps SchoolPage follows for a school picked
 * from its list.
 */
package com.bellevan.app.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.teacher.LoginTeacher;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;

import java.util.List;

public class SelectLoginType extends AppCompatActivity {

    private Button ButtonP;
    private Button ButtonT;
    /**
     * Keeps this activity so the anonymous click listeners can pass it as a Context; inside them,
     * "this" would be the listener.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login_type);

        activity = this;
        ButtonP = (Button) findViewById(R.id.ButtonP);
        ButtonT = (Button) findViewById(R.id.ButtonT);
        ButtonP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parent path: the URL goes through SessionManager.setPreferences under "url" and
                // through storeUrl. It is also put into AppClass.BASE_URL before Login starts, so
                // Login's requests use it.
                SessionManager sessionManager = new SessionManager(activity);
                sessionManager.setPreferences(activity, "url",
                        "https://school-portal.example/admin/mobileapp/Home_api/");
                sessionManager.storeUrl("https://school-portal.example/admin/mobileapp/Home_api/");
                AppClass.BASE_URL = "https://school-portal.example/admin/mobileapp/Home_api/";
                Intent intent = new Intent(activity, Login.class);
                intent.putExtra("sName", "Demo School");
                startActivity(new Intent(intent));
            }
        });

        ButtonT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teacher path: uses SessionManagerTeacher and storeUrlABC with a different
                // endpoint folder from the parent path, then opens LoginTeacher.
                SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(activity);
                sessionManagerTeacher.setPreferences(activity, "url",
                        "https://school-portal.example/admin/mobileapp/Android_api/");
                sessionManagerTeacher.storeUrlABC("https://school-portal.example/admin/mobileapp/Android_api/");
                AppClass.BASE_URL = "https://school-portal.example/admin/mobileapp/Android_api/";
                Intent intent = new Intent(activity, LoginTeacher.class);
                intent.putExtra("sName", "Demo School");
                startActivity(intent);
            }
        });

        /* Request permission at Runtime */
        PermissionListener permissionlistener = new PermissionListener() {
            // Nothing is done when every permission is granted.
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Shows the names of the refused permissions in a short toast.
                Toast.makeText(SelectLoginType.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };
        // Runs on every onCreate and asks for the seven permissions listed. If the user refuses
        // any, TedPermission shows the denied message before the listener's onPermissionDenied
        // runs.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE)
                .check();
    }
}
