/*
 * Wraps a Toast's Context so that its window is added through a guarded WindowManager. When adding
 * the window throws BadTokenException, the exception is caught and the Toast is handed to a
 * BadTokenListener instead of crashing. getApplicationContext returns a SafeContextWrapper, whose
 * window service is a SafeWindowManager around the real manager. The listener must be set before
 * the window is added to be notified.
 */
package com.base.common.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

final class SafeToast extends ContextWrapper {
    /**
     * Listener told when addView fails with BadTokenException; while it is null, that failure is
     * silent.
     */
    private BadTokenListener appContextWrapper;
    private Toast toast;

    /**
     * The toast is kept only so that it can be passed to the listener.
     */
    SafeToast(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    final void setBadTokenListener(BadTokenListener listener) {
        this.appContextWrapper = listener;
    }

    /**
     * Wraps the real application context in a new wrapper on each call, so any window service
     * looked up through it is the guarded manager.
     */
    @Override
    public final Context getApplicationContext() {
        return new SafeContextWrapper(getBaseContext().getApplicationContext(), (byte) 0);
    }

    final class SafeContextWrapper extends ContextWrapper {
        /**
         * The byte argument is ignored; this constructor just delegates to the private one.
         */
        SafeContextWrapper(Context base, byte ignore) {
            this(base);
        }

        private SafeContextWrapper(Context base) {
            super(base);
        }

        @Override
        public final Object getSystemService(String name) {
            // Any other service name falls through to the base context.
            if (Context.WINDOW_SERVICE.equals(name)) {
                return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name), (byte) 0);
            }
            return super.getSystemService(name);
        }
    }

    /**
     * Forwards every WindowManager call to the real manager, and only addView is guarded.
     */
    final class SafeWindowManager implements WindowManager {
        private final WindowManager windowManager;

        SafeWindowManager(WindowManager windowManager, byte ignore) {
            this(windowManager);
        }

        private SafeWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public final void addView(View view, ViewGroup.LayoutParams params) {
            // A BadTokenException goes to the listener if one is set, and any other Throwable is
            // swallowed. Either way, the view is simply not added.
            try {
                this.windowManager.addView(view, params);
                return;
            } catch (BadTokenException e) {
                if (SafeToast.this.appContextWrapper != null) {
                    BadTokenListener appContextWrapper = SafeToast.this.appContextWrapper;
                    Toast localToast = SafeToast.this.toast;
                    appContextWrapper.onBadTokenCaught(localToast);
                }
                return;
            } catch (Throwable localThrowable) {
            }
        }

        @Override
        public final Display getDefaultDisplay() {
            return this.windowManager.getDefaultDisplay();
        }

        /**
         * removeView and the calls below are not guarded, so their exceptions reach the caller.
         */
        @Override
        public final void removeView(View view) {
            this.windowManager.removeView(view);
        }

        @Override
        public final void removeViewImmediate(View view) {
            this.windowManager.removeViewImmediate(view);
        }

        @Override
        public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public final android.graphics.Region getCurrentImeTouchRegion() {
            return this.windowManager.getCurrentImeTouchRegion();
        }

        @Override
        public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            this.windowManager.updateViewLayout(view, params);
        }
    }
}
