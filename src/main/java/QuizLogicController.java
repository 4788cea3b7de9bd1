import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Dining Philosophers quiz where the user picks up and sets down forks by clicking hands
 *
 */
public class QuizLogicController implements ActionListener {
	
	DiningPhilosophersPanel panel;
	private boolean[] hasFork = new boolean[10];
	private int pause = 0;
	
	/**
	 * Sets up the QuizLogic. 
	 * Shows the instructions and registers this controller as listener on the panel
	 * @param _panel the panel to send commands to
	 */
	public QuizLogicController(DiningPhilosophersPanel _panel) {
		panel = _panel;
		String str  = "Click a hand to try picking up fork, create a deadlock by picking up the forks" +
				" in the order a deadlock would be created. If you try to pick up a fork that is unavailable" +
				" you will stall the philosopher. When you are ready to begin quiz click the start button";
		panel.setMessage(str);
		for (int i = 0; i < hasFork.length; i++) {hasFork[i] = false;}
		panel.addActionListener(this);
		panel.setMessageWindowListener(this);
	}
	
	/**
	 * This method is a listener for any action performed on the main window
	 * This will be in charge of passing the Dining Philosopher logic to the panel
	 * @param e the event of the clicked button
	 */
	public void actionPerformed(ActionEvent e) {
		// After deadlock the controller detaches itself, so later clicks are ignored.
		if (panel.isDeadlocked()) {
			panel.removeActionListener(this);
			return;
		}
		
		if (e.getSource() instanceof JButton) {
			JButton button = (JButton)e.getSource();
			String str = button.getName();
			// The start check must come before the parse, since the start button's name is never
			// read as a number.
			if (button.getText().equals("start")) {
				panel.hideMessageArea();
				return;
			}
			// Every non-start button's name must be a decimal integer from 0 to 9, or this parse
			// or the array lookup throws.
			int hand = Integer.parseInt(str);
			// two hands per philosopher: even hands are left, odd hands are right
			int philosopher = (int)(Math.ceil(((double)(1 + hand))/2) - 1);
			if (hand % 2 != 0) {
				// Each click toggles this hand: a held fork is set down, otherwise a grab is tried
				// and recorded only if it succeeds.
				if (hasFork[hand]) {
					hasFork[hand] = false;
					panel.setDownRightFork(philosopher, pause);
				} else {
					if (panel.grabRightFork(philosopher, pause)) {
						hasFork[hand] = true;
					}
				}
			} else {
				if (hasFork[hand]) {
					hasFork[hand] = false;
					panel.setDownLeftFork(philosopher, pause);
				} else {
					if (panel.grabLeftFork(philosopher, pause)) {
						hasFork[hand] = true;
					}
				}
				
				
				
			}
			
		}
		
	}
	
	public void die() {
		panel.removeActionListener(this);
	}

}
