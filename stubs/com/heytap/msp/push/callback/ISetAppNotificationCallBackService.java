// Stand-in for OPPO (HeyTap) Push's callback of the app notification switch.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int code);
}
