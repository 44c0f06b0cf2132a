package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The sprite sheets and fonts. Their art is missing: frames are blank placeholders and every font
 * is the system font.
 */
public final class ImageSet {

	public Frame frameFor(Animation animation) {
		return frameFor(animation.sprite, animation.frame);
	}

	/**
	 * This makes a new Frame on each call and ignores the frame index, so a change to a returned
	 * frame is never kept.
	 */
	public Frame frameFor(int sprite, int frame) {
		return new Frame(sprite);
	}

	/**
	 * Every font id gives the same font.
	 */
	public Font fontFor(int font) {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
}
