package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the animators by id. Ids start at 1, so 0 and -1 never name one.
 */
public final class AnimatorPool {

	private final Hashtable animators = new Hashtable();
	/**
	 * Ids are never reused, so a released id stays empty.
	 */
	private short nextId = 1;

	public short addAnim(short sprite, int packed, int index) {
		short id = nextId++;
		animators.put(new Integer(id), new Animator(sprite, packed, index));
		return id;
	}

	// the animator with the same three values, made the first time it is asked for
	public short getAnimId(short sprite, int packed, int index) {
		// Only an animator made through addAnim can share the three values with another. Which of
		// several equal animators is found then depends on the table's key order.
		for(Enumeration ids = animators.keys(); ids.hasMoreElements();) {
			Integer id = (Integer) ids.nextElement();
			if(((Animator) animators.get(id)).matches(sprite, packed, index)) {
				return id.shortValue();
			}
		}
		return addAnim(sprite, packed, index);
	}

	public Animator getAnimator(int id) {
		return (Animator) animators.get(new Integer(id));
	}

	/**
	 * After this, getAnimator returns null for the id.
	 */
	public void releaseAnim(int id) {
		animators.remove(new Integer(id));
	}
}
