// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows the pages one after the other as an
// overlay over the anchor (the activity's decor view by default), each page's background dimming all but its
// highlights. A tap on the overlay or on a dismiss id moves on; the count per label is kept in SharedPreferences.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder builder;
    private ViewGroup anchor;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.activity != null ? builder.activity : builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        sp.edit().putInt(builder.label, shown + 1).apply();
        // The anchor is cast and used as is, so it must be a ViewGroup; the library wraps an
        // anchor that is not a FrameLayout in one.
        anchor = (ViewGroup) (builder.anchor != null ? builder.anchor : activity.getWindow().getDecorView());
        anchor.post(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
    }

    void showNext() {
        if (current != null) {
            anchor.removeView(current);
            current = null;
        }
        index++;
        if (index >= builder.pages.size()) {
            return;
        }
        GuidePage page = builder.pages.get(index);
        current = new GuideLayout(anchor.getContext(), page);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        };
        current.setOnClickListener(next);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(anchor.getContext()).inflate(page.getLayoutResId(), current, false);
            current.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(next);
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        anchor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The page's background with holes cut where its highlighted views are, measured at each draw. */
    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            paint.setColor(page.getBackgroundColor());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.INVERSE_WINDING);
            for (HighLight light : page.getHighLights()) {
                RectF r = light.getRectF(this);
                switch (light.getShape()) {
                    case CIRCLE:
                        path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                        break;
                    case OVAL:
                        path.addOval(r, Path.Direction.CW);
                        break;
                    case ROUND_RECTANGLE:
                        // The corner radius is a quarter of the shorter side, so a 200x80
                        // highlight gets 20; the library uses the page's given radius, 0 unless
                        // set.
                        float round = Math.min(r.width(), r.height()) / 4;
                        path.addRoundRect(r, round, round, Path.Direction.CW);
                        break;
                    default:
                        path.addRect(r, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
