/* Stand-in for the Firebase Realtime Database client: placeholders the server fills in. */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    // Replaced by the write time in milliseconds (a Long) when written.
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
