package unnamed;

/**
 * A frame of a sprite sheet.
 */
public final class Animation {

	/**
	 * ImageSet.frameFor looks the frame up by sprite and frame.
	 */
	public final short sprite;
	public final int frame;

	public Animation(short sprite, int frame) {
		this.sprite = sprite;
		this.frame = frame;
	}
}
