/*
 * Declares a fixed table of named integer identifiers as public static final int fields, with no
 * methods and no instance state. The values rise strictly in the same ASCII order as the field
 * names, so no two names share a value, though gaps appear between runs. Most fields are
 * compile-time constants, which the Java compiler copies into any class that reads them.
 * banner_web and medRec_web are blank finals filled by the static initializer at the end, so
 * callers read those two from this class at run time.
 */
package aldedor.lib.easyad;

@SuppressWarnings("ALL")
public final class EasyAdViewIds {

  /**
   * Lowest value in the table; every later field must stay above its predecessor to keep the
   * ascending order that keeps all values distinct.
   */
  public static final int accessibility_action_clickable_span = 2131230734;

  /**
   * The 32 custom action entries, suffixes 0 through 31, run consecutively from 2131230735 to
   * 2131230766 in text order, so suffix 10 follows 1 and suffix 2 comes after 19; do not compute
   * an entry from its suffix number.
   */
  public static final int accessibility_custom_action_0 = 2131230735;

  public static final int accessibility_custom_action_1 = 2131230736;

  public static final int accessibility_custom_action_10 = 2131230737;

  public static final int accessibility_custom_action_11 = 2131230738;

  public static final int accessibility_custom_action_12 = 2131230739;

  public static final int accessibility_custom_action_13 = 2131230740;

  public static final int accessibility_custom_action_14 = 2131230741;

  public static final int accessibility_custom_action_15 = 2131230742;

  public static final int accessibility_custom_action_16 = 2131230743;

  public static final int accessibility_custom_action_17 = 2131230744;

  public static final int accessibility_custom_action_18 = 2131230745;

  public static final int accessibility_custom_action_19 = 2131230746;

  public static final int accessibility_custom_action_2 = 2131230747;

  public static final int accessibility_custom_action_20 = 2131230748;

  public static final int accessibility_custom_action_21 = 2131230749;

  public static final int accessibility_custom_action_22 = 2131230750;

  public static final int accessibility_custom_action_23 = 2131230751;

  public static final int accessibility_custom_action_24 = 2131230752;

  public static final int accessibility_custom_action_25 = 2131230753;

  public static final int accessibility_custom_action_26 = 2131230754;

  public static final int accessibility_custom_action_27 = 2131230755;

  public static final int accessibility_custom_action_28 = 2131230756;

  public static final int accessibility_custom_action_29 = 2131230757;

  public static final int accessibility_custom_action_3 = 2131230758;

  public static final int accessibility_custom_action_30 = 2131230759;

  public static final int accessibility_custom_action_31 = 2131230760;

  public static final int accessibility_custom_action_4 = 2131230761;

  public static final int accessibility_custom_action_5 = 2131230762;

  public static final int accessibility_custom_action_6 = 2131230763;

  public static final int accessibility_custom_action_7 = 2131230764;

  public static final int accessibility_custom_action_8 = 2131230765;

  public static final int accessibility_custom_action_9 = 2131230766;

  /**
   * The run jumps from 2131230766 to 2131230769 here, so arithmetic between neighbouring names
   * does not give a valid identifier.
   */
  public static final int action_bar = 2131230769;

  public static final int action_bar_activity_content = 2131230770;

  public static final int action_bar_container = 2131230771;

  public static final int action_bar_root = 2131230772;

  public static final int action_bar_spinner = 2131230773;

  public static final int action_bar_subtitle = 2131230774;

  public static final int action_bar_title = 2131230775;

  public static final int action_container = 2131230776;

  public static final int action_context_bar = 2131230777;

  public static final int action_divider = 2131230778;

  public static final int action_image = 2131230779;

  public static final int action_menu_divider = 2131230781;

  public static final int action_menu_presenter = 2131230782;

  public static final int action_mode_bar = 2131230783;

  public static final int action_mode_bar_stub = 2131230784;

  public static final int action_mode_close_button = 2131230785;

  public static final int action_text = 2131230787;

  public static final int actions = 2131230788;

  public static final int activity_chooser_view_content = 2131230789;

  public static final int add = 2131230792;

  public static final int alertTitle = 2131230796;

  public static final int async = 2131230806;

  /**
   * Blank final with no initializer: the compiler requires exactly one assignment in the static
   * block, and because it is not a constant expression it cannot serve as a switch case label.
   */
  public static final int banner_web;

  /**
   * At 2131230814 this stays above banner_web's 2131230810 and async's 2131230806, so the static
   * assignment still fits the ascending order.
   */
  public static final int blocking = 2131230814;

  public static final int buttonPanel = 2131230830;

  public static final int checkbox = 2131230839;

  public static final int checked = 2131230840;

  public static final int chronometer = 2131230846;

  public static final int content = 2131230857;

  public static final int contentPanel = 2131230858;

  public static final int custom = 2131230863;

  public static final int customPanel = 2131230864;

  public static final int decor_content_parent = 2131230870;

  public static final int default_activity_button = 2131230871;

  public static final int dialog_button = 2131230877;

  public static final int edit_query = 2131230895;

  public static final int expand_activities_button = 2131230905;

  public static final int expanded_menu = 2131230906;

  public static final int forever = 2131230917;

  public static final int group_divider = 2131230925;

  public static final int home = 2131230932;

  public static final int icon = 2131230947;

  public static final int icon_group = 2131230948;

  public static final int image = 2131230951;

  public static final int info = 2131230971;

  /**
   * inters_close_btn and inters_web hold adjacent values, 2131230974 and 2131230975.
   */
  public static final int inters_close_btn = 2131230974;

  public static final int inters_web = 2131230975;

  public static final int italic = 2131230977;

  public static final int line1 = 2131230985;

  public static final int line3 = 2131230986;

  /**
   * Uppercase letters sort before underscore in ASCII, so listMode at 2131230987 precedes
   * list_item at 2131230988.
   */
  public static final int listMode = 2131230987;

  public static final int list_item = 2131230988;

  /**
   * Second blank final, assigned in the static block like banner_web; its 2131230995 lies between
   * list_item's 2131230988 and message's 2131230997.
   */
  public static final int medRec_web;

  public static final int message = 2131230997;

  public static final int multiply = 2131231028;

  public static final int none = 2131231035;

  public static final int normal = 2131231036;

  public static final int notification_background = 2131231037;

  public static final int notification_main_column = 2131231038;

  public static final int notification_main_column_container = 2131231039;

  public static final int off = 2131231040;

  public static final int on = 2131231041;

  public static final int parentPanel = 2131231047;

  public static final int progress_circular = 2131231055;

  public static final int progress_horizontal = 2131231057;

  public static final int radio = 2131231059;

  public static final int right_icon = 2131231070;

  public static final int right_side = 2131231071;

  public static final int screen = 2131231078;

  public static final int scrollIndicatorDown = 2131231080;

  public static final int scrollIndicatorUp = 2131231081;

  public static final int scrollView = 2131231082;

  public static final int search_badge = 2131231084;

  public static final int search_bar = 2131231085;

  public static final int search_button = 2131231086;

  public static final int search_close_btn = 2131231087;

  public static final int search_edit_frame = 2131231088;

  public static final int search_go_btn = 2131231089;

  public static final int search_mag_icon = 2131231090;

  public static final int search_plate = 2131231091;

  public static final int search_src_text = 2131231092;

  public static final int search_voice_btn = 2131231093;

  public static final int select_dialog_listview = 2131231094;

  public static final int shortcut = 2131231097;

  public static final int spacer = 2131231109;

  public static final int split_action_bar = 2131231110;

  public static final int src_atop = 2131231114;

  public static final int src_in = 2131231115;

  public static final int src_over = 2131231116;

  public static final int submenuarrow = 2131231123;

  public static final int submit_area = 2131231124;

  public static final int tabMode = 2131231127;

  /**
   * The eight tag entries run consecutively from 2131231129 to 2131231136.
   */
  public static final int tag_accessibility_actions = 2131231129;

  public static final int tag_accessibility_clickable_spans = 2131231130;

  public static final int tag_accessibility_heading = 2131231131;

  public static final int tag_accessibility_pane_title = 2131231132;

  public static final int tag_screen_reader_focusable = 2131231133;

  public static final int tag_transition_group = 2131231134;

  public static final int tag_unhandled_key_event_manager = 2131231135;

  public static final int tag_unhandled_key_listeners = 2131231136;

  public static final int text = 2131231140;

  public static final int text2 = 2131231141;

  public static final int textSpacerNoButtons = 2131231143;

  public static final int textSpacerNoTitle = 2131231144;

  public static final int time = 2131231155;

  /**
   * title, titleDividerNoCustom and title_template keep ASCII order too, because 'D' sorts before
   * '_'.
   */
  public static final int title = 2131231156;

  public static final int titleDividerNoCustom = 2131231158;

  public static final int title_template = 2131231159;

  public static final int topPanel = 2131231163;

  public static final int unchecked = 2131231188;

  public static final int uniform = 2131231189;

  public static final int up = 2131231191;

  /**
   * Highest value in the table; a new field named after this one in ASCII order needs a larger
   * value to keep the order.
   */
  public static final int wrap_content = 2131231205;

  // Assigned here rather than inline so they are not compile-time constants.
  static {
    // Runs once when the class is initialized, which the first read of either blank final from
    // another class triggers, so callers never observe the default zero.
    banner_web = 2131230810;
    // Any change to this value must keep it between the values of the fields listed on each side
    // of medRec_web, or the table is no longer strictly ascending.
    medRec_web = 2131230995;
  }
}
