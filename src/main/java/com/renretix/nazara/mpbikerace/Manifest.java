/*
 * Declares the package's C2D_MESSAGE permission name as a constant for use in code.
 */
package com.renretix.nazara.mpbikerace;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "com.renretix.nazara.mpbikerace.permission.C2D_MESSAGE";
    }
}
