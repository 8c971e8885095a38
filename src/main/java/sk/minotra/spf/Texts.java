package sk.minotra.spf;

import simple.video.Graphics;

/**
 * The bitmap font: its glyphs stand side by side in the font image in the order of
 * FontDef.caFontChar, as wide as FontDef.iaFontCharWidth says. It has no lower case.
 */
public class Texts {
    static int getFontHeight() {
        return Resources.pImgFont.getHeight();
    }

    /** A character the font lacks is drawn as its last glyph, the space. */
    private static int glyph(char c) {
        c = Character.toUpperCase(c);
        for (int i = 0; i < FontDef.caFontChar.length; i++) {
            if (FontDef.caFontChar[i] == c) {
                return i;
            }
        }
        return FontDef.caFontChar.length - 1;
    }

    /** The width table has one entry less than the glyphs: the space takes the last entry. */
    private static int glyphWidth(int i) {
        return FontDef.iaFontCharWidth[Math.min(i, FontDef.iaFontCharWidth.length - 1)];
    }

    static int getTextWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += glyphWidth(glyph(s.charAt(i))) + FontDef.iCharGap;
        }
        return w;
    }

    static void drawTextAtPos(Graphics g, int x, int y, String s) {
        for (int i = 0; i < s.length(); i++) {
            int c = glyph(s.charAt(i)), sx = 0;
            for (int j = 0; j < c; j++) {
                sx += glyphWidth(j);
            }
            if (s.charAt(i) != ' ') {
                Resources.pImgFont.drawRegion(g, sx, 0, glyphWidth(c), getFontHeight(), x, y);
            }
            x += glyphWidth(c) + FontDef.iCharGap;
        }
    }
}
