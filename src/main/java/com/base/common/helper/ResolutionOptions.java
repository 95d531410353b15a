/*
 * Builds three save-size choices for an image, each a labelled width and height that keeps the
 * source aspect ratio. The file variant reads only the image bounds. It swaps them when the EXIF
 * rotation is 90 or 270, so that width is the displayed width, and then hands off to the size
 * variant.
 */
package com.base.common.helper;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.base.common.AppResources;
import com.base.common.savedialog.ResolutionItem;

import java.util.ArrayList;

public final class ResolutionOptions {
    public static ArrayList<ResolutionItem> getResolutionOptionsForFile(Resources resources, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are decoded, not the pixels. If the file cannot be decoded, outWidth
        // and outHeight are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int rotation = AppQuery.getExifRotation(filePath);
        int outWidth;
        int outHeight;
        if (rotation == 90 || rotation == 270) {
            outHeight = options.outWidth;
            outWidth = options.outHeight;
        } else {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        }
        return getResolutionOptionsForSize(resources, outWidth, outHeight);
    }

    public static ArrayList<ResolutionItem> getResolutionOptionsForSize(Resources resources, int width, int height) {
        // Heights follow this ratio and are truncated to int. For example, 2000×1000 gives ratio
        // 2.0, so the 1080-wide choice is 540 high and the 720-wide choice is 360 high.
        float ratio = (width * 1.0f) / height;
        ArrayList<ResolutionItem> result = new ArrayList<>();
        // All three width tiers give the same sizes: the original, then 1080 wide, then 720 wide,
        // even when that enlarges a smaller image. Only the labels differ between tiers.
        if (width >= 1080) {
            result.add(new ResolutionItem(resources.getString(AppResources.string.Original), width, height));
            result.add(new ResolutionItem(resources.getString(AppResources.string.Middle), 1080, (int) (1080 / ratio)));
            result.add(new ResolutionItem(resources.getString(AppResources.string.Normal), 720, (int) (720 / ratio)));
        } else if (width >= 720 && width < 1080) {
            result.add(new ResolutionItem(resources.getString(AppResources.string.Original), width, height));
            result.add(new ResolutionItem(resources.getString(AppResources.string.High), 1080, (int) (1080 / ratio)));
            result.add(new ResolutionItem(resources.getString(AppResources.string.Normal), 720, (int) (720 / ratio)));
        } else if (width < 720) {
            result.add(new ResolutionItem(resources.getString(AppResources.string.Original), width, height));
            result.add(new ResolutionItem(resources.getString(AppResources.string.High), 1080, (int) (1080 / ratio)));
            result.add(new ResolutionItem(resources.getString(AppResources.string.Middle), 720, (int) (720 / ratio)));
        }
        return result;
    }
}
