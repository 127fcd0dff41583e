package com.google.android.gms.plus;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2131165407;
        public static final int ic_plusone_small_off_client = 2131165408;
        public static final int ic_plusone_standard_off_client = 2131165409;
        public static final int ic_plusone_tall_off_client = 2131165410;

        private drawable() {}
    }
}
