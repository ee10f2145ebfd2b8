/*
 * Adapts a list of Model_Proxy to a ListView, showing each entry's message in a proxy_item row.
 * Recycled rows are refilled through a ViewHolder kept in the view's tag.
 */
package com.bellevan.app.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevan.app.R;
import com.bellevan.app.teacher.model.Model_Proxy;

import java.util.List;

public class ProxyAdapter extends BaseAdapter {

    Context con;
    List<Model_Proxy> pry;

    public ProxyAdapter(Context con, List<Model_Proxy> pry) {

        this.con = con;
        this.pry = pry;

    }

    @Override
    public int getCount() {
        return pry.size();
    }

    @Override
    public Object getItem(int position) {
        return pry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the list position, not a value taken from the model.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row and holder are created only when no recycled view is offered. Otherwise the
        // holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(con);
            convertView = inflater.inflate(R.layout.proxy_item, parent, false);

            holder.ptext = (TextView) convertView.findViewById(R.id.itemproxy);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Model_Proxy ob = (Model_Proxy) getItem(position);
        // Only the message text is written on each bind.
        holder.ptext.setText(ob.getMsg());

        return convertView;
    }

    class ViewHolder {
        TextView pdate;
        TextView ptext;
    }

}
