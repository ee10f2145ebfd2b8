/*
 * Feeds the album grid in ActivityPhotoGallery from a list of Model_PhotoCategory that it shares
 * with that activity. getView inflates c_photo_album rows and caches their views in a ViewHolder_
 * on each row. It fills in the title and description, then loads a cover image with Glide from the
 * first entry of the JSON array held in the description. A tap on a row passes that description to
 * ActivityPhotoGallery.FT inside a new PhotoGallery fragment, so the context given to the
 * constructor must be that activity.
 */
package com.bellevan.app.Fragment.Photo_Gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellevan.app.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_PhotoCategory extends BaseAdapter {
    /**
     * Same instance as the activity's row_item, not a copy; changes to it appear after
     * notifyDataSetChanged.
     */
    private List<Model_PhotoCategory> r_item;
    private LayoutInflater inflater;
    private Context con;
    private int selectedIndex;
    private String menuID;

    public Adapter_PhotoCategory(Context con, List<Model_PhotoCategory> row_item) {
        this.r_item = row_item;
        this.con = con;
        // The inflater is only created for a non-null context, and getView needs it the first time
        // a row is inflated.
        if (this.con != null) {
            inflater = LayoutInflater.from(con);
        }
    }


    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int location) {
        return r_item.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when the list is refilled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder_ holder = null;
        // A new row view gets its holder stored as its tag; a recycled view returns that holder,
        // which saves the findViewById lookups on every bind.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.c_photo_album, parent, false);
            holder = new ViewHolder_();
            holder.TextDesc = convertView.findViewById(R.id.TextDesc);
            holder.TextTitle = convertView.findViewById(R.id.TextTitle);
            holder.img = convertView.findViewById(R.id.img);
            holder.MenuLay = (LinearLayout) convertView.findViewById(R.id.MenuLay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_) convertView.getTag();
        }

        holder.TextTitle.setText(r_item.get(position).getTitle());
        holder.TextDesc.setText(r_item.get(position).getDescription());

        // Parses the description as a JSON array and takes "imagepath" from its first object,
        // replacing spaces so "a b.jpg" becomes "a%20b.jpg". Non-JSON text, an empty array or a
        // missing key is swallowed, and the image view then keeps its current content.
        try {

            JSONArray array = new JSONArray(r_item.get(position).getDescription());
            JSONObject object = array.getJSONObject(0);
            Glide.with(con)
                    .load(object.getString("imagepath").replaceAll(" ", "%20"))
                    .into(holder.img);
        } catch (Exception e) {
        }

        // The listener is set again on every bind so the captured position matches the row now
        // shown, including when the view is recycled.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The cast below throws ClassCastException if the adapter was built with any
                // context other than ActivityPhotoGallery.
                bundle.putString("photo", r_item.get(position).getDescription());
                ((ActivityPhotoGallery) con).FT(new PhotoGallery(), bundle);
            }
        });

        return convertView;
    }

    private class ViewHolder_ {
        TextView TextTitle, TextDesc, Textdate;
        ImageView img;
        LinearLayout MenuLay;
    }

    public void selectedItem(int position) {
        this.selectedIndex = position;
    }
}
