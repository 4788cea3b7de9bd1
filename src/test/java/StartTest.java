/*
 * Runs the applet's init under proxy stub and context objects, as a host would. It checks the
 * background colour taken from the parameter, and that every listed image resource exists and was
 * loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Toolkit;
import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.Test;

public class StartTest {

	/** starts the applet as its host does, with the host's answer to the colour parameter */
	private static DiningPhilosophers start(String backGroundColor) {
		// Only getImage answers, loading the URL through the default Toolkit; every other context
		// call returns null.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(
				StartTest.class.getClassLoader(), new Class<?>[] {AppletContext.class},
				(proxy, method, args) -> method.getName().equals("getImage")
						? Toolkit.getDefaultToolkit().getImage((URL) args[0]) : null);
		AppletStub stub = (AppletStub) Proxy.newProxyInstance(
				StartTest.class.getClassLoader(), new Class<?>[] {AppletStub.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getParameter": return backGroundColor;
						case "getAppletContext": return context;
						// A null here would throw NullPointerException if called, since isActive
						// returns a primitive boolean.
						case "isActive": return true;
						default: return null;
					}
				});
		DiningPhilosophers applet = new DiningPhilosophers();
		applet.setStub(stub);
		applet.init();
		return applet;
	}

	@Test
	public void initTakesTheColourAndFindsEveryImage() {
		DiningPhilosophers applet = start("0x00aa00");
		assertEquals(new Color(0x00aa00), applet.getContentPane().getBackground());
		for (int i = 0; i < applet.imgStrs.length; i++) {
			assertNotNull(applet.imgStrs[i], DiningPhilosophers.class.getResource(applet.imgStrs[i]));
			assertNotNull(applet.imgs[i]);
		}
	}

	@Test
	public void malformedColourLeavesBlue() {
		// A value that is not a number leaves the background blue.
		assertEquals(Color.blue, start("green").getContentPane().getBackground());
	}
}
