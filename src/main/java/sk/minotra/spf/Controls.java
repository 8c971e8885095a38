package sk.minotra.spf;

/**
 * The on-screen controls of a match or an exercise: the joystick in the bottom left (Resources),
 * the action button in the bottom right and the pause button in the top right. While off, none
 * is drawn or answers.
 */
public class Controls {
    boolean bOn;
    /** The action button shows the kick icon while the player has the ball, else the tackle. */
    boolean bKick;

    void on() {
        bOn = true;
    }

    void off() {
        bOn = false;
        Resources.releaseControls();
    }

    void updateIcons(boolean hasBall) {
        bKick = hasBall;
    }

    boolean isAction1(int x, int y) {
        return bOn && x >= Resources.WIDTH - Resources.iRightControlW && y >= Resources.HEIGHT - Resources.iRightControlH;
    }

    /** Where ScreenTutorial.paintPauseButton draws the pause image. */
    boolean isPause(int x, int y) {
        return bOn && x >= Resources.WIDTH - Resources.iPauseW - 5 && x < Resources.WIDTH - 5 && y < Resources.iPauseH;
    }
}
