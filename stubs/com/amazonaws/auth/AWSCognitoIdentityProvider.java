// Stand-in for the AWS Android SDK's com.amazonaws.auth.AWSCognitoIdentityProvider.
package com.amazonaws.auth;

public interface AWSCognitoIdentityProvider {
    String getIdentityId();

    String getToken();

    String getProviderName();

    String refresh();
}
