// Stand-in for the AWS Android SDK's com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider.
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

/**
 * A developer-authenticated identity: the app's backend hands out the identity id and its token,
 * kept here by update().
 */
public abstract class AWSAbstractCognitoDeveloperIdentityProvider implements AWSCognitoIdentityProvider {
    protected String identityId;
    protected String token;
    private final String accountId;
    private final String identityPoolId;
    private final Regions region;

    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
        this.accountId = accountId;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    @Override
    public String getToken() {
        return token;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
