/*
 * Renders one staff row of bars, notes, rests and marks with Java2D, and repeats the same
 * horizontal layout in walkers that draw nothing but hit-test the mouse, edit bars or accidentals,
 * or convert between element objects and running numbers. The element-counting walkers share one
 * numbering of drawable parts: for each sub-note an accidental slot when it has an accidental,
 * then the head, then a dot slot when it has dots, plus one slot per rest and per ELTUHI. A
 * separate cell numbering gives one number per element. A part's number only agrees between
 * walkers while they all count in this order, so a change to what one walker counts has to be made
 * in all of them. Drawing keeps beam and tie state in instance fields and in a per-bar list, so
 * notes of a row have to be drawn left to right.
 */
package objekt;

import dok.ALTERATSIOON;
import dok.ELALAMNOOT;
import dok.ELEMENT;
import dok.ELEMENTINDEKS;
import dok.ELNOOT;
import dok.ELPAUS;
import dok.ELTUHI;
import dok.TAKT;
import dok.VALTUSED;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Lays out one row of the staff and walks that same layout again for hit testing, editing and
 * index lookup. Every public walker starts at bar indeksid.m_nTaktLoendur, always takes that bar,
 * and stops at the next bar that would reach the row width. It writes that bar index back and returns y plus the row
 * height, so the caller can call it row after row. The counters in LOENDINDEKSID are only advanced
 * here, never reset, so the caller decides where numbering starts.
 */
public class NOODIJOONESTIK
{
	/**
	 * Selects the clef glyph through TooNoodivotmeMark. The width of that glyph also sets where
	 * the first bar starts in every walker, so changing the clef can move a row break.
	 */
	public NOODIVOTI m_NOODIVOTI;
	/**
	 * Right limit for every row-break test, in pixels measured from the start of the row.
	 */
	public int m_nJoonestikuLaius = 600;

	/**
	 * Tie state: the x of the centre of the last tied head drawn. It becomes the left end of the
	 * next arc with the same tie number.
	 */
	private int m_nSideAlgus;
	/**
	 * Beam group number of the last beamed note drawn, or -1 when no group is open. A different
	 * number empties the beam list, so the new group starts from its first note.
	 */
	private int m_nPideEnne;
	/**
	 * Tie number of the last tied head drawn, or -1. Joonista clears it at the start of every
	 * call, so no arc joins notes on different rows.
	 */
	private int m_nSide1;
	
	/**
	 * Starts with the VIIUL clef and with no beam group or tie open.
	 */
	public NOODIJOONESTIK()
	{
		m_NOODIVOTI = NOODIVOTI.VIIUL;
		m_nPideEnne = -1;
		m_nSide1 = -1;
	}
	
	public int TooJoonestikuLaius()
	{
		return m_nJoonestikuLaius;
	}
	
	// Joonistab joonestikku etteantud kohta ekraanil
	public int Joonista(Graphics2D g2d, int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, UUSNOOT uusNoot, LOENDINDEKSID loendIndeksid, UUSPAUS uusPaus, int nValitudTakt, int nValitudTaktShift, boolean bOnLisaNoot, int nMaxTakt)
	{
		// The selected bars form an inclusive range in whatever order the two ends arrive;
		// nValitudTakt 5 and nValitudTaktShift 2 mark bars 2 to 5. An nMaxTakt of -1 lets the row
		// run to the last bar, and any other value stops every pass before that bar index. Three
		// passes cover the same bars, so cell backgrounds lie under the staff lines and the glyphs
		// lie on top of both.
		int nVahemikAlgus = (nValitudTakt < nValitudTaktShift ? nValitudTakt : nValitudTaktShift);
		int nVahemikLopp = (nValitudTakt > nValitudTaktShift ? nValitudTakt : nValitudTaktShift);
		
		// Without this reset, a tie number left over from the previous row could draw an arc back
		// to that row's stored x.
		m_nSide1 = -1;
				
		// Holds the beam groups of the bar being drawn. JoonistaNoot adds a group's first note
		// here, and later notes of that group draw their beams from that entry. The element pass
		// empties the list at the start of each bar.
		Vector<PIDEGRAAFIKA> arrPIDEGRAAFIKA = new Vector<PIDEGRAAFIKA>();

		INDJOONED indJooned = new INDJOONED();
		// Fills indJooned with the y of each staff position for a row whose origin is y at this
		// zoom, and in m_arrJOON marks which positions carry a line. Indexes 12 to 20 are drawn as
		// the staff and the flagged indexes outside that range get ledger lines.
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		// The first bar starts after the clef glyph plus a gap of 10% of zoom. With nSuum 100 and
		// a 40 px clef, nAlgusX is x + 40 + 10.
		int nAlgusX = x + nMargiLaius + (10 * nSuum) / 100;

		// The default glyph height scaled by the zoom percent, with integer division truncating. A
		// default of 25 at nSuum 150 gives 37.
		int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		Font font = GLOBAL.TooFont(nVaikeKorgus);
		FontMetrics fm = g2d.getFontMetrics(font);
		
	    // Abijoonte laius arvutatakse tähe 'A' laiuse järgi
		int nMaxNoodiPeaLaius = fm.charWidth('A');
		
		// nLaiuseNihe is the left x of the current bar. t is declared outside the loop so that
		// after a break it still holds the first bar of the next row.
		int nLaiuseNihe = nAlgusX;
		int t = 0;
		
	    //
	    // Joonistame kõik taktid
	    //
		for (t = indeksid.m_nTaktLoendur ; t < (nMaxTakt != -1 ? nMaxTakt : arrTAKT.size()) ; ++t)
		{
			// Joonistame kõigepealt taktijooned
			TAKT takt = arrTAKT.get(t);
			
	        // Row-break rule shared by every walker. The row's width is measured from the x the
	        // walker is given, clef included, so scrolling never moves a row break (the other
	        // walkers move x past the clef and add it back). A bar after the row's first is left
	        // for the next row when it would reach the staff width; the first bar is always taken,
	        // so every row moves m_nTaktLoendur on.
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale, joonistame rea lõppu taktijoone
				g2d.setColor(new Color(124, 124, 124));
				// At a row break the closing line goes at the row's right edge, not after the last
				// bar that fitted, and it takes its style from the bar that did not fit. The three
				// Lopujoon strokes sit at offsets -3, -1 and 0.
				if (takt.m_TAKTIJOON == TAKTIJOON.Lopujoon)
				{
					// Joonestiku lõpujoon on jämedam
					g2d.drawLine(x + TooJoonestikuLaius() - 3, indJooned.TooAlgusNoodirida(), x + TooJoonestikuLaius() - 3, indJooned.TooLoppNoodirida());
					g2d.drawLine(x + TooJoonestikuLaius() - 1, indJooned.TooAlgusNoodirida(), x + TooJoonestikuLaius() - 1, indJooned.TooLoppNoodirida());
					g2d.drawLine(x + TooJoonestikuLaius() - 0, indJooned.TooAlgusNoodirida(), x + TooJoonestikuLaius() - 0, indJooned.TooLoppNoodirida());
				}
				else if (takt.m_TAKTIJOON == TAKTIJOON.Taktijoon)
					g2d.drawLine(x + TooJoonestikuLaius() - 0, indJooned.TooAlgusNoodirida(), x + TooJoonestikuLaius() - 0, indJooned.TooLoppNoodirida());
				
				// Leaving here ends the first pass. The bar that overflowed is drawn by the next
				// row's call.
				break;
			}
			
	        // Märgime valitud taktid
	        int nElementLaiuseNihe = nLaiuseNihe;
	        // The selection marker needs three things: the row is not in note-adding mode, the bar
	        // is inside the selected range, and no element is found (m_nLeitudIndeks is -1). A
	        // found element is shown by its blue colour in the element pass instead.
	        if (!bOnLisaNoot && nVahemikAlgus <= t && nVahemikLopp >= t)
	        {
	        	if (loendIndeksid.m_nLeitudIndeks == -1)
	        	{
	        		g2d.setColor(new Color(0, 0, 255));
	        		Rectangle rTakt = new Rectangle(nElementLaiuseNihe, indJooned.TooAlgusNoodirida(), takt.m_nTaktiLaius, indJooned.TooNoodireaKorgus());
	        		// Three one-pixel lines sit 8 to 10 px above the staff top, and three more sit
	        		// the same distance below the staff bottom, each spanning the bar's full
	        		// width.
	        		for (int j=8 ; j<11 ; ++j)
	        		{
	        			g2d.drawLine(rTakt.x, rTakt.y - j, rTakt.x + rTakt.width, rTakt.y - j);
	        			g2d.drawLine(rTakt.x, rTakt.y + rTakt.height + j, rTakt.x + rTakt.width, rTakt.y + rTakt.height + j);
	        		}
	        	}
	        }
	        
	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				// A bar with its own time signature (any value but EELMINE) moves its elements
				// right by the signature width plus a 10% zoom gap. Every walker repeats this
				// shift, so hit areas stay lined up with what is drawn.
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
			// Nootide abijooned
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	// Ledger lines are drawn only for ELNOOT. Rests and ELTUHI only move the x forward
	        	// by their width.
	        	if (element.getClass() == ELNOOT.class)
	        	{
	        		// Noodi element
	        		ELNOOT Noot = (ELNOOT)element;
	        		for (int a=0 ; a<Noot.m_arrELALAMNOOT.size() ; ++a)
	        		{
	        			ELALAMNOOT alamNoot = Noot.m_arrELALAMNOOT.get(a);
	        			
            			// Every sub-note of a chord is checked on its own, so a chord gets ledger
            			// lines reaching its outermost note.
            			for (int i=0 ; i<indJooned.m_arrJOONED.size() ; ++i)
            			{
            				boolean bJoon = indJooned.m_arrJOON.get(i);
            				
            				// A ledger line goes on each flagged position between the staff and
            				// the note. Above the staff that means indexes below 12 greater than
            				// the note's position; below it, indexes above 20 up to position + 1.
            				// A note at 8 gets the flagged lines among 9 to 11, and a note at 23
            				// the flagged lines among 21 to 24.
            				if (bJoon && ((i < 12 && alamNoot.m_nPositsioon < i) || (i > 20 && alamNoot.m_nPositsioon + 1 >= i)))
            				{
            					// Joonistame noodi abijoone
            					g2d.setColor(new Color(124, 124, 124));
            					
            					// Each ledger line is as wide as 'A' in the default font and
            					// centred in the element's cell, with an overhang of 3% of zoom on
            					// each side.
            					int nServ = (3 * nSuum) / 100;
            					g2d.drawLine(nElementLaiuseNihe + ((element.m_nLaius - nMaxNoodiPeaLaius) / 2) - nServ, indJooned.m_arrJOONED.get(i), nElementLaiuseNihe + ((element.m_nLaius - nMaxNoodiPeaLaius) / 2) + nMaxNoodiPeaLaius + nServ, indJooned.m_arrJOONED.get(i));
            				}
            			}            			
	        		}
	        	}
	        	
	        	// Taktides järgmise elemendi positsioneerimiseks
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
	        // Kui käesolevasse takti lisatakse uus noot, joonistame ka selle abijooned
            if (uusNoot != null && uusNoot.m_nTaktIndeks == t)
            {
    	        // Alustame takti algusest
    	        nElementLaiuseNihe = nLaiuseNihe;

    	        // Taktimooduseks nihkume vajadusel paremale
    			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
    			{
    				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
    				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
    			}
    	        
    	        // The preview note takes the x of the cell at m_nElementIndeks. It is drawn over
    	        // an existing element's cell and adds no width to the bar.
    	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
    	        {
    	        	ELEMENT element = takt.m_arrELEMENT.get(e);
        	        if (e == uusNoot.m_nElementIndeks)
        	        {
            			for (int i=0 ; i<indJooned.m_arrJOONED.size() ; ++i)
            			{
            				boolean bJoon = indJooned.m_arrJOON.get(i);
            				
            				// This is the same ledger-line test applied to the preview position,
            				// with the limits below 11 and above 19, and drawn in blue.
            				if (bJoon && ((i < 11 && uusNoot.m_nPositsioon < i) || (i > 19 && uusNoot.m_nPositsioon + 1 >= i)))
            				{
            					g2d.setColor(new Color(0, 0, 255));
            					
            					int nServ = (3 * nSuum) / 100;
            					g2d.drawLine(nElementLaiuseNihe + (element.m_nLaius - nMaxNoodiPeaLaius) / 2 - nServ, indJooned.m_arrJOONED.get(i), nElementLaiuseNihe + (element.m_nLaius - nMaxNoodiPeaLaius) / 2 + nMaxNoodiPeaLaius + nServ, indJooned.m_arrJOONED.get(i));
            				}
            			}
        	        }
        	        // The loop keeps advancing past the match. Summing the widths of all earlier
        	        // cells is what gives the target cell its x.
        	        nElementLaiuseNihe += element.m_nLaius;
    	        }
            }
            
			// The bar's own closing line sits at its right edge, nLaiuseNihe + m_nTaktiLaius, with
			// the same one- or three-stroke styles as at a row break. Any other TAKTIJOON value
			// draws no line.
			g2d.setColor(new Color(124, 124, 124));
			if (takt.m_TAKTIJOON == TAKTIJOON.Lopujoon)
			{
				// Joonestiku lõpujoon on jämedam
				g2d.drawLine(nLaiuseNihe + takt.m_nTaktiLaius - 3, indJooned.TooAlgusNoodirida(), nLaiuseNihe + takt.m_nTaktiLaius - 3, indJooned.TooLoppNoodirida());
				g2d.drawLine(nLaiuseNihe + takt.m_nTaktiLaius - 1, indJooned.TooAlgusNoodirida(), nLaiuseNihe + takt.m_nTaktiLaius - 1, indJooned.TooLoppNoodirida());
				g2d.drawLine(nLaiuseNihe + takt.m_nTaktiLaius - 0, indJooned.TooAlgusNoodirida(), nLaiuseNihe + takt.m_nTaktiLaius - 0, indJooned.TooLoppNoodirida());
			}
			else if (takt.m_TAKTIJOON == TAKTIJOON.Taktijoon)
				g2d.drawLine(nLaiuseNihe + takt.m_nTaktiLaius - 0, indJooned.TooAlgusNoodirida(), nLaiuseNihe + takt.m_nTaktiLaius - 0, indJooned.TooLoppNoodirida());
				
			// The next bar starts where this bar's stored width ends. Element widths inside the
			// bar do not move it.
			nLaiuseNihe += takt.m_nTaktiLaius;
		}
		
		// Täidame valitud lahtrite tausta
    	int nLoendIndeksEnne = loendIndeksid.m_nElementideLoendur;
		// Second pass: cell backgrounds are filled before the staff lines are drawn, so the lines
		// stay visible on top of them. The element counter is kept in nLoendIndeksEnne and put
		// back before the element pass, so that pass numbers from where this call began.
		nLaiuseNihe = nAlgusX;
		t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < (nMaxTakt != -1 ? nMaxTakt : arrTAKT.size()) ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        // This pass uses the same row-break test as the first, so both stop at the same bar.
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
			// Uue noodi lahter
	        if (uusNoot != null)
	        {
	            // The preview cell is filled only in the bar that uusNoot names. A preview note
	            // takes precedence, so uusPaus is only looked at when uusNoot is null.
	            if (uusNoot.m_nTaktIndeks == t)
	            {
	    	        // Alustame takti algusest
	    	        nElementLaiuseNihe = nLaiuseNihe;

	    	        // Taktimooduseks nihkume vajadusel paremale
	    			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
	    			{
	    				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
	    				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
	    			}
	    	        
	    	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	    	        {
	    	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	        if (e == uusNoot.m_nElementIndeks)
	        	        {
	        	            // With bOnLisaNoot false this call fills nothing.
	        	            TaidaNoot(g2d, nElementLaiuseNihe, y, element.m_nLaius, nSuum, bOnLisaNoot);
	        	        }
	        	        nElementLaiuseNihe += element.m_nLaius;
	    	        }
	            }
	        }
	        // Uue pausi lahter
	        else if (uusPaus != null)
	        {
	            if (uusPaus.m_nTaktIndeks == t)
	            {
	    	        // Alustame takti algusest
	    	        nElementLaiuseNihe = nLaiuseNihe;

	    	        // Taktimooduseks nihkume vajadusel paremale
	    			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
	    			{
	    				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
	    				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
	    			}
	    	        
	    	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	    	        {
	    	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	        if (e == uusPaus.m_nElementIndeks)
	        	        {
	        	            // Rest cells use TaidaPaus, which likewise fills only in note-adding
	        	            // mode.
	        	            TaidaPaus(g2d, nElementLaiuseNihe, y, element.m_nLaius, nSuum, bOnLisaNoot);
	        	        }
	        	        nElementLaiuseNihe += element.m_nLaius;
	    	        }
	            }
	        }
	        
	        // Valitud lahter
	        nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
	        if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        // Cell numbering: each ELNOOT, ELPAUS and ELTUHI takes the next cell number in order,
	        // the same numbering LeidisLahtri uses when it stores m_nLahterIndeks. The counter
	        // lives in loendIndeksid, so it continues across rows.
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT Noot = (ELNOOT)element;
		        	// The cell whose running number equals m_nLahterIndeks gets its background,
		        	// but only in note-adding mode.
		        	if (loendIndeksid.m_nLahterIndeks == loendIndeksid.m_nLahterIndeksLoendur)
		        	{
	            		TaidaNoot(g2d, nElementLaiuseNihe, y, element.m_nLaius, nSuum, bOnLisaNoot);
		        	}
	            	loendIndeksid.m_nLahterIndeksLoendur++;
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
		        	if (loendIndeksid.m_nLahterIndeks == loendIndeksid.m_nLahterIndeksLoendur)
		        	{
	            		TaidaPaus(g2d, nElementLaiuseNihe, y, element.m_nLaius, nSuum, bOnLisaNoot);
		        	}
	            	loendIndeksid.m_nLahterIndeksLoendur++;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
		        	if (loendIndeksid.m_nLahterIndeks == loendIndeksid.m_nLahterIndeksLoendur)
		        	{
	            		// ELTUHI cells are filled with TaidaNoot, the same fill a note cell gets.
	            		TaidaNoot(g2d, nElementLaiuseNihe, y, element.m_nLaius, nSuum, bOnLisaNoot);
		        	}
	            	loendIndeksid.m_nLahterIndeksLoendur++;
	        	}
	        	
				nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}
		
		// Joonistame noodijooned
		for (int i=12 ; i<=20 ; ++i)
		{
			boolean bJoon = indJooned.m_arrJOON.get(i);
			// Only the flagged indexes 12 to 20 form the staff. Each line runs the full row width
			// from x, under the clef and across every bar.
			if (bJoon)
			{
				int nJoonY = indJooned.m_arrJOONED.get(i);

				g2d.setColor(new Color(124, 124, 124));
				g2d.drawLine(x, nJoonY, x + TooJoonestikuLaius(), nJoonY);
			}
		}
		
		// Joonistame noodivõtme
		int nMargiLaius2 = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		// The clef is drawn in a font as tall as the staff, 5% of zoom in from x, with its
		// baseline at the staff bottom minus the font descent.
		font = GLOBAL.TooFont(indJooned.TooNoodireaKorgus());
		g2d.setFont(font);
		fm = g2d.getFontMetrics(font);
		g2d.setColor(new Color(0, 0, 0));
		g2d.drawString(String.valueOf(TooNoodivotmeMark()), x + (5 * nSuum) / 100, indJooned.TooAlgusNoodirida() + (indJooned.TooNoodireaKorgus() - fm.getDescent()));

		// Joonistame taktimõõdud ja elemendid
		loendIndeksid.m_nElementideLoendur = nLoendIndeksEnne;
		nLaiuseNihe = nAlgusX;
		t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < (nMaxTakt != -1 ? nMaxTakt : arrTAKT.size()) ; ++t)
		{
	    	TAKT takt = arrTAKT.get(t);
	    	
	    	// The list is emptied before the row-break test, so beam groups never carry over from
	    	// the previous bar's list. A group that crosses a bar line starts again with its first
	    	// note in the new bar.
	    	arrPIDEGRAAFIKA.removeAllElements();

	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;
	        
	        // Joonistame taktimõõdu
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				// The time signature is drawn 5% of zoom in from the bar start at the staff top.
				// Its width plus a 10% gap then shifts the elements, as in every walker.
				takt.Joonista(g2d, nElementLaiuseNihe + (5 * nSuum) / 100, indJooned.TooAlgusNoodirida(), nSuum);
				// Taktimooduseks nihkume paremale
				nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
			// Kõik elemendid ükshaaval
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
        		if (element.getClass() == ELNOOT.class)
        		{
	        		// Noodid
	        		
            		ELNOOT Noot = (ELNOOT)element;
            		
            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<Noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = Noot.m_arrELALAMNOOT.get(a);
            			
            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
                			// The head glyph's width in the default font is measured so the
                			// accidental can sit just left of the centred head.
                			font = GLOBAL.TooFont(nVaikeKorgus);
                			g2d.setFont(font);
                			fm = g2d.getFontMetrics(font);
                			
                			int nNoodiPeaKorgus = nVaikeKorgus + 1;
                			int nMargiLaius3 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
                			
                			// Sharps and naturals are drawn in a font three times the default
                			// height, flats and double flats at twice it, and the double sharp at
                			// the default height.
                			if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DIEES || alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEKARR)
                			{
                				// Joonistame diees- või bekarri märgi
                				font = GLOBAL.TooFont(nVaikeKorgus * 3);
                				g2d.setFont(font);
                				fm = g2d.getFontMetrics(font);
                				
                				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
                				int nAlteratsioonLaius = fm.charWidth(sMark);
                				// The accidental is right-aligned one pixel left of the head,
                				// whose left edge is cell x + (cell width - head width) / 2. A
                				// cell at x 100 and width 30 with a head 10 wide and a glyph 8
                				// wide gives 110 - 8 - 1 = 101.
                				int nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 - nAlteratsioonLaius - 1;
                				// Sharps, naturals and flats are anchored two positions below the
                				// note's own index and drawn at 3× or 2× the default height. The
                				// double sharp uses the note's own position at 1×.
                				int nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
                				int nAltKorgus = nVaikeKorgus * 3;

                				// Blue marks the part whose running number equals m_nLeitudIndeks.
                				// The accidental is compared with its own slot number before the
                				// head's slot is counted.
                				g2d.setColor((loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)));
                				g2d.drawString(String.valueOf(sMark), nAltX, nY + (nAltKorgus - fm.getDescent()));
                			}
                			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEMOLL || alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLBEMOLL)
                			{
                				// Joonistame bemolli märgi
                				font = GLOBAL.TooFont(nVaikeKorgus * 2);
                				g2d.setFont(font);
                				fm = g2d.getFontMetrics(font);
                				
                				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
                				int nAlteratsioonLaius = fm.charWidth(sMark);
                				int nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 - nAlteratsioonLaius - 1;
                				int nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
                				int nAltKorgus = nVaikeKorgus * 2;

                				g2d.setColor((loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)));
                				g2d.drawString(String.valueOf(sMark), nAltX, nY + (nAltKorgus - fm.getDescent()));
                			}
                			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLDIEES)
                			{
                				// Joonistame dubldieesi märgi
                				font = GLOBAL.TooFont(nVaikeKorgus);
                				g2d.setFont(font);
                				fm = g2d.getFontMetrics(font);
                				
                				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
                				int nAlteratsioonLaius = fm.charWidth(sMark);
                				int nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 - nAlteratsioonLaius - 1;
                				int nY = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
                				int nAltKorgus = nVaikeKorgus;

                				g2d.setColor((loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)));
                				g2d.drawString(String.valueOf(sMark), nAltX, nY + (nAltKorgus - fm.getDescent()));
                			}
                			// This slot is counted for every accidental other than PUUDUB, so the
                			// accidental always comes before its head in the numbering.
                			++loendIndeksid.m_nElementideLoendur;
            			}
            			
        		    	// The head is drawn with this sub-note's beam number and object, so
        		    	// JoonistaNoot can add the stem, beam or flag and tie arc. Its number is
        		    	// the one after the accidental slot.
        		    	JoonistaNoot(g2d, nElementLaiuseNihe, y, element.m_nLaius, alamNoot.m_VALTUSED, alamNoot.m_nPositsioon, nSuum, false, (loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)), alamNoot.m_nPide, alamNoot, arrTAKT, arrPIDEGRAAFIKA);
        		    	++loendIndeksid.m_nElementideLoendur;
        		    	
            			// Kas noodil on punkt(id)?
            			if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
            			{
                			// Dots are measured against the head in the default font and then
                			// drawn in a half-height font.
                			font = GLOBAL.TooFont(nVaikeKorgus);
                			g2d.setFont(font);
                			fm = g2d.getFontMetrics(font);
                			
                			int nNoodiPeaKorgus = nVaikeKorgus + 1;
                			int nMargiLaius3 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
                			
                			char sPunkt = 'K';
                			// The dots start 3% of zoom past the head's right edge. With a head
                			// left edge of 110, a head width of 10 and nSuum 100 that is 110 + 10
                			// + 3 = 123.
                			int nPunktX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 + nMargiLaius3 + (3 * nSuum) / 100;

                			int nY = 0;
            				// nY ends as the note position's own y when that position carries a
            				// line, and otherwise as the y of the position one index smaller; the
            				// loop index plays no part in the result.
            				for (int i=0 ; i<indJooned.m_arrJOON.size() ; ++i)
            				{
            					if (!indJooned.m_arrJOON.get(alamNoot.m_nPositsioon))
            					{
            						// Positsioonis joont ei ole, võtame positsioonist ühe võrra väiksema
               						nY = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon - 1);
            					}
            					else
                					nY = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
            				}

                			font = GLOBAL.TooFont(nVaikeKorgus / 2);
                			g2d.setFont(font);
                			fm = g2d.getFontMetrics(font);
                			
                			g2d.setColor((loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)));
                			// Two dots are drawn as one string with a space between them, so their
                			// spacing comes from the font's space width. LeidisElemendid and
                			// TooValitudRuut size the dot box the same way.
                			if (alamNoot.m_PUNKTID == PUNKTID.KAKS)
                			{
                				// Joonistame kaks punkti
                				g2d.drawString(String.valueOf(sPunkt) + " " + String.valueOf(sPunkt), nPunktX, nY + nVaikeKorgus - nVaikeKorgus / 4 - fm.getDescent());
                			}
                			else
                				g2d.drawString(String.valueOf(sPunkt), nPunktX, nY + nVaikeKorgus - nVaikeKorgus / 4 - fm.getDescent());
                			// One slot covers one or two dots.
                			++loendIndeksid.m_nElementideLoendur;
            			}

            		}
        		}
        		else if (element.getClass() == ELPAUS.class)
        		{
            		ELPAUS Paus = (ELPAUS)element;
            		
            		// A rest takes one slot and is drawn blue when that slot is the found one.
            		JoonistaPaus(g2d, nElementLaiuseNihe, y, element.m_nLaius, Paus.m_PAUSID, nSuum, (loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur ? new Color(0, 0, 255) : new Color(0, 0, 0)));
        			++loendIndeksid.m_nElementideLoendur;
        		}
        		else if (element.getClass() == ELTUHI.class)
        		{
        			// ELTUHI draws nothing but still takes a slot, which keeps later numbers in
        			// line with the other walkers.
        			++loendIndeksid.m_nElementideLoendur;
        		}
        		
				nElementLaiuseNihe += element.m_nLaius;
        	}
			
	        // Joonistame lisatava uue noodi
	        if (uusNoot != null)
	        {
	            // The preview note is drawn after the bar's real elements, so it lies on top.
	            // bAinultPea true limits it to the head, and passing a null sub-note and beam -1
	            // keeps it out of the beam and tie state.
	            if (uusNoot.m_nTaktIndeks == t)
	            {
	    	        // Alustame takti algusest
	    	        nElementLaiuseNihe = nLaiuseNihe;

	    	        // Taktimooduseks nihkume vajadusel paremale
	    			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
	    			{
	    				int nTaktimooduLaius = takt.TooTaktimooduLaius(nSuum);
	    				nElementLaiuseNihe += nTaktimooduLaius + (10 * nSuum) / 100;
	    			}
	    	        
	    	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	    	        {
	    	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	        if (e == uusNoot.m_nElementIndeks)
	        	        {
	                       	JoonistaNoot(g2d, nElementLaiuseNihe, y, element.m_nLaius, uusNoot.m_VALTUSED, uusNoot.m_nPositsioon, nSuum, true, new Color(0, 0, 255), -1, null, arrTAKT, arrPIDEGRAAFIKA);
	        	        }
	        	        nElementLaiuseNihe += element.m_nLaius;
	    	        }
	            }
	        }
	        // Joonistame lisatava uue pausi
	        else if (uusPaus != null)
	        {
	            if (uusPaus.m_nTaktIndeks == t)
	            {
	    	        // Alustame takti algusest
	    	        nElementLaiuseNihe = nLaiuseNihe;

	    	        // Taktimooduseks nihkume vajadusel paremale
	    			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
	    			{
	    				int nMargiLaius3 = takt.TooTaktimooduLaius(nSuum);
		                nElementLaiuseNihe += nMargiLaius3 + (10 * nSuum) / 100;
	    			}
	    	        
	    	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	    	        {
	    	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	        if (e == uusPaus.m_nElementIndeks)
	        	        {
	        	            // A preview rest is drawn in blue over the cell at m_nElementIndeks.
	        	            JoonistaPaus(g2d, nElementLaiuseNihe, y, element.m_nLaius, uusPaus.m_PAUSID, nSuum, new Color(0, 0, 255));
	        	        }
	        	        nElementLaiuseNihe += element.m_nLaius;
	    	        }
	            }
	        }
			
       		nLaiuseNihe += takt.m_nTaktiLaius;
		}
		
		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}
	
	// Tagastab pausi ala
	private Rectangle TooPausRuut(int nX0, int nY0, int nElementLaius, PAUSID pausid, int nSuum)
	{
		// A 1x1 image only supplies a Graphics2D for font metrics, so the box can be worked out
		// without a screen.
		BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bm.createGraphics();
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(nY0, nSuum, indJooned);
		
		int nMargiSuurus = 0;
		
		char sMark = ' ';
		
		int nY = 0;
		
		int nLahutus = 0;
		
		// Each rest kind takes its height from the distance between two staff positions and its
		// top from the first of the two. P1_4, for example, spans positions 13 to 19 and starts at
		// 13.
		switch (pausid)
		{
		case P1:
			nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
			sMark = 'e';
			nY = indJooned.m_arrJOONED.get(14);
			// JoonistaPaus draws whole and half rests a third smaller.
			nLahutus = nMargiSuurus / 3;
			break;
		case P1_2:
			nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
			sMark = 'f';
			nY = indJooned.m_arrJOONED.get(14);
			nLahutus = nMargiSuurus / 3;
			break;
		case P1_4:
			nMargiSuurus = indJooned.m_arrJOONED.get(19) - indJooned.m_arrJOONED.get(13);
			sMark = 'd';
			nY = indJooned.m_arrJOONED.get(13);
			break;
		case P1_8:
			nMargiSuurus = indJooned.m_arrJOONED.get(18) - indJooned.m_arrJOONED.get(14);
			sMark = 'g';
			nY = indJooned.m_arrJOONED.get(14);
			break;
		case P1_16:
			nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(14);
			sMark = 'h';
			nY = indJooned.m_arrJOONED.get(14);
			break;
		case P1_32:
			nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(12);
			sMark = 'i';
			nY = indJooned.m_arrJOONED.get(12);
			break;
		case P1_64:
			nMargiSuurus = indJooned.m_arrJOONED.get(22) - indJooned.m_arrJOONED.get(12);
			sMark = 'j';
			nY = indJooned.m_arrJOONED.get(12);
			break;
		default:
			break;
		}
		
		// The width is measured in the reduced font the rest is drawn with, while the box keeps
		// the full nMargiSuurus height down from nY.
		Font font = GLOBAL.TooFont(nMargiSuurus - nLahutus);
		FontMetrics fm = g2d.getFontMetrics(font);
		
		// Pausi märgi laius ja asukoht lahtris
		int nMargiLaius = fm.charWidth(sMark);
		// The glyph is centred in the cell: a cell at x 200 and 40 wide with a glyph 12 wide gives
		// x 214.
		int nX = nX0 + (nElementLaius - nMargiLaius) / 2;
		
		return new Rectangle(nX, nY, nMargiLaius, nMargiSuurus);
	}
	
	/**
	 * Fills one cell's full staff height in light blue, only when bLisaNoot is true; otherwise it
	 * draws nothing.
	 */
	private void TaidaPaus(Graphics2D g2d, int nX0, int nY0, int nElementLaius, int nSuum, boolean bLisaNoot)
	{
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(nY0, nSuum, indJooned);
		
		if (bLisaNoot)
		{
			// Joonistame lahtri tausta
			g2d.setColor(new Color(184, 184, 255));
			g2d.fillRect(nX0, indJooned.TooAlgusNoodirida(), nElementLaius, indJooned.TooNoodireaKorgus());
		}
	}
	
	// Joonistab pausi antud kohta
	private void JoonistaPaus(Graphics2D g2d, int nX0, int nY0, int nElementLaius, PAUSID pausid, int nSuum, Color clPausiVarv)
	{
		// The per-kind sizes and tops here have to match TooPausRuut, which supplies the hit box
		// and selection box for the rest drawn here.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(nY0, nSuum, indJooned);
		
		int nMargiSuurus = 0;
		
		char sMark = ' ';
		
		int nY = 0;
		
		int nLahutus = 0;
		
		switch (pausid)
		{
		case P1:
			nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
			sMark = 'e';
			nY = indJooned.m_arrJOONED.get(14);
			nLahutus = nMargiSuurus / 3;
			break;
		case P1_2:
			nMargiSuurus = indJooned.m_arrJOONED.get(16) - indJooned.m_arrJOONED.get(14);
			sMark = 'f';
			nY = indJooned.m_arrJOONED.get(14);
			nLahutus = nMargiSuurus / 3;
			break;
		case P1_4:
			nMargiSuurus = indJooned.m_arrJOONED.get(19) - indJooned.m_arrJOONED.get(13);
			sMark = 'd';
			nY = indJooned.m_arrJOONED.get(13);
			break;
		case P1_8:
			nMargiSuurus = indJooned.m_arrJOONED.get(18) - indJooned.m_arrJOONED.get(14);
			sMark = 'g';
			nY = indJooned.m_arrJOONED.get(14);
			break;
		case P1_16:
			nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(14);
			sMark = 'h';
			nY = indJooned.m_arrJOONED.get(14);
			break;
		case P1_32:
			nMargiSuurus = indJooned.m_arrJOONED.get(20) - indJooned.m_arrJOONED.get(12);
			sMark = 'i';
			nY = indJooned.m_arrJOONED.get(12);
			break;
		case P1_64:
			nMargiSuurus = indJooned.m_arrJOONED.get(22) - indJooned.m_arrJOONED.get(12);
			sMark = 'j';
			nY = indJooned.m_arrJOONED.get(12);
			break;
		default:
			break;
		}
		
		// For P1 and P1_2 the font is a third smaller than the span. A span of 18 gives nLahutus 6
		// and a 12 px font.
		Font font = GLOBAL.TooFont(nMargiSuurus - nLahutus);
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics(font);
		
		// Pausi märgi laius ja asukoht lahtris
		int nMargiLaius = fm.charWidth(sMark);
		int nX = nX0 + (nElementLaius - nMargiLaius) / 2;
		
		g2d.setColor(clPausiVarv);
		// P1_2 keeps its baseline at the full span below nY rather than the reduced one. With a
		// span of 18 its baseline is nY + 19 - descent, against nY + 13 - descent for P1.
		if (pausid == PAUSID.P1_2)
			g2d.drawString(String.valueOf(sMark), nX, nY + nMargiSuurus + 1 - fm.getDescent());
		else
			g2d.drawString(String.valueOf(sMark), nX, nY + (nMargiSuurus - nLahutus + 1 - fm.getDescent()));
	}
	
	/**
	 * Fills one cell's full staff height in light blue when bLisaNoot is true, and does nothing
	 * otherwise. Joonista uses it for note and ELTUHI cells.
	 */
	private void TaidaNoot(Graphics2D g2d, int nX0, int nY0, int nElementLaius, int nSuum, boolean bLisaNoot)
	{
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(nY0, nSuum, indJooned);

		if (bLisaNoot)
		{
			// Joonistame lahtri tausta
			g2d.setColor(new Color(184, 184, 255));
			g2d.fillRect(nX0, indJooned.TooAlgusNoodirida(), nElementLaius, indJooned.TooNoodireaKorgus());
		}
	}
	
	// Kui bAinultPea = true, siis ainult pead joonistatakse, teisi parameetreid ignoreeritakse
	// Punkte ja alteratsioone siin ei joonistata, need joonistatakse eespool
	private void JoonistaNoot(Graphics2D g2d, int nX0, int nY0, int nElementLaius, VALTUSED valtused, int nPositsioon, int nSuum, boolean bAinultPea, Color clNoodiVarv, int nPide, ELALAMNOOT AlamNoot, Vector<TAKT> arrTAKT, Vector<PIDEGRAAFIKA> arrPIDEGRAAFIKA)
	{
		// Rule for callers: with bAinultPea false, AlamNoot must be non-null, because the stem,
		// beam and flag code reads its stem direction and duration. With bAinultPea true a null
		// sub-note is accepted, since only the head and the null-checked tie code run.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(nY0, nSuum, indJooned);
		
		int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		Font font = GLOBAL.TooFont(nVaikeKorgus);
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics(font);
		
	    // Margi laius
		int nMargiLaius = fm.charWidth(GLOBAL.TooNoodiMark(valtused));
			
        // Paigutame noodi lahtri keskele
		nX0 += (nElementLaius - nMargiLaius) / 2;
	    
		// From here on nX0 is the head's left edge, not the cell's, and the stems, flags and tie
		// ends are measured from it. nY is the y of the note's position; the head's baseline sits
		// one head height lower, minus the descent.
		int nY = indJooned.m_arrJOONED.get(nPositsioon);

		// Joonistame noodipea
		char sNoot = GLOBAL.TooNoodiMark(valtused);
	    
		int nNoodiPeaLaius = fm.charWidth(sNoot);
		// The head height is taken as the scaled default font height plus one. Stem lengths and
		// beam offsets are counted in multiples of it.
		int nNoodiPeaKorgus = nVaikeKorgus + 1;
		
		g2d.setColor(clNoodiVarv);
	    
		g2d.setColor(clNoodiVarv);
    	g2d.drawString(String.valueOf(sNoot), nX0, nY + (nNoodiPeaKorgus - fm.getDescent()));
	    
	    // Kui joonistatakse ainult noodipea, ei ole vaja muud joonistada
	    if (!bAinultPea)
	    {
		    // Noodivars
		    int nVarsAlgus = 0;
		    int nVarsXPos = 0;
	    	// Plain stems are drawn only for notes outside a beam group and shorter than BREVIS
	    	// and N1. Beamed notes get their stem in the beam code, so it can reach the shared
	    	// beam line.
	    	if (!(valtused == VALTUSED.BREVIS || valtused == VALTUSED.N1) && nPide == -1)
	    	{
	    		g2d.setColor(new Color(0, 0, 0));
		    	if (AlamNoot.OnVarsPusti())
		    	{
		    		// Vars joonistatakse üles
			    	nVarsXPos = nX0 + nNoodiPeaLaius;
					// When OnVarsPusti is true the stem runs at the head's right edge from 3 head
					// heights above nY down to the middle of the head.
					nVarsAlgus = nY - (3 * nNoodiPeaKorgus);
			    	g2d.drawLine(nX0 + nNoodiPeaLaius, nVarsAlgus, nX0 + nNoodiPeaLaius, nY + nNoodiPeaKorgus / 2);
		    	}
		    	else
		    	{
		    		nVarsXPos = nX0;
			    	// Vars joonistatakse alla
			    	nVarsAlgus = nY + (4 * nNoodiPeaKorgus);
			    	// Otherwise the stem runs at the head's left edge from the middle of the head
			    	// to 4 head heights below nY, and that lower end becomes nVarsAlgus, where the
			    	// flag hangs.
			    	g2d.drawLine(nX0, nY + nNoodiPeaKorgus / 2, nX0, nVarsAlgus);
		    	}
	    	}
	    	
	    	// Pided
	    	if (nPide != -1)
	    	{
	    		// Alustame loendamist jälle nullist, kui pide on muutunud
	    		if (m_nPideEnne != nPide)
	    			arrPIDEGRAAFIKA.removeAllElements();
	    		
	    		// A change of group number empties the list, so the new group's first note takes
	    		// the first-note branch. m_nPideEnne keeps its value between calls and rows.
	    		m_nPideEnne = nPide;
	    		
	    		// Pidet joonistame vaid siis, kui vältus on 1/8 või lühem
	    		switch (AlamNoot.m_VALTUSED)
	    		{
	        	// Only durations from N1_8 to N1_128 get stems and beams here. A longer note
	        	// inside a beam group draws only its head and perhaps a tie.
	        	case N1_8:
	        	case N1_16:
	        	case N1_32:
	        	case N1_64:
	        	case N1_128:
		    		// The first note of a group in this bar settles the stem direction and the
		    		// beam's y for the whole group, and writes the direction into every member
		    		// before anything is drawn.
		    		if (arrPIDEGRAAFIKA.size() == 0)
		    		{
		    			// Pideme esimene noot: leiame, kas varred on üleval või all
		    			PIDEGRAAFIKA pideGraafika = new PIDEGRAAFIKA();
		    			pideGraafika.m_nPide = nPide;
		    			
		    			int nVordlevPide = -1;
		    			
		    			// Members are gathered across the whole piece. nVordlevPide stays -1 until
		    			// this very sub-note is reached, then every later sub-note with the same
		    			// group number is taken, so group notes that come before this one are left
		    			// out.
		    			Vector<Integer> arrPositsioonid = new Vector<Integer>();

		    			// Kogume selle pideme nootide positsioonid
		    			for (int t=0 ; t < arrTAKT.size() ; ++t)
		    			{
		    				TAKT takt = arrTAKT.get(t);
		    				for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
		    				{
		    					ELEMENT element = takt.m_arrELEMENT.get(e);

			    				if (element.getClass() == ELNOOT.class)
			    				{
			    					// Tegemist on noodi elemendiga

			    			    	ELNOOT Noot = (ELNOOT)element;
			    			    	
			    			    	for (int a=0 ; a<Noot.m_arrELALAMNOOT.size() ; ++a)
			    					{
			    			    		ELALAMNOOT alamNoot = Noot.m_arrELALAMNOOT.get(a);
			    			    		
			    			    		if (AlamNoot == alamNoot || (alamNoot.m_nPide != -1 && nVordlevPide == alamNoot.m_nPide))
			    			    		{
			    			    			nVordlevPide = AlamNoot.m_nPide;
			    			    			arrPositsioonid.add(alamNoot.m_nPositsioon);
			    			    		}
			    					}
			    				}
		    				}
		    			}

		    			// Leiame positsioonide miinimumi ja maksimumi
		    			int nMinPos = 16;
		    			// Both extremes start at 16, the middle position, so the comparison below
		    			// measures how far the group reaches past it on each side. Positions 10,
		    			// 14 and 17 give a minimum of 10 and a maximum of 17, so nVaheMin 6 beats
		    			// nVaheMax 1.
		    			int nMaxPos = 16;
		    			for (int i=0 ; i<arrPositsioonid.size() ; ++i)
		    			{
		    				int nPos = arrPositsioonid.get(i);
		    				
		    				if (nMinPos > nPos)
		    					nMinPos = nPos;
		    				if (nMaxPos < nPos)
		    					nMaxPos = nPos;
		    			}

		    			// Leiame, kummale poole keskjoont noodid kaugemale ulatuvad
		    			int nVaheMin = 16 - nMinPos;
		    			int nVaheMax = nMaxPos - 16;
		
		    			int nVarsPusti;
						int nAlgusY;
		    			// When the group reaches further toward small positions, the direction
		    			// value is 1 and the beam line lies 4 head heights below the y of the
		    			// largest position. Otherwise it is 0 and the beam lies 3 head heights
		    			// above the y of the smallest position. In the example the beam y is the y
		    			// of position 17 plus 4 head heights, and equal reach takes the else
		    			// branch.
		    			if (nVaheMin > nVaheMax)
		    			{
		    				nVarsPusti = 1;
		    				// Tala tuleb suurima positsiooniga noodi alla
		    				int nMin = 0;
		    				
		    				for (int i=0 ; i<arrPositsioonid.size() ; ++i)
		    				{
		    					int nPos = arrPositsioonid.get(i);
		    					
		    					if (nMin < nPos)
		    						nMin = nPos;
		    				}

		    				// The loop above leaves nMin holding the largest collected position.
		    				nAlgusY = indJooned.m_arrJOONED.get(nMin);
		    				pideGraafika.m_nMinMaxJoon = nAlgusY + 4 * nNoodiPeaKorgus;
		    			}
		    			else
		    			{
		    				nVarsPusti = 0;
		    				// Tala tuleb väikseima positsiooniga noodi kohale
		    				int nMax = 30;
		    				
		    				for (int i=0 ; i<arrPositsioonid.size() ; ++i)
		    				{
		    					int nPos = arrPositsioonid.get(i);
		    					
		    					if (nMax > nPos)
		    						nMax = nPos;
		    				}
		    				
		    				// The loop above leaves nMax holding the smallest collected position.
		    				nAlgusY = indJooned.m_arrJOONED.get(nMax);
		    				pideGraafika.m_nMinMaxJoon = nAlgusY - 3 * nNoodiPeaKorgus;
		    			}

		    			// Määrame pideme nootidele varre suuna
		    			nVordlevPide = -1;
		    			for (int t=0 ; t < arrTAKT.size() ; ++t)
		    			{
		    				TAKT takt = arrTAKT.get(t);
		    				for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
		    				{
		    					ELEMENT element = takt.m_arrELEMENT.get(e);

			    				if (element.getClass() == ELNOOT.class)
			    				{
			    					// Tegemist on noodi elemendiga

			    			    	ELNOOT Noot = (ELNOOT)element;
			    			    	
			    			    	for (int a=0 ; a<Noot.m_arrELALAMNOOT.size() ; ++a)
			    					{
			    			    		ELALAMNOOT alamNoot = Noot.m_arrELALAMNOOT.get(a);
			    			    		
			    			    		if (AlamNoot == alamNoot || (alamNoot.m_nPide != -1 && nVordlevPide == alamNoot.m_nPide))
			    			    		{
			    			    			nVordlevPide = AlamNoot.m_nPide;
			    			    			alamNoot.m_nNoodiVarsPusti = nVarsPusti;
			    			    		}
			    					}
			    				}
		    				}
		    			}

		    	    	if (AlamNoot.OnVarsPusti())
		    	    	{
		    	    		// Vars joonistatakse üles
		    		    	nVarsXPos = nX0 + nNoodiPeaLaius;
		    	    	}
		    	    	else
		    	    	{
		    	    		nVarsXPos = nX0;
		    	    	}

	    			    // The first note's stem x is kept as the left end of every later beam of
	    			    // the group. Only its x is read below.
	    			    pideGraafika.m_ptViimanePunkt = new Point(nVarsXPos, 0);
	    	    		g2d.setColor(new Color(0, 0, 0));

	    		    	if (AlamNoot.OnVarsPusti())
	    		    	{
	    		    		// Vars joonistatakse üles
	    			    	nVarsXPos = nX0 + nNoodiPeaLaius;
	    			    	nVarsAlgus = nY + nNoodiPeaKorgus / 2;
	    			    	// The stem runs from the middle of the head to the shared beam line,
	    			    	// so every stem of the group ends at the same y.
	    			    	g2d.drawLine(nX0 + nNoodiPeaLaius, nVarsAlgus, nX0 + nNoodiPeaLaius, pideGraafika.m_nMinMaxJoon);
	    		    	}
	    		    	else
	    		    	{
	    		    		nVarsXPos = nX0;
	    		    		nVarsAlgus = nY + nNoodiPeaKorgus / 2;
	    			    	g2d.drawLine(nX0, pideGraafika.m_nMinMaxJoon, nX0, nVarsAlgus);
	    		    	}

		    			// Lisame selle pideme graafika
		    			arrPIDEGRAAFIKA.add(pideGraafika);
		    		}
		    		else
		    		{
		            	// Later notes of the group find the group's entry in the list, draw beams
		            	// from the first note's stem x to their own stem x, and then draw their
		            	// own stem.
		            	if (AlamNoot.OnVarsPusti())
		            	{
		            		// Vars joonistatakse üles
		        	    	nVarsXPos = nX0 + nNoodiPeaLaius;
		            	}
		            	else
		            	{
		        	    	nVarsXPos = nX0;
		            	}

		            	// Otsime selle pideme graafika ja joonistame talad ning varre
		            	for (int p=0 ; p<arrPIDEGRAAFIKA.size() ; ++p)
		            	{
		            		PIDEGRAAFIKA pideGraafika = arrPIDEGRAAFIKA.get(p);
		            		if (pideGraafika.m_nPide != nPide)
		            			continue;

		            		g2d.setColor(new Color(0, 0, 0));

		            		// Talade arv sõltub vältusest
		            		int nJooni = 0;
		            		// The number of beams follows the duration: one for N1_8, two for
		            		// N1_16, up to five for N1_128. The current note's duration decides,
		            		// so a shorter note draws more beams across the whole span from the
		            		// first note.
		            		switch (AlamNoot.m_VALTUSED)
		            		{
		            		case N1_8:
		            			nJooni = 1;
		            			break;
		            		case N1_16:
		            			nJooni = 2;
		            			break;
		            		case N1_32:
		            			nJooni = 3;
		            			break;
		            		case N1_64:
		            			nJooni = 4;
		            			break;
		            		case N1_128:
		            			nJooni = 5;
		            			break;
		            		default:
		            			break;
		            		}

		            		// Iga tala on kolm pikslit paks
		            		int y = 0;
		            		// Each beam is three one-pixel lines followed by a one-pixel gap. Two
		            		// beams take offsets 0, 1, 2 and 4, 5, 6 from m_nMinMaxJoon, going
		            		// down when OnVarsPusti is true and up otherwise.
		            		if (AlamNoot.OnVarsPusti())
		            		{
		            			for (int j=0 ; j<nJooni ; ++j)
		            			{
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon + y, nVarsXPos, pideGraafika.m_nMinMaxJoon + y);
		            				y++;
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon + y, nVarsXPos, pideGraafika.m_nMinMaxJoon + y);
		            				y++;
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon + y, nVarsXPos, pideGraafika.m_nMinMaxJoon + y);
		            				y += 2;
		            			}
		            		}
		            		else
		            		{
		            			for (int j=0 ; j<nJooni ; ++j)
		            			{
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon - y, nVarsXPos, pideGraafika.m_nMinMaxJoon - y);
		            				y++;
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon - y, nVarsXPos, pideGraafika.m_nMinMaxJoon - y);
		            				y++;
		            				g2d.drawLine(pideGraafika.m_ptViimanePunkt.x, pideGraafika.m_nMinMaxJoon - y, nVarsXPos, pideGraafika.m_nMinMaxJoon - y);
		            				y += 2;
		            			}
		            		}

		            		// The stem is drawn after the beams, from the middle of the head to
		            		// the beam line.
		            		if (AlamNoot.OnVarsPusti())
		            		{
		            			// Vars joonistatakse üles
		            			nVarsXPos = nX0 + nNoodiPeaLaius;
		            			nVarsAlgus = nY + nNoodiPeaKorgus / 2;
		            			g2d.drawLine(nX0 + nNoodiPeaLaius, nVarsAlgus, nX0 + nNoodiPeaLaius, pideGraafika.m_nMinMaxJoon);
		            		}
		            		else
		            		{
		            			nVarsXPos = nX0;
		            			nVarsAlgus = nY + nNoodiPeaKorgus / 2;
		            			g2d.drawLine(nX0, pideGraafika.m_nMinMaxJoon, nX0, nVarsAlgus);
		            		}
		            		// Only the first list entry with this group number is used.
		            		break;
		            	}
		    		}
	        		break;

	        	default:
	        		break;
	    		}
	    	}
	    	else
	    	{
            	// Pidet ei ole, alustame pidemete loendamist otsast
            	arrPIDEGRAAFIKA.removeAllElements();
            	// A note outside any group closes the open group. The list and m_nPideEnne are
            	// reset, so the next beamed note starts a new group even if it has the same number
            	// as before.
            	m_nPideEnne = -1;

            	// Joonistame noodilipu
            	int nNoodilipp = 3 * nVaikeKorgus;
            	// Flags use a font three times the default height. Durations without a listed
            	// glyph, such as N1 and BREVIS, get no flag.
            	font = GLOBAL.TooFont(nNoodilipp);
            	g2d.setFont(font);
            	fm = g2d.getFontMetrics(font);
	    		g2d.setColor(new Color(0, 0, 0));
	            // When OnVarsPusti is true the flag glyph hangs from the stem's top end,
	            // nVarsAlgus. Otherwise the glyph's baseline sits at the stem's lower end.
	            if (AlamNoot.OnVarsPusti())
	            {
	            	// Lipp varre ülaotsas
	            	if (valtused == VALTUSED.N1_8)
	            		g2d.drawString("k", nX0 + nNoodiPeaLaius, nVarsAlgus + (nNoodilipp - fm.getDescent()));
	            	else if (valtused == VALTUSED.N1_16)
	            		g2d.drawString("l", nX0 + nNoodiPeaLaius, nVarsAlgus + (nNoodilipp - fm.getDescent()));
	            	else if (valtused == VALTUSED.N1_32)
	            		g2d.drawString("m", nX0 + nNoodiPeaLaius, nVarsAlgus + (nNoodilipp - fm.getDescent()));
	            	else if (valtused == VALTUSED.N1_64)
	            		g2d.drawString("n", nX0 + nNoodiPeaLaius, nVarsAlgus + (nNoodilipp - fm.getDescent()));
	            	else if (valtused == VALTUSED.N1_128)
	            		g2d.drawString("n", nX0 + nNoodiPeaLaius, nVarsAlgus + (nNoodilipp - fm.getDescent()));
	            }
	            else
	            {
	            	// Lipp varre alaotsas
	            	if (valtused == VALTUSED.N1_8)
	            		g2d.drawString("o", nX0, nVarsAlgus);
	            	else if (valtused == VALTUSED.N1_16)
	            		g2d.drawString("p", nX0, nVarsAlgus);
	            	else if (valtused == VALTUSED.N1_32)
	            		g2d.drawString("q", nX0, nVarsAlgus);
	            	else if (valtused == VALTUSED.N1_64)
	            		g2d.drawString("r", nX0, nVarsAlgus);
	            	else if (valtused == VALTUSED.N1_128)
	            		g2d.drawString("r", nX0, nVarsAlgus);
	            }
	    	}
	    }
	    
	    // Seotud nootide vahele joonistame kaare
	    if (AlamNoot != null && AlamNoot.m_nSide != -1)
	    {
	        // This is the tied head's centre x. An arc joins the previous tied head's centre to
	        // this one.
	        int nSideLopp = nX0 + nNoodiPeaLaius / 2;
	
	        // An arc is drawn only when the previous tied head in this row has the same tie
	        // number. Otherwise this head just opens a new tie.
	        if (m_nSide1 != -1 && m_nSide1 == AlamNoot.m_nSide)
	        {
       			g2d.setColor(new Color(0, 0, 0));
        		
	            if (AlamNoot.OnVarsPusti())
	            {
	                // The arc is repeated one pixel lower (1 * nSuum) / 100 + 1 times to thicken
	                // it: twice at nSuum 100 and three times at 250. Its ends are inset 3% of
	                // zoom, and the control point sits 6% of zoom further out, below the head when
	                // OnVarsPusti is true and above nY otherwise.
	                for (int j=0 ; j<=(1 * nSuum) / 100 ; ++j)
	                {
		                QuadCurve2D quadCurve = new QuadCurve2D.Double(
		                		m_nSideAlgus + (3 * nSuum) / 100,
		                		nY + nNoodiPeaKorgus + (3 * nSuum) / 100 + j,
		                		m_nSideAlgus + (nSideLopp - m_nSideAlgus) / 2,
		                		nY + nNoodiPeaKorgus + (9 * nSuum) / 100 + j,
		                		nSideLopp - (3 * nSuum) / 100,
		                		nY + nNoodiPeaKorgus + (3 * nSuum) / 100 + j);
		                
		    			g2d.draw(quadCurve);
	                }
	            }
	            else
	            {
	                for (int j=0 ; j<=(1 * nSuum) / 100 ; ++j)
	                {
		                QuadCurve2D quadCurve = new QuadCurve2D.Double(
		                		m_nSideAlgus + (3 * nSuum) / 100,
		                		nY - (3 * nSuum) / 100 + j,
		                		m_nSideAlgus + (nSideLopp - m_nSideAlgus) / 2,
		                		nY - (9 * nSuum) / 100 + j,
		                		nSideLopp - (3 * nSuum) / 100,
		                		nY - (3 * nSuum) / 100 + j);
		    			g2d.draw(quadCurve);
	                }
	            }
	        }
	        
	        // This is stored after drawing, so a tied head ends one arc and starts the next one
	        // with the same number.
	        m_nSideAlgus = nSideLopp;
	        m_nSide1 = AlamNoot.m_nSide;
	    }
	}

	// Tagastab noodiridade vahe
	public int TooNoodijoonteVahe(int nSuum)
	{
		// The row spacing is 14 times the scaled default height plus two. A scaled height of 20
		// gives (20 + 1 + 1) * 14 = 308.
		int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		nVaikeKorgus = nVaikeKorgus + 1;
		
		return (nVaikeKorgus + 1) * 14;
	}
	
	public int TooNoodivotmeLaius(int nSuum)
	{
		// Only the staff height is needed here, so the layout is built at y 0. The clef is
		// measured in the same staff-height font Joonista draws it in, on a 1x1 image's graphics.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(0, nSuum, indJooned);

		BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bm.createGraphics();
		
		Font font = GLOBAL.TooFont(indJooned.TooNoodireaKorgus());
    	FontMetrics fm = g2d.getFontMetrics(font);
		int nLaius = fm.charWidth(TooNoodivotmeMark());
		
		return nLaius;
	}

	// Leiab hiire all oleva takti, elemendi ja positsiooni
	public int LeidisTakti(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, Point ptHiir, TINDEKSID1 tulemus, LOENDINDEKSID loendIndeksid)
	{
		// Hit-tests the mouse against note, rest and ELTUHI columns and the bands between staff
		// positions, and stores the bar, the element, the position and the found part's number.
		// Parts are counted as in the element pass, so m_nLeitudIndeks points at a head or a rest
		// and never at an accidental or dot slot.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		// x is moved past the clef here, so the row-break test adds the clef width back to measure
		// from the caller's x.
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	
		    	if (element.getClass() == ELNOOT.class)
		    	{
		    		ELNOOT noot = (ELNOOT)element;
		    		
			    	for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
			    	{
			    		ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
			    		
	        			// Kas noodil on alteratsioon?
	        			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
	        			{
	        				// Läbime alamelemendid
	        				++loendIndeksid.m_nElementideLoendur;
	        			}

	        			// Kontrollime, kas tabasime noodijoont
		    			if (nElementLaiuseNihe <= ptHiir.x && nElementLaiuseNihe + element.m_nLaius >= ptHiir.x)
		    			{
		                    // The column test uses the element's full cell width. Each pair of
		                    // neighbouring positions forms a band trimmed by a quarter at each
		                    // end, with the second trim taken after the top has moved: y values
		                    // 100 and 120 give 105 to 117. A hit stores the smaller index i, and
		                    // points in the trimmed strips hit nothing.
		                    for (int i=0 ; i<indJooned.m_arrJOONED.size() - 1 ; ++i)
		                    {
		                        int y1 = indJooned.m_arrJOONED.get(i);
		                        int y2 = indJooned.m_arrJOONED.get(i + 1);
		                        // Kitsendame joonte vahemikku
		                        y1 += (y2 - y1) / 4;
		                        y2 -= (y2 - y1) / 4;

		                        if (y1 <= ptHiir.y && y2 >= ptHiir.y)
		                        {
		                            // Paneb meelde, mis tuli identifitseerida
		                            tulemus.m_nJoonistaElement = e;
		                            tulemus.m_nJoonistaTakt = t;
		                            tulemus.m_nPositsioon = i;
		                            tulemus.m_bLeitud = true;
		                            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		                            // m_nAlamIndeks records which sub-note of a chord was hit.
		                            // Each sub-note of a chord passes the same column and band
		                            // tests, so the last one is reported. Rests and ELTUHI leave
		                            // this field as it was.
		                            loendIndeksid.m_nAlamIndeks = a;
		                        }
		                    }
		    			}

		    			// The head slot and then the dot slot are counted after the test, which
		    			// keeps the numbers equal to those in Joonista's element pass.
		    			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	        				// Läbime punktid
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
			    	}
		    	}
		    	else if (element.getClass() == ELPAUS.class)
		    	{
        			// Kontrollime, kas tabasime pausi
	    			if (nElementLaiuseNihe <= ptHiir.x && nElementLaiuseNihe + element.m_nLaius >= ptHiir.x)
	    			{
	                    for (int i=0 ; i<indJooned.m_arrJOONED.size() - 1 ; ++i)
	                    {
	                        int y1 = indJooned.m_arrJOONED.get(i);
	                        int y2 = indJooned.m_arrJOONED.get(i + 1);
	                        // Kitsendame joonte vahemikku
	                        y1 += (y2 - y1) / 4;
	                        y2 -= (y2 - y1) / 4;

	                        if (y1 <= ptHiir.y && y2 >= ptHiir.y)
	                        {
	                            // Paneb meelde, mis tuli identifitseerida
	                            tulemus.m_nJoonistaElement = e;
	                            tulemus.m_nJoonistaTakt = t;
	                            tulemus.m_nPositsioon = i;
	                            tulemus.m_bLeitud = true;
	                            // A rest hit gets the rest's own slot number and stores the band's
	                            // position index like a note.
	                            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
	                        }
	                    }
	    			}
	    			
		    		++loendIndeksid.m_nElementideLoendur;
		    	}
		    	else if (element.getClass() == ELTUHI.class)
		    	{
        			// Kontrollime, kas tabasime tühja lahtrit
	    			if (nElementLaiuseNihe <= ptHiir.x && nElementLaiuseNihe + element.m_nLaius >= ptHiir.x)
	    			{
	                    for (int i=0 ; i<indJooned.m_arrJOONED.size() - 1 ; ++i)
	                    {
	                        int y1 = indJooned.m_arrJOONED.get(i);
	                        int y2 = indJooned.m_arrJOONED.get(i + 1);
	                        // Kitsendame joonte vahemikku
	                        y1 += (y2 - y1) / 4;
	                        y2 -= (y2 - y1) / 4;

	                        if (y1 <= ptHiir.y && y2 >= ptHiir.y)
	                        {
	                            // Paneb meelde, mis tuli identifitseerida
	                            tulemus.m_nJoonistaElement = e;
	                            tulemus.m_nJoonistaTakt = t;
	                            tulemus.m_nPositsioon = i;
	                            tulemus.m_bLeitud = true;
	                            // An ELTUHI hit is reported like a rest, with its own slot number.
	                            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
	                        }
	                    }
	    			}
	    			
		    		++loendIndeksid.m_nElementideLoendur;
		    	}
		    	
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}
		
		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Tagastab noodivõtme märgi
	private char TooNoodivotmeMark()
	{
		// Returns a font glyph for each of the two clef kinds, and a space for any other value;
		// the space draws and measures as blank.
		char sMark = ' ';
		if (m_NOODIVOTI == NOODIVOTI.VIIUL)
			sMark = 's';
		else if (m_NOODIVOTI == NOODIVOTI.BASS)
			sMark = 't';
		return sMark;
	}

	// Leiab hiire peale jäänud elemendid
	public int LeidisElemendid(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, Point ptHiir, LOENDINDEKSID loendIndeksid)
	{
    	// Hit-tests individual glyph boxes instead of columns. The accidental, head, dots and rest
    	// each get a box built from the same font sizes and offsets the element pass draws with,
    	// and the last box that contains the point sets m_nLeitudIndeks. It also stores in
    	// m_nTaktiIndeks the bar whose box holds the point.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
    	
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

        	// The bar box starts at the row origin y, is as tall as the row, and spans the bar's
        	// full width, time signature included.
        	Rectangle rTakt = new Rectangle(nElementLaiuseNihe, y, takt.m_nTaktiLaius, indJooned.TooNoodireaKorgus());
	        if (rTakt.contains(ptHiir))
	        {
	            loendIndeksid.m_nTaktiIndeks = t;
	        }
	        
	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
		    	{
		    		ELNOOT noot = (ELNOOT)element;
		    		
			    	for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
			    	{
			    		ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
						
	        			// Kas noodil on alteratsioon?
	        			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
	        			{
		    	    		BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		    	    		Graphics2D g2d = bm.createGraphics();
		    		    	
		    		    	Font font = GLOBAL.TooFont(nVaikeKorgus);
		    		    	g2d.setFont(font);
		    		    	FontMetrics fm = g2d.getFontMetrics(font);

		        			int nNoodiPeaKorgus = nVaikeKorgus + 1;
		        			int nMargiLaius2 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
		        			int nAltKorgus, nAltX, nY, nAlteratsioonLaius;

		        			// Accidental boxes use the drawn left edge and width. Their top is the
		        			// anchor y from TooAlteratsiooniJoon, or for the double sharp the
		        			// position's own y, and their height is the font size the glyph is
		        			// drawn in.
		        			if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DIEES || alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEKARR)
		        			{
		        				// Diees- või bekarri märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus * 3);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus * 3;
		        				
		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		        		        if (rElement.contains(ptHiir))
		        		        {
		        		            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		        		        }
		        			}
		        			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEMOLL || alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLBEMOLL)
		        			{
		        				// Bemolli märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus * 2);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus * 2;
		        				
		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		        		        if (rElement.contains(ptHiir))
		        		        {
		        		            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		        		        }
		        			}
		        			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLDIEES)
		        			{
		        				// Dubldieesi märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus;
		        				
		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		        		        if (rElement.contains(ptHiir))
		        		        {
		        		            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		        		        }
		        			}
		        			
		    				// Counted for every accidental other than PUUDUB, as in the drawing
		    				// code.
		    				++loendIndeksid.m_nElementideLoendur;
	        			}
		    	    	BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		    	    	Graphics2D g2d = bm.createGraphics();
		    	    	
				    	Font font = GLOBAL.TooFont(nVaikeKorgus);

				    	FontMetrics fm = g2d.getFontMetrics(font);
				    	
	        			int nMargiLaius2 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
	        			int nMargiKorgus = (nVaikeKorgus + 1);
	        			
		                int nX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2;
		                // The head box starts at its position's y, is as wide as the head glyph,
		                // and is one pixel taller than the default font height.
		                Rectangle rElement = new Rectangle(nX, indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon), nMargiLaius2, nMargiKorgus);
		                if (rElement.contains(ptHiir))
		                {
		                	loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		                }
		                ++loendIndeksid.m_nElementideLoendur;
		                
	        			// Kas noodil on punkt(id)?
	        			if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	        			{
		                    font = GLOBAL.TooFont(nVaikeKorgus);
		                    g2d.setFont(font);
		                    fm = g2d.getFontMetrics(font);

		                    int nNoodiPeaKorgus = nVaikeKorgus + 1;
		                    int nMargiLaius3 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
		                    // The dots are drawn at half the default height.
		                    fm = g2d.getFontMetrics(GLOBAL.TooFont(nVaikeKorgus / 2));
		                    
		                    char sPunkt = 'K';
		                    
		                    int nPunktX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 + nMargiLaius3 + (3 * nSuum) / 100;
		                    
		                    int nY2 = 0;
		    	    		for (int i=0 ; i<indJooned.m_arrJOON.size() ; ++i)
		    	    		{
		    	    			if (!indJooned.m_arrJOON.get(alamNoot.m_nPositsioon))
		    	    			{
		    		    			// Positsioonis joont ei ole, võtame positsioonist ühe võrra väiksema
		    	       				nY2 = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon - 1);
		    	    			}
		    	    			else
		    	        			nY2 = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
		    	    		}
	                		// A double dot's width is two dot glyphs plus one space, matching the
	                		// two-dot string the element pass draws. A dot 4 wide and a space 3
	                		// wide give 11.
	                		int nPunktiLaius;
		                    if (alamNoot.m_PUNKTID == PUNKTID.KAKS)
		                    {
		                    	// Kahe punkti vahel on tühik
		                    	nPunktiLaius = 2 * fm.charWidth(sPunkt) + fm.charWidth(' ');
		                    }
		                    else
		                    	nPunktiLaius = fm.charWidth(sPunkt);
		                    
		                    // The dot box uses the head height and the same y rule as the drawing
		                    // code.
		                    Rectangle rPunkt = new Rectangle(nPunktX, nY2, nPunktiLaius, nNoodiPeaKorgus);
		                    if (rPunkt.contains(ptHiir))
		                    {
		                        loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
		                    }
		                    ++loendIndeksid.m_nElementideLoendur;
		    	    	}
			    	}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
            		ELPAUS Paus = (ELPAUS)element;
            		
                	// Rest boxes come from TooPausRuut, so they follow the glyph size of each rest
                	// kind.
                	Rectangle rPaus = TooPausRuut(nElementLaiuseNihe, y, element.m_nLaius, Paus.m_PAUSID, nSuum);
                	
                	if (rPaus.contains(ptHiir))
	    	        {
	    	            loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
	    	        }
                	
                	++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
                	++loendIndeksid.m_nElementideLoendur;
	        	}
	        	
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}
		
		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Lisab või muudab leitud noodi alteratsiooni
	public int LisaMuudaAlteratsioon(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, LOENDINDEKSID loendIndeksid, ALTERATSIOON alteratsioon)
	{
		// Finds the sub-note whose head number equals m_nLeitudIndeks and gives it the new
		// accidental. It also stores the bar index and this row object in loendIndeksid.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		boolean bEsimene = true;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
	        	{
	        		// Noodid
	        		
            		ELNOOT Noot = (ELNOOT)element;
            		
            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<Noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = Noot.m_arrELALAMNOOT.get(a);

            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
            				// Läbime alamelemendid
            				++loendIndeksid.m_nElementideLoendur;
            			}

            			// The comparison comes after the accidental slot has been counted, so only
            			// a head number can match. A found accidental or dot number changes
            			// nothing.
            			if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
            			{
							// The counter already moved according to the old accidental state, so
							// the rest of this pass still numbers with the old layout.
							// m_nUusIndeks is the head's index under the new numbering: one more
							// when the head had no accidental slot before it.
							loendIndeksid.m_nUusIndeks = loendIndeksid.m_nElementideLoendur + (alamNoot.m_ALTERATSIOON == ALTERATSIOON.PUUDUB ? 1 : 0);
							// A head numbered 7 with no accidental that gains one ends up as 8
							// after the new accidental slot at 7, which is the value stored above.
							alamNoot.m_ALTERATSIOON = alteratsioon;
							loendIndeksid.m_nTaktiIndeks = t;
							loendIndeksid.m_NoodiJoonestik = this;
            			}

            			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	    					// Läbime punktid
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
            		++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
                	++loendIndeksid.m_nElementideLoendur;
	        	}
	        	
            	// Taktides järgmise elemendi positsioneerimiseks
	        	nElementLaiuseNihe += element.m_nLaius;
	        }

			bEsimene = false;
			
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Muudab hiire all oleva takti taktimõõtu
	public int MuudaTaktimoot(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, Point ptHiir, LOENDINDEKSID loendIndeksid, TAKTIMOOT UusTaktimoot)
	{
    	// Sets UusTaktimoot on the bar whose box holds the point, then keeps counting parts as
    	// every walker does, so the counters stay in step for the rows that follow.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);

		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;
		
		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

    		Rectangle rTakt = new Rectangle(nElementLaiuseNihe, y, takt.m_nTaktiLaius, indJooned.TooNoodireaKorgus());
	        if (rTakt.contains(ptHiir))
	        {
	            // The change is made before the width shift below, so in this same pass the bar's
	            // elements already use the new time signature's width.
	            takt.m_TAKTIMOOT = UusTaktimoot;
	        }

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;

            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
            				// Läbime alamelemendid
            				++loendIndeksid.m_nElementideLoendur;
            			}

            			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	    					// Läbime punktid
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
					++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
					++loendIndeksid.m_nElementideLoendur;
	        	}
				
	        	nElementLaiuseNihe += element.m_nLaius;
	        }

			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Muudab hiire all oleva takti taktijoont
	public int MuudaTaktijoon(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, Point ptHiir, LOENDINDEKSID loendIndeksid, TAKTIJOON UusTaktijoon)
	{
    	// Sets the closing line style of the bar under the point. A bar line style changes no x,
    	// so the counting and positions go on as usual.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;
		
		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}
			
	        int nElementLaiuseNihe = nLaiuseNihe;

	        Rectangle rTakt = new Rectangle(nElementLaiuseNihe, y, takt.m_nTaktiLaius, indJooned.TooNoodireaKorgus());
	        
	        if (rTakt.contains(ptHiir))
	        {
	            // The bar box includes the time-signature area, so a click anywhere in the bar
	            // changes its closing line.
	            takt.m_TAKTIJOON = UusTaktijoon;
	        }

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}

	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;

            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
            				// Läbime alamelemendid
            				++loendIndeksid.m_nElementideLoendur;
            			}

            			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	    					// Läbime punktid
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
					++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
					++loendIndeksid.m_nElementideLoendur;
	        	}
				
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Leiab otsitava elemendi indeksi
	public int TooElemendiIndeks(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, LOENDINDEKSID loendIndeksid, ELEMENT otsiElement, ELALAMNOOT otsiAlamNoot)
	{
    	// Reverse lookup by identity: finds the running number of a given element and sub-note, or
    	// rest, in this row, and stores it with the chord member index, which is -1 for a rest.
    	// Sub-notes and elements are compared by reference, and when nothing matches the fields
    	// keep their earlier values.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;
		        	
            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
            				// Läbime alamelemendid
            				++loendIndeksid.m_nElementideLoendur;
            			}

            			if (otsiElement == element && otsiAlamNoot == alamNoot)
            			{
            				// The stored number is the head's, after its accidental slot.
            				loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
                            loendIndeksid.m_nAlamIndeks = a;
            			}
            			
            			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
	    				
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
	        		// Otsitav on paus
	        		if (otsiElement == element)
	        		{
	            		loendIndeksid.m_nLeitudIndeks = loendIndeksid.m_nElementideLoendur;
	            		loendIndeksid.m_nAlamIndeks = -1;
	        		}
	        		
					++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
		    		++loendIndeksid.m_nElementideLoendur;
	        	}
				
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Leiab leitud indeksiga elemendi
	public int TooElementIndeksist(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, LOENDINDEKSID loendIndeksid, ELEMENTINDEKS elementIndeks)
	{
    	// Turns m_nLeitudIndeks back into objects. A head number fills the sub-note, bar index and
    	// element index, and a rest number fills only m_Paus. Accidental, dot and ELTUHI numbers
    	// fill nothing, and fields are only written, never cleared, so values from an earlier
    	// lookup remain when nothing matches.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);

	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;

            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);

            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
            				// Läbime alamelemendid
            				++loendIndeksid.m_nElementideLoendur;
            			}

            			if (loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur)
            			{
	            			elementIndeks.m_AlamNoot = alamNoot;
	            			elementIndeks.m_nTaktIndeks = t;
	            			elementIndeks.m_nMassiivElementIndeks = e;
						}
            			
            			++loendIndeksid.m_nElementideLoendur;
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	    				{
	    					++loendIndeksid.m_nElementideLoendur;
	    				}
	    				
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
            		// For a rest, the bar index and element index fields are not written.
            		if (loendIndeksid.m_nLeitudIndeks == loendIndeksid.m_nElementideLoendur)
    	        	{
	            		ELPAUS paus = (ELPAUS)element;
	            		
	            		// See on pausi element
            			elementIndeks.m_Paus = paus;
    	        	}
	        		
					++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
		    		++loendIndeksid.m_nElementideLoendur;
	        	}
				
	        	nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		return y + indJooned.TooNoodireaKorgus();
	}

	// Leiab hiire all oleva lahtri
	public int LeidisLahtri(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, Point ptHiir, LOENDINDEKSID loendIndeksid)
	{
		// Cell hit test: each element takes the next cell number in order, and the cell whose box
		// holds the point becomes m_nLahterIndeks. Joonista's background pass fills the cell with
		// that number.
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
	        
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);

	        	// The cell box runs from the staff top to the staff bottom, so points on ledger
	        	// positions outside the staff do not select a cell.
	        	Rectangle rLahter = new Rectangle(nElementLaiuseNihe, indJooned.TooAlgusNoodirida(), element.m_nLaius, indJooned.TooLoppNoodirida() - indJooned.TooAlgusNoodirida());
        		if (rLahter.contains(ptHiir))
        		{
        			loendIndeksid.m_nLahterIndeks = loendIndeksid.m_nLahterIndeksLoendur;
        		}
       			// The counter moves on for every element whether or not it was hit, so numbers
       			// continue across rows.
       			++loendIndeksid.m_nLahterIndeksLoendur;
	        	
				nElementLaiuseNihe += element.m_nLaius;
	        }
	        
			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;

		return y + indJooned.TooNoodireaKorgus();
	}

	// Leiab valitud elemendi ümbritseva ruudu
	public int TooValitudRuut(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, LOENDINDEKSID loendIndeksid)
	{
    	// Works out the box of the part numbered m_nLeitudIndeks with the same geometry as
    	// LeidisElemendid and stores it in m_rElement. Only the row holding that part writes the
    	// box.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
			
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;
		        	
            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
            			
            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
            			{
		    		    	BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		    		    	Graphics2D g2d = bm.createGraphics();
		    		    	
		    		    	Font font = GLOBAL.TooFont(nVaikeKorgus);
		    		    	g2d.setFont(font);
		    		    	FontMetrics fm = g2d.getFontMetrics(font);

		        			int nNoodiPeaKorgus = nVaikeKorgus + 1;
		        			int nMargiLaius2 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
		        			int nAltKorgus, nAltX, nY, nAlteratsioonLaius;
		        			
		        			if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DIEES || alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEKARR)
		        			{
		        				// Diees- või bekarri märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus * 3);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus * 3;

		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		                        if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
		                        {
		                            loendIndeksid.m_rElement = rElement;
		                        }
		        			}
		        			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.BEMOLL || alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLBEMOLL)
		        			{
		        				// Bemolli märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus * 2);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.TooAlteratsiooniJoon(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus * 2;

		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		                        if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
		                        {
		                            loendIndeksid.m_rElement = rElement;
		                        }
		        			}
		        			else if (alamNoot.m_ALTERATSIOON == ALTERATSIOON.DUBLDIEES)
		        			{
		        				// Dubldieesi märgi ala
		        				font = GLOBAL.TooFont(nVaikeKorgus);
		        				g2d.setFont(font);
		        				fm = g2d.getFontMetrics(font);
		        				
		        				char sMark = GLOBAL.TooAlteratsioon(alamNoot.m_ALTERATSIOON);
		        				nAlteratsioonLaius = fm.charWidth(sMark);
		        				nAltX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2 - nAlteratsioonLaius - 1;
		        				nY = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
		        				nAltKorgus = nVaikeKorgus;

		        				Rectangle rElement = new Rectangle(nAltX, nY, nAlteratsioonLaius, nAltKorgus);
		                        if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
		                        {
		                            loendIndeksid.m_rElement = rElement;
		                        }
		        			}
		        			
		    				++loendIndeksid.m_nElementideLoendur;
            			}

		    	    	BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		    	    	Graphics2D g2d = bm.createGraphics();

		    	    	Font font = GLOBAL.TooFont(nVaikeKorgus);
				    	FontMetrics fm = g2d.getFontMetrics(font);
				    	
				    	int nMargiLaius2 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
	        			int nMargiKorgus = (nVaikeKorgus + 1);
	        			
		                int nX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius2) / 2;
		                // The head box has the same geometry as in LeidisElemendid: top at the
		                // position's y, head-glyph width, default height plus one.
		                Rectangle rElement = new Rectangle(nX, indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon), nMargiLaius2, nMargiKorgus);
	                    if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
	                    {
	                        loendIndeksid.m_rElement = rElement;
	                    }
	                    ++loendIndeksid.m_nElementideLoendur;
            			
	                    // Kas noodil on punkt(id)?
	        			if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
	        			{
		                    font = GLOBAL.TooFont(nVaikeKorgus);
		                    g2d.setFont(font);
		                    fm = g2d.getFontMetrics(font);

		                    int nNoodiPeaKorgus = nVaikeKorgus + 1;
		                    int nMargiLaius3 = fm.charWidth(GLOBAL.TooNoodiMark(alamNoot.m_VALTUSED));
		                    // The dots are drawn at half the default height.
		                    fm = g2d.getFontMetrics(GLOBAL.TooFont(nVaikeKorgus / 2));
		                    
		                    char sPunkt = 'K';
		                    
		                    int nPunktX = nElementLaiuseNihe + (element.m_nLaius - nMargiLaius3) / 2 + nMargiLaius3 + (3 * nSuum) / 100;
		                    
		                    int nY2 = 0;
		    	    		for (int i=0 ; i<indJooned.m_arrJOON.size() ; ++i)
		    	    		{
		    	    			if (!indJooned.m_arrJOON.get(alamNoot.m_nPositsioon))
		    	    			{
		    		    			// Positsioonis joont ei ole, võtame positsioonist ühe võrra väiksema
		    	       				nY2 = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon - 1);
		    	    			}
		    	    			else
		    	        			nY2 = indJooned.m_arrJOONED.get(alamNoot.m_nPositsioon);
		    	    		}
		                    
		                   	int nPunktiLaius;
		                    if (alamNoot.m_PUNKTID == PUNKTID.KAKS)
		                    {
		                    	// Kahe punkti vahel on tühik
		                    	nPunktiLaius = 2 * fm.charWidth(sPunkt) + fm.charWidth(' ');
		                    }
		                    else
		                    	nPunktiLaius = fm.charWidth(sPunkt);
		                    
		                    Rectangle rPunkt = new Rectangle(nPunktX, nY2, nPunktiLaius, nNoodiPeaKorgus);
		                    if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
		                    {
		                        loendIndeksid.m_rElement = rPunkt;
		                    }
		                    ++loendIndeksid.m_nElementideLoendur;
	        			}
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
                	// A rest's box comes from TooPausRuut, the same box used for hit testing.
                	Rectangle rPaus = TooPausRuut(nElementLaiuseNihe, y, element.m_nLaius, ((ELPAUS)element).m_PAUSID, nSuum);
                	if (loendIndeksid.m_nElementideLoendur == loendIndeksid.m_nLeitudIndeks)
                	{
                		loendIndeksid.m_rElement = rPaus;
                	}
                	
                	++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
                	++loendIndeksid.m_nElementideLoendur;
	        	}
        		
	        	nElementLaiuseNihe += element.m_nLaius;
	        }

			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;
		
		// Elementide ala mõõtmed
		loendIndeksid.m_dElemendid.width = TooJoonestikuLaius() + (20 * nSuum) / 100;
		// The element area size is overwritten on every call, so after a full walk it holds the
		// last row's values: the staff width and the total height, each plus 20% of zoom, e.g. 600
		// + 20 at nSuum 100.
		loendIndeksid.m_dElemendid.height = indJooned.TooKoguKorgus() + (20 * nSuum) / 100;

		return y + indJooned.TooNoodireaKorgus();
	}

	
	// Loendab joonestikus asuvad elemendid
	public int TooElementideArv(int x, int y, int nSuum, Vector<TAKT> arrTAKT, INDEKSID1 indeksid, LOENDINDEKSID loendIndeksid)
	{
    	// Only advances m_nElementideLoendur over this row, by the same rules as the other
    	// walkers, and moves m_nTaktLoendur on. Called row after row it yields the total number of
    	// parts, or the first number of any row.
    	int nVaikeKorgus = (GLOBAL.VaikeFondiKorgus() * nSuum) / 100;
		
		INDJOONED indJooned = new INDJOONED();
		GLOBAL.TooJoonestik(y, nSuum, indJooned);
		
		// Leiame noodivõtme märgi laiuse
		int nMargiLaius = GLOBAL.ArvutaMargiLaius(indJooned.TooNoodireaKorgus(), TooNoodivotmeMark());
		x += nMargiLaius + (10 * nSuum) / 100;

		int nLaiuseNihe = x;
		int t = 0;
		for (t = indeksid.m_nTaktLoendur ; t < arrTAKT.size() ; ++t)
		{
			TAKT takt = arrTAKT.get(t);
			
	        if (t > indeksid.m_nTaktLoendur && nLaiuseNihe - x + nMargiLaius + (10 * nSuum) / 100 + takt.m_nTaktiLaius >= TooJoonestikuLaius())
			{
	        	// Takt ei mahu enam reale
				break;
			}

	        int nElementLaiuseNihe = nLaiuseNihe;

	        // Taktimooduseks nihkume vajadusel paremale
			if (takt.m_TAKTIMOOT != TAKTIMOOT.EELMINE)
			{
				int nMargiLaius2 = takt.TooTaktimooduLaius(nSuum);
				nElementLaiuseNihe += nMargiLaius2 + (10 * nSuum) / 100;
			}
			
	        for (int e=0 ; e<takt.m_arrELEMENT.size() ; ++e)
	        {
	        	ELEMENT element = takt.m_arrELEMENT.get(e);
	        	
	        	if (element.getClass() == ELNOOT.class)
	        	{
		        	ELNOOT noot = (ELNOOT)element;
		        	
            		// Kõik alamnoodid ükshaaval
            		for (int a=0 ; a<noot.m_arrELALAMNOOT.size() ; ++a)
            		{
            			ELALAMNOOT alamNoot = noot.m_arrELALAMNOOT.get(a);
            			
            			// Kas noodil on alteratsioon?
            			if (alamNoot.m_ALTERATSIOON != ALTERATSIOON.PUUDUB)
        		    		++loendIndeksid.m_nElementideLoendur;

        				// This is the head slot. The accidental slot before it and the dot slot
        				// after it are counted only when present; a dotted head with a sharp takes
        				// three numbers.
        				++loendIndeksid.m_nElementideLoendur;
                        
	    				if (alamNoot.m_PUNKTID != PUNKTID.PUUDUB)
                        {
	    					// Läbime punktid
        		    		++loendIndeksid.m_nElementideLoendur;
                        }
            		}
	        	}
	        	else if (element.getClass() == ELPAUS.class)
	        	{
                	++loendIndeksid.m_nElementideLoendur;
	        	}
	        	else if (element.getClass() == ELTUHI.class)
	        	{
                	++loendIndeksid.m_nElementideLoendur;
	        	}
        		
	        	nElementLaiuseNihe += element.m_nLaius;
	        }

			nLaiuseNihe += takt.m_nTaktiLaius;
		}

		// Jätame meelde, millisest taktist järgmine rida algab
		indeksid.m_nTaktLoendur = t;

		return y + indJooned.TooNoodireaKorgus();
	}
}
