package unnamed;

import java.util.Random;

/**
 * Screen size and the game's distances. The view is the default MicroEmulator canvas, 176 x 176
 * pixels.
 */
public final class Config {

	public static Random random = new Random();
	/**
	 * One whole pixel in fixed point is 256.
	 */
	public static final int scale = MathUtil.unit;
	// view width in whole pixels
	public static final int screenWidthPx = 176;
	/**
	 * 176 * 256 = 45056.
	 */
	public static final int screenWidth = MathUtil.fixed(screenWidthPx);
	public static final int mapWidth = screenWidth;
	public static final int frameHeight = MathUtil.fixed(176);
	// a thrown projectile this far ahead of the view is removed
	public static final int offscreenDist = 2 * screenWidth;

	/**
	 * Whole pixels to fixed point: scale(60) = 15360.
	 */
	public static int scale(int px) {
		return px * scale;
	}
}
