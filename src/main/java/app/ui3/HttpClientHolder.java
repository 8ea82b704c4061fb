/*
 * Builds one shared OkHttp client when the class loads. Each request first passes through a
 * rewrite step that can send cloud API paths to another base. It then passes through
 * CsrfInterceptor, which adds headers for the app's own site and learns its CSRF token, while
 * CookieStore keeps that site's cookies in memory. Because the rewrite runs first, the site checks
 * in the later steps see the host after rewriting.
 */
package app.ui3;

import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpClientHolder {

    /**
     * Shared by every caller and built once in the static block below.
     */
    public static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The cloud API (paths under /schemes/api/) goes to the base URL in the system property
        // quickly.cloud.url when it is set (e.g. http://127.0.0.1:8080), else to the hosts the
        // callers name. Read on every request.
        builder.interceptors().add(chain -> {
            Request request = chain.request();
            // A blank or unparsable property gives a null base, and the request goes on unchanged.
            HttpUrl base = HttpUrl.parse(System.getProperty("quickly.cloud.url", ""));
            if (base == null || !request.url().encodedPath().startsWith("/schemes/api/")) {
                return chain.proceed(request);
            }
            // Only scheme, host and port are replaced; the path, query and everything else stay
            // the same.
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });

        CsrfInterceptor interceptor = new CsrfInterceptor();
        builder.interceptors().add(interceptor);

        CookieStore cs = new CookieStore();
        builder.cookieJar(cs);

        client = builder.build();
    }

    /**
     * Host check shared by the cookie store and the CSRF interceptor; it ignores case.
     */
    private static boolean isAppSiteHost(String host) {
        return "app-site.example".equalsIgnoreCase(host);
    }


    /**
     * Keeps cookies only for the app's own site and only in memory, so they last until the process
     * ends.
     */
    public static class CookieStore implements CookieJar {

        public List<Cookie> sessionCookies;

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            if (sessionCookies != null) {
                String urlHost = url.host();
                if (isAppSiteHost(urlHost)) {
                    // Hands out the stored list itself; saveFromResponse replaces that list rather
                    // than changing it.
                    return sessionCookies;
                }
            }
            return Collections.emptyList();
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (!isAppSiteHost(url.host())) {
                return;
            }
            // Each new cookie replaces a stored one of the same name; the others are kept. The
            // stored list is a new one each time, so a list already handed out never changes.
            Map<String, Cookie> byName = new LinkedHashMap<>();
            if (sessionCookies != null) {
                for (Cookie old : sessionCookies) {
                    byName.put(old.name(), old);
                }
            }
            for (Cookie cookie : cookies) {
                byName.put(cookie.name(), cookie);
            }
            sessionCookies = new ArrayList<>(byName.values());
        }
    }

    /**
     * Adds the app's headers to requests for its own site and records the CSRF token from the
     * first response that carries one.
     */
    public static class CsrfInterceptor implements Interceptor {
        public String csrfToken;

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response;

            Request req = chain.request();

            boolean useCsrf;
            {
                String urlHost = req.url().host();
                useCsrf = isAppSiteHost(urlHost);
            }

            if (useCsrf) {
                Request.Builder reqB = req.newBuilder();

                // The token goes only on POST requests, and only once it is known.
                if (req.method().toUpperCase().equals("POST") && !TextUtils.isEmpty(csrfToken)) {
                    reqB.addHeader("X-CSRFToken", csrfToken);
                }
                // These two headers go on every request to the site, whatever the method.
                reqB.addHeader("b-t", "r");
                reqB.addHeader("b-v", String.valueOf(39));

                req = reqB.build();
            }

            response = chain.proceed(req);

            // Remember the CSRF token from the first response that sets it
            if (useCsrf && TextUtils.isEmpty(csrfToken)) {
                List<String> sc = response.headers().values("Set-Cookie");
                if (!sc.isEmpty()) {
                    for (String setC : sc) {
                        if (!TextUtils.isEmpty(setC) && setC.contains("csrftoken")) {
                            // A header such as csrftoken=abc; Path=/ splits into csrftoken=abc and
                            // " Path=/", and the first part yields the token abc.
                            String[] cKVs = setC.split(";");
                            for (String ck : cKVs) {
                                if (!TextUtils.isEmpty(ck) && ck.startsWith("csrftoken=")) {
                                    csrfToken = ck.replaceFirst("csrftoken=", "");
                                    return response;
                                }
                            }
                        }
                    }
                }
            }

            return response;
        }
    }
}
