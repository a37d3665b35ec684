/*
 * Serializable rest record: a rest type and a width, both left at defaults.
 */
package objekt;

import java.io.Serializable;

public class LOIKPAUS implements Serializable {
    
    /** paustüüp*/
    public PAUSID m_PAUSID;
    
    /** laius*/
    public int m_nLaius;
    
        public LOIKPAUS() {
            
        }
}
