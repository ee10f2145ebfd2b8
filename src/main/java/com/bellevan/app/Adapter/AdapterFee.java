/*
 * Shows a list of fees as RecyclerView rows, each with a pay button, and tells the Fees screen
 * which unpaid fees are picked. Picking works as a prefix: selectedIndex marks the last picked
 * row, and every row at or before it is drawn as checked. A click on a pay button moves
 * selectedIndex, clears toPaid and rebinds all rows. Each bind then puts its row back into toPaid
 * if it is unpaid, and passes the list to Fees.GetPayFee, so toPaid is only complete once all rows
 * up to selectedIndex have been bound.
 */
package com.bellevan.app.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Activity.Fees;
import com.bellevan.app.Model.Model_Fees;
import com.bellevan.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterFee extends  RecyclerView.Adapter<AdapterFee.MyViewHolder> {
    private Context mContext;
    private List<Model_Fees> list;
    private Fees Fees;
    private RecyclerView myRec;
    private String is_payable;
    /**
     * Unpaid fees picked for payment, in the order their rows were bound; Fees receives this same
     * list object.
     */
    private List<Model_Fees> toPaid =  new ArrayList<>();
    public boolean select = false;
    public int count = 0;
    public boolean select_item = false;

    // every item up to this position is marked for payment
    private int selectedIndex = -1;
    /**
     * The adapter keeps the caller's list, Fees screen and flag without copying them; is_payable
     * decides whether pay buttons are shown at all.
     */
    public AdapterFee(Context mContext, List<Model_Fees> list, Fees Fees, RecyclerView myRec, String is_payable) {
        this.mContext=mContext;
        this.list=list;
        this.Fees=Fees;
        this.myRec = myRec;
        this.is_payable = is_payable;
        toPaid = new ArrayList<>();
    }

    @Override
    public final AdapterFee.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.c_fees,parent,false);
        return new AdapterFee.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterFee.MyViewHolder holder, final int position) {

        Model_Fees model_fees = list.get(position);
        // The check uses the holder's adapter position against selectedIndex; with the starting
        // value of -1 no row is checked.
        if (holder.getAdapterPosition() <= selectedIndex){
            holder.btnPay.setBackground(mContext.getResources().getDrawable(R.drawable.checked));
            Log.e("Position: ",String.valueOf(position));

            // Paid rows inside the picked range still show the checked drawable but are never
            // added to toPaid.
            if (!list.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("paid")) {
                // toPaid is cleared when the selection changes and refilled as rows bind; a row
                // bound again is not added twice. Fees is handed the list on every bind.
                if (!toPaid.contains(list.get(holder.getAdapterPosition()))) toPaid.add(list.get(holder.getAdapterPosition()));
                Fees.GetPayFee(toPaid);
            }else {
                Fees.GetPayFee(toPaid);
            }
        }else {
            // Rows past the picked range add nothing, but Fees is still given the current list.
            Fees.GetPayFee(toPaid);
            holder.btnPay.setBackground(mContext.getResources().getDrawable(R.drawable.unchecked));
        }

        holder.ItemHead.setText(list.get(position).getHead());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The fine is parsed as a double and shown with two decimals, so "5" becomes "5.00"; a
        // fine that is not a number makes parseDouble throw. The amount is shown as stored.
        holder.ItemAmount.setText("रू " + list.get(position).getAmount() +" / Fine: रू " + decimalFormat.format(Double.parseDouble(list.get(position).getAmount_fine())));
        holder.ItemStatus.setText(list.get(position).getStatus());

        // Status "paid" in any letter case gives green text and a completion line; any other
        // status shows red with the due date.
        if (list.get(position).getStatus().equalsIgnoreCase("paid")) {
            holder.ItemStatus.setTextColor(mContext.getResources().getColor(R.color.gree));
            holder.ItemDate.setText("Fee Paid Completed");
        }else {
            holder.ItemStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.ItemDate.setText("Due Date : " + list.get(position).getDue_date());
        }

        // The button shows only when is_payable is "1" and the row is unpaid, so paid rows and
        // non-payable lists have no button.
        if (is_payable.equalsIgnoreCase("1")) {
            if (!list.get(position).getStatus().equalsIgnoreCase("paid")) {
                holder.btnPay.setVisibility(View.VISIBLE);
            } else {
                holder.btnPay.setVisibility(View.GONE);
            }
        } else {
            holder.btnPay.setVisibility(View.GONE);
        }

        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's state is read from its drawable, by comparing constant states with the
                // checked drawable. Clicking a checked row shrinks the range to end just before
                // it; with selectedIndex 3, clicking row 2 leaves rows 0 and 1 checked.
                if(holder.btnPay.getBackground().getConstantState() == mContext.getResources().getDrawable(R.drawable.checked).getConstantState()) {
                    Log.e("IndexU: ",String.valueOf(selectedIndex));
                    selectedIndex = holder.getAdapterPosition() - 1;
                    try {
                        toPaid.clear();
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Clicking an unchecked row extends the range to it; with selectedIndex 1,
                    // clicking row 4 checks rows 0 to 4.
                    selectedIndex = holder.getAdapterPosition();
                    Log.e("Index: ",String.valueOf(selectedIndex));
                    try {
                        // toPaid is emptied before the rebind so that it is rebuilt only from rows
                        // inside the new range.
                        toPaid.clear();
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ItemHead,ItemDate,ItemAmount,ItemStatus;
        Button btnPay;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnPay = (Button) itemView.findViewById(R.id.btnPay);
            ItemHead =(TextView)itemView.findViewById(R.id.ItemHead);
            ItemDate =(TextView)itemView.findViewById(R.id.ItemDate);
            ItemAmount =(TextView)itemView.findViewById(R.id.ItemAmount);
            ItemStatus =(TextView)itemView.findViewById(R.id.ItemStatus);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row's view is never recycled into another
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
