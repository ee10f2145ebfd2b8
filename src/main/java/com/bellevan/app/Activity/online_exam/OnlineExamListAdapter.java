/*
 * Binds each exam in the activity's list to a row_exam card, showing the name, subject, topic,
 * attempt counts and dates behind fixed text labels. It keeps the list it is handed rather than
 * copying it, so the owning screen edits that list and then calls notifyDataSetChanged to redraw.
 * Row taps are handled by the activity's touch listener, not here.
 */
package com.bellevan.app.Activity.online_exam;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;

import java.util.List;

public class OnlineExamListAdapter extends RecyclerView.Adapter<OnlineExamListAdapter.MyViewHolder> {

    private List<OnlineExamListModel> onlineExamListModelList;
    private Activity activity;

    /**
     * Looks up each row's views once per inflated card, so rebinding a recycled row does no
     * further searching.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView paymentID, subject, topic, max_attempt, attemptremain, startDate, endDate;
        public CardView order_row;

        public MyViewHolder(View view) {
            super(view);

            // The paymentID view shows the exam name, as bound below.
            paymentID = (TextView) view.findViewById(R.id.paymentID);
            subject = (TextView) view.findViewById(R.id.subject);
            topic = (TextView) view.findViewById(R.id.topic);
            max_attempt = (TextView) view.findViewById(R.id.max_attempt);
            order_row = (CardView) view.findViewById(R.id.order_row);
            attemptremain = (TextView) view.findViewById(R.id.attemptremain);
            startDate = (TextView) view.findViewById(R.id.startDate);
            endDate = (TextView) view.findViewById(R.id.endDate);

        }
    }


    public OnlineExamListAdapter(List<OnlineExamListModel> onlineExamListModelList, Activity activity) {
        this.onlineExamListModelList = onlineExamListModelList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the view is laid out against the parent, and RecyclerView
        // attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exam, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Labels are added here. For example, a topic of "Algebra" shows as "Topic: Algebra".
        OnlineExamListModel onlineExamListModel = onlineExamListModelList.get(position);
        holder.paymentID.setText(onlineExamListModel.getExamname());
        holder.subject.setText("Subject: " + onlineExamListModel.getSubject());
        holder.topic.setText("Topic: " + onlineExamListModel.getTopic());
        holder.max_attempt.setText("Max attempt: " + onlineExamListModel.getMax_attempt());
        holder.attemptremain.setText("Attempt remain: " + onlineExamListModel.getAttemptremain());
        holder.startDate.setText("Start date: " + onlineExamListModel.getStartDate());
        holder.endDate.setText("End date: " + onlineExamListModel.getEndDate());
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size, so an emptied list draws no rows.
        return onlineExamListModelList.size();
    }
}
