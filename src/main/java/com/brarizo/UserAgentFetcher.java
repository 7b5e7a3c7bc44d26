package com.brarizo;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Fetches the default WebView user agent on whichever thread runs it and hands the string to the
 * store.
 */
final class UserAgentFetcher implements Runnable
{
	final UserAgentStore store;
	private Context context;
  
	public UserAgentFetcher(UserAgentStore paramUserAgentLocale, Context paramContext)
	{
		this.store = paramUserAgentLocale;
		this.context = paramContext;
	}
  
	/**
	 * Any exception is printed and swallowed, so a failed run leaves no new value in the store.
	 */
	public final void run()
	{
		try
		{
			WebView localWebView = new WebView(this.context);
			// 8 is View.GONE, so the view is never shown.
			localWebView.setVisibility(8);
			
			WebSettings localWebSettings = localWebView.getSettings();
			localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			localWebSettings.setSavePassword(false);
			
			this.store.saveUserAgent(localWebView.getSettings().getUserAgentString());
			localWebView.destroy();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
