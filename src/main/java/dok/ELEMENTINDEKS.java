/*
 * Locates an item by measure and element index, with optional subnote or rest references,
 * defaulting to -1 and null.
 */
package dok;

public class ELEMENTINDEKS {
	public ELALAMNOOT m_AlamNoot = null;
	public int m_nTaktIndeks = -1;
	public int m_nMassiivElementIndeks = -1;
	public ELPAUS m_Paus = null;
}
