// Stand-in for Meizu Push's PushSwitchStatus (a type only: the app reads none of its fields).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
