/*
 * Stand-in for the simple framework (not the framework itself): the codes of the soft keys.
 */
package simple.input;

public class Keys {
    public static final int KEY_FNLEFT = -6;
    public static final int KEY_FNRIGHT = -7;
}
