package objekt;

/* Taktieelprindialad */
public class PRINDIALA
{
	/**
	 * One printed page as an inclusive range of bar indexes, m_nAlgusTakt to m_nLoppTakt.
	 */
	public int m_nAlgusTakt;
	public int m_nLoppTakt;
}
