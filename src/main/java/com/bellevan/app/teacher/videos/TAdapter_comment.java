/*
 * Shows TcommentModel entries as chat-style rows. Each row layout holds a sender block and a
 * receiver block, and onBindViewHolder shows one and hides the other depending on who wrote the
 * comment. The adapter reads from the list given to its constructor and never changes it, and
 * every row has the same view type.
 */
package com.bellevan.app.teacher.videos;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TAdapter_comment extends RecyclerView.Adapter<TAdapter_comment.MyViewHolder> {

    private Context context;
    private List<TcommentModel> itemList;
    private AlertDialog alertDialog;

    public TAdapter_comment(Context context, List<TcommentModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public TAdapter_comment.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_comment, parent, false);
        return new TAdapter_comment.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(TAdapter_comment.MyViewHolder holder, final int position) {
        final TcommentModel listItem = itemList.get(position);
        // A message_by of "0" fills the sender block with the teacher's name, and any other value
        // fills the receiver block with the student's name. Both blocks get their visibility set
        // on every bind because a recycled holder may still show the layout of its previous row.
        if (listItem.getMessage_by().equalsIgnoreCase("0")) {
            holder.linSender.setVisibility(View.VISIBLE);
            holder.linRe.setVisibility(View.GONE);
            holder.textMessageSender.setText(listItem.getMessage());
            holder.textNameSender.setText(listItem.getTeacher_name());
            holder.textDateSender.setText(listItem.getCreated_at());
        } else {
            holder.linSender.setVisibility(View.GONE);
            holder.linRe.setVisibility(View.VISIBLE);

            holder.textMessageRe.setText(listItem.getMessage());
            holder.textNameRe.setText(listItem.getStudent_name());
            holder.textDateRe.setText(listItem.getCreated_at());
        }
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns one constant, so RecyclerView treats all rows as a single type and
        // onCreateViewHolder always inflates c_comment.
        return R.layout.c_comment;
    }

    /**
     * Caches the views of both message blocks so that either one can be filled on each bind;
     * imgThumb is looked up here but never set by onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textMessageRe, textMessageSender, textNameSender, textNameRe, textDateSender, textDateRe;
        private LinearLayout linSender, linRe;
        private CircleImageView imgThumb;
        private RelativeLayout MenuLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            textMessageRe = (TextView) itemView.findViewById(R.id.textMessageRe);
            textMessageSender = (TextView) itemView.findViewById(R.id.textMessageSender);
            textNameSender = (TextView) itemView.findViewById(R.id.textNameSender);
            textNameRe = (TextView) itemView.findViewById(R.id.textNameRe);
            textDateSender = (TextView) itemView.findViewById(R.id.textDateSender);
            textDateRe = (TextView) itemView.findViewById(R.id.textDateRe);
            linSender = (LinearLayout) itemView.findViewById(R.id.linSender);
            linRe = (LinearLayout) itemView.findViewById(R.id.linRe);
            imgThumb = (CircleImageView) itemView.findViewById(R.id.imgThumb);
            MenuLay = (RelativeLayout) itemView.findViewById(R.id.MenuLay);

        }
    }
}
