/*
 * Binds each room model to a card row showing its topic, class, section, teacher name and status.
 * When is_active equals "1", the row is marked active: the copy-link control shows, the status
 * turns green, and tapping the card opens the room URL. Any other value hides copy-link, turns the
 * status red and makes card taps do nothing. The list is the activity's own instance, so its
 * clears and adds appear here once the activity calls notifyDataSetChanged.
 */
package com.bellevan.app.teacher_classroom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;

import java.util.HashMap;
import java.util.List;

public class TeacherConferenceListAdapter extends RecyclerView.Adapter<TeacherConferenceListAdapter.MyViewHolder> {
    private Activity activity;
    private List<TeacherConferenceListModel> teacherConferenceListModelList;
    Intent launchIntent;
    String userId;
    String[] value = {"Website", "Application"};

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The view names do not match their content. paymentID shows the topic, date the class,
         * type the section and address the teacher name.
         */
        public TextView paymentID, date, address, type, end_date, view_order;
        public CardView order_row;
        public TextView class_status, copyLink, endClass;

        public MyViewHolder(View view) {
            super(view);
            paymentID = view.findViewById(R.id.paymentID);
            date = view.findViewById(R.id.date);
            address = view.findViewById(R.id.address);
            type = view.findViewById(R.id.type);
            view_order = view.findViewById(R.id.view_order);
            order_row = view.findViewById(R.id.order_row);
            class_status = view.findViewById(R.id.class_status);
            end_date = view.findViewById(R.id.end_date);
            copyLink = view.findViewById(R.id.copyLink);
            endClass = view.findViewById(R.id.endClass);
        }
    }


    /**
     * The list is stored as given, not copied, so row count and contents follow whatever the
     * caller puts in it.
     */
    public TeacherConferenceListAdapter(List<TeacherConferenceListModel> teacherConferenceListModelList, Activity activity) {
        this.teacherConferenceListModelList = teacherConferenceListModelList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, which attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.t_row_room, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(activity);
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        userId = user.get("user_id_teacher");

        // position is always below getItemCount, which is the size of this same list, so the
        // lookup stays in range.
        final TeacherConferenceListModel teacherConferenceListModel = teacherConferenceListModelList.get(position);
        holder.paymentID.setText(teacherConferenceListModel.getTopic());
        holder.date.setText("Class: " + teacherConferenceListModel.getClassName());
        holder.type.setText("Section: " + teacherConferenceListModel.getSection());
        holder.address.setText("Teacher Name: " + teacherConferenceListModel.getName() + " " + teacherConferenceListModel.getSurname());
        // Only the exact string "1" counts as active; "0", "" or any other value falls to the
        // inactive branch.
        if (teacherConferenceListModel.getIs_active().equalsIgnoreCase("1")) {
            holder.copyLink.setVisibility(View.VISIBLE);
            // endClass is hidden in both branches, so it never shows on any row.
            holder.endClass.setVisibility(View.GONE);
            holder.class_status.setText("Classroom: ACTIVE ");
            holder.class_status.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));

        } else {
            holder.copyLink.setVisibility(View.GONE);
            holder.endClass.setVisibility(View.GONE);
            holder.class_status.setText("Classroom: INACTIVE ");
            holder.class_status.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));

        }


        // The listener is replaced on every bind and captures this position's model, so a recycled
        // card opens the room it now shows.
        holder.order_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active status is checked again at tap time, so a tap on an inactive row does
                // nothing.
                if (teacherConferenceListModel.getIs_active().equalsIgnoreCase("1")) {

                    Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                    httpIntent.setData(Uri.parse(teacherConferenceListModel.getUrl()));
                    // ActivityNotFoundException is thrown when no installed app can handle the
                    // URI. It is caught so the tap shows a toast instead of crashing.
                    try {
                        activity.startActivity(httpIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Couldn't open the classroom link", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        holder.copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the room's full URL under the label "url".
                ClipData clip = ClipData.newPlainText("url", teacherConferenceListModel.getUrl());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "Meeting id copied", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return teacherConferenceListModelList.size();
    }
}
