// Stand-in for AdMob's AdRequest: a request for one banner, and why none came.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		/** No ad was there to serve. */
		NO_FILL
	}
}
