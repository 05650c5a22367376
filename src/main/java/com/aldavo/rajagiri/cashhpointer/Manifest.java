/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.aldavo.rajagiri.cashhpointer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.aldavo.rajagiri.cashhpointer.permission.C2D_MESSAGE";
    }
}
