package com.melberen.iapplibrary.managers;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CredentialsProviderManager {

	private CredentialsProvider credsProvider = new BasicCredentialsProvider();
	
	private CredentialsProviderManager(){
		credsProvider.setCredentials(
				        new AuthScope("www.appserver.example", 80, "wp", "digest"),
				        new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD"));
	}
	
	public static CredentialsProviderManager getInstance(){
        return CredentialsProviderManagerHolder.INSTANCE;
    } 
	
	private static class CredentialsProviderManagerHolder { 
        private static final CredentialsProviderManager INSTANCE = new CredentialsProviderManager();
    }
	
	public final HttpContext getContext(){
		HttpContext context = new BasicHttpContext();
		context.setAttribute("http.auth.credentials-provider", credsProvider);
		context.setAttribute("http.protocol.handle-authentication", true);
		return context;
	}
	
}
