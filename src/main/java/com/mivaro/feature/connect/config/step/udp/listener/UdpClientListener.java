/*
 * Callback contract for events of a UDP client, where every method receives the XUdp instance it
 * reports on. There are five events: start, stop, a finished send, an incoming UdpMsg and a
 * failure carrying a text and an Exception. The nested class gives empty bodies, so a listener can
 * override only the events it handles.
 */
package com.mivaro.feature.connect.config.step.udp.listener;

import com.mivaro.feature.connect.config.step.udp.UdpMsg;
import com.mivaro.feature.connect.config.step.udp.XUdp;

public interface UdpClientListener {

    /**
     * 开启成功
     */
    void onStarted(XUdp client);

    /**
     * 停止成功
     */
    void onStoped(XUdp client);

    /**
     * 发送成功
     */
    void onSended(XUdp client, UdpMsg msg);

    /**
     * 接收到消息
     */
    void onReceive(XUdp client, UdpMsg msg);

    /**
     * 连接发生异常
     */
    void onError(XUdp client, String error, Exception e);

    /**
     * Every method here is empty, so an instance does nothing on any event until a subclass
     * overrides the callbacks it needs.
     */
    class SimpleUdpClientListener implements UdpClientListener{

        @Override
        public void onStarted(XUdp client) {

        }

        @Override
        public void onStoped(XUdp client) {

        }

        @Override
        public void onSended(XUdp client, UdpMsg msg) {

        }

        @Override
        public void onReceive(XUdp client, UdpMsg msg) {

        }

        @Override
        public void onError(XUdp client, String error, Exception e) {

        }
    }
}
