/*
 * Builds rows that show a student profile from Model_Profile records, one c_student_profile card
 * per record. getView reuses recycled rows through the ViewHolder_ kept in the row's tag. It loads
 * the student, father, mother and guardian photos with Glide when their paths are not empty, then
 * fills the personal, family and guardian text fields. Two edit links start S_EditBasic and
 * S_EditGuardian with no extras. Each bind replays the slide_in animation.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bellevan.app.Activity.S_EditBasic;
import com.bellevan.app.Activity.S_EditGuardian;
import com.bellevan.app.Model.Model_Profile;
import com.bellevan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Adapter_Profile extends BaseAdapter {
    private String JSS = null;
    private LayoutInflater inflater;
    private List<Model_Profile> r_item;
    private Context con;
    private Activity mActivity;
    private Animation scaleUp;
    private int selectedIndex;

    /**
     * Holds the caller's list by reference, not a copy. The inflater is created only for a
     * non-null context, and getView relies on it to inflate rows.
     */
    public Adapter_Profile(Context c, List<Model_Profile> listnew, Activity activity) {
        this.r_item = listnew;
        this.con = c;
        if (this.con != null) {
            inflater = (LayoutInflater.from(c));
        }
        mActivity = activity;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // One row per profile record, so an empty list shows no card.
        return r_item.size();
    }

    @Override
    public Object getItem(int position) {
        return r_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the slot and not the record.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder_ holder;
        // The long run of lookups happens only when a row is first inflated. After that the
        // ViewHolder_ in the tag supplies every view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_student_profile, parent, false);
            holder = new ViewHolder_();


            holder.TSFname = convertView.findViewById(R.id.TSFname);
            holder.TSLastname = convertView.findViewById(R.id.TSLastname);
            holder.TFather = convertView.findViewById(R.id.TFather);
            holder.TMother = convertView.findViewById(R.id.TMother);
            holder.TDob = convertView.findViewById(R.id.TDob);
            holder.TCost = convertView.findViewById(R.id.TCost);
            holder.TGender = convertView.findViewById(R.id.TGender);
            holder.TCAddress = convertView.findViewById(R.id.TCAddress);
            holder.TPAddress = convertView.findViewById(R.id.TPAddress);
            holder.TEmail = convertView.findViewById(R.id.TEmail);
            holder.TSClass = convertView.findViewById(R.id.TSClass);
            holder.TCategory = convertView.findViewById(R.id.TCategory);
            holder.TReligion = convertView.findViewById(R.id.TReligion);
            holder.TSMobile = convertView.findViewById(R.id.TSMobile);
            holder.TBloodG = convertView.findViewById(R.id.TBloodG);
            holder.THeight = convertView.findViewById(R.id.THeight);
            holder.TWeight = convertView.findViewById(R.id.TWeight);
            holder.TMeasurementDate = convertView.findViewById(R.id.TMeasurementDate);
            holder.TFatherMobile = convertView.findViewById(R.id.TFatherMobile);
            holder.TFOccupation = convertView.findViewById(R.id.TFOccupation);


            holder.TMotherMobile = convertView.findViewById(R.id.TMotherMobile);
            holder.TMotherOccupation = convertView.findViewById(R.id.TMotherOccupation);

            holder.TGuardianIs = convertView.findViewById(R.id.TGuardianIs);
            holder.TGuardianName = convertView.findViewById(R.id.TGuardianName);
            holder.TGuardianEmail = convertView.findViewById(R.id.TGuardianEmail);
            holder.TGuardianMobile = convertView.findViewById(R.id.TGuardianMobile);
            holder.TGuardianOccupation = convertView.findViewById(R.id.TGuardianOccupation);
            holder.TGuardianAddress = convertView.findViewById(R.id.TGuardianAddress);
            holder.TCurrentAddress = convertView.findViewById(R.id.TCurrentAddress);
            holder.TextEditBasic = convertView.findViewById(R.id.TextEditBasic);
            holder.TextEditGuardian = convertView.findViewById(R.id.TextEditGuardian);

            holder.ProfileImage = convertView.findViewById(R.id.ProfileImage);
            holder.PFather = convertView.findViewById(R.id.PFather);
            holder.PGuardian = convertView.findViewById(R.id.PGuardian);
            holder.PMother = convertView.findViewById(R.id.PMother);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_) convertView.getTag();
        }

        // Each photo path must be non-null, because equalsIgnoreCase is called on it. An empty
        // path skips the load. Spaces become %20 before Glide requests the path, so "my pic.jpg"
        // becomes "my%20pic.jpg".
        if (!r_item.get(position).getStudent_pic().equalsIgnoreCase("")){
            Glide.with(con).load(r_item.get(position).getStudent_pic().replaceAll(" ", "%20")).into(holder.ProfileImage);
        }


        // The father, mother and guardian photos follow the same rule: skip the load on an empty
        // path, otherwise escape the spaces and load the image into the matching view.
        if (!r_item.get(position).getFather_pic().equalsIgnoreCase("")){
            Glide.with(con).load(r_item.get(position).getFather_pic().replaceAll(" ", "%20")).into(holder.PFather);
        }


        if (!r_item.get(position).getMother_pic().equalsIgnoreCase("")){
            Glide.with(con).load(r_item.get(position).getMother_pic().replaceAll(" ", "%20")).into(holder.PMother);
        }


        if (!r_item.get(position).getGuardian_pic().equalsIgnoreCase("")){
            Glide.with(con).load(r_item.get(position).getGuardian_pic().replaceAll(" ", "%20")).into(holder.PGuardian);
        }

        // The name fields carry a label prefix, so a first name "Asha" shows as "First Name:
        // Asha". The other fields show the raw stored value.
        holder.TSFname.setText("First Name: "+r_item.get(position).getFirstname());
        holder.TSLastname.setText("Last Name: "+r_item.get(position).getLastname());
        holder.TFather.setText(r_item.get(position).getFather_name());

        holder.TMother.setText(r_item.get(position).getMother_name());

        holder.TDob.setText(r_item.get(position).getDob());
        holder.TCost.setText(r_item.get(position).getCaste());
        holder.TGender.setText(r_item.get(position).getGender());
        holder.TCAddress.setText(r_item.get(position).getCurrent_address());
        holder.TPAddress.setText(r_item.get(position).getPermanent_address());
        holder.TEmail.setText(r_item.get(position).getEmail());

        // Class and section share one view. Class "5" with section "B" gives "Class: 5/ Section:
        // B".
        holder.TSClass.setText("Class: "+r_item.get(position).getClass_name()+"/ Section: "+ r_item.get(position).getSection());
        // The category is shown as the stored category id, not a looked-up name.
        holder.TCategory.setText(r_item.get(position).getCategory_id());
        holder.TReligion.setText(r_item.get(position).getReligion());
        holder.TSMobile.setText(r_item.get(position).getMobileno());
        holder.TBloodG.setText(r_item.get(position).getBlood_group());
        holder.THeight.setText(r_item.get(position).getHeight());
        holder.TWeight.setText(r_item.get(position).getWeight());
        holder.TMeasurementDate.setText(r_item.get(position).getMeasurement_date());
        holder.TFOccupation.setText(r_item.get(position).getMeasurement_date());
        holder.TFOccupation.setText(r_item.get(position).getFather_occupation());
        holder.TMotherMobile.setText(r_item.get(position).getMother_phone());
        holder.TMotherOccupation.setText(r_item.get(position).getMother_occupation());
        holder.TGuardianIs.setText(r_item.get(position).getGuardian_is());
        holder.TGuardianName.setText(r_item.get(position).getGuardian_name());
        holder.TGuardianEmail.setText(r_item.get(position).getGuardian_email());
        holder.TGuardianMobile.setText(r_item.get(position).getGuardian_phone());
        holder.TGuardianOccupation.setText(r_item.get(position).getGuardian_occupation());
        holder.TGuardianAddress.setText(r_item.get(position).getGuardian_address());
        // The current address appears in two views, TCAddress and TCurrentAddress, both from
        // getCurrent_address.
        holder.TCurrentAddress.setText(r_item.get(position).getCurrent_address());
        holder.TFatherMobile.setText(r_item.get(position).getFather_phone());


        // The edit links send no extras and ignore position, so every row opens the same edit
        // screen.
        holder.TextEditBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(con, S_EditBasic.class);
                con.startActivity(intent);

            }
        });
        // The guardian edit link works the same way and starts S_EditGuardian with an empty
        // intent.
        holder.TextEditGuardian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(con, S_EditGuardian.class);
                con.startActivity(intent);

            }
        });

        // A new animation is loaded on every bind and played for 500 ms. The field is cleared
        // right after, as nothing else reads it.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }


    /**
     * Holds the views of one profile row once they are found, and is kept as the row view's tag so
     * recycled rows skip the lookups.
     */
    private class ViewHolder_ {
        TextView TSFname, TBloodG, TCAddress, TSMobile, TFOccupation, TFather, TWeight, TMother, TGuardianOccupation, TGuardianAddress, TCurrentAddress,
                TGuardianMobile, TGuardianEmail, TGuardianName, TGuardianIs, TFatherMobile, TMotherMobile, TMotherOccupation, THeight, TEmail,TextEditBasic, TMeasurementDate;
        TextView TSLastname, TDob, TCost, TGender, TPAddress, TSClass, TCategory, TReligion, TextEditGuardian;
        ImageView PFather, PGuardian, PMother;
        CardView card_view;
        LinearLayout LineMain;

        CircleImageView ProfileImage;
    }
}
