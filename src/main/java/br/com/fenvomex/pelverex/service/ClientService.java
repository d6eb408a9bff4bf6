/*
 * Builds Retrofit clients with a Gson converter for a given base URL, optionally redirected to
 * another server by a system property. start uses a plain OkHttp client with 90-second timeouts.
 * startSSL uses the builder from getSslOkHttpClient, which supplies its own TLS socket factory,
 * trust manager and hostname verifier. Both pass the URL through baseUrl first, so the redirect
 * applies to either path.
 */
package br.com.fenvomex.pelverex.service;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientService {

    /**
     * The setting that points every base URL at one other server, e.g. http://127.0.0.1:8080:
     * it replaces the scheme, host and port and keeps the path. Unset, the URLs stay as given.
     */
    public static final String SERVER_PROPERTY = "pelverex.server";

    static String baseUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + HttpUrl.get(url).encodedPath();
    }

    public static  OkHttpClient.Builder getSslOkHttpClient() {
        try {

            final TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the platform's default trusted certificates, which the server
            // check below delegates to.
            platform.init((KeyStore) null);
            final TrustManager[] trustManagers = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            ((X509TrustManager) platform.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }
                    }
            };
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
            // Host names are matched by OkHttp's own verifier against the certificate's subject
            // alternative names.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });

            // Returned unbuilt so callers can add settings; no timeouts are set here, so startSSL
            // runs with OkHttp's defaults rather than start's 90 seconds.
            return builder;
        } catch (Exception e) {
            // Any failure setting up TLS surfaces as an unchecked exception to the caller.
            throw new RuntimeException(e);
        }
    }

    public Retrofit start(String url){
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .writeTimeout(90L, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit startSSL(String url){

        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(getSslOkHttpClient().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
