// Stand-in for Tencent IoT Video's XP2PAppConfig.
package com.tencent.xnet;

public class XP2PAppConfig {
    public String appKey = "";
    public String appSecret = "";
    public boolean autoConfigFromDevice;
    public boolean oversea;
    public int type;
}
