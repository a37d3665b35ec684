/*
 * Builds the main window of a music notation editor: two toolbars, a palette of draggable symbols,
 * the Elemendid drawing view with its own scrollbars, and a menu bar. All of these feed one
 * actionPerformed, which dispatches on action-command strings. The window holds the current
 * DOKUMENT and passes most editing commands to Elemendid, while Elemendid reads the toolbar
 * selection back through TooLisatavNoot, TooLisatavPaus, TooPunktid, OnPausid and OnLisaNoot.
 * Palette lists start copy drags that carry a LOHISTAMISOBJEKT, and the file commands read or
 * write the text that Elemendid produces and parses, as UTF-8. The constructor must run LooRaamid
 * before the drag setup, the scrollbar listeners and the menu, since those use the components
 * LooRaamid creates, and BlokeeriNupud depends on the exact order in which toolbar buttons and
 * menu items are added.
 */
package raam;

import dok.ALTERATSIOON;
import dok.DOKUMENT;
import dok.VALTUSED;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import noot.Noodid;

import objekt.LOHISTAMISOBJEKT;
import objekt.MidagiDlg;
import objekt.MuudaTaktidDlg;
import objekt.PAUSID;
import objekt.PUNKTID;
import objekt.SihtDropListener;
import objekt.SuumiDlg;
import objekt.TEGEVUS;
import objekt.TUUP;
import objekt.TransferableNoot;
import objekt.lobNOODIVOTI;
import objekt.lobTAKTIJOON;
import objekt.lobTAKTIMOOT;

/**
 * The frame is the ActionListener of every toolbar button and menu item and the
 * DragGestureListener of the three palette lists, so a new control needs only a distinct
 * action-command string and a matching branch in actionPerformed.
 */
public class RaamAken extends JFrame  implements ActionListener, DragGestureListener {
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    // Põhiaknad
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    JMenuBar m_menuuRiba= null;             // Menüüriba
    /**
     * Content pane of the frame, laid out with GridBagLayout in LooRaamid; it is assigned in the
     * constructor just before LooRaamid runs, because LooRaamid uses it.
     */
    private JPanel m_cKontekstPaneel= null; // Sisuraam
    /**
     * Holds the drawing view and both scrollbars in a two by two grid whose lower right cell stays
     * empty.
     */
    private JPanel m_cElemendidPaneel= null; // Noodijoonestiku paneel
    /**
     * Drawing view that receives most editing commands from actionPerformed; it is built with a
     * reference to this frame in LooRaamid and stays null until then.
     */
    private Elemendid m_cElemendid= null;           // Elementide aken
    /**
     * Public; any change of its value, whether from the user or from code, repaints the view
     * through the adjustment listener added in the constructor.
     */
    public JScrollBar m_cVertKerija= null;  // Vertikaalne rullija
    /**
     * Same repaint wiring as the vertical bar; it sits below the drawing view in the inner grid.
     */
    public JScrollBar m_cHoriKerija= null;  // Horisontaalne rullija
    //--------------------------------------------------------------------------------------------------
    // Töölaea osad
    //--------------------------------------------------------------------------------------------------
    private JToolBar m_cStandardRiba= null;  // Standardnuppude riba
    /**
     * Second toolbar; TooLisatavNoot and TooLisatavPaus scan its components in order, so the
     * position of each duration toggle decides which one is found first.
     */
    private JToolBar m_cNoodidRiba= null;    // Noodinuppude riba
    /**
     * Palette panel whose three lists are registered as drag sources in the constructor after
     * LooRaamid has created it.
     */
    private Paletid m_cPaletid= null;           // Palettide loetelu
    //--------------------------------------------------------------------------------------------------
    // Noodinuppude defineerimine
    //--------------------------------------------------------------------------------------------------
    private JToggleButton m_cLisaNootNupp; // Nootide lisamise nupp
     // Hoomisnuppude defineerimine
    private JToggleButton m_c128NootNupp, m_c64NootNupp, m_c32NootNupp, 
                          m_c16NootNupp, m_c8NootNupp, m_c4NootNupp,
                          m_c2NootNupp, m_c1NootNupp, m_c2KNootNupp;
    // Punktinuppude defineerimine
    private JToggleButton m_cPunktNupp, m_c2PunktNupp;
    /**
     * No branch in actionPerformed handles its PAUS command, so only the user toggles it on, while
     * DeValiNupudNoodid clears it whenever a duration is chosen.
     */
    private JToggleButton m_cPausNupp; // Pausi nupp
    //--------------------------------------------------------------------------------------------------
    // Dokument ja muud andmed
    //--------------------------------------------------------------------------------------------------
    public DOKUMENT m_DOKUMENT= new DOKUMENT();  // Dokumendi loomine

    //--------------------------------------------------------------------------------------------------
    // Peaakna loomise alustamine
    //--------------------------------------------------------------------------------------------------
    public RaamAken() {
        // Passes the window title to JFrame; as a super call it must be the first statement.
        super("Noodi Redaktor");
        // The document gets its staff before LooRaamid builds the view, so the view is constructed
        // around a document that already has one.
        m_DOKUMENT.LooUusNoodijoonestik();
        // The cast holds because the default content pane of a JFrame is a JPanel.
        m_cKontekstPaneel= (JPanel)this.getContentPane();

        //------------------------------------------------------------------------------------------
        // Tööaknad
        //------------------------------------------------------------------------------------------
        LooRaamid(); // Raamide ja tegevnuppude loomine
 
        // Must follow LooRaamid, because m_cElemendid is null until that call; the drop side of
        // drag and drop is tied to the drawing view.
        SihtDropListener dropS= new SihtDropListener(m_cElemendid);

        // Each palette list gets its own DragSource and recognizer with this frame as listener and
        // copy as the only allowed action, so dragging an entry never removes it from the list.
        DragSource dragSource1= new DragSource();
        DragGestureRecognizer dgr1= dragSource1.createDefaultDragGestureRecognizer(
                                    m_cPaletid.m_cNoodivotmedLoend, //Component
                                    DnDConstants.ACTION_COPY,       //Actions
                                    this);                          //DragGestureListener
        // Time signature list, handled by the TAKTIMOOTLOEND branch of dragGestureRecognized.
        DragSource dragSource2= new DragSource();
        DragGestureRecognizer dgr2= dragSource2.createDefaultDragGestureRecognizer(
                                    m_cPaletid.m_cTaktimoodudLoend, //Component
                                    DnDConstants.ACTION_COPY,       //Actions
                                    this);                          //DragGestureListener
        // Bar line list, handled by the TAKTIJOONEDLOEND branch of dragGestureRecognized.
        DragSource dragSource3= new DragSource();
        DragGestureRecognizer dgr3= dragSource3.createDefaultDragGestureRecognizer(
                                    m_cPaletid.m_cTaktijoonedLoend, //Component
                                    DnDConstants.ACTION_COPY,       //Actions
                                    this);                          //DragGestureListener
        //------------------------------------------------------------------------------------------
        addWindowListener
        (new WindowAdapter()  {
            @Override
            public void windowClosing(WindowEvent we) {
                // Closing the window ends the whole JVM through SulgeRakendus, unlike the VALJU
                // command, which only disposes the frame.
                SulgeRakendus();
            }
        });

        // Any change of the vertical bar redraws the view with Varskenda(false); the horizontal
        // bar below uses the identical call.
        m_cVertKerija.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent ae) {
                m_cElemendid.Varskenda(false);
            }
        });

        m_cHoriKerija.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent ae) {
                // Horizontal scrolling triggers the same redraw as vertical scrolling.
                m_cElemendid.Varskenda(false);
            }
        });
        // Built last; BlokeeriNupud reads this menu bar by index and fails with a null menu bar,
        // so it can only work after this line has run.
        AsustaMenuuriba();
    }

    //--------------------------------------------------------------------------------------------------
    // Metoodid
    //--------------------------------------------------------------------------------------------------
    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        // Stays null unless the gesture asks for copy, in which case the standard copy-drop cursor
        // is used; startDrag accepts null and then uses default cursor handling.
        Cursor kursor = null;
        // The cast holds because only JList components were registered with this listener in the
        // constructor.
        JList cLoend= (JList)event.getComponent();
        if (event.getDragAction()== DnDConstants.ACTION_COPY)
        {
            kursor= DragSource.DefaultCopyDrop;
        }
        // Fresh drag payload; which fields are set depends on the list's component name, and a
        // list whose name matches none of the three literals leaves every field as constructed.
        LOHISTAMISOBJEKT lohistamisObjekt= new LOHISTAMISOBJEKT();
        // Exact, case-sensitive comparison of the list's component name against the literal.
        if (cLoend.getName().equals("NOODIVOTILOEND"))
        {
            lohistamisObjekt.m_TUUP= TUUP.Noodivoti;
            // Index 0 yields Viiulivoti and every other index yields Bassivoti, including -1 when
            // no entry is selected.
            int n= cLoend.getSelectedIndex();
            if (n== 0)
            {
                lohistamisObjekt.m_NOODIVOTI= lobNOODIVOTI.Viiulivoti;
            }
            else
            {
                lohistamisObjekt.m_NOODIVOTI= lobNOODIVOTI.Bassivoti;
            }
        }
        else
        if (cLoend.getName().equals("TAKTIMOOTLOEND"))
        {
            // The type is set before the index is examined, so it stays Taktimoot even when no
            // TAKTIMOOT value is assigned below.
            lohistamisObjekt.m_TUUP= TUUP.Taktimoot;
            // Indices 0 to 10 map one to one onto TM1 to TM11, for example index 3 yields TM4; any
            // other index, including -1 for no selection, leaves m_TAKTIMOOT unset.
            int n= cLoend.getSelectedIndex();
            if (n== 0)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM1;
            }
            else
            if (n== 1)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM2;
            }
            else
            if (n== 2)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM3;
            }
            else
            if (n== 3)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM4;
            }
            else
            if (n== 4)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM5;
            }
            else
            if (n== 5)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM6;
            }
            else
            if (n== 6)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM7;
            }
            else
            if (n== 7)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM8;
            }
            else
            if (n== 8)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM9;
            }
            else
            if (n== 9)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM10;
            }
            else
            if (n== 10)
            {
                lohistamisObjekt.m_TAKTIMOOT= lobTAKTIMOOT.TM11;
            }
        }
        else
        if (cLoend.getName().equals("TAKTIJOONEDLOEND"))
        {
            lohistamisObjekt.m_TUUP= TUUP.Taktijooned;
            // Index 0 yields Taktijoon and any other index, including -1 for no selection, yields
            // Lopujoon.
            int n= cLoend.getSelectedIndex();
            if (n== 0)
            {
                lohistamisObjekt.m_TAKTIJOON= lobTAKTIJOON.Taktijoon;
            }
            else
            {
                lohistamisObjekt.m_TAKTIJOON= lobTAKTIJOON.Lopujoon;
            }
        }
        // start the drag
        event.startDrag(kursor, new TransferableNoot(lohistamisObjekt));
    }
    
    //--------------------------------------------------------------------------------------------------
    // Rakenduse sulgemine
    //--------------------------------------------------------------------------------------------------
    private void SulgeRakendus() {
        // dispose releases the window's native resources first, then exit(0) terminates the JVM,
        // so nothing after this call runs.
        dispose();
        System.exit(0);
    }

    //--------------------------------------------------------------------------------------------------
    // Loo raamid
    //--------------------------------------------------------------------------------------------------
    private void LooRaamid() {
        // The grid has two columns: rows 0 and 1 hold the toolbars spanning both, and row 2 holds
        // the palette in column 0 and the editing area in column 1.
        m_cKontekstPaneel.setLayout(new GridBagLayout());
        // One constraints object is reused for all four adds; this is fine because GridBagLayout
        // copies the constraints when a component is added.
        GridBagConstraints c= new GridBagConstraints();
        m_cStandardRiba= new JToolBar();
        c.fill= GridBagConstraints.HORIZONTAL;
        c.gridx= 0;
        c.gridy= 0;
        c.gridheight= 1;
        c.gridwidth= 2;
        // weightx 1 with weighty 0 lets the toolbar stretch sideways but keeps its preferred
        // height when the window grows taller.
        c.weightx= 1;
        c.weighty= 0;
        getContentPane().add(m_cStandardRiba, c);
        m_cNoodidRiba= new JToolBar();
        c.fill= GridBagConstraints.HORIZONTAL;
        c.gridx= 0;
        c.gridy= 1;
        c.gridheight= 1;
        c.gridwidth= 2;
        c.weightx= 1;
        c.weighty= 0;
        // Second toolbar with the same constraints, one row lower.
        getContentPane().add(m_cNoodidRiba, c);
        c.fill= GridBagConstraints.BOTH;
        c.gridx= 1;
        c.gridy= 2;
        c.gridheight= 1;
        c.gridwidth= 1;
        c.weightx= 1;
        // Weight 1 in both directions gives the editing area all space left after the toolbars and
        // the palette.
        c.weighty= 1;
        m_cElemendidPaneel= new JPanel();
        getContentPane().add(m_cElemendidPaneel, c);
        m_cPaletid= new Paletid();
        // The palette is wrapped in a scroll pane so a palette taller than the window can still be
        // reached.
        JScrollPane cRullija= new JScrollPane(m_cPaletid);
        // Only the width of 150 pixels matters; the height of 0 is overridden because VERTICAL
        // fill with weighty 1 stretches the pane to the row height.
        cRullija.setPreferredSize(new Dimension(150, 0));
        c.fill= GridBagConstraints.VERTICAL;
        c.gridx= 0;
        c.gridy= 2;
        c.gridheight= 1;
        c.gridwidth= 1;
        // weightx 0 keeps the palette at its preferred width when the window grows wider.
        c.weightx= 0;
        c.weighty= 1;
        getContentPane().add(cRullija, c);
        //------------------------------------------------------------------------------------------
        // Loomine
        //------------------------------------------------------------------------------------------
        m_cElemendidPaneel.setLayout(new GridBagLayout());
        // Receives this frame while the constructor is still running; the toolbar buttons are
        // created only by the two calls at the end of this method.
        m_cElemendid= new Elemendid(this);
        // Scrollbars are created here but get their listeners only in the constructor, after this
        // method returns.
        m_cVertKerija= new JScrollBar(); // Vertikaalne rullija
        m_cVertKerija.setOrientation(JScrollBar.VERTICAL);
        m_cHoriKerija= new JScrollBar(); // Horisontaalne rullija
        m_cHoriKerija.setOrientation(JScrollBar.HORIZONTAL);
        // Inner grid: view at (0,0), horizontal bar at (0,1), vertical bar at (1,0); each bar
        // keeps its preferred thickness because its weight across its thin side is 0.
        GridBagConstraints c2= new GridBagConstraints();
        c2.fill= GridBagConstraints.BOTH;
        c2.gridx= 0;
        c2.gridy= 0;
        c2.gridheight= 1;
        c2.gridwidth= 1;
        c2.weightx= 1;
        c2.weighty= 1;
        // The view fills both directions with weight 1, so it takes the space the scrollbars
        // leave.
        m_cElemendidPaneel.add(m_cElemendid, c2);
        c2.fill= GridBagConstraints.HORIZONTAL;
        c2.gridx= 0;
        c2.gridy= 1;
        c2.gridheight= 1;
        c2.gridwidth= 1;
        c2.weightx= 1;
        c2.weighty= 0;
        m_cElemendidPaneel.add(m_cHoriKerija, c2);
        c2.fill= GridBagConstraints.VERTICAL;
        c2.gridx= 1;
        c2.gridy= 0;
        c2.gridheight= 1;
        c2.gridwidth= 1;
        c2.weightx= 0;
        c2.weighty= 1;
        m_cElemendidPaneel.add(m_cVertKerija, c2);
        //------------------------------------------------------------------------------------------
        // Tööriistaribade nuppude lisamine
        //------------------------------------------------------------------------------------------
        LisaStandardNupud(m_cStandardRiba);
        LisaNoodidNupud(m_cNoodidRiba);
    }

    //--------------------------------------------------------------------------------------------------
    // Standardnuppude tööriistaribale lisamine
    //--------------------------------------------------------------------------------------------------
    protected void LisaStandardNupud(JToolBar tooRiba) {
        JToggleButton nupp1= null;
        JButton nupp2= null;
        //------------------------------------------------------------------------------------------
        // Loomisnupud
        //------------------------------------------------------------------------------------------
        nupp2= TeeNupp("uus",     "UUS",         "Uue dokumendi loomine",         "Uus");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("ava",     "AVA",         "Eksisteeriva dokumendi avamine",    "Avamine");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("salvesta", "SALVESTA",    "Dokumendi salvestamine", "Salvestamine");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("prindi",   "PRINDI",      "Nootide printimine",     "Printimine");
        tooRiba.add(nupp2);
        JToolBar.Separator sep1= new JToolBar.Separator();
        tooRiba.add(sep1);
        //------------------------------------------------------------------------------------------
        // Tagasivõtmisnupud
        //------------------------------------------------------------------------------------------
        nupp2= TeeNupp("votaTagasi", "REDITAGASI", "Tegevuse tagasi võtmine", "Võta tagasi");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("teeUuesti", "REDIUUESTI",    "Tegevuse uuesti tegemine", "Tee uuesti");
        tooRiba.add(nupp2);
        JToolBar.Separator sep2= new JToolBar.Separator();
        tooRiba.add(sep2);
        //------------------------------------------------------------------------------------------
        // Mängimine/mängimise peatamine
        //------------------------------------------------------------------------------------------
        nupp2= TeeNupp("mangi", "MANGI",     "Mängimine või mängimise peatamine", "Mängi");
        tooRiba.add(nupp2);
    }

    //--------------------------------------------------------------------------------------------------
    // Nootidenuppude tööriistaribale lisamine
    //--------------------------------------------------------------------------------------------------
    protected void LisaNoodidNupud(JToolBar tooRiba) {
        JToggleButton nupp1= null;
        JButton nupp2= null;

        // Component 0; its selection gates TooLisatavNoot and TooLisatavPaus, and its LISANOOT
        // command itself only redraws the view.
        m_cLisaNootNupp= TeeAllaNupp("lisa_noot",    "LISANOOT",   "Nootide lisamine",    "Nootide lisamine");
        tooRiba.add(m_cLisaNootNupp);
        //------------------------------------------------------------------------------------------
        // Nootide nuppude loomine
        //------------------------------------------------------------------------------------------
        m_c128NootNupp= TeeAllaNupp("noot5", "128NOOT",   "128-ndiknoot",               "128-ndiknoot");
        tooRiba.add(m_c128NootNupp);
        m_c64NootNupp= TeeAllaNupp("noot4", "64NOOT",   "64-ndiknoot",               "64-ndiknoot");
        tooRiba.add(m_c64NootNupp);
        m_c32NootNupp= TeeAllaNupp("noot3", "32NOOT",   "32-ndiknoot",               "32-ndiknoot");
        tooRiba.add(m_c32NootNupp);
        m_c16NootNupp= TeeAllaNupp("noot2", "16NOOT",   "16-ndiknoot",               "16-ndiknoot");
        tooRiba.add(m_c16NootNupp);
        m_c8NootNupp= TeeAllaNupp("noot1", "8NOOT",   "8-ndiknoot",               "8-ndiknoot");
        tooRiba.add(m_c8NootNupp);
        // Quarter note, component 6; the image name does not follow the toolbar order.
        m_c4NootNupp= TeeAllaNupp("noot6", "VEERANDNOOT",   "Veerandnoot",               "Veerandnoot");
        tooRiba.add(m_c4NootNupp);
        m_c2NootNupp= TeeAllaNupp("noot7", "POOLNOOT",   "Poolnoot",               "Poolnoot");
        tooRiba.add(m_c2NootNupp);
        m_c1NootNupp= TeeAllaNupp("noot8", "TAISNOOT",   "Täisnoot",               "Täisnoot");
        tooRiba.add(m_c1NootNupp);
        // Double whole note, component 9, the last duration; TooLisatavNoot maps it to BREVIS and
        // TooLisatavPaus to null.
        m_c2KNootNupp= TeeAllaNupp("noot9", "TOPELTTAISNOOT",   "Topelttäisnoot",                      "Topelttäisnoot");
        tooRiba.add(m_c2KNootNupp);
        //------------------------------------------------------------------------------------------
        // Punktinuppude lisamine
        //------------------------------------------------------------------------------------------
        m_cPunktNupp= TeeAllaNupp("punkt1", "PUNKT",        "Punkt",        "Punkt");
        tooRiba.add(m_cPunktNupp);
        m_c2PunktNupp= TeeAllaNupp("punkt2", "TOPELTPUNKT",   "Topeltpunkt",    "Topeltpunkt");
        tooRiba.add(m_c2PunktNupp);
        // The PIDE button is a plain JButton, component 12, so the exact class test in the
        // duration scans skips it; its command calls GrupeeriNoodid.
        nupp2= TeeNupp("pide",     "PIDE",      "Pide", "Pide");
        tooRiba.add(nupp2);
        JToolBar.Separator sep1= new JToolBar.Separator();
        tooRiba.add(sep1);
        //------------------------------------------------------------------------------------------
        // Paus
        //------------------------------------------------------------------------------------------
        m_cPausNupp= TeeAllaNupp("paus", "PAUS",        "Paus",        "Paus");
        tooRiba.add(m_cPausNupp);
        JToolBar.Separator sep2= new JToolBar.Separator();
        tooRiba.add(sep2);
        //------------------------------------------------------------------------------------------
        // Alteratsioonide nuppude lisamine
        //------------------------------------------------------------------------------------------
        nupp2= TeeNupp("mark1", "DUBLDIEES",    "Dubldiees", "Dubldiees");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("mark2", "DIEES",        "Diees", "Diees");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("mark3", "BEKARR",       "Bekarr", "Bekarr");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("mark4", "BEMOLL",       "Bemoll", "Bemoll");
        tooRiba.add(nupp2);
        nupp2= TeeNupp("mark5", "DUBLBEMOLL",   "Dublbemoll", "Dublbemoll");
        tooRiba.add(nupp2);
    }
    
    //--------------------------------------------------------------------------------------------------
    // Alla-nupu tegemine
    //--------------------------------------------------------------------------------------------------
    protected JToggleButton TeeAllaNupp(String strKujutis, String strKask, String strKohtSpikker,
                                      String strTekst) {
        // A relative name is resolved by Class.getResource against the package of Noodid, so
        // "noot5" is looked up as images/noot5.png under that package on the classpath.
        String imgAsukoht= "images/"+strKujutis+".png";
        URL imgURL= Noodid.class.getResource(imgAsukoht);
        //--------------------------------------------------------------------------------------------------
        // Nupu loomine
        //--------------------------------------------------------------------------------------------------
        JToggleButton nupp = new JToggleButton();
        // The command string is what actionPerformed and the duration scans compare against, so it
        // must match those branches exactly and differ from every other control's command.
        nupp.setActionCommand(strKask);
        nupp.setToolTipText(strKohtSpikker);
        // Every toggle reports to this frame, which adjusts the group selection in actionPerformed
        // after Swing has already flipped the clicked button.
        nupp.addActionListener(this);
        // Not focusable, so clicking the button leaves keyboard focus where it was.
        nupp.setFocusable(false);
        // With an image the text argument becomes only the icon description; without one the text
        // is shown on the button and the missing path is printed to standard error, so the button
        // still works.
        if (imgURL != null)  //  Korrektne asukoht
        {
            nupp.setIcon(new ImageIcon(imgURL, strTekst));
        }
        else // Vaikimisi üldnupp
        {
            nupp.setText(strTekst);
            System.err.println("Resource not found: "+ imgAsukoht);
        }
        return nupp;
    }
    
    //--------------------------------------------------------------------------------------------------
    // Nupu tegemine
    //--------------------------------------------------------------------------------------------------
    protected JButton TeeNupp(String strKujutis, String strKask, String strKohtSpikker,
                                      String strTekst) {
        // Same resource lookup and text fallback as TeeAllaNupp, but the result is a JButton that
        // fires once per click and keeps no selected state.
        String imgAsukoht= "images/"+strKujutis+".png";
        URL imgURL= Noodid.class.getResource(imgAsukoht);
        //--------------------------------------------------------------------------------------------------
        // Nupu loomine
        //--------------------------------------------------------------------------------------------------
        JButton nupp = new JButton();
        nupp.setActionCommand(strKask);
        nupp.setToolTipText(strKohtSpikker);
        // Reports to this frame like the toggles; the command set on the line above selects the
        // branch in actionPerformed.
        nupp.addActionListener(this);
        nupp.setFocusable(false);
        if (imgURL != null)  //  Korrektne asukoht
        {
            nupp.setIcon(new ImageIcon(imgURL, strTekst));
        }
        else // Vaikimisi üldnupp
        {
            nupp.setText(strTekst);
            System.err.println("Resource not found: "+ imgAsukoht);
        }
        return nupp;
    }

    //--------------------------------------------------------------------------------------------------
    // Kontrolli sündmuste käivitamine
    //--------------------------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
        //--------------------------------------------------------------------------------------------------
        // Noodinuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        if (e.getActionCommand().equals("LISANOOT"))
        {
            // Only triggers a full redraw; the toggle's selection is read later through OnLisaNoot
            // and the duration scans.
            m_cElemendid.Varskenda(true);
        }
        else
        if (e.getActionCommand().equals("128NOOT"))
        {
            // All nine duration branches do the same: Swing has already flipped the clicked
            // toggle, then every duration, dot and pause toggle is cleared and the clicked one
            // selected again, so a second click on a selected duration leaves it on; the cast
            // holds because only toggles from TeeAllaNupp carry these commands.
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("64NOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("32NOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("16NOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("8NOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("VEERANDNOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("POOLNOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("TAISNOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        else
        if (e.getActionCommand().equals("TOPELTTAISNOOT"))
        {
            DeValiNupudNoodid((JToggleButton)e.getSource());
        }
        //--------------------------------------------------------------------------------------------------
        // Punktinuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("PUNKT"))
        {
            // Only the other dot toggle is cleared; a second click on the selected dot keeps it
            // selected, so dots are cleared only by choosing a duration.
            DeValiNupudPunktid((JToggleButton)e.getSource());
        }
        else if (e.getActionCommand().equals("TOPELTPUNKT"))
        {
            DeValiNupudPunktid((JToggleButton)e.getSource());
        }
        //--------------------------------------------------------------------------------------------------
        // Märgistusnuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("DUBLDIEES"))
        {
            // The five accidental branches pass their value to the view on each click; nothing
            // about the accidental is stored in this frame.
            m_cElemendid.AlteratsioonKlikkida(ALTERATSIOON.DUBLDIEES);
        }
        else if (e.getActionCommand().equals("DIEES"))
        {
            m_cElemendid.AlteratsioonKlikkida(ALTERATSIOON.DIEES);
        }
        else if (e.getActionCommand().equals("BEKARR"))
        {
            m_cElemendid.AlteratsioonKlikkida(ALTERATSIOON.BEKARR);
        }
        else if (e.getActionCommand().equals("BEMOLL"))
        {
            m_cElemendid.AlteratsioonKlikkida(ALTERATSIOON.BEMOLL);
        }
        else if (e.getActionCommand().equals("DUBLBEMOLL"))
        {
            m_cElemendid.AlteratsioonKlikkida(ALTERATSIOON.DUBLBEMOLL);
        }
        //--------------------------------------------------------------------------------------------------
        // Mängimiseks seotud nuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("MANGI"))
        {
            // In this class only the toolbar button sends MANGI; no menu item carries it.
            m_cElemendid.MangiNoodid();
        }
        //--------------------------------------------------------------------------------------------------
        // Grupeerimise nuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("PIDE"))
        {
            // Sent only by the PIDE toolbar button.
            m_cElemendid.GrupeeriNoodid();
        }
        //--------------------------------------------------------------------------------------------------
        // Tagasivõtmisnuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("REDITAGASI"))
        {
            // Undo and redo are sent both by the toolbar buttons and by the Redigeeri menu items,
            // which carry the same command strings.
            m_cElemendid.TagasiVotma();
        }
        else if (e.getActionCommand().equals("REDIUUESTI"))
        {
            m_cElemendid.UuestiTegema();
        }
        //--------------------------------------------------------------------------------------------------
        // Salvestamisnuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("AVA"))
        {
            // Open is sent by both the toolbar and the Fail menu.
            AvaDokument();
        }
        else if (e.getActionCommand().equals("SALVNIMEGA"))
        {
            // Save-as is sent only by its menu item; there is no toolbar button for it.
            SalvestaDokumentNimega();
        }
        else if (e.getActionCommand().equals("SALVESTA"))
        {
            // Plain save, from toolbar or menu, falls back to save-as when no file name is known.
            SalvestaDokument();
        }
        //--------------------------------------------------------------------------------------------------
        // Redigeerimisnuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("REDIKOPEERI"))
        {
            // In this class the clipboard and selection commands are sent only by the Redigeeri
            // menu items and go straight to the view.
            m_cElemendid.KopeeriLoikelauda();
        }
        else if (e.getActionCommand().equals("REDIKLEEBI"))
        {
            m_cElemendid.LoikelaudKleebi();
        }
        else if (e.getActionCommand().equals("REDILOIKA"))
        {
            m_cElemendid.LoikaLoikelauda();
        }
        else if (e.getActionCommand().equals("REDIKUSTUTA"))
        {
            m_cElemendid.KustutaElemendid();
        }
        else if (e.getActionCommand().equals("VALIKOIK"))
        {
            m_cElemendid.ValiKoik();
        }
        //--------------------------------------------------------------------------------------------------
        // Lõpetamisnuppude ja printimisnuppude käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("VALJU"))
        {
            // Only disposes the frame; unlike closing the window, this does not call System.exit.
            dispose();
        }
        else if (e.getActionCommand().equals("PRINDI"))
        {
            // Sent by both the toolbar button and the Fail menu item.
            m_cElemendid.Prindi();
        }
        //--------------------------------------------------------------------------------------------------
        // Muude menüüde käivitamine
        //--------------------------------------------------------------------------------------------------
        else if (e.getActionCommand().equals("UUS"))
        {
            // The new document replaces the reference in m_DOKUMENT and gets its staff before the
            // view is reset, its bars realigned and redrawn, in that order.
            m_DOKUMENT= new DOKUMENT();
            m_DOKUMENT.LooUusNoodijoonestik();
            m_cElemendid.AlustaDokument();
            m_cElemendid.JoondaTaktid();
            m_cElemendid.Varskenda(true);
        }
        else if (e.getActionCommand().equals("SUUMI"))
        {
            // The dialog gets the current zoom; after setVisible returns, a null m_strSuum means
            // nothing was chosen, otherwise the text is read as a decimal integer, for example
            // "150" sets m_nSuum to 150, and the bars are realigned before the redraw.
            SuumiDlg dlg= new SuumiDlg(this, m_DOKUMENT.m_nSuum);
            dlg.pack();
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
            if (dlg.m_strSuum != null)
            {
                m_DOKUMENT.m_nSuum= Integer.parseInt(dlg.m_strSuum);
                m_cElemendid.JoondaTaktid();
                m_cElemendid.Varskenda(true);
            }
        }
        else if (e.getActionCommand().equals("MUUDATAKTE"))
        {
            // A null m_MUUDATAKTE means no change was chosen; LISA adds m_nTakte bars, KUSTUTA
            // removes that many, and any other TEGEVUS value does nothing.
            MuudaTaktidDlg dlg= new MuudaTaktidDlg(this);
            dlg.pack();
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
            if (dlg.m_MUUDATAKTE != null)
            {
                if (dlg.m_MUUDATAKTE.m_TEGEVUS == TEGEVUS.LISA)
                {
                    m_cElemendid.LisaTakte(dlg.m_MUUDATAKTE.m_nTakte);
                }
                else
                if (dlg.m_MUUDATAKTE.m_TEGEVUS == TEGEVUS.KUSTUTA)
                {
                    m_cElemendid.KustutaTakte(dlg.m_MUUDATAKTE.m_nTakte);
                }
            }
        }
        else if (e.getActionCommand().equals("MIDAGI"))
        {
            // Shown for information only; nothing is read back from the dialog after it closes.
            MidagiDlg dlg= new MidagiDlg(this);
            dlg.pack();
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
        }
        else if (e.getActionCommand().equals("ABITEEMAD") )
        {
            // The help page is opened in the system browser only where Desktop is supported; any
            // exception, from the URI or from the browse call, is caught and ignored without a
            // message.
            if (Desktop.isDesktopSupported())
            {
                try
                {
                    Desktop.getDesktop().browse(new URI("http://www.abileht.example/help/noodiredaktor"));
                } 
                catch (Exception ex) 
                {
                }
            }
        }
    }
    //--------------------------------------------------------------------------------------------------
    // Nootide nuppude deaktiveerimine
    //--------------------------------------------------------------------------------------------------
    private void DeValiNupudNoodid(JToggleButton NuppVahel) {
        // Clears all nine durations, both dots and the pause before selecting the given button, so
        // at most one duration stays selected and a newly chosen duration always starts without
        // dot or pause.
        m_c128NootNupp.setSelected(false);
        m_c64NootNupp.setSelected(false);
        m_c32NootNupp.setSelected(false);
        m_c16NootNupp.setSelected(false);
        m_c8NootNupp.setSelected(false);
        m_c4NootNupp.setSelected(false);
        m_c2NootNupp.setSelected(false);
        m_c1NootNupp.setSelected(false);
        m_c2KNootNupp.setSelected(false);
        m_cPunktNupp.setSelected(false);
        m_c2PunktNupp.setSelected(false);
        m_cPausNupp.setSelected(false);
        NuppVahel.setSelected(true);
    }

    //--------------------------------------------------------------------------------------------------
    // Punktinuppude deaktiveerimine
    //--------------------------------------------------------------------------------------------------
    private void DeValiNupudPunktid(JToggleButton NuppVahel) {
        // Only the two dot toggles are cleared, so choosing a dot keeps the current duration and
        // pause selection.
        m_cPunktNupp.setSelected(false);
        m_c2PunktNupp.setSelected(false);
        NuppVahel.setSelected(true);
    }

    //--------------------------------------------------------------------------------------------------
    // Tuuakse milline punktinupp on vajutatud
    //--------------------------------------------------------------------------------------------------
    public PUNKTID TooPunktid() {
        // The single dot is checked first, so UKS would win if both were selected; with neither
        // selected the result is PUUDUB.
        if (m_cPunktNupp.isSelected())
        {
            return PUNKTID.UKS;
        }
        else if (m_c2PunktNupp.isSelected())
        {
            return PUNKTID.KAKS;
        }
        else
        {
            return PUNKTID.PUUDUB;
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Tuuakse lisatava noodi vältus vajutatud nupu järgi
    //--------------------------------------------------------------------------------------------------
    public VALTUSED TooLisatavNoot() {
        // Without the add-note toggle pressed the result is null, whatever durations are selected.
        if (m_cLisaNootNupp.isSelected())
        {
            // Walks the notes toolbar in component order and returns for the first selected
            // duration toggle; selected toggles with other commands, such as add-note, dots or
            // pause, match nothing and the scan moves on.
            for (int i= 0; i< m_cNoodidRiba.getComponentCount(); i++)
            {
                Component komp= m_cNoodidRiba.getComponent(i);
                // Exact class comparison rather than instanceof, so only plain JToggleButton
                // instances qualify and the JButtons and separators are skipped.
                if (komp.getClass()== JToggleButton.class)
                {
                    JToggleButton nupp= (JToggleButton)komp;
                    if (nupp.isSelected())
                    {
                        // Example: with the add-note toggle and the quarter toggle selected, the
                        // scan passes component 0, whose LISANOOT command matches nothing, reaches
                        // component 6 and returns N1_4.
                        if (nupp.getActionCommand().equals("128NOOT"))
                        {
                            return VALTUSED.N1_128;
                        }
                        else if (nupp.getActionCommand().equals("64NOOT"))
                        {
                            return VALTUSED.N1_64;
                        }
                        else if (nupp.getActionCommand().equals("32NOOT"))
                        {
                            return VALTUSED.N1_32;
                        }
                        else if (nupp.getActionCommand().equals("16NOOT"))
                        {
                            return VALTUSED.N1_16;
                        }
                        else if (nupp.getActionCommand().equals("8NOOT"))
                        {
                            return VALTUSED.N1_8;
                        }
                        else if (nupp.getActionCommand().equals("VEERANDNOOT"))
                        {
                            return VALTUSED.N1_4;
                        }
                        else if (nupp.getActionCommand().equals("POOLNOOT"))
                        {
                            return VALTUSED.N1_2;
                        }
                        else if (nupp.getActionCommand().equals("TAISNOOT"))
                        {
                            return VALTUSED.N1;
                        }
                        else if (nupp.getActionCommand().equals("TOPELTTAISNOOT"))
                        {
                            return VALTUSED.BREVIS;
                        }
                    }
                }
            }
        }
        // Also reached when the add-note toggle is on but no duration toggle is selected.
        return null;    // Noodide lisamine pole valitud
    }

    //--------------------------------------------------------------------------------------------------
    // Tuuakse lisatava pausi vältus vajutatud nupu järgi
    //--------------------------------------------------------------------------------------------------
    public PAUSID TooLisatavPaus() {
        // Same scan and the same add-note gate as TooLisatavNoot, but each duration maps to a rest
        // value.
        if (m_cLisaNootNupp.isSelected())
        {
            for (int i= 0; i< m_cNoodidRiba.getComponentCount(); i++)
            {
                Component komp= m_cNoodidRiba.getComponent(i);
                if (komp.getClass()== JToggleButton.class)
                {
                    JToggleButton nupp= (JToggleButton)komp;
                    if (nupp.isSelected())
                    {
                        if (nupp.getActionCommand().equals("128NOOT"))
                        {
                            // No rest value is returned for the 128th or the double whole, so
                            // these two selections yield null just as no selection does.
                            return null;
                        }
                        else if (nupp.getActionCommand().equals("64NOOT"))
                        {
                            // For example, the selected 8NOOT toggle returns P1_8 and the selected
                            // TAISNOOT returns P1.
                            return PAUSID.P1_64;
                        }
                        else if (nupp.getActionCommand().equals("32NOOT"))
                        {
                            return PAUSID.P1_32;
                        }
                        else if (nupp.getActionCommand().equals("16NOOT"))
                        {
                            return PAUSID.P1_16;
                        }
                        else if (nupp.getActionCommand().equals("8NOOT"))
                        {
                            return PAUSID.P1_8;
                        }
                        else if (nupp.getActionCommand().equals("VEERANDNOOT"))
                        {
                            return PAUSID.P1_4;
                        }
                        else if (nupp.getActionCommand().equals("POOLNOOT"))
                        {
                            return PAUSID.P1_2;
                        }
                        else if (nupp.getActionCommand().equals("TAISNOOT"))
                        {
                            return PAUSID.P1;
                        }
                        else if (nupp.getActionCommand().equals("TOPELTTAISNOOT"))
                        {
                            return null;
                        }
                    }
                }
            }
        }
        // Also reached when the add-note toggle is on but no duration toggle is selected.
        return null;    // Paus pole valitud
    }

    //--------------------------------------------------------------------------------------------------
    // Kontroll, kas paus on valitud
    //--------------------------------------------------------------------------------------------------
    public boolean OnPausid() {
        // Reports only the pause toggle; how it combines with the chosen duration is up to the
        // caller.
        return m_cPausNupp.isSelected();
    }

    //--------------------------------------------------------------------------------------------------
    // Kontroll, kas nootide lisamise nupp on all
    //--------------------------------------------------------------------------------------------------
    public boolean OnLisaNoot() {
        // The same state that gates TooLisatavNoot and TooLisatavPaus.
        return m_cLisaNootNupp.isSelected();
    }

    //--------------------------------------------------------------------------------------------------
    // Menüüriba
    //--------------------------------------------------------------------------------------------------
    private void AsustaMenuuriba() {
        // Menus are added in the order Fail, Redigeeri, Vaade, Vahendid, Abi, so Redigeeri is menu
        // 1, the index BlokeeriNupud reads.
        m_menuuRiba= new JMenuBar();
        //------------------------------------------------------------------------------------------
        // Fail
        //------------------------------------------------------------------------------------------
        JMenu menuu= new JMenu("Fail");
        // The mnemonic opens the menu from the keyboard; the accelerators on the items fire them
        // directly without opening the menu.
        menuu.setMnemonic(KeyEvent.VK_F);
        menuu.getAccessibleContext().setAccessibleDescription("");
        m_menuuRiba.add(menuu);
        // Each item is wired to this frame with a command that actionPerformed matches; UUS, AVA,
        // SALVESTA and PRINDI are the same strings the toolbar buttons send.
        JMenuItem menuuUksus= new JMenuItem("Uus", KeyEvent.VK_U);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("UUS");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Ava", KeyEvent.VK_A);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("AVA");
        menuu.add(menuuUksus);
        menuu.addSeparator();
        menuuUksus= new JMenuItem("Salvesta", KeyEvent.VK_S);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("SALVESTA");
        menuu.add(menuuUksus);
        // Save-as, on Ctrl+N; SALVNIMEGA is sent only by this item.
        menuuUksus= new JMenuItem("Salvesta nimega...", KeyEvent.VK_N);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("SALVNIMEGA");
        menuu.add(menuuUksus);
        menuu.addSeparator();
        menuuUksus= new JMenuItem("Prindi", KeyEvent.VK_P);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("PRINDI");
        menuu.add(menuuUksus);
        menuu.addSeparator();
        // Exit sends VALJU, which only disposes the frame.
        menuuUksus= new JMenuItem("Välju", KeyEvent.VK_V);
        // Ctrl+Q, since Ctrl+V is the usual paste key.
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("VALJU");
        menuu.add(menuuUksus);
        //------------------------------------------------------------------------------------------
        // Redigeerimine
        //------------------------------------------------------------------------------------------
        menuu= new JMenu("Redigeeri");
        menuu.setMnemonic(KeyEvent.VK_R);
        menuu.getAccessibleContext().setAccessibleDescription("");
        m_menuuRiba.add(menuu);
        menuuUksus= new JMenuItem("Tagasi võtma", KeyEvent.VK_M);
        // The edit items use META_MASK, the Command key on macOS, while the Fail items use
        // CTRL_MASK.
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDITAGASI");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Uuesti tegema", KeyEvent.VK_I);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDIUUESTI");
        menuu.add(menuuUksus);
        menuu.addSeparator();
        menuuUksus= new JMenuItem("Lõika", KeyEvent.VK_L);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDILOIKA");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Kopeeri", KeyEvent.VK_K);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDIKOPEERI");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Kleebi", KeyEvent.VK_E);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDIKLEEBI");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Kustuta", KeyEvent.VK_U);
        // Delete uses the bare Delete key with no modifier.
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("REDIKUSTUTA");
        menuu.add(menuuUksus);
        menuu.addSeparator();
        menuuUksus= new JMenuItem("Vali kõik", KeyEvent.VK_A);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.META_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("VALIKOIK");
        menuu.add(menuuUksus);
        //------------------------------------------------------------------------------------------
        // Vaade
        //------------------------------------------------------------------------------------------
        menuu= new JMenu("Vaade");
        menuu.setMnemonic(KeyEvent.VK_V);
        menuu.getAccessibleContext().setAccessibleDescription("");
        m_menuuRiba.add(menuu);
        menuuUksus= new JMenuItem("Suumi...", KeyEvent.VK_S);
        // Ctrl+S saves, so zoom takes Ctrl+Shift+S.
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("SUUMI");
        menuu.add(menuuUksus);
        //------------------------------------------------------------------------------------------
        // Vahendid
        //------------------------------------------------------------------------------------------
        menuu= new JMenu("Vahendid");
        menuu.setMnemonic(KeyEvent.VK_H);
        menuu.getAccessibleContext().setAccessibleDescription("");
        m_menuuRiba.add(menuu);
        menuuUksus= new JMenuItem("Muuda takte...", KeyEvent.VK_M);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("MUUDATAKTE");
        menuu.add(menuuUksus);
        //------------------------------------------------------------------------------------------
        // Abi
        //------------------------------------------------------------------------------------------
        menuu= new JMenu("Abi");
        menuu.setMnemonic(KeyEvent.VK_A);
        menuu.getAccessibleContext().setAccessibleDescription("");
        m_menuuRiba.add(menuu);
        menuuUksus= new JMenuItem("Abi teemad", KeyEvent.VK_T);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("ABITEEMAD");
        menuu.add(menuuUksus);
        menuuUksus= new JMenuItem("Midagi...", KeyEvent.VK_I);
        menuuUksus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        menuuUksus.getAccessibleContext().setAccessibleDescription("");
        menuuUksus.addActionListener(this);
        menuuUksus.setActionCommand("MIDAGI");
        menuu.add(menuuUksus);
        
        // Installs the finished bar on the frame; the constructor calls this method last.
        setJMenuBar(m_menuuRiba);
    }

    //--------------------------------------------------------------------------------------------------
    // Salvestatud dokumendi avamine
    //--------------------------------------------------------------------------------------------------
    public void AvaDokument() {
        //--------------------------------------------------------------------------------------------------
        // Failinime küsimine
        //--------------------------------------------------------------------------------------------------
        FileDialog fd= new FileDialog(this, "Ava", FileDialog.LOAD);
        // The dialog starts in the fixed C:\ directory with *.nrr in the file name field as the
        // suggested pattern.
        fd.setDirectory("C:\\");
        fd.setFile("*.nrr");
        fd.setVisible(true);
        // getFile is null when the dialog is cancelled, in which case nothing changes.
        if (fd.getFile()== null)
        {
            return;
        }
        String strFailinimi= fd.getDirectory()+ fd.getFile();
        //--------------------------------------------------------------------------------------------------
        // Faili avamine lugemisrežiimis
        //--------------------------------------------------------------------------------------------------
        // Read as UTF-8, the encoding the document is saved in.
        try (BufferedReader br = new BufferedReader(new FileReader(strFailinimi, StandardCharsets.UTF_8)))
        {
            //------------------------------------------------------------------------------------------
            // Faili lugemine
            //------------------------------------------------------------------------------------------
            String strFailisisu= "";
            String strRida;
            // readLine strips line terminators and nothing puts them back, so a file holding "a"
            // and "b" on two lines reaches Ava as "ab"; the format Ava parses must not depend on
            // line breaks.
            while ((strRida = br.readLine()) != null) {
               strFailisisu = strFailisisu+ strRida;
            }
            //------------------------------------------------------------------------------------------
            // Faili sulgemine
            //------------------------------------------------------------------------------------------
            br.close();
            //------------------------------------------------------------------------------------------
            // Valitud faili lugemine
            //------------------------------------------------------------------------------------------
            m_cElemendid.Ava(strFailisisu);
            // Stored only after Ava returns normally, so an exception while reading or parsing
            // keeps the previous name for later plain saves.
            m_DOKUMENT.m_strFailinimi= strFailinimi;
        }
        //--------------------------------------------------------------------------------------------------
        // Vea teatamine
        //--------------------------------------------------------------------------------------------------
        catch (Exception ex)
        {
            // Any exception, from the reader or from Ava, lands here and is shown with its message
            // in an error dialog titled Viga.
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                    "Viga", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    //--------------------------------------------------------------------------------------------------
    // Dokumendi salvestamine nimega
    //--------------------------------------------------------------------------------------------------
    public void SalvestaDokumentNimega() {
        //--------------------------------------------------------------------------------------------------
        // Failinime küsimine
        //--------------------------------------------------------------------------------------------------
        FileDialog fd= new FileDialog(this, "Salvesta", FileDialog.SAVE);
        // Same starting directory and suggested pattern as AvaDokument, in SAVE mode.
        fd.setDirectory("C:\\");
        fd.setFile("*.nrr");
        fd.setVisible(true);
        // A cancelled dialog leaves both the file name and the file on disk untouched.
        if (fd.getFile()== null)
        {
            return;
        }
        String strFailinimi= fd.getDirectory()+ fd.getFile();
        // Stored before writing, so the new name stays the document's file name even if the write
        // then fails.
        m_DOKUMENT.m_strFailinimi= strFailinimi;
        //------------------------------------------------------------------------------------------
        // Tekstina faili sisu tuuakse
        //------------------------------------------------------------------------------------------
        String strFailiSisu= m_cElemendid.TooDokSone();
        //------------------------------------------------------------------------------------------
        // Faili kirjutamine UTF-8 kodeeringus
        //------------------------------------------------------------------------------------------
        try (Writer wr = new BufferedWriter(new OutputStreamWriter( new FileOutputStream( m_DOKUMENT.m_strFailinimi), "utf-8")) )
        {
            // Written as UTF-8, matching the reader in AvaDokument; FileOutputStream creates the
            // file or truncates an existing one before writing.
            wr.write(strFailiSisu);
            wr.close();
        }
        //--------------------------------------------------------------------------------------------------
        // Vea teatamine
        //--------------------------------------------------------------------------------------------------
        catch (Exception ex)
        {
            // Errors opening or writing the file are shown with their message in an error dialog.
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                    "Viga", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    //--------------------------------------------------------------------------------------------------
    // Dokumendi salvestamine ilma nimekastuseta
    //--------------------------------------------------------------------------------------------------
    private void SalvestaDokument() {
        //------------------------------------------------------------------------------------------
        // Kui dokumendi faili nimi on tühi, siis küsitakse SalvestaDokumentNimega
        //------------------------------------------------------------------------------------------
        if (m_DOKUMENT.m_strFailinimi.length()== 0)
        {
            // An empty name sends the user to the dialog; the name must not be null, since
            // length() is called on it.
            SalvestaDokumentNimega();
        }
        else
        {
            //------------------------------------------------------------------------------------------
            // Tekstina faili sisu tuuakse
           //------------------------------------------------------------------------------------------
            String strFailiSisu= m_cElemendid.TooDokSone();
            //------------------------------------------------------------------------------------------
            // Viimati kasutatud faili ülekirjutamine UTF-8 kodeeringus
           //------------------------------------------------------------------------------------------
            try (Writer wr = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream( m_DOKUMENT.m_strFailinimi), "utf-8")))
            {
                // Replaces the whole content of the last used file, with no dialog and no
                // confirmation.
                wr.write(strFailiSisu);
                wr.close();
            }
            //--------------------------------------------------------------------------------------------------
            // Vea teatamine
            //--------------------------------------------------------------------------------------------------
            catch (Exception ex)
            {
                // Same error reporting as in the other file methods.
                JOptionPane.showMessageDialog(this, ex.getMessage(),
                                        "Viga", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Nuppude blokeerimine
    //--------------------------------------------------------------------------------------------------
    public void BlokeeriNupud(boolean bTagasiVotma, boolean bUuestiTegema, boolean bKleebi,
                              boolean bRedigeeri) {
        //------------------------------------------------------------------------------------------
        // Menüü rediigeerimine
        //------------------------------------------------------------------------------------------
        JMenu RediMenuu= m_menuuRiba.getMenu(1);
        // Items are fetched by position in Redigeeri, counting the separators at 2 and 7, so these
        // indices change if items are added or reordered there.
        JMenuItem menuuUksus= RediMenuu.getItem(0); // Võta tagasi
        menuuUksus.setEnabled(bTagasiVotma);
        menuuUksus= RediMenuu.getItem(1);           // Tee uuesti
        menuuUksus.setEnabled(bUuestiTegema);
        // When editing is allowed, cut, copy, delete and select all are enabled and paste follows
        // bKleebi; otherwise all five are disabled and bKleebi is ignored.
        if (bRedigeeri)
        {
            menuuUksus= RediMenuu.getItem(3);           // Lõika
            menuuUksus.setEnabled(true);
            menuuUksus= RediMenuu.getItem(4);           // Kopeeri
            menuuUksus.setEnabled(true);
            menuuUksus= RediMenuu.getItem(5);           // Kleebi
            menuuUksus.setEnabled(bKleebi);
            menuuUksus= RediMenuu.getItem(6);           // Kustuta
            menuuUksus.setEnabled(true);
            menuuUksus= RediMenuu.getItem(8);           // Vali kõik
            menuuUksus.setEnabled(true);
        }
        else    // Ei saa redigeerida
        {
            menuuUksus= RediMenuu.getItem(3);           // Lõika
            menuuUksus.setEnabled(false);
            menuuUksus= RediMenuu.getItem(4);           // Kopeeri
            menuuUksus.setEnabled(false);
            menuuUksus= RediMenuu.getItem(5);           // Kleebi
            menuuUksus.setEnabled(false);
            menuuUksus= RediMenuu.getItem(6);           // Kustuta
            menuuUksus.setEnabled(false);
            menuuUksus= RediMenuu.getItem(8);           // Vali kõik
            menuuUksus.setEnabled(false);
        }
        //------------------------------------------------------------------------------------------
        // Tööriistariba redigeerimine
        //------------------------------------------------------------------------------------------
        JButton ribaNupp= (JButton)m_cStandardRiba.getComponent(5);
        ribaNupp.setEnabled(bTagasiVotma);
        ribaNupp= (JButton)m_cStandardRiba.getComponent(6);
        ribaNupp.setEnabled(bUuestiTegema);
    }
}
