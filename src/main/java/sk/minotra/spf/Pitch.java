/*
 * Models the football pitch: its size and speeds, derived once from the screen width, plus the two
 * teams, two goals and the ball, with per-frame match logic and drawing. update runs one frame in
 * a fixed order: teams and ball move, a slow loose ball is chased, goal, out and corner flags are
 * recomputed, a tackle may change the owner, and the camera eases toward the ball. It then Y-sorts
 * the players and refreshes grass, ad and minimap state from the new scroll. paint reads that
 * stored state to draw in layers, so update runs before paint each frame. Scroll, event flags, the
 * ball and the minimap arrays are static, shared by all instances; the static quad helpers map
 * formation positions to cells of a 15 by 15 grid.
 */
package sk.minotra.spf;

import simple.core.Application;
import simple.video.Graphics;

public class Pitch {
	/**
	 * Real device screen size, used for camera centring and edge tests, while most layout branches
	 * test Resources.WIDTH instead.
	 */
	public static final int WIDTH = Application.getSingleton().getDevice().getScreen().getWidth();
	public static final int HEIGHT = Application.getSingleton().getDevice().getScreen().getHeight();
	public static int PITCH_W;
	public static int PITCH_H;
	public static int PITCH_H2;
	public static int PITCH_H3;
	public static int PITCH_H4;
	public static int PITCH_H5;
	public final static int START_POS_X = 0;
	public final static int START_POS_Y = 0;
	public static final int DEFAULT_SIZE = 700;
	static final int GRAFITTY_CNT = 9;
	static final int GRAFITTY_PAINT = 8;
	/**
	 * Cells per side of the pitch grid; numQQ is the total cell count, 225, and mirrored cell
	 * indexes are numQQ - quad - 1.
	 */
	public static final int numQ = 15;
	public static final int numQQ = numQ * numQ;
	/**
	 * Angle used by rotateX and rotateY when setup transforms the pitch lines.
	 */
	private static final int iRotationAngle = 0;
	public static int PLAY_GROUND_W;
	public static int PLAY_GROUND_H;
	public static int SPEED_GK2;

	// QUAD_W and QUAD_H are used for Grids
	public static int QUAD_W, QUAD_H;
	public static int QUAD_W2, QUAD_H2;

	public static int QUAD_KICK_OFF_W;
	public static int QUAD_KICK_OFF_H;

	public static int SPEED_GK;
	public static int NORMAL_SPEED;
	public static int SPEED_WITH_BALL;
	public static int SPEED_TACKLE;
	public static int SPEED_RUN;
	public static int SPEED_SPRINT;
	/**
	 * Direction from screen centre toward the ball, filled by Common.getNormVector inside
	 * updateScroll.
	 */
	public static int[] iScrollVector = new int[2];
	public static int iScrollSpeed = 0;
	/**
	 * Top-left of the visible view in pitch coordinates; every paint call subtracts it to get
	 * screen positions.
	 */
	public static int iScreenScrollX = 0;
	public static int iScreenScrollY = 0;
	/**
	 * Scroll values shifted left by 10 bits so that updateScroll can add sub-pixel steps before
	 * truncating back.
	 */
	public static int iTmpScrollX = 0;
	public static int iTmpScrollY = 0;
	private static int iActualPos = 0;
	private static final int iSX = 0;
	private static final int iSY = 0;
	private static int iBallPosX;
	private static int iBallPosY;
	private static int iActivePlayerX;
	private static int iActivePlayerY;
	private static int iBallMapSize;
	private static boolean bGoal = false;
	private static boolean bOut = false;
	private static boolean bCorner = false;
	/**
	 * Position, from 0 to 2, in the three-player cycle of iGetClosestPlayer; -1 means the next
	 * call starts at the closest player.
	 */
	private static int iClosestPlayerIdx = -1;

	// Pitch size depends on the screen width, all other dimensions and speeds are derived from it
	static {
		if (Resources.WIDTH == 240) {
			PITCH_W = 700;
		} else if (Resources.WIDTH == 320) {
			PITCH_W = 700;
		} else if (Resources.WIDTH == 400) {
			PITCH_W = 1400;
		} else if (Resources.WIDTH == 480) {
			PITCH_W = 1400;
		} else if (Resources.WIDTH == 360) {
			PITCH_W = 1400;
		} else if (Resources.WIDTH == 540) {
			PITCH_W = 1400;
		} else if (Resources.WIDTH == 600) {
			PITCH_W = 1400;
		}
		PITCH_H = PITCH_W * 10 / 6;
		PITCH_H2 = PITCH_H / 2;
		PITCH_H3 = PITCH_H / 3;
		PITCH_H4 = PITCH_H / 4;
		PITCH_H5 = PITCH_H / 5;
		QUAD_W = PITCH_W / numQ;
		QUAD_H = PITCH_H / numQ;
		QUAD_W2 = QUAD_W >> 1;
		QUAD_H2 = QUAD_H >> 1;
		QUAD_KICK_OFF_W = PITCH_W / numQ;
		// Kick-off rows split only half the pitch height into numQ rows, so a kick-off cell is
		// half as tall as a normal cell.
		QUAD_KICK_OFF_H = (PITCH_H >> 1) / numQ;
		SPEED_GK2 = PITCH_W * 12 / 700;
		SPEED_GK = PITCH_W * 10 / 700;
		NORMAL_SPEED = PITCH_W * 7 / 700;
		SPEED_WITH_BALL = PITCH_W * 6 / 700;
		// Tackle speed is ten times the normal speed, not a PITCH_W ratio like the other speeds.
		SPEED_TACKLE = NORMAL_SPEED * 5 * 2;
		SPEED_RUN = PITCH_W * 9 / 700;
		SPEED_SPRINT = PITCH_W * 8 / 700;
	}

	/**
	 * Screen centre in pitch coordinates, recomputed by updateScroll each frame.
	 */
	public int hlpX, hlpY;

	/**
	 * setup must run first because it computes PLAY_GROUND_W and PLAY_GROUND_H, which place the
	 * ball at the centre. Each goal is centred horizontally: shift binds looser than minus, so the
	 * x is half of PITCH_W minus seven goal widths. The lower goal sits one cell height above the
	 * bottom line.
	 */
	public Pitch() {
		setup();
		team1 = new FootbalTeam(0, 4, this, Globals.iFormation);
		team2 = new FootbalTeam(1, 2, this, Globals.iFormation1);
		goalUp = new Goal(START_POS_X + (PITCH_W - Resources.iGoalW * 7 >> 1), START_POS_Y, true);
		goalDn = new Goal(START_POS_X + (PITCH_W - Resources.iGoalW * 7 >> 1), START_POS_Y + PITCH_H - QUAD_H, false);
		ball = new Ball(PLAY_GROUND_W >> 1, PLAY_GROUND_H >> 1, this);
		prepareGrass();
		createGrafitty();
	}

	private FootbalPlayer activePlayer;
	private static Ball ball;

	private FootbalTeam team1;
	private FootbalTeam team2;
	private Goal goalUp;
	private Goal goalDn;
	/**
	 * Nine graffiti rows of {x, y, image kind}, filled by createGrafitty and drawn by
	 * paintGrafitty.
	 */
	private int[][] graffity = new int[GRAFITTY_CNT][3];

	/**
	 * Y positions and encoded indexes of all 22 players, ordered together by sortPlayers for
	 * painting.
	 */
	private int iPlayersPosY[] = new int[22];
	private int iPlayersIdx[] = new int[22];

	/**
	 * Five line segments as {x1, y1, x2, y2}: top, right, bottom and left edges in clockwise
	 * order, then the halfway line.
	 */
	private int iLines[][] = { { START_POS_X + 0, START_POS_Y + 0, START_POS_X + PITCH_W, START_POS_Y + 0 },
			{ START_POS_X + PITCH_W, START_POS_Y + 0, START_POS_X + PITCH_W, START_POS_Y + PITCH_H },
			{ START_POS_X + PITCH_W, START_POS_Y + PITCH_H, START_POS_X + 0, START_POS_Y + PITCH_H },
			{ START_POS_X + 0, START_POS_Y + PITCH_H, START_POS_X + 0, START_POS_Y + 0 },
			{ START_POS_X + 0, START_POS_Y + (PITCH_H >> 1), START_POS_X + PITCH_W, START_POS_Y + (PITCH_H >> 1) } };

	public static final int POSITION_GK = 1;
	public static final int POSITION_DL = 2;
	public static final int POSITION_DCL = 3;
	public static final int POSITION_DC = 4;
	public static final int POSITION_DCR = 5;
	public static final int POSITION_DR = 6;
	public static final int POSITION_WBL = 7;
	public static final int POSITION_DML = 8;
	public static final int POSITION_DMC = 9;
	public static final int POSITION_DMR = 10;
	public static final int POSITION_WBR = 11;
	public static final int POSITION_ML = 12;
	public static final int POSITION_MCL = 13;
	public static final int POSITION_MC = 14;
	public static final int POSITION_MCR = 15;
	public static final int POSITION_MR = 16;
	public static final int POSITION_AML = 17;
	public static final int POSITION_AMCL = 18;
	public static final int POSITION_AMC = 19;
	public static final int POSITION_AMCR = 20;
	public static final int POSITION_AMR = 21;
	public static final int POSITION_FL = 22;
	public static final int POSITION_FCL = 23;
	public static final int POSITION_FC = 24;
	public static final int POSITION_FCR = 25;
	public static final int POSITION_FR = 26;

	private int iOldActivePlayer = -1;

	/**
	 * Team 1 player indexes and Manhattan distances to the ball, sorted in parallel by
	 * iGetClosestPlayer.
	 */
	private int[] iClosestPlayersIdx = new int[11];

	private int[] iClosestPlayersDist = new int[11];

	private boolean bPause = false;

	public void pauseGame() {
		bPause = true;
	}

	public void unPauseGame() {
		bPause = false;
	}

	public Goal getGoalUp() {
		return goalUp;
	}

	public Goal getGoalDn() {
		return goalDn;
	}

	/**
	 * Nothing moves while paused, not even the camera, but paint can still draw the frozen state.
	 * The steps after ball.update depend on order: checkGoal sets bGoal before checkOutAndCorner
	 * reads it, and the grass, ad and map updates use the scroll just computed by updateScroll.
	 */
	public void update(int tick) {
		if (bPause)
			return;

		team1.update(false, false);
		team2.update(false, false);
		ball.update();
		
		// A loose ball at speed 10 or less sends each team's closest player toward it.
		if(!ball.hasOwner() && ball.getCurrentSpeed() <= 10){
			team1.getClosestPlayer().setTarget(ball.getBallX(), ball.getBallY(), true);
			team2.getClosestPlayer().setTarget(ball.getBallX(), ball.getBallY(), true);
		}

		checkGoal();
		checkOutAndCorner();
		tackle();
		updateScroll();
		sortPlayers();
		checkActiveOnScreen();
		updateGrassTile(iScreenScrollX, iScreenScrollY);
		updateAdds(iScreenScrollX, iScreenScrollY);
		updateMap();
	}

	private int _iPlayerRelativeX;
	private int _iPlayerRelativeY;

	/**
	 * When the active player leaves the visible rectangle, control moves to one of the three team
	 * 1 players closest to the ball.
	 */
	void checkActiveOnScreen() {
		if (getActivePlayer() != null) {
			_iPlayerRelativeX = getActivePlayer().getPosX() - iScreenScrollX;
			_iPlayerRelativeY = getActivePlayer().getPosY() - iScreenScrollY;
			if (_iPlayerRelativeX < 0 || _iPlayerRelativeX > Resources.WIDTH || _iPlayerRelativeY < 0 || _iPlayerRelativeY > Resources.HEIGHT) {
				swapPlayers();
			}
		}
	}

	String strResult = "TEST";
	int iStredX = Resources.WIDTH >> 1;
	int iStredY = Resources.HEIGHT >> 1;

	/**
	 * Debug-style banner: a yellow strip 100 px high across the top with strResult drawn at (5,
	 * 5).
	 */
	void paintMessage(Graphics g) {
		g.setColor(0xffff00);
		g.fillRect(0, 0, Resources.WIDTH, 100);
		Texts.drawTextAtPos(g, 5, 5, strResult);
	}

	private FootbalTeam scoringTeam;
	private FootbalTeam scoreTeam;

	public FootbalTeam getScoreTeam() {
		return scoreTeam;
	}

	public void setScoreTeam(FootbalTeam fbt) {
		scoreTeam = fbt;
	}

	/**
	 * Rows hold pitch-relative positions, and the third value picks one of four images. Some x
	 * values are negative or y values exceed PITCH_H, so those pieces sit outside the lines. Row 5
	 * is assigned twice; the later values are the ones kept.
	 */
	public void createGrafitty() {
		graffity[0][0] = PITCH_W * 2 / 3;
		graffity[0][1] = PITCH_H * 2 / 3;
		graffity[0][2] = 1;

		graffity[1][0] = Resources.iGraffityW >> 1;
		graffity[1][1] = Resources.iGraffityH >> 1;
		graffity[1][2] = 1;

		graffity[2][0] = Resources.iGraffity2W >> 1;
		graffity[2][1] = (PITCH_H >> 1) + (Resources.iGraffity2H >> 1);
		graffity[2][2] = 2;

		graffity[5][0] = PITCH_W - Resources.iGraffity2W * 2 >> 1;
		graffity[5][1] = (PITCH_H >> 1) - Resources.iGraffity2H * 2;
		graffity[5][2] = 2;

		graffity[3][0] = PITCH_W - Resources.iGraffity3W >> 1;
		graffity[3][1] = PITCH_H - Resources.iGraffity3H * 2;
		graffity[3][2] = 3;

		graffity[4][0] = PITCH_W - Resources.iGraffity3W * 5 / 2;
		graffity[4][1] = Resources.iGraffity3H * 2;
		graffity[4][2] = 3;

		graffity[5][0] = -Resources.iGraffity4W;
		graffity[5][1] = Resources.iGraffity4H * 4;
		graffity[5][2] = 4;

		graffity[6][0] = -Resources.iGraffity4W;
		graffity[6][1] = PITCH_H - Resources.iGraffity4H * 6;
		graffity[6][2] = 4;

		graffity[7][0] = Resources.iGraffity3W / 2;
		graffity[7][1] = PITCH_H + Resources.iGraffity3H * 3 / 2;
		graffity[7][2] = 3;

		graffity[8][0] = Resources.iGraffityW * 3;
		graffity[8][1] = PITCH_H + Resources.iGraffityH * 2;
		graffity[8][2] = 1;
	}

	/**
	 * Runs from GRAFITTY_PAINT down to 0, covering all nine rows; a kind outside 1 to 4 draws
	 * nothing.
	 */
	public void paintGrafitty(Graphics g) {
		for (int i = GRAFITTY_PAINT; i >= 0; i--) {
			if (graffity[i][2] == 1) {
				Resources.pImgGraffity1.drawAtPoint(g, START_POS_X + graffity[i][0] - iScreenScrollX, START_POS_Y + graffity[i][1] - iScreenScrollY);
			}
			if (graffity[i][2] == 2) {
				Resources.pImgGraffity2.drawAtPoint(g, START_POS_X + graffity[i][0] - iScreenScrollX, START_POS_Y + graffity[i][1] - iScreenScrollY);
			}
			if (graffity[i][2] == 3) {
				Resources.pImgGraffity3.drawAtPoint(g, START_POS_X + graffity[i][0] - iScreenScrollX, START_POS_Y + graffity[i][1] - iScreenScrollY);
			}
			if (graffity[i][2] == 4) {
				Resources.pImgGraffity4.drawAtPoint(g, START_POS_X + graffity[i][0] - iScreenScrollX, START_POS_Y + graffity[i][1] - iScreenScrollY);
			}
		}
	}

	/**
	 * bGoal is cleared at the start of each call, so it is true only in the frame that detects the
	 * goal. If team 1 plays on side 2, a ball in the upper goal counts for team 2, otherwise for
	 * team 1; the lower goal uses side 4 the same way. The scoring team is stored both in
	 * scoringTeam and in scoreTeam, which the getter exposes.
	 */
	public void checkGoal() {
		bGoal = false;
		if (goalUp.isInGoal(ball, Resources.iBallW2)) {
			scoringTeam = this.getTeam1().getSideOfTeam() == 2 ? this.getTeam2() : this.getTeam1();
			scoreTeam = this.getTeam1().getSideOfTeam() == 2 ? this.getTeam2() : this.getTeam1();
			scoringTeam.setScore(1);
			goal();
		}

		if (goalDn.isInGoal(ball, Resources.iBallW2)) {
			scoringTeam = this.getTeam1().getSideOfTeam() == 4 ? this.getTeam2() : this.getTeam1();
			scoreTeam = this.getTeam1().getSideOfTeam() == 4 ? this.getTeam2() : this.getTeam1();
			scoringTeam.setScore(1);
			goal();
		}
	}

	/**
	 * Corners and outs are tested only while the ball's x lies outside the goal mouth of goalUp.
	 * Both are ignored in a goal frame, which is why update calls checkGoal first.
	 */
	public void checkOutAndCorner() {
		bOut = false;
		bCorner = false;
		if (ball.getBallX() < goalUp.getGoalXL() || ball.getBallX() > goalUp.getGoalXR()) {
			if (ball.checkCorner() && !bGoal) {
				bCorner = true;
			}
			if (ball.checkOut() && !bGoal) {
				bOut = true;
			}
		}
	}
	
	/**
	 * Shared static value that tackle overwrites on every call: 12 px on 240 and 320 wide screens,
	 * 24 px on the wider ones.
	 */
	static int TACKLING_DISTANCE = 12;

	private int	 iTackleCnt;
	private int iTackleBallX;
	private int iTackleBallY;
	private int iTeam;
	int iEffectivity = 0;
	private static int[][] iTeam1Arr = new int[11][3];
	private static int[][] iTeam2Arr = new int[11][3];
	/**
	 * A non-goalkeeper owner must hold the ball 20 frames before any tackle is tried; from then on
	 * one is tried each frame until a success resets the count. Opponents are scanned from index
	 * 10 down to 0, and only those in the ball's grid cell qualify. A goalkeeper within 2 *
	 * TACKLING_DISTANCE horizontally and TACKLING_DISTANCE vertically takes the ball outright.
	 * Other players succeed when a random value below 100 is under iEffectivity, for example under
	 * 40 when iEffectivity is 40.
	 */
	public void tackle() {
		if (Resources.WIDTH == 240) {
			TACKLING_DISTANCE = 12;
		} else if (Resources.WIDTH == 320) {
			TACKLING_DISTANCE = 12;
		} else if (Resources.WIDTH == 360) {
			TACKLING_DISTANCE = 24;
		} else if (Resources.WIDTH == 400) {
			TACKLING_DISTANCE = 24;
		} else if (Resources.WIDTH == 480) {
			TACKLING_DISTANCE = 24;
		} else if (Resources.WIDTH == 540) {
			TACKLING_DISTANCE = 24;
		} else if (Resources.WIDTH == 600) {
			TACKLING_DISTANCE = 24;
		}
		if (ball.getOwner() != null) {
			if(!ball.getOwner().isGK()){
				iTackleCnt++;
				if(iTackleCnt >= 20){
					iTackleBallX = ball.getBallQuadX();
					iTackleBallY = ball.getBallQuadY();
					iTeam = ball.getOwner().getTeam().getTeamSide();
					// An owner on side 0 is tackled by team 2, whose chance grows with
					// aggressivity; any other owner is tackled by team 1, whose chance shrinks
					// with technique.
					if(iTeam == 0) {
						iEffectivity = ScreenGame.iEffectivityYou + Globals.iPlayerTeamProperties[Globals.PLAYER_AGRESSIVITY] * 5;
					} else {
						iEffectivity = ScreenGame.iEffectivityEnemy - 5* Globals.iPlayerTeamProperties[Globals.PLAYER_TECHNIQUE]  ;
					}
					for(int i = 10;i >= 0;i--){
						FootbalPlayer fbpl;
						if(iTeam == 0){
							fbpl = this.getTeam2().getPlayer(i);
						} else {
							fbpl = this.getTeam1().getPlayer(i);
						}
						// Reaching a player of side 0 who is not active ends the whole scan for
						// this frame.
						if(fbpl.getTeam().getTeamSide() == 0){
							if(!fbpl.isActive()){
								return;
							}
						}
						if(fbpl.getActualGridX() == iTackleBallX && fbpl.getActualGridY() == iTackleBallY){
							// The goalkeeper takes the ball from a wider horizontal range
							if(fbpl.isGK() && Math.abs(fbpl.getPosX() - ball.getBallX()) < 2*TACKLING_DISTANCE && Math.abs(fbpl.getPosY() - ball.getBallY()) < TACKLING_DISTANCE){
								// The count resets even when the random roll fails, so a missed
								// tackle waits another 20 frames.
								iTackleCnt = 0;
								ball.getOwner().setCanCatch(false);
								ball.getOwner().setHasBall(false);
								ball.addBallToPlayer(fbpl);
								return;
							}
							else if(Math.abs(fbpl.getPosX() - ball.getBallX()) < TACKLING_DISTANCE && Math.abs(fbpl.getPosY() - ball.getBallY()) < TACKLING_DISTANCE){
								iTackleCnt = 0;
								if(Common.getRandomUInt(100) < iEffectivity){
									ball.getOwner().setCanCatch(false);
									ball.getOwner().setHasBall(false);
									ball.addBallToPlayer(fbpl);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Pitch position of the last foul, static and shared; setFoul(false, ...) leaves these and the
	 * team fields as they were.
	 */
	public static int iFaulX;
	public static int iFaulY;
	private boolean bFoul = false;

	public boolean isFoul() {
		return this.bFoul;
	}

	public int getFaulPosX() {
		return iFaulX;
	}

	public int getFaulPosY() {
		return iFaulY;
	}

	FootbalTeam fouledTeam;
	FootbalTeam otherTeam;
	FootbalPlayer fbFouledPlayer;

	public FootbalTeam getFouledTeam(){
		return fouledTeam;
	}
	
	public FootbalTeam getOtherTeam(){
		return otherTeam;
	}
	
	public FootbalPlayer getFouledPlayer(){
		return fbFouledPlayer;
	}

	/**
	 * The foul spot is taken from fbPl. fouledTeam is the team fbPl does not belong to, and
	 * otherTeam is always the remaining team, which is fbPl's own team. With b false only the flag
	 * is cleared, so fbPl may be null then.
	 */
	public void setFoul(boolean b, FootbalPlayer fbPl, FootbalPlayer fouledP) {
		if(b){
			iFaulX = fbPl.getPosX();
			iFaulY = fbPl.getPosY();
			if(fbPl.getTeam() == this.getTeam1()){
				fouledTeam = this.getTeam2();
			} else {
				fouledTeam = this.getTeam1();
			}
			otherTeam = fouledTeam == this.getTeam1() ? this.getTeam2() : this.getTeam1();
			this.fbFouledPlayer = fouledP;
		}
		this.bFoul = b;
	}

	public void goal() {
		bGoal = true;
	}

	public void setCorner(boolean b) {
		bCorner = b;
	}

	public void setOut(boolean b) {
		bOut = b;
	}

	public boolean isOut() {
		return bOut;
	}

	public boolean isCorner() {
		return bCorner;
	}

	public boolean isGoal() {
		return bGoal;
	}
	
	/**
	 * Centres the view on the middle of the pitch using the real screen size.
	 */
	public void setScrollToMiddle(){
		iScreenScrollX = (PITCH_W >> 1) -(WIDTH >> 1);
		iScreenScrollY = (PITCH_H >> 1) -(HEIGHT >> 1);
	}

	public void setScrollToBall() {
		iScreenScrollX = ball.getBallX() - (WIDTH >> 1);
		iScreenScrollY = ball.getBallY() - (HEIGHT >> 1);
	}
	/**
	 * Puts the ball 25 px from the left and bottom edges of the view; the other corner setters
	 * work the same way for their corners, using the player sprite size and status bar as margins.
	 */
	public void setScrollToBallDownLeft(){
		iScreenScrollX = ball.getBallX()-25;
		iScreenScrollY = ball.getBallY()-HEIGHT+25;
	}
	public void setScrollToBallDownRight(){
		iScreenScrollX = ball.getBallX()-WIDTH+25;
		iScreenScrollY = ball.getBallY()-HEIGHT+25;
	}
	public void setScrollToBallUpLeft(){
		iScreenScrollX = ball.getBallX()-Resources.pSprPlayerW;
		iScreenScrollY = ball.getBallY()-Resources.pSprPlayerH-Resources.STATUS_BAR_H-10;
	}
	public void setScrollToBallUpRight(){
		iScreenScrollX = ball.getBallX()-WIDTH+Resources.pSprPlayerW;
		iScreenScrollY = ball.getBallY()-Resources.pSprPlayerH-Resources.STATUS_BAR_H-10;
	}
	/**
	 * Only x changes here and in setScrollToBallRight; the vertical scroll is kept.
	 */
	public void setScrollToBallLeft(){
		iScreenScrollX = ball.getBallX()-WIDTH+Resources.pSprPlayerW;
	}
	public void setScrollToBallRight(){
		iScreenScrollX = ball.getBallX()-Resources.pSprPlayerW;
	}
	
	/**
	 * Once the screen centre is within 16 px of the ball on both axes (32 px on screens other than
	 * 240 wide), the view snaps onto the ball. Otherwise it moves one step along the normalised
	 * direction, worked in 10-bit fixed point: the step is vector << 6 scaled by WIDTH / 240, so a
	 * 480 wide screen steps twice as far as a 240 wide one. The fraction below one pixel is
	 * dropped when shifting back.
	 */
	public void updateScroll(){
		hlpX = iScreenScrollX+(WIDTH>>1);
		hlpY = iScreenScrollY+(HEIGHT>>1);
		if(Resources.WIDTH == 240){
			if(Math.abs(hlpX -  ball.getBallX())<16 && Math.abs(hlpY -  ball.getBallY())<16){
				iScreenScrollX = ball.getBallX() - (WIDTH >> 1);
				iScreenScrollY = ball.getBallY() - (HEIGHT >> 1);
			}
			else{
				Common.getNormVector(iScrollVector, hlpX, hlpY, ball.getBallX(), ball.getBallY());
				iTmpScrollX = iScreenScrollX<<10;
				iTmpScrollY = iScreenScrollY<<10;
				iTmpScrollX += (Resources.WIDTH*(iScrollVector[0]<<6))/240;
				iTmpScrollY += (Resources.WIDTH*(iScrollVector[1]<<6))/240;
				iScreenScrollX = iTmpScrollX >> 10;
				iScreenScrollY = iTmpScrollY >> 10;
			}
		} else {
			if(Math.abs(hlpX -  ball.getBallX())<32 && Math.abs(hlpY -  ball.getBallY())<32){
				iScreenScrollX = ball.getBallX() - (WIDTH >> 1);
				iScreenScrollY = ball.getBallY() - (HEIGHT >> 1);
			}
			else{
				Common.getNormVector(iScrollVector, hlpX, hlpY, ball.getBallX(), ball.getBallY());
				iTmpScrollX = iScreenScrollX<<10;
				iTmpScrollY = iScreenScrollY<<10;
				iTmpScrollX += (Resources.WIDTH*(iScrollVector[0]<<6))/240;
				iTmpScrollY += (Resources.WIDTH*(iScrollVector[1]<<6))/240;
				iScreenScrollX = iTmpScrollX >> 10;
				iScreenScrollY = iTmpScrollY >> 10;
			}
		}
	}

	public Ball getBall() {
		return ball;
	}
	
	/**
	 * Bounds are strict and the map starts below the status bar, so a point on its edge is
	 * outside.
	 */
	public boolean isInMap(int x, int y){
		return x > 0 && x < Resources.iMapW && y > Resources.STATUS_BAR_H && y < Resources.iMapH+Resources.STATUS_BAR_H;
	}
	
	static int iDirrectionAngle;
	static int iR = 10;
	static int[] iInitAngle = { -30, 0, 30 };
	static int[] iTriangleX = new int[3];
	static int[] iTriangleY = new int[3];
	private static int[] xPoint = new int[] { 0, 6, 12 };
	private static int[] yPoint = new int[] { 8, 0, 8 };
	private int[] xPoints = new int[3];
	private int[] yPoints = new int[3];
	/**
	 * Draws an edge marker only when the ball is at least half a screen away from (x, y) on some
	 * axis. The axis whose distance beyond that half-screen is larger picks the edge. A larger
	 * vertical excess puts the marker on the top row when the ball is below, else on the bottom
	 * row, at x's screen column clamped to 0..WIDTH-8. Otherwise it goes on the left or right
	 * column, with xPoint and yPoint swapped so the triangle turns sideways. Colour is blue for
	 * idx 0, grey for anything else.
	 */
	public void paintDirTriangle(Graphics g, int x, int y, int idx ) {
		g.setClipRegion(0, 0, WIDTH, HEIGHT);
		int _x, _y, absX, absY, xOffset, yOffset;
		_x = ball.getBallX() - x;
		_y = ball.getBallY() - y + Resources.STATUS_BAR_H;
		absX = Math.abs(_x);
		absY = Math.abs(_y);
		if(absX >= WIDTH >> 1 || absY >= HEIGHT >> 1 ){
			xOffset = absX - (WIDTH >> 1) >= 0 ? absX - (WIDTH >> 1) : 0;
			yOffset = absY - (HEIGHT >> 1) >= 0 ? absY - (HEIGHT >> 1) : 0;
			for (int i = 0; i < 3; i++) {
				if (xOffset < yOffset) {
					if (_y > 0) {
						xPoints[i] = xPoint[i] + Math.max(0, Math.min(x - iScreenScrollX, (WIDTH - 8)));
						yPoints[i] = yPoint[i];
					} else {
						xPoints[i] = xPoint[i] + Math.max(0, Math.min(x - iScreenScrollX, WIDTH - 8));
						yPoints[i] = HEIGHT - 1 - yPoint[i];
					}
				} else {
					if (_x > 0) {
						xPoints[i] = yPoint[i];
						yPoints[i] = xPoint[i] + Math.max(0, Math.min(y - iScreenScrollY, HEIGHT - 4));
					} else {
						xPoints[i] = WIDTH - 1 - yPoint[i];
						yPoints[i] = xPoint[i] + Math.max(0, Math.min(y - iScreenScrollY, HEIGHT - 4));
					}
				}
			}
			// Shifted below the status bar whenever the ball is below, including side markers.
			if (_y > 0) {
				yPoints[0] += Resources.STATUS_BAR_H;
				yPoints[1] += Resources.STATUS_BAR_H;
				yPoints[2] += Resources.STATUS_BAR_H;
			}
			if(idx == 0){
				g.setColor(0x0000ff);
			} else {
				g.setColor(0xaaaaaa);
			}
			g.fillPoly(xPoints, yPoints);
		}
	}

	private int	iArrPosDiffY = 0;
	private int iArrInc = 1;
	/**
	 * The offset bounces between -1 and 6: it climbs by 1 to 6, reverses, falls to -1 and reverses
	 * again. The arrow hovers over the ball owner, a sprite height plus 20 px above the owner's
	 * position.
	 */
	public void paintArrow(Graphics g, int iScrollX, int iScrollY) {
		iArrPosDiffY += iArrInc;
		if (iArrPosDiffY > 5) {
			iArrInc = iArrInc * -1;
		}
		if (iArrPosDiffY < 0) {
			iArrInc = iArrInc * -1;
		}
		if (ScreenGame.getPitch().getBall().hasOwner()) {
			Resources.pImgArrow.drawAtPoint(g, ScreenGame.getPitch().getBall().getOwner().getPosX() - iScrollX - (Resources.iArrowW >> 1), ScreenGame.getPitch().getBall().getOwner().getPosY()
					- iScrollY - Resources.pSprPlayerH - 20 + iArrPosDiffY);
		}
	}
	
	static int iSelectorPosY;
	/**
	 * iSelectorPosY is static and keeps its last value on widths not listed, as do the flag
	 * offsets in paintUPFlags and paintDNFlags.
	 */
	public static void paintSelector(FootbalPlayer fbp, int iScrollX, int iScrollY, int iActive, Graphics g) {
		if (Resources.WIDTH == 480) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1) - 4;
		} else if (Resources.WIDTH == 240) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1);
		} else if (Resources.WIDTH == 320) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1);
		} else if (Resources.WIDTH == 360) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1);
		} else if (Resources.WIDTH == 400) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1);
		} else if (Resources.WIDTH == 540) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1) - 4;
		}
		else if (Resources.WIDTH == 600) {
			iSelectorPosY = fbp.getPosY() - iScrollY - (Resources.iSelectorH >> 1) - 4;
		}
		Resources.pSprSelector.setFrame(iActive);
		Resources.pSprSelector.setPosition(fbp.getPosX() - iScrollX - (Resources.iSelectorW >> 1), iSelectorPosY);
		Resources.pSprSelector.paint(g);
	}

	/**
	 * Draws an orange arrowhead around the player in the direction of getAngle2: three points at
	 * -30, 0 and +30 degrees, the middle one at the larger radius so it forms the tip. The
	 * vertical radius is cut to three quarters to match the pitch perspective. At width 480 the
	 * radii are 35 + 4 = 39 and 57 + 4 = 61, giving vertical radii (39 >> 2) * 3 = 27 and 45. The
	 * arrays and iR are static, so calls share them.
	 */
	public static  void paintSelector(Graphics g, FootbalPlayer fbp, int iScrollX, int iScrollY) {
		if (fbp != null) {
			int iRadiusDiff = 0;
			int iSelectorY = 0;
			int RADIUS = 0;
			int RADIUS2 = 0;
			if (Resources.WIDTH == 480) {
				iRadiusDiff = -4;
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 35;
				RADIUS2 = RADIUS + 22;
			} else if (Resources.WIDTH == 240) {
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 27;
				RADIUS2 = RADIUS + 18;
			} else if (Resources.WIDTH == 320) {
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 27;
				RADIUS2 = RADIUS + 18;
			} else if (Resources.WIDTH == 360) {
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 38;
				RADIUS2 = RADIUS + 24;
			} else if (Resources.WIDTH == 400) {
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 38;
				RADIUS2 = RADIUS + 24;
			} else if (Resources.WIDTH == 540) {
				iRadiusDiff = -4;
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 35;
				RADIUS2 = RADIUS + 22;
			}
			else if(Resources.WIDTH == 600){
				iRadiusDiff = -4;
				iSelectorY = fbp.getPosY() - iScrollY - Resources.iSelectorH * 4 / 5;
				RADIUS = 35;
				RADIUS2 = RADIUS + 22;
			}
			for (int i = 0; i < 3; i++) {
				if (i == 1) {
					iR = RADIUS2;
				} else {
					iR = RADIUS;
				}
				int iHlpAngle = iInitAngle[i] + fbp.getAngle2();
				iTriangleX[i] = fbp.getPosX() - iScrollX + (Common.COS(iHlpAngle) * (iR - iRadiusDiff) >> 9);
				iTriangleY[i] = fbp.getPosY() - iScrollY + (Common.SIN(iHlpAngle) * (((iR - iRadiusDiff) >> 2) * 3) >> 9);
				iTriangleY[i] -= 5;
			}
			g.setColor(0xff4200);
			g.fillPoly(iTriangleX, iTriangleY);
			Resources.pSprSelector.setFrame(0);
			Resources.pSprSelector.setPosition(fbp.getPosX() - iScrollX - (Resources.iSelectorW >> 1), iSelectorY);
			Resources.pSprSelector.paint(g);
		}
	}

	public void paintShadows(Graphics g, int iScrollX, int iScrollY) {
		Resources.pImgShadowBall.drawAtPoint(g, ball.getBallX() - iScrollX - (Resources.iShadowBallW >> 1), ball.getBallY() - iScrollY - Resources.iBallShadowDiffY);
	}

	public FootbalTeam getTeam1() {
		return this.team1;
	}

	public FootbalTeam getTeam2() {
		return this.team2;
	}

	/**
	 * Rotates each line endpoint, then measures the playground from the rotated right and bottom
	 * edges, then shifts all lines so the top-left corner is at 0, 0. The measurement must come
	 * before the shift, because the shift changes iLines[0][0] and iLines[0][3] as it goes.
	 */
	private void setup() {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				int iPointX = iLines[i][j * 2];
				int iPointY = iLines[i][j * 2 + 1];
				iLines[i][j * 2] = rotateX(iPointX, iPointY);
				iLines[i][j * 2 + 1] = rotateY(iPointX, iPointY);
			}
		}

		PLAY_GROUND_W = iLines[1][2] - iLines[0][0];
		PLAY_GROUND_H = iLines[2][3] - iLines[0][3];

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				iLines[i][j * 2] -= iLines[0][0];
				iLines[i][j * 2 + 1] -= iLines[0][3];
			}
		}
	}

	/**
	 * Fixed-point 2D rotation by iRotationAngle; both results drop 8 fractional bits.
	 */
	public static int rotateX(int x, int y) {
		return (Common.COS(iRotationAngle) * x >> 8) - (Common.SIN(iRotationAngle) * y >> 8);
	}

	public static int rotateY(int x, int y) {
		return (Common.SIN(iRotationAngle) * x >> 8) + (Common.COS(iRotationAngle) * y >> 8);
	}

	public FootbalPlayer getActivePlayer() {
		return activePlayer;
	}

	public void deselectPlayer() {
		activePlayer = null;
	}

	/**
	 * Always picks from team 1, and repeated calls cycle through the three players nearest the
	 * ball.
	 */
	public void swapPlayers() {
		setActivePlayer(0, iGetClosestPlayer());
	}
	
	private boolean sorted;
	private int[] tmpFirstThreePlayers = new int[3];

	/**
	 * Only the old index is remembered, not its team, so the player made passive is the one with
	 * that index in the team now being activated. iOldActivePlayer then holds the new index.
	 */
	public void setActivePlayer(int iTeam, int iNumberPlayer) {
		if (iOldActivePlayer != -1) {
			if (iTeam == 0) {
				getTeam1().setPassivePlayer(iOldActivePlayer);
			} else {
				getTeam2().setPassivePlayer(iOldActivePlayer);
			}
		}

		if (iTeam == 0) {
			getTeam1().setActivePlayer(iNumberPlayer);
			activePlayer = getTeam1().getPlayer(iNumberPlayer);
		} else {
			getTeam2().setActivePlayer(iNumberPlayer);
			activePlayer = getTeam2().getPlayer(iNumberPlayer);
		}
		iOldActivePlayer = iNumberPlayer;
	}

	public int getActivePlayerIdx() {
		return this.iOldActivePlayer;
	}

	public FootbalPlayer getPlayer(int iTeam, int iNumberPlayer) {
		return iTeam == 0 ? getTeam1().getPlayer(iNumberPlayer) : getTeam2().getPlayer(iNumberPlayer);
	}

	/**
	 * For side 4 the cell is mirrored through the pitch centre: 7 (row 0, column 7) becomes 224 -
	 * 7 = 217 (row 14, column 7). Any other side uses the table cell unchanged.
	 */
	public static int getAttQuadByPos(int side, int pos) {
		int quad;
		quad = getAttQuadByPos(pos);
		if (side == 4) {
			quad = numQQ - quad - 1;
		}
		return quad;
	}

	public static int getDefQuadByPos(int side, int pos) {
		int quad;
		quad = getDefQuadByPos(pos);
		if (side == 4) {
			quad = numQQ - quad - 1;
		}
		return quad;
	}

	public static int getKickOffQuadByPos(int side, int pos) {
		int quad;
		quad = getKickOffQuadByPos(pos);
		if (side == 4) {
			quad = numQQ - quad - 1;
		}
		return quad;
	}

	/**
	 * Row-major index with numQ columns; column 7, row 5 gives 5 * 15 + 7 = 82.
	 */
	public static int getQuadByIdXY(int idX, int idY) {
		return idY * numQ + idX;
	}

	/**
	 * Cells are row * 15 + column. The goalkeeper is at 7, column 7 of row 0; defenders at 82 are
	 * in row 5, and forwards at 202 are in row 13, deep in the opposing half. Positions not listed
	 * return cell 0.
	 */
	public static int getAttQuadByPos(int pos) {
		int quad = 0;
		switch (pos) {
			case POSITION_GK :
				quad = 7;
				break;
			case POSITION_DL :
				quad = 88;
				break;
			case POSITION_DCL :
				quad = 84;
				break;
			case POSITION_DC :
				quad = 82;
				break;
			case POSITION_DCR :
				quad = 80;
				break;
			case POSITION_DR :
				quad = 76;
				break;
			case POSITION_WBL :
				quad = 118;
				break;
			case POSITION_DML :
				quad = 114;
				break;
			case POSITION_DMC :
				quad = 112;
				break;
			case POSITION_DMR :
				quad = 110;
				break;
			case POSITION_WBR :
				quad = 106;
				break;
			case POSITION_ML :
				quad = 148;
				break;
			case POSITION_MCL :
				quad = 144;
				break;
			case POSITION_MC :
				quad = 142;
				break;
			case POSITION_MCR :
				quad = 140;
				break;
			case POSITION_MR :
				quad = 136;
				break;
			case POSITION_AML :
				quad = 178;
				break;
			case POSITION_AMCL :
				quad = 174;
				break;
			case POSITION_AMC :
				quad = 172;
				break;
			case POSITION_AMCR :
				quad = 170;
				break;
			case POSITION_AMR :
				quad = 166;
				break;
			case POSITION_FL :
				quad = 208;
				break;
			case POSITION_FCL :
				quad = 204;
				break;
			case POSITION_FC :
				quad = 202;
				break;
			case POSITION_FCR :
				quad = 200;
				break;
			case POSITION_FR :
				quad = 196;
				break;
		}
		return quad;
	}

	/**
	 * Same layout as the attacking table, but each line sits two to five rows further back, for
	 * example DC at 22 in row 1 instead of 82.
	 */
	public static int getDefQuadByPos(int pos) {
		int quad = 0;
		switch (pos) {
			case POSITION_GK :
				quad = 7;
				break;
			case POSITION_DL :
				quad = 28;
				break;
			case POSITION_DCL :
				quad = 24;
				break;
			case POSITION_DC :
				quad = 22;
				break;
			case POSITION_DCR :
				quad = 20;
				break;
			case POSITION_DR :
				quad = 16;
				break;
			case POSITION_WBL :
				quad = 43;
				break;
			case POSITION_DML :
				quad = 39;
				break;
			case POSITION_DMC :
				quad = 37;
				break;
			case POSITION_DMR :
				quad = 35;
				break;
			case POSITION_WBR :
				quad = 31;
				break;
			case POSITION_ML :
				quad = 73;
				break;
			case POSITION_MCL :
				quad = 69;
				break;
			case POSITION_MC :
				quad = 67;
				break;
			case POSITION_MCR :
				quad = 65;
				break;
			case POSITION_MR :
				quad = 61;
				break;
			case POSITION_AML :
				quad = 88;
				break;
			case POSITION_AMCL :
				quad = 84;
				break;
			case POSITION_AMC :
				quad = 82;
				break;
			case POSITION_AMCR :
				quad = 80;
				break;
			case POSITION_AMR :
				quad = 76;
				break;
			case POSITION_FL :
				quad = 133;
				break;
			case POSITION_FCL :
				quad = 129;
				break;
			case POSITION_FC :
				quad = 127;
				break;
			case POSITION_FCR :
				quad = 125;
				break;
			case POSITION_FR :
				quad = 121;
				break;
		}
		return quad;
	}

	/**
	 * Matches the defensive table except the forward line, which sits in rows 6 and 7, inside its
	 * own half.
	 */
	public static int getKickOffQuadByPos(int pos) {
		int quad = 0;
		switch (pos) {
			case POSITION_GK :
				quad = 7;
				break;
			case POSITION_DL :
				quad = 28;
				break;
			case POSITION_DCL :
				quad = 24;
				break;
			case POSITION_DC :
				quad = 22;
				break;
			case POSITION_DCR :
				quad = 20;
				break;
			case POSITION_DR :
				quad = 16;
				break;
			case POSITION_WBL :
				quad = 43;
				break;
			case POSITION_DML :
				quad = 39;
				break;
			case POSITION_DMC :
				quad = 37;
				break;
			case POSITION_DMR :
				quad = 35;
				break;
			case POSITION_WBR :
				quad = 31;
				break;
			case POSITION_ML :
				quad = 73;
				break;
			case POSITION_MCL :
				quad = 69;
				break;
			case POSITION_MC :
				quad = 67;
				break;
			case POSITION_MCR :
				quad = 65;
				break;
			case POSITION_MR :
				quad = 61;
				break;
			case POSITION_AML :
				quad = 88;
				break;
			case POSITION_AMCL :
				quad = 84;
				break;
			case POSITION_AMC :
				quad = 82;
				break;
			case POSITION_AMCR :
				quad = 80;
				break;
			case POSITION_AMR :
				quad = 76;
				break;
			case POSITION_FL :
				quad = 103;
				break;
			case POSITION_FCL :
				quad = 99;
				break;
			case POSITION_FC :
				quad = 97;
				break;
			case POSITION_FCR :
				quad = 95;
				break;
			case POSITION_FR :
				quad = 91;
				break;
		}
		return quad;
	}

	/**
	 * Positions spread on a regular grid: each line of five uses columns 1, 4, 7, 10 and 13, two
	 * rows apart, so DL is 31 (row 2, column 1) and FR is 223 (row 14, column 13).
	 */
	public static int getQuadrantByPos(int pos) {
		int quad = 0;
		switch (pos) {
			case POSITION_GK :
				quad = 7;
				break;
			case POSITION_DL :
				quad = 31;
				break;
			case POSITION_DCL :
				quad = 34;
				break;
			case POSITION_DC :
				quad = 37;
				break;
			case POSITION_DCR :
				quad = 40;
				break;
			case POSITION_DR :
				quad = 43;
				break;
			case POSITION_WBL :
				quad = 76;
				break;
			case POSITION_DML :
				quad = 79;
				break;
			case POSITION_DMC :
				quad = 82;
				break;
			case POSITION_DMR :
				quad = 85;
				break;
			case POSITION_WBR :
				quad = 88;
				break;
			case POSITION_ML :
				quad = 121;
				break;
			case POSITION_MCL :
				quad = 124;
				break;
			case POSITION_MC :
				quad = 127;
				break;
			case POSITION_MCR :
				quad = 130;
				break;
			case POSITION_MR :
				quad = 133;
				break;
			case POSITION_AML :
				quad = 166;
				break;
			case POSITION_AMCL :
				quad = 169;
				break;
			case POSITION_AMC :
				quad = 172;
				break;
			case POSITION_AMCR :
				quad = 175;
				break;
			case POSITION_AMR :
				quad = 178;
				break;
			case POSITION_FL :
				quad = 211;
				break;
			case POSITION_FCL :
				quad = 214;
				break;
			case POSITION_FC :
				quad = 217;
				break;
			case POSITION_FCR :
				quad = 220;
				break;
			case POSITION_FR :
				quad = 223;
				break;
		}
		return quad;
	}

	
	/**
	 * Fills indexes 0 to 9 only, so team 1's player at index 10 is never a candidate.
	 */
	public void getClosestPlayersArr() {
		for (int i = 9; i >= 0; i--) {
			iClosestPlayersIdx[i] = i;
			iClosestPlayersDist[i] = Common.getManhattanDis(this.team1.getPlayer(i).getPosX(), this.team1.getPlayer(i).getPosY(), ball.getBallX(), ball.getBallY());
		}
	}

	/**
	 * The order from the sort is compared with the last remembered top three; any change resets
	 * the cycle so the next pick is the closest player. With unchanged order, successive calls
	 * return the first, second and third closest, then wrap back to the first.
	 */
	public int iGetClosestPlayer() {
		getClosestPlayersArr();
		Common.quickSort(iClosestPlayersIdx, iClosestPlayersDist, 0, 9);

		if (sorted) {
			if (tmpFirstThreePlayers[0] != iClosestPlayersIdx[0] || tmpFirstThreePlayers[1] != iClosestPlayersIdx[1] || tmpFirstThreePlayers[2] != iClosestPlayersIdx[2]) {
				sorted = false;
			}
		}
		if (!sorted) {
			tmpFirstThreePlayers[0] = iClosestPlayersIdx[0];
			tmpFirstThreePlayers[1] = iClosestPlayersIdx[1];
			tmpFirstThreePlayers[2] = iClosestPlayersIdx[2];
			iClosestPlayerIdx = -1;
			sorted = true;
		}
		// Cycle through the three closest players on repeated calls
		if (++iClosestPlayerIdx > 2) {
			iClosestPlayerIdx = 0;
		}
		return iClosestPlayersIdx[iClosestPlayerIdx];
	}

	/**
	 * Worked for PITCH_W 700: x 350, y 583 gives column 350 / 46 = 7, row 583 / 77 = 7, cell 112.
	 */
	public static int getQuadByXY(int x, int y) {
		int idX, idY;
		idX = x / QUAD_W;
		idY = y / QUAD_H;
		return idY * numQ + idX;
	}
	
	/**
	 * Returns the centre of the cell, while getPosXByQuad and getPosYByQuad return its top-left
	 * corner.
	 */
	public static int getPosXByRealQuad(int quad) {

		return quad % numQ * QUAD_W + QUAD_W2;
	}
	
	public static int getPosYByRealQuad(int quad) {

		return quad / numQ * QUAD_H + QUAD_H2;
	}

	public static int getIdxXByQuad(int quad) {

		return quad % numQ;
	}

	public static int getIdxYByQuad(int quad) {
		
		return quad / numQ;
	}

	public static int getPosXByQuad(int quad) {

		return getIdxXByQuad(quad) * QUAD_W;
	}

	public static int getPosYByQuad(int quad) {

		return getIdxYByQuad(quad) * QUAD_H;
	}

	/**
	 * Uses the kick-off cell size, so the same cell index lands in the half-height kick-off grid.
	 */
	public static int getPosKickX(int quad) {

		return getIdxXByQuad(quad) * QUAD_KICK_OFF_W;
	}

	public static int getPosKickY(int quad) {

		return getIdxYByQuad(quad) * QUAD_KICK_OFF_H;
	}

	/**
	 * Side 0 gives the upper goal; any other value gives the lower one.
	 */
	public Goal getGoal(int side) {
		return side == 0 ? goalUp : goalDn;
	}

	public void paintGrid(Graphics g, int iScrlX, int iScrlY) {
	}
	
	private int iActualGrassY;
	private int iGrasPosX;
	private int iGrasPosY;
	private int iGrassNb = 0;
	/**
	 * Keeps the tile offset in the range (-tile size, 0] so tiles cover from the screen edge. With
	 * a tile 64 wide, scroll 100 gives -36, and scroll -10 gives 10, which is pulled back to -54.
	 */
	public void updateGrassTile(int x, int y){
		iGrasPosX = -(x % Resources.iGrassW);
		if(iGrasPosX > 0){
			iGrasPosX -= Resources.iGrassW;
		}
		iGrasPosY = -(y % Resources.iGrassH);
		if(iGrasPosY > 0){
			iGrasPosY -= Resources.iGrassH;
		}
	}
	
	private void paintGrassTile(Graphics g,int y){
		Resources.pImgGrass.drawAtPoint(g, iGrasPosX, y);
		Resources.pImgGrass.drawAtPoint(g, iGrasPosX + Resources.iGrassW, y);
		// Two tiles cover narrower screens; from 480 px wide a third is added.
		if(Resources.WIDTH >= 480)
		Resources.pImgGrass.drawAtPoint(g, iGrasPosX + Resources.iGrassW + Resources.iGrassW, y);
	}
	
	/**
	 * The paint loop runs iGrassNb + 1 times, so HEIGHT / iGrassH + 2 rows are drawn. For height
	 * 320 and tiles 64 high that is 7 rows, 448 px, enough even with a 63 px upward offset.
	 */
	public void prepareGrass() {
		iGrassNb = (Resources.HEIGHT / Resources.iGrassH);
		iGrassNb ++;
	}

	public void paintGrass(Graphics g, int iScreenScrollX, int iScreenScrollY) {
		iActualGrassY = iGrasPosY;
		for (int i = iGrassNb; i >= 0; i--) {
			paintGrassTile(g, iActualGrassY);
			iActualGrassY += Resources.iGrassH;
		}

		paintGrafitty(g);

		// Lines are drawn 3 px thick: vertical lines repeat one pixel left and right, horizontal
		// ones one pixel above and below.
		g.setColor(0xffffff);
		for (int i = 0; i < 5; i++) {
			g.drawLine(iLines[i][0] - iScreenScrollX, iLines[i][1] - iScreenScrollY, iLines[i][2] - iScreenScrollX, iLines[i][3] - iScreenScrollY);
			if (iLines[i][0] == iLines[i][2]) {
				g.drawLine(iLines[i][0] - iScreenScrollX + 1, iLines[i][1] - iScreenScrollY, iLines[i][2] - iScreenScrollX + 1, iLines[i][3] - iScreenScrollY);
				g.drawLine(iLines[i][0] - iScreenScrollX - 1, iLines[i][1] - iScreenScrollY, iLines[i][2] - iScreenScrollX - 1, iLines[i][3] - iScreenScrollY);
			}
			
			if (iLines[i][1] == iLines[i][3]) {
				g.drawLine(iLines[i][0] - iScreenScrollX, iLines[i][1] - iScreenScrollY + 1, iLines[i][2] - iScreenScrollX, iLines[i][3] - iScreenScrollY + 1);
				g.drawLine(iLines[i][0] - iScreenScrollX, iLines[i][1] - iScreenScrollY - 1, iLines[i][2] - iScreenScrollX, iLines[i][3] - iScreenScrollY - 1);
			}
		}

		Resources.pSprCentreCircle.setFrame(0);
		Resources.pSprCentreCircle.setPosition(Resources.iCirclePosX - iScreenScrollX, Resources.iCirclePosY - iScreenScrollY);
		Resources.pSprCentreCircle.paint(g);
		// Corner sprite frames 0 to 3 go to the top-left, top-right, bottom-left and bottom-right
		// corners in turn.
		Resources.pSprCorner.setFrame(0);
		Resources.pSprCorner.setPosition(-iScreenScrollX, -iScreenScrollY);
		Resources.pSprCorner.paint(g);
		Resources.pSprCorner.setFrame(1);
		Resources.pSprCorner.setPosition(-iScreenScrollX + PITCH_W - Resources.iCornerW, -iScreenScrollY);
		Resources.pSprCorner.paint(g);
		Resources.pSprCorner.setFrame(2);
		Resources.pSprCorner.setPosition(-iScreenScrollX, -iScreenScrollY + PITCH_H - Resources.iCornerH);
		Resources.pSprCorner.paint(g);
		Resources.pSprCorner.setFrame(3);
		Resources.pSprCorner.setPosition(-iScreenScrollX + PITCH_W - Resources.iCornerW, -iScreenScrollY + PITCH_H - Resources.iCornerH);
		Resources.pSprCorner.paint(g);

		if (ScreenGame.bShowGrid) {
			paintGrid(g, iScreenScrollX, iScreenScrollY);
		}

		paintShadows(g, iScreenScrollX, iScreenScrollY);
	}

	

	/**
	 * Scales pitch positions into minimap pixels, for example x 350 on a 700 pitch with a 70 px
	 * map gives 35, with negatives clamped to 0. The third value is a dot size of iMapW / 15, at
	 * least 2, enlarged by half for the player with the ball. The ball point is placed at -99 when
	 * someone owns it, as is the active player's point when none is selected.
	 */
	public void updateMap(){
		for (int i = 10; i >= 0; i--) {
			iTeam1Arr[i][0] = team1.getPlayer(i).getPosX() * Resources.iMapW / PITCH_W;
			iTeam1Arr[i][1] = team1.getPlayer(i).getPosY() * Resources.iMapH / PITCH_H;
			if (iTeam1Arr[i][0] < 0)
				iTeam1Arr[i][0] = 0;
			if (iTeam1Arr[i][1] < 0)
				iTeam1Arr[i][1] = 0;

			iTeam2Arr[i][0] = team2.getPlayer(i).getPosX() * Resources.iMapW / PITCH_W;
			iTeam2Arr[i][1] = team2.getPlayer(i).getPosY() * Resources.iMapH / PITCH_H;
			iTeam2Arr[i][2] = Resources.iMapW / 15;
			iTeam2Arr[i][2] = iTeam2Arr[i][2] < 2 ? 2 : iTeam2Arr[i][2];
			iTeam2Arr[i][2] = team2.getPlayer(i).hasBall() ? iTeam2Arr[i][2] * 3 / 2 : iTeam2Arr[i][2];
			iTeam1Arr[i][2] = Resources.iMapW / 15;
			iTeam1Arr[i][2] = iTeam1Arr[i][2] < 2 ? 2 : iTeam1Arr[i][2];
			iTeam1Arr[i][2] = team1.getPlayer(i).hasBall() ? iTeam1Arr[i][2] * 3 / 2 : iTeam1Arr[i][2];
			iBallMapSize = Resources.iMapW / 15;
			if (iTeam2Arr[i][0] < 0)
				iTeam2Arr[i][0] = 0;
			if (iTeam2Arr[i][1] < 0)
				iTeam2Arr[i][1] = 0;
		}
		iBallPosX = -99;
		iBallPosY = -99;
		if (!ball.hasOwner()) {
			iBallPosX = ball.getBallX() * Resources.iMapW / Pitch.PITCH_W;
			iBallPosY = ball.getBallY() * Resources.iMapH / Pitch.PITCH_H;
		}
		iActivePlayerX = -99;
		iActivePlayerY = -99;
		if (getActivePlayer() != null) {
			iActivePlayerX = getActivePlayer().getPosX() * Resources.iMapW / Pitch.PITCH_W;
			iActivePlayerY = getActivePlayer().getPosY() * Resources.iMapH / Pitch.PITCH_H;
		}
	}
	
	/**
	 * Not drawn during half time or full time. Team 1 uses dot frame 0, team 2 frame 1, and the
	 * loose ball map point frame 2.
	 */
	public void paintMap(Graphics g, int mapX, int mapY) {
		if (ScreenGame.iMode == ScreenGame.MODE_HALF_TIME || ScreenGame.iMode == ScreenGame.MODE_FULL_TIME) {
			return;
		}
		
		Resources.pImgMap.drawAtPoint(g, mapX, mapY);
		
		for (int i = 10; i >= 0; i--) {

			Resources.pSprDots.setFrame(0);
			Resources.pSprDots.setPosition(iTeam1Arr[i][0] + mapX , iTeam1Arr[i][1] + mapY);
			Resources.pSprDots.paint(g);

			Resources.pSprDots.setFrame(1);
			Resources.pSprDots.setPosition(iTeam2Arr[i][0] + mapX , iTeam2Arr[i][1] + mapY );
			Resources.pSprDots.paint(g);
		}

		Resources.pSprMapPt.setFrame(2);
		Resources.pSprMapPt.setPosition(iBallPosX +mapX, iBallPosY + mapY);
		Resources.pSprMapPt.paint(g);
	}
	
	/**
	 * Interleaves both teams into 22 entries; team 2 indexes get 100 added so paintSortedPlayers
	 * can tell the teams apart after quickSort orders the pairs by Y.
	 */
	public void sortPlayers(){
		iActualPos = 0;
		for(int i = 0; i < 11; i++){
			iPlayersPosY[iActualPos] = ScreenGame.getPitch().getTeam1().getPlayer(i).getPosY();
			iPlayersIdx[iActualPos] = ScreenGame.getPitch().getTeam1().getPlayer(i).getPosInArray();
			iActualPos++;
			iPlayersPosY[iActualPos] = ScreenGame.getPitch().getTeam2().getPlayer(i).getPosY();
			iPlayersIdx[iActualPos] = ScreenGame.getPitch().getTeam2().getPlayer(i).getPosInArray()+100;
			iActualPos++;
		}
		Common.quickSort(iPlayersIdx, iPlayersPosY, 0, 21);
	}
	
	/**
	 * Decodes each entry back to team and index, painting in the Y order left by sortPlayers so
	 * that overlapping sprites layer by depth.
	 */
	public void paintSortedPlayers(Graphics g, int iScreenScrollX,int iScreenScrollY){
		for(int i = 0; i < 22; i++){
			if(iPlayersIdx[i] < 100){
				ScreenGame.getPitch().getTeam1().getPlayer(iPlayersIdx[i]).paint(g,iScreenScrollX,iScreenScrollY);
			}
			else{
				ScreenGame.getPitch().getTeam2().getPlayer(iPlayersIdx[i]-100).paint(g,iScreenScrollX,iScreenScrollY);
			}
		}
	}
	
	int iAdsX;
	/**
	 * The upper row is drawn only while the view reaches the top of the pitch; the lower row is
	 * always drawn, with off-screen parts left to clipping.
	 */
	public void paintUpAds(Graphics g,boolean bUp){
		if(bUp){
			if(iScreenScrollY <= 0){
				iAdsX = Resources.iStartAddX;
				for(int i = 0; i < Resources.iNumbX; i ++){
					Resources.pImgAd1.drawAtPoint(g, START_POS_X + iAdsX - iScreenScrollX,START_POS_Y-Resources.iAdH*5-iScreenScrollY);
					iAdsX += Resources.iAdW;
				}
			}
		} else {
			iAdsX = Resources.iStartAddX;
			for(int i = 0; i < Resources.iNumbX; i ++){
				Resources.pImgAd12.drawAtPoint(g, START_POS_X + iAdsX - iScreenScrollX,START_POS_Y+Resources.iAdH*4-iScreenScrollY+PITCH_H);
				iAdsX += Resources.iAdW;
			}
		}
	}
	
	public int getLeftAd(){
		return START_POS_X-Resources.iVerticalAdW*4;
	}
	
	public int getRightAd(){
		return START_POS_X+PITCH_W+Resources.iVerticalAdW*3;
	}
	private byte[] ads = new byte[Resources.iNumbX];
	public static int ADD_POS_X;
	private int iRAddX;
	private int iLAddX;
	private static boolean bLeftAdd = false;
	private static boolean bRightAdd = false;
	private int iWallLX;
	private int iWallRX;
	public static int iAdPosY=0;
	private int iBrickPosX;
	/**
	 * Vertical ads are placed in screen coordinates, each flag turning false once its ad is more
	 * than one ad plus one brick width beyond the screen edge. iBrickPosX is set by
	 * paintVerticalAds, so the right wall uses the value from the previous paint.
	 */
	public void updateAdds(int iScreenScrollX, int iScreenScrollY){
		ADD_POS_X = Resources.iBrickW*6/2;
		iLAddX = START_POS_X - ADD_POS_X - Resources.iVerticalAdW - iScreenScrollX;
		iRAddX = START_POS_X + PITCH_W - iScreenScrollX + ADD_POS_X;
		if(iLAddX < - (Resources.iVerticalAdW + Resources.iBrickW)){
			bLeftAdd = false;
		} else {
			bLeftAdd = true;
		}
		if(iRAddX > Resources.WIDTH + Resources.iBrickW){
			bRightAdd = false;
		} else {
			bRightAdd = true;
		}
		iWallLX = iLAddX+Resources.iVerticalAdW+ (Resources.iBrickW>>2);
		iWallRX = iRAddX-iBrickPosX;
	}
	
	/**
	 * Stacks iVertAddCnt ad panels down the chosen side, each with a brick strip beside it;
	 * iAdPosY restarts at the top on every call.
	 */
	public void paintVerticalAds(Graphics g, boolean bLeft){
		iAdPosY = START_POS_Y+ Resources.iAddPosY;
		iBrickPosX = Resources.iBrickW * 5/4;
		if(bLeft){
			if(bLeftAdd){
				for(int i = Resources.iVertAddCnt;i>0;i--){
					Resources.pSprVerticalAd.setFrame(0);
					Resources.pSprVerticalAd.setPosition(iLAddX,iAdPosY-iScreenScrollY);
					Resources.pSprVerticalAd.paint(g);
					Resources.pImgBricks.drawAtPoint(g, iWallLX, iAdPosY-iScreenScrollY);
					iAdPosY += Resources.iVerticalAdH;
				}
			}
		} else {
			if(bRightAdd){
				for(int i = Resources.iVertAddCnt;i>0;i--){
					Resources.pSprVerticalAd.setFrame(1);
					Resources.pSprVerticalAd.setPosition(iRAddX,iAdPosY-iScreenScrollY);
					Resources.pSprVerticalAd.paint(g);
					Resources.pImgBricks.drawAtPoint(g, iWallRX, iAdPosY-iScreenScrollY);
					iAdPosY += Resources.iVerticalAdH;
				}
			}
			
		}
	}
	
	/**
	 * Layer order matters: grass, lines and left ads first, then the lower goal parts and
	 * selector, a low ball, Y-sorted players, a high ball, right ads, and last the upper goal
	 * parts, arrow, minimap, indicator and lower flags. The ball is skipped while owned, in goal
	 * mode or in a goal frame.
	 */
	public void paint(Graphics g){
			paintGrass(g, iScreenScrollX, iScreenScrollY);
			paintVerticalAds(g, true);
			goalUp.paintGoalDnPart(g, iScreenScrollX, iScreenScrollY);
			goalDn.paintGoalDnPart(g, iScreenScrollX, iScreenScrollY);
			paintSelector(g, ScreenGame.getPitch().getActivePlayer(), iScreenScrollX, iScreenScrollY);
			paintUPFlags(g, iScreenScrollX, iScreenScrollY);
			// A low ball is painted below the players, a high ball above them
			if (ScreenGame.iMode != ScreenGame.MODE_GOAL && !ball.hasOwner() && ball.getBallZ() < Resources.playerAttributes[0][1] && !bGoal) {
				ball.paint(-iScreenScrollX, -iScreenScrollY, g);
			}
			paintSortedPlayers(g,iScreenScrollX,iScreenScrollY);
			if (ScreenGame.iMode != ScreenGame.MODE_GOAL && !ball.hasOwner() && ball.getBallZ() >= Resources.playerAttributes[0][1] && !bGoal) {
				ball.paint(-iScreenScrollX, -iScreenScrollY, g);
			}
			paintVerticalAds(g,false);
			if(activePlayer != null){
				paintDirTriangle(g, activePlayer.getPosX(), activePlayer.getPosY(), 0);
			}
			goalUp.paintGoalUpPart(g, iScreenScrollX, iScreenScrollY);
			goalDn.paintGoalUpPart(g, iScreenScrollX, iScreenScrollY);
			paintArrow(g, iScreenScrollX, iScreenScrollY);
			paintMap(g, Resources.iPauseW>>2, Resources.STATUS_BAR_H+2+Globals.getUpAdd()+(Resources.iPauseW>>2));
			if(activePlayer != null){
				activePlayer.paintIndicator(g, iScreenScrollX, iScreenScrollY);
			}
			paintDNFlags(g, iScreenScrollX, iScreenScrollY);
	}
	int iDiffFlagX;
	int iDiffFlagY;
	/**
	 * Corner flags stand just above the top line at both corners, nudged by a per-width offset.
	 */
	public void paintUPFlags(Graphics g,int iScrollX, int iScrollY) { 
		if (Resources.WIDTH == 600) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 540) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 480) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 360) {
			iDiffFlagX = -20;
			iDiffFlagY = 2;
		}
		if (Resources.WIDTH == 320) {
			iDiffFlagX = -10;
			iDiffFlagY = 2;
		}
		if (Resources.WIDTH == 240) {
			iDiffFlagX = -10;
			iDiffFlagY = 2;
		}
		
		Resources.pImgStdFlag.drawAtPoint(g, iDiffFlagX + START_POS_X - iScrollX, START_POS_Y- Resources.iStdFlagH - iScrollY+iDiffFlagY);
		Resources.pImgStdFlag.drawAtPoint(g, START_POS_X+PITCH_W - iScrollX + iDiffFlagX, START_POS_Y - Resources.iStdFlagH - iScrollY+iDiffFlagY);
	}

	/**
	 * Same per-width offsets as paintUPFlags, but the flags are drawn just above the bottom line.
	 */
	public void paintDNFlags(Graphics g,int iScrollX, int iScrollY) {
		if (Resources.WIDTH == 600) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 540) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 480) {
			iDiffFlagX = -22;
			iDiffFlagY = 5;
		}
		if (Resources.WIDTH == 360) {
			iDiffFlagX = -20;
			iDiffFlagY = 2;
		}
		if (Resources.WIDTH == 320) {
			iDiffFlagX = -10;
			iDiffFlagY = 2;
		}
		if (Resources.WIDTH == 240) {
			iDiffFlagX = -10;
			iDiffFlagY = 2;
		}
		Resources.pImgStdFlag.drawAtPoint(g, iDiffFlagX + START_POS_X - iScrollX, START_POS_Y+PITCH_H- Resources.iStdFlagH - iScrollY+iDiffFlagY);
		Resources.pImgStdFlag.drawAtPoint(g, START_POS_X+ PITCH_W - iScrollX + iDiffFlagX, START_POS_Y+PITCH_H- Resources.iStdFlagH - iScrollY+iDiffFlagY);
	}

}
