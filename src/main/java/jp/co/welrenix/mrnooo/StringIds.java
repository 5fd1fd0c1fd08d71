/*
 * Maps text entry names to fixed int identifiers as public constants, with no methods or state.
 * The entries are listed in character-code order of their names, with uppercase names before
 * lowercase ones. Unlike the drawable and sound tables in this package, their values do not follow
 * that order. They fall anywhere between 2131099648 and 2131099773, so neighbouring lines can be
 * far apart in value. Each field is a static final int literal, so the compiler copies the value
 * into every class that reads it, and any change here needs those classes rebuilt.
 */
package jp.co.welrenix.mrnooo;

public final class StringIds {
    /**
     * This entry is first by name but not by value. BestScore, Continue, CStart, Config and
     * GameController hold the five consecutive values 2131099768 to 2131099772, but their lines
     * are not in that order.
     */
    public static final int BestScore = 2131099768;
    public static final int CStart = 2131099770;
    public static final int Config = 2131099771;
    public static final int Continue = 2131099769;
    public static final int Copied_txt = 2131099722;
    public static final int GameCenter = 2131099767;
    public static final int GameController = 2131099772;
    public static final int HiHi = 2131099758;
    /**
     * LoadError and LoadError2 have adjacent values, 2131099710 and 2131099711. The load-error
     * screen in this package fetches these texts by passing the names as strings to its lookup
     * call, not through these constants. Renaming a field here therefore does not change which
     * text that screen shows.
     */
    public static final int LoadError = 2131099710;
    public static final int LoadError2 = 2131099711;
    public static final int MainMenu = 2131099762;
    public static final int Off = 2131099766;
    /**
     * On is 2131099765 and Off is one higher at 2131099766, the reverse of their listed order.
     */
    public static final int On = 2131099765;
    public static final int Option = 2131099760;
    public static final int Reset = 2131099754;
    public static final int Resume = 2131099764;
    public static final int Retry = 2131099763;
    public static final int Select = 2131099759;
    public static final int Start = 2131099761;
    public static final int app_name = 2131099701;
    public static final int auth_client_needs_enabling_title = 2131099696;
    public static final int auth_client_needs_installation_title = 2131099697;
    public static final int auth_client_needs_update_title = 2131099698;
    public static final int auth_client_play_services_err_notification_msg = 2131099699;
    public static final int auth_client_requested_by_msg = 2131099700;
    /**
     * This is listed last of the auth_client_ entries but has the lowest value of them,
     * 2131099695. The other five take 2131099696 to 2131099700, and app_name follows at
     * 2131099701.
     */
    public static final int auth_client_using_bad_version_title = 2131099695;
    public static final int back = 2131099757;
    /**
     * This value, 2131099742, is part of the run 2131099741 to 2131099747. That run also holds
     * continue_txt, continue_sel, continue_not_connect and congratulations_txt, though those lines
     * are spread through the list.
     */
    public static final int coin_continue_txt = 2131099742;
    public static final int com_facebook_choose_friends = 2131099670;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131099655;
    public static final int com_facebook_internet_permission_error_message = 2131099674;
    public static final int com_facebook_internet_permission_error_title = 2131099673;
    public static final int com_facebook_loading = 2131099672;
    public static final int com_facebook_loginview_cancel_action = 2131099661;
    public static final int com_facebook_loginview_log_in_button = 2131099657;
    public static final int com_facebook_loginview_log_out_action = 2131099660;
    public static final int com_facebook_loginview_log_out_button = 2131099656;
    public static final int com_facebook_loginview_logged_in_as = 2131099658;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131099659;
    public static final int com_facebook_logo_content_description = 2131099662;
    public static final int com_facebook_nearby = 2131099671;
    public static final int com_facebook_picker_done_button_text = 2131099669;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131099667;
    public static final int com_facebook_placepicker_subtitle_format = 2131099666;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131099668;
    public static final int com_facebook_requesterror_password_changed = 2131099677;
    public static final int com_facebook_requesterror_permissions = 2131099679;
    public static final int com_facebook_requesterror_reconnect = 2131099678;
    public static final int com_facebook_requesterror_relogin = 2131099676;
    public static final int com_facebook_requesterror_web_login = 2131099675;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131099663;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131099664;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131099665;
    public static final int common_google_play_services_enable_button = 2131099686;
    public static final int common_google_play_services_enable_text = 2131099685;
    public static final int common_google_play_services_enable_title = 2131099684;
    public static final int common_google_play_services_install_button = 2131099683;
    public static final int common_google_play_services_install_text_phone = 2131099681;
    public static final int common_google_play_services_install_text_tablet = 2131099682;
    public static final int common_google_play_services_install_title = 2131099680;
    public static final int common_google_play_services_unknown_issue = 2131099689;
    public static final int common_google_play_services_unsupported_text = 2131099691;
    public static final int common_google_play_services_unsupported_title = 2131099690;
    public static final int common_google_play_services_update_button = 2131099692;
    public static final int common_google_play_services_update_text = 2131099688;
    public static final int common_google_play_services_update_title = 2131099687;
    public static final int common_signin_button_text = 2131099693;
    public static final int common_signin_button_text_long = 2131099694;
    public static final int congratulations_txt = 2131099747;
    public static final int connecting = 2131099708;
    public static final int continue_not_connect = 2131099746;
    public static final int continue_sel = 2131099744;
    public static final int continue_txt = 2131099743;
    public static final int dash = 2131099756;
    public static final int error = 2131099709;
    public static final int facebook_app_id = 2131099703;
    public static final int facebook_txt = 2131099723;
    public static final int facebook_txt2 = 2131099724;
    public static final int facebook_txt2_dr = 2131099736;
    public static final int facebook_txt3 = 2131099725;
    public static final int facebook_txt3_dr = 2131099737;
    public static final int facebook_txt_dr = 2131099735;
    public static final int game_services_app_id = 2131099704;
    public static final int lang = 2131099702;
    public static final int more_games = 2131099713;
    public static final int network_unavailable = 2131099707;
    public static final int no = 2131099749;
    public static final int ny_facebook_txt = 2131099726;
    public static final int ny_facebook_txt2 = 2131099727;
    public static final int ny_facebook_txt2_dr = 2131099739;
    public static final int ny_facebook_txt3 = 2131099728;
    public static final int ny_facebook_txt3_dr = 2131099740;
    public static final int ny_facebook_txt_dr = 2131099738;
    public static final int ny_twitter_txt = 2131099717;
    public static final int ny_twitter_txt2 = 2131099718;
    public static final int ny_twitter_txt2_dr = 2131099733;
    public static final int ny_twitter_txt3 = 2131099719;
    public static final int ny_twitter_txt3_dr = 2131099734;
    public static final int ny_twitter_txt_dr = 2131099732;
    public static final int ok = 2131099750;
    /**
     * option_1, option_2 and option_3 take 2131099751 to 2131099753, so option_N is 2131099750 + N
     * for N from 1 to 3. The next value, 2131099754, is Reset.
     */
    public static final int option_1 = 2131099751;
    public static final int option_2 = 2131099752;
    public static final int option_3 = 2131099753;
    /**
     * This is the lowest value in the table, 2131099648. The other request_ entries after it take
     * 2131099649 to 2131099654, but in a different order from their lines.
     */
    public static final int playhaven_public_api_server = 2131099648;
    public static final int playhaven_request_content = 2131099651;
    public static final int playhaven_request_iap_tracking = 2131099653;
    public static final int playhaven_request_open_v3 = 2131099649;
    public static final int playhaven_request_open_v4 = 2131099650;
    public static final int playhaven_request_push = 2131099654;
    public static final int playhaven_request_subcontent = 2131099652;
    public static final int secret = 2131099706;
    /**
     * This is the highest value in the table, 2131099773, although it is not on the last line.
     */
    public static final int server = 2131099773;
    public static final int tapjoy_continue_txt = 2131099741;
    public static final int tapjoy_get = 2131099745;
    public static final int text = 2131099755;
    public static final int token = 2131099705;
    public static final int twitter_hash = 2131099721;
    public static final int twitter_txt = 2131099714;
    public static final int twitter_txt2 = 2131099715;
    public static final int twitter_txt2_dr = 2131099730;
    public static final int twitter_txt3 = 2131099716;
    public static final int twitter_txt3_dr = 2131099731;
    public static final int twitter_txt_dr = 2131099729;
    public static final int update_txt = 2131099712;
    public static final int url_abbr = 2131099720;
    /**
     * yes, no and ok are consecutive in value at 2131099748, 2131099749 and 2131099750, while
     * their lines sit far apart.
     */
    public static final int yes = 2131099748;
}
