package raam;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J16 mängimine ja peatamine */
class MangiTest extends AknaTest {

    @BeforeAll
    static void Salvesti() {
        System.setProperty("javax.sound.midi.Receiver", MidiSalvesti.class.getName());
    }

    @BeforeEach
    void Tuhjenda() {
        MidiSalvesti.m_arrSonumid.clear();
    }

    /** Noodid, mis löödi, järjekorras */
    List<Integer> Loodud() {
        List<Integer> arrNoodid = new Vector<>();
        synchronized (MidiSalvesti.m_arrSonumid) {
            for (ShortMessage s : MidiSalvesti.m_arrSonumid)
                if (s.getCommand() == ShortMessage.NOTE_ON && s.getData2() > 0)
                    arrNoodid.add(s.getData1());
        }
        return arrNoodid;
    }

    int Vaikinud() {
        int n = 0;
        synchronized (MidiSalvesti.m_arrSonumid) {
            for (ShortMessage s : MidiSalvesti.m_arrSonumid)
                if (s.getCommand() == ShortMessage.NOTE_OFF || (s.getCommand() == ShortMessage.NOTE_ON && s.getData2() == 0))
                    n++;
        }
        return n;
    }

    @Test
    void MangibNoodidJaTeineVajutusPeatab() throws Exception {
        // takt 1: G#5 ja paus; takt 2: akord G5 + D6; takt 3: seotud D5 D5; takt 4: kolm pidemega E5
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("DIEES");
        m_cAken.Vajuta("8NOOT");
        m_cAken.Vajuta("PAUS");
        m_cAken.Klikk(m_cAken.Punkt(1, 1, 16));
        m_cAken.LisaAkordSideJaPide();
        m_cAken.Vajuta("PIDE");

        m_cAken.Vajuta("MANGI");
        long lLopp = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < lLopp && (Loodud().size() < 7 || Vaikinud() < 7))
            Thread.sleep(50);
        List<Integer> arrNoodid = Loodud();
        assertEquals(7, arrNoodid.size(), arrNoodid.toString());
        assertEquals(68, arrNoodid.get(0));
        assertTrue(arrNoodid.subList(1, 3).containsAll(List.of(67, 74)), arrNoodid.toString());
        assertEquals(List.of(62, 64, 64, 64), arrNoodid.subList(3, 7));
        assertEquals(7, Vaikinud());
        // teine vajutus lõpetab mängimise
        m_cAken.Vajuta("MANGI");
        assertFalse(m_cAken.m_cElemendid.m_bMangib);

        // vajutus mängimise ajal peatab selle
        MidiSalvesti.m_arrSonumid.clear();
        m_cAken.Vajuta("MANGI");
        while (Loodud().isEmpty())
            Thread.sleep(10);
        m_cAken.Vajuta("MANGI");
        Thread.sleep(1500);
        assertEquals(1, Loodud().size());
        assertTrue(MidiSalvesti.m_arrSonumid.stream().anyMatch(s -> s.getCommand() == ShortMessage.CONTROL_CHANGE && s.getData1() == 123));
    }
}
