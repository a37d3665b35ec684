package objekt;

import dok.ELALAMNOOT;
import dok.ELEMENT;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.ELTUHI;
import dok.TAKT;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * Print-only copy of the bars. TeeKoopia fills it, AsustaPrindiAla splits it into pages, and
 * Prindi draws it.
 */
public class PRINTDOKUMENT
{
	/* Taktiread */
	public Vector<TAKT> m_arrTAKT = null;

	/* Nooditõlkesüsteem */
	public NOODIJOONESTIK m_NOODIJOONESTIK;

	/* Prindiread */
	public Vector<PRINDIALA> m_arrPRINDIALA;

	/* Lehtede arv */
	public int m_nLehti;

	/* Meetod */
	public PRINTDOKUMENT()
	{
		/* Takt */
		m_arrTAKT = new Vector<TAKT>();

		/* Nooditõlke süsteem */
		m_NOODIJOONESTIK = new NOODIJOONESTIK();

		/* Praeguse prindiala */
		m_arrPRINDIALA = new Vector<PRINDIALA>();

		/* Lehti */
		m_nLehti = 0;
	}

	/* Meetod */
	public void TeeKoopia(Vector<TAKT> arrTAKTlate, NOODIJOONESTIK NOODIJOONESTIKlate, int nTaktiLaius)
	{
		/* Nooditõlke süsteem */
		m_NOODIJOONESTIK.m_NOODIVOTI = NOODIJOONESTIKlate.m_NOODIVOTI;
		// The print staff is as wide as the printable area.
		m_NOODIJOONESTIK.m_nJoonestikuLaius = nTaktiLaius;

		/* Tee takt */
		for (int t = 0; t < arrTAKTlate.size(); t++)
		{
			/* Takt */
			TAKT taktLate = arrTAKTlate.get(t);
			// Bars are appended, so a second call adds a second copy. Elements are matched by
			// exact class, and any other element type is left out.
			TAKT uusTakt = new TAKT();

			/* Taktirea */
			uusTakt.m_TAKTIJOON = taktLate.m_TAKTIJOON;
			uusTakt.m_TAKTIMOOT = taktLate.m_TAKTIMOOT;
			// JoondaTaktid sets the bar widths that AsustaPrindiAla breaks rows by.
			uusTakt.m_nTaktiLaius = taktLate.m_nTaktiLaius;

			/* Elemendid */
			for (int e = 0; e < taktLate.m_arrELEMENT.size(); e++)
			{
				/* Element */
				ELEMENT elementLate = taktLate.m_arrELEMENT.get(e);

				/* Nooteelement */
				if (elementLate.getClass() == dok.ELNOOT.class)
				{
					/* Nooteelement */
					ELNOOT nootLate = (ELNOOT)elementLate;
					ELNOOT UusNoot = new ELNOOT();
					UusNoot.m_nLaius = nootLate.m_nLaius;

					/* Alamnoodid */
					for (int a = 0; a < nootLate.m_arrELALAMNOOT.size(); a++)
					{
						/* Alamnoot */
						ELALAMNOOT alamNootLate = nootLate.m_arrELALAMNOOT.get(a);
						ELALAMNOOT uusAlamNoot = new ELALAMNOOT();

						/* Kopeeri */
						uusAlamNoot.m_VALTUSED = alamNootLate.m_VALTUSED;
						uusAlamNoot.m_ALTERATSIOON = alamNootLate.m_ALTERATSIOON;
						uusAlamNoot.m_PUNKTID = alamNootLate.m_PUNKTID;
						uusAlamNoot.m_nPositsioon = alamNootLate.m_nPositsioon;
						uusAlamNoot.m_nNoodiVarsPusti = alamNootLate.m_nNoodiVarsPusti;
						uusAlamNoot.m_nPide = alamNootLate.m_nPide;
						uusAlamNoot.m_nSide = alamNootLate.m_nSide;

						/* Lisa */
						UusNoot.m_arrELALAMNOOT.add(uusAlamNoot);
					}

					/* Lisa */
					uusTakt.m_arrELEMENT.add(UusNoot);
				}

				/* Pausielement */
				else if (elementLate.getClass() == dok.ELPAUS.class)
				{
					/* Pausielement */
					ELPAUS pausLate = (ELPAUS)elementLate;
					ELPAUS UusPaus = new ELPAUS();

					/* Kopeeri */
					UusPaus.m_PAUSID = pausLate.m_PAUSID;
					UusPaus.m_nLaius = pausLate.m_nLaius;

					/* Lisa */
					uusTakt.m_arrELEMENT.add(UusPaus);
				}

				/* Tühiku element */
				else if (elementLate.getClass() == dok.ELTUHI.class)
				{
					/* Tühiku element */
					ELTUHI tuhiLate = (ELTUHI)elementLate;
					ELTUHI UusTuhi = new ELTUHI();

					/* Kopeeri */
					UusTuhi.m_nLaius = tuhiLate.m_nLaius;

					/* Lisa */
					uusTakt.m_arrELEMENT.add(UusTuhi);
				}
			}

			/* Lisa */
			m_arrTAKT.add(uusTakt);
		}
	}

	/* Objekt */
	public class TAKTIALAD
	{
		int m_nAlgusTakt;
		int m_nLoppTakt;
	}

	/* Meetod */
	public void AsustaPrindiAla(PageFormat pf)
	{
		/* Algus */
		int nPrintAlgusRida = 0;
		// Pages are rebuilt from scratch on each call. The count starts at 1, even when there are
		// no bars.
		m_nLehti = 1;

		/* Eelmine indeksite ala */
		m_arrPRINDIALA = new Vector<PRINDIALA>();

		/* Jooned */
		INDJOONED indJooned = new INDJOONED();
		// Staff measures are taken at the same fixed 100 that Prindi and JoondaTaktid pass on.
		GLOBAL.TooJoonestik(100, 100, indJooned);

		/* Taktid jagatakse ridadeks trükiala laiuse järgi */
		Vector<TAKTIALAD> arrTAKTIALAD = new Vector<TAKTIALAD>();
		// Rows are planned as NOODIJOONESTIK.Joonista draws them from x = 0: the bars begin after
		// the clef and its 10 px gap.
		int nAlgusX = m_NOODIJOONESTIK.TooNoodivotmeLaius(100) + 10;
		int nLaiuseNihe = nAlgusX;
		int nTaktEnne = 0;
		// A row closes before bar t when that bar would reach the staff width. The nTaktEnne < t
		// test keeps at least one bar per row, even if the bar is wider than the page. Example:
		// with width 500, the clef taking 40 and bars 200 wide, bars 0 and 1 fill a row (440), and
		// bar 2 starts the next.
		for (int t=0; t < m_arrTAKT.size(); t++)
		{
			/* Takt */
			TAKT takt = m_arrTAKT.get(t);

			/* Kas viimane takt */
			if (nTaktEnne < t && nLaiuseNihe + takt.m_nTaktiLaius >= m_NOODIJOONESTIK.TooJoonestikuLaius()) // Trükiala laius
			{
				/* Salvesta */
				TAKTIALAD taktiAlad = new TAKTIALAD();
				taktiAlad.m_nAlgusTakt = nTaktEnne;
				taktiAlad.m_nLoppTakt = t - 1;
				arrTAKTIALAD.add(taktiAlad);

				/* Ala algus */
				nTaktEnne = t;
				nLaiuseNihe = nAlgusX;
			}

			/* Kogu laius */
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		/* Salvesta viimane */
		TAKTIALAD taktiAlad = new TAKTIALAD();
		// The last row is always added. With no bars it is 0..-1.
		taktiAlad.m_nAlgusTakt = nTaktEnne;
		taktiAlad.m_nLoppTakt = m_arrTAKT.size() - 1;
		arrTAKTIALAD.add(taktiAlad);

		/* Prindi lehed */
		int r;
		// Each pass fills one page. Every row has the same height, and the first row of a page is
		// always taken. Example: with height 700 and rows 300 high, rows fit 2 per page, since 600
		// fits and 900 does not.
		for(;;)
		{
			/* Leht */
			int nKorguseNihe = 0;
			for(r=nPrintAlgusRida; r < arrTAKTIALAD.size(); r++)
			{
				/* Kogus */
				int nKogusKorgus = indJooned.TooKoguKorgus();

				/* Kui rida ei mahu enam lehele, alusta uut lehte (esimene rida läheb alati lehele) */
				if (r > nPrintAlgusRida && nKorguseNihe + nKogusKorgus > (int)pf.getImageableHeight()) // Trükiala kõrgus
				{
					/* Salvesta leht */
					PRINDIALA ala = new PRINDIALA();
					ala.m_nAlgusTakt = arrTAKTIALAD.get(nPrintAlgusRida).m_nAlgusTakt;
					ala.m_nLoppTakt = arrTAKTIALAD.get(r - 1).m_nLoppTakt;
					m_arrPRINDIALA.add(ala);

					/* Alusta järgmist ala */
					nPrintAlgusRida = r;
					m_nLehti++;
					break;
				}

				/* Kogu korgus */
				nKorguseNihe += nKogusKorgus;
			}

			/* Kui viimane leht */
			if (r == arrTAKTIALAD.size())
				break;
		}

		/* Viimase lehe ala */
		if (nPrintAlgusRida <= r - 1)
		{
			// Here r equals the row count, so this page runs from nPrintAlgusRida to the last row.
			PRINDIALA ala = new PRINDIALA();
			ala.m_nAlgusTakt = arrTAKTIALAD.get(nPrintAlgusRida).m_nAlgusTakt;
			ala.m_nLoppTakt = arrTAKTIALAD.get(r - 1).m_nLoppTakt;
			m_arrPRINDIALA.add(ala);
		}
	}

	/* Prindib lehe */
	public void Prindi(Graphics2D g2d, int x, int y, INDEKSID1 indeksid, NOODIJOONESTIK NoodiJoonestik, int nMaxTakt)
	{
		/* Loendindeksid */
		LOENDINDEKSID loendIndeksid = new LOENDINDEKSID();
		loendIndeksid.m_nLeitudIndeks = -1;
		loendIndeksid.m_nLahterIndeks = -1;

		/* Joonista */
		NoodiJoonestik.Joonista(g2d, x, y, 100, m_arrTAKT, indeksid, null, loendIndeksid, null, -1, -1, false, nMaxTakt); // Ei prindita otsingupunkte, valitud ala
	}

	/* Meetod */
	public void JoondaTaktid()
	{
		/* Nooditõlkesüsteem */
		NOODIJOONESTIK noodiJoonestik = m_NOODIJOONESTIK;

		/* Taktid */
		for (int t=0; t < m_arrTAKT.size(); t++)
		{
			/* Takt */
			TAKT takt = m_arrTAKT.get(t);
			// Bars are aligned at the same fixed 100 used for layout and printing.
			takt.JoondaTakt(noodiJoonestik.TooNoodivotmeLaius(100), 100);
		}
	}
}
