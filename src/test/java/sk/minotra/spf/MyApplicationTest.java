/*
 * Checks that a new application opens on the main menu, paints more than one colour after a tick,
 * and goes to the options page when that item is tapped.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyApplicationTest extends GameTestBase {
    @Test
    public void startShowsTheMenuWhichTicksPaintsAndTakesATap() {
        assertTrue(MyApplication.pActiveScreen instanceof ScreenMenu);
        assertSame(MyApplication.pScrMenu, MyApplication.pActiveScreen);
        tick(1);
        assertNotEquals(paint().getRGB(Resources.WIDTH >> 1, Resources.HEIGHT >> 1), paint().getRGB(0, 0));
        tapItem(MyApplication.resTxt.getString("OPTIONS"));
        assertEquals(ScreenMenu.PAGE_OPTIONS, MyApplication.pScrMenu.iPage);
    }
}
