package unnamed;

/**
 * Fixed point arithmetic with 8 fraction bits, and sine and cosine tables indexed in degrees.
 */
public final class MathUtil {

	/**
	 * 256 is 1.0.
	 */
	public static final int unit = 256;
	public static final int defaultDir = unit;
	// gap between the chained copies of a split boss
	public static final int offset = fixed(40);
	// factors of the player's speed: the boss falls behind at speedLow and runs ahead at speedHigh
	public static final int altSpeed = unit * 3 / 2;
	public static final int speedLow = unit / 2;
	public static final int speedMid = unit;
	public static final int speedHigh = unit * 3 / 2;

	public static final int[] sinTable = new int[360];
	public static final int[] cosTable = new int[360];

	static {
		for(int i = 0; i < 360; i++) {
			// The cast truncates toward zero: sin 90 gives 256, but sin 30 gives 127, because its
			// double is just under 0.5. Only indices 0 to 359 exist.
			sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * unit);
			cosTable[i] = (int) (Math.cos(Math.toRadians(i)) * unit);
		}
	}

	public static int fixed(int x) {
		return x * unit;
	}

	// fixed to whole value
	public static int toInt(int x) {
		// The shift rounds down, so toInt(-1) = -1 and not 0.
		return x >> 8;
	}

	public static int mulFixed(long a, long b) {
		return (int) multiply(a, b);
	}

	public static long multiply(long a, long b) {
		// The product is taken in long. mulFixed's cast back to int wraps a result beyond the int
		// range.
		return (a * b) >> 8;
	}

	// a zero divisor gives 0, as for an aimed shot fired from the target's own spot
	public static int divFixed(int a, int b) {
		if(b == 0) {
			return 0;
		}
		// a is widened before the shift: divFixed(fixed(1), fixed(2)) = 128.
		return (int) (((long) a << 8) / b);
	}

	public static int sqrtInt(int x) {
		return (int) Math.sqrt(x);
	}

	// square root of a fixed value, as fixed
	public static int sqrt(int x) {
		// For example, fixed(4) = 1024 gives sqrt(262144) = 512, which is fixed(2).
		return (int) Math.sqrt((double) x * unit);
	}

	public static int abs(int x) {
		// Integer.MIN_VALUE stays negative.
		return x < 0 ? -x : x;
	}
}
