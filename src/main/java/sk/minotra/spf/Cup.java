/*
 * Runs a 16-team cup: four groups of four play three round-robin rounds with randomly simulated
 * results, then the table is cut down to quarter-finals, semi-finals and a final. All state sits
 * in iCupTeams, one row per table slot, which createCup builds and flags for the human player.
 * evaluate simulates the current phase's matches and incrementPhase advances the phase counter; on
 * reaching 4, 5 and 6 it scores, sorts and moves the surviving rows to rows 0..n-1. The paint and
 * lookup methods read those same rows. Matches involving the flagged row are never simulated here;
 * in this class only setPoints adds to their columns.
 */
package sk.minotra.spf;

import simple.video.Graphics;

public class Cup {

   //sorry za globalne premenne
   final static int ALL_TEAMS_CNT = 16;
   /**
    * Fixture table for the three group rounds, four slots per round: round r uses entries
    * r*4..r*4+3, read in pairs, giving slot pairs (0,1)(2,3), then (0,2)(3,1), then (0,3)(1,2).
    * Entries 0, 4 and 8 stay at the default 0. get2Idx reads it, and evaluate hard-codes the same
    * pairings.
    */
   public static int iBaseFight[] = new int[12];
//meci vo vsetkych grupach
    
   public static int iQuartFinal[] = new int[8];
   /**
    * After the quarter-final pairs are sorted, rows 0, 2, 4 and 6 hold each pair's winner; they
    * become rows 0..3, so the semi-finals are 0 v 1 and 2 v 3.
    */
   public static int iSemiFinal[] = new int[4];
   /**
    * Rows 0 and 2 hold the two semi-final winners after sorting; they become the final pair in
    * rows 0 and 1.
    */
   public static int iFinal[] = new int[2];

    	String strEnder;
	String strEnder2;
	/**
	 * Set by prepareHeader and null until it runs; iHeaderPoX is the x that centres it.
	 */
	String strHeader;
	int iHeaderPoX;
	int iNumberX;


    static {
	iBaseFight[1]=1;
	iBaseFight[2]=2;
	iBaseFight[3]=3;
	iBaseFight[5]=2;
	iBaseFight[6]=3;
	iBaseFight[7]=1;
	iBaseFight[9]=3;
	iBaseFight[10]=1;
	iBaseFight[11]=2;
	
	iQuartFinal[1]=5;
	iQuartFinal[2]=4;
	iQuartFinal[3]=1;
	iQuartFinal[4]=8;
	iQuartFinal[5]=13;
	iQuartFinal[6]=12;
	iQuartFinal[7]=9;

        iSemiFinal[1] = 2;
        iSemiFinal[2] = 4;
        iSemiFinal[3] = 6;

        iFinal[1] = 2;

    }

    
    /**
     * Maps slot 0..15 to its group letter, since idx >> 2 is idx/4: slot 6 gives 1, "B". Slots of
     * 16 or more fall outside the four-letter array.
     */
    String getPlayerGroup(int idx) {
        return group[idx >> 2];
    }

    
    public Cup(){

    }

    /**
     * Rows whose nation column equals this value are skipped by scoreTeams and resetScore.
     */
    int INT_NULL = -999;
    private String group[] = {"A", "B", "C", "D"};
    /**
     * A row's column 0 indexes this array, and its length of 16 sizes both tables in resetCup.
     */
    String[] nationCode = {"ES", "DCH", "GU", "WSS", "PBT", "PHR", "CAR", "BAM", "BE", "CRS", "MKP", "RL", "NTG", "SE", "SR", "NU"}; 
       
    /**
     * Scratch table used by quarterFinal, semiFinal and finalMatch to hold the surviving rows
     * while iCupTeams is cleared.
     */
    int iCupTeamBackup[][];     //priebezne ulozisko
    /**
     * Column 4 is only derived, by scoreTeams. Column 6 is set by setPlayerTeam and carried along
     * by saveArr, and getPlayerIdx, evaluateMatch and paintCupInfo test it.
     */
    int iCupTeams[][];   //[tim][narod=0, vyhry=1, prehry=2, remizy=3, body=4, skore=5, hrac=6]
    
    /**
     * Values 0..2 select the group rounds in evaluate and get2Idx; reaching 4, 5 and 6 in
     * incrementPhase cuts the table to 8, 4 and 2 rows.
     */
    int iCurrentPhaseOfChampionship = 0;
    int iPlayerIndex = 0;
   int iFrame = 0;

    int iStepX = 0;
    int iStartScoreX = 0;

    /**
     * Number of rows paintCupInfo draws and getTableHeight counts: 4 in the groups, then 8, 4 and
     * 2 as incrementPhase shrinks the table.
     */
    int iGroupSize = 4;
    int iTablePosY = 0;

/**
 * The order matters: resetCup allocates iCupTeams, so setPlayerTeam can only run after it. The
 * player starts in row playerIdx with nation playerIdx.
 */
void createCup(int playerIdx){
    iPlayerIndex = playerIdx;
    resetCup();
    setPlayerTeam(iPlayerIndex);
}

int getCurrentCupPhase(){
    return iCurrentPhaseOfChampionship;
}

/**
 * Allocates fresh tables, so earlier results and the player flag are lost. Each row i starts with
 * nation i and all counters at 0.
 */
void resetCup(){ // osetrit ked je tam index hraca
    iCurrentPhaseOfChampionship = 0;
    iGroupSize = 4;    
    iCupTeams = new int[nationCode.length][7];
    iCupTeamBackup = new int[nationCode.length][7];

    for(int i=0; i < nationCode.length; i++){
        iCupTeams[i][0] = i;
        iCupTeams[i][1] = 0;
        iCupTeams[i][2] = 0;
        iCupTeams[i][3] = 0;
        iCupTeams[i][4] = 0;
        iCupTeams[i][5] = 0;
        iCupTeams[i][6] = 0;
    }
}

/**
 * Same clearing as resetCup, but it reuses the existing arrays and leaves the phase and group size
 * alone. It needs resetCup to have allocated the table first.
 */
void releaseArray(){
    for(int i=0; i < nationCode.length; i++){
        iCupTeams[i][0] = i;
        iCupTeams[i][1] = 0;
        iCupTeams[i][2] = 0;
        iCupTeams[i][3] = 0;
        iCupTeams[i][4] = 0;
        iCupTeams[i][5] = 0;
        iCupTeams[i][6] = 0;
    }
}


/**
 * Sorts rows actualGroup*iGrpSize .. +iGrpSize-1 in place, best first: more points, then on equal
 * points more wins, then on equal wins a higher column 5 score. Passes repeat until one makes no
 * swap; rows equal on all three keys keep their order. Example: group 2 of size 4 covers rows
 * 8..11.
 */
public void bubblesort(int[][] arr, int iGrpSize, int actualGroup){
	int i;
	boolean bSort = true;
	int iFrom = actualGroup * iGrpSize;
	int iTo = iFrom+iGrpSize-1;
	while(bSort){
		bSort = false;
		// Neighbours are compared only inside the range, so rows of other groups are never
		// touched.
		for(i = iFrom; i < iTo; i++){
		    if (arr[i][4] < arr[i+1][4]){// body
		        swapItems(i, i+1, arr);
		        bSort = true;
		    } else if (arr[i][4] == arr[i+1][4]) { //s rovnakymi bodmi
		        
		        if (arr[i][1] < arr[i+1][1]){  //rozhoduju vyhry
		            swapItems(i, i+1, arr);
		            bSort = true;
		        } else if (arr[i][1] == arr[i+1][1]){//ak su body rovnake aj vyhry
		            if (arr[i][5] < arr[i+1][5]){//ak je skore lepsie
			            swapItems(i, i+1, arr);
			            bSort = true;
		            }
		        }
	        }
		}
	}
}
 /**
  * Swaps the contents of two rows column by column rather than the row arrays, so each row array
  * stays at its index; the column count of 7 is hard-coded.
  */
 public void swapItems(int idx1, int idx2, int[][] arr) {
     int backup [] = {arr[idx1][0],arr[idx1][1],arr[idx1][2],arr[idx1][3],arr[idx1][4],arr[idx1][5],arr[idx1][6]};
     arr[idx1][0] = arr[idx2][0];
     arr[idx1][1] = arr[idx2][1];
     arr[idx1][2] = arr[idx2][2];
     arr[idx1][3] = arr[idx2][3];
     arr[idx1][4] = arr[idx2][4];
     arr[idx1][5] = arr[idx2][5];
     arr[idx1][6] = arr[idx2][6];
     arr[idx2][0] = backup[0];
     arr[idx2][1] = backup[1];
     arr[idx2][2] = backup[2];
     arr[idx2][3] = backup[3];
     arr[idx2][4] = backup[4];
     arr[idx2][5] = backup[5];
     arr[idx2][6] = backup[6];
 }



/**
 * Phase values other than 4, 5 and 6 only raise the counter. Example: at 5 the eight quarter-final
 * rows are scored, each pair is sorted winner first, and rows 0, 2, 4 and 6 move to rows 0..3.
 */
void incrementPhase(){
    
            iCurrentPhaseOfChampionship = iCurrentPhaseOfChampionship + 1;          
            if (iCurrentPhaseOfChampionship == 4){// ze ciastkovych tabuliek skoncy po bodoch
                scoreTeams(ALL_TEAMS_CNT);
                // Sorting each group of four puts winner and runner-up at rows 4g and 4g+1, which
                // the fixed iQuartFinal indices depend on.
                sortChampionship(iCupTeams, 4, 4);
                quarterFinal();
                iGroupSize = 8;
            }
            if (iCurrentPhaseOfChampionship == 5){
                scoreTeams(ALL_TEAMS_CNT/2);
                sortChampionship(iCupTeams, 4, 2);
                semiFinal();
                iGroupSize = 4;

            }
            if (iCurrentPhaseOfChampionship == 6){
                scoreTeams( 4);
                sortChampionship(iCupTeams, 2, 2);
                finalMatch();
                iGroupSize = 2;
            }

}

//sem prichadza pri zmene do dalsieho kola --- uzol
void evaluate() {
    // Phases 0..2 play one group round. Phases 3 and 4 pair rows 0..7 as (0,1),(2,3),(4,5),(6,7).
    // Phase 5 plays rows 0..3 as two pairs, then scores and orders rows 0 and 1. Any other phase
    // does nothing.
    if (iCurrentPhaseOfChampionship == 0){
        // Each step covers one group of four rows; e.g. i=4 plays 4 v 5 and 6 v 7.
        for (int i = 0; i < ALL_TEAMS_CNT  ; i+=4){
            evaluateMatch(i,i+1, true);
            evaluateMatch(i+2,i+3,true);
        }
        iGroupSize = 4;
    }else if (iCurrentPhaseOfChampionship == 1){
        for (int i = 0; i < ALL_TEAMS_CNT ; i+=4){
            evaluateMatch(i,i+2,true);
            evaluateMatch(i+1,i+3,true);
        }
        iGroupSize = 4;
    }else if (iCurrentPhaseOfChampionship == 2) {
        for (int i = 0; i < ALL_TEAMS_CNT  ; i+=4){
            evaluateMatch(i,i+3,true);
            evaluateMatch(i+1,i+2,true);
        }
        iGroupSize = 4;
    }else if (iCurrentPhaseOfChampionship == 3){
        // Knockout phases pass false so no draw outcome is requested.
        for (int i = 0; i < ALL_TEAMS_CNT/2;  i+=2){
            evaluateMatch(i ,i +1,false);
	    }
        iGroupSize = 8;
    }else if (iCurrentPhaseOfChampionship == 4){
        for (int i = 0; i < ALL_TEAMS_CNT/2; i+=2){
            evaluateMatch(i ,i+1,false);
	    }
        iGroupSize = 8;
    }else if (iCurrentPhaseOfChampionship == 5){
        for (int i = 0; i < 4; i+=2){
            evaluateMatch(i ,i+1,false);
	    }
        // Only the first pair is scored and sorted, so row 0 ends up holding the better of rows 0
        // and 1.
        scoreTeams(2);
        sortChampionship(iCupTeams,1, 2);
    }

}



/**
 * Nothing is recorded when either row has the player flag. bDraw decides whether outcome 2, a
 * draw, can be requested. A winner adds iGoals to column 5, at least 1; the loser's score is
 * unchanged; a draw adds the same iGoals to both, possibly 0. Example: status 1 with iGoals 0
 * gives t1 a loss, t2 a win and 1 score.
 */
void evaluateMatch(int t1,int t2, boolean bDraw) {
    if (iCupTeams[t1][6] == 0 && iCupTeams[t2][6] == 0){
    
        //absolutne nahodne body, prerozdelene nahodou spolu s vyhrou a prehrou
        int iStatus = Common.getRandomUInt(bDraw?3:2); //0,1,2 = 0- výhra team[t1],1- výhra team[t2],2- remíza teamu[t1] a teamu[t2]
        int iGoals = Common.getRandomUInt(5);
        if (iStatus == 0) {
            iCupTeams[t1][1]++;//vyhra
            iCupTeams[t2][2]++;//prehra
            //skore
            iCupTeams[t1][5]+= (iGoals==0)? 1: iGoals;

        } else if (iStatus == 1) {
            iCupTeams[t1][2]++;//prehra
            iCupTeams[t2][1]++;//vyhra
            //skore
            iCupTeams[t2][5]+= (iGoals==0)? 1: iGoals;//vyhra

        } else if (iStatus == 2){
            iCupTeams[t1][3]++;                         //remiza
            iCupTeams[t2][3]++;
            //skore
            iCupTeams[t1][5]+= iGoals;
            iCupTeams[t2][5]+= iGoals;

        }
     }
}

//ulozenie playoff timov
public void quarterFinal(){
    // Copies nation and flag of the eight qualifiers into backup rows 0..7, clears the table, then
    // copies them back to rows 0..7; rows 8..15 end as nation i with zero stats. Copying in place
    // would write row 5 into row 1 before row 1 had moved to row 3.
    for (int i=0; i < iQuartFinal.length; i++) {
        saveArr(iCupTeams, iCupTeamBackup, iQuartFinal[i], i);
    }
    releaseArray();
    for (int i=0; i < iQuartFinal.length; i++) {
        saveArr(iCupTeamBackup, iCupTeams, i, i);
    }
}
//ulozenie playoff timov
public void semiFinal(){

    // Same three-step move as quarterFinal, taking rows 0, 2, 4 and 6 into rows 0..3.
    for (int i=0; i < iSemiFinal.length; i++) {
        saveArr(iCupTeams, iCupTeamBackup, iSemiFinal[i], i);
    }
    releaseArray();
    for (int i=0; i < iSemiFinal.length; i++) {
        saveArr(iCupTeamBackup, iCupTeams, i, i);
    }
}
public void finalMatch(){
	
    // Moves rows 0 and 2 into rows 0 and 1.
    for (int i=0; i < iFinal.length; i++) {
        saveArr(iCupTeams, iCupTeamBackup, iFinal[i], i);
    }
    releaseArray();
    for (int i=0; i < iFinal.length; i++) {
        saveArr(iCupTeamBackup, iCupTeams, i, i);
    }
	
}
//tabulka po skupinach
public void sortChampionship(int[][] arr, int nbofgroup, int groupsize){
	// Sorts nbofgroup consecutive blocks of groupsize rows from row 0; e.g. (4,2) sorts pairs 0-1,
	// 2-3, 4-5 and 6-7.
	for (int i=0; i<nbofgroup; i++){
		bubblesort(arr,groupsize, i); 
	}
}
//iFromArr = zdroj dat
public void saveArr(int iFromArr[][], int[][] toArr, int from, int to){
    // Only nation and player flag are copied, so each knockout stage starts with the zeroed
    // counters releaseArray left.
    toArr[to][0] = iFromArr[from][0];
    toArr[to][6] = iFromArr[from][6];		//priznak hraca
}

//for recalculate
void resetScore() {
    // Zeroes only the points column of rows 0..15; the other counters stay.
    for (int i = 0; i < ALL_TEAMS_CNT; i++) {
        if( iCupTeams[i][0]  != INT_NULL) iCupTeams[i][4] = 0;
    }
}

//body: vyhra 3, prehra 0, remiza 1
void scoreTeams( int iChampionatSize) {
    // Points are recomputed from scratch for rows 0..iChampionatSize-1, e.g. 2 wins and 1 draw
    // give 7. Rows beyond that size keep their old points.
    for (int i = 0; i < iChampionatSize; i++) {
        if( iCupTeams[i][0]  != INT_NULL)
            iCupTeams[i][4] = iCupTeams[i][1] * 3 + iCupTeams[i][2] * 0 + iCupTeams[i][3] * 1;
    }
}

final void setPlayerTeam(final int idx){
	// Only raises the flag without clearing any other. It needs the table allocated by resetCup.
	iCupTeams[idx][6] = 1;
}

final void prepareHeader(){
	
	// Phases 0..3 show the player's group letter; phases 4, 5 and 6 or later use three other text
	// keys.
	if (iCurrentPhaseOfChampionship < 4){strHeader = MyApplication.resTxt.getHashedString("GROUP") + " " + group[getPlayerIdx() >> 2];}
	if (iCurrentPhaseOfChampionship == 4){ strHeader = MyApplication.resTxt.getHashedString("WIN1");}
	if (iCurrentPhaseOfChampionship == 5){ strHeader = MyApplication.resTxt.getHashedString("WIN2");}
	if (iCurrentPhaseOfChampionship >= 6){ strHeader = MyApplication.resTxt.getHashedString("WIN3");}				
			
        
        int headerWidth = Texts.getTextWidth(strHeader);

        // Half the free width centres the text, e.g. WIDTH 240 and text width 80 give x 80.
        iHeaderPoX = ((Resources.WIDTH - headerWidth) >> 1);
    }

final String getHeader(){
	return strHeader;
}

	int iCurrentGroup;

    /**
     * Header order is wins, losses, draws, the column 5 score, then column 4 points; strAbb1
     * replaces it when Globals.iSelectedLang is 5.
     */
    String[] strAbb = {"W","L","D","G","P"};
    String[] strAbb1 = {"V","S","P","G","P"};
        /**
         * paint troch grup
         * @param g
         * @param iScrollX
         */
	final void paintCupInfo(Graphics g, int iScrollX, int iPosY, int iMaxH, boolean bShowBall) {

	int iTableSize = 50;

	int iTextPosY=iPosY;

            // Numbers start after the width of the first code plus a space. iStepX splits what is
            // left of the width after 100 px and that offset into five steps, e.g. WIDTH 240 and
            // offset 20 give (240-100-20)/5 = 24. Column k sits at iStartScoreX + iScrollX +
            // iStepX*k + 50 minus the width of "0".
            iStartScoreX= Texts.getTextWidth(nationCode[0]+" ");
            iNumberX= Texts.getTextWidth("0");
            
            iStepX = (Resources.WIDTH - 100 - Texts.getTextWidth(nationCode[0]+" "))/5;

	    for (int i = 0; i < 5; i++) {
                Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*(i+1)+ iTableSize  - iNumberX, iTextPosY, Globals.iSelectedLang==5?strAbb1[i]:strAbb[i]);
	    }

            iTextPosY += Texts.getFontHeight();
            g.setColor(0);
	    // In phases 0..2 the rows are the player's group, from (player>>2)*4, so player row 9
	    // shows rows 8..11; later phases show rows 0..iGroupSize-1.
	    for (int i = 0; i < iGroupSize; i++) {

                if (iCurrentPhaseOfChampionship < 3)             iCurrentGroup = (getPlayerIdx() >> 2) * 4 + i;
                else iCurrentGroup = i;
			Texts.drawTextAtPos(g, iScrollX + iTableSize, iTextPosY, nationCode[iCupTeams[iCurrentGroup][0]]);
                        
		        Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*1 + iTableSize  - iNumberX, iTextPosY, String.valueOf(iCupTeams[iCurrentGroup][1]));
                        Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*2 + iTableSize  - iNumberX, iTextPosY, String.valueOf(iCupTeams[iCurrentGroup][2]));
                        Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*3 + iTableSize  - iNumberX, iTextPosY, String.valueOf(iCupTeams[iCurrentGroup][3]));
                        // Column 5 is drawn before column 4, matching the header order.
                        Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*4 + iTableSize  - iNumberX, iTextPosY, String.valueOf(iCupTeams[iCurrentGroup][5]));
                        Texts.drawTextAtPos(g, iStartScoreX + iScrollX + iStepX*5 + iTableSize  - iNumberX, iTextPosY, String.valueOf(iCupTeams[iCurrentGroup][4]));
                    if(bShowBall){

			// The player's row gets the ball shifted by iScrollX, the opponent's row gets it
			// without. Groups of four compare i with the opponent's position inside the group
			// (modulo 4); larger tables compare the row index directly.
			if (iCupTeams[iCurrentGroup][6] != 0) paintBallIndicator(iStartScoreX + iScrollX  , iTextPosY, g);

			if (iGroupSize == 4) {

                            if (i == getOpponentTeamIdx() % 4)paintBallIndicator(iStartScoreX  , iTextPosY, g);
			} else if (i == getOpponentTeamIdx())  paintBallIndicator(iStartScoreX  , iTextPosY, g);
                    }

                iTextPosY += Texts.getFontHeight();
		}
    }

    int getTableHeight (){
        // Rows plus the abbreviation line, e.g. 4 rows at font height 12 give 60.
        return (iGroupSize+1)* Texts.getFontHeight();
    }

        void paintBallIndicator(int x, int y, Graphics g){
            // y is shifted by Resources.iBallDiffY.
            Resources.pImgFootball.drawAtPoint(g,x ,Resources.iBallDiffY+y);
        }

    int getPlayerIdx(){
            // Returns the first flagged row among 0..15, or 0 when none is flagged, which matches
            // a player in row 0; isPlayerInCup tells the two apart.
            for (int i = 0 ; i < ALL_TEAMS_CNT; i++){
                if (iCupTeams[i][6] != 0){
                    return i;
                }
            }
return 0;
	}

    int getPlayerCountryIdx(){
            // Nation of the first flagged row, with the same 0 fallback.
            for (int i = 0 ; i < ALL_TEAMS_CNT; i++){
                if (iCupTeams[i][6] != 0){
                    return iCupTeams[i][0];
                }
            }
        return 0;
	}
	
	//vyhlada si v tabulke  vzdialenost  poloze  tak zisti index  z tabulkyA  z tabulkeB
int getOpponentTeamIdx() {
		// Opponent row of the player for the current phase.
		return 	get2Idx(iCurrentPhaseOfChampionship, getPlayerIdx());	
}
	
int getOpponentTeamNation() {
    return iCupTeams[get2Idx(iCurrentPhaseOfChampionship, getPlayerIdx())][0];
}

int get1Idx(final int phase, final int player) {
		// Returns player as given.
		return player;
}

int get2Idx(final int phase, final int player) {
    int iOpponent = 0;
    int iPos = 0;
    int iVal = 0;
    // Groups: find which of the round's four entries equals the player's slot, then take its pair
    // partner. Example: phase 1, player 6 gives group 1, slot 2; entries 4..7 are 0,2,3,1, the
    // match is at 5 (odd), so the partner is entry 4 = 0 and the opponent is row 4.
    if (phase < 3) {
        iPos = player / 4;
        iVal = player % 4;
        int index = 0;
            for (int i = 0; i < 4; i++) {
                if (iVal == iBaseFight[phase * 4 + i])
                    index = phase * 4 + i;
            }
       
        if (index % 2 == 0)
            iOpponent = iPos * 4 + iBaseFight[index + 1];
        else
            iOpponent = iPos * 4 + iBaseFight[index - 1];

    } else {
        // Knockout rows meet their pair neighbour, e.g. 4 meets 5 and 5 meets 4.
        iOpponent = player % 2 == 0 ? player +1 : player -1;
    }
    return iOpponent;
}

final boolean isPlayerInCup(){
    // True if any of rows 0..15 carries the flag.
    for (int i = 0; i < ALL_TEAMS_CNT; i++) {
            if( iCupTeams[i][6] != 0 ){
                return true;
            }
    }
    return false;
}

    //index, polozka, hodnota
    final void setPoints (final int idx, final int idx2, final int val){

        // Adds val to column idx2 of row idx, e.g. (3,1,1) adds a win to row 3; points only change
        // when scoreTeams runs again.
        iCupTeams[idx][idx2] += val;
        }


}
