/*
 * Holds the C2D_MESSAGE permission name as a single string constant.
 */
package com.evvolia.tapdefenders;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.galdatec.unitynotification.permission.C2D_MESSAGE";
    }
}
