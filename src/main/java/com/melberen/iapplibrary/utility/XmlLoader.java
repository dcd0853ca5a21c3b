/*
 * Posts a string body to a URL on its own thread and hands the parsed XML DOM to a callback, which
 * runs on this loader thread. run builds the request with connect and read timeouts and a retry
 * rule, then executes it with the shared HTTP context from CredentialsProviderManager. It reports
 * either the parsed document or null. Once abort cancels the request, no callback is made; every
 * other failure produces a null document.
 */
package com.melberen.iapplibrary.utility;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.managers.CredentialsProviderManager;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;

public class XmlLoader extends Thread {

	private String URL;
	private XmlCallback callback;
	private HttpPost request;
	private String data;

	public XmlLoader(String url, String data, XmlCallback cb) {
		URL = url;
		callback = cb;
		this.data = data;
	}
	
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Does nothing if run has not yet created the request.
	 */
	public void abort() {
		if (request != null)
			request.abort();
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = null;
		try {			  
				request = new HttpPost(URL);
				StringEntity entity= new StringEntity(data);
				request.setEntity(entity);
				
				HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = Constants.CONN_TIMEOUT;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = Constants.CONN_TIMEOUT;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				httpClient = new DefaultHttpClient(httpParameters);
				
				// retry on failure
				httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
					public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
							// Retries while fewer than MAX_HTTP_RETRY attempts have run: with a
							// limit of 3, failures on attempts 1 and 2 are retried, and a third
							// failure ends the call.
							if (executionCount < Constants.MAX_HTTP_RETRY) {
								return true;
							} else {
								return false;
							}
				    }
				});
				
				HttpResponse response = httpClient.execute(request, CredentialsProviderManager.getInstance().getContext());
				
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if (!request.isAborted()) {
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// a document type from the server is refused, so no entity it declares is read
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						dbf.setExpandEntityReferences(false);
						DocumentBuilder db= dbf.newDocumentBuilder();
						callback.onXmlReceived(URL,db.parse(response.getEntity().getContent()));
					}
				} else {
					if (!request.isAborted())
						callback.onXmlReceived(URL, null);
				}
			}
		 catch (Exception e) {
			// Covers errors in building the request, network errors, parse errors and an exception
			// thrown by the callback itself, in which case the callback can be called again with
			// null. request is null if the failure happened before it was assigned.
			if (request == null || !request.isAborted())
				callback.onXmlReceived(URL, null);
		} finally {
			// Each run creates its own client, so its connection manager is shut down here in
			// every outcome.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
	}
	
	public interface XmlCallback {
		public void onXmlReceived(String URL, Document doc);
	}

}
