/*
 * Modal dialog that asks for an action, LISA or KUSTUTA, and a count, then stores both for its
 * caller. OK reads the selected radio button and the raw field text and passes them to Muuda.
 * Muuda accepts only whole numbers from 1 to 900: on success it fills m_MUUDATAKTE and closes, and
 * otherwise it shows an error and leaves the dialog open. Loobu closes with m_MUUDATAKTE still
 * null, so the caller must test that field once the modal dialog returns.
 */
package objekt;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class MuudaTaktidDlg extends JDialog
{
	/* Tagastusobjekt */
	public MUUDATAKTE m_MUUDATAKTE = null;

	/* Meetod */
	public MuudaTaktidDlg(JFrame raam)
	{
		/* Modal dialog */
		super(raam, "Muuda taktid", true);

		/* Põhipaneel */
		JPanel paneel = new JPanel();
		paneel.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(paneel);
		paneel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		/* Esimene paneel sees saab tekst ja nupud */
		JPanel paneelValik = new JPanel();
		paneelValik.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();

		/* Info */
		JLabel pealdisInfo = new JLabel();
		pealdisInfo.setText("Takte saate kustutada või lisada taktirea lõpus.");

		/* Valik */
		JLabel pealdisTegevus = new JLabel();
		pealdisTegevus.setText("Tegevus: ");
		final JRadioButton LisaValikNupp = new JRadioButton();
		LisaValikNupp.setText("Lisa");
		// Preselecting LISA means the OK handler always sees a selection, and the ButtonGroup
		// keeps the two buttons mutually exclusive.
		LisaValikNupp.setSelected(true);
		JRadioButton KustutaValikNupp = new JRadioButton();
		KustutaValikNupp.setText("Kustuta");
		ButtonGroup grupp = new ButtonGroup();
		grupp.add(LisaValikNupp);
		grupp.add(KustutaValikNupp);

		// One constraints object is reused for four rows, changing only gridy, and HORIZONTAL fill
		// stretches each component to the column's widest width.
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 0;
		c2.gridy = 0;
		paneelValik.add(pealdisInfo, c2);
		c2.gridx = 0;
		c2.gridy = 1;
		paneelValik.add(pealdisTegevus, c2);
		c2.gridx = 0;
		c2.gridy = 2;
		paneelValik.add(LisaValikNupp, c2);
		c2.gridx = 0;
		c2.gridy = 3;
		paneelValik.add(KustutaValikNupp, c2);
		c.gridx = 0;
		c.gridy = 0;
		paneel.add(paneelValik, c);

		/* Teine paneel sees saab tekst ja tekstiboks */
		JPanel paneelBoks = new JPanel();
		paneelBoks.setLayout(new FlowLayout());
		JLabel pealdisBoks = new JLabel();
		pealdisBoks.setText("Takte: ");
		paneelBoks.add(pealdisBoks);
		final JTextField tekstBoks = new JTextField();
		// Fixing the preferred size at 100 by 24 pixels gives the column-less text field a usable
		// width.
		tekstBoks.setPreferredSize(new Dimension(100, 24));
		paneelBoks.add(tekstBoks);
		c.gridx = 0;
		c.gridy = 1;
		paneel.add(paneelBoks, c);

		/* Kolmas paneel sees saab nupud */
		JPanel paneelNupud = new JPanel();
		paneelNupud.setLayout(new FlowLayout());
		JButton okNupp = new JButton("OK");
		paneelNupud.add(okNupp);
		JButton loobuNupp = new JButton("Loobu");
		paneelNupud.add(loobuNupp);
		c.gridx = 0;
		c.gridy = 2;
		paneel.add(paneelNupud, c);

		/* Ok nupp */
		okNupp.addActionListener(new ActionListener()
		{
			// If the add button is selected the action is LISA, otherwise KUSTUTA, and the text is
			// passed on unparsed for Muuda to validate.
			public void actionPerformed(ActionEvent e)
			{
				/* Muuda */
				Muuda(LisaValikNupp.isSelected() ? TEGEVUS.LISA : TEGEVUS.KUSTUTA, tekstBoks.getText());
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

	/* Meetod */
	private void Sulge()
	{
		/* Sulge */
		dispose();
	}

	/* Meetod */
	private void Muuda(TEGEVUS tegevus, String strTakte)
	{
		// parseInt throws for empty text, "2.5" or digits beyond int range, and the catch turns
		// this into a message without closing the dialog.
		try
		{
			/* Loe sisse ja korrigeeri */
			int nTakte = Integer.parseInt(strTakte);
			// Both bounds are inclusive: 1 and 900 pass, while 0 or 901 show the range message and
			// return with m_MUUDATAKTE untouched.
			if (nTakte < 1 || nTakte > 900)
			{
				JOptionPane.showMessageDialog(this, "Väärtus 1-900.", "Muuda taktid", JOptionPane.ERROR_MESSAGE);
				return;
			}

			/* Salvesta */
			m_MUUDATAKTE = new MUUDATAKTE();
			m_MUUDATAKTE.m_TEGEVUS = tegevus;
			m_MUUDATAKTE.m_nTakte = nTakte;
		}
		catch (Exception ex)
		{
			/* Veateade */
			JOptionPane.showMessageDialog(this, "Täisarv reguleerib.", "Muuda taktid", JOptionPane.ERROR_MESSAGE);
			return;
		}

		/* Sulge */
		Sulge();
	}
}
