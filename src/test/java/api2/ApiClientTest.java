package api2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynorel.whiteboardlib.bean.ResponseModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.PrefsUtils;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void sendsTokenAndLanguageAndTurnsErrorCodeIntoApiException() throws Exception {
        AtomicReference<Headers> seen = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/resource/toolbar/getToolList", exchange -> {
            seen.set(exchange.getRequestHeaders());
            byte[] body = "{\"code\":\"9\",\"state\":\"106\",\"msg\":\"expired\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ApiClient.instance = null;
            PrefsUtils.putString("token", "tok123");
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

            TestObserver<Object> result = ApiClient.getInstance().getApi().getToolList("3")
                    .map(s -> new Gson().fromJson(s, ResponseModel.class))
                    .compose(ResponseTransformer.create())
                    .test();
            for (int i = 0; i < 250 && result.errorCount() + result.valueCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("Bearer tok123", seen.get().getFirst("Authorization"));
            assertEquals("zh-CN", seen.get().getFirst("Accept-Language"));
            result.assertError(e -> e instanceof ApiException
                    && "9".equals(((ApiException) e).getCode()) && "expired".equals(e.getMessage()));
        } finally {
            server.stop(0);
        }
    }
}
