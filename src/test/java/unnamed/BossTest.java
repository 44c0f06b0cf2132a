/*
 * Drives boss fights frame by frame through the base test's helpers and checks states, actor
 * counts and score. Boss 756 splits into a chain whose copies wait in 205 and then fight one after
 * another, while boss 757 goes through 210, 212 and 216 to 215. The private helpers place boss
 * shots and thrown projectiles relative to the pet. hit lands one projectile on a boss and checks
 * that its stage rises by exactly one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Both bosses, boss shots, the death strip, turrets and the blocker.
 */
public class BossTest extends PlayTest {

	@Test
	public void theChaserBossSplitsIntoAChainThatFightsStageByStage() {
		// Type 756 builds a chain linked by partnerId, and -1 on the third copy ends it.
		FlyGameActor boss = place(FlyGameActor.createBossDefault((short) 756), 150, 0);
		FlyGameActor second = (FlyGameActor) world.getActor(boss.partnerId);
		FlyGameActor third = (FlyGameActor) world.getActor(second.partnerId);
		assertEquals(205, second.state);
		assertEquals(205, third.state);
		assertEquals(-1, third.partnerId);
		// Kind 1024 is the boss kind of Level's table, and refresh must not build a second chain.
		int bosses = count(1024);
		boss.refresh();
		assertEquals(bosses, count(1024));
		assertEquals(206, boss.state);
		until(boss, 206);
		until(boss, 201);
		assertEquals(202, boss.state);
		// Kind 2048 gains one actor in the frame after the boss starts attacking in 202.
		int shots = count(2048);
		frames(1);
		assertEquals(shots + 1, count(2048));
		frames(25);
		// After 25 more frames the boss is still 10 to 130 px ahead of the pet, so it keeps pace
		// instead of leaving the view.
		int distance = MathUtil.toInt(boss.posX - pet.posX);
		assertTrue(distance > 10 && distance < 130);

		// The pet's own throw gives stage 1, and the two calls to hit take it to 3, which ends
		// this copy in 203 and wakes the second.
		throwFromPet(boss);
		assertEquals(1, boss.stage);
		hit(boss);
		hit(boss);
		assertEquals(203, boss.state);
		assertEquals(206, second.state);

		until(second, 206);
		until(second, 201);
		for(int i = 0; i < 3; i++) {
			hit(second);
		}
		assertEquals(206, third.state);
		// The pet dies before the last copy falls, so the final hit (204, one coin) has to bring
		// it back from 103 to 101 with the game playing again.
		Game.level.handleDeath();
		until(third, 206);
		until(third, 201);
		int coins = count(16384);
		for(int i = 0; i < 3; i++) {
			hit(third);
		}
		assertEquals(204, third.state);
		assertEquals(coins + 1, count(16384));
		assertEquals(103, pet.state);
		until(pet, 103);
		assertEquals(101, pet.state);
		assertEquals(Game.PLAYING, Game.getState());
		// hero.posX is the view's left edge, so the fallen copy ends up left of the view.
		assertTrue(third.posX < world.hero.posX);
		// gone, it puts the pet back only once: a later death stays
		Game.level.handleDeath();
		frames(2);
		assertEquals(Game.OVER, Game.getState());
	}

	@Test
	public void theStageBossWaitsClosesInAttacksAndFallsAtStage3() {
		// After 120 frames boss 757 has reached 210, and one frame later it is in 212, collidable
		// and firing.
		FlyGameActor boss = stageBoss();
		frames(120);
		assertEquals(210, boss.state);
		until(boss, 210);
		frames(1);
		assertEquals(212, boss.state);
		assertTrue(boss.collidable);
		frames(10);
		assertTrue(count(2048) > 0);
		// It bobs around homeY: above it after 10 frames of attack, below it 26 frames later.
		assertTrue(boss.posY > boss.homeY);
		frames(26);
		assertTrue(boss.posY < boss.homeY);

		hit(boss);
		hit(boss);
		int coins = count(16384);
		hit(boss);
		// The third hit hides it in 216 and drops one coin, and after 216 it rests in 215 with the
		// pet, killed just before, back in 101.
		assertEquals(216, boss.state);
		assertFalse(boss.canDraw);
		assertEquals(coins + 1, count(16384));
		Game.level.handleDeath();
		until(boss, 216);
		assertEquals(215, boss.state);
		assertEquals(101, pet.state);
	}

	@Test
	public void eachStageOfTheStageBossCyclesItsOwnPhases() {
		FlyGameActor boss = stageBoss();
		// a: aimed shot; u, d, h: one arc shot up, down or level; p: a pair of shots
		assertEquals("a", pattern(boss, 600));
		// Stages are set directly rather than reached by hits, so each pattern is the stage's own
		// cycle. For example, stage 1 fires level, up, aimed, level, down, aimed.
		boss.stage = 1;
		assertEquals("huahda", pattern(boss, 600));
		boss.stage = 2;
		assertEquals("apapa", pattern(boss, 900));
	}

	@Test
	public void aBossShotCostsPointsKnocksThePetBackAndDropsWhatItCarries() {
		// A type 10 bullet placed on the pet is taken in one frame, so projectileRef names it.
		place(FlyGameActor.createBullet((short) 10), 0, 0);
		frames(1);
		FlyGameActor carried = (FlyGameActor) world.getActor(pet.projectileRef);
		// The shot starts 10 px ahead and closes in at 200 px/s relative to the pet.
		FlyGameActor shot = shoot(10, 0, -200, 0);
		frames(2);
		assertNull(world.getActor(shot.id));
		// Type 200 is worth -5 in Level's POINTS, so the score drops to -5 and the newest popup
		// shows fixed(-5).
		assertEquals(-5, Game.level.score);
		assertEquals(MathUtil.fixed(-5), ((FlyGameActor) last()).scoreValue);
		assertEquals(103, carried.state);
		assertFalse(pet.carryingProjectile);
		int x = pet.posX;
		frames(1);
		// The knockback makes driftX negative, and within 40 frames both drifts are back to 0 with
		// the pet under 100 px further on.
		assertTrue(pet.driftX < 0);
		frames(40);
		assertEquals(0, pet.driftX);
		assertEquals(0, pet.driftY);
		assertTrue(MathUtil.toInt(pet.posX - x) < 100);
	}

	@Test
	public void bossShotsAreRemovedBehindOrFarAheadOfTheView() {
		// One shot is 300 px/s slower than the pet and one is 300 px/s faster, and both are gone
		// within 20 frames.
		FlyGameActor behind = shoot(100, 100, -300, 0);
		FlyGameActor ahead = shoot(100, 100, 300, 0);
		frames(20);
		assertNull(world.getActor(behind.id));
		assertNull(world.getActor(ahead.id));
	}

	@Test
	public void theBlockerStopsThrownProjectilesAndBossShots() {
		FlyGameActor blocker = place(FlyGameActor.createBlocker(), 60, -40);
		// setSprite gives the blocker the 16 x 16 size of the placeholder frame, as Level's table
		// does.
		blocker.setSprite(new Animation((short) 38, 2));
		FlyGameActor shot = shoot(60, -40, 0, 0);
		FlyGameActor projectile = throwProjectile(60, -30);
		frames(2);
		assertNull(world.getActor(shot.id));
		assertEquals(103, projectile.state);
	}

	@Test
	public void theDeathStripEndsTheRunOnce() {
		// The strip stands at viewHeight, and holding UP flies the pet into it.
		FlyGameActor strip = place(FlyGameActor.createDeathStrip((short) 0), 60, 0);
		assertEquals(Game.level.viewHeight, strip.posY);
		hold(UP, 20);
		assertEquals(103, pet.state);
		assertEquals(Game.OVER, Game.getState());
		pet.state = 101;
		// The game is already OVER, so handleDeath does nothing and the forced 101 stays.
		Game.level.handleDeath();
		assertEquals(101, pet.state);
		pet.state = 103;
		frames(30);
		assertTrue(pet.posY < strip.posY);
	}

	@Test
	public void respawnBringsBackOnlyAPetOutOfPlay() {
		pet.mode = 2;
		pet.lifeTimer = 900;
		// respawnPlayer acts only when the state is not 101, so the pet keeps mode 2. After
		// handleDeath's 103 the mode reads 0, and respawn restores 101 and PLAYING.
		Game.level.respawnPlayer();
		assertEquals(2, pet.mode);
		Game.level.handleDeath();
		assertEquals(0, pet.mode);
		Game.level.respawnPlayer();
		assertEquals(101, pet.state);
		assertEquals(Game.PLAYING, Game.getState());
	}

	// boss 757 placed as the level places it, bobbing around its starting height
	private FlyGameActor stageBoss() {
		FlyGameActor boss = place(FlyGameActor.createBoss((short) 757, (short) 0), 100, 20);
		boss.homeY = boss.posY;
		return boss;
	}

	// what the boss fires in this many frames of its attack, one letter a change
	private String pattern(FlyGameActor boss, int frames) {
		StringBuffer events = new StringBuffer();
		for(int i = 0; i < frames; i++) {
			// World ids only grow, so a newest id unchanged by one 40 ms attack step means nothing
			// was fired.
			int before = last().id;
			boss.updateAttack(40);
			Actor shot = last();
			char event;
			if(shot.id == before) {
				continue;
			} else if(boss.cooldown == 1800) {
				event = 'a';
			} else if(shot.id == before + 2) {
				event = 'p';
			} else {
				event = shot.velY > 0 ? 'u' : shot.velY < 0 ? 'd' : 'h';
			}
			// Repeats are folded into one letter: h, h, u gives "hu".
			if(events.length() == 0 || events.charAt(events.length() - 1) != event) {
				events.append(event);
			}
		}
		return events.toString();
	}

	// a boss shot in flight at the pet's place plus (dx, dy), with the velocity in px/s
	private FlyGameActor shoot(int dx, int dy, int velX, int velY) {
		FlyGameActor shot = FlyGameActor.createBossProjectileDefault((short) 200);
		world.addActor(shot, (byte) 9);
		shot.moveTo(pet.posX + MathUtil.fixed(dx), pet.posY + MathUtil.fixed(dy));
		// Velocity is relative to the pet's speed, so velX 0 keeps the shot level with the pet.
		shot.setVelocity(pet.getSpeed() + MathUtil.fixed(velX), MathUtil.fixed(velY));
		shot.setState((short) 105);
		return shot;
	}

	// a projectile thrown at the pet's place plus (dx, dy), falling as the pet throws it
	private FlyGameActor throwProjectile(int dx, int dy) {
		FlyGameActor projectile = place(FlyGameActor.createBullet((short) 10), dx, dy);
		projectile.setVelocity(pet.getSpeed(), MathUtil.fixed(-100));
		// Message 102 is the thrown state the other tests check after FIRE.
		projectile.sendMessage((short) 102);
		return projectile;
	}

	// a thrown projectile lands on the boss
	private void hit(FlyGameActor boss) {
		until(boss, 211);
		int stage = boss.stage;
		// Placed 4 px above the boss's corner and moving at its velX, the projectile lands in the
		// next frame.
		FlyGameActor projectile = throwProjectile(MathUtil.toInt(boss.posX - pet.posX), MathUtil.toInt(boss.posY - pet.posY) + 4);
		projectile.velX = boss.velX;
		frames(1);
		assertEquals(103, projectile.state);
		assertEquals(stage + 1, boss.stage);
	}

	// the pet takes a projectile, flies just behind and above the boss and throws it down
	private void throwFromPet(FlyGameActor boss) {
		place(FlyGameActor.createBullet((short) 10), 0, 0);
		frames(1);
		// From 12 px behind and 20 px above the boss, the throw falls onto it, and the loop gives
		// it up to 20 frames.
		pet.moveTo(boss.posX - Config.scale(12), boss.posY + Config.scale(20));
		tap(FIRE);
		for(int i = 0; i < 20 && boss.stage == 0; i++) {
			frames(1);
		}
	}
}
