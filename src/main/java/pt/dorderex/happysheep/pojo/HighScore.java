package pt.dorderex.happysheep.pojo;

/**
 * A row of the highscore table. dtcreate is the time of creation in milliseconds, so ordering by
 * dtcreate puts the older first.
 */
public class HighScore {
	private int _id;
	private String username;
	private String location;
	private int level;
	private int score;
	private int difficulty;
	private long dtcreate;

	public HighScore() {
	}

	public HighScore(String username, String location, int level, int score, int difficulty) {
		this.username = username;
		this.location = location;
		this.level = level;
		this.score = score;
		this.difficulty = difficulty;
		this.dtcreate = System.currentTimeMillis();
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLocation() {
		return location;
	}

	public int getLevel() {
		return level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public long getDtcreate() {
		return dtcreate;
	}
}
