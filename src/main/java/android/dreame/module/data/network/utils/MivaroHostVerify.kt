package android.dreame.module.data.network.utils

import android.dreame.module.data.network.service.ServiceCreator
import android.util.Log
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import okhttp3.internal.canParseAsIpAddress
import okhttp3.internal.toCanonicalHost
import okhttp3.internal.tls.OkHostnameVerifier

object MivaroHostVerify : HostnameVerifier {

    private const val TAG = "MivaroHostVerify"

    /**
     * GeneralName tags from X.509: 2 is dNSName and 7 is iPAddress.
     */
    private const val ALT_DNS_NAME = 2
    private const val ALT_IPA_NAME = 7

    override fun verify(host: String, session: SSLSession): Boolean {
        // While a proxy is in use, every host gets OkHttp's standard check instead of the CN
        // comparison.
        if (ServiceCreator.useProxy) {
            return OkHostnameVerifier.verify(host, session)
        }
        // Only hosts ending in mova-tech.com get the stricter check below: a subject alternative
        // name must match the host and also equal the subject CN exactly. All other hosts use
        // OkHttp's standard verification.
        return if (host.endsWith("mova-tech.com")) {
            try {
                // Only the leaf certificate is checked. An SSLException, including an unverified
                // peer, yields false.
                val certificate = session.peerCertificates[0] as X509Certificate
                verify(host, certificate)
            } catch (e: SSLException) {
                false
            }
        } else {
            OkHostnameVerifier.verify(host, session)
        }
    }

    private fun verify(host: String, certificate: X509Certificate): Boolean {
        val subjectCN: String = getSubjectDN(certificate)
        return if (host.canParseAsIpAddress()) {
            verifyIpAddress(host, certificate, subjectCN)
        } else {
            verifyHostname(host, certificate, subjectCN)
        }
    }

    private fun getSubjectDN(certificate: X509Certificate): String {
        val dn: String = certificate.subjectDN.name
        // Takes the first comma-separated part containing "CN=" and strips that prefix. For
        // example, "CN=a.example.com,O=X" gives "a.example.com". If no part matches, the result is
        // empty.
        return dn.split(",").firstOrNull { it.contains("CN=") }?.replace("CN=", "") ?: ""
    }

    /**
     * Returns true if [host] matches an IP alternative name of [certificate] that equals [subjectCN].
     */
    private fun verifyIpAddress(host: String, certificate: X509Certificate, subjectCN: String): Boolean {
        val canonicalHost = host.toCanonicalHost()
        for (altName in getSubjectAltNames(certificate, ALT_IPA_NAME)) {
            Log.d(TAG, "verifyIpAddress: $canonicalHost, ALT_IPA_NAME: $altName, subjectCN:$subjectCN")
            // The address comparison uses canonical forms of both sides, but the CN comparison
            // uses the SAN string as written.
            if (canonicalHost == altName.toCanonicalHost() && altName == subjectCN) {
                return true
            }
        }

        return false
    }

    /**
     * Returns true if [host] matches a DNS alternative name of [certificate] that equals [subjectCN].
     */
    private fun verifyHostname(host: String, certificate: X509Certificate, subjectCN: String): Boolean {
        // Locale.US keeps lowercasing independent of the device locale, e.g. a Turkish dotless i.
        val hostname = host.lowercase(Locale.US)
        for (altName in getSubjectAltNames(certificate, ALT_DNS_NAME)) {
            Log.d(TAG, "verifyHostname: $hostname, ALT_DNS_NAME: $altName, subjectCN:$subjectCN")
            // The first SAN that both matches the host and equals the CN accepts the connection.
            if (verifyHostname(hostname, altName) && altName == subjectCN) {
                return true
            }
        }

        return false
    }

    private fun getSubjectAltNames(certificate: X509Certificate, type: Int): List<String> {
        val altNames = mutableListOf<String>()
        // A CertificateParsingException from reading the extension yields an empty list instead of
        // an error.
        try {
            // A certificate without SANs gives no candidates, so the host check fails.
            val subjectAltNames = certificate.subjectAlternativeNames ?: return emptyList()
            for (subjectAltName in subjectAltNames) {
                // Each entry is a [type, value] pair. Entries of other types and short or null
                // entries are skipped.
                if (subjectAltName != null && subjectAltName.size >= 2 && subjectAltName[0] == type) {
                    val altName =
                        subjectAltName[1] ?: continue
                    altNames.add(altName as String)
                }
            }
        } catch (ignored: CertificateParsingException) {
        }
        return altNames
    }

    /**
     * Returns all IP and DNS subject alternative names of [certificate].
     */
    fun allSubjectAltNames(certificate: X509Certificate): List<String> {
        // IP names come first, then DNS names.
        return getSubjectAltNames(certificate, ALT_IPA_NAME) + getSubjectAltNames(
            certificate,
            ALT_DNS_NAME
        )
    }

    private fun verifyHostname(hostname: String?, pattern: String?): Boolean {
        // Basic sanity checks
        if (hostname == null || hostname.isEmpty() || hostname.startsWith(".") || hostname.endsWith("..")
        ) {
            // Invalid domain name
            return false
        }
        if (pattern == null || pattern.isEmpty() || pattern.startsWith(".") || pattern.endsWith("..")
        ) {
            // Invalid pattern/domain name
            return false
        }

        // Normalize hostname and pattern by turning them into absolute domain names if they are not
        // yet absolute. This is needed because server certificates do not normally contain absolute
        // names or patterns, but they should be treated as absolute. At the same time, any hostname
        // presented to this method should also be treated as absolute for the purposes of matching
        // to the server certificate.
        //   www.android.com  matches www.android.com
        //   www.android.com  matches www.android.com.
        //   www.android.com. matches www.android.com.
        //   www.android.com. matches www.android.com
        var hostname = hostname
        var pattern = pattern
        if (!hostname.endsWith(".")) {
            hostname += '.'
        }
        if (!pattern.endsWith(".")) {
            pattern += '.'
        }
        // hostname and pattern are now absolute domain names.
        pattern = pattern.lowercase(Locale.US)
        // hostname and pattern are now in lower case -- domain names are case-insensitive.

        if (!pattern.contains("*")) {
            // Not a wildcard pattern -- hostname and pattern must match exactly.
            return hostname == pattern
        }
        // Wildcard pattern

        // WILDCARD PATTERN RULES:
        // 1. Asterisk (*) is only permitted in the left-most domain name label and must be the
        //    only character in that label (i.e., must match the whole left-most label).
        //    For example, *.example.com is permitted, while *a.example.com, a*.example.com,
        //    a*b.example.com, a.*.example.com are not permitted.
        // 2. Asterisk (*) cannot match across domain name labels.
        //    For example, *.example.com matches test.example.com but does not match
        //    sub.test.example.com.
        // 3. Wildcard patterns for single-label domain names are not permitted.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            // Asterisk (*) is only permitted in the left-most domain name label and must be the only
            // character in that label
            return false
        }

        // Optimization: check whether hostname is too short to match the pattern. hostname must be at
        // least as long as the pattern because asterisk must match the whole left-most label and
        // hostname starts with a non-empty label. Thus, asterisk has to match one or more characters.
        if (hostname.length < pattern.length) {
            // hostname too short to match the pattern.
            return false
        }

        if ("*." == pattern) {
            // Wildcard pattern for single-label domain name -- not permitted.
            return false
        }

        // hostname must end with the non-wildcard portion of pattern.
        val suffix = pattern.substring(1)
        if (!hostname.endsWith(suffix)) {
            // hostname does not end with the suffix
            return false
        }

        // Check that asterisk did not match across domain name labels.
        val suffixStartIndexInHostname = hostname.length - suffix.length
        // Example with pattern "*.example.com.": for "test.example.com." the suffix starts at 4
        // and no '.' precedes it, so it is accepted. For "a.b.example.com." the suffix starts at 3
        // and a '.' sits at 1, so it is rejected.
        return (suffixStartIndexInHostname <= 0 // Asterisk is matching more than one label or a
                // zero-length part of a label.
                // Asterisk is matching a genuine label(s) and a non-empty part of a label.
                || hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1)
    }
}
