package objekt;

import java.util.Vector;

public class INDJOONED {
    
    public Vector<Integer> m_arrJOONED;
    public Vector<Boolean> m_arrJOON;
    
    /** Konstrukor */
    public INDJOONED() {
        
        //massiiv tekitatakse!
        m_arrJOONED = new Vector();
        m_arrJOON = new Vector();
    }
    
    /**
     * Needs at least 21 positions. At zoom 100, positions 12 and 20 lie 44 pixels apart.
     */
    public int TooNoodireaKorgus() {
    
        return m_arrJOONED.get(20) - m_arrJOONED.get(12);
    }
    
    public int TooAlgusNoodirida() {
        
      return m_arrJOONED.get(12);
    }
    
    public int TooLoppNoodirida() {
        
      return m_arrJOONED.get(20);
    }
    
    /**
     * Line two positions before nPositsioon, where an accidental's top lies. Before position 0 it
     * is counted on at the same spacing, since every two positions lie the same distance apart.
     */
    public int TooAlteratsiooniJoon(int nPositsioon) {
        
      if (nPositsioon >= 2)
          return m_arrJOONED.get(nPositsioon - 2);
      return 2 * m_arrJOONED.get(nPositsioon) - m_arrJOONED.get(nPositsioon + 2);
    }
    
    public int TooKoguKorgus() {
        
      return m_arrJOONED.lastElement();
    }
}
