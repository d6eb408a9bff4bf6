/*
 * Describes one navigation drawer row as a mutable bean: a title, an int icon, a Drawable, a color
 * and two boolean flags. Nothing is validated or derived. Each getter returns what its setter last
 * stored, or the Java default (0, null or false) if it was never set.
 */
package br.com.fenvomex.pelverex.model;

import android.graphics.drawable.Drawable;

public class NavigationDrawerModel {

    /**
     * Kept alongside drawable. Neither setter clears the other, so a row can carry both an int
     * icon and a Drawable.
     */
    private int icon;
    private String title;
    private Drawable drawable;
    private boolean isLogoutButton;
    private boolean showLineBottom;
    private int color;


    public int getColor() {
        return color;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLogoutButton() {
        return isLogoutButton;
    }

    public boolean isShowLineBottom() {
        return showLineBottom;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLogoutButton(boolean logoutButton) {
        isLogoutButton = logoutButton;
    }

    public void setShowLineBottom(boolean showLineBottom) {
        this.showLineBottom = showLineBottom;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
