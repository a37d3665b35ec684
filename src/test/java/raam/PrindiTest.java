/*
 * Checks that the window's bars come out as a printed document. `Prindi` builds a print document
 * from the current bars and places it into the private `m_PRINTDOKUMENT` field of `Elemendid` by
 * reflection. It checks that the page ranges cover every bar once and in order, renders each page
 * through a `Trukkal`, and can also require that all drawing stays inside the imageable area. One
 * test spreads many bars over several pages; the other paints, clicks and prints a bar wider than
 * any row, within a time limit.
 */
package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import objekt.PRINDIALA;
import objekt.PRINTDOKUMENT;

/** J5 printimine */
class PrindiTest extends AknaTest {


    /**
     * Teeb prindidokumendi nagu Elemendid.Prindi ja prindib iga lehe Letter-lehe pildile. Annab
     * lehtede arvu; kontrollib, et midagi ei joonistata trükialast välja ja et lehed hoiavad iga
     * takti üks kord.
     */
    int Prindi(boolean bPiirid) throws Exception {
        PageFormat pf = new PageFormat();
        PRINTDOKUMENT prindiDok = m_cAken.Loe(() -> {
            PRINTDOKUMENT p = new PRINTDOKUMENT();
            // The copy is laid out at the page's imageable width, cut to an int.
            p.TeeKoopia(m_cAken.Dok().m_arrTAKT, m_cAken.Dok().m_NOODIJOONESTIK, (int)pf.getImageableWidth());
            p.JoondaTaktid();
            p.AsustaPrindiAla(pf);
            return p;
        });
        // The field is private, so reflection puts the prepared document where the printing calls
        // of `m_cElemendid` are expected to find it.
        Field vali = Elemendid.class.getDeclaredField("m_PRINTDOKUMENT");
        vali.setAccessible(true);
        vali.set(m_cAken.m_cElemendid, prindiDok);

        assertEquals(prindiDok.m_nLehti, prindiDok.m_arrPRINDIALA.size());
        // `nJargmine` holds the bar the next page must start at. Pages 0..4 and 5..9 step it 0, 5,
        // 10, so afterwards it must equal the bar count: no bar is skipped or repeated, and the
        // last page ends on the last bar.
        int nJargmine = 0;
        for (PRINDIALA ala : prindiDok.m_arrPRINDIALA) {
            assertEquals(nJargmine, ala.m_nAlgusTakt);
            assertTrue(ala.m_nLoppTakt >= ala.m_nAlgusTakt);
            nJargmine = ala.m_nLoppTakt + 1;
        }
        assertEquals(m_cAken.Dok().m_arrTAKT.size(), nJargmine);

        Elemendid.Trukkal trukkal = m_cAken.m_cElemendid.new Trukkal();
        for (int leht = 0; leht < prindiDok.m_nLehti; leht++) {
            // Each page is drawn on a whole-paper image filled white, so any non-white pixel was
            // drawn by the printable.
            BufferedImage pilt = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = pilt.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, pilt.getWidth(), pilt.getHeight());
            // The page index is copied into an effectively final variable for the lambda.
            int nLeht = leht;
            assertEquals(Printable.PAGE_EXISTS, (int)m_cAken.Loe(() -> trukkal.print(g, pf, nLeht)));
            // Pixels are checked only when `bPiirid` is set. The bounds are inclusive, so a pixel
            // at exactly imageableX + imageableWidth still passes.
            for (int y = 0; y < pilt.getHeight(); y++)
                for (int x = 0; x < pilt.getWidth(); x++)
                    if (bPiirid && pilt.getRGB(x, y) != Color.white.getRGB())
                        assertTrue(x >= pf.getImageableX() && x <= pf.getImageableX() + pf.getImageableWidth()
                                && y >= pf.getImageableY() && y <= pf.getImageableY() + pf.getImageableHeight(),
                                "leht " + leht + " punkt " + x + "," + y);
        }
        // One past the last page must give `NO_SUCH_PAGE`; with null graphics the answer has to
        // come without drawing.
        assertEquals(Printable.NO_SUCH_PAGE, (int)m_cAken.Loe(() -> trukkal.print(null, pf, prindiDok.m_nLehti)));
        return prindiDok.m_nLehti;
    }

    @Test
    void PaljudTaktidJaotuvadLehtedele() throws Exception {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Edt(() -> m_cAken.m_cElemendid.LisaTakte(80));
        // One note plus 80 extra bars must need more than one page, with the border check on.
        assertTrue(Prindi(true) > 1);
    }

    @Test
    void ReastLaiemTaktJoonistatakseJaPrinditakse() {
        // takt, mis ei mahu ühtegi ritta
        for (int i = 0; i < 20; i++)
            m_cAken.LisaNoot("VEERANDNOOT", 1, i, 10 + i % 12);
        assertTrue(m_cAken.Takt(1).m_nTaktiLaius > 600);
        // The test fails rather than hangs if painting, clicking or printing the over-wide bar
        // never finishes.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            m_cAken.Edt(() -> m_cAken.m_cElemendid.paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).createGraphics()));
            m_cAken.Klikk(m_cAken.Punkt(2, 0, 16));
            assertEquals(2, m_cAken.Takt(2).m_arrELEMENT.size());
            // Border checks are off here; only page coverage and page existence are checked for
            // the over-wide bar.
            Prindi(false);
        });
    }
}
