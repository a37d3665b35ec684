package objekt;

import java.awt.Dimension;

/**
 * Each instance gets its own Dimension, starting at 0 x 0.
 */
public class SUURUSINDEKS
{
	/* Elementide suurus */
	public Dimension m_dElemendid = new Dimension(); // Kõik elemendid
}
