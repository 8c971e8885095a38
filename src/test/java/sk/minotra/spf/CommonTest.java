/*
 * Checks the fixed-point helpers of Common, where 256 stands for 1. It covers sine and cosine, a
 * quicksort that moves an index array along with its keys, a direction vector of length 256, and
 * the Manhattan distance.
 */
package sk.minotra.spf;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommonTest extends GameTestBase {
    @Test
    public void sineAndCosineHaveTheirValuesAndSignsInEveryQuadrant() {
        assertEquals(256, Common.COS(0));
        assertEquals(0, Common.SIN(0));
        assertEquals(256, Common.SIN(90));
        assertEquals(-256, Common.COS(180));
        assertEquals(-256, Common.SIN(-90));
        // 256 times sin 45°, about 0.7071, is 181.02, so the result is kept to the whole number.
        assertEquals(181, Common.SIN(45));
        // Each row holds an angle, the sign of its cosine and the sign of its sine; -45 and 405
        // check that angles outside 0..359 act as 315 and 45.
        int[][] signs = {{45, 1, 1}, {135, -1, 1}, {225, -1, -1}, {315, 1, -1}, {-45, 1, -1}, {405, 1, 1}};
        for (int[] s : signs) {
            assertEquals(s[1], Integer.signum(Common.COS(s[0])));
            assertEquals(s[2], Integer.signum(Common.SIN(s[0])));
        }
        assertEquals(123, Pitch.rotateX(123, 45));
        assertEquals(45, Pitch.rotateY(123, 45));
    }

    @Test
    public void quickSortOrdersTheKeysAndCarriesTheIndexes() {
        int[] keys = {50, 10, 40, 10, 30, 99};
        int[] idx = {0, 1, 2, 3, 4, 5};
        // Only indexes 0..4 are sorted, so 99 stays at 5. Indexes 2, 3 and 4 follow 30, 40 and 50
        // from their old places 4, 2 and 0. The two 10s may end in either order, so idx[0] and
        // idx[1] are not checked.
        Common.quickSort(idx, keys, 0, 4);
        assertArrayEquals(new int[]{10, 10, 30, 40, 50, 99}, keys);
        assertEquals(4, idx[2]);
        assertEquals(2, idx[3]);
        assertEquals(0, idx[4]);
        assertEquals(5, idx[5]);
    }

    @Test
    public void normVectorPointsFromTheFirstPointWithLength256() {
        int[] v = new int[2];
        // From (10, 10) to (13, 6) the step is (3, -4), length 5; 256 * 3 / 5 = 153.6 and 256 * -4
        // / 5 = -204.8, rounded to 154 and -205.
        Common.getNormVector(v, 10, 10, 13, 6);
        assertArrayEquals(new int[]{154, -205}, v);
        Common.getNormVector(v, 0, 0, -700, 0);
        assertArrayEquals(new int[]{-256, 0}, v);
        // Equal points give a zero vector instead of a division by zero.
        Common.getNormVector(v, 5, 5, 5, 5);
        assertArrayEquals(new int[]{0, 0}, v);
        // The absolute coordinate differences, 3 and 4, add up to 7.
        assertEquals(7, Common.getManhattanDis(1, 5, -2, 1));
    }
}
