/*
 * Drives a fresh game from PlayTest's setup through 40 ms ticks and simulated keys, and checks the
 * pet's position, mode and dash fields and a projectile's state as the test observes them. The
 * pet's mode reads 0 while flying freely, 1 once landed at game.minY and 2 while dashing. The
 * scrolling test compares the pet, the hero used as the view origin, and the backdrop.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Start, fly, dash, land and take off, carry and throw.
 */
public class PetTest extends PlayTest {

	@Test
	public void startOpensTheLevelAndTheViewScrollsWithThePet() {
		// Each pair is a kind mask and a type id, and find returns the first actor matching both,
		// so every listed actor must exist once the level starts.
		int[][] kinds = {{1, 10}, {4, 120}, {8, 30}, {8, 33}, {8, 36}, {8, 37}, {8, 40}, {16, 71}, {16, 74},
				{32, 212}, {32, 217}, {64, 0}, {256, 0}, {1024, 756}, {1024, 757}, {4096, 665}, {4096, 666},
				{4096, 667}, {16384, 0}};
		for(int i = 0; i < kinds.length; i++) {
			assertNotNull(kinds[i][0] + "/" + kinds[i][1], find(kinds[i][0], kinds[i][1]));
		}
		assertEquals(9, pet.layer);
		int petX = pet.posX;
		int viewX = world.hero.posX;
		frames(25);
		// 25 frames of 40 ms make one second, in which the pet must advance 100 whole units, give
		// or take 3.
		assertEquals(100, MathUtil.toInt(pet.posX - petX), 3);
		// The hero, and with it the view, must move by exactly the pet's displacement.
		assertEquals(pet.posX - petX, world.hero.posX - viewX);
		assertEquals(world.hero.posX - viewX, game.backdrop.posX);
	}

	@Test
	public void upAndDownKeepThePetBetweenMinAndMaxWhileLeftAndRightMoveItOnScreen() {
		hold(UP, 50);
		assertEquals(game.maxY, pet.posY);
		// Screen maps KEY_NUM8 to this code, and holding it lowers the pet below maxY without
		// leaving mode 0.
		hold((byte) 24, 10);
		assertTrue(pet.posY < game.maxY);
		assertEquals(0, pet.mode);

		int onScreen = pet.posX - world.hero.posX;
		hold(RIGHT, 10);
		assertTrue(pet.posX - world.hero.posX > onScreen);
		hold((byte) 20, 50);
		// Holding this key for two seconds settles the pet's offset from the view at
		// Config.scale(19).
		assertEquals(Config.scale(19), pet.posX - world.hero.posX);
	}

	@Test
	public void aDoubleUpDashesUpUntilReleased() {
		doublePress(UP);
		assertEquals(2, pet.mode);
		// An upward dash records phase 800 and angle 80, while a downward one records 801 and 280.
		assertEquals(800, pet.dashPhase);
		assertEquals(80, pet.dashAngle);
		int y = pet.posY;
		frames(3);
		assertTrue(pet.posY > y);
		ResourceManager.input.release(UP);
		// After release, four frames (160 ms) are enough to drop back to mode 0.
		frames(4);
		assertEquals(0, pet.mode);
	}

	@Test
	public void aDoubleDownDashesDownAndLandsAtMinY() {
		doublePress(DOWN);
		assertEquals(2, pet.mode);
		assertEquals(801, pet.dashPhase);
		assertEquals(280, pet.dashAngle);
		// 20 frames (800 ms) must be enough to reach minY, where the dash ends in mode 1.
		frames(20);
		assertEquals(game.minY, pet.posY);
		assertEquals(1, pet.mode);
	}

	// pressed, released and pressed again within 500 ms, then held
	private void doublePress(byte key) {
		// The second press comes 120 ms after the first: 40 ms for the tap plus 80 ms for the gap.
		tap(key);
		frames(2);
		ResourceManager.input.press(key);
		frames(1);
	}

	@Test
	public void touchingMinYLandsThePetAndUpTakesOff() {
		hold(DOWN, 30);
		assertEquals(1, pet.mode);
		assertEquals(0, pet.velY);
		int y = pet.posY;
		frames(5);
		// A landed pet must not drift.
		assertEquals(y, pet.posY);
		// From the ground a single tap starts the dash, whereas in flight a double press is
		// needed.
		tap(UP);
		assertEquals(2, pet.mode);
		assertEquals(800, pet.dashPhase);
		frames(3);
		assertTrue(pet.posY > y);
	}

	@Test
	public void theFloatingProjectileIsPickedUpAndThrownToTheGround() {
		FlyGameActor projectile = find(1, 10);
		// Waits at most 100 frames (4 s) for the pet to reach the floating projectile.
		for(int i = 0; i < 100 && projectile.state == 100; i++) {
			frames(1);
		}
		assertEquals(101, projectile.state);
		assertTrue(pet.carryingProjectile);
		assertEquals(pet.carryStandAnim, pet.standAnim);
		assertEquals(9, projectile.layer);

		tap(FIRE);
		assertEquals(102, projectile.state);
		assertFalse(pet.carryingProjectile);
		// Negative velY moves down, since holding UP raises posY.
		assertTrue(projectile.velY < 0);
		for(int i = 0; i < 100 && projectile.state == 102; i++) {
			frames(1);
		}
		assertEquals(103, projectile.state);
		assertTrue(projectile.posY <= Game.level.groundY);
		frames(10);
		// The landed projectile must leave the world within 10 frames.
		assertNull(world.getActor(projectile.id));
	}

	@Test
	public void fireWithNothingCarriedPlaysTheAttack() {
		tap((byte) 21);
		assertEquals(pet.flyAttackAnim, pet.animId);
	}
}
