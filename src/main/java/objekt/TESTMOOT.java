/*
 * Mutable holder of four int fields and one char, with no methods.
 */
package objekt;

public class TESTMOOT
{
	/* Testmõõdud */
	public int m_nTestKorgus;
	public int m_nTestMargiLaius;
	public int m_nTestMargiKorgus;
	public char m_sMark;

	/* Mooted */
	public int m_nKorgus;
}
