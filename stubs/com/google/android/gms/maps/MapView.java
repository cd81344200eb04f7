/* Stand-in for the Maps view (a renderer: plain): a flat light area holding a text of its map's markers. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6EEE6);
        TextView text = new TextView(context);
        text.setTextColor(0xFF333333);
        text.setPadding(24, 24, 24, 24);
        addView(text);
        map = new GoogleMap(text);
    }

    // A flat view keeps no state.
    public void onCreate(Bundle savedInstanceState) {
    }

    // Nothing runs in the background.
    public void onResume() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
