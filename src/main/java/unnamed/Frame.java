package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One frame of a sprite sheet. The sprite art is missing, so every frame is a blank placeholder:
 * an outlined rectangle in a colour that follows the sprite id, crossed by a diagonal that shows
 * the mirror transform.
 */
public final class Frame {

	public short width = 16;
	public short height = 16;
	public short boundsHeight = 16;
	private final int color;

	public Frame(int sprite) {
		// The mask keeps each channel at 0xBF or less and clears the top byte, so a frame is never
		// white on the white screen.
		color = (sprite * 0x2F1B37) & 0xBFBFBF;
	}

	// (x, y) is the frame's bottom-left corner
	public void draw(Graphics g, int x, int y, int transform) {
		g.setColor(color);
		g.drawRect(x, y - height, width - 1, height - 1);
		// The diagonal's slant shows mirroring. Every other transform is drawn as no transform.
		if(transform == Sprite.TRANS_MIRROR) {
			g.drawLine(x + width - 1, y - 1, x, y - height);
		} else {
			g.drawLine(x, y - 1, x + width - 1, y - height);
		}
	}
}
