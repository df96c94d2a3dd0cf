/*
 * Supplies named int ids, one public static final int field per name, for code elsewhere to pass
 * wherever a view or resource id is expected; the class has no methods and no mutable state. All
 * 369 values share the upper half 0x7f09, and their lower halves run from 0x0000 to 0x0170 with no
 * gap or repeat, in the code-point order of the field names, so a field's value is its position in
 * that sorted list. 341 fields are set where they are declared, and the other 28 are blank finals
 * filled in by the static block at the end. A new or renamed entry has to fit this sequence, and a
 * blank final needs exactly one assignment in that block.
 */
package app;

// View ids
public final class ResourceIds {

    /**
     * Uppercase names come first because capital letters have lower code points than lowercase
     * ones; A sits at slot 0, so its value is exactly 0x7f090000.
     */
    public static final int A = 0x7f090000;
    public static final int ALT = 0x7f090001;
    public static final int B = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    public static final int FUNCTION = 0x7f090004;
    /**
     * Names are ordered as strings, not as numbers, so H10 (0x7f090006) falls between H1
     * (0x7f090005) and H2 (0x7f090007); the ten H ids are contiguous, but H1 plus 1 equals H10,
     * not H2.
     */
    public static final int H1 = 0x7f090005;
    public static final int H10 = 0x7f090006;
    public static final int H2 = 0x7f090007;
    public static final int H3 = 0x7f090008;
    public static final int H4 = 0x7f090009;
    public static final int H5 = 0x7f09000a;
    public static final int H6 = 0x7f09000b;
    public static final int H7 = 0x7f09000c;
    public static final int H8 = 0x7f09000d;
    public static final int H9 = 0x7f09000e;
    /**
     * The LY group follows the same string order: LY10 is 0x7f090010, one above LY1, and LY2
     * begins at 0x7f090011.
     */
    public static final int LY1 = 0x7f09000f;
    public static final int LY10 = 0x7f090010;
    public static final int LY2 = 0x7f090011;
    public static final int LY3 = 0x7f090012;
    public static final int LY4 = 0x7f090013;
    public static final int LY5 = 0x7f090014;
    public static final int LY6 = 0x7f090015;
    public static final int LY7 = 0x7f090016;
    public static final int LY8 = 0x7f090017;
    public static final int LY9 = 0x7f090018;
    public static final int META = 0x7f090019;
    public static final int SHIFT = 0x7f09001a;
    public static final int SYM = 0x7f09001b;
    /**
     * V25 sorts between V2 and V3 because it starts with V2, a longer string sorts after its own
     * prefix, and 2 is below 3; V3 therefore holds 0x7f09001f, the last uppercase slot.
     */
    public static final int V1 = 0x7f09001c;
    public static final int V2 = 0x7f09001d;
    public static final int V25 = 0x7f09001e;
    public static final int V3 = 0x7f09001f;
    /**
     * Lowercase names start here at slot 0x20, directly after V3; action0 precedes action_bar
     * because the digit 0 has a lower code point than the underscore.
     */
    public static final int action0 = 0x7f090020;
    public static final int action_bar = 0x7f090021;
    public static final int action_bar_activity_content = 0x7f090022;
    public static final int action_bar_container = 0x7f090023;
    public static final int action_bar_root = 0x7f090024;
    public static final int action_bar_spinner = 0x7f090025;
    public static final int action_bar_subtitle = 0x7f090026;
    public static final int action_bar_title = 0x7f090027;
    public static final int action_container = 0x7f090028;
    public static final int action_context_bar = 0x7f090029;
    public static final int action_divider = 0x7f09002a;
    public static final int action_image = 0x7f09002b;
    public static final int action_menu_divider = 0x7f09002c;
    public static final int action_menu_presenter = 0x7f09002d;
    public static final int action_mode_bar = 0x7f09002e;
    public static final int action_mode_bar_stub = 0x7f09002f;
    public static final int action_mode_close_button = 0x7f090030;
    public static final int action_text = 0x7f090031;
    /**
     * actions comes after every action_ name because the underscore (0x5f) is below lowercase s
     * (0x73).
     */
    public static final int actions = 0x7f090032;
    public static final int activity_chooser_view_content = 0x7f090033;
    public static final int add = 0x7f090034;
    public static final int adjust_height = 0x7f090035;
    public static final int adjust_width = 0x7f090036;
    public static final int alertTitle = 0x7f090037;
    public static final int all = 0x7f090038;
    public static final int always = 0x7f090039;
    public static final int async = 0x7f09003a;
    public static final int auto = 0x7f09003b;
    /**
     * A blank final with no initializer, so the compiler requires the static block to assign it
     * exactly once; its value, 0x7f09003c, fills the slot between auto (0x3b) and barrier (0x3d).
     */
    public static final int back;
    public static final int barrier = 0x7f09003d;
    public static final int beginning = 0x7f09003e;
    public static final int blocking = 0x7f09003f;
    public static final int body = 0x7f090040;
    public static final int bottom = 0x7f090041;
    public static final int bottomBar = 0x7f090042;
    /**
     * bottomMenu gets 0x7f090043 in the static block, keeping the run bottomBar 0x42, bottomMenu
     * 0x43, buttonPanel 0x44 unbroken.
     */
    public static final int bottomMenu;
    public static final int buttonPanel = 0x7f090044;
    public static final int cancel_action = 0x7f090045;
    /**
     * cardContainer (0x46) and cardView (0x48) are blank finals on either side of the inline
     * cardOrder (0x47); the split between inline and static-block assignment does not follow name
     * order.
     */
    public static final int cardContainer;
    public static final int cardOrder = 0x7f090047;
    public static final int cardView;
    public static final int center = 0x7f090049;
    public static final int center_horizontal = 0x7f09004a;
    public static final int center_vertical = 0x7f09004b;
    public static final int centerer = 0x7f09004c;
    public static final int chains = 0x7f09004d;
    public static final int checkbox = 0x7f09004e;
    public static final int checkmark = 0x7f09004f;
    public static final int choice1 = 0x7f090050;
    public static final int choice2 = 0x7f090051;
    public static final int choiceTitle = 0x7f090052;
    public static final int chronometer = 0x7f090053;
    public static final int clip_horizontal = 0x7f090054;
    public static final int clip_vertical = 0x7f090055;
    public static final int close = 0x7f090056;
    public static final int collapseActionView = 0x7f090057;
    public static final int container = 0x7f090058;
    public static final int content = 0x7f090059;
    public static final int contentPanel = 0x7f09005a;
    public static final int coordinator = 0x7f09005b;
    public static final int custom = 0x7f09005c;
    public static final int customPanel = 0x7f09005d;
    public static final int cutLines = 0x7f09005e;
    public static final int dark = 0x7f09005f;
    public static final int decor_content_parent = 0x7f090060;
    public static final int default_activity_button = 0x7f090061;
    public static final int design_bottom_sheet = 0x7f090062;
    public static final int design_menu_item_action_area = 0x7f090063;
    public static final int design_menu_item_action_area_stub = 0x7f090064;
    public static final int design_menu_item_text = 0x7f090065;
    public static final int design_navigation_view = 0x7f090066;
    public static final int dialogText = 0x7f090067;
    public static final int dialogTitle = 0x7f090068;
    public static final int dimensions = 0x7f090069;
    public static final int direct = 0x7f09006a;
    public static final int disableHome = 0x7f09006b;
    public static final int divider = 0x7f09006c;
    public static final int download = 0x7f09006d;
    /**
     * drawer, drawerChevron and drawerContent take 0x6e to 0x70 from the static block, while
     * drawerRate and drawerReview continue inline at 0x71 and 0x72.
     */
    public static final int drawer;
    public static final int drawerChevron;
    public static final int drawerContent;
    public static final int drawerRate = 0x7f090071;
    public static final int drawerReview = 0x7f090072;
    public static final int editBadge = 0x7f090073;
    public static final int editText;
    public static final int edit_query = 0x7f090075;
    public static final int end = 0x7f090076;
    public static final int end_padder = 0x7f090077;
    public static final int enterAlways = 0x7f090078;
    public static final int enterAlwaysCollapsed = 0x7f090079;
    public static final int exitUntilCollapsed = 0x7f09007a;
    public static final int expand_activities_button = 0x7f09007b;
    public static final int expanded_menu = 0x7f09007c;
    public static final int feedback = 0x7f09007d;
    public static final int feedbackButton = 0x7f09007e;
    public static final int feedbackText;
    public static final int feedbackTitle = 0x7f090080;
    public static final int fill = 0x7f090081;
    public static final int fill_horizontal = 0x7f090082;
    public static final int fill_vertical = 0x7f090083;
    public static final int filled = 0x7f090084;
    public static final int firstLine = 0x7f090085;
    public static final int fixed = 0x7f090086;
    public static final int flatSwitch;
    public static final int forever = 0x7f090088;
    public static final int front = 0x7f090089;
    public static final int ghost_view = 0x7f09008a;
    public static final int gone = 0x7f09008b;
    public static final int group_divider = 0x7f09008c;
    public static final int groups = 0x7f09008d;
    /**
     * The three guest fields, 0x8e to 0x90, are all set in the static block, and help resumes the
     * inline values at 0x91.
     */
    public static final int guestInfoBadge;
    public static final int guestInput;
    public static final int guestRoot;
    public static final int help = 0x7f090091;
    /**
     * hider has no numeric suffix and sorts first at 0x92; hider10 follows at 0x93, ahead of
     * hider2 at 0x94, by the same string ordering.
     */
    public static final int hider = 0x7f090092;
    public static final int hider10 = 0x7f090093;
    public static final int hider2 = 0x7f090094;
    public static final int hider3 = 0x7f090095;
    public static final int hider4 = 0x7f090096;
    public static final int hider5 = 0x7f090097;
    public static final int hider6 = 0x7f090098;
    public static final int hider7 = 0x7f090099;
    public static final int hider8 = 0x7f09009a;
    public static final int hider9 = 0x7f09009b;
    public static final int home = 0x7f09009c;
    public static final int homeAsUp = 0x7f09009d;
    /**
     * hueSliderTutorialContainer, hueTutorialButton and hueTutorialCard take 0x9e to 0xa0 in the
     * static block, while hueTutorialText at 0xa1 is inline, so the four hue ids are contiguous
     * but only the last is a compile-time constant.
     */
    public static final int hueSliderTutorialContainer;
    public static final int hueTutorialButton;
    public static final int hueTutorialCard;
    public static final int hueTutorialText = 0x7f0900a1;
    public static final int icon = 0x7f0900a2;
    /**
     * icon1 and icon3 are adjacent at 0xa3 and 0xa4 with no icon2 between them, so the suffixes do
     * not match slot offsets.
     */
    public static final int icon1 = 0x7f0900a3;
    public static final int icon3 = 0x7f0900a4;
    public static final int icon_group = 0x7f0900a5;
    public static final int icon_only = 0x7f0900a6;
    public static final int ifRoom = 0x7f0900a7;
    public static final int image = 0x7f0900a8;
    public static final int imageView = 0x7f0900a9;
    public static final int imageView2 = 0x7f0900aa;
    public static final int imageView3 = 0x7f0900ab;
    public static final int imageView4 = 0x7f0900ac;
    public static final int imageView5 = 0x7f0900ad;
    /**
     * img (0xae) sorts after imageView5 because g follows a at the fourth character.
     */
    public static final int img;
    public static final int info = 0x7f0900af;
    public static final int infoImage = 0x7f0900b0;
    public static final int infoText = 0x7f0900b1;
    public static final int infoTitle = 0x7f0900b2;
    public static final int invisible = 0x7f0900b3;
    public static final int italic = 0x7f0900b4;
    public static final int item_touch_helper_previous_elevation = 0x7f0900b5;
    public static final int labeled = 0x7f0900b6;
    public static final int largeLabel = 0x7f0900b7;
    public static final int left = 0x7f0900b8;
    public static final int light = 0x7f0900b9;
    /**
     * line1 and line3 come before linearLayout2 because the digits sort below the letter e.
     */
    public static final int line1 = 0x7f0900ba;
    public static final int line3 = 0x7f0900bb;
    public static final int linearLayout2 = 0x7f0900bc;
    public static final int listMode = 0x7f0900bd;
    public static final int list_item = 0x7f0900be;
    public static final int lowerLimit = 0x7f0900bf;
    /**
     * markH keeps the H ordering: markH10 is markH1 plus 1, and markH2 starts at 0x7f0900c2.
     */
    public static final int markH1 = 0x7f0900c0;
    public static final int markH10 = 0x7f0900c1;
    public static final int markH2 = 0x7f0900c2;
    public static final int markH3 = 0x7f0900c3;
    public static final int markH4 = 0x7f0900c4;
    public static final int markH5 = 0x7f0900c5;
    public static final int markH6 = 0x7f0900c6;
    public static final int markH7 = 0x7f0900c7;
    public static final int markH8 = 0x7f0900c8;
    public static final int markH9 = 0x7f0900c9;
    public static final int markV1 = 0x7f0900ca;
    public static final int markV2 = 0x7f0900cb;
    public static final int markV3 = 0x7f0900cc;
    public static final int markV4 = 0x7f0900cd;
    public static final int masked = 0x7f0900ce;
    public static final int media_actions = 0x7f0900cf;
    public static final int message = 0x7f0900d0;
    public static final int messageRoot;
    public static final int middle = 0x7f0900d2;
    public static final int mini = 0x7f0900d3;
    public static final int mtrl_child_content_container = 0x7f0900d4;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0900d5;
    public static final int multiply = 0x7f0900d6;
    public static final int navigation_header_container = 0x7f0900d7;
    public static final int never = 0x7f0900d8;
    public static final int none = 0x7f0900d9;
    public static final int normal = 0x7f0900da;
    public static final int notification_background = 0x7f0900db;
    public static final int notification_main_column = 0x7f0900dc;
    public static final int notification_main_column_container = 0x7f0900dd;
    public static final int number1 = 0x7f0900de;
    public static final int number2 = 0x7f0900df;
    public static final int outline = 0x7f0900e0;
    public static final int packed = 0x7f0900e1;
    public static final int parallax = 0x7f0900e2;
    public static final int parent = 0x7f0900e3;
    public static final int parentPanel = 0x7f0900e4;
    public static final int parent_matrix = 0x7f0900e5;
    public static final int percent = 0x7f0900e6;
    public static final int pin = 0x7f0900e7;
    /**
     * previewRecycler gets 0x7f0900e8 in the static block; print (0xe9) is inline, printGroup,
     * printRoot and printScroll (0xea to 0xec) are blank finals again, and printScrollOverlay
     * (0xed) returns to inline.
     */
    public static final int previewRecycler;
    public static final int print = 0x7f0900e9;
    public static final int printGroup;
    public static final int printRoot;
    public static final int printScroll;
    public static final int printScrollOverlay = 0x7f0900ed;
    public static final int progress_circular = 0x7f0900ee;
    public static final int progress_horizontal = 0x7f0900ef;
    public static final int radio = 0x7f0900f0;
    public static final int rateStars = 0x7f0900f1;
    public static final int rateTitle = 0x7f0900f2;
    /**
     * recyclerView, at 0x7f0900f3, is a blank final between the inline rateTitle (0xf2) and
     * restore (0xf4).
     */
    public static final int recyclerView;
    public static final int restore = 0x7f0900f4;
    public static final int reviewButton = 0x7f0900f5;
    public static final int reviewTitle = 0x7f0900f6;
    public static final int right = 0x7f0900f7;
    public static final int right_icon = 0x7f0900f8;
    public static final int right_side = 0x7f0900f9;
    public static final int save_image_matrix = 0x7f0900fa;
    public static final int save_non_transition_alpha = 0x7f0900fb;
    public static final int save_scale_type = 0x7f0900fc;
    public static final int screen = 0x7f0900fd;
    public static final int scroll = 0x7f0900fe;
    public static final int scrollIndicatorDown = 0x7f0900ff;
    public static final int scrollIndicatorUp = 0x7f090100;
    /**
     * scrollView (0x101) precedes scrollable (0x102) because uppercase V is below lowercase a;
     * scrollIndicatorDown and scrollIndicatorUp come before both for the same reason.
     */
    public static final int scrollView = 0x7f090101;
    public static final int scrollable = 0x7f090102;
    public static final int search_badge = 0x7f090103;
    public static final int search_bar = 0x7f090104;
    public static final int search_button = 0x7f090105;
    public static final int search_close_btn = 0x7f090106;
    public static final int search_edit_frame = 0x7f090107;
    public static final int search_go_btn = 0x7f090108;
    public static final int search_mag_icon = 0x7f090109;
    public static final int search_plate = 0x7f09010a;
    public static final int search_src_text = 0x7f09010b;
    public static final int search_voice_btn = 0x7f09010c;
    public static final int secondLine = 0x7f09010d;
    public static final int seekBar;
    public static final int select_dialog_listview = 0x7f09010f;
    public static final int selected = 0x7f090110;
    public static final int share = 0x7f090111;
    public static final int shortcut = 0x7f090112;
    public static final int showCustom = 0x7f090113;
    public static final int showHome = 0x7f090114;
    public static final int showTitle = 0x7f090115;
    public static final int size = 0x7f090116;
    /**
     * sizeTooltipPosition (0x117) and tooltipPosition (0x15a) are both blank finals, far apart
     * only because of name order.
     */
    public static final int sizeTooltipPosition;
    public static final int smallLabel = 0x7f090118;
    public static final int snackbar_action = 0x7f090119;
    public static final int snackbar_text = 0x7f09011a;
    public static final int snap = 0x7f09011b;
    public static final int snapMargins = 0x7f09011c;
    public static final int space = 0x7f09011d;
    public static final int spacer = 0x7f09011e;
    public static final int spinner;
    public static final int split_action_bar = 0x7f090120;
    public static final int spread = 0x7f090121;
    public static final int spread_inside = 0x7f090122;
    public static final int src_atop = 0x7f090123;
    public static final int src_in = 0x7f090124;
    public static final int src_over = 0x7f090125;
    public static final int standard = 0x7f090126;
    public static final int start = 0x7f090127;
    public static final int status_bar_latest_event_content = 0x7f090128;
    public static final int stretch = 0x7f090129;
    public static final int submenuarrow = 0x7f09012a;
    public static final int submit_area = 0x7f09012b;
    public static final int tabMode = 0x7f09012c;
    public static final int tableNumbers = 0x7f09012d;
    public static final int tag_transition_group = 0x7f09012e;
    public static final int tag_unhandled_key_event_manager = 0x7f09012f;
    public static final int tag_unhandled_key_listeners = 0x7f090130;
    public static final int text = 0x7f090131;
    public static final int text0 = 0x7f090132;
    /**
     * The text1_ group follows string order: text1_1 is 0x133, text1_10 and text1_11 follow at
     * 0x134 and 0x135, and text1_2 starts at 0x136.
     */
    public static final int text1_1 = 0x7f090133;
    public static final int text1_10 = 0x7f090134;
    public static final int text1_11 = 0x7f090135;
    public static final int text1_2 = 0x7f090136;
    public static final int text1_3 = 0x7f090137;
    public static final int text1_4 = 0x7f090138;
    public static final int text1_5 = 0x7f090139;
    public static final int text1_6 = 0x7f09013a;
    public static final int text1_7 = 0x7f09013b;
    public static final int text1_8 = 0x7f09013c;
    public static final int text1_9 = 0x7f09013d;
    public static final int text2 = 0x7f09013e;
    public static final int text3 = 0x7f09013f;
    public static final int text4 = 0x7f090140;
    public static final int text5 = 0x7f090141;
    public static final int text6 = 0x7f090142;
    /**
     * text65 sits between text6 and text7, as title65 does further down.
     */
    public static final int text65 = 0x7f090143;
    public static final int text7 = 0x7f090144;
    public static final int textSpacerNoButtons = 0x7f090145;
    public static final int textSpacerNoTitle = 0x7f090146;
    /**
     * textStart follows textSpacerNoTitle because p is before t; text_input_password_toggle comes
     * after both because the underscore is above uppercase S, and textinput_counter is next
     * because lowercase i is above the underscore.
     */
    public static final int textStart = 0x7f090147;
    public static final int text_input_password_toggle = 0x7f090148;
    public static final int textinput_counter = 0x7f090149;
    public static final int textinput_error = 0x7f09014a;
    public static final int textinput_helper_text = 0x7f09014b;
    public static final int time = 0x7f09014c;
    public static final int title = 0x7f09014d;
    public static final int title0 = 0x7f09014e;
    public static final int title1 = 0x7f09014f;
    public static final int title2 = 0x7f090150;
    public static final int title3 = 0x7f090151;
    public static final int title4 = 0x7f090152;
    public static final int title5 = 0x7f090153;
    public static final int title6 = 0x7f090154;
    public static final int title65 = 0x7f090155;
    public static final int title7 = 0x7f090156;
    public static final int titleDividerNoCustom = 0x7f090157;
    public static final int title_template = 0x7f090158;
    /**
     * toolbar and tooltipPosition take 0x159 and 0x15a from the static block, and top resumes
     * inline at 0x15b.
     */
    public static final int toolbar;
    public static final int tooltipPosition;
    public static final int top = 0x7f09015b;
    public static final int topPanel = 0x7f09015c;
    public static final int touch_outside = 0x7f09015d;
    public static final int transition_current_scene = 0x7f09015e;
    public static final int transition_layout_save = 0x7f09015f;
    public static final int transition_position = 0x7f090160;
    public static final int transition_scene_layoutid_cache = 0x7f090161;
    public static final int transition_transform = 0x7f090162;
    /**
     * tutLineat sorts after all the transition_ names because u follows r.
     */
    public static final int tutLineat = 0x7f090163;
    public static final int uniform = 0x7f090164;
    public static final int unlabeled = 0x7f090165;
    public static final int up = 0x7f090166;
    public static final int upperLimit = 0x7f090167;
    public static final int useLogo = 0x7f090168;
    public static final int userGuide = 0x7f090169;
    public static final int view_offset_helper = 0x7f09016a;
    public static final int visible = 0x7f09016b;
    public static final int watermark = 0x7f09016c;
    public static final int wide = 0x7f09016d;
    public static final int withText = 0x7f09016e;
    public static final int wrap = 0x7f09016f;
    /**
     * wrap_content closes the list at 0x7f090170, 368 slots above A, which gives 369 ids in all;
     * keeping the sequence gap-free means a new name shifts every later value up by one.
     */
    public static final int wrap_content = 0x7f090170;

    // Assigned at class initialisation, so these are not compile-time constants
    static {
        // Each of these 28 assignments runs once, when the class is initialised. Because these
        // fields are not constant expressions, another class that reads one reads it at run time
        // instead of having the value copied in, the read triggers initialisation of this class,
        // and the field cannot serve as a case label in a switch; the inline fields have none of
        // these limits.
        back = 0x7f09003c;
        bottomMenu = 0x7f090043;
        cardContainer = 0x7f090046;
        cardView = 0x7f090048;
        drawer = 0x7f09006e;
        drawerChevron = 0x7f09006f;
        drawerContent = 0x7f090070;
        editText = 0x7f090074;
        feedbackText = 0x7f09007f;
        flatSwitch = 0x7f090087;
        guestInfoBadge = 0x7f09008e;
        guestInput = 0x7f09008f;
        guestRoot = 0x7f090090;
        hueSliderTutorialContainer = 0x7f09009e;
        hueTutorialButton = 0x7f09009f;
        hueTutorialCard = 0x7f0900a0;
        img = 0x7f0900ae;
        messageRoot = 0x7f0900d1;
        previewRecycler = 0x7f0900e8;
        printGroup = 0x7f0900ea;
        printRoot = 0x7f0900eb;
        printScroll = 0x7f0900ec;
        recyclerView = 0x7f0900f3;
        seekBar = 0x7f09010e;
        sizeTooltipPosition = 0x7f090117;
        spinner = 0x7f09011f;
        toolbar = 0x7f090159;
        // This is the last blank final; removing an assignment here, or assigning the same field
        // twice, is a compile error.
        tooltipPosition = 0x7f09015a;
    }
}
