/*
 * Binds each ResultListModel to a row_exam card. The holder looks up its views once;
 * onBindViewHolder fills in the exam name, topic and attempted value and hides the subject, marks
 * and date views. The adapter reads the list given to its constructor directly, so changes its
 * owner makes appear after a notify call.
 */
package com.bellevan.app.Activity.online_exam.result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;

import java.util.List;

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.MyViewHolder> {
    private List<ResultListModel> resultListModelList;
    private Activity activity;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * View names follow the row_exam layout; here paymentID shows the exam name.
         */
        public TextView paymentID, subject, topic, max_attempt, attemptremain,startDate,endDate;

        public CardView order_row;

        public MyViewHolder(View view) {
            super(view);
            paymentID = (TextView) view.findViewById(R.id.paymentID);
            subject = (TextView) view.findViewById(R.id.subject);
            topic = (TextView) view.findViewById(R.id.topic);
            max_attempt = (TextView) view.findViewById(R.id.max_attempt);
            order_row=(CardView)view.findViewById(R.id.order_row);
            attemptremain=(TextView)view.findViewById(R.id.attemptremain);
            startDate=(TextView)view.findViewById(R.id.startDate);
            endDate=(TextView)view.findViewById(R.id.endDate);
        }
    }


    public ResultListAdapter(List<ResultListModel> resultListModelList, Activity activity) {
        // The reference is kept, not copied, so item count and binding always follow the caller's
        // list.
        this.resultListModelList = resultListModelList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exam, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResultListModel resultListModel = resultListModelList.get(position);
        holder.paymentID.setText(resultListModel.getExamname());
        // Visibility is set on every bind, so a recycled holder never keeps state from another
        // row.
        holder.subject.setVisibility(View.GONE);
        holder.topic.setText("Topic: " + resultListModel.getTopic());

        // The text is built and then the view is hidden; obt_mark 7 and max_marks 10 would read
        // "Marks obtained: 7/10" if the view were shown.
        holder.max_attempt.setText("Marks obtained: " + resultListModel.getObt_mark() + "/" + resultListModel.getMax_marks());
        holder.max_attempt.setVisibility(View.GONE);

        holder.attemptremain.setText("Attempted: " + resultListModel.getAttempted());
        holder.startDate.setVisibility(View.GONE);
        holder.endDate.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return resultListModelList.size();
    }
}
