/*
 * Represents one promoted game read from an XML element. A static factory fills the text fields
 * from child tags, then starts an asynchronous image download with this object as its callback.
 * When the image arrives, onImageReceived caches it and, if an Activity is set, posts a
 * BitmapDisplayer to the UI thread to fill the current ImageView. A view attached after the
 * download shows the cached bitmap at once; a view attached before it needs setActivity first.
 */
package com.melberen.iapplibrary.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET.ImageCallback;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MoreGame implements ImageCallback {
	
	private int id;
	private String icon;
	private String description;
	private String link;
	private String price;
	private AsyncImageLoaderGET imageLoader;
	private Activity activity;
	private volatile ImageView imageView;
	/**
	 * 0 shows the bitmap at its own size; any other value is the side of a square scaled copy.
	 */
	private int dim;
	private volatile Bitmap bitmap;
	
	private static final String ATTR_ID = "id";
	private static final String TAG_ICON = "icon";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_LINK = "link";
	private static final String TAG_PRICE = "price";


	/**
	 * Small variant: the id attribute is required and parsed as an int; child elements icon,
	 * description, link and price set the matching fields, other nodes are skipped, and a repeated
	 * tag keeps its last value. Any exception, such as a missing or non-numeric id or a tag with
	 * no text child, returns null and no download is started.
	 */
	public static MoreGame newInstance(Node e) {
		
		MoreGame obj = null;
		
		try {
			obj = new MoreGame();
			
			obj.setId(  Integer.parseInt(e.getAttributes().getNamedItem(ATTR_ID).getNodeValue())  );
			
			NodeList l2 = e.getChildNodes();
    		for(int j = 0; j < l2.getLength(); j++) {
    			
    			Node e2 = l2.item(j);
    			String tag = e2.getNodeName();
    			
    			if ( TAG_ICON.equals(tag) ) {
    				obj.setIcon(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_DESCRIPTION.equals(tag) ) {
    				obj.setDescription(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_LINK.equals(tag) ) {
    				obj.setLink(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_PRICE.equals(tag) ) {
    				obj.setPrice(  e2.getFirstChild().getNodeValue()  );
    			}    			
    		}
    		
    		// The URL ends with the parsed id, which is also passed to the loader and handed back
    		// to onImageReceived; 62 goes to setDim.
    		obj.imageLoader = new AsyncImageLoaderGET( "http://www.appserver.example/" + IAppHPActivity.appServerName + Constants.MOREGAMES_URL + obj.getId(), obj, obj.getId() );
    		obj.imageLoader.setDim(62);
    		obj.imageLoader.start();
		} catch (Exception e1) {
			return null;
		}		
		
		return obj;
	}
	

	/**
	 * Same parsing as newInstance, but fetches from the MOREGAMES_URL_HP path and passes 110 to
	 * setDim.
	 */
	public static MoreGame newBigInstance(Node e) {
		
		MoreGame obj = null;
		
		try {
			obj = new MoreGame();
			
			obj.setId(  Integer.parseInt(e.getAttributes().getNamedItem(ATTR_ID).getNodeValue())  );
			
			NodeList l2 = e.getChildNodes();
    		for(int j = 0; j < l2.getLength(); j++) {
    			
    			Node e2 = l2.item(j);
    			String tag = e2.getNodeName();
    			
    			if ( TAG_ICON.equals(tag) ) {
    				obj.setIcon(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_DESCRIPTION.equals(tag) ) {
    				obj.setDescription(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_LINK.equals(tag) ) {
    				obj.setLink(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_PRICE.equals(tag) ) {
    				obj.setPrice(  e2.getFirstChild().getNodeValue()  );
    			}    			
    		}
    		
    		obj.imageLoader = new AsyncImageLoaderGET( "http://www.appserver.example/" + IAppHPActivity.appServerName + Constants.MOREGAMES_URL_HP + obj.getId(), obj, obj.getId() );
    		obj.imageLoader.setDim(110);
    		obj.imageLoader.start();
		} catch (Exception e1) {
			return null;
		}		
		
		return obj;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	

	public AsyncImageLoaderGET getAsyncImageLoaderGET() {
		return imageLoader;
	}


	public void setAsyncImageLoaderGET(AsyncImageLoaderGET imageLoader) {
		this.imageLoader = imageLoader;
	}


	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	
	
	

	public ImageView getImageView() {
		return imageView;
	}


	/**
	 * Resets dim to 0, so a later download is shown unscaled; an image that already arrived is
	 * shown here, because onImageReceived has already run.
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
		this.dim = 0;
		if ( (bitmap != null) && (imageView != null) ){
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}
	
	
	/**
	 * With dim 48, a cached bitmap is shown as a new 48x48 copy while the cached original stays
	 * unscaled.
	 */
	public void setImageView(ImageView imageView, int dim) {
		this.imageView = imageView;
		this.dim = dim;
		
		if ( (bitmap != null) && (imageView != null) ){
			imageView.setImageBitmap(  Bitmap.createScaledBitmap( bitmap, dim, dim, true )  );
			imageView.invalidate();
		}
	}


	/**
	 * Drops the loader reference; the displayer captures the view set at this moment, and without
	 * an Activity nothing is shown until setImageView is called again.
	 */
	@Override
	public void onImageReceived(int id, Bitmap bitmap) {
		
		this.bitmap = bitmap;
		this.imageLoader = null;
		
		BitmapDisplayer bd = new BitmapDisplayer( bitmap, imageView );
		if(activity != null) {
			activity.runOnUiThread( bd );
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Reads the outer dim when it runs, so a dim set between the download and this run still
	 * applies.
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		
		public BitmapDisplayer(Bitmap bitmap, ImageView imageView) {
			super();
			this.bitmap = bitmap;
			this.imageView = imageView;
		}
		
		public void run() {
			if ( (imageView != null) && (bitmap != null) ) {
				imageView.setImageBitmap(bitmap);
				if (dim == 0) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageBitmap(  Bitmap.createScaledBitmap( bitmap, dim, dim, true )  );
				}
			}
		}
	}
}
