/*
 * makeText builds a platform Toast, replaces its view's mContext by reflection with a SafeToast,
 * and returns a ToastUtil. That ToastUtil forwards every call to the inner toast, so its own
 * superclass state goes unused. setView wraps each new view in the same way, so the replacement
 * holds whichever view is set. If reflection fails, the wrap is skipped without notice and the
 * toast acts as a plain one.
 */
package com.base.common.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A Toast whose view is given a SafeToast context, so that showing it after its window token is
 * gone (a finished activity, Android 7.1) is swallowed instead of crashing the app.
 */
public final class ToastUtil extends Toast {
    private final Toast toast;

    private ToastUtil(Context context, Toast toast) {
        // Builds an empty Toast only to satisfy the superclass; the wrapped toast does all the
        // work.
        super(context);
        this.toast = toast;
    }

    public static ToastUtil makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static ToastUtil makeText(Context context, int resId) {
        return makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Here the SafeToast is given the inner toast.
        wrapContext(toast.getView(), new SafeToast(context, toast));
        return new ToastUtil(context, toast);
    }

    public ToastUtil setBadTokenListener(BadTokenListener listener) {
        View view = getView();
        // Only a view that was wrapped carries a SafeToast context; otherwise the listener is
        // dropped and this is returned unchanged.
        if (view != null && view.getContext() instanceof SafeToast) {
            ((SafeToast) view.getContext()).setBadTokenListener(listener);
        }
        return this;
    }

    private static void wrapContext(View view, Context context) {
        if (view == null) return;
        try {
            // mContext is View's private field; catching Throwable covers the field being absent
            // or access being refused, and leaves the view unchanged.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        toast.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        toast.setText(s);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
        // Here the SafeToast wraps the new view's own context and is given this wrapper rather
        // than the inner toast.
        wrapContext(view, new SafeToast(view.getContext(), this));
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public int getDuration() {
        return toast.getDuration();
    }
}
