/*
 * A measure rest whose PAUSID kind picks its glyph height, glyph and width in TAKT.
 */
package dok;

import objekt.PAUSID;

public class ELPAUS extends ELEMENT {
	public PAUSID m_PAUSID;
}
