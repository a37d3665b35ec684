/*
 * Tests the view dialogs and the window itself: rejection and application of a zoom value, adding
 * and deleting bars through a dialog, opening and closing the `Midagi` dialog, and exiting. It
 * also checks that clicks still hit the right bar after horizontal and vertical scrolling, and
 * that resizing the window lays bars out again. Dialogs are opened with `ValiHiljem` and then
 * found by their title.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import dok.ELNOOT;

/** J17 suum, J18 taktide arv, J19 Midagi, J6 väljumine, J21 kerimine ja suurus */
class VaadeTest extends AknaTest {


    /** Vale väärtus annab veateate ja dialoog jääb lahti */
    void Vale(Dialog d, String strVaartus) {
        // Types the value, presses OK, dismisses the resulting message with OK, and requires the
        // dialog to still be showing.
        m_cAken.Tekst(d, strVaartus);
        m_cAken.DialoogiNupp(d, "OK");
        m_cAken.DialoogiNupp(m_cAken.Teade(), "OK");
        assertTrue(m_cAken.Loe(d::isShowing));
    }

    @Test
    void SuumRakendubJaValeVaartusJatabDialoogiLahti() {
        for (int i = 0; i < 4; i++)
            m_cAken.LisaNoot("VEERANDNOOT", 1, i, 17);
        m_cAken.LisamineValja();
        m_cAken.ValiHiljem("SUUMI");
        Dialog d = m_cAken.Dialoog("Suumi");
        // "5" and "abc" are both rejected, so the zoom stays at 100.
        Vale(d, "5");
        Vale(d, "abc");
        assertEquals(100, m_cAken.Dok().m_nSuum);
        // Applying 300, painting at that zoom and clicking must finish within the time limit.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            m_cAken.Tekst(d, "300");
            m_cAken.DialoogiNupp(d, "OK");
            assertFalse(m_cAken.Loe(d::isShowing));
            assertEquals(300, m_cAken.Dok().m_nSuum);
            m_cAken.Edt(() -> m_cAken.m_cElemendid.paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).createGraphics()));
            m_cAken.Klikk(new Point(500, 300));
        });
    }

    @Test
    void TaktideArvMuutub() {
        m_cAken.LisaNoot("VEERANDNOOT", 0, 0, 17);
        m_cAken.LisamineValja();
        m_cAken.ValiHiljem("MUUDATAKTE");
        Dialog d = m_cAken.Dialoog("Muuda taktid");
        // "0" is rejected; "3" then adds bars, giving 12 + 3 = 15.
        Vale(d, "0");
        m_cAken.Tekst(d, "3");
        m_cAken.DialoogiNupp(d, "OK");
        assertEquals(15, m_cAken.Dok().m_arrTAKT.size());

        m_cAken.ValiHiljem("MUUDATAKTE");
        d = m_cAken.Dialoog("Muuda taktid");
        // `Kustuta` switches the dialog to deleting. Asking for 900 of 15 bars leaves 1, and bar 0
        // still holds its note.
        m_cAken.DialoogiNupp(d, "Kustuta");
        m_cAken.Tekst(d, "900");
        m_cAken.DialoogiNupp(d, "OK");
        assertEquals(1, m_cAken.Dok().m_arrTAKT.size());
        assertEquals(ELNOOT.class, m_cAken.Takt(0).m_arrELEMENT.get(0).getClass());
    }

    @Test
    void MidagiAvanebJaSulgub() {
        m_cAken.ValiHiljem("MIDAGI");
        Dialog d = m_cAken.Dialoog("Midagi");
        m_cAken.DialoogiNupp(d, "Sulge");
        assertFalse(m_cAken.Loe(d::isShowing));
    }

    @Test
    void ValjuSulgebAkna() {
        // Ctrl+V ei sulge akent
        m_cAken.Edt(() -> m_cAken.m_cElemendid.dispatchEvent(new KeyEvent(m_cAken.m_cElemendid, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(m_cAken.Loe(m_cAken.m_cAken::isDisplayable));
        m_cAken.Vali("VALJU");
        // After `VALJU` the window is no longer displayable.
        assertFalse(m_cAken.Loe(m_cAken.m_cAken::isDisplayable));
    }

    @Test
    void KerimineJaSuuruseMuutmine() {
        // rõhtkerimine ei muuda ridu: klikk leiab iga takti sealt, kus see enne kerimist oli
        m_cAken.Edt(() -> m_cAken.m_cAken.setSize(new Dimension(560, 600)));
        for (int i = 0; i < 100 && m_cAken.Loe(() -> m_cAken.m_cAken.m_cHoriKerija.getMaximum()) == 0; i++)
            Aken.Oota(50);
        int nHori = m_cAken.Loe(() -> m_cAken.m_cAken.m_cHoriKerija.getMaximum());
        assertTrue(nHori > 0);
        m_cAken.Edt(() -> m_cAken.m_cAken.m_cHoriKerija.setValue(nHori));
        for (int t = 1; t < 12; t++) {
            Point pt = m_cAken.Punkt(t, 0, 16);
            // With the view scrolled fully right, each bar's click point is moved left by the
            // scroll amount; bars 1 to 11 must each be selected, so scrolling did not rewrap the
            // rows.
            m_cAken.Klikk(new Point(pt.x + 20 - nHori, pt.y));
            assertEquals(t, m_cAken.Vali(m_cAken.m_cElemendid, "m_nValitudTakt"));
        }
        // Horizontal scroll is reset so the vertical check below is not offset sideways.
        m_cAken.Edt(() -> m_cAken.m_cAken.m_cHoriKerija.setValue(0));

        // Adding 60 bars makes the content taller than the window, so the vertical maximum becomes
        // positive.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(60));
        int nMaks = m_cAken.Loe(() -> m_cAken.m_cAken.m_cVertKerija.getMaximum());
        assertTrue(nMaks > 0);
        // pärast kerimist valib klikk kursori all oleva takti
        Point pt = m_cAken.Punkt(30, 0, 16);
        // The view scrolls until bar 30's point sits 120 pixels down. For example, with pt.y 900
        // it scrolls 780 and clicks at y 120.
        int nKerimine = pt.y - 120;
        m_cAken.Edt(() -> m_cAken.m_cAken.m_cVertKerija.setValue(nKerimine));
        m_cAken.Klikk(new Point(pt.x + 20, pt.y - nKerimine));
        assertEquals(30, m_cAken.Vali(m_cAken.m_cElemendid, "m_nValitudTakt"));

        // suuruse muutmine joondab taktid uuesti
        m_cAken.Edt(() -> m_cAken.Dok().m_nSuum = 200);
        int nLaius = m_cAken.Takt(5).m_nTaktiLaius;
        m_cAken.Edt(() -> m_cAken.m_cAken.setSize(new Dimension(700, 600)));
        for (int i = 0; i < 100 && m_cAken.Takt(5).m_nTaktiLaius == nLaius; i++)
            Aken.Oota(50);
        assertTrue(m_cAken.Takt(5).m_nTaktiLaius > nLaius);
    }
}
