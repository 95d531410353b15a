/*
 * Draws an animated overlay over each picture. onInit reads every frame file of frameDir into
 * frameData and indexes it in frameEntries, a subclass turns an index into a Bitmap through
 * getBitmap, and onDraw uploads the current frame as a texture only when the index changes, then
 * blends it on top. mapPoints, given the tracked face points, fixes the square a face layer is
 * drawn in, and onDraw skips such a layer while no face is found. frameDir must be set before
 * init; the GL frame texture is owned here and freed in onDestroy. readEntryMap and unzip work as
 * a pair: the first indexes an archive, the second unpacks a second read of it against that index.
 */
package com.camera.function.main.filter.media;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Pair;

import com.camera.function.main.effect.render.common.TextureCoords;
import com.camera.function.main.effect.render.program.util.TextureUtil;
import com.camera.function.main.util.TextureRotationUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One animated layer of an effect: the frame files of one folder of an unpacked effect are read
 * into one buffer on init and drawn over the picture in turn, FRAME_INTERVAL ms apart. A layer
 * whose folder is named "face" follows the first tracked face and waits while no face is found;
 * any other layer covers the whole picture. The static helpers index and unpack effect archives,
 * whose entries are grouped by the folder that holds them.
 */
public abstract class FrameSourceFilter extends GlFilter {
    public static final String FACE_FOLDER = "face";
    /**
     * 80 ms per frame, about 12.5 frames a second.
     */
    static final long FRAME_INTERVAL = 80L;

    /** The folder of frame files; set before init. */
    public File frameDir;
    /** Frame file name to its offset and length in frameData. */
    protected Map<String, Pair<Integer, Integer>> frameEntries = new HashMap<>();
    /**
     * Empty until init; afterwards exactly as large as all frame files together, with its position
     * left after the last frame written.
     */
    protected ByteBuffer frameData = ByteBuffer.allocate(0);
    /**
     * Where a face layer is drawn, in clip space; starts as the full-screen quad and is replaced
     * by mapPoints.
     */
    private final FloatBuffer layerCube = ByteBuffer.allocateDirect(TextureCoords.CUBE.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer layerTexture = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Set on init from the folder name.
     */
    private boolean followFace;
    /**
     * Updated by every mapPoints call.
     */
    private boolean faceFound;
    private int frameTexture = TextureUtil.NO_TEXTURE;
    /**
     * Index of the frame now in frameTexture, -1 for none, so the first draw always loads one.
     */
    private int shownFrame = -1;
    /**
     * Time of the first drawn frame, -1 until then; the animation counts from it.
     */
    private long startTime = -1L;

    public FrameSourceFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
        // Buffers are filled and then rewound, so GL reads them from the first float.
        layerCube.put(TextureCoords.CUBE).position(0);
        layerTexture.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    /** The frame with this index, or null when there is none. */
    public abstract Bitmap getBitmap(int index);

    @Override
    public void onInit() {
        super.onInit();
        frameEntries.clear();
        // listFiles gives null for a missing folder or one that cannot be read; then no frames are
        // indexed and onDraw draws only the picture.
        File[] files = frameDir == null ? null : frameDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorted by path, so frame files are read into frameData in name order.
        Arrays.sort(files);
        followFace = FACE_FOLDER.equals(frameDir.getName());
        long total = 0;
        for (File file : files) {
            // The first pass sizes the buffer, so the second pass can fill it without growing it.
            total += isFrame(file) ? file.length() : 0;
        }
        frameData = ByteBuffer.allocate((int) total);
        for (File file : files) {
            if (!isFrame(file)) {
                continue;
            }
            // offset is where this file's bytes start.
            int offset = frameData.position();
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    // read may return fewer bytes than asked, so the loop repeats until the file
                    // is read or the stream ends early; only the bytes actually read are recorded.
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    frameData.put(bytes, 0, read);
                    // A file that fails with IOException is left out of frameEntries, so the frame
                    // count shrinks by one.
                    frameEntries.put(file.getName(), new Pair<>(offset, read));
                } finally {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** A frame file is named with its three-digit index before a three-letter extension. */
    private static boolean isFrame(File file) {
        // Example: frame_007.png matches, while frame7.png and a folder do not.
        return file.isFile() && file.getName().matches(".*\\d{3}\\.\\w{3}");
    }

    /** Keeps the box of the first face, in which a face layer is drawn; the points go on as given. */
    @Override
    public PointF[][] mapPoints(int faceCount, PointF[][] points, int width, int height) {
        // Any missing part (no face, no points, a zero-size frame) counts as no face, and onDraw
        // then skips a face layer.
        faceFound = faceCount > 0 && points != null && points.length > 0 && width > 0 && height > 0;
        if (faceFound) {
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            // Only the first face's points are used; the others are ignored.
            for (PointF p : points[0]) {
                left = Math.min(left, p.x);
                right = Math.max(right, p.x);
                top = Math.min(top, p.y);
                bottom = Math.max(bottom, p.y);
            }
            // The layer is a square 1.5 times the larger side of the face box, on its centre.
            float half = Math.max(right - left, bottom - top) * 0.75f;
            float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
            // Pixel coordinates to clip space with y turned up: width 720 and a face box from x
            // 300 to 420 give half = 90 and cx = 360, so l = -0.25 and r = 0.25.
            float l = 2f * (cx - half) / width - 1f, r = 2f * (cx + half) / width - 1f;
            float t = 1f - 2f * (cy - half) / height, b = 1f - 2f * (cy + half) / height;
            // Corners in the order bottom-left, bottom-right, top-left, top-right.
            layerCube.put(new float[]{l, b, r, b, l, t, r, t}).position(0);
        }
        return points;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The picture itself is always drawn; the layer follows only when it can.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (!initialized || paused || frameEntries.isEmpty() || (followFace && !faceFound)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        // Elapsed time picks the frame and wraps: after 1000 ms with 10 frames, 1000 / 80 = 12 and
        // 12 % 10 = 2.
        int frame = (int) (((now - startTime) / FRAME_INTERVAL) % frameEntries.size());
        // The frame texture is rebuilt only when the index changes, not on every draw.
        if (frame != shownFrame) {
            Bitmap bitmap = getBitmap(frame);
            if (bitmap == null) {
                // shownFrame is left unchanged, so the same index is asked for again on the next
                // draw.
                return;
            }
            // The old texture is freed before the new one is made, so at most one frame texture
            // exists.
            deleteFrameTexture();
            frameTexture = TextureUtil.loadTexture(bitmap, TextureUtil.NO_TEXTURE, true);
            shownFrame = frame;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: the frame's colour is added over the picture, which is
        // weighted by one minus the frame's alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        FloatBuffer cube = followFace ? layerCube : cubeBuffer;
        if (flip) {
            // A pass drawn upside down places the layer upside down too.
            float[] v = new float[8];
            cube.position(0);
            cube.get(v);
            for (int i = 1; i < v.length; i += 2) {
                v[i] = -v[i];
            }
            // A new buffer holds the flipped corners, so the contents of layerCube and of the
            // caller's buffer stay as they were.
            cube = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            cube.put(v).position(0);
        }
        super.onDraw(frameTexture, cube, layerTexture);
        // Blending is switched off again so later passes are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void deleteFrameTexture() {
        if (frameTexture != TextureUtil.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameTexture = TextureUtil.NO_TEXTURE;
        }
    }

    @Override
    public void onDestroy() {
        deleteFrameTexture();
        // Reset so a later draw loads a new texture instead of using the freed id.
        shownFrame = -1;
        super.onDestroy();
    }

    /** A file entry of an effect archive and the number of bytes it holds. */
    public static final class ZipEntryInfo {
        public final String name;
        public final long size;

        ZipEntryInfo(String name, long size) {
            this.name = name;
            this.size = size;
        }
    }

    /**
     * Reads an archive through once and lists its file entries by folder ("" for the top level).
     * A stream that is not an archive gives an empty map.
     */
    public static Map<String, ArrayList<ZipEntryInfo>> readEntryMap(InputStream in) throws IOException {
        // LinkedHashMap keeps folders in the order they first appear in the archive.
        Map<String, ArrayList<ZipEntryInfo>> map = new LinkedHashMap<>();
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        // Each entry is read to its end to count its bytes, since the size in a streamed entry's
        // header can be -1 until then.
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            long size = 0;
            int n;
            while ((n = zip.read(buffer)) > 0) {
                size += n;
            }
            String name = entry.getName();
            int slash = name.lastIndexOf('/');
            // Example: effect/face/001.png goes under "effect/face", while a top-level file goes
            // under "".
            String folder = slash < 0 ? "" : name.substring(0, slash);
            ArrayList<ZipEntryInfo> list = map.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                map.put(folder, list);
            }
            list.add(new ZipEntryInfo(name, size));
        }
        return map;
    }

    /**
     * Writes the entries that the map lists under dir, keeping their folders. An entry whose size
     * differs from the map's means the archive changed since it was indexed, and stops the unpacking.
     */
    public static void unzip(InputStream in, File dir, Map<String, ArrayList<ZipEntryInfo>> map) throws IOException {
        Map<String, Long> sizes = new HashMap<>();
        for (ArrayList<ZipEntryInfo> list : map.values()) {
            for (ZipEntryInfo info : list) {
                // Keyed by full entry name, so the lookups below match names exactly.
                sizes.put(info.name, info.size);
            }
        }
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            Long expected = sizes.get(entry.getName());
            // Entries the index did not list are skipped, even when this stream holds them.
            if (entry.isDirectory() || expected == null) {
                continue;
            }
            File target = new File(dir, entry.getName());
            // Canonical paths resolve any .. in the name; an entry whose target would lie outside
            // dir, such as ../x, throws before anything is written.
            if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("entry outside the target folder: " + entry.getName());
            }
            // Creates the entry's folders under dir.
            target.getParentFile().mkdirs();
            long size = 0;
            OutputStream out = new FileOutputStream(target);
            try {
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    size += n;
                }
            } finally {
                out.close();
            }
            // The size is checked after writing, so the file written so far stays on disk when
            // this throws.
            if (size != expected) {
                throw new IOException("entry changed since it was indexed: " + entry.getName());
            }
        }
    }
}
