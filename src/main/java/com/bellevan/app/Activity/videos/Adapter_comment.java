/*
 * Shows a list of commentModel entries as chat-style rows inflated from c_comment. Each row holds
 * two layouts, a sender side and a receiver side. Binding shows one side and hides the other based
 * on the message_by value, then fills that side's message, name and date texts. The list is the
 * caller's own object and is read on every bind and count.
 */
package com.bellevan.app.Activity.videos;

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

public class Adapter_comment extends RecyclerView.Adapter<Adapter_comment.MyViewHolder> {
    private Context context;
    /**
     * Indexed directly by adapter position, and its size is the item count.
     */
    private List<commentModel> itemList;
    private AlertDialog alertDialog;

    public Adapter_comment(Context context, List<commentModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textMessageRe, textMessageSender, textNameSender, textNameRe, textDateSender, textDateRe;
        private CircleImageView imgThumb;
        private RelativeLayout MenuLay;
        private LinearLayout linSender, linRe;

        public MyViewHolder(View view) {
            super(view);
            textMessageRe = view.findViewById(R.id.textMessageRe);
            textMessageSender = view.findViewById(R.id.textMessageSender);
            textNameSender = view.findViewById(R.id.textNameSender);
            textNameRe = view.findViewById(R.id.textNameRe);
            textDateSender = view.findViewById(R.id.textDateSender);
            textDateRe = view.findViewById(R.id.textDateRe);
            linSender = view.findViewById(R.id.linSender);
            linRe = view.findViewById(R.id.linRe);
            imgThumb = view.findViewById(R.id.imgThumb);
            MenuLay = view.findViewById(R.id.MenuLay);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // As with every row, viewType is ignored and c_comment is always inflated. attachToRoot
        // stays false so RecyclerView can add the view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_comment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final commentModel listItem = itemList.get(position);
        // A message_by of "1", ignoring case, shows linSender. Any other value shows linRe. Both
        // branches set both visibilities, so a recycled holder never shows both sides or a stale
        // side. message_by must not be null.
        if (listItem.getMessage_by().equalsIgnoreCase("1")) {
            holder.linSender.setVisibility(View.VISIBLE);
            holder.linRe.setVisibility(View.GONE);
            holder.textMessageSender.setText(listItem.getMessage());
            // The name field gets the message_by value itself, so a sender row shows "1" as its
            // name.
            holder.textNameSender.setText(listItem.getMessage_by());
            holder.textDateSender.setText(listItem.getCreated_at());

        } else {
            holder.linSender.setVisibility(View.GONE);
            holder.linRe.setVisibility(View.VISIBLE);
            holder.textMessageRe.setText(listItem.getMessage());
            // This fills the receiver side the same way, again showing message_by in the name
            // field.
            holder.textNameRe.setText(listItem.getMessage_by());
            holder.textDateRe.setText(listItem.getCreated_at());

        }
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position, so there is only one view type.
        return R.layout.c_comment;
    }
}
