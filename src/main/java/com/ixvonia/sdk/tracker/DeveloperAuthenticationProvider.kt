/*
 * Gives AWS Cognito a developer-authenticated identity: the id and token passed in go to the base
 * provider, which later calls getIdentityId and refresh to read them.
 */
package com.ixvonia.sdk.tracker

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider
import com.amazonaws.regions.Regions
import com.ixvonia.sdk.tracker.log.LogLevel

class DeveloperAuthenticationProvider(identityId: String,
                              token: String,
                              accountId: String?,
                              identityPoolId: String?,
                              regin: String?
): AWSAbstractCognitoDeveloperIdentityProvider(accountId, identityPoolId, Regions.fromName(regin)) {

    private val mIdentityId:String;
    private val mToken:String;

    init {
        mIdentityId = identityId
        mToken = token
        // Seeds the base provider right away, so a token exists before any refresh.
        update(mIdentityId, mToken)
    }

    override fun getProviderName(): String = "granwin"

    override fun refresh(): String? {
        val info = "AuthenticationProvider refresh = $identityId mIdentityId=$mIdentityId"
        TrackerLog.log(LogLevel.INFO, DeveloperAuthenticationProvider::class.java.simpleName, info)
        // Re-submits the stored id with the token the base class holds; nothing new is fetched, so
        // refresh returns the last token set.
        update(mIdentityId, token)
        return token;
    }

    override fun getIdentityId(): String? {
        val info = "AuthenticationProvider identityId = $identityId mIdentityId=$mIdentityId"
        TrackerLog.log(LogLevel.INFO, DeveloperAuthenticationProvider::class.java.simpleName, info)
        return mIdentityId;
    }
}
