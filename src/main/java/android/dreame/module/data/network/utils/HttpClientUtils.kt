/*
 * Holds one OkHttp connection spec, built from MODERN_TLS, for HTTP clients to install.
 */
package android.dreame.module.data.network.utils

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.TlsVersion

object HttpClientUtils {
    /**
     * Allowing only TLS 1.2 and a single ECDHE-RSA AES-128-GCM suite means a server that offers
     * neither cannot complete the handshake.
     */
    val connectionSpecs: List<ConnectionSpec> =
        listOf<ConnectionSpec>(
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(
                    TlsVersion.TLS_1_2
                )
                .cipherSuites(CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                .build(),
        )
}
