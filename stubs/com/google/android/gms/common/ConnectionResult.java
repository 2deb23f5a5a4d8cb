// Stand-in for Play services' ConnectionResult (see README: stand-ins).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
