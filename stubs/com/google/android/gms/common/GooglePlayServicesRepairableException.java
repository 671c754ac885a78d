// Stand-in for Google Play services' GooglePlayServicesRepairableException, a service these machines lack.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
