/*
 * Runs a tilt-and-tap game in which accelerometer readings become Box2D gravity, and touching a
 * sheep or the dog kicks that body against the tilt until every sheep reaches the barn or the
 * countdown ends. onLoadEngine reads the difficulty and audio flags from the launching intent and
 * sizes the camera to the display. onLoadResources loads textures, fonts and sounds, and
 * onLoadScene builds a root scene whose child is the per-level game scene made by createScene.
 * Contact callbacks only set flags and queue bodies, and a per-frame handler on the game scene
 * consumes them, scores, and on a win builds the next-level menu, which the root scene's handler
 * swaps in. Game over or quitting tears the level down through resetScene and finishes the
 * activity; game over also passes the score and level on to GameOverActivity.
 */
package pt.dorderex.happysheep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.IModifier;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.utils.AlignedText;
import pt.dorderex.happysheep.utils.Position;
import pt.dorderex.happysheep.utils.Section;
import pt.dorderex.happysheep.utils.TransparentBitmapTextureAtlasSource;

/**
 * The activity registers itself as the accelerometer, scene-touch, area-touch and menu-click
 * listener, so every input path below arrives through these interface methods.
 */
public class MyPhysicsGameActivity extends BaseGameActivity implements
		IAccelerometerListener, Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener,
		MenuScene.IOnMenuItemClickListener {
	private static final String TAG = "MyPhysicsGameActivity";
////Game Constants
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 320;
//Menu Constants
	protected static final int MENU_RESET = 0;
	protected static final int MENU_QUIT = 1;
	protected static final int MENU_CONTINUE = 2;
	protected static final int MENU_NEXT = 3;
//Layers constants
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_OBSTACLES = LAYER_BACKGROUND + 1;
	private static final int LAYER_PLAYER = LAYER_OBSTACLES + 1;
	private static final int LAYER_SCORE = LAYER_PLAYER + 1;
	private static final int LAYER_COUNT = LAYER_SCORE + 1;
//DB Helper
	private HighScoreDbAdapter mDbHelper;
//Texts Menu
	private Font mFontMenu;
	private BitmapTextureAtlas mFontMenuTexture;
//Context Menu: COntinue/Quit
	private Font mFontContextMenu;
	private BitmapTextureAtlas mFontContextMenuTexture;
//End Game Sec
	private Font mFontGameOver;
	private BitmapTextureAtlas mFontGameOverTexture;
//FX texts
	private Font mFontNextLvl;
	private BitmapTextureAtlas mFontNextLvlTexture;

//Player score,life and time
	private int time; //Secs left
	/**
	 * Stock of +10 second boosts, read from the database at start, spent one at a time by touching
	 * mTimesTenSprite, and passed on to GameOverActivity.
	 */
	private int mTimesTen;
	/**
	 * Copied into lvlManager before each new level and read back, so the score carries across
	 * levels.
	 */
	private int playerScore;
	private AlignedText timeText; //Time label text
	private AlignedText scoreText; //Score label text
	private AlignedText levelText;

//NEXT LEVEL  sprites/variables
	private Sprite mTimesTenSprite;
	/**
	 * Set by goNextLevel and cleared by the root scene's update handler when it builds the next
	 * game scene.
	 */
	private boolean nextLevel = false;
	/**
	 * Starts at 0, so createScene skips its write-back on the first scene; afterwards it is read
	 * back from lvlManager and raised in createNextLevelScene for the button label.
	 */
	private int mLevel;

//Animated face var
	private Body mBodyBola; //Body bola
	/**
	 * Tagged "BONUS"; detachBonusSprite moves it off-screen and deactivates it instead of
	 * destroying it.
	 */
	private Body mBodyBonus; //Body bonus
	private AnimatedSprite mBola; //Bola
	private Sprite mBonusSprite;

	/**
	 * Sheep bodies still in play; the per-frame handler compares its size with mFaceCount to award
	 * bonusFace once for each sheep removed.
	 */
	private ArrayList<Body> allFaces = new ArrayList<Body>(); //Body ovelhas
	/**
	 * Sheep bodies that touched the barn, filled in beginContact and drained on the next frame,
	 * where each one is moved to (-500, -500), deactivated and dropped from allFaces.
	 */
	private ArrayList<Body> faceWin = new ArrayList<Body>(); //Body ovelhas
	/**
	 * Chickens given an up-and-down patrol by addObstacles; the per-frame handler flips their
	 * vertical velocity at turn limits.
	 */
	private ArrayList<MovingObstacle> movingBodys = new ArrayList<MovingObstacle>(); //Moving obstacles
	/**
	 * Sheep count for the level from lvlManager; decremented once per frame while it exceeds
	 * allFaces.size(), so it ends at the number of sheep not yet scored.
	 */
	private int mFaceCount; //Ovelhas
	private int mObstaclesCount; //Barreiras

//variables Difficulty
	private int mDifficulty; // The game difficulty

//Final point and bonus sprites/Variables
	private Sprite mFinishPoint; //point of destination
	/**
	 * Spawn positions claimed by checkPosAvailable under keys such as "barrier3" or "endpoint";
	 * cleared in resetScene so each level starts empty.
	 */
	private HashMap<String, Position> allPositions = new HashMap<String, Position>(); //All possible Body Positions
	/**
	 * Everything resetScene must detach when a level ends: walls, HUD icon, sprites, the game-over
	 * dog and the next-level button.
	 */
	private ArrayList<Entity> entsListToDel = new ArrayList<Entity>(); //Entities to detach on reset
	/**
	 * Set in beginContact when the dog meets the bonus; the per-frame handler applies the reward
	 * and clears it.
	 */
	private boolean tocouBonus = false;
	/**
	 * True while a bonus body is live; the timer uses it to remove the bonus on its sixth tick.
	 */
	private boolean isBonus = false;
	/**
	 * Set in beginContact when a sheep touches the barn; tells the per-frame handler to drain
	 * faceWin.
	 */
	private boolean caiuBox = false;
	/**
	 * Set by the per-frame handler once all sheep are home; the root handler then shows the
	 * next-level menu.
	 */
	private boolean playerWin = false;
	/**
	 * Starts true only on hard; createScene turns it on at later levels for the other difficulties
	 * and nothing turns it off.
	 */
	private boolean enableMovObs;
	private Section section;
	private int bonusTime; //Time multiplier 5 10 25
	private int bonusFace; //Qtd score Face
	private int bonusTwoValue; //Qtd score bonus num 2
	/**
	 * 0 for the hourglass bonus, worth 10 seconds, and 1 for the bone bonus, worth bonusTwoValue
	 * points; chosen in createBonusSprite.
	 */
	int bonusType;

//Game control vars
	private Scene mGameScene; //Game Scene
	/**
	 * Root scene holding the background; its child scene is the current game scene or the
	 * next-level menu.
	 */
	private Scene mScene; //main scene with bg
	private PhysicsWorld mPhysicsWorld; // The circles physic engine
	private Camera mCamera; //Camera
	/**
	 * False once the level is won or lost; the timer, touch handlers and music resume check it.
	 */
	protected boolean mGameRunning; //If the game is running
	/**
	 * Set when time runs out so the game-over scene is built only once and the root handler does
	 * not show the next-level menu.
	 */
	protected boolean mGameOver;
	/**
	 * Holds per-level counts, time, level number and score; createScene writes the state back to
	 * it and reads the next level's values.
	 */
	private LevelManager lvlManager;
	private MenuScene mMenuScene;
	private MenuScene mNextLevelScene;

//Moving Bodys vars
	private float mGravityX; // the 'x' will keep track of the acceleration
								// along the 'x' axis
	private float mGravityY; //  the 'y' will keep track of the acceleration along the 'y' axis
	/**
	 * Vertical speed of moving chickens: 2 for scales up to 1 and 4 above; createScene adds 1 at
	 * levels 5 and 8, and the increase stays for later levels.
	 */
	private float velocity;
	/**
	 * Height of the last chicken sprite made in addObstacles, used as a margin in the
	 * moving-obstacle turn limits.
	 */
	private float obsSizeY;

//textures and texture font regions
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mFinishTextureRegion;
	private TextureRegion mBonusTextureRegion;
	private TextureRegion mBonusTwoTextureRegion;
	private TextureRegion mTimesTenRegion;
	private TextureRegion mMenuTextureRegion;
	private TextureRegion mObstacleTextureRegion;
	private TiledTextureRegion mObstacleTwoTextureRegion;
	private TextureRegion mBGTextureRegion;
	private BitmapTextureAtlas mBackgroundTexture;
	private BitmapTextureAtlas mObstacleTexture;

	private TiledTextureRegion mBoxFaceTextureRegion;
	private TiledTextureRegion mCircleFaceTextureRegion;
	private TiledTextureRegion mGameOverRegion;
	private BitmapTextureAtlas mGameOverTextureAtlas;

	/**
	 * One of 0.5, 1, 1.5 or 2, from the display width; it scales sprites, fonts, walls and spawn
	 * margins.
	 */
	private float toScale; //Scale factor
	int fontSize,fontNextLvlSize,fontMenuSize;

	//Sound Fx and musics
	private Music myMusic; //Music
	private Sound mySoundDog; //Dog Fx
	private Sound mySoundSheep; //Sheep Fx
	private Sound mySoundGameOver; //Game over Fx

	/**
	 * Both start from the intent extras and are set false if their assets fail to load, so later
	 * play calls guarded by them never meet a null.
	 */
	private boolean soundFX;
	private boolean musicOn;

	/**
	 * Reads the intent extras "diff", "musicOn" and "soundFX", defaulting to 1, false and false,
	 * picks the scoring rules, opens the score database, then builds a landscape engine whose
	 * camera matches the display in pixels.
	 */
	@Override
	public Engine onLoadEngine() {
	// Acquire extra parameters sent before the game start
		Intent intent = getIntent();

	// Get difficulty
		mDifficulty = intent.getIntExtra("diff", 1);
		musicOn =  intent.getBooleanExtra("musicOn", false);
		soundFX=  intent.getBooleanExtra("soundFX", false);
		// Difficulty 0, 1 and 2 select easy, normal and hard values; any other value gets the
		// normal ones.
		switch (mDifficulty) {
			case 0: // Easy
				bonusTime = 5; // Multiplica o numero de segundos que sobraram
				bonusFace = 20; // Qtd SCORE por face coletada
				bonusTwoValue = 25; // Qtd SCORE bonus num 2
				enableMovObs = false; // Obstaculos moveis S/N
				break;
			case 1: // Normal
				bonusTime = 10; // Multiplica o numero de segundos que sobraram
				bonusFace = 50; // Qtd SCORE por face coletada
				bonusTwoValue = 60; // Qtd SCORE bonus num 2
				enableMovObs = false; // Obstaculos moveis S/N
				break;
			case 2: // Hard
				bonusTime = 25; // Multiplica o numero de segundos que sobraram
				bonusFace = 100; //Qtd SCORE por face coletada
				bonusTwoValue = 120; // Qtd SCORE bonus num 2
				enableMovObs = true; // Obstaculos moveis S/N
				break;
			default:
				bonusTime = 10; // Multiplica o numero de segundos que sobraram
				bonusFace = 50; //Qtd SCORE por face coletada
				bonusTwoValue = 60; // Qtd SCORE bonus num 2
				enableMovObs = false; // Obstaculos moveis S/N
				break;
		}

// Prepare the highscore data helper to be used
		if (mDbHelper == null) {
			mDbHelper = new HighScoreDbAdapter(this);
		}
 // Open the builded helper
		if (!mDbHelper.isOpen()) {
			mDbHelper.open();
		}

// Fetch data from game save on the previous executions
		mTimesTen = mDbHelper.fetchTimesTen();

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
//Calculate the scale
		toScale = toScale(d.getWidth());
//Set Font size according to Display
		fontSize = (int) (12f * toScale);
		// Font sizes follow toScale: at 1.5 the HUD, next-level and menu fonts are 18, 30 and 36
		// pixels.
		fontNextLvlSize = (int) (20f * toScale);
		fontMenuSize = (int) (24f * toScale); 
		// Chickens patrol at 2 units per second on small and medium screens and at 4 on larger
		// ones, so the speed keeps pace with the larger sprites.
		if (toScale <= 1f)
			velocity = 2f;
		else
			velocity = 4f;

		// The camera uses raw display pixels, so all layout below works in screen pixels scaled by
		// toScale.
		CAMERA_WIDTH = d.getWidth();
		CAMERA_HEIGHT = d.getHeight();

		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Full-screen, landscape, with a ratio policy that keeps the camera aspect; the sound and
		// music managers are requested only when their flags are on.
		EngineOptions engineOptions = new EngineOptions(true,
			EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
				CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera)
			.setNeedsSound(soundFX).setNeedsMusic(musicOn);
			// Touch callbacks run on the update thread, so onAreaTouched can change body
			// velocities on the same thread that steps the physics.
			engineOptions.getTouchOptions().setRunOnUpdateThread(true);
			engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(engineOptions);
			
	}
	
	@Override
	public void onLoadResources() {

		// createScene reads face and obstacle counts, time, level and score from this manager for
		// every level.
		lvlManager = new LevelManager(1,mDifficulty,0,0,toScale);
		// Divides the camera width into spawn ranges; getSectionInit and getSectionEnd return
		// {startX, endX} pairs that feed getPosition and checkPosAvailable.
		section = new Section(CAMERA_WIDTH);
		
//Make the Texture for the sprites
		mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
			TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mGameOverTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontMenuTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontContextMenuTexture =  new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontGameOverTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontNextLvlTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

//Set the asset base path for the textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");

		// At scale 2 every atlas is first filled with a transparent source the full size of the
		// atlas, and the assets are then drawn on top of it.
		if (toScale == 2f) {
			BitmapTextureAtlasTextureRegionFactory.createFromSource(mBitmapTextureAtlas,
                       new TransparentBitmapTextureAtlasSource(1024, 1024), 0, 0);
			BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontMenuTexture,
                       new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);
			BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontContextMenuTexture,
                       new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);
			BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontGameOverTexture,
                       new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);			
			BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontNextLvlTexture,
                       new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);			
		}
		// The game-over atlas gets the same transparent base at every scale.
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mGameOverTextureAtlas,
                       new TransparentBitmapTextureAtlasSource(1024, 1024), 0, 0);

        // The dog image is cut into two tiles side by side, giving the two frames animated in
        // createGameOverScene.
        mGameOverRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                       this.mGameOverTextureAtlas, this, "dog_640x320.png", 0, 0, 2, 1);

		// Fonts are antialiased with colour -1, which as an ARGB int is opaque white, so the later
		// setColor calls tint them.
		mFontMenu = FontFactory.createFromAsset(mFontMenuTexture, this,"Plok.ttf",fontSize, true,-1);
		mFontContextMenu = FontFactory.createFromAsset(mFontContextMenuTexture, this, "Plok.ttf",fontMenuSize, true,-1);
		mFontGameOver  = FontFactory.createFromAsset(mFontGameOverTexture, this, "FuguA.otf", fontMenuSize, true,-1);
		mFontNextLvl  = FontFactory.createFromAsset(mFontNextLvlTexture, this, "FuguA.otf", fontNextLvlSize, true,-1);
	
//Create the final point texture
		this.mFinishTextureRegion = BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(this.mBitmapTextureAtlas, this, "barn.png",
				64, 128);

//Create the BONUS SPRITE
		this.mBonusTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
				"hourglass_ten.png", 160, 160);
		this.mBonusTwoTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this, "dogbone_32x32.png", 208, 208);
		this.mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(this.mBitmapTextureAtlas, this, "rectangle_orange_96x30.png", 256, 256);

//Create background texture
		this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024,TextureOptions.DEFAULT);
		// The background uses its own atlas with default texture options.
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this,"background_game.png",0, 0);


//Create Obstacle texture
	this.mObstacleTexture = new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);

	// The obstacle atlas gets the same transparent base at scale 2 only; it holds the straw at
	// (0,0) and the small hourglass at (64,64).
	if (toScale == 2f) {
	BitmapTextureAtlasTextureRegionFactory.createFromSource(mObstacleTexture,
                       new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
	}

	this.mObstacleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mObstacleTexture, this, "straw.png", 0, 0);
	this.mObstacleTwoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                       this.mBitmapTextureAtlas, this, "chicken_64x32.png", 32, 64, 2, 1);
	this.mTimesTenRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mObstacleTexture, this, "hourglass.png", 64, 64);

//Create face texture coordinates to the atlas
		this.mBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(this.mBitmapTextureAtlas, this,
			"sheep_64x32.png", 0, 0, 2, 1); // 64x32
		this.mCircleFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(this.mBitmapTextureAtlas, this,
			"dog_64x32.png", 0, 32, 2, 1); // 64x32
//Load the Textures
		this.mEngine.getTextureManager().loadTextures(this.mBitmapTextureAtlas, mGameOverTextureAtlas,mFontMenuTexture, mFontContextMenuTexture,mFontGameOverTexture,mFontNextLvlTexture, mObstacleTexture, mBackgroundTexture);

	//Load the fonts
	this.mEngine.getFontManager().loadFonts(mFontMenu, mFontContextMenu,mFontGameOver, mFontNextLvl);

//Set booleans
	mGameRunning = true; //Game is running
	mGameOver = false;
/*************** Sound ************************************/
	MusicFactory.setAssetBasePath("mfx/");
	SoundFactory.setAssetBasePath("mfx/");

	// Music loops at 30% volume; a load failure only logs and sets musicOn false, so later code
	// skips music.
	if (musicOn){
		try {
			myMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "DST-GameOn.ogg");
			myMusic.setLooping(true);
			myMusic.setVolume(0.3f);
		} catch (final IOException e) {
			Log.d(TAG, e.getMessage());
			musicOn = false;
		}
	}

	// The three effects play once at half volume; if any of them fails to load, soundFX goes false
	// and no effect plays.
	if (soundFX){
		try {
				this.mySoundDog = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "dog_bark.ogg");
				this.mySoundSheep = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "ovelha.ogg");
				this.mySoundDog.setLooping(false);
				this.mySoundSheep.setLooping(false);
				this.mySoundDog.setVolume(0.5f);
				this.mySoundSheep.setVolume(0.5f);
				this.mySoundGameOver  = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "herd_sheep.ogg");
				this.mySoundGameOver.setLooping(false);
				this.mySoundGameOver.setVolume(0.5f);
		} catch (final IOException e) {
				Log.d(TAG, "##Error on: " + e.getMessage());
				soundFX = false;
		}
	}

	}

	/**
	 * Null checks keep the menus and the root scene across repeated calls, so only the first call
	 * builds them.
	 */
	@Override
	public Scene onLoadScene() {
		if(mMenuScene == null)
		this.mMenuScene = createMenuScene();
		
		if(mNextLevelScene == null)
		this.mNextLevelScene = createNextLevelScene();
//Main Scene create

		if (mScene == null) {
			this.mScene = new Scene();
			// The background sprite covers the whole camera; the game scenes disable their own
			// background so this one shows through.
			SpriteBackground bg = new SpriteBackground(new Sprite(0, 0,	CAMERA_WIDTH, CAMERA_HEIGHT, mBGTextureRegion));
			this.mScene.setBackground(bg);
			this.mScene.setChildScene(createScene());
			// Runs every frame on the root scene and drives the level changes: after a win it
			// shows the next-level menu, and after goNextLevel sets nextLevel it builds a fresh
			// game scene.
			this.mScene.registerUpdateHandler(new IUpdateHandler() {
					@Override
					public void reset() { }
					@Override
					public void onUpdate(float pSecondsElapsed) {
						// Applied again on every frame while the condition holds, until the
						// next-level button clears playerWin.
						if(playerWin && !mGameRunning && !mGameOver) mScene.setChildScene(mNextLevelScene);
						if(!playerWin && !mGameOver && nextLevel) {
							nextLevel = false;
							mScene.setChildScene(createScene());
						}
							
					}
			});

		}
		return this.mScene;

	}

	@Override
	public void onLoadComplete() { }

	/**
	 * Consumes down events only while a world exists and the game runs; no action is taken on
	 * them.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pTouchEvent) {
		return mPhysicsWorld != null && mGameRunning && pTouchEvent.isActionDown();
	}

	/**
	 * A down event on the dog kicks it and barks; any other area is treated as a sheep, kicked,
	 * and bleats.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && mGameRunning) {
			if (this.mBola == pTouchArea) {
				jumpFace(this.mBola);
				if (this.soundFX) this.mySoundDog.play();
			} else {
				AnimatedSprite face = (AnimatedSprite) pTouchArea;
				jumpFace(face);
				if (this.soundFX) this.mySoundSheep.play();
			}
			return true;
		}
		return false;
	}

	/**
	 * The accelerometer x and y become world gravity directly, and are kept so jumpFace can kick
	 * against the current tilt; the pooled vector goes back to the pool at once.
	 */
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		if (this.mPhysicsWorld != null) {
			mGravityX = pAccelerometerData.getX();
			mGravityY = pAccelerometerData.getY();
			final Vector2 gravity = Vector2Pool.obtain(mGravityX, mGravityY );
			this.mPhysicsWorld.setGravity(gravity);
			Vector2Pool.recycle(gravity);
		}

	}
	/**
	 * The accelerometer is enabled whenever the game resumes, but music restarts only while a
	 * level is still running.
	 */
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		this.enableAccelerometerSensor(this);
		if(myMusic != null && !myMusic.isPlaying() && mGameRunning)
		myMusic.play();

	}

	/**
	 * Disabling the sensor while paused stops tilt from changing gravity in the background.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		this.disableAccelerometerSensor();
	}

	/**
	 * Music is paused here but only restarted in onResumeGame.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(myMusic != null && myMusic.isPlaying()){
			myMusic.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * The database closes with the activity, after the sensor is released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.disableAccelerometerSensor();
		if (mDbHelper != null)
			mDbHelper.close();
	}

	/**
	 * Builds one level: a new scene with LAYER_COUNT empty layers, a new physics world, walls, HUD
	 * texts and sprites, then a one-second timer and a per-frame handler.
	 */
	private Scene createScene() {
		try {
			if(musicOn) myMusic.play();
		} catch (Exception e) {
			Log.e("#ErroMusicaPlay: " ,e.getMessage());
		}

		// These flags are reset before anything else, so the timer and root handler treat the new
		// scene as a running level.
		this.playerWin = false;
		this.mGameRunning = true; //Game is running
		this.mGameOver	= false;

		mGameScene = new Scene();
		for (int i=0; i< LAYER_COUNT;i++){
			mGameScene.attachChild(new Entity());
		}

		// The world starts with downward earth gravity until the first accelerometer reading
		// replaces it; the false argument turns body sleeping off.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
/*See if the game exists*/
		if( lvlManager.getmLevel() >= 1 && mLevel >= 1) {
			lvlManager.setmLevel(mLevel++,time);
			lvlManager.setPlayerScore(playerScore);
		}

		mFaceCount =			lvlManager.getmFaceCount();
		mObstaclesCount = 		lvlManager.getmObstaclesCount();
		time = 					lvlManager.getTime();
		mLevel = 				lvlManager.getmLevel();
		playerScore = 			lvlManager.getPlayerScore();

		mGameScene.setOnSceneTouchListener(this);

		// getTexts must run before the three attach calls because it creates the text fields;
		// walls and sprites need mPhysicsWorld and mGameScene set above.
		initWorld();
		getTexts();
		mGameScene.getChild(LAYER_SCORE).attachChild(this.scoreText);
		mGameScene.getChild(LAYER_SCORE).attachChild(this.timeText);
		mGameScene.getChild(LAYER_SCORE).attachChild(this.levelText);
		initSprites();

		// Ticks every second. The label shows the current value before the decrement, so at time
		// 11 it shows 11 and leaves 10; below 10 the label turns red, and from 11 to 20 it is
		// black.
		mGameScene.registerUpdateHandler(new TimerHandler(1f, true,new ITimerCallback() {
			// Counts this scene's ticks, so a bonus still on screen is removed at the sixth
			// second.
			int i = 0;
		@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
			if (time > 0 && mGameRunning) {
				timeText.setText(getText(R.string.game_time) + ":" + time--);
				if (time < 10) {
					timeText.setColor(1.0f, 0.0f, 0.0f);
				}
				if (time > 10 && time <= 20) {
					timeText.setColor(0.0f, 0.0f, 0.0f);
				}
				i++;
				if (i == 6 && isBonus)
					detachBonusSprite();
			}
			// This branch also runs after a win and then only refreshes the label; the mGameOver
			// check builds the game-over scene once, the first time time hits zero.
			if (time == 0 || (!mGameRunning && playerWin)) {
				timeText.setText(getText(R.string.game_time) + ":" + time);
				if (time == 0 && !mGameOver) {
						mGameRunning = false;
						mGameOver = true;
						createGameOverScene();
					}
				pTimerHandler.reset();
				}
			}
		}));
		
	// Registering the world as an update handler steps the physics each frame with the scene, and
	// stops it once a modal child scene blocks updates.
	mGameScene.registerUpdateHandler(mPhysicsWorld);
	mGameScene.setOnAreaTouchListener(this);
	// Lower turn limit for chickens spawned in the upper half: camera height minus chicken height.
	final float endY =  CAMERA_HEIGHT - obsSizeY;
	// Moving obstacles switch on from level 2 on normal and hard and from level 3 on easy; once
	// on, they stay on for the rest of the activity.
	if( !enableMovObs && mLevel >= 2 && mDifficulty > 0 ) enableMovObs = true;
	else if(!enableMovObs && mLevel >= 3 && mDifficulty == 0 ) enableMovObs = true;
	if( enableMovObs && ( mLevel == 5 || mLevel == 8) ) velocity += 1f;

	// Runs every frame to turn contact flags into score, win and bonus changes, and to steer
	// moving obstacles.
	mGameScene.registerUpdateHandler(new IUpdateHandler() {
		@Override
		public void reset() { }
		@Override
		public void onUpdate(float pSecondsElapsed) {

			// Awards at most one sheep per frame: with mFaceCount 3 and two sheep left, one award
			// of bonusFace lowers mFaceCount to 2, and the counts then match.
			if(allFaces.size() < mFaceCount){
				playerScore+= bonusFace;
				scoreText.setText(getText(R.string.game_score) + ":" + playerScore);
				mFaceCount--;
			}

			// Bodies are moved and deactivated here, on the update thread, and not inside
			// beginContact, because Box2D does not allow bodies to change during the world step.
			if (caiuBox) {
				while(!faceWin.isEmpty()){
					Body bodya = faceWin.remove(0);
					bodya.setTransform(new Vector2(-500,-500),0);
					bodya.setActive(false);
					allFaces.remove(bodya);

				}
				// Win: the remaining time times bonusTime is added; on hard with 8 seconds left
				// that is 8 x 25 = 200. The handler then unregisters itself, and the next-level
				// menu is built now so it shows the final score and time.
				if (allFaces.isEmpty() && mFaceCount == 0 && caiuBox) {
					int resTBonus = time * bonusTime;
					playerScore += resTBonus;
					scoreText.setText(getText(R.string.game_score) + ":" + playerScore); //SCORE
					caiuBox=false;
					playerWin = true;
					mGameRunning= false;
					mGameScene.unregisterUpdateHandler(this);
					if(playerWin && !mGameRunning && !mGameOver) mNextLevelScene = createNextLevelScene();
				}
			}
			// The reward depends on bonusType: 0 adds 10 seconds and refreshes the level label, 1
			// adds bonusTwoValue points; both detach the bonus and show a toast.
			if (tocouBonus) {
				if(bonusType == 0){
					detachBonusSprite();
					time+= 10;
					levelText.setText("x"+mTimesTen+" "+getText(R.string.game_lvl) + ":" + mLevel);
					makeToast(0);
				} else {
					detachBonusSprite();
					playerScore+= bonusTwoValue;
					scoreText.setText(getText(R.string.game_score) + ":" + playerScore); //SCORE

					makeToast(1);
				}

				tocouBonus = false;

			}


			// Only the chickens that addObstacles added to movingBodys are steered; they start
			// moving upward.
			if (enableMovObs) {
				for (int i = 0 ; i < movingBodys.size();i++){
					// Body positions are in metres. Multiplying by 32 gives pixels at the ratio
					// PhysicsFactory uses by default. Obstacles whose getPosY() lies in the lower
					// half turn upward at getPosY() and downward at toScale*32 + obsSizeY; the
					// others turn upward at endY and downward at getPosY(). Between the limits the
					// velocity is left alone, so the obstacle keeps its direction.
					if( movingBodys.get(i).getPosY() >= CAMERA_HEIGHT/2){
						if( ( movingBodys.get(i).getBody().getPosition().y *32f ) >= movingBodys.get(i).getPosY())
							movingBodys.get(i).getBody().setLinearVelocity(0,-velocity); //Vai pra cima
						else if( ( movingBodys.get(i).getBody().getPosition().y * 32f ) <= (toScale * 32f) + obsSizeY )
							movingBodys.get(i).getBody().setLinearVelocity(0,velocity); //Vai pra baixo
					} else {

						if( ( movingBodys.get(i).getBody().getPosition().y *32f ) >= endY)
							movingBodys.get(i).getBody().setLinearVelocity(0,-velocity); //Vai pra cima
						else if( ( movingBodys.get(i).getBody().getPosition().y * 32f ) <= movingBodys.get(i).getPosY() )
							movingBodys.get(i).getBody().setLinearVelocity(0,velocity); //Vai pra baixo

					}

			}
		}

	}
	});
	return mGameScene;
  }

  /**
   * Type 0 picks the hourglass message, and any other type picks the bone message for the current
   * difficulty, with normal as the fallback. The toast is posted to the UI thread because this is
   * called from the update thread.
   */
  private void makeToast(int type){
  	final int messageId;

  	if(type == 0)
		messageId=R.string.bonus_one;
	else
		switch (mDifficulty) {
		case 0: // Easy
			messageId=R.string.bonus_two_e;
			break;
		case 1: // Normal
			messageId=R.string.bonus_two_n;
			break;
		case 2: // Hard
			messageId=R.string.bonus_two_h;
			break;
		default:
			messageId=R.string.bonus_two_n;
			break;
		}


	this.runOnUiThread(new Runnable() {
	@Override
	public void run() {
		Toast.makeText(MyPhysicsGameActivity.this, messageId, Toast.LENGTH_SHORT).show();
		}
	});
  }
	/**
	 * The sprite's user data must be its Body, as set in addFace and addBola. The velocity is -50
	 * times the current gravity, so gravity (0, 9.8) sends the body off at (0, -490), against the
	 * tilt.
	 */
	private void jumpFace(AnimatedSprite face) {
		
		final Body faceBody = (Body) face.getUserData();
		final Vector2 velocity = Vector2Pool.obtain(this.mGravityX * -50,
				this.mGravityY * -50);
		faceBody.setLinearVelocity(velocity);
		Vector2Pool.recycle(velocity);

	}

	/**
	 * The integer half of the camera width is used: on an 800-wide screen a 150-wide item gets 400
	 * - 75 = 325.
	 */
	public float getScreenCenterX(float width) {
		return (CAMERA_WIDTH / 2) - (width / 2);
	}

	public float getScreenCenterY(float height) {
		return (CAMERA_HEIGHT / 2) - (height / 2);
	}

	/**
	 * Returns a value in [aStart, aEnd] with both ends included, and throws
	 * IllegalArgumentException when aStart > aEnd. For 10..12 the range is 3, and a nextDouble of
	 * 0.7 gives fraction 2, which returns 12.
	 */
	public int getRandomInteger(int aStart, int aEnd, Random aRandom){
		  if ( aStart > aEnd ) {
		    throw new IllegalArgumentException("Start cannot exceed End.");
		  }
		  //get the range, casting to long to avoid overflow problems
		  long range = (long)aEnd - (long)aStart + 1;
		  // compute a fraction of the range, 0 <= frac < range
		  long fraction = (long)(range * aRandom.nextDouble());
		  int randomNumber =  (int)(fraction + aStart);    
		  return randomNumber;
		}

	/**
	 * Builds four static walls 2 pixels thick. The roof and side walls start 32 * toScale pixels
	 * down, so the top strip where the HUD texts sit lies outside the play area. Each fixture has
	 * density 0, elasticity 0.5 and friction 0.5.
	 */
	private void initWorld() {
		final float pY = 32f * toScale;
		final Shape ground = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH,
			2);
		final Shape roof = new Rectangle(0, pY, CAMERA_WIDTH, 2);
		final Shape left = new Rectangle(0, pY, 2, CAMERA_HEIGHT);
		final Shape right = new Rectangle(CAMERA_WIDTH - 2, pY, 2,
			CAMERA_HEIGHT);
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0,
			0.5f, 0.5f);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, ground,
			BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof,
			BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, left,
			BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(this.mPhysicsWorld, right,
			BodyDef.BodyType.StaticBody, wallFixtureDef);

		mGameScene.getChild(LAYER_BACKGROUND).attachChild(ground);
		mGameScene.getChild(LAYER_BACKGROUND).attachChild(roof);
		mGameScene.getChild(LAYER_BACKGROUND).attachChild(left);
		mGameScene.getChild(LAYER_BACKGROUND).attachChild(right);
		// The game scene draws no background of its own, so the root scene's sprite background
		// stays visible.
		mGameScene.setBackgroundEnabled(false);

		// The wall shapes are listed for resetScene; their bodies go away when the world is
		// dropped.
		this.entsListToDel.add(ground);
		this.entsListToDel.add(roof);
		this.entsListToDel.add(left);
		this.entsListToDel.add(right);

	}

	/**
	 * A single draw from 0 to 10 sets the layout: at 5 or below (6 of 11 values) the dog and sheep
	 * go in the init section and the barn and bonus in the end section, otherwise the sections
	 * swap. The barn claims its slot before the obstacles, the bonus comes last, and the contact
	 * listener is set once all bodies exist.
	 */
	private void initSprites() {

		final int rand = getRandomToTen();
//Sets the player positon to initial or end section
		addBola(rand);
		createEndPoint(rand);

		for (int i = mFaceCount; i > 0; i--) addFace(i,rand);
		for (int i = mObstaclesCount; i > 0; i--) addObstacles(i);
		if (hasBonus()) createBonusSprite(rand);

		setContactListenerToEnd();

	}

	/**
	 * The Menu key toggles the pause menu. Over the game scene it closes an open child scene or
	 * opens the menu, and with no child on the root it attaches the menu there.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (this.mScene != null && this.mScene.hasChildScene()) {
            	/* Remove the menu and reset it. */
				if(this.mScene.getChildScene() == this.mGameScene){
					if(this.mGameScene.hasChildScene()){
						this.mMenuScene.back();
					} else { 
					// The flags make the menu modal for updates and touches but not for drawing,
					// so the game stays visible while the physics and timer freeze.
					this.mGameScene.setChildScene(this.mMenuScene,false, true, true);
					}
            } else if (this.mScene.getChildScene() == this.mMenuScene) {
				this.mMenuScene.back();
            }
        } else {
        	/* Attach the menu. */
            this.mScene.setChildScene(this.mMenuScene, false, true, true);

        }

        	return true;
		} else {
       	return super.onKeyDown(pKeyCode, pEvent);
		}
	}
	/**
	 * Quit is posted to the UI thread because callQuit builds an AlertDialog, and menu clicks
	 * arrive on the update thread. Continue closes the menu, and every other ID is left unhandled.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,IMenuItem pMenuItem,
		float pMenuItemLocalX, float pMenuItemLocalY) {

		switch (pMenuItem.getID()) {

			case MENU_QUIT:
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callQuit();
					}
				});
				return true;
			case MENU_CONTINUE:
				this.mMenuScene.back();
			return true;
		default:
		return false;
		}

	}
	/**
	 * Labels are resolved through a throwaway TextView, and each item shows white when selected
	 * and black otherwise. An exception is only logged, and the scene is returned whatever state
	 * it reached, possibly null.
	 */
	protected MenuScene createMenuScene() {
		//menu screen
		MenuScene menuScene = null;
		try {
			menuScene = new MenuScene(this.mCamera);
			TextView mTmp = new TextView(this);
			mTmp.setText(R.string.menu_continue);
			final String contiTmp = mTmp.getText().toString();
			mTmp.setText(R.string.menu_quit);
			final String quitTmp = mTmp.getText().toString();

			final IMenuItem contMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_CONTINUE, mFontContextMenu, contiTmp), 1.0f,1.0f, 1.0f, 0.0f,0.0f, 0.0f);
				contMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
				menuScene.addMenuItem(contMenuItem);

			final IMenuItem quitMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_QUIT, mFontContextMenu, quitTmp), 1.0f,
				1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
				quitMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
				menuScene.addMenuItem(quitMenuItem);

				menuScene.buildAnimations();

				menuScene.setBackgroundEnabled(false);

				menuScene.setOnMenuItemClickListener(this);

		} catch (Exception e) {
			Log.e("#ErroMenu", e.getMessage());
		}

		return menuScene;
	}

	/**
	 * Builds the modal game-over overlay. The red text spins 720 degrees while growing from 0.5 to
	 * 3 over 3 seconds, and touching it calls onGameOver. The dog sprite loops a 10-second
	 * scale-and-spin sequence of 2, 2, 3 and 3 seconds.
	 */
	private void createGameOverScene() {
		Scene gameOverScene = new MenuScene(this.mCamera);

		int centerX, centerY;

		// The dog's position depends on scale: one case for scales up to 1, another above 1 and
		// below 2, and a centred position at scale 2.
		if(toScale <= 1f){
			centerX = ( ( this.mGameOverRegion.getWidth() - CAMERA_WIDTH) / 2 );
			centerY = -CAMERA_HEIGHT/6;
		} else if ( (toScale > 1f) && (toScale < 2f) ){
					centerX =  CAMERA_WIDTH/2;
					centerY = -CAMERA_HEIGHT/4;
				} else {
					centerX = ( ( CAMERA_WIDTH - this.mGameOverRegion.getWidth() ) / 2);
					centerY = ( ( CAMERA_HEIGHT - this.mGameOverRegion.getHeight() ) / 2 );
		}

		AlignedText gameOverTxt = new AlignedText(1, 1, mFontGameOver,
				"" + getText(R.string.game_over), HorizontalAlign.CENTER, VerticalAlign.CENTER,
					(int) this.mCamera.getWidth(), (int) this.mCamera.getHeight())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if(pEvent.isActionDown()){
					onGameOver();
					return true;
				}
					return false;
				}
			};

		gameOverTxt.registerEntityModifier(new ScaleModifier(3f, 0.5f, 3f));
		gameOverTxt.registerEntityModifier(new RotationModifier(3f, 0, 720));
		gameOverTxt.setColor(1, 0, 0);

		AnimatedSprite gameOverSprite = new AnimatedSprite(centerX, centerY, this.mGameOverRegion);
		gameOverSprite.setRotationCenter(0, 0);
		gameOverSprite.setScale(0.2f);
		gameOverSprite.animate(100);

		// Scale limits grow with the screen: at toScale 2 the dog scales between 0.2 and 0.8.
		float startX = 0.1f * toScale;
		float endX = 0.2f * toScale;

		float startY = 0.1f * toScale;
		float endY = 0.4f * toScale;

		// The listener starts the herd sound when the sequence starts and stops it when the
		// sequence finishes, both on the UI thread.
		SequenceEntityModifier entityModifier = new SequenceEntityModifier(
                new IEntityModifier.IEntityModifierListener() {
            @Override
	        public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(soundFX) mySoundGameOver.play();
					}
				});
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier,
				IEntity pEntity) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(soundFX) mySoundGameOver.stop();
					}
			});
			}
		},
		new ScaleModifier(2f, startX, endX, startY, endY),
		new ScaleModifier(2f, endX, startX, endY, startY),
		new ParallelEntityModifier(new ScaleModifier(3, startY, endY, startY,endY), new RotationByModifier(3, 360)),
		new ParallelEntityModifier(new ScaleModifier(3, endY, startY),new RotationModifier(3, 360, 0)));

		gameOverSprite.registerEntityModifier(new LoopEntityModifier(entityModifier));

		gameOverScene.attachChild(gameOverSprite);
		gameOverScene.attachChild(gameOverTxt);

		gameOverScene.registerTouchArea(gameOverTxt);

		// Listed so resetScene detaches the looping dog sprite with the rest of the level.
		entsListToDel.add(gameOverSprite);
		mGameScene.setChildScene(gameOverScene,false, true, true);
		gameOverScene.setBackgroundEnabled(false);
		}

	/**
	 * Stops the music, drops the sound references, tears the level down, checks the score against
	 * the high-score table, then starts GameOverActivity with the score, level, difficulty, boosts
	 * and audio flags, and finishes this activity.
	 */
	private void onGameOver() {

			if(musicOn) {
				myMusic.stop();
				myMusic = null;
			}

			if(soundFX){
				mySoundDog = null;
				mySoundSheep = null;
				mySoundGameOver = null;
			}

			resetScene();
			mScene.clearChildScene();

			// The world is cleared here as well as in the queued teardown, because resetScene has
			// already set the field to null and this check then finds no world.
			if (mPhysicsWorld != null) {
				mPhysicsWorld.clearPhysicsConnectors();
				mPhysicsWorld.clearForces();
				mPhysicsWorld.reset();
				mPhysicsWorld = null;
			}

			if (mDbHelper == null) 
				mDbHelper = new HighScoreDbAdapter(this);

			if (!mDbHelper.isOpen())
				mDbHelper.open();

		// The result of the database check travels to GameOverActivity as the "newHighScore"
		// extra.
		boolean newHighScore = mDbHelper.fetchFirstHighScore(playerScore);
                mGameRunning = false;
                mGameOver = true;

                Intent intentHigh = new Intent(this, GameOverActivity.class);

                	intentHigh.putExtra("newHighScore", newHighScore);
                	intentHigh.putExtra("playerScore", playerScore);
       				intentHigh.putExtra("mLevel",mLevel);
					intentHigh.putExtra("mDifficulty",mDifficulty);
					intentHigh.putExtra("mTimesTen",mTimesTen);
					intentHigh.putExtra("musicOn",musicOn);
					intentHigh.putExtra("soundFX",soundFX);
                    startActivityForResult(intentHigh,1);
					finish();


}
	/**
	 * Builds the summary menu shown after a win. With 12 seconds left on normal the line reads
	 * "(12 x 10) : 120" followed by the score; mLevel is raised so the button names the next
	 * level.
	 */
	private MenuScene createNextLevelScene() {
		MenuScene nextLevelScene = new MenuScene(mCamera);
		/********************** TITLE ********************/
		String strTitle = getText(R.string.level_completed) + " " + mLevel;
		AlignedText title = new AlignedText(0, (CAMERA_HEIGHT / 4), mFontNextLvl,
			strTitle, HorizontalAlign.CENTER, VerticalAlign.TOP, CAMERA_WIDTH,CAMERA_HEIGHT);

		title.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		title.setColor(1, 140/255f, 0);
		nextLevelScene.attachChild(title);

		/********************** TEXT ********************/

		int resTbonus = time * bonusTime;
		String timeBonus = getString(R.string.time_bonus);
		String yrScore = getString(R.string.your_score);
		String lvl = getString(R.string.level);
		String nextLvl = getString(R.string.next_level);
		String lines = "\n\n";

		// Larger screens get an extra blank line before the next-level prompt, because the fonts
		// grow with toScale.
		if(toScale > 1f) lines = "\n\n\n";

		String messg = timeBonus + " ("+ time + " x "+ bonusTime +") : "+ resTbonus + "\n" + yrScore + " " + playerScore + lines + nextLvl;
		AlignedText nextLvlTxt = new AlignedText(0,(CAMERA_HEIGHT / 8 ) * 3, mFontNextLvl,
			messg, HorizontalAlign.CENTER, VerticalAlign.TOP, CAMERA_WIDTH,	CAMERA_HEIGHT);

			nextLvlTxt.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			nextLvlTxt.setColor(0, 0, 0);
			nextLevelScene.attachChild(nextLvlTxt);
			
			
			final float width = 150f * toScale;
			final float height = 40f * toScale;

			mLevel++;
			SpriteMenuItem button = (SpriteMenuItem) getSpriteTextMenuItem(MENU_NEXT,width, height, mMenuTextureRegion, mFontNextLvl, lvl + " " + mLevel);
			button.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The button is listed for resetScene, which its own onSelected calls.
			entsListToDel.add(button);
			nextLevelScene.setPosition(0, 0);
			nextLevelScene.buildAnimations();
			title.setScale(2f);

			nextLevelScene.addMenuItem(button);
			button.setPosition(getScreenCenterX(width),(CAMERA_HEIGHT / 4) * 3);
			nextLevelScene.setBackgroundEnabled(false);
			nextLevelScene.setOnMenuItemClickListener(this);


		return nextLevelScene;
	}
	
    /**
     * Closing the menu and setting nextLevel lets the root handler build the next scene on its
     * following frame.
     */
    private void goNextLevel() {
    	this.mNextLevelScene.back();
    	nextLevel = true;
    }

	/**
	 * Creates three HUD texts spanning the camera at the top, with score on the right, time on the
	 * left and level centred, plus the boost icon 30 pixels left of the level text's origin.
	 */
	private void getTexts() {
		this.scoreText =  new AlignedText(1, 1, mFontMenu,
				getText(R.string.game_score) + ":" + playerScore,HorizontalAlign.RIGHT, VerticalAlign.TOP,
					(int) this.mCamera.getWidth(), (int) this.mCamera.getHeight());
		scoreText.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		scoreText.setColor(0, 0, 0);

		this.timeText = new AlignedText(1, 1, mFontMenu,
				getText(R.string.game_time) + ":" + time,HorizontalAlign.LEFT, VerticalAlign.TOP,
					(int) this.mCamera.getWidth(), (int) this.mCamera.getHeight());
		timeText.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		timeText.setColor(0f, 0f, 0f);

		this.levelText = new AlignedText(1, 1, mFontMenu,
				"x"+mTimesTen+" "+getText(R.string.game_lvl) + ":" + mLevel,HorizontalAlign.CENTER, VerticalAlign.TOP,
					(int) this.mCamera.getWidth(), (int) this.mCamera.getHeight());
					levelText.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);

		levelText.setColor(0, 0, 0);


		mTimesTenSprite = new Sprite(this.levelText.getX() - 30, this.levelText.getY(), this.mTimesTenRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Each touch spends one boost for 10 extra seconds, and only while boosts remain;
				// the touch is consumed even when none are left.
				if(pSceneTouchEvent.isActionDown()){
					if(mTimesTen > 0){
						mTimesTen--;
						time+=10;
						levelText.setText("x"+mTimesTen+" "+getText(R.string.game_lvl) + ":" + mLevel);
						makeToast(0);
					}
					return true;
				}
				return false;
			}
		};

		mTimesTenSprite.setScale(toScale*.8f);

		this.mGameScene.registerTouchArea(mTimesTenSprite);
		mGameScene.getChild(LAYER_PLAYER).attachChild(mTimesTenSprite);
		entsListToDel.add(mTimesTenSprite);
	}

	/**
	 * Contacts are only recorded here and acted on later in the per-frame handler. The user-data
	 * tags are compared with ==, which matches because setUserData received the same string
	 * literals and Java interns equal literals.
	 */
	private void setContactListenerToEnd() {
		this.mPhysicsWorld.setContactListener(new ContactListener() {
		@Override
		public void preSolve(Contact contact, Manifold oldManifold) { }

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) { }

		@Override
		public void endContact(Contact contact) { }

		@Override
		public void beginContact(Contact contact) {
			Body bodya = contact.getFixtureA().getBody();
			Body bodyb = contact.getFixtureB().getBody();

		// A dog-and-bonus contact in either fixture order sets tocouBonus and marks the bonus as
		// gone, so the timer does not remove it a second time.
		if ( (bodya.getUserData() == "BONUS" && bodyb.getUserData() == "BOLA")
					|| (bodya.getUserData() == "BOLA" && bodyb.getUserData() == "BONUS")) {

			if (bodya.getUserData() == "BONUS") {
				tocouBonus = true;
			} else if (bodyb.getUserData() == "BONUS") {
				tocouBonus = true;
			} else
				tocouBonus = false;

			isBonus = false;
		}
		// verifica se caiu na caixinha
		if ((bodya.getUserData() == "ENDPOINT" && bodyb.getUserData() == "FACE")
					|| (bodya.getUserData() == "FACE" && bodyb.getUserData() == "ENDPOINT")) {
			if (bodya.getUserData() == "FACE") {
				faceWin.add(bodya);
				caiuBox = true;
			} else if (bodyb.getUserData() == "FACE") {
						faceWin.add(bodyb);
						caiuBox = true;
			} else
				caiuBox = false;
			}
		}
		});
	}

	/**
	 * Obstacles spawn in the middle three fifths of the width, 48 pixels in from each edge; on an
	 * 800-wide screen that is x from 208 to 592. If no free slot is found, no obstacle is added.
	 */
	private void addObstacles(int i) {
		final Position pos = checkPosAvailable("barrier" + i,
				(CAMERA_WIDTH / 5) + 48, (CAMERA_WIDTH / 5) * 4 - 48);
		if (pos == null)
			return;

		int moveObs = getRandomToTen();
		Body body;
		Sprite barreira = null;
		AnimatedSprite galinha = null;
		boolean typeOfBarrier = false; //Barrier or animated obstacle type to ajust the obstacle height

		final FixtureDef barrierFixtureDef = PhysicsFactory.createFixtureDef(
				0, 0.5f, 0.5f);
		final FixtureDef barrierFixtureDefTwo = PhysicsFactory
				.createFixtureDef(0, 2.5f, 0.5f);
			// Easy and normal get only static straw boxes below level 6; otherwise a draw of 5 or
			// below (6 of 11) makes a kinematic chicken with elasticity 2.5, and anything higher
			// makes straw.
			if (mLevel < 6 && (mDifficulty == 0 || mDifficulty == 1)) {
			barreira = new Sprite(pos.getPosX(), pos.getPosY(),
			this.mObstacleTextureRegion);
			barreira.setScale(toScale);
			body = PhysicsFactory.createBoxBody(this.mPhysicsWorld, barreira,
			BodyDef.BodyType.StaticBody, barrierFixtureDef);
			typeOfBarrier=false;
				} else {
					if (getRandomToTen() <= 5) {
						galinha = new AnimatedSprite(pos.getPosX(), pos.getPosY(),
						this.mObstacleTwoTextureRegion);
						galinha.setScale(toScale);
						galinha.animate(new long[]{ 100, 100 }, 0, 1, true);
						body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, galinha,
						BodyDef.BodyType.KinematicBody, barrierFixtureDefTwo);

						// A chicken moves only when the draw is 3 or more (8 of 11 values) and
						// moving obstacles are enabled; its start position becomes the patrol
						// reference.
						if (moveObs >= 3 && enableMovObs) {
							body.setUserData("OBSTACLE");
							body.setLinearVelocity(0, -velocity);

							final MovingObstacle movObs = new MovingObstacle(body,pos, galinha.getHeight());
							movingBodys.add(movObs);
					}

					this.obsSizeY = galinha.getHeight();
					typeOfBarrier=true;
				} else {
					barreira = new Sprite(pos.getPosX(), pos.getPosY(),this.mObstacleTextureRegion);
					barreira.setScale(toScale);
					body = PhysicsFactory.createBoxBody(this.mPhysicsWorld,barreira, BodyDef.BodyType.StaticBody,barrierFixtureDef);
					typeOfBarrier=false;
				}
			}
			// Both kinds share the player layer, a physics connector that copies position and
			// rotation, and the teardown list.
			if (typeOfBarrier) {
				mGameScene.getChild(LAYER_PLAYER).attachChild(galinha);
				this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(galinha, body, true, true));
				this.entsListToDel.add(galinha);
			} else {
				mGameScene.getChild(LAYER_PLAYER).attachChild(barreira);
				this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(barreira, body, true, true));
				this.entsListToDel.add(barreira);
			}
	}

	/**
	 * Sheep spawn in the dog's section through getPosition directly, so their positions are not
	 * recorded in allPositions. The body is a dynamic box of density 1 tagged "FACE", and the
	 * sprite keeps the body as user data for jumpFace.
	 */
	private void addFace(int i, int rand) {
		int[] sec;
		if(rand <= 5) sec = section.getSectionInit();
		else sec = section.getSectionEnd();
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1,0.5f, 0.5f);
		final Position pos = getPosition(sec[0],sec[1]);
		final AnimatedSprite face = new AnimatedSprite(pos.getPosX(),pos.getPosY(), this.mBoxFaceTextureRegion);
		face.setScale(toScale);

		final Body body = PhysicsFactory.createBoxBody(this.mPhysicsWorld,face, BodyDef.BodyType.DynamicBody, objectFixtureDef);
			body.setUserData("FACE");
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));

		face.animate(new long[]{ 200, 200 }, 0, 1, true);
		face.setUserData(body);
		allFaces.add(body);
		this.entsListToDel.add(face);

		this.mGameScene.registerTouchArea(face);
		mGameScene.getChild(LAYER_PLAYER).attachChild(face);

	}

	/**
	 * The dog spawns in the same section as the sheep as a dynamic circle body of density 1,
	 * tagged "BOLA", and becomes a touch area like the sheep.
	 */
	private void addBola(int rand) {
		
		int[] sec;
		if(rand <= 5) sec = section.getSectionInit();
		else sec = section.getSectionEnd();

		final Position pos = getPosition(sec[0],sec[1]);
		mBola = new AnimatedSprite(pos.getPosX(), pos.getPosY(),
			this.mCircleFaceTextureRegion);

		mBola.setScale(toScale);
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1,
			0.5f, 0.5f);

		mBodyBola = PhysicsFactory.createCircleBody(this.mPhysicsWorld, mBola,
			BodyDef.BodyType.DynamicBody, objectFixtureDef);
			mBodyBola.setUserData("BOLA");
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
			mBola, mBodyBola, true, true));
			mBola.animate(new long[]{ 200, 200 }, 0, 1, true);
			mBola.setUserData(mBodyBola);
			this.entsListToDel.add(mBola);

		this.mGameScene.registerTouchArea(mBola);
		mGameScene.getChild(LAYER_PLAYER).attachChild(mBola);

	}

	/**
	 * The barn goes in the section opposite the dog, claimed under "endpoint" as a static circle
	 * tagged "ENDPOINT".
	 */
	private void createEndPoint(int rand) {
		
		int[] sec;
		if(rand <= 5) sec = section.getSectionEnd();
		else sec = section.getSectionInit();

		final Position pos = checkPosAvailable("endpoint", sec[0], sec[1]);
		mFinishPoint = new Sprite(pos.getPosX(), pos.getPosY(),	this.mFinishTextureRegion);
		mFinishPoint.setScale(toScale);
		final FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(
			0.1f, 0.5f, 0.5f);
		final Body boxBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld, mFinishPoint,
			BodyDef.BodyType.StaticBody, boxFixtureDef);
			boxBody.setUserData("ENDPOINT");
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mFinishPoint, boxBody, true, true));
		mGameScene.getChild(LAYER_PLAYER).attachChild(mFinishPoint);
		this.entsListToDel.add(mFinishPoint);

	}

	/**
	 * The bonus shares the barn's section. When no free slot is found, no bonus exists; otherwise
	 * a draw of 5 or below (6 of 11) makes the hourglass, and anything higher makes the bone.
	 */
	private void createBonusSprite(int rand) {
		int[] sec;
		if(rand <= 5) sec = section.getSectionEnd();
		else sec = section.getSectionInit();

		final Position pos = checkPosAvailable("endpointbonus", sec[0], sec[1]);

		if (pos==null) {
			isBonus = false;
			return;
		}
		final int random = getRandomToTen();

		if(random <= 5){
			mBonusSprite = new Sprite(pos.getPosX(), pos.getPosY(),	this.mBonusTextureRegion);
			bonusType = 0;
		}
		else {
			mBonusSprite = new Sprite(pos.getPosX(), pos.getPosY(),	this.mBonusTwoTextureRegion);
			bonusType = 1;	
		}
		
		mBonusSprite.setScale(toScale*.8f);
		final FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(0.1f,0.5f, 0.5f);

		mBodyBonus = PhysicsFactory.createCircleBody(this.mPhysicsWorld,mBonusSprite, BodyDef.BodyType.StaticBody, boxFixtureDef);
		mBodyBonus.setUserData("BONUS");
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mBonusSprite, mBodyBonus, true, true));
		mGameScene.getChild(LAYER_PLAYER).attachChild(mBonusSprite);
		this.entsListToDel.add(mBonusSprite);
		isBonus = true;

	}

	/**
	 * The bonus appears from level 2 on hard, level 4 on normal and level 6 on easy.
	 */
	private boolean hasBonus() {
		if ((mLevel > 1 && mDifficulty == 2) || (mLevel > 3 && mDifficulty == 1) || (mLevel > 5 && mDifficulty == 0))
			return true;
		else
			return false;
	}

	/**
	 * isBonus drops at once so the timer will not call this again; the body itself is moved and
	 * deactivated on the update thread, outside the world step.
	 */
	private void detachBonusSprite() {
		isBonus = false;

				getEngine().runOnUpdateThread(new Runnable() {
				@Override
		public void run() {
					mBodyBonus.setTransform(new Vector2(-500, -500), 0);
					mBodyBonus.setActive(false);
			}
		});
	}

	/**
	 * Checks up to ten random candidates against the claimed positions, using Position.equals
	 * through containsValue, and records the first free one under key. When all ten are taken it
	 * returns null.
	 */
	private Position checkPosAvailable(final String key, final int startX,final int endX) {
		boolean flag = true;
		int i = 0;
		Position pos = getPosition(startX, endX);
		while (flag) {
			if (i == 10) {
				pos = null;
				break;
			}
			if (!allPositions.containsValue(pos)) {
				allPositions.put(key, pos);
				break;
			}
			pos = getPosition(startX, endX);
			i++;
		}
		return pos;

	}

	/**
	 * x is drawn from [startX, endX] and y from [52 * toScale, CAMERA_HEIGHT - 42], both
	 * inclusive; with scale 1 and a 320-high screen, y falls between 52 and 278.
	 */
	private Position getPosition(int startX, int endX) {

		float pYinit = 52f * toScale;
		int stHeight = (int) pYinit ;
		int endHeight = CAMERA_HEIGHT - 42 ;

		Random randomX = new Random();
		Random randomY = new Random();

		int randomIntX = getRandomInteger(startX, endX, randomX);
		int randomIntY = getRandomInteger(stHeight, endHeight, randomY);

		Position pos = new Position(randomIntX, randomIntY);

		return pos;

	}

	private void resetScene() {
		// Detaching and clearing are queued to the update thread so they do not run while the
		// engine is updating the scene. The runnable works on these copies, because the fields
		// are cleared below before it runs.
		final PhysicsWorld mPhysicsWorld = this.mPhysicsWorld;
		final Scene mGameScene = this.mGameScene;
		final ArrayList<Entity> entsListToDel = new ArrayList<Entity>(this.entsListToDel);
		getEngine().runOnUpdateThread(new Runnable() {
			@Override
		public void run() {
				// Entities are detached in the reverse of the order they were added, emptying the
				// copied list as it goes.
				ListIterator<Entity> iter = entsListToDel.listIterator(entsListToDel.size());
				while (iter.hasPrevious()) {
				Entity ent = iter.previous();
				iter.remove();
				if (ent != null)
					ent.detachSelf();
				}
				if (mPhysicsWorld != null) {
					mPhysicsWorld.clearPhysicsConnectors();
					mPhysicsWorld.clearForces();
					mPhysicsWorld.reset();
				}

				if (mGameScene != null) {
					mGameScene.clearTouchAreas();
					mGameScene.clearEntityModifiers();
					mGameScene.clearUpdateHandlers();
					mGameScene.clearChildScene();

					mGameScene.getChild(LAYER_BACKGROUND).detachChildren();
					mGameScene.getChild(LAYER_OBSTACLES).detachChildren();
					mGameScene.getChild(LAYER_PLAYER).detachChildren();
					mGameScene.getChild(LAYER_SCORE).detachChildren();
					mGameScene.detachChildren();
					mGameScene.reset();
				}
				}
		});

		// The fields are nulled at once, so onSceneTouchEvent and onAccelerometerChanged stop
		// using the old world before the queued teardown runs.
		this.mPhysicsWorld = null;
		this.mGameScene = null;
		allFaces.clear();
		allPositions.clear();
		this.entsListToDel.clear();
		scoreText = null;
		timeText = null;
	}

/*CONFIRM DIALOG*/
	@Override
	public void onBackPressed() {
		callQuit();
	}

	/**
	 * Must run on the UI thread. The dialog cannot be dismissed by the back key; Yes tears down
	 * the level and finishes the activity, and Back only closes the dialog.
	 */
	private void callQuit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
			MyPhysicsGameActivity.this);
		builder.setTitle(R.string.exit_game);
		builder.setMessage(R.string.areyousure).setCancelable(false)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,int id) {
			resetScene();
			mScene.clearChildScene();
			MyPhysicsGameActivity.this.finish();
				}
				})
				.setNegativeButton(R.string.back,new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,int id) {
		dialog.cancel();
		}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	
	/**
	 * Width above 800 gives 2, exactly 800 gives 1.5, 480 to 799 gives 1 and below 480 gives 0.5,
	 * with 480 being the default CAMERA_WIDTH at call time; for example 1280 gives 2.
	 */
	private float toScale(int width) {
		float toScale = 1f;
		if (width > 800)
			toScale = 2f;
		else if (width == 800)
			toScale = 1.5f;
		else if ((width < 800) && (width >= CAMERA_WIDTH) ){
			toScale = 1f;
		}else if (width < CAMERA_WIDTH) {
			toScale = .5f;
			}
		return toScale;
   }

	/**
	 * Returns 0 to 10 inclusive, so the "<= 5" checks elsewhere succeed for 6 of the 11 values.
	 */
	private int getRandomToTen(){
		int ret = new Random().nextInt(11);
		return ret;
	}

	/**
	 * The label is centred on the button using scaled sizes. Selecting the button tears down the
	 * finished level and clears playerWin so the root handler stops re-showing this menu, then
	 * goNextLevel requests the new scene.
	 */
	private IMenuItem getSpriteTextMenuItem(final int pID, final float width,
		final float height, TextureRegion pTextureRegion, Font pFont,
		String text) {
		SpriteMenuItem spriteTextMenuItem = new SpriteMenuItem(pID, pTextureRegion) {
			@Override
			public void onSelected() {

				resetScene();
     		    playerWin = false;
		        goNextLevel();

			}
		};
			 spriteTextMenuItem.setSize(width, height);
		TextMenuItem textMenu = new TextMenuItem(pID, pFont, text);
		textMenu.setPosition(spriteTextMenuItem.getWidthScaled()
		/ 2 - textMenu.getWidthScaled() / 2, spriteTextMenuItem
		.getHeightScaled()
		/ 2 - textMenu.getHeightScaled() / 2);
		spriteTextMenuItem.attachChild(textMenu);
		return spriteTextMenuItem;
	}

}
