/*
 * Exposes a process-wide singleton that satisfies IDomainClient by forwarding each call unchanged
 * to one private BaseDomainClient. All callers therefore share that client's current key, DNS and
 * reserve URL.
 */
package com.ixvonia.sdk.core.domain

import android.content.Context
import com.ixvonia.sdk.core.domain.callback.ErrorCallback
import com.ixvonia.sdk.core.domain.callback.SuccessCallback
import com.ixvonia.sdk.core.domain.callback.UrlIpListener
import com.ixvonia.sdk.core.domain.client.BaseDomainClient
import com.ixvonia.sdk.core.domain.client.IDomainClient
import com.ixvonia.sdk.core.domain.dns.ILocalDns
import com.ixvonia.sdk.core.domain.entity.UrlIp
import java.io.IOException

object BaseURLManager: IDomainClient {
    /**
     * Created when the object is first accessed, and the same instance is used by every override
     * below.
     */
    private val domainClient = BaseDomainClient()

    override fun getCurrentKey(): String = domainClient.currentKey

    override fun getDns(): ILocalDns = domainClient.dns

    override fun getReserveBaseUrl(): UrlIp = domainClient.reserveBaseUrl

    /**
     * Declares that the delegate's IOException can propagate, so Java callers must handle it as a
     * checked exception.
     */
    @Throws(IOException::class)
    override fun init(context: Context, key: String?, env: String) {
        domainClient.init(context, key, env)
    }

    override fun setUrlIpListener(listener: UrlIpListener) {
        domainClient.setUrlIpListener(listener)
    }

    override fun updateCurrentKey(key: String?): UrlIp {
        return domainClient.updateCurrentKey(key)
    }

    override fun updateReserveBaseUrl(success: SuccessCallback, error: ErrorCallback) {
        domainClient.updateReserveBaseUrl(success, error)
    }

}
