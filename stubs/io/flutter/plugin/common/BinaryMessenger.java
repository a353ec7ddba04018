// Stand-in for Flutter's engine (io.flutter, not served): the link between a channel's native
// side and its Dart side. Here both sides live in this process; the Dart side is whatever handler
// is set with setDartHandler (a test, or nothing: then a call is answered notImplemented).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** The native side's handler of the calls that Dart makes on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from native code to Dart. */
    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result result);
}
