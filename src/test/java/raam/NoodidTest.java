/*
 * Exercises note editing through synthetic clicks and keys on the panel. It covers notes, chord
 * members and rests in insert mode, sharps, flats and dots, ties and beams made with PIDE or the
 * mouse, and selection by click, shift-click and arrow keys. Delete is tested on signs, dots,
 * heads and rests, and mouse moves must not scroll. AlamNoot reads one head by measure, element
 * and head index. Selection numbers count selectable items across measures, as the inline comments
 * show.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import dok.ALTERATSIOON;
import dok.ELALAMNOOT;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.VALTUSED;
import objekt.GLOBAL;
import objekt.INDJOONED;
import objekt.PAUSID;
import objekt.PUNKTID;

/** J7 noodid, J8 pausid, J9 alteratsioonid, J10 pide, J11 side, J12 valik ja klahvid */
class NoodidTest extends AknaTest {


    ELALAMNOOT AlamNoot(int t, int e, int a) {
        // Casts element e to ELNOOT, so it is used only where a note, not a rest, sits.
        return ((ELNOOT)m_cAken.Takt(t).m_arrELEMENT.get(e)).m_arrELALAMNOOT.get(a);
    }

    int Joon(int nPos) {
        INDJOONED indJooned = new INDJOONED();
        // Uses y = 100 and zoom 100, the first row in Aken.Punkt, so it holds only for measures on
        // the first row.
        GLOBAL.TooJoonestik(100, 100, indJooned);
        return indJooned.m_arrJOONED.get(nPos);
    }

    @Test
    void KlikkLisabNootiJaAkordiLiikmeJaHiirNaitabEelvaadet() {
        m_cAken.Vajuta("LISANOOT");
        m_cAken.Vajuta("POOLNOOT");
        m_cAken.Vajuta("PUNKT");
        Point pt = m_cAken.Punkt(1, 0, 17);
        m_cAken.Hiir(MouseEvent.MOUSE_MOVED, pt, 0, 0, false);
        // In insert mode a mouse move alone creates the preview note before anything is clicked.
        assertNotNull(m_cAken.Vali(m_cAken.m_cElemendid, "m_UUSNOOT"));
        m_cAken.Klikk(pt);
        ELALAMNOOT noot = AlamNoot(1, 0, 0);
        assertEquals(VALTUSED.N1_2, noot.m_VALTUSED);
        assertEquals(PUNKTID.UKS, noot.m_PUNKTID);
        assertEquals(17, noot.m_nPositsioon);

        // A click on the same element at another position adds a chord member. The measure still
        // has only the note and one more element.
        m_cAken.Klikk(m_cAken.Punkt(1, 0, 13));
        ELNOOT akord = (ELNOOT)m_cAken.Takt(1).m_arrELEMENT.get(0);
        assertEquals(2, akord.m_arrELALAMNOOT.size());
        assertTrue(akord.m_arrELALAMNOOT.stream().anyMatch(a -> a.m_nPositsioon == 13));
        assertEquals(2, m_cAken.Takt(1).m_arrELEMENT.size());
    }

    @Test
    void PausiNuppLisabPausi() {
        m_cAken.Vajuta("LISANOOT");
        m_cAken.Vajuta("8NOOT");
        m_cAken.Vajuta("PAUS");
        m_cAken.Klikk(m_cAken.Punkt(2, 0, 16));
        assertEquals(ELPAUS.class, m_cAken.Takt(2).m_arrELEMENT.get(0).getClass());
        // With PAUS on, the eighth duration yields an eighth rest instead of a note.
        assertEquals(PAUSID.P1_8, ((ELPAUS)m_cAken.Takt(2).m_arrELEMENT.get(0)).m_PAUSID);
    }

    @Test
    void TeineAlteratsioonMuudabValitudNooti() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.LisamineValja();
        // Leaving insert mode first makes the click select instead of add. Index 1 is measure 1's
        // head, after measure 0's empty element 0.
        m_cAken.Klikk(m_cAken.Punkt(1, 0, 17));
        assertEquals(1, m_cAken.Valitud());
        m_cAken.Vajuta("DIEES");
        assertEquals(ALTERATSIOON.DIEES, AlamNoot(1, 0, 0).m_ALTERATSIOON);
        // pea on nüüd märgi järel ja jääb valituks
        assertEquals(2, m_cAken.Valitud());
        m_cAken.Vajuta("BEMOLL");
        assertEquals(ALTERATSIOON.BEMOLL, AlamNoot(1, 0, 0).m_ALTERATSIOON);
        assertEquals(2, m_cAken.Valitud());

        // positsioonil 0 joonistatakse märk ja leitakse klikiga kaks positsiooni pea kohal
        m_cAken.LisaNoot("VEERANDNOOT", 2, 0, 0);
        m_cAken.Vajuta("DIEES");
        assertEquals(0, AlamNoot(2, 0, 0).m_nPositsioon);
        m_cAken.LisamineValja();
        m_cAken.Edt(() -> m_cAken.m_cElemendid.paint(new java.awt.image.BufferedImage(900, 600, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics()));
        // nPea, the width of 'b' at the default font height, serves as a head width. The click
        // lands half of it plus 3 pixels left of the head centre, at position 0's line.
        int nPea = GLOBAL.ArvutaMargiLaius(GLOBAL.VaikeFondiKorgus(), 'b');
        m_cAken.Klikk(new Point(m_cAken.Punkt(2, 0, 0).x - nPea / 2 - 3, Joon(0)));
        // takt 1: bemoll 1, pea 2, tühi 3; takt 2: diees 4
        assertEquals(4, m_cAken.Valitud());
    }

    @Test
    void PideLisabSeotudVoiPidemegaNoodi() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("PIDE");
        // After a quarter, PIDE appends a tied copy at the same position. The measure then holds
        // two notes plus its empty element, and both heads share one tie number.
        assertEquals(3, m_cAken.Takt(1).m_arrELEMENT.size());
        assertNotEquals(-1, AlamNoot(1, 0, 0).m_nSide);
        assertEquals(AlamNoot(1, 0, 0).m_nSide, AlamNoot(1, 1, 0).m_nSide);
        assertEquals(17, AlamNoot(1, 1, 0).m_nPositsioon);

        m_cAken.LisaNoot("8NOOT", 2, 0, 15);
        m_cAken.Vajuta("PIDE");
        // After an eighth, PIDE appends a beamed eighth instead: both share a beam number, and the
        // new note has no tie (-1).
        assertEquals(VALTUSED.N1_8, AlamNoot(2, 1, 0).m_VALTUSED);
        assertNotEquals(-1, AlamNoot(2, 0, 0).m_nPide);
        assertEquals(AlamNoot(2, 0, 0).m_nPide, AlamNoot(2, 1, 0).m_nPide);
        assertEquals(-1, AlamNoot(2, 1, 0).m_nSide);
    }

    @Test
    void PidemeJoonistamineEiMuudaVarasemaNoodiVart() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 12);
        m_cAken.LisaNoot("8NOOT", 2, 0, 20);
        m_cAken.Vajuta("PIDE");
        m_cAken.Edt(() -> m_cAken.m_cElemendid.paint(new java.awt.image.BufferedImage(900, 600, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics()));
        // Painting measure 2's beam sets that note's stem field only; the earlier quarter's stays
        // -1.
        assertEquals(-1, AlamNoot(1, 0, 0).m_nNoodiVarsPusti);
        assertNotEquals(-1, AlamNoot(2, 0, 0).m_nNoodiVarsPusti);
    }

    @Test
    void TopeltklikkJaParemKlikkSeovadNoodid() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.LisaNoot("VEERANDNOOT", 2, 0, 17);
        m_cAken.LisamineValja();
        // A button-1 double click on the first note, then a right click on the second, must give
        // both one shared tie number.
        m_cAken.Hiir(MouseEvent.MOUSE_PRESSED, m_cAken.Punkt(1, 0, 17), MouseEvent.BUTTON1, 2, false);
        m_cAken.Hiir(MouseEvent.MOUSE_PRESSED, m_cAken.Punkt(2, 0, 17), MouseEvent.BUTTON3, 1, false);
        assertNotEquals(-1, AlamNoot(1, 0, 0).m_nSide);
        assertEquals(AlamNoot(1, 0, 0).m_nSide, AlamNoot(2, 0, 0).m_nSide);
    }

    @Test
    void KlikkShiftKlikkJaKlahvid() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("PAUS");
        m_cAken.Klikk(m_cAken.Punkt(2, 0, 16));
        m_cAken.LisamineValja();
        // takt 0: tühi 0; takt 1: pea 1, tühi 2; takt 2: paus 3, tühi 4
        m_cAken.Klikk(m_cAken.Punkt(1, 0, 17));
        assertEquals(1, m_cAken.Valitud());
        // Right skips the empty element 2 and selects the rest 3; left returns to the head 1.
        m_cAken.Klahv(KeyEvent.VK_RIGHT);
        assertEquals(3, m_cAken.Valitud());
        m_cAken.Klahv(KeyEvent.VK_LEFT);
        assertEquals(1, m_cAken.Valitud());
        // Up lowers the head's position number by one, 17 to 16; two downs raise it to 18.
        m_cAken.Klahv(KeyEvent.VK_UP);
        assertEquals(16, AlamNoot(1, 0, 0).m_nPositsioon);
        m_cAken.Klahv(KeyEvent.VK_DOWN);
        m_cAken.Klahv(KeyEvent.VK_DOWN);
        assertEquals(18, AlamNoot(1, 0, 0).m_nPositsioon);

        // taktide vahemik
        m_cAken.Klikk(new Point(m_cAken.Punkt(3, 0, 16).x + 20, m_cAken.Punkt(3, 0, 16).y));
        // A shift-click on measure 5 after clicking measure 3 selects a measure range and clears
        // the element selection to -1. m_nValitudTakt holds the last measure clicked and
        // m_nValitudTaktShift the first.
        m_cAken.Hiir(MouseEvent.MOUSE_PRESSED, new Point(m_cAken.Punkt(5, 0, 16).x + 20, m_cAken.Punkt(5, 0, 16).y), MouseEvent.BUTTON1, 1, true);
        assertEquals(-1, m_cAken.Valitud());
        assertEquals(5, m_cAken.Vali(m_cAken.m_cElemendid, "m_nValitudTakt"));
        assertEquals(3, m_cAken.Vali(m_cAken.m_cElemendid, "m_nValitudTaktShift"));

        // midagi valimata: vasak valib viimase, parem esimese noodi või pausi
        m_cAken.Klahv(KeyEvent.VK_LEFT);
        // With no element selected, left picks the rest 3; after reselecting measure 3, right
        // picks the head 1.
        assertEquals(3, m_cAken.Valitud());
        m_cAken.Klikk(new Point(m_cAken.Punkt(3, 0, 16).x + 20, m_cAken.Punkt(3, 0, 16).y));
        m_cAken.Klahv(KeyEvent.VK_RIGHT);
        assertEquals(1, m_cAken.Valitud());

        // Delete: paus
        m_cAken.Klikk(m_cAken.Punkt(2, 0, 16));
        assertEquals(3, m_cAken.Valitud());
        m_cAken.Klahv(KeyEvent.VK_DELETE);
        // Deleting the rest leaves measure 2 with one element.
        assertEquals(1, m_cAken.Takt(2).m_arrELEMENT.size());
    }

    @Test
    void DeleteKustutabMargiPunktidJaPea() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 18);
        m_cAken.Vajuta("PUNKT");
        m_cAken.Klikk(m_cAken.Punkt(2, 0, 18));
        m_cAken.LisamineValja();
        m_cAken.Klikk(m_cAken.Punkt(1, 0, 18));
        m_cAken.Vajuta("DIEES");
        // takt 1: diees 1, pea 2
        int nPea = GLOBAL.ArvutaMargiLaius(GLOBAL.VaikeFondiKorgus(), 'b');
        Point pt = m_cAken.Punkt(1, 0, 18);
        // Half a head width plus 3 pixels left of the head centre hits the sharp drawn before it,
        // which is item 1.
        m_cAken.Klikk(new Point(pt.x - nPea / 2 - 3, Joon(18)));
        assertEquals(1, m_cAken.Valitud());
        m_cAken.Klahv(KeyEvent.VK_DELETE);
        assertEquals(ALTERATSIOON.PUUDUB, AlamNoot(1, 0, 0).m_ALTERATSIOON);

        // takt 2: punkt pea järel
        pt = m_cAken.Punkt(2, 0, 18);
        // Half a head width plus 5 pixels right of the head centre, 2 pixels below position 18's
        // line, hits the dot after the head.
        m_cAken.Klikk(new Point(pt.x + nPea / 2 + 5, Joon(18) + 2));
        m_cAken.Klahv(KeyEvent.VK_DELETE);
        assertEquals(PUNKTID.PUUDUB, AlamNoot(2, 0, 0).m_PUNKTID);

        m_cAken.Klikk(m_cAken.Punkt(1, 0, 18));
        m_cAken.Klahv(KeyEvent.VK_DELETE);
        // Deleting a selected head leaves the note element in place with no heads.
        assertEquals(0, ((ELNOOT)m_cAken.Takt(1).m_arrELEMENT.get(0)).m_arrELALAMNOOT.size());
    }

    @Test
    void HiireLiikumineEiKeri() {
        // Sixty extra measures make the panel taller than the view, giving the vertical scrollbar
        // a positive maximum.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(60));
        m_cAken.Vajuta("LISANOOT");
        m_cAken.Vajuta("VEERANDNOOT");
        int nMaks = m_cAken.Loe(() -> m_cAken.m_cAken.m_cVertKerija.getMaximum());
        assertTrue(nMaks > 0);
        m_cAken.Edt(() -> m_cAken.m_cAken.m_cVertKerija.setValue(nMaks));
        // A move in insert mode, with the view scrolled to the bottom, must leave the scroll value
        // at its maximum.
        m_cAken.Hiir(MouseEvent.MOUSE_MOVED, new Point(200, 200), 0, 0, false);
        assertEquals(nMaks, (int)m_cAken.Loe(() -> m_cAken.m_cAken.m_cVertKerija.getValue()));
    }
}
