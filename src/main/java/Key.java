/*
 * Draws a legend: the thinking, stalled and eating symbols, each with a caption, taken from the
 * shared image array by the panel's index constants.
 */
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

		// Each caption's baseline sits about 13 pixels below its icon's top (icon 20, text 33).
		g.drawImage(images[DiningPhilosophersPanel.think], 20, 20, this);
		g.drawString("Thinking", 45, 33);
		g.drawImage(images[DiningPhilosophersPanel.stall], 20, 60, this);
		g.drawString("Stalled", 45, 74);
		g.drawImage(images[DiningPhilosophersPanel.eat], 20, 100, this);
		g.drawString("Eating", 45, 114);

  }

}
