/*
 * Builds a FilterGroup whose passes live in its own list, starting with a plain GlFilter, and
 * forwards init and destroy to every pass in list order. The folder constructor scans a directory
 * once. It turns each subfolder into a BitmapFrameFilter that reads its frames from that folder,
 * and it sets the group's media to loop from an audio or video file it finds.
 */
package com.camera.function.main.effect.render.program.group;

import android.net.Uri;

import com.camera.function.main.filter.media.BitmapFrameFilter;
import com.camera.function.main.filter.media.FilterGroup;
import com.camera.function.main.filter.media.GlFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The effect stage with the passes it is given; a new group holds one plain pass, which copies
 * the preview through while no face effect is on. GLRender installs a group that it is handed as
 * command 2 (enqueueCommand(2, group, null)).
 */
public final class RenderProgramGroup extends FilterGroup {
    private final List<GlFilter> filters = new ArrayList<>();

    public RenderProgramGroup() {
        filters.add(new GlFilter());
    }

    /**
     * The effect stage of an unpacked effect folder (an effect's key folder under the local or
     * online effect directory): after the plain pass, one frame layer for each folder of frames in
     * it, in name order ("face" follows the face); a sound or video file in it plays with the
     * effect, over and over.
     */
    public RenderProgramGroup(File effectDir) {
        this();
        File[] files = effectDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path makes the layer order, and so the draw order, the same on every run;
        // listFiles itself gives no order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                BitmapFrameFilter layer = new BitmapFrameFilter(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
                layer.frameDir = file;
                filters.add(layer);
            } else if (name.endsWith(".mp3") || name.endsWith(".mp4")) {
                // With several media files the last in name order wins, because each one
                // overwrites videoUri.
                videoUri = Uri.fromFile(file);
                looping = true;
            }
        }
    }

    @Override
    public void addFilter(GlFilter filter) {
        filters.add(filter);
    }

    @Override
    public List<GlFilter> getFilters() {
        // Returns the live list, so changes made through it change the passes that run.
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
