/*
 * Drives each mode of the table through a TestPanel, which records every flag ever set, and a
 * DiningPhilosophersControl built on it. Modes start directly or through the control's radio
 * buttons. Waits and joins are bounded to a minute, so a stuck mode fails an assertion instead of
 * hanging. Quiz tests compare the exact state word.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ModesTest {

	/**
	 * Expected state after a reset, with no fork in any hand.
	 */
	private static final int TABLE = DiningPhilosophersPanel.lf | DiningPhilosophersPanel.tlf
			| DiningPhilosophersPanel.trf | DiningPhilosophersPanel.rf | DiningPhilosophersPanel.bf;

	private int savedTimer;
	private TestPanel panel;
	private DiningPhilosophersControl control;

	@Before
	public void setUp() {
		panel = new TestPanel();
		control = new DiningPhilosophersControl(panel);
		// The timer is static, so it is saved here and restored in tearDown for later tests.
		savedTimer = DiningPhilosophersControl.timer;
		// below the slider's range: a pause of 200 units lasts 200 ms
		DiningPhilosophersControl.timer = 1;
	}

	@After
	public void tearDown() {
		DiningPhilosophersControl.timer = savedTimer;
	}

	private void choose(String mode) {
		for (java.awt.Component c : control.getComponents()) {
			// The text must match exactly, line break included; doClick(0) runs the listeners
			// without a press delay.
			if (c instanceof JRadioButton && ((JRadioButton) c).getText().equals(mode)) {
				((JRadioButton) c).doClick(0);
			}
		}
	}

	private static boolean running(Class<?> threadClass) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (threadClass.isInstance(t) && t.isAlive()) {return true;}
		}
		return false;
	}

	@Test
	public void deadlockModeEndsInDeadlock() throws Exception {
		DeadlockThread thread = new DeadlockThread(panel);
		thread.start();
		thread.join(60000);
		assertFalse(thread.isAlive());
		assertTrue(panel.isDeadlocked());
	}

	@Test
	public void philosophersEatAndEndWhenToldToDie() throws Exception {
		PhilosopherThread[] philosophers = new PhilosopherThread[5];
		for (int i = 0; i < 5; i++) {
			philosophers[i] = new PhilosopherThread(i, panel);
			philosophers[i].start();
		}
		TestPanel.await(this::ateAny);
		assertTrue("no philosopher ate", ateAny());
		for (PhilosopherThread p : philosophers) {p.die();}
		for (PhilosopherThread p : philosophers) {
			p.join(60000);
			assertFalse(p.isAlive());
		}
	}

	private boolean ateAny() {
		// Counts entries 25 to 29 of the panel's flags as eating; having been shown once is
		// enough.
		for (int i = 25; i < 30; i++) {
			if (panel.shown.contains(panel.flags[i])) {return true;}
		}
		return false;
	}

	@Test
	public void starvationFeedsOneAndThreeButNeverTwo() throws Exception {
		StarvationThread thread = new StarvationThread(panel);
		thread.start();
		panel.awaitShown(DiningPhilosophersPanel.tret);
		// philosopher 2 tries while 1 and 3 hold the forks, then 3 and 1 set theirs down
		panel.awaitShown(DiningPhilosophersPanel.tcst);
		panel.awaitShown(DiningPhilosophersPanel.tltk);
		// The final check is that tcet was never recorded, which the test takes as philosopher two
		// never eating.
		thread.die();
		thread.join(60000);
		assertFalse(thread.isAlive());
		assertTrue(panel.shown.contains(DiningPhilosophersPanel.tlet));
		assertTrue(panel.shown.contains(DiningPhilosophersPanel.tret));
		assertTrue(panel.shown.contains(DiningPhilosophersPanel.tcst));
		assertFalse(panel.shown.contains(DiningPhilosophersPanel.tcet));
	}

	@Test
	public void quizHandsTakeSetDownStallAndDeadlock() throws Exception {
		choose("Quiz");
		assertTrue(panel.showsMessage());
		panel.click("start");
		assertFalse(panel.showsMessage());

		// hand 0 is philosopher 0's left, which takes fork 0 off the table
		panel.click("0");
		// & binds tighter than |, so this is TABLE with lf cleared and bllf set: the fork moves
		// from table to hand.
		assertEquals(TABLE & ~DiningPhilosophersPanel.lf | DiningPhilosophersPanel.bllf, panel.state());
		// hand 3 is philosopher 1's right, the same fork: philosopher 1 stalls
		panel.click("3");
		assertTrue((panel.state() & DiningPhilosophersPanel.tlst) != 0);
		// The stall flag is set while the hand flag stays clear.
		assertTrue((panel.state() & DiningPhilosophersPanel.tlrf) == 0);
		// set down, the fork is free again for hand 3
		panel.click("0", "3");
		assertEquals(TABLE & ~DiningPhilosophersPanel.lf | DiningPhilosophersPanel.tlrf, panel.state());
		panel.click("3");
		assertEquals(TABLE, panel.state());

		// Every left hand taking its fork leaves no deadlock; once every right hand reaches for a
		// held fork, the panel reports one.
		panel.click("0", "2", "4", "6", "8");
		assertFalse(panel.isDeadlocked());
		panel.click("1", "3", "5", "7", "9");
		assertTrue(panel.isDeadlocked());
		int deadlocked = panel.state();
		// After a deadlock, further clicks, even setting a fork down, change nothing.
		panel.click("0", "1", "2");
		assertEquals(deadlocked, panel.state());
	}

	@Test
	public void sliderSetsThePause() {
		JSlider slider = null;
		for (java.awt.Component c : control.getComponents()) {
			if (c instanceof JSlider) {slider = (JSlider) c;}
		}
		slider.setValue(8);
		assertEquals(8, DiningPhilosophersControl.timer);
	}

	@Test
	public void choosingAModeStopsTheRunningOneAndResetsTheTable() throws Exception {
		choose("Deadlock");
		TestPanel.await(panel::isDeadlocked);
		assertTrue(panel.isDeadlocked());
		choose("Quiz");
		// Choosing another mode stops the previous mode's thread and resets the table before
		// returning.
		assertFalse(running(DeadlockThread.class));
		assertEquals(TABLE, panel.state());
		// every fork is free again: each left hand takes one
		panel.click("start", "0", "2", "4", "6", "8");
		// Only the five hand flags remain, so the stopped deadlock thread left no fork held.
		assertEquals(DiningPhilosophersPanel.bllf | DiningPhilosophersPanel.tllf | DiningPhilosophersPanel.tclf
				| DiningPhilosophersPanel.trlf | DiningPhilosophersPanel.brlf, panel.state());

		choose("Dining\nPhilosophers");
		assertTrue(running(PhilosopherThread.class));
		choose("Starvation");
		assertFalse(running(PhilosopherThread.class));
		choose("Quiz");
		assertFalse(running(StarvationThread.class));
		assertEquals(TABLE, panel.state());
	}
}
