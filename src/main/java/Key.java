import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Key extends JPanel {

	Image[] images;

  public Key(Image[] keyImages) {

		images = keyImages;

		setPreferredSize(new Dimension(120,140));
		setBorder(BorderFactory.createLineBorder(Color.black));

  }

  public void paint(Graphics g) {

  	super.paint(g);

		// Indexes 7, 8 and 9 are the think, stall and eat images, matching
		// DiningPhilosophersPanel's constants.
		g.drawImage(images[7], 20, 20, this);
		g.drawString("Thinking", 45, 33);
		g.drawImage(images[8], 20, 60, this);
		g.drawString("Stalled", 45, 74);
		g.drawImage(images[9], 20, 100, this);
		g.drawString("Eating", 45, 114);

  }

}
