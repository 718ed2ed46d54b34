/*
 * Declares what an adapter offers for an SSLSocket: a support check, socket matching, reading the
 * selected protocol and configuring protocols from okhttp3 Protocol values. Its trust-manager
 * methods default to SocketAdapterDefaults.
 */
package ssl.adapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

interface SocketAdapter {
  fun isSupported(): Boolean

  fun matchesSocket(sslSocket: SSLSocket): Boolean

  fun getSelectedProtocol(sslSocket: SSLSocket): String?

  fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
    return SocketAdapterDefaults.getTrustManager(this, sslSocketFactory)
  }

  fun supportsTrustManager(sslSocketFactory: SSLSocketFactory): Boolean {
    return SocketAdapterDefaults.supportsTrustManager(this, sslSocketFactory)
  }

  fun configureProtocols(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  )

  /**
   * Both defaults ignore their arguments: no trust manager is returned and support is reported as
   * false.
   */
  object SocketAdapterDefaults {
    fun getTrustManager(
      adapter: SocketAdapter,
      sslSocketFactory: SSLSocketFactory
    ): X509TrustManager? {
      return null
    }

    fun supportsTrustManager(
      adapter: SocketAdapter,
      sslSocketFactory: SSLSocketFactory
    ): Boolean {
      return false
    }
  }
}
