package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the level and runs the game loop, about 40 ms a frame.
 */
public final class Game extends MIDlet implements Runnable {

	/**
	 * state is static, so every caller reads the one game's state.
	 */
	public static final int PLAYING = 201;
	public static final int OVER = 303;

	public static Game instance;
	public static Level level;
	static int state = PLAYING;

	public PetSprite player;
	// scrolls with the view, drawn behind everything
	public Actor backdrop;
	// the pet's speed in px/s, above the 60 px/s of spawned enemies so they fall back into view
	public int baseSpeed = MathUtil.fixed(100);
	// the pet's lowest and highest height
	public int minY = MathUtil.fixed(10);
	public int maxY = MathUtil.fixed(200);
	// the world's top: the view's bottom stays within 0 to floorY - frameHeight
	public int floorY = MathUtil.fixed(352);
	// touching minY lands the pet
	public boolean autoRespawn = true;
	public boolean lockedAttack = false;

	private Screen screen;
	private volatile boolean running;
	private long lastFrame;

	public static int getState() {
		return state;
	}

	/**
	 * instance is set before Level.open, which reads Game.instance. lastFrame is reset so the
	 * first tick does not count the setup time.
	 */
	public void newGame() {
		instance = this;
		state = PLAYING;
		level = new Level();
		level.open();
		lastFrame = System.currentTimeMillis();
	}

	protected void startApp() {
		// startApp runs again after a pause. The guard keeps it to one game and one loop thread.
		if(screen == null) {
			newGame();
			screen = new Screen();
			Display.getDisplay(this).setCurrent(screen);
			running = true;
			new Thread(this).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// running is volatile, so the loop thread sees the stop.
		running = false;
	}

	// one frame: every actor ticks, then contacts, then the key presses of the frame are cleared
	public void tick(int delta) {
		// delta2 is delta in fixed seconds: 100 ms gives 25600 / 1000 = 25.
		level.world.tick(delta, delta * MathUtil.unit / 1000);
		level.world.collide();
		ResourceManager.input.clearPressed();
	}

	public void run() {
		while(running) {
			long now = System.currentTimeMillis();
			// a long stall counts as 100 ms
			tick((int) Math.min(now - lastFrame, 100));
			lastFrame = now;
			screen.repaint();
			screen.serviceRepaints();
			try {
				// The sleep is a fixed 40 ms on top of the frame's work. tick uses the measured
				// time.
				Thread.sleep(40);
			} catch(InterruptedException e) {
				// An interrupt ends the loop.
				return;
			}
		}
	}
}
