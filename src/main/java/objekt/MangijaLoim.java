package objekt;

import raam.Elemendid;

public class MangijaLoim extends Thread {
    
    private Elemendid m_cElemendid;
    private String m_strMIDI;
    
    public MangijaLoim(Elemendid elemendid, String strMIDI) {
        
        m_cElemendid = elemendid;
        m_strMIDI = strMIDI;
    }

    /**
     * Call start(), not run(), to keep playback off the caller's thread.
     */
    public void run(){                     
    
        m_cElemendid.m_Player.play(m_strMIDI);
    }
   
}
