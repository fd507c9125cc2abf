/*
 * Maps a FilterType to a new GL filter instance for the drawing code.
 */
package filter;

import app.draw.GlFilter;

import filters.AntiqueFilter;
import filters.BeautyNewFilter;
import filters.CalmFilter;
import filters.CoolFilter;
import filters.CrayonFilter;
import filters.EvergreenFilter;
import filters.FairyTaleFilter;
import filters.HealthyFilter;
import filters.NostalgiaFilter;
import filters.RomanceFilter;
import filters.SketchFilter;
import filters.SkinWhitenFilter;
import filters.TenderFilter;
import filters.WarmFilter;

public class FilterFactory {

    /**
     * Each call returns a new object that the caller owns, and NONE gives the plain base GlFilter.
     * Every FilterType constant has its own case, so the default null is returned only for a
     * constant that lacks one. A null filterType throws NullPointerException from the switch.
     */
    public static GlFilter createFilter(final FilterType filterType) {
        switch (filterType){
            case NONE:
                return new GlFilter();
            case BEAUTY:
                return new BeautyNewFilter();
            case SKINWHITEN:
                return new SkinWhitenFilter();
            case HEALTHY:
                return  new HealthyFilter();
            case ROMANCE:
                return new RomanceFilter();
            case CALM:
                return new CalmFilter();
            case ANTIQUE:
                return new AntiqueFilter();
            case EVERGREEN:
                return new EvergreenFilter();
            case NOSTALGIA:
                return new NostalgiaFilter();
            case FAIRYTALE:
                return new FairyTaleFilter();
            case COOL:
                return new CoolFilter();
            case WARM:
                return new WarmFilter();
            case TENDER:
                return new TenderFilter();
            case CRAYON:
                return new CrayonFilter();
            case SKETCH:
                return new SketchFilter();
            default:
                return null;
        }
    }
}
