package pt.dorderex.happysheep;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the launcher activity under Robolectric, runs it a moment
 * and prints what the main menu shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AndEngMenuActivity menu = Robolectric.buildActivity(AndEngMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < menu.mMenuScene.getChildCount(); i++) {
			// Each item shows the text it holds as its last child.
			TextMenuItem text = (TextMenuItem) menu.mMenuScene.getChild(i)
					.getChild(menu.mMenuScene.getChild(i).getChildCount() - 1);
			labels.add(text.getText());
		}
		System.out.println("Menu: " + String.join(", ", labels));
		System.out.println("Music: " + state(menu, "mSound"));
		System.out.println("Sound: " + state(menu, "mFX"));
	}

	/** Tile 0 is on, tile 1 off. */
	private static String state(AndEngMenuActivity menu, String name) throws Exception {
		Field field = AndEngMenuActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((TiledSprite) field.get(menu)).getCurrentTileIndex() == 0 ? "on" : "off";
	}
}
