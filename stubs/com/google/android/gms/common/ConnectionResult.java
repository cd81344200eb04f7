/* Stand-in for the Play services connection result (handed to a failed-connection listener). */
package com.google.android.gms.common;

public class ConnectionResult {
}
