/*
 * Holds bitmap-font metrics: a list of 94 supported characters, width tables of the same length
 * for several screen sizes, and a separate set of digit characters. setByRes picks the width table
 * and the character gap from the screen width.
 */
package sk.minotra.spf;

public class FontDef {
    /**
     * Not assigned in this class.
     */
    public static byte[] iaFontNumsCharWidth;
    /**
     * Chosen by setByRes; null until a matching width is passed.
     */
    public static byte[] iaFontCharWidth;
    public static int iCharGap;
            /**
             * Mix of char literals and numeric code points, 94 entries; each iaFontCharWidth table
             * below has the same count.
             */
            public static short caFontChar[]={ 'A', 198, 'B', 'C', 'D', 272, 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 216, 'P', 222, 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 193, 192, 196, 197, 194, 195, 199, 268, 270, 201, 200, 203, 202, 205, 204, 207, 206, 317, 209, 327, 211, 210, 214, 212, 213, 344, 352, 356, 366, 218, 217, 220, 221, 376, 381, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, '#', '&', '/', '\\', '(', ')', '+', '-', ',', '.', ':', '!', '?', 161, 191, '\'', '=', 8220 , 32 };
        /**
         * Digits plus colon and point, 12 entries.
         */
        public static short caFontNumsChar[]={ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', '.' };

        /**
         * 94 widths, used for screen widths 240 and 320.
         */
        public static byte[] iaFontCharWidth240= {7,9,7,5,7,8,5,6,6,7,3,4,7,5,8,7,7,7,6,6,8,7,5,6,6,7,9,7,7,6,7,7,7,6,7,7,6,6,7,5,6,6,5,3,4,5,5,5,6,7,7,7,7,7,7,7,6,7,7,6,7,6,7,7,6,6,5,6,5,6,5,6,5,6,5,6,7,6,6,3,4,6,4,3,3,3,3,5,3,5,2,5,5,4};
        /**
         * 94 widths, used for screen widths 360 and 400.
         */
        public static byte[] iaFontCharWidth360 = {9,14,9,8,10,11,7,8,9,9,4,6,9,8,12,9,10,10,8,9,11,9,8,10,9,11,14,10,10,8,10,10,10,10,10,11,8,8,10,7,8,7,8,5,5,6,6,8,9,10,10,10,10,10,10,9,8,10,9,9,9,9,10,10,8,9,8,7,7,9,8,8,8,8,8,9,11,8,8,5,5,7,5,4,3,4,4,8,4,7,3,8,6,4};                
        /**
         * 94 widths, used for screen widths 480, 540 and 600.
         */
        public static byte[] iaFontCharWidth480={14,18,11,11,12,14,9,9,11,12,4,7,12,10,15,12,13,13,11,10,14,12,10,12,11,13,18,13,13,10,14,13,13,13,14,13,11,11,12,9,9,10,10,6,7,9,9,10,12,11,13,13,13,13,13,11,10,12,11,11,11,11,13,13,10,10,10,10,10,12,10,10,10,10,10,12,14,10,10,6,6,10,6,5,5,4,4,9,4,9,3,10,8,8};
        public static int arr[] = { 10, 13, 9, 10, 10, 11, 9, 9, 10, 10, 6, 9, 10, 8, 11, 10, 10, 10, 10, 10, 10, 9, 10, 10, 10, 13, 10, 10, 10, 10, 10, 10, 10, 10, 10, 9, 9, 10, 9, 9, 9, 9, 9, 7, 7, 7, 7, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 9, 9, 10, 9, 9, 7, 10, 9, 8, 9, 7, 10, 9, 9, 9, 11, 12, 6, 6, 7, 7, 6, 6, 5, 12, 6, 8, 8, 8, 8, 8, 8, 7, 6, 6, 6, 5, 6, 6, 10, 6, 8, 6, 8, 9, 7, 10, 7, 8, 9, 9, 8, 9, 9, 9, 9, 9};


        /**
         * Matches w exactly and sets the gap to 0 for each listed width. Any other width leaves
         * both fields unchanged, so iaFontCharWidth stays null if no earlier call matched.
         */
        public static void setByRes(int w, int h){
            if (w == 240) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth240;
            }else if (w == 320) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth240;
            }else if (w == 360) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth360;
            }else if (w == 480) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth480;
            }else if (w == 540) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth480;
            }else if (w == 400) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth360;
            }else if (w == 600) {
            	iCharGap = 0;
            	iaFontCharWidth = iaFontCharWidth480;
        }
	}
}
