/**
 * Does the philosopher selection of Forks, eating, and thinking.
 *
 */
public class PhilosopherThread extends Thread {

	/**
	 * Volatile so that die(), called from another thread, is seen by the loop in run().
	 */
	private volatile boolean alive = true;
	private int number;
	private int pause = 200;
	private DiningPhilosophersPanel panel;

	public PhilosopherThread(int _number, DiningPhilosophersPanel _panel) {
		number = _number;
		panel = _panel;
	}

	public void run() {
		// A random first think below 1500 staggers the philosophers.
		int sleep = (int) (Math.random() * 1500);
		panel.think(number, sleep);

		while (alive) {
			// Retry with a random backoff below pause until the fork is taken; once the panel
			// reports deadlock the thread ends, since no retry could then succeed.
			while (!panel.grabLeftFork(number, pause)) {
				if (panel.isDeadlocked()) {return;}
				DiningPhilosophers.stopForAwhile((int) (Math.random() * pause));
			}
			while (!panel.grabRightFork(number, pause)) {
				if (panel.isDeadlocked()) {return;}
				DiningPhilosophers.stopForAwhile((int) (Math.random() * pause));
			}
			panel.eatWithForks(number, pause);
			panel.setDownLeftFork(number, pause);
			panel.setDownRightFork(number, pause);
			sleep = (int) (Math.random() * pause);
			panel.think(number, sleep);
		}
	}

	public void die() {
		alive = false;
		if (isAlive()) {interrupt();}
	}
	
	
}
