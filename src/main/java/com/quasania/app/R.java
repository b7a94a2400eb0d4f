package com.quasania.app;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_logo     = 0x7f040006;
        public static int mosque_night = 0x7f040007;
        public static int tv_banner   = 0x7f040015;
    }

    public static final class raw {
        private raw() {}
        public static int adhan       = 0x7f080000;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths  = 0x7f0c0000;
    }
}
