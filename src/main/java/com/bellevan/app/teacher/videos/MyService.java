/*
 * Runs in the background to upload a teacher's video record to the "addVideo" endpoint while
 * showing progress in one notification. onStartCommand copies the upload fields from the intent
 * into instance fields and posts notification 0; a type "0" record is posted at once, any other
 * type is first compressed from sourcePath into destPath by VideoCompress and then posted with
 * that file attached. RequestSave and uploadFailed both end by calling stopSelf with the start's
 * id, and every start shares the same fields, builder and notification id.
 */
package com.bellevan.app.teacher.videos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bellevan.app.OtherClass.AppClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vincent.videocompressor.VideoCompress;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class MyService extends Service {

    Context context;
    /**
     * Request fields read by the form builders; onStartCommand replaces each of them except
     * school_id on every start, so they hold the latest request's values.
     */
    String school_id="",video_type="",subject_id="",class_id="",topic="",tag="",videoname="",teacher_id="",url="",section_id="";
    private  NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started, and runs until stopSelf stops its
        // latest start.
        return null;
    }

    TUploadVideo activity;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context=MyService.this;
        activity= TUploadVideo.instance;

        // Every field arrives as a string extra; destPath is where the compressed copy is written.
        String sourcePath = intent.getStringExtra("sourcePath");
        String destPath = intent.getStringExtra("destPath");
        video_type = intent.getStringExtra("video_type");
        Log.e("video_type",video_type);

        subject_id = intent.getStringExtra("subject_id");
        class_id = intent.getStringExtra("class_id");
        topic = intent.getStringExtra("topic");
        tag = intent.getStringExtra("tag");
        videoname = intent.getStringExtra("videoname");
        teacher_id = intent.getStringExtra("teacher_id");
        url = intent.getStringExtra("url");
        section_id = intent.getStringExtra("section_id");

        notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8.0 on; this channel has low importance and no
        // sound, and older versions ignore the channel id given to the builder.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel=new NotificationChannel
                    ( "id","an",NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("no sound");
            notificationChannel.setSound(null ,null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder=new NotificationCompat.Builder(context,"id")
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("File Uploading")
                .setContentText("Uploading In Progress")
                .setDefaults(0)
                .setAutoCancel(false);

        // Notification id 0 is shared by every upload, so parallel starts update one and the same
        // notification.
        notificationManager.notify(0,notificationBuilder.build());

        // Type "0" sends only the URL, otherwise the video file is attached
        if (video_type.equalsIgnoreCase("0")){

            // This form has no school_id and an empty "video" entry in place of a file.
            RequestParams rParam = new RequestParams();
            rParam.put("video_type",video_type);
            rParam.put("subject_id", subject_id);
            rParam.put("class_id",class_id);
            rParam.put("topic", topic);
            rParam.put("tag", tag);
            rParam.put("videoname", videoname);
            rParam.put("teacher_id", teacher_id);
            rParam.put("video", "");
            rParam.put("url", url);
            rParam.put("section_id", section_id);
            RequestSave(rParam, startId);

        }
        else{
            // The video is compressed into destPath first; fileCompressTask then sends that file.
            fileCompressTask(sourcePath, destPath, startId);
        }

        // If the service is killed, the system starts it again with each intent whose start has
        // not yet been stopped, so an unfinished upload is sent again.
        return START_REDELIVER_INTENT;
    }



    private void fileCompressTask(String sourcePath, final String destPath, final int startId) {

         // The form is filled now: a later start of this service overwrites the fields before
         // the compression ends.
         final RequestParams rParam = new RequestParams();
         rParam.put("school_id", school_id);
         rParam.put("video_type",video_type);
         rParam.put("subject_id", subject_id);
         rParam.put("class_id",class_id);
         rParam.put("topic", topic);
         rParam.put("tag", tag);
         rParam.put("videoname", videoname);
         rParam.put("teacher_id", teacher_id);
         rParam.put("url", url);
         rParam.put("section_id", section_id);
         VideoCompress.compressVideoLow(sourcePath, destPath, new VideoCompress.CompressListener() {
             @Override
             public void onStart() {
             }

             @Override
             public void onSuccess() {
                 Toast.makeText(context,
                         "This is my Toast message!",
                         Toast.LENGTH_LONG).show();

                 // The compressed file at destPath is attached as "video"; if it cannot be found
                 // the error is only printed and the form is still posted without it.
                 File file=new File(destPath);
                 try {

                     rParam.put("video", file);
                 }catch (FileNotFoundException e)
                 {
                     e.printStackTrace();
                 }

                 RequestSave(rParam, startId);
             }

             @Override
             public void onFail() {
                 // A failed compression is reported like a failed upload and also stops this
                 // start.
                 uploadFailed(startId);
             }

             @Override
             public void onProgress(float percent) {
                 Log.e("percent",percent+"");
             }
         });
    }

    /**
     * Posts the form to "addVideo" with a 30-second timeout, over ports 80 and 443, then stops
     * the start startId.
     */
    private void RequestSave(RequestParams rParam, final int startId) {

        Log.e("params",rParam+"------>");

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "addVideo");
        Log.e(" URl Data", " : " + rParam);

        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "addVideo", rParam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The notification switches to completed as soon as any success status
                    // arrives, before the reply's own "status" is read; both branches then only
                    // toast the server's "msg".
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
                    notificationBuilder.setContentTitle("File Uploading");
                    notificationBuilder.setContentText("Uploading Completed");
                    notificationBuilder.setDefaults(0);
                    notificationBuilder.setAutoCancel(true);
                    notificationManager.notify(0 , notificationBuilder.build());

                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response: ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean status = jsonObject.optBoolean("status");
                    if (status == true){
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");

                }
                // Placed after the try so the start stops even if the reply cannot be parsed;
                // stopSelf(startId) stops the service only when startId is the latest start, so an
                // earlier upload finishing does not end a later one.
                stopSelf(startId);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                double progress;
                // The size is known only when totalSize is positive; 2 500 000 of 10 000 000 bytes
                // gives 25.0, shown as 25. An unknown size passes -1.
                if (totalSize > 0) {
                    progress = (bytesWritten * 1.0 / totalSize) * 100;
                    Log.e("Progress: ", String.valueOf(progress));
                } else {
                    progress = -1;
                    Log.e("Progress: ", String.valueOf(progress));
                }
                updateNotification((int) progress);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network error, a timeout or a non-success status ends here.
                uploadFailed(startId);
            }
        });
    }

    private void updateNotification(int progress){
        // A determinate bar out of 100; progress is the whole percentage computed in onProgress.
        notificationBuilder.setProgress(100,progress,false);
        notificationBuilder.setContentText("Uploaded: " + progress + "%");
        notificationManager.notify(0 , notificationBuilder.build());
    }

    /**
     * Tells in notification 0 that the upload failed, and stops the start startId.
     */
    private void uploadFailed(int startId){
        notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
        notificationBuilder.setContentText("Uploading Failed");
        // A max and progress of 0 with indeterminate false removes the progress bar.
        notificationBuilder.setProgress(0,0,false);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(0 , notificationBuilder.build());
        stopSelf(startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
