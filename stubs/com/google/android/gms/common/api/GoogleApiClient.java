// Stand-in for Google Play services (the connection handle the calls pass along), written from AndroidLauncher's calls.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
