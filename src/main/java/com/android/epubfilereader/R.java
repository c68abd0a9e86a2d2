package com.android.epubfilereader;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020088;
    }
    public static final class id {
        public static final int action_settings=0x7f080157;
        public static final int contentWebView=0x7f0800bf;
        public static final int topicsListView=0x7f080158;
    }
    public static final class layout {
        public static final int activity_main=0x7f030002;
        public static final int content_view_activity=0x7f030019;
    }
    public static final class menu {
        public static final int main=0x7f0e0003;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0002;
        public static final int app_name=0x7f0b0000;
        public static final int hello_world=0x7f0b0001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090003;
    }
}
