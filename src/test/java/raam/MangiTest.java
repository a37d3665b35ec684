/*
 * Checks playback through a recording MIDI device. Before any test, the system property points
 * javax.sound.midi.Receiver at MidiSalvesti, so a default receiver comes from its device and each
 * message lands in a shared list. Loodud lists the pitches of note-ons with velocity above 0.
 * Vaikinud counts note-offs, including note-ons with velocity 0, the usual MIDI form of note-off.
 * Tests press MANGI, wait until the panel's m_bMangib flag clears, then compare the pitches in
 * order.
 */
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
        // The message list is static and shared by all tests, so it is emptied before each one.
        MidiSalvesti.m_arrSonumid.clear();
    }

    /** Noodid, mis löödi, järjekorras */
    List<Integer> Loodud() {
        List<Integer> arrNoodid = new Vector<>();
        // Iterating a synchronized list needs its lock held by hand; without it a message added by
        // the playback thread could break the iteration.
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

    /** Ootab, kuni tingimus kehtib, kuni 15 sekundit */
    static void Oota(java.util.function.BooleanSupplier tingimus) throws InterruptedException {
        // Gives up silently after 15000 ms, leaving the following assertions to report the
        // failure.
        long lLopp = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < lLopp && !tingimus.getAsBoolean())
            Thread.sleep(20);
    }

    @Test
    void MidiSeadmetaEiJaaMangima() throws Exception {
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        // While m_bPuudub is set, getReceiver throws, so MANGI must not leave the panel playing.
        // The finally restores the device for the rest of the test and for later tests.
        MidiSalvesti.m_bPuudub = true;
        try {
            m_cAken.Vajuta("MANGI");
            assertFalse(m_cAken.m_cElemendid.m_bMangib);
        }
        finally {
            MidiSalvesti.m_bPuudub = false;
        }
        // seadme tulles mängib järgmine vajutus
        m_cAken.Vajuta("MANGI");
        Oota(() -> !m_cAken.m_cElemendid.m_bMangib);
        // Playback ends on its own, and the single note at position 17 sounds once as pitch 67.
        assertEquals(List.of(67), Loodud());
    }

    @Test
    void MangibNoodidJaTeineVajutusPeatab() throws Exception {
        // takt 1: G#5, paus, G5 ja A5 märgita; takt 2: akord G5 + D6; takt 3: kaks seotud paari
        // D5 D5; takt 4: kolm pidemega E5 (seotud paari järel, ise sidumata)
        m_cAken.LisaNoot("VEERANDNOOT", 1, 0, 17);
        m_cAken.Vajuta("DIEES");
        m_cAken.Vajuta("8NOOT");
        m_cAken.Vajuta("PAUS");
        m_cAken.Klikk(m_cAken.Punkt(1, 1, 16));
        m_cAken.Vajuta("PAUS");
        m_cAken.LisaNoot("VEERANDNOOT", 1, 2, 17);
        m_cAken.Klikk(m_cAken.Punkt(1, 3, 16));
        m_cAken.LisaAkordSideJaPide();
        m_cAken.Vajuta("PIDE");
        m_cAken.LisaNoot("VEERANDNOOT", 3, 2, 20);
        m_cAken.Vajuta("PIDE");

        m_cAken.Vajuta("MANGI");
        // lõpuni mänginud lugu lõpetab mängimise ise
        Oota(() -> !m_cAken.m_cElemendid.m_bMangib);
        List<Integer> arrNoodid = Loodud();
        // Ten strikes: three in measure 1, two for the chord, one for each tied D pair, since a
        // tied pair sounds once, and three beamed E notes.
        assertEquals(10, arrNoodid.size(), arrNoodid.toString());
        // märk kehtib taktis samal real, mitte teisel ega järgmises taktis
        assertEquals(List.of(68, 68, 69), arrNoodid.subList(0, 3));
        // The chord members may arrive in either order, so only membership is checked.
        assertTrue(arrNoodid.subList(3, 5).containsAll(List.of(67, 74)), arrNoodid.toString());
        assertEquals(List.of(62, 62, 64, 64, 64), arrNoodid.subList(5, 10));
        // Each strike is matched by one note-off.
        assertEquals(10, Vaikinud());

        // uus vajutus mängib uuesti ja vajutus mängimise ajal peatab selle
        MidiSalvesti.m_arrSonumid.clear();
        m_cAken.Vajuta("MANGI");
        Oota(() -> !Loodud().isEmpty());
        m_cAken.Vajuta("MANGI");
        // The stop runs inside doClick, so m_bMangib is already false when Vajuta returns.
        assertFalse(m_cAken.m_cElemendid.m_bMangib);
        Thread.sleep(1500);
        assertEquals(List.of(68), Loodud());
        // After 1.5 s only the first note has sounded, and controller 123, All Notes Off, was
        // sent.
        assertTrue(MidiSalvesti.m_arrSonumid.stream().anyMatch(s -> s.getCommand() == ShortMessage.CONTROL_CHANGE && s.getData1() == 123));
    }
}
