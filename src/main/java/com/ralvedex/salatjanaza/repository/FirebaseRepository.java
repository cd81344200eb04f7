/*
 * Shared base for the Realtime Database repositories. It attaches child or single-read listeners
 * to a reference or query, converts each snapshot to the model class by way of a map and JSON, and
 * reports the results to one ValueListener. Subclasses call addChildListener or addValueListener
 * with themselves as the listener and then handle the two onReceived forms. Each registration
 * replaces the stored listener. The write helpers either set children one by one or push a new
 * child.
 */
package com.ralvedex.salatjanaza.repository;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvedex.salatjanaza.callback.ValueListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseRepository<T> {

    /**
     * Read at callback time rather than captured per registration, so after a later add call,
     * results from earlier attached listeners also go to the newest listener.
     */
    private ValueListener<T> listener;

    private Class<T> modelClass;

    public FirebaseRepository(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * The snapshot's map gets the snapshot key added as id and is serialized to JSON. Gson then
     * reads it into modelClass, so the JSON keys must match the model's SerializedName values.
     */
    private T toObject(DataSnapshot value) {
        try {

            HashMap<String, Object> items = new HashMap<>();

            // An empty or missing value leaves a map holding only id, giving an object with just
            // its id set.
            if (value.getValue() != null && !value.getValue().toString().isEmpty()) {
                items = (HashMap<String, Object>) value.getValue();
            }

            // Adding id value in place
            items.put("id", value.getKey());
            // Convert the map to the model class through JSON
            String jsonString = new Gson().toJson(items);
            return new GsonBuilder().create().fromJson(jsonString, modelClass);

        } catch (Exception e) {
            // Any failure in the cast or in Gson ends with a null result.
            System.out.println();
        }
        return null;
    }

    private void notifyListener(DataSnapshot dataSnapshot, boolean isList) {
        // The casts choose which onReceived overload runs, so the listener learns whether a list
        // or a single item came back empty.
        if (!dataSnapshot.exists()) {

            if (isList)
                listener.onReceived((List<T>) null);
            else
                listener.onReceived((T) null);

            return;
        }
        if (!isList) {
            T pray = toObject(dataSnapshot);
            listener.onReceived(pray);

        } else {
            List<T> prayList = new ArrayList<>();

            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                T pray = toObject(childSnapshot);
                // Children that fail conversion are dropped, so the list can be shorter than the
                // snapshot's child count.
                if (pray != null) {
                    prayList.add(pray);
                }
            }
            listener.onReceived(prayList);
        }
    }

    protected DatabaseReference getRootReference() {
        return FirebaseDatabase.getInstance().getReference();
    }

    protected void addChildListener(DatabaseReference ref, final ValueListener<T> valueListener, Query query) {

        // A null reference returns before the listener is replaced.
        if (ref == null) return;

        this.listener = valueListener;

        ChildEventListener childListener = new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                // Each added child, including those that already exist when the listener is
                // attached, is delivered alone as a single item. Changes, moves and removals are
                // not forwarded.
                notifyListener(dataSnapshot, false);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println();
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }
        };

        // When a query is given, it is the target; ref then serves only as the null check.
        if (query == null) {
            ref.addChildEventListener(childListener);
        } else {
            query.addChildEventListener(childListener);
        }
    }

    protected void addValueListener(DatabaseReference ref, final ValueListener<T> valueListener, final boolean isList, Query query) {
        if (ref == null) return;

        this.listener = valueListener;

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                notifyListener(dataSnapshot, isList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                System.out.println();
            }
        };

        if (query == null) {
            // A single-value listener fires once and then detaches, so later changes are not
            // reported.
            ref.addListenerForSingleValueEvent(eventListener);
        } else {
            query.addListenerForSingleValueEvent(eventListener);
        }
    }

    protected void updateChildren(DatabaseReference uriRef, Map<String, Object> update) {
        // Each key is written with its own setValue, so every listed child is replaced whole and
        // the writes are not grouped into one update.
        for (String key : update.keySet()) {
            Object value = update.get(key);
            uriRef.child(key).setValue(value);
        }
    }

    protected void setValue(DatabaseReference uriRef, Map<String, Object> update) {
        // push creates a child with a generated key, which toObject later returns as the id.
        uriRef.push().setValue(update);
    }
}
