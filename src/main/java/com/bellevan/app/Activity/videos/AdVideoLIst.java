/*
 * Binds a list of model_videos into RecyclerView rows inflated from student_c_videos. Each row
 * shows the title, a subject/topic tag, like and view counts, the teacher name and the creation
 * date, and gets a thumbnail drawable chosen by video type. Tapping a row's MenuLay opens
 * VideoViewDetails with that video's class id, id and title as extras. The adapter keeps the
 * caller's list and reads it on every bind and count. A static helper pulls a frame from near the
 * start of a video path as a Bitmap.
 */
package com.bellevan.app.Activity.videos;

import android.app.AlertDialog;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdVideoLIst extends RecyclerView.Adapter<AdVideoLIst.MyViewHolder> {
    private Context context;
    /**
     * The caller's own list object. Positions index straight into it, and its size is the item
     * count, so changes to it must be reported to the adapter.
     */
    private List<model_videos> itemList;
    private AlertDialog alertDialog;

    public AdVideoLIst(Context context, List<model_videos> itemList) {
        this.context = context;
        this.itemList = itemList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle, textDate, textTag, textView, textLike, teacherName;
        private ImageView imgThumb;
        private RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            textTitle = view.findViewById(R.id.textTitle);
            textDate = view.findViewById(R.id.textDate);
            textTag = view.findViewById(R.id.textTag);
            textView = view.findViewById(R.id.textView);
            textLike = view.findViewById(R.id.textLike);
            teacherName = view.findViewById(R.id.teacherName);
            imgThumb = view.findViewById(R.id.imgThumb);
            MenuLay = view.findViewById(R.id.MenuLay);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row is inflated from student_c_videos whatever
        // getItemViewType returns. attachToRoot is false because RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_c_videos, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final model_videos listItem = itemList.get(position);

        holder.textTitle.setText(listItem.getName());
        // Joins subject id, the literal ":- " and the topic, so subject 4 and topic Algebra give
        // "4:- Algebra".
        holder.textTag.setText(listItem.getSubject_id() + ":- " + listItem.getTopic());
        holder.textLike.setText(listItem.getLike());
        holder.textView.setText(listItem.getView_count());
        holder.teacherName.setText("Teacher Name: " + listItem.getTeacherName());
        holder.textDate.setText("Create at : " + listItem.getCreated_at());


        // A fresh listener is set on each bind and captures this bind's final listItem, so a
        // recycled holder always opens the item it currently shows.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, VideoViewDetails.class);
                i.putExtra("class_id", listItem.getClass_id());
                i.putExtra("video_id", listItem.getId());
                i.putExtra("title", listItem.getName());
                context.startActivity(i);

            }
        });
        // A video type of "1", ignoring case, gets the mp_fore_icon drawable and any other value
        // gets youtube. Both branches set the background so a recycled row never keeps the
        // previous item's icon. getVideo_type must not return null here.
        if (listItem.getVideo_type().equalsIgnoreCase("1")) {
            holder.imgThumb.setBackground(context.getResources().getDrawable(R.drawable.mp_fore_icon));
        } else {
            holder.imgThumb.setBackground(context.getResources().getDrawable(R.drawable.youtube));
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private String meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        Location from = new Location("locationFrom");
        from.setLatitude(lat_a);
        from.setLongitude(lng_a);
        Location to = new Location("locationTo");
        to.setLatitude(lat_b);
        to.setLongitude(lng_b);
        double dis = from.distanceTo(to) / 1000; // in kilo meters
        Log.e("DisTF:", String.valueOf(dis));
        DecimalFormat df = new DecimalFormat("##.#");
        String distance = df.format(dis);
        return String.valueOf(distance + " km");
    }


    /**
     * Opens the path with MediaMetadataRetriever, grabs one frame and always releases the
     * retriever. Any Exception is rethrown as a Throwable whose message carries the original
     * message.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and above the overload that takes request headers is used, here with an
            // empty map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // The time argument is in microseconds, so this asks for the frame closest to 1 µs,
            // which is effectively the first frame. The result can be null if no frame is decoded.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Returns one constant for every position, so all rows share a single view type and any holder
     * can be recycled for any item.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.c_videos;
    }
}
