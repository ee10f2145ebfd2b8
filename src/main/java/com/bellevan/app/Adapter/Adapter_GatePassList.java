/*
 * Lists gate passes in a ListView, showing each pass's date and a Pending or Approved status. Rows
 * are reused through a holder stored in the view's tag. Tapping a row's card opens a dialog built
 * from custom_alert that shows the pass's reason, and any of its three buttons closes it. Each
 * getView call also starts a slide-in animation on the row.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bellevan.app.Model.Model_GatePassList;
import com.bellevan.app.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_GatePassList extends BaseAdapter {

    private Animation scaleUp;
    private String JSS = null;
    private LayoutInflater inflater;
    private Context con;
    private List<Model_GatePassList> r_item;
    private Activity mActivity;

    private int selectedIndex;

    /**
     * The inflater is created only when a context is given; the dialog builder uses the same
     * context.
     */
    public Adapter_GatePassList(Context con, ArrayList<Model_GatePassList> r_item, Activity mActivity) {
        this.con = con;
        this.r_item = r_item;
        this.mActivity =mActivity;
        if (this.con != null) {
            this.inflater = LayoutInflater.from(con);
        }
    }

    public int getCount() {
        return this.r_item.size();
    }

    public Object getItem(int location) {
        return this.r_item.get(location);
    }

    public long getItemId(int location) {
        return location;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_ holder;
        // Ids are looked up once for each new row; reused rows get their holder from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.c_gatepasslist, parent, false);
            holder = new ViewHolder_();
            holder.gatedate = (TextView) convertView.findViewById(R.id.gatedate);
            holder.txt_status = (TextView) convertView.findViewById(R.id.status);
            holder._cart = (androidx.cardview.widget.CardView) convertView.findViewById(R.id.gatecard);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder_) convertView.getTag());
        }

        holder.gatedate.setText(r_item.get(position).getDate());

        // Only status "0" counts as pending; any other value, including an empty string, is shown
        // as Approved.
        if (r_item.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.txt_status.setText("Pending");
            holder.txt_status.setBackground(mActivity.getResources().getDrawable(R.drawable.gradient_5));
        } else {
            holder.txt_status.setText("Approved");
            holder.txt_status.setBackground(mActivity.getResources().getDrawable(R.drawable.gradient_6));
        }

        // The click listener captures this call's position, and it is replaced each time the row
        // is bound again.
        holder._cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                // The dialog's views are inflated without a parent, since the builder attaches
                // them through setView.
                LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.custom_alert,null);
                builder.setView(dialogView);

                // Each tap stores the dialog's views in adapter fields, replacing those from the
                // last opened dialog.
                btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
                btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                imageHome = (ImageView) dialogView.findViewById(R.id.ImageHome);
                txtReason = (TextView) dialogView.findViewById(R.id.reason);
                rImage = (ImageView) dialogView.findViewById(R.id.rImage);
                rDoc = (ImageView) dialogView.findViewById(R.id.rDoc);

                // Only the reason text is filled from the pass.
                txtReason.setText(r_item.get(position).getReason());

                AlertDialog dialog = builder.create();

                // OK, Cancel and the home image all close the dialog the same way, by cancelling
                // it.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                imageHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        // A new animation starts on each call, so rows replay it whenever they are shown again.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;
        return convertView;
    }

    /**
     * These fields hold views from the most recently opened dialog only, not anything per row.
     */
    private Button btn_ok, btn_cancel;
    private ImageView imageHome, rImage, rDoc;
    private TextView txtReason;


    /**
     * The holder keeps the date, status text and card views of one row.
     */
    private class ViewHolder_ {
        TextView  gatedate, txt_status;
        androidx.cardview.widget.CardView _cart;
    }
}
