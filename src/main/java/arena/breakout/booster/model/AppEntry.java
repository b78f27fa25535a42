package arena.breakout.booster.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as AppInfoLoader lists it: label, package, icon and whether it is a known game.
 */
public class AppEntry {
    private String label;
    private String packageName;
    private Drawable icon;
    private boolean gameApp;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }
}
