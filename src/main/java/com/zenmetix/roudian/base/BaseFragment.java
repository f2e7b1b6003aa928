/*
 * Base for the app's fragments, with the same hooks as BaseActivity but built around one view that
 * is inflated once and reused when the fragment's view is recreated. EventBus registration spans
 * onCreate to onDestroy rather than the life of the view.
 */
package com.zenmetix.roudian.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * initArgs gets the arguments (may be null) before the view is built; the view, its bindings and
 * initWidget are made once per instance and kept; firstInitData runs once, initData every time
 * the view is shown again. Loading and requests go through the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    private View root;
    private Unbinder unbinder;
    private boolean firstInit = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as an Activity. showLoading, hideLoading, get and post cast it further
        // to BaseActivity, so any other host fails with ClassCastException on those calls.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs(getArguments());
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root may still hang on its old container. It is detached first because a view
        // that has a parent cannot be added to another one.
        if (root == null) {
            root = inflater.inflate(getLayoutResId(), container, false);
            unbinder = ButterKnife.bind(this, root);
            initWidget(root);
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // firstInitData runs before initData on the first view, so one-time loading comes ahead of
        // the per-show work.
        if (firstInit) {
            firstInit = false;
            firstInitData();
        }
        initData();
    }

    protected abstract int getLayoutResId();

    protected void initArgs(Bundle args) {
    }

    protected void initWidget(View root) {
    }

    protected void firstInitData() {
    }

    protected void initData() {
    }

    protected boolean useEventBus() {
        return false;
    }

    public void showLoading() {
        ((BaseActivity) mContext).showLoading();
    }

    public void hideLoading() {
        ((BaseActivity) mContext).hideLoading();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        // Intents are built by BaseActivity.intent from the host, so extras are handled the same
        // way as in activities.
        startActivity(BaseActivity.intent(mContext, cls, extras));
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(BaseActivity.intent(mContext, cls, extras), requestCode);
    }

    public void get(String path, BaseCallback callback) {
        ((BaseActivity) mContext).get(path, callback);
    }

    public void post(String path, Map<String, Object> params, BaseCallback callback) {
        ((BaseActivity) mContext).post(path, params, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Bindings are released only here with the fragment, not when its view goes, because the
        // bound root is reused across views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
