package com.torsaria.xiaomiyi4ktoolbox;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gray=0x7f060000;
    }
    public static final class array {
        public static final int bundled_in_assets=0x7f050000;
        public static final int bundled_in_lib=0x7f050001;
        public static final int bundled_libs=0x7f050002;
        public static final int qt_libs=0x7f050003;
        public static final int qt_sources=0x7f050004;
    }
    public static final class string {
        public static final int fatal_error_msg=0x7f040000;
        public static final int ministro_needed_msg=0x7f040001;
        public static final int ministro_not_found_msg=0x7f040002;
        public static final int unsupported_android_version=0x7f040003;
        public static final int cancel=0x7f040004;
        public static final int cant_read_folder=0x7f040005;
        public static final int create=0x7f040006;
        public static final int file_name=0x7f040007;
        public static final int location=0x7f040008;
        public static final int nnew=0x7f040009;
        public static final int no_data=0x7f04000a;
        public static final int select=0x7f04000b;
        public static final int select_media_title=0x7f04000c;
        public static final int select_picture_title=0x7f04000d;
        public static final int share_title=0x7f04000e;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int splash=0x7f030000;
    }
}
