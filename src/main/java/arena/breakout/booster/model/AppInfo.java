/*
 * Holds one apps-table row as getter and setter pairs over private fields, with each flag kept as
 * an int rather than a boolean so it carries the table's 1 or 0 as it is.
 */
package arena.breakout.booster.model;

/**
 * One row of BoosterDbHelper's apps table: a package and its flags, each 1 for yes and 0 for no.
 */
public class AppInfo {
    private String packageName;
    private int ignored;
    private int game;
    private int inBoost;
    private int systemApp;

    public String getPackageName() {
        return packageName;
    }

    /**
     * The setter is named setPkgName while the getter is getPackageName; both use the same
     * packageName field.
     */
    public void setPkgName(String packageName) {
        this.packageName = packageName;
    }

    public int getIgnored() {
        return ignored;
    }

    public void setIgnored(int ignored) {
        this.ignored = ignored;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public int getInBoost() {
        return inBoost;
    }

    public void setInBoost(int inBoost) {
        this.inBoost = inBoost;
    }

    public int getSystemApp() {
        return systemApp;
    }

    public void setSystemApp(int systemApp) {
        this.systemApp = systemApp;
    }
}
