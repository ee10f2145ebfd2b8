/*
 * Binds a RecyclerView of a parent's children. Each card shows the child's name in a gradient, the
 * scholar number, class and section, a photo, and homework, notice and event counts. The counts
 * come from the model's server values on first login or when no local sync date exists, and
 * otherwise from SqlHelper's local tables. Tapping a card stores the child's id in the login
 * session through SessionManager and opens Home with the child's details as extras. Binding reads
 * sqlHelper and sessionManager, and only the four-argument constructor creates them.
 */
package com.bellevan.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellevan.app.Activity.Home;
import com.bellevan.app.Model.Model_Child;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {

    private List<Model_Child> childList;

    private Boolean isHorizontal;

    private Boolean isGridView;

    private String customerID;

    private Context context;

    private Boolean isFlash;

    // SQLITE ONLY
    private SqlHelper sqlHelper;
    private SessionManager sessionManager;

    /**
     * Reads the user id from the "UserInfo" preferences and defaults to an empty string. This
     * constructor leaves sqlHelper, sessionManager and isFlash unset.
     */
    public ChildAdapter(Context context, List<Model_Child> childList, Boolean isHorizontal) {
        this.context = context;
        this.childList = childList;
        this.isHorizontal = isHorizontal;
        SharedPreferences userInfo = this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        customerID = userInfo.getString("userID", "");
    }

    // SQLITE ONLY
    public ChildAdapter(Context context, List<Model_Child> childList, Boolean isHorizontal, Boolean isFlash) {
        // Creates the SqlHelper and SessionManager that onBindViewHolder uses to choose the count
        // source and to log the sync date.
        this.context = context;
        this.childList = childList;
        this.isHorizontal = isHorizontal;
        this.isFlash = isFlash;

        // SQLITE
        sqlHelper = new SqlHelper(this.context);
        sessionManager = new SessionManager(context);

        SharedPreferences userInfo = this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        customerID = userInfo.getString("userID", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row inflates c_child; viewType does not select a layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_child, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position != childList.size()) {
            // The gradient runs from colorPrimary at (0,0) to colorAccent at (100,100) pixels and
            // clamps beyond that, so text past roughly 100 px keeps the accent colour.
            Shader textShader = new LinearGradient(0, 0, 100, 100, context.getResources().getColor(R.color.colorPrimary),
                    context.getResources().getColor(R.color.colorAccent), Shader.TileMode.CLAMP);
            holder.cName.getPaint().setShader(textShader);
            final Model_Child child = childList.get(position);
            holder.cName.setText(child.getFirstname() + " " + child.getLastname());
            holder.cRollNumber.setText("Scholar Number: " + child.getAdmission_no());
            holder.cClass.setText("Class: " + child.get_class() + "/ Section: " + child.getSection());
            holder._cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The session is rebuilt with the tapped child's id while keeping the stored
                    // phone number and CHILD value, so later screens act for this child.
                    SessionManager sessionManager = new SessionManager(context);
                    HashMap<String, String> user = sessionManager.getUserDetails();
                    String mobileNo = user.get("user_phone");
                    String childInfo = user.get("CHILD");
                    sessionManager.createLoginSession(child.getId(), mobileNo, childInfo);
                    // Home receives display values (name, image, class, section) plus the class,
                    // section, student and student-session ids for the chosen child.
                    Intent intent = new Intent(context, Home.class);
                    intent.putExtra("name", child.getFirstname() + " " + child.getLastname());
                    intent.putExtra("image", child.getImage());
                    intent.putExtra("class", child.get_class());
                    intent.putExtra("section", child.getSection());
                    intent.putExtra("class_id", child.getClass_id());
                    intent.putExtra("section_id", child.getSection_id());
                    intent.putExtra("student_id", child.getId());
                    intent.putExtra("student_session_id", child.getStudent_session_id());

                    Log.e("CLASSD_SECTIOND: ", child.getClass_id() + child.getSection_id());
                    context.startActivity(intent);
                }
            });

            // When the firstLogin preference is "1", the model's server counts are shown as they
            // are.
            if (sessionManager.getPreferences(context, "firstLogin").equalsIgnoreCase("1")) {
                holder.texth.setText("H/W: " + child.getHomework_count());
                holder.textN.setText("Notice: " + child.getNotice_count());
                holder.texte.setText("Event: " + child.getEvent_count());
            } else if (!sqlHelper.LastSyn_Date(child.getId()).equalsIgnoreCase("") && !sqlHelper.LastSyn_Date(child.getId()).equalsIgnoreCase("null")) {

                // When a sync date exists (neither empty nor the text "null"), counts come from
                // SqlHelper. A count of "0" hides its label with GONE instead of showing zero.
                // Homework and notice are counted per child id with the keys "H" and "N".
                if (sqlHelper.GetCount("H", child.getId()).equalsIgnoreCase("0")) {
                    holder.texth.setVisibility(View.GONE);
                } else {
                    holder.texth.setText("H/W: " + sqlHelper.GetCount("H", child.getId()));
                }
                if (sqlHelper.GetCount("N", child.getId()).equalsIgnoreCase("0")) {
                    holder.textN.setVisibility(View.GONE);
                } else {
                    holder.textN.setText("Notice: " + sqlHelper.GetCount("N", child.getId()));
                }

                // CountEvent takes no child id, so this branch shows the same event total on every
                // card.
                if (sqlHelper.CountEvent().equalsIgnoreCase("0")) {
                    holder.texte.setVisibility(View.GONE);
                } else {
                    holder.texte.setText("Event: " + sqlHelper.CountEvent());
                }
            } else {
                // With no recorded sync date the card falls back to the model's counts, the same
                // as on first login.
                holder.texth.setText("H/W: " + child.getHomework_count());
                holder.textN.setText("Notice: " + child.getNotice_count());
                holder.texte.setText("Event: " + child.getEvent_count());
            }


            // Logs the child's sync date; LastSyn_Date is queried again here, separately from the
            // branch above.
            Log.e("LastLogin: ", sqlHelper.LastSyn_Date(child.getId()));


            // Spaces in the image URL are escaped before Glide loads it, so "my photo.jpg" becomes
            // "my%20photo.jpg".
            Glide.with(context).load(child.getImage().replaceAll(" ", "%20")).into(holder.ProfileImage);

        }

    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    public void toggleLayout(Boolean isGridView) {
        this.isGridView = isGridView;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cName, cRollNumber, cClass, texth, textN, texte;

        CircleImageView ProfileImage;
        LinearLayout LineCount;
        CardView _cart;

        /**
         * Looks up each card's views once when the holder is created, so later binds reuse them
         * without searching the layout again.
         */
        public MyViewHolder(View view) {
            super(view);

            cName = view.findViewById(R.id.cName);
            cRollNumber = view.findViewById(R.id.cRollNumber);
            cClass = view.findViewById(R.id.cClass);
            texth = view.findViewById(R.id.texth);
            textN = view.findViewById(R.id.textN);
            texte = view.findViewById(R.id.texte);
            _cart = view.findViewById(R.id._cart);
            ProfileImage = view.findViewById(R.id.ProfileImage);
            LineCount = view.findViewById(R.id.LineCount);

        }
    }

    long server;
    long start;
    long end;
    CountDownTimer mCountDownTimer;

}
