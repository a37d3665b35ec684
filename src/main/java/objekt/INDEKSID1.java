/*
 * Holds one bar counter, set to zero on construction.
 */
package objekt;

public class INDEKSID1 {
    
    public int m_nTaktLoendur;
        
        /** Konstruktor */
        public INDEKSID1() {
            
            m_nTaktLoendur = 0;
        }
    }
