/*
 * Runs HttpClient and YamCheckManager against real local endpoints: the licence server, a closed
 * port, and MockWebServer with scripted answers. check and send clear answer, start the call and
 * pump the main looper until a listener writes it, so each assertion sees only its own call's
 * answer. A call that never answers leaves answer null after 10 s.
 */
package com.velrotor.asvsnap.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.ExampleHost;

import licence.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private Object answer;

    private Object check() throws Exception {
        answer = null;
        // Joins the listener's two arguments as "enable error" text.
        YamCheckManager.check(RuntimeEnvironment.getApplication(), (enable, e) -> answer = enable + " " + e);
        ExampleHost.loopUntil(() -> answer != null, 10000);
        return answer;
    }

    @Test
    public void checkIsRefusedByTheServerOrFails() throws Exception {
        LicenceServer licence = new LicenceServer();
        HttpClient.getInstance().init(licence.baseUrl());
        // The licence server refuses this app, so enable is false and its message comes through.
        assertEquals("false this app has no licence", check());
        licence.stop();

        int closed;
        // Binds a free port and closes it again, so the later connection is refused and fails with
        // a ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        HttpClient.getInstance().init("http://127.0.0.1:" + closed + "/");
        assertTrue(check().toString().startsWith("false java.net.ConnectException"));

        MockWebServer server = new MockWebServer();
        // Answers are served in order, one for each check. A 500 fails even with a valid body,
        // showing up as a NullPointerException, and an HTML body fails Gson parsing.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"enable\":true}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        HttpClient.getInstance().init(server.url("/").toString());
        assertTrue(check().toString().startsWith("false java.lang.NullPointerException"));
        assertTrue(check().toString().startsWith("false com.google.gson.JsonSyntaxException"));
        server.shutdown();
    }

    /**
     * Gson target for the typed listener: {"n":5} fills n with 5.
     */
    static class Answer {
        int n;
    }

    /**
     * Every request field is filled, so each method has to pick only its own part; the expected
     * strings below show which.
     */
    private void send(int method, HttpResponseListener<?> listener) throws Exception {
        answer = null;
        HttpRequest request = new HttpRequest();
        request.setMethod(method);
        request.setUrl("api");
        request.getHeaders().put("X-Key", "k");
        request.getParams().put("q", 1);
        request.setBodys(Collections.singletonMap("a", "b"));
        request.setBodysList(Arrays.asList("x", 2));
        request.setParts(Collections.singletonList(MultipartBody.Part.createFormData("file", "f.txt",
                RequestBody.create(MediaType.parse("text/plain"), "data"))));
        HttpClient.getInstance().send(request, listener);
        ExampleHost.loopUntil(() -> answer != null, 10000);
    }

    /**
     * Each use is an anonymous subclass, such as new Listener<String>() {}. Its generic superclass
     * then carries the real type argument that getType reads; without the braces getType would see
     * only the type variable T.
     */
    private class Listener<T> extends HttpResponseListener<T> {
        @Override
        public void onResponse(T response, Headers headers) {
            answer = response;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            answer = t;
        }
    }

    @Test
    public void eachRequestKindHasItsWireForm() throws Exception {
        MockWebServer server = new MockWebServer();
        // Seven answers: bodies {"n":0} to {"n":5} with status 200, then a 404 for the last one.
        for (int i = 0; i < 7; i++) {
            server.enqueue(new MockResponse().setResponseCode(i == 6 ? 404 : 200).setBody("{\"n\":" + i + "}"));
        }
        HttpClient.getInstance().init(server.url("/").toString());
        // GET keeps params in the query. The form POST moves them into the body and leaves them
        // off the URL. Methods 2 and 3 keep the query and send the Map or List as JSON. The
        // multipart body is checked separately, since its boundary varies.
        String[] expected = {"GET /api?q=1 ", "POST /api q=1", "POST /api?q=1 {\"a\":\"b\"}", "POST /api?q=1 [\"x\",2]", "POST /api?q=1 "};
        for (int method = 0; method < 5; method++) {
            send(method, new Listener<String>() {});
            assertEquals("{\"n\":" + method + "}", answer);
            RecordedRequest request = server.takeRequest();
            assertEquals("k", request.getHeader("X-Key"));
            String body = request.getBody().readUtf8();
            // getPath includes the query string.
            assertEquals(expected[method], request.getMethod() + " " + request.getPath() + " " + (method == 4 ? "" : body));
            if (method == 4) {
                assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
                assertTrue(body.contains("filename=\"f.txt\"") && body.contains("data"));
            }
        }
        // With an Answer listener the sixth body is parsed by Gson into n = 5, while the String
        // listener above got raw text. The 404 that follows does not yield an Answer.
        send(0, new Listener<Answer>() {});
        assertEquals(5, ((Answer) answer).n);
        send(0, new Listener<Answer>() {});
        assertFalse(answer instanceof Answer);
        server.shutdown();
    }
}
