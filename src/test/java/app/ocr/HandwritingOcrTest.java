package app.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api2.ApiClient;
import app.callback.StringResultListener;

@RunWith(RobolectricTestRunner.class)
public class HandwritingOcrTest {

    @Test
    public void fetchesTokenSendsImageAndUnavailableAnswerIsAnError() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            requests.add(exchange.getRequestURI() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String answer = exchange.getRequestURI().getPath().startsWith("/oauth/")
                    ? "{\"access_token\":\"tok9\"}"
                    : "{\"error_code\":18,\"error_msg\":\"recognition not available\"}";
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            String error = recognize(server, null, 250);

            assertEquals(2, requests.size());
            assertTrue(requests.get(0), requests.get(0).startsWith("/oauth/2.0/token?grant_type=client_credentials"));
            assertTrue(requests.get(1), requests.get(1).startsWith("/rest/2.0/ocr/v1/handwriting?access_token=tok9&language_type="));
            assertTrue(requests.get(1), requests.get(1).endsWith(" image=aW1n"));
            assertEquals("tok9", TheApplication.getTheApplication().getAccessToken());
            assertEquals(TheApplication.getTheApplication().getString(R.string.json_parsing_exception), error);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedReplyIsReportedAsAnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(TheApplication.getTheApplication().getString(R.string.text_network_error), recognize(server, "tok9", 100));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Points the recognizer at the server, sends the image "aW1n" with the given stored token and
     * returns what reaches the listener, waiting at most tries times 20 ms.
     */
    private static String recognize(HttpServer server, String token, int tries) throws InterruptedException {
        HandwritingOcr.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.BASE_URL = HandwritingOcr.BASE_URL;
        ApiClient.instance = null;
        TheApplication.getTheApplication().setAccessToken(token);
        AtomicReference<String> answer = new AtomicReference<>();
        new HandwritingOcr(new StringResultListener() {
            @Override
            public void onSuccess2(String value) {
                answer.set("success: " + value);
            }

            @Override
            public void onError(String e) {
                answer.set(e);
            }
        }).recognizeWithToken("aW1n");
        for (int i = 0; i < tries && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
