/*
 * Adapts a list of ClassListModel items to rows of row_class_select, each showing the item's name
 * and a checkbox tied to the item's checked flag. Tapping a row's layout ends the given activity
 * with RESULT_OK and the item's "id" and "name" as extras, so whoever started that activity for a
 * result receives the chosen class.
 */
package com.bellevan.app.teacher.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevan.app.R;

import java.util.List;

public class AdapterClass extends BaseAdapter {

    private Context con;
    private List<ClassListModel> r_item;
    private Activity mActivity;
    private int selectedIndex;
    private LayoutInflater inflater;

    /**
     * The inflater exists only when context is not null and getView relies on it; a is the
     * activity that a row tap finishes.
     */
    public AdapterClass(Context context, List<ClassListModel> items, Activity a) {
        r_item = items;
        con = context;
        if (con != null) inflater = LayoutInflater.from(con);
        mActivity = a;
    }

    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int position) {
        return r_item.get(position);
    }

    @Override
    public long getItemId(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_ holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_class_select, parent, false);
            holder = new ViewHolder_();
            holder.MenuText = (TextView) convertView.findViewById(R.id.ItmeText);
            holder.MenuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            holder.selectClassCheckbox = (CheckBox) convertView.findViewById(R.id.selectClassCheckbox);


            convertView.setTag(holder);
        } else {
            // Reuse the ViewHolder for fast access to the row's views
            holder = (ViewHolder_) convertView.getTag();
        }

        holder.MenuText.setText(r_item.get(position).getName());

        Log.e("Name:" ,r_item.get(position).getName());

        // The new listener is attached before setChecked: a recycled row still carries the
        // listener of its former position, and setting the state first would write this row's
        // value into that other item. Once attached, setChecked writes the item's own value back
        // to itself.
        holder.selectClassCheckbox.setOnCheckedChangeListener((compoundButton, b) -> {
            r_item.get(position).setCheckedVal(b);
        });

        holder.selectClassCheckbox.setChecked(r_item.get(position).isCheckedVal());

        // Only the layout tap picks the class; the checkbox merely toggles the flag and does not
        // close the activity.
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", r_item.get(position).getId());
                intent.putExtra("name",r_item.get(position).getName());
                mActivity.setResult(Activity.RESULT_OK,intent);
                mActivity.finish();
            }
        });
        return convertView;
    }


    private class ViewHolder_ {
        TextView MenuText;
        ImageView MenuIcon;
        RelativeLayout MenuLay;
        CheckBox selectClassCheckbox;
    }
}
