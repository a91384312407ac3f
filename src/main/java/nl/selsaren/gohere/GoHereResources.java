/*
 * Holds the view ids used by the app's layouts as int fields of one nested class, so code can name
 * a view by field rather than by raw number. The values form one unbroken run: in declaration
 * order each field is one above the field declared before it, from 2131361792 at the top to
 * 2131362253 at the bottom. Most fields get their value in the declaration and are compile-time
 * constants. The rest are blank finals that the static block at the end of Id assigns once, when
 * Id is initialized. No method computes anything; the classes only store these numbers.
 */
package nl.selsaren.gohere;

/**
 * View id constants used by the app's layouts.
 */
public final class GoHereResources {

    /**
     * Static nested, so an id is read as GoHereResources.Id.name without an instance of either
     * class. It holds two kinds of field, and they behave differently when read. A field with an
     * initializer here is a constant variable: the compiler copies its value into the reading
     * class, so reading it does not initialize Id, and the value stays fixed in already compiled
     * callers until they are recompiled. A blank final is read at run time. Reading one
     * initializes Id first, so the static block has always run before outside code sees the value.
     */
    public static final class Id {

        /**
         * The run starts here at 2131361792. Fields are sorted by character code. Upper-case
         * letters have lower codes than lower-case ones, so these six upper-case names come before
         * about. Because each step adds one, a field's value follows from its position: CTRL, the
         * second field, is 2131361792 + 1 = 2131361793. SYM, the sixth field, is 2131361792 + 5 =
         * 2131361797.
         */
        public static final int ALT = 2131361792;
        public static final int CTRL = 2131361793;
        public static final int FUNCTION = 2131361794;
        public static final int META = 2131361795;
        public static final int SHIFT = 2131361796;
        public static final int SYM = 2131361797;
        /**
         * The first lower-case name, 2131361798. It is six above ALT because ALT, CTRL, FUNCTION,
         * META, SHIFT and SYM come before it, and 2131361792 + 6 = 2131361798.
         */
        public static final int about = 2131361798;
        /**
         * Declared without an initializer, so Java requires exactly one assignment in a static
         * initializer. The block at the end supplies 2131361799, one above about (2131361798) and
         * one below aboutActivityTitle (2131361800). As a blank final it is not a constant
         * variable, so it cannot be a case label in a switch, while its inline neighbours can.
         */
        public static final int aboutActivityText;
        public static final int aboutActivityTitle = 2131361800;
        /**
         * This field and the next are both blank finals, given 2131361801 and 2131361802 in the
         * static block. Dropping either assignment, or assigning either field twice, fails
         * compilation. The declarations and the block therefore have to stay in step whenever a
         * blank final is added or removed.
         */
        public static final int aboutBookingButton;
        public static final int aboutBookingButtonFooter;
        public static final int aboutBookingText;
        public static final int aboutBookingTitle = 2131361804;
        public static final int aboutFooterText = 2131361805;
        /**
         * The about group alternates: each Text field here is a blank final, and each Title field
         * is initialized inline. aboutPlacesText gets 2131361806 from the static block, sitting
         * between aboutBookingTitle (2131361804)… actually between aboutFooterText (2131361805)
         * and aboutPlacesTitle (2131361807). The same holds for aboutRateText (2131361808) and
         * aboutSearchText (2131361810).
         */
        public static final int aboutPlacesText;
        public static final int aboutPlacesTitle = 2131361807;
        public static final int aboutRateText;
        public static final int aboutRateTitle = 2131361809;
        public static final int aboutSearchText;
        public static final int aboutSearchTitle = 2131361811;
        public static final int aboutTitle = 2131361812;
        public static final int action0 = 2131361813;
        public static final int action_bar = 2131361814;
        public static final int action_bar_activity_content = 2131361815;
        public static final int action_bar_container = 2131361816;
        public static final int action_bar_root = 2131361817;
        public static final int action_bar_spinner = 2131361818;
        public static final int action_bar_subtitle = 2131361819;
        public static final int action_bar_title = 2131361820;
        public static final int action_container = 2131361821;
        public static final int action_context_bar = 2131361822;
        public static final int action_divider = 2131361823;
        public static final int action_image = 2131361824;
        public static final int action_menu_divider = 2131361825;
        public static final int action_menu_presenter = 2131361826;
        public static final int action_mode_bar = 2131361827;
        public static final int action_mode_bar_stub = 2131361828;
        public static final int action_mode_close_button = 2131361829;
        public static final int action_text = 2131361830;
        public static final int actions = 2131361831;
        public static final int activity_chooser_view_content = 2131361832;
        public static final int add = 2131361833;
        public static final int add_friends = 2131361834;
        public static final int address = 2131361835;
        public static final int adjust_height = 2131361836;
        public static final int adjust_width = 2131361837;
        public static final int affiliateActionButton = 2131361838;
        public static final int alertTitle = 2131361839;
        public static final int all = 2131361840;
        public static final int always = 2131361841;
        public static final int amount_of_friends = 2131361842;
        public static final int appbar = 2131361843;
        public static final int async = 2131361844;
        public static final int auto = 2131361845;
        public static final int automatic = 2131361846;
        public static final int beginning = 2131361847;
        public static final int blocking = 2131361848;
        public static final int bottom = 2131361849;
        public static final int box_count = 2131361850;
        public static final int button = 2131361851;
        public static final int buttonPanel = 2131361852;
        public static final int cancel_action = 2131361853;
        public static final int cancel_button = 2131361854;
        public static final int card_view = 2131361855;
        public static final int categories_bar = 2131361856;
        public static final int center = 2131361857;
        public static final int center_horizontal = 2131361858;
        public static final int center_vertical = 2131361859;
        public static final int checkbox = 2131361860;
        public static final int chronometer = 2131361861;
        public static final int clip_horizontal = 2131361862;
        public static final int clip_vertical = 2131361863;
        public static final int close = 2131361864;
        public static final int collapseActionView = 2131361865;
        /**
         * Names with a com_ prefix start here and follow the same plus-one rule. This one is 74
         * places after ALT, so its value is 2131361792 + 74 = 2131361866. The last com_ field,
         * eighteen places further on, is 2131361884. The prefix does not change how the value is
         * set; only sort position matters.
         */
        public static final int com_facebook_body_frame = 2131361866;
        public static final int com_facebook_button_xout = 2131361867;
        public static final int com_facebook_device_auth_instructions = 2131361868;
        public static final int com_facebook_fragment_container = 2131361869;
        public static final int com_facebook_login_fragment_progress_bar = 2131361870;
        public static final int com_facebook_smart_instructions_0 = 2131361871;
        public static final int com_facebook_smart_instructions_or = 2131361872;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361873;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131361874;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361875;
        public static final int com_mixpanel_android_button_exit_wrapper = 2131361876;
        public static final int com_mixpanel_android_image_close = 2131361877;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 2131361878;
        public static final int com_mixpanel_android_notification_button = 2131361879;
        public static final int com_mixpanel_android_notification_gradient = 2131361880;
        public static final int com_mixpanel_android_notification_image = 2131361881;
        public static final int com_mixpanel_android_notification_second_button = 2131361882;
        public static final int com_mixpanel_android_notification_subtext = 2131361883;
        public static final int com_mixpanel_android_notification_title = 2131361884;
        public static final int confirmation_code = 2131361885;
        public static final int container = 2131361886;
        public static final int content = 2131361887;
        public static final int contentPanel = 2131361888;
        public static final int content_frame = 2131361889;
        /**
         * Blank final set to 2131361890 in the static block. That is one above content_frame
         * (2131361889) and one below coordinator (2131361891). The run therefore has no gap even
         * though this value is not written on its declaration.
         */
        public static final int continueWithoutFacebook;
        public static final int coordinator = 2131361891;
        public static final int custom = 2131361892;
        public static final int customPanel = 2131361893;
        public static final int dark = 2131361894;
        public static final int decor_content_parent = 2131361895;
        public static final int defaultStrategy = 2131361896;
        public static final int default_activity_button = 2131361897;
        public static final int design_bottom_sheet = 2131361898;
        public static final int design_menu_item_action_area = 2131361899;
        public static final int design_menu_item_action_area_stub = 2131361900;
        public static final int design_menu_item_text = 2131361901;
        public static final int design_navigation_view = 2131361902;
        public static final int detail_place_address = 2131361903;
        public static final int detail_place_name = 2131361904;
        public static final int detail_place_rating = 2131361905;
        public static final int detail_place_show_map = 2131361906;
        public static final int dialogFacebookLoginButton;
        public static final int disableHome = 2131361908;
        public static final int display_always = 2131361909;
        public static final int drawer_header_background = 2131361910;
        public static final int drawer_header_logo = 2131361911;
        public static final int drawer_header_user_pic = 2131361912;
        public static final int drawer_header_username = 2131361913;
        public static final int edit_query = 2131361914;
        public static final int email_row = 2131361915;
        public static final int end = 2131361916;
        public static final int end_padder = 2131361917;
        public static final int enterAlways = 2131361918;
        public static final int enterAlwaysCollapsed = 2131361919;
        public static final int exitUntilCollapsed = 2131361920;
        public static final int expand_activities_button = 2131361921;
        public static final int expanded_menu = 2131361922;
        public static final int fab_write_review = 2131361923;
        public static final int facebookBannerLoginButton;
        public static final int facebook_profile_pic = 2131361925;
        public static final int favourites = 2131361926;
        /**
         * Three blank finals in a row, 2131361927 to 2131361929. They come after favourites
         * (2131361926) and before favourites_toggle (2131361930) because the codes of N, R and S
         * are lower than that of the underscore. This shows the sort is by character code, not by
         * word.
         */
        public static final int favouritesNoResults;
        public static final int favouritesRecyclerView;
        public static final int favouritesSwipeContainer;
        public static final int favourites_toggle = 2131361930;
        public static final int feed_user_for_city_text = 2131361931;
        public static final int feed_user_profile_pic = 2131361932;
        public static final int fill = 2131361933;
        public static final int fill_horizontal = 2131361934;
        public static final int fill_vertical = 2131361935;
        public static final int fixed = 2131361936;
        public static final int forever = 2131361937;
        public static final int friend_name = 2131361938;
        public static final int friend_profile_pic = 2131361939;
        public static final int friends = 2131361940;
        /**
         * The first two friendsList fields carry inline values, 2131361941 and 2131361942. The
         * four after them are blank finals, 2131361943 to 2131361946. A shared name prefix does
         * not mean the fields share a kind, so each field's declaration has to be checked before
         * it is used as a switch case label.
         */
        public static final int friendsListAppBarLayout = 2131361941;
        public static final int friendsListContentFrame = 2131361942;
        public static final int friendsListNoResults;
        public static final int friendsListRecyclerView;
        public static final int friendsListSwipeContainer;
        public static final int friendsListToolbar;
        public static final int ghost_view = 2131361947;
        public static final int graphic = 2131361948;
        public static final int grp1 = 2131361949;
        public static final int grp2 = 2131361950;
        public static final int header_text = 2131361951;
        public static final int header_view = 2131361952;
        public static final int home = 2131361953;
        public static final int homeAsUp = 2131361954;
        public static final int hometown = 2131361955;
        public static final int hybrid = 2131361956;
        public static final int icon = 2131361957;
        public static final int icon_email = 2131361958;
        public static final int icon_group = 2131361959;
        public static final int icon_location = 2131361960;
        public static final int icon_only = 2131361961;
        public static final int icon_opening_hours = 2131361962;
        public static final int icon_search = 2131361963;
        public static final int icon_telephone = 2131361964;
        public static final int icon_website = 2131361965;
        public static final int ifRoom = 2131361966;
        public static final int image = 2131361967;
        public static final int imagesScrollContainer = 2131361968;
        public static final int indicator = 2131361969;
        public static final int info = 2131361970;
        public static final int inline = 2131361971;
        public static final int inputExtractAccessories = 2131361972;
        public static final int inputExtractAction = 2131361973;
        /**
         * Blank final, 2131361974, assigned in the static block. Its neighbour introLoginFooter
         * (2131361975) is inline. introLoginLoadingIndicator, two lines down, is again a blank
         * final at 2131361976, so this intro group alternates between the two kinds.
         */
        public static final int introFacebookLoginButton;
        public static final int introLoginFooter = 2131361975;
        public static final int introLoginLoadingIndicator;
        public static final int introTimelineFooter = 2131361977;
        public static final int introWelcomeFooter = 2131361978;
        public static final int introWriteTipFooter = 2131361979;
        public static final int intro_button_next = 2131361980;
        public static final int intro_pager = 2131361981;
        public static final int intro_pager_indicators = 2131361982;
        public static final int invite = 2131361983;
        /**
         * The two invite fields here are blank finals, 2131361984 and 2131361985. They sort before
         * invite_button (2131361986) because upper-case O and V have lower codes than the
         * underscore.
         */
        public static final int inviteOptionsContainer;
        public static final int inviteViaFacebookButton;
        public static final int invite_button = 2131361986;
        public static final int invite_recyclerview = 2131361987;
        public static final int invite_toolbar = 2131361988;
        public static final int italic = 2131361989;
        public static final int item_friend_root = 2131361990;
        public static final int item_touch_helper_previous_elevation = 2131361991;
        public static final int label_my_reviews = 2131361992;
        public static final int large = 2131361993;
        public static final int largeLabel = 2131361994;
        public static final int left = 2131361995;
        public static final int light = 2131361996;
        public static final int line1 = 2131361997;
        public static final int line3 = 2131361998;
        public static final int listMode = 2131361999;
        public static final int list_item = 2131362000;
        public static final int loading_indicator = 2131362001;
        /**
         * Blank final with the value 2131362002. It is one above loading_indicator (2131362001)
         * and one below main_activity_indicator (2131362003).
         */
        public static final int location_search_hint;
        public static final int main_activity_indicator = 2131362003;
        public static final int main_app_bar_layout = 2131362004;
        public static final int main_drawer_layout = 2131362005;
        public static final int main_navigation_view = 2131362006;
        public static final int main_toolbar = 2131362007;
        public static final int map_content = 2131362008;
        public static final int map_root_layout = 2131362009;
        public static final int masked = 2131362010;
        public static final int media_actions = 2131362011;
        public static final int message = 2131362012;
        public static final int message_edittext = 2131362013;
        public static final int messenger_send_button = 2131362014;
        public static final int middle = 2131362015;
        public static final int mini = 2131362016;
        public static final int more_reviews_app_bar_layout = 2131362017;
        public static final int more_reviews_divider_top = 2131362018;
        public static final int more_reviews_recyclerview = 2131362019;
        public static final int more_reviews_toolbar = 2131362020;
        public static final int multiply = 2131362021;
        public static final int navigation_header_container = 2131362022;
        public static final int nearby = 2131362023;
        /**
         * Three blank finals, 2131362024 to 2131362026, between nearby (2131362023) and
         * nearby_ad_banner (2131362027). Code that switches on an id cannot use these three as
         * case labels, but it can use nearby and nearby_ad_banner.
         */
        public static final int nearbyListNoResultContainer;
        public static final int nearbyListProgressBar;
        public static final int nearbyListRecyclerView;
        public static final int nearby_ad_banner = 2131362027;
        public static final int nearby_pager = 2131362028;
        public static final int never = 2131362029;
        public static final int never_display = 2131362030;
        public static final int new_picture = 2131362031;
        /**
         * Four blank finals, 2131362032 to 2131362035. The inline news_feed (2131362036) follows
         * because the underscore sorts after the upper-case letters that start these names'
         * suffixes.
         */
        public static final int newsFeedFab;
        public static final int newsFeedNoResults;
        public static final int newsFeedRecyclerView;
        public static final int newsFeedSwipeContainer;
        public static final int news_feed = 2131362036;
        /**
         * The noResults trio are blank finals, 2131362037 to 2131362039. They come directly before
         * nonExistent (2131362040) because the letter s in noResults has a lower code than the
         * letter n in nonExistent.
         */
        public static final int noResultsButton;
        public static final int noResultsDescription;
        public static final int noResultsImage;
        public static final int nonExistent = 2131362040;
        public static final int none = 2131362041;
        public static final int normal = 2131362042;
        public static final int notification_background = 2131362043;
        public static final int notification_main_column = 2131362044;
        public static final int notification_main_column_container = 2131362045;
        public static final int open_graph = 2131362046;
        public static final int option_list = 2131362047;
        public static final int option_more_reviews = 2131362048;
        public static final int option_text = 2131362049;
        public static final int overlay = 2131362050;
        public static final int page = 2131362051;
        public static final int parallax = 2131362052;
        public static final int parentPanel = 2131362053;
        public static final int parent_matrix = 2131362054;
        public static final int picture = 2131362055;
        public static final int picture_close = 2131362056;
        public static final int picture_container = 2131362057;
        public static final int picture_pager = 2131362058;
        public static final int picture_scrollview = 2131362059;
        public static final int pin = 2131362060;
        public static final int placeSearchAppBar = 2131362061;
        public static final int placeSearchContentFrame = 2131362062;
        /**
         * The placeSearch group mixes both kinds. Fields from placeSearchList through
         * placeSearchSearchField are blank finals, 2131362063 to 2131362068.
         * placeSearchSearchFieldContainer is inline at 2131362069. placeSearchToolbar is blank
         * again at 2131362070. The plus-one rule holds across each change of kind.
         */
        public static final int placeSearchList;
        public static final int placeSearchLocationButton;
        public static final int placeSearchNoResults;
        public static final int placeSearchProgressBar;
        public static final int placeSearchSearchBarContainer;
        public static final int placeSearchSearchField;
        public static final int placeSearchSearchFieldContainer = 2131362069;
        public static final int placeSearchToolbar;
        public static final int place_address = 2131362071;
        public static final int place_appbar = 2131362072;
        public static final int place_card_content = 2131362073;
        public static final int place_collapsing_toolbar_layout = 2131362074;
        public static final int place_cover = 2131362075;
        public static final int place_detail_reviews_shadow = 2131362076;
        public static final int place_detail_scrollview = 2131362077;
        public static final int place_image = 2131362078;
        public static final int place_name = 2131362079;
        public static final int place_rating = 2131362080;
        public static final int place_toolbar = 2131362081;
        /**
         * Two blank finals, 2131362082 and 2131362083. They are followed by the inline profile at
         * 2131362084.
         */
        public static final int privacyModalButtonAgree;
        public static final int privacyModalButtonRead;
        public static final int profile = 2131362084;
        public static final int profileNoResults;
        public static final int profileProgressBar;
        public static final int profileReviewsDeleteButton = 2131362087;
        public static final int profileReviewsEditButton = 2131362088;
        public static final int profile_appbar = 2131362089;
        public static final int profile_content_frame = 2131362090;
        public static final int profile_info_container = 2131362091;
        public static final int profile_name = 2131362092;
        public static final int profile_pic = 2131362093;
        /**
         * Blank finals, 2131362094 and 2131362095, although the other profile_ fields around them
         * are inline. They are one above profile_pic (2131362093) and one below progress_bar
         * (2131362096).
         */
        public static final int profile_reviews_recyclerview;
        public static final int profile_toolbar;
        public static final int progress_bar = 2131362096;
        public static final int progress_circular = 2131362097;
        public static final int progress_horizontal = 2131362098;
        public static final int radio = 2131362099;
        public static final int rating_bar = 2131362100;
        public static final int review = 2131362101;
        public static final int review_container = 2131362102;
        public static final int review_delete_button = 2131362103;
        public static final int review_divider = 2131362104;
        public static final int review_edit_button = 2131362105;
        public static final int review_friends_face = 2131362106;
        public static final int review_image = 2131362107;
        public static final int review_item_date = 2131362108;
        public static final int review_item_message = 2131362109;
        public static final int review_item_rating = 2131362110;
        public static final int review_item_user_pic = 2131362111;
        public static final int review_item_username = 2131362112;
        public static final int review_rating = 2131362113;
        public static final int review_row = 2131362114;
        public static final int review_row_content_wrapper = 2131362115;
        public static final int review_text = 2131362116;
        public static final int review_text_layout = 2131362117;
        public static final int review_write_no_categories_text = 2131362118;
        public static final int review_write_parent_layout = 2131362119;
        public static final int review_write_toolbar = 2131362120;
        public static final int right = 2131362121;
        public static final int right_icon = 2131362122;
        public static final int right_side = 2131362123;
        public static final int root_coordinator_layout = 2131362124;
        public static final int row_opening_hours = 2131362125;
        public static final int satellite = 2131362126;
        public static final int save_image_matrix = 2131362127;
        public static final int save_non_transition_alpha = 2131362128;
        public static final int save_scale_type = 2131362129;
        public static final int screen = 2131362130;
        public static final int scroll = 2131362131;
        public static final int scrollIndicatorDown = 2131362132;
        public static final int scrollIndicatorUp = 2131362133;
        public static final int scrollView = 2131362134;
        public static final int scrollable = 2131362135;
        public static final int search = 2131362136;
        /**
         * Five blank finals, 2131362137 to 2131362141. searchSearchField then interrupts them as
         * an inline constant at 2131362142, and two more blank finals follow at 2131362143 and
         * 2131362144. After that, search_badge resumes the inline values at 2131362145.
         */
        public static final int searchLoadingProgressBar;
        public static final int searchNoResults;
        public static final int searchRequestReviewButton;
        public static final int searchRequestReviewProgressBar;
        public static final int searchResultsRecyclerView;
        public static final int searchSearchField = 2131362142;
        public static final int searchSuggestionsAutoComplete;
        public static final int searchToolbarAddition;
        public static final int search_badge = 2131362145;
        public static final int search_bar = 2131362146;
        public static final int search_button = 2131362147;
        public static final int search_close_btn = 2131362148;
        public static final int search_edit_frame = 2131362149;
        public static final int search_go_btn = 2131362150;
        public static final int search_mag_icon = 2131362151;
        public static final int search_plate = 2131362152;
        public static final int search_src_text = 2131362153;
        public static final int search_voice_btn = 2131362154;
        public static final int select_dialog_listview = 2131362155;
        public static final int settings = 2131362156;
        public static final int settings_facebook_button = 2131362157;
        public static final int settings_notifications_switch = 2131362158;
        public static final int settings_privacy_policy = 2131362159;
        public static final int settings_send_feedback = 2131362160;
        public static final int settings_terms_conditions = 2131362161;
        public static final int settings_version_label = 2131362162;
        public static final int settings_version_row = 2131362163;
        public static final int settings_version_value = 2131362164;
        public static final int share = 2131362165;
        public static final int shortcut = 2131362166;
        public static final int showCustom = 2131362167;
        public static final int showHome = 2131362168;
        public static final int showTitle = 2131362169;
        public static final int small = 2131362170;
        public static final int smallLabel = 2131362171;
        public static final int snackbar_action = 2131362172;
        public static final int snackbar_text = 2131362173;
        public static final int snap = 2131362174;
        public static final int spacer = 2131362175;
        public static final int split_action_bar = 2131362176;
        public static final int src_atop = 2131362177;
        public static final int src_in = 2131362178;
        public static final int src_over = 2131362179;
        public static final int standard = 2131362180;
        public static final int start = 2131362181;
        public static final int status_bar_latest_event_content = 2131362182;
        public static final int submenuarrow = 2131362183;
        public static final int submit = 2131362184;
        public static final int submit_area = 2131362185;
        public static final int suggestion_image = 2131362186;
        public static final int suggestion_root = 2131362187;
        public static final int suggestion_text = 2131362188;
        public static final int switch_option_facebook = 2131362189;
        public static final int tabMode = 2131362190;
        public static final int tab_layout = 2131362191;
        public static final int table_opening_hours_days = 2131362192;
        public static final int table_opening_hours_periods = 2131362193;
        public static final int tag_transition_group = 2131362194;
        public static final int telephone_row = 2131362195;
        public static final int terrain = 2131362196;
        public static final int text = 2131362197;
        public static final int text2 = 2131362198;
        public static final int textSpacerNoButtons = 2131362199;
        public static final int textSpacerNoTitle = 2131362200;
        public static final int text_email = 2131362201;
        public static final int text_input_password_toggle = 2131362202;
        public static final int text_telephone = 2131362203;
        public static final int text_vicinity = 2131362204;
        public static final int text_website = 2131362205;
        public static final int textinput_counter = 2131362206;
        public static final int textinput_error = 2131362207;
        public static final int time = 2131362208;
        public static final int title = 2131362209;
        public static final int titleDividerNoCustom = 2131362210;
        public static final int title_info = 2131362211;
        public static final int title_template = 2131362212;
        /**
         * Blank final set to 2131362213. It is one above title_template (2131362212) and one below
         * top (2131362214). top sorts after toolbar because p has a higher code than o.
         */
        public static final int toolbar;
        public static final int top = 2131362214;
        public static final int topPanel = 2131362215;
        public static final int touch_outside = 2131362216;
        public static final int transition_current_scene = 2131362217;
        public static final int transition_layout_save = 2131362218;
        public static final int transition_position = 2131362219;
        public static final int transition_scene_layoutid_cache = 2131362220;
        public static final int transition_transform = 2131362221;
        public static final int tw__author_avatar = 2131362222;
        public static final int tw__char_count = 2131362223;
        public static final int tw__composer_close = 2131362224;
        public static final int tw__composer_header = 2131362225;
        public static final int tw__composer_profile_divider = 2131362226;
        public static final int tw__composer_scroll_view = 2131362227;
        public static final int tw__composer_toolbar = 2131362228;
        public static final int tw__composer_toolbar_divider = 2131362229;
        public static final int tw__composer_view = 2131362230;
        public static final int tw__edit_tweet = 2131362231;
        public static final int tw__image_view = 2131362232;
        public static final int tw__post_tweet = 2131362233;
        public static final int tw__spinner = 2131362234;
        public static final int tw__twitter_logo = 2131362235;
        public static final int tw__web_view = 2131362236;
        public static final int uniform = 2131362237;
        public static final int unknown = 2131362238;
        public static final int up = 2131362239;
        public static final int upload_indicator = 2131362240;
        public static final int useLogo = 2131362241;
        public static final int user_row = 2131362242;
        public static final int users_container = 2131362243;
        public static final int view_offset_helper = 2131362244;
        public static final int visible = 2131362245;
        /**
         * The last blank finals, 2131362246 to 2131362248, between visible (2131362245) and
         * website_row (2131362249).
         */
        public static final int webLoader;
        public static final int webToolbar;
        public static final int webWebView;
        public static final int website_row = 2131362249;
        public static final int wide = 2131362250;
        public static final int withText = 2131362251;
        public static final int wrap_content = 2131362252;
        /**
         * The run ends here at 2131362253. This gives 2131362253 − 2131361792 + 1 = 462 fields,
         * and 462 distinct values. Since the run only rises, no two names share an id.
         */
        public static final int write_review_button = 2131362253;

        static {
            // Runs once, during initialization of Id. That happens the first time code reads one
            // of these blank finals or otherwise uses Id actively. Each statement stores a literal
            // and none reads another field, so the order of statements inside the block does not
            // change any result. Each value here equals what the field's declaration position
            // gives under the plus-one rule. For example, webWebView at 2131362248 is one above
            // webToolbar at 2131362247.
            aboutActivityText = 2131361799;
            aboutBookingButton = 2131361801;
            aboutBookingButtonFooter = 2131361802;
            aboutBookingText = 2131361803;
            aboutPlacesText = 2131361806;
            aboutRateText = 2131361808;
            aboutSearchText = 2131361810;
            continueWithoutFacebook = 2131361890;
            dialogFacebookLoginButton = 2131361907;
            facebookBannerLoginButton = 2131361924;
            favouritesNoResults = 2131361927;
            favouritesRecyclerView = 2131361928;
            favouritesSwipeContainer = 2131361929;
            friendsListNoResults = 2131361943;
            friendsListRecyclerView = 2131361944;
            friendsListSwipeContainer = 2131361945;
            friendsListToolbar = 2131361946;
            introFacebookLoginButton = 2131361974;
            introLoginLoadingIndicator = 2131361976;
            inviteOptionsContainer = 2131361984;
            inviteViaFacebookButton = 2131361985;
            location_search_hint = 2131362002;
            nearbyListNoResultContainer = 2131362024;
            nearbyListProgressBar = 2131362025;
            nearbyListRecyclerView = 2131362026;
            // newsFeedFab gets 2131362032, which is one above new_picture (2131362031). The next
            // three assignments continue at 2131362033, 2131362034 and 2131362035, matching the
            // order of their declarations.
            newsFeedFab = 2131362032;
            newsFeedNoResults = 2131362033;
            newsFeedRecyclerView = 2131362034;
            newsFeedSwipeContainer = 2131362035;
            noResultsButton = 2131362037;
            noResultsDescription = 2131362038;
            noResultsImage = 2131362039;
            placeSearchList = 2131362063;
            placeSearchLocationButton = 2131362064;
            placeSearchNoResults = 2131362065;
            placeSearchProgressBar = 2131362066;
            placeSearchSearchBarContainer = 2131362067;
            placeSearchSearchField = 2131362068;
            placeSearchToolbar = 2131362070;
            privacyModalButtonAgree = 2131362082;
            privacyModalButtonRead = 2131362083;
            profileNoResults = 2131362085;
            profileProgressBar = 2131362086;
            profile_reviews_recyclerview = 2131362094;
            profile_toolbar = 2131362095;
            searchLoadingProgressBar = 2131362137;
            searchNoResults = 2131362138;
            searchRequestReviewButton = 2131362139;
            searchRequestReviewProgressBar = 2131362140;
            searchResultsRecyclerView = 2131362141;
            searchSuggestionsAutoComplete = 2131362143;
            searchToolbarAddition = 2131362144;
            // The only assignment here that is not part of a longer blank-final group. It places
            // toolbar at 2131362213, between title_template and top.
            toolbar = 2131362213;
            webLoader = 2131362246;
            webToolbar = 2131362247;
            webWebView = 2131362248;
        }
    }
}
