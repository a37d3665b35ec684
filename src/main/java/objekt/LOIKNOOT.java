/*
 * Serializable note record holding duration, position, accidental, dots and width. The constructor
 * leaves every field at its Java default.
 */
package objekt;

import dok.ALTERATSIOON;
import dok.VALTUSED;

import java.io.Serializable;

public class LOIKNOOT implements Serializable {
    
    /** noodi vältus*/
    public VALTUSED m_VALTUSED;
    
    /** positsioon (noodiliin-indeksis)*/
    public int m_nPositsioon;
    
    /** alteratsioon*/
    public ALTERATSIOON m_ALTERATSIOON;
    
    /** punktid*/
    public PUNKTID m_PUNKTID;
    
    /** laius*/
    public int m_nLaius;
    
        public LOIKNOOT() {
            
        }
}
