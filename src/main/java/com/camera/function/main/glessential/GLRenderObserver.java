package com.camera.function.main.glessential;

import com.camera.function.main.filter.media.FilterGroup;

/**
 * Observer that keeps a reference to the renderer it reports for: a new picture of the effect
 * asks the view to draw again.
 */
final class GLRenderObserver implements FilterGroup.Observer {
    final GLRender render;

    GLRenderObserver(GLRender renderer) {
        render = renderer;
    }

    @Override
    public final void onInvalidate() {
        if (render.glView != null) {
            render.glView.requestRender();
        }
    }
}
