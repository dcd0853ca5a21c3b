/*
 * Represents one news item read from an XML element: a static factory fills the text fields from
 * child tags and starts an asynchronous image download with this object as its callback.
 * onImageReceived caches the image and, when an Activity is set, posts a BitmapDisplayer to the UI
 * thread for the current ImageView. setImageView shows an already cached image immediately, so a
 * view attached after the download still gets it.
 */
package com.melberen.iapplibrary.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET.ImageCallback;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class News implements ImageCallback {
	
	private int id;
	private String titolo;
	private String testo;
	private String icona;
	private String link;
	private String data;
	private AsyncImageLoaderGET imageLoader;
	private Activity activity;
	private volatile ImageView imageView;
	private int dim;
	private volatile Bitmap bitmap;
	
	private static final String ATTR_ID = "id";
	private static final String TAG_LINK = "link";
	private static final String TAG_TITOLO = "titolo";
	private static final String TAG_TESTO = "testo";
	private static final String TAG_ICONA = "icona";
	private static final String TAG_DATA = "data";


	/**
	 * The id attribute is required and parsed as an int; child elements link, titolo, testo, icona
	 * and data set the matching fields, other nodes are ignored, and a repeated tag keeps its last
	 * value. Any exception, such as a missing id or a tag with no text child, returns null and
	 * starts no download.
	 */
	public static News newInstance(Node e) {
		
		News obj = null;
		
		try {
			obj = new News();
			
			obj.setId(  Integer.parseInt(e.getAttributes().getNamedItem(ATTR_ID).getNodeValue())  );
			
			NodeList l2 = e.getChildNodes();
    		for(int j = 0; j < l2.getLength(); j++) {
    			
    			Node e2 = l2.item(j);
    			String tag = e2.getNodeName();
    			
    			if ( TAG_LINK.equals(tag) ) {
    				obj.setLink(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_TITOLO.equals(tag) ) {
    				obj.setTitolo(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_TESTO.equals(tag) ) {
    				obj.setTesto(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_ICONA.equals(tag) ) {
    				obj.setIcona(  e2.getFirstChild().getNodeValue()  );
    			} else if ( TAG_DATA.equals(tag) ) {
    				obj.setData(  e2.getFirstChild().getNodeValue()  );
    			}
    		}
    		
    		// A static flag on IAppHPActivity picks one of two fixed image endpoints; the id is
    		// appended to it and also passed back to onImageReceived, with 62 given to setDim.
    		obj.imageLoader = new AsyncImageLoaderGET( ((IAppHPActivity.isAmazonKindle)?"http://www.appserver.example/notifications_kindle/viewImage.notif.php?idNews=":"http://www.appserver.example/notifications/viewImage.notif.php?idNews=") + obj.getId(), obj, obj.getId() );
    		obj.imageLoader.setDim(62);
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


	public String getTitolo() {
		return titolo;
	}


	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}


	public String getTesto() {
		return testo;
	}


	public void setTesto(String testo) {
		this.testo = testo;
	}


	public String getIcona() {
		return icona;
	}


	public void setIcona(String icona) {
		this.icona = icona;
	}


	


	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}


	public String getLink() {
		return link;
	}


	public void setLink(String link) {
		this.link = link;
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
	 * Sets dim to 0, so the bitmap is shown at its own size, and shows the cached image now if the
	 * download already finished.
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
		this.dim = 0;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}
	
	
	/**
	 * For example, dim 40 shows a new 40x40 copy of the cached bitmap, leaving the original
	 * unscaled for later calls.
	 */
	public void setImageView(ImageView imageView, int dim) {
		this.imageView = imageView;
		this.dim = dim;
		
		if (bitmap != null) {
			imageView.setImageBitmap(  Bitmap.createScaledBitmap( bitmap, dim, dim, true )  );
			imageView.invalidate();
		}
	}


	/**
	 * Caches the bitmap and clears the loader reference; the view is captured now, so a view set
	 * later only gets the image through setImageView.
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
	 * Runs via runOnUiThread and reads the outer dim at run time, choosing the unscaled bitmap
	 * when dim is 0 and a square copy otherwise.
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
