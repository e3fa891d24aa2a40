// Stand-in for Google Play services' ConnectionResult (the reason a GoogleApiClient connection
// failed); the stand-in client always connects, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
