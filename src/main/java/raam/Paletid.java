/*
 * Builds a Swing panel that stacks three palettes in a single column: clefs, time signatures and
 * bar lines. Each palette is a bordered sub-panel with a caption above a JList of LoendBoks
 * entries drawn by LoendRenderer. The three lists are public fields, so other code can reach them
 * after construction. A single GridBagConstraints object is reused for all three rows, and every
 * field is set again before each add.
 */
package raam;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import objekt.LoendBoks;
import objekt.LoendRenderer;

public class Paletid extends JPanel
{
    /**
     * The three list fields are null until the constructor runs, and the constructor assigns all
     * of them before it returns.
     */
    public JList<LoendBoks>        m_cNoodivotmedLoend =   null;
    public JList<LoendBoks>        m_cTaktimoodudLoend =   null;
    public JList<LoendBoks>        m_cTaktijoonedLoend =   null;
    
    public Paletid()
    {
        super();
        
        // GridBagLayout is used so that each palette row can stretch across the full width while
        // keeping its natural height.
        setLayout(new GridBagLayout());
        
        //
        // Komponendile sobiva GridBagConstraints:
        //
         
        GridBagConstraints c        =   new GridBagConstraints();
        
        // --------------------------------
        // Noodivõtmete paletid:
        // --------------------------------
        
        JLabel          pealdis1        =   new JLabel();
        JPanel          paneel1         =   null;
        LoendBoks       v1              =   null;
        LoendBoks       v2              =   null;
        DefaultListModel<LoendBoks>
                        loendMudel      =   null;
        
        // The 3-pixel bottom gap separates the caption from the list beneath it; the surrounding
        // panel then adds 6 pixels of padding on every side.
        pealdis1.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        pealdis1.setText("Noodivõtmed:");
        
        paneel1         =   new JPanel();
        paneel1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        paneel1.setLayout(new BorderLayout());
        paneel1.add(pealdis1, BorderLayout.NORTH);
        
        v1              =   new LoendBoks("Viiulivõti",
                             "VIIULIVOTI");
        v2              =   new LoendBoks("Bassivõti",
                             "BASSIVOTI");
        
        // Each palette gets its own new model, so the lists never share entries, even though the
        // loendMudel variable is reassigned later.
        loendMudel      =   new DefaultListModel<>();
        loendMudel.addElement(v1);
        loendMudel.addElement(v2);
        
        // The model passed here is the one the list keeps, so adding to or removing from
        // loendMudel would change what this list shows.
        m_cNoodivotmedLoend =   new JList<>(loendMudel);
        
        // Each list gets its own name, so the three can be told apart through getName.
        m_cNoodivotmedLoend.setName("NOODIVOTILOEND");
        m_cNoodivotmedLoend.setCellRenderer(new LoendRenderer());
        
        paneel1.add(m_cNoodivotmedLoend, BorderLayout.CENTER);
                             
        // HORIZONTAL fill combined with weightx 1.0 widens each palette to the panel's width.
        // weighty 0 keeps each row at its preferred height.
        c.fill          =   GridBagConstraints.HORIZONTAL;
        c.gridx         =   0;
        c.gridy         =   0;
        c.gridheight    =   1;
        c.gridwidth     =   1;
        c.weightx       =   1.0;
        // All three rows have weighty 0, so GridBagLayout leaves any extra vertical space around
        // the grid instead of giving it to a palette.
        c.weighty       =   0;
        add(paneel1, c);

        // --------------------------------
        // Taktimõõdud:
        // --------------------------------
        
        JLabel          pealdis2        =   new JLabel();
        JPanel          paneel2         =   null;
        LoendBoks       tm1             =   null;
        LoendBoks       tm2             =   null;
        LoendBoks       tm3             =   null;
        LoendBoks       tm4             =   null;
        LoendBoks       tm5             =   null;
        LoendBoks       tm6             =   null;
        LoendBoks       tm7             =   null;
        LoendBoks       tm8             =   null;
        LoendBoks       tm9             =   null;
        LoendBoks       tm10             =   null;
        LoendBoks       tm11             =   null;
        
        pealdis2.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        pealdis2.setText("Taktimõõdud:");
        
        paneel2         =   new JPanel();
        paneel2.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        paneel2.setLayout(new BorderLayout());
        paneel2.add(pealdis2, BorderLayout.NORTH);
        
        tm1             =   new LoendBoks("2/4",
                            "2/4");
        tm2             =   new LoendBoks("3/4",
                            "3/4");
        tm3             =   new LoendBoks("4/4",
                            "4/4");
        tm4             =   new LoendBoks("2/2",
                            "2/2");
        tm5             =   new LoendBoks("5/4",
                            "5/4");
        tm6             =   new LoendBoks("6/4",
                            "6/4");
        tm7             =   new LoendBoks("3/8",
                            "3/8");
        tm8             =   new LoendBoks("6/8",
                            "6/8");
        tm9             =   new LoendBoks("12/8",
                            "12/8");
        
        // tm10 and tm3 both pass "4/4" as their first string, and only the second string ("4/4m"
        // against "4/4") tells the two entries apart. The same pattern holds for tm11 ("2/2m") and
        // tm4 ("2/2").
        tm10            =   new LoendBoks("4/4",
                            "4/4m");
        tm11            =   new LoendBoks("2/2 all breve",
                            "2/2m");
        
        // Entries are added in tm1..tm11 order, which is the top-to-bottom order in the list; so
        // index 0 is 2/4 and index 10 is the 2/2m entry.
        loendMudel      =   new DefaultListModel<>();
        loendMudel.addElement(tm1);
        loendMudel.addElement(tm2);
        loendMudel.addElement(tm3);
        loendMudel.addElement(tm4);
        loendMudel.addElement(tm5);
        loendMudel.addElement(tm6);
        loendMudel.addElement(tm7);
        loendMudel.addElement(tm8);
        loendMudel.addElement(tm9);
        loendMudel.addElement(tm10);
        loendMudel.addElement(tm11);
        
        m_cTaktimoodudLoend =   new JList<>(loendMudel);
        
        m_cTaktimoodudLoend.setName("TAKTIMOOTLOEND");
        m_cTaktimoodudLoend.setCellRenderer(new LoendRenderer());
        
        paneel2.add(m_cTaktimoodudLoend, BorderLayout.CENTER);
        
        c.fill          =   GridBagConstraints.HORIZONTAL;
        c.gridx         =   0;
        // gridy 1 places the time-signature palette directly below the clef palette at row 0.
        // Changing c now does not affect the earlier add, because GridBagLayout stores its own
        // copy of the constraints.
        c.gridy         =   1;
        c.gridheight    =   1;
        c.gridwidth     =   1;
        c.weightx       =   1.0;
        c.weighty       =   0;
        add(paneel2, c);
        
        // --------------------------------
        // Taktijooned:
        // --------------------------------
        
        JLabel          pealdis3        =   new JLabel();
        JPanel          paneel3         =   null;
        LoendBoks       tj1             =   null;
        LoendBoks       tj2             =   null;
        
        pealdis3.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        pealdis3.setText("Taktijooned:");
        
        paneel3         =   new JPanel();
        paneel3.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        paneel3.setLayout(new BorderLayout());
        paneel3.add(pealdis3, BorderLayout.NORTH);
        
        tj1             =   new LoendBoks("Taktijoon",
                             "TAKTIJOON");
        tj2             =   new LoendBoks("Lõpujoon",
                             "LOPUJOON");
        
        // Two entries are added here, so the bar-line list has indices 0 (Taktijoon) and 1
        // (Lõpujoon).
        loendMudel      =   new DefaultListModel<>();
        loendMudel.addElement(tj1);
        loendMudel.addElement(tj2);
        
        m_cTaktijoonedLoend =   new JList<>(loendMudel);
        
        m_cTaktijoonedLoend.setName("TAKTIJOONEDLOEND");
        m_cTaktijoonedLoend.setCellRenderer(new LoendRenderer());
        
        paneel3.add(m_cTaktijoonedLoend, BorderLayout.CENTER);
        
        c.fill          =   GridBagConstraints.HORIZONTAL;
        c.gridx         =   0;
        // Row 2 is the last row, which leaves the bar-line palette at the bottom of the column.
        c.gridy         =   2;
        c.gridheight    =   1;
        c.gridwidth     =   1;
        c.weightx       =   1.0;
        c.weighty       =   0;
        add(paneel3, c);
    }
    
}
