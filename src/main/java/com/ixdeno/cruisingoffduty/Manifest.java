/*
 * Holds the package's custom permission names as string constants for code that refers to them.
 */
package com.ixdeno.cruisingoffduty;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.ixdeno.cruisingoffduty.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.ixdeno.cruisingoffduty.permission.C2D_MESSAGE";
    }
}
