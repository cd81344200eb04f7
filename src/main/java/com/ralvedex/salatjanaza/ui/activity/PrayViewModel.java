/*
 * Keeps a process-wide list of today's prays in step with the "prays" node of a Firebase Realtime
 * Database and publishes copies of it through a static LiveEvent. The first call to loadPrays
 * attaches one child listener. After that, each add, change or removal updates SalatApp's
 * prayCache, keyed by pray id, and posts a new copy of its values. Added or changed prays dated
 * before today's local midnight are ignored. Later calls to loadPrays post again whatever the
 * cache already holds.
 */
package com.ralvedex.salatjanaza.ui.activity;

import androidx.lifecycle.ViewModel;

import lib.live.event.LiveEvent;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.ralvedex.salatjanaza.SalatApp;
import com.ralvedex.salatjanaza.model.Pray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PrayViewModel extends ViewModel {


    // The database listener is registered only once per process. Its posts go to the one static
    // event, so every later screen observing it receives them too.
    private static boolean loaded;
    public static LiveEvent<List<Pray>> prays = new LiveEvent<>();



    /**
     * Turns the child's raw map into a Pray by passing it through a Gson JSON tree. Before that it
     * stores the database key under "id", so the Pray carries its own key.
     */
    private Pray toPray(DataSnapshot dataSnapshot) {

        HashMap<String, String> map = (HashMap<String, String>) dataSnapshot.getValue();
        map.put("id", dataSnapshot.getKey());
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(map), Pray.class);


    }

    private boolean isToday(Pray pray) {

        if (pray == null || pray.getDate() == null)
            return false;

        // Sets now back to local midnight. For example, at 15:30 the start is today's
        // 00:00:00.000, so a pray dated 23:59 yesterday gives false, while any time today or later
        // gives true.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);
        long start = cal.getTimeInMillis();
        return pray.getDate() >= start;

    }

    private void listenForChanges(){

        FirebaseDatabase.getInstance()
                .getReference()
                .child("prays")
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                        Pray pray = toPray(dataSnapshot);

                        if(pray == null)
                            return;

                        // Removal goes by id and has no date check, unlike add and change.
                        SalatApp.getInstance().prayCache.remove(pray.getId());

                        // Each post wraps the cache values in a new ArrayList, so an observer can
                        // sort what it gets without reordering the cache.
                        prays.postValue(new ArrayList<>(SalatApp.getInstance().prayCache.values()));


                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                    }

                    // Same handling as onChildChanged: a pray dated today is stored or replaced under its id.
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {

                        Pray pray = toPray(dataSnapshot);

                        if(!isToday(pray))
                            return;

                        SalatApp.getInstance().prayCache.put(pray.getId(), pray);
                        prays.postValue(new ArrayList<>(SalatApp.getInstance().prayCache.values()));

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                        Pray pray = toPray(dataSnapshot);

                        if(!isToday(pray))
                            return;

                        SalatApp.getInstance().prayCache.put(pray.getId(), pray);

                        prays.postValue(new ArrayList<>(SalatApp.getInstance().prayCache.values()));

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                        System.out.println();
                    }
                });

    }

    public void loadPrays() {

        // Because loaded is static, a later PrayViewModel attaches no second listener. It gets the
        // cache that the first listener fills, and that listener's later posts through prays.
        if (!loaded) {

            listenForChanges();
            loaded = true;
        }

        // Posts the cached prays again so a newly created screen sees them without waiting for a
        // database event. An empty cache posts nothing.
        if (!SalatApp.getInstance().prayCache.isEmpty()) {

            prays.postValue(new ArrayList<>(SalatApp.getInstance().prayCache.values()));

        }
    }
}
