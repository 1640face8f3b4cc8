// Stand-in for Facebook's SDK 3 Session: no Facebook account can be checked here, so signing in with the login screen allowed opens the session at once.
package com.facebook;

import android.app.Activity;

public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** null signs out. */
	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Gives back the open active session, or without it opens a new one when the login screen is
	 * allowed; otherwise returns null. The callback hears of the session that is open.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null || !session.isOpened()) {
			if (!allowLoginUI)
				return null;
			session = new Session();
			session.state = SessionState.OPENED;
			activeSession = session;
		}
		if (callback != null)
			callback.call(session, session.state);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
