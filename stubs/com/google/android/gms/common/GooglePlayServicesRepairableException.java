/* Stand-in for the Play services "repairable" exception (services present but need an update). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
