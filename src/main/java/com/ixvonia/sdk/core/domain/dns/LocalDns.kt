/*
 * Resolves hostnames for OkHttp by adding configured fallback IPs to what the system resolver
 * returns. updateUrlCfgList replaces the config snapshot that lookup reads. A host gets extra
 * addresses only when some UrlIp baseUrl contains it, using that entry's ips or else a built-in
 * list picked by domain. If system resolution fails, the fallback addresses are returned alone.
 */
package com.ixvonia.sdk.core.domain.dns

import android.util.Log
import com.ixvonia.log.ULog
import com.ixvonia.sdk.core.domain.entity.UrlCfg
import com.ixvonia.sdk.core.domain.entity.UrlIp
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

class LocalDns : ILocalDns {

  companion object {

    private const val DOMAIN_SAAS_API = "global.provider.example"
    private const val DOMAIN_SAAS_CN_API = "mainland.provider.example"

    private val defSaasIpList = listOf<String>(
      "203.0.113.10",
      "203.0.113.11"
    )

    private val defSaasCnIpList = listOf<String>(
      "203.0.113.20",
      "203.0.113.21"
    )
  }

  /**
   * Replaced as a whole rather than changed in place, so a lookup still iterating the old list is
   * not disturbed by an update.
   */
  @Volatile
  private var mUrlCfgList: MutableList<UrlCfg> = CopyOnWriteArrayList()


  // Resolved addresses plus any fallback ips that the resolver did not return
  private fun getCurrentIps(hostname: String, ipAddressList: List<InetAddress>, defaultIpList: List<String>?): ArrayList<InetAddress> {

    val resultIpList = ipAddressList.map { it.hostAddress }.toSet()

    val resultList = ArrayList<InetAddress>()

    resultList.addAll(ipAddressList)

    defaultIpList?.forEach { ip ->

      if (!resultIpList.contains(ip)) {

        val port = ip.substringBefore(":")
        InetAddress.getAllByName(port)
        resultList.addAll(InetAddress.getAllByName(port))
      }
    }

    Log.d("LocalDns", "hostname =$hostname ," +
        "ipAddressList = $ipAddressList ," +
        "resultList = $resultList ," +
        "defaultIpList = $defaultIpList")

    return resultList
  }

  private fun getDefaultIpList(hostname: String): List<String>? {

    // Substring checks, so subdomains of these names also get the built-in lists, and the first
    // match wins.
    return if (hostname.contains(DOMAIN_SAAS_API)) {
      defSaasIpList
    } else if (hostname.contains(DOMAIN_SAAS_CN_API)) {
      defSaasCnIpList
    } else {
      null
    }
  }

  override fun lookup(hostname: String): List<InetAddress> {

    Log.d("LocalDns", "hostname = $hostname ")

    val urlIpList = mutableListOf<UrlIp>()

    mUrlCfgList.forEach { urlIpList.addAll(it.urlIpList ?: emptyList<UrlIp>()) }

    // The first entry whose baseUrl contains the host wins; with no match, only the system
    // resolver is used.
    val urlIp = urlIpList.firstOrNull { it.baseUrl.contains(hostname) }

    if (urlIp != null) {
      try {
        val ipAddressList = Dns.SYSTEM.lookup(hostname)
        val resultList: List<InetAddress> = getCurrentIps(hostname, ipAddressList, urlIp.ips.takeIf { !it.isNullOrEmpty() } ?: getDefaultIpList(hostname))

        Log.d("LocalDns", "hostname = $hostname , resultList = $resultList")

        if (resultList.isNotEmpty()) {
          return resultList
        }

      } catch (e: UnknownHostException) {
        e.printStackTrace()

        // System resolution failed, so only fallback addresses are returned.
        val resultList = getCurrentIps(hostname, ArrayList<InetAddress>(),  urlIp.ips.takeIf { !it.isNullOrEmpty() } ?: getDefaultIpList(hostname))

        ULog.d("LocalDns", "UnknownHostException e${e.message} ,resultList = $resultList")

        if (resultList.isNotEmpty()) {
          return resultList
        }
      }
    }

    // Reached when nothing matched or the merged list is empty; for an unresolvable host this can
    // throw again.
    return Dns.SYSTEM.lookup(hostname)
  }

  override fun updateUrlCfgList(urlCfgList: List<UrlCfg>?) {

    if (urlCfgList != null) {
      // A null argument keeps the previous config.
      mUrlCfgList = CopyOnWriteArrayList(urlCfgList)
    }
  }
}
