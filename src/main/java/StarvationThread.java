/**
 * Philosophers 1 and 3 keep eating in turns while philosopher 2 starves
 *
 */
public class StarvationThread extends Thread {

	private DiningPhilosophersPanel panel;
	/**
	 * Volatile so that die(), called from another thread, ends the loop.
	 */
	private volatile boolean alive = true;
	private int pause = 200;
	
	public StarvationThread(DiningPhilosophersPanel _panel) {
		panel = _panel;
	}
	
	public void run() {
		panel.think(2, pause);
		panel.removeFlag(DiningPhilosophersPanel.bf);
		// In each cycle philosophers 1 and 3 eat in turn, while 2 only reaches for its left fork
		// under the starve label and is never told to eat.
		while (alive) {
			panel.grabLeftFork(1, pause);
			panel.grabRightFork(1, pause);
			panel.eatWithForks(1, pause);
			panel.grabLeftFork(3, pause);
			panel.grabRightFork(3, pause);
			panel.eatWithForks(3, pause);
			panel.setStarveLabel(true);
			panel.grabLeftFork(2, pause);
			panel.setStarveLabel(false);
			panel.setDownLeftFork(3, pause);
			panel.setDownRightFork(3, pause);
			panel.think(3, pause);
			
			// Philosopher 1 keeps its forks until 3 has eaten and released, then the cycle
			// restarts with 1 grabbing again.
			panel.setDownLeftFork(1, pause);
			panel.setDownRightFork(1, pause);
			panel.think(1, pause);
		}
	}
	
	public void die() {
		alive = false;
		if (isAlive()) {interrupt();}
	}
	
	
	
}
