/*
 * Holds int ids for colors as public static final constants, so each is a compile-time constant
 * that javac copies into any class that reads it; a changed value here takes effect only once
 * those callers are recompiled.
 */
package app.res;

/**
 * Holds only static constants and no state, so reading an id needs no instance.
 */
public final class ColorRes {
	/**
	 * All values share the 0x7f06 prefix and rise down the file, so no two constants hold the same
	 * id.
	 */
	public static final int notification_action_color_filter=0x7f0600cd;
	public static final int notification_icon_bg_color=0x7f0600ce;
	public static final int notification_material_background_media_default_color=0x7f0600cf;
	/**
	 * The values are not contiguous: 0x7f0600cf above is followed by 0x7f0600df here and then
	 * 0x7f0600e6, so an id cannot be worked out from its neighbour.
	 */
	public static final int primary_text_default_material_dark=0x7f0600df;
	public static final int ripple_material_light=0x7f0600e6;
	public static final int secondary_text_default_material_dark=0x7f0600e7;
	public static final int secondary_text_default_material_light=0x7f0600e8;
	/**
	 * From here to the end each value is exactly one above the one before, 0x7f060108 through
	 * 0x7f060128, 33 constants; as all are distinct, any of them can serve as a switch label or
	 * map key.
	 */
	public static final int sys_settings_blue=0x7f060108;
	public static final int sys_settings_default_color=0x7f060109;
	public static final int sys_settings_default_color_pressed=0x7f06010a;
	public static final int sys_settings_default_item_normal=0x7f06010b;
	public static final int sys_settings_default_item_pressed=0x7f06010c;
	public static final int sys_settings_default_item_uneabled=0x7f06010d;
	public static final int sys_settings_dialog_bg=0x7f06010e;
	public static final int sys_settings_dialog_menu_text_color=0x7f06010f;
	public static final int sys_settings_dialog_menu_title_color=0x7f060110;
	public static final int sys_settings_dialog_menu_title_divide_line=0x7f060111;
	public static final int sys_settings_dialog_titlebarBgColor=0x7f060112;
	public static final int sys_settings_dialog_titlebarTextcolor=0x7f060113;
	public static final int sys_settings_edit_border_color=0x7f060114;
	public static final int sys_settings_edit_border_focus_color=0x7f060115;
	public static final int sys_settings_list_divide_line_gray=0x7f060116;
	public static final int sys_settings_menu_background=0x7f060117;
	public static final int sys_settings_menu_text_color=0x7f060118;
	public static final int sys_settings_new_bg=0x7f060119;
	public static final int sys_settings_remark_color=0x7f06011a;
	public static final int sys_settings_shape_stroke_gray_color=0x7f06011b;
	public static final int sys_settings_statusbar_color=0x7f06011c;
	public static final int sys_settings_subtitle_color=0x7f06011d;
	public static final int sys_settings_text_color=0x7f06011e;
	public static final int sys_settings_text_dim_color=0x7f06011f;
	public static final int sys_settings_text_unenabled_color=0x7f060120;
	public static final int sys_settings_title_color=0x7f060121;
	public static final int sys_settings_titlebarBgColor=0x7f060122;
	public static final int sys_settings_titlebarLineColor=0x7f060123;
	public static final int sys_settings_titlebarPressedColor=0x7f060124;
	public static final int sys_settings_titlebarRightTextColor=0x7f060125;
	public static final int sys_settings_titlebarTextcolor=0x7f060126;
	public static final int sys_settings_top_color=0x7f060127;
	public static final int sys_settings_transparent=0x7f060128;
}
