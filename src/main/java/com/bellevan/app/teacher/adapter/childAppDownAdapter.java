/*
 * Binds each modleAppDownload entry to a child_app_download row showing a thumbnail, name, install
 * status and last-seen text. Thumbnails are loaded with Glide from a site root taken from BASE_URL
 * plus the entry's image path. returnList hands back the live list the adapter was built with.
 */
package com.bellevan.app.teacher.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.teacher.model.modleAppDownload;

import java.util.List;

public class childAppDownAdapter extends RecyclerView.Adapter<childAppDownAdapter.MyViewHolder> {

    public boolean select = false;
    public int count = 0;
    public boolean select_item = false;
    private Context mContext;
    private List<modleAppDownload> list;

    public childAppDownAdapter(Context mContext, List<modleAppDownload> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_app_download, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        modleAppDownload r = list.get(position);
        Log.e("Image Url: " , r.getImage());
        // Every "/mobileapp/Android_api" in BASE_URL is stripped before the image path is
        // appended, so "X/mobileapp/Android_api/" becomes "X/". Glide first shows a half-size
        // thumbnail and caches both the original and the resized image on disk.
        Glide.with(mContext).load(AppClass.BASE_URL.replace("/mobileapp/Android_api","") + r.getImage()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        holder.tvName.setText(r.getName());
        // Returning false leaves the long click unconsumed.
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // The install value is shown after the fixed label "App Install : ".
        holder.tvInstall.setText("App Install : " + r.getApp_installed());
        holder.tvLastSeen.setText(r.getApp_seen());


    }




    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<modleAppDownload> returnList() {
        return list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName,tvInstall,tvLastSeen;
        public ImageView thumbnail;
        private ImageView ImagePublish;
        public ImageView btnDelete;
        public RelativeLayout RelLay;
        public Button BtnDelete;
        public Button BtnPublish;

        /**
         * Looks up the name, install, last-seen, thumbnail and RelLay views once per inflated row.
         */
        public MyViewHolder(View view) {
            super(view);
            tvInstall = (TextView) view.findViewById(R.id.tvInstall);
            tvLastSeen = (TextView) view.findViewById(R.id.tvLastSeen);
            tvName = (TextView) view.findViewById(R.id.tvName);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
        }
    }

}
