// Stand-in for Huawei HMS Scan Kit's HmsScanResult (not served): a decode's state and codes.
package com.huawei.hms.ml.scan;

public class HmsScanResult {
    private final int state;
    private final HmsScan[] hmsScans;

    public HmsScanResult(int state, HmsScan[] hmsScans) {
        this.state = state;
        this.hmsScans = hmsScans;
    }

    public int getState() {
        return state;
    }

    public HmsScan[] getHmsScans() {
        return hmsScans;
    }
}
