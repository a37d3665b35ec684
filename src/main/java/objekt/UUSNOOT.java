package objekt;

import dok.VALTUSED;

/**
 * Plain holder. Bar and element indexes start at 0 until set.
 */
public class UUSNOOT
{
	/* Väärtus */
	public VALTUSED m_VALTUSED;

	/* Korrigeeritud paigutus */
	public int m_nPositsioon;

	/* Takti asukoht */
	public int m_nTaktIndeks;
	public int m_nElementIndeks;
}
