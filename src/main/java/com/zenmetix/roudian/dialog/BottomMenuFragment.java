/*
 * The caller sets the rows and an optional title and then shows the dialog. onCreateView builds
 * the content from those fields, and onStart then sizes and places the window, so both setters
 * must run before the view is created.
 */
package com.zenmetix.roudian.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.MenuItemAdapter;
import com.zenmetix.roudian.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu along the bottom of the screen: an optional title, one row per MenuItem (a tap goes to the
 * item's own listener, which dismisses the menu) and cancel.
 */
public class BottomMenuFragment extends DialogFragment {

    /**
     * Starts empty so the adapter never gets null if setMenuItems is not called. setMenuItems
     * replaces it with the caller's own list, not a copy.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private String strTitle;

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the layout becomes the dialog's content, because Android rejects a
        // window feature requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(strTitle);
        // TextUtils.isEmpty is true for both null and "", so a missing title hides the row instead
        // of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(strTitle) ? View.GONE : View.VISIBLE);
        ListView lvMenu = view.findViewById(R.id.lv_menu);
        lvMenu.setAdapter(new MenuItemAdapter(getActivity(), menuItems));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The window is laid out once the dialog has its content: full width, at the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background keeps the dialog's default frame from showing behind the
        // layout's own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
