/*
 * Answers the camera screen's questions about a FilterType: its title, its shop group and a
 * thumbnail bitmap. Thumbnails are painted on the CPU: sample draws a fixed scene, and shade runs
 * each pixel centre of it through colour rules built from tex, sobel and the small colour helpers
 * at the end. Each finished thumbnail is cached in a static map for the life of the process, and
 * getThumbnail is synchronized because that map is shared. Only Money and Refraction read the
 * noise asset, so loadNoise runs only for them.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * What the camera screen asks about a filter: its name, its shop group, whether it is applied from
 * a downloaded lookup file, and its thumbnail.
 */
public final class FilterHelper {

    /** Side of a thumbnail in pixels. */
    private static final int THUMB_SIZE = 120;

    /**
     * Cache of finished thumbnails, one per type; entries are never removed, and all access goes
     * through the synchronized getThumbnail.
     */
    private static final EnumMap<FilterType, Bitmap> thumbnails = new EnumMap<>(FilterType.class);

    /** A chosen filter as the camera screen keeps and shows it. */
    public static final class FilterInfo {
        public final FilterType type;
        public final String name;

        FilterInfo(FilterType type) {
            this.type = type;
            this.name = type.title;
        }
    }

    /**
     * Builds a new FilterInfo on every call; two calls for one type give equal contents but
     * different objects.
     */
    public static FilterInfo getFilterInfo(FilterType type) {
        return new FilterInfo(type);
    }

    public static String getName(FilterType type) {
        return type.title;
    }

    /**
     * True for the shop groups' filters: the renderer builds them as a LookupFilter from their
     * downloaded file, and the picker shows their downloaded thumbnails.
     */
    public static boolean isFromFile(FilterType type) {
        // A type belongs to a shop group exactly when its group is non-null.
        return type.group != null;
    }

    /** The filters of a shop group ("outside_r", "life", ...) in picker order, none if unknown. */
    public static ArrayList<FilterType> getFilterTypesByGroup(String group) {
        // group must not be null, since equals is called on it; types with a null group never
        // match.
        ArrayList<FilterType> types = new ArrayList<>();
        // values() runs in declaration order, which becomes the picker order; an unknown group
        // gives an empty list.
        for (FilterType type : FilterType.values()) {
            if (group.equals(type.group)) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * The filter's look on a small sample picture. Shaders need a GL thread, so the look is worked
     * out on the CPU with the same rules as the filter's shader; each is made once and kept.
     */
    public static synchronized Bitmap getThumbnail(Context context, FilterType type) {
        Bitmap thumbnail = thumbnails.get(type);
        // A miss paints the thumbnail once; later calls return the same Bitmap object.
        if (thumbnail == null) {
            int n = THUMB_SIZE;
            int[] src = sample(n);
            // noise stays null for every other type; only the MONEY_FILTER and REFRACTION_FILTER
            // cases in shade read it.
            int[] noise = null;
            if (type == FilterType.MONEY_FILTER || type == FilterType.REFRACTION_FILTER) {
                noise = loadNoise(context);
            }
            int[] out = new int[n * n];
            float[] c = new float[3];
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    // Pixel centres, not corners: with n = 120, x = 0 gives u = 0.5 / 120 ≈ 0.0042
                    // and x = 119 gives ≈ 0.9958, so each output pixel reads its own sample texel.
                    shade(type, src, n, noise, (x + 0.5F) / n, (y + 0.5F) / n, c);
                    // c can leave 0..1 after the colour rules; channel clamps and rounds each
                    // component.
                    out[y * n + x] = Color.rgb(channel(c[0]), channel(c[1]), channel(c[2]));
                }
            }
            // Color.rgb values carry full alpha, so every thumbnail pixel is opaque.
            thumbnail = Bitmap.createBitmap(out, n, n, Bitmap.Config.ARGB_8888);
            thumbnails.put(type, thumbnail);
        }
        return thumbnail;
    }

    /**
     * One pixel of the filter at (u, v), as its shader gives it for a square frame of n pixels
     * (iResolution) at time 0. Types without a rule (the original, the store, the shop groups)
     * leave the sample as it is.
     */
    private static void shade(FilterType type, int[] src, int n, int[] noise, float u, float v,
            float[] c) {
        // Every case starts from the sample texel at (u, v); cases that look elsewhere overwrite c
        // with a new tex call.
        tex(src, n, u, v, c);
        // Within a case the rules run left to right and their order matters, e.g. sat before con
        // applies contrast to the already saturated colour. Values are not clamped between rules
        // except inside gam, so a rule may see components below 0 or above 1.
        switch (type) {
            case GRAY_SCALE: gray(c); break;
            case INVERT_COLOR: inv(c); break;
            // Exponent 0.75, below 1, lifts mid tones: 0.25 becomes about 0.354 while 0 and 1 stay
            // put.
            case FILL_LIGHT_FILTER: gam(c, .75F, .75F, .75F); break;
            case GREEN_HOUSE_FILTER: mul(c, .92F, 1.08F, .9F); sat(c, 1.15F); bri(c, .02F); break;
            case BLACK_WHITE_FILTER: gray(c); con(c, 1.35F); break;
            case PAST_TIME_FILTER: sepia(c, .8F); fade(c, .12F); vig(c, u, v, .4F); break;
            case MOON_LIGHT_FILTER:
                sat(c, .4F); mul(c, .8F, .9F, 1.1F); bri(c, -.05F); vig(c, u, v, .5F);
                break;
            case TOY_FILTER:
                sat(c, 1.4F); con(c, 1.2F); split(c, -.02F, 0F, .06F, .06F, .03F, -.04F);
                vig(c, u, v, .9F);
                break;
            case BRIGHTNESS_FILTER: bri(c, .15F); break;
            // Exponent 2 darkens: 0.5 becomes 0.25, like multiplying the picture by itself.
            case MULTIPLY_FILTER: gam(c, 2F, 2F, 2F); break;
            case REMINISCENCE_FILTER:
                sat(c, .6F); mul(c, 1.08F, 1F, .85F); fade(c, .1F); con(c, .9F);
                break;
            case SUNNY_FILTER: bri(c, .05F); mul(c, 1.1F, 1.04F, .9F); sat(c, 1.2F); break;
            case MX_LOMO_FILTER: con(c, 1.3F); sat(c, 1.3F); vig(c, u, v, 1.2F); break;
            // Rotates the channels: new red is old blue, new green is old red, new blue is old
            // green.
            case SHIFT_COLOR_FILTER: brg(c); break;
            case MX_PRO_FILTER:
                con(c, 1.2F); sat(c, 1.1F); split(c, 0F, 0F, .03F, .03F, .02F, 0F);
                break;
            case BLUEORANGE_FILTER: duo(c, .1F, .2F, .5F, 1F, .62F, .25F); break;
            case NATURE: sat(c, 1.15F); mul(c, .97F, 1.05F, .97F); con(c, 1.05F); break;
            case CLEAN: bri(c, .06F); sat(c, .9F); mul(c, .98F, 1F, 1.04F); break;
            case VIVID: sat(c, 1.5F); con(c, 1.15F); break;
            case FRESH: bri(c, .04F); mul(c, .95F, 1.03F, 1.05F); sat(c, 1.1F); break;
            case SWEETY: screen(c, 1F, .8F, .85F, .25F); sat(c, 1.05F); break;
            case ROSY: over(c, 1F, .6F, .7F, .35F); break;
            case LOLITA: screen(c, 1F, .75F, .9F, .3F); fade(c, .06F); break;
            case SUNSET: over(c, 1F, .55F, .2F, .45F); vig(c, u, v, .4F); break;
            case GRASS: mul(c, .9F, 1.12F, .85F); sat(c, 1.2F); break;
            case CORAL: over(c, 1F, .5F, .45F, .35F); sat(c, 1.1F); break;
            case PINK: screen(c, 1F, .6F, .8F, .35F); break;
            case URBAN: sat(c, .7F); con(c, 1.2F); mul(c, .95F, 1F, 1.05F); break;
            case CRISP: con(c, 1.25F); sat(c, 1.1F); bri(c, .02F); break;
            case VALENCIA:
                fade(c, .05F); mul(c, 1.08F, 1F, .9F); sat(c, .95F); con(c, 1.08F);
                break;
            case BEACH:
                bri(c, .05F); mul(c, 1F, 1.02F, 1.1F); sat(c, 1.2F); screen(c, 1F, .9F, .6F, .1F);
                break;
            case VINTAGE: sepia(c, .5F); fade(c, .1F); vig(c, u, v, .6F); con(c, .95F); break;
            case ROCOCO: over(c, .9F, .7F, .4F, .3F); fade(c, .08F); sat(c, .85F); break;
            case WALDEN: bri(c, .08F); mul(c, 1.02F, 1F, .82F); fade(c, .06F); break;
            case BRANNAN:
                con(c, 1.3F); sat(c, .8F); mul(c, 1.05F, 1.02F, .9F);
                split(c, 0F, 0F, .05F, .05F, .03F, 0F);
                break;
            case INKWELL: gray(c); con(c, 1.25F); break;
            case FUORIGIN: sat(c, 1.3F); over(c, .9F, .4F, .2F, .25F); con(c, 1.1F); break;
            case AMARO:
                bri(c, .05F); con(c, 1.1F); sat(c, 1.15F); fade(c, .05F); mul(c, 1F, 1.02F, 1.05F);
                vig(c, u, v, .3F);
                break;
            case ANTIQUE: sepia(c, .6F); con(c, 1.1F); vig(c, u, v, .5F); break;
            case BLACK_CAT: gray(c); con(c, 1.5F); bri(c, -.05F); break;
            case BROOKLYN: fade(c, .1F); mul(c, 1F, 1.05F, .95F); sat(c, .9F); break;
            case CALM: sat(c, .7F); fade(c, .08F); mul(c, .96F, 1F, 1.05F); break;
            case COOL: mul(c, .9F, 1F, 1.12F); break;
            case EARLY_BIRD:
                sepia(c, .35F); fade(c, .08F); mul(c, 1.08F, 1F, .9F); vig(c, u, v, .6F);
                break;
            case EMERALD:
                mul(c, .85F, 1.08F, .98F); sat(c, 1.1F); split(c, 0F, .04F, .02F, 0F, 0F, 0F);
                break;
            case EVERGREEN: mul(c, .88F, 1.06F, .95F); con(c, 1.1F); gam(c, 1F, .95F, 1F); break;
            case FAIRY_TALE: screen(c, .8F, .7F, 1F, .3F); fade(c, .05F); sat(c, .9F); break;
            case FREUD: duo(c, .15F, .1F, .2F, .95F, .9F, .75F); break;
            case HEALTHY: mul(c, 1.06F, 1F, .95F); sat(c, 1.2F); bri(c, .03F); break;
            case HEFE:
                con(c, 1.25F); sat(c, 1.2F); mul(c, 1.05F, 1F, .9F); vig(c, u, v, .5F);
                break;
            case HUDSON:
                mul(c, .92F, 1F, 1.1F); con(c, 1.1F); fade(c, .05F); vig(c, u, v, .4F);
                break;
            case KEVIN: over(c, 1F, .75F, .3F, .25F); con(c, 1.05F); break;
            case LATTE: sat(c, .8F); mul(c, 1.06F, 1F, .88F); fade(c, .08F); break;
            case LOMO: con(c, 1.35F); sat(c, 1.2F); gam(c, 1F, 1F, 1.2F); vig(c, u, v, 1F); break;
            case N1977: screen(c, 1F, .6F, .6F, .15F); fade(c, .1F); sat(c, .9F); break;
            case NASHVILLE:
                mul(c, 1.05F, 1F, .92F); screen(c, 1F, .85F, .7F, .2F); fade(c, .08F);
                split(c, 0F, 0F, .06F, 0F, 0F, 0F);
                break;
            case NOSTALGIA: sepia(c, .45F); sat(c, .8F); fade(c, .12F); break;
            case PIXAR: sat(c, 1.35F); con(c, 1.1F); bri(c, .05F); break;
            case RISE: screen(c, 1F, .9F, .7F, .2F); bri(c, .04F); vig(c, u, v, .2F); break;
            case ROMANCE: over(c, 1F, .6F, .6F, .3F); bri(c, .03F); break;
            case SAKURA: screen(c, 1F, .8F, .9F, .3F); sat(c, 1.05F); break;
            case SIERRA:
                fade(c, .1F); con(c, .9F); mul(c, 1.04F, 1F, .96F); vig(c, u, v, .3F);
                break;
            case SKIN_WHITEN: gam(c, .8F, .8F, .8F); sat(c, .9F); break;
            case SUNRISE: over(c, 1F, .7F, .4F, .3F); bri(c, .04F); break;
            case SUNSET2: over(c, .95F, .45F, .35F, .4F); con(c, 1.05F); vig(c, u, v, .3F); break;
            case SUTRO:
                sat(c, .7F); mul(c, 1F, .95F, 1.05F); con(c, 1.15F); vig(c, u, v, .7F);
                bri(c, -.04F);
                break;
            case SWEETS: screen(c, 1F, .7F, .85F, .25F); bri(c, .03F); sat(c, 1.1F); break;
            case TENDER: fade(c, .06F); sat(c, .8F); mul(c, 1.03F, 1F, 1.02F); bri(c, .04F); break;
            case TOASTER: over(c, 1F, .5F, .2F, .3F); vig(c, u, v, .7F); con(c, 1.1F); break;
            case VALENCIA2: fade(c, .08F); mul(c, 1.1F, 1.02F, .92F); sat(c, 1.05F); break;
            case WALDEN2: bri(c, .06F); mul(c, 1.05F, 1.03F, .8F); fade(c, .08F); break;
            case WARM: mul(c, 1.1F, 1.02F, .88F); break;
            case WHITE_CAT: gray(c); bri(c, .1F); con(c, .9F); break;
            case XPROII:
                con(c, 1.3F); sat(c, 1.25F); split(c, 0F, 0F, .08F, .04F, .04F, -.06F);
                vig(c, u, v, .6F);
                break;
            case CONTRAST_FILTER: con(c, 1.5F); break;
            case VIGNETTE_FILTER: vig(c, u, v, .6F); break;
            case PRINTING_FILTER: {
                // Halftone cells: n / 80 = 1.5 at n = 120, so cells take the 4-pixel minimum.
                float s = Math.max(n / 80F, 4F);
                float ox = centre(u, s, n), oy = centre(v, s, n);
                tex(src, n, ox, oy, c);
                // Dot radius in pixels grows with darkness: a cell of luminance 0.19 gets 0.7 * 4
                // * sqrt(0.81) ≈ 2.52, and a white cell gets 0, so no dot.
                float r = .7F * s * (float) Math.sqrt(1 - lum(c));
                // Distance of this pixel from its cell centre, in pixels.
                float d = (float) Math.hypot((u - ox) * n, (v - oy) * n);
                set(c, .95F, .93F, .88F);
                // Ink inside the dot, paper outside, with a one-pixel soft rim between r - 1 and
                // r.
                mix(c, .1F, .1F, .1F, 1 - smoothstep(r - 1, r, d));
                break;
            }
            case MX_FACE_BEAUTY_FILTER: {
                // One-pixel step at n = 120, since n / 360 is below 1; d is in texture units.
                float d = Math.max(n / 360F, 1F) / n, ws = 0;
                float[] sum = new float[3], s = new float[3];
                for (int i = -2; i <= 2; i++) {
                    for (int j = -2; j <= 2; j++) {
                        tex(src, n, u + i * d, v + j * d, s);
                        // Neighbours weigh less the further their colour is from the centre's, and
                        // nothing at a distance of 0.25 or more, so edges between unlike colours
                        // are not blurred. The centre sample equals c, weighs 1 and keeps ws at
                        // least 1.
                        float w = 1 - Math.min(dist(s, c) * 4, 1);
                        for (int k = 0; k < 3; k++) {
                            sum[k] += s[k] * w;
                        }
                        ws += w;
                    }
                }
                set(c, sum[0] / ws, sum[1] / ws, sum[2] / ws);
                // Exponent 0.85 lightens the smoothed result slightly.
                gam(c, .85F, .85F, .85F);
                break;
            }
            case ASCII_ART_FILTER: {
                // Cells are 6 pixels at n = 120, since floor(120 / 90) = 1 is below the minimum.
                float s = Math.max((float) Math.floor(n / 90F), 6F);
                tex(src, n, centre(u, s, n), centre(v, s, n), c);
                // qx and qy pick one of 6 x 6 sub-cells; row and column 5 stay blank so glyphs are
                // spaced apart.
                float qx = (float) Math.floor(fract(u * n / s) * 6);
                float qy = (float) Math.floor(fract(v * n / s) * 6);
                float l = lum(c);
                boolean on = false;
                // Brighter cells light denser patterns: above 0.8 a grid at 1 and 3, above 0.6 an
                // X, above 0.4 a plus, above 0.2 two dots, above 0.1 one centre dot, otherwise
                // nothing.
                if (qx < 5 && qy < 5) {
                    if (l > .8F) on = qx == 1 || qx == 3 || qy == 1 || qy == 3;
                    else if (l > .6F) on = qx == qy || qx == 4 - qy;
                    else if (l > .4F) on = qx == 2 || qy == 2;
                    else if (l > .2F) on = qx == 2 && (qy == 1 || qy == 3);
                    else if (l > .1F) on = qx == 2 && qy == 2;
                }
                // Lit sub-cells keep the cell's colour; everything else turns black.
                if (!on) set(c, 0, 0, 0);
                break;
            }
            case EDGE_DETECTION_FILTER: {
                // Edge strength from one-pixel neighbours, shown as gray; flat areas give 0,
                // black.
                float e = sobel(src, n, u, v, 1F / n);
                set(c, e, e, e);
                break;
            }
            case PIXELIZE_FILTER: {
                // n / 50 = 2.4 at n = 120, so blocks are 4 pixels.
                float s = Math.max(n / 50F, 4F);
                tex(src, n, centre(u, s, n), centre(v, s, n), c);
                break;
            }
            case EM_INTERFERENCE_FILTER: {
                // One pseudo-random value per horizontal band of 1/40 of the height, reduced to
                // its fractional part in [0, 1).
                double r = Math.sin(Math.floor(v * 40) * 12.9898) * 43758.5453;
                float rnd = (float) (r - Math.floor(r));
                // Only bands whose value is 0.75 or more shift: (rnd - 0.5) * 0.08 samples 0.02 to
                // 0.04 of the width further right.
                float x = u + (rnd - .5F) * .08F * (rnd >= .75F ? 1 : 0);
                float[] s = new float[3];
                // Red comes from 0.006 to the right and blue from 0.006 to the left of green,
                // splitting the channels.
                tex(src, n, x + .006F, v, s);
                tex(src, n, x, v, c);
                c[0] = s[0];
                tex(src, n, x - .006F, v, s);
                c[2] = s[2];
                // Scan lines: brightness swings between 0.8 and 1.0 along v.
                float k = .9F + .1F * (float) Math.sin(v * n * 1.5F);
                mul(c, k, k, k);
                break;
            }
            case TRIANGLES_MOSAIC_FILTER: {
                // Each s-pixel square (6 at n = 120) is cut along its diagonal into two triangles.
                float s = Math.max(n / 40F, 6F), px = u * n / s, py = v * n / s;
                boolean upper = fract(px) > fract(py);
                // Each triangle takes the colour at its centroid: (2/3, 1/3) of the cell for the
                // half where fract(px) > fract(py), (1/3, 2/3) for the other.
                float ox = (float) Math.floor(px) + (upper ? .667F : .333F);
                float oy = (float) Math.floor(py) + (upper ? .333F : .667F);
                tex(src, n, ox * s / n, oy * s / n, c);
                break;
            }
            case LEGOFIED_FILTER: {
                float s = Math.max(n / 40F, 6F);
                tex(src, n, centre(u, s, n), centre(v, s, n), c);
                // Five levels per channel give flat brick colours.
                posterize(c, 5);
                float fx = fract(u * n / s) - .5F, fy = fract(v * n / s) - .5F;
                float r = (float) Math.hypot(fx, fy);
                // A ring between radius 0.26 and 0.36 of the cell is scaled by 1 + fy - fx,
                // lighter on one diagonal side and darker on the other, as a stud; the outer 0.05
                // at each cell side is darkened to 0.7 as the brick seam.
                float k = (1 + (r >= .26F && r <= .36F ? fy - fx : 0))
                        * (Math.max(Math.abs(fx), Math.abs(fy)) >= .45F ? .7F : 1);
                mul(c, k, k, k);
                break;
            }
            case TILE_MOSAIC_FILTER: {
                float s = Math.max(n / 30F, 6F), fx = fract(u * n / s), fy = fract(v * n / s);
                tex(src, n, centre(u, s, n), centre(v, s, n), c);
                // edge is this pixel's distance to the nearest side of its tile, in pixels.
                float edge = Math.min(Math.min(fx, fy), Math.min(1 - fx, 1 - fy)) * s;
                // Grout: 0.3 within half a pixel of a side, full brightness from 1.5 pixels in.
                float k = .3F + .7F * smoothstep(.5F, 1.5F, edge);
                mul(c, k, k, k);
                break;
            }
            case BASICDEFORM_FILTER:
                // Sine wave offsets of at most 0.02 of the frame in each direction.
                tex(src, n, u + .02F * (float) Math.sin(v * 20),
                        v + .02F * (float) Math.cos(u * 20), c);
                break;
            case REFRACTION_FILTER: {
                float[] d = new float[3];
                // The noise is a 128-pixel square, so its own size is passed to tex instead of n.
                tex(noise, 128, u, v, d);
                // Red and green of the noise, centred on 0, become a shift of at most ±0.04 of the
                // frame.
                float nx = d[0] - .5F, ny = d[1] - .5F;
                tex(src, n, u + nx * .08F, v + ny * .08F, c);
                mul(c, .92F, .97F, 1.05F);
                // Adds up to 0.08 brightness where nx + ny rises from 0.1 to 0.3, as glints.
                bri(c, .08F * smoothstep(.1F, .3F, nx + ny));
                break;
            }
            case CROSSHATCH_FILTER: {
                float l = lum(c), px = u * n, py = v * n;
                // At n = 120 the lines are 6 pixels apart and 1 pixel wide.
                float sp = Math.max(n / 60F, 6F), lw = Math.max(sp / 8, 1);
                // Four line sets, both diagonals at two half-spacing offsets, are added one by one
                // as luminance falls below 0.9, 0.7, 0.5 and 0.3; && binds before ||, so each
                // threshold pairs with its own line test. mod keeps results in [0, sp) when px -
                // py is negative.
                boolean ink = l < .9F && mod(px + py, sp) < lw || l < .7F && mod(px - py, sp) < lw
                        || l < .5F && mod(px + py - sp * .5F, sp) < lw
                        || l < .3F && mod(px - py - sp * .5F, sp) < lw;
                set(c, ink ? 0 : 1, ink ? 0 : 1, ink ? 0 : 1);
                break;
            }
            case LICHTENSTEINESQUE_FILTER: {
                sat(c, 1.6F);
                for (int k = 0; k < 3; k++) {
                    // Clamped before posterize, since saturation 1.6 can push components outside
                    // 0..1 and the levels would then leave 0..1 too.
                    c[k] = clamp(c[k]);
                }
                // Three levels: components round to 0, 1/3, 2/3 or 1.
                posterize(c, 3);
                float s = Math.max(n / 90F, 4F);
                float r = (float) Math.hypot(fract(u * n / s) - .5F, fract(v * n / s) - .5F);
                // Dots of radius 0.3 of a 4-pixel cell darken to 0.75; Sobel edges of 0.35 or more
                // turn black.
                float k = (r <= .3F ? .75F : 1) * (sobel(src, n, u, v, 1F / n) >= .35F ? 0 : 1);
                mul(c, k, k, k);
                break;
            }
            case MONEY_FILTER: {
                // l is luminance with its contrast doubled about 0.5, then clamped.
                float s = Math.max(n / 160F, 2F), l = clamp((lum(c) - .5F) * 2 + .5F);
                float[] d = new float[3];
                tex(noise, 128, u, v, d);
                // Diagonal engraving lines with a period of 2π·s along x + y, about 12.6 pixels
                // with s = 2, bent by the noise's red channel.
                float stripe = .5F + .5F * (float) Math.sin((u * n + v * n) / s + d[0] * 3);
                // Dark pixels take more ink: the lower l, the more of the stripe wave lies above
                // it.
                float ink = smoothstep(l - .1F, l + .1F, stripe);
                set(c, .82F, .88F, .78F);
                mix(c, .12F, .28F, .16F, ink);
                break;
            }
            case FAST_BLUR_FILTER: {
                // Box blur of radius n / 16, which is 7 at n = 120, so 15 x 15 = 225 samples per
                // pixel; tex clamps at the border, repeating the edge pixels.
                int r = Math.max(n / 16, 1);
                float[] sum = new float[3], s = new float[3];
                for (int i = -r; i <= r; i++) {
                    for (int j = -r; j <= r; j++) {
                        tex(src, n, u + (float) i / n, v + (float) j / n, s);
                        for (int k = 0; k < 3; k++) {
                            sum[k] += s[k];
                        }
                    }
                }
                float m = (2 * r + 1) * (2 * r + 1);
                set(c, sum[0] / m, sum[1] / m, sum[2] / m);
                break;
            }
            case CRAYON: {
                // Edges from neighbours 1.5 pixels apart give a slightly wider outline.
                float e = sobel(src, n, u, v, 1.5F / n);
                posterize(c, 5);
                for (int k = 0; k < 3; k++) {
                    // Maps 0..1 into 0.2..1 for a chalky, lighter base.
                    c[k] = c[k] * .8F + .2F;
                }
                // Strong edges darken by up to 80%.
                float k = 1 - .8F * smoothstep(.15F, .6F, e);
                mul(c, k, k, k);
                break;
            }
            case SKETCH: {
                float e = sobel(src, n, u, v, 1F / n);
                // White paper with dark strokes where the gradient rises from 0.1 to 0.5;
                // elsewhere the tone stays between 0.8 for black and 1 for white.
                float g = (1 - smoothstep(.1F, .5F, e)) * (.8F + .2F * lum(c));
                set(c, g, g, g);
                break;
            }
            // Types with no rule keep the sample texel.
            default:
                break;
        }
    }

    /** The sample picture: sky, sun, grass, a face and a red shirt. */
    private static int[] sample(int n) {
        int[] px = new int[n * n];
        float[] c = new float[3];
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                float u = (x + .5F) / n, v = (y + .5F) / n;
                // Sky above 60% of the height, grass below; later shapes paint over earlier ones,
                // so the order is sun, face, shirt.
                if (v < .6F) {
                    set(c, .45F + .3F * v, .65F + .2F * v, .95F);
                } else {
                    set(c, .25F, .55F - .3F * (v - .6F), .2F);
                }
                if (Math.hypot(u - .8F, v - .18F) < .1F) {
                    set(c, 1, .85F, .35F);
                }
                float face = (float) Math.hypot(u - .42F, v - .5F);
                if (face < .25F) {
                    // Face shading: 1 at its centre, falling to 0.7 at its rim of radius 0.25.
                    float k = 1 - face * 1.2F;
                    set(c, .93F * k, .72F * k, .6F * k);
                }
                // Shirt in the bottom fifth, 0.3 either side of the face's centre line, drawn over
                // the lower part of the face.
                if (v > .8F && Math.abs(u - .42F) < .3F) {
                    set(c, .75F, .12F, .15F);
                }
                px[y * n + x] = Color.rgb(channel(c[0]), channel(c[1]), channel(c[2]));
            }
        }
        return px;
    }

    /** The 128x128 noise texture that Money and Refraction bind as sTexture2. */
    private static int[] loadNoise(Context context) {
        // Stays all zero if the asset is missing or cannot be decoded.
        int[] px = new int[128 * 128];
        try (InputStream in = context.getAssets().open("filter/texture/noise.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Reads a 128 x 128 region, so the asset must be at least that large.
                bitmap.getPixels(px, 0, 128, 0, 0, 128, 128);
            }
        } catch (IOException e) {
            // no noise: the effect stays flat
        }
        return px;
    }

    /** texture2D with clamped edges: the texel of an n-wide square picture at (u, v). */
    private static void tex(int[] px, int n, float u, float v, float[] c) {
        // Nearest texel with clamped edges: u = 1.02 at n = 120 gives floor(122.4) = 122, clamped
        // to 119; negative u gives 0.
        int x = Math.min(n - 1, Math.max(0, (int) Math.floor(u * n)));
        int y = Math.min(n - 1, Math.max(0, (int) Math.floor(v * n)));
        // px must hold n * n pixels in rows of n.
        int p = px[y * n + x];
        set(c, Color.red(p) / 255F, Color.green(p) / 255F, Color.blue(p) / 255F);
    }

    /** Sobel gradient of the luminance, d apart, as the edge shaders compute it. */
    private static float sobel(int[] px, int n, float u, float v, float d) {
        float[] s = new float[9];
        float[] c = new float[3];
        for (int i = 0; i < 9; i++) {
            // i walks a 3 x 3 grid row by row: i % 3 - 1 is the column offset and i / 3 - 1 the
            // row offset, so s[0] is top left and s[8] bottom right.
            tex(px, n, u + (i % 3 - 1) * d, v + (i / 3 - 1) * d, c);
            s[i] = lum(c);
        }
        // gx is the right column minus the left and gy the bottom row minus the top, both with
        // middle weights 2; a flat area gives 0.
        float gx = s[2] + 2 * s[5] + s[8] - s[0] - 2 * s[3] - s[6];
        float gy = s[6] + 2 * s[7] + s[8] - s[0] - 2 * s[1] - s[2];
        return (float) Math.hypot(gx, gy);
    }

    /** The middle of the s-pixel cell holding t, in texture units. */
    private static float centre(float t, float s, int n) {
        // Example: t = 0.5, s = 4, n = 120 gives floor(15) + 0.5 = 15.5 cells, times 4 / 120 ≈
        // 0.5167.
        return ((float) Math.floor(t * n / s) + .5F) * s / n;
    }

    private static int channel(float x) {
        // Clamped and rounded: 0.5 gives 128, -0.2 gives 0, 1.3 gives 255.
        return (int) (clamp(x) * 255 + .5F);
    }

    private static float clamp(float x) {
        return Math.max(0, Math.min(1, x));
    }

    private static float fract(float x) {
        return x - (float) Math.floor(x);
    }

    private static float mod(float x, float y) {
        // Floor-based like GLSL mod, so the result lies in [0, y) for negative x: mod(-1, 6) = 5.
        return x - y * (float) Math.floor(x / y);
    }

    private static float smoothstep(float e0, float e1, float x) {
        // All callers pass e0 < e1; the Hermite curve gives 0 below e0, 1 above e1 and 0.5
        // halfway.
        float t = clamp((x - e0) / (e1 - e0));
        return t * t * (3 - 2 * t);
    }

    private static float dist(float[] a, float[] b) {
        // Euclidean distance in RGB: 0 for equal colours, at most about 1.732 for in-range ones.
        return (float) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1])
                + (a[2] - b[2]) * (a[2] - b[2]));
    }

    private static float lum(float[] c) {
        // Rec. 601 luma weights, which sum to 1, so white gives 1.
        return c[0] * .299F + c[1] * .587F + c[2] * .114F;
    }

    private static void set(float[] c, float r, float g, float b) {
        c[0] = r;
        c[1] = g;
        c[2] = b;
    }

    // The colour rules below match the lines of the colour shaders one for one.

    private static void gray(float[] c) {
        float l = lum(c);
        set(c, l, l, l);
    }

    private static void inv(float[] c) {
        set(c, 1 - c[0], 1 - c[1], 1 - c[2]);
    }

    private static void brg(float[] c) {
        set(c, c[2], c[0], c[1]);
    }

    private static void bri(float[] c, float d) {
        set(c, c[0] + d, c[1] + d, c[2] + d);
    }

    /**
     * Contrast about mid gray: k = 1.5 turns 0.8 into 0.95 and 0.2 into 0.05.
     */
    private static void con(float[] c, float k) {
        set(c, (c[0] - .5F) * k + .5F, (c[1] - .5F) * k + .5F, (c[2] - .5F) * k + .5F);
    }

    /**
     * s = 0 gives gray, 1 leaves the colour, above 1 pushes the channels further from luminance.
     */
    private static void sat(float[] c, float s) {
        float l = lum(c);
        set(c, l + (c[0] - l) * s, l + (c[1] - l) * s, l + (c[2] - l) * s);
    }

    private static void mul(float[] c, float r, float g, float b) {
        set(c, c[0] * r, c[1] * g, c[2] * b);
    }

    private static void gam(float[] c, float r, float g, float b) {
        set(c, (float) Math.pow(clamp(c[0]), r), (float) Math.pow(clamp(c[1]), g),
                (float) Math.pow(clamp(c[2]), b));
    }

    private static void fade(float[] c, float f) {
        set(c, f + (1 - f) * c[0], f + (1 - f) * c[1], f + (1 - f) * c[2]);
    }

    private static void sepia(float[] c, float t) {
        // The common sepia matrix, blended with the original by t (0 none, 1 full).
        float r = c[0] * .393F + c[1] * .769F + c[2] * .189F;
        float g = c[0] * .349F + c[1] * .686F + c[2] * .168F;
        float b = c[0] * .272F + c[1] * .534F + c[2] * .131F;
        set(c, c[0] + (r - c[0]) * t, c[1] + (g - c[1]) * t, c[2] + (b - c[2]) * t);
    }

    private static void screen(float[] c, float r, float g, float b, float t) {
        float[] k = {r, g, b};
        for (int i = 0; i < 3; i++) {
            // Screen with colour k, blended by t: c = 0.5, k = 0.8 screens to 0.9, and t = 0.25
            // gives 0.6.
            c[i] += (1 - (1 - c[i]) * (1 - k[i]) - c[i]) * t;
        }
    }

    private static void over(float[] c, float r, float g, float b, float t) {
        float[] k = {r, g, b};
        for (int i = 0; i < 3; i++) {
            // Overlay: dark channels multiply, light ones screen; c = 0.3, k = 0.6 gives 0.36, and
            // t = 0.35 gives 0.321.
            float o = c[i] < .5F ? 2 * c[i] * k[i] : 1 - 2 * (1 - c[i]) * (1 - k[i]);
            c[i] += (o - c[i]) * t;
        }
    }

    private static void split(float[] c, float sr, float sg, float sb, float hr, float hg,
            float hb) {
        float l = lum(c);
        set(c, c[0] + sr + (hr - sr) * l, c[1] + sg + (hg - sg) * l, c[2] + sb + (hb - sb) * l);
    }

    private static void duo(float[] c, float sr, float sg, float sb, float hr, float hg, float hb) {
        float l = lum(c);
        set(c, sr + (hr - sr) * l, sg + (hg - sg) * l, sb + (hb - sb) * l);
    }

    private static void vig(float[] c, float u, float v, float k) {
        // Darkens with squared distance from the centre: 1 there, 1 - k in the corners where the
        // squared distance is 0.5, so k = 0.6 leaves 0.4.
        float f = 1 - k * ((u - .5F) * (u - .5F) + (v - .5F) * (v - .5F)) * 2;
        mul(c, f, f, f);
    }

    private static void mix(float[] c, float r, float g, float b, float t) {
        set(c, c[0] + (r - c[0]) * t, c[1] + (g - c[1]) * t, c[2] + (b - c[2]) * t);
    }

    private static void posterize(float[] c, int levels) {
        for (int i = 0; i < 3; i++) {
            // Rounds to levels + 1 steps: 0.37 with 5 levels gives floor(2.35) = 2, so 0.4.
            c[i] = (float) Math.floor(c[i] * levels + .5F) / levels;
        }
    }
}
