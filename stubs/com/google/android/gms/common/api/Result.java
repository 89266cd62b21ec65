// Stand-in for Google Play services (a call's result), written from AndroidLauncher's calls.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
