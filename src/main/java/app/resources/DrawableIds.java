/*
 * Holds integer identifiers for named drawables as static final fields, one per name, with no
 * methods or instance state. About half get their value in the declaration and are compile-time
 * constants, which the Java compiler copies into any class that reads them. The rest are blank
 * finals filled in by the static initializer at the end, so readers fetch them from this class at
 * run time, which triggers its initialization. All values are distinct and rise in alphabetical
 * order of the names, mostly by one, with the two kinds of field interleaved in one numbering.
 */
package app.resources;

/**
 * Final, so no subclass can add fields or hide these identifiers; every lookup goes through the
 * static fields below.
 */
public final class DrawableIds {
  /**
   * Blank final: its value 2131165191 is set in the static block below and is one less than the
   * inline constant that follows, so the two kinds of field share a single numbering.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;
  
  /**
   * Inline constant: code compiled against 2131165192 keeps that number even if it changes here,
   * until that code is recompiled.
   */
  public static final int abc_action_bar_item_background_material = 2131165192;
  
  public static final int abc_btn_borderless_material;
  
  public static final int abc_btn_check_material;
  
  public static final int abc_btn_check_material_anim;
  
  /**
   * These two inline values, 2131165196 and 2131165197, fill the gap between the static-block
   * values 2131165195 and 2131165198, so moving a field from one style to the other must keep its
   * number to avoid a collision.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165196;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165197;
  
  public static final int abc_btn_colored_material;
  
  public static final int abc_btn_default_mtrl_shape;
  
  public static final int abc_btn_radio_material;
  
  public static final int abc_btn_radio_material_anim;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165202;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165203;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165204;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165205;
  
  public static final int abc_cab_background_internal_bg;
  
  public static final int abc_cab_background_top_material;
  
  public static final int abc_cab_background_top_mtrl_alpha;
  
  public static final int abc_control_background_material = 2131165209;
  
  public static final int abc_dialog_material_background;
  
  public static final int abc_edit_text_material;
  
  public static final int abc_ic_ab_back_material;
  
  /**
   * Inline values resume at 2131165213, right after abc_ic_ab_back_material's 2131165212 from the
   * static block; a value in either place counts toward the same sequence.
   */
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165213;
  
  public static final int abc_ic_clear_material = 2131165214;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha;
  
  public static final int abc_ic_go_search_api_material = 2131165216;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha;
  
  public static final int abc_ic_menu_cut_mtrl_alpha;
  
  public static final int abc_ic_menu_overflow_material = 2131165219;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha;
  
  public static final int abc_ic_menu_share_mtrl_alpha;
  
  public static final int abc_ic_search_api_material = 2131165223;
  
  public static final int abc_ic_star_black_16dp = 2131165224;
  
  public static final int abc_ic_star_black_36dp = 2131165225;
  
  public static final int abc_ic_star_black_48dp = 2131165226;
  
  public static final int abc_ic_star_half_black_16dp = 2131165227;
  
  public static final int abc_ic_star_half_black_36dp = 2131165228;
  
  public static final int abc_ic_star_half_black_48dp = 2131165229;
  
  public static final int abc_ic_voice_search_api_material = 2131165230;
  
  public static final int abc_item_background_holo_dark = 2131165231;
  
  public static final int abc_item_background_holo_light = 2131165232;
  
  public static final int abc_list_divider_material = 2131165233;
  
  /**
   * Assigned 2131165234 in the static block, between the inline 2131165233 and 2131165235 on
   * either side, so a duplicate check must look at both the declarations and the static block.
   */
  public static final int abc_list_divider_mtrl_alpha;
  
  public static final int abc_list_focused_holo = 2131165235;
  
  public static final int abc_list_longpressed_holo = 2131165236;
  
  public static final int abc_list_pressed_holo_dark = 2131165237;
  
  public static final int abc_list_pressed_holo_light = 2131165238;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131165239;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131165240;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131165241;
  
  public static final int abc_list_selector_disabled_holo_light = 2131165242;
  
  public static final int abc_list_selector_holo_dark = 2131165243;
  
  public static final int abc_list_selector_holo_light = 2131165244;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult;
  
  public static final int abc_popup_background_mtrl_mult;
  
  public static final int abc_ratingbar_indicator_material;
  
  public static final int abc_ratingbar_material;
  
  public static final int abc_ratingbar_small_material;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165250;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165251;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165252;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165253;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131165254;
  
  public static final int abc_seekbar_thumb_material;
  
  public static final int abc_seekbar_tick_mark_material;
  
  public static final int abc_seekbar_track_material;
  
  public static final int abc_spinner_mtrl_am_alpha;
  
  public static final int abc_spinner_textfield_background_material;
  
  public static final int abc_switch_thumb_material;
  
  public static final int abc_switch_track_mtrl_alpha;
  
  public static final int abc_tab_indicator_material;
  
  /**
   * 2131165263 is the only inline value between the static-block runs 2131165255 to 2131165262 and
   * 2131165264 to 2131165275.
   */
  public static final int abc_tab_indicator_mtrl_alpha = 2131165263;
  
  public static final int abc_text_cursor_material;
  
  public static final int abc_text_select_handle_left_mtrl_dark;
  
  public static final int abc_text_select_handle_left_mtrl_light;
  
  public static final int abc_text_select_handle_middle_mtrl_dark;
  
  public static final int abc_text_select_handle_middle_mtrl_light;
  
  public static final int abc_text_select_handle_right_mtrl_dark;
  
  public static final int abc_text_select_handle_right_mtrl_light;
  
  public static final int abc_textfield_activated_mtrl_alpha;
  
  public static final int abc_textfield_default_mtrl_alpha;
  
  public static final int abc_textfield_search_activated_mtrl_alpha;
  
  public static final int abc_textfield_search_default_mtrl_alpha;
  
  public static final int abc_textfield_search_material;
  
  /**
   * 2131165276 ends an unbroken run from 2131165191: 86 names, each taking one value from that
   * range exactly once.
   */
  public static final int abc_vector_test = 2131165276;

  /**
   * The numbering jumps from 2131165276 to 2131165336, so the 59 values in between belong to no
   * field here; the btn_ names then rise by one up to 2131165343.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165336;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165337;

  public static final int btn_checkbox_unchecked_mtrl = 2131165338;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165339;

  public static final int btn_radio_off_mtrl = 2131165340;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165341;

  public static final int btn_radio_on_mtrl = 2131165342;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165343;

  /**
   * Another jump, to 2131165580; the notification_ names take 2131165580 to 2131165587 before the
   * next break.
   */
  public static final int notification_action_background = 2131165580;

  public static final int notification_bg = 2131165581;

  public static final int notification_bg_low = 2131165582;

  public static final int notification_bg_low_normal = 2131165583;

  public static final int notification_bg_low_pressed = 2131165584;

  public static final int notification_bg_normal = 2131165585;

  public static final int notification_bg_normal_pressed = 2131165586;

  public static final int notification_icon_background = 2131165587;

  /**
   * 2131165589 follows 2131165587 with 2131165588 unused here, so the numbers are not dense even
   * within one name prefix.
   */
  public static final int notification_template_icon_bg = 2131165589;

  public static final int notification_template_icon_low_bg = 2131165590;

  public static final int notification_tile_bg = 2131165591;

  public static final int notify_panel_notification_icon_bg = 2131165592;

  /**
   * The tooltip frames close the class at 2131165646 and 2131165647, the two largest values in it.
   */
  public static final int tooltip_frame_dark = 2131165646;

  public static final int tooltip_frame_light = 2131165647;

  static {
    // Runs once when the class is initialized, before another class can read any blank final
    // above. Values set here are not constant expressions, so they cannot serve as switch case
    // labels and are read from this class at run time rather than copied into callers.
    abc_ab_share_pack_mtrl_alpha = 2131165191;
    abc_btn_borderless_material = 2131165193;
    abc_btn_check_material = 2131165194;
    abc_btn_check_material_anim = 2131165195;
    abc_btn_colored_material = 2131165198;
    abc_btn_default_mtrl_shape = 2131165199;
    abc_btn_radio_material = 2131165200;
    abc_btn_radio_material_anim = 2131165201;
    abc_cab_background_internal_bg = 2131165206;
    abc_cab_background_top_material = 2131165207;
    abc_cab_background_top_mtrl_alpha = 2131165208;
    abc_dialog_material_background = 2131165210;
    abc_edit_text_material = 2131165211;
    abc_ic_ab_back_material = 2131165212;
    abc_ic_commit_search_api_mtrl_alpha = 2131165215;
    abc_ic_menu_copy_mtrl_am_alpha = 2131165217;
    abc_ic_menu_cut_mtrl_alpha = 2131165218;
    abc_ic_menu_paste_mtrl_am_alpha = 2131165220;
    abc_ic_menu_selectall_mtrl_alpha = 2131165221;
    abc_ic_menu_share_mtrl_alpha = 2131165222;
    abc_list_divider_mtrl_alpha = 2131165234;
    abc_menu_hardkey_panel_mtrl_mult = 2131165245;
    abc_popup_background_mtrl_mult = 2131165246;
    abc_ratingbar_indicator_material = 2131165247;
    abc_ratingbar_material = 2131165248;
    abc_ratingbar_small_material = 2131165249;
    abc_seekbar_thumb_material = 2131165255;
    abc_seekbar_tick_mark_material = 2131165256;
    abc_seekbar_track_material = 2131165257;
    abc_spinner_mtrl_am_alpha = 2131165258;
    abc_spinner_textfield_background_material = 2131165259;
    abc_switch_thumb_material = 2131165260;
    abc_switch_track_mtrl_alpha = 2131165261;
    abc_tab_indicator_material = 2131165262;
    abc_text_cursor_material = 2131165264;
    abc_text_select_handle_left_mtrl_dark = 2131165265;
    abc_text_select_handle_left_mtrl_light = 2131165266;
    abc_text_select_handle_middle_mtrl_dark = 2131165267;
    abc_text_select_handle_middle_mtrl_light = 2131165268;
    abc_text_select_handle_right_mtrl_dark = 2131165269;
    abc_text_select_handle_right_mtrl_light = 2131165270;
    abc_textfield_activated_mtrl_alpha = 2131165271;
    abc_textfield_default_mtrl_alpha = 2131165272;
    abc_textfield_search_activated_mtrl_alpha = 2131165273;
    abc_textfield_search_default_mtrl_alpha = 2131165274;
    // Each blank final must be assigned exactly once in this block; dropping or repeating an
    // assignment is a compile error.
    abc_textfield_search_material = 2131165275;
  }
}
