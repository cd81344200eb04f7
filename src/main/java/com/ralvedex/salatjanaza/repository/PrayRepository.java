/*
 * Creates, reads, updates and deletes prayer records under prays. Fetched records go to a single
 * OnPrayTimeListener. The fetch methods store the caller's listener, then register this object
 * with the base class, so results arrive through the onReceived overloads and are passed on one
 * record at a time. A later fetch replaces the listener for all earlier registrations.
 */
package com.ralvedex.salatjanaza.repository;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.callback.ValueListener;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.listeners.OnPrayTimeListener;
import com.ralvedex.salatjanaza.listeners.PrayResponseMarker;

import java.util.List;
import java.util.Map;

public class PrayRepository extends FirebaseRepository<Pray> implements ValueListener, PrayResponseMarker {

    /**
     * Set only by the fetch methods; a callback that fires before any fetch would find it null.
     */
    private OnPrayTimeListener prayListener;

    public PrayRepository() {
        super(Pray.class);
    }

    @Override
    public void onReceived(List value) {
        // An empty result is reported as a single null record.
        if (value == null) {
            prayListener.onPrayTime(null);
            return;
        }
        for(Pray pray: (List<Pray>) value){
            prayListener.onPrayTime(pray);
        }
    }

    @Override
    public void onReceived(Object value) {
        // Single items from child or value listeners arrive here.
        deliverPray((Pray) value);
    }

    public void createPray(Pray pray) {
        if (pray == null) {
            return;
        }
        DatabaseReference uriRef = FirebaseDatabase.getInstance().getReference().child("prays");
        Map<String, Object> map = SalatUtils.toMap(pray, Pray.class);
        // The id is dropped so that it is not stored as a field; the push key serves as the id on
        // read.
        map.remove("id");
        // A server timestamp placeholder that the database replaces with its own time when
        // writing.
        map.put("postTime", ServerValue.TIMESTAMP);
        setValue(uriRef, map);
    }

    public void deliverPray(Pray pray) {
        prayListener.onPrayTime(pray);
    }

    public void fetchNearbyPrays(OnPrayTimeListener listener, LatLng location) {
        this.prayListener = listener;
        DatabaseReference prayRef = getRootReference().child("prays");
        // Filters by latitude only, within 0.0334 degrees on each side; for latitude 30.0, that is
        // 29.9666 to 30.0334. Longitude is not filtered. location must not be null.
        addChildListener(prayRef, this, prayRef
                .orderByChild("lat")
                .startAt(location.latitude-0.0334)
                .endAt(location.latitude+0.0334));
    }

    public void fetchPray(OnPrayTimeListener listener, String prayId) {
        if (prayId == null) {
            return;
        }
        this.prayListener = listener;
        DatabaseReference prayRef = getRootReference().child("prays").child(prayId);
        // A single read of one record, delivered in the non-list form.
        addValueListener(prayRef, this, false, null);
    }

    public void deletePray(String prayKey) {
        if (prayKey == null) {
            return;
        }
        DatabaseReference uriRef = FirebaseDatabase.getInstance().getReference().child("prays");
        uriRef.child(prayKey).removeValue();
    }

    public void updateShareUrl(String prayKey, String url) {
        if (prayKey == null || url == null) {
            return;
        }
        DatabaseReference uriRef = FirebaseDatabase.getInstance().getReference().child("prays");
        // Only the shareUrl child is overwritten; the record's other fields stay as they are.
        uriRef.child(prayKey).child("shareUrl").setValue(url);
    }

    public void updatePray(Pray pray) {
        if (pray == null || pray.getId() == null) {
            return;
        }
        DatabaseReference uriRef = FirebaseDatabase.getInstance().getReference().child("prays");
        uriRef = uriRef.child(pray.getId());
        Map<String, Object> map = SalatUtils.toMap(pray, Pray.class);
        map.remove("id");
        // seen is also dropped, so the stored seen count is left as it is in the database.
        map.remove("seen");
        // This is the database reference's own updateChildren, which sends the map as one update
        // and leaves keys not in the map untouched.
        uriRef.updateChildren(map);
    }

    /**
     * Registers on both prays and history. Both report to prayListener, so results from the two paths
     * interleave.
     */
    public void fetchPraysByCreator(OnPrayTimeListener listener, String creator) {
        if(creator == null){
            return;
        }
        this.prayListener = listener;

        DatabaseReference prayRef = FirebaseDatabase.getInstance().getReference().child("prays");
        // The prays query is keyed by creator, which must match the stored creator value exactly.
        addChildListener(prayRef, this, prayRef
                .orderByChild("creator")
                .equalTo(creator));

        DatabaseReference historyRef = FirebaseDatabase.getInstance().getReference().child("history");
        addChildListener(historyRef, this, historyRef
                .orderByChild("creator")
                .equalTo(creator));
    }
}
