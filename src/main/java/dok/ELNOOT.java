/*
 * A measure note holding subnotes; TAKT.JoondaTakt sizes it by its widest subnote.
 */
package dok;

import java.util.Vector;

public class ELNOOT extends ELEMENT {
	public Vector<ELALAMNOOT> m_arrELALAMNOOT = null;
	public ELNOOT(){
		m_arrELALAMNOOT = new Vector<ELALAMNOOT>();
	}

}
