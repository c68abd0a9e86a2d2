/* Stand-in for MuPDF's library R: the one field the app reads, equal to the app's resource (a constant, used as a case label). */
package com.artifex.mupdfdemo;

public final class R {
    public static final class drawable {
        public static final int icon = 0x7f02009b;
    }
}
