/*
 * Binds a teacher's video list to RecyclerView rows and handles two row actions: tapping a row
 * opens TVideoViewDetails for that video, and the delete icon asks for confirmation before posting
 * the video id to the server's deleteVideo endpoint. deleteRecordRequest shows a blocking progress
 * dialog during the call, and when the server returns a Status of "1", removeItem drops the entry
 * from itemList and redraws the list. itemList is the list handed to the constructor, so removals
 * also change the caller's list. A static helper grabs an early frame from a video path as a
 * Bitmap.
 */
package com.bellevan.app.teacher.videos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TAdVideoLIst extends RecyclerView.Adapter<TAdVideoLIst.MyViewHolder> {
    private Context context;
    private List<Tmodel_videos> itemList;
    private AlertDialog alertDialog;

    public TAdVideoLIst(Context context, List<Tmodel_videos> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public TAdVideoLIst.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_row_videos, parent, false);
        return new TAdVideoLIst.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TAdVideoLIst.MyViewHolder holder, final int position) {
        final Tmodel_videos listItem = itemList.get(position);

        holder.textTitle.setText(listItem.getName());
        // The tag line joins the subject id and the topic, so subject 4 with topic "Fractions"
        // shows as "4:- Fractions".
        holder.textTag.setText(listItem.getSubject_id() + ":- " + listItem.getTopic());
        holder.textLike.setText(listItem.getLike());
        holder.textView.setText(listItem.getView_count());
        holder.textDate.setText("Create at : " + listItem.getCreated_at());


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            // The closure captures the video id and the bind-time position, so
                            // both the request and the later row removal refer to the item that
                            // was shown when this row was bound.
                            RequestParams params = new RequestParams();
                            params.put("videoid", listItem.getId());
                            deleteRecordRequest(params, position);


                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The details screen receives the class id, video id and title as extras under the
                // keys class_id, video_id and title.
                Intent i = new Intent(context, TVideoViewDetails.class);
                i.putExtra("class_id", listItem.getClass_id());
                i.putExtra("video_id", listItem.getId());
                i.putExtra("title", listItem.getName());
                context.startActivity(i);
            }
        });
        // Video type "1" gets the mp_fore_icon drawable, and every other value, including an empty
        // string, gets the youtube drawable. The background is set on every bind because a
        // recycled holder keeps the previous row's image.
        if(listItem.getVideo_type().equalsIgnoreCase("1")){
            holder.imgThumb.setBackground(context.getResources().getDrawable(R.drawable.mp_fore_icon));
        } else {
            holder.imgThumb.setBackground(context.getResources().getDrawable(R.drawable.youtube));
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private String meterDistanceBetweenPoints(float lat_a, float lng_a,
                                              float lat_b, float lng_b) {
        Location loc1 = new Location("locationFrom");
        loc1.setLatitude(lat_a);
        loc1.setLongitude(lng_a);

        Location loc2 = new Location("locationTo");
        loc2.setLatitude(lat_b);
        loc2.setLongitude(lng_b);

        float distanceInMeters = loc1.distanceTo(loc2);
        double rsk = distanceInMeters / 1000;

        Log.e("DisTF:", String.valueOf((rsk)));
        String dist = new DecimalFormat("##.#").format(rsk) + " km";
        return String.valueOf(dist);

    }

    /**
     * Returns the frame closest to 1 microsecond into the video at videoPath, which is in practice
     * the opening frame. Any exception from setting the source or grabbing the frame is logged and
     * rethrown as a plain Throwable whose message has the original message appended. The retriever
     * is released in finally on both the success and the failure path. The result can be null if
     * the retriever finds no frame.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // API 14 and later use the overload that takes a header map; older releases use the
            // single-argument setDataSource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime(1,
                    MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    public void deleteRecordRequest(RequestParams params, int position) {
        // The dialog is non-cancelable, so it blocks the screen until a handler below dismisses
        // it; the success, parse-failure and network-failure paths each call dismiss.
        final ProgressDialog progress;
        progress = new ProgressDialog(context);
        progress.setMessage("loading");
        progress.setCancelable(false);
        progress.show();
        Log.e("uri", AppClass.BASE_URL + "deleteVideo");
        Log.e("params", params + "");
        AsyncHttpClient client = new AsyncHttpClient();

        // 30000 ms gives the delete call a 30-second limit before the failure handler runs.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "deleteVideo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "successstatus code" + i);
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("Response from Server", jsonObject.toString());

                    progress.dismiss();
                    // getString throws if the Status key is absent, which sends control to the
                    // catch block. Any status other than "1" just closes the dialog and leaves the
                    // row in place.
                    String status = jsonObject.getString("Status");
                    if (status.equalsIgnoreCase("1")) {


                        Toast.makeText(context, "Record removed ", Toast.LENGTH_LONG).show();
                        removeItem(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // the dialog is not cancelable, so close it when the response can't be parsed
                    progress.dismiss();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + i);

                // On a failed request the row stays and the user sees no message, only the dialog
                // closing, while the status code goes to the log.
                progress.dismiss();


            }
        });
    }

    public void removeItem(int pos) {
        // Removing by index shifts later items down by one, so notifyDataSetChanged rebinds every
        // row and refreshes the positions that their click listeners capture.
        itemList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.c_videos;
    }

    /**
     * Looks up each row's views once, when the row is created, so onBindViewHolder can set text,
     * icons and listeners without repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle, textDate, textTag, textView, textLike;
        private ImageView imgThumb, delete;
        private RelativeLayout MenuLay;

        public MyViewHolder(View itemView) {
            super(itemView);

            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textDate = (TextView) itemView.findViewById(R.id.textDate);
            textTag = (TextView) itemView.findViewById(R.id.textTag);
            textView = (TextView) itemView.findViewById(R.id.textView);
            textLike = (TextView) itemView.findViewById(R.id.textLike);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            MenuLay = (RelativeLayout) itemView.findViewById(R.id.MenuLay);

        }
    }
}
