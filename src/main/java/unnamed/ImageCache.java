package unnamed;

/**
 * The type of PetSprite.cachedImages, which is never filled.
 */
public final class ImageCache {
}
