/*
 * Paints an editable score in a Swing panel and turns mouse, keyboard, drag-and-drop, clipboard,
 * undo, playback, file and print requests into changes to the measures of the owning window's
 * document. Most operations walk the layout the same way. They start at a zoom-scaled origin minus
 * the scroll bar values, hand the measure list to the staff once per pass, add the row gap, and
 * stop when the staff's measure counter reaches the measure count. The selection is an integer
 * index over the score's elements, and edits find their objects again by this index or by
 * reference. Edits are bracketed by KoopiaMiinus before and KoopiaPluss after, then realigned with
 * JoondaTaktid and shown with Varskenda, which also updates the scroll ranges and button states.
 * TooDokSone writes the document as text with control-character separators, and Ava reads it back.
 */
package raam;

import dok.ALTERATSIOON;
import dok.ELALAMNOOT;
import dok.ELEMENT;
import dok.ELEMENTINDEKS;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.ELTUHI;
import dok.TAKT;
import dok.VALTUSED;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import objekt.GLOBAL;
import objekt.INDEKSID1;
import objekt.INDJOONED;
import objekt.KOOPIAANDMED;
import objekt.KOOPIAD;
import objekt.LOENDINDEKSID;
import objekt.LOHISTAMISOBJEKT;
import objekt.LOIKELAUDOBJEKT;
import objekt.LOIKNOOT;
import objekt.LOIKPAUS;
import objekt.MangijaLoim;
import objekt.NOODIJOONESTIK;
import objekt.NOODIVOTI;
import objekt.PAUSID;
import objekt.PRINDIALA;
import objekt.PRINTDOKUMENT;
import objekt.PUNKTID;
import objekt.SUURUSINDEKS;
import objekt.TAKTIJOON;
import objekt.TAKTIMOOT;
import objekt.TINDEKSID1;
import objekt.UUSNOOT;
import objekt.UUSPAUS;
import objekt.VALITUDOBJEKT;
import objekt.lobNOODIVOTI;

import org.jfugue.realtime.RealtimePlayer;

/**
 * Holds the editing state for one document: the hover previews, the selected slot, cell and
 * measure range, the beam and tie group counters, and the undo and redo stacks. The document
 * itself lives in the owning window.
 */
public class Elemendid extends JPanel
{
    /**
     * Preview of a note to be added at the hover point, built by formMouseMoved and passed to the
     * staff when painting; null when nothing is previewed. At most one of m_UUSNOOT and m_UUSPAUS
     * is set at a time, because both are cleared before either is built.
     */
    private UUSNOOT m_UUSNOOT = null;
    /**
     * Preview of a rest to be added at the hover point, built and cleared together with m_UUSNOOT.
     */
    private UUSPAUS m_UUSPAUS = null;
    /**
     * Selected slot index, counted across the whole score; -1 means nothing is selected. It starts
     * at 0 for a new panel and a newly loaded document.
     */
    private int m_nValitudElement;
    /**
     * One end of the selected measure range, moved by a left click on a measure.
     * m_nValitudTaktShift is the other end and moves only on clicks without Shift, so Shift+click
     * extends the range from it. Copy, cut and paste order the two ends with min and max.
     */
    private int m_nValitudTakt;
    private int m_nValitudTaktShift;
    private RaamAken m_cRaamAken = null;
    /**
     * Next free beam group number, handed out by GrupeeriNoodid; AlustaDokument raises it past the
     * highest m_nPide in the document.
     */
    private int m_nPidemed;
    /**
     * Next free tie group number, used by right-click tying and by GrupeeriNoodid; AlustaDokument
     * sets it the same way from m_nSide.
     */
    private int m_nSide;
    /**
     * Cell chosen by the last left click that hit one; it is saved in undo snapshots and passed to
     * the staff when painting.
     */
    private int m_nValitudLahter;
    /**
     * Slot index of the head where a tie starts. A left double click sets it and any other left
     * click outside insert mode clears it; -1 when there is none.
     */
    private int m_nRediAlgusElement;
    /**
     * Undo history as two parallel stacks: the minus stack holds the state before each edit and
     * the plus stack the state after it, so the top entries of both belong to the latest edit.
     */
    Vector<KOOPIAD> m_arrTAGASIVOTMAmiinus, m_arrTAGASIVOTMApluss;
    /**
     * Redo history with the same before/after pairing, filled by TagasiVotma and emptied by any
     * new edit through KoopiaMiinus.
     */
    Vector<KOOPIAD> m_arrUUESTITEGEMAmiinus, m_arrUUESTITEGEMApluss;
    /**
     * Most snapshots any one stack keeps; when a stack is full, its oldest entry is dropped before
     * a new one is pushed.
     */
    int m_nMaksKoopia;
    /**
     * Print copy laid out by Prindi and read by Trukkal while the printer job calls back for
     * pages.
     */
    private PRINTDOKUMENT m_PRINTDOKUMENT = null;
    /**
     * Player created at each playback start in MangiPala and closed by the next call while
     * m_bMangib is true.
     */
    public RealtimePlayer m_Player;
    /**
     * True from starting playback until the next MangiPala call stops it or the tune has ended.
     */
    public boolean m_bMangib;

    /**
     * Needs the owning window, whose document, scroll bars and tool state all later calls read.
     * The panel starts with the first slot selected, no tie start, empty histories and both group
     * counters at zero.
     */
    public Elemendid(RaamAken cRaamAken)
    {
        m_cRaamAken = cRaamAken;          // viit raamaknale
        m_nValitudElement = 0;
        m_nValitudTakt = 0;
        m_nValitudTaktShift = 0;
        m_nPidemed = 0;
        m_nSide = 0;
        m_nValitudLahter = 0;
        m_nRediAlgusElement = -1;

        m_arrTAGASIVOTMAmiinus = new Vector<KOOPIAD>();
        m_arrTAGASIVOTMApluss = new Vector<KOOPIAD>();
        m_arrUUESTITEGEMAmiinus = new Vector<KOOPIAD>();
        m_arrUUESTITEGEMApluss = new Vector<KOOPIAD>();
        m_nMaksKoopia = 99;
        m_bMangib = false;

        // Events are forwarded to the private handlers below. Key presses only arrive while the
        // panel has focus, which formMousePressed asks for.
        addMouseMotionListener(new MouseMotionAdapter() 
        {
            public void mouseMoved(MouseEvent evt) 
            {
                formMouseMoved(evt);
            }
        });

        addMouseListener(new MouseAdapter() 
        {
            public void mousePressed(MouseEvent evt) 
            {
                formMousePressed(evt);
            }
        });

        addKeyListener(new KeyAdapter() 
        {
            public void keyPressed(KeyEvent evt) 
            {
                formKeyPressed(evt);
            }
        });

        addComponentListener(new ComponentAdapter() 
        {
            public void componentResized(ComponentEvent evt) 
            {
                formComponentResized(evt);
            }
        });

    }

    /**
     * Repaints the whole score. It clears the panel to white and lets the staff draw it pass by
     * pass, giving it the hover previews, the selected slot and cell, the measure range and the
     * insert-mode flag, so the highlighting follows the current state.
     */
    public void paint(Graphics g)
    {
        Dimension d = getSize();
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setColor(Color.white);
        g2d.fillRect(0, 0, d.width, d.height);

        int y, x;
        INDEKSID1 indeksid = new INDEKSID1();
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        loendIndeksid.m_nLeitudIndeks = m_nValitudElement;
        loendIndeksid.m_nLahterIndeks = m_nValitudLahter;

        // Origin in panel pixels: a margin of 10 and a top of 100, scaled by the zoom percentage,
        // minus the scroll values. At zoom 150 with no scroll this is (15, 150); with integer
        // division, zoom 33 gives x = 3.
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            // The staff returns the y below what it drew in this pass and moves
            // indeksid.m_nTaktLoendur on. The loop ends only when that counter reaches the measure
            // count.
            y = noodiJoonestik.Joonista(g2d, x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, m_UUSNOOT, loendIndeksid, m_UUSPAUS, m_nValitudTakt, m_nValitudTaktShift, m_cRaamAken.OnLisaNoot(), -1);
            // The gap between rows is added here, so the next pass starts below it.
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
    }

    /**
     * Rebuilds the hover preview from scratch on each mouse move. It is cleared first, then set
     * only when a note value to add is chosen and the pointer is over a measure.
     */
    private void formMouseMoved(MouseEvent evt) 
    {
        m_UUSNOOT = null;
        m_UUSPAUS = null;

        // With no note value chosen, the method ends without a repaint, and the previews stay
        // cleared.
        VALTUSED valtused = m_cRaamAken.TooLisatavNoot();
        if(valtused != null)
        {
            int y, x;
            TINDEKSID1 tulemus = new TINDEKSID1();
            INDEKSID1 indeksid = new INDEKSID1();
            LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();

            x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
            y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
            do
            {
                NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                // LeidisTakti fills tulemus with the measure, the element position and the staff
                // position under the pointer when this pass contains it.
                y = noodiJoonestik.LeidisTakti(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, evt.getPoint(), tulemus, loendIndeksid);
                y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
                if(tulemus.m_bLeitud)
                {
                    // Note mode previews a note. Rest mode previews a rest only when a rest value
                    // is chosen; without one, nothing is previewed.
                    if(m_cRaamAken.OnPausid() == false)
                    {
                        m_UUSNOOT = new UUSNOOT();
                        m_UUSNOOT.m_nElementIndeks = tulemus.m_nJoonistaElement;
                        m_UUSNOOT.m_nTaktIndeks = tulemus.m_nJoonistaTakt;
                        m_UUSNOOT.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                        m_UUSNOOT.m_nPositsioon = tulemus.m_nPositsioon;
                        // The break leaves the row loop at the first hit, so later rows are not
                        // searched.
                        break;
                    }
                    else if(m_cRaamAken.TooLisatavPaus() != null)
                    {
                        m_UUSPAUS = new UUSPAUS();
                        m_UUSPAUS.m_nElementIndeks = tulemus.m_nJoonistaElement;
                        m_UUSPAUS.m_nTaktIndeks = tulemus.m_nJoonistaTakt;
                        m_UUSPAUS.m_PAUSID = m_cRaamAken.TooLisatavPaus();
                        m_UUSPAUS.m_nPositsioon = tulemus.m_nPositsioon;
                        break;
                    }
                }
            }
            while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
            // Called even when nothing was hit, so a stale preview is erased. A mouse move is not
            // a structural change, so the view is not scrolled to the selection.
            Varskenda(false);
        }
    }

    /**
     * Right button: ties the head under the pointer to the one marked by an earlier double click.
     * Left button: picks the cell, then either inserts (when a note value is chosen) or selects a
     * slot and a measure.
     */
    private void formMousePressed(MouseEvent evt) 
    {
        // Focus is taken so that the arrow and Delete keys reach formKeyPressed after a click.
        requestFocus();
        if(evt.getButton() == MouseEvent.BUTTON3)
        {
            int nLeitudElement = -1;
            VALTUSED valtused = m_cRaamAken.TooLisatavNoot();
            // Tying is looked up only when no note value is chosen; otherwise nLeitudElement stays
            // -1 and nothing is tied.
            if(valtused == null)
            {
                int y, x;
                LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
                INDEKSID1 indeksid = new INDEKSID1();

                x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
                y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
                do
                {
                    NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                    y = noodiJoonestik.LeidisElemendid(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, evt.getPoint(), loendIndeksid);
                    y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
                    // Each pass that reports a hit overwrites the result, so the last matching row
                    // wins.
                    if(loendIndeksid.m_nLeitudIndeks != -1)
                        if(m_cRaamAken.OnLisaNoot() == false)
                            nLeitudElement = loendIndeksid.m_nLeitudIndeks;
                }
                while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
            }

            // Sidu kaks alamnoodi
            if(m_nRediAlgusElement != -1 && nLeitudElement != -1)
            {
                // Both ends must resolve to heads. A rest or an empty slot at either end cancels
                // the tie without an undo step.
                ELEMENTINDEKS element1 = TooElementIndeksist(m_nRediAlgusElement);
                ELEMENTINDEKS element2 = TooElementIndeksist(nLeitudElement);
                if(element1 != null && element1.m_AlamNoot != null && element2 != null && element2.m_AlamNoot != null)
                {
                    KoopiaMiinus("");

                    int nSiduja;
                    // The start head keeps its own group if it has one, and the second head joins
                    // it. Example: a start in group 3 puts the other head in group 3; a start with
                    // -1 takes the counter, say 7, and the counter becomes 8.
                    if(element1.m_AlamNoot.m_nSide == -1)
                    {
                        nSiduja = m_nSide;
                        element1.m_AlamNoot.m_nSide = nSiduja;
                        m_nSide++;
                    }
                    else
                    {
                        nSiduja = element1.m_AlamNoot.m_nSide;
                    }
                    element2.m_AlamNoot.m_nSide = nSiduja;

                    KoopiaPluss("");

                    Varskenda(true);
                }
            }

        }
        else if(evt.getButton() == MouseEvent.BUTTON1)
        {
            // A left click clears the previews and the selection first; the searches below set the
            // selection again if they find something.
            m_UUSNOOT = null;
            m_UUSPAUS = null;
            m_nValitudElement = -1;

            int y, x;
            LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
            INDEKSID1 indeksid = new INDEKSID1();

            // Vali lähtri
            x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
            y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
            do
            {
                NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                // Only passes that hit a cell change m_nValitudLahter, so a click outside every
                // cell keeps the previous cell.
                y = noodiJoonestik.LeidisLahtri(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, evt.getPoint(), loendIndeksid);
                y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
                if(loendIndeksid.m_nLahterIndeks != -1)
                    m_nValitudLahter = loendIndeksid.m_nLahterIndeks;
            }
            while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

            VALTUSED valtused = m_cRaamAken.TooLisatavNoot();
            // Insert mode: with a note value chosen, the click adds a note or a rest where
            // LeidisTakti places it, then returns before the selection search.
            if(valtused != null)
            {
                int y1, x1;
                TINDEKSID1 tulemus = new TINDEKSID1();
                INDEKSID1 indeksid1 = new INDEKSID1();
                LOENDINDEKSID loendIndeksid1 = new LOENDINDEKSID();

                x1 = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
                y1 = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
                do
                {
                    NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                    y1 = noodiJoonestik.LeidisTakti(x1, y1, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid1, evt.getPoint(), tulemus, loendIndeksid1);
                    y1 += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
                    if(tulemus.m_bLeitud)
                    {
                        if(m_cRaamAken.OnPausid() == false)
                        {
                            // The element under the pointer decides the kind of insert. A rest or
                            // an empty element gets a new note inserted in front of it; any other
                            // element is taken as a note and receives one more head, forming a
                            // chord.
                            ELEMENT element = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.get(tulemus.m_nJoonistaElement);
                            if(element.getClass() == ELPAUS.class || element.getClass() == ELTUHI.class)
                            {
                                KoopiaMiinus("");

                                ELNOOT UusNoot = new ELNOOT();
                                // Adding at the found index pushes the hit element one place
                                // right, so the new note takes its place.
                                m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.add(tulemus.m_nJoonistaElement, UusNoot);
                                ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                                uusAlamNoot.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                                uusAlamNoot.m_nPositsioon = tulemus.m_nPositsioon;
                                uusAlamNoot.m_PUNKTID = m_cRaamAken.TooPunktid();
                                // The new head takes the chosen duration and dots and the staff
                                // position under the pointer.
                                UusNoot.m_arrELALAMNOOT.add(0, uusAlamNoot);
                                // The selection moves to the new head only when the head can be
                                // found again by reference; otherwise it stays -1.
                                LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusNoot, uusAlamNoot);
                                if(uusIndeksid.m_nLeitudIndeks != -1)
                                    m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                                // Only the changed measure is realigned, using the staff's clef
                                // width at the current zoom.
                                m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                                KoopiaPluss("");

                                break;
                            }
                            else
                            {
                                KoopiaMiinus("");

                                ELNOOT Noot = (ELNOOT)m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.get(tulemus.m_nJoonistaElement);
                                ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                                uusAlamNoot.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                                uusAlamNoot.m_nPositsioon = tulemus.m_nPositsioon;
                                uusAlamNoot.m_PUNKTID = m_cRaamAken.TooPunktid();
                                // The head is added at the head index the hit test reported, which
                                // keeps the heads inside the chord in that order.
                                Noot.m_arrELALAMNOOT.add(loendIndeksid1.m_nAlamIndeks, uusAlamNoot);
                                LOENDINDEKSID uusIndeksid = TooElemendiIndeks(Noot, uusAlamNoot);
                                if(uusIndeksid.m_nLeitudIndeks != -1)
                                    m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                                m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                                KoopiaPluss("");

                                break;
                            }
                        }
                        else if(m_cRaamAken.TooLisatavPaus() != null)
                        {
                            KoopiaMiinus("");

                            ELPAUS UusPaus = new ELPAUS();
                            UusPaus.m_PAUSID = m_cRaamAken.TooLisatavPaus();
                            // The rest is inserted in front of the hit element, in the same way as
                            // a new note.
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.add(tulemus.m_nJoonistaElement, UusPaus);
                            LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusPaus, null);
                            if(uusIndeksid.m_nLeitudIndeks != -1)
                                m_nValitudElement = uusIndeksid.m_nLeitudIndeks;

                            // Kontrolli kas viimane element takti lõpus on tuhi,
                            // kui ei ole siis lisa
                            if(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.lastElement().getClass() != ELTUHI.class)
                                // Lisa takti lõppu tuhi
                                m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).m_arrELEMENT.add(new ELTUHI());
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(tulemus.m_nJoonistaTakt).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                            KoopiaPluss("");

                            break;
                        }
                    }
                }
                while(indeksid1.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
                // Refreshes even when no measure was hit, so the view and the button states are
                // current.
                Varskenda(true);

                // Returning here keeps insert clicks from changing the measure range or the tie
                // start.
                return;
            }

            int y1, x1;
            LOENDINDEKSID loendIndeksid1 = new LOENDINDEKSID();
            INDEKSID1 indeksid1 = new INDEKSID1();

            // Vali element
            x1 = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
            y1 = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
            do
            {
                NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                // The measure and the slot are taken only while OnLisaNoot reports false; a hit in
                // another pass can overwrite an earlier one.
                y1 = noodiJoonestik.LeidisElemendid(x1, y1, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid1, evt.getPoint(), loendIndeksid1);
                y1 += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
                if(loendIndeksid1.m_nTaktiIndeks != -1)
                    if(m_cRaamAken.OnLisaNoot() == false)
                    {
                        m_nValitudTakt = loendIndeksid1.m_nTaktiIndeks;
                        // Without Shift, both ends of the range move to the clicked measure. With
                        // Shift, only m_nValitudTakt moves, so the range stretches from the
                        // earlier anchor. Example: a click on measure 2, then Shift+click on
                        // measure 5, gives measures 2 to 5.
                        if(evt.isShiftDown() == false)
                            m_nValitudTaktShift = loendIndeksid1.m_nTaktiIndeks;
                    }
                if(loendIndeksid1.m_nLeitudIndeks != -1)
                    if(m_cRaamAken.OnLisaNoot() == false)
                        m_nValitudElement = loendIndeksid1.m_nLeitudIndeks;
            }
            while(indeksid1.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

            // Sidu topeltklikiga
            if(evt.getClickCount() == 2 && m_nValitudElement != -1)
            {
                // The double-clicked slot becomes the start for a later right-click tie; a single
                // click drops any pending start.
                m_nRediAlgusElement = m_nValitudElement;
            }
            else
                m_nRediAlgusElement = -1;

            Varskenda(true);
        }
    }

    // Klikiti alteratsioonil
    public void AlteratsioonKlikkida(ALTERATSIOON alteratsioon)
    {
        // Applies the chosen accidental to the selected slot. The staff finds the slot through
        // m_nLeitudIndeks across the passes and reports the selection's index afterwards in
        // m_nUusIndeks; an accidental takes its own slot in the numbering used by KustutaElement,
        // so the head's index can change. An undo pair is recorded even when nothing changed.
        KoopiaMiinus("");

        int y, x;
        INDEKSID1 indeksid = new INDEKSID1();

        // Lisa või muuda alteratsiooni
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        loendIndeksid.m_nLeitudIndeks = m_nValitudElement;
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.LisaMuudaAlteratsioon(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, loendIndeksid, alteratsioon);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

        // Uuenda takti laiust
        if(loendIndeksid.m_nUusIndeks != -1)
        {
            // When no slot was changed (-1), the selection and the layout stay as they were.
            m_nValitudElement = loendIndeksid.m_nUusIndeks;
            // The measure is realigned with the clef width of the staff that reported the slot.
            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(loendIndeksid.m_nTaktiIndeks).JoondaTakt(loendIndeksid.m_NoodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);
        }

        KoopiaPluss("");

        Varskenda(true);
    }

    /**
     * Brings the scroll ranges, view position, painting and button states in line with the current
     * document. With bNaitaElement true, the view is also scrolled just enough to show the
     * selected slot.
     */
    public void Varskenda(boolean bNaitaElement)
    {
        // Vajadusel korrigeeri kerimiskerijate suuruseid ja asukohti
        SUURUSINDEKS suurusIndeks = new SUURUSINDEKS();
        // TooElemendiRuut measures without scroll offsets, so the rectangle compares directly with
        // scroll values. It also reports the size of the whole score.
        Rectangle rElement = TooElemendiRuut(m_nValitudElement, suurusIndeks);

        Dimension dAken = new Dimension(getWidth(), getHeight());
        // The scroll maximum is how far the score overflows the panel, or 0 when it fits. Example:
        // a score 1200 wide in an 800-wide panel gives a maximum of 400.
        if(suurusIndeks.m_dElemendid.width > dAken.width)
            m_cRaamAken.m_cHoriKerija.setMaximum(suurusIndeks.m_dElemendid.width - dAken.width);
        else
            m_cRaamAken.m_cHoriKerija.setMaximum(0);
        if(suurusIndeks.m_dElemendid.height > dAken.height)
            m_cRaamAken.m_cVertKerija.setMaximum(suurusIndeks.m_dElemendid.height - dAken.height);
        else
            m_cRaamAken.m_cVertKerija.setMaximum(0);
        if(bNaitaElement)
            if(rElement != null)
            {
                int nHori = m_cRaamAken.m_cHoriKerija.getValue();
                // The view first scrolls back if the element starts before it, then forward if the
                // element's far edge is past it. Example: panel 400 wide, element at x 500 and 20
                // wide, scroll 0: 520 - 0 > 400, so the scroll becomes 120 and the element's right
                // edge lands on the panel edge.
                if(nHori > rElement.x)
                    nHori = rElement.x;
                if((rElement.x + rElement.width) - nHori > dAken.width)
                    nHori = (rElement.x + rElement.width) - dAken.width;
                m_cRaamAken.m_cHoriKerija.setValue(nHori);

                int nVert = m_cRaamAken.m_cVertKerija.getValue();
                if(nVert > rElement.y)
                    nVert = rElement.y;
                if((rElement.y + rElement.height) - nVert > dAken.height)
                    nVert = (rElement.y + rElement.height) - dAken.height;
                m_cRaamAken.m_cVertKerija.setValue(nVert);
            }

        // repaint only schedules painting, so the scroll values set above are in place when paint
        // runs.
        repaint();
        
        // Blokeeri vajadusel nupud
        boolean bKleebi = false;
        // Paste is enabled only when the system clipboard holds content in this program's note
        // flavor; other content or none disables it.
        Clipboard susc = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable cc = susc.getContents(null);
        if(cc == null)
            bKleebi = false;
        else
            if(cc.isDataFlavorSupported(VALITUDOBJEKT.m_dfNoodid) == true)
                bKleebi = true;
        // Undo and redo are enabled when their before stacks are non-empty. The last flag is true
        // outside insert mode with no slot selected.
        m_cRaamAken.BlokeeriNupud(m_arrTAGASIVOTMAmiinus.size() > 0, m_arrUUESTITEGEMAmiinus.size() > 0, bKleebi, m_cRaamAken.OnLisaNoot() == false && m_nValitudElement == -1);
    }

    /**
     * Handles a tool dropped on the score at pt. A clef applies to the whole staff, while a time
     * signature or a bar line goes to the measure under pt. One undo pair covers the whole change.
     */
    public void Lohistamine(LOHISTAMISOBJEKT lob, Point pt)
    {
        KoopiaMiinus("");

        switch(lob.m_TUUP)
        {
            case Noodivoti:
                NOODIJOONESTIK NoodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                // Only the two listed clef values change the staff. Any other value leaves it as
                // it was, but an undo step is still recorded.
                if(lob.m_NOODIVOTI == lobNOODIVOTI.Viiulivoti)
                    NoodiJoonestik.m_NOODIVOTI = NOODIVOTI.VIIUL;
                else if(lob.m_NOODIVOTI == lobNOODIVOTI.Bassivoti)
                    NoodiJoonestik.m_NOODIVOTI = NOODIVOTI.BASS;
                // The bar widths follow the clef width.
                JoondaTaktid();
                break;
            case Taktimoot:
            {
                TAKTIMOOT UusTaktimoot = null;
                // Each dragged value maps to the time signature of the same name.
                switch(lob.m_TAKTIMOOT)
                {
                    case TM1:
                        UusTaktimoot = TAKTIMOOT.TM1;
                        break;
                    case TM2:
                        UusTaktimoot = TAKTIMOOT.TM2;
                        break;
                    case TM3:
                        UusTaktimoot = TAKTIMOOT.TM3;
                        break;
                    case TM4:
                        UusTaktimoot = TAKTIMOOT.TM4;
                        break;
                    case TM5:
                        UusTaktimoot = TAKTIMOOT.TM5;
                        break;
                    case TM6:
                        UusTaktimoot = TAKTIMOOT.TM6;
                        break;
                    case TM7:
                        UusTaktimoot = TAKTIMOOT.TM7;
                        break;
                    case TM8:
                        UusTaktimoot = TAKTIMOOT.TM8;
                        break;
                    case TM9:
                        UusTaktimoot = TAKTIMOOT.TM9;
                        break;
                    case TM10:
                        UusTaktimoot = TAKTIMOOT.TM10;
                        break;
                    case TM11:
                        UusTaktimoot = TAKTIMOOT.TM11;
                        break;
                }

                MuudaTaktimoot(pt, UusTaktimoot);
            }
            break;
            case Taktijooned:
            {
                TAKTIJOON UusTaktijoon = null;
                switch(lob.m_TAKTIJOON)
                {
                    case Taktijoon:
                        UusTaktijoon = TAKTIJOON.Taktijoon;
                        break;
                    case Lopujoon:
                        UusTaktijoon = TAKTIJOON.Lopujoon;
                        break;
                }
                MuudaTaktijoon(pt, UusTaktijoon);
            }
            break;
        }

        KoopiaPluss("");

        Varskenda(true);
    }

    /**
     * Clears the previews and the selection, lets the staff apply the time signature to the
     * measure containing ptPunkt while walking the rows, then realigns every measure.
     */
    private void MuudaTaktimoot(Point ptPunkt, TAKTIMOOT UusTaktimoot)
    {
        m_UUSNOOT = null;
        m_UUSPAUS = null;
        m_nValitudElement = -1;

        int y, x;
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        INDEKSID1 indeksid = new INDEKSID1();

        // Vali takt
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.MuudaTaktimoot(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, ptPunkt, loendIndeksid, UusTaktimoot);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

        JoondaTaktid();
    }

    /**
     * Same walk as MuudaTaktimoot, with the staff setting the bar line of the measure under
     * ptPunkt.
     */
    private void MuudaTaktijoon(Point ptPunkt, TAKTIJOON UusTaktijoon)
    {
        m_UUSNOOT = null;
        m_UUSPAUS = null;
        m_nValitudElement = -1;

        int y, x;
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        INDEKSID1 indeksid = new INDEKSID1();

        // Vali takt
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.MuudaTaktijoon(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, ptPunkt, loendIndeksid, UusTaktijoon);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

        JoondaTaktid();
    }

    /**
     * Turns the score into a music string in JFugue's notation and hands it to MangiPala, which
     * starts it, or stops instead if something is already playing. Heads of a chord are joined
     * with '+', elements end with a space and measures with ' | '.
     */
    public void MangiNoodid()
    {
        NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
        NOODIVOTI NoodiVoti = noodiJoonestik.m_NOODIVOTI;
        String strMIDI = "";
        String strAlteratsioon = "";

        // Counts one per subnote and one per rest; the neighbours of a subnote are looked up by
        // this count plus or minus one in arrALAMNOODID, which numbers them the same way (a rest
        // stands there as null).
        int nElementLoendur = 0;
        // Built before the output pass so that the tie check can look at the head just before and
        // just after the current one, even across measures. Empty elements are left out of this
        // list.
        Vector<ELALAMNOOT> arrALAMNOODID = new Vector<ELALAMNOOT>();
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
            for(ELEMENT element : m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t).m_arrELEMENT)
            {
                if(element.getClass() == ELNOOT.class)
                    arrALAMNOODID.addAll(((ELNOOT)element).m_arrELALAMNOOT);
                else if(element.getClass() == ELPAUS.class)
                    arrALAMNOODID.add(null);
            }
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            // A non-empty value from the measure adds a time signature token; an empty value adds
            // none.
            String strVaartus = takt.TooTaktimõõduVaartus();
            if(strVaartus.length() > 0)
                strMIDI += "TIME:" + strVaartus + " ";

            // Every measure starts with no accidentals. A subnote with PUUDUB plays the accidental
            // last set on its own staff position in the same measure, while BEKARR sets it to
            // empty.
            HashMap<Integer, String> arrAlteratsioonid = new HashMap<Integer, String>();
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;

                    String strNoot = "";
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

                        if(strNoot.length() != 0)
                            strNoot += "+";

                        switch(alamNoot.m_ALTERATSIOON)
                        {
                            case PUUDUB:
                                // Example: a sharp on position 21 earlier in the measure makes a
                                // later plain head on 21 play sharp. In the next measure the map
                                // starts empty, so the same plain head plays natural.
                                strAlteratsioon = arrAlteratsioonid.getOrDefault(alamNoot.m_nPositsioon, "");
                                break;
                            case DIEES:
                                strAlteratsioon = "#";
                                break;
                            case BEMOLL:
                                strAlteratsioon = "b";
                                break;
                            case BEKARR:
                                strAlteratsioon = "";
                                break;
                            case DUBLDIEES:
                                strAlteratsioon = "##";
                                break;
                            case DUBLBEMOLL:
                                strAlteratsioon = "bb";
                                break;
                        }
                        // The accidental is stored for the position even when it came from the
                        // map, so it carries on through the rest of the measure.
                        arrAlteratsioonid.put(alamNoot.m_nPositsioon, strAlteratsioon);

                        // Treble staff: position 0 is C8, each step down is one diatonic step, and
                        // 31 is G3. Example: position 24 with a sharp gives 'G' + '#' + '4' =
                        // 'G#4'.
                        if(NoodiVoti == NOODIVOTI.VIIUL)
                        {
                            String strNoodiNimi = "";
                            if(alamNoot.m_nPositsioon == 0)
                                strNoodiNimi = "C8";
                            else if(alamNoot.m_nPositsioon == 1)
                                strNoodiNimi = "B7";
                            else if(alamNoot.m_nPositsioon == 2)
                                strNoodiNimi = "A7";
                            else if(alamNoot.m_nPositsioon == 3)
                                strNoodiNimi = "G7";
                            else if(alamNoot.m_nPositsioon == 4)
                                strNoodiNimi = "F7";
                            else if(alamNoot.m_nPositsioon == 5)
                                strNoodiNimi = "E7";
                            else if(alamNoot.m_nPositsioon == 6)
                                strNoodiNimi = "D7";
                            else if(alamNoot.m_nPositsioon == 7)
                                strNoodiNimi = "C7";
                            else if(alamNoot.m_nPositsioon == 8)
                                strNoodiNimi = "B6";
                            else if(alamNoot.m_nPositsioon == 9)
                                strNoodiNimi = "A6";
                            else if(alamNoot.m_nPositsioon == 10)
                                strNoodiNimi = "G6";
                            else if(alamNoot.m_nPositsioon == 11)
                                strNoodiNimi = "F6";
                            else if(alamNoot.m_nPositsioon == 12)
                                strNoodiNimi = "E6";
                            else if(alamNoot.m_nPositsioon == 13)
                                strNoodiNimi = "D6";
                            else if(alamNoot.m_nPositsioon == 14)
                                strNoodiNimi = "C6";
                            else if(alamNoot.m_nPositsioon == 15)
                                strNoodiNimi = "B5";
                            else if(alamNoot.m_nPositsioon == 16)
                                strNoodiNimi = "A5";
                            else if(alamNoot.m_nPositsioon == 17)
                                strNoodiNimi = "G5";
                            else if(alamNoot.m_nPositsioon == 18)
                                strNoodiNimi = "F5";
                            else if(alamNoot.m_nPositsioon == 19)
                                strNoodiNimi = "E5";
                            else if(alamNoot.m_nPositsioon == 20)
                                strNoodiNimi = "D5";
                            else if(alamNoot.m_nPositsioon == 21)
                                strNoodiNimi = "C5";
                            else if(alamNoot.m_nPositsioon == 22)
                                strNoodiNimi = "B4";
                            else if(alamNoot.m_nPositsioon == 23)
                                strNoodiNimi = "A4";
                            else if(alamNoot.m_nPositsioon == 24)
                                strNoodiNimi = "G4";
                            else if(alamNoot.m_nPositsioon == 25)
                                strNoodiNimi = "F4";
                            else if(alamNoot.m_nPositsioon == 26)
                                strNoodiNimi = "E4";
                            else if(alamNoot.m_nPositsioon == 27)
                                strNoodiNimi = "D4";
                            else if(alamNoot.m_nPositsioon == 28)
                                strNoodiNimi = "C4";
                            else if(alamNoot.m_nPositsioon == 29)
                                strNoodiNimi = "B3";
                            else if(alamNoot.m_nPositsioon == 30)
                                strNoodiNimi = "A3";
                            else if(alamNoot.m_nPositsioon == 31)
                                strNoodiNimi = "G3";
                            // The accidental goes between the letter and the octave digit of the
                            // name.
                            strNoot += strNoodiNimi.substring(0, 1) + strAlteratsioon + strNoodiNimi.substring(1);
                        }
                        else if(NoodiVoti == NOODIVOTI.BASS)
                        {
                            String strNoodiNimi = "";
                            if(alamNoot.m_nPositsioon == 0)
                                strNoodiNimi = "E6";
                            else if(alamNoot.m_nPositsioon == 1)
                                strNoodiNimi = "D6";
                            else if(alamNoot.m_nPositsioon == 2)
                                strNoodiNimi = "C6";
                            else if(alamNoot.m_nPositsioon == 3)
                                strNoodiNimi = "B5";
                            else if(alamNoot.m_nPositsioon == 4)
                                strNoodiNimi = "A5";
                            else if(alamNoot.m_nPositsioon == 5)
                                strNoodiNimi = "G5";
                            else if(alamNoot.m_nPositsioon == 6)
                                strNoodiNimi = "F5";
                            else if(alamNoot.m_nPositsioon == 7)
                                strNoodiNimi = "E5";
                            else if(alamNoot.m_nPositsioon == 8)
                                strNoodiNimi = "D5";
                            else if(alamNoot.m_nPositsioon == 9)
                                strNoodiNimi = "C5";
                            else if(alamNoot.m_nPositsioon == 10)
                                strNoodiNimi = "B4";
                            else if(alamNoot.m_nPositsioon == 11)
                                strNoodiNimi = "A4";
                            else if(alamNoot.m_nPositsioon == 12)
                                strNoodiNimi = "G4";
                            else if(alamNoot.m_nPositsioon == 13)
                                strNoodiNimi = "F4";
                            else if(alamNoot.m_nPositsioon == 14)
                                strNoodiNimi = "E4";
                            else if(alamNoot.m_nPositsioon == 15)
                                strNoodiNimi = "D4";
                            else if(alamNoot.m_nPositsioon == 16)
                                strNoodiNimi = "C4";
                            else if(alamNoot.m_nPositsioon == 17)
                                strNoodiNimi = "B3";
                            else if(alamNoot.m_nPositsioon == 18)
                                strNoodiNimi = "A3";
                            else if(alamNoot.m_nPositsioon == 19)
                                strNoodiNimi = "G3";
                            else if(alamNoot.m_nPositsioon == 20)
                                strNoodiNimi = "F3";
                            else if(alamNoot.m_nPositsioon == 21)
                                strNoodiNimi = "E3";
                            else if(alamNoot.m_nPositsioon == 22)
                                strNoodiNimi = "D3";
                            else if(alamNoot.m_nPositsioon == 23)
                                strNoodiNimi = "C3";
                            else if(alamNoot.m_nPositsioon == 24)
                                strNoodiNimi = "B2";
                            else if(alamNoot.m_nPositsioon == 25)
                                strNoodiNimi = "A2";
                            else if(alamNoot.m_nPositsioon == 26)
                                strNoodiNimi = "G2";
                            else if(alamNoot.m_nPositsioon == 27)
                                strNoodiNimi = "F2";
                            else if(alamNoot.m_nPositsioon == 28)
                                strNoodiNimi = "E2";
                            else if(alamNoot.m_nPositsioon == 29)
                                strNoodiNimi = "D2";
                            else if(alamNoot.m_nPositsioon == 30)
                                strNoodiNimi = "C2";
                            else if(alamNoot.m_nPositsioon == 31)
                                strNoodiNimi = "B1";
                            strNoot += strNoodiNimi.substring(0, 1) + strAlteratsioon + strNoodiNimi.substring(1);
                        }

                        // Both the breve and the whole note map to 'w'. A value outside the cases
                        // leaves the duration empty.
                        String strKestvus = "";
                        switch(alamNoot.m_VALTUSED)
                        {
                            case BREVIS:
                            case N1:
                                strKestvus = "w";
                                break;
                            case N1_2:
                                strKestvus = "h";
                                break;
                            case N1_4:
                                strKestvus = "q";
                                break;
                            case N1_8:
                                strKestvus = "i";
                                break;
                            case N1_16:
                                strKestvus = "s";
                                break;
                            case N1_32:
                                strKestvus = "t";
                                break;
                            case N1_64:
                                strKestvus = "x";
                                break;
                            case N1_128:
                                strKestvus = "o";
                                break;
                        }
                        // Dots append a factor to the letter: a dotted quarter becomes 'q1.5' and
                        // a double-dotted half 'h1.75'.
                        if(alamNoot.m_PUNKTID == PUNKTID.UKS)
                            strKestvus += "1.5";
                        else if(alamNoot.m_PUNKTID == PUNKTID.KAKS)
                            strKestvus += "1.75";
                        // The first and the last subnote have no neighbour on that side.
                        ELALAMNOOT alamNootEelmine = (nElementLoendur > 0 ? arrALAMNOODID.get(nElementLoendur - 1) : null);
                        ELALAMNOOT alamNootJargmine = (nElementLoendur + 1 < arrALAMNOODID.size() ? arrALAMNOODID.get(nElementLoendur + 1) : null);
                        // A dash joins the subnote only to a neighbour of its own tie group.
                        if(alamNoot.m_nSide != -1)
                        {
                            if(alamNootEelmine != null && alamNootEelmine.m_nSide == alamNoot.m_nSide)
                                strKestvus = "-" + strKestvus;
                            if(alamNootJargmine != null && alamNootJargmine.m_nSide == alamNoot.m_nSide)
                                strKestvus += "-";
                        }
                        strNoot += strKestvus;

                        nElementLoendur++;
                    }
                    strMIDI += strNoot;
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    ELPAUS paus = (ELPAUS)element;

                    String strPaus = "";
                    switch(paus.m_PAUSID)
                    {
                        case P1:
                            strPaus = "Rw";
                            break;
                        case P1_2:
                            strPaus = "Rh";
                            break;
                        case P1_4:
                            strPaus = "Rq";
                            break;
                        case P1_8:
                            strPaus = "Ri";
                            break;
                        case P1_16:
                            strPaus = "Rs";
                            break;
                        case P1_32:
                            strPaus = "Rt";
                            break;
                        case P1_64:
                            strPaus = "Rx";
                            break;
                    }
                    strMIDI += strPaus;

                    nElementLoendur++;
                }
                // Every element, an empty one included, is followed by a space.
                strMIDI += " ";
            }
            strMIDI += " | ";
        }

        MangiPala(strMIDI);
    }

    /**
     * Acts as a toggle. A running player is closed and the flag cleared; otherwise a new player is
     * made and MangijaLoim is started on its own thread with the string.
     */
    private void MangiPala(String strMIDI)
    {
        if(m_bMangib == true)
        {
            m_Player.close();
            m_bMangib = false;
        }
        else
        {
            try
            {
                m_Player = new RealtimePlayer();
                // The flag is set only after the player is created. A MidiUnavailableException
                // therefore leaves m_bMangib false, starts nothing and is dropped without a
                // message.
                m_bMangib = true;
                MangijaLoim loim = new MangijaLoim(this, strMIDI);
                loim.start();
            }
            catch(MidiUnavailableException e)
            {
            }
        }
    }

    /**
     * Finds the selection index of the given element, and of the given head when otsiAlamNoot is
     * not null, by letting the staff walk the rows. Callers treat an m_nLeitudIndeks of -1 as not
     * found.
     */
    private LOENDINDEKSID TooElemendiIndeks(ELEMENT otsiElement, ELALAMNOOT otsiAlamNoot)
    {
        int y, x;
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        INDEKSID1 indeksid = new INDEKSID1();
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.TooElemendiIndeks(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, loendIndeksid, otsiElement, otsiAlamNoot);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
        return(loendIndeksid);
    }

    /**
     * Reverse lookup: from a selection index to the objects behind it. Across the passes the staff
     * fills elementIndeks with the measure index, the index in that measure's element list, and
     * the head or the rest.
     */
    private ELEMENTINDEKS TooElementIndeksist(int nElementIndeks)
    {
        int y, x;
        ELEMENTINDEKS elementIndeks = new ELEMENTINDEKS();
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        loendIndeksid.m_nLeitudIndeks = nElementIndeks;
        INDEKSID1 indeksid = new INDEKSID1();
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.TooElementIndeksist(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, loendIndeksid, elementIndeks);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
        return(elementIndeks);
    }

    /**
     * Adds a new note right after the selected head, at the same staff position and with the
     * chosen duration, and links the two. Either value being a quarter or longer makes a tie; both
     * being an eighth or shorter makes a beam. Without a selected head or a chosen value, nothing
     * happens.
     */
    public void GrupeeriNoodid()
    {
        if(m_nValitudElement != -1)
        {
            ELEMENTINDEKS elementIndeks = TooElementIndeksist(m_nValitudElement);
            if(elementIndeks.m_AlamNoot != null)
            {
                ELALAMNOOT VanaAlamNoot = elementIndeks.m_AlamNoot;
                VALTUSED UusNootValtused = m_cRaamAken.TooLisatavNoot();
                if(UusNootValtused != null)
                {
                    switch(UusNootValtused)
                    {
                        case BREVIS:
                        case N1:
                        case N1_2:
                        case N1_4:
                        {
                            KoopiaMiinus("");

                            // An ungrouped head takes the current tie counter. The counter is
                            // raised after the insert whether or not a new group was used.
                            if(VanaAlamNoot.m_nSide == -1)
                                VanaAlamNoot.m_nSide = m_nSide;
                            ELNOOT UusNoot = new ELNOOT();
                            ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                            uusAlamNoot.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                            uusAlamNoot.m_nPositsioon = VanaAlamNoot.m_nPositsioon;
                            uusAlamNoot.m_nSide = VanaAlamNoot.m_nSide;
                            UusNoot.m_arrELALAMNOOT.add(0, uusAlamNoot);
                            // The new note goes one place after the selected note in the same
                            // measure, so it follows it directly.
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).m_arrELEMENT.add(elementIndeks.m_nMassiivElementIndeks + 1, UusNoot);
                            LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusNoot, uusAlamNoot);
                            if(uusIndeksid.m_nLeitudIndeks != -1)
                                m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                            KoopiaPluss("");

                            Varskenda(true);
                            m_nSide++;
                            break;
                        }
                        case N1_8:
                        case N1_16:
                        case N1_32:
                        case N1_64:
                        case N1_128:
                            // For a short new value, the old head's duration decides: a quarter or
                            // longer old head still gets a tie.
                            switch(VanaAlamNoot.m_VALTUSED)
                            {
                                case BREVIS:
                                case N1:
                                case N1_2:
                                case N1_4:
                                {
                                    KoopiaMiinus("");

                                    if(VanaAlamNoot.m_nSide == -1)
                                        VanaAlamNoot.m_nSide = m_nSide;
                                    ELNOOT UusNoot = new ELNOOT();
                                    ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                                    uusAlamNoot.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                                    uusAlamNoot.m_nPositsioon = VanaAlamNoot.m_nPositsioon;
                                    uusAlamNoot.m_nSide = VanaAlamNoot.m_nSide;
                                    UusNoot.m_arrELALAMNOOT.add(0, uusAlamNoot);
                                    m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).m_arrELEMENT.add(elementIndeks.m_nMassiivElementIndeks + 1, UusNoot);
                                    LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusNoot, uusAlamNoot);
                                    if(uusIndeksid.m_nLeitudIndeks != -1)
                                        m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                                    NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                                    m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                                    KoopiaPluss("");

                                    Varskenda(true);
                                    m_nSide++;
                                    break;
                                }
                                case N1_8:
                                case N1_16:
                                case N1_32:
                                case N1_64:
                                case N1_128:
                                {
                                    KoopiaMiinus("");

                                    // Beams use their own counter, raised only when a new group is
                                    // started. Example: an ungrouped eighth gets group 5 from
                                    // m_nPidemed, the counter becomes 6, and the new sixteenth
                                    // joins group 5.
                                    if(VanaAlamNoot.m_nPide == -1)
                                    {
                                        VanaAlamNoot.m_nPide = m_nPidemed;
                                        m_nPidemed++;
                                    }
                                    ELNOOT UusNoot = new ELNOOT();
                                    ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                                    uusAlamNoot.m_VALTUSED = m_cRaamAken.TooLisatavNoot();
                                    uusAlamNoot.m_nPositsioon = VanaAlamNoot.m_nPositsioon;
                                    // The new head takes only the beam group; its tie group is
                                    // left as the new object had it.
                                    uusAlamNoot.m_nPide = VanaAlamNoot.m_nPide;
                                    UusNoot.m_arrELALAMNOOT.add(0, uusAlamNoot);
                                    m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).m_arrELEMENT.add(elementIndeks.m_nMassiivElementIndeks + 1, UusNoot);
                                    LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusNoot, uusAlamNoot);
                                    if(uusIndeksid.m_nLeitudIndeks != -1)
                                        m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                                    NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
                                    m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(elementIndeks.m_nTaktIndeks).JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);

                                    KoopiaPluss("");

                                    Varskenda(true);
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns the head at a selection index, counting the same way as LiigutaElementUles. It
     * returns null when the index points to an accidental, dots, a rest, an empty element or past
     * the end.
     */
    private ELALAMNOOT TooAlamNoot(int nIndeks)
    {
        ELALAMNOOT alamaNoot = null;
        int nElementLoendur = 0;
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
                        // An accidental takes the slot in front of its head, so the count moves
                        // past it before the comparison.
                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                            nElementLoendur++;
                            
                        if(nIndeks == nElementLoendur)
                        {
                            return(alamNoot);
                        }

                        nElementLoendur++;
                        
                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                            nElementLoendur++;
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    nElementLoendur++;
                }
                else if(element.getClass() == ELTUHI.class)
                {
                    nElementLoendur++;
                }
            }
        }
        return(alamaNoot);
    }

    /**
     * Moves the head at the selection index one staff position up by lowering m_nPositsioon,
     * stopping at 0. Example: a rest, a sharp head with a dot, and an empty element are numbered
     * 0, 1, 2, 3 and 4; only index 2 moves anything.
     */
    private void LiigutaElementUles(int nElementIndeks)
    {
        int nElementLoendur = 0;
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                            nElementLoendur++;
                            
                        // The walk goes on to the end of the score after a match. Only one head
                        // can match, because the count only rises.
                        if(nElementIndeks == nElementLoendur)
                        {
                            // Liiguta algnoot ühe võrra ülespoole
                            if(alamNoot.m_nPositsioon > 0)
                                alamNoot.m_nPositsioon--;
                        }

                        nElementLoendur++;
                        
                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                            nElementLoendur++;
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    nElementLoendur++;
                }
                else if(element.getClass() == ELTUHI.class)
                {
                    nElementLoendur++;
                }
            }
        }
    }

    /**
     * Same walk as LiigutaElementUles, but the head moves one position down by raising
     * m_nPositsioon, up to 30 at most.
     */
    private void LiigutaElementAlla(int nElementIndeks)
    {
        int nElementLoendur = 0;
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                            nElementLoendur++;
                            
                        if(nElementIndeks == nElementLoendur)
                        {
                            // Liiguta algnoot ühe võrra allapoole
                            if(alamNoot.m_nPositsioon < 30)
                                alamNoot.m_nPositsioon++;
                        }

                        nElementLoendur++;
                        
                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                            nElementLoendur++;
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    nElementLoendur++;
                }
                else if(element.getClass() == ELTUHI.class)
                {
                    nElementLoendur++;
                }
            }
        }
    }

    /**
     * Deletes what the selection index points to. An accidental slot clears the accidental, a head
     * slot removes that head from its note, a dots slot clears the dots, and a rest slot removes
     * the rest. Empty elements are counted but never removed.
     */
    private void KustutaElement(int nElementIndeks)
    {
        int nElementLoendur = 0;
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                        {
                            // Here the comparison comes before the increment, which gives the
                            // accidental the slot in front of its head, matching the other walks.
                            if(nElementIndeks == nElementLoendur)
                            {
                                // Kustuta alteratsioon
                                alamNoot.m_ALTERATSIOON = ALTERATSIOON.PUUDUB;
                                return;
                            }
                            nElementLoendur++;
                        }
                            
                        if(nElementIndeks == nElementLoendur)
                        {
                            // Kustuta algnoot
                            noot.m_arrELALAMNOOT.removeElementAt(a);
                            return;
                        }
                        nElementLoendur++;
                        
                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                        {
                            if(nElementIndeks == nElementLoendur)
                            {
                                // Kustuta punktid
                                alamNoot.m_PUNKTID = PUNKTID.PUUDUB;
                                return;
                            }
                            nElementLoendur++;
                        }
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    if(nElementIndeks == nElementLoendur)
                    {
                        takt.m_arrELEMENT.removeElementAt(e);
                        return;
                    }
                    nElementLoendur++;
                }
                else if(element.getClass() == ELTUHI.class)
                {
                    nElementLoendur++;
                }
            }
        }
    }

    /**
     * Finds the beam and tie groups of the head at the selection index, then sets every head in
     * those groups back to -1. If the index is not a head, both stay -1, and the clearing pass
     * only rewrites -1 with -1.
     */
    private void PuhastaPidemed(int nElementIndeks)
    {
        int nElementLoendur = 0;
        int nPuhastaPide, nPuhastaSide;
        nPuhastaPide = -1;
        nPuhastaSide = -1;

        // Otsi üles indeksiga ühenduses olevad pide indeksid
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                            nElementLoendur++;
                            
                        // The counting matches LiigutaElementUles, so accidental and dots slots
                        // find no head.
                        if(nElementIndeks == nElementLoendur)
                        {
                            // Puhasta alamnoodi pide ja kõik ühenduses olevad ka
                            nPuhastaPide = alamNoot.m_nPide;
                            nPuhastaSide = alamNoot.m_nSide;
                        }
                        nElementLoendur++;

                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                            nElementLoendur++;
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                    nElementLoendur++;
                }
                else if(element.getClass() == ELTUHI.class)
                {
                    nElementLoendur++;
                }
            }
        }

        // Puhas pide
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

                        // A head can be in a beam group and a tie group at once; both are checked
                        // in the same pass.
                        if(alamNoot.m_nPide == nPuhastaPide)
                            alamNoot.m_nPide = -1;
                        if(alamNoot.m_nSide == nPuhastaSide)
                            alamNoot.m_nSide = -1;
                    }
                }
            }
        }
    }

    /**
     * The arrow keys move the selection or the selected head, and Delete removes the selected
     * slot; other keys are ignored.
     */
    private void formKeyPressed(KeyEvent evt) 
    {
        int n;
        switch(evt.getKeyCode())
        {
            case KeyEvent.VK_LEFT:
                // Example with 6 slots and slot 4 selected: Left tries 3, then 2, and so on,
                // stopping at the first slot that resolves to a head or a rest. If none does down
                // to 0, the selection stays.
                int nUldarv = TooElementideArv();
                n = m_nValitudElement;
                // With nothing selected, Left starts from the last slot.
                if(n == -1)
                {
                    if(nUldarv != -1)
                        n = nUldarv - 1;
                }
                else
                    n--;
                do
                {
                    ELEMENTINDEKS indeksid = TooElementIndeksist(n);
                    if(indeksid.m_AlamNoot != null || indeksid.m_Paus != null)
                    {
                        m_nValitudElement = n;
                        Varskenda(true);
                        break;
                    }
                }
                while(--n > -1);
                break;
            // Up moves the head one staff position higher. The undo pair is recorded even when the
            // position is already 0 or the slot is not a head.
            case KeyEvent.VK_UP:
                if(m_nValitudElement != -1)
                {
                    KoopiaMiinus("");

                    LiigutaElementUles(m_nValitudElement);

                    KoopiaPluss("");

                    Varskenda(true);
                }
                break;
            case KeyEvent.VK_RIGHT:
                // With nothing selected, Right starts from the first slot; otherwise it starts one
                // past the current one and stops at the slot count.
                nUldarv = TooElementideArv();
                n = m_nValitudElement;
                if(n == -1)
                {
                    if(nUldarv != -1)
                        n = 0;
                }
                else
                    n++;
                // Example with 6 slots and slot 4 selected: Right tries 5 and stops there if it is
                // a head or a rest; otherwise the selection stays.
                do
                {
                    ELEMENTINDEKS indeksid = TooElementIndeksist(n);
                    if(indeksid.m_AlamNoot != null || indeksid.m_Paus != null)
                    {
                        m_nValitudElement = n;
                        Varskenda(true);
                        break;
                    }
                }
                while(++n < nUldarv);
                break;
            // Down mirrors Up, with LiigutaElementAlla moving the head one position lower.
            case KeyEvent.VK_DOWN:
                if(m_nValitudElement != -1)
                {
                    KoopiaMiinus("");

                    LiigutaElementAlla(m_nValitudElement);

                    KoopiaPluss("");

                    Varskenda(true);
                }
                break;
            // The groups are cleared before deleting, while the index still points to the head;
            // after the deletion the numbering has shifted.
            case KeyEvent.VK_DELETE:
                if(m_nValitudElement != -1)
                {
                    KoopiaMiinus("");

                    PuhastaPidemed(m_nValitudElement);
                    KustutaElement(m_nValitudElement);
                    // JoondaTaktid realigns all measures, so the changed one is covered without
                    // knowing which it is.
                    JoondaTaktid();

                    KoopiaPluss("");

                    Varskenda(true);
                }
                break;
        }
    }

    /**
     * Realigns every measure with the current staff's clef width and zoom. Call it after changes
     * that can alter widths, such as a clef change, deletions or loading.
     */
    public void JoondaTaktid()
    {
        NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            takt.JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
    }

    /**
     * Pushes the after-edit snapshot of the cell, the selection, the measures and the staff. It
     * pairs with the KoopiaMiinus made before the same edit.
     */
    private void KoopiaPluss(String strTegevus)
    {
        if(m_arrTAGASIVOTMApluss.size() == m_nMaksKoopia)
            m_arrTAGASIVOTMApluss.remove(0);

        KOOPIAD koopiad = new KOOPIAD();
        koopiad.TeeKoopia(strTegevus, m_nValitudLahter, m_nValitudElement, m_cRaamAken.m_DOKUMENT.m_arrTAKT, m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK);
        m_arrTAGASIVOTMApluss.add(koopiad);
    }

    /**
     * Pushes the before-edit snapshot. It must run before the document is changed, so that undo
     * can return to that state.
     */
    private void KoopiaMiinus(String strTegevus)
    {
        // A new edit ends what could be redone.
        m_arrUUESTITEGEMAmiinus.removeAllElements();
        m_arrUUESTITEGEMApluss.removeAllElements();

        if(m_arrTAGASIVOTMAmiinus.size() == m_nMaksKoopia)
            m_arrTAGASIVOTMAmiinus.remove(0);

        KOOPIAD koopiad = new KOOPIAD();
        koopiad.TeeKoopia(strTegevus, m_nValitudLahter, m_nValitudElement, m_cRaamAken.m_DOKUMENT.m_arrTAKT, m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK);
        m_arrTAGASIVOTMAmiinus.add(koopiad);
    }

    /**
     * Undoes the latest edit. Copies of its before and after snapshots go onto the redo stacks,
     * the before snapshot is written back into the document, and both top entries are popped.
     */
    public void TagasiVotma()
    {
        // Only the after stack is checked, but the before stack is read too. Edits push to both
        // stacks in pairs, so their tops belong to the same edit.
        if(m_arrTAGASIVOTMApluss.size() > 0)
        {
            if(m_arrUUESTITEGEMApluss.size() == m_nMaksKoopia)
                m_arrUUESTITEGEMApluss.remove(0);

            KOOPIAD koopiad = new KOOPIAD();
            // The copies are made before the pops below, while the entries are still on the undo
            // stacks.
            koopiad.TeeKoopia(m_arrTAGASIVOTMApluss.lastElement());
            m_arrUUESTITEGEMApluss.add(koopiad);

            if(m_arrUUESTITEGEMAmiinus.size() == m_nMaksKoopia)
                m_arrUUESTITEGEMAmiinus.remove(0);

            koopiad = new KOOPIAD();
            koopiad.TeeKoopia(m_arrTAGASIVOTMAmiinus.lastElement());
            m_arrUUESTITEGEMAmiinus.add(koopiad);

            KOOPIAANDMED andmed = new KOOPIAANDMED();
            andmed.m_arrTAKT = m_cRaamAken.m_DOKUMENT.m_arrTAKT;
            andmed.m_NOODIJOONESTIK = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            // SatiKoopiast writes into the document's own measure list through KOOPIAANDMED, and
            // hands back a new staff and the selection indices that were saved with the snapshot.
            m_arrTAGASIVOTMAmiinus.lastElement().SatiKoopiast(andmed);

            m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK = andmed.m_NOODIJOONESTIK;
            m_nValitudLahter = andmed.m_nLahterIndeks;
            m_nValitudElement = andmed.m_nElementIndeks;
            // The selected bar range stays within the bars of the restored score.
            m_nValitudTakt = Math.min(m_nValitudTakt, m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - 1);
            m_nValitudTaktShift = Math.min(m_nValitudTaktShift, m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - 1);

            m_arrTAGASIVOTMApluss.remove(m_arrTAGASIVOTMApluss.size() - 1);
            m_arrTAGASIVOTMAmiinus.remove(m_arrTAGASIVOTMAmiinus.size() - 1);

            // The restored measures are realigned at the current zoom and clef width before the
            // refresh.
            JoondaTaktid();
            Varskenda(true);
        }
    }

    /**
     * Redoes the latest undone edit. It mirrors TagasiVotma with the stacks swapped and restores
     * that edit's after snapshot.
     */
    public void UuestiTegema()
    {
        if(m_arrUUESTITEGEMApluss.size() > 0)
        {
            if(m_arrTAGASIVOTMApluss.size() == m_nMaksKoopia)
                m_arrTAGASIVOTMApluss.remove(0);

            KOOPIAD koopiad = new KOOPIAD();
            koopiad.TeeKoopia(m_arrUUESTITEGEMApluss.lastElement());
            m_arrTAGASIVOTMApluss.add(koopiad);

            if(m_arrTAGASIVOTMAmiinus.size() == m_nMaksKoopia)
                m_arrTAGASIVOTMAmiinus.remove(0);

            koopiad = new KOOPIAD();
            koopiad.TeeKoopia(m_arrUUESTITEGEMAmiinus.lastElement());
            m_arrTAGASIVOTMAmiinus.add(koopiad);

            KOOPIAANDMED andmed = new KOOPIAANDMED();
            andmed.m_arrTAKT = m_cRaamAken.m_DOKUMENT.m_arrTAKT;
            andmed.m_NOODIJOONESTIK = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            m_arrUUESTITEGEMApluss.lastElement().SatiKoopiast(andmed);

            m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK = andmed.m_NOODIJOONESTIK;
            m_nValitudLahter = andmed.m_nLahterIndeks;
            m_nValitudElement = andmed.m_nElementIndeks;
            // The selected bar range stays within the bars of the restored score.
            m_nValitudTakt = Math.min(m_nValitudTakt, m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - 1);
            m_nValitudTaktShift = Math.min(m_nValitudTaktShift, m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - 1);

            m_arrUUESTITEGEMApluss.remove(m_arrUUESTITEGEMApluss.size() - 1);
            m_arrUUESTITEGEMAmiinus.remove(m_arrUUESTITEGEMAmiinus.size() - 1);

            JoondaTaktid();
            Varskenda(true);
        }
    }

    /**
     * Reads a document text as written by TooDokSone. On success it makes the text the open
     * document, resets the editing state with AlustaDokument and refreshes. A malformed number
     * makes parseInt throw NumberFormatException, a wrong header or ending throws
     * IllegalArgumentException, and both reach the caller.
     */
    public void Ava(String strFailisisu)
    {
        String strAndmed = strFailisisu;

        // The staff and measures are read into new objects and replace the open ones only when
        // the whole text has been read, so a failure leaves the open document as it was.
        NOODIJOONESTIK NoodiJoonestik = new NOODIJOONESTIK();
        Vector<TAKT> arrTAKT = new Vector<TAKT>();
        // File text starts with the tag "N01" and ends with char 5. The rest is split into blocks
        // by char 5: the staff block, then all measures. Codes for every enum are 1-based and must
        // match what TooDokSone writes.
        if(strAndmed.startsWith("N01") && strAndmed.endsWith(String.valueOf((char)5)))
        {
            // Dokumendi klass ja versiooni number on 01
            strAndmed = strAndmed.substring(3);

            // <noodijoonestik>05
            // <takt>02
            // <element>03
            // <alteratsioonide-massiiv>04

            String[] arrBlokid = strAndmed.split(String.valueOf((char)5));

            // Noodijoonestik
            String[] strJoru = arrBlokid[0].split(String.valueOf((char)1));
            // The staff block holds the clef code and the staff width, separated by char 1.
            // Example: clef code 2 gives BASS.
            int nNoodivoti = Integer.parseInt(strJoru[0]);
            int nLaius = Integer.parseInt(strJoru[1]);
            switch(nNoodivoti)
            {
                case 1:
                    NoodiJoonestik.m_NOODIVOTI = NOODIVOTI.VIIUL;
                    break;
                case 2:
                    NoodiJoonestik.m_NOODIVOTI= NOODIVOTI.BASS;
                    break;
                case 3:
                    NoodiJoonestik.m_NOODIVOTI= NOODIVOTI.VIIUL_BASS;
                    break;
            }
            NoodiJoonestik.m_nJoonestikuLaius = nLaius;

            // Taktid
            strJoru = arrBlokid[1].split(String.valueOf((char)2));
            // Measures come in groups of four fields split by char 2: bar line code, time
            // signature code, measure width and element text.
            for(int j = 0; j < strJoru.length; j += 4)
            {
                int nTaktijoon = Integer.parseInt(strJoru[j]);
                int nTaktimoot = Integer.parseInt(strJoru[j + 1]);
                nLaius = Integer.parseInt(strJoru[j + 2]);
                String strElemendid = strJoru[j + 3];
                TAKT UusTakt = new TAKT();
                switch(nTaktijoon)
                {
                    case 1:
                        UusTakt.m_TAKTIJOON = TAKTIJOON.Taktijoon;
                        break;
                    case 2:
                        UusTakt.m_TAKTIJOON = TAKTIJOON.Lopujoon;
                        break;
                }
                switch(nTaktimoot)
                {
                    case 1:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.EELMINE;
                        break;
                    case 2:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM1;
                        break;
                    case 3:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM2;
                        break;
                    case 4:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM3;
                        break;
                    case 5:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM4;
                        break;
                    case 6:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM5;
                        break;
                    case 7:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM6;
                        break;
                    case 8:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM7;
                        break;
                    case 9:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM8;
                        break;
                    case 10:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM9;
                        break;
                    case 11:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM10;
                        break;
                    case 12:
                        UusTakt.m_TAKTIMOOT = TAKTIMOOT.TM11;
                        break;
                }
                UusTakt.m_nTaktiLaius = nLaius;

                // Elemendid
                String[] arrElemendid = strElemendid.split(String.valueOf((char)3));
                // The element text is split by char 3 and read as a tagged sequence. Tag 1 is a
                // note with its width and head text, tag 2 a rest with its width and rest code,
                // tag 3 an empty element with its width. Any other tag is skipped on its own.
                for(int e = 0; e < arrElemendid.length; e++)
                {
                    int nElement = Integer.parseInt(arrElemendid[e]);
                    if(nElement == 1)
                    {
                        int nElementLaius = Integer.parseInt(arrElemendid[e + 1]);
                        String strAlamElemendid = arrElemendid[e + 2];

                        ELNOOT UusNoot = new ELNOOT();

                        // Alamnoodid
                        // A note whose every head was deleted has an empty list.
                        String[] arrAlamNoodid = (strAlamElemendid.isEmpty() ? new String[0] : strAlamElemendid.split(String.valueOf((char)4)));
                        // Each head has seven fields split by char 4: duration, accidental, dots,
                        // staff position, m_nNoodiVarsPusti, beam group and tie group. Example: a
                        // quarter with a sharp on position 21, no dots, no beam and no tie reads
                        // 4, 2, 1, 21, then m_nNoodiVarsPusti, -1, -1.
                        for(int a = 0; a < arrAlamNoodid.length; a += 7)
                        {
                            ELALAMNOOT UusAlamNoot = new ELALAMNOOT();
                            int nValtused = Integer.parseInt(arrAlamNoodid[a]);
                            int nAlteratsioon = Integer.parseInt(arrAlamNoodid[a + 1]);
                            int nPunktid = Integer.parseInt(arrAlamNoodid[a + 2]);
                            int nPositsioon = Integer.parseInt(arrAlamNoodid[a + 3]);
                            int nNoodiVarsPusti = Integer.parseInt(arrAlamNoodid[a + 4]);
                            int nPide = Integer.parseInt(arrAlamNoodid[a + 5]);
                            int nSide = Integer.parseInt(arrAlamNoodid[a + 6]);
                            switch(nValtused)
                            {
                                case 1:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.BREVIS;
                                    break;
                                case 2:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1;
                                    break;
                                case 3:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_2;
                                    break;
                                case 4:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_4;
                                    break;
                                case 5:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_8;
                                    break;
                                case 6:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_16;
                                    break;
                                case 7:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_32;
                                    break;
                                case 8:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_64;
                                    break;
                                case 9:
                                    UusAlamNoot.m_VALTUSED = VALTUSED.N1_128;
                                    break;
                            }
                            switch(nAlteratsioon)
                            {
                                case 1:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.PUUDUB;
                                    break;
                                case 2:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.DIEES;
                                    break;
                                case 3:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.BEMOLL;
                                    break;
                                case 4:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.BEKARR;
                                    break;
                                case 5:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.DUBLDIEES;
                                    break;
                                case 6:
                                    UusAlamNoot.m_ALTERATSIOON = ALTERATSIOON.DUBLBEMOLL;
                                    break;
                            }
                            switch(nPunktid)
                            {
                                case 1:
                                    UusAlamNoot.m_PUNKTID = PUNKTID.PUUDUB;
                                    break;
                                case 2:
                                    UusAlamNoot.m_PUNKTID = PUNKTID.UKS;
                                    break;
                                case 3:
                                    UusAlamNoot.m_PUNKTID = PUNKTID.KAKS;
                                    break;
                            }
                            UusAlamNoot.m_nPositsioon = nPositsioon;
                            UusAlamNoot.m_nNoodiVarsPusti = nNoodiVarsPusti;
                            UusAlamNoot.m_nPide = nPide;
                            UusAlamNoot.m_nSide = nSide;   
                            UusNoot.m_arrELALAMNOOT.add(UusAlamNoot);
                        }
                        UusNoot.m_nLaius = nElementLaius;

                        UusTakt.m_arrELEMENT.add(UusNoot);
                        // The loop's own increment moves past the tag, and this skips the width
                        // and the head text.
                        e += 2;
                    }
                    else if(nElement == 2)
                    {
                        int nPausiLaius = Integer.parseInt(arrElemendid[e + 1]);
                        int nPaus = Integer.parseInt(arrElemendid[e + 2]);
                        ELPAUS UusPaus = new ELPAUS();
                        switch(nPaus)
                        {
                            case 1:
                                UusPaus.m_PAUSID = PAUSID.P1;
                                break;
                            case 2:
                                UusPaus.m_PAUSID = PAUSID.P1_2;
                                break;
                            case 3:
                                UusPaus.m_PAUSID = PAUSID.P1_4;
                                break;
                            case 4:
                                UusPaus.m_PAUSID = PAUSID.P1_8;
                                break;
                            case 5:
                                UusPaus.m_PAUSID = PAUSID.P1_16;
                                break;
                            case 6:
                                UusPaus.m_PAUSID = PAUSID.P1_32;
                                break;
                            case 7:
                                UusPaus.m_PAUSID = PAUSID.P1_64;
                                break;
                        }
                        UusTakt.m_arrELEMENT.add(UusPaus);
                        e += 2;
                    }
                    else if(nElement == 3)
                    {
                        int nElementLaius = Integer.parseInt(arrElemendid[e + 1]);

                        ELTUHI UusTuhi = new ELTUHI();
                        UusTuhi.m_nLaius = nElementLaius;
                        UusTakt.m_arrELEMENT.add(UusTuhi);

                        // Empty elements carry only a width, so only one field is skipped.
                        e += 1;
                    }
                }

                arrTAKT.add(UusTakt);
            }
        }
        else
            throw new IllegalArgumentException("Fail ei ole noodidokument.");

        // Loading always resets the zoom to 100 and replaces the staff and measures.
        m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK = NoodiJoonestik;
        m_cRaamAken.m_DOKUMENT.m_arrTAKT = arrTAKT;
        m_cRaamAken.m_DOKUMENT.m_nSuum = 100;
        // AlustaDokument must run after the new measures are in place, because it scans them for
        // the highest group numbers.
        AlustaDokument();

        JoondaTaktid();
        Varskenda(true);
    }

    /**
     * Starts editing a newly opened or created document: the selection is reset as in
     * KustutaTakte, the undo and redo histories are emptied, and the beam and tie counters start
     * past the highest group numbers the document uses.
     */
    public void AlustaDokument()
    {
        m_UUSNOOT = null;
        m_UUSPAUS = null;
        m_nValitudElement = 0;
        m_nValitudTakt = 0;
        m_nValitudTaktShift = 0;
        m_nRediAlgusElement = -1;
        m_arrTAGASIVOTMAmiinus.removeAllElements();
        m_arrTAGASIVOTMApluss.removeAllElements();
        m_arrUUESTITEGEMAmiinus.removeAllElements();
        m_arrUUESTITEGEMApluss.removeAllElements();
        m_nPidemed = 0;
        m_nSide = 0;
        for(TAKT takt : m_cRaamAken.m_DOKUMENT.m_arrTAKT)
            for(ELEMENT element : takt.m_arrELEMENT)
                if(element.getClass() == ELNOOT.class)
                    for(ELALAMNOOT alamNoot : ((ELNOOT)element).m_arrELALAMNOOT)
                    {
                        // A head using group 4 raises the counter to 5. Heads with -1 give 0, so a
                        // document without groups starts both counters at 0.
                        m_nPidemed = Math.max(m_nPidemed, alamNoot.m_nPide + 1);
                        m_nSide = Math.max(m_nSide, alamNoot.m_nSide + 1);
                    }
    }

    /**
     * Writes the open document in the text format Ava reads: 'N01', then the staff block ending in
     * char 5, then each measure ending in char 2, then a final char 5. Every field is followed by
     * its block's separator, so runs of separators close the text, and split drops the trailing
     * empty fields.
     */
    public String TooDokSone()
    {
        // <noodijoonestik>05
        // <takt>02
        // <element>03
        // <alteratsioonide-massiiv>04

        String strAndmed = "N01";

        /*-- Noodijoonestik --*/
        NOODIJOONESTIK joonestikLate = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
        switch(joonestikLate.m_NOODIVOTI)
        {
            case VIIUL:
                strAndmed += "1";
                strAndmed += (char)1;
                break;
            case BASS:
                strAndmed += "2";
                strAndmed += (char)1;
                break;
            case VIIUL_BASS:
                strAndmed += "3";
                strAndmed += (char)1;
                break;
        }
        // The width comes from TooJoonestikuLaius; Ava stores it into m_nJoonestikuLaius.
        strAndmed += joonestikLate.TooJoonestikuLaius();
        strAndmed += (char)1;
        strAndmed += (char)5;

        /*-- Taktid --*/
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT taktLate = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            TAKT uusTakt = new TAKT();

            switch(taktLate.m_TAKTIJOON)
            {
                case Taktijoon:
                    strAndmed += "1";
                    strAndmed += (char)2;
                    break;
                case Lopujoon:
                    strAndmed += "2";
                    strAndmed += (char)2;
                    break;
            }
            switch(taktLate.m_TAKTIMOOT)
            {
                case EELMINE:
                    strAndmed += "1";
                    strAndmed += (char)2;
                    break;
                case TM1:
                    strAndmed += "2";
                    strAndmed += (char)2;
                    break;
                case TM2:
                    strAndmed += "3";
                    strAndmed += (char)2;
                    break;
                case TM3:
                    strAndmed += "4";
                    strAndmed += (char)2;
                    break;
                case TM4:
                    strAndmed += "5";
                    strAndmed += (char)2;
                    break;
                case TM5:
                    strAndmed += "6";
                    strAndmed += (char)2;
                    break;
                case TM6:
                    strAndmed += "7";
                    strAndmed += (char)2;
                    break;
                case TM7:
                    strAndmed += "8";
                    strAndmed += (char)2;
                    break;
                case TM8:
                    strAndmed += "9";
                    strAndmed += (char)2;
                    break;
                case TM9:
                    strAndmed += "10";
                    strAndmed += (char)2;
                    break;
                case TM10:
                    strAndmed += "11";
                    strAndmed += (char)2;
                    break;
                case TM11:
                    strAndmed += "12";
                    strAndmed += (char)2;
                    break;
            }
            // The element text follows the width directly. Each element is written as a tag and
            // then its fields, each field ending in char 3.
            strAndmed += taktLate.m_nTaktiLaius;
            strAndmed += (char)2;

            /*-- Elemendid --*/
            for(int e = 0; e < taktLate.m_arrELEMENT.size(); e++)
            {
                ELEMENT elementLate = taktLate.m_arrELEMENT.get(e);
                if(elementLate.getClass() == ELNOOT.class)
                {
                    ELNOOT nootLate = (ELNOOT)elementLate;

                    //-- Algelementide noodide klass on 1 ---
                    strAndmed += "1";
                    strAndmed += (char)3;
                    // The note's width comes before its heads, so Ava finds the head text as the
                    // third field.
                    strAndmed += nootLate.m_nLaius;
                    strAndmed += (char)3;

                    /*-- Alamelemendid --*/
                    {
                        for(int a = 0; a < nootLate.m_arrELALAMNOOT.size(); a++)
                        {
                            ELALAMNOOT alamNootLate = nootLate.m_arrELALAMNOOT.get(a);

                            switch(alamNootLate.m_VALTUSED)
                            {
                                case BREVIS:
                                    strAndmed += "1";
                                    strAndmed += (char)4;
                                    break;
                                case N1:
                                    strAndmed += "2";
                                    strAndmed += (char)4;
                                    break;
                                case N1_2:
                                    strAndmed += "3";
                                    strAndmed += (char)4;
                                    break;
                                case N1_4:
                                    strAndmed += "4";
                                    strAndmed += (char)4;
                                    break;
                                case N1_8:
                                    strAndmed += "5";
                                    strAndmed += (char)4;
                                    break;
                                case N1_16:
                                    strAndmed += "6";
                                    strAndmed += (char)4;
                                    break;
                                case N1_32:
                                    strAndmed += "7";
                                    strAndmed += (char)4;
                                    break;
                                case N1_64:
                                    strAndmed += "8";
                                    strAndmed += (char)4;
                                    break;
                                case N1_128:
                                    strAndmed += "9";
                                    strAndmed += (char)4;
                                    break;
                            }

                            switch(alamNootLate.m_ALTERATSIOON)
                            {
                                case DIEES:
                                    strAndmed += "2";
                                    strAndmed += (char)4;
                                    break;
                                case BEMOLL:
                                    strAndmed += "3";
                                    strAndmed += (char)4;
                                    break;
                                case BEKARR:
                                    strAndmed += "4";
                                    strAndmed += (char)4;
                                    break;
                                case DUBLDIEES:
                                    strAndmed += "5";
                                    strAndmed += (char)4;
                                    break;
                                case DUBLBEMOLL:
                                    strAndmed += "6";
                                    strAndmed += (char)4;
                                    break;
                                case PUUDUB:
                                    strAndmed += "1";
                                    strAndmed += (char)4;
                                    break;
                            }

                            switch(alamNootLate.m_PUNKTID)
                            {
                                case PUUDUB:
                                    strAndmed += "1";
                                    strAndmed += (char)4;
                                    break;
                                case UKS:
                                    strAndmed += "2";
                                    strAndmed += (char)4;
                                    break;
                                case KAKS:
                                    strAndmed += "3";
                                    strAndmed += (char)4;
                                    break;
                            }

                            // After the three codes come the position, m_nNoodiVarsPusti and the
                            // beam and tie groups as plain integers; -1 is written as '-1', which
                            // parseInt reads back.
                            strAndmed += alamNootLate.m_nPositsioon;
                            strAndmed += (char)4;
                            strAndmed += alamNootLate.m_nNoodiVarsPusti;
                            strAndmed += (char)4;
                            strAndmed += alamNootLate.m_nPide;
                            strAndmed += (char)4;
                            strAndmed += alamNootLate.m_nSide;
                            strAndmed += (char)4;
                        }
                    }
                    // This char 3 closes the head text. A note with no heads leaves an empty field
                    // between two char 3s, which Ava reads as no heads.
                    strAndmed += (char)3;
                }
                else if(elementLate.getClass() == ELPAUS.class)
                {
                    ELPAUS pausLate = (ELPAUS)elementLate;

                    //-- Algelementide paused on 2 ---
                    strAndmed += "2";
                    strAndmed += (char)3;
                    strAndmed += pausLate.m_nLaius;
                    strAndmed += (char)3;

                    switch(pausLate.m_PAUSID)
                    {
                        case P1:
                            strAndmed += "1";
                            strAndmed += (char)3;
                            break;
                        case P1_2:
                            strAndmed += "2";
                            strAndmed += (char)3;
                            break;
                        case P1_4:
                            strAndmed += "3";
                            strAndmed += (char)3;
                            break;
                        case P1_8:
                            strAndmed += "4";
                            strAndmed += (char)3;
                            break;
                        case P1_16:
                            strAndmed += "5";
                            strAndmed += (char)3;
                            break;
                        case P1_32:
                            strAndmed += "6";
                            strAndmed += (char)3;
                            break;
                        case P1_64:
                            strAndmed += "7";
                            strAndmed += (char)3;
                            break;
                    }
                }
                else if(elementLate.getClass() == ELTUHI.class)
                {
                    ELTUHI tuhiLate = (ELTUHI)elementLate;

                    // Algelementide tühid on 3
                    strAndmed += "3";
                    strAndmed += (char)3;
                    strAndmed += tuhiLate.m_nLaius;
                    strAndmed += (char)3;
                }
            }

            // Closes the element text, so each measure is four fields, each ended by char 2.
            strAndmed += (char)2;
        }
        strAndmed += (char)5;

        return(strAndmed);
    }

    /**
     * Cut is a copy followed by emptying the selected measures; only the emptying records an undo
     * step.
     */
    public void LoikaLoikelauda()
    {
        KopeeriLoikelauda();
        KustutaElemendid();
    }

    /**
     * Puts the heads and rests of the selected measure range on the system clipboard in the
     * program's note flavor. Each head becomes its own LOIKNOOT with its note's width, so a
     * three-head chord gives three entries. Empty elements, beam groups and tie groups are not
     * copied.
     */
    public void KopeeriLoikelauda()
    {
        int n1, n2;
        // The range ends are ordered, so a range made by Shift+clicking backwards reads the same
        // way. Example: m_nValitudTakt 5 and m_nValitudTaktShift 2 give measures 2 to 5.
        n1 = m_nValitudTakt < m_nValitudTaktShift ? m_nValitudTakt : m_nValitudTaktShift;
        n2 = m_nValitudTakt > m_nValitudTaktShift ? m_nValitudTakt : m_nValitudTaktShift;

        Vector<Object> arrNOODID = new Vector<Object>();
        for(int t = n1; t <= n2; t++)
        {
            TAKT taktLate = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            TAKT uusTakt = new TAKT();

            for(int e = 0; e < taktLate.m_arrELEMENT.size(); e++)
            {
                ELEMENT elementLate = taktLate.m_arrELEMENT.get(e);
                if(elementLate.getClass() == ELNOOT.class)
                {
                    ELNOOT nootLate = (ELNOOT)elementLate;
                    {
                        for(int a = 0; a < nootLate.m_arrELALAMNOOT.size(); a++)
                        {
                            ELALAMNOOT alamNootLate = nootLate.m_arrELALAMNOOT.get(a);

                            LOIKNOOT noot = new LOIKNOOT();
                            noot.m_VALTUSED = alamNootLate.m_VALTUSED;
                            noot.m_PUNKTID = alamNootLate.m_PUNKTID;
                            noot.m_ALTERATSIOON = alamNootLate.m_ALTERATSIOON;
                            noot.m_nPositsioon = alamNootLate.m_nPositsioon;
                            noot.m_nLaius = nootLate.m_nLaius;
                            arrNOODID.add(noot);
                        }
                    }
                }
                else if(elementLate.getClass() == ELPAUS.class)
                {
                    ELPAUS pausLate = (ELPAUS)elementLate;
                    LOIKPAUS paus = new LOIKPAUS();
                    paus.m_PAUSID = pausLate.m_PAUSID;
                    paus.m_nLaius = pausLate.m_nLaius;
                    arrNOODID.add(paus);
                }
            }
        }

        Object[] arr = arrNOODID.toArray();

        Clipboard loikelaud = Toolkit.getDefaultToolkit().getSystemClipboard();
        LOIKELAUDOBJEKT andmed = new LOIKELAUDOBJEKT(arr);
        VALITUDOBJEKT valitud = new VALITUDOBJEKT(andmed);
        // No ownership listener is given, so this panel is not told when another program replaces
        // the content.
        loikelaud.setContents(valitud, null);
        // Kleebi is enabled at once.
        Varskenda(false);
    }

    /**
     * Empties every measure of the selected range down to its last element, so each measure
     * keeps its closing element.
     */
    public void KustutaElemendid()
    {
        KoopiaMiinus("");

        int n1, n2;
        n1 = m_nValitudTakt < m_nValitudTaktShift ? m_nValitudTakt : m_nValitudTaktShift;
        n2 = m_nValitudTakt > m_nValitudTaktShift ? m_nValitudTakt : m_nValitudTaktShift;
        for(; n1 <= n2; n1++)
            while(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.size() > 1)
                m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.removeElementAt(0);

        JoondaTaktid();

        KoopiaPluss("");

        Varskenda(true);
    }

    /**
     * Pastes the clipboard entries into the first measure of the selected range, each in front of
     * that measure's last element, so they keep their clipboard order. Heads come back as one-head
     * notes without beam or tie groups. Nothing happens when the clipboard is empty or holds other
     * content.
     */
    public void LoikelaudKleebi()
    {
        Clipboard susc = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable cc = susc.getContents(null);
        if(cc == null)
            return;

        if(cc.isDataFlavorSupported(VALITUDOBJEKT.m_dfNoodid) == true)
        {
            int n1;
            n1 = m_nValitudTakt < m_nValitudTaktShift ? m_nValitudTakt : m_nValitudTaktShift;
            try
            {
                KoopiaMiinus("");

                // getTransferData and the cast can throw. Any exception ends the paste with the
                // entries pasted so far left in place, and the catch records the after snapshot
                // and shows a message.
                LOIKELAUDOBJEKT ob = (LOIKELAUDOBJEKT)cc.getTransferData(VALITUDOBJEKT.m_dfNoodid);
                for(int o = 0; o < ob.TooUksused().length; o++)
                {
                    Object obNoot = ob.TooUksused()[o];

                    if(obNoot.getClass() == LOIKNOOT.class)
                    {
                        LOIKNOOT noot = (LOIKNOOT)obNoot;
                        ELNOOT UusNoot = new ELNOOT();
                        UusNoot.m_nLaius = noot.m_nLaius;
                        m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.add(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.size() - 1, UusNoot);
                        ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                        uusAlamNoot.m_VALTUSED = noot.m_VALTUSED;
                        uusAlamNoot.m_nPositsioon = noot.m_nPositsioon;
                        uusAlamNoot.m_PUNKTID = noot.m_PUNKTID;
                        uusAlamNoot.m_ALTERATSIOON = noot.m_ALTERATSIOON;
                        UusNoot.m_arrELALAMNOOT.add(0, uusAlamNoot);
                        LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusNoot, uusAlamNoot);
                        if(uusIndeksid.m_nLeitudIndeks != -1)
                            m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                        // An empty element is added at the end only if the last element is not
                        // already one, so repeated pastes do not pile them up.
                        if(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.lastElement().getClass() != ELTUHI.class)
                            // Lisa takti lõppu tuhi
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.add(new ELTUHI());
                    }
                    else if(obNoot.getClass() == LOIKPAUS.class)
                    {
                        LOIKPAUS paus = (LOIKPAUS)obNoot;
                        ELPAUS UusPaus = new ELPAUS();
                        UusPaus.m_PAUSID = paus.m_PAUSID;
                        UusPaus.m_nLaius = paus.m_nLaius;
                        m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.add(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.size() - 1, UusPaus);
                        LOENDINDEKSID uusIndeksid = TooElemendiIndeks(UusPaus, null);
                        if(uusIndeksid.m_nLeitudIndeks != -1)
                            m_nValitudElement = uusIndeksid.m_nLeitudIndeks;
                        if(m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.lastElement().getClass() != ELTUHI.class)
                            // Lisa takti lõppu tuhi
                            m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(n1).m_arrELEMENT.add(new ELTUHI());
                    }
                }

                JoondaTaktid();

                KoopiaPluss("");

                Varskenda(true);
            }
            catch(Exception ex)
            {
                // The state after the failure closes the undo step, so the undo pairs stay in step.
                KoopiaPluss("");
                JOptionPane.showMessageDialog(m_cRaamAken, "Lõikelauast kleepimine ebaõnnestus.", "Kleebi", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Selects all measures by setting the range ends to the first and the last measure; the slot
     * selection is unchanged.
     */
    public void ValiKoik()
    {
        m_nValitudTakt = 0;
        m_nValitudTaktShift = m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - 1;
        Varskenda(true);
    }

    /**
     * Lays out a separate print copy at the page's printable width, so the on-screen layout and
     * zoom are not touched. One Printable serves all m_nLehti pages. A printer error is shown in
     * an error dialog.
     */
    public void Prindi()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat pf = job.defaultPage();

        // Loo prindidokument
        m_PRINTDOKUMENT = new PRINTDOKUMENT();
        // The copy is laid out for the printable width of the default page, so its line breaks can
        // differ from the screen's.
        m_PRINTDOKUMENT.TeeKoopia(m_cRaamAken.m_DOKUMENT.m_arrTAKT, m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK, (int)pf.getImageableWidth());
        m_PRINTDOKUMENT.JoondaTaktid();
        // Page areas are planned from the page format here; Trukkal later reads the page count
        // m_nLehti and the measure ranges in m_arrPRINDIALA.
        m_PRINTDOKUMENT.AsustaPrindiAla(pf);

        // Prindi dokument või selle osa
        Book bk = new Book();
        // The Book holds the same Trukkal for m_nLehti pages, all using the default page format.
        bk.append(new Trukkal(), job.defaultPage(), m_PRINTDOKUMENT.m_nLehti);
        job.setPageable(bk);
        job.setJobName("Noodid");
        // Printing starts only when the user confirms the print dialog.
        if(job.printDialog())
            try
            {
                job.print();
            }
            catch(PrinterException e)
            {
                JOptionPane.showMessageDialog(m_cRaamAken, e.getMessage(), "Viga", JOptionPane.ERROR_MESSAGE);
            }
    }

    /**
     * Prints one page: the measures from m_nAlgusTakt to m_nLoppTakt of that page's PRINDIALA,
     * inclusive, drawn row by row at a fixed scale of 100.
     */
    public class Trukkal implements Printable
    {
        public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
        {
            // An index from m_nLehti on reports that there is no such page, which ends the job.
            if(pageIndex > m_PRINTDOKUMENT.m_nLehti - 1)
                return(Printable.NO_SUCH_PAGE);

            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Eralda lehekülje asukoht
            PRINDIALA ala = m_PRINTDOKUMENT.m_arrPRINDIALA.get(pageIndex);

            // Noodijoonestiku mõõdud; the rows are drawn from x = 0 of the printable area, as
            // AsustaPrindiAla planned them
            INDJOONED indJooned = new INDJOONED();
            // Staff line measurements at scale 100 give the offset of the first row and the height
            // of one row.
            GLOBAL.TooJoonestik(100, 100, indJooned);
            // Only the x offset goes into the transform; the printable top is added to the start y
            // instead.
            g2d.translate(pf.getImageableX(), 0);
            Point ptPos = new Point(0, (int)pf.getImageableY() + indJooned.TooAlgusNoodirida());

            // Kirjuta leht
            INDEKSID1 indeksid = new INDEKSID1();
            // Starting the counter at the page's first measure makes Prindi begin there, and each
            // pass moves down one row height.
            indeksid.m_nTaktLoendur = ala.m_nAlgusTakt;
            do
            {
                NOODIJOONESTIK NoodiJoonestik = m_PRINTDOKUMENT.m_NOODIJOONESTIK;
                // m_nLoppTakt + 1 is the stop index, so the walk ends after the page's last measure.
                m_PRINTDOKUMENT.Prindi(g2d, ptPos.x, ptPos.y, indeksid, NoodiJoonestik, ala.m_nLoppTakt + 1);
                ptPos.y += indJooned.TooKoguKorgus();
            }
            while(indeksid.m_nTaktLoendur != ala.m_nLoppTakt + 1);

            return(Printable.PAGE_EXISTS);
        }
    }

    /**
     * Walks the layout from the unscrolled origin and returns the rectangle of the given slot, or
     * null if no pass reports one; the last pass that reports one wins. The total size of the
     * score is copied into suurusIndeks.
     */
    private Rectangle TooElemendiRuut(int nValitudElement, SUURUSINDEKS suurusIndeks)
    {
        Rectangle rElement = null;

        int y, x;
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        loendIndeksid.m_nLeitudIndeks = nValitudElement;
        INDEKSID1 indeksid = new INDEKSID1();
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100;
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100;
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.TooValitudRuut(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, loendIndeksid);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
            if(loendIndeksid.m_rElement != null)
                rElement = loendIndeksid.m_rElement;
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());

        suurusIndeks.m_dElemendid = loendIndeksid.m_dElemendid;

        return(rElement);
    }

    /**
     * On resize, the measures are realigned and the scroll ranges updated without scrolling to the
     * selection.
     */
    private void formComponentResized(ComponentEvent evt) 
    {
        JoondaTaktid();
        Varskenda(false);
    }

    /**
     * Returns the number of slots the staff counts over all rows. The Left and Right keys use it
     * as the end of the index range and check it against -1.
     */
    private int TooElementideArv()
    {
        int y, x;
        LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
        INDEKSID1 indeksid = new INDEKSID1();
        x = 10 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cHoriKerija.getValue();
        y = 100 * m_cRaamAken.m_DOKUMENT.m_nSuum / 100 - m_cRaamAken.m_cVertKerija.getValue();
        do
        {
            NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
            y = noodiJoonestik.TooElementideArv(x, y, m_cRaamAken.m_DOKUMENT.m_nSuum, m_cRaamAken.m_DOKUMENT.m_arrTAKT, indeksid, loendIndeksid);
            y += noodiJoonestik.TooNoodijoonteVahe(m_cRaamAken.m_DOKUMENT.m_nSuum);
        }
        while(indeksid.m_nTaktLoendur != m_cRaamAken.m_DOKUMENT.m_arrTAKT.size());
        return(loendIndeksid.m_nElementideLoendur);
    }

    /**
     * Appends nTakte new measures built with the current clef width and zoom. A count of zero or
     * less appends none but still records an undo step.
     */
    public void LisaTakte(int nTakte)
    {
        KoopiaMiinus("");

        NOODIJOONESTIK noodiJoonestik = m_cRaamAken.m_DOKUMENT.m_NOODIJOONESTIK;
        for(int i = 0; i < nTakte; i++)
        {
            TAKT uusTakt = new TAKT(noodiJoonestik.TooNoodivotmeLaius(m_cRaamAken.m_DOKUMENT.m_nSuum), m_cRaamAken.m_DOKUMENT.m_nSuum);
            m_cRaamAken.m_DOKUMENT.m_arrTAKT.add(uusTakt);    
        }

        JoondaTaktid();

        KoopiaPluss("");

        Varskenda(true);
    }

    /**
     * Removes up to nTakte measures from the end, but never the first measure. Example: with 5
     * measures and nTakte 10, the start is -5, raised to 1, so measures 1 to 4 go and measure 0
     * stays.
     */
    public void KustutaTakte(int nTakte)
    {
        KoopiaMiinus("");

        int nAlgus = m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() - nTakte;
        if(nAlgus < 1)
            nAlgus = 1;
        // Beams and ties touching the removed measures are cleared first, so heads in the kept
        // measures lose their partners instead of keeping groups whose other members are gone.
        for(int t = nAlgus; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                PuhastaPidemed(element);
            }
        }

        while(m_cRaamAken.m_DOKUMENT.m_arrTAKT.size() > nAlgus)
            m_cRaamAken.m_DOKUMENT.m_arrTAKT.removeElementAt(nAlgus);

        // The selection is reset to the start, because its index and range may point into removed
        // measures.
        m_nValitudElement = 0;
        m_nValitudTakt = 0;
        m_nValitudTaktShift = 0;

        JoondaTaktid();

        KoopiaPluss("");

        Varskenda(true);
    }

    /**
     * Clears the beam and tie groups of every head of pideElement, matched by reference, from all
     * heads in the score. A head with group -1 adds -1 to the lists, and clearing -1 changes
     * nothing.
     */
    private void PuhastaPidemed(ELEMENT pideElement)
    {
        Vector<Integer> arrPide = new Vector<Integer>();
        Vector<Integer> arrSide = new Vector<Integer>();

        // Otsi üles elemendiga ühenduses olevad pide indeksid
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

                        if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
                        {
                        }
                            
                        if(pideElement == element)
                        {
                            // Puhasta alamnoodi pide ja kõik ühenduses olevad ka
                            arrPide.add(alamNoot.m_nPide);
                            arrSide.add(alamNoot.m_nSide);
                        }

                        if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                        {
                        }
                    }
                }
                else if(element.getClass() == ELPAUS.class)
                {
                }
                else if(element.getClass() == ELTUHI.class)
                {
                }
            }
        }

        // Puhas pide
        for(int t = 0; t < m_cRaamAken.m_DOKUMENT.m_arrTAKT.size(); t++)
        {
            TAKT takt = m_cRaamAken.m_DOKUMENT.m_arrTAKT.get(t);
            for(int e = 0; e < takt.m_arrELEMENT.size(); e++)
            {
                ELEMENT element = takt.m_arrELEMENT.get(e);
                if(element.getClass() == ELNOOT.class)
                {
                    ELNOOT noot = (ELNOOT)element;
                    for(int a = 0; a < noot.m_arrELALAMNOOT.size(); a++)
                    {
                        ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

                        // Comparing the int field with a Vector<Integer> entry unboxes the entry,
                        // so the values compare as numbers.
                        for(int i = 0; i < arrPide.size(); i++)
                            if(alamNoot.m_nPide == arrPide.get(i))
                                alamNoot.m_nPide = -1;
                        for(int i = 0; i < arrSide.size(); i++)
                            if(alamNoot.m_nSide == arrSide.get(i))
                                alamNoot.m_nSide = -1;
                    }
                }
            }
        }
    }

}
