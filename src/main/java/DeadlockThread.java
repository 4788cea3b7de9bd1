/**
 * Shows the deadlock in one pass. Each of the five philosophers takes its left fork, so every fork
 * is held. Each right grab then fails and marks that philosopher stalled.
 */
public class DeadlockThread extends Thread{

	DiningPhilosophersPanel panel;
	private int pause = 200;

	public DeadlockThread( DiningPhilosophersPanel diningPanel){

		panel = diningPanel;

	}

	public void run(){

			panel.grabLeftFork( 0, pause );
			panel.grabLeftFork( 1, pause );
			panel.grabLeftFork( 2, pause);
			panel.grabLeftFork( 3, pause);
			panel.grabLeftFork( 4, pause );
			panel.grabRightFork( 0 , pause);
			panel.grabRightFork( 1, pause);
			panel.grabRightFork( 2, pause);
			panel.grabRightFork( 3, pause );
			panel.grabRightFork( 4, pause );

	}

	public void die(){

		if( isAlive() ){
			interrupt();
		}

	}

}
