package com.mivaro.smartlife.sdk.qrcodecore_camerax;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int fragment_camerax_scan = 2131558606;

        private layout() {
        }
    }

    public static final class id {
        public static final int graphic_overlay = 2131362377;

        public static final int camera_container = 2131362051;

        public static final int previewView = 2131362851;

        public static final int tv_content = 2131363608;

        private id() {
        }
    }

    public static final class drawable {
        public static final int qr_ic_flight_off = 2131231585;

        public static final int qr_ic_flight_on = 2131231586;

        public static final int qrcode_default_grid_scan_line = 2131231590;

        public static final int icon_qr_scan_arrow = 2131231388;

        public static final int scan_icon_scanline = 2131231598;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int qrcv_animTime = 2130969918;

        public static final int qrcv_borderColor = 2130969919;

        public static final int qrcv_borderSize = 2130969920;

        public static final int qrcv_customScanLineDrawable = 2130969921;

        public static final int qrcv_isRoundRect = 2130969922;

        public static final int qrcv_marginHorizontal = 2130969923;

        public static final int qrcv_marskColor = 2130969924;

        public static final int qrcv_rectBottomOffset = 2130969925;

        public static final int qrcv_rectTopOffset = 2130969926;

        public static final int qrcv_rectWidth = 2130969927;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int GraphicOverlay_qrcv_animTime = 0;

        public static final int GraphicOverlay_qrcv_borderColor = 1;

        public static final int GraphicOverlay_qrcv_borderSize = 2;

        public static final int GraphicOverlay_qrcv_customScanLineDrawable = 3;

        public static final int GraphicOverlay_qrcv_isRoundRect = 4;

        public static final int GraphicOverlay_qrcv_marginHorizontal = 5;

        public static final int GraphicOverlay_qrcv_marskColor = 6;

        public static final int GraphicOverlay_qrcv_rectBottomOffset = 7;

        public static final int GraphicOverlay_qrcv_rectTopOffset = 8;

        public static final int GraphicOverlay_qrcv_rectWidth = 9;

        public static final int[] GraphicOverlay = {2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927};

        private styleable() {
        }
    }
}
