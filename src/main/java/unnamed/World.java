package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The actors of a level, in the order they were added or moved to their layer. hero is the
 * camera: its posX is the view's left edge and its posY the view's bottom.
 */
public final class World {

	// the layer of the pet, carried and thrown projectiles, boss shots and split bosses
	public static final byte TOP_LAYER = 9;

	public Actor hero;
	public Level level;
	private final Vector actors = new Vector();
	private final Hashtable byId = new Hashtable();
	/**
	 * Ids start at 1 and are never reused, so a stale id finds nothing.
	 */
	private short nextId = 1;

	public void addActor(Actor actor, byte layer) {
		// Adding an actor again gives it a new id.
		actor.id = nextId++;
		actor.world = this;
		actor.layer = layer;
		actors.addElement(actor);
		byId.put(new Integer(actor.id), actor);
		// onAdded runs once the actor has its id, world and layer.
		actor.onAdded();
	}

	// the actor keeps its world field, its callers go on using it
	public void removeActor(Actor actor) {
		actors.removeElement(actor);
		byId.remove(new Integer(actor.id));
		actor.releaseSprites();
	}

	public void removeActorById(int id) {
		Actor actor = getActor(id);
		if(actor != null) {
			removeActor(actor);
		}
	}

	/**
	 * null once the actor is removed.
	 */
	public Actor getActor(int id) {
		return (Actor) byId.get(new Integer(id));
	}

	// the actor goes last in order, so it is told of its contacts first
	public void moveToLayer(Actor actor, byte layer) {
		actor.layer = layer;
		// An actor not in the world only changes its layer.
		if(actors.removeElement(actor)) {
			actors.addElement(actor);
		}
	}

	// the sound files are missing: a plain tone of the given length in ms
	public void playSound(int duration, int sound) {
		try {
			// The volume is 80 of 100.
			Manager.playTone(72 + sound, duration, 80);
		} catch(Exception e) {
			// no audio device, the game plays on silently
		}
	}

	/**
	 * A copy, so adds and removes during a pass leave the loop intact. Actors added in a pass wait
	 * for the next one.
	 */
	private Actor[] list() {
		Actor[] list = new Actor[actors.size()];
		actors.copyInto(list);
		return list;
	}

	public void tick(int delta, int delta2) {
		Actor[] list = list();
		for(int i = 0; i < list.length; i++) {
			Actor actor = list[i];
			// Skips actors removed earlier in this pass.
			if(getActor(actor.id) == actor) {
				// onGround is set before the actor ticks, from its position at the end of the last
				// frame.
				actor.onGround = actor.posY <= Game.instance.minY;
				actor.tick(delta, delta2);
			}
		}
	}

	/**
	 * Tells both actors of every overlapping pair that are collidable and of which one is on the
	 * top layer. The one added or moved later is told first.
	 */
	public void collide() {
		Actor[] list = list();
		for(int i = 0; i < list.length; i++) {
			for(int j = i + 1; j < list.length; j++) {
				Actor a = list[i];
				Actor b = list[j];
				// Two actors below the top layer never meet, so level objects pass through each
				// other.
				if(a.collidable && b.collidable && (a.layer == TOP_LAYER || b.layer == TOP_LAYER)
						&& getActor(a.id) == a && getActor(b.id) == b && overlaps(a, b)) {
					// b is later in order, so it hears of the contact first.
					b.onContact(a);
					a.onContact(b);
				}
			}
		}
	}

	private static boolean overlaps(Actor a, Actor b) {
		// The tests are strict: boxes that only share an edge do not overlap. Sizes are whole
		// pixels, scaled to fixed point.
		return a.posX < b.posX + MathUtil.fixed(widthOf(b)) && b.posX < a.posX + MathUtil.fixed(widthOf(a))
				&& a.posY < b.posY + MathUtil.fixed(heightOf(b)) && b.posY < a.posY + MathUtil.fixed(heightOf(a));
	}

	// an actor that sets no size has the size of its sprite
	private static int widthOf(Actor actor) {
		return actor.width != 0 ? actor.width : ResourceManager.imageSet.frameFor(actor.drawAnim).width;
	}

	private static int heightOf(Actor actor) {
		return actor.height != 0 ? actor.height : ResourceManager.imageSet.frameFor(actor.drawAnim).height;
	}

	public void paint(Graphics g, Screen screen) {
		Actor[] list = list();
		// Layers are drawn from 0 up to TOP_LAYER, so higher layers cover lower ones. An actor on
		// a layer above TOP_LAYER is never drawn.
		for(byte layer = 0; layer <= TOP_LAYER; layer++) {
			for(int i = 0; i < list.length; i++) {
				if(list[i].layer == layer) {
					draw(g, screen, list[i]);
				}
			}
		}
	}

	// draws the actor with its bottom-left corner at its place in the view
	public void draw(Graphics g, Screen screen, Actor actor) {
		// Screen y is viewHeight less the height above the camera: an actor 100 px above hero.posY
		// is drawn at y = 176 - 100 = 76.
		actor.paint(g, screen, MathUtil.toInt(actor.posX - hero.posX),
				MathUtil.toInt(level.viewHeight) - MathUtil.toInt(actor.posY - hero.posY));
	}
}
