/*
 * Fills each row of a marks list from Model_TestMarks items with the student name, max marks,
 * obtained marks and remarks. getView inflates c_test_marks only when no recycled row is given and
 * caches its text views in a ViewHolder_ kept as the row's tag. It then sets the labelled texts
 * for the position and plays a 500 ms slide-in animation.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevan.app.Model.Model_TestMarks;
import com.bellevan.app.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_TestMarks extends BaseAdapter {
    private List<Model_TestMarks> r_item=null;
    private Context con;
    private LayoutInflater inflater;
    private int selectedIndex;
    private Animation scaleUp;
    private int status;
    private Activity mActivity;

    /**
     * The inflater is built only from a non-null con, and getView needs it to create rows.
     */
    public Adapter_TestMarks(Context con, ArrayList<Model_TestMarks> r_item, Activity mActivity) {
        this.con=con;
        this.r_item=r_item;
        this.mActivity=mActivity;
        if(con!=null)
        {
            inflater= LayoutInflater.from(con);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder_ holder;
        // Rows are inflated only when none is recycled; a recycled row keeps its holder in the
        // tag, so view lookups happen once per inflated row.
        if(convertView==null)
        {
            convertView= inflater.inflate(R.layout.c_test_marks,parent,false);
            holder=new ViewHolder_();

            holder.stuname=(TextView)convertView.findViewById(R.id.sname);
            holder.stumax=(TextView)convertView.findViewById(R.id.smax);
            holder.stuobtain=(TextView)convertView.findViewById(R.id.sobtain);
            holder.sturemak=(TextView)convertView.findViewById(R.id.sremarks);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder_) convertView.getTag();
        }

        holder.stuname.setText(r_item.get(position).getStuname());
        // Values are appended to their labels as they are, so a null field shows as the text
        // "null" after the label.
        holder.stumax.setText("Max Marks  :   "+(r_item.get(position).getMaxmarks()));
        holder.stuobtain.setText("Obtain Marks  :    "+(r_item.get(position).getObtmarks()));
        holder.sturemak.setText("Remarks  :    "+(r_item.get(position).getRemark()));

        // The animation restarts on every bind, including recycled rows during scrolling.
        scaleUp = AnimationUtils.loadAnimation(con,R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;
        return convertView;
    }

    /**
     * Caches the four text views of a row for reuse across binds.
     */
    private class ViewHolder_ {
        TextView stuname,stumax,stuobtain,sturemak;
    }

}
