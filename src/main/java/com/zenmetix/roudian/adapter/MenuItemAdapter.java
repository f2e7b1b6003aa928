/*
 * Backs a list-view menu. Each MenuItem becomes a row whose text and color come from the item, and
 * whose tap is passed to that item's own listener together with the row position. Rows are
 * inflated from menu_item only when no convertView is handed in, and reused otherwise.
 */
package com.zenmetix.roudian.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {

    private Context context;

    private List<MenuItem> menuItems;

    private LayoutInflater listContainer;

    public MenuItemAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        this.listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= menuItems.size() || position < 0) return null;
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the row.
        if (null == convertView) convertView = listContainer.inflate(R.layout.menu_item, null);

        final MenuItem menuItem = menuItems.get(position);
        final TextView button = convertView.findViewById(R.id.menu_item);
        button.setText(menuItem.getText());

        if (menuItem.getStyle() == MenuItem.MenuItemStyle.COMMON) {
            button.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_commom_color));
        } else {
            button.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_stress_color));
        }

        final MenuItemOnClickListener menuItemOnClickListener = menuItem.getMenuItemOnClickListener();
        // A click listener is attached only when the item carries one.
        if (null != menuItemOnClickListener) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItemOnClickListener.onClickMenuItem(v, menuItem, position);
                }
            });
        }

        return convertView;
    }
}
