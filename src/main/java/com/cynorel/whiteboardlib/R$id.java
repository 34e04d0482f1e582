/*
 * Holds a flat table of 1427 public int constants in a single final class that can't be
 * instantiated, so other code can name an identifier instead of writing its number. Nothing here
 * runs: there are no methods, no mutable state and no required call order, only static final
 * fields fixed at compile time. Fields are listed in code-point order of their names. Down that
 * list the values climb strictly from 2131296257 to 2131297741, so no two names share a value.
 * Each initializer is a constant expression, so a class that reads a field takes in its number
 * when that class is compiled.
 */
package com.cynorel.whiteboardlib;

/**
 * Declared final with a private constructor, so the class serves only as a namespace for static
 * fields: nothing can subclass it and no code outside it can make an instance. The dollar sign is
 * a legal Java identifier character, so the class name must be written exactly as shown wherever
 * code refers to it. Each field is a constant variable, so any of them can serve as a case label
 * in a switch statement, which a non-constant field could not.
 */
public final class R$id {
    /**
     * Names starting with an uppercase letter come first because uppercase code points (65 to 90)
     * are lower than lowercase ones (97 to 122). So BLOCK through TRIANGLE take the lowest values,
     * 2131296257 to 2131296284, before accelerate starts the lowercase run. Within that uppercase
     * run the order still goes character by character: BLOCK precedes BOTH because 'L' (76) is
     * below 'O' (79).
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    /**
     * Java names are case-sensitive, so BOTTOM and bottom are two separate fields with unrelated
     * values. BOTTOM is 2131296259 and bottom, much further down, is 2131296392, a difference of
     * 133. Typing the wrong case still compiles, because both names exist, and it silently yields
     * the other number.
     */
    public static final int BOTTOM = 2131296259;
    /**
     * Names that share a prefix put the shorter one first. BOTTOM (2131296259) precedes BOTTOM_END
     * (2131296260), which precedes BOTTOM_START (2131296261) because 'E' (69) sorts below 'S' (83)
     * at the first differing position.
     */
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * BaseQuickAdapter_databinding_support follows BOTTOM_START even though both begin with 'B'.
     * The second characters decide it: 'O' is 79 and 'a' is 97, so every name starting "BO" sorts
     * before every name starting "Ba".
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296262;
    public static final int BaseQuickAdapter_dragging_support = 2131296263;
    public static final int BaseQuickAdapter_swiping_support = 2131296264;
    public static final int BaseQuickAdapter_viewholder_support = 2131296265;
    /**
     * Values do not always step by one. BaseQuickAdapter_viewholder_support is 2131296265 and LEFT
     * is 2131296268, so 2131296266 and 2131296267 belong to no field in this class. A field's
     * number therefore can't be computed from a neighbour by adding one; read each field by name.
     * LEFT also has a lowercase twin, left, at 2131296832.
     */
    public static final int LEFT = 2131296268;
    /**
     * 2131296269 is absent between LEFT and NONE. NONE (2131296270) and NORMAL (2131296271) have
     * lowercase twins none (2131297099) and normal (2131297100). The twins sit next to each other
     * in both case groups, but the two pairs lie 829 apart, so changing only the case of a name
     * moves to a very different number.
     */
    public static final int NONE = 2131296270;
    public static final int NORMAL = 2131296271;
    /**
     * NO_DEBUG comes after NORMAL because the third characters decide: 'R' is 82 and the
     * underscore is 95. The underscore sorts after every uppercase letter and before every
     * lowercase letter, and much of the later ordering in this table follows from that.
     */
    public static final int NO_DEBUG = 2131296272;
    /**
     * OffCreenDrawView begins with an uppercase letter, so it sits in the uppercase run even
     * though the rest of the name is mixed case. It comes after NO_DEBUG because 'O' (79) is above
     * 'N' (78). At its second character, lowercase 'f', it already differs from every other name
     * in this table.
     */
    public static final int OffCreenDrawView = 2131296273;
    /**
     * RIGHT (2131296274) and right (2131297232) are a case pair 958 apart. Passing one where the
     * other is meant gives no error from the type system, because both are plain ints.
     */
    public static final int RIGHT = 2131296274;
    public static final int SELECT = 2131296275;
    /**
     * 2131296276 is absent between SELECT (2131296275) and SHOW_ALL (2131296277). SHOW_ALL,
     * SHOW_PATH and SHOW_PROGRESS run in order because 'A' < 'P', and SHOW_PATH precedes
     * SHOW_PROGRESS because 'A' (65) < 'R' (82) at the sixth character.
     */
    public static final int SHOW_ALL = 2131296277;
    public static final int SHOW_PATH = 2131296278;
    public static final int SHOW_PROGRESS = 2131296279;
    /**
     * 2131296280 is absent before TOP. TOP (2131296281) precedes TOP_END and TOP_START because it
     * is their shorter prefix, and its lowercase twin top is 2131297466.
     */
    public static final int TOP = 2131296281;
    public static final int TOP_END = 2131296282;
    public static final int TOP_START = 2131296283;
    /**
     * TRIANGLE (2131296284) is the last uppercase name, and its lowercase twin triangle is
     * 2131297480. 2131296285 is absent between TRIANGLE and accelerate (2131296286), so the switch
     * from the uppercase to the lowercase run does not land on consecutive numbers.
     */
    public static final int TRIANGLE = 2131296284;
    /**
     * The lowercase run starts here and holds the rest of the table. In this run the underscore
     * (95) and uppercase letters (65 to 90) sort before lowercase letters. Camel-case and
     * underscore variants of one stem are therefore spread out rather than grouped.
     */
    public static final int accelerate = 2131296286;
    /**
     * accessibility_action_clickable_span precedes the custom actions because the two names share
     * "accessibility_" and then differ at 'a' versus 'c'.
     */
    public static final int accessibility_action_clickable_span = 2131296287;
    /**
     * Numeric suffixes sort as text, not as numbers. _0 is 2131296288 and _1 is 2131296289, but
     * _10 through _19 follow at 2131296290 to 2131296299, and only then comes _2 at 2131296300. A
     * value therefore can't be reached by adding the suffix to _0's number: 2131296288 + 2 is
     * 2131296290, which is _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131296288;
    public static final int accessibility_custom_action_1 = 2131296289;
    public static final int accessibility_custom_action_10 = 2131296290;
    public static final int accessibility_custom_action_11 = 2131296291;
    public static final int accessibility_custom_action_12 = 2131296292;
    public static final int accessibility_custom_action_13 = 2131296293;
    public static final int accessibility_custom_action_14 = 2131296294;
    public static final int accessibility_custom_action_15 = 2131296295;
    public static final int accessibility_custom_action_16 = 2131296296;
    public static final int accessibility_custom_action_17 = 2131296297;
    public static final int accessibility_custom_action_18 = 2131296298;
    public static final int accessibility_custom_action_19 = 2131296299;
    /**
     * Worked through the text order: after _19 (2131296299), _2 is compared with _20 and wins as
     * the shorter prefix, so _2 takes 2131296300 and _20 takes 2131296301. The same rule then runs
     * _20 through _29 up to 2131296310.
     */
    public static final int accessibility_custom_action_2 = 2131296300;
    public static final int accessibility_custom_action_20 = 2131296301;
    public static final int accessibility_custom_action_21 = 2131296302;
    public static final int accessibility_custom_action_22 = 2131296303;
    public static final int accessibility_custom_action_23 = 2131296304;
    public static final int accessibility_custom_action_24 = 2131296305;
    public static final int accessibility_custom_action_25 = 2131296306;
    public static final int accessibility_custom_action_26 = 2131296307;
    public static final int accessibility_custom_action_27 = 2131296308;
    public static final int accessibility_custom_action_28 = 2131296309;
    public static final int accessibility_custom_action_29 = 2131296310;
    /**
     * _3 (2131296311) is followed only by _30 and _31 (2131296312 and 2131296313), because no
     * suffix in this family goes above 31. After that, _4 through _9 take one value each,
     * 2131296314 to 2131296319.
     */
    public static final int accessibility_custom_action_3 = 2131296311;
    public static final int accessibility_custom_action_30 = 2131296312;
    public static final int accessibility_custom_action_31 = 2131296313;
    public static final int accessibility_custom_action_4 = 2131296314;
    public static final int accessibility_custom_action_5 = 2131296315;
    public static final int accessibility_custom_action_6 = 2131296316;
    public static final int accessibility_custom_action_7 = 2131296317;
    public static final int accessibility_custom_action_8 = 2131296318;
    public static final int accessibility_custom_action_9 = 2131296319;
    /**
     * action0 sorts after the accessibility names because at the third character 'c' (99) is below
     * 't' (116). Within the action group the digit '0' (48) sorts below any letter, so action0
     * comes before actionDown.
     */
    public static final int action0 = 2131296320;
    /**
     * actionDown, actionDownUp and actionUp (2131296321 to 2131296323) all come before action_bar
     * (2131296324). Uppercase 'D' (68) and 'U' (85) sort below the underscore (95), so camel-case
     * names precede underscore names that share the same stem.
     */
    public static final int actionDown = 2131296321;
    public static final int actionDownUp = 2131296322;
    public static final int actionUp = 2131296323;
    /**
     * The action_bar family runs from action_bar to action_bar_title in text order: action_bar
     * precedes action_bar_activity_content as its prefix, and "_c" precedes "_r" precedes "_s"
     * precedes "_t" by letter code.
     */
    public static final int action_bar = 2131296324;
    public static final int action_bar_activity_content = 2131296325;
    public static final int action_bar_container = 2131296326;
    public static final int action_bar_root = 2131296327;
    public static final int action_bar_spinner = 2131296328;
    public static final int action_bar_subtitle = 2131296329;
    public static final int action_bar_title = 2131296330;
    public static final int action_container = 2131296331;
    public static final int action_context_bar = 2131296332;
    public static final int action_divider = 2131296333;
    public static final int action_image = 2131296334;
    public static final int action_menu_divider = 2131296335;
    public static final int action_menu_presenter = 2131296336;
    public static final int action_mode_bar = 2131296337;
    public static final int action_mode_bar_stub = 2131296338;
    public static final int action_mode_close_button = 2131296339;
    /**
     * 2131296340 is absent between action_mode_close_button (2131296339) and action_text
     * (2131296341). As with the other missing numbers, no field here takes it, so a lookup by
     * number between these two fields matches no name in this table.
     */
    public static final int action_text = 2131296341;
    public static final int actions = 2131296342;
    public static final int activity_chooser_view_content = 2131296343;
    public static final int add = 2131296344;
    public static final int adjust_height = 2131296345;
    public static final int adjust_width = 2131296346;
    public static final int ai_asr_language = 2131296347;
    public static final int ai_trans_input = 2131296348;
    public static final int ai_trans_result = 2131296349;
    public static final int ai_trans_translate_btn = 2131296350;
    public static final int alertTitle = 2131296351;
    public static final int aligned = 2131296352;
    /**
     * 2131296353 is absent between aligned (2131296352) and allStates (2131296354). allStates
     * comes after aligned because "ali" sorts before "all" ('i' is 105, 'l' is 108).
     */
    public static final int allStates = 2131296354;
    public static final int alphaSlideBar = 2131296355;
    public static final int alphaSlideBarFrame = 2131296356;
    public static final int always = 2131296357;
    public static final int animateToEnd = 2131296358;
    public static final int animateToStart = 2131296359;
    public static final int animationView = 2131296360;
    public static final int annotation_iv = 2131296361;
    public static final int annotation_llt = 2131296362;
    public static final int annotation_tv = 2131296363;
    public static final int antiClockwise = 2131296364;
    public static final int anticipate = 2131296365;
    public static final int arc = 2131296366;
    public static final int asConfigured = 2131296367;
    public static final int assist_rv = 2131296368;
    public static final int async = 2131296369;
    public static final int auto = 2131296370;
    public static final int autoComplete = 2131296371;
    public static final int autoCompleteToEnd = 2131296372;
    public static final int autoCompleteToStart = 2131296373;
    public static final int automatic = 2131296374;
    /**
     * 2131296375 is absent between automatic (2131296374) and back (2131296376), and the "back"
     * names then run back, back_rbn, back_tiny in prefix-then-letter order.
     */
    public static final int back = 2131296376;
    public static final int back_rbn = 2131296377;
    public static final int back_tiny = 2131296378;
    public static final int barrier = 2131296379;
    public static final int baseline = 2131296380;
    public static final int battery_level = 2131296381;
    public static final int battery_time_layout = 2131296382;
    /**
     * Two single numbers are absent close together: 2131296383 before beginning and 2131296385
     * between beginning (2131296384) and bestChoice (2131296386). Fields that sit next to each
     * other in the list are therefore not always one apart.
     */
    public static final int beginning = 2131296384;
    public static final int bestChoice = 2131296386;
    public static final int bg_rgp = 2131296387;
    public static final int bg_set_tv = 2131296388;
    public static final int bitmap_tag = 2131296389;
    public static final int blocking = 2131296390;
    public static final int blue_rbn = 2131296391;
    public static final int bottom = 2131296392;
    public static final int bottom_line = 2131296393;
    public static final int bottom_llt = 2131296394;
    public static final int bottom_nar_bar = 2131296395;
    public static final int bottom_progress = 2131296396;
    public static final int bottom_seek_progress = 2131296397;
    public static final int bounce = 2131296398;
    /**
     * The widest break so far: bounce is 2131296398 and brightnessSlideBar is 2131296402, so
     * 2131296399, 2131296400 and 2131296401 match no field. brightnessSlideBar precedes
     * brightness_progressbar because 'S' (83) sorts before the underscore.
     */
    public static final int brightnessSlideBar = 2131296402;
    public static final int brightnessSlideBarFrame = 2131296403;
    public static final int brightness_progressbar = 2131296404;
    public static final int btnCheck = 2131296405;
    public static final int btnOk = 2131296406;
    /**
     * The btn_ fields come after btnCheck and btnOk because 'C' and 'O' sort before the
     * underscore. Among them, btn_redo (2131296414) precedes btn_redo_popup (2131296415) as its
     * shorter prefix.
     */
    public static final int btn_add = 2131296407;
    public static final int btn_cancel = 2131296408;
    public static final int btn_clear_chat = 2131296409;
    public static final int btn_commit = 2131296410;
    public static final int btn_eraser = 2131296411;
    public static final int btn_export = 2131296412;
    public static final int btn_no = 2131296413;
    public static final int btn_redo = 2131296414;
    public static final int btn_redo_popup = 2131296415;
    public static final int btn_stroke = 2131296416;
    public static final int btn_undo = 2131296417;
    public static final int btn_yes = 2131296418;
    public static final int bubble = 2131296419;
    public static final int button = 2131296420;
    public static final int buttonPanel = 2131296421;
    public static final int buttons = 2131296422;
    /**
     * 2131296423 is absent between buttons (2131296422) and callMeasure (2131296424).
     */
    public static final int callMeasure = 2131296424;
    public static final int calligraphy_tag_id = 2131296425;
    public static final int cancel = 2131296426;
    public static final int cancel_action = 2131296427;
    public static final int cancel_button = 2131296428;
    public static final int cancel_llt = 2131296429;
    /**
     * cansel_tv is a separate field from cancel, cancel_action, cancel_button and cancel_llt and
     * has its own value, 2131296430. It sorts after all four because at the fourth character 'c'
     * (99) is below 's' (115). Code that means one of the cancel fields gets a different number
     * from this one.
     */
    public static final int cansel_tv = 2131296430;
    public static final int canvas_select_iv = 2131296431;
    public static final int canvas_selectllt = 2131296432;
    public static final int carryVelocity = 2131296433;
    public static final int category1_tv = 2131296434;
    public static final int category_btn = 2131296435;
    public static final int category_tv = 2131296436;
    public static final int cb_original = 2131296437;
    public static final int centent_llt = 2131296438;
    public static final int center = 2131296439;
    public static final int centerCrop = 2131296440;
    public static final int centerInside = 2131296441;
    public static final int center_bar = 2131296442;
    /**
     * Two numbers, 2131296443 and 2131296444, are absent between center_bar (2131296442) and chain
     * (2131296445). 2131296447 is also absent between chain2 (2131296446) and chat_top_bar
     * (2131296448).
     */
    public static final int chain = 2131296445;
    public static final int chain2 = 2131296446;
    public static final int chat_top_bar = 2131296448;
    public static final int check_agan_tv = 2131296449;
    public static final int check_device_tc = 2131296450;
    public static final int checkbox = 2131296451;
    public static final int checked = 2131296452;
    public static final int checkmark = 2131296453;
    public static final int chip = 2131296454;
    public static final int chip1 = 2131296455;
    public static final int chip2 = 2131296456;
    public static final int chip3 = 2131296457;
    public static final int chip_group = 2131296458;
    public static final int chronometer = 2131296459;
    public static final int circle = 2131296460;
    public static final int circle_center = 2131296461;
    public static final int clarity = 2131296462;
    public static final int clear_text = 2131296463;
    /**
     * 2131296464 and 2131296465 are absent between clear_text (2131296463) and clockwise
     * (2131296466).
     */
    public static final int clockwise = 2131296466;
    public static final int clone_llt = 2131296467;
    public static final int close_device_tc = 2131296468;
    public static final int close_iv = 2131296469;
    public static final int close_tip_tv = 2131296470;
    public static final int close_tv = 2131296471;
    public static final int closest = 2131296472;
    public static final int collapseActionView = 2131296473;
    public static final int colorPickerView = 2131296474;
    public static final int colorPickerViewFrame = 2131296475;
    /**
     * colseIv (2131296476) and colse_iv (2131296477) are distinct fields one apart. They differ
     * only in case and underscore, so picking the wrong one still compiles and yields the
     * neighbouring number.
     */
    public static final int colseIv = 2131296476;
    public static final int colse_iv = 2131296477;
    public static final int comet = 2131296478;
    public static final int comfirm_tv = 2131296479;
    public static final int commit = 2131296480;
    public static final int commit_tv = 2131296481;
    public static final int compress = 2131296482;
    public static final int confirm_button = 2131296483;
    public static final int connect_state_tv = 2131296484;
    public static final int constraint = 2131296485;
    public static final int container = 2131296486;
    public static final int container_body = 2131296487;
    public static final int container_btn = 2131296488;
    public static final int container_dialog = 2131296489;
    public static final int container_title = 2131296490;
    public static final int content = 2131296491;
    public static final int contentPanel = 2131296492;
    public static final int content_edit = 2131296493;
    public static final int content_text = 2131296494;
    public static final int contiguous = 2131296495;
    public static final int continuousVelocity = 2131296496;
    public static final int coordinator = 2131296497;
    public static final int copy_iv = 2131296498;
    public static final int copy_llt = 2131296499;
    public static final int copy_tv = 2131296500;
    public static final int cos = 2131296501;
    public static final int counterclockwise = 2131296502;
    public static final int cover = 2131296503;
    public static final int crop_view = 2131296504;
    public static final int current = 2131296505;
    public static final int currentState = 2131296506;
    public static final int custom = 2131296507;
    public static final int customPanel = 2131296508;
    public static final int custom_llt = 2131296509;
    public static final int cut = 2131296510;
    public static final int cv_help_explain = 2131296511;
    public static final int cv_login_container = 2131296512;
    public static final int cv_set_bg = 2131296513;
    public static final int dark = 2131296514;
    public static final int dataBinding = 2131296515;
    public static final int date_picker_actions = 2131296516;
    public static final int decelerate = 2131296517;
    public static final int decelerateAndComplete = 2131296518;
    public static final int decor_content_parent = 2131296519;
    public static final int default_activity_button = 2131296520;
    public static final int delete_llt = 2131296521;
    public static final int deltaRelative = 2131296522;
    /**
     * 2131296523 is absent between deltaRelative (2131296522) and design_bottom_sheet
     * (2131296524).
     */
    public static final int design_bottom_sheet = 2131296524;
    public static final int design_menu_item_action_area = 2131296525;
    public static final int design_menu_item_action_area_stub = 2131296526;
    public static final int design_menu_item_text = 2131296527;
    public static final int design_navigation_view = 2131296528;
    public static final int device_count_tv = 2131296529;
    public static final int dialog_button = 2131296530;
    public static final int dialog_content = 2131296531;
    public static final int dialog_loading_view = 2131296532;
    public static final int dialog_title = 2131296533;
    /**
     * Around disableHome the values skip twice: 2131296534 and 2131296535 are absent before it,
     * and 2131296537 through 2131296539 are absent after it, before disabled (2131296540).
     * disableHome precedes disabled because 'H' (72) sorts below 'd' (100).
     */
    public static final int disableHome = 2131296536;
    public static final int disabled = 2131296540;
    public static final int disjoint = 2131296541;
    /**
     * The drag fields sort purely by the letter after "drag": Anticlockwise, Clockwise, Down, End,
     * Left, Right, Start, Up. They take consecutive values 2131296542 to 2131296549 with nothing
     * missing.
     */
    public static final int dragAnticlockwise = 2131296542;
    public static final int dragClockwise = 2131296543;
    public static final int dragDown = 2131296544;
    public static final int dragEnd = 2131296545;
    public static final int dragLeft = 2131296546;
    public static final int dragRight = 2131296547;
    public static final int dragStart = 2131296548;
    public static final int dragUp = 2131296549;
    public static final int dropdown_editable = 2131296550;
    public static final int dropdown_menu = 2131296551;
    public static final int dropdown_noneditable = 2131296552;
    public static final int duration_image_tip = 2131296553;
    public static final int duration_progressbar = 2131296554;
    public static final int easeIn = 2131296555;
    public static final int easeInOut = 2131296556;
    public static final int easeOut = 2131296557;
    public static final int east = 2131296558;
    /**
     * editText (2131296559), edit_query (2131296560) and then edittext_dropdown_editable
     * (2131296561) show three sort rules at once. 'T' (84) sorts below '_' (95), which sorts below
     * 't' (116), so the camel-case, underscore and lowercase spellings of one stem land in that
     * order.
     */
    public static final int editText = 2131296559;
    public static final int edit_query = 2131296560;
    public static final int edittext_dropdown_editable = 2131296561;
    public static final int edittext_dropdown_noneditable = 2131296562;
    public static final int edt_height_crude = 2131296563;
    public static final int edt_height_fine = 2131296564;
    public static final int edt_height_finger = 2131296565;
    public static final int edt_height_opisthenar = 2131296566;
    public static final int edt_height_palm = 2131296567;
    public static final int elastic = 2131296568;
    public static final int emptyView = 2131296569;
    public static final int emty_layout = 2131296570;
    public static final int emty_tv = 2131296571;
    public static final int enabled = 2131296572;
    public static final int end = 2131296573;
    public static final int endToStart = 2131296574;
    public static final int end_padder = 2131296575;
    /**
     * 2131296576 and 2131296577 are absent between end_padder (2131296575) and eraser_llt
     * (2131296578).
     */
    public static final int eraser_llt = 2131296578;
    public static final int eraser_logo = 2131296579;
    public static final int eraser_rbn = 2131296580;
    public static final int eraser_tv = 2131296581;
    public static final int et_custom = 2131296582;
    public static final int et_custom2 = 2131296583;
    /**
     * 2131296584 is absent between et_custom2 (2131296583) and expand_activities_button
     * (2131296585).
     */
    public static final int expand_activities_button = 2131296585;
    public static final int expanded_menu = 2131296586;
    public static final int fade = 2131296587;
    public static final int file_folder_recycler = 2131296588;
    public static final int file_icon = 2131296589;
    public static final int file_text = 2131296590;
    public static final int fill = 2131296591;
    /**
     * 2131296592 and 2131296593 are absent between fill (2131296591) and filled (2131296594), so
     * even names one letter apart can have numbers more than one apart.
     */
    public static final int filled = 2131296594;
    public static final int filling_llt = 2131296595;
    public static final int first_image = 2131296596;
    public static final int fitCenter = 2131296597;
    public static final int fitEnd = 2131296598;
    public static final int fitStart = 2131296599;
    /**
     * 2131296600 is absent between fitStart (2131296599) and fitXY (2131296601). 2131296604 is
     * also absent two lines below, between fl_edu (2131296603) and fl_meet (2131296605).
     */
    public static final int fitXY = 2131296601;
    public static final int fixed = 2131296602;
    public static final int fl_edu = 2131296603;
    public static final int fl_meet = 2131296605;
    public static final int fl_screen_bg = 2131296606;
    public static final int fl_web_all = 2131296607;
    public static final int flip = 2131296608;
    public static final int float_iv = 2131296609;
    public static final int floating = 2131296610;
    public static final int focusView = 2131296611;
    public static final int folder_list = 2131296612;
    public static final int folder_name = 2131296613;
    public static final int footer = 2131296614;
    public static final int forever = 2131296615;
    public static final int fragment_container = 2131296616;
    public static final int fragment_container_view_tag = 2131296617;
    public static final int frameLayout = 2131296618;
    public static final int frameLayoutWeb = 2131296619;
    public static final int frameLoginPlaceholder = 2131296620;
    public static final int frame_llt = 2131296621;
    public static final int fronview = 2131296622;
    public static final int frost = 2131296623;
    public static final int fullscreen = 2131296624;
    public static final int fullscreen_header = 2131296625;
    public static final int ghost_view = 2131296626;
    public static final int ghost_view_holder = 2131296627;
    public static final int glide_custom_view_target_tag = 2131296628;
    public static final int gone = 2131296629;
    /**
     * 2131296630 and 2131296631 are absent between gone (2131296629) and green_rbn (2131296632).
     */
    public static final int green_rbn = 2131296632;
    public static final int grid = 2131296633;
    public static final int grid_copy = 2131296634;
    public static final int grid_delete = 2131296635;
    public static final int grid_number = 2131296636;
    public static final int grid_sketch = 2131296637;
    public static final int grid_sketch_lay = 2131296638;
    public static final int grid_sketch_root_view = 2131296639;
    public static final int group_divider = 2131296640;
    /**
     * 2131296641 and 2131296642 are absent between group_divider (2131296640) and guideline
     * (2131296643). 2131296647 is also absent between height (2131296646) and home (2131296648).
     */
    public static final int guideline = 2131296643;
    public static final int hardware = 2131296644;
    public static final int header_title = 2131296645;
    public static final int height = 2131296646;
    public static final int home = 2131296648;
    public static final int homeAsUp = 2131296649;
    public static final int home_text_add = 2131296650;
    public static final int home_text_number = 2131296651;
    public static final int honorRequest = 2131296652;
    public static final int horizontal = 2131296653;
    public static final int horizontal_only = 2131296654;
    public static final int huakuai_iv = 2131296655;
    public static final int icon = 2131296656;
    public static final int icon_group = 2131296657;
    public static final int icon_only = 2131296658;
    public static final int ifRoom = 2131296659;
    public static final int ignore = 2131296660;
    public static final int ignoreRequest = 2131296661;
    public static final int image = 2131296662;
    public static final int imageAdjustment = 2131296663;
    public static final int imageView = 2131296664;
    public static final int image_cl = 2131296665;
    public static final int image_grid = 2131296666;
    public static final int imb_select_sdcard = 2131296667;
    public static final int img = 2131296668;
    public static final int immediateStop = 2131296669;
    /**
     * Three numbers, 2131296670 to 2131296672, are absent between immediateStop (2131296669) and
     * included (2131296673).
     */
    public static final int included = 2131296673;
    public static final int indicator = 2131296674;
    public static final int info = 2131296675;
    public static final int inside = 2131296676;
    public static final int into_custermer_tc = 2131296677;
    public static final int invisible = 2131296678;
    public static final int inward = 2131296679;
    public static final int italic = 2131296680;
    public static final int item_touch_helper_previous_elevation = 2131296681;
    /**
     * iv, iv2 and iv5 come first in this family: the bare stem is the shortest prefix, and digits
     * (48 to 57) sort below letters. The camel-case ivAddTab through ivState (2131296685 to
     * 2131296707) then precede every iv_ name, because uppercase letters sort below the
     * underscore.
     */
    public static final int iv = 2131296682;
    public static final int iv2 = 2131296683;
    public static final int iv5 = 2131296684;
    public static final int ivAddTab = 2131296685;
    /**
     * ivClose (2131296686) and iv_close (2131296719) are separate fields 33 apart, and
     * iv_close_button is a third at 2131296720. The same split holds for ivState (2131296707) and
     * iv_state (2131296801) and for ivPicture (2131296700) and iv_picture (2131296769).
     */
    public static final int ivClose = 2131296686;
    public static final int ivCollect = 2131296687;
    public static final int ivCollectList = 2131296688;
    public static final int ivDelete = 2131296689;
    public static final int ivEditor = 2131296690;
    public static final int ivExitContrast = 2131296691;
    public static final int ivForward = 2131296692;
    public static final int ivFullScreen = 2131296693;
    public static final int ivFullScreenShow = 2131296694;
    public static final int ivGoBack = 2131296695;
    public static final int ivIcon = 2131296696;
    public static final int ivImage = 2131296697;
    public static final int ivMinimize = 2131296698;
    public static final int ivNail = 2131296699;
    public static final int ivPicture = 2131296700;
    public static final int ivPlay = 2131296701;
    public static final int ivQuickAdd = 2131296702;
    public static final int ivRecordControl = 2131296703;
    public static final int ivRefresh = 2131296704;
    public static final int ivRemove = 2131296705;
    public static final int ivRotation = 2131296706;
    public static final int ivState = 2131296707;
    public static final int iv_add = 2131296708;
    public static final int iv_all_select = 2131296709;
    public static final int iv_amplify = 2131296710;
    public static final int iv_ancient_bg = 2131296711;
    public static final int iv_arrow = 2131296712;
    public static final int iv_audio = 2131296713;
    public static final int iv_canvas = 2131296714;
    /**
     * 2131296715 is absent between iv_canvas (2131296714) and iv_check (2131296716).
     */
    public static final int iv_check = 2131296716;
    public static final int iv_circle_select = 2131296717;
    public static final int iv_clear = 2131296718;
    public static final int iv_close = 2131296719;
    public static final int iv_close_button = 2131296720;
    public static final int iv_cneter_to_left = 2131296721;
    public static final int iv_cneter_to_right = 2131296722;
    public static final int iv_color_set = 2131296723;
    public static final int iv_confirm_crude = 2131296724;
    public static final int iv_confirm_fine = 2131296725;
    public static final int iv_confirm_finger = 2131296726;
    public static final int iv_confirm_opisthenar = 2131296727;
    public static final int iv_confirm_palm = 2131296728;
    public static final int iv_deep_seek = 2131296729;
    public static final int iv_doubao = 2131296730;
    public static final int iv_drag = 2131296731;
    public static final int iv_edu = 2131296732;
    public static final int iv_eraser = 2131296733;
    public static final int iv_erasing = 2131296734;
    public static final int iv_exit_login = 2131296735;
    public static final int iv_fold_up = 2131296736;
    public static final int iv_frame_select = 2131296737;
    public static final int iv_front_flip = 2131296738;
    public static final int iv_go_back = 2131296739;
    public static final int iv_help_explain = 2131296740;
    public static final int iv_icon = 2131296741;
    public static final int iv_img = 2131296742;
    public static final int iv_kimi = 2131296743;
    public static final int iv_language = 2131296744;
    public static final int iv_left_bottom = 2131296745;
    public static final int iv_left_drag = 2131296746;
    public static final int iv_left_to_right = 2131296747;
    public static final int iv_left_top = 2131296748;
    public static final int iv_level0 = 2131296749;
    public static final int iv_level3 = 2131296750;
    public static final int iv_level5 = 2131296751;
    public static final int iv_light_button = 2131296752;
    public static final int iv_lights = 2131296753;
    public static final int iv_llm_chat_audio = 2131296754;
    public static final int iv_llm_chat_start = 2131296755;
    public static final int iv_lock_center = 2131296756;
    public static final int iv_max_button = 2131296757;
    public static final int iv_meet = 2131296758;
    public static final int iv_mine = 2131296759;
    public static final int iv_minius = 2131296760;
    public static final int iv_music_image = 2131296761;
    public static final int iv_music_pickup = 2131296762;
    public static final int iv_music_play = 2131296763;
    public static final int iv_name = 2131296764;
    public static final int iv_net_drive = 2131296765;
    public static final int iv_next_page = 2131296766;
    public static final int iv_paint = 2131296767;
    public static final int iv_pic = 2131296768;
    public static final int iv_picture = 2131296769;
    public static final int iv_picture_close = 2131296770;
    public static final int iv_picture_selected = 2131296771;
    public static final int iv_play_back = 2131296772;
    public static final int iv_play_button = 2131296773;
    public static final int iv_play_fast = 2131296774;
    public static final int iv_play_video = 2131296775;
    public static final int iv_plus = 2131296776;
    public static final int iv_pre_page = 2131296777;
    public static final int iv_preserve_crude = 2131296778;
    public static final int iv_preserve_fine = 2131296779;
    public static final int iv_preserve_finger = 2131296780;
    public static final int iv_preserve_opisthenar = 2131296781;
    public static final int iv_preserve_palm = 2131296782;
    public static final int iv_preview_image = 2131296783;
    public static final int iv_qrcode = 2131296784;
    public static final int iv_quit = 2131296785;
    public static final int iv_reset_button = 2131296786;
    public static final int iv_revoke = 2131296787;
    public static final int iv_right = 2131296788;
    public static final int iv_right_bottom = 2131296789;
    public static final int iv_right_drag = 2131296790;
    public static final int iv_right_to_left = 2131296791;
    public static final int iv_right_top = 2131296792;
    public static final int iv_roam_map = 2131296793;
    public static final int iv_save_my_cloud = 2131296794;
    public static final int iv_select = 2131296795;
    public static final int iv_select_ai = 2131296796;
    public static final int iv_selected = 2131296797;
    public static final int iv_selected_edu = 2131296798;
    public static final int iv_selected_meet = 2131296799;
    public static final int iv_spark_desk = 2131296800;
    public static final int iv_state = 2131296801;
    public static final int iv_style_add = 2131296802;
    public static final int iv_style_clover = 2131296803;
    public static final int iv_style_curtain = 2131296804;
    public static final int iv_style_dandelion = 2131296805;
    public static final int iv_style_delete = 2131296806;
    public static final int iv_style_red = 2131296807;
    public static final int iv_style_stripe = 2131296808;
    public static final int iv_tab_icon = 2131296809;
    public static final int iv_title = 2131296810;
    public static final int iv_toobox = 2131296811;
    public static final int iv_tool_add = 2131296812;
    public static final int iv_tool_edit = 2131296813;
    public static final int iv_touch_method = 2131296814;
    public static final int iv_unlock = 2131296815;
    public static final int iv_update_close = 2131296816;
    public static final int iv_user_bg = 2131296817;
    public static final int iv_user_tool_delete = 2131296818;
    public static final int iv_volume = 2131296819;
    public static final int jiaohuan_iv = 2131296820;
    public static final int jumpToEnd = 2131296821;
    public static final int jumpToStart = 2131296822;
    public static final int jz_video = 2131296823;
    public static final int labeled = 2131296824;
    public static final int last = 2131296825;
    public static final int last_page_iv = 2131296826;
    public static final int last_page_ll = 2131296827;
    public static final int last_page_tv = 2131296828;
    public static final int layout = 2131296829;
    public static final int layout_bottom = 2131296830;
    public static final int layout_top = 2131296831;
    public static final int left = 2131296832;
    public static final int leftToRight = 2131296833;
    public static final int left_llt = 2131296834;
    public static final int left_ry = 2131296835;
    /**
     * 2131296836 is absent between right_ry's counterpart left_ry (2131296835) and light
     * (2131296837).
     */
    public static final int light = 2131296837;
    public static final int line1 = 2131296838;
    public static final int line3 = 2131296839;
    public static final int line_center = 2131296840;
    public static final int line_horizontal_save = 2131296841;
    public static final int line_on_btn = 2131296842;
    /**
     * linear (2131296843) precedes all the linear camel-case fields as their shorter prefix. After
     * it, linearAddToContrast through linearUndo run in order of their first uppercase letter and
     * then the letters after it.
     */
    public static final int linear = 2131296843;
    public static final int linearAddToContrast = 2131296844;
    public static final int linearAmplify = 2131296845;
    public static final int linearAmplifyFull = 2131296846;
    public static final int linearAmplifyVisibility = 2131296847;
    public static final int linearAnnotation = 2131296848;
    public static final int linearCancel = 2131296849;
    public static final int linearChartType1 = 2131296850;
    public static final int linearChartType2 = 2131296851;
    public static final int linearChartType3 = 2131296852;
    public static final int linearChartType4 = 2131296853;
    public static final int linearChartType5 = 2131296854;
    public static final int linearEditor = 2131296855;
    public static final int linearEraser = 2131296856;
    public static final int linearError = 2131296857;
    public static final int linearExitContrast = 2131296858;
    public static final int linearFullSave = 2131296859;
    public static final int linearInsertToWhiteboard = 2131296860;
    public static final int linearLoading = 2131296861;
    public static final int linearLocalUpload = 2131296862;
    public static final int linearLogin = 2131296863;
    public static final int linearLoginHint = 2131296864;
    public static final int linearMinimize = 2131296865;
    public static final int linearOCR = 2131296866;
    public static final int linearPaint = 2131296867;
    public static final int linearPaintColor = 2131296868;
    public static final int linearParent = 2131296869;
    public static final int linearRecovery = 2131296870;
    public static final int linearRetract = 2131296871;
    public static final int linearRevoke = 2131296872;
    public static final int linearSave = 2131296873;
    public static final int linearSaveToLocal = 2131296874;
    public static final int linearScreenCast = 2131296875;
    public static final int linearScreenshot = 2131296876;
    public static final int linearSearch = 2131296877;
    public static final int linearSelect = 2131296878;
    public static final int linearShapeCircle = 2131296879;
    public static final int linearShapeFull = 2131296880;
    public static final int linearShapeRectangle = 2131296881;
    public static final int linearTakePicture = 2131296882;
    public static final int linearTool = 2131296883;
    public static final int linearTurnOffLight = 2131296884;
    public static final int linearUndo = 2131296885;
    public static final int listMode = 2131296886;
    public static final int list_item = 2131296887;
    /**
     * ll (2131296888) comes first, then llQuick and llToolbar, because uppercase 'Q' and 'T' sort
     * below the underscore. Only then come the ll_ fields from ll_ai onward.
     */
    public static final int ll = 2131296888;
    public static final int llQuick = 2131296889;
    public static final int llToolbar = 2131296890;
    public static final int ll_ai = 2131296891;
    public static final int ll_ai_chemical = 2131296892;
    public static final int ll_ai_conversation = 2131296893;
    public static final int ll_ai_graphics = 2131296894;
    public static final int ll_ai_mathematical = 2131296895;
    public static final int ll_ai_translate = 2131296896;
    public static final int ll_all_select = 2131296897;
    public static final int ll_bg = 2131296898;
    public static final int ll_bg_canvas = 2131296899;
    public static final int ll_bottom = 2131296900;
    public static final int ll_bottom_bg = 2131296901;
    public static final int ll_call = 2131296902;
    public static final int ll_cancel = 2131296903;
    public static final int ll_canvas = 2131296904;
    public static final int ll_circle_select = 2131296905;
    public static final int ll_clear = 2131296906;
    public static final int ll_close = 2131296907;
    public static final int ll_close_left = 2131296908;
    public static final int ll_close_right = 2131296909;
    public static final int ll_color = 2131296910;
    public static final int ll_container = 2131296911;
    public static final int ll_convert = 2131296912;
    public static final int ll_countdown_module = 2131296913;
    public static final int ll_deep_seek = 2131296914;
    public static final int ll_doubao = 2131296915;
    public static final int ll_down = 2131296916;
    public static final int ll_eraser = 2131296917;
    public static final int ll_exit = 2131296918;
    public static final int ll_exit_left = 2131296919;
    public static final int ll_exit_login = 2131296920;
    public static final int ll_exit_ppt = 2131296921;
    public static final int ll_exit_right = 2131296922;
    public static final int ll_force_update = 2131296923;
    public static final int ll_frame_select = 2131296924;
    public static final int ll_id = 2131296925;
    public static final int ll_kimi = 2131296926;
    public static final int ll_language = 2131296927;
    public static final int ll_left = 2131296928;
    public static final int ll_left_exit_ppt = 2131296929;
    public static final int ll_left_next = 2131296930;
    public static final int ll_left_previous = 2131296931;
    public static final int ll_line_footer = 2131296932;
    public static final int ll_line_progress = 2131296933;
    public static final int ll_main = 2131296934;
    public static final int ll_management_left = 2131296935;
    public static final int ll_management_right = 2131296936;
    public static final int ll_max_count_over = 2131296937;
    public static final int ll_max_number_text = 2131296938;
    public static final int ll_meet = 2131296939;
    public static final int ll_menu = 2131296940;
    public static final int ll_mine = 2131296941;
    public static final int ll_mini_timer_text = 2131296942;
    public static final int ll_minutesTens = 2131296943;
    public static final int ll_minutesUnits = 2131296944;
    public static final int ll_music = 2131296945;
    public static final int ll_music_element = 2131296946;
    public static final int ll_name = 2131296947;
    public static final int ll_net_drive = 2131296948;
    public static final int ll_next_page = 2131296949;
    public static final int ll_one = 2131296950;
    public static final int ll_operate_button = 2131296951;
    public static final int ll_over = 2131296952;
    public static final int ll_paint = 2131296953;
    public static final int ll_paint_size_one = 2131296954;
    public static final int ll_paint_size_three = 2131296955;
    public static final int ll_paint_size_two = 2131296956;
    public static final int ll_pen = 2131296957;
    public static final int ll_pen_fine = 2131296958;
    public static final int ll_pen_finger = 2131296959;
    public static final int ll_pen_thick = 2131296960;
    public static final int ll_picture = 2131296961;
    public static final int ll_picture_selector = 2131296962;
    public static final int ll_play_menu = 2131296963;
    public static final int ll_pre_page = 2131296964;
    public static final int ll_progress_size = 2131296965;
    public static final int ll_quit = 2131296966;
    public static final int ll_right_exit_ppt = 2131296967;
    public static final int ll_right_next = 2131296968;
    public static final int ll_right_previous = 2131296969;
    public static final int ll_save = 2131296970;
    public static final int ll_save_my_cloud = 2131296971;
    public static final int ll_secondsTens = 2131296972;
    public static final int ll_secondsUnits = 2131296973;
    public static final int ll_set_eraser = 2131296974;
    public static final int ll_sort_timer_bg = 2131296975;
    public static final int ll_source_lang = 2131296976;
    public static final int ll_spark_desk = 2131296977;
    public static final int ll_subtitles_bottom = 2131296978;
    public static final int ll_subtitles_top = 2131296979;
    public static final int ll_switch_scenes = 2131296980;
    public static final int ll_tap = 2131296981;
    public static final int ll_target_lang = 2131296982;
    public static final int ll_theme_right = 2131296983;
    public static final int ll_three = 2131296984;
    public static final int ll_timer_max_bg = 2131296985;
    public static final int ll_timer_nomal_bg = 2131296986;
    public static final int ll_title = 2131296987;
    public static final int ll_tool = 2131296988;
    public static final int ll_tool_edit = 2131296989;
    public static final int ll_tool_menu = 2131296990;
    public static final int ll_total = 2131296991;
    public static final int ll_touch2 = 2131296992;
    public static final int ll_touch3 = 2131296993;
    public static final int ll_touch_method = 2131296994;
    public static final int ll_translate = 2131296995;
    public static final int ll_turn_off_lights = 2131296996;
    public static final int ll_two = 2131296997;
    public static final int ll_type = 2131296998;
    public static final int ll_universal = 2131296999;
    public static final int ll_update_version = 2131297000;
    public static final int ll_web = 2131297001;
    /**
     * llt (2131297002) comes after the whole ll_ block, ending with ll_web at 2131297001, because
     * at the third character '_' (95) is below 't' (116).
     */
    public static final int llt = 2131297002;
    public static final int load_more_load_end_view = 2131297003;
    public static final int load_more_load_fail_view = 2131297004;
    public static final int load_more_loading_view = 2131297005;
    public static final int loadding_llt = 2131297006;
    public static final int loading = 2131297007;
    public static final int loading_progress = 2131297008;
    public static final int loading_text = 2131297009;
    public static final int loading_tv = 2131297010;
    public static final int lottie_layer_name = 2131297011;
    public static final int mTvPreviousPage = 2131297012;
    public static final int magical = 2131297013;
    public static final int magnifierView = 2131297014;
    public static final int mask = 2131297015;
    public static final int masked = 2131297016;
    public static final int match_constraint = 2131297017;
    public static final int match_parent = 2131297018;
    public static final int material_clock_display = 2131297019;
    public static final int material_clock_face = 2131297020;
    public static final int material_clock_hand = 2131297021;
    public static final int material_clock_period_am_button = 2131297022;
    public static final int material_clock_period_pm_button = 2131297023;
    public static final int material_clock_period_toggle = 2131297024;
    public static final int material_hour_text_input = 2131297025;
    public static final int material_hour_tv = 2131297026;
    public static final int material_label = 2131297027;
    public static final int material_minute_text_input = 2131297028;
    public static final int material_minute_tv = 2131297029;
    public static final int material_textinput_timepicker = 2131297030;
    public static final int material_timepicker_cancel_button = 2131297031;
    public static final int material_timepicker_container = 2131297032;
    public static final int material_timepicker_edit_text = 2131297033;
    public static final int material_timepicker_mode_button = 2131297034;
    public static final int material_timepicker_ok_button = 2131297035;
    public static final int material_timepicker_view = 2131297036;
    public static final int material_value_index = 2131297037;
    public static final int matrix = 2131297038;
    public static final int media_actions = 2131297039;
    public static final int menu_iv = 2131297040;
    public static final int message = 2131297041;
    public static final int middle = 2131297042;
    public static final int mini = 2131297043;
    public static final int month_grid = 2131297044;
    public static final int month_navigation_bar = 2131297045;
    public static final int month_navigation_fragment_toggle = 2131297046;
    public static final int month_navigation_next = 2131297047;
    public static final int month_navigation_previous = 2131297048;
    public static final int month_title = 2131297049;
    public static final int more_llt = 2131297050;
    public static final int more_rbn = 2131297051;
    public static final int motion_base = 2131297052;
    public static final int movabeleImageview_background = 2131297053;
    public static final int mtrl_anchor_parent = 2131297054;
    public static final int mtrl_calendar_day_selector_frame = 2131297055;
    public static final int mtrl_calendar_days_of_week = 2131297056;
    public static final int mtrl_calendar_frame = 2131297057;
    public static final int mtrl_calendar_main_pane = 2131297058;
    public static final int mtrl_calendar_months = 2131297059;
    public static final int mtrl_calendar_selection_frame = 2131297060;
    public static final int mtrl_calendar_text_input_frame = 2131297061;
    public static final int mtrl_calendar_year_selector_frame = 2131297062;
    public static final int mtrl_card_checked_layer_id = 2131297063;
    public static final int mtrl_child_content_container = 2131297064;
    public static final int mtrl_internal_children_alpha_tag = 2131297065;
    public static final int mtrl_motion_snapshot_view = 2131297066;
    public static final int mtrl_picker_fullscreen = 2131297067;
    public static final int mtrl_picker_header = 2131297068;
    public static final int mtrl_picker_header_selection_text = 2131297069;
    public static final int mtrl_picker_header_title_and_selection = 2131297070;
    public static final int mtrl_picker_header_toggle = 2131297071;
    public static final int mtrl_picker_text_input_date = 2131297072;
    public static final int mtrl_picker_text_input_range_end = 2131297073;
    public static final int mtrl_picker_text_input_range_start = 2131297074;
    public static final int mtrl_picker_title_text = 2131297075;
    public static final int mtrl_view_tag_bottom_padding = 2131297076;
    public static final int multiply = 2131297077;
    public static final int music_seek_bar = 2131297078;
    public static final int name = 2131297079;
    public static final int name_tv = 2131297080;
    public static final int navigation_bar_item_active_indicator_view = 2131297081;
    public static final int navigation_bar_item_icon_container = 2131297082;
    public static final int navigation_bar_item_icon_view = 2131297083;
    public static final int navigation_bar_item_labels_group = 2131297084;
    public static final int navigation_bar_item_large_label_view = 2131297085;
    public static final int navigation_bar_item_small_label_view = 2131297086;
    public static final int navigation_header_container = 2131297087;
    public static final int negative_button = 2131297088;
    public static final int never = 2131297089;
    public static final int neverCompleteToEnd = 2131297090;
    public static final int neverCompleteToStart = 2131297091;
    public static final int next_page_iv = 2131297092;
    public static final int next_page_ll = 2131297093;
    public static final int next_page_tv = 2131297094;
    public static final int niceImageView_color = 2131297095;
    /**
     * 2131297096 is absent between niceImageView_color (2131297095) and noState (2131297097).
     * noState precedes none because 'S' (83) sorts below 'n' (110).
     */
    public static final int noState = 2131297097;
    public static final int node_progress = 2131297098;
    public static final int none = 2131297099;
    public static final int normal = 2131297100;
    public static final int north = 2131297101;
    public static final int nosave_tv = 2131297102;
    public static final int nothing_tip_tv = 2131297103;
    public static final int notification_background = 2131297104;
    public static final int notification_main_column = 2131297105;
    public static final int notification_main_column_container = 2131297106;
    public static final int off = 2131297107;
    public static final int on = 2131297108;
    public static final int onAttachStateChangeListener = 2131297109;
    public static final int onDateChanged = 2131297110;
    /**
     * 2131297111 is absent between onDateChanged (2131297110) and online_llm_chat_input
     * (2131297112).
     */
    public static final int online_llm_chat_input = 2131297112;
    public static final int online_llm_chat_linearLayout = 2131297113;
    public static final int online_llm_chat_notification = 2131297114;
    public static final int orange_rbn = 2131297115;
    public static final int outline = 2131297116;
    public static final int outside = 2131297117;
    public static final int outward = 2131297118;
    public static final int overshoot = 2131297119;
    public static final int packed = 2131297120;
    public static final int page_number_tv = 2131297121;
    public static final int paint_color_rgp = 2131297122;
    public static final int paint_size_one = 2131297123;
    public static final int paint_size_three = 2131297124;
    public static final int paint_size_two = 2131297125;
    public static final int paint_tuan_rgp = 2131297126;
    public static final int paint_type_rgp = 2131297127;
    public static final int paint_width_rgp = 2131297128;
    public static final int palette = 2131297129;
    public static final int paletteView = 2131297130;
    public static final int parallax = 2131297131;
    public static final int parent = 2131297132;
    public static final int parentPanel = 2131297133;
    public static final int parentRelative = 2131297134;
    public static final int parent_matrix = 2131297135;
    public static final int password_toggle = 2131297136;
    public static final int paste_llt = 2131297137;
    public static final int paste_text = 2131297138;
    public static final int path = 2131297139;
    public static final int pathRelative = 2131297140;
    /**
     * 2131297141 is absent between pathRelative (2131297140) and penView_line (2131297142).
     */
    public static final int penView_line = 2131297142;
    public static final int percent = 2131297143;
    public static final int picked_desc = 2131297144;
    public static final int picker_back = 2131297145;
    public static final int picker_confirm = 2131297146;
    public static final int picker_extra_btn = 2131297147;
    public static final int picker_path_back = 2131297148;
    public static final int picker_path_hor_scroll = 2131297149;
    public static final int picker_path_text = 2131297150;
    public static final int picker_recycler = 2131297151;
    public static final int picker_recycler_item_desc = 2131297152;
    public static final int picker_recycler_item_icon = 2131297153;
    public static final int picker_recycler_item_name = 2131297154;
    public static final int picker_recycler_item_select = 2131297155;
    public static final int picker_search = 2131297156;
    public static final int picker_title = 2131297157;
    public static final int pin = 2131297158;
    public static final int pivot = 2131297159;
    public static final int pop_bottom = 2131297160;
    public static final int position = 2131297161;
    public static final int positive_button = 2131297162;
    public static final int postLayout = 2131297163;
    public static final int poster = 2131297164;
    public static final int preview_image = 2131297165;
    /**
     * progress, progressBar, progressBar1, progress_bar, progress_circular, progress_horizontal
     * and progressbar run in that order, from 2131297166 to 2131297172. The order follows code
     * points: the bare stem first, then 'B' (66), then '_' (95), then 'b' (98). All three
     * spellings of progress-bar are distinct fields.
     */
    public static final int progress = 2131297166;
    public static final int progressBar = 2131297167;
    public static final int progressBar1 = 2131297168;
    public static final int progress_bar = 2131297169;
    public static final int progress_circular = 2131297170;
    public static final int progress_horizontal = 2131297171;
    public static final int progressbar = 2131297172;
    public static final int ps_complete_select = 2131297173;
    public static final int ps_iv_arrow = 2131297174;
    public static final int ps_iv_delete = 2131297175;
    public static final int ps_iv_left_back = 2131297176;
    public static final int ps_rl_album_bg = 2131297177;
    public static final int ps_rl_album_click = 2131297178;
    public static final int ps_tv_cancel = 2131297179;
    public static final int ps_tv_complete = 2131297180;
    public static final int ps_tv_editor = 2131297181;
    public static final int ps_tv_photo = 2131297182;
    public static final int ps_tv_preview = 2131297183;
    public static final int ps_tv_select_num = 2131297184;
    public static final int ps_tv_selected = 2131297185;
    public static final int ps_tv_selected_word = 2131297186;
    public static final int ps_tv_title = 2131297187;
    public static final int ps_tv_video = 2131297188;
    public static final int qrcode_iv = 2131297189;
    public static final int radio = 2131297190;
    public static final int radio_all = 2131297191;
    public static final int radio_current = 2131297192;
    public static final int radio_filter = 2131297193;
    public static final int radio_group = 2131297194;
    public static final int radio_later = 2131297195;
    public static final int radiobutton = 2131297196;
    public static final int radiobutton1 = 2131297197;
    public static final int radiobutton2 = 2131297198;
    public static final int radiobutton3 = 2131297199;
    /**
     * 2131297200 is absent between radiobutton3 (2131297199) and rbg_size (2131297201).
     */
    public static final int rbg_size = 2131297201;
    public static final int rcv_pop_select_sdcard = 2131297202;
    public static final int receive_tv = 2131297203;
    public static final int rectangles = 2131297204;
    /**
     * recycler (2131297205), recyclerView (2131297206) and recyclerview (2131297210) are three
     * separate fields. recyclerviewMyTools (2131297211) and recyclerViewMyTools (2131297209) also
     * differ only in the case of one letter, so a near-miss in spelling compiles and yields a
     * different value.
     */
    public static final int recycler = 2131297205;
    public static final int recyclerView = 2131297206;
    public static final int recyclerViewCollectList = 2131297207;
    public static final int recyclerViewGeneralTools = 2131297208;
    public static final int recyclerViewMyTools = 2131297209;
    public static final int recyclerview = 2131297210;
    public static final int recyclerviewMyTools = 2131297211;
    public static final int recyclerviewTools = 2131297212;
    public static final int red_black = 2131297213;
    public static final int red_rbt = 2131297214;
    public static final int redo_llt = 2131297215;
    public static final int redo_tv = 2131297216;
    public static final int relative = 2131297217;
    public static final int replay_text = 2131297218;
    public static final int resource_rv = 2131297219;
    public static final int restart = 2131297220;
    public static final int retry_btn = 2131297221;
    public static final int retry_layout = 2131297222;
    public static final int return_img = 2131297223;
    public static final int reverse = 2131297224;
    public static final int reverseSawtooth = 2131297225;
    public static final int rgp = 2131297226;
    public static final int rgp_bg_five = 2131297227;
    public static final int rgp_bg_four = 2131297228;
    public static final int rgp_bg_one = 2131297229;
    public static final int rgp_bg_three = 2131297230;
    public static final int rgp_bg_two = 2131297231;
    public static final int right = 2131297232;
    public static final int rightToLeft = 2131297233;
    public static final int right_icon = 2131297234;
    public static final int right_llt = 2131297235;
    public static final int right_ry = 2131297236;
    public static final int right_side = 2131297237;
    public static final int rlAmplifyFull = 2131297238;
    public static final int rl_ancient_poetry = 2131297239;
    public static final int rl_auxiliary_board = 2131297240;
    public static final int rl_bgcolor_selector_window = 2131297241;
    public static final int rl_bgimage_selector_window = 2131297242;
    public static final int rl_course_loading = 2131297243;
    public static final int rl_fine_pen = 2131297244;
    public static final int rl_fine_thick_pen = 2131297245;
    public static final int rl_finger = 2131297246;
    public static final int rl_function_all = 2131297247;
    public static final int rl_gesture_eraser = 2131297248;
    public static final int rl_icon = 2131297249;
    public static final int rl_language = 2131297250;
    public static final int rl_lock_window = 2131297251;
    public static final int rl_login = 2131297252;
    public static final int rl_login_all = 2131297253;
    public static final int rl_middle = 2131297254;
    public static final int rl_music = 2131297255;
    public static final int rl_music_image = 2131297256;
    public static final int rl_separation_of_handwriting = 2131297257;
    public static final int rl_theme = 2131297258;
    public static final int rl_timer_mini_bg = 2131297259;
    public static final int rl_title_bar = 2131297260;
    public static final int rl_touch = 2131297261;
    public static final int rl_update = 2131297262;
    public static final int rl_upgrade_bg = 2131297263;
    public static final int rl_upgrade_progress = 2131297264;
    public static final int rl_upgrade_root = 2131297265;
    public static final int rl_user_tool = 2131297266;
    public static final int rl_write_and_erase = 2131297267;
    public static final int roam_iv = 2131297268;
    public static final int roam_llt = 2131297269;
    public static final int roam_tv = 2131297270;
    /**
     * root, rootView, rootViewBg, root_view and rootlayout take 2131297271 to 2131297275 in that
     * order. 'V' (86) sorts below '_' (95), which sorts below 'l' (108), so a name's spelling
     * alone fixes its place in the list.
     */
    public static final int root = 2131297271;
    public static final int rootView = 2131297272;
    public static final int rootViewBg = 2131297273;
    public static final int root_view = 2131297274;
    public static final int rootlayout = 2131297275;
    public static final int roundLinear = 2131297276;
    public static final int round_group = 2131297277;
    public static final int rounded = 2131297278;
    public static final int row_index_key = 2131297279;
    public static final int rtv_msg_tip = 2131297280;
    public static final int ruanbi_rbn = 2131297281;
    public static final int rv = 2131297282;
    public static final int rv_chat_messages = 2131297283;
    public static final int rv_code_content = 2131297284;
    public static final int rv_color = 2131297285;
    public static final int rv_color_selector = 2131297286;
    public static final int rv_content = 2131297287;
    public static final int rv_image = 2131297288;
    public static final int rv_language_list = 2131297289;
    public static final int s_message = 2131297290;
    public static final int save_llt = 2131297291;
    public static final int save_non_transition_alpha = 2131297292;
    public static final int save_overlay_view = 2131297293;
    public static final int save_tv = 2131297294;
    public static final int sawtooth = 2131297295;
    public static final int scale = 2131297296;
    public static final int scanView = 2131297297;
    public static final int screen = 2131297298;
    /**
     * 2131297299 is absent between screen (2131297298) and scrollIndicatorDown (2131297300).
     * scrollView (2131297302) and scroll_view (2131297303) just below are two distinct fields one
     * apart.
     */
    public static final int scrollIndicatorDown = 2131297300;
    public static final int scrollIndicatorUp = 2131297301;
    public static final int scrollView = 2131297302;
    public static final int scroll_view = 2131297303;
    public static final int scrollable = 2131297304;
    public static final int search_badge = 2131297305;
    public static final int search_bar = 2131297306;
    public static final int search_button = 2131297307;
    public static final int search_close_btn = 2131297308;
    public static final int search_edit_frame = 2131297309;
    public static final int search_go_btn = 2131297310;
    public static final int search_mag_icon = 2131297311;
    public static final int search_plate = 2131297312;
    public static final int search_src_text = 2131297313;
    public static final int search_voice_btn = 2131297314;
    public static final int seekBar = 2131297315;
    public static final int seekbar_volume = 2131297316;
    public static final int selectTv = 2131297317;
    public static final int select_click_area = 2131297318;
    public static final int select_dialog_listview = 2131297319;
    public static final int select_tv = 2131297320;
    public static final int selected = 2131297321;
    public static final int selected_bg_llt = 2131297322;
    public static final int selection_type = 2131297323;
    public static final int sharedValueSet = 2131297324;
    public static final int sharedValueUnset = 2131297325;
    public static final int short_tv = 2131297326;
    public static final int shortcut = 2131297327;
    public static final int showCustom = 2131297328;
    public static final int showHome = 2131297329;
    public static final int showTitle = 2131297330;
    public static final int show_seting_tv = 2131297331;
    public static final int showall_llt = 2131297332;
    public static final int sin = 2131297333;
    public static final int single_image_back = 2131297334;
    public static final int single_image_full = 2131297335;
    public static final int size = 2131297336;
    public static final int sketch_data_gv = 2131297337;
    public static final int sketch_view = 2131297338;
    /**
     * 2131297339 is absent between sketch_view (2131297338) and skipped (2131297340).
     */
    public static final int skipped = 2131297340;
    public static final int slide = 2131297341;
    public static final int slideLayoutLeft = 2131297342;
    public static final int slideLayoutRight = 2131297343;
    public static final int snackbar_action = 2131297344;
    public static final int snackbar_text = 2131297345;
    /**
     * 2131297346 and 2131297347 are absent between snackbar_text (2131297345) and software
     * (2131297348). 2131297355 is also absent a little further down, between
     * special_effects_controller_view_tag and spline.
     */
    public static final int software = 2131297348;
    public static final int sort_rv = 2131297349;
    public static final int south = 2131297350;
    public static final int sp_microphone = 2131297351;
    public static final int space_bottom = 2131297352;
    public static final int spacer = 2131297353;
    public static final int special_effects_controller_view_tag = 2131297354;
    public static final int spline = 2131297356;
    public static final int split_action_bar = 2131297357;
    public static final int split_container = 2131297358;
    public static final int spread = 2131297359;
    public static final int spread_inside = 2131297360;
    public static final int spring = 2131297361;
    public static final int square = 2131297362;
    public static final int src_atop = 2131297363;
    public static final int src_in = 2131297364;
    public static final int src_over = 2131297365;
    public static final int standard = 2131297366;
    public static final int start = 2131297367;
    public static final int startHorizontal = 2131297368;
    public static final int startToEnd = 2131297369;
    public static final int startVertical = 2131297370;
    public static final int start_layout = 2131297371;
    public static final int staticLayout = 2131297372;
    public static final int staticPostLayout = 2131297373;
    public static final int status_bar = 2131297374;
    public static final int status_bar_latest_event_content = 2131297375;
    public static final int stop = 2131297376;
    public static final int stretch = 2131297377;
    public static final int stroke_alpha_circle = 2131297378;
    public static final int stroke_alpha_seekbar = 2131297379;
    public static final int stroke_circle = 2131297380;
    public static final int stroke_color_black = 2131297381;
    public static final int stroke_color_blue = 2131297382;
    public static final int stroke_color_green = 2131297383;
    public static final int stroke_color_orange = 2131297384;
    public static final int stroke_color_radio_group = 2131297385;
    public static final int stroke_color_red = 2131297386;
    public static final int stroke_llt = 2131297387;
    public static final int stroke_seekbar = 2131297388;
    public static final int stroke_tv = 2131297389;
    public static final int stroke_type_radio_group = 2131297390;
    public static final int stroke_type_rbtn_circle = 2131297391;
    public static final int stroke_type_rbtn_draw = 2131297392;
    public static final int stroke_type_rbtn_line = 2131297393;
    public static final int stroke_type_rbtn_rectangle = 2131297394;
    public static final int stroke_type_rbtn_text = 2131297395;
    public static final int submenuarrow = 2131297396;
    public static final int submit_area = 2131297397;
    /**
     * 2131297398 is absent between submit_area (2131297397) and support_container (2131297399).
     */
    public static final int support_container = 2131297399;
    public static final int surface_container = 2131297400;
    public static final int sv_update_text = 2131297401;
    public static final int sw_version_up = 2131297402;
    public static final int switch_gestures = 2131297403;
    public static final int system = 2131297404;
    public static final int tabLayout = 2131297405;
    public static final int tabMode = 2131297406;
    public static final int tag_accessibility_actions = 2131297407;
    public static final int tag_accessibility_clickable_spans = 2131297408;
    public static final int tag_accessibility_heading = 2131297409;
    public static final int tag_accessibility_pane_title = 2131297410;
    public static final int tag_decor_child_check_retry = 2131297411;
    public static final int tag_decor_child_navigation_below = 2131297412;
    public static final int tag_decor_child_navigation_color = 2131297413;
    public static final int tag_decor_child_statusbar_below = 2131297414;
    public static final int tag_decor_child_statusbar_color = 2131297415;
    public static final int tag_on_apply_window_listener = 2131297416;
    public static final int tag_on_receive_content_listener = 2131297417;
    public static final int tag_on_receive_content_mime_types = 2131297418;
    public static final int tag_screen_reader_focusable = 2131297419;
    public static final int tag_state_description = 2131297420;
    public static final int tag_transition_group = 2131297421;
    public static final int tag_unhandled_key_event_manager = 2131297422;
    public static final int tag_unhandled_key_listeners = 2131297423;
    public static final int tag_window_insets_animation_callback = 2131297424;
    public static final int test_checkbox_android_button_tint = 2131297425;
    public static final int test_checkbox_app_button_tint = 2131297426;
    public static final int test_radiobutton_android_button_tint = 2131297427;
    public static final int test_radiobutton_app_button_tint = 2131297428;
    public static final int text = 2131297429;
    public static final int text2 = 2131297430;
    /**
     * 2131297431 is absent between text2 (2131297430) and textSpacerNoButtons (2131297432).
     * 2131297434 and 2131297435 are absent between textSpacerNoTitle and textWatcher (2131297436).
     */
    public static final int textSpacerNoButtons = 2131297432;
    public static final int textSpacerNoTitle = 2131297433;
    public static final int textWatcher = 2131297436;
    public static final int text_input_end_icon = 2131297437;
    public static final int text_input_error_icon = 2131297438;
    public static final int text_input_start_icon = 2131297439;
    public static final int text_pupwindow_et = 2131297440;
    public static final int text_rgp = 2131297441;
    public static final int text_rgp_four = 2131297442;
    public static final int text_rgp_three = 2131297443;
    public static final int text_rgp_two = 2131297444;
    public static final int textinput_counter = 2131297445;
    public static final int textinput_error = 2131297446;
    public static final int textinput_helper_text = 2131297447;
    public static final int textinput_placeholder = 2131297448;
    public static final int textinput_prefix_text = 2131297449;
    public static final int textinput_suffix_text = 2131297450;
    public static final int tiaojian_tv = 2131297451;
    public static final int time = 2131297452;
    public static final int time_number_picker = 2131297453;
    public static final int tipTextView = 2131297454;
    public static final int title = 2131297455;
    public static final int titleDividerNoCustom = 2131297456;
    public static final int title_bar = 2131297457;
    public static final int title_bar_line = 2131297458;
    public static final int title_img = 2131297459;
    public static final int title_template = 2131297460;
    public static final int title_text = 2131297461;
    public static final int title_tv = 2131297462;
    public static final int tl_3 = 2131297463;
    public static final int toggle = 2131297464;
    public static final int toolbar = 2131297465;
    public static final int top = 2131297466;
    public static final int topPanel = 2131297467;
    public static final int top_line = 2131297468;
    public static final int top_llt = 2131297469;
    public static final int top_status_bar = 2131297470;
    public static final int total = 2131297471;
    public static final int touch_outside = 2131297472;
    /**
     * 2131297473 and 2131297474 are absent between touch_outside (2131297472) and
     * transition_current_scene (2131297475). This is the last break in the table: from here to the
     * end each field is exactly one above the one before it.
     */
    public static final int transition_current_scene = 2131297475;
    public static final int transition_layout_save = 2131297476;
    public static final int transition_position = 2131297477;
    public static final int transition_scene_layoutid_cache = 2131297478;
    public static final int transition_transform = 2131297479;
    public static final int triangle = 2131297480;
    public static final int try_llt = 2131297481;
    public static final int try_tv = 2131297482;
    public static final int tuan_1 = 2131297483;
    public static final int tuan_2 = 2131297484;
    public static final int tuan_3 = 2131297485;
    public static final int tuan_4 = 2131297486;
    public static final int tuan_5 = 2131297487;
    public static final int tuan_6 = 2131297488;
    public static final int tuan_7 = 2131297489;
    public static final int tuan_8 = 2131297490;
    public static final int tuanbi_rbn = 2131297491;
    /**
     * tv, tv1 to tv4 and the camel-case tvCamera through tvTitle (2131297492 to 2131297516) all
     * come before the first tv_ field at 2131297517, by the same digit, uppercase and underscore
     * order. tvTitle (2131297516) and tv_title (2131297637) are different fields 121 apart, and so
     * are tvClose and tv_close.
     */
    public static final int tv = 2131297492;
    public static final int tv1 = 2131297493;
    public static final int tv2 = 2131297494;
    public static final int tv3 = 2131297495;
    public static final int tv4 = 2131297496;
    public static final int tvCamera = 2131297497;
    public static final int tvCheck = 2131297498;
    public static final int tvClose = 2131297499;
    public static final int tvConfirm = 2131297500;
    public static final int tvContent = 2131297501;
    public static final int tvCopy = 2131297502;
    public static final int tvCount = 2131297503;
    public static final int tvErrorClose = 2131297504;
    public static final int tvExport = 2131297505;
    public static final int tvLoadingClose = 2131297506;
    public static final int tvMessage = 2131297507;
    public static final int tvName = 2131297508;
    public static final int tvOperate = 2131297509;
    public static final int tvReconnect = 2131297510;
    public static final int tvRecover = 2131297511;
    public static final int tvSave = 2131297512;
    public static final int tvStartExplain = 2131297513;
    public static final int tvStartUp = 2131297514;
    public static final int tvTime = 2131297515;
    public static final int tvTitle = 2131297516;
    public static final int tv_about_title = 2131297517;
    public static final int tv_about_us = 2131297518;
    public static final int tv_access_address_label = 2131297519;
    public static final int tv_alert_explain = 2131297520;
    public static final int tv_alert_text = 2131297521;
    public static final int tv_ancient_title = 2131297522;
    public static final int tv_audio_name = 2131297523;
    public static final int tv_auto_update = 2131297524;
    public static final int tv_background = 2131297525;
    public static final int tv_brightness = 2131297526;
    public static final int tv_cancel = 2131297527;
    public static final int tv_clear = 2131297528;
    public static final int tv_close = 2131297529;
    public static final int tv_colon_text = 2131297530;
    public static final int tv_confirm = 2131297531;
    public static final int tv_content = 2131297532;
    public static final int tv_context1 = 2131297533;
    public static final int tv_context2 = 2131297534;
    public static final int tv_crude = 2131297535;
    public static final int tv_current = 2131297536;
    public static final int tv_current_data_time = 2131297537;
    public static final int tv_current_time = 2131297538;
    public static final int tv_data_empty = 2131297539;
    public static final int tv_description = 2131297540;
    public static final int tv_duration = 2131297541;
    public static final int tv_edit_cancel = 2131297542;
    public static final int tv_edit_complete = 2131297543;
    public static final int tv_edu = 2131297544;
    public static final int tv_eraser = 2131297545;
    public static final int tv_eraser_num = 2131297546;
    public static final int tv_error_fine = 2131297547;
    public static final int tv_error_finger = 2131297548;
    public static final int tv_error_opisthenar = 2131297549;
    public static final int tv_error_palm = 2131297550;
    public static final int tv_error_thick = 2131297551;
    public static final int tv_exit_app = 2131297552;
    public static final int tv_fine = 2131297553;
    public static final int tv_finger = 2131297554;
    public static final int tv_folder_name = 2131297555;
    public static final int tv_force_update = 2131297556;
    public static final int tv_go_activate = 2131297557;
    public static final int tv_go_purchase = 2131297558;
    public static final int tv_hint = 2131297559;
    public static final int tv_insert_to_whiteboard = 2131297560;
    public static final int tv_ios_loading_dialog_hint = 2131297561;
    public static final int tv_item_select_sdcard = 2131297562;
    public static final int tv_language = 2131297563;
    public static final int tv_left = 2131297564;
    public static final int tv_left_page = 2131297565;
    public static final int tv_lights = 2131297566;
    public static final int tv_line_content = 2131297567;
    public static final int tv_line_diff = 2131297568;
    public static final int tv_line_num = 2131297569;
    public static final int tv_loading_dialog_hint = 2131297570;
    public static final int tv_max_colon = 2131297571;
    public static final int tv_max_colon_hour = 2131297572;
    public static final int tv_max_hour = 2131297573;
    public static final int tv_max_hour_unit = 2131297574;
    public static final int tv_max_minute = 2131297575;
    public static final int tv_max_minute_unit = 2131297576;
    public static final int tv_max_second = 2131297577;
    public static final int tv_max_second_unit = 2131297578;
    public static final int tv_media_tag = 2131297579;
    public static final int tv_meet = 2131297580;
    public static final int tv_meet_summary = 2131297581;
    public static final int tv_method_click = 2131297582;
    public static final int tv_mine_quit = 2131297583;
    public static final int tv_mini_colon = 2131297584;
    public static final int tv_mini_hour = 2131297585;
    public static final int tv_mini_hour_colon = 2131297586;
    public static final int tv_mini_hour_unit = 2131297587;
    public static final int tv_mini_minute = 2131297588;
    public static final int tv_mini_minute_unit = 2131297589;
    public static final int tv_mini_second = 2131297590;
    public static final int tv_mini_second_unit = 2131297591;
    public static final int tv_mini_title = 2131297592;
    public static final int tv_name = 2131297593;
    public static final int tv_name_introduction = 2131297594;
    public static final int tv_net_drive = 2131297595;
    public static final int tv_new_version = 2131297596;
    public static final int tv_ok = 2131297597;
    public static final int tv_one_write = 2131297598;
    public static final int tv_open = 2131297599;
    public static final int tv_opisthenar = 2131297600;
    public static final int tv_over = 2131297601;
    public static final int tv_palm = 2131297602;
    public static final int tv_pen_fine = 2131297603;
    public static final int tv_pen_finger = 2131297604;
    public static final int tv_pen_size = 2131297605;
    public static final int tv_pen_thick = 2131297606;
    public static final int tv_pen_type = 2131297607;
    public static final int tv_progree = 2131297608;
    public static final int tv_prompt = 2131297609;
    public static final int tv_ps_know = 2131297610;
    public static final int tv_quit = 2131297611;
    public static final int tv_right = 2131297612;
    public static final int tv_right_page = 2131297613;
    public static final int tv_save_my_cloud = 2131297614;
    public static final int tv_select_ai = 2131297615;
    public static final int tv_select_tag = 2131297616;
    public static final int tv_separate = 2131297617;
    public static final int tv_sort_colon = 2131297618;
    public static final int tv_sort_colon_hour = 2131297619;
    public static final int tv_sort_hour = 2131297620;
    public static final int tv_sort_hour_unit = 2131297621;
    public static final int tv_sort_minute = 2131297622;
    public static final int tv_sort_minute_unit = 2131297623;
    public static final int tv_sort_second = 2131297624;
    public static final int tv_sort_second_unit = 2131297625;
    public static final int tv_source_lang = 2131297626;
    public static final int tv_switch_scenes = 2131297627;
    public static final int tv_tab_title = 2131297628;
    public static final int tv_target_lang = 2131297629;
    public static final int tv_template = 2131297630;
    public static final int tv_the_originals = 2131297631;
    public static final int tv_theme = 2131297632;
    public static final int tv_thick_thin = 2131297633;
    public static final int tv_threshold = 2131297634;
    public static final int tv_timer_number = 2131297635;
    public static final int tv_tip = 2131297636;
    public static final int tv_title = 2131297637;
    public static final int tv_title_introduction = 2131297638;
    public static final int tv_title_text = 2131297639;
    public static final int tv_toast = 2131297640;
    public static final int tv_tools_title_label = 2131297641;
    public static final int tv_total_duration = 2131297642;
    public static final int tv_total_time = 2131297643;
    public static final int tv_touch_method = 2131297644;
    public static final int tv_touch_title = 2131297645;
    public static final int tv_translate = 2131297646;
    public static final int tv_translation = 2131297647;
    public static final int tv_trial_remaining_days = 2131297648;
    public static final int tv_unit_minute = 2131297649;
    public static final int tv_unit_second = 2131297650;
    public static final int tv_update = 2131297651;
    public static final int tv_upgrade = 2131297652;
    public static final int tv_url = 2131297653;
    public static final int tv_version = 2131297654;
    public static final int tv_version_name = 2131297655;
    public static final int tv_version_up = 2131297656;
    public static final int tv_volume = 2131297657;
    public static final int tv_while_wiping = 2131297658;
    /**
     * unchecked (2131297659) follows the whole tv family because 'u' (117) is above 't' (116). The
     * remaining names, from u to z, keep the same strict one-by-one rise.
     */
    public static final int unchecked = 2131297659;
    public static final int undo_llt = 2131297660;
    public static final int undo_tv = 2131297661;
    public static final int uniform = 2131297662;
    public static final int universal_rv = 2131297663;
    public static final int unlabeled = 2131297664;
    public static final int up = 2131297665;
    public static final int useLogo = 2131297666;
    public static final int v_scroll = 2131297667;
    public static final int v_shadow_bottom_content = 2131297668;
    public static final int v_shadow_bottom_line = 2131297669;
    public static final int v_shadow_right = 2131297670;
    public static final int vertical = 2131297671;
    public static final int vertical_only = 2131297672;
    public static final int video_current_time = 2131297673;
    public static final int video_item = 2131297674;
    public static final int video_line = 2131297675;
    public static final int video_quality_wrapper_area = 2131297676;
    public static final int view = 2131297677;
    public static final int viewBorder = 2131297678;
    public static final int viewDisable = 2131297679;
    public static final int viewDraw = 2131297680;
    public static final int viewPager = 2131297681;
    public static final int viewPlaceholder = 2131297682;
    public static final int viewPlaceholder2 = 2131297683;
    public static final int viewSplit = 2131297684;
    public static final int view_fold_lien = 2131297685;
    public static final int view_line = 2131297686;
    public static final int view_line_horizontal = 2131297687;
    public static final int view_line_vertical = 2131297688;
    public static final int view_mask_layer = 2131297689;
    public static final int view_offset_helper = 2131297690;
    public static final int view_tag_holder = 2131297691;
    public static final int view_tag_holder_hf = 2131297692;
    public static final int view_tag_position = 2131297693;
    public static final int view_transition = 2131297694;
    public static final int view_tree_lifecycle_owner = 2131297695;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297696;
    public static final int view_tree_saved_state_registry_owner = 2131297697;
    public static final int view_tree_view_model_store_owner = 2131297698;
    public static final int viewpump_layout_res = 2131297699;
    public static final int viewpump_tag_id = 2131297700;
    public static final int violet_rbn = 2131297701;
    public static final int visible = 2131297702;
    public static final int visible_removing_fragment_view_tag = 2131297703;
    public static final int volume_image_tip = 2131297704;
    public static final int volume_progressbar = 2131297705;
    public static final int vv_preview_video = 2131297706;
    public static final int wave = 2131297707;
    public static final int waveView = 2131297708;
    public static final int webView = 2131297709;
    public static final int webview_view = 2131297710;
    public static final int west = 2131297711;
    public static final int while_rbn = 2131297712;
    public static final int wide = 2131297713;
    public static final int width = 2131297714;
    public static final int withText = 2131297715;
    public static final int withinBounds = 2131297716;
    public static final int wrap = 2131297717;
    public static final int wrap_content = 2131297718;
    public static final int wrap_content_constrained = 2131297719;
    public static final int wv_login = 2131297720;
    public static final int wv_login2 = 2131297721;
    public static final int wv_mine = 2131297722;
    public static final int wv_preview_file = 2131297723;
    public static final int x_left = 2131297724;
    public static final int x_right = 2131297725;
    public static final int yellow_rbn = 2131297726;
    public static final int yingguangbi_rbn = 2131297727;
    public static final int zero_corner_chip = 2131297728;
    public static final int zxing_back_button = 2131297729;
    public static final int zxing_barcode_scanner = 2131297730;
    public static final int zxing_barcode_surface = 2131297731;
    public static final int zxing_camera_closed = 2131297732;
    public static final int zxing_camera_error = 2131297733;
    public static final int zxing_decode = 2131297734;
    public static final int zxing_decode_failed = 2131297735;
    public static final int zxing_decode_succeeded = 2131297736;
    public static final int zxing_possible_result_points = 2131297737;
    public static final int zxing_preview_failed = 2131297738;
    public static final int zxing_prewiew_size_ready = 2131297739;
    public static final int zxing_status_view = 2131297740;
    /**
     * This is the largest value in the table, 2131297741. The span from 2131296257 covers 1485
     * integers but holds 1427 fields, so 58 numbers in that range match no field. All values are
     * positive and stay 15785906 below Integer.MAX_VALUE (2147483647), so none of them can
     * overflow.
     */
    public static final int zxing_viewfinder_view = 2131297741;

    /**
     * No code in this class calls the constructor, and being private it can't be called from
     * outside. So no instance exists and every field is read statically, for example with the
     * class name, a dot and a field name.
     */
    private R$id() {
    }
}
