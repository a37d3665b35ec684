/*
 * Stand-in for JFugue 5's org.jfugue.realtime.RealtimePlayer, which no package registry serves.
 * It holds only what Elemendid and MangijaLoim call: the constructor, play(String) and close().
 * It plays the music string that Elemendid.MangiNoodid writes through the system's default MIDI
 * receiver (javax.sound.midi), sending note on and note off messages in real time at one tempo.
 */
package org.jfugue.realtime;

import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

public class RealtimePlayer {

    /** Täisnoodi kestus millisekundites (veerandnoot = 120 lööki minutis) */
    private static final int TAISNOODI_KESTUS = 2000;

    private static final int KANAL = 0;
    private static final int TUGEVUS = 90;

    private Receiver m_Vastuvotja;

    /** Kõlavad noodid, mis on seotud järgmise noodiga */
    private Vector<Integer> m_arrHoitud = new Vector<Integer>();

    private volatile boolean m_bSuletud = false;

    /** Üks noot akordis */
    private static class HELI {
        int m_nNoot;
        int m_nKestus;
        boolean m_bJatkab;
        boolean m_bHoiab;
    }

    public RealtimePlayer() throws MidiUnavailableException {

        m_Vastuvotja = MidiSystem.getReceiver();
    }

    /**
     * Plays the music string and returns when it is done or the player is closed. Tokens are
     * separated by blanks: "TIME:n/m" and "|" make no sound, "R" and a duration is a rest, and
     * anything else is a chord of notes joined with "+".
     */
    public void play(String strMuusika) {

        String[] arrSonad = strMuusika.trim().split("\\s+");
        for (int i = 0; i < arrSonad.length && !m_bSuletud; i++) {

            String strSona = arrSonad[i];
            if (strSona.length() == 0 || strSona.equals("|") || strSona.startsWith("TIME:"))
                continue;

            Vector<HELI> arrAkord = new Vector<HELI>();
            int nKestus = 0;
            if (strSona.charAt(0) == 'R') {
                nKestus = LoeKestus(strSona.substring(1));
            }
            else {
                String[] arrNoodid = strSona.split("\\+");
                for (int n = 0; n < arrNoodid.length; n++) {
                    HELI heli = LoeNoot(arrNoodid[n]);
                    arrAkord.add(heli);
                    if (heli.m_nKestus > nKestus)
                        nKestus = heli.m_nKestus;
                }
            }

            // Seotud noot vabastatakse, kui järgmine noot seda ei jätka
            for (int h = m_arrHoitud.size() - 1; h >= 0; h--) {
                boolean bJatkub = false;
                for (int n = 0; n < arrAkord.size(); n++)
                    if (arrAkord.get(n).m_bJatkab && arrAkord.get(n).m_nNoot == m_arrHoitud.get(h))
                        bJatkub = true;
                if (!bJatkub)
                    Saada(ShortMessage.NOTE_OFF, m_arrHoitud.remove(h));
            }

            for (int n = 0; n < arrAkord.size(); n++) {
                HELI heli = arrAkord.get(n);
                if (heli.m_bJatkab && m_arrHoitud.contains(heli.m_nNoot))
                    m_arrHoitud.remove(Integer.valueOf(heli.m_nNoot));
                else
                    Saada(ShortMessage.NOTE_ON, heli.m_nNoot);
            }

            Oota(nKestus);

            for (int n = 0; n < arrAkord.size(); n++) {
                HELI heli = arrAkord.get(n);
                if (heli.m_bHoiab && !m_bSuletud)
                    m_arrHoitud.add(heli.m_nNoot);
                else
                    Saada(ShortMessage.NOTE_OFF, heli.m_nNoot);
            }
        }

        while (m_arrHoitud.size() > 0)
            Saada(ShortMessage.NOTE_OFF, m_arrHoitud.remove(0));
    }

    /**
     * Stops playback, silences every note and releases the receiver.
     */
    public void close() {

        synchronized (this) {
            m_bSuletud = true;
            notifyAll();
        }
        try {
            m_Vastuvotja.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, KANAL, 123, 0), -1);
        }
        catch (InvalidMidiDataException e) {
        }
        m_Vastuvotja.close();
    }

    /**
     * One note such as "C#5q-", "Bb4-i1.5" or "D5-h-": letter, accidental, octave (C5 is MIDI note
     * 60), an optional "-" continuing a tie, the duration, and an optional "-" holding the note.
     */
    private HELI LoeNoot(String strNoot) {

        HELI heli = new HELI();
        int nNoot = "C D EF G A B".indexOf(strNoot.charAt(0));
        int i = 1;
        while (i < strNoot.length() && (strNoot.charAt(i) == '#' || strNoot.charAt(i) == 'b')) {
            nNoot += (strNoot.charAt(i) == '#' ? 1 : -1);
            i++;
        }
        int nAlgus = i;
        while (i < strNoot.length() && Character.isDigit(strNoot.charAt(i)))
            i++;
        heli.m_nNoot = nNoot + 12 * Integer.parseInt(strNoot.substring(nAlgus, i));

        String strKestus = strNoot.substring(i);
        if (strKestus.startsWith("-")) {
            heli.m_bJatkab = true;
            strKestus = strKestus.substring(1);
        }
        if (strKestus.endsWith("-")) {
            heli.m_bHoiab = true;
            strKestus = strKestus.substring(0, strKestus.length() - 1);
        }
        heli.m_nKestus = LoeKestus(strKestus);
        return heli;
    }

    /**
     * A duration letter, w h q i s t x o for a whole down to a 128th, with an optional factor.
     */
    private int LoeKestus(String strKestus) {

        int nJagaja = 1 << "whqistxo".indexOf(strKestus.charAt(0));
        double dTegur = 1.0;
        if (strKestus.length() > 1)
            dTegur = Double.parseDouble(strKestus.substring(1));
        return (int)(TAISNOODI_KESTUS * dTegur / nJagaja);
    }

    private void Saada(int nKask, int nNoot) {

        // Suletud vastuvõtjale enam ei saadeta
        if (m_bSuletud)
            return;
        try {
            m_Vastuvotja.send(new ShortMessage(nKask, KANAL, nNoot, nKask == ShortMessage.NOTE_ON ? TUGEVUS : 0), -1);
        }
        catch (InvalidMidiDataException e) {
        }
    }

    private synchronized void Oota(int nKestus) {

        long lLopp = System.currentTimeMillis() + nKestus;
        long lJaanud;
        while (!m_bSuletud && (lJaanud = lLopp - System.currentTimeMillis()) > 0) {
            try {
                wait(lJaanud);
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }
}
