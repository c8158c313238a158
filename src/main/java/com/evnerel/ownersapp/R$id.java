/*
 * Declares a holder of 955 public int constants whose names map to fixed numbers, with nothing to
 * compute or call at run time. The values run from 2131296256 at ALT to 2131297210 at
 * zhou_default_image_tag_id and rise by one from each field to the next, so no two names share a
 * value. The fields are listed in the character-code order of their names. Upper-case letters
 * therefore sort before the underscore, and the underscore before lower-case letters. Each field
 * is a compile-time constant that javac copies into any class reading it, so a changed value only
 * reaches those classes once they are compiled again.
 */
package com.evnerel.ownersapp;

/**
 * The class is final and its only constructor is private, so it can't be subclassed or
 * instantiated from other classes; all members are reached through the class name.
 */
public final class R$id {
  /**
   * Empty and private, and no code in this class calls it, so no object of this type is created
   * here.
   */
  private R$id() {
  }

  /**
   * First and lowest value. A field n places below ALT holds 2131296256 + n, so the third field,
   * FUNCTION, is 2131296256 + 2 = 2131296258. A static final int set from a literal is a constant
   * variable, so javac inlines 2131296256 wherever ALT is read, and editing it here has no effect
   * on code that was not recompiled.
   */
  public static final int ALT = 2131296256;

  /**
   * CTRL follows ALT because 'A' (65) sorts before 'C' (67). The six all-capital names take the
   * six lowest values, 2131296256 to 2131296261.
   */
  public static final int CTRL = 2131296257;

  public static final int FUNCTION = 2131296258;

  public static final int META = 2131296259;

  public static final int SHIFT = 2131296260;

  /**
   * SYM is the sixth field, offset 5, so 2131296256 + 5 = 2131296261. The next name, about_us_tv,
   * starts with a lower-case letter (97 and up), so it comes after every all-capital name.
   */
  public static final int SYM = 2131296261;

  /**
   * Offset 6 from ALT gives 2131296262. This is the first lower-case name, and everything below it
   * continues in character-code order.
   */
  public static final int about_us_tv = 2131296262;

  public static final int accessibility_action_clickable_span = 2131296263;

  /**
   * The numbered custom-action names sort as text, not as numbers. After _0 and _1 come _10
   * through _19, and only then _2, so the values do not follow the numeric suffix.
   */
  public static final int accessibility_custom_action_0 = 2131296264;

  public static final int accessibility_custom_action_1 = 2131296265;

  /**
   * _10 is 2131296266, two above _0 at 2131296264. The string "10" extends the prefix "1", so it
   * lands right after _1 at 2131296265.
   */
  public static final int accessibility_custom_action_10 = 2131296266;

  public static final int accessibility_custom_action_11 = 2131296267;

  public static final int accessibility_custom_action_12 = 2131296268;

  public static final int accessibility_custom_action_13 = 2131296269;

  public static final int accessibility_custom_action_14 = 2131296270;

  public static final int accessibility_custom_action_15 = 2131296271;

  public static final int accessibility_custom_action_16 = 2131296272;

  public static final int accessibility_custom_action_17 = 2131296273;

  public static final int accessibility_custom_action_18 = 2131296274;

  public static final int accessibility_custom_action_19 = 2131296275;

  /**
   * _2 holds 2131296276, one more than _19 at 2131296275. At the last differing character, '2'
   * beats the '1' shared by _10 through _19.
   */
  public static final int accessibility_custom_action_2 = 2131296276;

  public static final int accessibility_custom_action_20 = 2131296277;

  public static final int accessibility_custom_action_21 = 2131296278;

  public static final int accessibility_custom_action_22 = 2131296279;

  public static final int accessibility_custom_action_23 = 2131296280;

  public static final int accessibility_custom_action_24 = 2131296281;

  public static final int accessibility_custom_action_25 = 2131296282;

  public static final int accessibility_custom_action_26 = 2131296283;

  public static final int accessibility_custom_action_27 = 2131296284;

  public static final int accessibility_custom_action_28 = 2131296285;

  public static final int accessibility_custom_action_29 = 2131296286;

  /**
   * _3 is 2131296287, placed after _29 at 2131296286. _30 and _31 then follow at 2131296288 and
   * 2131296289, before _4 at 2131296290.
   */
  public static final int accessibility_custom_action_3 = 2131296287;

  public static final int accessibility_custom_action_30 = 2131296288;

  public static final int accessibility_custom_action_31 = 2131296289;

  public static final int accessibility_custom_action_4 = 2131296290;

  public static final int accessibility_custom_action_5 = 2131296291;

  public static final int accessibility_custom_action_6 = 2131296292;

  public static final int accessibility_custom_action_7 = 2131296293;

  public static final int accessibility_custom_action_8 = 2131296294;

  /**
   * _9 closes the run at 2131296295. The 32 custom-action fields, _0 to _31, fill the 32 values
   * 2131296264 through 2131296295 (2131296295 − 2131296264 + 1 = 32).
   */
  public static final int accessibility_custom_action_9 = 2131296295;

  /**
   * action precedes action0 and action_bar. A name that is a prefix of another sorts first, and
   * '0' (48) sorts before '_' (95), so action is 2131296296, action0 is 2131296297 and action_bar
   * is 2131296298.
   */
  public static final int action = 2131296296;

  public static final int action0 = 2131296297;

  public static final int action_bar = 2131296298;

  public static final int action_bar_activity_content = 2131296299;

  public static final int action_bar_container = 2131296300;

  public static final int action_bar_root = 2131296301;

  public static final int action_bar_spinner = 2131296302;

  public static final int action_bar_subtitle = 2131296303;

  public static final int action_bar_title = 2131296304;

  public static final int action_container = 2131296305;

  public static final int action_context_bar = 2131296306;

  public static final int action_divider = 2131296307;

  public static final int action_image = 2131296308;

  public static final int action_menu_divider = 2131296309;

  public static final int action_menu_presenter = 2131296310;

  public static final int action_mode_bar = 2131296311;

  public static final int action_mode_bar_stub = 2131296312;

  public static final int action_mode_close_button = 2131296313;

  public static final int action_text = 2131296314;

  /**
   * The seven actionlive_ fields hold 2131296315 through 2131296321. Their suffixes are ordered
   * blink, left, look, nod, open, right, shake by first differing letter.
   */
  public static final int actionlive_blink_checkbox = 2131296315;

  public static final int actionlive_left_turn_checkbox = 2131296316;

  public static final int actionlive_look_up_checkbox = 2131296317;

  public static final int actionlive_nod_checkbox = 2131296318;

  public static final int actionlive_open_mouth_checkbox = 2131296319;

  public static final int actionlive_right_turn_checkbox = 2131296320;

  public static final int actionlive_shake_head_checkbox = 2131296321;

  /**
   * actions (2131296322) follows actionlive_shake_head_checkbox. At the seventh character, 's'
   * (115) outranks 'l' (108).
   */
  public static final int actions = 2131296322;

  public static final int activity_chooser_view_content = 2131296323;

  public static final int add = 2131296324;

  public static final int add_address = 2131296325;

  public static final int add_shopping_btn = 2131296326;

  public static final int address = 2131296327;

  public static final int address_choose = 2131296328;

  public static final int address_detail_edit = 2131296329;

  public static final int address_tv = 2131296330;

  /**
   * alertTitle (2131296331) comes before all (2131296332) because 'e' precedes 'l' at the third
   * character. Capitals inside a name are compared by raw code, not case-insensitively.
   */
  public static final int alertTitle = 2131296331;

  public static final int all = 2131296332;

  public static final int allsize_textview = 2131296333;

  public static final int always = 2131296334;

  /**
   * amount_add, amount_reduce and amount_text take 2131296335 to 2131296337, ordered by the first
   * letter after the underscore.
   */
  public static final int amount_add = 2131296335;

  public static final int amount_reduce = 2131296336;

  public static final int amount_text = 2131296337;

  public static final int answer_btn = 2131296338;

  public static final int app_bar_layout = 2131296339;

  public static final int appsize_textview = 2131296340;

  public static final int async = 2131296341;

  public static final int auto = 2131296342;

  public static final int avatar_layout = 2131296343;

  public static final int banner = 2131296344;

  /**
   * bannerContainer, bannerDefaultImage, bannerTitle and bannerViewPager follow banner in the
   * order of their capitals C, D, T, V. They hold 2131296345 to 2131296348.
   */
  public static final int bannerContainer = 2131296345;

  public static final int bannerDefaultImage = 2131296346;

  public static final int bannerTitle = 2131296347;

  public static final int bannerViewPager = 2131296348;

  public static final int bar = 2131296349;

  public static final int bar_layout = 2131296350;

  public static final int barrier = 2131296351;

  public static final int beginning = 2131296352;

  /**
   * The bill_ fields run content, count, image, list, minus, name, plus, price at 2131296353 to
   * 2131296360. content precedes count because 'n' (110) is below 'u' (117).
   */
  public static final int bill_content = 2131296353;

  public static final int bill_count = 2131296354;

  public static final int bill_image = 2131296355;

  public static final int bill_list = 2131296356;

  public static final int bill_minus = 2131296357;

  public static final int bill_name = 2131296358;

  public static final int bill_plus = 2131296359;

  public static final int bill_price = 2131296360;

  public static final int birth_layout = 2131296361;

  public static final int birth_tv = 2131296362;

  public static final int blink_layout = 2131296363;

  public static final int blocking = 2131296364;

  public static final int bottom = 2131296365;

  public static final int bottom_line = 2131296366;

  public static final int bottom_sheet_layout = 2131296367;

  /**
   * btnCancel (2131296368) and btnSubmit (2131296369) come before btn_add (2131296370). Capital
   * letters (65 to 90) sort below the underscore (95).
   */
  public static final int btnCancel = 2131296368;

  public static final int btnSubmit = 2131296369;

  public static final int btn_add = 2131296370;

  public static final int btn_album = 2131296371;

  public static final int btn_back = 2131296372;

  public static final int btn_bill_makeup = 2131296373;

  public static final int btn_bill_pre = 2131296374;

  public static final int btn_bind = 2131296375;

  public static final int btn_close = 2131296376;

  /**
   * btn_close_ differs from btn_close only by a trailing underscore. Java treats them as two
   * identifiers with values 2131296377 and 2131296376, so a reference must use the exact spelling.
   */
  public static final int btn_close_ = 2131296377;

  public static final int btn_continue = 2131296378;

  public static final int btn_create = 2131296379;

  public static final int btn_dialog_recollect = 2131296380;

  public static final int btn_dialog_return = 2131296381;

  public static final int btn_draw_bill = 2131296382;

  public static final int btn_join = 2131296383;

  public static final int btn_login = 2131296384;

  public static final int btn_next = 2131296385;

  public static final int btn_ok = 2131296386;

  public static final int btn_open = 2131296387;

  public static final int btn_phone_delete = 2131296388;

  public static final int btn_photograph = 2131296389;

  public static final int btn_post = 2131296390;

  public static final int btn_pwd_delete = 2131296391;

  public static final int btn_pwd_delete_two = 2131296392;

  public static final int btn_recollect = 2131296393;

  public static final int btn_register = 2131296394;

  public static final int btn_repeat = 2131296395;

  public static final int btn_return_home = 2131296396;

  public static final int btn_save = 2131296397;

  public static final int btn_select = 2131296398;

  public static final int btn_share = 2131296399;

  public static final int btn_sure = 2131296400;

  public static final int btn_update = 2131296401;

  /**
   * Worked check: this field is offset 146 from ALT, and 2131296256 + 146 = 2131296402.
   */
  public static final int btn_user_delete = 2131296402;

  public static final int btn_yuyue = 2131296403;

  public static final int business_check = 2131296404;

  public static final int business_name = 2131296405;

  public static final int buttonPanel = 2131296406;

  public static final int camera = 2131296407;

  public static final int cancel_action = 2131296408;

  public static final int cancel_bg = 2131296409;

  public static final int cancel_btn = 2131296410;

  public static final int cancel_imageview = 2131296411;

  /**
   * carRecyclerView (2131296412) sorts before cardView (2131296413). Capital 'R' (82) is below
   * lower-case 'd' (100) at the fourth character.
   */
  public static final int carRecyclerView = 2131296412;

  public static final int cardView = 2131296413;

  public static final int category_choose = 2131296414;

  public static final int center = 2131296415;

  public static final int center_crop = 2131296416;

  public static final int center_horizontal = 2131296417;

  public static final int center_inside = 2131296418;

  public static final int center_vertical = 2131296419;

  public static final int chains = 2131296420;

  /**
   * change_password precedes check. At the third character, 'a' beats 'e', even though the names
   * share only "ch".
   */
  public static final int change_password = 2131296421;

  public static final int check = 2131296422;

  public static final int check_box = 2131296423;

  /**
   * check_box and check_box_agree keep prefix order, and check_open_two follows check_open the
   * same way. Together they span 2131296423 to 2131296426.
   */
  public static final int check_box_agree = 2131296424;

  public static final int check_open = 2131296425;

  public static final int check_open_two = 2131296426;

  public static final int check_update_layout = 2131296427;

  public static final int checkbox = 2131296428;

  public static final int checkbox_select = 2131296429;

  public static final int checked = 2131296430;

  public static final int chronometer = 2131296431;

  public static final int circleIndicator = 2131296432;

  public static final int circle_head = 2131296433;

  public static final int clear_shoppingcart = 2131296434;

  public static final int clip_horizontal = 2131296435;

  public static final int clip_vertical = 2131296436;

  public static final int collapseActionView = 2131296437;

  public static final int commentRecyclerView = 2131296438;

  public static final int comment_input = 2131296439;

  public static final int comment_send = 2131296440;

  public static final int container = 2131296441;

  public static final int content = 2131296442;

  public static final int contentPanel = 2131296443;

  public static final int content_container = 2131296444;

  public static final int content_edit = 2131296445;

  public static final int content_layout = 2131296446;

  public static final int content_textview = 2131296447;

  public static final int coordinator = 2131296448;

  public static final int custom = 2131296449;

  public static final int customPanel = 2131296450;

  /**
   * Worked check: offset 195 from ALT gives 2131296256 + 195 = 2131296451.
   */
  public static final int day = 2131296451;

  public static final int decor_content_parent = 2131296452;

  /**
   * default_activity_button is a legal name even though default is a Java keyword. The keyword
   * rule applies only to a whole identifier, not to one that merely begins with it.
   */
  public static final int default_activity_button = 2131296453;

  public static final int default_address_check = 2131296454;

  public static final int delete_address = 2131296455;

  public static final int delete_btn = 2131296456;

  public static final int delete_layout = 2131296457;

  public static final int delivery_man = 2131296458;

  public static final int delivery_man_phone = 2131296459;

  public static final int design_bottom_sheet = 2131296460;

  public static final int design_menu_item_action_area = 2131296461;

  public static final int design_menu_item_action_area_stub = 2131296462;

  public static final int design_menu_item_text = 2131296463;

  public static final int design_navigation_view = 2131296464;

  public static final int detail_list = 2131296465;

  public static final int detect_close = 2131296466;

  /**
   * The detect_ fields hold 2131296466 to 2131296474. detect_result_image_layout2 sits right after
   * detect_result_image_layout by prefix order.
   */
  public static final int detect_face_round = 2131296467;

  public static final int detect_result_image_layout = 2131296468;

  public static final int detect_result_image_layout2 = 2131296469;

  public static final int detect_root_layout = 2131296470;

  public static final int detect_sound = 2131296471;

  public static final int detect_success_image = 2131296472;

  public static final int detect_surface_layout = 2131296473;

  public static final int detect_top_tips = 2131296474;

  public static final int device_status_tv = 2131296475;

  public static final int dialog_button = 2131296476;

  public static final int dimensions = 2131296477;

  public static final int direct = 2131296478;

  public static final int disableHome = 2131296479;

  public static final int distance = 2131296480;

  public static final int divider = 2131296481;

  public static final int done_text = 2131296482;

  public static final int download_info_progress = 2131296483;

  public static final int edit_address = 2131296484;

  public static final int edit_input = 2131296485;

  public static final int edit_name = 2131296486;

  public static final int edit_phone = 2131296487;

  public static final int edit_query = 2131296488;

  public static final int edit_tv = 2131296489;

  /**
   * The edt_ fields from edt_car_number (2131296490) to edt_remark (2131296499) are ten
   * consecutive values. edt_password_two follows edt_password by prefix order.
   */
  public static final int edt_car_number = 2131296490;

  public static final int edt_card = 2131296491;

  public static final int edt_code = 2131296492;

  public static final int edt_input = 2131296493;

  public static final int edt_money = 2131296494;

  public static final int edt_name = 2131296495;

  public static final int edt_password = 2131296496;

  public static final int edt_password_two = 2131296497;

  public static final int edt_phone = 2131296498;

  public static final int edt_remark = 2131296499;

  public static final int empty = 2131296500;

  public static final int enable_service_text = 2131296501;

  public static final int end = 2131296502;

  public static final int end_padder = 2131296503;

  /**
   * enterAlways (2131296504) precedes enterAlwaysCollapsed (2131296505) because the shorter name
   * is a prefix of the longer. exitUntilCollapsed follows at 2131296509.
   */
  public static final int enterAlways = 2131296504;

  public static final int enterAlwaysCollapsed = 2131296505;

  public static final int error = 2131296506;

  public static final int et_code = 2131296507;

  public static final int et_pre_pay = 2131296508;

  public static final int exitUntilCollapsed = 2131296509;

  public static final int expand_activities_button = 2131296510;

  public static final int expanded_menu = 2131296511;

  public static final int express_image = 2131296512;

  public static final int express_name = 2131296513;

  public static final int feedback_address = 2131296514;

  public static final int feedback_detail_list = 2131296515;

  public static final int file_list = 2131296516;

  public static final int fill = 2131296517;

  public static final int fill_horizontal = 2131296518;

  public static final int fill_vertical = 2131296519;

  public static final int filled = 2131296520;

  /**
   * first_image (2131296521) sorts before fit_center (2131296522). 'r' (114) is below 't' (116) at
   * the third character.
   */
  public static final int first_image = 2131296521;

  public static final int fit_center = 2131296522;

  public static final int fit_end = 2131296523;

  public static final int fit_start = 2131296524;

  public static final int fit_xy = 2131296525;

  public static final int fixed = 2131296526;

  public static final int folder_layout = 2131296527;

  public static final int folder_list = 2131296528;

  public static final int folder_name = 2131296529;

  public static final int food_name_tv = 2131296530;

  public static final int forever = 2131296531;

  public static final int forget_password_tv = 2131296532;

  /**
   * fragmentContainer (2131296533) precedes fragment_content (2131296534). Capital 'C' sorts
   * before the underscore.
   */
  public static final int fragmentContainer = 2131296533;

  public static final int fragment_content = 2131296534;

  public static final int get_code_btn = 2131296535;

  public static final int ghost_view = 2131296536;

  public static final int glide_custom_view_target_tag = 2131296537;

  public static final int gone = 2131296538;

  /**
   * The goods_ group runs check through price at 2131296539 to 2131296548. goods_des precedes
   * goods_desc by prefix order.
   */
  public static final int goods_check = 2131296539;

  public static final int goods_count = 2131296540;

  public static final int goods_des = 2131296541;

  public static final int goods_desc = 2131296542;

  public static final int goods_edit_layout = 2131296543;

  public static final int goods_image = 2131296544;

  public static final int goods_info_layout = 2131296545;

  public static final int goods_list = 2131296546;

  public static final int goods_name = 2131296547;

  public static final int goods_price = 2131296548;

  public static final int group_divider = 2131296549;

  public static final int groups = 2131296550;

  public static final int guide_go = 2131296551;

  public static final int guide_image = 2131296552;

  public static final int hangup_btn = 2131296553;

  public static final int hms_message_text = 2131296554;

  public static final int hms_progress_bar = 2131296555;

  public static final int hms_progress_text = 2131296556;

  /**
   * home and homeAsUp take 2131296557 and 2131296558. They follow hms_progress_text because 'm' is
   * below 'o' at the second character.
   */
  public static final int home = 2131296557;

  public static final int homeAsUp = 2131296558;

  /**
   * horizon1, horizon2 and horizontal take 2131296559 to 2131296561. Digits (48 to 57) sort before
   * lower-case 't'.
   */
  public static final int horizon1 = 2131296559;

  public static final int horizon2 = 2131296560;

  public static final int horizontal = 2131296561;

  public static final int hotRecyclerView = 2131296562;

  public static final int hour = 2131296563;

  public static final int house_list = 2131296564;

  public static final int ib_close = 2131296565;

  public static final int icon = 2131296566;

  public static final int icon_group = 2131296567;

  public static final int icon_image = 2131296568;

  public static final int ifRoom = 2131296569;

  public static final int image = 2131296570;

  /**
   * imageView (2131296571) sorts before image_back (2131296572) because 'V' (86) is below '_'
   * (95).
   */
  public static final int imageView = 2131296571;

  public static final int image_back = 2131296572;

  public static final int image_circle = 2131296573;

  public static final int image_grid = 2131296574;

  public static final int image_grid_list = 2131296575;

  public static final int image_icon = 2131296576;

  public static final int image_layout = 2131296577;

  public static final int image_num = 2131296578;

  public static final int image_star = 2131296579;

  public static final int image_view = 2131296580;

  public static final int image_view1 = 2131296581;

  public static final int image_view2 = 2131296582;

  public static final int image_view3 = 2131296583;

  public static final int img = 2131296584;

  public static final int img2 = 2131296585;

  public static final int img3 = 2131296586;

  public static final int img4 = 2131296587;

  /**
   * imgRecyclerView (2131296588) follows img4 and precedes img_activity_null. Digits sort before
   * capitals, and capitals before the underscore.
   */
  public static final int imgRecyclerView = 2131296588;

  public static final int img_activity_null = 2131296589;

  public static final int img_add = 2131296590;

  public static final int img_advertise = 2131296591;

  public static final int img_bg = 2131296592;

  public static final int img_bottom = 2131296593;

  public static final int img_close = 2131296594;

  public static final int img_code_login = 2131296595;

  public static final int img_door_open = 2131296596;

  public static final int img_head = 2131296597;

  public static final int img_house = 2131296598;

  public static final int img_housekeeper = 2131296599;

  public static final int img_icon = 2131296600;

  public static final int img_letter = 2131296601;

  /**
   * Worked check: offset 346 from ALT gives 2131296256 + 346 = 2131296602.
   */
  public static final int img_list = 2131296602;

  public static final int img_point = 2131296603;

  public static final int img_province = 2131296604;

  public static final int img_qr_code = 2131296605;

  public static final int img_search = 2131296606;

  public static final int img_state = 2131296607;

  public static final int indicatorInside = 2131296608;

  public static final int info = 2131296609;

  public static final int info_list = 2131296610;

  public static final int input_id_et = 2131296611;

  public static final int insideInset = 2131296612;

  public static final int insideOverlay = 2131296613;

  public static final int invisible = 2131296614;

  public static final int is_selected = 2131296615;

  public static final int italic = 2131296616;

  public static final int item_layout = 2131296617;

  public static final int item_text = 2131296618;

  public static final int item_touch_helper_previous_elevation = 2131296619;

  public static final int iv_bg = 2131296620;

  public static final int iv_showCode = 2131296621;

  public static final int labeled = 2131296622;

  public static final int largeLabel = 2131296623;

  /**
   * The layout_ numbers sort as text: layout_1, layout_12, layout_2, layout_3, layout_6, layout_9
   * hold 2131296624 to 2131296629, so layout_12 lands between 1 and 2.
   */
  public static final int layout_1 = 2131296624;

  public static final int layout_12 = 2131296625;

  public static final int layout_2 = 2131296626;

  public static final int layout_3 = 2131296627;

  public static final int layout_6 = 2131296628;

  public static final int layout_9 = 2131296629;

  /**
   * layout_active_type (2131296630) comes after layout_9 because lower-case 'a' (97) is above
   * every digit.
   */
  public static final int layout_active_type = 2131296630;

  public static final int layout_activity = 2131296631;

  public static final int layout_address = 2131296632;

  public static final int layout_app_call = 2131296633;

  public static final int layout_bar = 2131296634;

  public static final int layout_bind = 2131296635;

  public static final int layout_bottom = 2131296636;

  public static final int layout_btn = 2131296637;

  public static final int layout_bulletin = 2131296638;

  public static final int layout_car = 2131296639;

  public static final int layout_case = 2131296640;

  public static final int layout_category = 2131296641;

  public static final int layout_charge = 2131296642;

  public static final int layout_code = 2131296643;

  public static final int layout_contact = 2131296644;

  public static final int layout_content = 2131296645;

  public static final int layout_current_house = 2131296646;

  public static final int layout_customer_service = 2131296647;

  public static final int layout_cwgl = 2131296648;

  public static final int layout_cwjf = 2131296649;

  public static final int layout_czkcz = 2131296650;

  public static final int layout_draw_bill = 2131296651;

  /**
   * Worked check: offset 396 from ALT gives 2131296256 + 396 = 2131296652.
   */
  public static final int layout_feedback = 2131296652;

  public static final int layout_hjdxsz = 2131296653;

  public static final int layout_info = 2131296654;

  public static final int layout_item = 2131296655;

  public static final int layout_lately = 2131296656;

  public static final int layout_letter = 2131296657;

  public static final int layout_message = 2131296658;

  public static final int layout_mmkm = 2131296659;

  public static final int layout_money = 2131296660;

  public static final int layout_more_gjly = 2131296661;

  public static final int layout_more_shop = 2131296662;

  public static final int layout_number = 2131296663;

  public static final int layout_open = 2131296664;

  public static final int layout_order = 2131296665;

  public static final int layout_pay = 2131296666;

  public static final int layout_point = 2131296667;

  public static final int layout_problem = 2131296668;

  public static final int layout_project = 2131296669;

  public static final int layout_prompt = 2131296670;

  public static final int layout_province = 2131296671;

  public static final int layout_pwd = 2131296672;

  public static final int layout_pwd_create = 2131296673;

  public static final int layout_pwd_create_fail = 2131296674;

  public static final int layout_remark = 2131296675;

  public static final int layout_rlcj = 2131296676;

  public static final int layout_service = 2131296677;

  public static final int layout_settings = 2131296678;

  public static final int layout_share = 2131296679;

  public static final int layout_sign_time = 2131296680;

  public static final int layout_top = 2131296681;

  public static final int layout_top_info = 2131296682;

  public static final int layout_type = 2131296683;

  public static final int layout_yjkm = 2131296684;

  /**
   * left is field 430, offset 429, so 2131296256 + 429 = 2131296685. Its neighbour
   * left_turn_layout follows at 2131296686 by prefix order.
   */
  public static final int left = 2131296685;

  public static final int left_turn_layout = 2131296686;

  public static final int line = 2131296687;

  public static final int line1 = 2131296688;

  public static final int line2 = 2131296689;

  public static final int line3 = 2131296690;

  public static final int listMode = 2131296691;

  public static final int list_glimpse_of_butler_detail = 2131296692;

  public static final int list_item = 2131296693;

  /**
   * The liveness_ fields mirror the detect_ suffixes and hold 2131296694 to 2131296702.
   */
  public static final int liveness_close = 2131296694;

  public static final int liveness_face_round = 2131296695;

  public static final int liveness_result_image_layout = 2131296696;

  public static final int liveness_result_image_layout2 = 2131296697;

  public static final int liveness_root_layout = 2131296698;

  public static final int liveness_sound = 2131296699;

  public static final int liveness_success_image = 2131296700;

  public static final int liveness_surface_layout = 2131296701;

  public static final int liveness_top_tips = 2131296702;

  public static final int ll_card_layout = 2131296703;

  /**
   * This name and the two after it share "lo". 'a' then 'c', 'a' then 'd', and then 'o' order them
   * as 2131296704, 2131296705, 2131296706.
   */
  public static final int loacl_layout = 2131296704;

  public static final int load_progressbar = 2131296705;

  public static final int look_up_layout = 2131296706;

  /**
   * main_tab_1 to main_tab_4 take 2131296707 to 2131296710. main_tab_group follows at 2131296711
   * because 'g' is above every digit.
   */
  public static final int main_tab_1 = 2131296707;

  public static final int main_tab_2 = 2131296708;

  public static final int main_tab_3 = 2131296709;

  public static final int main_tab_4 = 2131296710;

  public static final int main_tab_group = 2131296711;

  public static final int masked = 2131296712;

  public static final int matrix = 2131296713;

  public static final int media_actions = 2131296714;

  public static final int merchants_address = 2131296715;

  public static final int merchants_image = 2131296716;

  public static final int merchants_name = 2131296717;

  public static final int merchants_phone = 2131296718;

  public static final int message = 2131296719;

  public static final int message_state = 2131296720;

  public static final int message_time = 2131296721;

  public static final int message_title = 2131296722;

  /**
   * mian (2131296723) sorts after message_title and before middle. "mi" beats "me", and then 'a'
   * (97) beats 'd' (100).
   */
  public static final int mian = 2131296723;

  public static final int middle = 2131296724;

  public static final int min = 2131296725;

  public static final int mini = 2131296726;

  public static final int mobcommon_authorize_dialog_accept_tv = 2131296727;

  public static final int mobcommon_authorize_dialog_content_tv = 2131296728;

  public static final int mobcommon_authorize_dialog_reject_tv = 2131296729;

  public static final int mobcommon_authorize_dialog_title_tv = 2131296730;

  /**
   * mobile (2131296731) follows the mobcommon_ names because, after "mob", 'i' (105) is above 'c'
   * (99).
   */
  public static final int mobile = 2131296731;

  public static final int mobile_edit = 2131296732;

  public static final int month = 2131296733;

  public static final int mtrl_child_content_container = 2131296734;

  public static final int mtrl_internal_children_alpha_tag = 2131296735;

  public static final int multiply = 2131296736;

  public static final int name = 2131296737;

  public static final int name_edit = 2131296738;

  public static final int name_layout = 2131296739;

  public static final int name_textview = 2131296740;

  public static final int navigation_header_container = 2131296741;

  public static final int never = 2131296742;

  public static final int new_password_edit = 2131296743;

  public static final int next_btn = 2131296744;

  public static final int nickname_edit = 2131296745;

  public static final int nickname_layout = 2131296746;

  public static final int nickname_tv = 2131296747;

  public static final int nod_layout = 2131296748;

  public static final int none = 2131296749;

  public static final int normal = 2131296750;

  public static final int notification_background = 2131296751;

  /**
   * Worked check: offset 496 from ALT gives 2131296256 + 496 = 2131296752.
   */
  public static final int notification_main_column = 2131296752;

  public static final int notification_main_column_container = 2131296753;

  public static final int np_bar = 2131296754;

  public static final int numIndicator = 2131296755;

  public static final int numIndicatorInside = 2131296756;

  public static final int off = 2131296757;

  public static final int ok_btn = 2131296758;

  public static final int old_password_edit = 2131296759;

  public static final int on = 2131296760;

  public static final int open_mouth_layout = 2131296761;

  /**
   * options1, options2 and options3 hold 2131296762 to 2131296764. optionspicker follows at
   * 2131296765 since 'p' is above every digit.
   */
  public static final int options1 = 2131296762;

  public static final int options2 = 2131296763;

  public static final int options3 = 2131296764;

  public static final int optionspicker = 2131296765;

  public static final int order_address = 2131296766;

  public static final int order_consignee = 2131296767;

  public static final int order_num = 2131296768;

  public static final int order_phone = 2131296769;

  public static final int order_state = 2131296770;

  public static final int order_time = 2131296771;

  public static final int order_time_tv = 2131296772;

  public static final int order_total_price = 2131296773;

  public static final int outline = 2131296774;

  public static final int outmost_container = 2131296775;

  public static final int outsideInset = 2131296776;

  public static final int outsideOverlay = 2131296777;

  public static final int overlay_bg = 2131296778;

  public static final int packed = 2131296779;

  public static final int page_size = 2131296780;

  public static final int parallax = 2131296781;

  public static final int parent = 2131296782;

  public static final int parentPanel = 2131296783;

  public static final int parent_matrix = 2131296784;

  public static final int password_edit = 2131296785;

  public static final int password_reedit = 2131296786;

  /**
   * The pay_ group runs alipay through wechat at 2131296787 to 2131296795, in order of the letter
   * after the underscore.
   */
  public static final int pay_alipay = 2131296787;

  public static final int pay_btn = 2131296788;

  public static final int pay_check = 2131296789;

  public static final int pay_pre = 2131296790;

  public static final int pay_radio = 2131296791;

  public static final int pay_text = 2131296792;

  public static final int pay_type = 2131296793;

  public static final int pay_up = 2131296794;

  public static final int pay_wechat = 2131296795;

  public static final int pdfView = 2131296796;

  public static final int percent = 2131296797;

  public static final int phone = 2131296798;

  public static final int phone_edit = 2131296799;

  public static final int picture = 2131296800;

  /**
   * Worked check: offset 545 from ALT gives 2131296256 + 545 = 2131296801.
   */
  public static final int pin = 2131296801;

  public static final int post_desc = 2131296802;

  public static final int post_name = 2131296803;

  public static final int post_time = 2131296804;

  public static final int post_title = 2131296805;

  public static final int post_user_image = 2131296806;

  public static final int posts_list = 2131296807;

  public static final int posts_sort = 2131296808;

  public static final int posts_title = 2131296809;

  public static final int preview_pager = 2131296810;

  public static final int preview_text = 2131296811;

  public static final int progress = 2131296812;

  public static final int progressView = 2131296813;

  public static final int progress_circular = 2131296814;

  public static final int progress_horizontal = 2131296815;

  public static final int project_area = 2131296816;

  public static final int project_choose = 2131296817;

  public static final int project_name = 2131296818;

  public static final int ptr_layout = 2131296819;

  /**
   * The push_ fields span 2131296820 to 2131296832. push_big_notification_icon2 follows
   * push_big_notification_icon by prefix order.
   */
  public static final int push_big_bigtext_defaultView = 2131296820;

  public static final int push_big_bigview_defaultView = 2131296821;

  public static final int push_big_defaultView = 2131296822;

  public static final int push_big_notification = 2131296823;

  public static final int push_big_notification_content = 2131296824;

  public static final int push_big_notification_date = 2131296825;

  public static final int push_big_notification_icon = 2131296826;

  public static final int push_big_notification_icon2 = 2131296827;

  public static final int push_big_notification_title = 2131296828;

  public static final int push_big_pic_default_Content = 2131296829;

  public static final int push_big_text_notification_area = 2131296830;

  public static final int push_pure_bigview_banner = 2131296831;

  public static final int push_pure_bigview_expanded = 2131296832;

  public static final int radio = 2131296833;

  public static final int ratingBar = 2131296834;

  /**
   * recyclerView through recyclerView_activity run from 2131296835 to 2131296839, and
   * recyclerView_Lately precedes recyclerView_activity because 'L' (76) is below 'a' (97).
   * recycler_view follows at 2131296840 since 'V' precedes '_'.
   */
  public static final int recyclerView = 2131296835;

  public static final int recyclerView1 = 2131296836;

  public static final int recyclerView2 = 2131296837;

  public static final int recyclerView_Lately = 2131296838;

  public static final int recyclerView_activity = 2131296839;

  public static final int recycler_view = 2131296840;

  public static final int refresh_layout = 2131296841;

  public static final int reject_btn = 2131296842;

  public static final int relative_add_image_view = 2131296843;

  public static final int relative_suc_head = 2131296844;

  public static final int repair_add_date = 2131296845;

  public static final int repair_address = 2131296846;

  public static final int repair_desc = 2131296847;

  public static final int repair_detail_commit_user = 2131296848;

  public static final int repair_detail_list = 2131296849;

  public static final int repair_name = 2131296850;

  public static final int repair_operation = 2131296851;

  /**
   * Worked check: offset 596 from ALT gives 2131296256 + 596 = 2131296852.
   */
  public static final int repair_remark = 2131296852;

  public static final int repair_state = 2131296853;

  public static final int repair_title = 2131296854;

  /**
   * repait_tips (2131296855) follows repair_title, and repari_address (2131296856) follows it in
   * turn. After "repai", 't' beats 'r', and after "repa", 'r' beats 'i'.
   */
  public static final int repait_tips = 2131296855;

  public static final int repari_address = 2131296856;

  public static final int reply_count = 2131296857;

  public static final int reply_desc = 2131296858;

  public static final int reply_name = 2131296859;

  public static final int reply_time = 2131296860;

  public static final int reply_user_image = 2131296861;

  public static final int right = 2131296862;

  public static final int right_icon = 2131296863;

  public static final int right_side = 2131296864;

  public static final int right_turn_layout = 2131296865;

  public static final int rv_topbar = 2131296866;

  public static final int same_level = 2131296867;

  public static final int save_address = 2131296868;

  public static final int save_image_matrix = 2131296869;

  public static final int save_non_transition_alpha = 2131296870;

  public static final int save_scale_type = 2131296871;

  public static final int scanView = 2131296872;

  public static final int score = 2131296873;

  public static final int screen = 2131296874;

  /**
   * scroll through scrollable run 2131296875 to 2131296880. 'I' (73), 'V' (86), '_' (95) and 'a'
   * (97) set the order scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_layout,
   * scrollable.
   */
  public static final int scroll = 2131296875;

  public static final int scrollIndicatorDown = 2131296876;

  public static final int scrollIndicatorUp = 2131296877;

  public static final int scrollView = 2131296878;

  public static final int scroll_layout = 2131296879;

  public static final int scrollable = 2131296880;

  public static final int search_badge = 2131296881;

  public static final int search_bar = 2131296882;

  public static final int search_button = 2131296883;

  public static final int search_close_btn = 2131296884;

  public static final int search_edit_frame = 2131296885;

  public static final int search_go_btn = 2131296886;

  public static final int search_mag_icon = 2131296887;

  public static final int search_plate = 2131296888;

  public static final int search_src_text = 2131296889;

  public static final int search_voice_btn = 2131296890;

  public static final int second = 2131296891;

  public static final int select_addr = 2131296892;

  public static final int select_all = 2131296893;

  public static final int select_bar_layout = 2131296894;

  public static final int select_dialog_listview = 2131296895;

  public static final int selected = 2131296896;

  public static final int send_call = 2131296897;

  public static final int send_message = 2131296898;

  public static final int send_msg = 2131296899;

  public static final int sex_layout = 2131296900;

  public static final int sex_tv = 2131296901;

  /**
   * Worked check: offset 646 from ALT gives 2131296256 + 646 = 2131296902.
   */
  public static final int shake_head_layout = 2131296902;

  public static final int sharesdk_agreement_dialog_accept_tv = 2131296903;

  public static final int sharesdk_agreement_dialog_reject_tv = 2131296904;

  public static final int shopping_cart_layout = 2131296905;

  public static final int shoppingcart_list = 2131296906;

  public static final int shortcut = 2131296907;

  public static final int showCustom = 2131296908;

  public static final int showHome = 2131296909;

  public static final int showTitle = 2131296910;

  public static final int sign_out_tv = 2131296911;

  public static final int size_layout = 2131296912;

  public static final int smallLabel = 2131296913;

  public static final int snackbar_action = 2131296914;

  public static final int snackbar_text = 2131296915;

  public static final int snap = 2131296916;

  public static final int snapMargins = 2131296917;

  public static final int sort_list = 2131296918;

  public static final int spacer = 2131296919;

  public static final int split_action_bar = 2131296920;

  public static final int spread = 2131296921;

  public static final int spread_inside = 2131296922;

  public static final int src_atop = 2131296923;

  public static final int src_in = 2131296924;

  public static final int src_over = 2131296925;

  public static final int ssdk_sina_web_title_id = 2131296926;

  /**
   * Within the ssdk_sms_id_ names, ivSearch precedes iv_clear and llSearch precedes llTitle and
   * ll_back. Capital letters beat the underscore, and 'S' (83) beats 'T' (84).
   */
  public static final int ssdk_sms_id_clCountry = 2131296927;

  public static final int ssdk_sms_id_et_put_identify = 2131296928;

  public static final int ssdk_sms_id_ivSearch = 2131296929;

  public static final int ssdk_sms_id_iv_clear = 2131296930;

  public static final int ssdk_sms_id_llSearch = 2131296931;

  public static final int ssdk_sms_id_llTitle = 2131296932;

  public static final int ssdk_sms_id_ll_back = 2131296933;

  public static final int ssdk_sms_id_tv_title = 2131296934;

  public static final int standard = 2131296935;

  public static final int start = 2131296936;

  /**
   * status_bar_latest_event_content (2131296937) and status_tv (2131296938) come before
   * statusbarutil_fake_status_bar_view (2131296939). After "status", '_' (95) is below 'b' (98).
   */
  public static final int status_bar_latest_event_content = 2131296937;

  public static final int status_tv = 2131296938;

  public static final int statusbarutil_fake_status_bar_view = 2131296939;

  public static final int statusbarutil_translucent_view = 2131296940;

  public static final int stretch = 2131296941;

  public static final int submenuarrow = 2131296942;

  public static final int submit_area = 2131296943;

  public static final int submit_btn = 2131296944;

  public static final int sure_btn = 2131296945;

  public static final int swipe_layout = 2131296946;

  public static final int tabMode = 2131296947;

  public static final int tab_bill = 2131296948;

  public static final int tab_bill_past = 2131296949;

  public static final int tab_till_current = 2131296950;

  public static final int tabs = 2131296951;

  /**
   * Worked check: offset 696 from ALT gives 2131296256 + 696 = 2131296952.
   */
  public static final int tag = 2131296952;

  public static final int tag_accessibility_actions = 2131296953;

  public static final int tag_accessibility_clickable_spans = 2131296954;

  public static final int tag_accessibility_heading = 2131296955;

  public static final int tag_accessibility_pane_title = 2131296956;

  public static final int tag_screen_reader_focusable = 2131296957;

  public static final int tag_transition_group = 2131296958;

  public static final int tag_unhandled_key_event_manager = 2131296959;

  public static final int tag_unhandled_key_listeners = 2131296960;

  public static final int task_detail_date = 2131296961;

  public static final int task_detail_emp = 2131296962;

  public static final int task_detail_remark = 2131296963;

  public static final int task_detail_stat = 2131296964;

  public static final int task_place = 2131296965;

  public static final int telephone = 2131296966;

  public static final int telephone_1 = 2131296967;

  /**
   * Being constant expressions with distinct values, these fields can label the cases of one
   * switch statement without a duplicate-label compile error. A case on text (2131296968) and one
   * on text2 (2131296969) stay separate.
   */
  public static final int text = 2131296968;

  public static final int text2 = 2131296969;

  public static final int textSpacerNoButtons = 2131296970;

  public static final int textSpacerNoTitle = 2131296971;

  public static final int textStart = 2131296972;

  public static final int text_bottom = 2131296973;

  public static final int text_input_password_toggle = 2131296974;

  public static final int text_switcher = 2131296975;

  public static final int text_title = 2131296976;

  public static final int text_view = 2131296977;

  public static final int textinput_counter = 2131296978;

  public static final int textinput_error = 2131296979;

  public static final int textinput_helper_text = 2131296980;

  public static final int third_app_dl_progress_text = 2131296981;

  public static final int third_app_dl_progressbar = 2131296982;

  public static final int third_app_warn_text = 2131296983;

  public static final int time = 2131296984;

  public static final int time_choose = 2131296985;

  public static final int timepicker = 2131296986;

  public static final int title = 2131296987;

  public static final int titleDividerNoCustom = 2131296988;

  public static final int titleView = 2131296989;

  public static final int title_edit = 2131296990;

  public static final int title_template = 2131296991;

  public static final int toast_layout = 2131296992;

  public static final int toast_txt = 2131296993;

  public static final int toolbar = 2131296994;

  public static final int toolbar_image_btn = 2131296995;

  public static final int toolbar_text_btn = 2131296996;

  public static final int toolbar_title = 2131296997;

  public static final int top = 2131296998;

  public static final int topPanel = 2131296999;

  public static final int total_price = 2131297000;

  public static final int total_price_tv = 2131297001;

  public static final int touch_outside = 2131297002;

  public static final int transition_current_scene = 2131297003;

  public static final int transition_layout_save = 2131297004;

  public static final int transition_position = 2131297005;

  public static final int transition_scene_layoutid_cache = 2131297006;

  public static final int transition_transform = 2131297007;

  /**
   * tvTitle (2131297008) sorts before tv_advance_payment_amount (2131297009) because 'T' precedes
   * '_'.
   */
  public static final int tvTitle = 2131297008;

  public static final int tv_advance_payment_amount = 2131297009;

  public static final int tv_current_house = 2131297010;

  /**
   * tv_current_house_ (2131297011) differs from tv_current_house (2131297010) only by the trailing
   * underscore. Each must be referenced by its exact spelling.
   */
  public static final int tv_current_house_ = 2131297011;

  public static final int tv_description = 2131297012;

  public static final int tv_house = 2131297013;

  public static final int tv_pay_amount = 2131297014;

  public static final int tv_pecode = 2131297015;

  public static final int tv_pename = 2131297016;

  public static final int tv_project = 2131297017;

  public static final int tv_project_name = 2131297018;

  public static final int tv_room = 2131297019;

  public static final int tv_size = 2131297020;

  public static final int tv_sort = 2131297021;

  public static final int tv_state = 2131297022;

  public static final int tv_task_card_number = 2131297023;

  public static final int tv_time = 2131297024;

  public static final int tv_title = 2131297025;

  public static final int tv_total_pay = 2131297026;

  public static final int tv_total_text = 2131297027;

  public static final int tv_unpay_amount = 2131297028;

  public static final int txt_activity_time = 2131297029;

  public static final int txt_add = 2131297030;

  public static final int txt_address = 2131297031;

  /**
   * txt_adult_count, txt_adult_minus and txt_adult_plus take 2131297032 to 2131297034. The
   * txt_children_ trio repeats this order at 2131297052 to 2131297054.
   */
  public static final int txt_adult_count = 2131297032;

  public static final int txt_adult_minus = 2131297033;

  public static final int txt_adult_plus = 2131297034;

  public static final int txt_alipay = 2131297035;

  public static final int txt_all = 2131297036;

  public static final int txt_all_select = 2131297037;

  public static final int txt_amount = 2131297038;

  public static final int txt_answer = 2131297039;

  public static final int txt_app_set = 2131297040;

  public static final int txt_apply_end_time = 2131297041;

  public static final int txt_apply_time = 2131297042;

  public static final int txt_area = 2131297043;

  public static final int txt_bang_din = 2131297044;

  public static final int txt_bill_type = 2131297045;

  public static final int txt_bind = 2131297046;

  public static final int txt_building = 2131297047;

  public static final int txt_cancel = 2131297048;

  public static final int txt_car = 2131297049;

  public static final int txt_case = 2131297050;

  public static final int txt_change = 2131297051;

  /**
   * Worked check: offset 796 from ALT gives 2131296256 + 796 = 2131297052.
   */
  public static final int txt_children_count = 2131297052;

  public static final int txt_children_minus = 2131297053;

  public static final int txt_children_plus = 2131297054;

  public static final int txt_city = 2131297055;

  public static final int txt_close = 2131297056;

  public static final int txt_code = 2131297057;

  public static final int txt_comment = 2131297058;

  public static final int txt_comment_content = 2131297059;

  public static final int txt_comment_more = 2131297060;

  public static final int txt_comment_name = 2131297061;

  public static final int txt_contact = 2131297062;

  public static final int txt_content = 2131297063;

  public static final int txt_costName = 2131297064;

  public static final int txt_count = 2131297065;

  public static final int txt_create_time = 2131297066;

  public static final int txt_create_user = 2131297067;

  public static final int txt_date = 2131297068;

  public static final int txt_day = 2131297069;

  public static final int txt_delete = 2131297070;

  public static final int txt_detail_prompt = 2131297071;

  public static final int txt_device = 2131297072;

  public static final int txt_draw_bill = 2131297073;

  public static final int txt_duration = 2131297074;

  public static final int txt_end_time = 2131297075;

  public static final int txt_exit = 2131297076;

  public static final int txt_finish = 2131297077;

  public static final int txt_floor = 2131297078;

  public static final int txt_frequency = 2131297079;

  public static final int txt_hj = 2131297080;

  public static final int txt_house = 2131297081;

  public static final int txt_housekeeper = 2131297082;

  public static final int txt_info = 2131297083;

  public static final int txt_info_1 = 2131297084;

  public static final int txt_info_2 = 2131297085;

  public static final int txt_info_3 = 2131297086;

  public static final int txt_info_4 = 2131297087;

  public static final int txt_info_5 = 2131297088;

  public static final int txt_invite = 2131297089;

  public static final int txt_jie_bang = 2131297090;

  public static final int txt_join = 2131297091;

  public static final int txt_join_sum = 2131297092;

  public static final int txt_letter = 2131297093;

  public static final int txt_location = 2131297094;

  public static final int txt_login_type = 2131297095;

  public static final int txt_manage = 2131297096;

  public static final int txt_money = 2131297097;

  public static final int txt_month = 2131297098;

  public static final int txt_more = 2131297099;

  public static final int txt_more_hd = 2131297100;

  public static final int txt_msg = 2131297101;

  /**
   * Worked check: offset 846 from ALT gives 2131296256 + 846 = 2131297102.
   */
  public static final int txt_name = 2131297102;

  public static final int txt_no_notice = 2131297103;

  public static final int txt_null = 2131297104;

  public static final int txt_number = 2131297105;

  public static final int txt_ok = 2131297106;

  public static final int txt_open = 2131297107;

  public static final int txt_open_door = 2131297108;

  public static final int txt_other = 2131297109;

  public static final int txt_park_name = 2131297110;

  public static final int txt_pay_type = 2131297111;

  public static final int txt_phone = 2131297112;

  public static final int txt_praise = 2131297113;

  public static final int txt_pre_pay = 2131297114;

  public static final int txt_privacy_policy = 2131297115;

  public static final int txt_project = 2131297116;

  public static final int txt_project_code = 2131297117;

  public static final int txt_project_name = 2131297118;

  public static final int txt_prompt = 2131297119;

  public static final int txt_prompt_ = 2131297120;

  public static final int txt_province = 2131297121;

  /**
   * txt_pwd1 to txt_pwd6 are six consecutive values, 2131297122 to 2131297127. A caller stepping
   * from txt_pwd1 by +1 up to +5 would reach each in turn, since no other name sorts between them.
   */
  public static final int txt_pwd1 = 2131297122;

  public static final int txt_pwd2 = 2131297123;

  public static final int txt_pwd3 = 2131297124;

  public static final int txt_pwd4 = 2131297125;

  public static final int txt_pwd5 = 2131297126;

  public static final int txt_pwd6 = 2131297127;

  /**
   * txt_qfMoney (2131297128) follows txt_pwd6 because 'q' is above 'p'. The capital inside the
   * name only matters against names sharing "txt_qf".
   */
  public static final int txt_qfMoney = 2131297128;

  public static final int txt_question = 2131297129;

  public static final int txt_record = 2131297130;

  public static final int txt_refresh = 2131297131;

  public static final int txt_register = 2131297132;

  public static final int txt_remark = 2131297133;

  public static final int txt_room = 2131297134;

  public static final int txt_rubbish_name = 2131297135;

  public static final int txt_search = 2131297136;

  public static final int txt_select = 2131297137;

  public static final int txt_set = 2131297138;

  public static final int txt_sex = 2131297139;

  public static final int txt_shuyu = 2131297140;

  public static final int txt_sign_end_time = 2131297141;

  public static final int txt_sm = 2131297142;

  public static final int txt_sm_info = 2131297143;

  /**
   * txt_standard, txt_start_time and txt_state follow txt_sm_info. After "txt_sta", 'n', 'r' and
   * 't' order them at 2131297144 to 2131297146.
   */
  public static final int txt_standard = 2131297144;

  public static final int txt_start_time = 2131297145;

  public static final int txt_state = 2131297146;

  public static final int txt_success_info = 2131297147;

  public static final int txt_sum = 2131297148;

  public static final int txt_tag = 2131297149;

  public static final int txt_text = 2131297150;

  public static final int txt_time = 2131297151;

  public static final int txt_time_info = 2131297152;

  public static final int txt_title = 2131297153;

  public static final int txt_title_1 = 2131297154;

  /**
   * txt_tittle (2131297155) follows txt_title_1 (2131297154). After "txt_tit", 'l' (108) is below
   * 't' (116).
   */
  public static final int txt_tittle = 2131297155;

  public static final int txt_top_bg = 2131297156;

  public static final int txt_total = 2131297157;

  public static final int txt_type = 2131297158;

  public static final int txt_type_select = 2131297159;

  /**
   * txt_unPayAmount (2131297160) precedes txt_unit (2131297161) because capital 'P' (80) is below
   * lower-case 'i' (105).
   */
  public static final int txt_unPayAmount = 2131297160;

  public static final int txt_unit = 2131297161;

  public static final int txt_upload = 2131297162;

  public static final int txt_user = 2131297163;

  public static final int txt_user_protocol = 2131297164;

  public static final int txt_user_type = 2131297165;

  public static final int txt_visitor_login = 2131297166;

  public static final int txt_wechat = 2131297167;

  public static final int txt_wu_ye = 2131297168;

  public static final int txt_xfMoney = 2131297169;

  public static final int txt_yck = 2131297170;

  public static final int txt_yun = 2131297171;

  public static final int txt_yz = 2131297172;

  /**
   * typeRecyclerView (2131297173) follows txt_yz because 'y' (121) beats 'x' (120) at the second
   * character.
   */
  public static final int typeRecyclerView = 2131297173;

  public static final int unchecked = 2131297174;

  public static final int uniform = 2131297175;

  public static final int unlabeled = 2131297176;

  public static final int up = 2131297177;

  /**
   * useLogo (2131297178) precedes user_avatar (2131297179). After "use", capital 'L' sorts before
   * 'r'.
   */
  public static final int useLogo = 2131297178;

  public static final int user_avatar = 2131297179;

  public static final int user_face = 2131297180;

  public static final int user_image = 2131297181;

  public static final int user_info = 2131297182;

  public static final int user_mobile = 2131297183;

  public static final int user_name = 2131297184;

  /**
   * username_edit (2131297185) comes after user_name (2131297184). At the fifth character, '_'
   * (95) is below 'n' (110).
   */
  public static final int username_edit = 2131297185;

  public static final int version_layout = 2131297186;

  public static final int version_name = 2131297187;

  public static final int version_textview = 2131297188;

  public static final int vertical = 2131297189;

  public static final int videotalk_id_pb = 2131297190;

  public static final int videotalk_id_surface_v = 2131297191;

  public static final int view_bg = 2131297192;

  public static final int view_blank = 2131297193;

  public static final int view_dian = 2131297194;

  /**
   * view_line, view_line1, view_line2 and view_line_top hold 2131297195 to 2131297198 by prefix,
   * digit and underscore order. view_live_bg follows because 'v' beats 'n' after "view_li".
   */
  public static final int view_line = 2131297195;

  public static final int view_line1 = 2131297196;

  public static final int view_line2 = 2131297197;

  public static final int view_line_top = 2131297198;

  public static final int view_live_bg = 2131297199;

  public static final int view_offset_helper = 2131297200;

  public static final int view_pager = 2131297201;

  public static final int viewpager = 2131297202;

  public static final int visible = 2131297203;

  /**
   * webview and webview_progressbar take 2131297204 and 2131297205. withText follows at 2131297206
   * since 'i' beats 'e' at the second character.
   */
  public static final int webview = 2131297204;

  public static final int webview_progressbar = 2131297205;

  public static final int withText = 2131297206;

  /**
   * wrap (2131297207) precedes wrap_content (2131297208) by prefix order.
   */
  public static final int wrap = 2131297207;

  public static final int wrap_content = 2131297208;

  /**
   * year is offset 953 from ALT, so 2131296256 + 953 = 2131297209.
   */
  public static final int year = 2131297209;

  /**
   * Last and highest value at offset 954, 2131297210, so the fields cover 955 consecutive ints.
   * That is 16186437 below Integer.MAX_VALUE (2147483647), so each value is a positive int with no
   * overflow.
   */
  public static final int zhou_default_image_tag_id = 2131297210;
}
