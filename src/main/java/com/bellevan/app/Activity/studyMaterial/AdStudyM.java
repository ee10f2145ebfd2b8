/*
 * Lists study materials as c_studymaterial cards with title, description and creation date.
 * Tapping a card's MenuLay stores that item in the static AppClass.studyMaterial and starts
 * ViewStudyMaterialDetails, which reads the item from there rather than from intent extras. The
 * class also carries a kilometre distance formatter for two coordinates and a static helper that
 * grabs an early frame from a video.
 */
package com.bellevan.app.Activity.studyMaterial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdStudyM extends RecyclerView.Adapter<AdStudyM.MyViewHolder> {
	private Context context;
	private List<studyMaterial> itemList;
	private AlertDialog alertDialog;

	public AdStudyM(Context context, List<studyMaterial> itemList) {
		this.context = context;
		this.itemList = itemList;
	}
	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView textTitle,  textDate,textDesc;
		private ImageView imgThumb;
		private RelativeLayout MenuLay;
		public MyViewHolder(View view) {
			super(view);
		    textTitle = (TextView) view.findViewById(R.id.textTitle);
			textDate = (TextView) view.findViewById(R.id.textDate);
			textDesc = (TextView) view.findViewById(R.id.textDesc);
			MenuLay = (RelativeLayout)view.findViewById(R.id.MenuLay);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_studymaterial, parent, false);
		return new MyViewHolder(itemView);
	}
	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		// Final so the click listener below captures this row's item.
		final studyMaterial listItem = itemList.get(position);
		holder.textTitle.setText(listItem.getTitle());
		holder.textDesc.setText(listItem.getDescription());
		holder.textDate.setText("Create at : "+listItem.getSent_date());
		
		holder.MenuLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ViewStudyMaterialDetails.class);
				// Set before startActivity so the details screen finds it in onCreate; each tap
				// overwrites the previous item.
				AppClass.studyMaterial = listItem;
				context.startActivity(intent);

			}
		});
	}
	@Override
	public int getItemCount() {
		return itemList.size();
	}
	/**
	 * distanceTo returns metres as a float; dividing by 1000 gives kilometres, and "##.#" keeps
	 * one decimal, so 1534 m becomes 1.534 and then "1.5 km".
	 */
	private String meterDistanceBetweenPoints(float lat1, float lng1, float lat2, float lng2) {
		Location locationA = new Location("locationFrom");
		locationA.setLatitude(lat1);
		locationA.setLongitude(lng1);

		Location locationB = new Location("locationTo");
		locationB.setLatitude(lat2);
		locationB.setLongitude(lng2);

		double distanceF = locationA.distanceTo(locationB) / 1000;
		Log.e("DisTF:", String.valueOf(distanceF));
		DecimalFormat precision = new DecimalFormat("##.#");
		String returnString = String.valueOf(precision.format(distanceF) + " km");
		return returnString;
	}
	/**
	 * Opens videoPath, returns the frame nearest 1 microsecond, and rethrows any failure as a
	 * Throwable carrying the original message.
	 */
	public static Bitmap retriveVideoFrameFromVideo(String videoPath)
			throws Throwable {
		Bitmap bitmap = null;
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try {
			mediaMetadataRetriever = new MediaMetadataRetriever();
			// On API 14 and above the overload taking a header map is used, here with an empty
			// map.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
			else
				mediaMetadataRetriever.setDataSource(videoPath);

			// The time is in microseconds, so this asks for the very start of the video;
			// OPTION_CLOSEST picks the nearest frame, not only a sync frame.
			bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

		} finally {
			// Runs on both success and the rethrow path, so the retriever is always released.
			if (mediaMetadataRetriever != null) {
				mediaMetadataRetriever.release();
			}
		}
		return bitmap;
	}
	@Override
	public int getItemViewType(int position) {
		// Every position returns the same layout id, so all rows share one view type and
		// onCreateViewHolder can ignore viewType.
		return R.layout.c_studymaterial;
	}
}
