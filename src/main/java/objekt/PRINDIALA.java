package objekt;

/* Taktieelprindialad */
public class PRINDIALA
{
	/**
	 * One printed page as an inclusive range of bar indexes, m_n1 to m_n2.
	 */
	public int m_n1;
	public int m_n2;
}
