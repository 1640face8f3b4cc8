/*
 * Holds the per-level time limit, face count and obstacle count, derived from level, difficulty
 * and screen scale. The constructor and setmLevel both call setTime, setmFaceCount and
 * setmObstaclesCount in that order. Each step after level 1 changes the previous level's value, so
 * the counts build up over successive setmLevel calls.
 */
package pt.dorderex.happysheep;

public class LevelManager {
	private int mLevel;
	private int diff;
	private int time;
	private int playerScore;
	private int mFaceCount;
	private int mObstaclesCount;
	private float toScale;
	// variation in obstacles
	private int maxObstacles = 5;
		
	public LevelManager(int lvl, int dif, int playerScore, int oldTime, float toScale){
		// The level is set first, so the time, face and obstacle setup below runs once, with the
		// given difficulty.
		this.mLevel = lvl;
		this.diff = dif;
		this.playerScore = playerScore;
		this.toScale = toScale;
		setTime(oldTime);
		
		setmFaceCount();
		setmObstaclesCount();
	}

	public int getmLevel() {
		return mLevel;
	}
	public void setmLevel(int lvl, int oldTime) {
		this.mLevel = lvl;
		setTime(oldTime);
		setmFaceCount();
		setmObstaclesCount();
	}

	public int getTime(){
		return time;
	}
	/**
	 * Easy mode starts at 120 and subtracts 10 on even levels while time is at least 20 (level 2
	 * gives 110, level 4 gives 100), stopping at 10. It uses the field, not oldTime. Difficulties
	 * 1 and 2 keep oldTime, adding 5 when it is below 10 (7 becomes 12). Any other case leaves
	 * time unchanged.
	 */
	public void setTime(int oldTime){
		if(mLevel == 1 && diff == 0){
			this.time = 120;
		} else if(mLevel == 1 && diff == 1){
			this.time = 120;
		} else if(mLevel == 1 && diff == 2){
			this.time = 60;
		} else if (mLevel % 2 == 0 && time >= 20
				&& diff == 0) { // easy decrease time
			this.time = time - 10;
		} else if ((diff == 1 || diff == 2) && oldTime >= 10){ // hard mode
			this.time = oldTime;
		} else if ((diff == 1 || diff == 2) && oldTime <10){ // hard mode
			this.time = oldTime + 5;
		}
	}
	
	public int getPlayerScore() {
		return playerScore;
	}
	public void setPlayerScore(int playerScore) {
		this.playerScore = playerScore;
	}
	
	public int getmFaceCount(){
		return mFaceCount;
	}
	/**
	 * After level 1, each level divisible by 5 adds one face while the count is at most 8, so the
	 * count tops out at 9. On easy, level 5 gives 3 and level 10 gives 4.
	 */
	public void setmFaceCount(){
		// easy: 2
		if(mLevel == 1 && diff == 0){
			this.mFaceCount = 2;
		} else if(mLevel == 1 && diff == 1){
			this.mFaceCount = 3;
		} else if(mLevel == 1 && diff == 2){
			this.mFaceCount = 3;
		} else if(mLevel % 5 == 0 && mFaceCount <= 8){ // one more every 5 levels
			this.mFaceCount = mFaceCount + 1;
		}
	}

	public int getmObstaclesCount() {
		return mObstaclesCount;
	}

	/**
	 * Even levels add one obstacle up to maxObstacles. Odd levels 17 and 25 reset the count to 2.
	 * On easy at scale 1.0: level 2 gives 1, level 10 gives 5, the count holds until level 17
	 * gives 2, and level 18 gives 3.
	 */
	public void setmObstaclesCount() {
		setMaxObstacles();
		if(mLevel == 1 && diff == 0){
			this.mObstaclesCount = 0;
		} else if(mLevel == 1 && diff == 1){ // hard
			this.mObstaclesCount = 1;
		} else if(mLevel == 1 && diff == 2){ 
			this.mObstaclesCount = 2;
		} else if(mLevel % 2 == 0 && mObstaclesCount < maxObstacles){
			this.mObstaclesCount++;
		} else if(mLevel == 17){
			this.mObstaclesCount = 2;
		} else if(mLevel == 25){
			this.mObstaclesCount = 2;
		}
	}

	public int getDiff() {
		return diff;
	}

	public void setDiff(int diff) {
		this.diff = diff;
	}
	
	private void setMaxObstacles(){
		// Scales 0.5 and 1.0 allow 5 obstacles, 1.5 allows 6 and 2.0 allows 8. Any other value
		// keeps the previous limit.
		if(toScale<=1.0f)
			maxObstacles = 5;
		else if(toScale == 1.5)
			maxObstacles = 6;
		else if (toScale == 2.0f)
			maxObstacles = 8;
	}
}
