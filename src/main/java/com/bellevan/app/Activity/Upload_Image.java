/*
 * Lets the user pick an image with a gallery picker or take one with the camera, then passes the
 * decoded Bitmap back to the caller through the static AppClass.bitmap and RESULT_OK. onClick
 * starts the chosen activity with its request code, and onActivityResult decodes the reply. The
 * home icon finishes the screen without setting a result.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;

import java.io.InputStream;

/**
 * Picks a photo from the gallery or the camera and hands it back to UploadProfile through
 * AppClass.bitmap with RESULT_OK.
 */
public class Upload_Image extends AppCompatActivity implements View.OnClickListener {
    /**
     * These request codes tell the two kinds of reply apart in onActivityResult.
     */
    private static final int GALLERY = 1, CAMERA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        findViewById(R.id.BtnGallery).setOnClickListener(this);
        findViewById(R.id.BtnCamera).setOnClickListener(this);
        findViewById(R.id.ImageHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BtnGallery) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
        } else if (v.getId() == R.id.BtnCamera) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty reply returns early; this screen stays open and no toast is
        // shown.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == GALLERY && data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else if (requestCode == CAMERA && data.getExtras() != null) {
                // Without an output URI, the camera app returns only a small thumbnail Bitmap in
                // the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A decoding failure, an unreadable stream and a missing extra all end here, so the caller
        // never gets RESULT_OK without a bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "Image could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        AppClass.bitmap = bitmap;
        setResult(RESULT_OK);
        finish();
    }
}
