/*
 * Holds the game's settings, lookup tables and tuning values as static fields that other classes
 * read and change directly. These cover match and cup durations, language, difficulty, chosen
 * teams, formation, per-team property slots and movement speeds. save/load keep the settings in
 * one file and saveCup/loadCup keep cup progress in another, each writing values in a fixed order
 * that its reader must consume in the same order. recalculateTime and recalculateTimeCup derive
 * half lengths from full durations, and recalculateSpeed rescales speeds from Pitch.PITCH_W, so it
 * gives stale values if called before the pitch width is set.
 */
package sk.minotra.spf;

import simple.output.File;
import simple.output.FileSystem;

public class Globals {

    /**
     * Half-length values stay zero until recalculateTime or recalculateTimeCup fills them.
     */
    public static int iHalfTimeMin;
    public static int iHalfTimeSec;
    public static int iCupHalfTimeMin;
    public static int iCupHalfTimeSec;

    public static String gameName = "STREET FOOTBALL 2019";

    static final String FILENAME = "spf_profile";
    static final String FILENAME_CUP = "spf_cup";

    /**
     * Six entries, the same count as the language codes in strLanguage.
     */
    public static String[] strPause = {"PAUSED", "PAUSE", "PAUSADO", "PAUSE",
            "PAUSA", "PAUSA"};
    public static boolean bMusic = false;
    public static int iSelectedLang = 0;
    public static String strLang = "EN";
    public static int iCupTimeMin = 3;
    public static int iCupTimeSec = 0;
    public static int iTimeMin = 3;
    public static int iTimeSec = 0;
    public static int iMyTeamIdx = 0;
    public static int iMyTeamFlagSet = 0;
    public static int iMyTeamFlagIdx = 0;
    public static int iEnemyTeamIdx = 0;

    public static int iSelectedDiff = 0;

    public static String[] strLanguage = {"EN", "DE", "ES", "FR", "PT", "IT"};
    /**
     * strNations and strTeamNames both have sixteen entries, the same number of team rows that
     * saveCup and loadCup walk.
     */
    public static String[] strNations = {"ES", "DCH", "GU", "WSS", "PBT", "PHR", "CAR", "BAM", "BE", "CRS", "MKP", "RL", "NTG", "SE", "SR", "NU"};
    public static String[] strHeader = {"W", "L", "D", "S", "P"};
    public static String[] strDiff = {"EASY", "MEDIUM", "HARD"};
    public static String[] strTeamNames = {"EAST SIDERS", "DOUBLE CHECKERS", "GREEN URBANISTS",
            "WEST SIDE SHIELDS", "POINT BREAK TEAM", "PHOENIX RISING", "CARDINALS", "BONI AMICI",
            "BURNING EMBER", "CROSSROADERS", "MILL KEEPERS", "RED LIONS", "NORTHERN GENERALS",
            "SOCCER ENTHUSIASTS", "STREET RISING", "NEIGHBOURS UNITED"};

    /**
     * Matches the four labels in strFormations and the four arrays changeFormation can select.
     */
    public static int iFormations = 4;
    public static String[] strFormations = {"4 - 4 - 2", "4 - 3 - 2 - 1", "4 - 4 - 2", "5 - 3 - 2"};
    public static int iFormation1[] = {2, 3, 5, 6, 12, 13, 15, 16, 23, 25};
    public static int iFormation2[] = {3, 5, 7, 11, 12, 14, 16, 18, 20, 24};
    public static int iFormation3[] = {3, 5, 7, 11, 13, 15, 17, 21, 23, 25};
    public static int iFormation4[] = {2, 3, 4, 5, 6, 14, 16, 12, 23, 25};
    /**
     * Holds a reference to one of the formation arrays, not a copy, so writing through it changes
     * that array.
     */
    public static int iFormation[] = iFormation1;

    /**
     * Indices into the five-slot property arrays below; valid indices are 0 to 4.
     */
    static final int PLAYER_SPEED = 0;
    static final int PLAYER_ATTACK = 1;
    static final int PLAYER_AGRESSIVITY = 2;
    static final int PLAYER_DEFENCE = 3;
    static final int PLAYER_TECHNIQUE = 4;

    public static int[] iEnemyTeamProperties = new int[5];

    public static int[] iPlayerTeamProperties = new int[5];

    /**
     * Defaults tuned for a 700-wide pitch; recalculateSpeed overwrites them.
     */
    public static int SPEED_WITH_BALL = 7;
    public static int SPEED_NORMAL = 8;
    public static int SPEED_SPRINT = 9;
    public static int SPEED_TARGETING = 10;
    public static int SPEED_TACKLING = 15;

    /**
     * Replaces the built-in difficulty labels with localized strings under keys "17" to "19", so
     * MyApplication.resTxt must be loaded first.
     */
    public static void prepareOptionTexts() {
        strDiff[0] = MyApplication.resTxt.getString("17");
        strDiff[1] = MyApplication.resTxt.getString("18");
        strDiff[2] = MyApplication.resTxt.getString("19");
    }

    /**
     * An index outside 0 to 3 leaves the current formation unchanged.
     */
    public static void changeFormation(int idx) {
        if (idx == 0) {
            iFormation = iFormation1;
        } else if (idx == 1) {
            iFormation = iFormation2;
        } else if (idx == 2) {
            iFormation = iFormation3;
        } else if (idx == 3) {
            iFormation = iFormation4;
        }
    }

    /**
     * Halves the match length: minutes shift right, seconds halve, and an odd minute adds its
     * leftover 30 seconds. For 5:40 this gives 2 min and 20 + 30 = 50 s, so 2:50. With seconds
     * below 60 the result also stays below 60.
     */
    public static void recalculateTime() {
        iHalfTimeMin = iTimeMin >> 1;//to have the correct time
        iHalfTimeSec = iTimeSec >> 1;//to have the correct time
        iHalfTimeSec += (iTimeMin % 2 == 0) ? 0 : 30;
    }

    public static void recalculateTimeCup() {
        iCupHalfTimeMin = iCupTimeMin >> 1;//to have the correct time
        iCupHalfTimeSec = iCupTimeSec >> 1;//to have the correct time
        iCupHalfTimeSec += (iCupTimeMin % 2 == 0) ? 0 : 30;
    }

    /**
     * Clears only the player team's properties; iEnemyTeamProperties is left as is.
     */
    public static void restartStats() {
        for (int i = 0; i < 5; i++) {
            iPlayerTeamProperties[i] = 0;
        }
    }

    static public boolean existSave() {
        return FileSystem.getSingleton().fileExistsAtPath(FILENAME);
    }

    /**
     * Deletes first so that no older contents remain. The write order (music, difficulty, minutes,
     * seconds, language, cup seconds, cup minutes) must match load exactly, and cup seconds come
     * before cup minutes. Any new field must be appended in both methods.
     */
    static public void save() {
        FileSystem pFileSystem = FileSystem.getSingleton();
        pFileSystem.deleteFileAtPath(FILENAME);
        File pFile = pFileSystem.createFileAtPath(FILENAME);

        //music
        pFile.writeBool(bMusic);

        pFile.writeInt(iSelectedDiff);
        pFile.writeInt(iTimeMin);
        pFile.writeInt(iTimeSec);
        pFile.writeInt(iSelectedLang);
        pFile.writeInt(iCupTimeSec);
        pFile.writeInt(iCupTimeMin);

        pFile.close();
    }

    /**
     * If the file cannot be opened, every setting keeps its current value.
     */
    static public void load() {
        FileSystem pFileSystem = FileSystem.getSingleton();
        File pFile = pFileSystem.openFileAtPathForReadingOnly(FILENAME);
        if (pFile != null) {
            //music
            bMusic = pFile.readBool();

            iSelectedDiff = pFile.readInt();

            iTimeMin = pFile.readInt();
            iTimeSec = pFile.readInt();

            iSelectedLang = pFile.readInt();

            iCupTimeSec = pFile.readInt();
            iCupTimeMin = pFile.readInt();

            pFile.close();
        }
    }

    /**
     * Layout: championship phase, group size, both team indices, then 16 rows of 7 ints from
     * iCupTeams. The array must have at least 16 rows of 7 columns.
     */
    static public void saveCup() {
        FileSystem pFileSystem = FileSystem.getSingleton();
        pFileSystem.deleteFileAtPath(FILENAME_CUP);
        File pFile = pFileSystem.createFileAtPath(FILENAME_CUP);

        pFile.writeInt(MyApplication.cup.iCurrentPhaseOfChampionship);
        pFile.writeInt(MyApplication.cup.iGroupSize);

        pFile.writeInt(iMyTeamIdx);
        pFile.writeInt(iEnemyTeamIdx);

        for (int i = 0; i < 16; i++) {
            pFile.writeInt(MyApplication.cup.iCupTeams[i][0]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][1]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][2]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][3]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][4]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][5]);
            pFile.writeInt(MyApplication.cup.iCupTeams[i][6]);
        }

        pFile.close();
    }

    /**
     * resetCup runs before the stored values are applied, so any cup state not in the file takes
     * its reset value. If the file is missing, the cup is not touched at all.
     */
    static public void loadCup() {
        FileSystem pFileSystem = FileSystem.getSingleton();
        File pFile = pFileSystem.openFileAtPathForReadingOnly(FILENAME_CUP);
        if (pFile != null) {
            MyApplication.cup.resetCup();
            MyApplication.cup.iCurrentPhaseOfChampionship = pFile.readInt();
            MyApplication.cup.iGroupSize = pFile.readInt();

            iMyTeamIdx = pFile.readInt();
            iEnemyTeamIdx = pFile.readInt();

            for (int i = 0; i < 16; i++) {
                MyApplication.cup.iCupTeams[i][0] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][1] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][2] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][3] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][4] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][5] = pFile.readInt();
                MyApplication.cup.iCupTeams[i][6] = pFile.readInt();
            }
            pFile.close();
        }
    }

    static public void deleteCup() {
        FileSystem pFileSystem = FileSystem.getSingleton();
        pFileSystem.deleteFileAtPath(FILENAME_CUP);
    }

    static public boolean existCupSave() {
        return FileSystem.getSingleton().fileExistsAtPath(FILENAME_CUP);
    }

    /**
     * Always returns 0.
     */
    public static int getUpAdd() {
        return 0;
    }

    /**
     * Always returns 0.
     */
    public static int getDnAdd() {
        return 0;
    }

    /**
     * Scales each speed by PITCH_W / 700 using integer math. At width 1400 the speeds become 14,
     * 16, 18, 20 and 30. At width 350, 7 * 350 / 700 truncates 3.5 to 3.
     */
    public static void recalculateSpeed() {
        SPEED_WITH_BALL = 7 * Pitch.PITCH_W / 700;
        SPEED_NORMAL = 8 * Pitch.PITCH_W / 700;
        SPEED_SPRINT = 9 * Pitch.PITCH_W / 700;
        SPEED_TARGETING = 10 * Pitch.PITCH_W / 700;
        SPEED_TACKLING = 15 * Pitch.PITCH_W / 700;
    }

}
