/*
 * Draws each study-material entry as a card showing its title, message and creation time. Tapping
 * a card opens MyWebview on the entry's path if a file is attached, and shows a toast if not. The
 * delete icon asks for confirmation, then deleteRecordRequest posts the entry id to
 * "deleteMessages". When the server confirms, removeItem drops that row from the list it shares
 * with StudyMaterialListActivity.
 */
package com.bellevan.app.teacher.activity.study_material;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.util.MyWebview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class StudyMaterialListAdapter extends RecyclerView.Adapter<StudyMaterialListAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * The same list object the activity fills, with no copy made, so removals here also change the
     * activity's data.
     */
    private List<StudyMaterialListModel> studyMaterialListModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView paymentID, address, type, view_order;
        public CardView order_row;
        ImageView delete;

        public MyViewHolder(View mView) {
            super(mView);
            paymentID = (TextView) mView.findViewById(R.id.paymentID);
            address = (TextView) mView.findViewById(R.id.address);
            type = (TextView) mView.findViewById(R.id.type);
            view_order = (TextView) mView.findViewById(R.id.view_order);

            order_row = (CardView) mView.findViewById(R.id.order_row);
            delete = (ImageView) mView.findViewById(R.id.delete);
        }
    }

    public StudyMaterialListAdapter(List<StudyMaterialListModel> studyMaterialListModelList, Activity activity) {
        this.studyMaterialListModelList = studyMaterialListModelList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_room_study_material, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        StudyMaterialListModel studyMaterialListModel = studyMaterialListModelList.get(position);
        // The view names do not match their content: paymentID holds the title, view_order holds
        // created_at, and address holds the message.
        holder.paymentID.setText(studyMaterialListModel.getTitle());
        holder.view_order.setText(studyMaterialListModel.getCreated_at());
        holder.address.setText(studyMaterialListModel.getMessage());

        holder.order_row.setOnClickListener(v -> {
            // Only checkPath, the "filepath" value, decides whether a file exists. The value
            // actually opened is getPath, passed under the extra "filepath".
            if (!(studyMaterialListModel.getCheckPath().length() == 0)) {
                Intent intent = new Intent(activity, MyWebview.class);
                intent.putExtra("filepath", studyMaterialListModel.getPath());
                activity.startActivity(intent);

            } else {
                Toast.makeText(activity, "No file attach!", Toast.LENGTH_LONG).show();

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            RequestParams params = new RequestParams();
                            // The entry's id is sent as "message_id". The position captured when
                            // this row was bound is used later to remove the row.
                            params.put("message_id", studyMaterialListModel.getId());
                            deleteRecordRequest(params, position);
                        }).setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return studyMaterialListModelList.size();
    }

    /**
     * Shows a non-cancelable "loading" dialog and posts params with a 30 s timeout. The dialog is
     * dismissed on success, on a parse error and on HTTP failure. The row is removed only on a
     * confirmed status.
     */
    public void deleteRecordRequest(RequestParams params, int pos) {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("loading");

        progress.setCancelable(false);
        progress.show();
        String uri = AppClass.BASE_URL + "deleteMessages";
        Log.e("uri", uri);

        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "deleteMessages", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Log.e("responseBody", responseBody.toString() + "" + "successstatus code" + statusCode);
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject jsonObj = new JSONObject(response);
                    Log.e("Response from Server", jsonObj.toString());
                    progress.dismiss();

                    // getString turns a numeric 1 into "1", so it matches. A boolean true becomes
                    // "true", which does not match, so the row is kept.
                    String status = jsonObj.getString("Status");
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(activity, "Record removed ", Toast.LENGTH_LONG).show();
                        removeItem(pos);
                    }
                } catch (Exception e) {
                    // When the response cannot be parsed, the dialog closes and nothing is removed
                    // or announced.
                    progress.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                   byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "" + "failstatus code" + statusCode);
                progress.dismiss();
            }
        });
    }

    /**
     * Removes from the shared list and redraws every row, so later rows move up by one. For
     * example, removing position 2 of 5 leaves 4 rows, and the old row 3 is now at 2.
     */
    public void removeItem(int position) {
        studyMaterialListModelList.remove(position);
        notifyDataSetChanged();
    }

}
