/*
 * Binds each ParentClassModel to a parent_class_row card showing the topic, class, section and
 * teacher name, plus an active or inactive status line. The list is the one the activity owns and
 * refills, so item count and binding follow its current contents once the activity notifies.
 * Tapping the card of an active classroom opens its url with an ACTION_VIEW intent; tapping an
 * inactive card does nothing.
 */
package com.bellevan.app.parent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;

import java.util.HashMap;
import java.util.List;

public class ParentClassAdapter extends RecyclerView.Adapter<ParentClassAdapter.MyViewHolder> {

    private List<ParentClassModel> parentClass;
    private Activity activity;
    String[] value = {"Website","Application"};
    Intent launchIntent;
    String userId;

    /**
     * Views are looked up once per inflated row and reused as rows recycle. Field names do not
     * match what onBindViewHolder puts in them: paymentID shows the topic, date the class, type
     * the section and address the teacher.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView paymentID, address , date , class_status , end_date , copyLink , endClass, type;
        public TextView view_order;
        public CardView order_row;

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


    public ParentClassAdapter(List<ParentClassModel> parentClass, Activity activity) {
        this.parentClass = parentClass;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_class_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Reads the session's user details again on every bind to set userId.
        SessionManager sessionManager = new SessionManager(activity);
        HashMap<String, String> user = sessionManager.getUserDetails();
        userId = user.get("user_id");

        final ParentClassModel parentClassModel = parentClass.get(position);

        holder.paymentID.setText(parentClassModel.getTopic());
        holder.date.setText("Class: "+parentClassModel.getClassName());
        holder.type.setText("Section: "+parentClassModel.getSection());
        holder.address.setText("Teacher Name: "+parentClassModel.getName()+" "+parentClassModel.getSurname());

        // Only the text "1" counts as active. Anything else, including the empty string from a
        // missing key, shows as inactive.
        if (parentClassModel.getIs_active().equalsIgnoreCase("1")){
            holder.copyLink.setVisibility(View.VISIBLE);
            // endClass is hidden in both branches.
            holder.endClass.setVisibility(View.GONE);
            holder.class_status.setText("Classroom: ACTIVE ");
            holder.class_status.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));

        }else {
            holder.copyLink.setVisibility(View.GONE);
            holder.endClass.setVisibility(View.GONE);
            holder.class_status.setText("Classroom: INACTIVE ");
            holder.class_status.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
        }

        // The listener is set on every bind because rows are recycled. It captures the model bound
        // here, so a tap acts on this row's classroom.
        holder.order_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Taps on an inactive classroom do nothing.
               if (parentClassModel.getIs_active().equalsIgnoreCase("1")){
                   Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                   launchIntent.setData(Uri.parse(parentClassModel.getUrl()));
                   try {
                       activity.startActivity(launchIntent);
                   } catch (ActivityNotFoundException e) {
                       Toast.makeText(activity, "Couldn't open the classroom link", Toast.LENGTH_SHORT).show();
                   }
               }
            }
        });

        // Runs after the status branch, so copyLink ends up hidden for every row, active or not.
        holder.copyLink.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Size of the list shared with the activity.
        return parentClass.size();
    }

}
