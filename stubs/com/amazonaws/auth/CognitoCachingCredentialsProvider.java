// Stand-in for the AWS Android SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/**
 * Holds the identity that the MQTT link signs in with; clear() drops what was cached, so the next
 * use asks the identity provider again.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final AWSCognitoIdentityProvider provider;
    private String cachedToken;

    public CognitoCachingCredentialsProvider(Context context, AWSCognitoIdentityProvider provider, Regions region) {
        this.provider = provider;
    }

    public String getIdentityId() {
        return provider.getIdentityId();
    }

    /** The identity's token, fetched from the provider once until cleared. */
    public String getToken() {
        if (cachedToken == null) cachedToken = provider.getToken();
        return cachedToken;
    }

    @Override
    public void refresh() {
        cachedToken = provider.refresh();
    }

    public void clear() {
        cachedToken = null;
    }
}
