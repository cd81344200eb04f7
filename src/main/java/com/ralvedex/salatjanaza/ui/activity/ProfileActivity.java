/*
 * Shows another user's profile: name, email and a map marker at their location. onCreate reads the
 * User from the "data" extra and finishes at once if the intent has no extras. It then fills the
 * text views and asks the MapView for its GoogleMap. The map arrives later through onMapReady,
 * which places the marker and moves the camera; showProfile does the same only if googleMap is
 * already set. A long press on the email row copies the address to the clipboard.
 */
package com.ralvedex.salatjanaza.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.User;

public class ProfileActivity extends AppCompatActivity implements OnMapReadyCallback {

    private TextView nameView;
    private TextView emailView;
    private LinearLayout emailLayout;

    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * The Serializable User taken from the intent that opened this screen. onMapReady skips the
     * marker while it is null.
     */
    private User profile;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupToolbar();
        setupViews();
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            finish();
            return;
        }

        profile = (User) bundle.getSerializable("data");
        showProfile();

        mapView = findViewById(R.id.mapView);
        mapView.getMapAsync(this);
        // The MapView is given onCreate and onResume by hand here, because a MapView needs its
        // host's lifecycle calls passed on to it in order to render.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void setupViews() {

        nameView = findViewById(R.id.textView_name);
        emailView = findViewById(R.id.textView_mail);

        emailLayout = findViewById(R.id.linearLayout_email);
        emailLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The email is read from profile at the moment of the press, and the clip gets the
                // label "Email".
                ClipData clip = android.content.ClipData.newPlainText("Email", profile.getEmail());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ProfileActivity.this, "Email Copied", Toast.LENGTH_LONG).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    void showProfile() {

        nameView.setText(profile.getName());
        emailView.setText(profile.getEmail());

        // googleMap is set only in onMapReady. Until then, adding the marker is left to that
        // callback.
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(profile.getLocation());
            markerOptions.title(profile.getName());
            googleMap.addMarker(markerOptions);
            // Zoom level 12 centres on the user's location, the same value that onMapReady uses.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(profile.getLocation(), 12));
        }
    }


    @Override
    public void onMapReady(GoogleMap activeMap) {
        this.googleMap = activeMap;

        if (profile == null)
            return;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(profile.getLocation());
        markerOptions.title(profile.getName());
        activeMap.addMarker(markerOptions);
        activeMap.moveCamera(CameraUpdateFactory.newLatLngZoom(profile.getLocation(), 12));


    }

    private void setupToolbar() {

        getSupportActionBar().setTitle(R.string.profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backIcon = SalatUtils.getTintedBackIcon(this, getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
        supportInvalidateOptionsMenu();
    }
}
