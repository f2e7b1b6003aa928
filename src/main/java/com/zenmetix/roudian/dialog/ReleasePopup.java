/*
 * Popup version of the publish picker: a translucent white overlay with moment, discussion and
 * article options and a cancel icon. The three options slide up and fade in with staggered bounces
 * when the popup is built, and again each time update() runs. Tapping an option starts its editor
 * activity, passes the LabelBean under the key label when one is set, and dismisses the popup. The
 * constructor's context is used both for dp sizes and for starting activities.
 */
package com.zenmetix.roudian.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.activity.ReleaseDiscussActivity;
import com.zenmetix.roudian.activity.WriteArticleActivity;
import com.zenmetix.roudian.activity.WriteMomentActivity;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.util.DisplayUtils;

import razerdp.basepopup.BasePopupWindow;

public class ReleasePopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvMoment, tvDiscuss, tvArticle;
    private ImageView ivCancel;
    /**
     * Context from the constructor, read by animate() for dp conversion and by both jump methods
     * to start activities.
     */
    private Context context;
    /**
     * Optional label for the editor. Null means the editor opens without extras.
     */
    private LabelBean labelBean;

    public ReleasePopup(Context context) {
        super(context);
        // Stored before animate() runs at the end of the constructor, which needs it for the slide
        // distance.
        this.context = context;
        setBackgroundColor(Color.parseColor("#D9FFFFFF"));
        tvMoment = findViewById(R.id.tv_moment);
        tvDiscuss = findViewById(R.id.tv_discuss);
        tvArticle = findViewById(R.id.tv_article);
        ivCancel = findViewById(R.id.iv_cancel);
        tvMoment.setOnClickListener(this);
        tvDiscuss.setOnClickListener(this);
        tvArticle.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        // The entrance animation plays as soon as the views are found, which happens on
        // construction rather than on show.
        animate();
    }

    private void showGuideView(){
        // Single-page guide labelled publish that highlights the moment option with a circle
        // padded by 10dp. alwaysShow makes it appear on every call instead of only once.
        NewbieGuide.with((Activity) context)
                .setLabel("publish")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#B3000000"))
                                .addHighLight(tvMoment, HighLight.Shape.CIRCLE,
                                        DisplayUtils.dp2px(context,10))
                                .setLayoutRes(R.layout.view_guide_publish)

                )
                .show();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_release);
    }

    @Override
    public void update() {
        super.update();
        animate();
    }

    private void animate() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        // Each option rises 146dp from its laid-out position and fades from transparent to opaque
        // over 600 ms, with a bouncing finish.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(tvMoment, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator1.setDuration(600);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(tvMoment, "alpha", 0, 1);
        objectAnimator11.setDuration(600);
        animatorSet1.playTogether(objectAnimator1, objectAnimator11);
        animatorSet1.setInterpolator(new BounceInterpolator());
        animatorSet1.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tvDiscuss, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator2.setDuration(600);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(tvDiscuss, "alpha", 0, 1);
        objectAnimator22.setDuration(600);
        animatorSet2.playTogether(objectAnimator2, objectAnimator22);
        animatorSet2.setInterpolator(new BounceInterpolator());
        // Delays of 50 and 100 ms stagger discussion and article behind moment, so the whole
        // entrance takes about 700 ms.
        animatorSet2.setStartDelay(50);
        animatorSet2.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(tvArticle, "translationY", 0, -DisplayUtils.dp2px(context, 146));
        objectAnimator3.setDuration(600);
        ObjectAnimator objectAnimator33 = ObjectAnimator.ofFloat(tvArticle, "alpha", 0, 1);
        objectAnimator33.setDuration(600);
        animatorSet3.playTogether(objectAnimator3, objectAnimator33);
        animatorSet3.setInterpolator(new BounceInterpolator());
        animatorSet3.setStartDelay(100);
        animatorSet3.start();
    }

    @Override
    public void onClick(View v) {
        // Each option opens its editor. A set label is wrapped in a Bundle as a Serializable under
        // the key label; otherwise no extras are sent.
        switch (v.getId()) {
            case R.id.tv_moment:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(WriteMomentActivity.class,bundle);
                }else {
                    jump(WriteMomentActivity.class);
                }
                break;
            case R.id.tv_discuss:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(ReleaseDiscussActivity.class,bundle);
                }else {
                    jump(ReleaseDiscussActivity.class);
                }
                break;
            case R.id.tv_article:
                if (labelBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label",labelBean);
                    jump(WriteArticleActivity.class,bundle);
                }else {
                    jump(WriteArticleActivity.class);
                }
                break;
            case R.id.iv_cancel:
                // Cancel closes the popup without starting anything.
                dismiss();
                break;
        }
    }

    public LabelBean getLabelBean() {
        return labelBean;
    }

    /**
     * Set this before the tap, since onClick reads the field at that moment.
     */
    public void setLabelBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    /**
     * Starts the activity and then dismisses, so the popup is gone when the user comes back.
     */
    private void jump(Class<?> clazz){
        Intent intent = new Intent(context,clazz);
        context.startActivity(intent);
        dismiss();
    }

    /**
     * Copies the bundle into the intent extras before starting the activity.
     */
    private void jump(Class<?> clazz,Bundle bundle){
        Intent intent = new Intent(context,clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
        dismiss();
    }
}
