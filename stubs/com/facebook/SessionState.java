// Stand-in for Facebook's SDK 3 SessionState: where a Session stands.
package com.facebook;

public enum SessionState {
	CREATED, OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
