/*
 * Shows a list of Pray items in a RecyclerView. Each row is filled from its Pray and then, in the
 * background, with a reverse-geocoded region name and a country image. onCreateViewHolder inflates
 * the row and onBindViewHolder hands the item at that position to the holder's bind. bind starts a
 * GeocodeTask, and its onPostExecute writes into the same holder's views. Tapping a row opens
 * PrayDetailsActivity with the Pray as a serializable extra.
 */
package com.ralvedex.salatjanaza.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.LocaleHelper;
import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;

import java.util.List;
import java.util.Locale;

import c.f.a.a_2;

public class NearbyPrayAdapter extends RecyclerView.Adapter<NearbyPrayAdapter.NearbyViewHolder> {

    /**
     * Shared by every holder: it supplies the geocoder language, the Geocoder itself, the flag
     * lookup and startActivity.
     */
    private Context context;
    /**
     * The constructor keeps this list by reference and does not copy it, so getItemCount and bind
     * read its current contents.
     */
    private List<Pray> prayTimes;

    public NearbyPrayAdapter(Context context, List<Pray> prayTimes) {
        this.prayTimes = prayTimes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return prayTimes.size();
    }

    @Override
    public void onBindViewHolder(NearbyPrayAdapter.NearbyViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount()-1, so the index is valid for this
        // same list.
        holder.bind(prayTimes.get(position));
    }

    @Override
    public NearbyPrayAdapter.NearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_test, parent, false);

        return new NearbyViewHolder(view);
    }

    /**
     * An inner class rather than a static one, so its click handler and GeocodeTask can reach the
     * adapter's context.
     */
    public class NearbyViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, timeText, mosqueText, cityText, areaText, countText;
        private ConstraintLayout layout;
        private ImageView flagImage;
        /**
         * The geocoding task last started for this holder, kept so that the next bind can cancel
         * it.
         */
        private GeocodeTask task;

        public NearbyViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.textView_date);
            timeText = itemView.findViewById(R.id.textView_time);
            mosqueText = itemView.findViewById(R.id.textView_mosque);
            cityText = itemView.findViewById(R.id.textView_city);
            areaText = itemView.findViewById(R.id.textView_area);
            countText = itemView.findViewById(R.id.textView_count);
            flagImage = itemView.findViewById(R.id.imageView_flag);

            layout = itemView.findViewById(R.id.layout);

            LinearLayout seenLinearLayout = itemView.findViewById(R.id.linearLayout_seen);
        }

        public void bind(Pray prayTime) {
            dateText.setText(SalatUtils.formatDate(prayTime.getDate()));
            timeText.setText(prayTime.getPrayerType().getDisplayName(prayTime.getDate()));

            // An empty mosque name counts as missing, so the address is shown instead.
            if (prayTime.getMosque() != null && !prayTime.getMosque().isEmpty()) {
                mosqueText.setText(prayTime.getMosque());
            } else {
                mosqueText.setText(prayTime.getAddress());
            }

            // The seen count is always written here, 0 included, while PrayListAdapter hides it at
            // 0.
            countText.setText(String.valueOf(prayTime.getSeen()));

            // The listener is replaced on each bind, so a recycled row opens the Pray it now shows
            // and not the one it showed before.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The Pray goes into the bundle as a serializable extra under the key "data".
                    bundle.putSerializable("data", prayTime);

                    Intent intent = new Intent(context, PrayDetailsActivity.class);
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });

            // A new task starts on every bind. When a recycled holder is bound again, its earlier
            // task is cancelled so that result cannot fill this row.
            if (task != null)
                task.cancel(false);
            task = new GeocodeTask();

            // THREAD_POOL_EXECUTOR lets several rows geocode in parallel, whereas plain execute
            // runs tasks one at a time from HONEYCOMB on; the SDK check guards this newer call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prayTime.getLocation());
            } else {
                task.execute(prayTime.getLocation());
            }
        }

        /**
         * Turns a LatLng into the first Address from the platform Geocoder on a background thread,
         * then fills this holder's city, area and flag views on the main thread.
         */
        private class GeocodeTask extends AsyncTask<LatLng, Void, Address> {

            @Override
            protected Address doInBackground(LatLng... params) {

                // Check if location is available or not
                if (params == null || params[0] == null) {
                    return null;
                }

                Location location = new Location("abc");
                location.setLatitude(params[0].latitude);
                location.setLongitude(params[0].longitude);

                try {
                    // The Geocoder is built with the app's chosen language, so place names come
                    // back in that language.
                    String lang = LocaleHelper.getLanguage(context);

                    // Converting lat-lng into country-governorate
                    List<Address> locations = new Geocoder(context, new Locale(lang)).getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);

                    // maxResults is 1, so at most one address comes back; an empty list falls
                    // through to null.
                    if (locations.size() > 0) {
                        return locations.get(0);
                    }

                } catch (Exception e) {
                }

                // Any exception thrown while geocoding is caught and also ends here as null, so
                // onPostExecute leaves the row untouched.
                return null;
            }

            @Override
            protected void onPostExecute(Address address) {
                // If address is null, return
                if (address == null) {
                    return;
                }

                // Removing the word "governorate" from the admin area name
                String city = null;

                // Each replace removes every occurrence of that word form, and the surrounding
                // spaces stay; for example, an admin area of "X Governorate" becomes "X ".
                if ((city = address.getAdminArea()) != null) {
                    city = city.replace("المحافظة", "");
                    city = city.replace("محافظة", "");
                    city = city.replace("Governorate", "");
                }

                // The sub-admin area is shown as it is; a null value shows as empty text in the
                // TextView.
                String governorate = address.getSubAdminArea();

                // Set address
                cityText.setText(city);
                areaText.setText(governorate);

                // Both views become visible only after a lookup that returned an address.
                cityText.setVisibility(View.VISIBLE);
                areaText.setVisibility(View.VISIBLE);

                // If country code is null, return
                if (address.getCountryCode() == null) {
                    return;
                }

                // Show flags
                if (address.getCountryCode().toLowerCase().equals("il")) {
                    // For this one code a background resource is set; every other code sets the
                    // image drawable instead.
                    flagImage.setBackgroundResource(R.drawable.ps);
                } else {
                    // The context and the lowercased country code go to a_2.a, and its result is
                    // shown as the image.
                    Drawable drawable = a_2.a(context, address.getCountryCode().toLowerCase());

                    flagImage.setImageDrawable(drawable);
                }
            }
        }
    }
}
