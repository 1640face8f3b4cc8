// Stand-in for Facebook's SDK 3 Response: the answer to a Request, with its error when it failed.
package com.facebook;

public class Response {
	private final Exception error;

	Response(Exception error) {
		this.error = error;
	}

	/** null when the request was done. */
	public Exception getError() {
		return error;
	}
}
