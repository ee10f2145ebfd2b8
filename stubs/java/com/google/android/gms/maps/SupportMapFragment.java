// Stand-in for Google Maps' SupportMapFragment (play-services-maps; no Play services here): hands its GoogleMap to the callback and shows the map's state as text.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Shows the map's camera, markers and lines as text in place of a map view, redrawn through
 * GoogleMap.onChange only while that view exists.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private TextView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateView = new TextView(inflater.getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        stateView.setPadding(pad, pad, pad, pad);
        map.onChange = this::showState;
        showState();
        return stateView;
    }

    @Override
    public void onDestroyView() {
        map.onChange = null;
        stateView = null;
        super.onDestroyView();
    }

    /** Like the real map, the callback runs later on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private void showState() {
        if (stateView == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map centre ").append(format(map.getCameraTarget()))
                .append(", zoom ").append(map.getCameraZoom());
        for (Marker marker : map.getMarkers()) {
            text.append("\nMarker ").append(marker.getTitle()).append(" at ").append(format(marker.getPosition()));
        }
        for (Polyline line : map.getPolylines()) {
            text.append("\nLine through ").append(line.getPoints().size()).append(" points");
        }
        stateView.setText(text);
    }

    private static String format(LatLng latLng) {
        return latLng == null ? "-" : latLng.latitude + ", " + latLng.longitude;
    }
}
