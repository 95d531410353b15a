/*
 * Maps each FilterType value to a newly built filter object, constructed with the instance
 * returned by CameraApplication.getInstance(). create refreshes the static context field on every
 * call and then passes it to the chosen filter's constructor. Nothing is cached, so two calls with
 * the same type return two distinct filter objects. Any type without its own case falls through to
 * a plain ContextFilter.
 */
package com.camera.function.main.filter.helper;

import android.content.Context;

import com.camera.function.main.filter.advanced.art.AsciiArtFilter;
import com.camera.function.main.filter.advanced.art.BasicDeformFilter;
import com.camera.function.main.filter.advanced.art.BlueOrangeFilter;
import com.camera.function.main.filter.adjust.basic.ContrastFilter;
import com.camera.function.main.filter.advanced.art.CrosshatchFilter;
import com.camera.function.main.filter.advanced.art.EdgeDetectionFilter;
import com.camera.function.main.filter.advanced.art.EmInterferenceFilter;
import com.camera.function.main.filter.advanced.art.FastBlurFilter;
import com.camera.function.main.filter.advanced.art.LegofiedFilter;
import com.camera.function.main.filter.advanced.art.LichtensteinesqueFilter;
import com.camera.function.main.filter.advanced.art.MoneyFilter;
import com.camera.function.main.filter.advanced.art.PixelizeFilter;
import com.camera.function.main.filter.advanced.art.RefractionFilter;
import com.camera.function.main.filter.advanced.art.TileMosaicFilter;
import com.camera.function.main.filter.advanced.art.TrianglesMosaicFilter;
import com.camera.function.main.filter.advanced.classic.BlackWhiteFilter;
import com.camera.function.main.filter.advanced.classic.BrightnessFilter;
import com.camera.function.main.filter.advanced.classic.FillLightFilter;
import com.camera.function.main.filter.advanced.classic.GreenHouseFilter;
import com.camera.function.main.filter.advanced.classic.MoonLightFilter;
import com.camera.function.main.filter.advanced.classic.MultiplyFilter;
import com.camera.function.main.filter.advanced.classic.MxFaceBeautyFilter;
import com.camera.function.main.filter.advanced.classic.MxLomoFilter;
import com.camera.function.main.filter.advanced.classic.MxProFilter;
import com.camera.function.main.filter.advanced.classic.PastTimeFilter;
import com.camera.function.main.filter.advanced.classic.PrintingFilter;
import com.camera.function.main.filter.advanced.classic.ReminiscenceFilter;
import com.camera.function.main.filter.advanced.classic.ShiftColorFilter;
import com.camera.function.main.filter.advanced.classic.SunnyFilter;
import com.camera.function.main.filter.advanced.classic.ToyFilter;
import com.camera.function.main.filter.advanced.classic.VignetteFilter;
import com.camera.function.main.filter.advanced.morepreset.NostalgiaFilter;
import com.camera.function.main.filter.advanced.morepreset.PixarFilter;
import com.camera.function.main.filter.advanced.morepreset.RiseFilter;
import com.camera.function.main.filter.advanced.morepreset.RomanceFilter;
import com.camera.function.main.filter.advanced.morepreset.SakuraFilter;
import com.camera.function.main.filter.advanced.morepreset.SierraFilter;
import com.camera.function.main.filter.advanced.morepreset.SketchFilter;
import com.camera.function.main.filter.advanced.morepreset.SkinWhitenFilter;
import com.camera.function.main.filter.advanced.morepreset.SunriseFilter;
import com.camera.function.main.filter.advanced.morepreset.Sunset2Filter;
import com.camera.function.main.filter.advanced.morepreset.SutroFilter;
import com.camera.function.main.filter.advanced.morepreset.SweetsFilter;
import com.camera.function.main.filter.advanced.morepreset.TenderFilter;
import com.camera.function.main.filter.advanced.morepreset.ToasterFilter;
import com.camera.function.main.filter.advanced.morepreset.Valencia2Filter;
import com.camera.function.main.filter.advanced.morepreset.Walden2Filter;
import com.camera.function.main.filter.advanced.morepreset.WarmFilter;
import com.camera.function.main.filter.advanced.morepreset.WhiteCatFilter;
import com.camera.function.main.filter.advanced.morepreset.XProIIFilter;
import com.camera.function.main.filter.advanced.preset.AmaroFilter;
import com.camera.function.main.filter.advanced.preset.AntiqueFilter;
import com.camera.function.main.filter.advanced.preset.BlackCatFilter;
import com.camera.function.main.filter.advanced.preset.BrooklynFilter;
import com.camera.function.main.filter.advanced.preset.CalmFilter;
import com.camera.function.main.filter.advanced.preset.CoolFilter;
import com.camera.function.main.filter.advanced.preset.CrayonFilter;
import com.camera.function.main.filter.advanced.preset.EarlyBirdFilter;
import com.camera.function.main.filter.advanced.preset.EmeraldFilter;
import com.camera.function.main.filter.advanced.preset.EvergreenFilter;
import com.camera.function.main.filter.advanced.preset.FairyTaleFilter;
import com.camera.function.main.filter.advanced.preset.FreudFilter;
import com.camera.function.main.filter.advanced.preset.HealthyFilter;
import com.camera.function.main.filter.advanced.preset.HefeFilter;
import com.camera.function.main.filter.advanced.preset.HudsonFilter;
import com.camera.function.main.filter.advanced.preset.KevinFilter;
import com.camera.function.main.filter.advanced.preset.LatteFilter;
import com.camera.function.main.filter.advanced.preset.LomoFilter;
import com.camera.function.main.filter.advanced.preset.N1977Filter;
import com.camera.function.main.filter.advanced.preset.NashvilleFilter;
import com.camera.function.main.filter.advanced.style.BeachFilter;
import com.camera.function.main.filter.advanced.style.BrannanFilter;
import com.camera.function.main.filter.advanced.style.CleanFilter;
import com.camera.function.main.filter.advanced.style.CoralFilter;
import com.camera.function.main.filter.advanced.style.CrispFilter;
import com.camera.function.main.filter.advanced.style.FreshFilter;
import com.camera.function.main.filter.advanced.style.FuoriginFilter;
import com.camera.function.main.filter.advanced.style.GrassFilter;
import com.camera.function.main.filter.advanced.style.InkwellFilter;
import com.camera.function.main.filter.advanced.style.LolitaFilter;
import com.camera.function.main.filter.advanced.style.NatureFilter;
import com.camera.function.main.filter.advanced.style.PinkFilter;
import com.camera.function.main.filter.advanced.style.RococoFilter;
import com.camera.function.main.filter.advanced.style.RosyFilter;
import com.camera.function.main.filter.advanced.style.SunsetFilter;
import com.camera.function.main.filter.advanced.style.SweetyFilter;
import com.camera.function.main.filter.advanced.style.UrbanFilter;
import com.camera.function.main.filter.advanced.style.ValenciaFilter;
import com.camera.function.main.filter.advanced.style.VintageFilter;
import com.camera.function.main.filter.advanced.style.VividFilter;
import com.camera.function.main.filter.advanced.style.WaldenFilter;
import com.camera.function.main.filter.render.BaseFilter;
import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.filter.simple.GrayScaleFilter;
import com.camera.function.main.filter.simple.InvertColorFilter;
import com.camera.function.main.ui.CameraApplication;

/**
 * Holds no per-instance state: its single field and its single method are both static.
 */
public final class FilterFactory {

    /**
     * Shared by all callers and overwritten at the start of every create call; within this class
     * it is read only by create, right after it is set.
     */
    private static Context context;

    public static BaseFilter create(FilterType type) {
        // Fetched again on each call instead of once, so every filter gets the instance that
        // getInstance returns at the time of that call.
        context = CameraApplication.getInstance();

        // A switch on an enum reference throws NullPointerException when type is null, before any
        // case or the default runs.
        switch (type) {
            // These first two cases build filters from the simple package.
            case GRAY_SCALE:
                return new GrayScaleFilter(context);
            case INVERT_COLOR:
                return new InvertColorFilter(context);
            // FILL_LIGHT_FILTER through MX_PRO_FILTER all build filters from the advanced.classic
            // package.
            case FILL_LIGHT_FILTER:
                return new FillLightFilter(context);
            case GREEN_HOUSE_FILTER:
                return new GreenHouseFilter(context);
            case BLACK_WHITE_FILTER:
                return new BlackWhiteFilter(context);
            case PAST_TIME_FILTER:
                return new PastTimeFilter(context);
            case MOON_LIGHT_FILTER:
                return new MoonLightFilter(context);
            case PRINTING_FILTER:
                return new PrintingFilter(context);
            case TOY_FILTER:
                return new ToyFilter(context);
            case BRIGHTNESS_FILTER:
                return new BrightnessFilter(context);
            case VIGNETTE_FILTER:
                return new VignetteFilter(context);
            case MULTIPLY_FILTER:
                return new MultiplyFilter(context);
            case REMINISCENCE_FILTER:
                return new ReminiscenceFilter(context);
            case SUNNY_FILTER:
                return new SunnyFilter(context);
            // MX_LOMO_FILTER builds the classic MxLomoFilter, which is a separate class from the
            // LOMO case further down that builds the preset LomoFilter.
            case MX_LOMO_FILTER:
                return new MxLomoFilter(context);
            case SHIFT_COLOR_FILTER:
                return new ShiftColorFilter(context);
            case MX_FACE_BEAUTY_FILTER:
                return new MxFaceBeautyFilter(context);
            case MX_PRO_FILTER:
                return new MxProFilter(context);
            // ASCII_ART_FILTER through FAST_BLUR_FILTER build filters from the advanced.art
            // package, apart from the CONTRAST_FILTER case.
            case ASCII_ART_FILTER:
                return new AsciiArtFilter(context);
            case EDGE_DETECTION_FILTER:
                return new EdgeDetectionFilter(context);
            case PIXELIZE_FILTER:
                return new PixelizeFilter(context);
            case EM_INTERFERENCE_FILTER:
                return new EmInterferenceFilter(context);
            case TRIANGLES_MOSAIC_FILTER:
                return new TrianglesMosaicFilter(context);
            case LEGOFIED_FILTER:
                return new LegofiedFilter(context);
            case TILE_MOSAIC_FILTER:
                return new TileMosaicFilter(context);
            case BLUEORANGE_FILTER:
                return new BlueOrangeFilter(context);
            case BASICDEFORM_FILTER:
                return new BasicDeformFilter(context);
            // This case, although it sits among the art filters, builds ContrastFilter from the
            // adjust.basic package.
            case CONTRAST_FILTER:
                return new ContrastFilter(context);
            case REFRACTION_FILTER:
                return new RefractionFilter(context);
            case CROSSHATCH_FILTER:
                return new CrosshatchFilter(context);
            case LICHTENSTEINESQUE_FILTER:
                return new LichtensteinesqueFilter(context);
            case MONEY_FILTER:
                return new MoneyFilter(context);
            case FAST_BLUR_FILTER:
                return new FastBlurFilter(context);
            // NATURE through FUORIGIN all build filters from the advanced.style package.
            case NATURE:
                return new NatureFilter(context);
            case CLEAN:
                return new CleanFilter(context);
            case VIVID:
                return new VividFilter(context);
            case FRESH:
                return new FreshFilter(context);
            case SWEETY:
                return new SweetyFilter(context);
            case ROSY:
                return new RosyFilter(context);
            case LOLITA:
                return new LolitaFilter(context);
            // SUNSET builds the style SunsetFilter; SUNSET2 further down builds a different class,
            // Sunset2Filter, from the morepreset package.
            case SUNSET:
                return new SunsetFilter(context);
            case GRASS:
                return new GrassFilter(context);
            case CORAL:
                return new CoralFilter(context);
            case PINK:
                return new PinkFilter(context);
            case URBAN:
                return new UrbanFilter(context);
            case CRISP:
                return new CrispFilter(context);
            // VALENCIA and WALDEN build the style-package filters; VALENCIA2 and WALDEN2 below
            // build the separate morepreset classes Valencia2Filter and Walden2Filter.
            case VALENCIA:
                return new ValenciaFilter(context);
            case BEACH:
                return new BeachFilter(context);
            case VINTAGE:
                return new VintageFilter(context);
            case ROCOCO:
                return new RococoFilter(context);
            case WALDEN:
                return new WaldenFilter(context);
            case BRANNAN:
                return new BrannanFilter(context);
            case INKWELL:
                return new InkwellFilter(context);
            case FUORIGIN:
                return new FuoriginFilter(context);
            // AMARO through NASHVILLE all build filters from the advanced.preset package.
            case AMARO:
                return new AmaroFilter(context);
            case ANTIQUE:
                return new AntiqueFilter(context);
            case BLACK_CAT:
                return new BlackCatFilter(context);
            case BROOKLYN:
                return new BrooklynFilter(context);
            case CALM:
                return new CalmFilter(context);
            case COOL:
                return new CoolFilter(context);
            case CRAYON:
                return new CrayonFilter(context);
            case EARLY_BIRD:
                return new EarlyBirdFilter(context);
            case EMERALD:
                return new EmeraldFilter(context);
            case EVERGREEN:
                return new EvergreenFilter(context);
            case FAIRY_TALE:
                return new FairyTaleFilter(context);
            case FREUD:
                return new FreudFilter(context);
            case HEALTHY:
                return new HealthyFilter(context);
            case HEFE:
                return new HefeFilter(context);
            case HUDSON:
                return new HudsonFilter(context);
            case KEVIN:
                return new KevinFilter(context);
            case LATTE:
                return new LatteFilter(context);
            case LOMO:
                return new LomoFilter(context);
            case N1977:
                return new N1977Filter(context);
            case NASHVILLE:
                return new NashvilleFilter(context);
            // NOSTALGIA through XPROII all build filters from the advanced.morepreset package.
            case NOSTALGIA:
                return new NostalgiaFilter(context);
            case PIXAR:
                return new PixarFilter(context);
            case RISE:
                return new RiseFilter(context);
            case ROMANCE:
                return new RomanceFilter(context);
            case SAKURA:
                return new SakuraFilter(context);
            case SIERRA:
                return new SierraFilter(context);
            case SKETCH:
                return new SketchFilter(context);
            case SKIN_WHITEN:
                return new SkinWhitenFilter(context);
            case SUNRISE:
                return new SunriseFilter(context);
            case SUNSET2:
                return new Sunset2Filter(context);
            case SUTRO:
                return new SutroFilter(context);
            case SWEETS:
                return new SweetsFilter(context);
            case TENDER:
                return new TenderFilter(context);
            case TOASTER:
                return new ToasterFilter(context);
            case VALENCIA2:
                return new Valencia2Filter(context);
            case WALDEN2:
                return new Walden2Filter(context);
            case WARM:
                return new WarmFilter(context);
            case WHITE_CAT:
                return new WhiteCatFilter(context);
            case XPROII:
                return new XProIIFilter(context);
            // Any FilterType value not listed above gets a ContextFilter built with the same
            // context, so an unmatched type returns an object instead of throwing.
            default:
                return new ContextFilter(context);
        }
    }
}
