package pt.dorderex.happysheep.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import pt.dorderex.happysheep.pojo.HighScore;

/**
 * Database access helper class for the highscores, the user preferences and
 * the social network settings.
 */
public class HighScoreDbAdapter {

    /**
     * These are the product ids that ResponseHandler matches, ignoring case. Each numeric suffix
     * equals the number of credits that product adds.
     */
    public static final String SKU_ID_10 = "sheep_time_10";
    public static final String SKU_ID_25 = "sheep_time_25";
    public static final String SKU_ID_50 = "sheep_time_50";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_DTCREATE = "dtcreate";
    public static final String KEY_SCORE = "score";
    public static final String KEY_DIFFICULTY = "difficulty";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_LASTUSERNAME = "lastUsername";
    public static final String KEY_LASTDIFF = "lastDiff";
    public static final String KEY_MUSICON = "musicOn";
    public static final String KEY_SOUNDFX = "soundFX";
    /**
     * Column holding the credit balance that ResponseHandler raises on purchase and lowers on
     * refund or cancel.
     */
    public static final String KEY_TIMESTEN = "timesTen";
    
    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_GOOGLEPLAY = "googleplay";


    private static final String TAG = "HighScoreDbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private static final String DATABASE_CREATE =
        "create table if not exists highscore (_id integer primary key autoincrement, "
        + "username text, level integer, score integer, dtcreate numeric, location text, difficulty text);";
    
    private static final String DATABASE_TABLE = "highscore";
    
    /**
     * The preferences and social tables each hold a single row with _id 1. Every accessor below
     * reads or writes only that row.
     */
    private static final String DATABASE_CREATE_PREFERENCES =
            "create table if not exists preferences (_id integer primary key autoincrement, "
            + "lastUsername text, lastDiff integer, timesTen integer, musicOn boolean, soundFX boolean); ";
        
    private static final String DATABASE_TABLE_PREFERENCES = "preferences";
    
    private static final String DATABASE_CREATE_SOCIAL = 
    		"create table if not exists social (_id integer primary key autoincrement, "
    			+ "facebook integer, googleplay integer, rateplay boolean); ";
    
    private static final String DATABASE_TABLE_SOCIAL = "social";

    private static final String DATABASE_NAME = "happysheep_db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 5;

    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {
    	
    	/**
    	 * Cleared by onUpgrade, so that rerunning onCreate does not insert the default preferences
    	 * and social rows again.
    	 */
    	private boolean isFirstTime = true;
    	
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE_PREFERENCES);
            db.execSQL(DATABASE_CREATE_SOCIAL);
            // Column order is _id, lastUsername, lastDiff, timesTen, musicOn, soundFX. A fresh
            // install therefore starts with difficulty 1, 5 credits, and music and sound on.
            if(isFirstTime) {
            	db.execSQL("INSERT INTO preferences VALUES (1, \"\", 1, 5, 1, 1 )");
            	db.execSQL("INSERT INTO social VALUES (1, 0, 0, 0)"); 
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Every table is created with "if not exists", so tables that already exist keep their
            // rows, including the credit balance. Only missing tables are added.
            isFirstTime = false;
            onCreate(db);
        }
    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public HighScoreDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the highscore database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public HighScoreDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // getWritableDatabase creates the file if needed and calls onCreate or onUpgrade on first
        // use or after a version change.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        try {
        	// The isOpen guard makes close a no-op when called twice or before open. Any exception
        	// while closing is ignored.
        	if(mDb!=null && mDb.isOpen()){
        		mDb.close();
        		mDbHelper.close();
        	}
        } catch(Exception e) {}
    }
    
    public boolean isOpen() {
    	if(mDb!=null && mDbHelper!=null){
            return mDb.isOpen();
    	}else{
    		return false;
    	}
    }

    /**
     * insert a highscore.
     * 
     * @param highscore to be inserted
     * @return rowId or -1 if failed
     */
    public long insertHighScore(HighScore highscore)
    {
    	// Stays -1 for a null argument; the database is not touched.
    	long rowId = -1;
		if( highscore != null )
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put( HighScoreDbAdapter.KEY_USERNAME, highscore.getUsername() );
			initialValues.put( HighScoreDbAdapter.KEY_LEVEL, highscore.getLevel() );
			initialValues.put( HighScoreDbAdapter.KEY_LOCATION, highscore.getLocation() );
			initialValues.put( HighScoreDbAdapter.KEY_DTCREATE, highscore.getDtcreate());
			initialValues.put( HighScoreDbAdapter.KEY_SCORE, highscore.getScore());
			initialValues.put(HighScoreDbAdapter.KEY_DIFFICULTY, highscore.getDifficulty());
			rowId = mDb.insert( HighScoreDbAdapter.DATABASE_TABLE, null, initialValues );
		}
		return rowId;
    }
    
    /**
	 * Remove last Highscore
	 * @return true if a row was deleted
	 */
	public boolean deleteLast()
	{
		HighScore last = fetchLastHighScore();
		// Removes the row that fetchLastHighScore picks: the lowest score, and the newest entry
		// among equal scores.
		return mDb.delete( DATABASE_TABLE, KEY_ROWID+"="+last.get_id(), null ) > 0;	
	}
    
    /**
     * Delete all the highscores
     * 
     * @return true if successful
     */
    public boolean deleteAllHighScores() 
    {
        int res = mDb.delete( DATABASE_TABLE, null, null ); 
        return res> 0;
    }

    /**
     * Return a Cursor over the list of all highscores in the database
     * 
     * @return Cursor over all highscores
     */
    public Cursor fetchAllHighScores() {

        return mDb.query(DATABASE_TABLE, null, null, null,
                null, null, null);
    }
    
    /**
     * Return a Cursor over the list of all highscores in the database
     * 
     * @return Cursor over all highscores ordered by Score
     */
    public Cursor fetchAllHighScoresByScore() {

        // Highest score first. Among equal scores, the older entry comes first.
        return mDb.query(DATABASE_TABLE, null, null, null,
                null, null, "score DESC" + " , " + "dtcreate");
    }
    
    /**
     * Return number of rows that match the query
     * 
     * @return row count
     */
    public int fetchCount() {    	
    	return (int) DatabaseUtils.queryNumEntries( mDb, DATABASE_TABLE );
    }
    
    /**
     * Return Whether the Highscore is full or not
     * 
     * @return true iff is full
     */
    public boolean isFull() {
    	int size = fetchCount();
    	// The leaderboard holds 20 entries. Once this is reached, submitHighScore replaces an
    	// entry instead of adding one.
    	if( size >= 20 )
    		return true;
    	else
    		return false;
    }

    /**
     * Return a Cursor positioned at the highscore that matches the given rowId
     * 
     * @param rowId id of highscore to retrieve
     * @return Cursor positioned to matching highscore, if found
     * @throws SQLException if highscore could not be found/retrieved
     */
    public Cursor fetchHighScore(long rowId) throws SQLException {
    	
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, null, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            // The cursor is returned even when no row matches, so callers must check its count
            // before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Fetch last HighScore
     * @return Highscore instance
     */
    public HighScore fetchLastHighScore()
    {
    	// Sorted by ascending score, then newest dtcreate first, limited to one row. This gives
    	// the lowest entry, and the most recent one when several share the lowest score.
    	Cursor mCursor = mDb.query(DATABASE_TABLE, null, null, null, 
			null, null, "score , dtcreate DESC", "1");
    
		// On an empty table, this unfilled HighScore is returned as is.
		HighScore highscore = new HighScore();
		boolean hasRow = false;
		if( mCursor != null )
		{	
			hasRow = mCursor.moveToFirst();
			if( hasRow )
			{
				int indexScore = mCursor.getColumnIndex( KEY_SCORE );
				highscore.setScore( mCursor.getInt( indexScore ) );
				highscore.set_id( mCursor.getInt( mCursor.getColumnIndex( KEY_ROWID )));
				highscore.setUsername( mCursor.getString( mCursor.getColumnIndex( KEY_USERNAME )));
			}
			
		    mCursor.close();
		}
		return highscore;
    }

    /**
     * Check whether a score beats the current best highscore
     * @param score
     * @return true if the score is higher than the best stored score
     */
    public boolean fetchFirstHighScore(int score)
    {
    	Cursor mCursor = mDb.query(DATABASE_TABLE, null, null, null, 
			null, null, "score DESC", "1");
    
		// An empty table counts as a best score of 0. Any positive score then returns true, and 0
		// or less returns false.
		int previous = 0;
		boolean hasRow = false;
		if( mCursor != null )
		{	
			hasRow = mCursor.moveToFirst();
			if( hasRow )
			{		
				previous = mCursor.getInt( mCursor.getColumnIndex( KEY_SCORE ) );
			}
			
		    mCursor.close();
		}
		
		// The comparison is strict, so matching the best score does not count. Example: with a
		// best of 120, a score of 120 gives false and 121 gives true.
		if( score > previous )
			return true;
		else
			return false;
    }
    
    /**
     * Add highscore in best 20 others
     * @param username
     * @param score
     * @return rowId or -1 if is worst than the other 20 or not added
     */
    public long submitHighScore( String username, int score, int level, String location, int difficulty )
    {
    	// Read before any insert or delete below, so it reflects the table as it was.
    	HighScore lastHighScore = fetchLastHighScore();
    	HighScore newHighScore = new HighScore( username, location, level, score, difficulty );
    	long rowId = -1;
    	
    	boolean full = isFull();
    	
    	// With fewer than 20 rows, every score is inserted, however low.
    	if( !full )
    	{
			rowId = insertHighScore( newHighScore );
    	}
    	else if( lastHighScore.getScore() < score )
    	{
    		// Full: replace the lowest score
			deleteLast();
			// Only a strictly higher score displaces the lowest entry. Example: with 20 rows and a
			// lowest score of 50, a score of 50 returns -1 and 51 replaces that entry.
			rowId = insertHighScore( newHighScore );
    	}
    	
    	return rowId;
    }

    /**
     * Update the highscore with the given rowId. No values are changed.
     * 
     * @param rowId id of highscore to update
     * @param newPosition unused
     * @return true if the highscore was successfully updated, false otherwise
     */
    public boolean updateHighScore(long rowId, int newPosition) {
        ContentValues args = new ContentValues();
        // The row id is set to itself, since an update needs at least one value.
        args.put(KEY_ROWID, rowId);
        
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
        
           
    }

    /**
     * Update last used preferences
     * @param lastUsername
     * @return
     */
    public boolean updatePreference(String lastUsername, int lastDiff) {
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_LASTUSERNAME, lastUsername);
        args.put(HighScoreDbAdapter.KEY_LASTDIFF, lastDiff);
        
        // Row 1 must exist. If it is missing, no row is updated and false is returned.
        return mDb.update(DATABASE_TABLE_PREFERENCES, args, KEY_ROWID + "=1", null) > 0;
        
           
    }
    
    public boolean updatePreferenceDiff(int lastDiff) {
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_LASTDIFF, lastDiff);
        
        return mDb.update(DATABASE_TABLE_PREFERENCES, args, KEY_ROWID + "=1", null) > 0;
    }
    
    public boolean updatePreferenceMusicSound(boolean mOn, boolean sFX) {
    	
    	// Booleans are stored as 1 or 0, which is what fetchMusicOn and fetchSoundFX return.
    	int musica = mOn ? 1:0;
    	int sonsFX = sFX ? 1:0;
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_MUSICON, musica);
        args.put(HighScoreDbAdapter.KEY_SOUNDFX, sonsFX);
        
        return mDb.update(DATABASE_TABLE_PREFERENCES, args, KEY_ROWID + "=1", null) > 0;
    }
    
    public boolean updatePreferenceTimesTen(int timesTen) {
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_TIMESTEN, timesTen);
        
        // The value is stored without a bounds check. ResponseHandler only subtracts a refund when
        // the balance covers it.
        return mDb.update(DATABASE_TABLE_PREFERENCES, args, KEY_ROWID + "=1", null) > 0;
    }
    
    public String fetchLastUsername() throws SQLException {
    	// Returned unchanged when the preferences row is missing.
    	String username = "";
    	
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_PREFERENCES, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        if (mCursor != null) 
        {
        	boolean hasRow = mCursor.moveToFirst();
        	if( hasRow )
        	{
        		
        		int indexColumn = mCursor.getColumnIndex( KEY_LASTUSERNAME );
        		
        		username = mCursor.getString( indexColumn );
        	}
        	
            mCursor.close();
        }    	
    	
        return username;
    }

    public int fetchLastDifficulty() throws SQLException {
    	// Returns 0 when row 1 is missing, not the difficulty of 1 that onCreate inserts.
    	int lastDiff = 0;
    	
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_PREFERENCES, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        if (mCursor != null) 
        {
        	boolean hasRow = mCursor.moveToFirst();
        	if( hasRow )
        	{
        		int indexColumn = mCursor.getColumnIndex( KEY_LASTDIFF );
        		
        		lastDiff = mCursor.getInt( indexColumn );
        	}      	
        	
            mCursor.close();
        }    	
    	
        return lastDiff;
    }

    public int fetchMusicOn() throws SQLException {
    	int musicOn = 0;
    	
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_PREFERENCES, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        if (mCursor != null) 
        {
        	boolean hasRow = mCursor.moveToFirst();
        	if( hasRow )
        	{
        		int indexColumn = mCursor.getColumnIndex( KEY_MUSICON );
        		
        		musicOn = mCursor.getInt( indexColumn );
        	}      	
        	
            mCursor.close();
        }    	
    	
        return musicOn;
    }
    
    public int fetchSoundFX() throws SQLException {
    	int soundFX = 0;
    	
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_PREFERENCES, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        if (mCursor != null) 
        {
        	boolean hasRow = mCursor.moveToFirst();
        	if( hasRow )
        	{
        		int indexColumn = mCursor.getColumnIndex( KEY_SOUNDFX );
        		
        		soundFX = mCursor.getInt( indexColumn );
        	}      	
        	
            mCursor.close();
        }    	
    	
        return soundFX;
    }
    
    public int fetchTimesTen() throws SQLException {
    	// Returns 0 credits when the preferences row is missing.
    	int timesTen = 0;
    	
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_PREFERENCES, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        if (mCursor != null) 
        {
        	boolean hasRow = mCursor.moveToFirst();
        	if( hasRow )
        	{
        		int indexColumn = mCursor.getColumnIndex( KEY_TIMESTEN );
        		
        		timesTen = mCursor.getInt( indexColumn );
        	}      	
        	
            mCursor.close();
        }    	
    	
        return timesTen;
    }
    
    
    //-----------------------
    // SOCIAL NETWORKS 
    //-----------------------
    
    public int fetchFacebook() throws SQLException {
        // Precondition: social row 1 exists. Unlike the preference getters, these read the column
        // without checking the result of moveToFirst.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_SOCIAL, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        
        if (mCursor != null) 
        	mCursor.moveToFirst();
        
        int indexColumn = mCursor.getColumnIndex( KEY_FACEBOOK );
        int ret = mCursor.getInt( indexColumn );
        
        mCursor.close();        
        
        return ret;
    }
    
    /**
     * The value is stored as given. The initial social row starts every flag at 0.
     */
    public boolean updateFacebook(int activo) {
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_FACEBOOK, activo);        
        return mDb.update(DATABASE_TABLE_SOCIAL, args, KEY_ROWID + "=1", null) > 0;
    }
    
    public int fetchGooglePlay() throws SQLException {
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_SOCIAL, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        
        if (mCursor != null) 
        	mCursor.moveToFirst();
        
        int indexColumn = mCursor.getColumnIndex( KEY_GOOGLEPLAY );
        int ret = mCursor.getInt( indexColumn );
        
        mCursor.close();        
        
        return ret;
    }
    
    public boolean updateGooglePlay(int activo) {
        ContentValues args = new ContentValues();
        args.put(HighScoreDbAdapter.KEY_GOOGLEPLAY, activo);        
        return mDb.update(DATABASE_TABLE_SOCIAL, args, KEY_ROWID + "=1", null) > 0;
    }

    public int fetchRateGoogle() throws SQLException {
        Cursor mCursor = mDb.query(true, DATABASE_TABLE_SOCIAL, null, KEY_ROWID + "=1", null,
                null, null, null, null);
        
        if (mCursor != null) 
        	mCursor.moveToFirst();
        
        // rateplay has no KEY_ constant, so this literal must match the column name in
        // DATABASE_CREATE_SOCIAL and in updateRated.
        int indexColumn = mCursor.getColumnIndex( "rateplay" );
        int ret = mCursor.getInt( indexColumn );
        
        mCursor.close();        
        
        return ret;
    }
    
    public boolean updateRated(int activo) {
        ContentValues args = new ContentValues();
        args.put("rateplay", activo);        
        return mDb.update(DATABASE_TABLE_SOCIAL, args, KEY_ROWID + "=1", null) > 0;
    }
    
    
}
