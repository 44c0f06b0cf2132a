package unnamed;

/**
 * The game's shared resources. sprites and animators are one pool, imageSet and frames one set.
 */
public final class ResourceManager {

	public static final AnimatorPool sprites = new AnimatorPool();
	public static final AnimatorPool animators = sprites;
	public static final ImageSet imageSet = new ImageSet();
	public static final ImageSet frames = imageSet;
	public static final Input input = new Input();
}
