/*
 * start() runs an endless, linear, one-second rotation about the view's centre, and stop() clears
 * it. Because start() checks getAnimation() first, repeated calls while spinning do not restart
 * the turn.
 */
package com.brinelin.editlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** The download spinner of a filter shop row: its image turns while a download runs. */
public class RecyclingTransitionView extends ImageView {

    public RecyclingTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (getAnimation() != null) {
            return;
        }
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stop() {
        clearAnimation();
    }
}
