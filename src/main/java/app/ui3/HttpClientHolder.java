package app.ui3;

import android.text.TextUtils;

import h.b0;
import h.d0;
import h.h0;
import h.o;
import h.x;
import h.y;

import java.util.Collections;
import java.util.List;

public class HttpClientHolder {

    /**
     * Built once at class load with the interceptor and cookie store below, and shared by every
     * caller.
     */
    public static b0 client;

    static {
        b0.a builder = new b0.a();

        CsrfInterceptor interceptor = new CsrfInterceptor();
        builder.c.add(interceptor);

        CookieStore cs = new CookieStore();
        builder.j = cs;

        client = new b0(builder);
    }

    /**
     * Exact, case-insensitive match: subdomains and other hosts get neither the cookies nor the
     * extra headers. A null host gives false.
     */
    private static boolean isAppSiteHost(String host) {
        return "app-site.example".equalsIgnoreCase(host);
    }


    public static class CookieStore implements o {

        public List<h.m> sessionCookies;

        @Override
        public List<h.m> a(x url) {
            // Nothing is stored yet, or the host differs, so no cookies are sent.
            if (sessionCookies != null) {
                String urlHost = url.e;
                if (isAppSiteHost(urlHost)) {
                    return sessionCookies;
                }
            }
            return Collections.emptyList();
        }

        @Override
        public void b(x url, List<h.m> cookies) {
            if (!isAppSiteHost(url.e)) {
                return;
            }
            // Keeps the first non-empty list and stores that reference itself. Later lists never
            // replace it.
            if (sessionCookies == null || sessionCookies.isEmpty()) {
                sessionCookies = cookies;
            }
        }
    }

    public static class CsrfInterceptor implements y {
        public String csrfToken;

        @Override
        public h0 a(y.a chain) {
            h0 response;

            h.m0.h.g_2 mr = (h.m0.h.g_2) chain;
            d0 req = mr.f;

            boolean useCsrf;
            {
                String urlHost = req.b.e;
                useCsrf = isAppSiteHost(urlHost);
            }

            // Requests to other hosts are passed through unchanged.
            if (useCsrf) {
                d0.a reqB = new d0.a(req);

                // The token header is added only to POST requests, and only after a token has been
                // captured.
                if (req.c.toUpperCase().equals("POST") && !TextUtils.isEmpty(csrfToken)) {
                    reqB.a("X-CSRFToken", csrfToken);
                }
                // These two headers are added to every app-site request, whatever the method.
                reqB.a("b-t", "r");
                reqB.a("b-v", String.valueOf(39));

                req = reqB.b();
            }

            response = mr.b(req);

            // Remember the CSRF token from the first response that sets it
            if (useCsrf && TextUtils.isEmpty(csrfToken)) {
                List<String> sc = response.g_3.k("Set-Cookie");
                if (!sc.isEmpty()) {
                    for (String setC : sc) {
                        if (!TextUtils.isEmpty(setC) && setC.contains("csrftoken")) {
                            String[] cKVs = setC.split(";");
                            for (String ck : cKVs) {
                                // A name=value pair leads its Set-Cookie header, and attributes
                                // after ';' keep a leading space. For example, "csrftoken=abc;
                                // Path=/" yields "abc".
                                if (!TextUtils.isEmpty(ck) && ck.startsWith("csrftoken=")) {
                                    // Captured once. While the field is set, the token is not read
                                    // again.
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
