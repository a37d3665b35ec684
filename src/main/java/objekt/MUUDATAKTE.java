/*
 * Pairs a bar count with an action value; nothing is set on construction.
 */
package objekt;

public class MUUDATAKTE {
    
    /** taktide arv*/
    public int m_nTakte;
    
    /** tegevus*/
    public TEGEVUS m_TEGEVUS;

        public MUUDATAKTE() {
            
        }
}
