// Stand-in for Huawei HMS Scan Kit's HmsScanFrameOptions (not served): which codes to look for, and how.
package com.huawei.hms.ml.scan;

public class HmsScanFrameOptions {
    private final boolean multiMode;
    private final boolean photoMode;
    private final int scanTypes;

    private HmsScanFrameOptions(Creator creator) {
        multiMode = creator.multiMode;
        photoMode = creator.photoMode;
        scanTypes = creator.scanTypes;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isPhotoMode() {
        return photoMode;
    }

    public int getScanTypes() {
        return scanTypes;
    }

    public static class Creator {
        private boolean multiMode;
        private boolean photoMode;
        private int scanTypes = HmsScanBase.QRCODE_SCAN_TYPE;

        public Creator setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public HmsScanFrameOptions create() {
            return new HmsScanFrameOptions(this);
        }
    }
}
