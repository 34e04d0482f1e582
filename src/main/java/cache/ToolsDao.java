/*
 * Stores and reads the tools list, local tool ids and browser favorites in the database opened by
 * ComponentDbHelper. The two list tables act as single-value slots: each save deletes every row
 * and inserts one, and each read returns the first row or an empty string. Favorites form a plain
 * list that is appended to and deleted by url. Every public method is synchronized on the one
 * instance, so calls from different threads run one at a time.
 */
package cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.entity.FavoriteMessage;

import java.util.ArrayList;

import app.core.LogUtils;

public class ToolsDao {

    private ComponentDbHelper dbHelper = null;

    /**
     * Built eagerly when the class loads, so the null branch in getInstance is normally skipped.
     * The constructor needs TheApplication to be available by then.
     */
    private static ToolsDao instance = new ToolsDao();

    public static synchronized ToolsDao getInstance() {
        if (instance == null) {
            instance = new ToolsDao();
        }
        return instance;
    }

    private ToolsDao() {
        dbHelper = ComponentDbHelper.getInstance(TheApplication.getTheApplication());
    }

    /**
     * 插入本地工具id
     */
    public synchronized void saveLocalToolsList(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clearing first leaves the table holding only the single row written here.
        if (db.isOpen()) {
            db.execSQL("DELETE FROM localToolsList");
            ContentValues cv = new ContentValues();
            cv.put("ids", content);
            db.insert("localToolsList", null, cv);
        }
    }

    /**
     * 插入工具列表数据
     */
    public synchronized void saveToolsList(String content) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("DELETE FROM toolsList");
            ContentValues cv = new ContentValues();
            cv.put("content", content);
            db.insert("toolsList", null, cv);
        }
    }

    /**
     * 获取本地工具id数据
     */
    public synchronized String getLocalToolsListMessage() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String msg = "";
        if (db.isOpen()) {
            Cursor cursor = db.query("localToolsList", null, null,
                    null, null, null, null);
            // Only the first row is read. An empty table or a closed database leaves msg as the
            // empty string.
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("ids"));
                msg = content;
                break;
            }
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取工具列表数据
     */
    public synchronized String getToolsListMessage() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String msg = "";
        if (db.isOpen()) {
            Cursor cursor = db.query("toolsList", null, null,
                    null, null, null, null);
            // Same single-row read as above; the two log lines show whether a stored value was
            // found.
            if (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                LogUtils.logInfo("getToolsListMessage1");
                msg = content;
                cursor.close();
                return msg;
            }
            cursor.close();
        }
        LogUtils.logInfo("getToolsListMessage2");
        return msg;
    }

    /**
     * 清楚本地工具列表
     */
    public synchronized void clearToolsList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // After this, getToolsListMessage returns the empty string until saveToolsList runs
            // again.
            db.execSQL("DELETE FROM toolsList");
            LogUtils.logInfo("clearToolsListMessage");
        }

    }

    /**
     * 添加 Favorite 数据
     */
    public synchronized void addFavorite(FavoriteMessage favoriteMessage) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("title", favoriteMessage.getTitle());
            cv.put("url", favoriteMessage.getUrl());
            cv.put("iconPath", favoriteMessage.getIconPath());
            // There is no uniqueness check, so adding the same url twice stores two rows, and
            // removeFavorite later deletes both together.
            db.insert("browserFavorite", null, cv);
        }
    }

    public synchronized void removeFavorite(FavoriteMessage favoriteMessage) {
        //1.将本地图标文件删除
        StorageUtils.deleteFile(favoriteMessage.getIconPath());

        //2.将数据库内容删除
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Matches on url only, so every row with that url is removed. A null url becomes the
            // text "null" through the string concatenation.
            db.delete("browserFavorite", "url = ?", new String[]{favoriteMessage.getUrl() + ""});
        }
    }

    public synchronized ArrayList<FavoriteMessage> getFavoriteMessage() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<FavoriteMessage> favoriteList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.query("browserFavorite", null, null,
                    null, null, null, null);
            // There is no ORDER BY, so rows come back in whatever order SQLite returns. An empty
            // table or a closed database gives an empty list, never null.
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String iconPath = cursor.getString(cursor.getColumnIndex("iconPath"));
                FavoriteMessage msg = new FavoriteMessage();
                msg.setTitle(title);
                msg.setUrl(url);
                msg.setIconPath(iconPath);
                favoriteList.add(msg);
            }
            cursor.close();
        }
        return favoriteList;
    }
}
