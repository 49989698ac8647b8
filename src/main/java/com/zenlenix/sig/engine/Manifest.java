/*
 * Exposes the C2D_MESSAGE permission name as a nested string constant.
 */
package com.zenlenix.sig.engine;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zenlenix.sig.engine.permission.C2D_MESSAGE";
    } 
    
}
