/*
 * Keeps a snapshot of the score: the action text, the cell and element indexes, the bar list and
 * the staff's m_NOODIVOTI. TeeKoopia rebuilds every bar, note, sub-note, rest and empty element as
 * new objects inside this snapshot. SatiKoopiast rebuilds them the same way back into a
 * KOOPIAANDMED. Because the lists are new on each side, adding to or removing from bars and
 * elements on one side leaves the other unchanged. The fresh NOODIJOONESTIK gets only m_NOODIVOTI;
 * its other fields keep what its constructor gives them.
 */
package objekt;

import dok.ELALAMNOOT;
import dok.ELEMENT;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.ELTUHI;
import dok.TAKT;

import java.util.Vector;

public class KOOPIAD {
    
    /** Kõigi taktide (nootide ja pauside) massiiv */
    public Vector<TAKT> m_arrTAKT;
    
    /** Muusikapala noodijoonestik */
    public NOODIJOONESTIK m_NOODIJOONESTIK;
    
    /** noodilahtri indeks */
    public int m_nLahterIndeks;
    
    /** elemendi indeks, algab nullist */
    public int m_nElementIndeks;
    
    /** tegevus, millega muudeti */
    public String m_strTegevus;
    
    //Konstruktor
    public KOOPIAD() {
     
        // The bar list must exist here, because TeeKoopia appends to it without creating it.
        m_arrTAKT = new Vector();
        m_NOODIJOONESTIK = new NOODIJOONESTIK();
    }
    
    /**
     * Copies another snapshot into this one through the five-argument TeeKoopia, so its bars are
     * appended to this object's list.
     */
    public void TeeKoopia(KOOPIAD koopiad) {
        
        TeeKoopia(koopiad.m_strTegevus, koopiad.m_nLahterIndeks, koopiad.m_nElementIndeks, koopiad.m_arrTAKT, koopiad.m_NOODIJOONESTIK);
        
    }
    
    /**
     * Restores this snapshot into UuedAndmed: its bars are replaced, its two indexes overwritten
     * and its staff swapped for a new one. m_strTegevus has no field in KOOPIAANDMED and is not
     * carried over.
     */
    public void SatiKoopiast(KOOPIAANDMED UuedAndmed) {
        
        // UuedAndmed.m_arrTAKT must already be a Vector. KOOPIAANDMED declares it as null, so a
        // never-filled one throws NullPointerException here.
        UuedAndmed.m_arrTAKT.removeAllElements();
        UuedAndmed.m_NOODIJOONESTIK = null;
        UuedAndmed.m_nLahterIndeks = m_nLahterIndeks;
        UuedAndmed.m_nElementIndeks = m_nElementIndeks;
        
        //NoodiJoonestiku kopeerimine
        NOODIJOONESTIK joonestikLate, UusJoonestik;
        joonestikLate = m_NOODIJOONESTIK;
        UusJoonestik = new NOODIJOONESTIK();
        // Only m_NOODIVOTI is taken from the saved staff.
        UusJoonestik.m_NOODIVOTI = joonestikLate.m_NOODIVOTI;
        UuedAndmed.m_NOODIJOONESTIK = UusJoonestik;
                
        // Each bar is rebuilt: its bar line, time signature and width are assigned, and its
        // element list is filled with new copies in the same order.
        for (int t = 0; t < m_arrTAKT.size(); t++) {
            
            TAKT taktLate = m_arrTAKT.get(t);
            TAKT uusTakt = new TAKT();
            uusTakt.m_TAKTIJOON = taktLate.m_TAKTIJOON;
            uusTakt.m_TAKTIMOOT = taktLate.m_TAKTIMOOT;
            uusTakt.m_nTaktiLaius = taktLate.m_nTaktiLaius;

             for (int e = 0; e < taktLate.m_arrELEMENT.size(); e++) {
                
                ELEMENT elementLate = taktLate.m_arrELEMENT.get(e);
                
                // Matching is on the exact class, so an element of any other class, subclasses
                // included, is left out of the copied bar.
                if (elementLate.getClass() == ELNOOT.class) {
                
                    ELNOOT nootLate = (ELNOOT)elementLate;
                    ELNOOT UusNoot = new ELNOOT();
                    UusNoot.m_nLaius = nootLate.m_nLaius;

                    // Each sub-note becomes a new ELALAMNOOT with its seven fields assigned; a
                    // note without sub-notes is copied as an empty note.
                    for (int a = 0; a < nootLate.m_arrELALAMNOOT.size(); a++) {
                    
                        ELALAMNOOT alamNootLate = nootLate.m_arrELALAMNOOT.get(a);
                        ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                        uusAlamNoot.m_VALTUSED = alamNootLate.m_VALTUSED;
                        uusAlamNoot.m_ALTERATSIOON = alamNootLate.m_ALTERATSIOON;
                        uusAlamNoot.m_PUNKTID = alamNootLate.m_PUNKTID;
                        uusAlamNoot.m_nPositsioon = alamNootLate.m_nPositsioon;
                        uusAlamNoot.m_nNoodiVarsPusti = alamNootLate.m_nNoodiVarsPusti;
                        uusAlamNoot.m_nPide = alamNootLate.m_nPide;
                        uusAlamNoot.m_nSide = alamNootLate.m_nSide;
                        UusNoot.m_arrELALAMNOOT.add(uusAlamNoot);
                    }

                    uusTakt.m_arrELEMENT.add(UusNoot);
                
                }
            
                else if (elementLate.getClass() == ELPAUS.class) {
            
                    ELPAUS pausLate = (ELPAUS)elementLate;
                    ELPAUS UusPaus = new ELPAUS();
                    UusPaus.m_PAUSID = pausLate.m_PAUSID;
                    UusPaus.m_nLaius = pausLate.m_nLaius;
                    uusTakt.m_arrELEMENT.add(UusPaus);
                }
                
                else if (elementLate.getClass() == ELTUHI.class) {
            
                    ELTUHI tuhiLate = (ELTUHI)elementLate;
                    ELTUHI UusTuhi = new ELTUHI();
                    UusTuhi.m_nLaius = tuhiLate.m_nLaius;
                    uusTakt.m_arrELEMENT.add(UusTuhi);
                }
            
            }
            
            UuedAndmed.m_arrTAKT.add(uusTakt);
        }
                
    }
    
    
    /**
     * Saves the given state into this snapshot. Bars are appended to m_arrTAKT without clearing
     * it, so on a freshly constructed KOOPIAD the list holds exactly one copy per source bar; a
     * second call adds a second set.
     */
    public void TeeKoopia(String strTegevus, int nLahterIndeks, int nElementIndeks, Vector<TAKT> arrTAKTlate, NOODIJOONESTIK NOODIJOONESTIKlate) {
        
        m_strTegevus = strTegevus;
        m_nLahterIndeks = nLahterIndeks;
        m_nElementIndeks = nElementIndeks;
        
        //NoodiJoonestiku kopeerimine
        NOODIJOONESTIK joonestikLate, UusJoonestik;
        joonestikLate = NOODIJOONESTIKlate;
        UusJoonestik = new NOODIJOONESTIK();
        // As in SatiKoopiast, only m_NOODIVOTI of the source staff is kept, and NOODIJOONESTIKlate
        // must not be null.
        UusJoonestik.m_NOODIVOTI = joonestikLate.m_NOODIVOTI;
        m_NOODIJOONESTIK = UusJoonestik;
                
        for (int t = 0; t < arrTAKTlate.size(); t++) {
            
            TAKT taktLate = arrTAKTlate.get(t);
            TAKT uusTakt = new TAKT();
            uusTakt.m_TAKTIJOON = taktLate.m_TAKTIJOON;
            uusTakt.m_TAKTIMOOT = taktLate.m_TAKTIMOOT;
            uusTakt.m_nTaktiLaius = taktLate.m_nTaktiLaius;

             for (int e = 0; e < taktLate.m_arrELEMENT.size(); e++) {
                
                ELEMENT elementLate = taktLate.m_arrELEMENT.get(e);
                
                // Uses the same exact-class dispatch as SatiKoopiast; unmatched element classes
                // are dropped.
                if (elementLate.getClass() == ELNOOT.class) {
                
                    ELNOOT nootLate = (ELNOOT)elementLate;
                    ELNOOT UusNoot = new ELNOOT();
                    UusNoot.m_nLaius = nootLate.m_nLaius;

                    for (int a = 0; a < nootLate.m_arrELALAMNOOT.size(); a++) {
                    
                        ELALAMNOOT alamNootLate = nootLate.m_arrELALAMNOOT.get(a);
                        ELALAMNOOT uusAlamNoot = new ELALAMNOOT();
                        uusAlamNoot.m_VALTUSED = alamNootLate.m_VALTUSED;
                        uusAlamNoot.m_ALTERATSIOON = alamNootLate.m_ALTERATSIOON;
                        uusAlamNoot.m_PUNKTID = alamNootLate.m_PUNKTID;
                        uusAlamNoot.m_nPositsioon = alamNootLate.m_nPositsioon;
                        uusAlamNoot.m_nNoodiVarsPusti = alamNootLate.m_nNoodiVarsPusti;
                        uusAlamNoot.m_nPide = alamNootLate.m_nPide;
                        uusAlamNoot.m_nSide = alamNootLate.m_nSide;
                        UusNoot.m_arrELALAMNOOT.add(uusAlamNoot);
                    }

                    uusTakt.m_arrELEMENT.add(UusNoot);
                
                }
            
                else if (elementLate.getClass() == ELPAUS.class) {
            
                    ELPAUS pausLate = (ELPAUS)elementLate;
                    ELPAUS UusPaus = new ELPAUS();
                    UusPaus.m_PAUSID = pausLate.m_PAUSID;
                    UusPaus.m_nLaius = pausLate.m_nLaius;
                    uusTakt.m_arrELEMENT.add(UusPaus);
                }
                
                else if (elementLate.getClass() == ELTUHI.class) {
            
                    ELTUHI tuhiLate = (ELTUHI)elementLate;
                    ELTUHI UusTuhi = new ELTUHI();
                    UusTuhi.m_nLaius = tuhiLate.m_nLaius;
                    uusTakt.m_arrELEMENT.add(UusTuhi);
                }
            
            }
            
            m_arrTAKT.add(uusTakt);
        }
                
    }
    
}
