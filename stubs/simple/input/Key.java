/*
 * Stand-in for the simple framework (not the framework itself): a key event, its key code and
 * its game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8, none 0).
 */
package simple.input;

public class Key {
    public final int iValue;
    public final int iGameAction;

    public Key(int value, int gameAction) {
        iValue = value;
        iGameAction = gameAction;
    }
}
