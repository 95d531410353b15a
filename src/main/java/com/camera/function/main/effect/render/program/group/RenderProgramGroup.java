package com.camera.function.main.effect.render.program.group;

import com.camera.function.main.filter.media.FilterGroup;
import com.camera.function.main.filter.media.GlFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect stage with the passes it is given; a new group holds one plain pass, which copies
 * the preview through while no face effect is on.
 */
public final class RenderProgramGroup extends FilterGroup {
    private final List<GlFilter> filters = new ArrayList<>();

    public RenderProgramGroup() {
        filters.add(new GlFilter());
    }

    @Override
    public void addFilter(GlFilter filter) {
        filters.add(filter);
    }

    @Override
    public List<GlFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GlFilter filter : filters) {
            filter.onInit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (GlFilter filter : filters) {
            filter.onDestroy();
        }
    }
}
