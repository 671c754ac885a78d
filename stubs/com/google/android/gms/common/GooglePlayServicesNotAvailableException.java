// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, a service these machines lack.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
