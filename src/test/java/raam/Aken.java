/*
 * Drives the real main window from test code. Ava starts the program through Noodid.main, finds
 * the showing RaamAken and reads its element panel by reflection. Every later action runs on the
 * Swing event thread through Loe, which blocks the test thread until the work is done and rethrows
 * failures there: button and menu clicks, synthetic mouse and key events, and reads of document
 * state. A modal dialog would block a synchronous click, so ValiHiljem and DialoogiNupp queue
 * their clicks, and OotaDialoogi polls the window list for the dialog. Punkt computes where an
 * element is drawn so that synthetic clicks land on it.
 */
package raam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import dok.DOKUMENT;
import dok.TAKT;
import noot.Noodid;
import objekt.GLOBAL;
import objekt.INDJOONED;
import objekt.TAKTIMOOT;

/**
 * Testide abi: peaaken nagu Noodid.main selle avab, nupud, menüüd, hiir ja klahvid sündmuste
 * lõimel.
 */
class Aken {

    /**
     * Filled by Ava and read by every helper, so the other methods are usable only on an Aken
     * returned from Ava.
     */
    RaamAken m_cAken;
    Elemendid m_cElemendid;

    /** Avab peaakna nagu programm ise, Noodid.main kaudu */
    static Aken Ava() {
        Aken aken = new Aken();
        Noodid.main(new String[0]);
        // Scans all frames on the event thread and takes the first showing RaamAken, or null when
        // none is showing yet.
        aken.m_cAken = aken.Loe(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof RaamAken && f.isShowing())
                    return (RaamAken)f;
            return null;
        });
        // getDeclaredField looks only in RaamAken's own class, so the name must match a field
        // declared there exactly.
        aken.m_cElemendid = (Elemendid)aken.Vali(aken.m_cAken, "m_cElemendid");
        // An empty task on the event thread returns only after everything main has already queued,
        // such as the first layout, has run.
        aken.Edt(() -> { });
        return aken;
    }

    void Sulge() {
        // Disposes every window, dialogs included, so the next test's Ava finds only its own
        // frame.
        Edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    void Edt(Runnable r) {
        Loe(() -> { r.run(); return null; });
    }

    <T> T Loe(Callable<T> c) {
        // Must be called off the event thread, because invokeAndWait refuses to run there.
        // Exceptions thrown by c are kept in viga and rethrown after the wait, wrapped in
        // RuntimeException. Errors such as an AssertionError inside a lambda leave invokeAndWait
        // as an InvocationTargetException and are wrapped by the outer catch. Either way, a
        // failure on the event thread fails the calling test.
        AtomicReference<T> tulemus = new AtomicReference<>();
        AtomicReference<Exception> viga = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    tulemus.set(c.call());
                }
                catch (Exception e) {
                    viga.set(e);
                }
            });
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (viga.get() != null)
            throw new RuntimeException(viga.get());
        return tulemus.get();
    }

    DOKUMENT Dok() {
        return m_cAken.m_DOKUMENT;
    }

    /**
     * t is a zero-based index into the document's measure list.
     */
    TAKT Takt(int t) {
        return Dok().m_arrTAKT.get(t);
    }

    /** Tööriistariba nupp tema käsu järgi */
    AbstractButton Nupp(String strKask) {
        // The search covers the whole content pane, so a toolbar button is found wherever it is
        // nested. An unknown command throws IllegalArgumentException carrying the command text.
        AbstractButton nupp = LeiaNupp(m_cAken.getContentPane(), n -> strKask.equals(n.getActionCommand()));
        if (nupp == null)
            throw new IllegalArgumentException(strKask);
        return nupp;
    }

    /** Esimene nupp konteineris või selle sees, mis tingimusele vastab */
    private AbstractButton LeiaNupp(Container konteiner, Predicate<AbstractButton> tingimus) {
        // Depth first in component order: a component is tested before its children, and the first
        // match ends the search. Buttons are containers too, so a button that does not match is
        // searched as well.
        for (Component k : konteiner.getComponents()) {
            if (k instanceof AbstractButton && tingimus.test((AbstractButton)k))
                return (AbstractButton)k;
            if (k instanceof Container) {
                AbstractButton nupp = LeiaNupp((Container)k, tingimus);
                if (nupp != null)
                    return nupp;
            }
        }
        return null;
    }

    JMenuItem Menuu(String strKask) {
        // Only the direct items of each top-level menu are checked, not submenu contents. getItem
        // gives null for separators, hence the null test.
        for (int m = 0; m < m_cAken.getJMenuBar().getMenuCount(); m++) {
            JMenu menuu = m_cAken.getJMenuBar().getMenu(m);
            for (int i = 0; i < menuu.getItemCount(); i++)
                if (menuu.getItem(i) != null && strKask.equals(menuu.getItem(i).getActionCommand()))
                    return menuu.getItem(i);
        }
        throw new IllegalArgumentException(strKask);
    }

    /**
     * doClick runs the action synchronously on the event thread, so its effects are complete when
     * Vajuta returns. An action that opens a modal dialog would block here; ValiHiljem is used for
     * those.
     */
    void Vajuta(String strKask) {
        AbstractButton nupp = Nupp(strKask);
        Edt(nupp::doClick);
    }

    void Vali(String strKask) {
        JMenuItem uksus = Menuu(strKask);
        Edt(uksus::doClick);
    }

    /** Vajutab hiljem, kui vajutus avab modaalse dialoogi */
    void ValiHiljem(String strKask) {
        // invokeLater returns at once, leaving the test thread free to find and answer the dialog
        // while the event thread sits in its modal loop.
        JMenuItem uksus = Menuu(strKask);
        SwingUtilities.invokeLater(uksus::doClick);
    }

    /** Ootab nähtavat dialoogi selle pealkirjaga */
    Dialog Dialoog(String strPealkiri) {
        return OotaDialoogi(w -> strPealkiri.equals(w.getTitle()), "dialoogi ei ole: " + strPealkiri);
    }

    /** Ootab nähtavat veateadet (JOptionPane dialoogi) */
    Dialog Teade() {
        // A JDialog counts as a message when its content pane's first component is a JOptionPane.
        return OotaDialoogi(w -> w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane, "teadet ei ole");
    }

    /** Ootab kuni 10 sekundit nähtavat dialoogi, mis tingimusele vastab */
    private Dialog OotaDialoogi(Predicate<Dialog> tingimus, String strViga) {
        // Polls every 50 ms, scanning the window list on the event thread, which still runs tasks
        // while a modal dialog is open. After 10000 ms without a match it throws AssertionError
        // with strViga.
        long lLopp = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lLopp) {
            Dialog d = Loe(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && tingimus.test((Dialog)w))
                        return (Dialog)w;
                return null;
            });
            if (d != null)
                return d;
            Oota(50);
        }
        throw new AssertionError(strViga);
    }

    /** Kirjutab dialoogi tekstikasti */
    void Tekst(Dialog d, String strTekst) {
        // Writes into the first JTextField found depth first in the dialog.
        Edt(() -> LeiaTekstiKast(d).setText(strTekst));
    }

    private JTextField LeiaTekstiKast(Container konteiner) {
        // A nested container is searched twice, once to test for a hit and once to return it. The
        // first text field in component order wins.
        for (Component k : konteiner.getComponents()) {
            if (k instanceof JTextField)
                return (JTextField)k;
            if (k instanceof Container && LeiaTekstiKast((Container)k) != null)
                return LeiaTekstiKast((Container)k);
        }
        return null;
    }

    static void Oota(int nMs) {
        try {
            Thread.sleep(nMs);
        }
        catch (InterruptedException e) {
            // Interruption becomes a RuntimeException so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Vajutab dialoogis nuppu tema teksti järgi */
    void DialoogiNupp(Dialog d, String strTekst) {
        // The button is found by its text on the event thread but clicked with invokeLater, so the
        // test thread is not held if the click blocks in a modal loop. The empty Edt then returns
        // only after the queued click has been handled.
        AbstractButton nupp = Loe(() -> LeiaNupp(d, n -> strTekst.equals(n.getText())));
        SwingUtilities.invokeLater(nupp::doClick);
        Edt(() -> { });
    }

    /**
     * Reads a field of any object by reflection, private ones included through setAccessible.
     * Superclass fields are not found, and reflection errors surface as RuntimeException.
     */
    Object Vali(Object objekt, String strVali) {
        try {
            Field vali = objekt.getClass().getDeclaredField(strVali);
            vali.setAccessible(true);
            return vali.get(objekt);
        }
        catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unboxes the panel's selected-element index. Tests see -1 once a measure range is selected
     * instead of an element.
     */
    int Valitud() {
        return (Integer)Vali(m_cElemendid, "m_nValitudElement");
    }

    /**
     * Builds a MouseEvent and dispatches it straight to the panel on the event thread, so the
     * panel's listeners finish before Hiir returns. nNupp is a MouseEvent button constant, or 0
     * for moves. nKlikke is the click count, 2 for a double click, and bShift adds
     * SHIFT_DOWN_MASK.
     */
    void Hiir(int nId, Point pt, int nNupp, int nKlikke, boolean bShift) {
        Edt(() -> m_cElemendid.dispatchEvent(new MouseEvent(m_cElemendid, nId, System.currentTimeMillis(),
                bShift ? InputEvent.SHIFT_DOWN_MASK : 0, pt.x, pt.y, nKlikke, false, nNupp)));
    }

    /**
     * Sends only a button-1 MOUSE_PRESSED with click count 1; no release or click event follows.
     */
    void Klikk(Point pt) {
        Hiir(MouseEvent.MOUSE_PRESSED, pt, MouseEvent.BUTTON1, 1, false);
    }

    /**
     * Sends only KEY_PRESSED with no modifiers and an undefined key char, so only key-code
     * handling is exercised.
     */
    void Klahv(int nKood) {
        Edt(() -> m_cElemendid.dispatchEvent(new KeyEvent(m_cElemendid, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, nKood, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Takti t elemendi e keskpunkt positsioonil nPos, suumil 100 ja kerimata, nagu NOODIJOONESTIK
     * selle ridadesse paigutab.
     */
    Point Punkt(int t, int e, int nPos) {
        return Loe(() -> {
            // The first measure starts after a 10-pixel margin, the clef width at zoom 100 and a
            // further 10 pixels. For example, a clef width of 40 gives nAlgusX = 60.
            int nAlgusX = 10 + Dok().m_NOODIJOONESTIK.TooNoodivotmeLaius(100) + 10;
            int x = nAlgusX;
            int y = 100;
            INDJOONED indJooned = new INDJOONED();
            GLOBAL.TooJoonestik(y, 100, indJooned);
            // Adds up the widths of the measures before t. The row width is counted from the row
            // start at x = 10. When the next measure would reach the staff width, x returns to
            // nAlgusX and y drops by one staff height plus the staff gap. Example: staff width
            // 800, x = 700, next width 120: 700 - 10 + 120 = 810 >= 800, so the next measure
            // starts a new row.
            for (int i = 0; i < t; i++) {
                x += Takt(i).m_nTaktiLaius;
                // rea laius loetakse rea algusest x = 10
                if (x - 10 + Takt(i + 1).m_nTaktiLaius >= Dok().m_NOODIJOONESTIK.TooJoonestikuLaius()) {
                    x = nAlgusX;
                    y += indJooned.TooNoodireaKorgus() + Dok().m_NOODIJOONESTIK.TooNoodijoonteVahe(100);
                }
            }
            TAKT takt = Takt(t);
            // A measure with its own time signature, anything but EELMINE, has that signature's
            // width plus 10 pixels before its first element.
            if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
                x += takt.TooTaktimooduLaius(100) + 10;
            for (int i = 0; i < e; i++)
                x += takt.m_arrELEMENT.get(i).m_nLaius;
            // The widths of elements before e are skipped, and half of e's width is added, giving
            // e's horizontal centre.
            x += takt.m_arrELEMENT.get(e).m_nLaius / 2;
            indJooned = new INDJOONED();
            GLOBAL.TooJoonestik(y, 100, indJooned);
            // The staff is rebuilt at the final row's y, and the point's y is the midpoint of
            // entries nPos and nPos + 1. For example, entries 140 and 146 give 143, so nPos must
            // be below the last index.
            return new Point(x, (indJooned.m_arrJOONED.get(nPos) + indJooned.m_arrJOONED.get(nPos + 1)) / 2);
        });
    }

    /** Lisab nootide lisamise režiimis noodi, kestus nupu käsu järgi */
    void LisaNoot(String strKestus, int t, int e, int nPos) {
        // Toggles are pressed only when not already selected, so repeated calls keep insert mode
        // and the chosen duration switched on.
        if (!Nupp("LISANOOT").isSelected())
            Vajuta("LISANOOT");
        if (!Nupp(strKestus).isSelected())
            Vajuta(strKestus);
        Klikk(Punkt(t, e, nPos));
    }

    /**
     * Lisab taktile 2 akordi G5 + D6, taktile 3 seotud veerandnoodid D5 D5 ja taktile 4 pidemega
     * kaheksandiknoodid E5 E5; lisamise režiim ja kaheksandik jäävad valituks.
     */
    void LisaAkordSideJaPide() {
        // The second click hits the same element at position 13 and adds a chord member. Each PIDE
        // acts on the note just added: after the quarter in measure 3 it appends a tied copy, and
        // after the eighth in measure 4 a beamed one.
        LisaNoot("VEERANDNOOT", 2, 0, 17);
        Klikk(Punkt(2, 0, 13));
        LisaNoot("VEERANDNOOT", 3, 0, 20);
        Vajuta("PIDE");
        LisaNoot("8NOOT", 4, 0, 19);
        Vajuta("PIDE");
    }

    /** Lõpetab lisamise režiimi */
    void LisamineValja() {
        if (Nupp("LISANOOT").isSelected())
            Vajuta("LISANOOT");
    }
}
