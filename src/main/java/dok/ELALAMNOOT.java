package dok;

import objekt.PUNKTID;

public class ELALAMNOOT {
	public VALTUSED m_VALTUSED;
	public int m_nPositsioon;
	public ALTERATSIOON m_ALTERATSIOON = ALTERATSIOON.PUUDUB;
	public PUNKTID m_PUNKTID = PUNKTID.PUUDUB;
	public int m_nPide = -1;
	public int m_nNoodiVarsPusti = -1; // -1 positsiooni järgi, 0 vars püsti, muu väärtus tagurpidi vars
	public int m_nSide = -1;
	
	/**
	 * A fixed value wins; otherwise positions below 16 give false and 16 and up give true.
	 */
	public boolean OnVarsPusti(){
		if(m_nNoodiVarsPusti != -1){ // Fikseeritud vartepuse roll
			if(m_nNoodiVarsPusti == 0)
				return true;
			else
				return false;
		}
		else {
			if(m_nPositsioon < 16) // Positsioonipõhise vartepuse roll
				return false;  // Tagurpidi vars
			else
				return true; // Vars püsti
		}
	}

}
