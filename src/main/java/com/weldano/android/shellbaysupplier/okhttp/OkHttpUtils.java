/*
 * get() and post() start a builder, whose build() gives a RequestCall that execute() enqueues on
 * the shared client. OkHttp then runs the callback's parseNetworkResponse on its own thread, and
 * the result or error is posted to the main-thread handler. setConnectTimeout and setCertificates
 * swap in a client derived from the current one, which keeps its settings including the cookie
 * jar. The instance is created lazily on first use.
 */
package com.weldano.android.shellbaysupplier.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.weldano.android.shellbaysupplier.okhttp.builder.GetBuilder;
import com.weldano.android.shellbaysupplier.okhttp.builder.PostFormBuilder;
import com.weldano.android.shellbaysupplier.okhttp.callback.Callback;
import com.weldano.android.shellbaysupplier.okhttp.cookie.CookieJarImpl;
import com.weldano.android.shellbaysupplier.okhttp.cookie.MemoryCookieStore;
import com.weldano.android.shellbaysupplier.okhttp.request.RequestCall;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One OkHttpClient for the whole app, with an in-memory cookie jar so the server's session cookie
 * is sent back. Results and errors are delivered on the main thread; the HTTP status code is not
 * checked, the body is always handed to the callback's parser.
 */
public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Main-thread handler; FileCallBack also posts its progress through it.
     */
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public void setConnectTimeout(int timeout, TimeUnit units) {
        // Replaces the shared client; calls that have already taken the old client keep the old
        // timeout.
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, units).build();
    }

    /**
     * Server certificates and host names are checked against the system defaults.
     */
    public void setCertificates() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the system's trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager defaultTrustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    // Server checks are delegated wholly to the system trust manager, so it alone
                    // decides whether a chain is accepted.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Setup failures are rethrown unchecked, and the client in use is left unchanged.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Callback is used raw here, hence the unchecked suppression on the calls into it.
     */
    @SuppressWarnings("unchecked")
    public void execute(RequestCall requestCall, final Callback callback) {
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Parsing runs on OkHttp's thread; an exception from the parser is reported
                    // through onError like a network failure.
                    Object o = callback.parseNetworkResponse(response);
                    sendSuccessResultCallback(o, callback);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback);
                } finally {
                    // Closed once parsing ends, so a parser must finish with the body inside
                    // parseNetworkResponse; it cannot be read later in onResponse.
                    response.close();
                }
            }
        });
    }

    /**
     * Posting to the main handler means onError runs on the main thread however the failure
     * happened.
     */
    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }
}
