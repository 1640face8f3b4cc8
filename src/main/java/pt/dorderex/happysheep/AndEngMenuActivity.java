/*
 * Runs the game's main menu on AndEngine: it reads the saved difficulty, music and sound flags
 * from the high-score database, sizes the camera to the display and derives one scale factor from
 * the display width. The engine then calls onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in that order, and each step relies on fields the previous one set, such as
 * toScale, fbSessionOpen and diff. A menu scene sits as a child over a background scene that also
 * carries the music, sound, help, promo and Facebook sprites. Menu clicks and button touches
 * launch other activities, cycle the difficulty or flip a flag, and each change is written to the
 * database straight away. Quitting asks for confirmation, then saves all preferences and closes
 * the database.
 */
package pt.dorderex.happysheep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.Session;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import pt.dorderex.happysheep.db.HighScoreDbAdapter;
import pt.dorderex.happysheep.fb.FBLoginPostActivity;
import pt.dorderex.happysheep.utils.TransparentBitmapTextureAtlasSource;
import pt.dorderex.happysheep.utils.Utils;

/**
 * Gets every click from the five menu items through IOnMenuItemClickListener; mDbHelper is created
 * and opened lazily at each place that writes, because onDestroy or the quit dialog may already
 * have closed it.
 */
public class AndEngMenuActivity extends LayoutGameActivity implements MenuScene.IOnMenuItemClickListener {
	private static final String TAG = "AndEngMenuActivity";

	// ===========================================================
	// Constants
	// ===========================================================
	protected static final int MENU_PLAY = 0;
	/**
	 * The IDs run consecutively from 0 to 4, and onMenuItemClicked matches on them; each item's
	 * inner text label carries the same ID as its sprite.
	 */
	protected static final int MENU_QUIT = MENU_PLAY + 1;
	protected static final int MENU_RECORDS = MENU_QUIT + 1;
	protected static final int MENU_STORE = MENU_RECORDS + 1;
	protected static final int MENU_DIFF = MENU_STORE + 1;

	// ===========================================================
	// Database
	// ===========================================================
	private HighScoreDbAdapter mDbHelper;

	// ===========================================================
	// Fields
	// ===========================================================

	private float toScale;

	/**
	 * Loaded in onLoadEngine, flipped by the sound buttons, passed to the game as intent extras
	 * and saved again on quit.
	 */
	private boolean musicOn;
	private boolean soundFX;
	/**
	 * The labels in createMenuScene map 0 to easy, 1 to normal and 2 to hard; any other value is
	 * shown and treated as normal.
	 */
	private int diff;

	// ===========================================================
	// Textures
	// ===========================================================
	private BitmapTextureAtlas mMenuTexture;
	/**
	 * All of these regions share the 1024x1024 mMenuTexture atlas, each at its own diagonal offset
	 * (0, 64, 128, 176, 208, 512), so the images must not overlap there.
	 */
	private TextureRegion mMenuTextureRegion;
	private TiledTextureRegion mSoundBtnTextureRegion;
	private TiledTextureRegion mBtnFXTextureRegion;
	private TextureRegion mHelpTextureRegion;
	private TextureRegion mOtherGameTextureRegion;
	private TextureRegion mFacebookTextureRegion;
	private BitmapTextureAtlas mFontMenuTexture;
	private Font mFontMenu;

	// ===========================================================
	// Background
	// ===========================================================
	private BitmapTextureAtlas mBackgroundTexture;
	private TextureRegion mBGTextureRegion;

	// ===========================================================
	// members
	// ===========================================================
	protected Scene mMainScene;
	protected MenuScene mMenuScene;
	protected MenuScene mOtherGameScene;
	/**
	 * Set to 24 * toScale in onLoadEngine; for example a 1280-pixel-wide display gives toScale 2
	 * and a 48-pixel menu font.
	 */
	int fontMenuSize;
	protected Camera mCamera;
	/**
	 * These defaults are replaced by the display size in onLoadEngine before the camera is built.
	 */
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 320;

	private SpriteMenuItem startMenuItem;
	private SpriteMenuItem highScoreMenuItem;
	private SpriteMenuItem storeMenuItem;
	private SpriteMenuItem quitMenuItem;
	/**
	 * Its text child is removed and replaced on every difficulty click, so the label always
	 * matches diff.
	 */
	private SpriteMenuItem storeDiffItem;

	private TiledSprite mSound;
	private TiledSprite mFX;
	private Sprite mHelp;
	private Sprite mOtherGame;
	/**
	 * Stays null when there was no connection or a Facebook session was already open while
	 * initButtons ran.
	 */
	private Sprite mFacebook;

	@Override
	public Engine onLoadEngine() {

		// The adapter must be open before the three fetches below.
		if (this.mDbHelper == null) {
			this.mDbHelper = new HighScoreDbAdapter(this);
		}
		if (!this.mDbHelper.isOpen()) {
			this.mDbHelper.open();
		}

		// diff has to be known before onLoadScene calls createMenuScene, which picks the
		// difficulty label from it.
		diff = this.mDbHelper.fetchLastDifficulty();

		musicOn = this.mDbHelper.fetchMusicOn() == 1;
		soundFX = this.mDbHelper.fetchSoundFX() == 1;
		WindowManager window = getWindowManager();
		Display display = window.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// Example: a display 854 pixels wide gives toScale 2.0, and that value then drives font
		// size, menu item size and button scale.
		toScale = toScale(display.getWidth());
		fontMenuSize = (int) (24 * toScale);
		// Read here so onLoadResources, which the engine calls next, knows whether the Facebook
		// texture region is needed. initButtons creates the Facebook sprite under the same
		// !fbSessionOpen condition, so the region exists whenever the sprite does.
		fbSessionOpen = Session.getActiveSession() != null && Session.getActiveSession().getState().isOpened();
		// The camera matches the display's pixel size, so the RatioResolutionPolicy keeps exactly
		// the screen's aspect ratio.
		CAMERA_WIDTH = display.getWidth();
		CAMERA_HEIGHT = display.getHeight();

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH,
				CAMERA_HEIGHT), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		this.mFontMenuTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// At toScale 2 a transparent source covering the whole atlas is placed at 0,0 before the
		// font glyphs are added; the menu atlas below gets the same treatment.
		if (toScale == 2) {
			BitmapTextureAtlasTextureRegionFactory.createFromSource(this.mFontMenuTexture,
					new TransparentBitmapTextureAtlasSource(mFontMenuTexture.getWidth(), mFontMenuTexture.getHeight()),
					0, 0);
		}
		this.mFontMenu = FontFactory.createFromAsset(this.mFontMenuTexture, this, "FuguA.otf", fontMenuSize, true,
				Color.WHITE);

		this.mMenuTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		if (toScale == 2) {
			BitmapTextureAtlasTextureRegionFactory.createFromSource(this.mMenuTexture,
					new TransparentBitmapTextureAtlasSource(mMenuTexture.getWidth(), mMenuTexture.getHeight()), 0, 0);
		}
		this.mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"rectangle_orange_96x30.png", 0, 0);

		// Both tiled regions are 2 columns by 1 row; initButtons uses tile 0 for "on" and tile 1
		// for "off".
		this.mSoundBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture,
				this, "music_64_32.png", 64, 64, 2, 1);
		this.mBtnFXTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTexture, this,
				"sound_64_32.png", 128, 128, 2, 1);

		this.mHelpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"help.png", 176, 176);

		this.mOtherGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"demon_promo_graph.png", 208, 208);
		if (!fbSessionOpen)
			this.mFacebookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture,
					this, "com_facebook_icon.png", 512, 512);
		this.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
		this.mBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, this,
				"background.png", 0, 0);

		// Textures and the font must be loaded here, before onLoadScene creates sprites and text
		// that use them.
		this.mEngine.getTextureManager().loadTextures(this.mMenuTexture, this.mFontMenuTexture,
				this.mBackgroundTexture);
		this.mEngine.getFontManager().loadFonts(this.mFontMenu);

	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// The menu scene has to exist before it is set as the main scene's child below.
		this.createMenuScene();

		this.mMainScene = new Scene();

		// The background sprite is stretched to the full camera size, whatever the size of
		// background.png.
		SpriteBackground bg = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBGTextureRegion));
		this.mMainScene.setBackground(bg);

		this.mMainScene.setChildScene(this.mMenuScene);

		// initButtons must run first because it creates the sprites attached below.
		initButtons();
		// checkOtherGame returns false only when the device is online and the promoted game is not
		// installed, and only then is the promo shown.
		if (!checkOtherGame()) {
			setOtherGameSprite();
			this.mMainScene.attachChild(mOtherGame);
			this.mMainScene.registerTouchArea(mOtherGame);
		}
		// Uses the same condition under which initButtons created mFacebook, so the sprite is not
		// null here.
		if (Utils.hasConnection(this) && !fbSessionOpen) {
			this.mMainScene.attachChild(mFacebook);
			this.mMainScene.registerTouchArea(mFacebook);
		}
		this.mMainScene.attachChild(mSound);
		this.mMainScene.registerTouchArea(mSound);

		this.mMainScene.attachChild(mFX);
		this.mMainScene.registerTouchArea(mFX);

		this.mMainScene.attachChild(mHelp);
		this.mMainScene.registerTouchArea(mHelp);

		return this.mMainScene;
	}

	@Override
	public void onLoadComplete() {
		// Re-reads the session, because it may have opened while the scene loaded, and removes the
		// login sprite if so.
		fbSessionOpen = Session.getActiveSession() != null && Session.getActiveSession().getState().isOpened();
		if (fbSessionOpen && mFacebook != null) {
			mFacebook.detachSelf();
		}
	}

	@Override
	protected void onResume() {
		// Runs when returning from another activity, such as the Facebook login screen; mFacebook
		// may be null, which the check allows for.
		fbSessionOpen = Session.getActiveSession() != null && Session.getActiveSession().getState().isOpened();
		if (fbSessionOpen && mFacebook != null) {
			mFacebook.detachSelf();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter opened in onLoadEngine or by any later lazy open.
		if (this.mDbHelper != null) {
			this.mDbHelper.close();
		}
		super.onDestroy();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
			final float pMenuItemLocalX, final float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
			case MENU_PLAY:
				// The game gets the current preferences as extras; all launches in this class use
				// request code 0.
				Intent intentGame = new Intent(getApplication(), MyPhysicsGameActivity.class);
				intentGame.putExtra("diff", diff);
				intentGame.putExtra("musicOn", musicOn);
				intentGame.putExtra("soundFX", soundFX);
				startActivityForResult(intentGame, 0);
				return true;
			case MENU_QUIT:
				// callQuit creates Android views, so it is posted to the UI thread no matter which
				// thread delivers the click.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						callQuit();
					}
				});
				return true;
			case MENU_RECORDS:
				Intent intentRecords = new Intent(getApplication(), HighScoreListActivity.class);
				startActivityForResult(intentRecords, 0);
				return true;
			case MENU_STORE:
				Intent intentStore = new Intent(getApplication(), StoreActivity.class);
				startActivityForResult(intentStore, 0);
				return true;
			case MENU_DIFF:
				// Cycles easy, normal, hard, then back to easy (0→1→2→0); an unknown value jumps
				// to normal (1). The old label is removed before the new one is attached, so they
				// don't stack.
				switch (diff) {
					case 0:
						storeDiffItem.detachChildren();
						setDiffString(getString(R.string.diff_normal));
						diff = 1;
						break;
					case 1:
						storeDiffItem.detachChildren();
						setDiffString(getString(R.string.diff_hard));
						diff = 2;
						break;
					case 2:
						storeDiffItem.detachChildren();
						setDiffString(getString(R.string.diff_easy));
						diff = 0;
						break;
					default:
						storeDiffItem.detachChildren();
						setDiffString(getString(R.string.diff_normal));
						diff = 1;
						break;
				}
				// The new difficulty is saved at once, not only when quitting.
				if (this.mDbHelper == null) {
					this.mDbHelper = new HighScoreDbAdapter(this);
				}
				if (!this.mDbHelper.isOpen()) {
					this.mDbHelper.open();
				}
				this.mDbHelper.updatePreferenceDiff(diff);
				return true;
			default:
				return false;
		}
	}

	/**
	 * The order of addMenuItem calls sets the on-screen order: start, high scores, store,
	 * difficulty, quit; buildAnimations then lays the items out.
	 */
	protected void createMenuScene() {

		this.mMenuScene = new MenuScene(this.mCamera);

		// Item size grows with the display; at toScale 2 each item is 300x40*2 = 300x80.
		float widthMenu = 150 * toScale;
		float heightMenu = 40 * toScale;
		this.startMenuItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_PLAY, widthMenu, heightMenu,
				this.mMenuTextureRegion, mFontMenu, getString(R.string.menu_start));
		this.highScoreMenuItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_RECORDS, widthMenu, heightMenu,
				this.mMenuTextureRegion, mFontMenu, getString(R.string.menu_highscore));
		this.storeMenuItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_STORE, widthMenu, heightMenu,
				this.mMenuTextureRegion, mFontMenu, getString(R.string.menu_store));

		// Shows the current difficulty as the label; values outside 0–2 show "normal", which
		// agrees with the cycling in onMenuItemClicked.
		switch (diff) {
			case 0:
				this.storeDiffItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_DIFF, widthMenu, heightMenu,
						this.mMenuTextureRegion, mFontMenu, getString(R.string.diff_easy));
				break;
			case 1:
				this.storeDiffItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_DIFF, widthMenu, heightMenu,
						this.mMenuTextureRegion, mFontMenu, getString(R.string.diff_normal));
				break;
			case 2:
				this.storeDiffItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_DIFF, widthMenu, heightMenu,
						this.mMenuTextureRegion, mFontMenu, getString(R.string.diff_hard));
				break;
			default:
				this.storeDiffItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_DIFF, widthMenu, heightMenu,
						this.mMenuTextureRegion, mFontMenu, getString(R.string.diff_normal));
				break;
		}
		this.quitMenuItem = (SpriteMenuItem) getSpriteTextMenuItem(MENU_QUIT, widthMenu, heightMenu,
				this.mMenuTextureRegion, mFontMenu, getString(R.string.menu_quit));

		// The background is disabled below so the main scene's background shows through the menu.
		this.mMenuScene.setPosition(0, 0);
		this.mMenuScene.addMenuItem(startMenuItem);
		this.mMenuScene.addMenuItem(highScoreMenuItem);
		this.mMenuScene.addMenuItem(storeMenuItem);
		this.mMenuScene.addMenuItem(storeDiffItem);
		this.mMenuScene.addMenuItem(quitMenuItem);
		this.mMenuScene.buildAnimations();

		this.mMenuScene.setBackgroundEnabled(false);

		this.mMenuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Centres the text on the sprite: for a 300-wide item and a 120-wide label, x = 150 - 60 = 90.
	 * It returns IMenuItem, and callers cast the result back to SpriteMenuItem.
	 */
	private IMenuItem getSpriteTextMenuItem(int pID, float meWidth, float meHeight,
			TextureRegion pTextureRegion, Font pFont, String text) {
		SpriteMenuItem spriteTextMenuItem = new SpriteMenuItem(pID, pTextureRegion);
		spriteTextMenuItem.setSize(meWidth, meHeight);
		TextMenuItem txtN = new TextMenuItem(pID, pFont, text);
		txtN.setPosition(spriteTextMenuItem.getWidthScaled() / 2 - txtN.getWidthScaled() / 2,
				spriteTextMenuItem.getHeightScaled() / 2 - txtN.getHeightScaled() / 2);
		spriteTextMenuItem.attachChild(txtN);
		return spriteTextMenuItem;
	}

	private void initButtons() {
		// Positions are distances from the right edge, with W the sound region's width. At toScale
		// 1 they are W/2, W+15 and 2W+7.5; any toScale above 1, including 1.5, switches to the
		// second set below.
		float margin = 15 * toScale;
		float pXSound = mSoundBtnTextureRegion.getWidth() / 2;
		float pXMusic = mSoundBtnTextureRegion.getWidth() + margin;
		float pXHelp = mSoundBtnTextureRegion.getWidth() * 2 + margin / 2;
		if (toScale > 1) {
			margin = 40 * toScale;
			// At toScale 2 the margin is 80, so the three buttons sit W+80, 2W+80 and 3W+80 from
			// the right edge; y stays 50 above the bottom at every scale.
			pXSound = mSoundBtnTextureRegion.getWidth() + margin;
			pXMusic = mSoundBtnTextureRegion.getWidth() * 2 + margin;
			pXHelp = mSoundBtnTextureRegion.getWidth() * 3 + margin;
		}

		// Acts only on action-down, so a single tap flips the flag once; both flags are saved
		// together each time.
		mSound = new TiledSprite(CAMERA_WIDTH - pXSound, CAMERA_HEIGHT - 50, mSoundBtnTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					if (musicOn) {
						musicOn = false;
						mSound.setCurrentTileIndex(1);
					} else {
						musicOn = true;
						mSound.setCurrentTileIndex(0);
					}
					if (mDbHelper == null) {
						mDbHelper = new HighScoreDbAdapter(AndEngMenuActivity.this);
					}
					if (!mDbHelper.isOpen()) {
						mDbHelper.open();
					}
					mDbHelper.updatePreferenceMusicSound(musicOn, soundFX);
					return true;
				}
				return false;
			}
		};
		// The starting tile reflects the saved preference: tile 0 when on, tile 1 when off.
		if (musicOn) {
			mSound.setCurrentTileIndex(0);
		} else {
			mSound.setCurrentTileIndex(1);
		}
		// Works the same way as the music button, but for sound effects.
		mFX = new TiledSprite(CAMERA_WIDTH - pXMusic, CAMERA_HEIGHT - 50, mBtnFXTextureRegion) {
			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					if (soundFX) {
						soundFX = false;
						mFX.setCurrentTileIndex(1);
					} else {
						soundFX = true;
						mFX.setCurrentTileIndex(0);
					}
					if (mDbHelper == null) {
						mDbHelper = new HighScoreDbAdapter(AndEngMenuActivity.this);
					}
					if (!mDbHelper.isOpen()) {
						mDbHelper.open();
					}
					mDbHelper.updatePreferenceMusicSound(musicOn, soundFX);
					return true;
				}
				return false;
			}
		};
		if (soundFX) {
			mFX.setCurrentTileIndex(0);
		} else {
			mFX.setCurrentTileIndex(1);
		}
		// Opens the help screen on action-down.
		mHelp = new Sprite(CAMERA_WIDTH - pXHelp, CAMERA_HEIGHT - 50, mHelpTextureRegion) {

			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					Intent intent = new Intent(getApplication(), HelpActivity.class);
					startActivityForResult(intent, 0);
					return true;
				}
				return false;
			}

		};
		// The Facebook button shares the music button's x, sits at mid-height and is scaled to 2 *
		// toScale; its extra asks the login screen to log in.
		if (Utils.hasConnection(this) && !fbSessionOpen) {
			mFacebook = new Sprite(CAMERA_WIDTH - pXSound, CAMERA_HEIGHT / 2, mFacebookTextureRegion) {

				public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pAreaTouchEvent.isActionDown()) {
						Intent intent = new Intent(getApplication(), FBLoginPostActivity.class);
						intent.putExtra("login", true);
						startActivityForResult(intent, 0);
						return true;
					}
					return false;
				}

			};
			mFacebook.setScale(2 * toScale);
		}
		// Example: toScale 2 gives scale 2.5, and toScale 0.5 gives 1.0.
		mSound.setScale(toScale + 0.5f);
		mFX.setScale(toScale + 0.5f);
		mHelp.setScale(toScale + 0.5f);
	}

	/**
	 * Adds a new centred label only; the caller must first detach the old one, or the labels
	 * overlap.
	 */
	private void setDiffString(String strDiff) {
		TextMenuItem txtN = new TextMenuItem(MENU_DIFF, mFontMenu, strDiff);
		txtN.setPosition(storeDiffItem.getWidthScaled() / 2 - txtN.getWidthScaled() / 2,
				storeDiffItem.getHeightScaled() / 2 - txtN.getHeightScaled() / 2);
		storeDiffItem.attachChild(txtN);
	}

	/**
	 * When toScale is 1 or less, the sprite sits at x 0, y = H/4 + h/4 (integer division); above 1
	 * it sits at x = w/2, y = H/2 + h/2.
	 */
	private void setOtherGameSprite() {
		float pX = 0;
		float pYinit = CAMERA_HEIGHT / 4 + mOtherGameTextureRegion.getHeight() / 4;
		if (toScale > 1) {
			pX = mOtherGameTextureRegion.getWidth() / 2;
			pYinit = CAMERA_HEIGHT / 2 + mOtherGameTextureRegion.getHeight() / 2;
		}

		mOtherGame = new Sprite(pX, pYinit, mOtherGameTextureRegion) {

			public boolean onAreaTouched(final TouchEvent pAreaTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					// Link
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the promoted game's store page through a market: URI.
					intent.setData(Uri.parse("market://details?id=pt.dorderex.demonball"));
					startActivity(intent);
					return true;
				}
				return false;
			}

		};

		// Scales 1 → 0.5, below 1 → 0.25, 2 → 1; at toScale 1.5 no branch matches, so the sprite
		// keeps its default scale.
		if (toScale == 1) {
			mOtherGame.setScale(0.5f);
		} else if (toScale < 1) {
			mOtherGame.setScale(0.25f);
		} else if (toScale == 2) {
			mOtherGame.setScale(toScale - 1);
		}

	}

	/**
	 * Returns true when offline or when the package is installed; getPackageInfo throws
	 * NameNotFoundException for a missing package, which leaves info null, so the result is false.
	 */
	private boolean checkOtherGame() {
		if (Utils.hasConnection(this)) {
			String appName = "pt.dorderex.demonball";
			PackageManager mPm = getPackageManager();
			PackageInfo info = null;
			try {
				info = mPm.getPackageInfo(appName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(TAG, "#Erro a procurar outro Jogo");
			}
			if (info == null) {
				return false;
			} else {
				return true;
			}

		} else {
			return true;
		}
	}

	/**
	 * Back shows the same confirm dialog as the quit item.
	 */
	@Override
	public void onBackPressed() {
		callQuit();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void callQuit() {
		// The dialog can't be dismissed by tapping outside it. "Yes" saves the flags and
		// difficulty, closes the database and finishes; an SQLException is logged and the activity
		// stays open. "Back" only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_game);
		builder.setMessage(R.string.areyousure).setCancelable(false).setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						try {
							if (mDbHelper == null) {
								mDbHelper = new HighScoreDbAdapter(AndEngMenuActivity.this);
							}
							if (!mDbHelper.isOpen()) {
								mDbHelper.open();
							}

							mDbHelper.updatePreferenceMusicSound(musicOn, soundFX);
							mDbHelper.updatePreferenceDiff(diff);
							mDbHelper.close();

							finish();
						} catch (SQLException e) {
							Log.w(TAG, "SQLException saving Preferences");
						}

					}

				}).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Thresholds: wider than 800 gives 2.0, exactly 800 gives 1.5, 480–799 keeps 1.0, and below
	 * 480 gives 0.5; for example 800 gives 1.5 and 720 gives 1.0.
	 */
	private float toScale(int width) {
		float toScale = 1.0f;
		if (width > 800) {
			toScale = 2.0f;
		} else if (width == 800) {
			toScale = 1.5f;
		} else if (width < 800 && width >= 480) {

		} else if (width < 480) {
			toScale = 0.5f;
		}

		return toScale;
	}

	/**
	 * The layout must contain the render surface view whose ID getRenderSurfaceViewID returns.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.admob;
	}

	/**
	 * Starts false; it is set in onLoadEngine, onLoadComplete and onResume, and it decides whether
	 * the Facebook region and sprite exist.
	 */
	private boolean fbSessionOpen = false;

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

}
