package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755040;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131034177;
        public static final int colorPrimary = 2131034178;
        public static final int colorPrimaryDark = 2131034179;
    }
}
