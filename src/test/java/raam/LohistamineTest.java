/*
 * Tests drops from the palette without a real drag. Kukutamine is a DropTargetDropEvent that hands
 * back a given Transferable and records accept, reject and completion in flags instead of calling
 * the platform. Kukuta takes the panel's DropTarget and calls its drop on the event thread, so the
 * registered listener runs before Kukuta returns. A palette object is accepted and changes the
 * document as one undo step; any other payload is rejected.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;

import org.junit.jupiter.api.Test;

import objekt.LOHISTAMISOBJEKT;
import objekt.NOODIVOTI;
import objekt.TAKTIJOON;
import objekt.TAKTIMOOT;
import objekt.TUUP;
import objekt.TransferableNoot;
import objekt.lobNOODIVOTI;
import objekt.lobTAKTIJOON;
import objekt.lobTAKTIMOOT;

/** J15 paleti objektide lohistamine noodijoonestikule */
class LohistamineTest extends AknaTest {


    /** Kukutamine, mis annab ülekantava objekti ise, nagu lohistamine seda teeks */
    static class Kukutamine extends DropTargetDropEvent {
        /**
         * m_Ulekanne is what getTransferable returns; the flags record acceptDrop, rejectDrop and
         * the success value passed to dropComplete.
         */
        Transferable m_Ulekanne;
        boolean m_bVastu, m_bTagasi, m_bValmis;

        Kukutamine(DropTarget siht, Point pt, Transferable ulekanne) {
            // Both the drop action and the source actions are COPY.
            super(siht.getDropTargetContext(), pt, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
            m_Ulekanne = ulekanne;
        }

        public Transferable getTransferable() { return m_Ulekanne; }
        public DataFlavor[] getCurrentDataFlavors() { return m_Ulekanne.getTransferDataFlavors(); }
        public boolean isDataFlavorSupported(DataFlavor f) { return m_Ulekanne.isDataFlavorSupported(f); }
        public void acceptDrop(int n) { m_bVastu = true; }
        public void rejectDrop() { m_bTagasi = true; }
        /**
         * Keeps the value passed, so the flag is true only when the listener reports success.
         */
        public void dropComplete(boolean b) { m_bValmis = b; }
    }

    Kukutamine Kukuta(Point pt, Transferable ulekanne) {
        DropTarget siht = m_cAken.m_cElemendid.getDropTarget();
        // A null target means the panel was never made a drop target.
        assertNotNull(siht);
        Kukutamine kukutamine = new Kukutamine(siht, pt, ulekanne);
        m_cAken.Edt(() -> siht.drop(kukutamine));
        return kukutamine;
    }

    Point Takt(int t) {
        // 20 pixels right of the centre of measure t's first element, at position 16.
        Point pt = m_cAken.Punkt(t, 0, 16);
        return new Point(pt.x + 20, pt.y);
    }

    @Test
    void VotiTaktimootJaTaktijoonMuutuvad() {
        LOHISTAMISOBJEKT voti = new LOHISTAMISOBJEKT();
        voti.m_TUUP = TUUP.Noodivoti;
        voti.m_NOODIVOTI = lobNOODIVOTI.Bassivoti;
        Kukutamine k = Kukuta(Takt(1), new TransferableNoot(voti));
        assertTrue(k.m_bVastu && k.m_bValmis);
        // The bass clef drop is accepted and completed, and it changes the staff's clef, not one
        // measure's.
        assertEquals(NOODIVOTI.BASS, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);

        LOHISTAMISOBJEKT moot = new LOHISTAMISOBJEKT();
        moot.m_TUUP = TUUP.Taktimoot;
        moot.m_TAKTIMOOT = lobTAKTIMOOT.TM1;
        Point pt = Takt(2);
        Kukuta(pt, new TransferableNoot(moot));
        assertEquals(TAKTIMOOT.TM1, m_cAken.Takt(2).m_TAKTIMOOT);
        // The signature lands on measure 2 alone, and measure 1 keeps EELMINE.
        assertEquals(TAKTIMOOT.EELMINE, m_cAken.Takt(1).m_TAKTIMOOT);

        LOHISTAMISOBJEKT joon = new LOHISTAMISOBJEKT();
        joon.m_TUUP = TUUP.Taktijooned;
        joon.m_TAKTIJOON = lobTAKTIJOON.Lopujoon;
        Kukuta(Takt(4), new TransferableNoot(joon));
        assertEquals(TAKTIJOON.Lopujoon, m_cAken.Takt(4).m_TAKTIJOON);

        // iga kukutamine on üks samm
        m_cAken.Vajuta("REDITAGASI");
        // One undo reverts only the last drop, the barline, and leaves the earlier time signature
        // in place.
        assertEquals(TAKTIJOON.Taktijoon, m_cAken.Takt(4).m_TAKTIJOON);
        assertEquals(TAKTIMOOT.TM1, m_cAken.Takt(2).m_TAKTIMOOT);
    }

    @Test
    void MuuKukutamineLukatakseTagasi() {
        // A plain string lacks the palette flavour, so the drop is rejected without acceptDrop.
        Kukutamine k = Kukuta(Takt(1), new StringSelection("4/4"));
        assertTrue(k.m_bTagasi);
        assertFalse(k.m_bVastu);
    }
}
