package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paints the backdrop, the world and the score, and feeds key presses and releases to the input.
 */
public final class Screen extends Canvas {

	/**
	 * The font is taken when the screen is built. setFont replaces it.
	 */
	private Font font = ResourceManager.imageSet.fontFor(0);

	protected void paint(Graphics g) {
		// The whole canvas is cleared each paint, so nothing of the last frame stays.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		World world = Game.level.world;
		// The backdrop goes first, so everything is drawn over it.
		world.draw(g, this, Game.instance.backdrop);
		world.paint(g, this);
		drawString(g, "Score " + Game.level.score, 2, 2, Graphics.LEFT | Graphics.TOP);
		if(Game.getState() == Game.OVER) {
			drawString(g, "Game over", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// anchor VCENTER centres the text on y, which MIDP refuses for text itself
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		g.setColor(0);
		g.setFont(font);
		if((anchor & Graphics.VCENTER) != 0) {
			// VCENTER becomes TOP and y moves up half the font height. A 14 px font raises the
			// text 7 px.
			anchor = anchor - Graphics.VCENTER + Graphics.TOP;
			y -= font.getHeight() / 2;
		}
		g.drawString(text, x, y, anchor);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	protected void keyPressed(int keyCode) {
		// Key events come on the UI thread and the loop reads them on its own thread, so press and
		// release are synchronized.
		ResourceManager.input.press(key(keyCode));
	}

	protected void keyReleased(int keyCode) {
		ResourceManager.input.release(key(keyCode));
	}

	// number keys are 16 + digit, other keys their game action
	private byte key(int keyCode) {
		// KEY_NUM0 to KEY_NUM9 are the codes of '0' to '9', so 48 to 57 become 16 to 25.
		if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return (byte) (16 + keyCode - KEY_NUM0);
		}
		// Game actions are below 16, so they never meet the digit slots.
		return (byte) getGameAction(keyCode);
	}
}
