import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

/**
 * The real table, with a record of every flag it was asked to show, so a test can tell that a
 * state was reached however briefly it lasted.
 */
class TestPanel extends DiningPhilosophersPanel {

	final Set<Integer> shown = ConcurrentHashMap.newKeySet();

	TestPanel() {
		super(new Image[10]);
	}

	public void setFlag(int flag) {
		shown.add(flag);
		super.setFlag(flag);
	}

	/** the animation state the table draws now */
	int state() throws Exception {
		Field f = DiningPhilosophersPanel.class.getDeclaredField("animState");
		f.setAccessible(true);
		return f.getInt(this);
	}

	/** waits, at most a minute, until the condition holds */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}

	/** waits, at most a minute, until the flag has been shown */
	void awaitShown(int flag) throws InterruptedException {
		await(() -> shown.contains(flag));
	}

	/** a button below the container by its name, as the hands are named, or by its text */
	static JButton button(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && (name.equals(child.getName())
					|| name.equals(((JButton) child).getText()))) {
				return (JButton) child;
			}
			if (child instanceof Container) {
				JButton b = button((Container) child, name);
				if (b != null) {return b;}
			}
		}
		return null;
	}

	void click(String... hands) {
		for (String hand : hands) {
			button(this, hand).doClick(0);
		}
	}

	boolean showsMessage() {
		for (Component child : getComponents()) {
			if (child instanceof TextBox) {return true;}
		}
		return false;
	}
}
