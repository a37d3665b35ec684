/*
 * Draws each LoendBoks entry as a label with the entry's name and, for known codes, an icon
 * rendered on the fly from the noodid.otf font. getListCellRendererComponent picks the icon by
 * code: four codes map to single glyphs through TooMargiKujutis, and time-signature codes go
 * through TooTaktimoot, which splits the code at the slash. The same label object is configured
 * and returned for every cell. Icons are built anew on each call, so each rendered cell with a
 * matched code loads the font file once.
 */
package objekt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LoendRenderer extends JLabel implements ListCellRenderer<LoendBoks> {

	public LoendRenderer() {

            // Opacity is needed for the background colours set below to be painted, because a
            // JLabel is transparent by default.
            setOpaque(true);
	}

	public Component getListCellRendererComponent(JList<? extends LoendBoks> list, LoendBoks lb, int index, boolean isSelected, boolean cellHasFocus) {
	
            String kood;
            // lb and its code must not be null, because the code is compared with equals.
            kood = lb.TooKood();
            ImageIcon ikoon = null;

            // These are exact, case-sensitive matches; a code outside this chain leaves ikoon
            // null.
            if (kood.equals("VIIULIVOTI")) {
                ikoon = new ImageIcon(TooMargiKujutis('s'));
            }
            
            else if (kood.equals("BASSIVOTI")) {
                ikoon = new ImageIcon(TooMargiKujutis('t'));
            }
            
            else if (kood.equals("2/4")) {
                ikoon = new ImageIcon(TooTaktimoot("2/4"));
            }

            else if (kood.equals("3/4")) {
                ikoon = new ImageIcon(TooTaktimoot("3/4"));
            }

            else if (kood.equals("4/4")) {
                ikoon = new ImageIcon(TooTaktimoot("4/4"));
            }
            
            else if (kood.equals("2/2")) {
                ikoon = new ImageIcon(TooTaktimoot("2/2"));
            }
            
            else if (kood.equals("5/4")) {
                ikoon = new ImageIcon(TooTaktimoot("5/4"));
            }
            
            else if (kood.equals("6/4")) {
                ikoon = new ImageIcon(TooTaktimoot("6/4"));
            }
            
            else if (kood.equals("3/8")) {
                ikoon = new ImageIcon(TooTaktimoot("3/8"));
            }
            
            else if (kood.equals("6/8")) {
                ikoon = new ImageIcon(TooTaktimoot("6/8"));
            }
            
            else if (kood.equals("12/8")) {
                ikoon = new ImageIcon(TooTaktimoot("12/8"));
            }
            
            else if (kood.equals("4/4m")) {
                ikoon = new ImageIcon(TooTaktimoot("4/4m"));
            }
            
            else if (kood.equals("2/2m")) {
                ikoon = new ImageIcon(TooTaktimoot("2/2m"));
            }
            
            else if (kood.equals("TAKTIJOON")) {
                ikoon = new ImageIcon(TooMargiKujutis('F'));
            }
            
            else if (kood.equals("LOPUJOON")) {
                ikoon = new ImageIcon(TooMargiKujutis('G'));
            }
            
            // setIcon runs only when a code matched. Because one label renders every cell, an
            // unmatched entry keeps the icon set for the cell rendered before it.
            if (ikoon != null) {
                setIcon(ikoon);
            }
            
            //teksti koostamine
            setText(lb.TooNimi());
            
            // Colours come from the list, so selected and plain rows follow the list's own look.
            if (isSelected) {
		
                setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    }
			
            else {
		
                setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
		
            // Returns this same label for every row; the list paints it and then reuses it for the
            // next row.
            return this;
        }
    
    
    /**
     * Builds a time-signature image: the text before the slash goes on the top line and the text
     * after it on the bottom line. A bottom part of 4m or 2m instead draws one glyph at size 40. A
     * code without a slash makes indexOf return -1, and substring then throws.
     */
    private BufferedImage TooTaktimoot(String strKood) {
        
        // This 1x1 image only supplies a Graphics2D for measuring; the image that is drawn is made
        // once the width is known.
        BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bm.createGraphics();

        String strNimetaja = strKood.substring(0, strKood.indexOf("/"));
        String strLugeja = strKood.substring(strKood.indexOf("/") + 1);

        if (strLugeja.equals("4m")) {
            
            int nFondiKorgus = 40;
            Font font = TooFont(nFondiKorgus);
            g2.setFont(font);
            FontMetrics fm = g2.getFontMetrics();

            //siin mõõdetakse sõnakujutise laius
            int nLaius = fm.charWidth('D');
                
            // The image is one glyph wide and 48 px high. The baseline 4 + 40 minus the descent
            // puts the glyph's lowest point at y 44, 4 px above the lower edge.
            BufferedImage bm2 = new BufferedImage(nLaius, nFondiKorgus + 8, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g22 = bm2.createGraphics();
            g22.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g22.setFont(font);
            fm = g22.getFontMetrics();
            g22.setColor(new Color(0, 0, 0));

            g22.drawString(String.valueOf('D'), 0, 4 + nFondiKorgus - fm.getDescent());
            
            return bm2;
            
        }
         
        else if (strLugeja.equals("2m")) {
            
            // Same layout as the 4m branch, with another glyph.
            int nFondiKorgus = 40;
            Font font = TooFont(nFondiKorgus);
            g2.setFont(font);
            FontMetrics fm = g2.getFontMetrics();

            //siin mõõdetakse sõnakujutise laius
            int nLaius = fm.charWidth('E');
                
            BufferedImage bm2 = new BufferedImage(nLaius, nFondiKorgus + 8, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g22 = bm2.createGraphics();
            g22.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g22.setFont(font);
            fm = g22.getFontMetrics();
            g22.setColor(new Color(0, 0, 0));

            g22.drawString(String.valueOf('E'), 0, 4 + nFondiKorgus - fm.getDescent());
            
            return bm2;
        }
        
        //siin määratakse sõnakujutise laiuse arvutamisel kasutatav fondikõrgus
        int nFondiKorgus = 20;

        // Two-line signatures use size 20.
        Font font = TooFont(nFondiKorgus);
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();

        //siin mõõdetakse sõnakujutise laius
        int nMargiLaiusNimetaja = fm.charWidth(strNimetaja.charAt(0));
        
        // At most two characters of each part are measured.
        if (strNimetaja.length() == 2) {
            nMargiLaiusNimetaja += fm.charWidth(strNimetaja.charAt(1));
        }
        
        int nMargiLaiusLugeja = fm.charWidth(strLugeja.charAt(0));

        if (strLugeja.length() == 2) {
            nMargiLaiusLugeja += fm.charWidth(strLugeja.charAt(1));
        }
        
        int nLaius;
        
        // The image takes the wider part's width, and the narrower part is centred against it.
        if (nMargiLaiusNimetaja > nMargiLaiusLugeja) {
            nLaius = nMargiLaiusNimetaja;
        }
        
        else {
            nLaius = nMargiLaiusLugeja;
        }

        // A height of 2 * 20 + 10 = 50 px holds both lines.
        BufferedImage bm2 = new BufferedImage(nLaius, (2 * nFondiKorgus) + 10, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g22 = bm2.createGraphics();
        g22.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g22.setFont(font);
        fm = g22.getFontMetrics();
        g22.setColor(new Color(0, 0, 0));

        // The top baseline is at 24 minus the descent and the bottom one at 46 minus the descent,
        // 22 px apart. Example for 12/8: if 1 and 2 are 10 px each and 8 is 12 px, nLaius is 20,
        // so the top line starts at x 0 and the bottom at (20 - 12) / 2 = 4.
        g22.drawString(strNimetaja, (nLaius - nMargiLaiusNimetaja) / 2, 4 + nFondiKorgus - fm.getDescent());
        g22.drawString(strLugeja, (nLaius - nMargiLaiusLugeja) / 2, 6 + (2 * nFondiKorgus) - fm.getDescent());

        return bm2;
    }
    
    /**
     * Draws one glyph at size 30 on an image exactly its advance width wide and 40 px high. The
     * baseline at 35 minus the descent leaves the glyph's lowest point 5 px above the lower edge.
     * A glyph of zero width makes the BufferedImage constructor throw IllegalArgumentException.
     */
    private BufferedImage TooMargiKujutis(char sMark) {
        
        BufferedImage bm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bm.createGraphics();

        //siin määratakse sõnakujutise laiuse arvutamisel kasutatav fondikõrgus
        int nFondiKorgus = 30;

        Font font = TooFont(nFondiKorgus);
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(new Color(0, 0, 0));

        //siin mõõdetakse sõnakujutise laius
        int nMargiKorgus = nFondiKorgus;
        int nMargiLaius = fm.charWidth(sMark);
        
        BufferedImage bm2 = new BufferedImage(nMargiLaius, nMargiKorgus + 10, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g22 = bm2.createGraphics();
        g22.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g22.setFont(font);
        fm = g22.getFontMetrics();
        g22.setColor(new Color(0, 0, 0));

        g22.drawString(String.valueOf(sMark), 0, 5 + nMargiKorgus - fm.getDescent());

        return bm2;
    }
    
    /**
     * Loads the font the same way as GLOBAL.TooFont, reading the file again for each icon built.
     */
    private Font TooFont(float fSuurus) {
        
        try {
            String strFail = new File("").getAbsolutePath();
            strFail = strFail + File.separator + "fonts" + File.separator + "noodid.otf";
            Font UusFont = Font.createFont(Font.TRUETYPE_FONT, new File(strFail)).deriveFont(fSuurus);
            return UusFont;
        }
        
        catch (Exception e) {
            // Without the font nothing can be drawn; the error names the file.
            throw new RuntimeException(e);
        }
    }
}
