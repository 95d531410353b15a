package com.camera.function.main.glessential;

import com.camera.function.main.filter.media.FilterGroup;

/**
 * Observer that keeps a reference to the renderer it reports for.
 */
final class GLRenderObserver implements FilterGroup.Observer {
    final GLRender render;

    GLRenderObserver(GLRender renderer) {
        render = renderer;
    }
}
