package pt.dorderex.happysheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.dorderex.happysheep.TestSupport.*;

import android.content.Intent;

import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void startOpensTheGameWithTheStoredPreferences() {
		AndEngMenuActivity menu = Robolectric.buildActivity(AndEngMenuActivity.class).setup().get();
		idle(100);
		Shape start = (Shape) menu.mMenuScene.getChild(0);
		System.out.println("view " + renderView(menu).getWidth() + "x" + renderView(menu).getHeight()
				+ " start at " + start.getX() + "," + start.getY() + " " + start.getWidth() + "x" + start.getHeight());
		tap(menu, start);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyPhysicsGameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("diff", -1));
		assertTrue(started.getBooleanExtra("musicOn", false));
	}
}
