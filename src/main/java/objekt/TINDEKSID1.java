/*
 * Mutable holder of three int indexes and a flag that starts false.
 */
package objekt;

// Valitud objekti leidmiseks
public class TINDEKSID1
{
	public int m_nJoonistaTakt;
	public int m_nJoonistaElement;
	public int m_nPositsioon;
	public boolean m_bLeitud = false;
}
