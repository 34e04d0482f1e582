/*
 * Checks UserToolsAdapter.moveItem on a list of four tools, each known by its id.
 */
package whiteboard.adapter;

import static org.junit.Assert.assertEquals;

import com.cynorel.whiteboardlib.entity.ToolsItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserToolsAdapterTest {

    /** A tool dragged two places along the user's bar lands there; the others keep their order. */
    @Test
    public void dragOverTwoToolsKeepsTheOthersInOrder() {
        ArrayList<ToolsItem> tools = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c", "d"}) {
            tools.add(new ToolsItem(0, 0, id));
        }
        // Moving from 0 to 2 takes a out of a b c d, which leaves b c d, then puts it at index 2
        // to give b c a d. The adapter changes the list it was given, and the loop below reads
        // that list.
        new UserToolsAdapter(RuntimeEnvironment.getApplication(), tools).moveItem(0, 2);
        StringBuilder order = new StringBuilder();
        for (ToolsItem tool : tools) {
            order.append(tool.getId());
        }
        assertEquals("bcad", order.toString());
    }
}
