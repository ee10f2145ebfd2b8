/*
 * Shows one study material item with teacher name, designation and photo, title, description,
 * dates and an attachment link, all read from the static AppClass.studyMaterial. Tapping the
 * attachment text opens MyWebview with the item's path under "filepath". The inner
 * DownloadFileFromURL task saves a URL into the external download folder under filename and offers
 * the file to a viewer through FileProvider; filename is set in onCreate only when the path is
 * non-empty. getMimeType maps a URL's extension to a MIME type.
 */
package com.bellevan.app.Activity.studyMaterial;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;
import com.bellevan.app.util.MyWebview;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Every field comes from AppClass.studyMaterial, which must be set before this screen starts;
 * without it the screen closes.
 */
public class ViewStudyMaterialDetails extends AppCompatActivity {
    private String ID = "";
    private SqlHelper sqlHelper;
    private TextView TextDate,TextAtt,TextDesc,TextItemType,TextPDate,TextTitle,tName,tDesc;
    private CircleImageView ProfileImage;
    /**
     * The last path segment of the attachment, set in onCreate; it stays null when the path is
     * empty.
     */
    private String filename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process restarted by the system no longer holds the item, so the screen closes.
        if (AppClass.studyMaterial == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_view_homewrok);
        sqlHelper = new SqlHelper(this);
        // The action bar title is the item's student name.
        getSupportActionBar().setTitle(AppClass.studyMaterial.getStudent_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ID = AppClass.studyMaterial.getId();
        ProfileImage = (CircleImageView) findViewById(R.id.ProfileImage);

        TextPDate = (TextView) findViewById(R.id.TextPDate);
        TextTitle = (TextView) findViewById(R.id.TextTitle);
        TextAtt = (TextView) findViewById(R.id.TextAtt);
        tDesc = (TextView) findViewById(R.id.tDesc);
        tName = (TextView) findViewById(R.id.tName);

        TextDate = (TextView) findViewById(R.id.TextDate);
        TextItemType = (TextView) findViewById(R.id.TextItemType);
        TextDesc = (TextView) findViewById(R.id.TextDesc);
        TextDesc.setText(AppClass.studyMaterial.getDescription());
        TextDate.setText(AppClass.studyMaterial.getSent_date());
        tName.setText(AppClass.studyMaterial.getTeacher_name());
        tDesc.setText(AppClass.studyMaterial.getTeacher_designation());
        TextTitle.setText(AppClass.studyMaterial.getTitle());
        TextPDate.setText("Publish On : "+AppClass.studyMaterial.getSent_date());

        // An empty path hides the attachment link; getPath must not return null, or
        // equalsIgnoreCase throws.
        if (AppClass.studyMaterial.getPath().equalsIgnoreCase("")){
            Log.e("Path: ",AppClass.studyMaterial.getPath());
            TextAtt.setVisibility(View.GONE);
        }else {
            // Takes the text after the last slash, so ".../uploads/notes.pdf" gives "notes.pdf";
            // with no slash, lastIndexOf gives -1 and the whole path is kept.
            filename = AppClass.studyMaterial.getPath().
                    substring(AppClass.studyMaterial.getPath().lastIndexOf("/") + 1);
            TextAtt.setVisibility(View.VISIBLE);
            TextAtt.setText("View Attachment -: "+filename);
            Log.e("Path: ",AppClass.studyMaterial.getPath());
        }

        // The listener is attached even when the link is hidden, but a GONE view cannot receive
        // clicks.
        TextAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getBaseContext(), MyWebview.class);
                myIntent.putExtra("filepath", AppClass.studyMaterial.getPath());
                startActivity(myIntent);
            }
        });

        // Spaces are encoded as %20 so the URL loads; the dummy profile image shows until the
        // photo arrives or if it fails.
        Glide.with(this).load(AppClass.studyMaterial.getTeacher_image().replaceAll(" ", "%20"))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.dummy_profile)
                .into(ProfileImage);
    }
    /**
     * The up arrow finishes the screen; other items fall through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getFileExtensionFromUrl turns "files/notes.pdf" into "pdf", which maps to "application/pdf";
     * an unknown or missing extension gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground downloads and opens
     * the file off the UI thread, and onPostExecute closes the dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Alert_Dialog.Progressbar_Show(ViewStudyMaterialDetails.this, "Loading....");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/download/" + filename);

                // Copies in 1024-byte chunks over an 8192-byte buffered input.
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream; total counts bytes so far, so 512 of 2048
                // bytes reports 25, though onProgressUpdate is empty and drops the value.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // The file is offered as a content URI with a wildcard type, and the read grant
                // lets the receiving app open it.
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setType("*/*");
                File file = new File(Environment.getExternalStorageDirectory() + "/download/" + filename);
                // The authority must match a FileProvider declared in the manifest, otherwise
                // getUriForFile throws and the catch below logs it.
                Uri fileURI = FileProvider.getUriForFile(ViewStudyMaterialDetails.this, "com.fileprovideapn",file);

                target.setDataAndType(fileURI,"*/*");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent intent = Intent.createChooser(target, "Select One");
                startActivity(intent);

                startActivity(target);

            } catch (Exception e) {
                // Any network, file or provider failure is only logged; onPostExecute still closes
                // the dialog.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground returns, whether or not the download
            // succeeded.
            Alert_Dialog.Progressbar_Dismiss(ViewStudyMaterialDetails.this);
        }

    }

}
