/*
 * Keeps a local SQLite database with two tables of package names, game_apps and checked_apps, and
 * answers whether a package is listed as a game. isGameApp queries game_apps by exact package name
 * and treats any error as "not a game". An upgrade drops both tables and recreates them empty.
 */
package arena.breakout.booster.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GameAppDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME    = "AppGameDB";
    /**
     * Raising this value makes onUpgrade run, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Index 1 is packagename, which isGameApp reads from the first row.
     */
    private static final String[] COLUMNS = {"id", "packagename"};

    public GameAppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean isGameApp(String packageName) {
        try {
            // get reference to readable DB
            SQLiteDatabase db = this.getReadableDatabase();

            // build query
            Cursor cursor = db.query("game_apps",
                    COLUMNS,
                    " packagename = ?", new String[]{packageName}, null, null, null);

            // parse cursor
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
                // The query already filters on this package name, so the check holds whenever a
                // row is found; a match returns true after closing the cursor.
                if(cursor.getString(1).equals(packageName)) {
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            }

            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        catch (Exception e) {
            // Any failure, such as a missing table, is logged and counts as not a game.
            Log.e("MYLOG", e.getMessage());
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create game and checked apps tables
        String CREATE_GAME_TABLE = "CREATE TABLE game_apps ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "packagename TEXT) ";
        // Ids autoincrement, and packagename has no unique constraint, so one package can appear
        // in several rows; isGameApp only looks at the first.
        db.execSQL(CREATE_GAME_TABLE);

        String CREATE_CHECKED_TABLE = "CREATE TABLE checked_apps ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "packagename TEXT) ";
        // Created alongside game_apps; no method shown here reads or writes it.
        db.execSQL(CREATE_CHECKED_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop apps table if exists
        db.execSQL("DROP TABLE IF EXISTS game_apps");
        db.execSQL("DROP TABLE IF EXISTS checked_apps");
        // Recreating through onCreate leaves both tables empty at the new version.
        onCreate(db);
    }

}
