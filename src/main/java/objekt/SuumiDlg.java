/*
 * Modal dialog that edits a percentage value, prefilled with the number passed in. OK hands the
 * field text to OkNupp, which accepts whole numbers from 10 to 400, stores the value as a string
 * in m_strSuum and closes the dialog. Bad input shows an error and keeps the dialog open. Loobu
 * closes with m_strSuum still null, so the caller can treat null as no change.
 */
package objekt;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SuumiDlg extends JDialog
{
	/* Tagastusobjekt */
	public String m_strSuum = null;

	/* Meetod */
	public SuumiDlg(JFrame raam, int nSuum)
	{
		/* Modal dialog */
		super(raam, "Suumi", true);

		/* Põhipaneel */
		JPanel paneel = new JPanel();
		paneel.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(paneel);
		paneel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		/* Paneel sees saab tekst ja tekstiboks */
		JPanel paneelBoks = new JPanel();
		paneelBoks.setLayout(new FlowLayout());
		JLabel pealdisBoks = new JLabel();
		pealdisBoks.setText("Suumi: ");
		paneelBoks.add(pealdisBoks);
		final JTextField tekstBoks = new JTextField();
		tekstBoks.setPreferredSize(new Dimension(100, 24));
		// Because the current value is prefilled, pressing OK without editing returns it as is:
		// for example, 100 yields "100".
		tekstBoks.setText(String.valueOf(nSuum));
		paneelBoks.add(tekstBoks);
		JLabel pealdisBoks2 = new JLabel();
		pealdisBoks2.setText("%");
		paneelBoks.add(pealdisBoks2);
		c.gridx = 0;
		c.gridy = 0;
		paneel.add(paneelBoks, c);

		/* Teine paneel sees saab nupud */
		JPanel paneelNupud = new JPanel();
		paneelNupud.setLayout(new FlowLayout());
		JButton okNupp = new JButton("OK");
		paneelNupud.add(okNupp);
		JButton loobuNupp = new JButton("Loobu");
		paneelNupud.add(loobuNupp);
		c.gridx = 0;
		c.gridy = 1;
		paneel.add(paneelNupud, c);

		/* Ok nupp */
		okNupp.addActionListener(new ActionListener()
		{
			// Only the raw text is read here, and all parsing and range checks happen in OkNupp.
			public void actionPerformed(ActionEvent e)
			{
				/* Tekst */
				String strSuum = tekstBoks.getText();

				/* Vaata kas string rakendub */
				OkNupp(strSuum);
			}
		});

		/* Loobu nupp */
		loobuNupp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				/* Sulge */
				Sulge();
			}
		});
	}

	/* OK nupp */
	private void OkNupp(String strVaartus)
	{
		// Storing String.valueOf of the parsed int normalises the text: "+050" parses to 50 and is
		// stored as "50", while " 50" with a space throws and shows the error.
		try
		{
			/* Loe sisse ja korrigeeri */
			int nSuum = Integer.parseInt(strVaartus);
			// Both bounds are inclusive: 10 and 400 pass, while 9 or 401 show the range message
			// and the dialog stays open.
			if (nSuum < 10 || nSuum > 400)
			{
				JOptionPane.showMessageDialog(this, "Suumi väärtus 10-400.", "Suumi", JOptionPane.ERROR_MESSAGE);
				return;
			}

			/* Salvesta */
			m_strSuum = String.valueOf(nSuum);
		}
		catch (Exception ex)
		{
			/* Veateade */
			JOptionPane.showMessageDialog(this, "Täisarv reguleerib.", "Suumi", JOptionPane.ERROR_MESSAGE);
			return;
		}

		/* Sulge */
		Sulge();
	}

	/* Meetod */
	private void Sulge()
	{
		/* Sulge */
		dispose();
	}
}
