/*
 * Round-trip tests for saving and opening documents through the program's real file dialogs.
 * FailiDialoogiga queues the menu command, waits for the AWT FileDialog by title, fills in the
 * folder and file name and hides it, which returns control to the menu action with that choice.
 * Saved text is compared with the panel's TooDokSone output, so saving and reopening must
 * reproduce the same string. A damaged file must leave the open document as it was.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dok.ELNOOT;
import dok.ELPAUS;
import objekt.LOHISTAMISOBJEKT;
import objekt.NOODIVOTI;
import objekt.TAKTIMOOT;
import objekt.TUUP;
import objekt.lobNOODIVOTI;
import objekt.lobTAKTIMOOT;

/** J3 avamine, J4 salvestamine */
class FailTest extends AknaTest {

    /**
     * JUnit supplies a fresh empty folder for each test and removes it afterwards.
     */
    @TempDir
    Path m_Kaust;

    /** Valib menüükäsu ja vastab failidialoogile selle failiga */
    void FailiDialoogiga(String strKask, String strPealkiri, File fail) {
        m_cAken.ValiHiljem(strKask);
        FileDialog fd = (FileDialog)m_cAken.Dialoog(strPealkiri);
        m_cAken.Edt(() -> {
            // The trailing separator lets the directory and file name join into one path. Hiding
            // the dialog on the event thread ends its blocked modal show with these values set.
            fd.setDirectory(fail.getParent() + File.separator);
            fd.setFile(fail.getName());
            fd.setVisible(false);
        });
        // Runs only after the menu action that opened the dialog has resumed and finished reading
        // or writing the file.
        m_cAken.Edt(() -> { });
    }

    void Lohista(LOHISTAMISOBJEKT lob, int t) {
        Point pt = m_cAken.Punkt(t, 0, 16);
        // Calls the panel's drop handling directly, with no drag, 20 pixels right of the centre of
        // measure t's first element, at position 16.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.Lohistamine(lob, new Point(pt.x + 20, pt.y)));
    }

    /** Pala, milles on igat liiki element */
    void TeePala() {
        // Puts every element kind into one piece: a bass clef, time signature TM7, sharp, flat,
        // dots, a chord, a tie, a beam and a rest. It ends by deleting the only head of measure
        // 0's note.
        LOHISTAMISOBJEKT voti = new LOHISTAMISOBJEKT();
        voti.m_TUUP = TUUP.Noodivoti;
        voti.m_NOODIVOTI = lobNOODIVOTI.Bassivoti;
        Lohista(voti, 1);
        LOHISTAMISOBJEKT moot = new LOHISTAMISOBJEKT();
        moot.m_TUUP = TUUP.Taktimoot;
        moot.m_TAKTIMOOT = lobTAKTIMOOT.TM7;
        Lohista(moot, 2);
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("DIEES");
        m_cAken.Vajuta("POOLNOOT");
        m_cAken.Vajuta("PUNKT");
        m_cAken.Klikk(m_cAken.Punkt(1, 1, 15));
        m_cAken.Vajuta("BEMOLL");
        m_cAken.LisaNoot("VEERANDNOOT", 1, 2, 18);
        m_cAken.Vajuta("TOPELTPUNKT");
        m_cAken.Klikk(m_cAken.Punkt(1, 2, 18));
        m_cAken.LisaAkordSideJaPide();
        m_cAken.Vajuta("PAUS");
        m_cAken.Klikk(m_cAken.Punkt(3, 2, 16));
        m_cAken.LisaNoot("VEERANDNOOT", 0, 0, 16);
        m_cAken.LisamineValja();
        m_cAken.Klikk(m_cAken.Punkt(0, 0, 16));
        m_cAken.Klahv(KeyEvent.VK_DELETE);
    }

    @Test
    void SalvestatudFailLoetakseSamaksTagasi() throws Exception {
        File fail = m_Kaust.resolve("pala.nrr").toFile();
        TeePala();
        // Delete left measure 0's note as an element with no heads. The rest is element 2 of
        // measure 3, and measure 4 holds the beamed pair plus one more element.
        assertEquals(0, ((ELNOOT)m_cAken.Takt(0).m_arrELEMENT.get(0)).m_arrELALAMNOOT.size());
        assertEquals(ELPAUS.class, m_cAken.Takt(3).m_arrELEMENT.get(2).getClass());
        assertEquals(3, m_cAken.Takt(4).m_arrELEMENT.size());
        FailiDialoogiga("SALVNIMEGA", "Salvesta", fail);
        String strSisu = Files.readString(fail.toPath(), StandardCharsets.UTF_8);
        assertEquals(m_cAken.Loe(() -> m_cAken.m_cElemendid.TooDokSone()), strSisu);

        // UUS first, so the opened file replaces a fresh document rather than the one just saved.
        m_cAken.Vajuta("UUS");
        FailiDialoogiga("AVA", "Ava", fail);
        // The opened document takes over the chosen path as its file name.
        assertEquals(fail.getPath(), m_cAken.Dok().m_strFailinimi);
        assertEquals(ELNOOT.class, m_cAken.Takt(1).m_arrELEMENT.get(0).getClass());
        assertEquals(strSisu, m_cAken.Loe(() -> m_cAken.m_cElemendid.TooDokSone()));
        assertEquals(NOODIVOTI.BASS, m_cAken.Dok().m_NOODIJOONESTIK.m_NOODIVOTI);
        assertEquals(TAKTIMOOT.TM7, m_cAken.Takt(2).m_TAKTIMOOT);
        // avatud dokumendil ei ole eelmise dokumendi samme
        assertFalse(m_cAken.Nupp("REDITAGASI").isEnabled());

        // salvestamine nimeta kirjutab sama faili
        m_cAken.LisaNoot("VEERANDNOOT", 7, 0, 16);
        m_cAken.Vajuta("SALVESTA");
        assertEquals(m_cAken.Loe(() -> m_cAken.m_cElemendid.TooDokSone()), Files.readString(fail.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void ViganeFailJatabDokumendiAlles() throws Exception {
        File fail = m_Kaust.resolve("pala.nrr").toFile();
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        FailiDialoogiga("SALVNIMEGA", "Salvesta", fail);
        String strEnne = m_cAken.Loe(() -> m_cAken.m_cElemendid.TooDokSone());
        // Three damaged inputs: text that is not a document, an empty file, and the first half of
        // a valid save. Each must bring up the "Viga" dialog and leave the file name and text of
        // the open document unchanged.
        for (String strSisu : new String[] { "see ei ole noot", "", strEnne.substring(0, strEnne.length() / 2) }) {
            File vigane = m_Kaust.resolve("vigane.nrr").toFile();
            Files.writeString(vigane.toPath(), strSisu);
            FailiDialoogiga("AVA", "Ava", vigane);
            Dialog viga = m_cAken.Dialoog("Viga");
            m_cAken.DialoogiNupp(viga, "OK");
            assertEquals(fail.getPath(), m_cAken.Dok().m_strFailinimi);
            assertEquals(strEnne, m_cAken.Loe(() -> m_cAken.m_cElemendid.TooDokSone()));
            // Paints into an off-screen 900x600 image, so any exception from drawing the kept
            // document fails the test through Edt.
            m_cAken.Edt(() -> m_cAken.m_cElemendid.paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).createGraphics()));
        }
    }

    @Test
    void AvatudFailiSidemedJaValikEiSegaUusi() throws Exception {
        File fail = m_Kaust.resolve("pala.nrr").toFile();
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("PIDE");
        FailiDialoogiga("SALVNIMEGA", "Salvesta", fail);
        // Changes the document after saving, before UUS discards it.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(5));
        m_cAken.Vajuta("UUS");
        FailiDialoogiga("AVA", "Ava", fail);
        m_cAken.Vajuta("UUS");
        FailiDialoogiga("AVA", "Ava", fail);
        // The tie number of measure 1's head as read back after opening the same file twice. A tie
        // made afterwards must get a different number that is not -1, the no-tie value.
        int nVanaSide = ((ELNOOT)m_cAken.Takt(1).m_arrELEMENT.get(0)).m_arrELALAMNOOT.get(0).m_nSide;
        m_cAken.LisaNoot("VEERANDNOOT", 3, 0, 17);
        m_cAken.Vajuta("PIDE");
        int nUusSide = ((ELNOOT)m_cAken.Takt(3).m_arrELEMENT.get(0)).m_arrELALAMNOOT.get(0).m_nSide;
        assertNotEquals(-1, nUusSide);
        assertNotEquals(nVanaSide, nUusSide);

        // kogu valik pärast taktide lisamist ja uut dokumenti
        m_cAken.LisamineValja();
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(5));
        // Selects everything in the enlarged document, then starts a new one. The copy and delete
        // that follow must not throw.
        m_cAken.Edt(() -> m_cAken.m_cElemendid.ValiKoik());
        m_cAken.Vajuta("UUS");
        m_cAken.Edt(() -> m_cAken.m_cElemendid.KopeeriLoikelauda());
        m_cAken.Edt(() -> m_cAken.m_cElemendid.KustutaElemendid());
    }
}
