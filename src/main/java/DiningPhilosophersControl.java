import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs one mode at a time; modeFlag records which one, and 0 means none has started yet, so
 * endMode then does nothing.
 */
public class DiningPhilosophersControl extends JPanel
    implements ActionListener, ChangeListener {

	private boolean isThreadRunning = false;

	private JSlider slider;

	/**
	 * Read by every worker thread at each pause, so a slider move takes effect at the next pause.
	 */
	static volatile int timer = 5;

	/* mode flags */
	private final int p = 1;
	private final int d = 2;
	private final int s = 3;
	private final int q = 4;

	private int modeFlag = 0;

	// the radio buttons
	private JRadioButton starvation;
	private JRadioButton deadlock;
	private JRadioButton view;
	private JRadioButton quiz;

	// array of the philosopherThreads which here we have five
	private PhilosopherThread[] philosophers = new PhilosopherThread[5];

	private DeadlockThread dT;

	private StarvationThread sT;

	private QuizLogicController qC;

	private DiningPhilosophersPanel panel;

	/**
	 * set up the bottom control panel
	 */
	public DiningPhilosophersControl( DiningPhilosophersPanel diningPanel){

		//copy things here
		panel = diningPanel;
		// border
		setBorder(BorderFactory.createRaisedBevelBorder());

		// add the clickable hand buttons to the panel
		panel.addButtons();

		starvation = new JRadioButton("Starvation");
		deadlock = new JRadioButton("Deadlock");
		view = new JRadioButton("Dining\nPhilosophers");
		quiz = new JRadioButton("Quiz");
		ButtonGroup group = new ButtonGroup();
		// The value multiplies each pause, so moving right slows the animation, hence the faster
		// and slower labels.
		slider = new JSlider( 2, 10, timer);

		// make the things pretty and nice and work
		starvation.setOpaque(false);
		deadlock.setOpaque(false);
		view.setOpaque(false);
		quiz.setOpaque(false);

		group.add(starvation);
		group.add(deadlock);
		group.add(view);
		group.add(quiz);

		slider.setOpaque(false);

		//do some layin out

		setLayout( new GridBagLayout() );

		// add top things
		GridBagConstraints c = new GridBagConstraints();

		// add the first button starvation
		c.gridheight = 2;
		add( starvation, c);

		// the deadlock button
		c.gridx = 1;
		add( deadlock, c);

		// the view button
		c.gridx = 2;
		add( view, c);

		// the quiz button
		c.gridx = 3;
		c.insets = new Insets( 0, 0, 0, 15);
		add( quiz, c);

		// some labels
		c.gridx = 4;
		c.gridheight = 1;
		c.insets = new Insets( 0, 0, 0, 0);
		add( new JLabel("faster"), c);


		c.gridx = 5;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets( 0, 0, 0, 5);
		add( new JLabel("slower"), c);

		// put the slider in
		c.gridx = 4;
		c.gridwidth = 2;
		c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets( 0, 0, 0, 0);
		add( slider, c);

		// add the listeners to the buttons and slider
		starvation.addActionListener( this);
		deadlock.addActionListener( this);
		view.addActionListener( this);
		quiz.addActionListener( this);
		slider.addChangeListener( this);

	}

	/**
     * end the main mode ...turning the timer off the allow the philosophers to die. Then
     * reset the proper variables
     *
     */
	private void endMode(){

		// save the timer temporarily
		int temp = timer;
		// Zeroing the timer makes remaining pauses instant, keeping the joins short; they block
		// the event thread until the workers finish.
		timer = 0;

		// determine which mode we're in
		switch( modeFlag ){

			// shutdown the philosopher threads
			case p:
				// All philosophers are told to stop before any join, so they wind down together
				// rather than one after another.
				for(int i = 0; i < philosophers.length; i++) {
					philosophers[i].die();
				}
				for(int i = 0; i < philosophers.length; i++) {
					try {
						philosophers[i].join();
					}
					catch(InterruptedException c) {}
				}
				for(int i = 0; i < philosophers.length; i++) {
					philosophers[i] = null;
				}
				break;


			// kill the starvation and put away the starvation label
			case s:
				sT.die();
				try{
					sT.join();
				}catch(InterruptedException e){}
				sT = null;
				panel.setStarveLabel( false );
				break;

			// kill the deadlock thread
			case d:
				dT.die();
				try{
					dT.join();
				}catch(InterruptedException e){}
				dT = null;
				break;

			// kill the quiz and hide the message area
			case q:
				// No join here, unlike the other modes; the controller is only told to die before
				// the message box goes.
				qC.die();
				qC = null;
				panel.hideMessageArea();
				break;

			default: break;

		}//end outer switch statement

		// The value saved on entry comes back, so the slider setting survives a mode switch.
		timer = temp;
	}

	/**
	 * Set up the environment for viewing the dining philosophers....
	 */

	private void viewMode(){

		// the appropriate flag
		modeFlag = p;
		// reset the panel
		panel.resetPanel();

		// start the philosophers threads
		for(int i = 0; i < philosophers.length; i++) {
			// Fresh threads are made on each entry because endMode nulls the old ones after
			// joining them.
			philosophers[i] = new PhilosopherThread(i, panel);
			philosophers[i].start();
		}

	}

	/**
	 * Set up the environment for viewing the starvation of the philosophers....
	 */

	private void starvationMode(){
		// the appropriate flag
		modeFlag = s;
		// reset the panel
		panel.resetPanel();

		sT = new StarvationThread( panel );
		sT.start();

	}

	/**
	 * Set up the environment for viewing the deadlock of the philosophers....
	 */

	private void deadlockMode(){
		// the appropriate flag
		modeFlag = d;
		// reset the panel
		panel.resetPanel();

		dT = new DeadlockThread( panel );
		dT.start();

	}

	/**
	 * Set up the environment for the quiz interaction....
	 */
	private void quizMode(){
		modeFlag = q;
		panel.resetPanel();

		panel.showMessageArea();
		qC = new QuizLogicController( panel );

	}


	/**
	 * take care of the applet responds to the mode selection buttons
	 */

	public void actionPerformed(ActionEvent e) {

		// end the current mode
		endMode();

		// now implement the change
		if( e.getSource() == deadlock ){

			// Reached after endMode, so reselecting a mode restarts it from a reset panel.
			deadlockMode();

		}
		else if( e.getSource() == starvation){

			starvationMode();

		}else if( e.getSource() == view){

			viewMode();

		}else if( e.getSource() == quiz){

			quizMode();
		}


	}

	/**
	 * Handle the change in the timer slider
	 */

	public void stateChanged(ChangeEvent changeEvent) {
		// check for the slider event
        if( changeEvent.getSource() == slider){

        	// get the new slider value
        	timer = slider.getValue();

        }

    }


  }
