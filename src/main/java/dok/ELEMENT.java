/*
 * Base for measure items; m_nLaius starts at 60 until TAKT.JoondaTakt measures it.
 */
package dok;

public class ELEMENT {
	public int m_nLaius = 60;
}
