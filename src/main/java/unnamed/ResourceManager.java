/*
 * One shared animator pool, image set and key input, reached through static fields.
 */
package unnamed;

/**
 * The game's shared resources.
 */
public final class ResourceManager {

	public static final AnimatorPool animators = new AnimatorPool();
	public static final ImageSet imageSet = new ImageSet();
	public static final Input input = new Input();
}
