// Stand-in for the AWS IoT SDK's com.amazonaws.mobileconnectors.iot.AWSIotMqttManager: the same topics over plain MQTT (Eclipse Paho) to the broker at the endpoint.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The endpoint is "host" or "host:port" of an MQTT broker (port 1883 when none is given). The
 * identity id and token of a Cognito credentials provider are the user name and password.
 * Status changes: Connecting, then Connected or ConnectionLost; Reconnecting while the client
 * reconnects on its own after a lost link.
 */
public class AWSIotMqttManager {
    private final String clientId;
    private final String endpoint;
    private int keepAlive = 300;
    private boolean cleanSession = true;
    private MqttAsyncClient client;

    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public void connect(AWSCredentialsProvider credentials, final AWSIotMqttClientStatusCallback callback) {
        // Connects with plain MQTT over TCP, port 1883 unless the endpoint gives one, and no TLS,
        // while the SDK's manager, given credentials, connects over a signed WebSocket on port
        // 443.
        String uri = "tcp://" + (endpoint.contains(":") ? endpoint : endpoint + ":1883");
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(keepAlive);
        options.setCleanSession(cleanSession);
        options.setAutomaticReconnect(true);
        // The SDK signs its connection with AWS credentials obtained for the identity rather than
        // sending the identity id and token as user name and password.
        if (credentials instanceof CognitoCachingCredentialsProvider) {
            CognitoCachingCredentialsProvider cognito = (CognitoCachingCredentialsProvider) credentials;
            if (cognito.getIdentityId() != null) options.setUserName(cognito.getIdentityId());
            if (cognito.getToken() != null) options.setPassword(cognito.getToken().toCharArray());
        }
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
        try {
            client = new MqttAsyncClient(uri, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (reconnect) {
                        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting, cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, exception);
                }
            });
        } catch (MqttException e) {
            callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, e);
        }
    }

    public void subscribeToTopic(String topic, AWSIotMqttQos qos, final AWSIotMqttSubscriptionStatusCallback statusCallback,
                                 final AWSIotMqttNewMessageCallback callback) {
        if (client == null || !client.isConnected()) {
            statusCallback.onFailure(new IllegalStateException("not connected"));
            return;
        }
        try {
            client.subscribe(topic, qos.asInt(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    statusCallback.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    statusCallback.onFailure(exception);
                }
            }, (t, message) -> callback.onMessageArrived(t, message.getPayload()));
        } catch (MqttException e) {
            statusCallback.onFailure(e);
        }
    }

    public boolean disconnect() {
        MqttAsyncClient c = client;
        client = null;
        if (c == null) return false;
        try {
            if (c.isConnected()) c.disconnectForcibly(1000);
            c.close(true);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }
}
