/*
 * Keeps one SQLite table, apps, with one row per package name and integer flags for ignored, game,
 * in-boost and system app. insertApp adds rows; setInBoost and setIgnored change one flag on an
 * existing row. hasPackage, isInBoost and isIgnored read a single row by package name. The list
 * methods scan rows by the system or boost flag and filter them through GbUtils.isPackageInstalled
 * and GbUtils.isExcludedApp into AppInfo lists. Read failures are caught: the boolean lookups
 * return false, and the list methods log and return whatever they collected before the failure.
 */
package arena.breakout.booster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import arena.breakout.booster.model.AppInfo;

import java.util.ArrayList;

public class BoosterDbHelper extends SQLiteOpenHelper {

    /**
     * Order matches the table created in onCreate, so index 0 is pkgName, 1 isIgnored, 3
     * isInBoost; the lookups read by these indexes, and the SELECT * scans rely on the same order.
     */
    private static final String[] columns = { "pkgName", "isIgnored", "isGame", "isInBoost", "isSystemApp" };

    public BoosterDbHelper(Context context) {
        // Version 1; a higher version number passed here makes onUpgrade run, which discards every
        // stored row.
        super(context, "ArcadeBoosterDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkgName is the primary key, so each package can have at most one row; the flags are
        // plain int columns and may hold NULL if a row is written without them.
        db.execSQL("CREATE TABLE apps(pkgName text primary Key, isIgnored int, isGame int, isInBoost int, isSystemApp int);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all rows rather than migrating them; the table comes back empty and only refills
        // through insertApp.
        db.execSQL("DROP TABLE IF EXISTS apps");
        onCreate(db);
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing when the row can't be added, e.g. a
     * pkgName already present, and that result is ignored here, so the existing row stays
     * unchanged.
     */
    public void insertApp(AppInfo appInfo) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("pkgName", appInfo.getPackageName());
        values.put("isIgnored", appInfo.getIgnored());
        values.put("isGame", appInfo.getGame());
        values.put("isInBoost", appInfo.getInBoost());
        values.put("isSystemApp", appInfo.getSystemApp());

        db.insert("apps", null, values);
        db.close();
    }

    /**
     * True only when a row with this exact package name exists; a missing row or any exception
     * gives false.
     */
    public boolean hasPackage(String pkgToSearch) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            // String.valueOf turns a null argument into the text "null", so a null search looks
            // for a package literally named "null".
            cursor = db.query("apps", columns, "pkgName = ?", new String[] { String.valueOf(pkgToSearch) }, null, null, null);

            if(cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
                // The query already matched on equality, so a found row passes this check; with a
                // null argument, equals(null) is false even if a row named "null" was found.
                if(cursor.getString(0).equals(pkgToSearch)) {
                    if (cursor != null)
                        cursor.close();

                    return true;
                } else {
                    if (cursor != null)
                        cursor.close();

                    return false;
                }
            } else {
                if (cursor != null)
                    cursor.close();

                return false;
            }
        } catch (SQLException ex) {
            if (cursor != null)
                cursor.close();

            return false;
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();

            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * True only when the isInBoost column (index 3) reads back as the text "1"; a stored 0 or 2
     * gives false, and a NULL value makes equals throw, which the catch turns into false.
     */
    public boolean isInBoost(String packageName) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            mCursor = db.query("apps", columns, "pkgName = ?", new String[] { String.valueOf(packageName) }, null, null, null);

            if (mCursor != null && mCursor.moveToFirst() && mCursor.getCount() >= 1) {
                if (mCursor.getString(3).equals("1")) {
                    if (mCursor != null)
                        mCursor.close();

                    return true;
                } else {
                    if (mCursor != null)
                        mCursor.close();

                    return false;
                }
            } else {
                if (mCursor != null)
                    mCursor.close();

                return false;
            }
        } catch (SQLException ex) {
            if (mCursor != null)
                mCursor.close();

            return false;
        } catch (Exception e) {
            if (mCursor != null)
                mCursor.close();

            return false;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    /**
     * Same pattern as isInBoost, reading the isIgnored column at index 1.
     */
    public boolean isIgnored(String packageName) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            mCursor = db.query("apps", columns, "pkgName = ?", new String[] { String.valueOf(packageName) }, null, null, null);

            if (mCursor != null && mCursor.moveToFirst() && mCursor.getCount() >= 1) {
                if (mCursor.getString(1).equals("1")) {
                    if (mCursor != null)
                        mCursor.close();

                    return true;
                } else {
                    if (mCursor != null)
                        mCursor.close();

                    return false;
                }
            } else {
                if (mCursor != null)
                    mCursor.close();

                return false;
            }
        } catch (SQLException ex) {
            if (mCursor != null)
                mCursor.close();

            return false;
        } catch (Exception e) {
            if (mCursor != null)
                mCursor.close();

            return false;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    /**
     * Updates only an existing row; for an unknown package zero rows change and nothing is
     * inserted, yet the method still returns true. Readers treat only the value 1 as set.
     */
    public boolean setInBoost(String packageName , int isInBoost) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("isInBoost", isInBoost);

        db.update("apps", values, "pkgName = ?", new String[] { String.valueOf(packageName) });
        db.close();

        return true;
    }

    /**
     * Same as setInBoost for the isIgnored column: no row is created and the result is true
     * whatever the update changed.
     */
    public boolean setIgnored(String packageName , int isIgnored) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("isIgnored", isIgnored);

        db.update("apps", values, "pkgName = ?", new String[] { String.valueOf(packageName) });
        db.close();

        return true;
    }

    /**
     * Context is used only for the install check; each matching row becomes an AppInfo filled by
     * column index.
     */
    public ArrayList<AppInfo> getNonSystemApps(Context mContext) {

        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            // A row whose isSystemApp is NULL matches neither this query nor the "= 1" query in
            // getSystemApps, so it appears in neither list.
            cursor = db.rawQuery("SELECT * FROM apps WHERE isSystemApp = 0;", null);

            if(cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    String pkgName = cursor.getString(0);
                    int ignored = cursor.getInt(1);
                    int game = cursor.getInt(2);
                    int boost = cursor.getInt(3);
                    int systemApp = cursor.getInt(4);

                    appInfo.setPkgName(pkgName);
                    appInfo.setIgnored(ignored);
                    appInfo.setGame(game);
                    appInfo.setInBoost(boost);
                    appInfo.setSystemApp(systemApp);

                    // Rows whose package fails GbUtils.isPackageInstalled stay in the table but are
                    // left out of the result.
                    if(GbUtils.isPackageInstalled(pkgName, mContext)) {
                        if(!GbUtils.isExcludedApp(pkgName)) {
                            apps.add(appInfo);
                        }
                    }

                } while (cursor.moveToNext());
            }

        } catch (SQLException ex) {
            // After logging, control falls through to return the list, so rows read before the
            // failure are still returned.
            Log.d("exOpenDb", "SQLException : "+ ex.getMessage());
        } catch (Exception ex) {
            Log.d("exOpenDb", "Exception : "+ ex.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return apps;
    }

    /**
     * Scans rows flagged isSystemApp = 1 and keeps those that pass GbUtils.isPackageInstalled.
     */
    public ArrayList<AppInfo> getSystemApps(Context mContext) {

        ArrayList<AppInfo> systemApps = new ArrayList<AppInfo>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            cursor = db.rawQuery("SELECT * FROM apps WHERE isSystemApp = 1;", null);

            if(cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    String pkgName = cursor.getString(0);
                    int ignored = cursor.getInt(1);
                    int game = cursor.getInt(2);
                    int boost = cursor.getInt(3);
                    int systemApp = cursor.getInt(4);

                    appInfo.setPkgName(pkgName);
                    appInfo.setIgnored(ignored);
                    appInfo.setGame(game);
                    appInfo.setInBoost(boost);
                    appInfo.setSystemApp(systemApp);

                    // Unlike getNonSystemApps, GbUtils.isExcludedApp is not checked, so system
                    // rows are kept whatever it would return.
                    if(GbUtils.isPackageInstalled(pkgName, mContext)) {
                        systemApps.add(appInfo);
                    }

                } while (cursor.moveToNext());
            }

        } catch (SQLException ex) {
            Log.d("exOpenDb", "SQLException : "+ ex.getMessage());
        } catch (Exception ex) {
            Log.d("exOpenDb", "Exception : "+ ex.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return systemApps;
    }

    /**
     * Returns only package names of rows with isInBoost = 1, and does not apply
     * GbUtils.isExcludedApp either, so it spans both getBoostApps and getBoostGames.
     */
    public ArrayList<String> getBoostPackages() {
        ArrayList<String> boostApps = new ArrayList<String>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            // No install check is made, so packages that fail GbUtils.isPackageInstalled are still
            // returned.
            cursor = db.rawQuery("SELECT pkgName FROM apps WHERE isInBoost = 1;", null);

            if (cursor.moveToFirst()) {
                do {
                    boostApps.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        }
        catch (SQLException ex) {
            Log.d("exOpenDb", "SQLException : "+ ex.getMessage());
        }
        catch (Exception ex) {
            Log.d("exOpenDb", "Exception : "+ ex.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return boostApps;
    }

    /**
     * Example with three boost rows: A installed and not excluded, B installed and excluded, C not
     * installed. This returns [A], getBoostGames returns [B], and getBoostPackages returns [A, B,
     * C].
     */
    public ArrayList<AppInfo> getBoostApps(Context mContext) {

        ArrayList<AppInfo> boostApps = new ArrayList<AppInfo>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            // getBoostGames reads the same rows; GbUtils.isExcludedApp splits them between the two
            // lists. The stored isGame flag is not used for the split.
            cursor = db.rawQuery("SELECT * FROM apps WHERE isInBoost = 1;", null);

            if(cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    String pkgName = cursor.getString(0);
                    int ignored = cursor.getInt(1);
                    int game = cursor.getInt(2);
                    int boost = cursor.getInt(3);
                    int systemApp = cursor.getInt(4);

                    // AppInfo fields are set only for rows that pass both checks; other rows
                    // produce no entry.
                    if(GbUtils.isPackageInstalled(pkgName, mContext)) {
                        if(!GbUtils.isExcludedApp(pkgName)) {
                            appInfo.setPkgName(pkgName);
                            appInfo.setIgnored(ignored);
                            appInfo.setGame(game);
                            appInfo.setInBoost(boost);
                            appInfo.setSystemApp(systemApp);

                            boostApps.add(appInfo);
                        }
                    }

                } while (cursor.moveToNext());
            }

        } catch (SQLException ex) {
            Log.d("exOpenDb", "SQLException : "+ ex.getMessage());
        } catch (Exception ex) {
            Log.d("exOpenDb", "Exception : "+ ex.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return boostApps;
    }

    /**
     * Complement of getBoostApps among installed boost rows: together the two lists hold every
     * installed row with isInBoost = 1, each in exactly one of them.
     */
    public ArrayList<AppInfo> getBoostGames(Context mContext) {

        ArrayList<AppInfo> boostGames = new ArrayList<AppInfo>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            // Same rows as getBoostApps; only entries where GbUtils.isExcludedApp is true are kept
            // here.
            cursor = db.rawQuery("SELECT * FROM apps WHERE isInBoost = 1;", null);

            if(cursor.moveToFirst()) {
                do {
                    AppInfo appInfo = new AppInfo();
                    String pkgName = cursor.getString(0);
                    int ignored = cursor.getInt(1);
                    int game = cursor.getInt(2);
                    int boost = cursor.getInt(3);
                    int systemApp = cursor.getInt(4);

                    // Logged before any filtering, so uninstalled packages also appear in the log.
                    Log.d("MYTAGGAME", pkgName);
                    if(GbUtils.isPackageInstalled(pkgName, mContext)) {
                        if(GbUtils.isExcludedApp(pkgName)) {

                            appInfo.setPkgName(pkgName);
                            appInfo.setIgnored(ignored);
                            appInfo.setGame(game);
                            appInfo.setInBoost(boost);
                            appInfo.setSystemApp(systemApp);

                            boostGames.add(appInfo);
                        }
                    }

                } while (cursor.moveToNext());
            }

        } catch (SQLException ex) {
            Log.d("exOpenDb", "SQLException : "+ ex.getMessage());
        } catch (Exception ex) {
            Log.d("exOpenDb", "Exception : "+ ex.getMessage());
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return boostGames;
    }

}
