/*
 * Full-screen dialog for choosing what to publish: a moment, a discussion or an article. It
 * inflates three option rows and a cancel icon, then animates the rows into place with staggered
 * bounces. When the last row lands, it shows a three-page guide that highlights each option's
 * icon. Tapping a row starts the matching editor activity, passes the LabelBean under the key
 * label when one is set, and closes the dialog. The activity captured in onCreateView is the
 * shared context for animation sizes, the guide and every jump.
 */
package com.zenmetix.roudian.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ReleaseDiscussActivity;
import com.zenmetix.roudian.activity.WriteArticleActivity;
import com.zenmetix.roudian.activity.WriteMomentActivity;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.util.DisplayUtils;

public class ReleaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The three option rows take the clicks and the animation. The image views inside them serve
     * only as guide highlight targets, and ivCancel closes the dialog.
     */
    private LinearLayout llMoment, llDiscuss, llArticle;
    private ImageView ivMoment, ivDiscuss, ivArticle, ivCancel;
    /**
     * Host activity, set in onCreateView before animate() runs. The dp conversions, the nav-bar
     * check and both jump methods read it.
     */
    private Context context;
    /**
     * Optional label forwarded to whichever editor is opened. Null means the editor starts without
     * extras.
     */
    private LabelBean labelBean;


    public LabelBean getLabelBean() {
        return labelBean;
    }

    /**
     * Set this before the user taps an option, since onClick reads it at tap time.
     */
    public void setLabelBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title must be removed before the dialog gets its content view, which DialogFragment
        // attaches only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies ImmersionBar's system-bar setup to this fragment.
        ImmersionBar.with(this).init();
        // Requests blur-behind for the window and gives it an opaque white background.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        // Inflated with attachToRoot false, because the dialog, not container, becomes the parent.
        View view = inflater.inflate(R.layout.dialog_release, container, false);

        llMoment = view.findViewById(R.id.ll_moment);
        llDiscuss = view.findViewById(R.id.ll_discuss);
        llArticle = view.findViewById(R.id.ll_article);

        ivMoment = view.findViewById(R.id.iv_moment);
        ivDiscuss = view.findViewById(R.id.iv_discuss);
        ivArticle = view.findViewById(R.id.iv_article);
        ivCancel = view.findViewById(R.id.iv_cancel);

        llMoment.setOnClickListener(this);
        llDiscuss.setOnClickListener(this);
        llArticle.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        // context must be set before animate(), which converts the slide distance with it.
        context = getActivity();
        // The animations start when the view is created, so they play each time the dialog's view
        // is built.
        animate();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics of the host activity's display to get its full pixel width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // full screen width, keep the current height
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        //此处 0.85f 可以根据自己需求调节
        android.view.WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Window alpha makes the whole dialog, content included, draw at 85 percent opacity.
        lp.alpha = 0.85f;
        // The changed attributes take effect only once they are set back on the window.
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call when the fragment is already added, so a second show before dismissal
        // does not add it twice.
        if (!isAdded()){
            super.show(manager, tag);
        }
    }

    private void showGuideView(){
        // The guide is labelled release and limited to one showing, so later openings skip it. It
        // is anchored to the dialog's decor view so the overlay covers the dialog rather than the
        // activity behind it.
        NewbieGuide.with(this)
                .setLabel("release")
                .setShowCounts(1)//控制次数
                .anchor(getDialog().getWindow().getDecorView())
                .addGuidePage(
                        GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#B3000000"))
                                .addHighLight(ivMoment, HighLight.Shape.CIRCLE)
                                .setLayoutRes(R.layout.view_guide_moment)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        // Finds the tip image in this page's inflated layout; the
                                        // cast needs its parent to use margin layout params.
                                        ImageView ivTip = view.findViewById(R.id.iv_tip);
                                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivTip.getLayoutParams();

                                        // The tip sits 250dp above the bottom, plus the navigation
                                        // bar height when a visible bar is present, so it clears
                                        // the bar. For example, if 250dp comes to 750 px and the
                                        // bar is 126 px, the margin is 876 px.
                                        if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(((Activity)context))){
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250) + BarUtils.getNavBarHeight();
                                        }else {
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250);
                                        }

                                        ivTip.setLayoutParams(layoutParams);
                                    }
                                })
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#B3000000"))
                                .addHighLight(ivDiscuss, HighLight.Shape.CIRCLE)
                                .setLayoutRes(R.layout.view_guide_disscuss)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        // Same placement as the first page, applied to the
                                        // discussion page's tip.
                                        ImageView ivTip = view.findViewById(R.id.iv_tip);
                                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivTip.getLayoutParams();

                                        if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(((Activity)context))){
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250) + BarUtils.getNavBarHeight();
                                        }else {
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250);
                                        }

                                        ivTip.setLayoutParams(layoutParams);
                                    }
                                })
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#B3000000"))
                                .addHighLight(ivArticle, HighLight.Shape.CIRCLE)
                                .setLayoutRes(R.layout.view_guide_article)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        // Same placement again, for the article page's tip.
                                        ImageView ivTip = view.findViewById(R.id.iv_tip);
                                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivTip.getLayoutParams();

                                        if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(((Activity)context))){
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250) + BarUtils.getNavBarHeight();
                                        }else {
                                            layoutParams.bottomMargin = DisplayUtils.dp2px(context,250);
                                        }

                                        ivTip.setLayoutParams(layoutParams);
                                    }
                                })
                )
                .show();
    }

    @Override
    public void onClick(View view) {
        // Each option row opens its editor. When a label is set, it goes into a Bundle as a
        // Serializable under the key label; otherwise the editor starts with no extras.
        switch (view.getId()) {
            case R.id.ll_moment:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(WriteMomentActivity.class,bundle);
                }else {
                    jump(WriteMomentActivity.class);
                }
                break;
            case R.id.ll_discuss:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(ReleaseDiscussActivity.class,bundle);
                }else {
                    jump(ReleaseDiscussActivity.class);
                }
                break;
            case R.id.ll_article:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(WriteArticleActivity.class,bundle);
                }else {
                    jump(WriteArticleActivity.class);
                }
                break;
            case R.id.iv_cancel:
                // Cancel only closes the dialog and starts no activity.
                dismiss();
                break;
        }
    }

    private void animate() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        // Each row slides up 146dp from its laid-out position and fades in from transparent, both
        // over 600 ms, and the bounce interpolator makes it bounce as it settles.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(llMoment, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator1.setDuration(600);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(llMoment, "alpha", 0, 1);
        objectAnimator11.setDuration(600);
        animatorSet1.playTogether(objectAnimator1, objectAnimator11);
        animatorSet1.setInterpolator(new BounceInterpolator());
        animatorSet1.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(llDiscuss, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator2.setDuration(600);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(llDiscuss, "alpha", 0, 1);
        objectAnimator22.setDuration(600);
        animatorSet2.playTogether(objectAnimator2, objectAnimator22);
        animatorSet2.setInterpolator(new BounceInterpolator());
        // Start delays of 0, 50 and 100 ms stagger the three rows, so the last one lands about 700
        // ms after animate() is called.
        animatorSet2.setStartDelay(50);
        animatorSet2.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(llArticle, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator3.setDuration(600);
        ObjectAnimator objectAnimator33 = ObjectAnimator.ofFloat(llArticle, "alpha", 0, 1);
        objectAnimator33.setDuration(600);
        animatorSet3.playTogether(objectAnimator3, objectAnimator33);
        animatorSet3.setInterpolator(new BounceInterpolator());
        animatorSet3.setStartDelay(100);
        // The end listener below is added after start() but long before the set finishes, so it
        // still receives the end callback.
        animatorSet3.start();

        // show the guide once the last button has finished animating
        animatorSet3.addListener(new Animator.AnimatorListener() {
            // The start, cancel and repeat callbacks are empty; only the end matters here.
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Also runs when the set is cancelled, because cancel() ends the animation as
                // well; by then the dialog may have been closed.
                if (getDialog() != null) {
                    showGuideView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Starts the editor from the host activity and then dismisses, so the dialog is gone when the
     * user comes back.
     */
    private void jump(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        dismiss();
    }

    /**
     * Same as jump(Class), but first copies the bundle's entries into the intent extras.
     */
    private void jump(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
        dismiss();
    }
}
