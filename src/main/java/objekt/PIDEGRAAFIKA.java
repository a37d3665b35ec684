/*
 * Plain holder of two int fields and one Point, with no behaviour.
 */
package objekt;

import java.awt.Point;

/* Pidegraafika */
public class PIDEGRAAFIKA
{
	public int m_nPide;
	public Point m_ptViimanePunkt;
	public int m_nMinMaxJoon;
}
