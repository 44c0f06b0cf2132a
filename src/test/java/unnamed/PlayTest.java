package unnamed;

import java.util.Random;

import org.junit.After;
import org.junit.Before;

/**
 * Plays the game as the MIDlet joins it: a new level, keys through ResourceManager.input and time
 * through the loop's tick, 40 ms a frame.
 */
public abstract class PlayTest {

	static final byte UP = 1;
	static final byte LEFT = 2;
	static final byte RIGHT = 5;
	static final byte DOWN = 6;
	static final byte FIRE = 8;

	Game game;
	PetSprite pet;
	World world;

	@Before
	public void newGame() {
		// A fixed seed makes every run build the same level, which the asserted ids and positions
		// rely on.
		Config.random = new Random(7);
		game = new Game();
		game.newGame();
		pet = game.player;
		world = Game.level.world;
	}

	@After
	public void releaseKeys() {
		// ResourceManager.input is static and shared by all tests, so keys left held or pressed
		// would leak into the next test.
		for(byte key = 0; key < 32; key++) {
			ResourceManager.input.release(key);
		}
		ResourceManager.input.clearPressed();
	}

	void frames(int count) {
		for(int i = 0; i < count; i++) {
			// Each tick advances 40 ms, so 25 frames make one second.
			game.tick(40);
		}
	}

	// presses the key for one frame and releases it
	void tap(byte key) {
		ResourceManager.input.press(key);
		frames(1);
		// The release comes after the tick, so exactly one frame sees the key held.
		ResourceManager.input.release(key);
	}

	void hold(byte key, int count) {
		ResourceManager.input.press(key);
		frames(count);
		ResourceManager.input.release(key);
	}

	// the first actor of the level with this kind and type id, or null
	FlyGameActor find(int kindMask, int typeId) {
		// Only ids 1 to 999 are scanned; the lowest matching id wins.
		for(int id = 1; id < 1000; id++) {
			Actor actor = world.getActor(id);
			if(actor instanceof FlyGameActor && ((FlyGameActor) actor).kindMask == kindMask
					&& ((FlyGameActor) actor).typeId == typeId) {
				return (FlyGameActor) actor;
			}
		}
		return null;
	}

	// the actor added last
	Actor last() {
		// This is the highest id in use below 1000.
		Actor found = null;
		for(int id = 1; id < 1000; id++) {
			if(world.getActor(id) != null) {
				found = world.getActor(id);
			}
		}
		return found;
	}

	int count(int kindMask) {
		int count = 0;
		for(int id = 1; id < 1000; id++) {
			Actor actor = world.getActor(id);
			if(actor instanceof FlyGameActor && ((FlyGameActor) actor).kindMask == kindMask) {
				count++;
			}
		}
		return count;
	}

	// ticks until the actor leaves the state, at most 10 s
	void until(Actor actor, int state) {
		for(int i = 0; i < 250 && actor.state == state; i++) {
			frames(1);
		}
	}

	// places a new actor in the world beside the pet, as the level places its own
	FlyGameActor place(FlyGameActor actor, int dx, int dy) {
		// dx and dy are whole units, converted to the fixed-point positions with MathUtil.fixed.
		actor.moveTo(pet.posX + MathUtil.fixed(dx), pet.posY + MathUtil.fixed(dy));
		world.addActor(actor, (byte) 5);
		actor.refresh();
		return actor;
	}
}
