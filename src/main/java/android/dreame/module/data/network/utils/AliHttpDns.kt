/*
 * Resolves OkHttp hostnames by handing every lookup unchanged to Dns.SYSTEM, the system resolver.
 */
package android.dreame.module.data.network.utils

import java.net.InetAddress
import okhttp3.Dns

object AliHttpDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return Dns.SYSTEM.lookup(hostname)
    }
}
