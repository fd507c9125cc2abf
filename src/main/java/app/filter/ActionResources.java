/*
 * Holds one public static final int per name and nothing else; the values rise by exactly one per
 * constant in the alphabetical order of the names, from action_amaro to action_xproii, with no
 * gaps. Because each is a compile-time constant, javac copies the value into every class that
 * reads it, so editing a value here only reaches callers once they are recompiled.
 */
package app.filter;

public final class ActionResources {

    /**
     * Inserting a new name in alphabetical order keeps the one-step sequence only if every later
     * value is shifted as well.
     */
    public static final int action_amaro = 2131689531;
    public static final int action_antique = 2131689532;
    public static final int action_beauty = 2131689533;
    public static final int action_blackcat = 2131689534;
    public static final int action_brannan = 2131689535;
    public static final int action_brooklyn = 2131689536;
    public static final int action_calm = 2131689537;
    public static final int action_cool = 2131689538;
    public static final int action_crayon = 2131689539;
    public static final int action_earlybird = 2131689540;
    public static final int action_emerald = 2131689541;
    public static final int action_evergreen = 2131689542;
    public static final int action_fairytale = 2131689543;
    public static final int action_freud = 2131689544;
    public static final int action_healthy = 2131689545;
    public static final int action_hefe = 2131689546;
    public static final int action_hudson = 2131689547;
    public static final int action_inkwell = 2131689548;
    public static final int action_kevin = 2131689549;
    public static final int action_latte = 2131689550;
    public static final int action_lomo = 2131689551;
    public static final int action_n1977 = 2131689552;
    public static final int action_nashville = 2131689553;
    /**
     * action_none sits inside the run like any other entry, between action_nashville and
     * action_nostalgia, rather than at either end.
     */
    public static final int action_none = 2131689554;
    public static final int action_nostalgia = 2131689555;
    public static final int action_pixar = 2131689556;
    public static final int action_rise = 2131689557;
    public static final int action_romance = 2131689558;
    public static final int action_sakura = 2131689559;
    public static final int action_sierra = 2131689560;
    public static final int action_sketch = 2131689561;
    public static final int action_skinwhiten = 2131689562;
    public static final int action_sunrise = 2131689563;
    public static final int action_sunset = 2131689564;
    public static final int action_sutro = 2131689565;
    public static final int action_sweets = 2131689566;
    public static final int action_tender = 2131689567;
    public static final int action_toaster2 = 2131689568;
    public static final int action_valencia = 2131689569;
    public static final int action_walden = 2131689570;
    public static final int action_warm = 2131689571;
    public static final int action_whitecat = 2131689572;
    public static final int action_xproii = 2131689573;

}
