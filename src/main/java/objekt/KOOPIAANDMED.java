package objekt;

import dok.TAKT;

import java.util.Vector;

/**
 * Target for KOOPIAD.SatiKoopiast. m_arrTAKT must be non-null before that call.
 */
public class KOOPIAANDMED {
    
    /** Kõigi taktide (nootide ja pauside) massiiv */
    public Vector<TAKT> m_arrTAKT = null;
    
    /** Muusikapala noodijoonestik */
    public NOODIJOONESTIK m_NOODIJOONESTIK;
    
    /** noodilahtri indeks */
    public int m_nLahterIndeks;
    
    /** elemendi indeks, algab nullist */
    public int m_nElementIndeks;
}
