/*
 * Drives a game's home page: it reads this activity's manifest meta-data into a bundle, fills
 * static globals used by other classes, shows one or two timed splash screens and then the main
 * layout with home, more-games and quit screens. After the splash, initGame starts CommManager
 * requests whose listener callbacks may arrive off the UI thread; each callback posts a Message
 * that MessageHandler turns into a call to a private UI method on the main thread. The news-count
 * reply decides between a status bar notification, an update alert and a cross-promotion request,
 * and both alerts are sent as local broadcasts instead of dialogs while the activity is paused.
 * Update and cross-promotion counters are kept in two singleton managers and saved to storage
 * after each change. Every configurable value goes through the getConf helpers, which fall back to
 * library defaults when the meta-data is absent.
 */
package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.melberen.iapplibrary.adapters.MoreGamesAdapter;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.CrossPromotionData;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.logic.UpdateData;
import com.melberen.iapplibrary.managers.CacheManager;
import com.melberen.iapplibrary.managers.CommManager;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.SoundManager;
import com.melberen.iapplibrary.managers.UpdateDataManager;
import com.melberen.iapplibrary.utility.Utility;
import com.melberen.iapplibrary.utility.media.ImageLoader;
import com.melberen.iapplibrary.utility.media.MediaPlayerUtility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The IAppHP class represents the activity for the Home Page.
 *
 */
public class IAppHPActivity extends Activity implements CommManager.CommListener {
	
	/**
	 * Only created when analytics_id meta-data exists, so it stays null otherwise and the
	 * broadcast receiver checks it before tracking.
	 */
	private GoogleAnalyticsTracker tracker;
	/**
	 * Each CommManager has this activity as listener; all four are built in initGame, so they stay
	 * null until the splash sequence ends.
	 */
	private CommManager crossCommManager;
	private CommManager newsCommManager;
	private CommManager mghpCommManager;
	private CommManager mgCommManager;
	/**
	 * Meta-data of this activity; stays null if the lookup in onCreate fails, in which case every
	 * getConf helper returns its default.
	 */
	private Bundle bundle;
	/**
	 * The cross fields are filled by onCrossPromotionReceived only while the activity is not
	 * paused, and read by displayCrossPromotionAlert and its button handlers.
	 */
	private String crossCode;
	private String crossTitle;
	private String crossText;
	private String crossLink;
	private String crossIcon;
	/**
	 * Second entry of the news-count reply; used as the URI opened by the update alert and sent in
	 * the update broadcast.
	 */
	private String updateLink;
	private MessageHandler handler;
	/**
	 * Loads the cross-promotion icon; only created when a reply has five entries, and its bitmap
	 * is read when the dialog or broadcast is built.
	 */
	private ImageLoader il;
	private BroadcastReceiver mMessageReceiver;
	
	/**
	 * Date passed to the news-count request; stays at the placeholder set in initGame when
	 * external storage is unavailable.
	 */
	private String newsLastDate;
	/**
	 * Code from the news-count reply: 3 both kinds, 2 updates only, 1 media news only, anything
	 * else none.
	 */
	private short news;
	private short musicStatus;
	
	/**
	 * Set by the first loadCrossPromotion and never cleared here, so each instance requests cross
	 * promotion at most once, even after a restart event.
	 */
	private boolean crossPromotionLock;
	/**
	 * True until the first game launch from either play button, so only that launch carries the
	 * just-started extra.
	 */
	private boolean justStarted;
	/**
	 * True between onPause and onResume; decides whether alerts are shown as dialogs or broadcast.
	 */
	private boolean inPause;
	/**
	 * Makes testUpdateAlert do its work at most once per instance.
	 */
	private boolean updateShowed;
	/**
	 * True until initGame finishes; while it is true the back key is ignored.
	 */
	private boolean starting;
	/**
	 * Set when the update alert is due on this run but cross promotion was chosen; an empty
	 * cross-promotion reply then shows the update alert instead.
	 */
	private boolean mustUpdate;
	
	private MediaPlayer bgrHomeMusic;
	/**
	 * Quit overlay, inflated on the first home-screen back press and reused afterwards.
	 */
	private RelativeLayout quitGame;
	private Typeface typeFontFace;
	private AdView adView;
	/**
	 * First entry of the home-page more-games reply; its image is bound to the HomeButtonMG view.
	 */
	private MoreGame mghp;
	
	//Kindle Fire Builds List
	private final static String[] kindleBuilds = {"Kindle Fire","KFOT","KFTT","KFJWI","KFJWA"};
	/**
	 * Matched against Build.MODEL in initGame to detect Kindle devices.
	 */
	public static List<String> kindleBuildsList = Arrays.asList(kindleBuilds);
	/**
	 * Static, so onCreate resets it; initGame sets it when the manufacturer is amazon and the
	 * model is in the list, and the share screen then picks Kindle texts.
	 */
	public static boolean isAmazonKindle;
	
	//Global data
	public static String countryCode;
	/**
	 * Language and country come from the default locale, with en and US used whenever the locale
	 * or either part is missing.
	 */
	public static String languageCode;	
	/**
	 * All globals below are static and set in onCreate from meta-data, so other classes can read
	 * them once this activity has been created.
	 */
	public static String appServerName;
	public static String applicationId;
	public static int rateMessage; //R.string.rate_message
	public static int rateTitle;   //R.string.rate_title
	public static int rateYes;	 //R.string.rate_yes
	public static int rateNever;	 //R.string.rate_never
	public static int rateLater;   //R.string.rate_later
	public static String rateUri;
	public static String rateUriKindle;
	/**
	 * rateFirst defaults to 10 and rateNext to 50 when the meta-data keys are absent.
	 */
	public static int rateFirst;
	public static int rateNext;
    	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Instance flags are reset here; the static isAmazonKindle is reset too because it
        // outlives earlier instances.
        this.starting = true;
        this.updateShowed = false;
        this.justStarted = true;
        this.crossPromotionLock = false;
        IAppHPActivity.isAmazonKindle = false;
        this.mustUpdate = false;
        
        //Suppress the notification bar and activate fullscreen
        final Window w = getWindow();
        if (w!=null) w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        // Window features must be requested before any content view is set, which is why this
        // precedes the first setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Read the global data
        try {
		    // GET_META_DATA is needed for metaData to be filled; any failure is swallowed and
		    // bundle stays null.
		    ActivityInfo ai = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
		    this.bundle = ai.metaData;
		} catch (Exception e) {}
        if (Locale.getDefault()!=null) {
        	IAppHPActivity.languageCode = Locale.getDefault().getLanguage();
        	IAppHPActivity.countryCode = Locale.getDefault().getCountry();
        	if (IAppHPActivity.languageCode==null) IAppHPActivity.languageCode = "en";
        	if (IAppHPActivity.countryCode==null) IAppHPActivity.countryCode = "US";
        } else {
	        IAppHPActivity.languageCode = "en";
	        IAppHPActivity.countryCode = "US";
        }
        // Missing required strings are logged and then stored as null anyway, so later users of
        // these globals may see null.
        if (getConfString(Constants.APP_SERVER_NAME,null)==null) Log.e("IAPPLIB", "app_server_name meta-data not found");
        IAppHPActivity.appServerName = getConfString(Constants.APP_SERVER_NAME,null);
        if (getConfString(Constants.APPLICATION_ID,null)==null) Log.e("IAPPLIB", "application_id meta-data not found");
        IAppHPActivity.applicationId = getConfString(Constants.APPLICATION_ID,null);
        // These are resource IDs, not text; a meta-data ID overrides the library string only when
        // it is non-zero.
        IAppHPActivity.rateMessage = getConfResource(Constants.RATE_MESSAGE,R.string.rate_message);
        IAppHPActivity.rateTitle = getConfResource(Constants.RATE_TITLE,R.string.rate_title);
        IAppHPActivity.rateYes = getConfResource(Constants.RATE_YES,R.string.rate_yes);
        IAppHPActivity.rateNever = getConfResource(Constants.RATE_NEVER,R.string.rate_never);
        IAppHPActivity.rateLater = getConfResource(Constants.RATE_LATER,R.string.rate_later);
        if (getConfString(Constants.RATE_URI,null)==null) Log.e("IAPPLIB", "rate_uri meta-data not found");
        IAppHPActivity.rateUri = getConfString(Constants.RATE_URI,null);
        if (getConfString(Constants.RATE_URI_KINDLE,null)==null) Log.e("IAPPLIB", "rate_uri_kindle meta-data not found");
        IAppHPActivity.rateUriKindle = getConfString(Constants.RATE_URI_KINDLE,null);
        IAppHPActivity.rateFirst = getConfInt(Constants.RATE_FIRST,10);
        IAppHPActivity.rateNext = getConfInt(Constants.RATE_NEXT,50);
        
        this.inPause = false;
        
        //Handler declaration and initialization
        this.handler = new MessageHandler(this);
        
        //Broadcast Manager intialization        
        this.mMessageReceiver = new BroadcastReceiver() {
		    // One receiver handles three actions: a restart event re-requests the news count, an
		    // analytics event tracks the page named in the extra, a more-games event opens the
		    // more-games screen.
		    @Override public void onReceive(Context context, Intent intent) {				
				if (Constants.ON_RESTART_EVENT.equals(intent.getAction())) {	
			    	newsOnRestart();
			    } else if (Constants.ANALYTICS_EVENT.equals(intent.getAction())) {
				    if (tracker!=null) tracker.trackPageView(intent.getStringExtra(Constants.EXTRA_ANALYTICS_EVENT));
			    } else if (Constants.MOREGAMES_EVENT.equals(intent.getAction())) {
			    	moreGamesFromHomePage(null);
			    }
		    }
		};
		
		// The same receiver is registered once per action; the single unregisterReceiver in
		// onDestroy removes all three registrations.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.ON_RESTART_EVENT));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.ANALYTICS_EVENT));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.MOREGAMES_EVENT));
		
		//Timer declaration and initialization
		this.timerS = new Timer();
	    // The runnables are built before the timers are scheduled, since the timer tasks hand them
	    // to runOnUiThread.
	    this.Timer_Tick_S = new TimerTaskS();
	    this.timerS2 = new Timer();
	    this.Timer_Tick_S2 = new TimerTaskS2();
	    
	    //Analytics initializzation
	    if (getConfString(Constants.ANALYTICS_ID,null)==null) Log.e("IAPPLIB", "analytics_id meta-data not found");
        if (getConfString(Constants.ANALYTICS_ID,null)!=null) {
	        // The session is only started with a configured account ID; 10 is passed as the
	        // dispatch period.
	        tracker = GoogleAnalyticsTracker.getInstance();
	        if (tracker!=null) {
		        tracker.startNewSession(getConfString(Constants.ANALYTICS_ID,"UA"), 10, this);
		        tracker.trackPageView("/app_entry_point_andr");
	        }
	    }
	    
	    //Sounds declaration and initialization
	    SoundManager sm = SoundManager.getInstance();
        // Sounds are loaded now; the home music player is created but not started until initGame.
        sm.initSounds(this);
        sm.loadSounds();
        createBgrHomeMusic(false);
	    
	    //Loading cross promotion manager and update
	    CrossPromotionDataManager.getInstance(getApplicationContext());
	    UpdateDataManager.getInstance(getApplicationContext());
        	    
        //Game splash screen
        setContentView(R.layout.splash);
        // Pattern used throughout: asking with default 0 tells whether meta-data set the key, and
        // only then is the view's image replaced; otherwise the layout's own image stays.
        if (getConfResource(Constants.LOGO,0)!=0) {
            final ImageView iv = (ImageView) findViewById(R.id.image_logo);
            iv.setImageResource(getConfResource(Constants.LOGO,R.drawable.logo));
        }
        
        //Font face loading
        this.typeFontFace = Typeface.createFromAsset(getAssets(), Constants.FONT_FACE);
        
        //Game splash screen timer
        startTimerSplash();
    }
    
    @Override    
    public void onBackPressed() {
    	// Back is ignored until initGame has built the main layout.
    	if (this.starting) return; //Loading...
        final ViewAnimator mainAnimator = (ViewAnimator) findViewById(R.id.mainAnimation);
    	// On the more games screen back returns to the home page. On the home page the quit
    	// overlay is shown instead of finishing.
    	if (mainAnimator!=null && mainAnimator.getDisplayedChild()==Constants.MOREGAMES_CHILD) { //We are in the sub-screen
    		moreGamesBack(null);
    	} else { //We are in the main screen
    		// On the home child the quit overlay is shown; with no animator or any other child the
    		// default back behaviour runs.
    		if (mainAnimator!=null && mainAnimator.getDisplayedChild()==Constants.HOME_CHILD) {
			    final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    if (this.quitGame==null) {
			    	this.quitGame = (RelativeLayout) vi.inflate(R.layout.quit_game, null);
			    	TextView txt = (TextView) quitGame.findViewById(R.id.text);
	                if (txt!=null) txt.setTypeface(typeFontFace);
	                if (getConfResource(Constants.BTNQUIT_YES,0)!=0) {
	                	final ImageView iv = (ImageView) quitGame.findViewById(R.id.quit_yes);
			            if (iv!=null) iv.setImageResource(getConfResource(Constants.BTNQUIT_YES,R.drawable.quit_yes));
		            }
		            if (getConfResource(Constants.BTNQUIT_NO,0)!=0) {
	                	final ImageView iv = (ImageView) quitGame.findViewById(R.id.quit_no);
			            if (iv!=null) iv.setImageResource(getConfResource(Constants.BTNQUIT_NO,R.drawable.quit_no));
		            }
		            if (getConfResource(Constants.BTNQUIT_MOREGAMES,0)!=0) {
	                	final ImageView iv = (ImageView) quitGame.findViewById(R.id.quit_moregames);
			            if (iv!=null) iv.setImageResource(getConfResource(Constants.BTNQUIT_MOREGAMES,R.drawable.quit_moregames));			            
		            }
			    }
	            final RelativeLayout rl = (RelativeLayout) findViewById(R.id.TableContainer);
	            // A view can have only one parent, so the overlay is detached first; adding it
	            // again would otherwise throw IllegalStateException.
	            rl.removeView(this.quitGame);
			    try {
			    	rl.addView(this.quitGame,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			    } catch (IllegalStateException e) {			    	
			    	// If the overlay is still attached to some other parent, it is detached from
			    	// there and the add is retried.
			    	if (this.quitGame.getParent()!=null) {
			    		((RelativeLayout) this.quitGame.getParent()).removeView(this.quitGame);
			    		rl.addView(this.quitGame,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			    	}
			    }
            	// The ad view is created once inside the overlay's admob_quit container; with no
            	// unit ID no ad is shown.
            	if (this.adView==null) {
	            	if (getConfString(Constants.ADMOB_UNIT_ID,null)==null) Log.e("IAPPLIB", "admob_unit_id meta-data not found");
	            	else {
	            		final LinearLayout adMobQuit = (LinearLayout)quitGame.findViewById(R.id.admob_quit);            
		                this.adView = new AdView(this, AdSize.IAB_MRECT, getConfString(Constants.ADMOB_UNIT_ID,"UNIT_ID"));
		                adMobQuit.addView(this.adView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		            }
	            }
	            // A fresh ad request is issued each time the overlay is displayed.
	            if (this.adView!=null) {
		            AdRequest request = new AdRequest();
		            this.adView.loadAd(request);
	            }
			} else super.onBackPressed();
    	}
	}
    
    @Override
	protected void onPause() {
		// The player is stopped but kept, so onResume can restart it.
		if (this.musicStatus==Constants.HOME_PLAYING && this.bgrHomeMusic!=null) MediaPlayerUtility.stop(this.bgrHomeMusic);
		this.inPause = true;
		super.onPause();
	}
	
	@Override    
	protected void onResume() {
		// Music restarts only when the home screen owns it; the promo image is rebound in case it
		// finished loading while paused.
		if (this.musicStatus==Constants.HOME_PLAYING) createBgrHomeMusic(true);
		testMoreGamesHP();
		this.inPause = false;
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
    
    @Override
    protected void onDestroy() {
    	// Cancelling both timers discards pending splash tasks, so initGame cannot run after
    	// destruction.
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    	this.timerS.cancel();
    	this.timerS2.cancel();
    	if (this.bgrHomeMusic!=null) this.bgrHomeMusic.release();
    	super.onDestroy();    	
    	finish();
    }
    
    /**
     * Reply layout used here: 0 code, 1 text, 2 link, 3 title and an optional 4 icon URL; the
     * fields are stored only with at least four entries and only while not paused.
     */
    public void onCrossPromotionReceived(Vector<String> results) {
    	if (results.size()>=4 && (!this.inPause)) {
			this.crossCode = results.get(0);
			this.crossTitle = results.get(3);
			this.crossText = results.get(1);
			this.crossLink = results.get(2);			
  		}
    	// The icon loader is started even while paused, because crossPromotionReceived puts its
    	// bitmap into the broadcast.
    	if (results.size()==5) {
    		if (!this.inPause) this.crossIcon = results.get(4);
    		il = new ImageLoader(results.get(4),0);
    		il.setScale(false);
			il.load();
    	}
    	if (results.size()>0) {
    		// The callback may arrive off the UI thread, so MessageHandler dispatches the message on
    		// the main looper.
    		final Message message = this.handler.obtainMessage(Constants.MSG_CROSS_PROMOTION_RECEIVED_MSG, results);
    		this.handler.sendMessage(message);
    	} else {
    		// An empty reply means no promotion to show, so a pending update alert takes its
    		// place.
    		if (this.mustUpdate) {
    			final Message message = this.handler.obtainMessage(Constants.MSG_SHOW_UPDATE_ALERT_MSG);
    			this.handler.sendMessage(message);
    		}
    	}
    }
    
    /**
     * Only a non-empty list is cached, but the message is always sent, so the list screen is
     * rebuilt even for an empty reply.
     */
    public void onMoreGamesReceived(Vector<MoreGame> moreGames) {
    	final CacheManager cm = CacheManager.getInstance();
    	if (moreGames.size()>0) cm.putMoreGames(moreGames);
    	final Message message = this.handler.obtainMessage(Constants.MSG_MOREGAMES_RECEIVED_MSG, moreGames);
		this.handler.sendMessage(message);
    }
    
    public void onMoreGamesHPReceived(Vector<MoreGame> moreGames) {
    	final Message message = this.handler.obtainMessage(Constants.MSG_MOREGAMESHP_RECEIVED_MSG, moreGames);
		this.handler.sendMessage(message);
    }

    /**
     * Individual news items are not used by this activity; only the count matters.
     */
    public void onNewsReceived(Vector<News> news) {}
    
    /**
     * Entry 0 is parsed as the news code and entry 1 is the update link; a parse failure keeps the
     * previous code, which newsOnRestart resets to 0.
     */
    public void onNewsCountReceived(Vector<String> count) {
    	if (count!=null && count.size()>0) {
	    	try {
				final Integer i = Integer.parseInt(count.get(0));
		    	this.news = i.shortValue();
		    	if (count.size()>1) this.updateLink = count.get(1);
			} catch(NumberFormatException nfe) {}
    	}
    	// With the default UPDATE_ALERT_FREQ of 2, the update counter decides: nExec 0, 4 or 8
    	// gives the update alert, 2 or 6 sets mustUpdate and runs cross promotion, odd values run
    	// cross promotion only; missing update data always goes to the alert.
    	if (this.news==3) {//Both media news and updates are available so ...
    		if (Utility.readNewsLockFile()) this.news = 1;//...if 'Media' news lockfile then we do media news
	    	else this.news = 2;//...otherwise we do update news
    		statusNotify(); //Status bar notification
    		if (UpdateDataManager.getInstance().getUpdateData()==null ||
    			(UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ,2)*2))==0) { //Update alert
    			testUpdateAlert();    			
    		} else {//Cross promotion and manage following updates alert
    			if (UpdateDataManager.getInstance().getUpdateData()!=null &&
    				(UpdateDataManager.getInstance().getUpdateData().getnExec() % getConfInt(Constants.UPDATE_ALERT_FREQ,2))==0) {
    				this.mustUpdate = true;
    			}
    			alternateCrossPromotion();
    		}
    	} else if (this.news==2) {//Only updates news are available so ...
    		// statusNotify writes the lock file for update news, so once an update notification
    		// has been shown later runs skip it here and pick media news in the both-kinds case.
    		if (!Utility.readNewsLockFile()) statusNotify(); //Status bar notification
    		if (UpdateDataManager.getInstance().getUpdateData()==null || 
    			(UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ,2)*2))==0) { //Update alert  
    			testUpdateAlert();  
    		} else {//Cross promotion and manage following updates alert
    			if (UpdateDataManager.getInstance().getUpdateData()!=null &&
    				(UpdateDataManager.getInstance().getUpdateData().getnExec() % getConfInt(Constants.UPDATE_ALERT_FREQ,2))==0) {
    				this.mustUpdate = true;
    			}
    			alternateCrossPromotion();
    		}
    	}
    	else if (this.news==1) {//Only 'Media' news are available so ...
    		// Media news always notifies and then still requests cross promotion.
    		statusNotify(); //Status bar notification
    		loadCrossPromotion();
    	}
    	else loadCrossPromotion(); //there are no news or updates so cross promotion
    }
    
    /**
     * Called only from branches where update data exists; it copies the update counter into the
     * cross-promotion data, advances and saves the update counter, then requests cross promotion.
     */
    private void alternateCrossPromotion() {
    	if (CrossPromotionDataManager.getInstance().getCrossPromotionData()==null) {
    		final CrossPromotionData cpd = new CrossPromotionData();
    		CrossPromotionDataManager.getInstance().setCrossPromotionData(cpd);
    		try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
    	}
    	CrossPromotionDataManager.getInstance().getCrossPromotionData().setnExec(UpdateDataManager.getInstance().getUpdateData().getnExec());
    	// Saved before loadCrossPromotion, which reads the cross-promotion data back from storage.
    	try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
		UpdateDataManager.getInstance().getUpdateData().incnExec();
		try {UpdateDataManager.getInstance().saveToStorage();} catch (IOException e) {}
		loadCrossPromotion();
    }
    
    /**
     * Runs on the UI thread at the end of the splash chain, once per instance.
     */
    private void initGame() {    	
    	if (Build.MANUFACTURER.toLowerCase().equals("amazon") && IAppHPActivity.kindleBuildsList.contains(Build.MODEL)) IAppHPActivity.isAmazonKindle = true;
    	// HOME_PLAYING means home music should play. onPause and onResume check it. loadMoreGames
    	// sets NO_PLAYING so music stays off on the more games screen.
    	this.musicStatus = Constants.HOME_PLAYING;
    	// If the activity is paused the music is not started now; onResume starts it because
    	// musicStatus is already HOME_PLAYING.
    	if (!this.inPause) createBgrHomeMusic(true);
		setContentView(R.layout.iapp_main);
    	if (getConfResource(Constants.BTNHOME_FB,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.HomeButtonFB);
    		iv.setImageResource(getConfResource(Constants.BTNHOME_FB,R.drawable.btnhome_fb));
    	}
    	if (getConfResource(Constants.BTNHOME_SHARE,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.HomeButtonSH);
    		iv.setImageResource(getConfResource(Constants.BTNHOME_SHARE,R.drawable.btnhome_share));
    	}
    	if (getConfResource(Constants.BTNHOME_PLAY,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.HomeButtonPlay);
    		iv.setImageResource(getConfResource(Constants.BTNHOME_PLAY,R.drawable.btnhome_play));
    	}
    	if (getConfResource(Constants.BTNHOME_MOREGAMES,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.HomeButtonMoreGames);
    		iv.setImageResource(getConfResource(Constants.BTNHOME_MOREGAMES,R.drawable.btnhome_moregames));
    	}
    	if (getConfResource(Constants.HOME_TITLE,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.HomeTitle);
    		iv.setImageResource(getConfResource(Constants.HOME_TITLE,R.drawable.home_title));
    	}
    	if (getConfResource(Constants.HOME_BACKGROUND,0)!=0) {
    		final ImageView iv = (ImageView) findViewById(R.id.homeBackground);
    		iv.setImageResource(getConfResource(Constants.HOME_BACKGROUND,R.drawable.home));
    	}
		// The second play button becomes visible only when GAME2_CLASS_NAME is set and non-empty.
		final String className = getConfString(Constants.GAME2_CLASS_NAME,null);
        if (className!=null && className.length()>0) {
        	final ImageView iv = (ImageView) findViewById(R.id.HomeButtonPlay2);
        	if (iv!=null) iv.setVisibility(View.VISIBLE);
        	if (getConfResource(Constants.BTNHOME_PLAY2,0)!=0) {
	    		iv.setImageResource(getConfResource(Constants.BTNHOME_PLAY2,R.drawable.btnhome_play2));
	    	}
        }
    	//Comm Manager cross promotion initialization
	    this.crossCommManager = new CommManager();
	    this.crossCommManager.addListener(this);
	    //Comm Manager news count initialization
	    this.newsCommManager = new CommManager(getApplicationContext());
	    this.newsCommManager.addListener(this);    
	    this.newsLastDate = "0000-00-00";
	    //Verify if the sdcard is available
	    if (Utility.getExternalStorageAvailability(true)) this.newsLastDate = Utility.readNewsLastDate();
	    // Starts the chain that ends in onNewsCountReceived and then the notification, update or
	    // cross-promotion handling.
	    this.newsCommManager.loadNewsCount(this.newsLastDate);
	    //Comm Manager MoreGames HP initialization
	    this.mghpCommManager = new CommManager();
	    this.mghpCommManager.addListener(this);
	    this.mghpCommManager.loadMoreGamesHP();
	    //Comm Manager MoreGames initialization
	    this.mgCommManager = new CommManager();
	    this.mgCommManager.addListener(this);
	    // Cleared last, so back presses stay ignored until every view and manager above exists.
	    this.starting = false;
    }
    
    //Game splash screen
    private Timer timerS;
    /**
     * Handed to runOnUiThread because the splash task changes the content view.
     */
    private Runnable Timer_Tick_S;
    /**
     * Used as a one-shot delay in milliseconds, not as a repeat period.
     */
    private static final long PERIOD = Constants.TIMER_SPLASH;
    
    private void startTimerSplash() {
      // The TimerTask runs on the timer's own thread, so it only forwards to TimerMethod, which
      // moves the work to the UI thread.
      this.timerS.schedule(new TimerTask() {
      	    @Override
      	    public void run() {
      		    TimerMethod();
      	    }
      }, PERIOD);
    }
    
    private void TimerMethod() {
      	  runOnUiThread(Timer_Tick_S);
    }
    
    //Game splash2 screen
    private Timer timerS2;
    private Runnable Timer_Tick_S2;
    private static final long PERIOD_S2 = Constants.TIMER_SPLASH2;
    
    private void startTimerSplash2() {
      this.timerS2.schedule(new TimerTask() {
      	    @Override
      	    public void run() {
      		    TimerMethod2();
      	    }
      }, PERIOD_S2);
    }
    
    private void TimerMethod2() {
      	  runOnUiThread(Timer_Tick_S2);
    }
    
    private class TimerTaskS implements Runnable {
    	@Override
		public void run() {
    		// When the game splash is disabled, the default, the chain goes straight to initGame;
    		// otherwise the second splash is shown and its own timer leads to initGame.
    		if (!getConfBoolean(Constants.ENABLE_GAME_SPLASH, false)) TimerMethod2();
    		else {
    			setContentView(R.layout.splash2);            
		        if (getConfResource(Constants.GAME_LOGO,0)!=0) {
		            final ImageView iv = (ImageView) findViewById(R.id.image_splash2);
		            iv.setImageResource(getConfResource(Constants.GAME_LOGO,R.drawable.logo2));
		        }
		        startTimerSplash2();
    		}
		}		
    }
    
    private class TimerTaskS2 implements Runnable {
    	@Override
		public void run() {
		    initGame();
		}		
    }
    
    private void newsOnRestart() {
    	// Resetting the code keeps a failed parse of the new reply from reusing the old one.
    	this.news = 0;
    	if (Utility.getExternalStorageAvailability(true)) this.newsLastDate = Utility.readNewsLastDate();
    	// Guarded because a restart event can arrive before initGame has built this manager.
    	if (this.newsCommManager!=null) this.newsCommManager.loadNewsCount(this.newsLastDate);
    }
    
    /**
     * Records the news date through Utility, then posts a notification whose texts depend on news:
     * 1 media, 2 update, anything else empty texts.
     */
    private void statusNotify() {
    	Utility.writeNewsLastDate();
    	String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = getConfResource(Constants.NOTIFICATION_ICON,R.drawable.notification_icon);
		CharSequence tickerText = "";
		CharSequence contentTitle = "";
		CharSequence contentText = "";
		if (this.news==1) {
			tickerText = this.getString(getConfResource(Constants.NEWS_TICKER_TEXT,R.string.tickerText));
			contentTitle = this.getString(getConfResource(Constants.NEWS_TITLE,R.string.title));
			contentText = this.getString(getConfResource(Constants.NEWS_TEXT,R.string.text));
		} else if (this.news==2) {
			// The lock file written here is what onNewsCountReceived later reads to choose between
			// update and media news.
			Utility.writeNewsLockFile();
			tickerText = this.getString(getConfResource(Constants.UPDATE_TICKER_TEXT,R.string.tickerText_newVersion));
			contentTitle = this.getString(getConfResource(Constants.UPDATE_TITLE,R.string.title_newVersion));
			contentText = this.getString(getConfResource(Constants.UPDATE_TEXT,R.string.text_newVersion));
		}		
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		Context context = getApplicationContext();
		Intent notificationIntent = new Intent(this, NotificationResponse.class);
		// Tapping the notification opens NotificationResponse; FLAG_AUTO_CANCEL removes it on that
		// tap.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// A constant ID means each new notification replaces the previous one.
		final int NOTIFICATION_ID = 1;
		mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
    
    /**
     * Runs once per instance: loads the update data, creates and saves it if missing, requests the
     * alert when nExec is a multiple of UPDATE_ALERT_FREQ, then advances and saves the counter;
     * with frequency 2, a stored 4 shows the alert and stores 5.
     */
    private void testUpdateAlert() {
    	if (!this.updateShowed) {
    		this.updateShowed = true;
    		try {UpdateDataManager.getInstance().loadFromStorage();} catch(Exception e) {}
    		if (UpdateDataManager.getInstance().getUpdateData()==null) {
    			final UpdateData updateData = new UpdateData();
    			UpdateDataManager.getInstance().setUpdateData(updateData);
                try {UpdateDataManager.getInstance().saveToStorage();} catch (IOException e) {}
    		}
    		if (UpdateDataManager.getInstance().getUpdateData().getnExec() % getConfInt(Constants.UPDATE_ALERT_FREQ,2)==0) {
    			final Message message = this.handler.obtainMessage(Constants.MSG_SHOW_UPDATE_ALERT_MSG);
    			this.handler.sendMessage(message);
    		}
    		UpdateDataManager.getInstance().getUpdateData().incnExec();
    		try {UpdateDataManager.getInstance().saveToStorage();} catch (IOException e) {}
    	}
    }
    
    private void displayUpdateAlert() {
    	// While visible a non-cancelable dialog is shown; while paused or finishing, the texts and
    	// link are broadcast to whichever receiver listens for UPDATE_ALERT_EVENT.
    	if (!this.inPause && !this.isFinishing()) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getString(getConfResource(Constants.UPDATE_ALERT_TEXT,R.string.update_alert_text)))
       		       .setCancelable(false)
	       		   .setTitle(this.getString(getConfResource(Constants.UPDATE_ALERT_TITLE,R.string.update_alert_title)))
	       		   .setPositiveButton(this.getString(getConfResource(Constants.UPDATE_ALERT_YES,R.string.update_alert_yes)), new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
					      final Intent in = new Intent(Intent.ACTION_VIEW);
					      // Opens the link from the news-count reply; a missing handler activity
					      // is ignored.
					      in.setData(Uri.parse(updateLink));
					         try {
					        	 startActivity(in);
					         } catch (ActivityNotFoundException e) {}
				       }
	       		   })
	       		   .setNegativeButton(this.getString(getConfResource(Constants.UPDATE_ALERT_NO,R.string.update_alert_no)), new DialogInterface.OnClickListener() {
					      // Declining does nothing; the counter logic decides when the alert
					      // returns.
					      public void onClick(DialogInterface dialog, int id) {}
	       		   });
       	        AlertDialog alert = builder.create();
       	        alert.show();
    	} else {
    		Intent intent = new Intent(Constants.UPDATE_ALERT_EVENT);
	    	intent.putExtra(Constants.UPDATE_ALERT_INTENT_TEXT, this.getString(getConfResource(Constants.UPDATE_ALERT_TEXT,R.string.update_alert_text)));
	    	intent.putExtra(Constants.UPDATE_ALERT_INTENT_TITLE, this.getString(getConfResource(Constants.UPDATE_ALERT_TITLE,R.string.update_alert_title)));
	    	intent.putExtra(Constants.UPDATE_ALERT_INTENT_LINK, this.updateLink);
	    	intent.putExtra(Constants.UPDATE_ALERT_INTENT_YES, this.getString(getConfResource(Constants.UPDATE_ALERT_YES,R.string.update_alert_yes)));
	    	intent.putExtra(Constants.UPDATE_ALERT_INTENT_NO, this.getString(getConfResource(Constants.UPDATE_ALERT_NO,R.string.update_alert_no)));
	    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    	}
	}
    
    private void loadCrossPromotion() {
    	// The lock makes this run once per instance, so cross promotion is requested at most once.
    	if (!this.crossPromotionLock) {
    		this.crossPromotionLock = true;
    		try {CrossPromotionDataManager.getInstance().loadFromStorage();} catch(Exception e) {}
    		if (CrossPromotionDataManager.getInstance().getCrossPromotionData()==null) {
    			final CrossPromotionData cpd = new CrossPromotionData();
    			CrossPromotionDataManager.getInstance().setCrossPromotionData(cpd);
                try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
    		}
    		// The counter is advanced before the request and then sent with the stored codes,
    		// which displayCrossPromotionAlert adds after each answer.
    		CrossPromotionDataManager.getInstance().getCrossPromotionData().incnExec();
    		this.crossCommManager.loadCrossPromotion(
    				CrossPromotionDataManager.getInstance().getCrossPromotionData().getCpCodesAsString(), 
    				CrossPromotionDataManager.getInstance().getCrossPromotionData().getnExec());
    		try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
    	}
    }
 
	/**
	 * Paused: everything goes into a local broadcast, the yes and no entries as resource IDs
	 * rather than text, plus icon URL and bitmap for five-entry replies; visible: the dialog is
	 * shown from the stored fields.
	 */
	private void crossPromotionReceived(Vector<String> results) {
    	final Intent intent = new Intent(Constants.CROSS_PROMOTION_EVENT);
    	if (results.size()>0) {//text
    		if (this.inPause) {
    			intent.putExtra(Constants.EXTRA_CROSS_CODE, results.get(0));
		        intent.putExtra(Constants.EXTRA_CROSS_TITLE, results.get(3));
		        intent.putExtra(Constants.EXTRA_CROSS_TEXT, results.get(1));
		        intent.putExtra(Constants.EXTRA_CROSS_LINK, results.get(2));
		        intent.putExtra(Constants.EXTRA_CROSS_YES, getConfResource(Constants.CROSS_PROMOTION_YES,R.string.cross_promotion_yes));
		        intent.putExtra(Constants.EXTRA_CROSS_NO, getConfResource(Constants.CROSS_PROMOTION_NO,R.string.cross_promotion_no));
		        if (results.size()==5) {//text, image
		        	intent.putExtra(Constants.EXTRA_CROSS_ICON, results.get(4));
		        	intent.putExtra(Constants.EXTRA_CROSS_BITMAP, this.il.getBitmap());
		        } 		        
		        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    		} else displayCrossPromotionAlert();
    	}
	}
	
	private void displayCrossPromotionAlert() {
		// Both buttons record the promotion code and save it, so an answered promotion ends up in
		// the codes sent with the next request.
		if (!this.inPause && !this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.crossText)
       		       .setCancelable(false)
	       		   .setTitle(this.crossTitle)
	       		   .setPositiveButton(this.getString(getConfResource(Constants.CROSS_PROMOTION_YES,R.string.cross_promotion_yes)), new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
					      final Intent in = new Intent(Intent.ACTION_VIEW);
					      in.setData(Uri.parse(crossLink));
					         try {
					        	 startActivity(in);
					         } catch (ActivityNotFoundException e) {}
					      if (CrossPromotionDataManager.getInstance().getCrossPromotionData()!=null) {
					    	  CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
					    	  try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
					      }
				       }
	       		   })
	       		   .setNegativeButton(this.getString(getConfResource(Constants.CROSS_PROMOTION_NO,R.string.cross_promotion_no)), new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int id) {
							  if (CrossPromotionDataManager.getInstance().getCrossPromotionData()!=null) {
						    	  CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
						    	  try {CrossPromotionDataManager.getInstance().saveToStorage();} catch (IOException e) {}
						      }
					      }
	       		   });
			// When an icon was announced and its bitmap is loaded, it replaces the text title as a
			// custom title view.
			if (this.crossIcon!=null && this.il.getBitmap()!=null) {
		        ImageView iv = new ImageView(this.getApplicationContext());
		        iv.setImageBitmap(il.getBitmap());
		        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		        iv.setAdjustViewBounds(true);
		        builder.setCustomTitle(iv);
			}
       	    AlertDialog alert = builder.create();
       	    alert.show();
		}
	}

    /**
     * Opens a fixed social page in a viewer; nothing happens when no activity can handle it.
     */
    public void screenHomeFb(View v) {
    	Intent in = new Intent(Intent.ACTION_VIEW);
		in.setData(Uri.parse("http://m.facebook.com/DemoStudio"));
		try {
			startActivity(in);
		} catch (ActivityNotFoundException e) {}
    }
    
    /**
     * Kindle devices get their own subject, text and chooser title; a toast is shown when no app
     * can share plain text.
     */
    public void screenHomeShare(View v) {
		Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_SEND);
	    intent.putExtra(Intent.EXTRA_SUBJECT, 
	    		(IAppHPActivity.isAmazonKindle?this.getString(getConfResource(Constants.SHARE_SUBJECT_KINDLE,R.string.share_subject_kindle)):this.getString(getConfResource(Constants.SHARE_SUBJECT,R.string.share_subject))));
	    intent.putExtra(Intent.EXTRA_TEXT, 
	    		(IAppHPActivity.isAmazonKindle?this.getString(getConfResource(Constants.SHARE_TEXT_KINDLE,R.string.share_text_kindle)):this.getString(getConfResource(Constants.SHARE_TEXT,R.string.share_text))));
		intent.setType("text/plain");	    
		try {
			startActivity(Intent.createChooser(intent, 
					(IAppHPActivity.isAmazonKindle?this.getString(getConfResource(Constants.SHARE_TITLE_KINDLE,R.string.share_title_kindle)):this.getString(getConfResource(Constants.SHARE_TITLE,R.string.share_title)))));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), getConfResource(Constants.SHARE_NO_PROG_FOUND,R.string.share_no_prog_found), Toast.LENGTH_SHORT).show();
		}
    }
	
    /**
     * The game class is looked up by name from meta-data; MAX_SLEEP_TIME_IN_S defaults to 7200 and
     * any failure, such as an unknown class, is swallowed.
     */
    public void startGameFromHomePage(View v) {
    	try {
    		String className = getConfString(Constants.GAME_CLASS_NAME,null);
			if (className!=null) {			    
	            final Intent intent = new Intent(this, Class.forName(className));
	            intent.putExtra(Constants.MAX_SLEEP_TIME_IN_S, getConfInt(Constants.MAX_SLEEP_TIME_IN_S,7200));
	            if (this.justStarted) {
	            	intent.putExtra(Constants.JUST_STARTED_INTENT, "YES");
	            	this.justStarted = false;
	            }
	            startActivity(intent);
			} else Log.e("IAPPLIB", "game_class_name meta-data not found");
    	} catch (Exception e) {}
    }
    
	/**
	 * Same as the first play button; both share justStarted, so only the first launch from either
	 * carries the just-started extra.
	 */
	public void startGameFromHomePage2(View v) {
    	try {
    		String className = getConfString(Constants.GAME2_CLASS_NAME,null);
			if (className!=null) {			    
	            final Intent intent = new Intent(this, Class.forName(className));
	            intent.putExtra(Constants.MAX_SLEEP_TIME_IN_S, getConfInt(Constants.MAX_SLEEP_TIME_IN_S,7200));
	            if (this.justStarted) {
	            	intent.putExtra(Constants.JUST_STARTED_INTENT, "YES");
	            	this.justStarted = false;
	            }
	            startActivity(intent);
			} else Log.e("IAPPLIB", "game2_class_name meta-data not found");
        } catch (Exception e) {}
	}
    
    /**
     * Does nothing when ENABLE_MAIN_MUSIC is false (default true); looping defaults to true, and
     * MediaPlayer.create returns null on failure, which leaves music off.
     */
    private void createBgrHomeMusic(boolean withStart) {
    	if (getConfBoolean(Constants.ENABLE_MAIN_MUSIC,true)) {
	    	if (this.bgrHomeMusic==null) {
	    		// The player is created once and reused. onPause stops it but does not release it,
	    		// so onResume can restart the same instance; onDestroy releases it.
	    		this.bgrHomeMusic = MediaPlayer.create(getApplicationContext(), getConfResource(Constants.MAIN_TITLE_LOOP,R.raw.main_title_loop));
	        	if (this.bgrHomeMusic!=null) this.bgrHomeMusic.setLooping(getConfBoolean(Constants.MAIN_MUSIC_LOOP,true));
	    	}	    	
	    	if (this.bgrHomeMusic!=null && withStart) MediaPlayerUtility.start(this.bgrHomeMusic);
    	}
    }
         
    /**
     * Also called with a null view by the more-games broadcast.
     */
    public void moreGamesFromHomePage(View v) {
    	loadMoreGames();
    }
    
    /**
     * Stops home music and switches to the more-games child, showing the first frame child and
     * hiding the list child until moreGamesReceived swaps them.
     */
    private void loadMoreGames() {
    	if (this.bgrHomeMusic!=null) MediaPlayerUtility.stop(this.bgrHomeMusic);
    	this.musicStatus = Constants.NO_PLAYING;
    	final ViewAnimator viewAnimator = (ViewAnimator) findViewById(R.id.mainAnimation);
    	viewAnimator.setDisplayedChild(Constants.MOREGAMES_CHILD);
    	final FrameLayout fl = (FrameLayout) findViewById(R.id.categories_framelayout);
		fl.getChildAt(0).setVisibility(View.VISIBLE);
    	fl.getChildAt(1).setVisibility(View.INVISIBLE);
		fl.setBackgroundColor(Color.WHITE);	
        final ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setDivider(new ColorDrawable(0x999999FF));
		lv.setDividerHeight(1);
		final Button btnMoreGamesBack = (Button) findViewById(R.id.btnMoreGamesBack);
		btnMoreGamesBack.setText(this.getString(getConfResource(Constants.BTNMOREGAMES_BACK,R.string.more_games_back)));
		if (getConfResource(Constants.TOOLBAR_MOREGAMES,0)!=0) {
			btnMoreGamesBack.setBackgroundResource(getConfResource(Constants.TOOLBAR_MOREGAMES,R.drawable.toolbar_button_moregames));
		}
		final CacheManager cm = CacheManager.getInstance();
		// The cache is used only when present. Otherwise all cached data is cleared and a network
		// load is started. Its callback arrives as MSG_MOREGAMES_RECEIVED_MSG.
		if (cm.getMoreGames()!=null) moreGamesReceived(cm.getMoreGames());//Loading the cached more games
		else {
			cm.clearAll();
			this.mgCommManager.loadMoreGames();
		}
    }
    
    /**
     * Does nothing when the list view is absent; otherwise it installs a new adapter, opens the
     * tapped game's link on click and swaps the frame children to show the list.
     */
    private void moreGamesReceived(Vector<MoreGame> moreGames) {
    	final ListView lv = (ListView) findViewById(android.R.id.list);
    	if (lv!=null) {
	    	lv.setAdapter(new MoreGamesAdapter(this, R.layout.moregame, moreGames));		
	    	((MoreGamesAdapter)lv.getAdapter()).notifyDataSetChanged();
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final ListView lw = (ListView) parent;
					final MoreGame m = ((MoreGamesAdapter)lw.getAdapter()).getMoreGames().get(position);
					final Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(m.getLink()));
				    try {
				    	startActivity(in);
				    } catch (ActivityNotFoundException e) {}
				}
		    });				
		    final FrameLayout fl = (FrameLayout) findViewById(R.id.categories_framelayout);
			fl.getChildAt(0).setVisibility(View.INVISIBLE);
	    	fl.getChildAt(1).setVisibility(View.VISIBLE);
			fl.setBackgroundColor(Color.WHITE);
			lv.setDivider(new ColorDrawable(0x999999FF));
			lv.setDividerHeight(1);
			fl.requestLayout();
    	}
    }
	
    /**
     * Rebinds the promo image, gives music back to the home screen and shows the home child.
     */
    public void moreGamesBack(View v) {
    	testMoreGamesHP();
    	this.musicStatus = Constants.HOME_PLAYING;
    	createBgrHomeMusic(true);
    	final ViewAnimator viewAnimator = (ViewAnimator) findViewById(R.id.mainAnimation);
    	viewAnimator.setDisplayedChild(Constants.HOME_CHILD);
    }
    
    /**
     * Binds the promo image only once its bitmap is loaded; the size is 80 density-independent
     * pixels, so at density 1.5 it is 120 pixels.
     */
    private void testMoreGamesHP() {
    	if (this.mghp!=null && this.mghp.getBitmap()!=null) {
    		final Display display = getWindowManager().getDefaultDisplay();
			final DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			if (findViewById(R.id.HomeButtonMG)!=null) {
    			this.mghp.setImageView((ImageView) findViewById(R.id.HomeButtonMG),(int)(80*dm.density));
    			((ImageView) findViewById(R.id.HomeButtonMG)).setVisibility(View.VISIBLE);
			}
    	}
    }
    
    /**
     * Does nothing until a home-page game has arrived.
     */
    public void screenHomeMoreGame(View v) {
    	if (this.mghp!=null) {
    		final Intent in = new Intent(Intent.ACTION_VIEW);
		    in.setData(Uri.parse(this.mghp.getLink()));
		    try {
		    	startActivity(in);
		    } catch (ActivityNotFoundException e) {}
    	}
    }
    
    /**
     * Only the first game of the reply is used; an empty reply leaves any previous mghp untouched.
     */
    private void moreGamesHPReceived(Vector<MoreGame> moreGames) {
    	if (moreGames.size()>0) {
    		final Display display = getWindowManager().getDefaultDisplay();
			final DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
    		this.mghp = moreGames.get(0);
    		this.mghp.setActivity(this);
    		if (findViewById(R.id.HomeButtonMG)!=null) {
    			this.mghp.setImageView((ImageView) findViewById(R.id.HomeButtonMG), (int)(80*dm.density));
    			((ImageView) findViewById(R.id.HomeButtonMG)).setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * Hides the overlay and stays on the home page.
     */
    public void quitGameNo(View v) {
    	final RelativeLayout rl = (RelativeLayout) findViewById(R.id.TableContainer);
        rl.removeView(this.quitGame);
    }
    
    /**
     * Hides the overlay and finishes the activity.
     */
    public void quitGameYes(View v) {
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.TableContainer);
        rl.removeView(this.quitGame);
        finish();
    }
    
	/**
	 * Hides the overlay and opens the more-games screen, which also stops the home music.
	 */
	public void quitGameMoreGames(View v) {
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.TableContainer);
        rl.removeView(this.quitGame);
        loadMoreGames();
    }
    
    /**
     * Empty click handler; a click routed here has no effect.
     */
    public void blockUnderview(View v) {}
    
    /**
     * Bundle.getInt yields 0 for a missing key, so 0 means absent and cannot override; for example
     * RATE_TITLE absent gives R.string.rate_title.
     */
    private int getConfResource(final String key,final int defaultValue) {
    	int res = defaultValue;
    	if (this.bundle!=null && this.bundle.getInt(key)!=0) res = this.bundle.getInt(key);
    	return res;
    }
    
    /**
     * A missing or non-string value returns the default.
     */
    private String getConfString(final String key,final String defaultValue) {
    	String res = defaultValue;
    	if (this.bundle!=null && this.bundle.getString(key)!=null) res = this.bundle.getString(key);
    	return res;
    }
    
    /**
     * Uses containsKey, so an explicit false is honored; a value of another type reads as false.
     */
    private boolean getConfBoolean(final String key,final boolean defaultValue) {
    	boolean res = defaultValue;
    	if (this.bundle!=null && this.bundle.containsKey(key)) res = this.bundle.getBoolean(key);
    	return res;
    }
    
    /**
     * Unlike getConfResource, a present 0 is returned as 0; RATE_FIRST absent gives 10.
     */
    private int getConfInt(final String key,final int defaultValue) {
    	int res = defaultValue;
    	if (this.bundle!=null && this.bundle.containsKey(key)) res = this.bundle.getInt(key);
    	return res;
    }
    
    /**
     * Created in onCreate on the main thread, so messages run on the main looper; the weak
     * reference keeps queued messages from holding the activity alive.
     */
    private static class MessageHandler extends Handler {
		
		private final WeakReference<IAppHPActivity> activity;
		
		public MessageHandler(IAppHPActivity activity) {
			this.activity = new WeakReference<IAppHPActivity>(activity);
		}
		
		@Override
        public void handleMessage(Message m)  {
        	// Each message type calls the matching private UI method with the payload the listener
        	// callback attached; unknown types are ignored.
        	switch (m.what) {
        		case Constants.MSG_CROSS_PROMOTION_RECEIVED_MSG: this.activity.get().crossPromotionReceived((Vector<String>) m.obj); break;
        		case Constants.MSG_MOREGAMES_RECEIVED_MSG: this.activity.get().moreGamesReceived((Vector<MoreGame>) m.obj); break;
        		case Constants.MSG_MOREGAMESHP_RECEIVED_MSG: this.activity.get().moreGamesHPReceived((Vector<MoreGame>) m.obj); break;
        		case Constants.MSG_SHOW_UPDATE_ALERT_MSG: this.activity.get().displayUpdateAlert(); break;
            }
        }
	}
   
}
