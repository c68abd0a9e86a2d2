/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.dratevan.android.broadcast.inscape;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.dratevan.android.broadcast.inscape.permission.C2D_MESSAGE";
    }
}
