/*
 * Parses the album JSON into Image objects held in one list that the fragment and its adapter
 * share, then notifies the adapter so the three-column grid shows them. Each thumbnail loads its
 * medium path with Glide. A tap hands the tapped position and the whole list to the hosting
 * ActivityPhotoGallery.
 */
package com.bellevan.app.Fragment.Photo_Gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellevan.app.Model.Image;
import com.bellevan.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one album's photos in a grid. The album comes in the "photo" argument (a JSON array of
 * {imagepath}); a tapped photo opens the slideshow through ActivityPhotoGallery.
 */
public class PhotoGallery extends Fragment {
    /**
     * Kept across onCreateView calls so that the layout and the list are built once per fragment
     * instance.
     */
    private View view = null;
    private RecyclerView recyclerView;
    private GalleryAdapter mAdapter;
    private ArrayList<Image> images;

    public PhotoGallery() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A later onCreateView, for example after returning from the back stack, reuses the old
        // view and does not parse the arguments again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_photo_gallery, container, false);
            inView();
        }
        return view;
    }

    private void inView() {
        images = new ArrayList<>();
        // The adapter gets the same ArrayList object, so ReadJson's changes reach it once
        // notifyDataSetChanged runs.
        mAdapter = new GalleryAdapter(getActivity(), images);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(mAdapter);
        // Without arguments the grid stays empty. A missing "photo" key gives null, which ReadJson
        // treats as an empty album.
        if (getArguments() != null) {
            ReadJson(getArguments().getString("photo"));
        }
    }

    /**
     * Returns how many photos were loaded. A null string clears the list without notifying the
     * adapter. A JSON error stops at the bad element but keeps the photos before it and still
     * notifies. Example: [{"imagepath":"my pic.jpg"}] yields one Image with every size set to
     * my%20pic.jpg and returns 1.
     */
    public int ReadJson(String Json) {
        images.clear();
        if (Json != null) {
            try {
                JSONArray jsonArray = new JSONArray(Json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Spaces become %20, as on the album cover.
                    String path = jsonArray.getJSONObject(i).getString("imagepath").replaceAll(" ", "%20");
                    Image image = new Image();
                    image.setName(path);
                    image.setSmall(path);
                    image.setMedium(path);
                    image.setLarge(path);
                    images.add(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }
        return images.size();
    }

    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        private Context mContext;
        private List<Image> images;

        public GalleryAdapter(Context mContext, List<Image> images) {
            this.mContext = mContext;
            this.images = images;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.c_photo, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Glide.with(mContext).load(images.get(position).getMedium()).into(holder.thumbnail);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityPhotoGallery) mContext).FragementTranjection(holder.getAdapterPosition(), PhotoGallery.this.images);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
