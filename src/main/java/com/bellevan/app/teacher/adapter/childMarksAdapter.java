/*
 * Lets a teacher enter obtained marks for each student in a RecyclerView. Each row shows the
 * student's photo and name and an EditText pre-filled from the model. Accepted edits are written
 * back into the model in the list, so a caller reading returnList gets the entered marks. Each
 * holder keeps the TextWatcher it last attached, so the watcher can be detached before the view is
 * rebound to another student.
 */
package com.bellevan.app.teacher.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellevan.app.R;
import com.bellevan.app.teacher.model.childMarksModel;

import java.util.List;

public class childMarksAdapter extends RecyclerView.Adapter<childMarksAdapter.MyViewHolder> {

    public boolean select = false;
    public int count = 0;
    public boolean select_item = false;
    private Context mContext;
    private List<childMarksModel> list;

    public childMarksAdapter(Context mContext, List<childMarksModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_child_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        childMarksModel r = list.get(position);
        Log.e("Image Url: " , r.getStudent_image());
        Glide.with(mContext).load(r.getStudent_image()).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        holder.tvName.setText(r.getStudent_name());
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // The watcher of this holder's previous row goes first, so each field writes to its own row.
        holder.edNumber.removeTextChangedListener(holder.watcher);
        // The field is filled while no watcher is attached, so loading the stored mark does not
        // write it back.
        holder.edNumber.setText(r.getObt_marks());
        // The new watcher is saved in the holder so that the next bind of this view can remove it.
        holder.edNumber.addTextChangedListener(holder.watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (!holder.edNumber.toString().equalsIgnoreCase("")) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which is swallowed
                    // below, so the model keeps its previous mark.
                    int mark=Integer.parseInt(s.toString());
                    // The maximum comes from the row's current adapter position at typing time and
                    // is parsed again on every change.
                    int max=Integer.parseInt(list.get(holder.getAdapterPosition()).getMax_marks());
                    // With a max of "50", typing "75" shows the toast and resets the text to "0".
                    // That reset fires this watcher again with "0", which passes the check and is
                    // stored.
                    if (mark > max){
                        Toast.makeText(mContext, "Marks must be less than or equals "+list.get(holder.getAdapterPosition()).getMax_marks(), Toast.LENGTH_SHORT).show();
                       //set text 0
                        holder.edNumber.setText("0");
                    } else {
                        //Set Marks in Array List
                        list.get(holder.getAdapterPosition()).setObt_marks(s.toString());

                    }
                }catch (Exception e){

                }

            }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }




    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Returns the live list, which holds the marks entered so far.
     */
    public List<childMarksModel> returnList() {
        return list;
    }

    /**
     * Besides its views, the holder owns the watcher currently attached to edNumber.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        public ImageView thumbnail;
        private ImageView ImagePublish;
        public ImageView btnDelete;
        public RelativeLayout RelLay;
        public Button BtnDelete;
        public Button BtnPublish;
        private EditText edNumber;
        /**
         * Null until the first bind, and removing a null watcher does nothing.
         */
        private TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            edNumber = (EditText) view.findViewById(R.id.edNumber);
            tvName = (TextView) view.findViewById(R.id.tvName);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
        }
    }

}
