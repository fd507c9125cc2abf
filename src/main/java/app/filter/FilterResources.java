/*
 * Holds one public static final int per name and no behaviour. Values increase in the alphabetical
 * order of the names, but unlike a plain run they sometimes jump by more than one, so no value can
 * be found from another by adding an offset. As compile-time constants they are inlined into
 * callers at compile time, so a changed value only reaches callers once they are recompiled.
 */
package app.filter;

public final class FilterResources {

    /**
     * alpha_default_fragment holds the smallest value and xproii_filter_shader the largest.
     */
    public static final int alpha_default_fragment = 2131623936;
    public static final int amaro = 2131623937;
    public static final int antique = 2131623938;
    public static final int beautify = 2131623939;
    public static final int beauty = 2131623940;
    public static final int beauty_low = 2131623941;
    public static final int beauty_new = 2131623942;
    /**
     * The value jumps by two here, from beauty_new to blackcat.
     */
    public static final int blackcat = 2131623944;
    public static final int brannan = 2131623945;
    /**
     * brightness and the three brightness_contrast_staturation constants after it take four
     * consecutive values.
     */
    public static final int brightness = 2131623946;
    public static final int brightness_contrast_staturation = 2131623947;
    public static final int brightness_contrast_staturation_oes = 2131623948;
    public static final int brightness_contrast_staturation_vs = 2131623949;
    public static final int brooklyn = 2131623950;
    public static final int calm = 2131623951;
    /**
     * From calm to contrast the value jumps by four.
     */
    public static final int contrast = 2131623955;
    public static final int cool = 2131623956;
    public static final int crayon = 2131623957;
    public static final int default_fragment = 2131623958;
    public static final int default_fragment_abgr = 2131623959;
    public static final int default_vertex = 2131623960;
    public static final int drawline_fragment = 2131623961;
    public static final int drawline_vetext = 2131623962;
    public static final int earlybird = 2131623963;
    public static final int emerald = 2131623964;
    public static final int evergreen = 2131623965;
    public static final int exposure = 2131623966;
    public static final int fragment_i420yuv = 2131623967;
    public static final int fragment_i420yuv1 = 2131623968;
    /**
     * freud is five above fragment_i420yuv1, the largest jump in the file.
     */
    public static final int freud = 2131623973;
    public static final int gaussian_blur_fragment = 2131623974;
    public static final int gaussian_dim_fragment = 2131623975;
    public static final int gaussian_dim_fragment_oes = 2131623976;
    public static final int gaussian_dim_vs = 2131623977;
    /**
     * Steps of two also occur before healthy, latte, logo_alpha_default_fragment,
     * rgba_to_yuv_fragment and vetext_sharder_matrix, and a step of three before toaster2.
     */
    public static final int healthy = 2131623979;
    public static final int hefe = 2131623980;
    public static final int hudson = 2131623981;
    public static final int hue = 2131623982;
    public static final int i420_main_vertex = 2131623983;
    public static final int i420_vertex = 2131623984;
    public static final int inkwell = 2131623985;
    public static final int kevin_new = 2131623986;
    public static final int latte = 2131623988;
    public static final int logo_alpha_default_fragment = 2131623990;
    public static final int logo_vetext = 2131623991;
    public static final int lomo = 2131623992;
    public static final int lookup = 2131623993;
    public static final int my_default_fragment = 2131623994;
    public static final int n1977 = 2131623995;
    public static final int nashville = 2131623996;
    public static final int none_fragment = 2131623997;
    public static final int none_vertex = 2131623998;
    public static final int nostalgia = 2131623999;
    public static final int pixar = 2131624000;
    public static final int rgba_to_yuv_fragment = 2131624002;
    public static final int rgba_to_yuv_fragment_zj = 2131624003;
    public static final int rise = 2131624004;
    public static final int romance = 2131624005;
    public static final int sakura = 2131624006;
    public static final int saturation = 2131624007;
    /**
     * sharpen_fragment and sharpen_vertex, like none_fragment and none_vertex, are adjacent names
     * whose values differ by one.
     */
    public static final int sharpen_fragment = 2131624008;
    public static final int sharpen_vertex = 2131624009;
    public static final int sierra = 2131624010;
    public static final int sketch = 2131624011;
    public static final int skinwhiten = 2131624012;
    public static final int suger_tablets = 2131624013;
    public static final int sunrise = 2131624014;
    public static final int sunset = 2131624015;
    public static final int sutro = 2131624016;
    public static final int sweets = 2131624017;
    public static final int tender = 2131624018;
    public static final int toaster2 = 2131624021;
    public static final int valencia = 2131624022;
    public static final int vetext_sharder_matrix = 2131624024;
    public static final int walden = 2131624025;
    public static final int warm = 2131624026;
    public static final int whitecat = 2131624027;
    public static final int xproii_filter_shader = 2131624028;

}
