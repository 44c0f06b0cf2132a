package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything in the world. Positions and velocities are fixed point, posX/posY is the
 * bottom-left corner and y points up. The hooks are empty here and filled by the subclasses.
 */
public class Actor {

	public short id;
	public int kind;
	public World world;
	public byte layer;
	public int posX;
	public int posY;
	public int velX;
	public int velY;
	// size in whole pixels
	public short width;
	public short height;
	public short state;
	public short aux;
	public boolean collidable = true;
	// 2 draws the animator animId, anything else drawAnim
	public int animMode;
	public short animId;
	public Animation drawAnim;
	public Animation animation;
	// the draw transform
	public int facing;
	public boolean animationDone;
	// set by the world each frame: posY is at or below the pet's lowest height
	public boolean onGround;
	public int scoreValue;
	public boolean updatable = true;
	public boolean solid;
	public boolean visible;
	public boolean itemAttached;
	public int animState;
	public int frameIndex;

	/**
	 * The hook runs after the new state is stored, and it runs again even when the state is
	 * unchanged.
	 */
	public void setState(short state) {
		this.state = state;
		onStateChanged();
	}

	/**
	 * Here a message is only a new state.
	 */
	public void sendMessage(short message) {
		setState(message);
	}

	public void tickState(int ms) {
		updateAnimation(ms);
	}

	/**
	 * animationDone is false while no animator has id animId.
	 */
	public void updateAnimation(int ms) {
		Animator animator = ResourceManager.animators.getAnimator(animId);
		if(animator != null) {
			animator.advance(ms);
		}
		animationDone = animator != null && animator.isDone();
	}

	/**
	 * delta2 is the frame time in fixed seconds, so velocities are per second: 40 ms gives 10, and
	 * velX fixed(100) moves 10 * 25600 >> 8 = 1000, about 3.9 px.
	 */
	public void move(int delta2) {
		posX += MathUtil.mulFixed(delta2, velX);
		posY += MathUtil.mulFixed(delta2, velY);
	}

	public void setVelocity(int x, int y) {
		velX = x;
		velY = y;
	}

	/**
	 * animMode 0 makes render use this sprite, and the actor takes the frame's size.
	 */
	public void setSprite(Animation sprite) {
		drawAnim = sprite;
		animMode = 0;
		Frame frame = ResourceManager.imageSet.frameFor(sprite);
		width = frame.width;
		height = frame.height;
	}

	// places the actor at fixed (x, y)
	public void moveTo(int x, int y) {
		posX = x;
		posY = y;
	}

	/**
	 * Whole pixels to fixed point: (3, 2) becomes (768, 512).
	 */
	public void moveScaled(int x, int y) {
		moveTo(x * Config.scale, y * Config.scale);
	}

	public void paint(Graphics g, Screen screen, int x, int y) {
		render(g, screen, x, y);
	}

	// an actor with neither animator nor sprite but a size is drawn as its box
	public void render(Graphics g, Screen screen, int x, int y) {
		if(animMode == 2) {
			Animator animator = ResourceManager.animators.getAnimator(animId);
			if(animator != null) {
				animator.draw(g, x, y, facing);
			}
		} else if(drawAnim != null) {
			ResourceManager.imageSet.frameFor(drawAnim).draw(g, x, y, facing);
		} else if(width > 0) {
			g.setColor(0);
			// y is the bottom row, so the box reaches up by height; drawRect covers width pixels
			// when it is given width - 1.
			g.drawRect(x, y - height, width - 1, height - 1);
		}
	}

	/**
	 * The state and animation advance before the move.
	 */
	public void tick(int ms, int delta2) {
		tickState(ms);
		move(delta2);
	}

	public void onContact(Actor actor) {
	}

	public void onStateChanged() {
	}

	public void onAdded() {
	}

	public void refresh() {
	}

	public void releaseSprites() {
	}
}
