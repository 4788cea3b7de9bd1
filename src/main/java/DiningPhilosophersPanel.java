import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Draws the table from one bit set, animState, with one bit per fork position, hand and state
 * symbol; worker threads change it through the grab and set-down calls.
 */
public class DiningPhilosophersPanel extends JPanel {

	/**
	 * Indexes into the image array, in the same order as the image paths loaded by the applet.
	 */
	static final int bl = 0; //bottom left
	static final int tl = 1; //top left
	static final int tc = 2; //top center
	static final int tr = 3; //top right
	static final int br = 4; //bottom right
	static final int table = 5;
	static final int fork = 6;
	static final int think = 7; //think symbol
	static final int stall = 8; //stall symbol
	static final int eat = 9; //eat symbol

	// stuff for animator

	static final int bllf = 1 << 1; // bottom left left fork
	static final int blrf = 1 << 2; // bottom left right fork
	static final int tllf = 1 << 3; // top left left fork
	static final int tlrf = 1 << 4; // top left right fork
	static final int tclf = 1 << 5; // top center left fork
	static final int tcrf = 1 << 6; // top center right fork
	static final int trlf = 1 << 7; // top right left fork
	static final int trrf = 1 << 8; // top right right fork
	static final int brlf = 1 << 9; // bottom right left fork
	static final int brrf = 1 << 10; // bottom right right fork

	static final int lf	= 1 << 11; // left fork
	static final int tlf = 1 << 12; // top left fork
	static final int trf = 1 << 13; // top right fork
	static final int rf = 1 << 14; // right fork
	static final int bf = 1 << 15; // bottom fork

	//thinking
	static final int bltk = 1 << 16; // bottom left thought
	static final int tltk = 1 << 17; // top left thought
	static final int tctk = 1 << 18; // top center thought
	static final int trtk = 1 << 19; // top right thought
	static final int brtk = 1 << 20; // bottom right thought

	//stalled
	static final int blst = 1 << 21; // bottom left stall
	static final int tlst = 1 << 22; // top left stall
	static final int tcst = 1 << 23; // top center stall
	static final int trst = 1 << 24; // top right stall
	static final int brst = 1 << 25; // bottom right stall

	//eating
	static final int blet = 1 << 26; // bottom left eat
	static final int tlet = 1 << 27; // top left eat
	static final int tcet = 1 << 28; // top center eat
	static final int tret = 1 << 29; // top right eat
	static final int bret = 1 << 30; // bottom right eat

	// offsets into the flags array
	private final int handsOffset = 0;
	/**
	 * Hand slots 0 to 9 are philosopher * 2 plus 0 for left or 1 for right, table forks take 10 to
	 * 14, then five slots each for think, stall and eat.
	 */
	private final int forksOffset = 10;
	private final int thinkOffset = 15;
	private final int stallOffset = 20;
	private final int eatinOffset = 25;

	//offset for the fork assignments
	private final int lForkOffset = 0;
	private final int rForkOffset = 1;

	/**
	 * flags[i] is 1 << (i + 1), so flags[0] is bllf and flags[29] is bret, leaving bit 0 and the
	 * sign bit clear. Within each group philosopher 0 is bottom left, 1 top left, 2 top center, 3
	 * top right, 4 bottom right.
	 */
	int[] flags = new int[30]; // on off flags
	//initial state of the images ...all five forks lying on the table
	private static int initState = lf | tlf | trf | rf | bf;

	private boolean showStarveLb = false;
	private boolean showDeadLkLb = false;

	// animation state...used to know what to draw
	private volatile int animState = initState;
	// Guards each change of animState; not the panel lock, which grabs hold through their pause.
	private final Object stateLock = new Object();

	// the forks contained in an array
	private Fork[] forks = new Fork[5];

	// the array of images to draw
	private Image[] images;

	//buttons to control the forks
	private JButton[] handButtons = new JButton[10];

	// the message pop up window
	private TextBox tbox = new TextBox(this,"");

	/**
	*This is the only constructor...it takes in the array of images to be initialized as the images
	*
	*/
	public DiningPhilosophersPanel(Image[] panelImages){
		//set the appropriate images
		images = panelImages;

		for(int i = 0; i < forks.length; i++) {
			// Fork i lies at the spot drawn by flags[10 + i]: lf, tlf, trf, rf, bf.
			forks[i] = new Fork(1);
		}

		// make the flags on
		for(int i = 0; i < flags.length; i++) {
			flags[i] = 1 << (i+1);
		}

		// transparent panel with absolute positioning
		setOpaque( false );
		// Null layout: hand buttons and the message box sit at fixed bounds tuned to the image
		// positions used in paint.
		setLayout( null );

		tbox.setBounds( 0, 0, 260, 250);
	}

	/**
	* show the message pop up window
	*
	*/
	public void showMessageArea(){

		add( tbox );
		repaint();
	}

	/**
	* remove the message pop up window
	*
	*/
	public void hideMessageArea(){
		System.out.println("Hola");
		remove( tbox );
		repaint();
	}

	/**
	 * add the ten hand buttons needed to interact with the panel
	 *
	 */
	public void addButtons(){

		// do some clean up
		for(int i = 0; i < handButtons.length; i++) {
			// Old buttons are removed first so repeated calls do not stack duplicates on the
			// panel.
			if(handButtons[i] != null) {
				remove( handButtons[i] );
			}
		}

		// create new ones for some purity
		for(int i = 0; i < handButtons.length; i++) {
			handButtons[i] = new JButton();
			handButtons[i].setContentAreaFilled(false);
			handButtons[i].setBorderPainted( false );
			handButtons[i].setFocusPainted( false );
		}

		// put them in the correct place
		handButtons[0].setName( "0" );
		// Each name is the hand index of the hand painted near these bounds, e.g. 8 sits on brlf;
		// array order differs from name order.
		handButtons[0].setBounds( 35, 160, 15, 15);

		handButtons[1].setName( "1" );
		handButtons[1].setBounds( 67, 195, 15, 15);

		handButtons[2].setName( "8" );
		handButtons[2].setBounds( 172, 195, 15, 15);

		handButtons[3].setName( "9" );
		handButtons[3].setBounds( 205, 160, 15, 15);

		handButtons[4].setName( "2" );
		handButtons[4].setBounds( 55, 55, 15, 15);

		handButtons[5].setName( "3" );
		handButtons[5].setBounds( 30, 105, 15, 15);

		handButtons[6].setName( "6" );
		handButtons[6].setBounds( 211, 106, 15, 15);

		handButtons[7].setName( "7" );
		handButtons[7].setBounds( 193, 60, 15, 15);

		handButtons[8].setName( "4" );
		handButtons[8].setBounds( 150, 35, 15, 15);

		handButtons[9].setName( "5" );
		handButtons[9].setBounds( 101, 36, 15, 15);

		for(int i = 0; i < handButtons.length; i++) {
			add( handButtons[i] );
		}

		revalidate();

	}

	/**remove the hand buttons
	*
	*
	*/
	public void removeButtons(){

		for(int i = 0; i < handButtons.length; i++) {
			remove( handButtons[i] );
			// After this, addActionListener and removeActionListener fail until addButtons runs
			// again.
			handButtons[i] = null;
		}

	}

	/**
	* add the action listener to the hand buttons
	*
	*/
	public void addActionListener( ActionListener listener ){

		for(int i = 0; i < handButtons.length; i++) {
			handButtons[i].addActionListener( listener );
		}

	}

	/**
	* remove the actionListener of the buttons
	*
	*/
	public void removeActionListener( ActionListener listener ){

		for(int i = 0; i < handButtons.length; i++) {
			handButtons[i].removeActionListener( listener );
		}

	}


	/** tells the caller if in deadlock or not
	*
	*/
	public boolean isDeadlocked() {
		return checkForDeadlock();
	}

	/** Set the given flag in the animation state
	*
	*/
	public void setFlag(int flag) {
		synchronized(stateLock) {
			animState |= flag;
		}
		repaint();
	}

	/**
	* set the message that appears in the text area of the message box
	*
	*/
	public void setMessage( String text ){
		tbox.setText( text );
	}

	/**
	* set the starve label on the philosophers head
	*
	*/
	public void setStarveLabel( boolean show ){
		showStarveLb = show;
	}


	/**Remove the flag
	*
	*/
	public void removeFlag(int flag) {
		synchronized(stateLock) {
			animState &= ~flag;
		}
		repaint();
	}

	/**
	* Put the animation state back to its initial state
	*/
	public void resetFlags() {
		// Restores the five table forks and clears every hand, think, stall and eat bit.
		animState = initState;
		repaint();
	}

	/**
	* Reset the panel and the forks ....in other words everyone says "Ok do not do what I told
	* you to do next cause I messed up somehow"
	*/
	public void resetPanel(){
		for(int i = 0; i < forks.length; i++) {
			// setDown does nothing on a free fork, so this works whatever the previous mode left.
			forks[i].setDown();
		}

		// make everyone go to their initial state
		resetFlags();
	}

	/**
	* Grabs the left fork ....may not sucessfully be able to do so
	* returns true if it worked; false if not
	*
	*/
	public synchronized boolean grabLeftFork(int philosopher, int time) {
		// finishing the think state
		removeFlag(flags[philosopher + thinkOffset]);
		// if the fork is available then grab it...else go into a stall
		if(forks[philosopher % 5].isAvailable()) {
			// The panel lock is held from the availability test through grab and the pause, so no
			// other grab can take this fork in between, and concurrent grabs wait out the pause.
			removeFlag(flags[philosopher + stallOffset]);
			forks[philosopher % 5].grab();
			// The fork leaves the table picture and appears in the left hand, e.g. philosopher 3
			// hides rf and shows trlf.
			removeFlag(flags[philosopher % 5 + forksOffset]);
			setFlag(flags[philosopher * 2 + handsOffset + lForkOffset]);
			DiningPhilosophers.stopForAwhile(time);
			return true;
		}
		else {
			// getting stalled
			setFlag(flags[philosopher + stallOffset]);
			DiningPhilosophers.stopForAwhile(time);
			return false;
		}
	}

	/**
	* Grabs the right fork.... may not sucessfully be able to do so
	* returns true if it worked; false if not
	*/
	public synchronized boolean grabRightFork(int philosopher, int time) {
		// finishing the think state
		removeFlag(flags[philosopher + thinkOffset]);
		// if the fork is available then grab it...else go into a stall
		if(forks[(philosopher + 4) % 5].isAvailable()) {
			removeFlag(flags[philosopher + stallOffset]);
			forks[(philosopher + 4) % 5].grab();
			// Right fork is fork (philosopher + 4) % 5, the previous seat's left fork; e.g.
			// philosopher 0 takes fork 4, drawn at bf.
			removeFlag(flags[(philosopher + 4) % 5 + forksOffset]);
			setFlag(flags[philosopher * 2 + handsOffset + rForkOffset]);
			DiningPhilosophers.stopForAwhile(time);
			return true;
		}
		else {
			setFlag(flags[philosopher + stallOffset]);
			DiningPhilosophers.stopForAwhile(time);
			return false;
		}
	}

	/**
	* Puts the left fork down
	*
	*
	*/
	public void setDownLeftFork(int philosopher, int time) {
		// Putting a fork down also clears the eat symbol, and the fork bit shows it back on the
		// table.
		removeFlag(flags[philosopher + eatinOffset]);
		removeFlag(flags[philosopher * 2 + handsOffset + lForkOffset]);
		forks[philosopher % 5].setDown();
		setFlag(flags[philosopher % 5 + forksOffset]);
		DiningPhilosophers.stopForAwhile(time);
	}

	/**
	* put the right fork down
	*
	*/
	public void setDownRightFork(int philosopher, int time) {
		removeFlag(flags[philosopher + eatinOffset]);
		removeFlag(flags[philosopher * 2 + handsOffset + rForkOffset]);
		forks[(philosopher + 4) % 5].setDown();
		setFlag(flags[(philosopher + 4) % 5 + forksOffset]);
		DiningPhilosophers.stopForAwhile(time);
	}

	/**
	*make the newly assigned philosopher eat
	*this gets called only if they have both forks in hand
	*/
	public void eatWithForks(int philosopher, int time) {
		removeFlag(flags[philosopher + stallOffset]);
		setFlag(flags[philosopher + eatinOffset]);
		DiningPhilosophers.stopForAwhile(time);
	}

	/**
	* Make the philosopher think ...be it the equation of their lives or the current question
	* on their quiz
	*
	*/
	public void think(int philosopher, int time) {
		setFlag(flags[philosopher + thinkOffset]);
		DiningPhilosophers.stopForAwhile(time);
	}

	private boolean checkForDeadlock() {
		// if the philosophers are all stalled then deadlock active since no one is eating
		for(int i = 0; i < 5; i++) {
			// True only when all five stall bits are set at once; eat bits are not consulted.
			if((flags[stallOffset + i] & animState) != flags[stallOffset + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	* Paint the table, the philosophers, the forks and the state symbols
	*/
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.drawRect(0,0,getWidth(), getHeight());

		// Table first, then philosophers, forks and symbols on top; think, stall and eat share one
		// spot per seat, so a later group covers an earlier one.
		g.drawImage(images[table], 35, 35, this);
		g.drawImage(images[bl], 10, 155, this);
		g.drawImage(images[br], 160, 155, this);
		g.drawImage(images[tl], 0, 45, this);
		g.drawImage(images[tr], 175, 50, this);
		g.drawImage(images[tc], 90, 0, this);

		if((animState & lf) == lf) {
			g.drawImage(images[fork], 35, 129, this);
		}
		if((animState & rf) == rf) {
			g.drawImage(images[fork], 199, 129, this);
		}
		if((animState & bf) == bf) {
			g.drawImage(images[fork], 117, 200, this);
		}
		if((animState & tlf) == tlf) {
			g.drawImage(images[fork], 75, 55, this);
		}
		if((animState & trf) == trf) {
			g.drawImage(images[fork], 165, 55, this);
		}
		if((animState & bllf) == bllf) {
			g.drawImage(images[fork], 32, 150, this);
		}
		if((animState & blrf) == blrf) {
			g.drawImage(images[fork], 65, 185, this);
		}
		if((animState & brlf) == brlf) {
			g.drawImage(images[fork], 165, 185, this);
		}
		if((animState & brrf) == brrf) {
			g.drawImage(images[fork], 203, 150, this);
		}
		if((animState & tllf) == tllf) {
			g.drawImage(images[fork], 55, 47, this);
		}
		if((animState & tlrf) == tlrf) {
			g.drawImage(images[fork], 30, 90, this);
		}
		if((animState & trlf) == trlf) {
			g.drawImage(images[fork], 203, 98, this);
		}
		if((animState & trrf) == trrf) {
			g.drawImage(images[fork], 188, 50, this);
		}
		if((animState & tclf) == tclf) {
			g.drawImage(images[fork], 145, 32, this);
		}
		if((animState & tcrf) == tcrf) {
			g.drawImage(images[fork], 100, 32, this);
		}

		if((animState & bltk) == bltk) {
			g.drawImage(images[think], 29, 194, this);
		}
		if((animState & brtk) == brtk) {
			g.drawImage(images[think], 208, 194, this);
		}
		if((animState & tltk) == tltk) {
			g.drawImage(images[think], 15, 60, this);
		}
		if((animState & trtk) == trtk) {
			g.drawImage(images[think], 224, 69, this);
		}
		if((animState & tctk) == tctk) {
			g.drawImage(images[think], 120, 5, this);
		}

		if((animState & blst) == blst) {
			g.drawImage(images[stall], 29, 194, this);
		}
		if((animState & brst) == brst) {
			g.drawImage(images[stall], 208, 194, this);
		}
		if((animState & tlst) == tlst) {
			g.drawImage(images[stall], 15, 60, this);
		}
		if((animState & trst) == trst) {
			g.drawImage(images[stall], 224, 69, this);
		}
		if((animState & tcst) == tcst) {
			g.drawImage(images[stall], 120, 5, this);
		}

		if((animState & blet) == blet) {
			g.drawImage(images[eat], 29, 194, this);
		}
		if((animState & bret) == bret) {
			g.drawImage(images[eat], 208, 194, this);
		}
		if((animState & tlet) == tlet) {
			g.drawImage(images[eat], 15, 60, this);
		}
		if((animState & tret) == tret) {
			g.drawImage(images[eat], 224, 69, this);
		}
		if((animState & tcet) == tcet) {
			g.drawImage(images[eat], 120, 5, this);
		}
		if(showStarveLb) {
			// The arrow points left toward the top center seat's symbol at 120, 5.
			g.setColor(Color.black);
			g.drawLine(148,8,154,2);
			g.drawLine(148, 8, 154, 14);
			g.drawLine(148, 8, 158, 8);
			g.drawString("Starving", 160, 13);
		}

		// Recomputed on every paint, so the text disappears as soon as any stall bit clears.
		if(checkForDeadlock()) {
			g.setColor(Color.black);
			g.setFont(new Font("Dialog", Font.BOLD, 32));
			g.drawString("deadlock", 60, 130);
		}
		// Children are painted last, so hand buttons and the message box sit over the drawn
		// images.
		super.paint(g);
	}

	/**
	* set the action listener of the start button in the message box
	*
	*/
	public void setMessageWindowListener( ActionListener listener ){
		// Adds rather than replaces, so each call registers one more listener on the start button.
		tbox.setCloseButtonListener( listener );
	}

	/*
	* Overide to set background
	*
	*/
	public void setBackground(Color color){
		super.setBackground( color );
		// JPanel's constructor already calls setBackground before the tbox field initializer runs,
		// so tbox can be null here.
		if(tbox != null){
			tbox.setBackground(color);
		}
	}

	/**
	* create a new pop up message window
	*
	*/
	public static class TextBox extends JPanel{

		private JTextArea textArea;
		private JButton closeButton;
		private final DiningPhilosophersPanel owner;

		public TextBox( DiningPhilosophersPanel owner, String text){

			this.owner = owner;

			textArea = new JTextArea();
			closeButton = new JButton("start");
			JScrollPane s = new JScrollPane();

			//set the area up
			setBackground(getBackground());
			textArea.setLineWrap( true );
			textArea.setWrapStyleWord( true );
			textArea.setEditable( false );
			textArea.setText( text );

			s.setBounds( 4, 4, 252, 200);
			s.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			s.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			s.setViewportView(textArea);

			//set up the close button
			closeButton.setBounds( 90, 212, 80, 30);
			closeButton.setOpaque( false );

			// wrap it all up niccly
			setLayout( null );
			add( s );
			add( closeButton );
		}

		/**
		* a test method
		*
		*/
		public String sizes(){
			return new StringBuffer(textArea.getSize().toString())
			.append("\n")
			.append(textArea.getLocation().toString())
			.append("\n")
			.append(closeButton.getSize().toString())
			.append("\n")
			.append(closeButton.getLocation().toString()).toString();
		}

		public void setCloseButtonListener( ActionListener listener){
			closeButton.addActionListener( listener );
		}

		public void setText( String text ){
			textArea.setText( text );
		}
	}

}
