// Stand-in for AndEngine's FontManager: fonts measure from the start and draw nothing, so loading them does nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFonts(final Font... pFonts) {
	}
}
