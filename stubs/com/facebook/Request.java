// Stand-in for Facebook's SDK 3 graph Request: nothing is sent anywhere; a request made with an open session is kept in EXECUTED, where a test reads it back, and answered as done.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Request {
	/** Every request answered as done, oldest first. */
	public static final List<Request> EXECUTED = new ArrayList<Request>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;

	public Request(Session session, String graphPath, Bundle parameters) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
	}

	public String getGraphPath() {
		return graphPath;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public Response executeAndWait() {
		if (session == null || !session.isOpened())
			return new Response(new IllegalStateException("Session is not open"));
		EXECUTED.add(this);
		return new Response(null);
	}
}
