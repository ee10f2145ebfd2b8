/*
 * Fills each row of a test list from Model_TestList items, showing the test name, date, max and
 * passing marks, the teacher's name and photo, and a result button. getView reuses rows through a
 * ViewHolder_ kept in the row's tag and binds the item at the given position. It enables the
 * button only when the item's status parses to 1, and it plays a slide-in animation on every bind.
 * A click on an enabled button passes the item's id to the hosting TestList activity's
 * DataMarksRequest, so the Context given to the constructor must be that activity.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellevan.app.Activity.TestList;
import com.bellevan.app.Model.Model_TestList;
import com.bellevan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_TestList extends BaseAdapter {
    private List<Model_TestList> r_item=null;
    private Context con;
    private LayoutInflater inflater;
    private int selectedIndex;
    private Animation scaleUp;
    private int status;
    private String tid;
    private Activity mActivity;

    /**
     * con must be non-null for getView to inflate rows, because the inflater is only built from a
     * non-null context.
     */
    public Adapter_TestList(Context con, ArrayList<Model_TestList> r_item, Activity mActivity, String tid) {
        this.con=con;
        this.r_item=r_item;
        this.mActivity=mActivity;
        this.tid=tid;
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
        // The row id is the position, not the test's own id; the test id is read from the item in
        // the click handler instead.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder_ holder;
        // A null convertView means no recycled row is available, so c_test is inflated and its
        // child views are cached in a holder tag. Otherwise the holder is taken from the recycled
        // row's tag.
        if(convertView==null)
        {
            convertView= inflater.inflate(R.layout.c_test,parent,false);
            holder=new ViewHolder_();

            holder.testname=(TextView)convertView.findViewById(R.id.testname);
            holder.testdate=(TextView)convertView.findViewById(R.id.testdate);
            holder.maxmark=(TextView)convertView.findViewById(R.id.testmarks);
            holder.passmark=(TextView)convertView.findViewById(R.id.passmarks);
            holder.teacherName=(TextView)convertView.findViewById(R.id.tname);
            holder.timage=(CircleImageView)convertView.findViewById(R.id.timage);
            holder.btnResult=(Button)convertView.findViewById(R.id.btnResult);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder_) convertView.getTag();
        }

        holder.testname.setText("Test Name  :   "+(r_item.get(position).getTestname()));
        holder.testdate.setText("Test Date  :   "+(r_item.get(position).getTest_date()));
        holder.maxmark.setText("Max Marks  :    "+(r_item.get(position).getMax_marks()));
        holder.passmark.setText("Passing Marks  :   "+(r_item.get(position).getPassing_marks()));
        holder.teacherName.setText((r_item.get(position).getName())+" "+(r_item.get(position).getSurname()));
        Glide.with(con).load(r_item.get(position).getImageurl()).into(holder.timage);

        // status is a single field shared by all rows and overwritten on each bind. A status
        // string that is not an integer makes parseInt throw NumberFormatException.
        status= Integer.parseInt(r_item.get(position).getStatus());

        // Only status 1 enables the button; for example "0" or "2" gives a disabled "No Result"
        // button.
        if(status==1)
        {
            holder.btnResult.setEnabled(true);
            holder.btnResult.setText("Get Result");
        }
        else
        {
            holder.btnResult.setEnabled(false);
            holder.btnResult.setText("No Result");
        }

        // The listener is replaced on each bind, so a recycled row's button acts for the position
        // it currently shows.
        holder.btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tid=r_item.get(position).getId();
                Log.e("TEST_ID",tid);
                // The label check repeats the status rule: only a button labelled "Get Result"
                // (status 1) sends the marks request.
                if(holder.btnResult.getText().toString().equalsIgnoreCase("Get Result"))
                {
                    ((TestList)con).DataMarksRequest(tid);
                }
            }
        });


        // A new slide_in animation is loaded and set to 500 ms on every bind, so rows also animate
        // when they are scrolled back into view.
        scaleUp = AnimationUtils.loadAnimation(con,R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;
        return convertView;
    }

    /**
     * Holds a row's child views so that findViewById runs once per inflated row.
     */
    private class ViewHolder_ {
        TextView testname,testdate,maxmark,passmark,teacherName;
        Button btnResult;
        CircleImageView timage;
    }

}
