/*
 * Adapts a list of Model_Complain to a ListView, inflating one complain_item row per entry. Each
 * row's text views are looked up once and kept in a ViewHolder stored as the view's tag, so a
 * recycled row is refilled without searching its views again.
 */
package com.bellevan.app.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevan.app.R;
import com.bellevan.app.teacher.model.Model_Complain;

import java.util.List;

public class ComplainAdapter extends BaseAdapter {

    Context con;
    List<Model_Complain> complains;

    public ComplainAdapter(Context c, List<Model_Complain> list) {
        con = c;
        complains = list;
    }

    @Override
    public int getCount() {
        return complains.size();
    }

    @Override
    public Object getItem(int position) {
        return complains.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries are added or removed before
        // this one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Otherwise the cached holder is
        // taken back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(con);
            convertView = inflater.inflate(R.layout.complain_item, parent, false);
            holder.cName = (TextView) convertView.findViewById(R.id.vName);
            holder.cClassname = (TextView) convertView.findViewById(R.id.vClass);
            holder.cSection = (TextView) convertView.findViewById(R.id.vSection);
            holder.cMessage = (TextView) convertView.findViewById(R.id.vComplain);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        Model_Complain model = (Model_Complain) getItem(position);
        // First and last name are joined with one space. An empty last name leaves a trailing
        // space.
        holder.cName.setText(model.getFirstName() + " " + model.getLastName());
        holder.cClassname.setText(model.getClassName());
        holder.cSection.setText(model.getSection());
        holder.cMessage.setText(model.getMessage());
        return convertView;
    }

    class ViewHolder {
        TextView cName;
        TextView cClassname;
        TextView cSection;
        TextView cMessage;
    }
}
