/*
 * Looks up the users who have seen a prayer. The ids are read from the keys under seenPray for
 * that prayer, each id is fetched through its own UserRepository, and each user is reported alone
 * to the stored listener.
 */
package com.ralvedex.salatjanaza.repository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.ralvedex.salatjanaza.callback.ValueListener;
import com.ralvedex.salatjanaza.model.User;
import com.ralvedex.salatjanaza.listeners.OnPrayDataListener;
import com.ralvedex.salatjanaza.listeners.OnPrayFetchedListener;
import com.ralvedex.salatjanaza.listeners.PrayStateMarker;

import java.util.List;

/**
 * Reports the viewers of a pray one user at a time through viewerListener.
 */
public class SeenRepository extends FirebaseRepository<User> implements ValueListener<User>, PrayStateMarker {

    /**
     * Shared by every lookup started from one fetchViewers call.
     */
    private OnPrayFetchedListener viewerListener;

    public SeenRepository() {
        super(User.class);
    }

    private void fetchSeenUser(String uId) {
        // A new repository for each viewer keeps each fetch's listener separate, because the base
        // class holds only one listener per instance.
        UserRepository userRepository = new UserRepository();
        userRepository.fetchUser(new OnPrayDataListener() {
            @Override
            public void onData(User value) {
                // Users arrive in the order their reads complete, which need not match the key
                // order.
                viewerListener.onPrayFetched(value);
            }
        }, uId);
    }

    @Override
    public void onReceived(User value) {
        viewerListener.onPrayFetched(value);
    }

    @Override
    public void onReceived(List<User> success) {
        //Do nothing here
    }

    public void fetchViewers(OnPrayFetchedListener listener, String prayId) {
        if (prayId == null) {
            return;
        }
        this.viewerListener = listener;
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A prayer with no seen entries gives one null callback.
                if(!dataSnapshot.exists()){
                    listener.onPrayFetched(null);
                    return;
                }
                // Child keys are treated as user ids; the child values are not read.
                for(DataSnapshot childKey : dataSnapshot.getChildren()){
                    String key = childKey.getKey();
                    fetchSeenUser(key);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
              //do nothing
            }
        };
        // This is a single read, so viewers added later are not reported.
        getRootReference().child("seenPray").child(prayId)
                .addListenerForSingleValueEvent(eventListener);
    }
}
