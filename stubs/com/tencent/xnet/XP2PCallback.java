// Stand-in for Tencent IoT Video's XP2PCallback (the SDK's events to the app).
package com.tencent.xnet;

public interface XP2PCallback {
    void fail(String id, int error);

    void commandRequest(String id, String msg);

    void xp2pEventNotify(String id, String msg, int event);

    void avDataRecvHandle(String id, byte[] data, int len);

    void avDataCloseHandle(String id, String msg, int errorCode);

    String onDeviceMsgArrived(String id, byte[] data, int len);
}
