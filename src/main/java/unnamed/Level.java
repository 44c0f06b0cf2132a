package unnamed;

/**
 * The level: its table of actors, the score and what a hit actor leaves behind.
 */
public final class Level {

	// level objects stand below the pet's layer, World.TOP_LAYER
	private static final byte OBJECT_LAYER = 5;
	// what spawnOrCollect hands to spawnAt: a coin, the kind of createCoin
	private static final int COIN = 16384;

	/**
	 * One row an actor: kind (as FlyGameActor.kindMask), type id, x and y in whole pixels, y up
	 * from the ground. The death strip stands before both bosses, so a boss that is gone cannot
	 * undo a death.
	 */
	private static final int[][] ACTORS = {
		{4096, 665, 0, 0},
		{4096, 666, 0, 0},
		{4096, 667, 0, 0},
		{1, 10, 250, 100},
		{16384, 0, 400, 80},
		{4, 120, 550, 120},
		{16, 71, 700, 140},
		{8, 30, 800, 40},
		{16, 72, 900, 60},
		{8, 33, 1000, 90},
		{16, 73, 1100, 120},
		{8, 36, 1200, 40},
		{16, 74, 1300, 80},
		{8, 37, 1400, 110},
		{16384, 0, 1450, 30},
		{8, 40, 1550, 60},
		{32, 212, 1600, 0},
		{32, 213, 1650, 0},
		{32, 214, 1700, 0},
		{32, 215, 1750, 0},
		{32, 216, 1800, 0},
		{32, 217, 1850, 0},
		{64, 0, 1900, 100},
		{256, 0, 1950, 0},
		{1024, 757, 2000, 100},
		{1024, 756, 2600, 100},
	};

	// points by type id; a boss shot that hits the pet costs points
	private static final short[][] POINTS = {
		{106, 10}, {107, 20}, {108, 30}, {114, 10}, {120, 50},
		{30, 10}, {33, 20}, {36, 50}, {37, 50}, {40, 50},
		{71, 5}, {72, 10}, {73, 20}, {74, 50},
		{200, -5}, {756, 100}, {757, 200},
	};

	public final World world = new World();
	public PetSprite player;
	public int score = 0;
	public int groundY = 0;
	public int cameraMode = 0;
	/**
	 * Fixed point, like the actors' positions.
	 */
	public int viewHeight = Config.frameHeight;
	/**
	 * A template. spawnAt clones it for every drop.
	 */
	private final FlyGameActor coin = FlyGameActor.createCoin();

	/**
	 * Places the pet with its owner, the camera, and the backdrop, then every actor of the table.
	 * Owner and backdrop stay out of the world: every contact partner is a FlyGameActor.
	 */
	public void open() {
		// owner is also the camera, world.hero.
		Actor owner = new Actor();
		player = new PetSprite(owner);
		Game.instance.player = player;
		Game.instance.backdrop = new Actor();
		Game.instance.backdrop.width = (short) Config.screenWidthPx;
		Game.instance.backdrop.height = (short) MathUtil.toInt(viewHeight);
		world.hero = owner;
		world.level = this;
		// The pet is added first, so it gets id 1 and ticks before every actor of the table.
		world.addActor(player, World.TOP_LAYER);
		player.initByKind((short) 0);
		for(int i = 0; i < ACTORS.length; i++) {
			FlyGameActor actor = create(ACTORS[i][0], (short) ACTORS[i][1]);
			// Table places are whole pixels and become fixed point here.
			actor.moveScaled(ACTORS[i][2], ACTORS[i][3]);
			world.addActor(actor, OBJECT_LAYER);
			// refresh runs once the actor has its world, id and layer.
			actor.refresh();
			// a boss bobs around its starting height
			actor.homeY = actor.posY;
		}
	}

	/**
	 * Kinds as in the table. Any other kind, 16384 among them, makes a coin.
	 */
	private static FlyGameActor create(int kind, short type) {
		switch(kind) {
		case 1:
			return FlyGameActor.createBullet(type);
		case 4:
			return FlyGameActor.createEnemy(type, (short) 0);
		case 8:
			return FlyGameActor.createMinion(type, (short) 0);
		case 16:
			return FlyGameActor.createPowerUp(type, (short) 0);
		case 32:
			return FlyGameActor.createTurret(type, (short) 0);
		case 64: {
			FlyGameActor blocker = FlyGameActor.createBlocker();
			// The blocker takes this sprite's size.
			blocker.setSprite(new Animation((short) 38, 2));
			return blocker;
		}
		case 256:
			return FlyGameActor.createDeathStrip((short) 0);
		case 1024:
			return FlyGameActor.createBossDefault(type);
		case 4096:
			// Every spawner of the table gets 201 and true.
			return FlyGameActor.createSpawner(type, 201, true);
		default:
			return FlyGameActor.createCoin();
		}
	}

	/**
	 * The first matching row counts. A type not in the table scores 0.
	 */
	private static int pointsFor(short typeId) {
		for(int i = 0; i < POINTS.length; i++) {
			if(POINTS[i][0] == typeId) {
				return POINTS[i][1];
			}
		}
		return 0;
	}

	/**
	 * What a hit actor leaves. When the pet did it, its points are collected now and 0 is
	 * returned; otherwise the reference of a coin for spawnAt.
	 */
	public int spawnOrCollect(short typeId, boolean byPlayer) {
		if(byPlayer) {
			addPoints(pointsFor(typeId));
			return 0;
		}
		// typeId is not read here.
		return COIN;
	}

	/**
	 * ref is not read: every drop is a coin clone, placed at the fixed point (x, y).
	 */
	public void spawnAt(int ref, int x, int y) {
		Actor item = coin.cloneActor((short) 0, (short) 0);
		item.moveTo(x, y);
		world.addActor(item, OBJECT_LAYER);
	}

	public void collectPowerUp(short typeId) {
		addPoints(pointsFor(typeId));
	}

	// adds the points to the score and shows them in a popup at the pet
	private void addPoints(int points) {
		score += points;
		FlyGameActor popup = FlyGameActor.createScorePopup((short) 300);
		// Fixed point: -5 points are stored as -1280.
		popup.scoreValue = MathUtil.fixed(points);
		// The popup starts at the pet's top, because height is in whole pixels.
		popup.moveTo(player.posX, player.posY + MathUtil.fixed(player.height));
		world.addActor(popup, World.TOP_LAYER);
	}

	/**
	 * The tone lasts 100 ms and its note is 72 + sound.
	 */
	public void notifyPickup(int sound, boolean play) {
		if(play) {
			world.playSound(100, sound);
		}
	}

	// the pet touched the death strip: it leaves play and the run is over
	public void handleDeath() {
		// A second death while the game is over changes nothing.
		if(Game.getState() != Game.OVER) {
			player.setState((short) 103);
			Game.state = Game.OVER;
		}
	}

	// a boss is gone: a pet out of play comes back
	public void respawnPlayer() {
		// 101 is the pet in play. Only a pet in another state comes back, and the game then
		// returns to PLAYING.
		if(player.state != 101) {
			player.setState((short) 101);
			Game.state = Game.PLAYING;
		}
	}
}
