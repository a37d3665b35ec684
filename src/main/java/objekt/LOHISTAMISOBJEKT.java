package objekt;

/**
 * All fields start null; this class neither sets nor checks them.
 */
public class LOHISTAMISOBJEKT {
    
    /** tüüp*/
    public TUUP m_TUUP;
    
    /** noodivõtme kohta */
    public lobNOODIVOTI m_NOODIVOTI;
    
    /** taktimõõdu kohta */
    public lobTAKTIMOOT m_TAKTIMOOT;
    
    /** taktijoone kohta */
    public lobTAKTIJOON m_TAKTIJOON;
        
}
