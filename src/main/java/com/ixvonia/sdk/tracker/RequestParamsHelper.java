/*
 * Builds a request by appending the environment's base URL and a relative url to a builder, then
 * attaching a map of params.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.net.NetClientBuilder;
import com.ixvonia.net.retrofit.retrofit.RetrofitClient;
import com.ixvonia.sdk.tracker.base.ServiceEnvironment;

import java.util.HashMap;

public final class RequestParamsHelper {
    /** The request type that sends params as a JSON body. */
    public static final int POST_NORMAL_NO_ENCODE = RetrofitClient.POST_NORMAL_NO_ENCODE;

    /**
     * Appends to whatever sb already holds, so any earlier contents become a prefix of the URL.
     * The builder's url(...) result then receives the map through params(...), and that result is
     * returned.
     */
    public static NetClientBuilder buildParamsRequest(ServiceEnvironment serviceEnvironment, StringBuilder sb, String url, NetClientBuilder builder, HashMap hashMap) {
        sb.append(serviceEnvironment.getBASE_URL());
        sb.append(url);
        return builder.url(sb.toString()).params(hashMap);
    }
}
