/*
 * Builds a hidden WebView only to read its default user-agent string, passes that string to the
 * store, then destroys the view. Any exception is printed and swallowed, so the store may receive
 * nothing.
 */
package com.brarizo;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class UserAgentFetcher implements Runnable
{
	final UserAgentStore store;
	private Context context;
  
	public UserAgentFetcher(UserAgentStore store, Context context)
	{
		this.store = store;
		this.context = context;
	}
  
	public final void run()
	{
		try
		{
			WebView webView = new WebView(this.context);
			webView.setVisibility(View.GONE);
			
			WebSettings settings = webView.getSettings();
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setSavePassword(false);
			
			this.store.saveUserAgent(webView.getSettings().getUserAgentString());
			webView.destroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
