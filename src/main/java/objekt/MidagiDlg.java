/*
 * Modal dialog that shows two fixed text labels stacked above one close button. It returns no
 * result to the caller, and the button simply disposes the dialog.
 */
package objekt;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MidagiDlg extends JDialog
{
	/* Meetod */
	public MidagiDlg(JFrame raam)
	{
		/* Modal dialog */
		super(raam, "Midagi", true);

		/* Põhipaneel */
		JPanel paneel = new JPanel();
		paneel.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(paneel);

		/* Teksti paneel */
		JPanel TekstPaneel = new JPanel();
		// PAGE_AXIS stacks the two labels vertically inside their own panel before that panel is
		// placed in the grid.
		TekstPaneel.setLayout(new BoxLayout(TekstPaneel, BoxLayout.PAGE_AXIS));
		JLabel Info1Pealdis = new JLabel("Autoriõigus 2017 Mari Tamm");
		TekstPaneel.add(Info1Pealdis);
		JLabel Info2Pealdis = new JLabel("Kontakt: mari.tamm@post.example");
		TekstPaneel.add(Info2Pealdis);

		/* Peapaneel */
		paneel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		paneel.add(TekstPaneel, c);

		/* Nuppude paneel */
		JPanel NupudPaneel = new JPanel();
		NupudPaneel.setLayout(new FlowLayout());
		JButton sulgeNupp = new JButton("Sulge");
		NupudPaneel.add(sulgeNupp);
		// The same constraints object is reused, and only gridy changes from 0 to 1, so the text
		// sits above the button in a single column.
		c.gridx = 0;
		c.gridy = 1;
		paneel.add(NupudPaneel, c);

		/* Sulge nupp */
		sulgeNupp.addActionListener(new ActionListener()
		{
			// Sulge calls dispose rather than hiding the dialog, which also ends the modal wait in
			// the caller.
			public void actionPerformed(ActionEvent e)
			{
				/* Sulge */
				Sulge();
			}
		});
	}

	/* Meetod */
	private void Sulge()
	{
		/* Sulge */
		dispose();
	}

}
