/*
 * Holds a second table of named int identifiers, written as decimal literals rather than hex,
 * again with one public static final field per name and no behaviour. Values run from 2131623936
 * to 2131624028 and rise as the names go in ASCII order; of those 93 values, 88 belong to fields
 * and five are skipped. Five fields get their value in the static block at the end instead of at
 * declaration, which keeps them out of compile-time inlining.
 */
package app.base;

public final class RawIds {

    /**
     * Blank final set in the static block to 2131623936, the lowest value in the table; it comes
     * first because its name sorts first.
     */
    public static final int alpha_default_fragment;

    public static final int amaro = 2131623937;

    public static final int antique = 2131623938;

    public static final int beautify = 2131623939;

    public static final int beauty = 2131623940;

    public static final int beauty_low = 2131623941;

    public static final int beauty_new = 2131623942;

    /**
     * blackcat is 2131623944, while 2131623943, between it and beauty_new, has no field.
     */
    public static final int blackcat = 2131623944;

    public static final int brannan = 2131623945;

    public static final int brightness = 2131623946;

    public static final int brightness_contrast_staturation = 2131623947;

    public static final int brightness_contrast_staturation_oes = 2131623948;

    public static final int brightness_contrast_staturation_vs = 2131623949;

    public static final int brooklyn = 2131623950;

    public static final int calm = 2131623951;

    public static final int camera_click = 2131623952;

    /**
     * chrome_key_2 and chrome_key_2_oes get 2131623953 and 2131623954 in the static block, which
     * slots them between camera_click at 2131623952 and contrast at 2131623955.
     */
    public static final int chrome_key_2;

    public static final int chrome_key_2_oes;

    public static final int contrast = 2131623955;

    public static final int cool = 2131623956;

    public static final int crayon = 2131623957;

    public static final int default_fragment = 2131623958;

    public static final int default_fragment_abgr = 2131623959;

    /**
     * default_vertex, also set in the static block, is 2131623960, one above
     * default_fragment_abgr.
     */
    public static final int default_vertex;

    public static final int drawline_fragment = 2131623961;

    public static final int drawline_vetext = 2131623962;

    public static final int earlybird = 2131623963;

    public static final int emerald = 2131623964;

    public static final int evergreen = 2131623965;

    public static final int exposure = 2131623966;

    public static final int fragment_i420yuv = 2131623967;

    public static final int fragment_i420yuv1 = 2131623968;

    public static final int fragment_sharder = 2131623969;

    public static final int fragment_sharder_hsv = 2131623970;

    public static final int fragment_sharder_hsv_oes = 2131623971;

    public static final int fragment_sharder_oes = 2131623972;

    public static final int freud = 2131623973;

    public static final int gaussian_blur_fragment = 2131623974;

    public static final int gaussian_dim_fragment = 2131623975;

    public static final int gaussian_dim_fragment_oes = 2131623976;

    public static final int gaussian_dim_vs = 2131623977;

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

    /**
     * pixar is 2131624000 and rgba_to_yuv_fragment is 2131624002, so 2131624001 has no field.
     */
    public static final int pixar = 2131624000;

    public static final int rgba_to_yuv_fragment = 2131624002;

    public static final int rgba_to_yuv_fragment_zj = 2131624003;

    public static final int rise = 2131624004;

    public static final int romance = 2131624005;

    public static final int sakura = 2131624006;

    public static final int saturation = 2131624007;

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

    public static final int test_def_fragment = 2131624019;

    public static final int test_def_vertex = 2131624020;

    public static final int toaster2 = 2131624021;

    public static final int valencia = 2131624022;

    /**
     * Set to 2131624023 in the static block; because it is not a constant variable, a switch using
     * it as a case label will not compile, unlike vetext_sharder_matrix just after it.
     */
    public static final int vetext_sharder;

    public static final int vetext_sharder_matrix = 2131624024;

    public static final int walden = 2131624025;

    public static final int warm = 2131624026;

    public static final int whitecat = 2131624027;

    public static final int xproii_filter_shader = 2131624028;

    static {
        // These assignments run once, in this order, when the class is first initialized, for
        // instance on the first read of any of these five fields from another class; the other 83
        // fields are already fixed at compile time.
        alpha_default_fragment = 2131623936;
        chrome_key_2 = 2131623953;
        chrome_key_2_oes = 2131623954;
        default_vertex = 2131623960;
        vetext_sharder = 2131624023;
    }
}
