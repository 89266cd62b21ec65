/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.zenvarix.damass.inti;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvarix.damass.inti.permission.C2D_MESSAGE";
    }
}
