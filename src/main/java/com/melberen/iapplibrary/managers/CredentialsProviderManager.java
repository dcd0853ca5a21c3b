/*
 * Holds one Apache HttpClient credentials provider that carries a single username and password
 * pair. The pair is scoped to the app server host, port 80, the realm in Constants.DIGEST_DOMAIN
 * and the digest scheme. It hands out HttpContext objects that point at this provider and turn on
 * automatic handling of authentication challenges.
 */
package com.melberen.iapplibrary.managers;

import com.melberen.iapplibrary.constants.Constants;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CredentialsProviderManager {

	private CredentialsProvider credsProvider = new BasicCredentialsProvider();
	
	private CredentialsProviderManager(){
		credsProvider.setCredentials(
				        new AuthScope("www.appserver.example", 80, Constants.DIGEST_DOMAIN, "digest"),
				        new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD"));
	}
	
	public static CredentialsProviderManager getInstance(){
        return CredentialsProviderManagerHolder.INSTANCE;
    } 
	
	private static class CredentialsProviderManagerHolder { 
        private static final CredentialsProviderManager INSTANCE = new CredentialsProviderManager();
    }
	
	/**
	 * Each call builds a new context, but every context shares the same provider.
	 */
	public final HttpContext getContext(){
		HttpContext context = new BasicHttpContext();
		context.setAttribute(ClientContext.CREDS_PROVIDER, credsProvider);
		context.setAttribute(ClientPNames.HANDLE_AUTHENTICATION, true);
		return context;
	}
	
}
