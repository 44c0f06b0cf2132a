package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the frames of one animation of a sprite. packed >> 8 is the time of a frame in ms, and
 * packed & 1 set makes it loop.
 */
public final class Animator {

	// the sprite art is missing, so every animation has the same number of frames
	private static final int FRAMES = 4;

	private final short sprite;
	private final int packed;
	private final int index;
	private int time = 0;
	private int frame = 0;

	public Animator(short sprite, int packed, int index) {
		this.sprite = sprite;
		this.packed = packed;
		this.index = index;
	}

	public boolean matches(short sprite, int packed, int index) {
		return this.sprite == sprite && this.packed == packed && this.index == index;
	}

	/**
	 * A long ms steps several frames: with a 100 ms frame time, 250 ms moves two frames on and
	 * keeps 50. A non-looping animator stays on its last frame.
	 */
	public void advance(int ms) {
		time += ms;
		while(time >= packed >> 8) {
			time -= packed >> 8;
			if(frame < FRAMES - 1) {
				frame++;
			} else if((packed & 1) != 0) {
				frame = 0;
			}
		}
	}

	public void reset() {
		time = 0;
		frame = 0;
	}

	// a non-looping animator that reached its last frame is done
	public boolean isDone() {
		// A looping animator is never done.
		return (packed & 1) == 0 && frame == FRAMES - 1;
	}

	public void draw(Graphics g, int x, int y, int transform) {
		// The frames of one animation follow one another from index.
		ResourceManager.imageSet.frameFor(sprite, index + frame).draw(g, x, y, transform);
	}
}
