package objekt;

/**
 * Plain holder. Bar and element indexes start at 0 until set.
 */
public class UUSPAUS
{
	/* Väärtus */
	public PAUSID m_PAUSID;

	/* Korrigeeritud paigutus */
	public int m_nPositsioon;

	/* Takti asukoht */
	public int m_nTaktIndeks;
	public int m_nElementIndeks;
}
