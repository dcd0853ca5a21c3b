/*
 * Gathers the library's shared values as static fields: connection limits, server paths and query
 * addresses, digest authentication settings, data file names, message codes, Intent keys, and a
 * long run of lower-case name strings. Every field except appServerVersion is final, so code reads
 * them directly without creating an instance.
 */
package com.melberen.iapplibrary.constants;

/**
 * The final primitive and String fields are compile-time constants, so Java copies their values
 * into each class that reads them; after changing one, rebuild those classes too, or they keep the
 * old value.
 */
public class Constants {

    /**
     * Neither value carries a unit here; how the timeout and the retry cap are applied is decided
     * by the code that reads them.
     */
    public static final int CONN_TIMEOUT = 1000;
    public static final int MAX_HTTP_RETRY = 5;
    
    public static final String SERVER_NAME = "http://www.gameserver.example/";    
    /**
     * SERVICE_URL and the two MOREGAMES paths are relative and begin with a slash, while the news
     * constants below are complete addresses.
     */
    public static final String SERVICE_URL = "/xs.android.php";
    /**
     * The news service and news image addresses each come in two forms that differ only in the
     * notifications directory segment; nothing here chooses between them.
     */
    public static final String SERVICE_URL_NEWS_AMAZON = "http://www.gameserver.example/notifications_kindle/xs.android.notif.php";
    public static final String SERVICE_URL_NEWS = "http://www.gameserver.example/notifications/xs.android.notif.php";
    /**
     * The image constants end in an open query parameter, so an id is appended directly, e.g.
     * NEWS_URL + "42" ends in "idNews=42"; MOREGAMES_URL_HP differs from MOREGAMES_URL only by an
     * extra imagehp=1 parameter before the id.
     */
    public static final String NEWS_URL_AMAZON = "http://www.gameserver.example/notifications_kindle/viewImage.notif.php?idNews=";
    public static final String NEWS_URL = "http://www.gameserver.example/notifications/viewImage.notif.php?idNews=";
    public static final String MOREGAMES_URL_HP = "/viewImage.php?imagehp=1&idMoreGame=";
    public static final String MOREGAMES_URL = "/viewImage.php?idMoreGame=";

    public static final String DIGEST_USER = "DIGEST_USER_PLACEHOLDER";
    public static final String DIGEST_PWD = "DIGEST_PWD_PLACEHOLDER";
    public static final String DIGEST_DOMAIN = "wp";
    
    /**
     * The only mutable field: a process-wide static that any class can overwrite, so readers see
     * whatever was written last; it starts as a new String rather than null.
     */
    public static String appServerVersion = new String();
    
    /**
     * Each data set gets its own file name; the names must stay distinct, or two data sets stored
     * in one directory would share a file.
     */
    public static final String FILENAMECP = "cpdata";
	public static final String FILENAMEUPDATE = "updata";
	public static final String FILENAMERATING = "rdata";
	
    public static final String MOBILE_KEY = "MOBILE_KEY_PLACEHOLDER";
    public static final String APPL_TAG = "1";
    public static final String PLATFORM = "android";
    
    public static final String PLATFORM_KINDLE = "android_kindle";
    public static final String URL_FB = "http://m.facebook.com/ExamplePage";
    
    /**
     * The codes 1 to 5 must stay distinct, since a receiver can tell these messages apart only by
     * their number; a new message needs an unused value.
     */
    public static final int MSG_CROSS_PROMOTION_RECEIVED_MSG = 1;    
    public static final int MSG_NEWS_RECEIVED_MSG = 2;    
    public static final int MSG_MOREGAMES_RECEIVED_MSG = 3;
    public static final int MSG_MOREGAMESHP_RECEIVED_MSG = 4;
    public static final int MSG_SHOW_UPDATE_ALERT_MSG = 5;
    
    /**
     * The short pair and the int pair below both use 0 and 1, so a bare number does not show which
     * pair it came from.
     */
    public static final short NO_PLAYING = 0;
    public static final short HOME_PLAYING = 1;
    
    public static final int HOME_CHILD = 0;
    public static final int MOREGAMES_CHILD = 1;
    
    /**
     * Extra keys carry the library's package name as a prefix, the usual Android convention that
     * keeps them from clashing with other keys in the same Intent.
     */
    public static final String EXTRA_CROSS_TITLE = "com.melberen.iapplibrary.crossTitle";
    public static final String EXTRA_CROSS_TEXT = "com.melberen.iapplibrary.crossText";
    public static final String EXTRA_CROSS_LINK = "com.melberen.iapplibrary.crossLink";
    public static final String EXTRA_CROSS_YES = "com.melberen.iapplibrary.crossYes";
    public static final String EXTRA_CROSS_NO = "com.melberen.iapplibrary.crossNo";
    public static final String EXTRA_CROSS_ICON = "com.melberen.iapplibrary.crossIcon";
    public static final String EXTRA_CROSS_CODE = "com.melberen.iapplibrary.crossCode";
    public static final String EXTRA_CROSS_BITMAP = "com.melberen.iapplibrary.crossBitmap";
    public static final String EXTRA_ANALYTICS_EVENT = "com.melberen.iapplibrary.analyticsEvent";
    
    public static final String JUST_STARTED_INTENT = "com.melberen.iapplibrary.justStarted";
    
    /**
     * These package-prefixed Intent keys are a separate set from the lower-case UPDATE_ALERT_*
     * name strings further down, so the two are not interchangeable.
     */
    public static final String UPDATE_ALERT_INTENT_TITLE = "com.melberen.iapplibrary.updateAlertTitle";
    public static final String UPDATE_ALERT_INTENT_TEXT = "com.melberen.iapplibrary.updateAlertText";
    public static final String UPDATE_ALERT_INTENT_LINK = "com.melberen.iapplibrary.updateAlertLink";
    public static final String UPDATE_ALERT_INTENT_YES = "com.melberen.iapplibrary.updateAlertYes";
    public static final String UPDATE_ALERT_INTENT_NO = "com.melberen.iapplibrary.updateAlertNo";
    
    /**
     * From here most values are the constant's own name in lower case, but some differ, e.g.
     * BTNMOREGAMES_BACK is "more_games_back" and FONT_FACE is an .otf font file name, so read the
     * value instead of deriving it from the identifier.
     */
    public static final String APP_SERVER_NAME = "app_server_name";
    public static final String APPLICATION_ID = "application_id";
    public static final String GAME_CLASS_NAME = "game_class_name";
    public static final String GAME2_CLASS_NAME = "game2_class_name";
    public static final String FONT_FACE = "sunday_comics.otf";
    public static final String MAIN_TITLE_LOOP = "main_title_loop";
    public static final String BOTTONE_MAIN_TITLE = "bottone_main_title";
    public static final String GAME_LOGO = "game_logo";
    public static final String ADMOB_UNIT_ID = "admob_unit_id";
    public static final String LOGO = "logo";
	public static final String NOTIFICATION_ICON = "notification_icon";
	public static final String HOME_BACKGROUND = "home_background";
	public static final String HOME_TITLE = "home_title";
	public static final String BTNHOME_PLAY = "btnhome_play";
	public static final String BTNHOME_PLAY2 = "btnhome_play2";
	public static final String BTNHOME_FB = "btnhome_fb";
	public static final String BTNHOME_SHARE = "btnhome_share";
	public static final String BTNHOME_MOREGAMES = "btnhome_moregames";
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_TEXT = "share_text";
    public static final String SHARE_SUBJECT = "share_subject";
    public static final String BTNMOREGAMES_BACK = "more_games_back";
    public static final String TOOLBAR_MOREGAMES = "toolbar_button_moregames";
    public static final String SHARE_TITLE_KINDLE = "share_title_kindle";
    public static final String SHARE_TEXT_KINDLE = "share_text_kindle";
    public static final String SHARE_SUBJECT_KINDLE = "share_subject_kindle"; 
    public static final String SHARE_NO_PROG_FOUND = "share_no_prog_found";
    public static final String BTNQUIT_YES = "quit_yes";
    public static final String BTNQUIT_NO = "quit_no";
    public static final String BTNQUIT_MOREGAMES = "quit_moregames";
    public static final String MAX_SLEEP_TIME_IN_S = "max_sleep_time_in_s";
    public static final String MAIN_MUSIC_LOOP = "main_music_loop";
    public static final String CROSS_PROMOTION_YES = "cross_promotion_yes";
    public static final String CROSS_PROMOTION_NO = "cross_promotion_no";
    public static final String UPDATE_ALERT_TITLE = "update_alert_title";
    public static final String UPDATE_ALERT_TEXT = "update_alert_text";
    public static final String UPDATE_ALERT_FREQ = "update_alert_freq";
    public static final String UPDATE_ALERT_YES = "update_alert_yes";
    public static final String UPDATE_ALERT_NO = "update_alert_no";
    public static final String ON_DESTROY_EVENT = "on_destroy_event";
    public static final String ON_RESTART_EVENT = "on_restart_event";
    public static final String MOREGAMES_EVENT = "moregames_event";
    public static final String UPDATE_ALERT_EVENT = "update_alert_event";
    public static final String CROSS_PROMOTION_EVENT = "cross_promotion_event";
    public static final String ENABLE_GAME_SPLASH = "enable_game_splash";
    public static final String ANALYTICS_ID = "analytics_id";    
    public static final String ENABLE_MAIN_MUSIC = "enable_main_music";
    public static final String ANALYTICS_EVENT = "analytics_event";
    public static final String RATE_FIRST = "rate_first";
    public static final String RATE_NEXT = "rate_next";
    
    public static final String RATE_TITLE = "rate_title";
    public static final String RATE_MESSAGE = "rate_message";
    public static final String RATE_YES = "rate_yes";
    public static final String RATE_LATER = "rate_later";
    public static final String RATE_NEVER = "rate_never";
    public static final String RATE_URI = "rate_uri";
    public static final String RATE_URI_KINDLE = "rate_uri_kindle";
    
    public static final String NEWS_TITLE = "news_title";
    public static final String NEWS_TICKER_TEXT = "news_ticker_text";
    public static final String NEWS_TEXT = "news_text";
    public static final String UPDATE_TITLE = "update_title";
    public static final String UPDATE_TICKER_TEXT = "update_ticker_text";
    public static final String UPDATE_TEXT = "update_text";
	
    /**
     * A file name and a directory name kept as separate constants; neither contains a path
     * separator.
     */
    public static final String NOTIFICATIONS_FILE_NAME = "n.dat";
	public static final String NOTIFICATIONS_FILE_DIR = "ian";

	/**
	 * Two timer values, 1500 and 3500, with no unit stated in this class.
	 */
	public static final int TIMER_SPLASH = 1500;
	public static final int TIMER_SPLASH2 = 3500;
	public static final String REQUEST_CHECK_RATE = "request_check_rate";
}
