package com.lorreren.dwry.huawei;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int icon = 0x7f060054;
        public static int ty_btn_mid = 0x7f06006a;
    }
    public static final class string {
        private string() {}
        public static int app_name = 0x7f0a0028;
    }
    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f0d0000;
    }
}
