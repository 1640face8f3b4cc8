package pt.dorderex.happysheep.utils;

/**
 * A spot on the screen, in pixels. Two positions are equal when both coordinates are.
 */
public class Position {
	private final float posX;
	private final float posY;

	public Position(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Position))
			return false;
		Position other = (Position) o;
		return Float.compare(posX, other.posX) == 0 && Float.compare(posY, other.posY) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Float.hashCode(posX) + Float.hashCode(posY);
	}
}
