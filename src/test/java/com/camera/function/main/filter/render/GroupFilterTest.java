/*
 * Drives a GroupFilter by hand, with no GL thread, through two recording stages. Each Stage writes
 * its init and destroy calls to the shared calls list and remembers the last texture it was asked
 * to draw. This lets the test check both the order of the chain and the point at which a
 * replacement is set up and the old stage is torn down.
 */
package com.camera.function.main.filter.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's filter chain: each stage draws the texture that the stage before it rendered, and
 * a filter swapped while the chain runs takes its slot at the next frame.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFilterTest {
    private final List<String> calls = new ArrayList<>();

    private final class Stage extends BaseFilter {
        final String name;
        /**
         * -1 means this stage has not been asked to draw yet.
         */
        int drawnTexture = -1;

        Stage(String name) {
            this.name = name;
        }

        @Override
        public void onInit() {
            calls.add(name + " init");
        }

        @Override
        public void onDraw(int textureId) {
            drawnTexture = textureId;
        }

        @Override
        public void onDestroy() {
            calls.add(name + " destroy");
        }
    }

    @Test
    public void stagesChainAndASwapWaitsForTheNextFrame() {
        GroupFilter group = new GroupFilter();
        Stage first = new Stage("first");
        Stage second = new Stage("second");
        group.addFilter(first);
        group.addFilter(second);
        group.onInit();
        // The size is set before the first draw; the stage swapped in later reports the same 720
        // width, so the group passes its size on to a filter it takes in.
        group.setSize(720, 960);
        group.onDraw(7);
        assertEquals(7, first.drawnTexture);
        // the second stage reads the first stage's framebuffer texture
        assertEquals(group.frameBuffers[0].textureId, second.drawnTexture);
        assertNotEquals(7, second.drawnTexture);

        Stage third = new Stage("third");
        // Cleared so that only the swap's init and destroy calls are compared.
        calls.clear();
        group.replaceFilter(third, 1);
        // Still -1: replaceFilter on its own neither initialises the new stage nor makes it draw.
        assertEquals(-1, third.drawnTexture);
        group.onDraw(8);
        // the new filter is ready before the old one goes, and draws in the same frame
        assertEquals("[third init, second destroy]", calls.toString());
        assertEquals(group.frameBuffers[0].textureId, third.drawnTexture);
        assertEquals(720, third.getWidth());
    }
}
