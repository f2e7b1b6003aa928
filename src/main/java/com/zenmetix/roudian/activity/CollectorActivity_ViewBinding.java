/*
 * Connects CollectorActivity's view fields and its onViewClicked handler to the views of a layout,
 * and undoes that in unbind. The one-argument constructor uses the activity window's decor view as
 * the root to search. The two-argument constructor looks up each view by id and casts it into the
 * matching target field. For the five clickable views it also installs a debouncing listener that
 * forwards to onViewClicked. Those five views are kept in fields so that unbind can remove their
 * listeners, and unbind then clears every target field. Calling unbind a second time throws.
 */
package com.zenmetix.roudian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmetix.roudian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks bindings that are already cleared.
     */
    private CollectorActivity target;

    /**
     * Each field holds one clickable view, kept only so unbind can remove its listener.
     */
    private View view2131296505;
    private View view2131296869;
    private View view2131296538;
    private View view2131296892;
    private View view2131296945;

    @UiThread
    public CollectorActivity_ViewBinding(CollectorActivity target) {
        // The decor view is searched, so every id has to be somewhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectorActivity_ViewBinding(final CollectorActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error that names the field and method if the id is not in the layout. The
        // cast below reports a wrong view type the same way.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296505 = view;
        // Debouncing drops a repeat click that arrives right after one has just been handled. All
        // five listeners call the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step and are not stored here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131296869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view2131296538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'onViewClicked'");
        target.tvDel = Utils.castView(view, R.id.tv_del, "field 'tvDel'", TextView.class);
        view2131296892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_move, "field 'tvMove' and method 'onViewClicked'");
        target.tvMove = Utils.castView(view, R.id.tv_move, "field 'tvMove'", TextView.class);
        view2131296945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CollectorActivity target = this.target;
        // Reading and nulling target first means a second call fails right away instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the activity holds no view references after unbinding.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvCancel = null;
        target.ivMore = null;
        target.recycler = null;
        target.smartRefreshLayout = null;
        target.cbAll = null;
        target.tvAll = null;
        target.tvDel = null;
        target.tvMove = null;
        target.rlOperation = null;

        // Removes each listener, because the anonymous listeners keep a reference to the activity
        // through target.
        view2131296505.setOnClickListener(null);
        view2131296505 = null;
        view2131296869.setOnClickListener(null);
        view2131296869 = null;
        view2131296538.setOnClickListener(null);
        view2131296538 = null;
        view2131296892.setOnClickListener(null);
        view2131296892 = null;
        view2131296945.setOnClickListener(null);
        view2131296945 = null;
    }
}
