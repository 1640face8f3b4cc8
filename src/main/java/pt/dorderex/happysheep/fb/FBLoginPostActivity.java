/*
 * Reads the mode and the score's fields from the launching intent, fills the title and message,
 * and drives Facebook's active session through one status callback. The callback refreshes the
 * login button on every state change. Once the session opens, it either closes the screen or posts
 * a share that was asked for while signed out. postScore sends the feed request and waits for it,
 * shows a toast for success or failure, and closes the screen either way.
 */
package pt.dorderex.happysheep.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import pt.dorderex.happysheep.R;

/**
 * With the extra login true it signs in to Facebook and closes once the session is open. With
 * login false it offers to post the new high score (playerScore, mLevel, userName) to the feed.
 */
public class FBLoginPostActivity extends Activity {

	private TextView mTitle;
	private TextView mMsg;
	private Button mLogin;
	private Button mShare;
	private Button mCancel;

	private boolean login;
	private int playerScore, mLevel;
	private String userName;
	// Set by Share while signed out, so the score is posted once the session opens.
	private boolean pendingShare = false;

	/**
	 * Runs on each session state change, but only an opened state does more than refresh the
	 * button. pendingShare is cleared before posting, so a later opened state does not post the
	 * score a second time.
	 */
	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state) {
			updateUI();
			if (state.isOpened()) {
				if (login) {
					finish();
				} else if (pendingShare) {
					pendingShare = false;
					postScore(session);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);

		Intent intent = getIntent();
		// Without the extra the screen starts in share mode, since login defaults to false; a
		// missing score or level reads as 0.
		login = intent.getBooleanExtra("login", false);
		playerScore = intent.getIntExtra("playerScore", 0);
		mLevel = intent.getIntExtra("mLevel", 0);
		userName = intent.getStringExtra("userName");

		mTitle = (TextView) findViewById(R.id.title);
		mMsg = (TextView) findViewById(R.id.msg);
		mLogin = (Button) findViewById(R.id.login_button);
		mShare = (Button) findViewById(R.id.shareButton);
		mCancel = (Button) findViewById(R.id.cancelBtn);

		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session.openActiveSession(FBLoginPostActivity.this, true, statusCallback);
			}
		});
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts at once when a session is already open. Otherwise it marks the share as
				// pending and opens the session, and the status callback posts once the state is
				// opened.
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					postScore(session);
				} else {
					pendingShare = true;
					Session.openActiveSession(FBLoginPostActivity.this, true, statusCallback);
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (login) {
			mTitle.setText(R.string.gofb);
			mMsg.setText(R.string.fbmessage);
			mShare.setVisibility(View.GONE);
		} else {
			mTitle.setText(R.string.share_fb);
			// The message shows the same caption, from the same three values, that postScore later
			// sends to the feed.
			mMsg.setText(getString(R.string.fbcaption_1, userName, playerScore, mLevel));
		}
		updateUI();

		// In login mode the session opens right away, without waiting for a tap on the login
		// button.
		if (login)
			Session.openActiveSession(this, true, statusCallback);
	}

	/** The login button shows only while no session is open. */
	private void updateUI() {
		Session session = Session.getActiveSession();
		mLogin.setVisibility(session != null && session.isOpened() ? View.GONE : View.VISIBLE);
	}

	private void postScore(Session session) {
		Bundle params = new Bundle();
		params.putString("caption", getString(R.string.fbcaption_1, userName, playerScore, mLevel));
		params.putString("description", getString(R.string.fbpost_desc));
		params.putString("link", getString(R.string.fbpost_link));
		// executeAndWait blocks the calling thread until the request completes; any error in the
		// response picks the failure toast instead of fbpost_set.
		Response response = new Request(session, "me/feed", params).executeAndWait();
		Toast.makeText(this, response.getError() == null ? R.string.fbpost_set : R.string.cannot_connect,
				Toast.LENGTH_LONG).show();
		finish();
	}
}
