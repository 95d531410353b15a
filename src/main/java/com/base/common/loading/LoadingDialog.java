/*
 * The constructor fixes the spinner at 48dp on a transparent, title-less window that cannot be
 * cancelled. setAnchor must come before show() for the window to be positioned. show() then
 * centres the window on the anchor and starts the spinner, and dismiss() stops the spinner before
 * closing. Without an anchor, or with one not yet laid out, the window keeps its default
 * placement.
 */
package com.base.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** A dialog holding only a turning RotateLoading, shown over the centre of its anchor view. */
public class LoadingDialog extends Dialog {
    private final RotateLoading loading;
    private final int size;
    private View anchor;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 48dp in pixels; the same value sizes the content and centres the window.
        size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        loading = new RotateLoading(context);
        setContentView(loading, new ViewGroup.LayoutParams(size, size));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside taps do not close it; its owner must call dismiss().
        setCancelable(false);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void show() {
        // A width of 0 means the anchor has not been laid out yet, so its position would be
        // meaningless.
        if (anchor != null && anchor.getWidth() > 0) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            // The left edge of a size-wide box centred on the anchor: an anchor at x 100 and 300
            // wide, with size 144, gives 100 + 78 = 178.
            params.x = location[0] + (anchor.getWidth() - size) / 2;
            params.y = location[1] + (anchor.getHeight() - size) / 2;
            getWindow().setAttributes(params);
        }
        super.show();
        loading.start();
    }

    @Override
    public void dismiss() {
        // Stopping first ends the spinner's frame loop before the window goes away.
        loading.stop();
        super.dismiss();
    }
}
