/*
 * Tests importing effect packs. pack builds a zip whose hat folder holds two face frames and one
 * full frame as small flat-colour PNGs. importArchive unpacks it under the online effect dir, and
 * RenderProgramGroup turns that folder into filters. A file that is not a zip must leave the
 * online dir empty, and preloadAssets must unpack every bundled package into the local dir.
 */
package com.camera.function.main.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.camera.function.main.effect.render.program.group.RenderProgramGroup;
import com.camera.function.main.filter.media.BitmapFrameFilter;
import com.camera.function.main.filter.media.GlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectLoaderTest {

    private static byte[] png(int color) {
        // Each frame is 8x6 and one flat colour, so a frame is identified by its first pixel and
        // width.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A downloaded pack: two face frames and one whole-picture frame in the folder "hat". */
    private static File pack() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera/hat.zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Frame names end in a three-digit index that sets their order, so hat001 is frame 1.
        String[] names = {"hat/face/hat000.png", "hat/face/hat001.png", "hat/full/glow000.png"};
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new ZipEntry(names[i]));
            out.write(png(colors[i]));
        }
        // Closing writes the zip's central directory; without it the archive could not be read
        // back.
        out.close();
        return zip;
    }

    @Test
    public void downloadedPackIsImportedAndPlaysItsFrames() throws Exception {
        EffectLoader.importArchive(pack().getPath());
        File dir = new File(EffectPaths.onlineEffectDir(), "hat");
        assertTrue(new File(dir, "face/hat001.png").isFile());

        // The camera screen installs this for the chosen effect: the plain pass, then a layer for
        // each folder of frames.
        List<GlFilter> layers = new RenderProgramGroup(dir).getFilters();
        // Three filters are expected: the plain pass plus one layer each for face and full.
        assertEquals(3, layers.size());
        BitmapFrameFilter face = (BitmapFrameFilter) layers.get(1);
        // onInit is called before any frame is read from the layer.
        face.onInit();
        assertEquals(Color.BLUE, face.getBitmap(1).getPixel(0, 0));
        assertEquals(8, face.getBitmap(0).getWidth());
        // Index 2 is past the two face frames, so it gives null.
        assertNull(face.getBitmap(2));
    }

    @Test
    public void fileThatIsNoArchiveImportsNothing() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.zip");
        FileOutputStream out = new FileOutputStream(bad);
        // The file holds PNG bytes under a .zip name, so it is no valid archive.
        out.write(png(Color.RED));
        out.close();
        EffectLoader.importArchive(bad.getPath());
        String[] unpacked = new File(EffectPaths.onlineEffectDir()).list();
        // list() returns an empty array only if the online dir exists, so the failed import must
        // still leave the directory in place.
        assertEquals(0, unpacked.length);
    }

    @Test
    public void bundledPacksAreUnpackedOnce() {
        // Every key in the catalogue must afterwards exist as a directory under the local effect
        // dir.
        EffectLoader.preloadAssets(RuntimeEnvironment.getApplication());
        File local = new File(EffectPaths.localEffectDir());
        for (EffectCatalog.EffectPackage pack : EffectCatalog.effectPackages) {
            assertTrue(pack.key, new File(local, pack.key).isDirectory());
        }
        // 15 packages and the 36 beauty presets; "none" has no archive.
        assertEquals(51, local.list().length);
    }
}
