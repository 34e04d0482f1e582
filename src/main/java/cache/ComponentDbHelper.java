/*
 * Creates and opens the app's version-1 SQLite database, which holds favorites, a tools list and
 * local tool ids, and shares it through one instance.
 */
package cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ComponentDbHelper extends SQLiteOpenHelper {

    private static ComponentDbHelper instance = null;
    /**
     * Keeping the application context means the long-lived instance holds no reference to an
     * activity passed in.
     */
    public static ComponentDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ComponentDbHelper(context.getApplicationContext());
        }
        return instance;
    }


    public static String getDbName() {
        return "componentHelper.db";
    }

    private ComponentDbHelper(Context context) {
        super(context, getDbName(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE browserFavorite (title TEXT, url TEXT, iconPath TEXT);");
        db.execSQL("CREATE TABLE toolsList (content TEXT);");
        db.execSQL("CREATE TABLE localToolsList (ids TEXT);");
    }

    /**
     * Empty, so raising the version number would leave the existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
