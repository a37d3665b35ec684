/*
 * Shared helpers for drawing notation with the noodid.otf font. They load the font at a given
 * size, measure one glyph's width, lay out the vertical staff grid for a zoom, and map duration
 * and accidental values to the characters that are drawn. TooJoonestik fills an INDJOONED, whose
 * getters later read that grid by index.
 */
package objekt;

import dok.ALTERATSIOON;
import dok.VALTUSED;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

public class GLOBAL {
    
    /**
     * Base line height in pixels at 100 % zoom; TooJoonestik scales it by nSuum percent.
     */
    public static int VaikeFondiKorgus() {
        return 10;
    }
    
    /**
     * Reads and parses the font file anew on every call, then sizes it to fSuurus points.
     */
    public static Font TooFont(float fSuurus) {
        
        try {
            String strFail = new File("").getAbsolutePath();
            // The path is relative to the working directory and joined with the platform separator.
            strFail = strFail + File.separator + "fonts" + File.separator + "noodid.otf";
            Font UusFont = Font.createFont(Font.TRUETYPE_FONT, new File(strFail)).deriveFont(fSuurus);
            return UusFont;
        }
        
        catch (Exception e) {
            // Without the font nothing can be drawn; the error names the file.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * nFontKorgus serves as the point size. The 1x1 image exists only to obtain a Graphics2D for
     * the font metrics, and each call loads the font file again.
     */
    public static int ArvutaMargiLaius(int nFontKorgus, char sMark) {
        
        Font font = TooFont(nFontKorgus);
        BufferedImage im = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = im.createGraphics();
        FontMetrics fm = g2d.getFontMetrics(font);
        return fm.charWidth(sMark);
}
    
    /**
     * Appends 32 heights to m_arrJOONED and 32 flags to m_arrJOON, starting six spacings above y.
     * Neither vector is cleared, so a fresh INDJOONED gets indices 0..31, which its getters at 12
     * and 20 depend on. Steps alternate between nVaikeKorgus/2 and one more, and flags alternate
     * true, false from index 0. Example with nSuum 100: height 10, nVaikeKorgus 11, start y-72,
     * then y-67, y-61, y-56, y-50.
     */
    public static void TooJoonestik(int y, int nSuum, INDJOONED indJooned) {
        
        final int nSuumitudKorgus = (VaikeFondiKorgus() * nSuum) / 100;
        final int nVaikeKorgus = nSuumitudKorgus + 1;
        int nKorguseNihe = y - (6 * (nVaikeKorgus + 1));
        boolean bJoon = false;
        
        for (int j = 0; j <= 31; j++) {
            
            indJooned.m_arrJOONED.add(nKorguseNihe);
            nKorguseNihe = nKorguseNihe + (nVaikeKorgus / 2);
                
            if (bJoon) {
                nKorguseNihe++;
                bJoon = false;
                indJooned.m_arrJOON.add(false);
            }
                
            else {
                bJoon = true;
                indJooned.m_arrJOON.add(true);
            }
        }
    }
    
    /**
     * Any duration not listed yields a space, and every value from N1_4 down shares one character.
     */
    public static char TooNoodiMark(VALTUSED valtused) {
        
        char sNoot = ' ';
        
        switch (valtused) {
            case BREVIS:
                sNoot = 'A';
                break;
            case N1:
                sNoot = 'c';
                break;
            case N1_2:
                sNoot = 'a';
                break;
            case N1_4:
            case N1_8:
            case N1_16:
            case N1_32:
            case N1_64:
            case N1_128:
                sNoot = 'b';
                break;
        }
        
        return sNoot;
    }
    
    /**
     * Any value not listed yields a space.
     */
    public static char TooAlteratsioon(ALTERATSIOON alteratsioon) {
        
        char sAlter = ' ';
        
        switch (alteratsioon) {
            case BEKARR:
                sAlter = 'V';
                break;
            case DIEES:
                sAlter = 'X';
                break;
            case BEMOLL:
                sAlter = 'W';
                break;
            case DUBLDIEES:
                sAlter = 'Y';
                break;
            case DUBLBEMOLL:
                sAlter = 'Z';
                break;
        }
        
        return sAlter;
    }
}
