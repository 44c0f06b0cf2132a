/*
 * Plays the level's smaller actors frame by frame and checks their states, the score and what they
 * leave behind. Enemies use states from 250 and minions states from 350. A touch by the pet scores
 * the points of Level's POINTS table, while a hit by a thrown projectile scores nothing and drops
 * a coin of kind 16384. pickUpProjectile swaps the level's type 10 bullet for one on the pet, so a
 * test starts out carrying.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/**
 * The dispenser, spawners, enemies, minions, power-ups, coins and score popups.
 */
public class LevelTest extends PlayTest {

	@Test
	public void aChargedDispenserHandsOutACarriedProjectileThatPassesThroughIt() {
		// Removing the level's type 10 bullet means any projectile the pet carries must come from
		// a dispenser.
		world.removeActor(find(1, 10));
		// The dispenser at 60 px is reached within 20 frames and hands out nothing, while the one
		// at 330 px, reached later, gives the pet a projectile.
		FlyGameActor early = place(FlyGameActor.createEnemy((short) 114, (short) 0), 60, 0);
		FlyGameActor charged = place(FlyGameActor.createEnemy((short) 114, (short) 0), 330, 0);
		int projectiles = count(1);
		frames(20);
		assertFalse(pet.carryingProjectile);
		assertEquals(projectiles, count(1));

		frames(70);
		assertTrue(pet.carryingProjectile);
		FlyGameActor projectile = (FlyGameActor) world.getActor(pet.projectileRef);
		assertEquals(101, projectile.state);
		// A dispenser that has handed out shows 250, and neither dispenser stops the projectile
		// once it is thrown (102).
		assertEquals(250, charged.state);

		tap(FIRE);
		assertEquals(102, projectile.state);
		frames(1);
		assertEquals(102, projectile.state);
		assertEquals(250, charged.state);
		assertEquals(250, early.state);
	}

	@Test
	public void spawnersPlaceARolledChildAheadOfTheViewEveryTwoSeconds() {
		// Nothing spawns in 50 frames, and by frame 52 each of the level's three spawners has
		// added one enemy.
		int enemies = count(4);
		frames(50);
		assertEquals(enemies, count(4));
		frames(2);
		assertEquals(enemies + 3, count(4));
		FlyGameActor child = (FlyGameActor) last();
		assertEquals(253, child.state);
		// The child starts in 253 about 300 px (within 3) right of the view's left edge and flies
		// at 60 px/s.
		assertEquals(300, MathUtil.toInt(child.posX - world.hero.posX), 3);
		assertEquals(Config.scale(60), child.velX);
	}

	@Test
	public void theSpawnRollPicksTheFirstRowWhoseRunningTotalReachesIt() {
		// a roll, then for each later child a roll and a jitter
		final int[] rolls = {2, 3, 0, 4, 0};
		// A fixed Random makes the rolls known: 2 gives 107, 3 gives 106 and 4 gives 108, and the
		// zeros are jitters.
		Config.random = new Random() {
			int next = 0;

			public int nextInt() {
				return rolls[next++];
			}
		};
		FlyGameActor spawner = FlyGameActor.createSpawner((short) 665, 201, true);
		world.addActor(spawner, (byte) 5);
		int[] types = {107, 106, 108};
		for(int i = 0; i < 3; i++) {
			spawner.spawnChild();
			assertEquals(types[i], ((FlyGameActor) last()).typeId);
		}
		Actor third = last();
		// A fourth call adds no actor, so last() is still the third child.
		spawner.spawnChild();
		assertSame(third, last());

		// Moving the camera and the pet 1000 px ahead leaves the enemies behind the view, and one
		// frame removes every actor of kind 4.
		world.hero.posX += Config.scale(1000);
		pet.posX += Config.scale(1000);
		frames(1);
		assertNull(world.getActor(third.id));
		assertEquals(0, count(4));
	}

	@Test
	public void anEnemyTouchedHidesShakesAndComesBackWithoutASecondDrop() {
		FlyGameActor enemy = place(FlyGameActor.createEnemy((short) 106, (short) 0), 20, 0);
		// Touched, enemy 106 passes from 250 to 252, hidden, and scores 10 with a popup of kind
		// 128.
		until(enemy, 250);
		assertEquals(252, enemy.state);
		assertFalse(enemy.canDraw);
		assertEquals(10, Game.level.score);
		assertEquals(128, ((FlyGameActor) last()).kindMask);
		// 25 frames later it is back in 255 and collidable, and a second touch hides it again
		// without scoring.
		frames(25);
		assertEquals(255, enemy.state);
		assertTrue(enemy.collidable);

		enemy.moveTo(pet.posX, pet.posY);
		frames(1);
		assertEquals(252, enemy.state);
		assertEquals(10, Game.level.score);
	}

	@Test
	public void anEnemyHitByAThrownProjectileDropsACoin() {
		pickUpProjectile();
		FlyGameActor enemy = place(FlyGameActor.createEnemy((short) 108, (short) 0), 40, -40);
		tap(FIRE);
		// The thrown projectile, not the pet, makes the hit, so there are no points and a coin
		// appears at the enemy's posX.
		until(enemy, 250);
		assertEquals(252, enemy.state);
		assertEquals(0, Game.level.score);
		assertEquals(16384, ((FlyGameActor) last()).kindMask);
		assertEquals(enemy.posX, last().posX);
	}

	@Test
	public void enemy120FliesOffUpAndBackAndIsRemoved() {
		FlyGameActor enemy = place(FlyGameActor.createEnemy((short) 120, (short) 0), 20, 0);
		// Enemy 120 scores 50 on a touch, then flies left and up and is removed within 100 frames.
		until(enemy, 250);
		assertEquals(50, Game.level.score);
		assertTrue(enemy.velX < 0 && enemy.velY > 0);
		frames(100);
		assertNull(world.getActor(enemy.id));
	}

	@Test
	public void minionsFallToATouchOrToAProjectileOfType10Only() {
		FlyGameActor minion = place(FlyGameActor.createMinion((short) 33, (short) 0), 20, 0);
		// Minion 33 falls to a touch: 352 with 20 points, then 354 after 20 frames.
		until(minion, 350);
		assertEquals(352, minion.state);
		assertEquals(20, Game.level.score);
		frames(20);
		assertEquals(354, minion.state);

		// Minion 36 stays in 350 when an empty-handed pet touches it.
		FlyGameActor guarded = place(FlyGameActor.createMinion((short) 36, (short) 0), 20, 0);
		frames(20);
		assertEquals(350, guarded.state);
		assertEquals(20, Game.level.score);

		pickUpProjectile();
		FlyGameActor carriedInto = place(FlyGameActor.createMinion((short) 37, (short) 0), 20, 0);
		// Minion 37, met by a pet carrying type 10, goes to 353, scores 50 and takes the
		// projectile.
		until(carriedInto, 350);
		assertEquals(353, carriedInto.state);
		assertEquals(70, Game.level.score);
		assertFalse(pet.carryingProjectile);
		frames(10);
		assertEquals(354, carriedInto.state);
	}

	@Test
	public void aGuardedMinionIgnoresACarriedProjectileOfAnotherType() {
		// A type 11 bullet brings no reaction from minion 40, and the pet keeps it.
		FlyGameActor other = FlyGameActor.createBullet((short) 11);
		other.setSprite(new Animation((short) 43, 0));
		place(other, 0, 0);
		frames(1);
		assertTrue(pet.carryingProjectile);
		FlyGameActor guarded = place(FlyGameActor.createMinion((short) 40, (short) 0), 20, 0);
		frames(20);
		assertEquals(350, guarded.state);
		assertTrue(pet.carryingProjectile);
	}

	@Test
	public void aThrownProjectileFellsAPatrollingMinionAndDropsACoin() {
		pickUpProjectile();
		FlyGameActor minion = place(FlyGameActor.createMinion((short) 30, (short) 0), 40, -40);
		// Minion 30 starts patrolling in 351, and the thrown projectile fells it to 354 with a
		// coin and no points.
		assertEquals(351, minion.state);
		tap(FIRE);
		until(minion, 351);
		assertEquals(354, minion.state);
		assertEquals(0, Game.level.score);
		assertEquals(16384, ((FlyGameActor) last()).kindMask);
	}

	@Test
	public void powerUpsAndCoinsAreCollectedAndRemoved() {
		FlyGameActor powerUp = place(FlyGameActor.createPowerUp((short) 74, (short) 0), 20, 0);
		FlyGameActor coin = place(FlyGameActor.createCoin(), 60, 0);
		for(int i = 0; i < 30 && world.getActor(coin.id) != null; i++) {
			frames(1);
		}
		assertNull(world.getActor(powerUp.id));
		assertNull(world.getActor(coin.id));
		// Power-up 74 is worth 50, so the coin adds the last 1 of the score.
		assertEquals(51, Game.level.score);
	}

	@Test
	public void aScorePopupFloatsUpForTwoSeconds() {
		place(FlyGameActor.createPowerUp((short) 72, (short) 0), 20, 0);
		frames(10);
		FlyGameActor popup = (FlyGameActor) last();
		assertEquals(300, popup.typeId);
		// Power-up 72 is worth 10: the popup shows fixed(10), rises, and is gone within 60 frames.
		assertEquals(MathUtil.fixed(10), popup.scoreValue);
		int y = popup.posY;
		frames(10);
		assertTrue(popup.posY > y);
		frames(40);
		assertNull(world.getActor(popup.id));
	}

	@Test
	public void spawnOrCollectCollectsForThePetAndDropsACoinOtherwise() {
		FlyGameActor enemy = place(FlyGameActor.createEnemy((short) 107, (short) 0), 200, 50);
		int actors = last().id;
		// The pet branch collects 20 points for type 107 now, and its popup is the only new actor.
		enemy.dropItem(true);
		assertEquals(20, Game.level.score);
		assertEquals(MathUtil.fixed(20), ((FlyGameActor) last()).scoreValue);
		assertEquals(actors + 1, last().id);

		// Without the pet, the score stays and a coin appears at the enemy's height.
		enemy.dropItem(false);
		assertEquals(20, Game.level.score);
		assertEquals(16384, ((FlyGameActor) last()).kindMask);
		assertEquals(enemy.posY, last().posY);
	}

	// the pet takes a new projectile of type 10 where it is
	private void pickUpProjectile() {
		// find(1, 10) is the level's own bullet, and removing it leaves only the new one to take.
		world.removeActor(find(1, 10));
		place(FlyGameActor.createBullet((short) 10), 0, 0);
		frames(1);
		assertTrue(pet.carryingProjectile);
	}
}
