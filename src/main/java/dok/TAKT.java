/*
 * Models one measure: its items, computed pixel width, time signature and barline kind. The sizing
 * constructor adds one ELTUHI and calls JoondaTakt, which measures each item by taking font
 * metrics of glyphs and sums those widths after a left offset for clef and time signature.
 * TooTaktimooduLaius and Joonista use the same glyphs and font heights, so the width reserved for
 * the time signature matches what is drawn. All sizes scale by nSuum as a percentage, so 100 gives
 * base pixels.
 */
package dok;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import objekt.GLOBAL;
import objekt.INDJOONED;
import objekt.PUNKTID;
import objekt.TAKTIJOON;
import objekt.TAKTIMOOT;

public class TAKT {
	public Vector<ELEMENT> m_arrELEMENT = null;
	/**
	 * Pixel width of the whole measure; 200 scaled by zoom at construction, then replaced by
	 * JoondaTakt's sum.
	 */
	public int m_nTaktiLaius;
	/**
	 * EELMINE is the default; both text methods map it to an empty string, so TooTaktimooduLaius
	 * reserves no width for it.
	 */
	public TAKTIMOOT m_TAKTIMOOT;
	public TAKTIJOON m_TAKTIJOON;
	
	public TAKT() {
		m_arrELEMENT = new Vector<ELEMENT>();
		m_nTaktiLaius = 200;
		m_TAKTIMOOT = TAKTIMOOT.EELMINE;
		m_TAKTIJOON = TAKTIJOON.Taktijoon;
	}
	
	public TAKT(int nNoodivotmeLaius,int nSuum) {
		m_arrELEMENT = new Vector<ELEMENT>();
		// Example: nSuum 150 gives 200*150/100 = 300; multiplying before dividing keeps integer
		// precision, and JoondaTakt below replaces the value anyway.
		m_nTaktiLaius = 200 * nSuum / 100;
		m_TAKTIMOOT = TAKTIMOOT.EELMINE;
		m_TAKTIJOON = TAKTIJOON.Taktijoon;
		// Starting with one ELTUHI gives JoondaTakt an item to size, so the width covers clef,
		// time signature and that item.
		ELTUHI UusTuhi = new ELTUHI();
		m_arrELEMENT.add(UusTuhi);
		JoondaTakt(nNoodivotmeLaius,nSuum);
	}
	
	/**
	 * Returns the plain fraction text; TM10 and TM11 yield the same strings as TM3 and TM4 here,
	 * unlike TooTaktimõõduVaartusM.
	 */
	public String TooTaktimõõduVaartus() {
		String strMoot = "";
		switch (m_TAKTIMOOT) {
		case TM1:
			strMoot = "2/4";
			break;
		case TM2:
			strMoot = "3/4";
			break;
		case TM3:
			strMoot = "4/4";
			break;
		case TM4:
			strMoot = "2/2";
			break;
		case TM5:
			strMoot = "5/4";
			break;
		case TM6:
			strMoot = "6/4";
			break;
		case TM7:
			strMoot = "3/8";
			break;
		case TM8:
			strMoot = "6/8";
			break;
		case TM9:
			strMoot = "12/8";
			break;
		case TM10:
			strMoot = "4/4";
			break;
		case TM11:
			strMoot = "2/2";
			break;
		default:
			;
		}
		return strMoot;
	}

	/**
	 * Same mapping, but TM10 and TM11 get an m suffix, which Joonista and TooTaktimooduLaius test
	 * for to use a single glyph instead of two numbers.
	 */
	public String TooTaktimõõduVaartusM() {
		String strMoot = "";
		switch (m_TAKTIMOOT) {
		case TM1:
			strMoot = "2/4";
			break;
		case TM2:
			strMoot = "3/4";
			break;
		case TM3:
			strMoot = "4/4";
			break;
		case TM4:
			strMoot = "2/2";
			break;
		case TM5:
			strMoot = "5/4";
			break;
		case TM6:
			strMoot = "6/4";
			break;
		case TM7:
			strMoot = "3/8";
			break;
		case TM8:
			strMoot = "6/8";
			break;
		case TM9:
			strMoot = "12/8";
			break;
		case TM10:
			strMoot = "4/4m";
			break;
		case TM11:
			strMoot = "2/2m";
			break;
		default:
			;
		}
		return strMoot;
	}
	
	/**
	 * Recomputes every item's m_nLaius and then m_nTaktiLaius, so call it again after items, time
	 * signature, barline or zoom change.
	 */
	public void JoondaTakt(int nNoodivotmeLaius,int nSuum) {
		int nTaktimooduLaius = TooTaktimooduLaius(nSuum);
		// Left offset is clef width plus a 10 percent-of-zoom gap, plus signature width and
		// another gap when a signature is shown; example at zoom 100 with clef 30 and signature
		// 20: 30+10+20+10 = 70.
		int nLaiuseNihe = nNoodivotmeLaius + (10 * nSuum) / 100 + ((nTaktimooduLaius == 0) ? 0 : (nTaktimooduLaius + (10 * nSuum) / 100)) ; // Märgise laiuse nihe 10 pikslit suumi järgi.
		
		// Arvutame taktilaiuse, arvestades olemasolevate taktielementide laiust.
		for (int e=0; e < m_arrELEMENT.size();e++){  
			ELEMENT element = m_arrELEMENT.get(e);
			// Exact class comparison, so subclasses of these item types match no branch and keep
			// their previous width.
			if(element.getClass() == ELNOOT.class){ // Laius alamnootidest laiema järgi
				int nTestNootLaius = 0;
				int nNootLaiuseNihe = 0;
				ELNOOT noot = (ELNOOT)element;
				// A note without subnotes is sized like a BREVIS glyph plus a 10 percent gap.
				if(noot.m_arrELALAMNOOT.size() == 0){ // Alamnoote pole, laius nagu brevisel
					final int nVaikeKorgus = GLOBAL.VaikeFondiKorgus() * nSuum / 100;
					// The 1×1 image only supplies a Graphics2D for font metrics; nothing is drawn
					// on it.
					BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
					Graphics2D g2d = bm.createGraphics();
					final Font font = GLOBAL.TooFont(nVaikeKorgus);
					final FontMetrics fm = g2d.getFontMetrics(font);
					final int nNoodiLaius = fm.charWidth(GLOBAL.TooNoodiMark(VALTUSED.BREVIS));
					nTestNootLaius += nNoodiLaius + (10 * nSuum) / 100;
				} 
				else
				{
					// Each subnote's width is accidental (measured at double font height) plus
					// gap, note glyph plus 20 percent gap, and dots plus gap; the note takes the
					// maximum, e.g. at zoom 100: 12+10 + 14+20 + 5+10 = 71.
					for (int i = 0; i < noot.m_arrELALAMNOOT.size();i++){ 
						final ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(i);
						// Reset per subnote so widths are compared across subnotes rather than
						// summed.
						nNootLaiuseNihe = 0;
						final int nVaikeKorgus = GLOBAL.VaikeFondiKorgus() * nSuum / 100;
						BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
						Graphics2D g2d = bm.createGraphics();
						if(alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB){
							final Font font = GLOBAL.TooFont(2 * nVaikeKorgus);
							final FontMetrics fm = g2d.getFontMetrics(font);
							final char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
							final int nAlteratsioonLaius = fm.charWidth(sMark);
							nNootLaiuseNihe += nAlteratsioonLaius + (10 * nSuum) / 100;
						}
						
						Font font = GLOBAL.TooFont(nVaikeKorgus);
						FontMetrics fm = g2d.getFontMetrics(font);
						final int nNoodiLaius = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
						nNootLaiuseNihe += nNoodiLaius + (20 * nSuum) / 100;
	
						if(alamNoot.m_PUNKTID != PUNKTID.PUUDUB){
							font = GLOBAL.TooFont(nVaikeKorgus);
							fm = g2d.getFontMetrics(font);
							int nMargiLaius;							
							// Dots are measured with the 'K' glyph: two 'K' widths plus a space
							// for KAKS, one 'K' for any other non-PUUDUB value.
							if(alamNoot.m_PUNKTID == PUNKTID.KAKS)
								nMargiLaius = (2 * fm.charWidth('K'))  +  fm.charWidth(' ');
							else
								nMargiLaius = fm.charWidth('K');
							nNootLaiuseNihe += nMargiLaius + (10 * nSuum) / 100;						
						}
						if(nTestNootLaius < nNootLaiuseNihe)
							nTestNootLaius = nNootLaiuseNihe;
					}
				}
				element.m_nLaius = nTestNootLaius;			
			}
			else
			if(element.getClass() == ELPAUS.class){
				BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
				Graphics2D g2d = bm.createGraphics();
				// Rest glyph height is the distance between two staff line positions chosen by
				// rest kind; a kind outside the cases leaves height 0 and a blank mark.
				INDJOONED indJooned = new INDJOONED();
				GLOBAL.TooJoonestik(0,nSuum,indJooned);
				int nMargiSuurus = 0;
				char sMark = ' ';
				switch (((ELPAUS)element).m_PAUSID) {
				case P1:
					nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
					sMark = 'e';
					break;
				case P1_2:
					nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
					sMark = 'f';
					break;
				case P1_4:
					nMargiSuurus = indJooned.m_arrJOONED.get(19) - indJooned.m_arrJOONED.get(13);
					sMark = 'd';
					break;
				case P1_8:
					nMargiSuurus = indJooned.m_arrJOONED.get(18) - indJooned.m_arrJOONED.get(14);
					sMark = 'g';
					break;
				case P1_16:
					nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(14);
					sMark = 'h';
					break;
				case P1_32:
					nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(12);
					sMark = 'i';
					break;
				case P1_64:
					nMargiSuurus = indJooned.m_arrJOONED.get(22) - indJooned.m_arrJOONED.get(12);
					sMark = 'j';
					break;
				default:;
				}

				Font font = GLOBAL.TooFont(nMargiSuurus);
				FontMetrics fm = g2d.getFontMetrics(font);
				int nMargiLaius = fm.charWidth(sMark);			
				// Rest width is the glyph width plus a 10 percent-of-zoom gap.
				int nNootLaiuseNihe = nMargiLaius + (10 * nSuum) / 100;
				
				element.m_nLaius = nNootLaiuseNihe;

			}
			else // Tühi element
			if(element.getClass() == ELTUHI.class){
				// Uses the same BREVIS-glyph width as an empty note, so a measure holding only
				// this item still gets room.
				final int nVaikeKorgus = GLOBAL.VaikeFondiKorgus() * nSuum / 100;
				BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
				Graphics2D g2d = bm.createGraphics();
				Font font = GLOBAL.TooFont(nVaikeKorgus);
				final FontMetrics fm = g2d.getFontMetrics(font);
				final int nNoodiLaius = fm.charWidth(GLOBAL.TooNoodiMark(VALTUSED.BREVIS));
				int nTuhiLaius = nNoodiLaius + (10 * nSuum) / 100;
				element.m_nLaius = nTuhiLaius;
			}

			// Items run left to right, so the offset accumulates each width; items of other
			// classes add their unchanged m_nLaius.
			nLaiuseNihe += element.m_nLaius;
		}
		// Barline allowance is 4 pixels for Lopujoon and 1 for any other kind, not scaled by zoom.
		m_nTaktiLaius = nLaiuseNihe;
		if(m_TAKTIJOON == TAKTIJOON.Lopujoon)
			m_nTaktiLaius += 4;
		else
			m_nTaktiLaius += 1;
	}
	
	/**
	 * Draws only the time signature at (x, y); TooTaktimõõduVaartusM must return a mark containing
	 * a slash, because the text is split there.
	 */
	public void Joonista(Graphics2D g2d,int x,int y,int nSuum) {
		String strTaktiMark = TooTaktimõõduVaartusM();
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(0, nSuum, indJooned);
		// Text before the slash goes on the upper row, text after it on the lower row; "12/8"
		// gives "12" above "8".
		String strNimetaja = strTaktiMark.substring(0, strTaktiMark.indexOf("/"));
		String strLugeja = strTaktiMark.substring(strTaktiMark.indexOf("/") +1);
			if(strLugeja.equals("4m")){
				// An m-suffixed mark is one glyph at staff height minus twice the gap between line
				// positions 12 and 14, shifted down by one gap so it spans the staff less a gap at
				// each end.
				int xLiide = indJooned.m_arrJOONED.get(14) - indJooned.m_arrJOONED.get(12);
				int nMargiKorgus = indJooned.TooNoodireaKorgus() - (2 * xLiide);
				Font font = GLOBAL.TooFont(nMargiKorgus);
				g2d.setFont(font);
				g2d.setColor(new Color(0,0,0)); // Must
				final FontMetrics fm = g2d.getFontMetrics(font);
				g2d.drawString(String.valueOf('D'), x, y + xLiide + (nMargiKorgus - fm.getDescent()));
			} else
			if(strLugeja.equals("2m")) {
				int xLiide = indJooned.m_arrJOONED.get(14) - indJooned.m_arrJOONED.get(12);
				int nMargiKorgus = indJooned.TooNoodireaKorgus() - (2 * xLiide);
				Font font = GLOBAL.TooFont(nMargiKorgus);
				g2d.setFont(font);
				g2d.setColor(new Color(0,0,0)); // Must
				final FontMetrics fm = g2d.getFontMetrics(font);
				g2d.drawString(String.valueOf('E'), x, y + xLiide + (nMargiKorgus - fm.getDescent()));
			} 
			else {
				// Each number gets half the staff height, so the two rows fill it, and each row is
				// centered over the wider one; widths 20 and 10 shift the narrower row by
				// (20-10)/2 = 5.
				int nMargiKorgus = indJooned.TooNoodireaKorgus() / 2;
				Font font = GLOBAL.TooFont(nMargiKorgus);
				g2d.setFont(font);
				g2d.setColor(new Color(0,0,0)); // Must
				final FontMetrics fm = g2d.getFontMetrics(font);
				int nMargiLaiusNimetaja = fm.charWidth(strNimetaja.charAt(0));
				// At most two characters per row are measured, enough for the longest mark, "12".
				if(strNimetaja.length() == 2){
					nMargiLaiusNimetaja += fm.charWidth(strNimetaja.charAt(1));
				}
					
				int nMargiLaiusLugeja = fm.charWidth(strLugeja.charAt(0));
				if(strLugeja.length() == 2){
					nMargiLaiusLugeja += fm.charWidth(strLugeja.charAt(1));
				}
				
				int nLaius;
				if(nMargiLaiusNimetaja > nMargiLaiusLugeja)
					nLaius = nMargiLaiusNimetaja;
				else
					nLaius = nMargiLaiusLugeja;
						
				// Baselines sit one descent above each row's bottom so glyphs stay inside their
				// half.
				g2d.drawString(strNimetaja, x + (nLaius-nMargiLaiusNimetaja)/2, y + (nMargiKorgus - fm.getDescent()));
				g2d.drawString(strLugeja, x + (nLaius-nMargiLaiusLugeja)/2, y + nMargiKorgus + (nMargiKorgus - fm.getDescent()));
			}
	}
	
	/**
	 * Returns the pixel width JoondaTakt reserves for the time signature, using the same glyphs
	 * and heights Joonista draws, or 0 for an empty mark.
	 */
	public int TooTaktimooduLaius(int nSuum) {
		String strTaktiMark = TooTaktimõõduVaartusM();
		if(strTaktiMark == "")
			return 0;

		String strNimetaja = strTaktiMark.substring(0, strTaktiMark.indexOf("/"));
		String strLugeja = strTaktiMark.substring(strTaktiMark.indexOf("/") +1);
		if(strLugeja.equals("4m")){
			INDJOONED indJooned = new INDJOONED();
			GLOBAL.TooJoonestik(0, nSuum, indJooned);
			int xLiide = indJooned.m_arrJOONED.get(14) - indJooned.m_arrJOONED.get(12);
			int nMargiKorgus = indJooned.TooNoodireaKorgus() - (2 * xLiide);
			BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
			Graphics2D g2d = bm.createGraphics();
			Font font = GLOBAL.TooFont(nMargiKorgus);
			final FontMetrics fm = g2d.getFontMetrics(font);
			int nLaius = fm.charWidth('D');
			return nLaius;
		} else
		if(strLugeja.equals("2m")) {
			INDJOONED indJooned = new INDJOONED();
			GLOBAL.TooJoonestik(0, nSuum, indJooned);
			int xLiide = indJooned.m_arrJOONED.get(14) - indJooned.m_arrJOONED.get(12);
			int nMargiKorgus = indJooned.TooNoodireaKorgus() - (2 * xLiide);
			BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
			Graphics2D g2d = bm.createGraphics();
			Font font = GLOBAL.TooFont(nMargiKorgus);
			final FontMetrics fm = g2d.getFontMetrics(font);
			int nLaius = fm.charWidth('E');
			return nLaius;
		} 
		else {
			INDJOONED indJooned = new INDJOONED();
			GLOBAL.TooJoonestik(0, nSuum, indJooned);
	
			BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);  
			Graphics2D g2d = bm.createGraphics();
			
			// Each number is drawn at half the staff height, as in Joonista.
			Font font = GLOBAL.TooFont(indJooned.TooNoodireaKorgus() / 2);
			final FontMetrics fm = g2d.getFontMetrics(font);
			int nMargiLaiusNimetaja = fm.charWidth(strNimetaja.charAt(0));
			if(strNimetaja.length() == 2)
				nMargiLaiusNimetaja += fm.charWidth(strNimetaja.charAt(1));

			int nMargiLaiusLugeja = fm.charWidth(strLugeja.charAt(0));
			if(strLugeja.length() == 2)
				nMargiLaiusLugeja += fm.charWidth(strLugeja.charAt(1));
			
			// The wider row sets the width, matching the box Joonista centers both rows in.
			int nLaius;
			if(nMargiLaiusNimetaja > nMargiLaiusLugeja)
				nLaius = nMargiLaiusNimetaja;
			else
				nLaius = nMargiLaiusLugeja;
			return nLaius;
		}
	}

}
