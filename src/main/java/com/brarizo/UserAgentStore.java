package com.brarizo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the WebView's default user agent. Making one starts UserAgentFetcher on the main thread,
 * where a WebView must be made.
 */
public class UserAgentStore {

	volatile String userAgent;

	public UserAgentStore(Context context) {
		new Handler(Looper.getMainLooper()).post(new UserAgentFetcher(this, context.getApplicationContext()));
	}

	void saveUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
