package digi.app.selogsef.adapter;

import android.graphics.drawable.Drawable;

/**
 * One cell of the gateway grid menu: the id that GatewayHome.setMenuListener switches on, plus the
 * icon and name shown in the cell.
 */
public class DynamicMenuItem {

    private int menuId;
    private Drawable icon;
    private String name;

    public DynamicMenuItem(int menuId, Drawable icon, String name) {
        this.menuId = menuId;
        this.icon = icon;
        this.name = name;
    }

    public int getMenuId() {
        return menuId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
