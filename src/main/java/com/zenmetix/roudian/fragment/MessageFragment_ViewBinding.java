/*
 * Binds MessageFragment's views from the source view and wires its clicks: it looks up the cancel
 * image, the recycler and the refresh layout into the target's fields, and sends taps on the
 * cancel icon and on tv_open to target.onViewClicked through debouncing listeners. unbind nulls
 * those fields, detaches both listeners and throws IllegalStateException if called a second time.
 */
package com.zenmetix.roudian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    /**
     * Holds the cancel icon so unbind can remove its click listener.
     */
    private View view2131296508;

    /**
     * Holds tv_open, which gets a listener but no field on the target, so unbind can still reach
     * it.
     */
    private View view2131296953;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, so a layout missing this id fails
        // with a message saying what could not be bound.
        view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        view2131296508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
        view2131296953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A null target means unbind already ran, since the next line clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCancel = null;
        target.recycler = null;
        target.smartRefreshLayout = null;

        view2131296508.setOnClickListener(null);
        view2131296508 = null;
        view2131296953.setOnClickListener(null);
        view2131296953 = null;
    }
}
