/* Stand-in for the Maps map (a renderer: plain): its markers are listed as lines "title (lat, lng)" in its view's text. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final TextView text;
    private final List<String> lines = new ArrayList<>();

    GoogleMap(TextView text) {
        this.text = text;
    }

    /**
     * Returns nothing and ignores the icon here, while the Maps SDK returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        String where = p == null ? "()" : "(" + p.latitude + ", " + p.longitude + ")";
        lines.add(options.getTitle() == null ? where : options.getTitle() + " " + where);
        text.setText(String.join("\n", lines));
    }

    // The flat view has no viewport, so there is nothing to move.
    public void moveCamera(CameraUpdate update) {
    }

    // As moveCamera.
    public void animateCamera(CameraUpdate update) {
    }

    // Removes every marker.
    public void clear() {
        lines.clear();
        text.setText("");
    }
}
