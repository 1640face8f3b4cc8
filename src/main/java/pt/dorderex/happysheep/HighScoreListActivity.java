/*
 * Lists the stored high scores, sorted by score, through a cursor-backed adapter, with an options
 * menu to play again, clear all scores or go back. On creation it reads the last difficulty and
 * the music/sound flags for the next game, opens the Facebook share screen when a new high score
 * arrived and a connection exists, and counts visits to decide when to ask for a rating. The
 * database adapter is reopened as needed in the lifecycle methods, in fillData and in the dialog
 * handlers, and closed in onDestroy.
 */
package pt.dorderex.happysheep;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.fb.FBLoginPostActivity;
import pt.dorderex.happysheep.utils.HighScoreAdapter;
import pt.dorderex.happysheep.utils.Utils;

public class HighScoreListActivity extends ListActivity implements AdListener{
	private static final String TAG = "HighScoreListActivity";
	
	/**
	 * Menu ids start at Menu.FIRST and rise by one. PLAY is in group NONE, while CLEAR_ALL and
	 * BACK are in group 1.
	 */
	private static final int PLAY = Menu.FIRST;
	private static final int CLEAR_ALL = PLAY+1;
	private static final int BACK = CLEAR_ALL+1;
	
	private HighScoreDbAdapter mDbHelper;
	private boolean newHighScore = false;
	
	/**
	 * rateplay is the stored rated value, set to 1 when the user taps rate. googleplay counts
	 * visits while rateplay is 0.
	 */
	private int rateplay;
	private int googleplay;
	
	// game Params
	private int diff;
	/**
	 * Read from the database in onCreate and passed unchanged to the game in callStart.
	 */
	private boolean musicOn, soundFX;
	
	// Ads
	private AdView adView;
	
	// share 2 FB
	private boolean shared2FB = false;
	private int playerScore, mLevel;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the window uses it.
		setTheme(R.style.CustomThemeBlack);
		super.onCreate(savedInstanceState);
		if (mDbHelper == null)
    		mDbHelper = new HighScoreDbAdapter(this);
    	if (!mDbHelper.isOpen())
    		mDbHelper.open();
	    diff = mDbHelper.fetchLastDifficulty();
	    musicOn = mDbHelper.fetchMusicOn() == 1;
		soundFX = mDbHelper.fetchSoundFX() == 1;
		
		Intent intent = getIntent();
		newHighScore = intent.getBooleanExtra("newHighScore", false);
		playerScore = intent.getIntExtra("playerScore", 0);
	    mLevel = intent.getIntExtra("mLevel", 0);
	    userName = intent.getStringExtra("userName");
	    
	    // The share screen is started before the content view is set. newHighScoreShare also
	    // clears newHighScore.
	    if(newHighScore)
	    	newHighScoreShare();
		
		// Rate app at google play
		rateplay = mDbHelper.fetchRateGoogle();
		googleplay = mDbHelper.fetchGooglePlay();
		if(rateplay == 0){
		  if(googleplay < 5){
		   googleplay +=1;
		   mDbHelper.updateGooglePlay(googleplay);
		  } else if(googleplay >= 5){
		    callGooglePlay();
		  }
		}
		
		
		setContentView(R.layout.highscore_list);
		fillData();
		registerForContextMenu(getListView());
		
        AdRequest adRequest = new AdRequest();
        // Start loading the ad in the background.
         adView = (AdView) this.findViewById(R.id.adMob);
         adView.loadAd(adRequest);
         adView.setAdListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mDbHelper == null)
    		mDbHelper = new HighScoreDbAdapter(this);
    	if (!mDbHelper.isOpen())
    		mDbHelper.open();
    	fillData();
		// onResume also runs right after onCreate, so the list is filled twice at start-up.
		newHighScore = false;
	}
	
	/**
	 * Each call queries all scores ordered by score, hands the cursor to the activity's lifecycle
	 * management, and replaces the list adapter. It runs from onCreate, onResume and onReceiveAd.
	 */
	private void fillData() {
		if (mDbHelper == null)
    		mDbHelper = new HighScoreDbAdapter(this);
    	if (!mDbHelper.isOpen())
    		mDbHelper.open();
    	Cursor mCursor = mDbHelper.fetchAllHighScoresByScore();
        startManagingCursor(mCursor);
        
        HighScoreAdapter highscoreAdapter = new HighScoreAdapter(this, mCursor);

        setListAdapter(highscoreAdapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   super.onCreateOptionsMenu(menu);
	   menu.add(Menu.NONE, PLAY, 1, R.string.play_again);
	   menu.add(1, CLEAR_ALL, 2, R.string.clear_all);
	   menu.add(1, BACK, 3, R.string.back);
	   return true;
    }
	
	 @Override
	 public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // PLAY and BACK finish the activity and then fall through to super. CLEAR_ALL returns
        // clearAll's true to consume the event.
        switch (item.getItemId()) 
        {
        	case PLAY:
        		callStart();
        		break;
            case CLEAR_ALL:
            	return clearAll();
            case BACK:
            	callMenu();
            	break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

	 
	 /**
		 * called when your activity's state is no longer visible to the user,
		 * typically because another activity has been resumed and is covering
		 * this one.
		 */
		@Override
		protected void onPause() {
			super.onPause();
		}
	 
	@Override
		protected void onRestart() {
			// Makes sure the adapter is open when the activity comes back from the stopped state.
			if (mDbHelper == null)
	    		mDbHelper = new HighScoreDbAdapter(this);
	    	if (!mDbHelper.isOpen())
	    		mDbHelper.open();
			super.onRestart();
		}

		/**
		 * called whenever the activity is entering the visible state.
		 */
		@Override
		protected void onStart() {
			super.onStart();
		}

		/**
		 * called when the activity no longer visible.
		 */
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		@Override
	     protected void onDestroy() {
		     if (adView != null) {
		         adView.destroy();
		     }
		     if (mDbHelper != null)
		    	 mDbHelper.close();
		     super.onDestroy();
		}
		
		// ADs listener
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
			// Showing the ad view also reloads the list from the database.
			adView.setVisibility(View.VISIBLE);
			// refresh the highscore list 
			fillData();
		}
		
		//clear all scores
		private boolean clearAll(){
			// The dialog cannot be cancelled with back, and this method returns true immediately,
			// so the flags below are set before any choice is made. Confirm deletes every score,
			// then finishes and relaunches this activity with its own Intent without animation, so
			// the list restarts empty. On SQLException it logs and returns without showing the
			// toast.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.delete_all).setCancelable(false)
			       .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   try{
			        			// clear score table
			        			if (mDbHelper == null)
			        		   		mDbHelper = new HighScoreDbAdapter(HighScoreListActivity.this);
			        		   	if (!mDbHelper.isOpen())
			        		   		mDbHelper.open();
			        		   	
			        		   	newHighScore = false;
			        		   	mDbHelper.deleteAllHighScores();
			        		   	Intent intent = getIntent();
			        		   	// Setting newHighScore to false on the reused Intent keeps the new
			        		   	// instance from opening the share screen again.
			        		   	intent.putExtra("newHighScore", false);
			        		   	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			        		   	finish();
			        			startActivityForResult(intent,2);
			        			
			        		} catch (SQLException sqle){
			        			Log.w(TAG, "SQLException deleting highScores");
			        			return;
			        		}
			        	   Toast.makeText(HighScoreListActivity.this, R.string.cleared, Toast.LENGTH_SHORT).show();
			           }
			       })
			       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			newHighScore = false;
			shared2FB = true;
			return true;
		}
		
		private void callStart(){
			// Starts the game with the stored difficulty and flags, then finishes, which takes
			// this list off the back stack.
			Intent newPlay = new Intent(getApplication(), MyPhysicsGameActivity.class);
			 newPlay.putExtra("diff", diff);
			 newPlay.putExtra("musicOn", musicOn);
			 newPlay.putExtra("soundFX", soundFX);
			 startActivityForResult(newPlay, 0);
			 finish();
		}
		
		private void callMenu(){
			finish();
		}
		
		@Override
	    public void onBackPressed() {
			callMenu();
	    }
	    
	    //- Rate app at google play
	    private boolean callGooglePlay(){
			 // The dialog is shown only when Utils.hasConnection is true, and that result is
			 // returned. Rating marks the app as rated, adds 10 to timesTen (20 becomes 30), then
			 // opens the store page. A SQLException is logged, and if it occurs before
			 // startActivity the store is not opened.
			 boolean conn;
			 
			 conn = Utils.hasConnection(this);
			 if(conn){
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setTitle(R.string.ratetitle);
				builder.setMessage(R.string.rategoogle).setCancelable(false)
				       .setPositiveButton(R.string.rateus, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   try{
				        			if (mDbHelper == null)
				        				mDbHelper = new HighScoreDbAdapter(HighScoreListActivity.this);
				        			if (!mDbHelper.isOpen())
				        				mDbHelper.open();
				        			mDbHelper.updateRated(1);
				        			int timesTen = mDbHelper.fetchTimesTen();
				        			timesTen += 10;
				        			mDbHelper.updatePreferenceTimesTen(timesTen);
				        			Intent intent = new Intent(Intent.ACTION_VIEW);
				        			intent.setData(Uri.parse("market://details?id=pt.dorderex.happysheep"));
				        			startActivity(intent);
				        		} catch (SQLException sqle){
				        			Log.w(TAG, "SQLException go to Google Play");
				        		}
				        	   
				           }
				       })
				       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			 }
			return conn;
		}
	    
	    // Notify to share new highscore on Facebook
	    private boolean newHighScoreShare(){
	    	// With a connection, opens the share screen with login false plus score, level and
	    	// name. It clears newHighScore and returns true in every case.
	    	boolean conn;
	    	
	    	conn = Utils.hasConnection(this);
		    if(conn){
		    	Intent share = new Intent(this.getApplication(), FBLoginPostActivity.class);
		    	share.putExtra("login", false);
		    	share.putExtra("playerScore", playerScore);
		    	share.putExtra("mLevel", mLevel);
		    	share.putExtra("userName", userName);
		    	startActivityForResult(share, 0);
		    }
		    newHighScore = false;
		    return true;
		}
	    
	    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data){
			// Only forwards to super. Results from the share and game screens are not acted on
			// here.
			super.onActivityResult(requestCode, resultCode, data);
		}
}
