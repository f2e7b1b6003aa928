/*
 * Callback for a tapped menu entry, giving its view, item and position.
 */
package com.zenmetix.roudian.listener;

import android.view.View;

import com.zenmetix.roudian.bean.MenuItem;

public interface  MenuItemOnClickListener {
    void onClickMenuItem(View view, MenuItem menuItem,int position);
}
