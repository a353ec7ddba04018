// Stand-in for HMS Push's RemoteMessage (a type only: the app reads none of its fields).
package com.huawei.hms.push;

public class RemoteMessage {
}
