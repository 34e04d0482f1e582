package api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

/** Formula OCR as the AI tools popup sends it: the exported picture as part "file", type 2. */
@RunWith(RobolectricTestRunner.class)
public class LatexOcrTest {

    @Test
    public void uploadsPictureAndUnavailableAnswerIsNoSuccess() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/resource/ocr/getLatexOcr", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            seen.set(exchange.getRequestURI() + "\n" + body.toString("UTF-8"));
            byte[] out = "{\"code\":503,\"msg\":\"recognition not available\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            ApiClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            RequestBody picture = RequestBody.create(MediaType.parse("multipart/form-data"), "PNGDATA");
            TestObserver<Object> result = ApiClient.reconfigure(10000L).getApi()
                    .getLatexOcr(MultipartBody.Part.createFormData("file", "sel.png", picture), "2")
                    .compose(ResponseTransformer.create())
                    .test();
            for (int i = 0; i < 250 && result.valueCount() + result.errorCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(seen.get(), seen.get().startsWith("/resource/ocr/getLatexOcr?type=2\n"));
            assertTrue(seen.get(), seen.get().contains("name=\"file\"; filename=\"sel.png\""));
            assertTrue(seen.get(), seen.get().contains("PNGDATA"));
            assertEquals(1, result.valueCount());
            BaseApiResp<?> answer = (BaseApiResp<?>) result.values().get(0);
            assertFalse(answer.isSuccess());
            assertEquals(null, answer.data);
        } finally {
            server.stop(0);
            ApiClient.instance = null;
        }
    }
}
