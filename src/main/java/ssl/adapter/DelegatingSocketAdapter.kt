/*
 * Forwards protocol queries and protocol configuration to a SocketAdapter that the AdapterFactory
 * creates lazily from the first socket it accepts. That delegate is cached and reused for every
 * later socket. matchesSocket only asks the factory, and the trust-manager calls fall through to
 * the defaults.
 */
package ssl.adapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

class DelegatingSocketAdapter(
  private val factory: AdapterFactory
) : SocketAdapter {
  private var delegate: SocketAdapter? = null

  override fun isSupported(): Boolean = true

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return factory.accepts(sslSocket)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return resolveDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
  }

  override fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? =
    SocketAdapter.SocketAdapterDefaults.getTrustManager(this, sslSocketFactory)

  override fun supportsTrustManager(sslSocketFactory: SSLSocketFactory): Boolean =
    SocketAdapter.SocketAdapterDefaults.supportsTrustManager(this, sslSocketFactory)

  override fun configureProtocols(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    resolveDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
  }

  @Synchronized
  private fun resolveDelegate(socket: SSLSocket): SocketAdapter? {
    // Synchronized so that concurrent calls create at most one delegate; when none exists and the
    // factory rejects the socket, callers get null and skip the call.
    if (delegate == null && factory.accepts(socket)) {
      delegate = factory.createAdapter(socket)
    }

    return delegate
  }

  interface AdapterFactory {
    fun accepts(sslSocket: SSLSocket): Boolean

    fun createAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
