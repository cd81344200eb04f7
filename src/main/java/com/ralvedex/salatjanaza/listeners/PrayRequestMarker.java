/*
 * Marker interface with no methods; implementing it requires no code.
 */
package com.ralvedex.salatjanaza.listeners;

public interface PrayRequestMarker {
}
