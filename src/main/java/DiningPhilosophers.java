import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class DiningPhilosophers extends JApplet {

    /* init parameter:
	 *
	 * backGroundColor - the backGroundColor of the applet ....
	 * decoded as an Integer using Integer.decode
	 *
	 *
	 */



	String[] imgStrs = { "images/BottomLeft.gif", "images/TopLeft.gif", "images/TopCenter.gif",
	                     "images/TopRight.gif", "images/BottomRight.gif", "images/Table.gif", "images/fork.gif",
	                     "images/Thinking.gif", "images/Stalled.gif", "images/eating.gif" };

	/**
	 * Order of imgStrs must match the index constants in DiningPhilosophersPanel, bl through eat,
	 * which Key draws by too.
	 */
	Image[] imgs;


	public void init() {

        // force one look and feel
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        }
        catch (UnsupportedLookAndFeelException e) {
        	e.printStackTrace();
        }

		// get the backgound color
		Color bgcolor;
		try{
			// A missing or malformed parameter makes decode throw, which leaves the blue fallback;
			// 0x, # and plain decimal forms are accepted.
			int colorValue = Integer.decode(getParameter( "backGroundColor" )).intValue();
			bgcolor = new Color(colorValue);
		}catch(Exception e){
			bgcolor = Color.blue;
			e.printStackTrace();
		}

		//set the content pane color
		getContentPane().setBackground(bgcolor);



		// load the images...
		int length = imgStrs.length;
		imgs = new Image[length];

		for( int i = 0; i < length; i++) {
			imgs[i] = getImage( DiningPhilosophers.class.getResource( imgStrs[i]));
		}

		// create the applet
		GridBagConstraints c = new GridBagConstraints();

		DiningPhilosophersPanel panel = new DiningPhilosophersPanel( imgs);
		Key key = new Key( imgs);
		DiningPhilosophersControl control = new DiningPhilosophersControl( panel);

		JLabel titleLabel = new JLabel("Dining Philosophers");
		Container midAreaOfApplet = new Container();

		panel.setBackground(bgcolor);
		// 260 by 250 matches the bounds given to the message box, so the box covers the whole
		// table area when shown.
		panel.setPreferredSize( new Dimension( 260, 250) );
		key.setBackground(bgcolor);
		control.setBackground(bgcolor);
		titleLabel.setHorizontalAlignment( JLabel.CENTER );


		titleLabel.setFont(new Font("Dialog", Font.BOLD, 32));
		titleLabel.setForeground(Color.orange);

		//////////////////////////////////////////////////////////////////////////
		// combine the panel and the key into one nice neat container
		midAreaOfApplet.setLayout(new GridBagLayout());

		// add the panel
		c.insets = new Insets( 0, 0, 0, 10);
		midAreaOfApplet.add( panel, c);

		// add the key
		c.insets = new Insets( 0, 0, 0, 0);
		midAreaOfApplet.add( key, c);

		// now do the main container on the applet
		getContentPane().setLayout( new GridBagLayout() );

		// set up the first constraint...for the label
		c = new GridBagConstraints();
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.insets = new Insets( 0, 0, 20, 0);
		c.anchor = GridBagConstraints.NORTH;

		// add the title label
		getContentPane().add( titleLabel, c);


		// set up the second constraint...for the middle area
		c.gridy = 1;
		c.insets = new Insets( 0, 0, 0, 0);

		// add the middle area
		getContentPane().add( midAreaOfApplet, c);

		// set up the third constraint...for the control panel
		c.gridy = 2;
		// Only the control row takes spare height; the NORTH anchor carries over from the label
		// because c is reused.
		c.weighty = 1.0;
		c.insets = new Insets( 20, 0, 0, 0);

		// add the control area
		getContentPane().add( control, c);

	}


	/**
	 * Sleeps units times the slider timer in milliseconds, e.g. 200 * 5 = 1000 ms. A zero timer
	 * returns at once, and an interrupt only ends the sleep early.
	 */
	static void stopForAwhile(int units) {
		try {
			Thread.sleep(units*DiningPhilosophersControl.timer);
		} catch (InterruptedException e){}
	}
}
