/*
 * Implements one game actor whose kindMask picks its role: projectile, enemy, minion, power-up,
 * turret, score popup, death strip, boss, boss projectile, spawner, coin or blocker. A kindMask of
 * 0 makes it the pet. The private constructor stores the mask and initByKind runs the matching
 * init method. After that, the overridden hooks tick, onContact, onStateChanged, paint and refresh
 * switch on kindMask and hand off to per-kind methods, which switch again on typeId and the
 * numeric state. Several kinds share the same fields, such as lifeTimer, partnerId, sprite and the
 * animator ids, and each kind gives them its own meaning.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class FlyGameActor extends Actor{
	
	
	/**
	 * Base factor for boss shot speed in the fire methods; it is multiplied by MathUtil.unit or
	 * Config.scale(2) there.
	 */
	public static final int speedScale = MathUtil.fixed(100);
	/**
	 * Milliseconds until the next boss shot. Boss updates subtract delta from it, and after each
	 * shot it is reloaded with 1800 or 500.
	 */
	public int cooldown = 0;
	/**
	 * Countdown used only while the chaser boss is in state 206. Once it drops below zero the boss
	 * moves to state 201.
	 */
	public int phaseTimer = 1500;
	
	/**
	 * Times the aimed-fire phases 0 and 2 of the stage boss. It starts at 0, so the first phase 0
	 * of a stage lasts a single update, because 0 minus any positive delta is already below zero.
	 */
	private int secondaryTimer = 0;
	/**
	 * Sub-phase 0 to 3 within a boss stage. The fan methods may push it to 4, and updateBossPhases
	 * wraps that back to 0.
	 */
	private byte phase = 0;
	/**
	 * Degree index into MathUtil.sinTable and cosTable for fan shots. It steps by 10 per shot, and
	 * its start value is set when a fan phase begins.
	 */
	private short angle = 0;
	// angle used for the vertical bobbing motion
	private short bobAngle = 0;
	
	/**
	 * Drift speed used by enemy type 120: diagonal after a hit (state 251) and leftward in state
	 * 253.
	 */
	public static final int driftSpeed = Config.scale(100);
	/**
	 * Role selector. Switches compare it exactly, while most is-checks test a single bit. The
	 * value 0 marks the pet.
	 */
	public short kindMask = 0;
	/**
	 * Variant within a kind. Nested switches use it to choose sprites, timers and behaviour.
	 */
	public short typeId;
	/**
	 * When true, paint draws through the base class. Bosses with it false are drawn jittered
	 * instead, and enemies of types 106 to 109 are drawn shaken in state 252.
	 */
	public boolean canDraw = true;
	
	/**
	 * Id of a linked actor, with -1 meaning none. Projectiles store their carrier here, and chaser
	 * bosses store the next copy in their chain. Checks use partnerId > 0.
	 */
	public short partnerId = -1;
	/**
	 * Millisecond countdown shared by several kinds: stage boss state 210, enemy states 252 and
	 * 254, minion state 352 and the score popup.
	 */
	public short lifeTimer;
	
	// charge time before a new projectile can be handed out
	private short charge;
	// counts the bob time of the floating marker
	private short bobTimer;
	// the y offset for floating
	private byte bobOffset;

	/**
	 * World ids, wrapped as Integer, of the children this spawner currently has alive. Its size is
	 * checked against spawnCount.
	 */
	private Vector children;
	/**
	 * One row per child choice: {child typeId, cumulative weight, child kindMask}.
	 * configureSpawner turns the raw weights into running totals.
	 */
	private short[][] spawnTable;
	/**
	 * Exclusive upper bound for the weighted roll in spawnChild. After configureSpawner it equals
	 * the last cumulative weight.
	 */
	private int totalWeight = 0;
	/**
	 * Number of rows in spawnTable, which is also the maximum number of children alive at once.
	 */
	private byte spawnCount = 0;
	private boolean childrenCollidable = true;
	/**
	 * Milliseconds since the last spawn attempt. It resets after passing 2000.
	 */
	private short spawnTimer = 0;
	/**
	 * Boss hit counter. Each qualifying hit in onBossContact raises it, and reaching 3 triggers
	 * the exit state.
	 */
	public byte stage = 0;
	/**
	 * Set on split copies and on a boss that has already split, so spawnSplitChildren runs at most
	 * once per actor.
	 */
	public boolean spawned = false;
	public int moveSpeed = Config.scale(100);
	public int chaseSpeed = Config.scale(200);
	/**
	 * The distance bands below are whole pixels and govern chaser-boss speed in state 202: between
	 * minDistance and nearDistance it moves at moveSpeed, closer it speeds up, farther it slows
	 * down.
	 */
	public short nearDistance = (short) MathUtil.toInt(Config.scale(110));
	public short minDistance = (short) MathUtil.toInt(Config.scale(10));
	public short maxDistance = (short) MathUtil.toInt(Config.scale(130));
	/**
	 * Fixed-point width of the band between nearDistance and maxDistance, used to scale the
	 * slow-down when the boss is too far ahead.
	 */
	public int range = MathUtil.fixed(maxDistance - nearDistance);
	/**
	 * minDistance in fixed point, used as the reference for the speed-up when the boss is too
	 * close.
	 */
	public int approach = MathUtil.fixed(minDistance);
	/**
	 * Centre line that updateBob oscillates posY around.
	 */
	public int homeY;
	public int bobHeight = MathUtil.fixed(50);
	public boolean bobbing = false;
	/**
	 * Muzzle offset added to posX/posY when a boss creates a projectile.
	 */
	public int offsetX;
	public int offsetY;
	
	/**
	 * For enemies, the sprite shown in state 252 when no exit animation is registered. Type 114
	 * uses the marker frame for it.
	 */
	public Animation currentSprite;
	public short exitAnimId;
	
	/**
	 * Static frame for minions, drawn by drawMinion except in states 353 and 354.
	 */
	private Animation baseSprite;
	
	/**
	 * Leaves kindMask at 0, so isPet returns true and tick falls through to the base class.
	 */
	public FlyGameActor() {
		kind = 315;
	}
	
	/**
	 * The init methods OR their own bit into kindMask, which already holds that value, so the mask
	 * stays the single value given here.
	 */
	private FlyGameActor(short kind, short types) {
		this.kind = 315;
		kindMask = kind;
		initByKind(types);
	}
	
	
	/**
	 * Coins use mask 0x4000 and need no type.
	 */
	public static FlyGameActor createCoin() {
		return new FlyGameActor((short)16384, (short) 0);
	}
	
	/**
	 * Masks without a case, such as 64 for the blocker, get no setup and keep the field defaults.
	 */
	private void initByKind(short types) {
		switch(kindMask) {
		case 1:
			initProjectile(types);
			break;
		case 4:
			initEnemy(types);
			break;
		case 8:
			initMinion(types);
			break;
		case 16:
			initPowerUp(types);
			break;
		case 32:
			initTurret(types);
			break;
		case 128:
			initScorePopup(types);
			break;
		case 256:
			initDeathStrip();
			break;
		case 1024:
			initBoss(types);
			break;
		case 2048:
			initBossProjectile(types);
			break;
		case 4096:
			initSpawner(types);
			break;
		case 16384:
			initCoin();
			break;
		}
	}
	
	/**
	 * The table number is passed both as typeId, through the constructor, and as the table
	 * selector for configureSpawner. spawnRange is the jitter range in whole pixels.
	 */
	public static FlyGameActor createSpawner(short table, int type, boolean collidable) {
		FlyGameActor spawner = new FlyGameActor((short) 4096, table);
		// specifies the spacing between spawns
		spawner.spawnStep = Config.scale(200);
		spawner.spawnRange = 200;
		spawner.aux = 0;
		spawner.configureSpawner(type, table, collidable);
		return spawner;
	}
	
	/**
	 * Spawners start in state 200 and take no part in collisions. configureSpawner later moves
	 * them to state 201, where updateSpawner does its work.
	 */
	private void initSpawner(short types) {
		typeId = types;
		updatable = false;
		collidable = false;
		children = new Vector(4);
		animMode = 11;
		setState((short) 200);
	}
	
	// updates a spawner object
	private void updateSpawner(int delta) {
		// Only state 201 does anything, so a spawner left in 200 stays idle.
		switch(state) {
			case 201:
				// With a 2000 ms threshold, a spawn is attempted about every two seconds of
				// accumulated delta. spawnChild still refuses while spawnCount children are alive.
				spawnTimer += delta;
				if(spawnTimer > 2000) {
					spawnTimer = 0;
					spawnChild();
				}
				// despawn children that have left the screen
				if(children.size() != 0) {
					// After a removal, i-- keeps the loop index on the element that has shifted
					// into the freed slot, so no child is skipped.
					for(int i = 0; i < children.size(); i++) {
						FlyGameActor child = (FlyGameActor) world.getActor(((Integer) children.elementAt(i)).intValue());
						// Converts the fixed-point gap to pixels. A child more than 300 px behind
						// the hero is removed from the world and from the list, which frees a slot
						// for spawnChild.
						if(MathUtil.toInt(child.posX - world.hero.posX) < -300) {
							world.removeActor(child);
							children.removeElementAt(i--);
						}
					}
				}
				break;
		}
	}
	
	/**
	 * The type selects the outer case, and table selects the table. Each table row holds the child
	 * type id, its weight and the child kind mask.
	 */
	public final void configureSpawner(int type, int table, boolean collidable) {
		// Only types 201 to 203 fill a table. For any other type, spawnCount keeps its value (0 on
		// a new spawner), and the running-total loop below does nothing.
		childrenCollidable = collidable;
		switch(type) {
		case 201:
		case 202:
		case 203:
			spawnCount = 3;
			switch(table) {
				case 665:
					spawnCount = 3;
					spawnTable = new short[spawnCount][3];
					spawnTable[0][0] = 107;
					spawnTable[0][1] = 2;// the spawn probability
					spawnTable[0][2] = 4;
					spawnTable[1][0] = 106;
					spawnTable[1][1] = 1;
					spawnTable[1][2] = 4;
					spawnTable[2][0] = 108;
					spawnTable[2][1] = 10;
					spawnTable[2][2] = 4;
					// This value is replaced by the running-total loop below, so it only matters
					// if that loop never runs.
					totalWeight = 6;
					firstChildAhead = Config.scale(300);
					childY = Config.scale(80);
				break;
				case 666:
					firstChildAhead = Config.scale(300);
					childY = Config.scale(62);
					totalWeight = 6;
					spawnTable = new short[3][3];
					spawnTable[0][0] = 114;
					spawnTable[0][1] = 4;
					spawnTable[0][2] = 4;
					spawnTable[1][0] = 106;
					spawnTable[1][1] = 2;
					spawnTable[1][2] = 4;
					spawnTable[2][0] = 108;
					spawnTable[2][1] = 2;
					spawnTable[2][2] = 4;
					break;
				case 667:
					firstChildAhead = Config.scale(300);
					childY = Config.scale(30);
					totalWeight = 6;
					spawnTable = new short[3][3];
					spawnTable[0][0] = 107;
					spawnTable[0][1] = 2;
					spawnTable[0][2] = 4;
					spawnTable[1][0] = 106;
					spawnTable[1][1] = 1;
					spawnTable[1][2] = 4;
					spawnTable[2][0] = 108;
					spawnTable[2][1] = 10;
					spawnTable[2][2] = 4;
					break;
			}
			break;
		}
		// turn the weights into cumulative values
		for(int i = 1; i < spawnCount; i++) {
			spawnTable[i][1] += spawnTable[i-1][1];
			totalWeight = spawnTable[i][1];
		}
		// Every child gets the same horizontal speed and no vertical speed.
		childSpeed = Config.scale(60);
		childVelY = 0;
		// Entering state 201 starts the spawn timer in updateSpawner.
		setState((short) 201);
	}
	
	private int firstChildAhead = 0;
	private int childY = 0;
	private int childSpeed = 0;
	private int childVelY = 0;
	private int spawnStep;
	private int spawnRange;


	/**
	 * Makes at most one child per call: it rolls against the cumulative weights, places the child
	 * ahead of the others and records its id in children.
	 */
	public final void spawnChild() {
		if(children.size() >= spawnCount) {		// have to despawn some first
			return;
		}
		// roll lies in 0 to totalWeight-1. The first row whose running total is at least roll
		// wins. With 4, 6, 8: a roll of 5 skips row 0 (4 < 5) and picks row 1, and rolls 0 to 4
		// pick row 0.
		int roll = Math.abs(Config.random.nextInt()) % totalWeight;
		for(int i = 0; i < spawnCount; i++) {
			if(spawnTable[i][1] >= roll) {
				// Column 2 is the kindMask and column 0 the typeId, so the child goes through the
				// normal private constructor and init path.
				FlyGameActor child = new FlyGameActor(spawnTable[i][2], spawnTable[i][0]);
				// Children of enemy kind start in state 253, where enterEnemyState and updateEnemy move
				// them.
				switch(spawnTable[i][2]) {
				case 4:
					child.setState((short) 253);
					break;
				}
				child.velX = childSpeed;
				child.velY = childVelY;
				// A new child is placed past the furthest existing child plus spacing and jitter,
				// so children line up ahead rather than overlapping. The first child is placed at
				// firstChildAhead in front of the hero.
				if(children.size() > 0) {
					// Positions are compared in fixed point. Starting at 0 assumes children sit at
					// non-negative x.
					int maxX = 0;
					// get the random jitter factor
					int jitter = Math.abs(Config.random.nextInt()) % spawnRange;
					for(int j = 0; j < children.size(); j++) {
						Actor c = world.getActor(((Integer) children.elementAt(j)).intValue());
						if(c.posX > maxX) {
							maxX = c.posX;
						}
					}
					// Example: the furthest child at fixed(500) and a jitter of 40 give maxX +
					// Config.scale(200) + fixed(40).
					child.posX = maxX + spawnStep + MathUtil.fixed(jitter);
				} else {
					child.posX = firstChildAhead + world.hero.posX;
				}
				// Children get an absolute y taken from the table case, not one relative to the
				// hero.
				child.posY = childY;
				child.collidable = childrenCollidable;
				// The child shares the spawner's layer.
				world.addActor(child, layer);
				// The id is read after addActor, and updateSpawner later looks the child up by it.
				children.addElement(new Integer(child.id));
				// Stops after the first matching row, so each call adds one child.
				return;
			}
		}
	}

	/**
	 * Mask 64 has no init case. The actor is only recognised through isBlocker, which thrown
	 * projectiles and boss shots stop against.
	 */
	public static FlyGameActor createBlocker() {
		return new FlyGameActor((short) 64, (short) 0);
	}

	public static FlyGameActor createBullet(short types) {
		return createBulletWithOwner(types, (short) 0);
	}
	
	/**
	 * aux records the owner value and defaults to 0 through createBullet.
	 */
	public static FlyGameActor createBulletWithOwner(short types, short owner) {
		FlyGameActor bullet = new FlyGameActor((short) 1, types);
		bullet.aux = owner;
		return bullet;
	}
	
	public static FlyGameActor createPowerUp(short types, short arg) {
		FlyGameActor bullet = new FlyGameActor((short) 16, types);
		bullet.aux = arg;
		return bullet;
	}
	
	public static FlyGameActor createBossProjectile(short types, short arg) {
		FlyGameActor bullet = new FlyGameActor((short) 2048, types);
		bullet.aux = arg;
		return bullet;
	}
	
	public static FlyGameActor createBossProjectileDefault(short types) {
		return createBossProjectile(types, (short) 0);
	}
	
	public static FlyGameActor createDeathStrip(short arg) {
		FlyGameActor bullet = new FlyGameActor((short) 256, (short) 0);
		bullet.aux = arg;
		return bullet;
	}

	private Animation sprite;
	private Animation altSprite;

	
	/**
	 * Boss shots start in state 104 and stay there until a fire method places them and sets state
	 * 105. Only type 200 gets a sprite.
	 */
	public final void initBossProjectile(short types) {
		this.typeId = types;
		kindMask |= 0x800;
		updatable = true;
		collidable = true;
		setState((short) 104);
		switch(typeId) {
		case 200:
			sprite = new Animation((short) 38, 11);
			altSprite = sprite;
			currentSprite = sprite;
			setSprite(sprite);
			break;
		default:
			break;
		}
		// Falls back to the animation itself as the draw source when setSprite left drawAnim
		// unset. For types without a case, sprite is still null.
		if(drawAnim == null) {
			drawAnim = sprite;
		}
	}

	
	/**
	 * Receives delta2 from tick. In state 105 the shot moves and is removed once it is behind the
	 * hero (negative pixel gap) or more than the screen width plus 30 px ahead.
	 */
	public final void updateInFlight(int delta) {
		switch(state) {
		case 105:
			move(delta);
			if(MathUtil.toInt(posX - world.hero.posX) < 0) {
				world.removeActor(this);
				return;
			}
			
			if(MathUtil.toInt(posX - world.hero.posX) > Config.screenWidthPx + 30) {
				world.removeActor(this);
				return;
			}
			break;
		// State 106 marks a shot that hit something. It is removed on its next update.
		case 106:
			world.removeActor(this);
			collidable = false;
			break;
		}
	}

	/**
	 * A hit on the pet drops an item and ends the bullet, except
	 * when the other actor is in state 102 or 103.
	 */
	public final void onBossShotContact(FlyGameActor other) {
		switch(state) {
		case 105:
			// Pets in state 102 or 103 absorb the contact without ending the shot. Any other pet
			// contact drops an item for the pet and ends the shot.
			if(other.isPet()) {
				if(other.state != 102 &&
						other.state != 103) {
					dropItem(other.isPet());
					setState((short) 106);
					return;
				}
				return;
			}
			// Blockers also end the shot. Every other kind passes through.
			if(other.isBlocker()) {
				setState((short) 106);
			}
			break;
		}
	}

	/**
	 * Bosses start non-collidable and become hittable only in states 202 and 212, through
	 * enterBossState. Type 756 starts in 206, and type 757 starts mirrored in 210.
	 */
	public final void initBoss(short types) {
		typeId = types;
		kindMask |= 0x400;
		updatable = true;
		collidable = false;
		canDraw = true;
		switch(types) {
		case 756:
			velX = Config.scale(30);
			velY = 0;
			spawned = false;
			sprite = new Animation((short) 48, 0);
			setState((short) 206);	
			setOffset(Config.scale(5), Config.scale(25));
			break;
		case 757:
			velX = Config.scale(30);
			velY = 0;
			spawned = false;
			sprite = new Animation((short) 55, 0);
			facing = Sprite.TRANS_MIRROR;
			setOffset(MathUtil.fixed(15), MathUtil.fixed(25));
			setState((short) 210);	
			break;
		}
		// Keeps the boss animation as the draw source if nothing else set one.
		if(drawAnim == null) {
			drawAnim = sprite;
		}
	}
	
	/**
	 * Runs once per actor, guarded by spawned. It creates two more type 756 actors, each placed to
	 * the right of the previous one. They are chained through partnerId: this actor links to
	 * splitA, and splitA links to splitB. The copies are flagged spawned so they do not split
	 * again.
	 */
	private void spawnSplitChildren() {
		switch(typeId) {
		case 756:
			if(spawned) {
				return;
			}
			spawned = true;
			
			FlyGameActor splitA = createBossDefault((short) 756);
			// Places the copy one sprite width plus MathUtil.offset to the right, in fixed point.
			// splitB is placed the same way relative to splitA.
			splitA.posX = posX + MathUtil.fixed(width) + MathUtil.offset;
			splitA.posY = posY;
			splitA.spawned = true;
			world.addActor(splitA, World.TOP_LAYER);
			partnerId = splitA.id;
			// State 205 keeps the copies non-collidable. notifyLinkedActor drags them along, and
			// they only fire once on screen.
			splitA.setState((short) 205);
			
			FlyGameActor splitB = createBossDefault((short) 756);
			splitB.posX = splitA.posX + MathUtil.fixed(splitA.width) + MathUtil.offset;
			splitB.posY = splitA.posY;
			splitB.spawned = true;
			world.addActor(splitB, World.TOP_LAYER);
			splitA.partnerId = splitB.id;
			splitB.setState((short) 205);
			
			break;
		}
	}

	public static FlyGameActor createBossDefault(short types) {
		return createBoss(types, (short) 0);
	}
	
	
	
	/**
	 * Aims one shot at Game.level.player from the muzzle. The vector is measured in whole pixels,
	 * its length comes from an integer square root, and both are turned back into fixed point so
	 * divFixed gives unit components. Example: dx 30, dy 40 give length 50 and components 0.6 and
	 * 0.8, each multiplied by shotSpeed.
	 */
	public final void fireAtTarget() {
		Actor bulletA;
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int lockedX = MathUtil.toInt(Game.level.player.posX - bulletA.posX);
		int lockedY = MathUtil.toInt(Game.level.player.posY - bulletA.posY);
		int length = MathUtil.sqrtInt(lockedX * lockedX + lockedY * lockedY);
		
		lockedX = MathUtil.fixed(lockedX);
		lockedY = MathUtil.fixed(lockedY);
		length = MathUtil.fixed(length);
		
		// Uses MathUtil.unit as the multiplier, whereas the fan and aimed-spread shots use
		// Config.scale(2).
		int shotSpeed = MathUtil.mulFixed(speedScale, MathUtil.unit);
		bulletA.velX = MathUtil.mulFixed(shotSpeed, MathUtil.divFixed(lockedX, length));
		bulletA.velY = MathUtil.mulFixed(shotSpeed, MathUtil.divFixed(lockedY, length));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
	}
	
	// spread fire in an arc
	public final void fireSpreadLeft() {
		// Used in stage 1, phase 1. Starting at angle 90, it fires at 90, 80 down to 0 (ten shots,
		// 500 ms apart). The step to -10 then advances the phase before a negative index is used.
		Actor bulletA;
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int shotSpeed = MathUtil.mulFixed(speedScale, Config.scale(2));
		// Math.abs fixes the direction: x always leftward and y always positive, whatever the
		// signs in the tables.
		bulletA.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		bulletA.velY = Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
		
		angle -= 10;
		if(angle < 0) {
			phase++;
		}
	}
	
	// spread fire in an arc
	public final void fireDoubleShot() {
		Actor bulletA, bulletB;
		// Used in stage 2, phase 3. It starts at angle 0 and rises to 90, ten pairs. The step to
		// 100 sets phase 4, which updateBossPhases wraps to 0.
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int shotSpeed = MathUtil.mulFixed(speedScale, Config.scale(2));
		bulletA.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		bulletA.velY = Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
		
		bulletB = createBossProjectileDefault((short) 200);
		world.addActor(bulletB, World.TOP_LAYER);
		bulletB.posX = posX + offsetX;
		bulletB.posY = posY + offsetY;
		// mirror the same angle, only downwards
		bulletB.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		// The second shot uses the same angle with y negated, so each pair spreads symmetrically
		// above and below.
		bulletB.velY = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletB.velX += velX;
		bulletB.velY += velY;
		bulletB.setState((short) 105);
		
		angle += 10;
		if(angle > 90) {
			phase++;
		}
	}
	
	// spread fire in an arc
	public final void fireSpreadRight() {
		Actor bulletA, bulletB;
		// Used in stage 2, phase 1. It fires pairs like fireDoubleShot but sweeps the angle from
		// 90 down to 0, and advances the phase when the angle goes below 0.
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int shotSpeed = MathUtil.mulFixed(speedScale, Config.scale(2));
		
		bulletA.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		bulletA.velY = Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
		
		bulletB = createBossProjectileDefault((short) 200);
		world.addActor(bulletB, World.TOP_LAYER);
		bulletB.posX = posX + offsetX;
		bulletB.posY = posY + offsetY;
		// mirror the same angle, only downwards
		bulletB.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		bulletB.velY = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletB.velX += velX;
		bulletB.velY += velY;
		bulletB.setState((short) 105);
		
		angle -= 10;
		if(angle < 0) {
			phase++;
		}
	}
	
	// spread fire in an arc
	public final void fireSpiralDown() {
		Actor bulletA;
		// Used in stage 1, phase 3, which starts at angle 270. It fires at 270 down to 180, ten
		// shots, and the step to 170 sets phase 4, which wraps to 0.
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int shotSpeed = MathUtil.mulFixed(speedScale, Config.scale(2));
		bulletA.velX = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.sinTable[angle]));
		// Both components are forced negative, unlike the other fans, which keep y positive for at
		// least one shot.
		bulletA.velY = -Math.abs(MathUtil.mulFixed(shotSpeed, MathUtil.cosTable[angle]));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
		
		
		angle -= 10;
		if(angle < 180) {
			phase++;
		}
	}
	
	/**
	 * Same aiming as fireAtTarget but with speed factor Config.scale(2). It is the stage boss's
	 * regular shot in stage 0 and in phases 0 and 2.
	 */
	public final void fireAimedSpread() {
		Actor bulletA;
		bulletA = createBossProjectileDefault((short) 200);
		world.addActor(bulletA, World.TOP_LAYER);
		bulletA.posX = posX + offsetX;
		bulletA.posY = posY + offsetY;
		
		int lockedX = MathUtil.toInt(Game.level.player.posX - bulletA.posX);
		int lockedY = MathUtil.toInt(Game.level.player.posY - bulletA.posY);
		int length = MathUtil.sqrtInt(lockedX * lockedX + lockedY * lockedY);
		
		lockedX = MathUtil.fixed(lockedX);
		lockedY = MathUtil.fixed(lockedY);
		length = MathUtil.fixed(length);
		
		int shotSpeed = MathUtil.mulFixed(speedScale, Config.scale(2));
		bulletA.velX = MathUtil.mulFixed(shotSpeed, MathUtil.divFixed(lockedX, length));
		bulletA.velY = MathUtil.mulFixed(shotSpeed, MathUtil.divFixed(lockedY, length));
		// add to inherit motion of parent
		bulletA.velX += velX;
		bulletA.velY += velY;
		bulletA.setState((short) 105);
	}
	
	/**
	 * Type 756 fires one aimed shot per call, and its callers provide the 1800 ms spacing. Type
	 * 757 runs its own timed phase machine instead.
	 */
	public final void updateAttack(int delta) {
		switch(typeId) {
		case 756:
			fireAtTarget();
			return;
		case 757:
			updateBossPhases(delta);
			break;
		}
	}
	
	// updates the boss to release different projectiles in its
	// different phases
	private void updateBossPhases(int delta) {
		// Stage 0: one aimed shot every 1800 ms. Stages 1 and 2 cycle through four phases: aimed
		// fire until secondaryTimer runs out, a fan until the angle passes its end, aimed fire
		// again, then a second fan pattern.
		if(stage == 0) {
			cooldown -= delta;
			if(cooldown <= 0) {
				fireAimedSpread();
				cooldown = 1800;
			}
		} else if(stage == 1) {
			if(phase == 0) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireAimedSpread();
					cooldown = 1800;
				}
				// Leaving phase 0 reloads secondaryTimer with 10000, so phase 2 lasts 10 s.
				// Leaving phase 2 reloads it again, so the next phase 0 also lasts 10 s.
				secondaryTimer -= delta;
				if(secondaryTimer < 0) {
					phase++;
					secondaryTimer = 10000;
					// reset arc shot
					angle = 90;
				}
			} else if(phase == 1) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireSpreadLeft();
					cooldown = 500;
				}
			} else if(phase == 2) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireAimedSpread();
					cooldown = 1800;
				}
				secondaryTimer -= delta;
				if(secondaryTimer < 0) {
					phase++;
					secondaryTimer = 10000;
					// reset arc shot
					angle = 270;
				}
			}else if(phase == 3) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireSpiralDown();
					cooldown = 500;
				}
			}
		}  else if(stage == 2) {
			if(phase == 0) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireAimedSpread();
					cooldown = 1800;
				}
				secondaryTimer -= delta;
				if(secondaryTimer < 0) {
					phase++;
					secondaryTimer = 10000;
					// reset arc shot
					angle = 90;
				}
			} else if(phase == 1) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireSpreadRight();
					cooldown = 500;
				}
			} else if(phase == 2) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireAimedSpread();
					cooldown = 1800;
				}
				secondaryTimer -= delta;
				if(secondaryTimer < 0) {
					phase++;
					secondaryTimer = 10000;
					// reset arc shot
					angle = 0;
				}
			}else if(phase == 3) {
				cooldown -= delta;
				if(cooldown <= 0) {
					fireDoubleShot();
					cooldown = 500;
				}
			}
		}
		// The fan methods raise phase past 3 at the end of their sweep. This restarts the cycle at
		// phase 0.
		if(phase > 3) {
			phase = 0;
		}
	}
	
	/**
	 * Walks the partner chain recursively. Each partner still in state 205 is placed 250 px ahead
	 * of its predecessor, so the copies keep formation with the lead. A partner in any other
	 * state, or a partnerId of 0 or less, stops the walk.
	 */
	private void notifyLinkedActor() {
		// notify the linked partner
		if(partnerId > 0) {
			FlyGameActor pair = (FlyGameActor) world.getActor(partnerId);
			if(pair.state == 205) {
				pair.posX = posX + MathUtil.fixed(250);
				pair.notifyLinkedActor();
			}
		}
	}
	
	/**
	 * The third qualifying hit sends the stage boss into exit state 216. phase is cleared on every
	 * hit, but secondaryTimer and angle keep their values.
	 */
	private void advanceStageBoss() {
		stage++;
		if(stage == 3) {
			setState((short) 216);
		}
		phase = 0;
	}
	
	/**
	 * Each hit switches to frame 1 of animation 48. The third hit enters state 203, where the next
	 * chain member takes over or the boss leaves.
	 */
	private void advanceChaserBoss() {
		stage++;
		sprite = new Animation((short) 48, 1);

		if(stage == 3) {
			setState((short) 203);
		}

		drawAnim = sprite;
	}

	/**
	 * Partners are repositioned from this actor's position before it ticks and moves. distX is
	 * this actor's lead over the hero in pixels.
	 */
	private void updateChaserBoss(int delta, int delta2) {
		notifyLinkedActor();
		tickState(delta);
		move(delta2);
		
		int distX = MathUtil.toInt(posX - world.hero.posX);
		switch(state) {
		case 201:
			// Waits off screen until the lead falls below the screen width, then starts the chase
			// in 202.
			if(distX < Config.screenWidthPx) {
				setState((short) 202);
				return;
			}
			break;
		case 202: {
			int levelDist = MathUtil.toInt(posX - Game.level.player.posX);
			int rawX = posX - Game.level.player.posX;
			// chase the player's speed
			if(levelDist < nearDistance && levelDist > minDistance) {
				velX = moveSpeed;
			} else if(levelDist < minDistance) {
				// Closer than minDistance: factor (approach - rawX)/approach is 1 at distance 0
				// and 0 at minDistance. Example: halfway gives 0.5 × chaseSpeed + moveSpeed.
				velX = MathUtil.divFixed(approach - rawX, approach);
				velX = MathUtil.mulFixed(velX, chaseSpeed);
				velX += moveSpeed;
			} else if(levelDist > nearDistance) {
				// Farther than nearDistance: the factor falls linearly and reaches 0 at
				// maxDistance, becoming negative beyond it. The floor below then holds velX at
				// fixed(40).
				velX = MathUtil.divFixed(MathUtil.fixed(maxDistance) - rawX, range);
				velX = MathUtil.mulFixed(velX, moveSpeed);
			}
			if(velX < MathUtil.fixed(40)) {
				velX = MathUtil.fixed(40);
			}
			
			// cooldown starts at 0, so the first update in 202 fires at once. After that, shots
			// are 1800 ms apart.
			cooldown -= delta;
			if(cooldown <= 0) {
				updateAttack(delta);
				cooldown = 1800;
				return;
			}
			break;
		}
		case 204:
			// how far off screen have to be to despawn
			if(distX < 0 - (ResourceManager.imageSet.frameFor(drawAnim).width >> 1)) {
				canDraw = true;
				world.level.respawnPlayer();
				setState((short) 215);
			}
			break;
		case 205:
			if(distX < Config.screenWidthPx) {
				// Split copies count down and fire only while within the screen width of the hero.
				cooldown -= delta;
				if(cooldown <= 0) {
					updateAttack(delta);
					cooldown = 1800;
					return;
				}
			}
			break;
		case 206:
			// The countdown runs whether or not the boss is far ahead. Below zero it switches to
			// 201 and waits for the hero to come within range.
			phaseTimer -= delta;
			if(phaseTimer < 0) {
				setState((short) 201);
				return;
			}
			// While still beyond the screen width, the actor matches the player's speed, so it waits
			// off screen until phaseTimer runs out.
			if(distX > Config.screenWidthPx + minDistance) {
				// keep up with the player
				velX = Game.level.player.getSpeed();
				return;
			}
			break;
		}
	}

	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	
	/**
	 * posY = homeY + cos(bobAngle) × bobHeight. The angle advances delta/8 degrees, so a 40 ms
	 * delta adds 5 degrees and a full cycle takes about 2880 ms of delta. posY is overwritten
	 * directly, so bobbing replaces any vertical motion from move.
	 */
	public final void updateBob(int delta) {
		if(bobbing) {
			posY = homeY + MathUtil.mulFixed(MathUtil.cosTable[bobAngle], bobHeight);
			bobAngle += delta >> 3;
			if(bobAngle >= 360) {
				bobAngle -= 360;
			}
		}
	}
	
	public final void updateStageBoss(int delta, int delta2) {
		// Bobbing is skipped in state 216 so that the upward velY set on entry can carry the boss
		// away.
		tickState(delta);
		move(delta2);
		
		if(state != 216) {
			updateBob(delta);
		}

		int levelDistX = MathUtil.toInt(posX - world.hero.posX);
		int drawDistY = MathUtil.toInt(posY - world.hero.posY);
		
		switch(state) {
		case 210:
			// State 210 matches the player's pace for the 5000 ms loaded on entry, then moves to
			// 211.
			lifeTimer -= delta;
			velX = Game.level.player.getSpeed();
			if(lifeTimer < 0) {
				setState((short) 211);
				return;
			}
			break;
		case 211:
			// In 211 the boss moves at Config.scale(50) until it is less than 112 px ahead of the
			// hero, then it attacks in 212.
			if(levelDistX < 112) {
				setState((short) 212); 
				return;
			}
			break;
		case 212:
			// keep speed from the level
			velX = Game.level.player.getSpeed();
			updateAttack(delta);
			
			// Falling back to 211 only above 121 px leaves a 9 px gap between the two thresholds,
			// so the state does not flip on every frame near one value.
			if(levelDistX > 121) {
				setState((short) 211);
				return;
			}
			break;
		case 216: {
			// The boss stays in 216 while at most half its frame lies behind or below the hero's
			// position. Past either edge it moves to 215, which respawns the player.
			Frame frame = ResourceManager.imageSet.frameFor(drawAnim);
			if(levelDistX >= 0 - (frame.width >> 1) 
					&& drawDistY >= 0 - (frame.height >> 1)) {
				break;
			}
			setState((short) 215);
			break;
		}
		}
	}

	/**
	 * Only types 756 and 757 are updated. A boss of any other type stays still.
	 */
	public final void updateByType(int delta, int delta2) {
		switch(typeId) {
		case 756:
			updateChaserBoss(delta, delta2);
			break;
		case 757:
			updateStageBoss(delta, delta2);
			break;
		}
	}

	
	/**
	 * A hit counts only from a projectile in state 103. For the chaser only in state 202, and for
	 * the stage boss only in state 212, the states in which enterBossState makes them collidable.
	 */
	public final void onBossContact(FlyGameActor hit) {
		switch(state) {
		case 202:
			if(hit.isBulletKind() && hit.state == 103) {
				advanceChaserBoss();
				return;
			}
			break;
		case 212:
			// double hit advances stage
			if(hit.isBulletKind() && hit.state == 103) {
				advanceStageBoss();
			}
			break;
		}
	}

	/**
	 * Shifts the frame by -2 to 2 px on each axis, because nextInt() % 3 keeps the sign of the
	 * random value. The stage boss is drawn mirrored.
	 */
	private void drawJittered(Graphics g, int drawX, int drawY) {
		drawX += Config.random.nextInt() % 3;
		drawY += Config.random.nextInt() % 3;
		Frame fDraw = ResourceManager.imageSet.frameFor(drawAnim);
		if(typeId == 757) {
			fDraw.draw(g, drawX, drawY, Sprite.TRANS_MIRROR);
		} else {
			fDraw.draw(g, drawX, drawY, Sprite.TRANS_NONE);
		}
	}
	
	/**
	 * Used for bosses, whose base paint is skipped while canDraw is false (states 204 and 216).
	 * This gives them a shaking look while they leave.
	 */
	private void drawIfHidden(Graphics g, int drawX, int drawY) {
		if(!canDraw) {
			drawJittered(g, drawX, drawY);
		}
	}

	public final void enterBossState() {
		switch(state) {
		// State 200 passes straight to 201. Later cases set speed, collision and visibility when
		// each state is entered.
		case 200:
			collidable = false;
			setState((short) 201);
			canDraw = true;
			break;
		case 201:
			collidable = false;
			velX = 0;
			break;
		case 202:
			canDraw = true;
			collidable = true;
			velX = MathUtil.mulFixed(Game.level.player.getSpeed(), MathUtil.speedMid);
			break;
		case 203:
			velX = -MathUtil.mulFixed(Game.level.player.getSpeed(), 0L);
			// With a partner, the defeated chaser hands over: the next chain member enters 206 and
			// later starts its own chase. Only the last member drops the item and leaves through
			// 204.
			if(partnerId > 0) {
				((FlyGameActor) world.getActor(partnerId)).setState((short) 206);
			} else {
				dropItem(false);
				setState((short) 204);
			}
			collidable = false;
			break;
		case 204:
			// Leaving at a fraction of the player's speed lets the hero overtake the boss, after
			// which updateChaserBoss detects that it is off screen.
			velX = MathUtil.mulFixed(Game.level.player.getSpeed(), MathUtil.speedLow);
			canDraw = false;
			break;
		case 205:
			canDraw = true;
			collidable = false;
			break;
		case 206:
			velX = MathUtil.mulFixed(Game.level.player.getSpeed(), MathUtil.speedHigh);
			collidable = false;
			break;
		case 210:
			lifeTimer = 5000;
			collidable = false;
			break;
		case 211:
			velX = Config.scale(50);
			break;
		case 212:
			collidable = true;
			bobbing = true;
			break;
		case 214:
			break;
		case 215:
			canDraw = true;
			// Respawns the player again on entry. Both the chaser (204) and the stage boss (216)
			// arrive here once they have dropped behind.
			world.level.respawnPlayer();
			break;
		case 216:
			// The boss drifts up and falls behind, drawn jittered, after dropping its item.
			velX = MathUtil.mulFixed(Game.level.player.velX, MathUtil.speedLow);
			velY = -MathUtil.fixed(30);
			canDraw = false;
			dropItem(false);
			break;
		}
	}
	
	public static FlyGameActor createTurret(short types, short arg) {
		FlyGameActor turret = new FlyGameActor((short) 32, types);
		turret.aux = arg;
		return turret;
	}

	public static FlyGameActor createMinion(short typeid, short data) {
		FlyGameActor enemy = new FlyGameActor((short) 8, typeid);		
		enemy.aux = data;
		return enemy;
	}

	public static FlyGameActor createEnemy(short typeid, short data) {
		FlyGameActor enemy = new FlyGameActor((short) 4, typeid);		
		enemy.aux = data;
		return enemy;
	}
	
	public static FlyGameActor createScorePopup(short typeid) {
		return new FlyGameActor((short) 128, typeid);
	}
	
	/**
	 * aux holds the extra id. createBossDefault passes 0.
	 */
	public static FlyGameActor createBoss(short typeid, short id) {
		FlyGameActor enemy = new FlyGameActor((short) 1024, typeid);		
		enemy.aux = id;
		return enemy;
	}



	/**
	 * Only the plain kind mask 64 (from createBlocker) counts. The other checks test a single bit.
	 */
	public final boolean isBlocker() {
		if(kindMask == 64) {
			return true;
		}
		return false;
	}

	/**
	 * Tests the projectile bit only, so other bits in the mask do not matter.
	 */
	public final boolean isBulletKind() {
		if((kindMask & 1) != 0) {
			return true;
		}
		return false;
	}
	
	public final boolean isCoinKind() {
		if((kindMask & 0x4000) != 0) {
			return true;
		}
		return false;
	}

	public final boolean isBossKind() {
		if((kindMask & 0x400) != 0) {
			return true;
		}
		return false;
	}
	
	public final boolean isBossProjectileKind() {
		if((kindMask & 0x800) != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Matches only the all-zero mask, which only the public constructor leaves in place.
	 */
	public final boolean isPet() {
		if(kindMask == 0) {
			return true;
		}
		return false;
	}

	public final boolean isMinionKind() {
		if((kindMask & 8) != 0) {
			return true;
		}
		return false;
	}

	public final boolean isEnemyKind() {
		if((kindMask & 4) != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Type 30 minions treat the target as their patrol home, with a range of Config.scale(40).
	 * This replaces the home that initMinion set before any position was given.
	 */
	public final void moveTo(int x, int y) {
		switch(typeId) {
		case 30:
			setPatrol(x, y, Config.scale(40));
			break;
		default:
			super.moveTo(x, y);
		}
	}
	// scaled up variant of moveTo
	public final void moveScaled(int x, int y) {
		// Type 30 scales the raw coordinates by Config.scale before setting the patrol. Other
		// types use the base class conversion.
		switch(typeId) {
		case 30:
			setPatrol(x * Config.scale, y * Config.scale, Config.scale(40));
			break;
		default:
			super.moveScaled(x, y);
		}
	}
	
	/**
	 * The base paint runs whenever canDraw is true. Kind-specific extras follow, so for a pet the
	 * second call happens only when the first did not, and the pet is drawn exactly once either
	 * way.
	 */
	public final void paint(Graphics g, Screen renderer, int drawX, int drawY) {
		if(canDraw) {
			super.paint(g, renderer, drawX, drawY);
		}
		switch(kindMask) {
		case 0:
			if(!canDraw) {
				super.paint(g, renderer, drawX, drawY);
			}
			break;
		case 1:
			// A projectile lying in state 100 also gets the bobbing marker drawn above it.
			if(state == 100) {
				drawFloating(g, drawX, drawY);
			}
			break;
		case 4:
			drawEnemy(g, drawX, drawY);
			break;
		case 8:
			drawMinion(g, drawX, drawY);
			break;
		case 32:
			// use regular behaviour
			break;
		case 128:
			drawScore(g, renderer, drawX, drawY);
			break;
		case 1024:
			drawIfHidden(g, drawX, drawY);
			break;
		}
	}
	
	/**
	 * The collided actor is cast to this class, so each actor reaching here must be a
	 * FlyGameActor. Masks 32, 64, 128 and 4096 ignore contact.
	 */
	public void onContact(Actor collided) {
		FlyGameActor hit = (FlyGameActor) collided;
		switch(kindMask) {
		case 1:
			onProjectileContact(hit);
			break;
		case 4:
			onEnemyContact(hit);
			break;
		case 8:
			onMinionContact(hit);
			break;
		case 16:
			onPowerUpContact(hit);
			break;
		case 256:
			onDeathStripContact(hit);
			break;
		case 1024:
			onBossContact(hit);
			break;
		case 2048:
			onBossShotContact(hit);
			break;
		case 16384:
			onCoinContact(hit);
			break;
		}
	}
	
	/**
	 * Only projectiles, enemies, minions and bosses have entry actions. The other kinds only
	 * change the state value.
	 */
	public void onStateChanged() {
		switch(kindMask) {
		case 1:
			enterProjectileState();
			break;
		case 4:
			enterEnemyState();
			break;
		case 8:
			enterMinionState();
			break;
		case 1024:
			enterBossState();
			break;
		}
	}
	
	public void onAdded() {
		switch(kindMask) {
		case 1:
			// A newly added projectile runs the entry action for its current state, which for a
			// state-100 projectile makes it updatable and collidable.
			enterProjectileState();
			break;
		case 30:
			return;
		}
	}
	
	/**
	 * Releases every animator id this class may have registered, including ones this kind never
	 * set, which still hold 0 or -1.
	 */
	public final void releaseSprites() {
		super.releaseSprites();
		ResourceManager.animators.releaseAnim(dyingAnimId);
		ResourceManager.animators.releaseAnim(carriedAnimId);
		ResourceManager.animators.releaseAnim(hitAnimId);
		ResourceManager.animators.releaseAnim(thrownAnimId);
		ResourceManager.animators.releaseAnim(finalAnimId);
		ResourceManager.animators.releaseAnim(idleAnimId);
		ResourceManager.animators.releaseAnim(deathAnimId);
		ResourceManager.animators.releaseAnim(switchAnimId);
		ResourceManager.animators.releaseAnim(exitAnimId);
		ResourceManager.animators.releaseAnim(impactAnimId);
	}
	
	/**
	 * Death strips resize themselves to the level view, bosses run their one-time split, and other
	 * kinds do nothing.
	 */
	public void refresh() {
		switch(kindMask) {
		case 32:
			return;
		case 256:
			updateLayout();
			break;
		case 1024:
			spawnSplitChildren();
			break;
		}
	}
	
	/**
	 * Most handlers use delta for timers and animation and delta2 for movement. Boss projectiles
	 * get delta2 and spawners get delta.
	 */
	public void tick(int delta, int delta2) {
		switch(kindMask) {
		case 0:
			super.tick(delta, delta2);
			break;
		case 1:
			updateProjectile(delta, delta2);
			break;
		case 4:
			updateEnemy(delta, delta2);
			break;
		case 8:
			updateMinion(delta, delta2);
			break;
		case 128:
			updateScorePopup(delta, delta2);
			break;
		case 1024:
			updateByType(delta, delta2);
			break;
		case 2048:
			updateInFlight(delta2);
			break;
		case 4096:
			updateSpawner(delta);
			break;
		case 16384:
			tickCoin(delta);
			break;
		}
	}
	
	/**
	 * x and y are not used. The copy is freshly initialised from kindMask and typeId, so aux,
	 * position and state progress are not carried over.
	 */
	public Actor cloneActor(short x, short y) {
		return new FlyGameActor(kindMask, typeId);
	}
	
	/**
	 * Projectiles start in state 100, lying in the world waiting to be picked up. Only type 10
	 * gets sprites and an impact animator.
	 */
	private void initProjectile(short types) {
		kindMask |= 1;
		typeId = types;
		setState((short) 100);
		switch(typeId) {
		case 10:
			sprite = new Animation((short)43, 0);
			altSprite = new Animation((short) 43, 0);
			impactAnimId = ResourceManager.animators.addAnim((short) 43, 15360, 1);
			setSprite(sprite);
			break;
		default:
			break;
		}
		if(drawAnim == null) {
			drawAnim = sprite;
		}
	}

	private void enterProjectileState() {
		// 100 lying, 101 carried by the pet, 102 thrown, 103 impact. Each case sets collision and
		// update flags so that only the lying and thrown forms take part in contacts.
		switch(state) {
		case 100:
			updatable = true;
			collidable = true;
			break;
		case 101:
			// picked up
			collidable = false;
			updatable = false;
			// A carried projectile is neither updated nor collidable, and it is drawn with
			// altSprite.
			drawAnim = altSprite;
			if(carriedAnimId > 0) {
				animMode = 2;
				animId = carriedAnimId;
			}
			break;
		case 102:
			sprite = new Animation((short) 43, 1);
			collidable = true;
			updatable = true;
			// Thrown projectiles use frame 1 of animation 43 and are moved to the top layer so
			// they draw above the scene.
			world.moveToLayer(this, World.TOP_LAYER);
			drawAnim = sprite;
			if(thrownAnimId > 0) {
				animMode = 2;
				animId = thrownAnimId;
			}
			break;
		case 103:
			collidable = false;
			updatable = true;
			// The projectile stops where it hit and plays the impact animator. updateProjectile
			// removes it when the animation is done.
			velX = 0;
			velY = 0;
			if(impactAnimId > 0) {
				animMode = 2;
				animId = impactAnimId;
			}
			break;
		}
	}
	
	private short carriedAnimId;
	private short thrownAnimId;


	/**
	 * Draws the marker frame raised by bobOffset, which alternates between 0 and 3 px.
	 */
	private void drawFloating(Graphics g, int drawX, int drawY) {
		ResourceManager.imageSet.frameFor(38, 20).draw(g, drawX, drawY - bobOffset, 0);
	}

	private void updateProjectile(int delta, int delta2) {

		switch(state) {
		case 100:
			// bobTimer counts down, and every 250 ms bobOffset toggles between 0 and 3.
			if(bobTimer > 0) {
				bobTimer -= delta;
				return;
			}
			if(bobOffset == 3) {
				bobOffset = 0;
			} else {
				bobOffset = 3;
			}
			bobTimer = 250;
			return;
		case 102:
			tickState(delta);
			move(delta2);
			int groundY;
			// Camera mode 1 uses a ground line Config.scale(50) away from the level's groundY.
			if(Game.level.cameraMode != 1) {
				groundY = Game.level.groundY;
			} else {
				groundY = Game.level.groundY - Config.scale(50);
			}

			// Reaching the ground line ends the throw with the impact state.
			if(posY <= groundY) {
				setState((short) 103);
			}

			// Compared in fixed point, without a toInt conversion. A throw that travels too far
			// ahead of the hero is removed.
			if(posX - world.hero.posX > Config.offscreenDist) {
				world.removeActor(this);
				return;
			}
			break;
		case 103:
			tickState(delta);
			// Removal waits for the impact animation to end.
			if(animationDone) {
				world.removeActor(this);
			}
			break;
		}
	}

	// called from collision reactor
	private void onProjectileContact(FlyGameActor other) {
		switch(state) {
		// A pet that is not already carrying a projectile picks this one up. The pet records the
		// projectile id, and the projectile records the pet id in partnerId.
		case 100:
			if(other.isPet()) {
				PetSprite hero = (PetSprite) other;
				// prevent multiple pickups
				if(!hero.carryingProjectile) {
					hero.pickUpProjectile(id);
					partnerId = hero.id;

					setState((short) 101);
					world.moveToLayer(this, World.TOP_LAYER);
					return;
				}
			}
			break;
		case 102:
			// A thrown projectile stops on minions, enemies, blockers and bosses, but passes
			// through enemy type 114.
			if(other.isMinionKind() || 
					other.isEnemyKind() || 
					other.isBlocker() ||
					other.isBossKind()) {
				if(other.isEnemyKind() && other.typeId == 114) {
					return;
				}
				setState((short) 103);
			}
			break;
		}
	}

	/**
	 * Asks the level what this typeId yields. A result of 0 means nothing spawns, and any other
	 * value is spawned at this actor's position.
	 */
	public final void dropItem(boolean byPlayer) {
		int levelRef = Game.level.spawnOrCollect(typeId, byPlayer);
		if(levelRef != 0) {
			Game.level.spawnAt(levelRef, posX, posY);
		}
	}
	
	/**
	 * Enemies start in state 250. Type 114 keeps the marker frame as currentSprite, which it uses
	 * in state 252.
	 */
	private void initEnemy(short types) {
		typeId = types;
		kindMask |= 4;
		updatable = true;
		collidable = true;
		setState((short) 250);
		
		switch(typeId) {
		case 106:
			sprite = new Animation((short)61, 0);
			currentSprite = new Animation((short)61, 0);
			break;
		case 107:
			sprite = new Animation((short)62, 0);
			currentSprite = new Animation((short)62, 0);
			break;
		case 108:
			sprite = new Animation((short)60, 0);
			currentSprite = new Animation((short)60, 0);
			break;
		case 114:
			sprite = new Animation((short)63, 0);
			currentSprite = new Animation((short)38, 20);
			break;
		case 120:
			sprite = new Animation((short)55, 0);
			currentSprite = new Animation((short)55, 0);
			break;
		}
		// Enemies with an idle animation use animator mode. Otherwise they fall back to the
		// static sprite.
		if(idleAnimId > 0) {
			animMode = 2;
			animId = idleAnimId;
			drawAnim = sprite;
			return;
		}
		setSprite(sprite);
	}

	private void drawEnemy(Graphics g, int drawX, int drawY) {
		// Type 114 draws its bobbing marker a quarter body-width in and a body-height plus
		// bobOffset above the draw point.
		if(typeId == 114) {
			Frame body = ResourceManager.imageSet.frameFor(drawAnim);
			Frame marker = ResourceManager.imageSet.frameFor(38, 20);
			marker.draw(g, drawX + body.width / 4, 
					drawY - body.height - bobOffset, 0);
		}
		switch (typeId) {
		case 106:
		case 107:
		case 108:
		case 109:
			// In state 252 these types have canDraw false, so this shaken draw, offset by -2 to 2
			// px in x and -1 to 1 px in y, is their only visible image.
			if(state == 252) {
				int shakeX = drawX + Config.random.nextInt() % 3;
				int shakeY = drawY + Config.random.nextInt() % 2;
				if(animMode == 2) {
					ResourceManager.animators.getAnimator(animId).draw(g, shakeX, shakeY, 0);
					return;
				}
				ResourceManager.imageSet.frameFor(drawAnim).draw(g, shakeX, shakeY, 0);
			}
			break;
		}
	}
	
	private void onEnemyContact(FlyGameActor other) {
		// The exact mask checks mean enemies ignore other plain enemies and minions.
		if(kindMask == 4 && other.kindMask == 4) {
			return;
		}
		if(kindMask == 4 && other.kindMask == 8) {
			return;
		}
		
		// don't process boss impacts
		if(other.isBossProjectileKind() || other.isBossKind()) {
			return;
		}

		// A pet reacts only in states 250, 253 and 255. In other states it is ignored.
		if(other.isPet()) {
			switch(state) {
			case 250:
			case 253:
			case 255:
				// check if the player has no projectile
				if(!Game.level.player.carryingProjectile) {
					FlyGameActor e;
					switch(typeId) {
					case 114:
						// Type 114 hands out a new type 10 projectile only after 3000 ms of charge
						// and resets the charge afterwards. Without enough charge, or when the
						// player already carries one, it does nothing and stays alive.
						if(charge >= 3000) {
							// a new projectile should be created
							e = createBullet((short) 10);
							charge = 0;
							break;
						}
						return;
					default:
						e = null;
						break;
					}
					if(e != null) {
						// The new projectile is placed on the player, linked both ways and set
						// straight to the carried state 101.
						e.posX = Game.level.player.posX;
						e.posY = Game.level.player.posY;
						world.addActor(e, Game.level.player.layer);
						e.collidable = false;
						// link the bullet to the player
						e.partnerId = Game.level.player.id;
						// link the player to the projectile
						Game.level.player.pickUpProjectile(e.id);
						e.setState((short) 101);
					}
				}
				if(typeId == 114) {
					return;
				}
				world.playSound(500, 5);
				// In state 255 the enemy has already been hit once, so it dies without dropping
				// another item.
				if(state != 255) {
					dropItem(other.isPet());
				}
				setState((short) 251);
				setState((short) 251);
				break;
			}
			return;
		}
		// Non-pet contacts reaching here, such as thrown projectiles, drop an item while the
		// player carries a projectile, unless the enemy is in state 255.
		if(Game.level.player.carryingProjectile && state != 255) {
			dropItem(other.isPet());
		}
		// Types 114 and 120 survive non-pet hits. All other enemy types enter 251 and drop an
		// item.
		if(typeId != 114 && typeId != 120) {
			setState((short) 251);
			dropItem(other.isPet());
			return;
		}
	}
	
	private void enterEnemyState() {
		switch(state) {
		case 250:
			collidable = true;
			canDraw = true;
			break;
		// State 251 is a hit. Types 106 to 109 and 114 hide for 1000 ms, and type 120 drifts
		// down-left.
		case 251:
			collidable = false;
			switch(typeId) {
			case 106:
			case 107:
			case 108:
			case 109:
			case 114:
				lifeTimer = 1000;
				canDraw = false;
				break;
			case 120:
				setVelocity(-driftSpeed, driftSpeed);
				break;
			}
			// With an impact animation the enemy waits in 251 for it to finish. Without one it goes
			// straight to 252.
			if(impactAnimId > 0) {
				animMode = 2;
				animId = impactAnimId;
				return;
			}
			setState((short) 252);
			break;
		case 252:
			// State 252 plays the exit animator when one exists and otherwise shows currentSprite.
			// With neither, the enemy is removed at once.
			if(exitAnimId > 0) {
				animMode = 2;
				animId = exitAnimId;
				return;
			}
			if(currentSprite != null) {
				setSprite(currentSprite);
				return;
			}
			world.removeActor(this);
			break;
		case 253:
			switch(typeId) {
			case 120:
				setVelocity(-driftSpeed, 0);
				break;
			}
			break;
		case 254:
			// State 254 carries the enemy on the player for 5000 ms from the top layer.
			lifeTimer = 5000;
			collidable = false;
			world.moveToLayer(this, World.TOP_LAYER);
			break;
		case 255:
			// State 255 is the return after a hit: collidable and visible again, and moved each
			// update.
			collidable = true;
			canDraw = true;
			break;
		}
	}
	
	private void updateEnemy(int delta, int delta2) {
		tickState(delta);
		switch(typeId) {
		case 114:
			// Charge stops growing once it reaches 3000 but can pass it by up to one delta. The
			// marker bob toggles every 250 ms, as on lying projectiles.
			if(charge < 3000) {
				charge += delta;
			}
			if(bobTimer > 0) {
				bobTimer -= delta;
				break;
			}
			if(bobOffset == 3) {
				bobOffset = 0;
			} else {
				bobOffset = 3;
			}
			bobTimer = 250;
			break;
		}
		switch(state) {
		case 253:
			move(delta2);
			// falls through
		case 251:
			// States 251 and 253 both move to 252 once the current animation finishes. 253 also
			// moves before the check.
			if(animationDone) {
				setState((short) 252);
			}
			break;
		case 252:
			switch(typeId) {
			case 106:
			case 107:
			case 108:
			case 109:
			case 114:
				// Counts down the 1000 ms loaded in 251, after which the enemy returns in 255.
				lifeTimer -= delta;
				if(lifeTimer <= 0) {
					setState((short) 255);
				}
				break;
			}
			break;
		case 254:
			// follow the player until the timer runs out
			lifeTimer -= delta;
			// Sets the player flag on every update and clears it only when the timer ends and the
			// enemy is removed.
			posX = Game.level.player.posX;
			posY = Game.level.player.posY;
			Game.level.player.itemAttached = true;
			if(lifeTimer <= 0) {
				Game.level.player.itemAttached = false;
				world.removeActor(this);
			}
			break;
		case 255:
			move(delta2);
			break;
		}
		switch(typeId) {
		case 120:
			// Type 120 moves on every update except in 253, where the state switch has already
			// moved it. It is removed once it is below the view height or behind the hero.
			if(state != 253) {
				move(delta2);
			}
			if(posY <= Game.level.viewHeight && posX >= world.hero.posX) {
				break;
			}
			world.removeActor(this);
			break;
		}
	}
	
	/**
	 * homeX and moveRange bound the patrol in moveHorizontal. The actor is also placed at the
	 * given point.
	 */
	public final void setPatrol(int x, int y, int range) {
		homeX = x;
		moveRange = range;
		posX = x;
		posY = y;
	}
	
	// ID for action sprites
	private short switchAnimId;
	private short hitAnimId;
	private short finalAnimId;
	private short dyingAnimId;
	private short deathAnimId;
	private short idleAnimId;
	private short impactAnimId;

	/**
	 * Minions start idle in 350. Type 30 patrols in 351 at Config.scale(30) with range
	 * Config.scale(40). Types 30 and 33 have no final animation (-1), so a bullet hit skips
	 * straight to dying.
	 */
	private void initMinion(short types) {
		typeId = types;
		updatable = true;
		collidable = true;
		kindMask |= 8;
		setState((short) 350);
		switch(typeId) {
		case 30:
			velX = Config.scale(30);
			velY = 0;
			baseSprite = new Animation((short) 39, 0);
			switchAnimId = ResourceManager.animators.addAnim((short) 39, 15361, 0);
			hitAnimId = ResourceManager.animators.addAnim((short) 39, 15361, 1);
			finalAnimId = -1;
			dyingAnimId = ResourceManager.animators.addAnim((short) 39, 15361, 2);
			deathAnimId = ResourceManager.animators.addAnim((short) 38, 10240, 1);
			setPatrol(posX, posY, Config.scale(40));
			setState((short) 351);
			break;
		case 33:
			baseSprite = new Animation((short) 39, 0);
			idleAnimId = ResourceManager.animators.addAnim((short) 40, 20481, 0);
			switchAnimId = ResourceManager.animators.addAnim((short) 40, 20481, 0);
			hitAnimId = ResourceManager.animators.addAnim((short) 39, 15361, 1);
			finalAnimId = -1;
			dyingAnimId = ResourceManager.animators.addAnim((short) 40, 20481, 1);
			deathAnimId = ResourceManager.animators.addAnim((short) 38, 10240, 1);
			setState((short) 350);
			break;
		case 36:
			baseSprite = new Animation((short) 44, 6);
			idleAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 0);
			switchAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 0);
			hitAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 0);
			finalAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 1);
			dyingAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 0);
			setState((short) 350);
			break;
		case 37:
			baseSprite = new Animation((short) 44, 6);
			idleAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 2);
			switchAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 2);
			hitAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 2);
			finalAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 1);
			dyingAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 2);
			setState((short) 350);
			break;
		case 40:
			baseSprite = new Animation((short) 44, 6);
			idleAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 4);
			switchAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 4);
			hitAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 4);
			finalAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 5);
			dyingAnimId = ResourceManager.animators.addAnim((short) 44, 19456, 4);
			setState((short) 350);
			break;
		}
		// When nothing set drawAnim, the base frame supplies both the draw source and the
		// collision size.
		if(drawAnim == null) {
			drawAnim = baseSprite;
			width = ResourceManager.imageSet.frameFor(drawAnim).width;
			height = ResourceManager.imageSet.frameFor(drawAnim).boundsHeight;
		}
	}

	/**
	 * 350 idles, 351 patrols, 352 waits 750 ms after a pet hit, 353 waits for the final animation,
	 * and 354 advances the death animator directly, since it is drawn by drawMinion.
	 */
	private void updateMinion(int delta, int delta2) {
		tickState(delta);
		switch(state) {
		case 350:
			return;
		case 351:
			moveHorizontal(delta2);
			return;
		case 352:
			lifeTimer -= delta;
			if(lifeTimer <= 0) {
				setState((short) 354);
				return;
			}
			break;
		case 353:
			if(animationDone) {
				setState((short) 354);
				return;
			}
			break;
		case 354:
			Animator dyingFrames;
			if(deathAnimId != 0) {
				dyingFrames = ResourceManager.animators.getAnimator(deathAnimId);
				if(dyingFrames != null) {
					dyingFrames.advance(delta);
					return;
				}
			}
			break;
		default:
			break;
		}
	}
	
	private int homeX;
	private int moveRange;

	/**
	 * The step is delta × velX in fixed point. Example: home 100 with range 40 gives limits 60 and
	 * 140. Passing a limit clamps the position, reverses velX and flips the facing.
	 */
	private void moveHorizontal(int delta) {
		posX += MathUtil.mulFixed(delta, velX);
		// ensure dont' move too far from home
		int leftLimit = homeX - moveRange;
		int rightLimit = homeX + moveRange;
		if(velX > 0 && posX > rightLimit) {
			posX = rightLimit;
			velX *= -1;
			facing = Sprite.TRANS_MIRROR;
		} else if(velX < 0 && posX < leftLimit) {
			posX = leftLimit;
			velX *= -1;
			facing = Sprite.TRANS_NONE;
		}
	}
	
	private void enterMinionState() {
		switch(state) {
		// Setting animMode 2 in 350 and 351 lets the later hit states switch animations by
		// changing only animId.
		case 350:
			animMode = 2;
			animId = idleAnimId;
			break;
		case 351:
			animMode = 2;
			animId = switchAnimId;
			break;
		case 352:
			collidable = false;
			animId = hitAnimId;
			lifeTimer = 750;
			break;
		case 353:
			collidable = false;
			// Only types 36, 37 and 40 register a final animation. For the others, 353 passes
			// straight to 354.
			if(finalAnimId > 0) {
				animId = finalAnimId;
				break;
			}
			setState((short) 354);
			break;
		case 354:
			collidable = false;
			if(dyingAnimId > 0) {
				animId = dyingAnimId;
			}
			break;
		}
	}

	private void onMinionContact(FlyGameActor other) {
		if(other.isBossProjectileKind()) {
			return;
		}
		if(other.isEnemyKind()) {
			return;
		}

		// Only idle or patrolling minions react. Boss shots and enemies are ignored before this
		// check.
		if(isActive()) {
			if(other.isPet() &&
					other.state != 102) {
				// A pet touch hurts only ordinary minions, which drop an item and enter 352. Types
				// 36, 37 and 40 ignore it.
				if(typeId != 37 && typeId != 36 && typeId != 40) {
					dropItem(other.isPet());
					setState((short) 352);
					return;
				}
			} else if(other.isBulletKind()) {
				// ignore projectiles that are still carried
				if(other.state == 101) {
					return;
				}
				// An ordinary minion dies from any free projectile. Types 36, 37 and 40 die only
				// from a type 10 projectile, which is also set to its impact state here.
				if(typeId != 36 && typeId != 37 && typeId != 40) {
					setState((short) 353);
					dropItem(other.isPet());
					return;
				}
				if(other.typeId == 10) {
					setState((short) 353);
					dropItem(other.isPet());
					other.setState((short) 103);
				}
			}
		}
	}
	
	private void drawMinion(Graphics g, int drawX, int drawY) {
		Animator animFrames;
		switch (typeId) {
		case 30:
			// The death animator draws with the patrol facing for type 30, and 8 px to the right
			// and mirrored for type 33.
			if(state == 354) {
				animFrames = ResourceManager.animators.getAnimator(deathAnimId);
				if(animFrames != null) {
					animFrames.draw(g, drawX, drawY, facing);
				}
			}
			break;
		case 33:
			if(state == 354) {
				animFrames = ResourceManager.animators.getAnimator(deathAnimId);
				animFrames.draw(g, drawX + 8, drawY, Sprite.TRANS_MIRROR);
			}
			break;
		}
		if(state != 354 && state != 353) {
			ResourceManager.imageSet.frameFor(baseSprite).draw(g, drawX, drawY, 0);
		}
	}
	
	/**
	 * The popup rises at the velocity set on init and is removed once lifeTimer reaches zero.
	 */
	private void updateScorePopup(int delta, int delta2) {
		tickState(delta);
		move(delta2);
		lifeTimer -= delta;
		if(lifeTimer <= 0) {
			world.removeActor(this);
		}
	}
	
	private void drawScore(Graphics g, Screen canvas, int drawX, int drawY) {
		// Negative values already carry their minus sign. Zero and positive values get a leading
		// plus.
		if(scoreValue < 0) {
			canvas.drawString(g, String.valueOf(MathUtil.toInt(scoreValue)), drawX, drawY, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			canvas.drawString(g, 
					new StringBuffer("+").
					append(String.valueOf(MathUtil.toInt(scoreValue))).toString(), 
					drawX, drawY, Graphics.HCENTER | Graphics.VCENTER);
		}
		// The font is set after drawing, so it applies to the next text this canvas draws.
		canvas.setFont(ResourceManager.imageSet.fontFor(31));
	}

	/**
	 * Only type 300 is set up. It floats upward for 2000 ms and is then removed by
	 * updateScorePopup.
	 */
	private void initScorePopup(short types) {
		switch(types) {
		case 300:
			// state is written directly, not through setState, and ends as 1.
			typeId = types;
			kindMask |= 0x80;
			updatable = true;
			collidable = false;
			
			lifeTimer = 2000;
			state = 100;
			animMode = 11;
			state = 1;
			
			velX = 0;
			velY = Config.scale(60);
			break;
		}
	}


	/**
	 * Types 71 to 74 map to frames 3, 0, 1 and 2 of animation 41. Other types get no sprite.
	 */
	private void initPowerUp(short types) {
		typeId = types;
		kindMask |= 0x10;
		updatable = true;
		collidable = true;
		switch(typeId) {
		case 71:
			sprite = new Animation((short) 41, 3);
			break;
		case 72:
			sprite = new Animation((short) 41, 0);
			break;
		case 73:
			sprite = new Animation((short) 41, 1);
			break;
		case 74:
			sprite = new Animation((short) 41, 2);
			break;
		default:
			break;
		}
		if(idleAnimId > 0) {
			animMode = 2;
			animId = idleAnimId;
		} else {
			setSprite(sprite);
		}
	}

	private void onPowerUpContact(FlyGameActor other) {
		// Only the pet collects. The power-up removes itself by id before the level applies its
		// effect.
		if(!other.isPet()) {
			return;
		}
		world.removeActorById(id);
		Game.level.collectPowerUp(typeId);
	}

	public final boolean isActive() {
		if(state == 350 || state == 351) {
			return true;
		}
		return false;
	}
	
	/**
	 * Turrets are updated but not collidable. tick has no case for them and refresh returns early,
	 * so they only show a sprite.
	 */
	private void initTurret(short types) {
		typeId = types;
		kindMask |= 0x20;
		updatable = true;
		collidable = false;
		switch(types) {
		case 212:
			setSprite(new Animation((short) 61, 0));
			break;
		case 213:
			setSprite(new Animation((short) 60, 0));
			break;
		case 214:
			setSprite(new Animation((short) 62, 0));
			break;
		case 215:
			setSprite(new Animation((short) 61, 0));
			break;
		case 216:
			setSprite(new Animation((short) 60, 0));
			break;
		case 217:
			setSprite(new Animation((short) 62, 0));
			break;
		}
	}

	
	/**
	 * Coins animate through a registered animator in mode 2. The static frame is only a fallback
	 * draw source.
	 */
	private void initCoin() {
		Animation firstSprite = new Animation((short) 38, 1);
		kindMask |= 0x4000;
		updatable = true;
		collidable = true;
		canDraw = true;
		
		switchAnimId = ResourceManager.animators.addAnim((short) 38, 10240, 0);
		
		animId = switchAnimId;
		animMode = 2;
		
		sprite = new Animation((short) 38, 1);

		if(drawAnim == null) {
			drawAnim = firstSprite;
		}
	}

	private void onCoinContact(FlyGameActor other) {
		// Each pet touch adds one point, notifies the level and removes the coin by id.
		if(other.isPet()) {
			Game.level.score++;
			Game.level.notifyPickup(2, true);
			world.removeActorById(id);
		}
	}
	
	private void tickCoin(int delta) {
		tickState(delta);
	}
	
	/**
	 * A death strip is collidable but not updated. refresh sizes it through updateLayout.
	 */
	private void initDeathStrip() {
		collidable = true;
		updatable = false;
		animMode = 3;
	}

	private static void onDeathStripContact(FlyGameActor other) {
		// Touching it sends the pet to the level's death handling. Other actors are ignored.
		if(other.isPet()) {
			Game.level.handleDeath();
		}
	}
	
	/**
	 * The strip is 50 px wide and as tall as the level view in pixels, or 80 px when no level
	 * exists. posY is set to that height in fixed point.
	 */
	private void updateLayout() {
		width = 50;
		if(Game.level != null) {
			height = (short) MathUtil.toInt(Game.level.viewHeight);	// the level view height
		} else {
			height = 80;
		}
		posY  = MathUtil.fixed(height);
	}

}
