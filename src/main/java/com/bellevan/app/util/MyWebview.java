/*
 * Shows the remote file passed in the "filepath" extra inside Google's embedded Drive viewer in a
 * WebView, and lets the user download it. A non-cancelable progress dialog covers the screen until
 * a page finishes loading, and a blank page title triggers a reload. The download button tries to
 * expand the notification panel through reflection. It then shows a dialog and queues a
 * DownloadManager request that saves the file to public Downloads under a seconds-based .pdf name.
 */
package com.bellevan.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellevan.app.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyWebview extends AppCompatActivity {
    Activity activity;
    String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);


        activity = this;
        // The same string is appended as-is to the viewer URL and also parsed as the download URI.
        // So it has to be a full URL that both the viewer and DownloadManager can fetch.
        filepath = getIntent().getStringExtra("filepath");


        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

        // Setting toolbar title
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((View v) ->{
            finish();
                });

        final ProgressDialog pDialog = new ProgressDialog(activity);
        pDialog.setTitle(getString(R.string.app_name));
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Being non-cancelable, the dialog can only be closed by onPageFinished below.
        pDialog.setCancelable(false);
        pDialog.show();

        //Initialize webview
        WebView mWebview = findViewById(R.id.web_view);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {

            // Override onPageStarted() method
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Override onPageFinished() method
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismiss runs on every finished load, including ones caused by the reload below;
                // calling it on a dialog already closed has no effect.
                pDialog.dismiss();
                // An empty title means the viewer did not render, so try again
                if (view.getTitle().equals("")) {
                    // Every finish with an empty title reloads again, so this repeats until the
                    // viewer returns a page with a title.
                    view.reload();
                }
            }

        });

        String GOOGLE_VIEWER_URL = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
        mWebview.loadUrl(GOOGLE_VIEWER_URL + filepath);

        ImageView downloadPdf = findViewById(R.id.downloadPdf);
        downloadPdf.setOnClickListener((View v) ->{
            // Expand the notification panel through the hidden StatusBarManager API
            Object statusBarService = this.getSystemService("statusbar");
            Class statusbarManager = null;
            try {
                statusbarManager = Class.forName("android.app.StatusBarManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Method showStatusBarMethod = null;

            try {
                // JELLY_BEAN is API 16. Above it the method is expandNotificationsPanel; on 16 and
                // below it is expand.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    showStatusBarMethod = statusbarManager.getMethod("expandNotificationsPanel");
                } else {
                    showStatusBarMethod = statusbarManager.getMethod("expand");
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Without the method the panel stays closed and the download still starts.
            if (showStatusBarMethod != null) {
                // setAccessible is set before invoking so the reflective call is not stopped by
                // access checks.
                showStatusBarMethod.setAccessible(true);

                try {
                    // Every reflection error here is only printed, so the download steps below
                    // still run.
                    showStatusBarMethod.invoke(statusBarService);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }


            // Seconds since the epoch name the file. For example, 1,700,000,000,123 ms becomes
            // "1700000000", saved as "1700000000.pdf".
            Long tsLong = System.currentTimeMillis() / 1000;
            String timestamp = tsLong.toString();

            // The dialog is only a notice; its Ok button just closes it, and the download is
            // queued right after it is shown either way.
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("Download")
                    .setMessage("We will notify you once file downloaded")
                    .setPositiveButton("Ok", (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                    }).show();

            DownloadManager.Request downloadManagerRequest =
                    new DownloadManager.Request(Uri.parse(filepath));
            downloadManagerRequest.allowScanningByMediaScanner();
            // The system notification stays visible while the download runs and after it
            // completes.
            downloadManagerRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManagerRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    timestamp + ".pdf");

            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // enqueue hands the transfer to the system download service, which runs in the
            // background. The returned id is not kept, so this screen does not track progress.
            downloadManager.enqueue(downloadManagerRequest);
                });

    }
}
