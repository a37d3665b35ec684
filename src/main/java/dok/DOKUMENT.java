/*
 * Holds a score's measures, its staff object, a zoom percent starting at 100 and a file name.
 * LooUusNoodijoonestik replaces the staff with a new VIIUL one and appends twelve measures sized
 * from that staff, the first set to TM3 and the last ending with Lopujoon.
 */
package dok;

import java.util.Vector;

import objekt.NOODIJOONESTIK;
import objekt.NOODIVOTI;
import objekt.TAKTIJOON;
import objekt.TAKTIMOOT;

public class DOKUMENT {
	public Vector<TAKT> m_arrTAKT = null;
	public NOODIJOONESTIK m_NOODIJOONESTIK;
	public int m_nSuum;
	public String m_strFailinimi;
	public DOKUMENT() {
		m_arrTAKT = new Vector<TAKT>();
		m_NOODIJOONESTIK = new NOODIJOONESTIK();
		m_nSuum = 100;
		m_strFailinimi = "";
	}
	
	public void LooUusNoodijoonestik() {
		int nMaxTaktid = 12;
		NOODIJOONESTIK uusJoonestik = new NOODIJOONESTIK();
		uusJoonestik.m_NOODIVOTI = NOODIVOTI.VIIUL;
		
		m_NOODIJOONESTIK = uusJoonestik;
		for (var i=0;i<nMaxTaktid;i++){
			// Each measure's width is computed from the new staff's clef width at m_nSuum, so
			// m_nSuum must hold the wanted zoom before this call.
			TAKT uusTakt = new TAKT(uusJoonestik.TooNoodivotmeLaius(m_nSuum),m_nSuum);
			if(i == 0) {
				uusTakt.m_TAKTIMOOT = TAKTIMOOT.TM3;
			}
			if(i == nMaxTaktid -1)
				uusTakt.m_TAKTIJOON = TAKTIJOON.Lopujoon;
			m_arrTAKT.add(uusTakt);
		}		
	}
}
