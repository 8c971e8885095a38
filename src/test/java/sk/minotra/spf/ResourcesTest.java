/*
 * Checks the text and control helpers of Resources and Texts. It covers text width from the font
 * table, scrolling of wrapped text with its arrow flags, the joystick offset from its centre, and
 * where the controls answer. It also checks that every language has the English keys.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResourcesTest extends GameTestBase {
    @Test
    public void textWidthAddsTheGlyphWidthsOfTheFontTable() {
        // A adds entry 0 of the table and B entry 2, and lower case measures the same as upper
        // case.
        assertEquals(FontDef.iaFontCharWidth480[0] + FontDef.iaFontCharWidth480[2], Texts.getTextWidth("AB"));
        assertEquals(Texts.getTextWidth("AB"), Texts.getTextWidth("ab"));
        // A space and a semicolon both measure as the last table entry.
        assertEquals(FontDef.iaFontCharWidth480[FontDef.iaFontCharWidth480.length - 1], Texts.getTextWidth(" "));
        assertEquals(Texts.getTextWidth(" "), Texts.getTextWidth(";"));
    }

    @Test
    public void wrappedTextScrollsWithinItsLinesAndShowsTheArrows() {
        MyApplication.resTxt.setProperty("LONG", "ONE TWO THREE FOUR FIVE SIX SEVEN\nEIGHT");
        int w = Texts.getTextWidth("ONE TWO THREE");
        // The box is the header plus two lines high, and the width breaks the text into more lines
        // than that, so the down arrow starts on.
        Resources.prepareText("LONG", w, Resources.iHeaderH + 2 * Texts.getFontHeight());
        assertEquals(2 * Texts.getFontHeight(), Resources.getTextH());
        assertFalse(Resources.bArrUp());
        assertTrue(Resources.bArrDown());
        // scrollDown at the start keeps the first line on top. Two scrollUp calls reach the end,
        // turning the up arrow on and the down arrow off. A third scrollUp stays at the end.
        Resources.scrollDown();
        assertFalse(Resources.bArrUp());
        Resources.scrollUp();
        Resources.scrollUp();
        assertTrue(Resources.bArrUp());
        assertFalse(Resources.bArrDown());
        Resources.scrollUp();
        assertFalse(Resources.bArrDown());
        Resources.scrollDown();
        assertTrue(Resources.bArrDown());
        paint();
        // At full screen the text takes two lines and all of it fits, so there is no down arrow.
        Resources.prepareText("LONG", Resources.WIDTH, Resources.HEIGHT);
        assertEquals(2 * Texts.getFontHeight(), Resources.getTextH());
        assertFalse(Resources.bArrDown());
    }

    @Test
    public void theJoystickPointsFromItsCentreTowardTheFinger() {
        // The centre is half the joystick's width from the left edge and half its height above the
        // bottom; x = iJoyW is already outside it.
        int cx = Resources.iJoyW >> 1, cy = Resources.HEIGHT - (Resources.iJoyH >> 1);
        assertTrue(Resources.isInDirectionButton(cx, cy));
        assertFalse(Resources.isInDirectionButton(Resources.iJoyW, cy));
        Resources.pressJoystick();
        // The offset is the finger minus the centre, here (+30, -10); joyStickDrag updates it the
        // same way.
        Resources.returnAction(cx + 30, cy - 10);
        assertTrue(Resources.bJoy);
        assertEquals(30, Resources.iJoyX);
        assertEquals(-10, Resources.iJoyY);
        Resources.joyStickDrag(cx - 5, cy + 40);
        assertEquals(-5, Resources.iJoyX);
        assertEquals(40, Resources.iJoyY);
        Resources.releaseControls();
        assertFalse(Resources.bJoy);
        // After releaseControls a drag no longer moves the offset, which stays 0.
        Resources.joyStickDrag(cx + 30, cy);
        assertEquals(0, Resources.iJoyX);
    }

    @Test
    public void theControlsAnswerOnlyWhileOn() {
        int x = Resources.WIDTH - 1, y = Resources.HEIGHT - 1;
        // The bottom-right pixel counts as the action button only while the controls are on.
        MyApplication.cntrl.off();
        assertFalse(MyApplication.cntrl.isAction1(x, y));
        MyApplication.cntrl.on();
        assertTrue(MyApplication.cntrl.isAction1(x, y));
        // One pixel above iRightControlH from the bottom is outside the button.
        assertFalse(MyApplication.cntrl.isAction1(x, Resources.HEIGHT - Resources.iRightControlH - 1));
        assertTrue(MyApplication.cntrl.isPause(Resources.WIDTH - 10, 5));
        // The pause area lies near the top right but stops short of the last pixels of the edge.
        assertFalse(MyApplication.cntrl.isPause(Resources.WIDTH - 2, 5));
    }

    @Test
    public void everyLanguageHasTheKeysOfEnglish() {
        for (String lang : Globals.strLanguage) {
            // Only the key sets are compared; the language code is the message shown on failure.
            assertEquals(lang, new TextResource("EN").keySet(), new TextResource(lang).keySet());
        }
    }
}
