/*
 * Starts the program through the shared window setup and checks its first state. That means the
 * window title, a 12-measure document with clef VIIUL and TM3 shown as "4/4" on the first measure,
 * and a final barline on the last measure only. It also checks that both toolbars and the three
 * palette lists are visible, with an icon on every list row and on the buttons. The second test
 * expects UUS to replace an edited document with a fresh 12-measure one whose undo button is
 * disabled.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

import dok.ELNOOT;
import objekt.GLOBAL;
import objekt.INDJOONED;
import objekt.LoendBoks;
import objekt.NOODIVOTI;
import objekt.TAKTIJOON;
import objekt.TAKTIMOOT;

/** J1 start, J2 uus dokument */
class KaivitusTest extends AknaTest {

    @Test
    void MainAvabAknaNoodijoonestikuJaPaletiga() {
        assertNotNull(m_cAken.m_cAken);
        assertEquals("Noodi Redaktor", m_cAken.m_cAken.getTitle());
        assertEquals(12, m_cAken.Dok().m_arrTAKT.size());
        assertEquals(NOODIVOTI.VIIUL, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);
        assertEquals(TAKTIMOOT.TM3, m_cAken.Takt(0).m_TAKTIMOOT);
        assertEquals("4/4", m_cAken.Takt(0).TooTaktimõõduVaartus());
        // taktimõõt mõõdetakse sama kõrgusega, millega see joonistatakse: pool noodireast
        INDJOONED indJooned = new INDJOONED();
        // Only the staff's height matters here, so it is built at row y = 0 and zoom 100.
        GLOBAL.TooJoonestik(0, 100, indJooned);
        assertEquals(GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus() / 2, '4'), m_cAken.Takt(0).TooTaktimooduLaius(100));
        // Measure 11 is the last of the 12, so only it ends with Lopujoon.
        assertEquals(TAKTIJOON.Lopujoon, m_cAken.Takt(11).m_TAKTIJOON);
        assertEquals(TAKTIJOON.Taktijoon, m_cAken.Takt(10).m_TAKTIJOON);

        // kaks tööriistariba ja paleti kolm loendit, igal real ikoon
        Paletid paletid = (Paletid)m_cAken.Vali(m_cAken.m_cAken, "m_cPaletid");
        JToolBar riba1 = (JToolBar)m_cAken.Vali(m_cAken.m_cAken, "m_cStandardRiba");
        JToolBar riba2 = (JToolBar)m_cAken.Vali(m_cAken.m_cAken, "m_cNoodidRiba");
        assertTrue(m_cAken.Loe(() -> riba1.isShowing() && riba2.isShowing()));
        for (JList<LoendBoks> loend : java.util.List.of(paletid.m_cNoodivotmedLoend, paletid.m_cTaktimoodudLoend, paletid.m_cTaktijoonedLoend))
            m_cAken.Edt(() -> {
                assertTrue(loend.isShowing());
                for (int i = 0; i < loend.getModel().getSize(); i++) {
                    // Each row is rendered through the list's own renderer, and its TooNimi names
                    // the failing row in the message.
                    javax.swing.JLabel rida = (javax.swing.JLabel)loend.getCellRenderer().getListCellRendererComponent(loend, loend.getModel().getElementAt(i), i, false, false);
                    assertNotNull(rida.getIcon(), loend.getModel().getElementAt(i).TooNimi());
                }
            });
        // Row counts: two clefs, eleven time signatures and two barlines.
        assertEquals(2, paletid.m_cNoodivotmedLoend.getModel().getSize());
        assertEquals(11, paletid.m_cTaktimoodudLoend.getModel().getSize());
        assertEquals(2, paletid.m_cTaktijoonedLoend.getModel().getSize());
        // nuppudel on pildid, mitte tekst
        assertNotNull(m_cAken.Nupp("PIDE").getIcon());
        assertNotNull(m_cAken.Nupp("UUS").getIcon());
    }

    @Test
    void UusAnnabVarskeDokumendi() {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 15);
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        m_cAken.Vajuta("UUS");
        assertEquals(12, m_cAken.Dok().m_arrTAKT.size());
        // Measure 1 holds a single element again, as in a new document.
        assertEquals(1, m_cAken.Takt(1).m_arrELEMENT.size());
        assertFalse(m_cAken.Nupp("REDITAGASI").isEnabled());
    }
}
