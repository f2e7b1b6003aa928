/*
 * Describes one menu entry: an identifying name, display text, a visual style from the nested enum
 * and the listener to call when the entry is chosen. The class only stores these values and never
 * invokes the listener itself.
 */
package com.zenmetix.roudian.bean;

import com.zenmetix.roudian.listener.MenuItemOnClickListener;

public class MenuItem {

    public enum MenuItemStyle {
        COMMON, STRESS
    }

    private String item_name;

    private String text;

    private MenuItemOnClickListener menuItemOnClickListener;

    private MenuItemStyle style;

    /**
     * Parameters arrive in the order name, text, style, listener, and none of them is checked, so
     * a null listener or style is stored as given.
     */
    public MenuItem(String item_name, String text, MenuItemStyle style, MenuItemOnClickListener menuItemOnClickListener) {
        this.item_name = item_name;
        this.menuItemOnClickListener = menuItemOnClickListener;
        this.style = style;
        this.text = text;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
