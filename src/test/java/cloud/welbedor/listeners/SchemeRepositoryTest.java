/*
 * Exercises SchemeRepository in two ways. handleResponse is given hand-built OkHttp replies
 * directly, while postSchemeValue goes through the client to a local server that is started before
 * each test and stopped after it. Every result, success or error, is added to outcomes as text, so
 * the assertions read the results in call order. A third test checks the cookie jar of the shared
 * client.
 */
package cloud.welbedor.listeners;

import com.braronor.quickly.scheme.cloud.CloudStandIn;

import scheme.callback.Callback;
import scheme.parser.SchemeArrayParser;
import standin.cloud.CloudServer;
import app.ui3.HttpClientHolder;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * How the cloud repository turns HTTP replies into results: statuses, bodies, the pass call and a
 * server that is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRepositoryTest {
    CloudServer server;
    final List<String> outcomes = new ArrayList<>();
    /**
     * Success adds "ok " plus the result and errors add the id and message, so one list records
     * both kinds in the order they came.
     */
    final Callback<Object> record = new Callback<Object>() {
        @Override
        public void onSuccess(Object result) {
            outcomes.add("ok " + result);
        }

        @Override
        public void onError(int id, String msg) {
            outcomes.add(id + " " + msg);
        }

        @Override
        public boolean isValid() {
            return true;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = CloudStandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Response reply(int code, String body) {
        // OkHttp's builder needs a request, protocol, code and message, so each is given even
        // though only the code and body matter here.
        return new Response.Builder().request(new Request.Builder().url("http://host/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    @Test
    public void statusesAndBodiesDecideWhatTheParserGets() throws Exception {
        SchemeRepository.handleResponse(null, reply(500, "oops"), record, new SchemeArrayParser());
        SchemeRepository.handleResponse(null, reply(204, ""), record, new SchemeArrayParser());
        // 299 is still inside OkHttp's 2xx success range, so the body reaches the parser, and its
        // empty data array comes back as [].
        SchemeRepository.handleResponse(null, reply(299, "{\"code\":200,\"data\":[]}"), record, new SchemeArrayParser());
        assertEquals("1 response.isSuccessful() not true, responseCode=500, body=oops", outcomes.get(0));
        // The 204 reply has a success status but an empty body, and it is reported as error 3, not
        // passed to the parser.
        assertEquals("3 body.string() is empty", outcomes.get(1));
        assertEquals("ok []", outcomes.get(2));
    }

    @Test
    public void passReportsTheServersAnswerAndAGoneServer() {
        SchemeRepository repository = SchemeRepository.instance;
        repository.postSchemeValue("https://schemes.example/schemes/api/pass", "27", (Callback) record);
        // Each request is settled before the next one is sent, so outcomes follows the order of
        // the calls.
        CloudStandIn.settle();
        repository.postSchemeValue("https://schemes.example/schemes/api/pass", "999", (Callback) record);
        CloudStandIn.settle();
        repository.postSchemeValue("https://schemes.example/schemes/api/nothing", "1", (Callback) record);
        CloudStandIn.settle();
        assertEquals("ok true", outcomes.get(0));
        // Passing entry 27 also marks it as checked on the server.
        assertTrue(server.find("27").get("checked").getAsBoolean());
        // 999 gets a normal reply whose answer is false, not an error.
        assertEquals("ok false", outcomes.get(1));
        // An unknown path gives 404, reported with id 1 like any unsuccessful status.
        assertTrue(outcomes.get(2).startsWith("1 response.isSuccessful() not true, responseCode=404"));

        server.stop();
        repository.postSchemeValue("https://schemes.example/schemes/api/pass", "26", (Callback) record);
        CloudStandIn.settle();
        // With the server stopped there is no reply at all, and the failure comes back with id 999
        // instead of a status.
        assertTrue(outcomes.get(3).startsWith("999 "));
    }

    @Test
    public void theClientSendsEveryCookieTheSiteSetLast() {
        CookieJar jar = HttpClientHolder.client.cookieJar();
        HttpUrl site = HttpUrl.get("https://app-site.example/");
        for (String header : new String[]{"csrftoken=abc", "sessionid=s1", "sessionid=s2"}) {
            // sessionid is set twice, and only its second value is expected to be sent.
            jar.saveFromResponse(site, List.of(Cookie.parse(site, header)));
        }
        List<String> sent = new ArrayList<>();
        for (Cookie cookie : jar.loadForRequest(site)) {
            sent.add(cookie.name() + "=" + cookie.value());
        }
        // Sorted because the assertion does not rely on the order the jar returns cookies in.
        Collections.sort(sent);
        assertEquals(List.of("csrftoken=abc", "sessionid=s2"), sent);
    }
}
