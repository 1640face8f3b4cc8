/*
 * Shows the end-of-game screen. It reads the score, level, difficulty, timesTen and music/sound
 * flags from the launching Intent, fills the name box with the last username from the high-score
 * database, and builds the title and score text. Confirm stores the score and the passed
 * preferences through the database adapter, opens the high-score list with the score, level and
 * name, and finishes. Cancel sets RESULT_CANCELED and finishes. The adapter is opened in onCreate,
 * reopened if needed in callConfirm, and closed in onDestroy together with the ad view.
 */
package pt.dorderex.happysheep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;

public class GameOverActivity  extends Activity implements AdListener{
private static final String TAG = "GameOverActivity";
	
	private Button mConfirm;
	private Button mCancel;
	private EditText mUsername;
	private TextView mTitle;
	private TextView mText;
	private TextView mNewHighScore;
	
	private HighScoreDbAdapter mDbHelper;
	
	/**
	 * Display-width factor from toScale(): 2.0, 1.5, 1.0 or 0.5. Only 1.0 triggers the size and
	 * layout changes in updateUI.
	 */
	private float toScale;
	
	/**
	 * Widths below CAMERA_WIDTH get scale 0.5 in toScale.
	 */
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 320;
	
	// gameover data
	private boolean newHighScore = false;
	private int playerScore;
	private int mLevel;
	private int mDifficulty;
	private int mTimesTen;
	private boolean musicOn;
	private boolean soundFX;
	private String userName;
	   
	 // Ads
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);
				
		// scale depending on display resolution
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
	 	DisplayMetrics metrics = new DisplayMetrics();
	 	d.getMetrics(metrics);
	 	// The factor comes from the raw display width in pixels. For example, 480 gives 1.0 and
	 	// 1024 gives 2.0.
	 	toScale = toScale( d.getWidth() );
	 	
	 	// The adapter is created only once and opened only when closed. The last username read
	 	// here fills the name field.
	 	if (mDbHelper == null)
    		mDbHelper = new HighScoreDbAdapter(this);
    	if (!mDbHelper.isOpen())
    		mDbHelper.open();
    	userName = mDbHelper.fetchLastUsername();
	 	
	 	// data from game activity
	 	Intent intent = getIntent();
	 	// Missing extras fall back to false or 0, so a launch without them shows score 0 at level
	 	// 0.
	 	newHighScore = intent.getBooleanExtra("newHighScore", false);
	 	playerScore = intent.getIntExtra("playerScore", 0);
	    mLevel = intent.getIntExtra("mLevel", 0);
	    mDifficulty = intent.getIntExtra("mDifficulty", 0);
	    mTimesTen  = intent.getIntExtra("mTimesTen", 0);
	    musicOn = intent.getBooleanExtra("musicOn", false);
	    soundFX = intent.getBooleanExtra("soundFX", false);
		
		// get UI elements
		mTitle = (TextView)findViewById(R.id.title);
		mText = (TextView)findViewById(R.id.text);
		mNewHighScore = (TextView)findViewById(R.id.new_high);
		
		// change type of font
		Typeface tf;
		// If loading the first font throws, the second asset is used instead. A failure on that
		// second load is not caught and propagates out of onCreate.
		try{ tf = Typeface.createFromAsset(getAssets(), "font/FuguA.otf"); }
		catch (Exception e){ tf = Typeface.createFromAsset(getAssets(), "font/Plok.ttf"); }
		
		mTitle.setTypeface(tf);
		mText.setTypeface(tf);
		mNewHighScore.setTypeface(tf);
		
		mUsername = (EditText)findViewById(R.id.edit_usr);
		if(userName != null)
			mUsername.setText(userName);
		
		mConfirm = (Button)findViewById(R.id.confirm_btn);	
		mConfirm.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v){
				callConfirm();
			}
		});
		// Making Confirm focusable in touch mode and requesting focus gives the button, not the
		// EditText, the focus when the screen opens.
		mConfirm.setFocusable(true);
		mConfirm.setFocusableInTouchMode(true);
		mConfirm.requestFocus();
		
		mCancel = (Button)findViewById(R.id.cancelBtn);	
		mCancel.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v){
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
        // The ad view is made visible only in onReceiveAd, once an ad arrives.
        AdRequest adRequest = new AdRequest();
        // Start loading the ad in the background.
         adView = (AdView) this.findViewById(R.id.adMob);
         adView.loadAd(adRequest);
         adView.setAdListener(this);
		
		updateUI();
	}
	
	/**
	 * Rebuilds the text from fields set in onCreate and runs again from onStart, so the text is
	 * rewritten each time the screen becomes visible. The new-high-score banner is only ever
	 * shown, never hidden.
	 */
	private void updateUI(){
		StringBuilder strMsg;
		if(newHighScore)
			mNewHighScore.setVisibility(View.VISIBLE);
		strMsg = new StringBuilder(getString(R.string.your_score));
		// For a score of 1200 this yields "<your_score> 1200" on one line and "<username>:" on the
		// next.
		strMsg.append(" ").append(playerScore).append("\n");
		strMsg.append(getString(R.string.username)).append(":");
		mText.setText(strMsg.toString());
		
		strMsg = new StringBuilder(getString(R.string.game_over));
		strMsg.append(" ").append(getString(R.string.level)).append(" ").append(mLevel);
		mTitle.setText(strMsg.toString());
		
		// Scale 1.0 means widths from 480 up to 799. Those screens get fixed text sizes and a
		// resized, centred box.
		if(toScale == 1.0f){
			mTitle.setTextSize(28);
			mText.setTextSize(20);
			mNewHighScore.setTextSize(34);
			
			mConfirm.setTextSize(16);
			mCancel.setTextSize(16);
			
			RelativeLayout secondLyt = (RelativeLayout) findViewById(R.id.secondLyt);
			// The 200×160 size is in pixels. With a new high score, the box is also placed below
			// the banner.
			RelativeLayout.LayoutParams adaptLayout = new RelativeLayout.LayoutParams(200, 160);
			adaptLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			adaptLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			if(newHighScore)
				adaptLayout.addRule(RelativeLayout.BELOW, mNewHighScore.getId());
			secondLyt.setLayoutParams(adaptLayout);
		}
	}
	
	  /**
		 * called whenever the activity is entering the visible state.
		 */
		@Override
		protected void onStart() {
			super.onStart();
			updateUI();
		}
	
	/**
	 * The name comes from the field, or is empty if the field is null. It is submitted with an
	 * empty fourth argument, then the name, difficulty, timesTen and music/sound flags are saved
	 * as preferences before the list is shown. Request code 1 is passed, but this activity
	 * finishes at once and does not stay to receive a result.
	 */
	private void callConfirm(){
		
		if (mDbHelper == null)
    		mDbHelper = new HighScoreDbAdapter(this);
		if (!mDbHelper.isOpen())
			mDbHelper.open();
		
		if(mUsername != null)
			userName = mUsername.getText().toString();
		else
			userName = "";
		
		// save userName 
		mDbHelper.submitHighScore(userName, playerScore, mLevel, "", mDifficulty);
		mDbHelper.updatePreference(userName, mDifficulty);
		mDbHelper.updatePreferenceTimesTen(mTimesTen);
		mDbHelper.updatePreferenceMusicSound(musicOn, soundFX);
		
		Intent intentHigh = new Intent(this, HighScoreListActivity.class);
		intentHigh.putExtra("newHighScore", newHighScore);
		intentHigh.putExtra("playerScore", playerScore);
		intentHigh.putExtra("mLevel", mLevel);
		intentHigh.putExtra("userName", userName);
		startActivityForResult(intentHigh, 1);
		finish();
	}
	
	/**
	 * Example mappings: 1280 gives 2.0, 800 gives 1.5, 600 gives 1.0 and 320 gives 0.5. Exactly
	 * 800 is treated differently from widths just above it.
	 */
	private float toScale(int width){
		float scale = 1.0f;
		 if (width > 800)
			 scale = 2.0f;
		 else if (width == 800)
			 scale = 1.5f;
		 else if (width < CAMERA_WIDTH)
			 scale = 0.5f;
		 return scale;
	}
	
	

     @Override
	     protected void onDestroy() {
		     // The null checks cover an onCreate that stopped before these fields were assigned.
		     if (adView != null) {
		         adView.destroy();
		     }
		     if (mDbHelper != null)
		    	 mDbHelper.close();
		     super.onDestroy();
		}
     
     // Ad listener
	@Override
	public void onDismissScreen(Ad arg0) {}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}

	@Override
	public void onLeaveApplication(Ad arg0) {}

	@Override
	public void onPresentScreen(Ad arg0) {}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Only a received ad changes anything. The other listener callbacks do nothing.
		adView.setVisibility(View.VISIBLE);
	}
}
