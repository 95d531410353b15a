/*
 * Checks that ToastUtil drops a toast whose window can no longer be added and tells its bad-token
 * listener, instead of crashing. deadWindowContext builds a context chain whose application
 * context hands out a window manager that throws BadTokenException on addView. The test sets a
 * TextView on that context as the toast's view, then performs the add itself as the system would.
 * It passes only if that add does not throw out of the test and the listener received this same
 * toast.
 */
package com.base.common.toast;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    /** A context whose window manager refuses every window, as after its activity has finished. */
    private static Context deadWindowContext() {
        final Context app = RuntimeEnvironment.getApplication();
        // The dynamic proxy implements WindowManager: addView throws BadTokenException, and every
        // other call returns null.
        final Object refusing = Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("token is not valid");
                    }
                    return null;
                });
        final Context application = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        };
        // The outer wrapper changes only getApplicationContext, so the refusing window manager is
        // reached the way the system reaches it, through the view's application context.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return application;
            }
        };
    }

    @Test
    public void aToastWhoseWindowIsGoneIsDroppedWithoutACrash() {
        Context app = RuntimeEnvironment.getApplication();
        ToastUtil toast = ToastUtil.makeText(app, "saved");
        toast.setView(new TextView(deadWindowContext()));
        // A one-element array lets the lambda record the toast, because a lambda may only capture
        // effectively final locals.
        final Toast[] caught = new Toast[1];
        toast.setBadTokenListener(t -> caught[0] = t);

        // What the system does when it shows the toast: it adds the view through the window
        // manager of the view's application context.
        View view = toast.getView();
        WindowManager wm = (WindowManager) view.getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.addView(view, new WindowManager.LayoutParams());
        toast.show();

        assertSame(toast, caught[0]);
    }
}
