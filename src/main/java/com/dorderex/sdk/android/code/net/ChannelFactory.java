/*
 * Builds the gRPC channels that reach the SDK server, using the host and port from the SDK
 * settings. With TLS off, the channel talks plaintext. With TLS on, it reads a certificate from a
 * raw app resource, turns it into trust managers, and wraps them in one of two socket factories: a
 * plain TLS factory, or, when a transport name is given, an Android factory set up for ALPN or NPN
 * with the "h2" protocol. The caller owns the returned channel and must shut it down.
 */
package com.dorderex.sdk.android.code.net;

import android.annotation.TargetApi;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.R;
import com.dorderex.sdk.android.code.base.SdkContext;

import io.grpc.ManagedChannel;
import io.grpc.internal.GrpcUtil;
import io.grpc.okhttp.NegotiationType;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * gRPC通信接口的创建工厂
 */
class ChannelFactory {

    /**
     * 创建Channel
     *
     * @param sdk       SDK环境变量
     * @param useTls    服务器是否使用TLS验证
     * @param transport 传输协议
     * @return Channel
     */
    public static ManagedChannel createChannel(SdkContext sdk, boolean useTls, String transport) {
        // Host and port are read on every call, so a settings change takes effect on the next
        // channel built.
        String host = sdk.getSettings().getHost();
        int port = sdk.getSettings().getPort();
        OkHttpChannelBuilder builder = OkHttpChannelBuilder.forAddress(host, port);
        if (useTls) {
            try {
                // The certificate stream goes to whichever factory builder is chosen below, and
                // each of them reads it through loadTrustManagers.
                InputStream input = sdk.getAppContext().getResources().openRawResource(R.raw.selfsigned);
                // A null transport selects the plain TLS context, and "alpn" or "npn" selects the
                // Android factory. Any other string makes createAlpnSocketFactory throw, and the
                // catch below rethrows that unchecked.
                SSLSocketFactory socketFactory = (transport != null)
                        ? createAlpnSocketFactory(input, transport)
                        : createSslSocketFactory(input);
                // The TLS authority is replaced by a fixed hostname joined to the configured port,
                // so hostname checks compare the server certificate against that name rather than
                // the host actually dialled.
                builder.overrideAuthority(GrpcUtil.authorityFromHostAndPort("gateway.sdk.example", port));
                builder.negotiationType(NegotiationType.TLS);
                builder.sslSocketFactory(socketFactory);
            } catch (Exception e) {
                // Any failure in the ALPN path, such as an unknown transport, a missing reflective
                // method or an unreadable certificate, reaches the caller as a RuntimeException
                // wrapping the cause.
                throw new RuntimeException(e);
            }
        } else {
            // usePlaintext(true) skips TLS negotiation entirely, so no certificate is read on this
            // path.
            builder.usePlaintext(true);
        }
        return builder.build();
    }

    /**
     * Builds an SSLContext whose only trust anchor is the supplied certificate.
     */
    private static SSLSocketFactory createSslSocketFactory(InputStream input) {
        SSLSocketFactory socketFactory;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, loadTrustManagers(input), null);
            socketFactory = sc.getSocketFactory();
        } catch (Throwable e) {
            Logger.debug(e.getMessage());
            e.printStackTrace();
            socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return socketFactory;

    }

    /**
     * 创建Alpn socket 工厂
     *
     * @param inputStream 自签名证书
     * @param transport   协商协议(alpn或npn)
     * @return SSLCertificateSocketFactory
     * @throws Exception 异常
     */
    @TargetApi(14)
    private static SSLCertificateSocketFactory createAlpnSocketFactory(InputStream inputStream, String transport) throws Exception {
        // ALPN and NPN setup needs API level 14 or higher, and lower levels fail immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            throw new RuntimeException("android_socket_factory_tls doesn't work with API level less than 14.");
        }
        // getDefault(5000) gives a factory whose TLS handshake times out after 5000 ms.
        SSLCertificateSocketFactory sslFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(5000);
        // Both ALPN and NPN advertise the single protocol "h2", the HTTP/2 identifier used by
        // gRPC.
        byte[][] protocols = new byte[][]{"h2".getBytes()};
        if (transport.equals("alpn")) {
            // The setters are looked up reflectively on the runtime class. getDeclaredMethod
            // throws NoSuchMethodException when that class does not declare them, and the
            // exception propagates to createChannel.
            Method setAlpnMethod = sslFactory.getClass().getDeclaredMethod("setAlpnProtocols", byte[][].class);
            setAlpnMethod.invoke(sslFactory, new Object[]{protocols});
        } else if (transport.equals("npn")) {
            Method setNpnMethod = sslFactory.getClass().getDeclaredMethod("setNpnProtocols", byte[][].class);
            setNpnMethod.invoke(sslFactory, new Object[]{protocols});
        } else {
            throw new RuntimeException("Unknown protocol: " + transport);
        }
        // With a null stream, the factory keeps the platform's default trust managers.
        if (inputStream != null) {
            sslFactory.setTrustManagers(loadTrustManagers(inputStream));
        }
        return sslFactory;
    }

    /**
     * 加载信任证书
     *
     * @param inputStream 信任证书
     * @return 证书管理仓库
     * @throws Exception 加载异常
     */
    private static TrustManager[] loadTrustManagers(InputStream inputStream) throws Exception {
        // Creates a keystore of the platform default type; load(null) initializes it empty so
        // entries can be added.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // Only the first certificate in the stream is read. Its RFC 2253 subject name becomes the
        // alias, e.g. subject CN=server,O=org gives alias "CN=server,O=org".
        X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(inputStream);
        String alias = cert.getSubjectX500Principal().getName("RFC2253");
        trustStore.setCertificateEntry(alias, cert);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The factory trusts exactly the entries in trustStore, so the returned managers accept
        // only chains anchored at this one certificate.
        trustManagerFactory.init(trustStore);
        return trustManagerFactory.getTrustManagers();
    }

}
