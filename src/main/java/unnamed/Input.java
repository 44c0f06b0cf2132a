package unnamed;

/**
 * Key state fed by the screen. Keys are MIDP game actions (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8)
 * and 16 + digit for the number keys.
 */
public final class Input {

	/**
	 * Indexed by key: game actions and 16 to 25 for the digits. A key outside 0 to 31 throws.
	 */
	private final boolean[] held = new boolean[32];
	private final boolean[] pressed = new boolean[32];

	public boolean isHeld(byte key) {
		return held[key];
	}

	// true only in the first frame after the press
	public boolean isPressed(byte key) {
		return pressed[key];
	}

	public synchronized void press(byte key) {
		held[key] = true;
		// pressed stays set until clearPressed at the end of the frame, even when the key is
		// released in between.
		pressed[key] = true;
	}

	public synchronized void release(byte key) {
		held[key] = false;
	}

	public synchronized void clearPressed() {
		for(int i = 0; i < pressed.length; i++) {
			pressed[i] = false;
		}
	}
}
