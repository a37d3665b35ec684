package objekt;

import java.awt.Dimension;
import java.awt.Rectangle;

public class LOENDINDEKSID {
    
    /** Leitud elementi elementideLoendur*/
    public int m_nElementideLoendur;
    
    /** leitud elemendi indeks*/
    public int m_nLeitudIndeks;
    
    /** uue elemendi indeks*/
    public int m_nUusIndeks;
    
    /** takti indeks*/
    public int m_nTaktiIndeks;
    
    /** alamnoodi indeks*/
    public int m_nAlamIndeks;
    
    /** LAHTRI indeks*/
    public int m_nLahterIndeks;
    
    /** leitud LAHTRI indeksiloendur*/
    public int m_nLahterIndeksLoendur;
    
    public NOODIJOONESTIK m_NoodiJoonestik;
    /** elemendi ristkülik*/
    public Rectangle m_rElement;
    
    /** elementide mõõtmed*/
    public Dimension m_dElemendid;

    /**
     * -1 marks an index not yet found. Counters start at 0, and m_dElemendid starts as a 0 by 0
     * Dimension.
     */
    public LOENDINDEKSID() {
        
        m_nElementideLoendur = 0;
        m_NoodiJoonestik = null;
        m_nLeitudIndeks = -1;
        m_nUusIndeks = -1;
        m_nTaktiIndeks = -1;
        m_nAlamIndeks = -1;
        m_nLahterIndeks = -1;
        m_nLahterIndeksLoendur = 0;
        m_rElement = null; 
        m_dElemendid = new Dimension();
        
    }

}
