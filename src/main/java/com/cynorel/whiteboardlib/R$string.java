/*
 * Maps each string resource name to the int ID that Android APIs taking a @StringRes argument
 * expect, such as Context.getString(int), TextView.setText(int) or Toast.makeText(Context, int,
 * int). Callers read a constant and hand it to one of those APIs, which looks the number up in the
 * app's resource table and returns the text for the current configuration, so no text appears in
 * Java. The class has no mutable state and no methods, so there is no call order to respect. Every
 * value is a compile-time constant that javac copies into each class that reads it.
 */
package com.cynorel.whiteboardlib;

import androidx.annotation.StringRes;

/**
 * Declared final with only static constants, so it works purely as a namespace: there is nothing
 * to subclass or override. Reading one of these constant variables does not even trigger
 * initialisation of this class. The 876 fields cover the range 2131820544 to 2131821422, which is
 * 879 values, so three numbers in that span carry no name here. Each name maps to one number, the
 * numbers rise in declaration order, and no number appears twice.
 */
public final class R$string {

    /**
     * Names beginning with an uppercase letter come first because entries are ordered by character
     * code, and uppercase letters sort below lowercase ones. Over_100pages takes 2131820544,
     * QR_code_fail and QR_code_ing take the next two values, and only then does
     * abc_action_bar_home_description start at 2131820547. Field names are case-sensitive Java
     * identifiers, so a lowercase over_100pages would be a separate name that does not exist here.
     */
    @StringRes
    public static final int Over_100pages = 2131820544;

    /**
     * Because the field is static final and initialised with a literal, a call such as
     * getString(R$string.QR_code_fail) is compiled with 2131820545 written directly into the
     * calling class. Changing the number here does not reach callers that were compiled earlier.
     * Every class that reads these fields has to be compiled against the same values as the
     * packaged resource table, or the lookup either fetches a different entry or fails.
     */
    @StringRes
    public static final int QR_code_fail = 2131820545;

    @StringRes
    public static final int QR_code_ing = 2131820546;

    /**
     * The 27 abc_ entries run without a break from 2131820547 to 2131820573. A quick check for any
     * block is that its last value minus its first, plus one, equals its field count: here
     * 2131820573 - 2131820547 + 1 = 27. If that sum is larger than the count, the block contains a
     * skipped number. That matters to anyone who computes an ID by offset from a neighbour instead
     * of naming the constant.
     */
    @StringRes
    public static final int abc_action_bar_home_description = 2131820547;

    @StringRes
    public static final int abc_action_bar_up_description = 2131820548;

    @StringRes
    public static final int abc_action_menu_overflow_description = 2131820549;

    @StringRes
    public static final int abc_action_mode_done = 2131820550;

    @StringRes
    public static final int abc_activity_chooser_view_see_all = 2131820551;

    @StringRes
    public static final int abc_activitychooserview_choose_application = 2131820552;

    @StringRes
    public static final int abc_capital_off = 2131820553;

    @StringRes
    public static final int abc_capital_on = 2131820554;

    @StringRes
    public static final int abc_menu_alt_shortcut_label = 2131820555;

    @StringRes
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;

    @StringRes
    public static final int abc_menu_delete_shortcut_label = 2131820557;

    @StringRes
    public static final int abc_menu_enter_shortcut_label = 2131820558;

    @StringRes
    public static final int abc_menu_function_shortcut_label = 2131820559;

    @StringRes
    public static final int abc_menu_meta_shortcut_label = 2131820560;

    @StringRes
    public static final int abc_menu_shift_shortcut_label = 2131820561;

    @StringRes
    public static final int abc_menu_space_shortcut_label = 2131820562;

    @StringRes
    public static final int abc_menu_sym_shortcut_label = 2131820563;

    @StringRes
    public static final int abc_prepend_shortcut_label = 2131820564;

    @StringRes
    public static final int abc_search_hint = 2131820565;

    @StringRes
    public static final int abc_searchview_description_clear = 2131820566;

    @StringRes
    public static final int abc_searchview_description_query = 2131820567;

    @StringRes
    public static final int abc_searchview_description_search = 2131820568;

    @StringRes
    public static final int abc_searchview_description_submit = 2131820569;

    @StringRes
    public static final int abc_searchview_description_voice = 2131820570;

    @StringRes
    public static final int abc_shareactionprovider_share_with = 2131820571;

    @StringRes
    public static final int abc_shareactionprovider_share_with_application = 2131820572;

    @StringRes
    public static final int abc_toolbar_collapse_description = 2131820573;

    /**
     * Only IDs live here. The wording and per-locale variants live in the resource table and are
     * chosen at lookup time from the current Configuration, so changing what absent displays does
     * not touch this class. If the entry is removed from the table, this number points at nothing,
     * and Resources.getString throws Resources.NotFoundException for it.
     */
    @StringRes
    public static final int absent = 2131820574;

    @StringRes
    public static final int action_button_string = 2131820575;

    /**
     * action_done takes 2131820576 and the next field, activate_method1, takes 2131820578, so
     * 2131820577 has no name in this class. Code that walks IDs by adding one to a known constant
     * would reach that value here. It would then get whatever the table holds for it, or a
     * Resources.NotFoundException, so loops over related labels need to go through the named
     * fields.
     */
    @StringRes
    public static final int action_done = 2131820576;

    /**
     * activate_method1 sorts before activate_method2 only because both suffixes are single digits.
     * The ordering compares characters, not numeric values, as the text_hint block further down
     * shows with two-digit suffixes.
     */
    @StringRes
    public static final int activate_method1 = 2131820578;

    @StringRes
    public static final int activate_method2 = 2131820579;

    @StringRes
    public static final int activate_pro = 2131820580;

    @StringRes
    public static final int activate_to_ensure_use = 2131820581;

    @StringRes
    public static final int add = 2131820582;

    @StringRes
    public static final int add30_max = 2131820583;

    @StringRes
    public static final int add_fail = 2131820584;

    @StringRes
    public static final int add_picture_hint = 2131820585;

    @StringRes
    public static final int add_to_contrast = 2131820586;

    @StringRes
    public static final int address = 2131820587;

    /**
     * Sixty-nine ai_ entries follow in one unbroken run, 2131820588 through 2131820656, and each
     * is a plain int. Nothing in the type ties a language label or a menu title to the feature
     * that shows it. A caller that passes ai_menu_summary where ai_menu_translation was meant
     * still compiles and passes lint, and only the displayed text reveals the swap.
     */
    @StringRes
    public static final int ai_audio_source = 2131820588;

    @StringRes
    public static final int ai_btn_cn2en = 2131820589;

    @StringRes
    public static final int ai_btn_en2cn = 2131820590;

    @StringRes
    public static final int ai_btn_microphone = 2131820591;

    @StringRes
    public static final int ai_chat_clear = 2131820592;

    @StringRes
    public static final int ai_chat_input_hint = 2131820593;

    @StringRes
    public static final int ai_chat_title = 2131820594;

    @StringRes
    public static final int ai_demo_start = 2131820595;

    @StringRes
    public static final int ai_demo_title = 2131820596;

    @StringRes
    public static final int ai_error_format = 2131820597;

    @StringRes
    public static final int ai_input_hint = 2131820598;

    /**
     * The ai_lang_ block holds 43 consecutive IDs, from 2131820599 for ai_lang_arabic up to
     * 2131820641 for ai_lang_zulu, in alphabetical order of the suffix. ai_lang_auto lands third
     * at 2131820601 because au sorts after ar. That order belongs to the names, not to any list
     * shown to users. A picker that wants its own order, or wants ai_lang_auto first, has to build
     * that list itself rather than iterate across the range.
     */
    @StringRes
    public static final int ai_lang_arabic = 2131820599;

    @StringRes
    public static final int ai_lang_armenian = 2131820600;

    @StringRes
    public static final int ai_lang_auto = 2131820601;

    @StringRes
    public static final int ai_lang_bengali = 2131820602;

    @StringRes
    public static final int ai_lang_bulgarian = 2131820603;

    @StringRes
    public static final int ai_lang_czech = 2131820604;

    @StringRes
    public static final int ai_lang_dutch = 2131820605;

    @StringRes
    public static final int ai_lang_english = 2131820606;

    @StringRes
    public static final int ai_lang_filipino = 2131820607;

    @StringRes
    public static final int ai_lang_french = 2131820608;

    @StringRes
    public static final int ai_lang_georgian = 2131820609;

    @StringRes
    public static final int ai_lang_german = 2131820610;

    @StringRes
    public static final int ai_lang_greek = 2131820611;

    @StringRes
    public static final int ai_lang_hausa = 2131820612;

    @StringRes
    public static final int ai_lang_hebrew = 2131820613;

    @StringRes
    public static final int ai_lang_hindi = 2131820614;

    @StringRes
    public static final int ai_lang_hungarian = 2131820615;

    @StringRes
    public static final int ai_lang_indonesian = 2131820616;

    @StringRes
    public static final int ai_lang_inner_kazakh = 2131820617;

    @StringRes
    public static final int ai_lang_inner_mongolian = 2131820618;

    @StringRes
    public static final int ai_lang_japanese = 2131820619;

    @StringRes
    public static final int ai_lang_korean = 2131820620;

    @StringRes
    public static final int ai_lang_malay = 2131820621;

    @StringRes
    public static final int ai_lang_outer_kazakh = 2131820622;

    @StringRes
    public static final int ai_lang_outer_mongolian = 2131820623;

    @StringRes
    public static final int ai_lang_pashto = 2131820624;

    @StringRes
    public static final int ai_lang_persian = 2131820625;

    @StringRes
    public static final int ai_lang_polish = 2131820626;

    @StringRes
    public static final int ai_lang_romanian = 2131820627;

    @StringRes
    public static final int ai_lang_russian = 2131820628;

    @StringRes
    public static final int ai_lang_simplified_chinese = 2131820629;

    @StringRes
    public static final int ai_lang_spanish = 2131820630;

    @StringRes
    public static final int ai_lang_swahili = 2131820631;

    @StringRes
    public static final int ai_lang_swedish = 2131820632;

    @StringRes
    public static final int ai_lang_thai = 2131820633;

    @StringRes
    public static final int ai_lang_turkish = 2131820634;

    @StringRes
    public static final int ai_lang_ukrainian = 2131820635;

    @StringRes
    public static final int ai_lang_urdu = 2131820636;

    @StringRes
    public static final int ai_lang_uzbek = 2131820637;

    @StringRes
    public static final int ai_lang_vietnamese = 2131820638;

    @StringRes
    public static final int ai_lang_yi = 2131820639;

    @StringRes
    public static final int ai_lang_zhuang = 2131820640;

    @StringRes
    public static final int ai_lang_zulu = 2131820641;

    @StringRes
    public static final int ai_language_direction = 2131820642;

    @StringRes
    public static final int ai_meeting_summary_title = 2131820643;

    @StringRes
    public static final int ai_menu_conversation = 2131820644;

    @StringRes
    public static final int ai_menu_summary = 2131820645;

    @StringRes
    public static final int ai_menu_translation = 2131820646;

    @StringRes
    public static final int ai_subtitle_direction = 2131820647;

    @StringRes
    public static final int ai_tools = 2131820648;

    @StringRes
    public static final int ai_tools_chemical_formulas = 2131820649;

    @StringRes
    public static final int ai_tools_function = 2131820650;

    @StringRes
    public static final int ai_tools_graphics = 2131820651;

    @StringRes
    public static final int ai_tools_kanji_card = 2131820652;

    @StringRes
    public static final int ai_tools_mathematical_formulas = 2131820653;

    @StringRes
    public static final int ai_tools_word_cards = 2131820654;

    @StringRes
    public static final int ai_translate_btn_text = 2131820655;

    @StringRes
    public static final int ai_translate_title = 2131820656;

    /**
     * The four galbetro_ entries, 2131820657 to 2131820660, sit between ai_translate_title and
     * amplify, outside alphabetical order, while their numbers still rise by one from the line
     * above. A binary search over names, or finding an entry by where it ought to sort, will miss
     * these four, so look them up by exact name.
     */
    @StringRes
    public static final int galbetro_cloud_disk = 2131820657;

    @StringRes
    public static final int galbetro_resources = 2131820658;

    @StringRes
    public static final int galbetro_scan = 2131820659;

    @StringRes
    public static final int galbetro_white_board = 2131820660;

    /**
     * amplify at 2131820661 and text_amplify at 2131821184 are separate entries whose numbers are
     * 523 apart. Choosing one or the other at a call site reads a different row of the resource
     * table, whether or not the two texts match.
     */
    @StringRes
    public static final int amplify = 2131820661;

    @StringRes
    public static final int ancient_poetry = 2131820662;

    @StringRes
    public static final int android = 2131820663;

    @StringRes
    public static final int androidx_startup = 2131820664;

    @StringRes
    public static final int anti_shake_message = 2131820665;

    @StringRes
    public static final int app_name = 2131820666;

    @StringRes
    public static final int app_version = 2131820667;

    @StringRes
    public static final int appbar_scrolling_view_behavior = 2131820668;

    @StringRes
    public static final int arrow = 2131820669;

    @StringRes
    public static final int audio_textbook = 2131820670;

    @StringRes
    public static final int authority_fail = 2131820671;

    @StringRes
    public static final int authorization_fail = 2131820672;

    @StringRes
    public static final int authorization_successfu = 2131820673;

    @StringRes
    public static final int auto_brightness = 2131820674;

    @StringRes
    public static final int automatic_update = 2131820675;

    @StringRes
    public static final int back = 2131820676;

    @StringRes
    public static final int bar_chart = 2131820677;

    @StringRes
    public static final int bnt_text_cancel = 2131820678;

    @StringRes
    public static final int bnt_text_save = 2131820679;

    @StringRes
    public static final int board_in_board = 2131820680;

    @StringRes
    public static final int bottom_sheet_behavior = 2131820681;

    @StringRes
    public static final int bottom_toolbars = 2131820682;

    @StringRes
    public static final int bottomsheet_action_expand_halfway = 2131820683;

    @StringRes
    public static final int brightness = 2131820684;

    @StringRes
    public static final int browser = 2131820685;

    /**
     * Four brvah_ entries run from brvah_app_name at 2131820686 to brvah_loading at 2131820689.
     * brvah_load_end and brvah_load_failed sort before brvah_loading because the underscore, code
     * 95, is lower than the letter i, code 105.
     */
    @StringRes
    public static final int brvah_app_name = 2131820686;

    @StringRes
    public static final int brvah_load_end = 2131820687;

    @StringRes
    public static final int brvah_load_failed = 2131820688;

    @StringRes
    public static final int brvah_loading = 2131820689;

    @StringRes
    public static final int calculator = 2131820690;

    /**
     * cancel at 2131820691 is one of several cancel labels, alongside bnt_text_cancel at
     * 2131820678, ps_cancel at 2131821040 and text_cancel at 2131821187. Each is its own ID. Two
     * buttons meant to read alike stay alike only if both point to the same constant, or if their
     * table entries are edited together.
     */
    @StringRes
    public static final int cancel = 2131820691;

    @StringRes
    public static final int cctv = 2131820692;

    @StringRes
    public static final int character_counter_content_description = 2131820693;

    @StringRes
    public static final int character_counter_overflowed_content_description = 2131820694;

    @StringRes
    public static final int character_counter_pattern = 2131820695;

    @StringRes
    public static final int character_recognition = 2131820696;

    @StringRes
    public static final int chart = 2131820697;

    @StringRes
    public static final int check_again = 2131820698;

    @StringRes
    public static final int chemical_equation = 2131820699;

    @StringRes
    public static final int chemical_instruments = 2131820700;

    @StringRes
    public static final int child_lock = 2131820701;

    @StringRes
    public static final int chinese_character = 2131820702;

    @StringRes
    public static final int chip_text = 2131820703;

    @StringRes
    public static final int circle = 2131820704;

    @StringRes
    public static final int class_management = 2131820705;

    @StringRes
    public static final int clear_interface = 2131820706;

    @StringRes
    public static final int clear_text_end_icon_content_description = 2131820707;

    @StringRes
    public static final int click_detection = 2131820708;

    @StringRes
    public static final int click_enlarge = 2131820709;

    @StringRes
    public static final int click_retry = 2131820710;

    @StringRes
    public static final int click_to_restart = 2131820711;

    @StringRes
    public static final int clone = 2131820712;

    @StringRes
    public static final int close = 2131820713;

    @StringRes
    public static final int coarse_pen = 2131820714;

    @StringRes
    public static final int collapse = 2131820715;

    @StringRes
    public static final int common_google_play_services_enable_button = 2131820716;

    @StringRes
    public static final int common_google_play_services_enable_text = 2131820717;

    @StringRes
    public static final int common_google_play_services_enable_title = 2131820718;

    @StringRes
    public static final int common_google_play_services_install_button = 2131820719;

    @StringRes
    public static final int common_google_play_services_install_text = 2131820720;

    @StringRes
    public static final int common_google_play_services_install_title = 2131820721;

    @StringRes
    public static final int common_google_play_services_notification_channel_name = 2131820722;

    @StringRes
    public static final int common_google_play_services_notification_ticker = 2131820723;

    @StringRes
    public static final int common_google_play_services_unknown_issue = 2131820724;

    @StringRes
    public static final int common_google_play_services_unsupported_text = 2131820725;

    @StringRes
    public static final int common_google_play_services_update_button = 2131820726;

    @StringRes
    public static final int common_google_play_services_update_text = 2131820727;

    @StringRes
    public static final int common_google_play_services_update_title = 2131820728;

    @StringRes
    public static final int common_google_play_services_updating_text = 2131820729;

    @StringRes
    public static final int common_google_play_services_wear_update_text = 2131820730;

    @StringRes
    public static final int common_open_on_phone = 2131820731;

    @StringRes
    public static final int common_signin_button_text = 2131820732;

    @StringRes
    public static final int common_signin_button_text_long = 2131820733;

    @StringRes
    public static final int cone = 2131820734;

    /**
     * Because each value is a compile-time constant, it can serve as a case label in a switch over
     * resource IDs, for example case R$string.confirm:. No two fields share a number, so two
     * labels naming different constants never collide. If they did, the compiler would reject the
     * duplicate case.
     */
    @StringRes
    public static final int confirm = 2131820735;

    @StringRes
    public static final int contact_service = 2131820736;

    @StringRes
    public static final int contrast = 2131820737;

    @StringRes
    public static final int contrast_explain = 2131820738;

    @StringRes
    public static final int copied_to_clipboard = 2131820739;

    @StringRes
    public static final int copy = 2131820740;

    @StringRes
    public static final int copy_text = 2131820741;

    @StringRes
    public static final int course_record = 2131820742;

    @StringRes
    public static final int cube = 2131820743;

    @StringRes
    public static final int current_version_is_new = 2131820744;

    @StringRes
    public static final int curtain = 2131820745;

    @StringRes
    public static final int cylinder = 2131820746;

    @StringRes
    public static final int dashed_line = 2131820747;

    @StringRes
    public static final int default_filedownloader_notification_content = 2131820748;

    @StringRes
    public static final int default_filedownloader_notification_title = 2131820749;

    @StringRes
    public static final int define_zxingandroidembedded = 2131820750;

    @StringRes
    public static final int delete = 2131820751;

    @StringRes
    public static final int device_not_supported = 2131820752;

    /**
     * digits_Decimal, digits_Hex and digits_Number take 2131820753 to 2131820755 under the same
     * character ordering as the rest: D (68) before H (72) before N (78). The capital letters are
     * part of the identifiers, so callers must match that case exactly.
     */
    @StringRes
    public static final int digits_Decimal = 2131820753;

    @StringRes
    public static final int digits_Hex = 2131820754;

    @StringRes
    public static final int digits_Number = 2131820755;

    @StringRes
    public static final int disconnect = 2131820756;

    @StringRes
    public static final int dorsum_of_hand = 2131820757;

    @StringRes
    public static final int dots = 2131820758;

    @StringRes
    public static final int double_arrow = 2131820759;

    @StringRes
    public static final int drawing_board = 2131820760;

    @StringRes
    public static final int edit_text_inupt_tips = 2131820761;

    @StringRes
    public static final int editor = 2131820762;

    @StringRes
    public static final int editor_toolbar = 2131820763;

    @StringRes
    public static final int editor_toolbars = 2131820764;

    @StringRes
    public static final int elementary_education = 2131820765;

    @StringRes
    public static final int ellipse = 2131820766;

    @StringRes
    public static final int energy_saving = 2131820767;

    @StringRes
    public static final int english_chinese_dictionary = 2131820768;

    @StringRes
    public static final int enter_lesson_preparation = 2131820769;

    @StringRes
    public static final int enter_name = 2131820770;

    /**
     * The error_ block spans fifteen consecutive IDs, from 2131820771 for error_already to
     * 2131820785 for error_thick_pen. error_success at 2131820784 sits inside this block purely by
     * name order. The prefix tells the code nothing about which entries report a failure, so
     * callers cannot decide that by testing whether an ID falls within this range.
     */
    @StringRes
    public static final int error_already = 2131820771;

    @StringRes
    public static final int error_data = 2131820772;

    @StringRes
    public static final int error_data_type = 2131820773;

    @StringRes
    public static final int error_fack_of_hand = 2131820774;

    @StringRes
    public static final int error_fine_of_opisthenar = 2131820775;

    @StringRes
    public static final int error_fine_pen = 2131820776;

    @StringRes
    public static final int error_finger = 2131820777;

    @StringRes
    public static final int error_icon_content_description = 2131820778;

    @StringRes
    public static final int error_image_not_exist = 2131820779;

    @StringRes
    public static final int error_no_permission = 2131820780;

    @StringRes
    public static final int error_opisthenar = 2131820781;

    @StringRes
    public static final int error_palm = 2131820782;

    @StringRes
    public static final int error_permission = 2131820783;

    @StringRes
    public static final int error_success = 2131820784;

    @StringRes
    public static final int error_thick_pen = 2131820785;

    @StringRes
    public static final int exchange_succe = 2131820786;

    @StringRes
    public static final int exit_contrast = 2131820787;

    @StringRes
    public static final int exit_full_screen = 2131820788;

    /**
     * exit_full_screen is 2131820788 and expand is 2131820790, so 2131820789 is the second number
     * in the span with no name here.
     */
    @StringRes
    public static final int expand = 2131820790;

    @StringRes
    public static final int export_txt = 2131820791;

    @StringRes
    public static final int exposed_dropdown_menu_content_description = 2131820792;

    @StringRes
    public static final int eye_protection = 2131820793;

    @StringRes
    public static final int fab_transformation_scrim_behavior = 2131820794;

    @StringRes
    public static final int fab_transformation_sheet_behavior = 2131820795;

    @StringRes
    public static final int failed_to_get_token = 2131820796;

    @StringRes
    public static final int file_download_text_1 = 2131820797;

    @StringRes
    public static final int file_download_text_2 = 2131820798;

    @StringRes
    public static final int file_download_text_3 = 2131820799;

    @StringRes
    public static final int file_download_text_4 = 2131820800;

    @StringRes
    public static final int file_download_text_5 = 2131820801;

    @StringRes
    public static final int file_download_text_6 = 2131820802;

    @StringRes
    public static final int file_manage = 2131820803;

    @StringRes
    public static final int filling = 2131820804;

    @StringRes
    public static final int fine_pen = 2131820805;

    @StringRes
    public static final int finger = 2131820806;

    @StringRes
    public static final int focus = 2131820807;

    @StringRes
    public static final int folder_all = 2131820808;

    @StringRes
    public static final int folder_first = 2131820809;

    @StringRes
    public static final int format_temperature = 2131820810;

    @StringRes
    public static final int formula = 2131820811;

    @StringRes
    public static final int frame = 2131820812;

    @StringRes
    public static final int fuban = 2131820813;

    @StringRes
    public static final int fuban_close = 2131820814;

    @StringRes
    public static final int full_screen = 2131820815;

    @StringRes
    public static final int function = 2131820816;

    @StringRes
    public static final int funnel_chart = 2131820817;

    @StringRes
    public static final int geometry = 2131820818;

    @StringRes
    public static final int gesture_eraser = 2131820819;

    @StringRes
    public static final int gesture_eraser_introduction = 2131820820;

    @StringRes
    public static final int go_activate = 2131820821;

    @StringRes
    public static final int go_purchase = 2131820822;

    @StringRes
    public static final int granting_permissions = 2131820823;

    @StringRes
    public static final int grid = 2131820824;

    @StringRes
    public static final int guangdong_education = 2131820825;

    @StringRes
    public static final int half_screen = 2131820826;

    @StringRes
    public static final int hand_pen_separation = 2131820827;

    @StringRes
    public static final int hand_pen_separation_introduction = 2131820828;

    @StringRes
    public static final int hexagon = 2131820829;

    @StringRes
    public static final int hide_bottom_view_on_scroll_behavior = 2131820830;

    @StringRes
    public static final int highlighter_pen = 2131820831;

    @StringRes
    public static final int historical_map = 2131820832;

    @StringRes
    public static final int home = 2131820833;

    @StringRes
    public static final int icon_content_description = 2131820834;

    @StringRes
    public static final int image_enhancement = 2131820835;

    @StringRes
    public static final int image_save_failed = 2131820836;

    /**
     * img_Over5 at 2131820837 comes before img_Over_retry at 2131820838 because the digit 5, code
     * 53, sorts below the underscore, code 95.
     */
    @StringRes
    public static final int img_Over5 = 2131820837;

    @StringRes
    public static final int img_Over_retry = 2131820838;

    @StringRes
    public static final int import_file_fail = 2131820839;

    @StringRes
    public static final int import_successful = 2131820840;

    /**
     * Six ink_model_ entries occupy 2131820841 to 2131820846 without a gap. As with every entry
     * here, the number is fixed only for this build of the resource table. An ID stored in
     * preferences or a file and read back after the table changes can point to different text.
     * Persisting the name instead and resolving it with Resources.getIdentifier(name, "string",
     * packageName), which returns 0 when nothing matches, avoids that.
     */
    @StringRes
    public static final int ink_model_already_downloaded = 2131820841;

    @StringRes
    public static final int ink_model_download_failed = 2131820842;

    @StringRes
    public static final int ink_model_download_success = 2131820843;

    @StringRes
    public static final int ink_model_downloading = 2131820844;

    @StringRes
    public static final int ink_model_downloading_try_later = 2131820845;

    @StringRes
    public static final int ink_model_text_ocr = 2131820846;

    @StringRes
    public static final int insert_to_whiteboard = 2131820847;

    @StringRes
    public static final int is_save_new = 2131820848;

    @StringRes
    public static final int is_save_open = 2131820849;

    @StringRes
    public static final int is_save_quit = 2131820850;

    @StringRes
    public static final int item_view_role_description = 2131820851;

    @StringRes
    public static final int json_parsing_exception = 2131820852;

    @StringRes
    public static final int label = 2131820853;

    @StringRes
    public static final int length = 2131820854;

    /**
     * Seven library_zxingandroidembedded_ entries take 2131820855 to 2131820861. They are looked
     * up the same way as the app's own strings, because the class draws no line between library
     * and app entries. Renaming either kind changes the field name that every caller must use.
     */
    @StringRes
    public static final int library_zxingandroidembedded_author = 2131820855;

    @StringRes
    public static final int library_zxingandroidembedded_authorWebsite = 2131820856;

    @StringRes
    public static final int library_zxingandroidembedded_isOpenSource = 2131820857;

    @StringRes
    public static final int library_zxingandroidembedded_libraryDescription = 2131820858;

    @StringRes
    public static final int library_zxingandroidembedded_libraryName = 2131820859;

    @StringRes
    public static final int library_zxingandroidembedded_libraryVersion = 2131820860;

    @StringRes
    public static final int library_zxingandroidembedded_libraryWebsite = 2131820861;

    @StringRes
    public static final int library_zxingandroidembedded_licenseId = 2131820862;

    @StringRes
    public static final int library_zxingandroidembedded_repositoryLink = 2131820863;

    @StringRes
    public static final int line = 2131820864;

    @StringRes
    public static final int line_chart = 2131820865;

    @StringRes
    public static final int line_segment = 2131820866;

    @StringRes
    public static final int loading = 2131820867;

    @StringRes
    public static final int local_upload = 2131820868;

    @StringRes
    public static final int lock_screen = 2131820869;

    @StringRes
    public static final int login = 2131820870;

    @StringRes
    public static final int luanched = 2131820871;

    @StringRes
    public static final int luancher_seting = 2131820872;

    /**
     * Fifteen m3_ entries, 2131820873 to 2131820887, are typed as string resources like the rest.
     * Whatever their text holds is interpreted by the code that loads it; this class guarantees
     * only the number.
     */
    @StringRes
    public static final int m3_ref_typeface_brand_medium = 2131820873;

    @StringRes
    public static final int m3_ref_typeface_brand_regular = 2131820874;

    @StringRes
    public static final int m3_ref_typeface_plain_medium = 2131820875;

    @StringRes
    public static final int m3_ref_typeface_plain_regular = 2131820876;

    @StringRes
    public static final int m3_sys_motion_easing_emphasized = 2131820877;

    @StringRes
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820878;

    @StringRes
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820879;

    @StringRes
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131820880;

    @StringRes
    public static final int m3_sys_motion_easing_legacy = 2131820881;

    @StringRes
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131820882;

    @StringRes
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131820883;

    @StringRes
    public static final int m3_sys_motion_easing_linear = 2131820884;

    @StringRes
    public static final int m3_sys_motion_easing_standard = 2131820885;

    @StringRes
    public static final int m3_sys_motion_easing_standard_accelerate = 2131820886;

    @StringRes
    public static final int m3_sys_motion_easing_standard_decelerate = 2131820887;

    @StringRes
    public static final int manual_authorization = 2131820888;

    /**
     * Twenty material_ entries follow, from 2131820889 to 2131820908, and then seven mdd_ entries
     * from 2131820909 to 2131820915. The boundary between the two prefixes falls where the names
     * change, with no gap in the numbers.
     */
    @StringRes
    public static final int material_clock_display_divider = 2131820889;

    @StringRes
    public static final int material_clock_toggle_content_description = 2131820890;

    @StringRes
    public static final int material_hour_selection = 2131820891;

    @StringRes
    public static final int material_hour_suffix = 2131820892;

    @StringRes
    public static final int material_minute_selection = 2131820893;

    @StringRes
    public static final int material_minute_suffix = 2131820894;

    @StringRes
    public static final int material_motion_easing_accelerated = 2131820895;

    @StringRes
    public static final int material_motion_easing_decelerated = 2131820896;

    @StringRes
    public static final int material_motion_easing_emphasized = 2131820897;

    @StringRes
    public static final int material_motion_easing_linear = 2131820898;

    @StringRes
    public static final int material_motion_easing_standard = 2131820899;

    @StringRes
    public static final int material_slider_range_end = 2131820900;

    @StringRes
    public static final int material_slider_range_start = 2131820901;

    @StringRes
    public static final int material_timepicker_am = 2131820902;

    @StringRes
    public static final int material_timepicker_clock_mode_description = 2131820903;

    @StringRes
    public static final int material_timepicker_hour = 2131820904;

    @StringRes
    public static final int material_timepicker_minute = 2131820905;

    @StringRes
    public static final int material_timepicker_pm = 2131820906;

    @StringRes
    public static final int material_timepicker_select_time = 2131820907;

    @StringRes
    public static final int material_timepicker_text_input_mode_description = 2131820908;

    @StringRes
    public static final int mdd_download_notification_channel_name = 2131820909;

    @StringRes
    public static final int mdd_foreground_service_notification_title = 2131820910;

    @StringRes
    public static final int mdd_notification_action_cancel = 2131820911;

    @StringRes
    public static final int mdd_notification_download_failed = 2131820912;

    @StringRes
    public static final int mdd_notification_download_paused = 2131820913;

    @StringRes
    public static final int mdd_notification_download_paused_wifi = 2131820914;

    @StringRes
    public static final int mdd_notification_download_success = 2131820915;

    /**
     * Twelve mdtp_ entries take 2131820916 to 2131820927. mdtp_text_size_multiplier_inner_v2 sorts
     * between _inner and _normal, because a name that is a prefix of another sorts first: _inner
     * is 2131820923, _inner_v2 is 2131820924 and _normal is 2131820925.
     */
    @StringRes
    public static final int mdtp_ampm_circle_radius_multiplier = 2131820916;

    @StringRes
    public static final int mdtp_circle_radius_multiplier = 2131820917;

    @StringRes
    public static final int mdtp_circle_radius_multiplier_24HourMode = 2131820918;

    @StringRes
    public static final int mdtp_numbers_radius_multiplier_inner = 2131820919;

    @StringRes
    public static final int mdtp_numbers_radius_multiplier_normal = 2131820920;

    @StringRes
    public static final int mdtp_numbers_radius_multiplier_outer = 2131820921;

    @StringRes
    public static final int mdtp_selection_radius_multiplier = 2131820922;

    @StringRes
    public static final int mdtp_text_size_multiplier_inner = 2131820923;

    @StringRes
    public static final int mdtp_text_size_multiplier_inner_v2 = 2131820924;

    @StringRes
    public static final int mdtp_text_size_multiplier_normal = 2131820925;

    @StringRes
    public static final int mdtp_text_size_multiplier_outer = 2131820926;

    @StringRes
    public static final int mdtp_text_size_multiplier_outer_v2 = 2131820927;

    @StringRes
    public static final int mind_map = 2131820928;

    @StringRes
    public static final int minimize = 2131820929;

    @StringRes
    public static final int mitosis = 2131820930;

    @StringRes
    public static final int more = 2131820931;

    @StringRes
    public static final int more_application = 2131820932;

    @StringRes
    public static final int more_setting = 2131820933;

    @StringRes
    public static final int msg_amount_limit = 2131820934;

    @StringRes
    public static final int msg_no_camera = 2131820935;

    /**
     * Thirty-six mtrl_ entries run from 2131820936 to 2131820971 without a gap. Whether an entry
     * such as mtrl_picker_date_header_selected takes format arguments depends on its text in the
     * table, not on anything here. Calling getString(int, Object...) with fewer arguments than the
     * text's placeholders throws java.util.MissingFormatArgumentException, and this class records
     * nothing about which IDs need arguments.
     */
    @StringRes
    public static final int mtrl_badge_numberless_content_description = 2131820936;

    @StringRes
    public static final int mtrl_chip_close_icon_content_description = 2131820937;

    @StringRes
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820938;

    @StringRes
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820939;

    @StringRes
    public static final int mtrl_picker_a11y_next_month = 2131820940;

    @StringRes
    public static final int mtrl_picker_a11y_prev_month = 2131820941;

    @StringRes
    public static final int mtrl_picker_announce_current_selection = 2131820942;

    @StringRes
    public static final int mtrl_picker_cancel = 2131820943;

    @StringRes
    public static final int mtrl_picker_confirm = 2131820944;

    @StringRes
    public static final int mtrl_picker_date_header_selected = 2131820945;

    @StringRes
    public static final int mtrl_picker_date_header_title = 2131820946;

    @StringRes
    public static final int mtrl_picker_date_header_unselected = 2131820947;

    @StringRes
    public static final int mtrl_picker_day_of_week_column_header = 2131820948;

    @StringRes
    public static final int mtrl_picker_invalid_format = 2131820949;

    @StringRes
    public static final int mtrl_picker_invalid_format_example = 2131820950;

    @StringRes
    public static final int mtrl_picker_invalid_format_use = 2131820951;

    @StringRes
    public static final int mtrl_picker_invalid_range = 2131820952;

    @StringRes
    public static final int mtrl_picker_navigate_to_year_description = 2131820953;

    @StringRes
    public static final int mtrl_picker_out_of_range = 2131820954;

    @StringRes
    public static final int mtrl_picker_range_header_only_end_selected = 2131820955;

    @StringRes
    public static final int mtrl_picker_range_header_only_start_selected = 2131820956;

    @StringRes
    public static final int mtrl_picker_range_header_selected = 2131820957;

    @StringRes
    public static final int mtrl_picker_range_header_title = 2131820958;

    @StringRes
    public static final int mtrl_picker_range_header_unselected = 2131820959;

    @StringRes
    public static final int mtrl_picker_save = 2131820960;

    @StringRes
    public static final int mtrl_picker_text_input_date_hint = 2131820961;

    @StringRes
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820962;

    @StringRes
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820963;

    @StringRes
    public static final int mtrl_picker_text_input_day_abbr = 2131820964;

    @StringRes
    public static final int mtrl_picker_text_input_month_abbr = 2131820965;

    @StringRes
    public static final int mtrl_picker_text_input_year_abbr = 2131820966;

    @StringRes
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820967;

    @StringRes
    public static final int mtrl_picker_toggle_to_day_selection = 2131820968;

    @StringRes
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820969;

    @StringRes
    public static final int mtrl_picker_toggle_to_year_selection = 2131820970;

    @StringRes
    public static final int mtrl_timepicker_confirm = 2131820971;

    @StringRes
    public static final int multi_media = 2131820972;

    @StringRes
    public static final int musical_instrument = 2131820973;

    @StringRes
    public static final int my_tools = 2131820974;

    /**
     * network_error at 2131820975, network_error2 at 2131820976 and text_network_error at
     * 2131821226 are three distinct IDs. network_error2 directly follows network_error because a
     * name that is a prefix of another sorts first.
     */
    @StringRes
    public static final int network_error = 2131820975;

    @StringRes
    public static final int network_error2 = 2131820976;

    @StringRes
    public static final int new_click_update = 2131820977;

    @StringRes
    public static final int new_tab = 2131820978;

    @StringRes
    public static final int new_versions = 2131820979;

    @StringRes
    public static final int no_content_recognized = 2131820980;

    @StringRes
    public static final int no_data = 2131820981;

    @StringRes
    public static final int no_longer_remind = 2131820982;

    @StringRes
    public static final int no_manager_permission = 2131820983;

    @StringRes
    public static final int no_network = 2131820984;

    @StringRes
    public static final int no_null = 2131820985;

    @StringRes
    public static final int no_operate_permission = 2131820986;

    /**
     * Near-duplicate names such as no_permission at 2131820987, error_no_permission at 2131820780
     * and error_permission at 2131820783 each resolve to their own table row. Lint cannot tell
     * which one a call site meant, so picking the wrong one compiles and shows unexpected text.
     */
    @StringRes
    public static final int no_permission = 2131820987;

    @StringRes
    public static final int no_save = 2131820988;

    @StringRes
    public static final int no_url = 2131820989;

    @StringRes
    public static final int not_import = 2131820990;

    @StringRes
    public static final int ocr = 2131820991;

    @StringRes
    public static final int office_next = 2131820992;

    @StringRes
    public static final int office_prev = 2131820993;

    @StringRes
    public static final int online_resources = 2131820994;

    @StringRes
    public static final int opening = 2131820995;

    @StringRes
    public static final int ops = 2131820996;

    @StringRes
    public static final int palm = 2131820997;

    @StringRes
    public static final int parallelogram = 2131820998;

    @StringRes
    public static final int parse_error = 2131820999;

    @StringRes
    public static final int password_toggle_content_description = 2131821000;

    @StringRes
    public static final int path_password_eye = 2131821001;

    @StringRes
    public static final int path_password_eye_mask_strike_through = 2131821002;

    @StringRes
    public static final int path_password_eye_mask_visible = 2131821003;

    @StringRes
    public static final int path_password_strike_through = 2131821004;

    /**
     * pattern_education, pattern_meeting and pattern_pen take 2131821005 to 2131821007.
     * please_select_usage_pattern and the tv_usage_pattern_ entries sit at unrelated numbers
     * elsewhere. Sharing a word in the name does not bring entries together in number order, so
     * code that works with a set of them has to list each constant.
     */
    @StringRes
    public static final int pattern_education = 2131821005;

    @StringRes
    public static final int pattern_meeting = 2131821006;

    @StringRes
    public static final int pattern_pen = 2131821007;

    @StringRes
    public static final int pdf_null = 2131821008;

    @StringRes
    public static final int pentagon = 2131821009;

    @StringRes
    public static final int pentagram = 2131821010;

    @StringRes
    public static final int periodic_table_of_elements = 2131821011;

    /**
     * The three permission_dialog_ IDs are adjacent, 2131821012 to 2131821014, but only as a side
     * effect of name order. Nothing in the class groups them, so code that uses them together has
     * to name each field.
     */
    @StringRes
    public static final int permission_dialog_cancel = 2131821012;

    @StringRes
    public static final int permission_dialog_ok = 2131821013;

    @StringRes
    public static final int permission_dialog_title = 2131821014;

    @StringRes
    public static final int permission_failure = 2131821015;

    @StringRes
    public static final int permission_floating_window = 2131821016;

    @StringRes
    public static final int permission_rationale_write_storage = 2131821017;

    @StringRes
    public static final int photo_unit = 2131821018;

    @StringRes
    public static final int pie_chart = 2131821019;

    @StringRes
    public static final int pinyin = 2131821020;

    @StringRes
    public static final int pitch = 2131821021;

    @StringRes
    public static final int planet = 2131821022;

    @StringRes
    public static final int please_enter_the_website_address = 2131821023;

    @StringRes
    public static final int please_folder = 2131821024;

    @StringRes
    public static final int please_login_first = 2131821025;

    @StringRes
    public static final int please_select = 2131821026;

    @StringRes
    public static final int please_select_usage_pattern = 2131821027;

    @StringRes
    public static final int popular = 2131821028;

    @StringRes
    public static final int power_off = 2131821029;

    @StringRes
    public static final int ppt_null = 2131821030;

    @StringRes
    public static final int previous_level = 2131821031;

    @StringRes
    public static final int professional_education = 2131821032;

    /**
     * The ps_ block holds 76 IDs, from ps_all_audio at 2131821033 to ps_webp_tag at 2131821108,
     * with no gap. Entries such as ps_camera_roll_num and ps_done_front_num are single string
     * resources, since they live in this string class. Quantity-dependent wording would be a
     * plurals resource, with its own ID class and Resources.getQuantityString.
     */
    @StringRes
    public static final int ps_all_audio = 2131821033;

    @StringRes
    public static final int ps_audio = 2131821034;

    @StringRes
    public static final int ps_audio_empty = 2131821035;

    @StringRes
    public static final int ps_audio_error = 2131821036;

    @StringRes
    public static final int ps_camera = 2131821037;

    @StringRes
    public static final int ps_camera_roll = 2131821038;

    @StringRes
    public static final int ps_camera_roll_num = 2131821039;

    @StringRes
    public static final int ps_cancel = 2131821040;

    @StringRes
    public static final int ps_choose_limit_seconds = 2131821041;

    @StringRes
    public static final int ps_choose_max_seconds = 2131821042;

    @StringRes
    public static final int ps_choose_min_seconds = 2131821043;

    @StringRes
    public static final int ps_completed = 2131821044;

    @StringRes
    public static final int ps_confirm = 2131821045;

    @StringRes
    public static final int ps_current_month = 2131821046;

    @StringRes
    public static final int ps_current_week = 2131821047;

    @StringRes
    public static final int ps_data_exception = 2131821048;

    @StringRes
    public static final int ps_data_null = 2131821049;

    @StringRes
    public static final int ps_default_original_image = 2131821050;

    @StringRes
    public static final int ps_done = 2131821051;

    @StringRes
    public static final int ps_done_front_num = 2131821052;

    @StringRes
    public static final int ps_editor = 2131821053;

    @StringRes
    public static final int ps_empty = 2131821054;

    @StringRes
    public static final int ps_empty_audio_title = 2131821055;

    @StringRes
    public static final int ps_empty_title = 2131821056;

    @StringRes
    public static final int ps_error = 2131821057;

    @StringRes
    public static final int ps_gif_tag = 2131821058;

    @StringRes
    public static final int ps_go_setting = 2131821059;

    @StringRes
    public static final int ps_jurisdiction = 2131821060;

    @StringRes
    public static final int ps_know = 2131821061;

    @StringRes
    public static final int ps_long_chart = 2131821062;

    /**
     * ps_message_audio_max_num, ps_message_max_num and ps_message_video_max_num take 2131821063 to
     * 2131821065. The plain ps_message_max_num lands in the middle because m (109) sorts between a
     * (97) and v (118).
     */
    @StringRes
    public static final int ps_message_audio_max_num = 2131821063;

    @StringRes
    public static final int ps_message_max_num = 2131821064;

    @StringRes
    public static final int ps_message_video_max_num = 2131821065;

    @StringRes
    public static final int ps_min_audio_num = 2131821066;

    @StringRes
    public static final int ps_min_img_num = 2131821067;

    @StringRes
    public static final int ps_min_video_num = 2131821068;

    @StringRes
    public static final int ps_not_crop_data = 2131821069;

    @StringRes
    public static final int ps_original_image = 2131821070;

    @StringRes
    public static final int ps_pause_audio = 2131821071;

    @StringRes
    public static final int ps_photograph = 2131821072;

    @StringRes
    public static final int ps_play_audio = 2131821073;

    @StringRes
    public static final int ps_please = 2131821074;

    @StringRes
    public static final int ps_please_select = 2131821075;

    @StringRes
    public static final int ps_preview = 2131821076;

    @StringRes
    public static final int ps_preview_image_num = 2131821077;

    @StringRes
    public static final int ps_preview_num = 2131821078;

    @StringRes
    public static final int ps_prompt = 2131821079;

    @StringRes
    public static final int ps_prompt_audio_content = 2131821080;

    @StringRes
    public static final int ps_prompt_image_content = 2131821081;

    @StringRes
    public static final int ps_prompt_video_content = 2131821082;

    @StringRes
    public static final int ps_quit_audio = 2131821083;

    @StringRes
    public static final int ps_record_video = 2131821084;

    @StringRes
    public static final int ps_rule = 2131821085;

    @StringRes
    public static final int ps_save_audio_error = 2131821086;

    @StringRes
    public static final int ps_save_image_error = 2131821087;

    @StringRes
    public static final int ps_save_success = 2131821088;

    @StringRes
    public static final int ps_save_video_error = 2131821089;

    @StringRes
    public static final int ps_select = 2131821090;

    @StringRes
    public static final int ps_select_audio_max_second = 2131821091;

    @StringRes
    public static final int ps_select_audio_min_second = 2131821092;

    @StringRes
    public static final int ps_select_max_size = 2131821093;

    @StringRes
    public static final int ps_select_min_size = 2131821094;

    @StringRes
    public static final int ps_select_no_support = 2131821095;

    @StringRes
    public static final int ps_select_video_max_second = 2131821096;

    @StringRes
    public static final int ps_select_video_min_second = 2131821097;

    @StringRes
    public static final int ps_send = 2131821098;

    @StringRes
    public static final int ps_send_num = 2131821099;

    @StringRes
    public static final int ps_stop_audio = 2131821100;

    @StringRes
    public static final int ps_take_picture = 2131821101;

    @StringRes
    public static final int ps_tape = 2131821102;

    @StringRes
    public static final int ps_use_camera = 2131821103;

    @StringRes
    public static final int ps_use_sound = 2131821104;

    @StringRes
    public static final int ps_video_error = 2131821105;

    @StringRes
    public static final int ps_video_toast = 2131821106;

    @StringRes
    public static final int ps_warning = 2131821107;

    @StringRes
    public static final int ps_webp_tag = 2131821108;

    @StringRes
    public static final int question_back = 2131821109;

    @StringRes
    public static final int quickly_app_setting = 2131821110;

    @StringRes
    public static final int quickly_setting = 2131821111;

    @StringRes
    public static final int radar_chart = 2131821112;

    @StringRes
    public static final int reconnect = 2131821113;

    @StringRes
    public static final int rectangle = 2131821114;

    @StringRes
    public static final int replay = 2131821115;

    @StringRes
    public static final int reset_threshold = 2131821116;

    @StringRes
    public static final int restore = 2131821117;

    @StringRes
    public static final int retract = 2131821118;

    @StringRes
    public static final int revoke = 2131821119;

    @StringRes
    public static final int rhombus = 2131821120;

    @StringRes
    public static final int right_triangle = 2131821121;

    @StringRes
    public static final int rounded_rectangle = 2131821122;

    @StringRes
    public static final int ruler_gauge = 2131821123;

    /**
     * save at 2131821124 opens a run of save_ names ending with save_to_my_source at 2131821131.
     * saved_success at 2131821132 comes after all of them: at the fifth character, d (100) is
     * higher than the underscore (95). saving at 2131821133 follows because i (105) is higher than
     * d.
     */
    @StringRes
    public static final int save = 2131821124;

    @StringRes
    public static final int save_fail = 2131821125;

    @StringRes
    public static final int save_files_in = 2131821126;

    @StringRes
    public static final int save_remind = 2131821127;

    @StringRes
    public static final int save_successful = 2131821128;

    @StringRes
    public static final int save_to_local = 2131821129;

    @StringRes
    public static final int save_to_my_cloud = 2131821130;

    @StringRes
    public static final int save_to_my_source = 2131821131;

    @StringRes
    public static final int saved_success = 2131821132;

    @StringRes
    public static final int saving = 2131821133;

    @StringRes
    public static final int scan_code_download = 2131821134;

    @StringRes
    public static final int scan_code_hint = 2131821135;

    @StringRes
    public static final int scoreboard = 2131821136;

    @StringRes
    public static final int screen_cast = 2131821137;

    @StringRes
    public static final int screen_record = 2131821138;

    @StringRes
    public static final int screenshot = 2131821139;

    @StringRes
    public static final int search = 2131821140;

    @StringRes
    public static final int search_menu_title = 2131821141;

    @StringRes
    public static final int select = 2131821142;

    @StringRes
    public static final int selected = 2131821143;

    @StringRes
    public static final int server_error = 2131821144;

    @StringRes
    public static final int set_all = 2131821145;

    @StringRes
    public static final int set_all_pages = 2131821146;

    @StringRes
    public static final int set_successfully = 2131821147;

    @StringRes
    public static final int set_up_successfully = 2131821148;

    @StringRes
    public static final int setting = 2131821149;

    @StringRes
    public static final int shape = 2131821150;

    @StringRes
    public static final int share_confirm_sharing = 2131821151;

    @StringRes
    public static final int share_filter_blank_pages = 2131821152;

    @StringRes
    public static final int shot_shrink = 2131821153;

    @StringRes
    public static final int show_all = 2131821154;

    @StringRes
    public static final int simulation_experiment = 2131821155;

    @StringRes
    public static final int single_point_writing = 2131821156;

    @StringRes
    public static final int single_point_writing_introduction = 2131821157;

    @StringRes
    public static final int sketch_count_alert = 2131821158;

    @StringRes
    public static final int sleep_screen = 2131821159;

    @StringRes
    public static final int soft_brush = 2131821160;

    @StringRes
    public static final int split_screen = 2131821161;

    @StringRes
    public static final int sport = 2131821162;

    @StringRes
    public static final int square_pyramid = 2131821163;

    @StringRes
    public static final int start_contrast = 2131821164;

    @StringRes
    public static final int start_explain = 2131821165;

    @StringRes
    public static final int state_education = 2131821166;

    @StringRes
    public static final int status_bar_notification_info_overflow = 2131821167;

    @StringRes
    public static final int stiff_brush = 2131821168;

    @StringRes
    public static final int stub_line_content = 2131821169;

    @StringRes
    public static final int stub_line_num = 2131821170;

    @StringRes
    public static final int subject_resources = 2131821171;

    @StringRes
    public static final int subject_tools = 2131821172;

    @StringRes
    public static final int switch_scenes = 2131821173;

    @StringRes
    public static final int table = 2131821174;

    @StringRes
    public static final int take_pictures = 2131821175;

    @StringRes
    public static final int term = 2131821176;

    /**
     * text63 at 2131821177 sits before text_2D_Graphics because 6 (54) sorts below the underscore
     * (95). It is the only name in this stretch without an underscore after text.
     */
    @StringRes
    public static final int text63 = 2131821177;

    /**
     * The 79 text_ entries run from text_2D_Graphics at 2131821178 to text_writes at 2131821256.
     * Within the block, names with a digit after the prefix come first, then capitalised ones such
     * as text_Turn_off_the_lights, and then lowercase ones starting with text_about_us at
     * 2131821182, all because of character codes.
     */
    @StringRes
    public static final int text_2D_Graphics = 2131821178;

    @StringRes
    public static final int text_3D_Graphics = 2131821179;

    @StringRes
    public static final int text_Turn_off_the_lights = 2131821180;

    @StringRes
    public static final int text_Turn_open_the_lights = 2131821181;

    @StringRes
    public static final int text_about_us = 2131821182;

    @StringRes
    public static final int text_address = 2131821183;

    @StringRes
    public static final int text_amplify = 2131821184;

    @StringRes
    public static final int text_annotation = 2131821185;

    @StringRes
    public static final int text_big = 2131821186;

    @StringRes
    public static final int text_cancel = 2131821187;

    @StringRes
    public static final int text_click_select = 2131821188;

    @StringRes
    public static final int text_contact_address = 2131821189;

    @StringRes
    public static final int text_contact_number = 2131821190;

    @StringRes
    public static final int text_copyright = 2131821191;

    @StringRes
    public static final int text_countdown = 2131821192;

    @StringRes
    public static final int text_countdown_ended = 2131821193;

    @StringRes
    public static final int text_current_version = 2131821194;

    @StringRes
    public static final int text_data_exception = 2131821195;

    @StringRes
    public static final int text_develop = 2131821196;

    @StringRes
    public static final int text_distance_end = 2131821197;

    @StringRes
    public static final int text_double_fingers = 2131821198;

    @StringRes
    public static final int text_drag_an_area = 2131821199;

    @StringRes
    public static final int text_export_locally = 2131821200;

    @StringRes
    public static final int text_find_new_versions = 2131821201;

    @StringRes
    public static final int text_fingers_selected = 2131821202;

    @StringRes
    public static final int text_general_tools = 2131821203;

    @StringRes
    public static final int text_graphics = 2131821204;

    @StringRes
    public static final int text_help = 2131821205;

    /**
     * The twelve text_hint entries show why arithmetic on a suffix fails. text_hint1 is
     * 2131821206, but text_hint2 is 2131821210, because text_hint10, text_hint11 and text_hint12
     * sort between them at 2131821207 to 2131821209. So text_hint1 + (n - 1) for n = 3 gives
     * 2131821208, which is text_hint11. Mapping hint n to an ID needs an explicit array of the
     * twelve constants.
     */
    @StringRes
    public static final int text_hint1 = 2131821206;

    @StringRes
    public static final int text_hint10 = 2131821207;

    @StringRes
    public static final int text_hint11 = 2131821208;

    @StringRes
    public static final int text_hint12 = 2131821209;

    @StringRes
    public static final int text_hint2 = 2131821210;

    @StringRes
    public static final int text_hint3 = 2131821211;

    @StringRes
    public static final int text_hint4 = 2131821212;

    @StringRes
    public static final int text_hint5 = 2131821213;

    @StringRes
    public static final int text_hint6 = 2131821214;

    @StringRes
    public static final int text_hint7 = 2131821215;

    @StringRes
    public static final int text_hint8 = 2131821216;

    @StringRes
    public static final int text_hint9 = 2131821217;

    @StringRes
    public static final int text_ignore_this_version = 2131821218;

    @StringRes
    public static final int text_ipc = 2131821219;

    @StringRes
    public static final int text_lasso_selection = 2131821220;

    @StringRes
    public static final int text_layout_style = 2131821221;

    @StringRes
    public static final int text_magnifier = 2131821222;

    @StringRes
    public static final int text_masking = 2131821223;

    @StringRes
    public static final int text_maximum = 2131821224;

    @StringRes
    public static final int text_middle = 2131821225;

    @StringRes
    public static final int text_network_error = 2131821226;

    @StringRes
    public static final int text_network_poor = 2131821227;

    @StringRes
    public static final int text_node_join = 2131821228;

    @StringRes
    public static final int text_official_website = 2131821229;

    @StringRes
    public static final int text_open_gesture = 2131821230;

    @StringRes
    public static final int text_open_thick_is_eraser = 2131821231;

    @StringRes
    public static final int text_picture = 2131821232;

    @StringRes
    public static final int text_problem_feedback = 2131821233;

    @StringRes
    public static final int text_qr_code_feedback = 2131821234;

    @StringRes
    public static final int text_rectangular_selection = 2131821235;

    @StringRes
    public static final int text_reselect = 2131821236;

    @StringRes
    public static final int text_right = 2131821237;

    @StringRes
    public static final int text_roam = 2131821238;

    @StringRes
    public static final int text_sava = 2131821239;

    @StringRes
    public static final int text_save_cloud_drive = 2131821240;

    @StringRes
    public static final int text_save_tips = 2131821241;

    @StringRes
    public static final int text_screenshot = 2131821242;

    @StringRes
    public static final int text_select_all = 2131821243;

    @StringRes
    public static final int text_set_as_eraser = 2131821244;

    @StringRes
    public static final int text_single_point = 2131821245;

    @StringRes
    public static final int text_small = 2131821246;

    @StringRes
    public static final int text_start_timer = 2131821247;

    @StringRes
    public static final int text_theme_background = 2131821248;

    @StringRes
    public static final int text_timer = 2131821249;

    @StringRes
    public static final int text_timing = 2131821250;

    /**
     * text_unit_hour, text_unit_minute and text_unit_second are adjacent IDs, 2131821251 to
     * 2131821253, but that order is alphabetical, not by size of unit. Code that picks a unit
     * label by index has to map the index explicitly rather than add it to text_unit_hour.
     */
    @StringRes
    public static final int text_unit_hour = 2131821251;

    @StringRes
    public static final int text_unit_minute = 2131821252;

    @StringRes
    public static final int text_unit_second = 2131821253;

    @StringRes
    public static final int text_update_now = 2131821254;

    @StringRes
    public static final int text_use_gestures = 2131821255;

    @StringRes
    public static final int text_writes = 2131821256;

    @StringRes
    public static final int the_app_not_exits = 2131821257;

    /**
     * Seven theme_ entries occupy 2131821258 to 2131821264, while text_theme_background at
     * 2131821248 and tv_theme at 2131821390 sit at unrelated numbers. Sharing a word in the name
     * does not place entries next to each other in number order.
     */
    @StringRes
    public static final int theme_after = 2131821258;

    @StringRes
    public static final int theme_all = 2131821259;

    @StringRes
    public static final int theme_background = 2131821260;

    @StringRes
    public static final int theme_current = 2131821261;

    @StringRes
    public static final int theme_restore_default = 2131821262;

    @StringRes
    public static final int theme_solid_color = 2131821263;

    @StringRes
    public static final int theme_template = 2131821264;

    @StringRes
    public static final int thick_thin_pen = 2131821265;

    @StringRes
    public static final int thick_thin_pen_introduction = 2131821266;

    @StringRes
    public static final int this_file_is_not_a_picture = 2131821267;

    @StringRes
    public static final int threshold_setting = 2131821268;

    @StringRes
    public static final int time_out = 2131821269;

    @StringRes
    public static final int tip_is_save_teaching_record = 2131821270;

    @StringRes
    public static final int tip_open_after_saving = 2131821271;

    @StringRes
    public static final int tip_open_directly = 2131821272;

    @StringRes
    public static final int tips = 2131821273;

    @StringRes
    public static final int tips_not_wifi = 2131821274;

    @StringRes
    public static final int tips_not_wifi_cancel = 2131821275;

    @StringRes
    public static final int tips_not_wifi_confirm = 2131821276;

    @StringRes
    public static final int title_activity_main = 2131821277;

    /**
     * Twenty-three toast_ entries, 2131821278 to 2131821300, can be passed straight to
     * Toast.makeText(Context, int, int). That resource-ID overload reads the text itself when it
     * runs, so the text follows the configuration of the Context at that moment.
     */
    @StringRes
    public static final int toast_apk_not = 2131821278;

    @StringRes
    public static final int toast_cancel = 2131821279;

    @StringRes
    public static final int toast_chulu = 2131821280;

    @StringRes
    public static final int toast_create = 2131821281;

    @StringRes
    public static final int toast_create_failed = 2131821282;

    @StringRes
    public static final int toast_create_success = 2131821283;

    @StringRes
    public static final int toast_downloading = 2131821284;

    @StringRes
    public static final int toast_et_file_name = 2131821285;

    @StringRes
    public static final int toast_folder = 2131821286;

    @StringRes
    public static final int toast_image_incorrect = 2131821287;

    @StringRes
    public static final int toast_install_wps = 2131821288;

    @StringRes
    public static final int toast_new_file = 2131821289;

    @StringRes
    public static final int toast_no_now = 2131821290;

    @StringRes
    public static final int toast_office_exit_tip = 2131821291;

    @StringRes
    public static final int toast_oss_wps = 2131821292;

    @StringRes
    public static final int toast_photo_failed = 2131821293;

    @StringRes
    public static final int toast_please_scan = 2131821294;

    @StringRes
    public static final int toast_recording = 2131821295;

    @StringRes
    public static final int toast_select_file = 2131821296;

    @StringRes
    public static final int toast_select_folder_name = 2131821297;

    @StringRes
    public static final int toast_start_downloading = 2131821298;

    @StringRes
    public static final int toast_start_update = 2131821299;

    @StringRes
    public static final int toast_switched_writing = 2131821300;

    @StringRes
    public static final int toolbox = 2131821301;

    @StringRes
    public static final int tools_empty = 2131821302;

    @StringRes
    public static final int topping = 2131821303;

    /**
     * Five touch_area_ entries take 2131821304 to 2131821308, followed by touch_level and
     * touch_settings. touch_area_fine_pen and touch_area_thick_pen are not neighbours, because
     * finger and palm sort between them.
     */
    @StringRes
    public static final int touch_area_back_of_hand = 2131821304;

    @StringRes
    public static final int touch_area_fine_pen = 2131821305;

    @StringRes
    public static final int touch_area_finger = 2131821306;

    @StringRes
    public static final int touch_area_palm = 2131821307;

    @StringRes
    public static final int touch_area_thick_pen = 2131821308;

    @StringRes
    public static final int touch_level = 2131821309;

    @StringRes
    public static final int touch_settings = 2131821310;

    @StringRes
    public static final int trapezoid = 2131821311;

    @StringRes
    public static final int trial_message = 2131821312;

    @StringRes
    public static final int trial_remaining_days = 2131821313;

    @StringRes
    public static final int triangle = 2131821314;

    @StringRes
    public static final int truncated_cone = 2131821315;

    /**
     * The tv_ block is the longest here, with 82 fields across 2131821316 to 2131821398. That
     * range is 83 values; the difference is the one skipped number further down.
     */
    @StringRes
    public static final int tv_access_address = 2131821316;

    @StringRes
    public static final int tv_add = 2131821317;

    @StringRes
    public static final int tv_add_web = 2131821318;

    @StringRes
    public static final int tv_ai = 2131821319;

    /**
     * Fifteen tv_galbetro_ entries, 2131821320 to 2131821334, sit between tv_ai and
     * tv_auxiliary_board, outside alphabetical order like the galbetro_ group above. Find them by
     * exact name rather than by where they would sort.
     */
    @StringRes
    public static final int tv_galbetro_close = 2131821320;

    @StringRes
    public static final int tv_galbetro_close_update = 2131821321;

    @StringRes
    public static final int tv_galbetro_create = 2131821322;

    @StringRes
    public static final int tv_galbetro_export = 2131821323;

    @StringRes
    public static final int tv_galbetro_help = 2131821324;

    @StringRes
    public static final int tv_galbetro_import = 2131821325;

    @StringRes
    public static final int tv_galbetro_no = 2131821326;

    @StringRes
    public static final int tv_galbetro_ok = 2131821327;

    @StringRes
    public static final int tv_galbetro_open = 2131821328;

    @StringRes
    public static final int tv_galbetro_quit = 2131821329;

    @StringRes
    public static final int tv_galbetro_save = 2131821330;

    @StringRes
    public static final int tv_galbetro_save_copy = 2131821331;

    @StringRes
    public static final int tv_galbetro_set_up = 2131821332;

    @StringRes
    public static final int tv_galbetro_share = 2131821333;

    @StringRes
    public static final int tv_galbetro_tips = 2131821334;

    /**
     * From tv_auxiliary_board at 2131821335, the tv_ names return to alphabetical order,
     * continuing the sequence that tv_ai left at 2131821319.
     */
    @StringRes
    public static final int tv_auxiliary_board = 2131821335;

    @StringRes
    public static final int tv_basic_pen = 2131821336;

    @StringRes
    public static final int tv_choice = 2131821337;

    @StringRes
    public static final int tv_coarse_pen = 2131821338;

    @StringRes
    public static final int tv_collaborative_whiteboard = 2131821339;

    @StringRes
    public static final int tv_cooperation = 2131821340;

    @StringRes
    public static final int tv_deep_seek = 2131821341;

    @StringRes
    public static final int tv_dou_bao = 2131821342;

    @StringRes
    public static final int tv_education = 2131821343;

    @StringRes
    public static final int tv_enter_address = 2131821344;

    @StringRes
    public static final int tv_enter_title = 2131821345;

    @StringRes
    public static final int tv_eraser = 2131821346;

    @StringRes
    public static final int tv_eraser_clear = 2131821347;

    @StringRes
    public static final int tv_exit_ppt = 2131821348;

    @StringRes
    public static final int tv_exit_whiteboard = 2131821349;

    @StringRes
    public static final int tv_exit_whiteboard_confirm = 2131821350;

    @StringRes
    public static final int tv_feedback = 2131821351;

    @StringRes
    public static final int tv_fine_pen = 2131821352;

    @StringRes
    public static final int tv_fine_pen_tip = 2131821353;

    @StringRes
    public static final int tv_finger = 2131821354;

    @StringRes
    public static final int tv_graph = 2131821355;

    @StringRes
    public static final int tv_home = 2131821356;

    @StringRes
    public static final int tv_import_courseware = 2131821357;

    @StringRes
    public static final int tv_kimi = 2131821358;

    @StringRes
    public static final int tv_language = 2131821359;

    @StringRes
    public static final int tv_last_page = 2131821360;

    @StringRes
    public static final int tv_lesson_preparation = 2131821361;

    @StringRes
    public static final int tv_login_success = 2131821362;

    @StringRes
    public static final int tv_logout = 2131821363;

    @StringRes
    public static final int tv_logout_confirm = 2131821364;

    @StringRes
    public static final int tv_manage_authorization = 2131821365;

    @StringRes
    public static final int tv_meeting = 2131821366;

    @StringRes
    public static final int tv_menu = 2131821367;

    @StringRes
    public static final int tv_mine = 2131821368;

    @StringRes
    public static final int tv_more = 2131821369;

    @StringRes
    public static final int tv_move_down = 2131821370;

    @StringRes
    public static final int tv_next_page = 2131821371;

    @StringRes
    public static final int tv_no_imported_content = 2131821372;

    @StringRes
    public static final int tv_not_login = 2131821373;

    @StringRes
    public static final int tv_open_file = 2131821374;

    @StringRes
    public static final int tv_page_number = 2131821375;

    @StringRes
    public static final int tv_paste = 2131821376;

    @StringRes
    public static final int tv_pen = 2131821377;

    @StringRes
    public static final int tv_quit_login = 2131821378;

    @StringRes
    public static final int tv_recovery = 2131821379;

    @StringRes
    public static final int tv_remote_login = 2131821380;

    @StringRes
    public static final int tv_revoke = 2131821381;

    @StringRes
    public static final int tv_rubber = 2131821382;

    @StringRes
    public static final int tv_set_up = 2131821383;

    @StringRes
    public static final int tv_spark_desk = 2131821384;

    @StringRes
    public static final int tv_split_bg_color = 2131821385;

    @StringRes
    public static final int tv_split_number_writing = 2131821386;

    /**
     * tv_split_number_writing is 2131821386 and tv_system is 2131821388, so 2131821387 is the
     * third and last number in the span with no name here. Together with the two earlier gaps,
     * that accounts for 879 values covered by 876 fields.
     */
    @StringRes
    public static final int tv_system = 2131821388;

    @StringRes
    public static final int tv_text = 2131821389;

    @StringRes
    public static final int tv_theme = 2131821390;

    @StringRes
    public static final int tv_thick_pen_tip = 2131821391;

    @StringRes
    public static final int tv_tools_hint2 = 2131821392;

    @StringRes
    public static final int tv_tools_title = 2131821393;

    @StringRes
    public static final int tv_update = 2131821394;

    @StringRes
    public static final int tv_usage_pattern_confirm = 2131821395;

    @StringRes
    public static final int tv_usage_pattern_scenario = 2131821396;

    @StringRes
    public static final int tv_usage_pattern_set = 2131821397;

    @StringRes
    public static final int tv_write = 2131821398;

    /**
     * Every value is positive and well below Integer.MAX_VALUE. The largest, 2131821422 at the end
     * of the class, leaves 15662225 of headroom, so subtracting two of these IDs or comparing them
     * as signed ints cannot overflow. None of them equals 0, which Android APIs treat as meaning
     * no resource.
     */
    @StringRes
    public static final int unauthorized = 2131821399;

    @StringRes
    public static final int unknown_error = 2131821400;

    @StringRes
    public static final int upward = 2131821401;

    @StringRes
    public static final int usage_scenarios = 2131821402;

    @StringRes
    public static final int usb_null = 2131821403;

    @StringRes
    public static final int user_not_logged_in = 2131821404;

    @StringRes
    public static final int video_loading_failed = 2131821405;

    @StringRes
    public static final int volume = 2131821406;

    @StringRes
    public static final int volume_down = 2131821407;

    @StringRes
    public static final int volume_up = 2131821408;

    @StringRes
    public static final int welcome_iwb = 2131821409;

    @StringRes
    public static final int white_hide_canvas = 2131821410;

    @StringRes
    public static final int white_open_canvas = 2131821411;

    @StringRes
    public static final int whiteboard_seting = 2131821412;

    @StringRes
    public static final int window_maths_drawing_board = 2131821413;

    @StringRes
    public static final int window_view_resume = 2131821414;

    /**
     * text_start_timer at 2131821247 and window_view_start_the_timer at 2131821415 are different
     * IDs. Swapping one for the other compiles and passes lint, since both are string IDs, and
     * only the shown text differs.
     */
    @StringRes
    public static final int window_view_start_the_timer = 2131821415;

    @StringRes
    public static final int window_view_stop_the_timer = 2131821416;

    @StringRes
    public static final int writing_while_wiping = 2131821417;

    @StringRes
    public static final int writing_while_wiping_introduction = 2131821418;

    /**
     * The four zxing_ entries close the list at 2131821419 to 2131821422, the highest values in
     * the class. z sorts after every other leading letter used here, which is why they come last.
     */
    @StringRes
    public static final int zxing_app_name = 2131821419;

    @StringRes
    public static final int zxing_button_ok = 2131821420;

    @StringRes
    public static final int zxing_msg_camera_framework_bug = 2131821421;

    @StringRes
    public static final int zxing_msg_default_status = 2131821422;

    /**
     * The private constructor stops code outside the class from creating instances with new. The
     * class exists only to hold its static constants and has no instance state.
     */
    private R$string() {
    }
}
