/*
 * Shows a loading indicator built in code: an image running R.anim.progress_anim in eight discrete
 * steps per second, with a caption placed below it. start shows the view and begins the animation
 * only when not already running. stop always hides the view and clears the animation. The running
 * flag records which of the two was called last.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ui.sdk.common.UiUtils;
import com.galtavel.zbsz.R;

public class MyProgress extends RelativeLayout {
    /**
     * These ids only need to be unique inside this layout; ID_IV lets the caption use the BELOW
     * rule against the image.
     */
    private static final int ID_IV = 1;
    private static final int ID_TV = 2;

    private ImageView iv;
    private TextView tv;
    private Animation animation = null;
    private volatile boolean running = false;

    public MyProgress(Context context) {
        super(context);
        initView(context);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        iv = new ImageView(context);
        iv.setId(ID_IV);
        iv.setImageResource(R.drawable.progress_iv);
        RelativeLayout.LayoutParams ivP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivP.setMargins(0, UiUtils.dip2px(context, 16.666f), 0, 0);
        ivP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(iv, ivP);

        tv = new TextView(context);
        // setTextSize(float) takes scaled pixels (sp).
        tv.setTextSize(13.3333f);
        tv.setId(ID_TV);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvP.setMargins(0, UiUtils.dip2px(context, 12), 0, 0);
        tvP.addRule(RelativeLayout.BELOW, ID_IV);
        tvP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(tv, tvP);
        setAnimation();
    }

    private void setAnimation() {
        // Eight steps over 1000 ms means each animation frame holds for 125 ms.
        int steps = 8;
        int duration = 1000;
        this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_anim);
        this.animation.setDuration(duration);
        this.animation.setInterpolator(new ProgressInterpolator(this, steps));
    }

    public final void start() {
        // Repeated start calls are ignored while running. The flag is volatile, but start and stop
        // touch views, so they still belong on the UI thread.
        if (!this.running) {
            setVisibility(View.VISIBLE);
            this.iv.startAnimation(this.animation);
            this.running = true;
        }
    }

    public final void stop() {
        // INVISIBLE keeps the indicator's layout space while it is hidden.
        setVisibility(View.INVISIBLE);
        this.iv.clearAnimation();
        this.running = false;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * 设置进度提示文字
     */
    public void setText(String text) {
        tv.setText(text);
    }

    // Quantizes the animation into a fixed number of discrete steps.
    final class ProgressInterpolator implements Interpolator {
        final MyProgress progressView;
        private final int stepCount;

        ProgressInterpolator(MyProgress view, int steps) {
            this.progressView = view;
            this.stepCount = steps;
        }

        @Override
        public final float getInterpolation(float input) {
            // Rounds the input down to the nearest multiple of 1/8. For example, 0.3 gives
            // floor(2.4) / 8 = 0.25. The output takes the values 0, 0.125, ..., 0.875 and reaches
            // 1 only when the input is 1.0.
            return (float) Math.floor(this.stepCount * input) / this.stepCount;
        }
    }
}
