/*
 * Copies effect zip archives into the app's effect folders. preloadAssets clears the local effect
 * directory, rebuilds both EffectCatalog lists and extracts, from the bundled assets, each entry
 * whose level is zero or more. importArchive extracts a zip file at a filesystem path into the
 * online directory. Each extraction opens its source twice: once for
 * FrameSourceFilter.readEntryMap to build an entry index, and once for FrameSourceFilter.unzip to
 * write the files using that index. A failure at any step ends the call silently, with no result
 * returned.
 */
package com.camera.function.main.effect2;

import android.content.Context;
import android.content.res.AssetManager;

import com.camera.function.main.config.Holder;
import com.camera.function.main.filter.media.FrameSourceFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Utility for preparing, extracting and importing effect archives.
 */
public final class EffectLoader {

    private static final Holder config = new Holder();

    /**
     * Ensures builtin effects are extracted to the local directory.
     * Clears the local directory, then extracts the effect packages and beauty presets.
     * */
    public static void preloadAssets(Context context) {
        // Clear previous installation (best-effort)
        deleteRecursively(EffectPaths.localEffectDir());
        // The lists must be loaded before the loops below read them. Because the directory is
        // cleared first, the already-extracted check in copyAssetEffect normally passes only for
        // folders written earlier in this same run.
        EffectCatalog.loadEffectPackages();
        EffectCatalog.loadBeautyEffects();

        // Extract packaged effects
        for (EffectCatalog.EffectPackage pack : EffectCatalog.effectPackages) {
            if (pack.level >= 0) {
                copyAssetEffect(context, pack.zipPath, pack.key);
            }
        }

        for (EffectCatalog.BeautyEffect eff : EffectCatalog.beautyEffects) {
            if (eff.level >= 0) {
                copyAssetEffect(context, eff.zipPath, eff.key);
            }
        }
    }

    /** Extracts a single effect archive if not already present. */
    private static void copyAssetEffect(Context context, String zipPath, String destFolder) {
        // The first stream both shows that the asset exists and feeds the index pass. readEntryMap
        // consumes it, so unzip needs the fresh stream opened below.
        InputStream peek;
        AssetManager am = context.getAssets();

        // Does asset exist?
        try {
            peek = am.open(zipPath);
        } catch (IOException e) {
            return; // no asset found
        }

        // If already extracted, skip
        if (fileExists(EffectPaths.localEffectDir() + "/" + destFolder)) {
            com.camera.function.main.common.io.IoUtils.closeQuietly(peek);
            return;
        }

        // Ensure dest directory exists
        ensureDirectory(EffectPaths.localEffectDir());

        // Build index then unzip
        Map<String, ArrayList<FrameSourceFilter.ZipEntryInfo>> indexMap = null;
        try {
            indexMap = FrameSourceFilter.readEntryMap(peek);
        } catch (IOException ignored) {
        } finally {
            com.camera.function.main.common.io.IoUtils.closeQuietly(peek);
        }
        // A null index means readEntryMap threw, so nothing is unzipped.
        if (indexMap == null) return;

        InputStream fs;
        try {
            fs = am.open(zipPath);
        } catch (IOException e) {
            return;
        }
        if (fs == null) {
            com.camera.function.main.common.io.IoUtils.closeQuietly(null);
            return;
        }
        try {
            // Files go under the effect root directory itself, with the index from the first pass
            // guiding unzip.
            FrameSourceFilter.unzip(fs, new File(EffectPaths.localEffectDir()), indexMap);
        } catch (IOException ignored) {
        } finally {
            com.camera.function.main.common.io.IoUtils.closeQuietly(fs);
        }
    }

    /** Imports an external zip into the online effect directory. */
    public static void importArchive(String nameToSave) {
        // Build index
        InputStream fi;
        try {
            fi = new FileInputStream(nameToSave);
        } catch (IOException e) {
            return;
        }
        // The directory is created before the archive is read, so it stays in place even if the
        // index pass fails.
        ensureDirectory(EffectPaths.onlineEffectDir());

        Map<String, ArrayList<FrameSourceFilter.ZipEntryInfo>> manifest;
        try {
            manifest = FrameSourceFilter.readEntryMap(fi);
        } catch (IOException e) {
            return;
        } finally {
            com.camera.function.main.common.io.IoUtils.closeQuietly(fi);
        }

        // Unzip into online directory
        try {
            // A second stream is opened because the index pass has already read the first one.
            fi = new FileInputStream(nameToSave);
        } catch (IOException e) {
            return;
        }
        try {
            FrameSourceFilter.unzip(fi, new File(EffectPaths.onlineEffectDir()), manifest);
        } catch (IOException ignored) {
        } finally {
            com.camera.function.main.common.io.IoUtils.closeQuietly(fi);
        }
    }

    // ---------------- Filesystem helpers ----------------

    private static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Returns true if directory was created (or already exists). */
    private static boolean ensureDirectory(String path) {
        File handle = new File(path);
        if (handle.exists()) return handle.isDirectory();
        return handle.mkdirs();
    }

    /** Depth-first deletion of files/directories (best-effort). */
    public static void deleteRecursively(String path) {
        try {
            File root = new File(path);
            // Children are removed before the directory itself, since File.delete fails on a
            // non-empty directory. Any exception and any failed delete is ignored.
            if (root.exists() && root.isDirectory()) {
                for (File child : root.listFiles()) {
                    if (child != null && child.exists() && child.isFile()) {
                        child.delete();
                    } else if (child != null && child.exists() && child.isDirectory()) {
                        deleteRecursively(child.getAbsolutePath());
                    }
                }
                root.delete();
            }
        } catch (Exception ignored) {}
    }
}
