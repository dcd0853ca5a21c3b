/*
 * Builds XML request bodies for the app server, sends each one through an XmlLoader thread, parses
 * the returned DOM and passes the result vector to every registered listener. Each load stores its
 * action in currentAction and aborts a loader that is still alive before starting a new one. When
 * a response arrives, the callback reads currentAction to choose both the parser and the listener
 * method. So the action of the most recent load decides how any response is handled.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.utility.XmlLoader;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommManager {
	
	//Costanti
	private static final String ATTR_VALUE = "value";

	/**
	 * Element names used both in request bodies and in the response XML.
	 */
	public static final String TAG_ACTION = "action";
	public static final String TAG_TAG = "tag";
	public static final String TAG_LANGUAGE = "lang";
	public static final String TAG_COUNTRY = "from";
	public static final String TAG_DEVICE = "device";
	public static final String TAG_KEY = "key";
	public static final String TAG_PLATFORM = "platform";
	public static final String TAG_SINCE = "since";
	public static final String TAG_CPCODES = "cpcodes";
	public static final String TAG_NEXEC = "nexec";
	public static final String TAG_APPNAME = "id_applicazione";
	public static final String TAG_TITLE = "title";

	public static final String TAG_REQUEST = "request";
	public static final String TAG_MESSAGE = "message";
	public static final String TAG_CODE = "code";
	public static final String TAG_MOREGAMES = "moregame";
	public static final String TAG_OFFSET = "offset";
	public static final String TAG_CROSS = "cross";
	public static final String TAG_TEXT = "text";
	public static final String TAG_LINK = "link";
	public static final String TAG_ICON = "icon";
	public static final String TAG_NEWS = "new";
	public static final String TAG_COUNT = "count";


	/**
	 * Values sent in the action element and compared with currentAction to choose the parser and
	 * the listener method.
	 */
	public static final String ACT_MOREGAMES = "MoreGames";
	public static final String ACT_MOREGAMESHP = "MoreGamesHP";
	public static final String ACT_CROSS_PROMOTION = "CrossPromotion";
	public static final String ACT_NEWS = "News";
	public static final String ACT_NEWS_COUNT = "NewsCount";
	


	private static final String TAG_VERSION = "versione";
	

	
	/**
	 * Each method receives the vector built by the parser that matches the current action.
	 */
	public interface CommListener {
		public void onMoreGamesReceived(Vector<MoreGame> item);
		public void onMoreGamesHPReceived(Vector<MoreGame> item);
		public void onCrossPromotionReceived(Vector<String> item);
		public void onNewsReceived(Vector<News> item);
		public void onNewsCountReceived(Vector<String> text);
	}
	
	private Vector<CommListener> listeners;
	private Context context;
	
	public CommManager() {
		super();
		listeners = new Vector<CommManager.CommListener>();
	}
	
	/**
	 * The context is read only by parseNewsCount, to get the local version name; without it that
	 * version stays "?".
	 */
	public CommManager(Context c) {
		super();
		context = c;
		listeners = new Vector<CommManager.CommListener>();
	}
	
	public void addListener(CommListener l){
		listeners.add(l);
	}
	
	/**
	 * The device element is left out when device is null, and the tag element is fixed at 1.
	 * Language, country and platform come from static fields of IAppHPActivity; the Kindle flag
	 * selects PLATFORM_KINDLE. Values are concatenated as they are, without XML escaping.
	 */
	public static String getRequestWithPlatform(String action, String device){
		return
		"<" + TAG_REQUEST + ">" + 
			"<" + TAG_ACTION + ">" + action + "</" + TAG_ACTION + ">" +
			"<" + TAG_TAG + ">1</" + TAG_TAG + ">" +
			"<" + TAG_LANGUAGE + ">" + IAppHPActivity.languageCode + "</" + TAG_LANGUAGE + ">" +
			"<" + TAG_COUNTRY + ">" + IAppHPActivity.countryCode + "</" + TAG_COUNTRY + ">" +
			(device == null ? "" : 
			"<" + TAG_DEVICE + ">" + device + "</" + TAG_DEVICE + ">") +
			"<" + TAG_KEY + ">YOUR_API_KEY</" + TAG_KEY + ">" +
			"<" + TAG_PLATFORM + ">" + (IAppHPActivity.isAmazonKindle ? Constants.PLATFORM_KINDLE : Constants.PLATFORM) + "</" + TAG_PLATFORM + ">" +
		"</" + TAG_REQUEST + ">";
	}
	
	/**
	 * Same body as getRequestWithPlatform plus cpcodes and nexec; a null cpCodes is written as the
	 * text "null".
	 */
	public static String getRequestWithPlatformAndCPCodes(String action, String device, String cpCodes, int nexec){
		return
		"<" + TAG_REQUEST + ">" + 
			"<" + TAG_ACTION + ">" + action + "</" + TAG_ACTION + ">" +
			"<" + TAG_TAG + ">1</" + TAG_TAG + ">" +
			"<" + TAG_LANGUAGE + ">" + IAppHPActivity.languageCode + "</" + TAG_LANGUAGE + ">" +
			"<" + TAG_COUNTRY + ">" + IAppHPActivity.countryCode + "</" + TAG_COUNTRY + ">" +
			(device == null ? "" : 
			"<" + TAG_DEVICE + ">" + device + "</" + TAG_DEVICE + ">") +
			"<" + TAG_KEY + ">YOUR_API_KEY</" + TAG_KEY + ">" +
			"<" + TAG_PLATFORM + ">" + (IAppHPActivity.isAmazonKindle ? Constants.PLATFORM_KINDLE : Constants.PLATFORM) + "</" + TAG_PLATFORM + ">" +
			"<" + TAG_CPCODES + ">" + cpCodes + "</" + TAG_CPCODES + ">" +
			"<" + TAG_NEXEC + ">" + nexec + "</" + TAG_NEXEC + ">" +
		"</" + TAG_REQUEST + ">";
	}
	
	/**
	 * Same body as getRequestWithPlatform plus the since value and the application id from
	 * IAppHPActivity.
	 */
	public static String getRequestWithPlatformAndSince(String action, String device, String since){
		return
		"<" + TAG_REQUEST + ">" + 
			"<" + TAG_ACTION + ">" + action + "</" + TAG_ACTION + ">" +
			"<" + TAG_TAG + ">1</" + TAG_TAG + ">" +
			"<" + TAG_LANGUAGE + ">" + IAppHPActivity.languageCode + "</" + TAG_LANGUAGE + ">" +
			"<" + TAG_COUNTRY + ">" + IAppHPActivity.countryCode + "</" + TAG_COUNTRY + ">" +
			(device == null ? "" : 
			"<" + TAG_DEVICE + ">" + device + "</" + TAG_DEVICE + ">") +
			"<" + TAG_KEY + ">YOUR_API_KEY</" + TAG_KEY + ">" +
			"<" + TAG_PLATFORM + ">" + (IAppHPActivity.isAmazonKindle ? Constants.PLATFORM_KINDLE : Constants.PLATFORM) + "</" + TAG_PLATFORM + ">" +
			"<" + TAG_SINCE + ">" + since + "</" + TAG_SINCE + ">" +
			"<" + TAG_APPNAME + ">" + IAppHPActivity.applicationId + "</" + TAG_APPNAME + ">" +
		"</" + TAG_REQUEST + ">";
	}
	
	/**
	 * Shared between the load methods and the callback.
	 */
	private String currentAction;
	
	private void loadWithPlatform(String action, String device){
		currentAction = action;
		
		// currentAction already holds the new action, so a loader that is still running is stopped
		// before it is replaced.
		if (xmlLoader != null && xmlLoader.isAlive())
			xmlLoader.abort();
		
		xmlLoader = new XmlLoader("http://www.appserver.example/" + IAppHPActivity.appServerName +
				Constants.SERVICE_URL, 
				getRequestWithPlatform(action, device), 
				this.new xmlCB(this));
		xmlLoader.start();
	}
	
	private void loadWithPlatformNews(String action, String device, String since){
		currentAction = action;
		
		if (xmlLoader != null && xmlLoader.isAlive())
			xmlLoader.abort();
		
		// News requests go to a separate notifications endpoint; the Kindle flag picks which one.
		xmlLoader = new XmlLoader(
				(IAppHPActivity.isAmazonKindle ? "http://www.appserver.example/notifications_kindle" : "http://www.appserver.example/notifications") +
				"/xs.android.notif.php",
				getRequestWithPlatformAndSince(action, device, since), 
				this.new xmlCB(this));
		xmlLoader.start();
	}
	
	private void loadWithPlatformAndCPCodes(String action, String device, String cpCodes, int nexec){
		currentAction = action;
		
		if (xmlLoader != null && xmlLoader.isAlive())
			xmlLoader.abort();
		
		xmlLoader = new XmlLoader("http://www.appserver.example/" + IAppHPActivity.appServerName +
				Constants.SERVICE_URL, 
				getRequestWithPlatformAndCPCodes(action, device, cpCodes, nexec), 
				this.new xmlCB(this));
		xmlLoader.start();
	}
	
	private XmlLoader xmlLoader;
	
	public void loadCrossPromotion(String cpCodes, int nexec){
		loadWithPlatformAndCPCodes(ACT_CROSS_PROMOTION, null, cpCodes, nexec);
	}
	
	public void loadMoreGames(){
		loadWithPlatform(ACT_MOREGAMES, null);
	}
	
	public void loadMoreGamesHP(){
		loadWithPlatform(ACT_MOREGAMESHP, null);
	}
	
	public void loadNews(String since){
		loadWithPlatformNews(ACT_NEWS, null, since);
	}
	
	public void loadNewsCount(String since){
		loadWithPlatformNews(ACT_NEWS_COUNT, null, since);
	}
	
	/**
	 * Takes a raw Vector because each branch passes a different element type to its listener
	 * method.
	 */
	private void notifyListeners(Vector results){
		if (isActCrossPromotion()){
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onCrossPromotionReceived(results);
		}
		else if (isActMoreGames()){
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onMoreGamesReceived(results);
		}
		else if (isActMoreGamesHP()){
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onMoreGamesHPReceived(results);
		}
		else if (isActNews()){
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onNewsReceived(results);
		}
		else if (isActNewsCount()){
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onNewsCountReceived(results);
		}
	}
	
	/**
	 * Expects code, text, link, title and icon, in that order, as the first children of the root.
	 * The vector holds the text of each one that is present, in that order. If the first child is
	 * not code, the result is empty. A missing element breaks the rest of the walk: for the
	 * children code, link, title, only the code text is added, because link is tested as text and
	 * title as link.
	 */
	Vector<String> parseCrossPromotion(String link, Document document){
		Vector<String> results = new Vector<String>();
		
		Node root = document.getDocumentElement();
		Node n = root.getFirstChild();
		// CODE
		if (n != null && TAG_CODE.equals(n.getNodeName())){
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			// TEXT
			if (n != null && TAG_TEXT.equals(n.getNodeName())){
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
			}
			n = n == null ? null : n.getNextSibling();
			// LINK
			if (n != null && TAG_LINK.equals(n.getNodeName())){
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
			}
			n = n == null ? null : n.getNextSibling();
			// TITLE
			if (n != null && TAG_TITLE.equals(n.getNodeName())){
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
			}
			n = n == null ? null : n.getNextSibling();
			// ICON
			if (n != null && TAG_ICON.equals(n.getNodeName())){
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
			}
		}

		return results;
	}
	
	/**
	 * Every moregame child becomes a MoreGame through newInstance; nulls are skipped.
	 */
	private Vector<MoreGame> parseMoreGames(String link, Document document){
		Vector<MoreGame> moreGames = new Vector<MoreGame>();
		
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i ++){
			Node n = nl.item(i);
			if (TAG_MOREGAMES.equals(n.getNodeName())){
				MoreGame tmp = MoreGame.newInstance(n);
				if (tmp != null)
					moreGames.add(tmp);
			}
		}
		
		return moreGames;
	}
	
	/**
	 * Same as parseMoreGames, but each item is built with newBigInstance.
	 */
	private Vector<MoreGame> parseMoreGamesHP(String link, Document document){
		Vector<MoreGame> moreGames = new Vector<MoreGame>();
		
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i ++){
			Node n = nl.item(i);
			if (TAG_MOREGAMES.equals(n.getNodeName())){
				MoreGame tmp = MoreGame.newBigInstance(n);
				if (tmp != null)
					moreGames.add(tmp);
			}
		}
		
		return moreGames;
	}
	
	private Vector<News> parseNews(String link, Document document){
		Vector<News> news = new Vector<News>();
		
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i ++){
			Node n = nl.item(i);
			if (TAG_NEWS.equals(n.getNodeName())){
				News tmp = News.newInstance(n);
				if (tmp != null)
					news.add(tmp);
			}
		}
		
		return news;
	}
	
	/**
	 * Returns two strings: a flag number and the link value. The flag adds 2 when the local
	 * version is older than the server version and 1 when the count is above zero. For example,
	 * local 1.9, server 1.10 and count 3 give "3". If a count, version or link element lacks the
	 * value attribute, getNamedItem returns null and the call throws. A non-numeric count throws
	 * NumberFormatException.
	 */
	private Vector<String> parseNewsCount(String link, Document document){
		Vector<String> count = new Vector<String>();
		
		String versionNumber = "?"; 
		String serverVersion = "?";
		String link_ = "?";
		
		int nNews = 0;
		
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i ++){
			Node n = nl.item(i);
			if (TAG_COUNT.equals(n.getNodeName())){
				nNews = Integer.parseInt(n.getAttributes().getNamedItem(ATTR_VALUE).getNodeValue());
			}
			else if (TAG_VERSION.equals(n.getNodeName())){
				// versionNumber is reset for each version element. It stays "?" when there is no
				// context or the package lookup fails.
				serverVersion = new String(n.getAttributes().getNamedItem(ATTR_VALUE).getNodeValue());
				versionNumber = "?";
				if (context != null){
					//recupera la versione in locale: 
					String pack = context.getPackageName();
					try{
						PackageInfo pInfo;
						pInfo = context.getPackageManager().getPackageInfo(pack, 0);
						versionNumber = pInfo.versionName;
					}
					catch (Exception e) {}
				}
			}
			else if (TAG_LINK.equals(n.getNodeName()))
				link_ = n.getAttributes().getNamedItem(ATTR_VALUE).getNodeValue();
		}
		
		int result = 0;
		
		// Stored in a static field even when no version element arrived, in which case it is "?".
		Constants.appServerVersion = serverVersion;

		//Nel caso la versione locale sia piu vecchia di quella su server
		if (compareVersions(versionNumber, serverVersion) < 0){
			result += 2;
		}
		
		if (nNews > 0)
			result++;

		count.add(String.valueOf(result));
		count.add(link_);

		return count;
	}
	
	// Compares dotted versions part by part, numerically where both parts are numbers: 1.10 is
	// newer than 1.9, and 1.0 equals 1.
	private static int compareVersions(String local, String server){
		// The dot is escaped because split takes a regular expression.
		String[] a = local.split("\\."), b = server.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++){
			// A part that one side lacks counts as "0", so 1.0 and 1 are equal.
			String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
			// A digit run too long for a long makes Long.valueOf throw NumberFormatException.
			int c = x.matches("\\d+") && y.matches("\\d+") ? Long.valueOf(x).compareTo(Long.valueOf(y)) : x.compareTo(y);
			if (c != 0)
				return c;
		}
		return 0;
	}
	
	//Controlla se la lista di item e' CrossPromotion
	private boolean isActCrossPromotion(){
		// While no load has run, currentAction is null and every one of these checks is false.
		return ACT_CROSS_PROMOTION.equals(currentAction);
	}
	
	private boolean isActMoreGames(){
		return ACT_MOREGAMES.equals(currentAction);
	}
	
	private boolean isActMoreGamesHP(){
		return ACT_MOREGAMESHP.equals(currentAction);
	}
	
	//Controlla se la lista di item e' news
	private boolean isActNews(){
		return ACT_NEWS.equals(currentAction);
	}
	
	//Controlla se la lista di item e' newsCount
	private boolean isActNewsCount(){
		return ACT_NEWS_COUNT.equals(currentAction);
	}

	//Implementazione del Callback per la lettura dell'xml
	public class xmlCB implements XmlLoader.XmlCallback {
		
		/**
		 * Holds the manager whose currentAction and listeners the callback uses.
		 */
		private CommManager commManager;
		
		public xmlCB(CommManager commManager) {
			this.commManager = commManager;
		}

		@Override
		public void onXmlReceived(String url, Document d) {
			// A null document is ignored, and no listener is called.
			if (d != null){
				// normalize merges adjacent text nodes, so each element's getFirstChild value
				// holds its whole text.
				d.normalize();
				if (commManager.isActMoreGames()){
					commManager.notifyListeners(commManager.parseMoreGames(url, d));
				}
				else if (commManager.isActMoreGamesHP()){
					commManager.notifyListeners(commManager.parseMoreGamesHP(url, d));
				}
				else if (commManager.isActCrossPromotion()){
					commManager.notifyListeners(commManager.parseCrossPromotion(url, d));
				}
				else if (commManager.isActNews()){
					commManager.notifyListeners(commManager.parseNews(url, d));
				}
				else if (commManager.isActNewsCount()){
					commManager.notifyListeners(commManager.parseNewsCount(url, d));
				}
			}
		}
	}

}
