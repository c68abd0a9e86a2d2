/* Stand-in for the andpdf library's R: only the fields the app reads, each equal to the app resource its caller needs. */
package net.sf.andpdf.pdfviewer;

public final class R {
    public static final class anim {
        public static final int slide_in = com.dratevan.android.broadcast.inscape.R.anim.slide_in_left;
        public static final int slide_out = com.dratevan.android.broadcast.inscape.R.anim.slide_in_right;
    }
    public static final class drawable {
        public static final int black = com.dratevan.android.broadcast.inscape.R.drawable.audio_lrage;
        public static final int white = com.dratevan.android.broadcast.inscape.R.drawable.audio_icon;
        public static final int zoom_out = com.dratevan.android.broadcast.inscape.R.drawable.audio;
    }
    public static final class layout {
        public static final int dialog_pagenumber = com.dratevan.android.broadcast.inscape.R.layout.account_details_fragment;
        public static final int graphics_view = com.dratevan.android.broadcast.inscape.R.layout.activity_login;
        public static final int main = com.dratevan.android.broadcast.inscape.R.layout.activity_main;
        public static final int navigation_overlay = com.dratevan.android.broadcast.inscape.R.layout.activity_pdfreader;
        public static final int scroll_layout = com.dratevan.android.broadcast.inscape.R.layout.activity_splash_screen;
    }
}
