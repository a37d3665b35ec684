package objekt;

import javax.swing.SwingUtilities;

import org.jfugue.realtime.RealtimePlayer;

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
    
        final RealtimePlayer player = m_cElemendid.m_Player;
        player.play(m_strMIDI);
        // A tune that has played to its end is stopped as a press stops it, so the next press
        // plays it again.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(m_cElemendid.m_Player == player && m_cElemendid.m_bMangib)
                {
                    player.close();
                    m_cElemendid.m_bMangib = false;
                }
            }
        });
    }
   
}
