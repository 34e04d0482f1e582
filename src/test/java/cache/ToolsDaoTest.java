/*
 * Checks the ToolsDao singleton's two stores. Favourites can be added, listed and removed, and
 * removing one deletes its icon file. For the cached tool lists, a second save replaces the first,
 * and the local list reads back exactly as given.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynorel.whiteboardlib.entity.FavoriteMessage;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsDaoTest {

    @Test
    public void favouritesAndToolCacheAreStored() throws Exception {
        ToolsDao dao = ToolsDao.getInstance();
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fav.png");
        // The icon file must exist first, or the check that removal deletes it would prove
        // nothing.
        assertTrue(icon.createNewFile());
        FavoriteMessage fav = new FavoriteMessage();
        fav.setTitle("Docs");
        fav.setUrl("http://127.0.0.1/docs");
        fav.setIconPath(icon.getPath());
        dao.addFavorite(fav);

        List<FavoriteMessage> list = dao.getFavoriteMessage();
        assertEquals(1, list.size());
        assertEquals("Docs", list.get(0).getTitle());
        assertEquals(icon.getPath(), list.get(0).getIconPath());

        dao.removeFavorite(list.get(0));
        assertTrue(dao.getFavoriteMessage().isEmpty());
        assertFalse("icon file removed with the favourite", icon.exists());

        // Two saves in a row with different values; only the later one may be read back, so saving
        // replaces rather than appends.
        dao.saveToolsList("[{\"id\":1}]");
        dao.saveToolsList("[{\"id\":2}]");
        assertEquals("[{\"id\":2}]", dao.getToolsListMessage());
        dao.saveLocalToolsList("3,4");
        assertEquals("3,4", dao.getLocalToolsListMessage());
    }
}
