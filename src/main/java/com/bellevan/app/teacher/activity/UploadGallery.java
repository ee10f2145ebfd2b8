/*
 * Lets a teacher pick a photo, give it a title and post both to the server. Tapping the image
 * starts Upload_Image, and onActivityResult turns the returned bitmap into a Base64 JPEG string
 * kept in image while showing it in the preview. Submit checks photo, title and connection in that
 * order. It then posts teacher_id, title and image as form fields to add_gallery, with a
 * SubmitHandler as the reply handler.
 */
package com.bellevan.app.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Activity.Upload_Image;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SubmitHandler;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;


import java.io.ByteArrayOutputStream;


/**
 * Teacher uploads a gallery photo with a title. The photo is picked through Upload_Image, which
 * hands it back in AppClass.bitmap (as for UploadProfile), and is sent Base64 to "add_gallery".
 */
public class UploadGallery extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks before reading the shared bitmap.
     */
    private static final int PICK_PHOTO = 1001;
    private AVLoadingIndicatorView avi;
    private EditText EditTitle;
    private ImageView ImageGallery;
    /**
     * Base64 text of the JPEG; it is null until a photo comes back, and Submit checks it first.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_gallery);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        EditTitle = (EditText) findViewById(R.id.EditTitle);
        ImageGallery = (ImageView) findViewById(R.id.ImageGallery);
        ImageGallery.setOnClickListener(this);
        findViewById(R.id.ImageHome).setOnClickListener(this);
        findViewById(R.id.ButtonSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ImageHome) {
            finish();
        }
        if (v == ImageGallery) {
            startActivityForResult(new Intent(this, Upload_Image.class), PICK_PHOTO);
        }
        // When offline, nothing is sent and no message is shown.
        if (v.getId() == R.id.ButtonSubmit) {
            if (image == null) {
                Toast.makeText(this, "Please select photo!!", Toast.LENGTH_SHORT).show();
            } else if (EditTitle.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter title!!", Toast.LENGTH_SHORT).show();
            } else if (new ConnectionDetector(this).isConnectedToInternet()) {
                RequestParams params = new RequestParams();
                // The teacher id is read from the session at submit time rather than kept in a
                // field.
                params.put("teacher_id", new SessionManagerTeacher(this).getUserDetails().get("user_id_teacher"));
                params.put("title", EditTitle.getText().toString());
                params.put("image", image);
                SendRequestToserver(params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing bitmap leaves the earlier photo and image in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && AppClass.bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; Base64.DEFAULT also wraps the encoded text into
            // lines.
            AppClass.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            ImageGallery.setImageBitmap(AppClass.bitmap);
            // Clearing the shared bitmap stops a later return from reusing this photo.
            AppClass.bitmap = null;
        }
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "add_gallery");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "add_gallery", params, new SubmitHandler(UploadGallery.this, avi));
    }
}
