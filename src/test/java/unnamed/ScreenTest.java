/*
 * Sets up a windowless MicroEmulator device once, then paints the Screen, or single actors through
 * world.draw, into a Graphics that logs outlines and text as strings. The tests compare the logged
 * coordinates with positions worked out relative to the hero, which serves as the view origin. The
 * last test checks how Screen routes key codes into ResourceManager.input.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The screen: what each kind paints, the score, and the keys fed to the input.
 */
public class ScreenTest extends PlayTest {

	// MicroEmulator's default device without a window, as its headless start makes it
	@BeforeClass
	public static void device() throws Exception {
		// The display, fonts and input method are created once, so each getter returns the same
		// instance, while a new windowless display component is made per call.
		EmulatorContext context = new EmulatorContext() {
			private final DeviceDisplay display = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();
			private final InputMethod input = new J2SEInputMethod();

			public DisplayComponent getDisplayComponent() {
				return new NoUiDisplayComponent();
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				return ScreenTest.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		// Runs before any test, so each Screen or Graphics built later finds this device.
		DeviceFactory.setDevice(DeviceImpl.create(context, ScreenTest.class.getClassLoader(),
				DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
	}

	// the frames and strings painted, as "rect x y", "line x1 y1 x2 y2" and "text s x y"
	static class Recorder extends Graphics {
		/**
		 * Logged strings in call order, so the position of an entry tells which shape it came
		 * from.
		 */
		final Vector calls = new Vector();

		/**
		 * Colours, fonts and fills are ignored, so only outlines and text are logged.
		 */
		public void setColor(int color) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawRect(int x, int y, int width, int height) {
			calls.addElement("rect " + x + " " + y);
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
			calls.addElement("line " + x1 + " " + y1 + " " + x2 + " " + y2);
		}

		public void drawString(String text, int x, int y, int anchor) {
			calls.addElement("text " + text + " " + x + " " + y);
		}

		/**
		 * Prefix match in call order, so "rect 10 " finds the first rect at x 10; it returns null
		 * if there is none.
		 */
		String first(String kind) {
			for(int i = 0; i < calls.size(); i++) {
				if(((String) calls.elementAt(i)).startsWith(kind)) {
					return (String) calls.elementAt(i);
				}
			}
			return null;
		}

		int value(String kind, int index) {
			// After splitting on spaces, index 1 is x (x1 for a line), 2 is y and 3 is x2; a
			// missing kind makes first return null and this call throw.
			return Integer.parseInt(first(kind).split(" ")[index]);
		}
	}

	private Recorder paint(Actor actor) {
		Recorder g = new Recorder();
		// Paints only the given actor, so the log holds just its shapes.
		world.draw(g, new Screen(), actor);
		return g;
	}

	private int drawX(Actor actor) {
		// Fixed-point offset from the hero converted to whole pixels.
		return MathUtil.toInt(actor.posX - world.hero.posX);
	}

	private int drawY(Actor actor) {
		// Screen y grows downward, so an actor 10 px above the hero gets 176 - 10 = 166.
		return 176 - MathUtil.toInt(actor.posY - world.hero.posY);
	}

	@Test
	public void theScreenShowsTheWorldAndTheScore() {
		Recorder g = new Recorder();
		new Screen().paint(g);
		assertNotNull(g.first("text Score 0 "));
		// The pet's outline starts 16 px above its draw point.
		assertNotNull(g.first("rect " + drawX(pet) + " " + (drawY(pet) - 16)));
		FlyGameActor turret = find(32, 212);
		assertNotNull(paint(turret).first("rect " + drawX(turret) + " " + (drawY(turret) - 16)));
	}

	@Test
	public void theFloatingMarkerBobsThreePixelsEvery250Ms() {
		FlyGameActor projectile = find(1, 10);
		int[] bob = new int[2];
		for(int i = 0; i < 2; i++) {
			// Samples 8 frames (320 ms) apart fall at 320 and 640 ms, so they lie in successive
			// 250 ms periods.
			frames(8);
			Recorder g = paint(projectile);
			// the body, then the marker: each a rect and its diagonal
			bob[i] = g.value("rect", 2) - Integer.parseInt(((String) g.calls.elementAt(2)).split(" ")[2]);
		}
		assertEquals(3, Math.abs(bob[1] - bob[0]));
	}

	@Test
	public void hitEnemiesShakeAndHiddenBossesJitterMirroredFor757() {
		FlyGameActor enemy = place(FlyGameActor.createEnemy((short) 106, (short) 0), 20, 0);
		// Waits up to 250 frames for the enemy to leave state 250.
		until(enemy, 250);
		Recorder g = paint(enemy);
		// Two entries make one rect-and-diagonal pair, so only the body is painted.
		assertEquals(1, g.calls.size() / 2);
		// The shake may shift the rect by at most 2 px either side.
		assertTrue(Math.abs(g.value("rect", 1) - drawX(enemy)) <= 2);

		FlyGameActor boss = place(FlyGameActor.createBoss((short) 757, (short) 0), 100, 20);
		g = paint(boss);
		// x1 greater than x2 means the diagonal runs right to left, which is how mirroring shows
		// in the log.
		assertTrue(g.value("line", 1) > g.value("line", 3));
		// With canDraw false the boss still paints, jittered within 2 px and still mirrored.
		boss.canDraw = false;
		g = paint(boss);
		assertTrue(Math.abs(g.value("rect", 1) - drawX(boss)) <= 2);
		assertTrue(g.value("line", 1) > g.value("line", 3));
	}

	@Test
	public void popupsPrintTheirSignedPoints() {
		place(FlyGameActor.createPowerUp((short) 72, (short) 0), 20, 0);
		frames(10);
		// The popup from collecting the power-up has the highest id, which last finds.
		Actor gain = last();
		assertNotNull(paint(gain).first("text +10 "));
		Game.level.spawnOrCollect((short) 200, true);
		assertNotNull(paint(last()).first("text -5 "));
	}

	@Test
	public void theScreenFeedsNumberKeysAndGameActionsToTheInput() {
		Screen screen = new Screen();
		screen.keyPressed(Canvas.KEY_NUM8);
		assertTrue(ResourceManager.input.isHeld((byte) 24));
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertTrue(ResourceManager.input.isPressed((byte) 8));
		screen.keyReleased(Canvas.KEY_NUM8);
		assertFalse(ResourceManager.input.isHeld((byte) 24));
		frames(1);
		// The tick clears the pressed flag, while the key stays held because it was never
		// released.
		assertFalse(ResourceManager.input.isPressed((byte) 8));
		assertTrue(ResourceManager.input.isHeld((byte) 8));
	}
}
