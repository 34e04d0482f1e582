package api2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorObserverTest {
    public final List<Object> got = new ArrayList<>();

    @Subscribe
    public void onEvent(EvenBusMsg msg) {
        got.add(msg.data);
    }

    @Test
    public void expiredLoginPostsLogout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            new ErrorObserver<Object>(activity) {
                public void onNext(Object o) { }
            }.onError(new ApiException("9", "106", "expired", null));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[1]", got.toString());
    }
}
