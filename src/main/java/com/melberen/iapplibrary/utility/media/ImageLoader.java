/*
 * Fetches an image synchronously over HTTP GET into a Bitmap, which the caller reads with
 * getBitmap after load returns. The caller configures the loader through the constructor and
 * setters first: the url, and optional scaling to scaledXSize by scaledYSize, which is 40x40
 * unless changed. load uses the same timeout, retry and shared HTTP context setup as the other
 * loaders. customParam is only stored so the caller can read it back.
 */
package com.melberen.iapplibrary.utility.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.managers.CredentialsProviderManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Utility class for loading images. Recommended usage:
 * 
 *  start new thread -> instantiate ImageLoader -> eventually scale -> load
 *  
 *  GOTCHAS : by default the image is scaled to 40x40, which is fine for small images only ! Raise those up,
 *  or set scale to FALSE to obtain an original-unscaled Bitmap.
 * 
 */
public class ImageLoader {

	private String url;
	private HttpGet request;
	private int customParam;
	private int scaledXSize;
	private int scaledYSize;
	private boolean scale;
	/**
	 * Keeps its previous value when the reply is not 200 or decoding throws; only an exception
	 * outside the decode step resets it to null.
	 */
	private Bitmap bitmap;

	public ImageLoader(int customParam) {
		// The url must be supplied with setUrl before load is called.
		this(null, customParam);
	}

	public ImageLoader(String url, int customParam) {
		this.url = url;
		this.customParam = customParam;
		this.scaledXSize = 40;
		this.scaledYSize = 40;
		this.scale = true;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getCustomParam() {
		return customParam;
	}

	public void load() {

		DefaultHttpClient httpClient = null;
		try {
			request = new HttpGet(url);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = Constants.CONN_TIMEOUT;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = Constants.CONN_TIMEOUT;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient = new DefaultHttpClient(httpParameters);
			httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
				public boolean retryRequest(IOException exception,
						int executionCount, HttpContext context) {
					// Retries while fewer than MAX_HTTP_RETRY attempts have run.
					if (executionCount < Constants.MAX_HTTP_RETRY)
						return true;
					else
						return false;
				}
			});

			HttpResponse response = httpClient.execute(request,
					CredentialsProviderManager.getInstance().getContext());

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				if (!request.isAborted()) {
					// Requests a garbage collection before the new bitmap is allocated.
					System.gc();
					try {
						// With scale on, the image is stretched to exactly the set size and its
						// aspect ratio is ignored, so 400x200 becomes 40x40; with scale off, the
						// original size is kept.
						if (scale)
							bitmap = Bitmap
									.createScaledBitmap(BitmapFactory
											.decodeStream(response.getEntity()
													.getContent()),
											scaledXSize, scaledYSize, true);
						else
							bitmap = BitmapFactory.decodeStream(response
									.getEntity().getContent());
					} catch (Exception ex) {
					}
				}

		} catch (Exception e) {
			bitmap = null;
		} finally {
			// The client is created for each call, so its connections are released here in every
			// outcome.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setScaledXSize(int scaledXSize) {
		this.scaledXSize = scaledXSize;
	}

	public void setScaledYSize(int scaledYSize) {
		this.scaledYSize = scaledYSize;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

}
