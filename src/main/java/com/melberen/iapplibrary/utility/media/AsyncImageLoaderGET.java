/*
 * Downloads an image on its own thread with an HTTP GET and scales it to a square of dim by dim
 * pixels, 30 unless setDim is called before start. It passes the image to the callback together
 * with the caller's customParam, so the caller can tell requests apart. Timeouts, retries and the
 * shared HTTP context are set up as in XmlLoader. A non-200 reply or any failure gives the
 * callback a null bitmap.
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
 * DEFAULT: 30x30
 */
public class AsyncImageLoaderGET extends Thread {

	private String url;
	private ImageCallback callback;
	private HttpGet request;
	/**
	 * Passed back unchanged in every callback so the caller can identify the request.
	 */
	private int customParam;
	private int dim;
	
	public AsyncImageLoaderGET(String url, ImageCallback cb, int customParam){		
		this.customParam = customParam;	
		callback = cb;
		this.url = url;
		this.dim = 30;
	}
	
	public void setDim(int dim) {
		this.dim = dim;
	}
	
	public void run() 
    {
     DefaultHttpClient httpClient = null;
     try { 
    	 	request = new HttpGet(url);
    	 	
    	 	HttpParams httpParameters = new BasicHttpParams();
    	 	int timeoutConnection = Constants.CONN_TIMEOUT;
    	 	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    	 	int timeoutSocket = Constants.CONN_TIMEOUT;
    	 	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    	 	
   	 		httpClient = new DefaultHttpClient(httpParameters);
    	 	
    	 	httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
				public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
							// Retries while fewer than MAX_HTTP_RETRY attempts have run.
							if (executionCount < Constants.MAX_HTTP_RETRY) {
								return true;
							} else {
								return false;
							}
				    }
				});
    	 	
    	 	HttpResponse response = httpClient.execute(request, CredentialsProviderManager.getInstance().getContext());
    	 	
    	 	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    	 	 if (!request.isAborted())
	    	 	 {
	                 	BitmapFactory.Options o = new BitmapFactory.Options();
	                 	// A 16 KB scratch buffer that the decoder uses while reading the stream.
	                 	o.inTempStorage = new byte[16*1024];
	     	            // Width and height both become dim, so a 60x40 source is stretched to
	     	            // 30x30 by default. If the body cannot be decoded, decodeStream returns
	     	            // null, the scaling call throws, and the catch below reports null.
	     	            Bitmap bm = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(response.getEntity().getContent(), null, o), dim, dim, true);
	                 	callback.onImageReceived(customParam,bm); 		
	    	 	 }
    	 	} else if (!request.isAborted()) callback.onImageReceived(customParam, null);
    	 	 
          } catch (Exception e) {
        	if (request == null || !request.isAborted())  callback.onImageReceived(customParam, null);        	
          } finally {
        	// The per-run client's connections are released in every outcome.
        	if (httpClient != null) httpClient.getConnectionManager().shutdown();
          }
    }
	
    public interface ImageCallback 
    {
        public void onImageReceived(int customParam, Bitmap result);
    }
}
