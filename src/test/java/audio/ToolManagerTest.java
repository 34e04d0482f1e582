package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;
import com.galbetro.whiteboards.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Toolbar tools reached from the running board through ToolManager.onToolSelected. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ToolManagerTest {
    final List<EvenBusMsg> posted = new ArrayList<>();
    Activity activity;

    @Subscribe
    public void onMsg(EvenBusMsg msg) {
        posted.add(msg);
    }

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    void select(String id) {
        ToolManager.getInstance().onToolSelected(activity, id);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolIdsOpenTheirPopups() {
        select("314");
        select("315");
        select("322");
        select("313");
        select("316");
        assertTrue(WhiteboardUtils.shapePopup.isShowing());
        assertTrue(WhiteboardUtils.centerPopup.isShowing());
        assertTrue(WhiteboardUtils.maskingPopup.isShowing());
        assertTrue(WhiteboardUtils.morePopup.isShowing());
        assertTrue(ContrastDialog.getInstance().dialog.isShowing());
    }

    @Test
    public void screenshotInsertsCropIntoBoard() {
        EventBus.getDefault().register(this);
        select("309");
        assertTrue(WhiteboardUtils.screenshotPopup.isShowing());
        WhiteboardUtils.screenshotPopup.toolPop.contentView.findViewById(R.id.linearInsertToWhiteboard).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(EventBusPoster.MSG_FILE, posted.get(posted.size() - 1).id);
    }
}
