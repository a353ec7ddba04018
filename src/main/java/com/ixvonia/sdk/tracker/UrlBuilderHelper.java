/*
 * Joins the environment's base URL, url and path onto sb's existing contents and sets the result
 * as the builder's URL.
 */
package com.ixvonia.sdk.tracker;

import com.ixvonia.net.NetClientBuilder;
import com.ixvonia.sdk.tracker.base.ServiceEnvironment;

public final class UrlBuilderHelper {
    public static NetClientBuilder buildUrl(ServiceEnvironment serviceEnvironment, StringBuilder sb, String url, String path, NetClientBuilder builder) {
        sb.append(serviceEnvironment.getBASE_URL());
        sb.append(url);
        sb.append(path);
        return builder.url(sb.toString());
    }
}
