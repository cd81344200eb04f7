/*
 * Connects a PrayTimeView to PrayRepository. The load calls signal onLoading and query the
 * repository, which reports back through onPrayTime; there the pray is shown as it is or replaced
 * by null. Save, update, delete and share-URL calls go to a new repository and never call back to
 * the view.
 */
package com.ralvedex.salatjanaza.presenters;

import com.google.android.gms.maps.model.LatLng;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.prefs.UserSession;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.listeners.OnPrayTimeListener;
import com.ralvedex.salatjanaza.listeners.PrayTimeView;
import com.ralvedex.salatjanaza.repository.PrayRepository;

public class PrayTimePresenter implements OnPrayTimeListener {

    private PrayTimeView view;
    /**
     * When true, onPrayTime shows only prays that are near the user and not yet past; the
     * one-argument constructor keeps this default.
     */
    private boolean filterEnabled = true;

    public PrayTimePresenter(PrayTimeView view, boolean filterEnabled) {
        this.view = view;
        this.filterEnabled = filterEnabled;
    }

    public PrayTimePresenter(PrayTimeView view) {
        this.view = view;
    }

    /**
     * Leaves view null, so loadPrayTimes, loadPray and onPrayTime would throw.
     */
    public PrayTimePresenter() {
    }


    public void loadPrayTimes() {
        view.onLoading();
        String id = UserSession.getInstance().getId();
        new PrayRepository().fetchPraysByCreator(this, id);
    }

    public void loadNearbyPrayTimes() {
        LatLng location = UserSession.getInstance().getLocation();
        // Unlike loadPrayTimes, this never calls onLoading, and when no location is stored it
        // sends no request at all.
        if (location == null) {
            return;
        }

        new PrayRepository().fetchNearbyPrays(this, location);
    }

    public void deletePray(String prayId) {
        new PrayRepository().deletePray(prayId);
    }

    public void updateShareUrl(String prayId, String url) {
        new PrayRepository().updateShareUrl(prayId, url);
    }

    public void loadPray(String prayId) {
        view.onLoading();
        new PrayRepository().fetchPray(this, prayId);
    }

    public void savePrayTime(Pray pray) {
        new PrayRepository().createPray(pray);
    }

    public void updatePray(Pray pray) {
        new PrayRepository().updatePray(pray);
    }

    @Override
    public void onPrayTime(Pray pray) {
        this.view.onLoaded();
        // With filtering off, every result is passed on, null included. With it on, a null pray, a
        // pray that is not nearby, or one already past is shown as null.
        if (!filterEnabled || (pray != null && SalatUtils.isNearby(pray.getLocation(), UserSession.getInstance().getLocation()) && !SalatUtils.isPast(pray.getDate()))) {
            view.showPrayTime(pray);
        } else {
            view.showPrayTime(null);
        }
    }
}
