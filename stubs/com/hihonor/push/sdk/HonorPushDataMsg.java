// Stand-in for Honor Push's data message (a type only: the app reads none of its fields).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
