package sk.minotra.spf;

import java.util.Random;

/**
 * Arithmetic the game shares: random numbers, sine and cosine in fixed point with 8 fraction bits,
 * sorting and distances.
 */
public class Common {
    private static final Random random = new Random();

    /** 0 to n - 1. */
    static int getRandomUInt(int n) {
        return random.nextInt(n);
    }

    /** 256 times the sine of deg degrees, for any angle. */
    static int SIN(int deg) {
        return (int) Math.round(Math.sin(Math.toRadians(deg)) * 256);
    }

    static int COS(int deg) {
        return SIN(deg + 90);
    }

    /** Sorts keys[lo..hi] ascending and moves idx along with them. */
    static void quickSort(int[] idx, int[] keys, int lo, int hi) {
        if (lo >= hi) {
            return;
        }
        int pivot = keys[(lo + hi) >>> 1], i = lo, j = hi;
        while (i <= j) {
            while (keys[i] < pivot) i++;
            while (keys[j] > pivot) j--;
            if (i <= j) {
                int k = keys[i]; keys[i] = keys[j]; keys[j] = k;
                k = idx[i]; idx[i] = idx[j]; idx[j] = k;
                i++;
                j--;
            }
        }
        quickSort(idx, keys, lo, j);
        quickSort(idx, keys, i, hi);
    }

    static int getManhattanDis(int x1, int y1, int x2, int y2) {
        return Math.abs(x2 - x1) + Math.abs(y2 - y1);
    }

    /** The direction from point 1 to point 2 as a vector of length 256; 0, 0 for one point. */
    static void getNormVector(int[] out, int x1, int y1, int x2, int y2) {
        double d = Math.hypot(x2 - x1, y2 - y1);
        out[0] = d == 0 ? 0 : (int) Math.round((x2 - x1) * 256 / d);
        out[1] = d == 0 ? 0 : (int) Math.round((y2 - y1) * 256 / d);
    }
}
