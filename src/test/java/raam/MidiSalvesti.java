/*
 * Provides one fake MIDI device through the javax.sound.midi provider interface. Its receiver adds
 * each message to a static synchronized list, and setting m_bPuudub makes getReceiver throw as an
 * unavailable device does. The device reports itself always open, keeps no receiver or transmitter
 * lists and is returned for any Info requested.
 */
package raam;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Testide MIDI-seade: jätab meelde iga sõnumi, mis vastuvõtjale saadetakse. Valitakse
 * süsteemiomadusega javax.sound.midi.Receiver.
 */
public class MidiSalvesti extends MidiDeviceProvider {

    /**
     * Written from whichever thread sends messages and read by the tests, who must hold its lock
     * while iterating.
     */
    static final List<ShortMessage> m_arrSonumid = Collections.synchronizedList(new Vector<>());

    /** Tõene, kui seadet ei saa kasutada */
    static volatile boolean m_bPuudub;

    /**
     * MidiDevice.Info's constructor is protected, hence the empty anonymous subclass.
     */
    static final MidiDevice.Info INFO = new MidiDevice.Info("Salvesti", "test", "salvestab", "1") { };

    static final MidiDevice SEADE = new MidiDevice() {
        public MidiDevice.Info getDeviceInfo() { return INFO; }
        public void open() { }
        public void close() { }
        public boolean isOpen() { return true; }
        // -1 here means timestamps are not supported; -1 receivers means no limit, and 0
        // transmitters means none.
        public long getMicrosecondPosition() { return -1; }
        public int getMaxReceivers() { return -1; }
        public int getMaxTransmitters() { return 0; }
        public Receiver getReceiver() throws MidiUnavailableException {
            if (m_bPuudub)
                throw new MidiUnavailableException("seade puudub");
            return new Receiver() {
                // Each message is cast to ShortMessage, so only short messages can be recorded.
                public void send(MidiMessage sonum, long aeg) { m_arrSonumid.add((ShortMessage)sonum); }
                public void close() { }
            };
        }
        public List<Receiver> getReceivers() { return Collections.emptyList(); }
        public Transmitter getTransmitter() { throw new UnsupportedOperationException(); }
        public List<Transmitter> getTransmitters() { return Collections.emptyList(); }
    };

    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] { INFO };
    }

    /**
     * info is ignored; every request gets the same SEADE.
     */
    public MidiDevice getDevice(MidiDevice.Info info) {
        return SEADE;
    }
}
