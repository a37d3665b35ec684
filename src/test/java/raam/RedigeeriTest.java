/*
 * Tests undo, redo and the clipboard by driving the window through menu commands, toolbar buttons
 * and mouse clicks. The cases are: the enabled state of undo and redo on both buttons and menu
 * items; undoing a clef drop with bar widths kept; adding or deleting bars as a single undo step;
 * a new edit clearing redo; copy and paste keeping an accidental; selecting a wrapped bar by
 * click; and cut, paste and delete across several bars.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import dok.ALTERATSIOON;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.ELTUHI;
import objekt.LOHISTAMISOBJEKT;
import objekt.NOODIVOTI;
import objekt.TUUP;
import objekt.lobNOODIVOTI;

/** J13 tagasi võtmine ja uuesti tegemine, J14 lõikelaud */
class RedigeeriTest extends AknaTest {


    boolean Lubatud(String strKask) {
        // Reads the enabled state of the menu item with this command name; the tests compare it
        // with the toolbar button for the same command.
        return m_cAken.Menuu(strKask).isEnabled();
    }

    /** Klikk takti tühjale kohale valib takti */
    void ValiTakt(int t, boolean bShift) {
        // The point is shifted 20 pixels right of what `Punkt` gives, so the press lands on the
        // bar rather than an element.
        Point pt = m_cAken.Punkt(t, 0, 16);
        // With `bShift` the selection extends to bar t; `ValiTakt(1, false)` then `ValiTakt(3,
        // true)` selects bars 1 to 3.
        m_cAken.Hiir(MouseEvent.MOUSE_PRESSED, new Point(pt.x + 20, pt.y), MouseEvent.BUTTON1, 1, bShift);
    }

    @Test
    void TagasiJaUuestiNuppudegaJaMenuuga() {
        assertFalse(Lubatud("REDITAGASI"));
        assertFalse(m_cAken.Nupp("REDITAGASI").isEnabled());
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        assertTrue(Lubatud("REDITAGASI"));
        assertTrue(m_cAken.Nupp("REDITAGASI").isEnabled());
        assertFalse(m_cAken.Nupp("REDIUUESTI").isEnabled());

        m_cAken.Vajuta("REDITAGASI");
        // After undo, bar 1 again starts with an `ELTUHI`, so the added note is gone.
        assertEquals(ELTUHI.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        assertFalse(m_cAken.Nupp("REDITAGASI").isEnabled());
        assertTrue(Lubatud("REDIUUESTI"));
        // Redo goes through the menu (`Vali`) while undo used the button (`Vajuta`), so both paths
        // are covered.
        m_cAken.Vali("REDIUUESTI");
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        assertFalse(Lubatud("REDIUUESTI"));
    }

    @Test
    void NoodivotiTuleebTagasi() {
        // A drag object carrying a bass clef is dropped on bar 1, which changes the staff's clef.
        LOHISTAMISOBJEKT lob = new LOHISTAMISOBJEKT();
        lob.m_TUUP = TUUP.Noodivoti;
        lob.m_NOODIVOTI = lobNOODIVOTI.Bassivoti;
        Point pt = m_cAken.Punkt(1, 0, 16);
        m_cAken.Edt(() -> m_cAken.m_cElemendid.Lohistamine(lob, pt));
        assertEquals(NOODIVOTI.BASS, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);
        // taktide laiused järgivad võtme laiust kohe, mitte alles pärast tagasi võtmist
        int[] arrLaiused = m_cAken.Dok().m_arrTAKT.stream().mapToInt(t -> t.m_nTaktiLaius).toArray();
        m_cAken.Vajuta("REDITAGASI");
        assertEquals(NOODIVOTI.VIIUL, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);
        m_cAken.Vajuta("REDIUUESTI");
        assertEquals(NOODIVOTI.BASS, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);
        assertArrayEquals(arrLaiused, m_cAken.Dok().m_arrTAKT.stream().mapToInt(t -> t.m_nTaktiLaius).toArray());
    }

    @Test
    void TaktideArvuMuutmineOnUksSamm() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(3));
        // 12 bars plus 3 gives 15. One undo returns to 12 and keeps the note in bar 1, so the
        // whole addition is a single step.
        assertEquals(15, m_cAken.Dok().m_arrTAKT.size());
        m_cAken.Vajuta("REDITAGASI");
        assertEquals(12, m_cAken.Dok().m_arrTAKT.size());
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        m_cAken.Vajuta("REDIUUESTI");
        assertEquals(15, m_cAken.Dok().m_arrTAKT.size());

        // Deleting 14 of 15 bars leaves 1; one undo restores all 15 together with the note.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.KustutaTakte(14));
        assertEquals(1, m_cAken.Dok().m_arrTAKT.size());
        m_cAken.Vajuta("REDITAGASI");
        assertEquals(15, m_cAken.Dok().m_arrTAKT.size());
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());

        // tagasi võtmise järel jääb valitud taktide vahemik dokumenti
        m_cAken.LisamineValja();
        // Bar 14 exists only in the 15-bar state. After undo back to 12, shift-selecting bar 3,
        // copying and deleting must all still work, and bar 1's note must survive.
        ValiTakt(14, false);
        m_cAken.Vajuta("REDITAGASI");
        assertEquals(12, m_cAken.Dok().m_arrTAKT.size());
        ValiTakt(3, true);
        m_cAken.Vali("REDIKOPEERI");
        m_cAken.Vali("REDIKUSTUTA");
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
    }

    @Test
    void UusMuudatusLopetabUuestiTegemise() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("REDITAGASI");
        m_cAken.LisaNoot("VEERANDNOOT", 2, 0, 15);
        // A new edit after undo disables redo, and pressing redo then changes nothing: bar 1 stays
        // empty and bar 2 keeps its note.
        assertFalse(m_cAken.Nupp("REDIUUESTI").isEnabled());
        m_cAken.Vajuta("REDIUUESTI");
        assertEquals(ELTUHI.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        assertEquals(ELNOOT.class, m_cAken.Takt(2).m_arrELEMENT.get(0).getClass());
    }

    @Test
    void KopeeriJaKleebiHoiabAlteratsiooni() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("DIEES");
        m_cAken.LisamineValja();
        // The system clipboard is overwritten, so earlier contents cannot enable paste before this
        // copy.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
        ValiTakt(1, false);
        assertTrue(Lubatud("REDIKOPEERI"));
        assertFalse(Lubatud("REDIKLEEBI"));
        m_cAken.Vali("REDIKOPEERI");
        // kleepimine lubatakse kohe pärast kopeerimist
        assertTrue(Lubatud("REDIKLEEBI"));
        // Pasted into bar 4, the copied note keeps both its position 17 and its sharp.
        ValiTakt(4, false);
        m_cAken.Vali("REDIKLEEBI");
        ELNOOT noot = (ELNOOT)m_cAken.Takt(4).m_arrELEMENT.get(0);
        assertEquals(ALTERATSIOON.DIEES, noot.m_arrELALAMNOOT.get(0).m_ALTERATSIOON);
        assertEquals(17, noot.m_arrELALAMNOOT.get(0).m_nPositsioon);
    }

    @Test
    void KlikkValibTaktiKursoriAllPunktigaNoodiJarel() {
        // punktiga poolnoot ja kaks veerandnooti jätavad takti 7 napilt teisele reale
        m_cAken.Vajuta("LISANOOT");
        m_cAken.Vajuta("POOLNOOT");
        m_cAken.Vajuta("PUNKT");
        m_cAken.Klikk(m_cAken.Punkt(1, 0, 17));
        m_cAken.LisaNoot("VEERANDNOOT", 2, 0, 17);
        m_cAken.LisaNoot("VEERANDNOOT", 3, 0, 17);
        m_cAken.LisamineValja();
        // The dotted half note and two quarter notes push bar 7 onto a lower row than bar 6.
        assertTrue(m_cAken.Punkt(7, 0, 16).y > m_cAken.Punkt(6, 0, 16).y);
        ValiTakt(7, false);
        // Reads the private field `m_nValitudTakt` of `Elemendid` to see which bar the click
        // selected.
        assertEquals(7, m_cAken.Vali(m_cAken.m_cElemendid, "m_nValitudTakt"));
    }

    @Test
    void LoikaTuhjendabKoikTaktidJaKleebibEsimesse() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.LisaNoot("VEERANDNOOT", 2, 0, 15);
        m_cAken.Vajuta("PAUS");
        // With `PAUS` chosen, the click adds a rest to bar 3.
        m_cAken.Klikk(m_cAken.Punkt(3, 0, 16));
        m_cAken.LisamineValja();
        ValiTakt(1, false);
        ValiTakt(3, true);
        // Cutting bars 1 to 3 leaves each with a single element.
        m_cAken.Vali("REDILOIKA");
        for (int t = 1; t <= 3; t++)
            assertEquals(1, m_cAken.Takt(t).m_arrELEMENT.size());
        // Pasting into bar 1 puts the cut notes and rest there in their original order, while bar
        // 2 keeps one element.
        m_cAken.Vali("REDIKLEEBI");
        assertEquals(4, m_cAken.Takt(1).m_arrELEMENT.size());
        assertEquals(17, ((ELNOOT)m_cAken.Takt(1).m_arrELEMENT.get(0)).m_arrELALAMNOOT.get(0).m_nPositsioon);
        assertEquals(15, ((ELNOOT)m_cAken.Takt(1).m_arrELEMENT.get(1)).m_arrELALAMNOOT.get(0).m_nPositsioon);
        assertEquals(ELPAUS.class, m_cAken.Takt(1).m_arrELEMENT.get(2).getClass());
        assertEquals(1, m_cAken.Takt(2).m_arrELEMENT.size());

        ValiTakt(5, false);
        // Select all followed by delete leaves every bar from 0 to 11 with a single element.
        m_cAken.Vali("VALIKOIK");
        m_cAken.Vali("REDIKUSTUTA");
        for (int t = 0; t < 12; t++)
            assertEquals(1, m_cAken.Takt(t).m_arrELEMENT.size());
    }
}
