/*
 * Maps image names to fixed int identifiers, one public constant per name, with no methods or
 * state. Values start at 2130837504 and rise by one per entry, in the alphabetical order of the
 * names, up to 2130837594 for the 91st and last entry. Each field is a static final int set to a
 * literal, so the Java compiler copies the value into every class that reads it. Changing a number
 * here therefore means rebuilding those classes too.
 */
package jp.co.welrenix.mrnooo;

/**
 * Declared final, so no subclass can add or shadow entries.
 */
public final class DrawableIds {
    /**
     * This is the lowest value. Every later value is this one plus the entry's position counted
     * from zero, so a004_en at position 8 gives 2130837504 + 8 = 2130837512.
     */
    public static final int a000_en = 2130837504;
    public static final int a000_mr = 2130837505;
    public static final int a000_mr_droid = 2130837506;
    public static final int a000_nyanko = 2130837507;
    public static final int a000_nyanko_droid = 2130837508;
    public static final int a001_en = 2130837509;
    public static final int a002_en = 2130837510;
    public static final int a003_en = 2130837511;
    public static final int a004_en = 2130837512;
    public static final int a010_en = 2130837513;
    public static final int a011_en = 2130837514;
    public static final int a012_en = 2130837515;
    public static final int a013_en = 2130837516;
    public static final int a014_en = 2130837517;
    public static final int a020_en = 2130837518;
    public static final int a021_en = 2130837519;
    public static final int a022_en = 2130837520;
    /**
     * The names skip a023_en, but the values do not: a022_en is 2130837520 and a024_en is
     * 2130837521. A value cannot be worked out from the digits in a name.
     */
    public static final int a024_en = 2130837521;
    public static final int a030_en = 2130837522;
    public static final int a031_en = 2130837523;
    public static final int a032_en = 2130837524;
    public static final int a034_en = 2130837525;
    /**
     * The entries with the com_ prefix continue the same run without a break. a034_en is
     * 2130837525, and this entry is 2130837526.
     */
    public static final int com_facebook_button_check = 2130837526;
    public static final int com_facebook_button_check_off = 2130837527;
    public static final int com_facebook_button_check_on = 2130837528;
    public static final int com_facebook_button_grey_focused = 2130837529;
    public static final int com_facebook_button_grey_normal = 2130837530;
    public static final int com_facebook_button_grey_pressed = 2130837531;
    public static final int com_facebook_close = 2130837532;
    public static final int com_facebook_icon = 2130837533;
    public static final int com_facebook_list_divider = 2130837534;
    public static final int com_facebook_list_section_header_background = 2130837535;
    public static final int com_facebook_loginbutton_blue = 2130837536;
    public static final int com_facebook_loginbutton_blue_focused = 2130837537;
    public static final int com_facebook_loginbutton_blue_normal = 2130837538;
    public static final int com_facebook_loginbutton_blue_pressed = 2130837539;
    public static final int com_facebook_loginbutton_silver = 2130837540;
    public static final int com_facebook_logo = 2130837541;
    public static final int com_facebook_picker_item_background = 2130837542;
    public static final int com_facebook_picker_list_focused = 2130837543;
    public static final int com_facebook_picker_list_longpressed = 2130837544;
    public static final int com_facebook_picker_list_pressed = 2130837545;
    public static final int com_facebook_picker_list_selector = 2130837546;
    public static final int com_facebook_picker_list_selector_background_transition = 2130837547;
    public static final int com_facebook_picker_list_selector_disabled = 2130837548;
    public static final int com_facebook_picker_top_button = 2130837549;
    public static final int com_facebook_place_default_icon = 2130837550;
    public static final int com_facebook_profile_default_icon = 2130837551;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837552;
    public static final int com_facebook_profile_picture_blank_square = 2130837553;
    public static final int com_facebook_top_background = 2130837554;
    public static final int com_facebook_top_button = 2130837555;
    public static final int com_facebook_usersettingsfragment_background_gradient = 2130837556;
    /**
     * The 24 common_signin_ entries take the values 2130837557 through 2130837580, in name order.
     */
    public static final int common_signin_btn_icon_dark = 2130837557;
    public static final int common_signin_btn_icon_disabled_dark = 2130837558;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837559;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837560;
    public static final int common_signin_btn_icon_disabled_light = 2130837561;
    public static final int common_signin_btn_icon_focus_dark = 2130837562;
    public static final int common_signin_btn_icon_focus_light = 2130837563;
    public static final int common_signin_btn_icon_light = 2130837564;
    public static final int common_signin_btn_icon_normal_dark = 2130837565;
    public static final int common_signin_btn_icon_normal_light = 2130837566;
    public static final int common_signin_btn_icon_pressed_dark = 2130837567;
    public static final int common_signin_btn_icon_pressed_light = 2130837568;
    public static final int common_signin_btn_text_dark = 2130837569;
    public static final int common_signin_btn_text_disabled_dark = 2130837570;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837571;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837572;
    public static final int common_signin_btn_text_disabled_light = 2130837573;
    public static final int common_signin_btn_text_focus_dark = 2130837574;
    public static final int common_signin_btn_text_focus_light = 2130837575;
    public static final int common_signin_btn_text_light = 2130837576;
    public static final int common_signin_btn_text_normal_dark = 2130837577;
    public static final int common_signin_btn_text_normal_light = 2130837578;
    public static final int common_signin_btn_text_pressed_dark = 2130837579;
    public static final int common_signin_btn_text_pressed_light = 2130837580;
    public static final int download = 2130837581;
    public static final int icon = 2130837582;
    /**
     * img000 through img008 hold 2130837583 through 2130837591. So imgN is 2130837583 + N for N
     * from 0 to 8; for example, img005 is 2130837588.
     */
    public static final int img000 = 2130837583;
    public static final int img001 = 2130837584;
    public static final int img002 = 2130837585;
    public static final int img003 = 2130837586;
    public static final int img004 = 2130837587;
    public static final int img005 = 2130837588;
    public static final int img006 = 2130837589;
    public static final int img007 = 2130837590;
    public static final int img008 = 2130837591;
    public static final int playhaven = 2130837592;
    public static final int playhaven_badge = 2130837593;
    /**
     * This is the highest value: 2130837504 + 90 for the 91st entry.
     */
    public static final int playhaven_overlay = 2130837594;
}
