package pt.dorderex.happysheep.utils;

/**
 * The x ranges, {fromX, toX}, where a level starts and where it ends: the left and the right fifth
 * of the width, which addObstacles keeps obstacles out of, inside the 2 px side walls.
 * Each range runs from an eighth of the fifth past the fifth's left edge, room for a sprite scaled
 * up about its centre, to half a fifth before its right edge, room for the sprite itself, so that a
 * sprite placed there stays on screen. On a 480-wide display that is 14..48 and 396..430.
 */
public class Section {
	private static final int WALL = 2;

	private final int[] sectionInit;
	private final int[] sectionEnd;

	public Section(int width) {
		int fifth = width / 5;
		sectionInit = new int[] { WALL + fifth / 8, fifth - fifth / 2 };
		sectionEnd = new int[] { width - fifth + fifth / 8, width - WALL - fifth / 2 };
	}

	public int[] getSectionInit() {
		return sectionInit;
	}

	public int[] getSectionEnd() {
		return sectionEnd;
	}
}
