/*
 * Runs the touch tutorial as a small state machine. The constructor leaves the screen loading, and
 * the first update builds a ball, a goal and four players, then shows an instruction page.
 * Starting a page calls prepareTutorial, which stages the actors for one of eight exercises and
 * switches to play mode. In play mode each update advances the players and runs the exercise's own
 * check; once its goal is met, tutorialComplete moves iTutorialPhase on and returns to the
 * instruction page. iTutorialPhase picks both the page text and the exercise, and phase 8 shows
 * the closing page, whose left button returns to the menu. The actors and activePlayer are static
 * so the static swapPlayer and canKickBall can reach them.
 */
package sk.minotra.spf;

import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public class ScreenTutorial implements IScreen
{
	/**
	 * fbPl is the trainee's player in every exercise. fbPl2 belongs to the other team and holds
	 * the ball in both tackling exercises. fbP3 and fbP4 are team-mates used only by passing and
	 * switching.
	 */
	static FootbalPlayer fbPl;
	static FootbalPlayer fbPl2;
	static FootbalPlayer fbP3;
	static FootbalPlayer fbP4;
	
	static Ball ball;
	FootbalTeam fbT1;
	FootbalTeam fbT2;
	Goal goalUp;
	
	/**
	 * Holds one of the TUTORIAL_* values below; prepareTutorial sets it, and it selects the branch
	 * taken by both update and paintTutorial.
	 */
	static int iTutorialType;
	static final int TUTORIAL_MOVEMENT = 0;
	static final int TUTORIAL_CATCHING = 1;
	static final int TUTORIAL_KICKING = 2;
	static final int TUTORIAL_SCORING = 3;
	static final int TUTORIAL_TACKLING = 4;
	static final int TUTORIAL_TACKLING2 = 5;
	static final int TUTORIAL_PASSING = 6;
	static final int TUTORIAL_SWITCHING = 7;
	
	/**
	 * Cleared when the action control is pressed and set again on release.
	 */
	static boolean bHasBeenReleased = false;
	/**
	 * Overwritten from the goal when the scoring exercise is staged.
	 */
	static int GOAL_X = 25;
	/**
	 * One flag per scoring target; a flag drops to false once the ball lands in that target's box,
	 * and the exercise ends when all three are false.
	 */
	private static boolean[]bCross = new boolean[]{true, true, true};
	private static int[] crossPosX = new int[3];
	private static int[] crossPosY = new int[3];
	int iBallPosX, iBallPosY;
	static int POS_SQR;
	/**
	 * Progress counter. In movement and catching it names the current target square (0..2); in
	 * kicking it counts sectors hit, and the exercise ends at 4.
	 */
	public static int iQuadIdx = 0;
	int iQuadX, iQuadY;

	
	int iFontPosX, iFontPosY;
		int iSqPosX, iSqPosY;
	private int _iGroundCnt;
	
	int iDiffX;
		int iHeaderPosY;
		private int iHeaderPosX;
		private int iScrollingArrowX;
		private int iScrollingArrowY1;
		private int iScrollingArrowY2;
		private String strHeader;
		String strHead;
		private int iArrowLeftX;
		private int iArrowRightX;
		private int iArrowY;




	
	/**
	 * Same value as the sector step used by updateSectors, so the two painted lines bound exactly
	 * one sector.
	 */
	private int iSectorW = Resources.TUTORIAL_SECTOR_H;
	private int iSectorPosY = 0;
	/**
	 * Blink counter for paintCircle's colour.
	 */
	private int iBlick = 0;
	/**
	 * Diameter of the ring drawn around the ball; prepareTutorial sets 20 for the first tackling
	 * exercise and 150 for the second.
	 */
	private int iCircleW = 20;
	private int iCircleW2 = iCircleW / 2;
	/**
	 * Hit-box width of a scoring target, twice the cross sprite width.
	 */
	private int _iScoreCrossW;
	
	/**
	 * Team-mate the active player would pass to; recomputed every tick by updatePassing and
	 * updateSwitching, and null when there is none.
	 */
	static FootbalPlayer passingPlayer;
	
	int[]iInitAngle = new int[]{-30, 0, 30};
	int[]iTriangleX = new int[3];
	int[]iTriangleY = new int[3];
	int iDirrectionAngle = 0;
	int iR = 10;
	int iStredX = Resources.WIDTH >> 1;
	int iStredY = Resources.HEIGHT >> 1;

    /**
     * Player driven by the controls. prepareTutorial resets it to fbPl, and swapPlayer cycles it.
     */
    static FootbalPlayer activePlayer;

    private int[] _iCrossPaintX = new int[3];
	
	int iTextY;
    private int iStatusBarPosY = 0;
	
	/**
	 * Clips to the status bar and fills it black, then fills all but its last row with the bar
	 * colour, leaving a one-pixel dark edge. The phase header is drawn on top.
	 */
	public void paintStatus( Graphics g )
	{
		g.setClipRegion( 0, 0, Resources.WIDTH, Resources.STATUS_BAR_H );
		g.setColor( 0 );
		g.fillRect( 0, 0, Resources.WIDTH, Resources.STATUS_BAR_H );

		g.setColor( 0x2c3b44 );
		g.fillRect( 0, 0, Resources.WIDTH, Resources.STATUS_BAR_H - 1 );
		
		// Centres the font vertically; for example, a 30-pixel bar and 14-pixel font give an
		// offset of 8.
		int iPosY = ( Resources.STATUS_BAR_H - Texts.getFontHeight() ) >> 1;
		
		Texts.drawTextAtPos( g, iHeaderPosX, iPosY, strHeader );
	}


	
	
	final int MODE_VOID = 0;
	final int MODE_LOADINGRES = 1;
	final int MODE_TUTORIAL = 2;
	final int MODE_INSTRUCTION = 3;
	MyApplication pMyApplication = MyApplication.getInstance();
	int iMode;
	
	public ScreenTutorial(int type)
	{
		iMode = MODE_LOADINGRES;

		bHasBeenReleased = false;
	}
	
	public void update(long lTick)
	{

		// Resources and actors are built on the first update rather than in the constructor. The
		// screen then goes straight to the phase-0 instruction page with controls off.
		if(iMode == MODE_LOADINGRES)
		{
			Resources.loadTutorial();
			fbT1 = new FootbalTeam(0, 4, null, Globals.iFormation);
			fbT2 = new FootbalTeam(1, 2, null, Globals.iFormation);
			ball = new Ball((Resources.WIDTH >> 1), 90, null);
			fbPl = new FootbalPlayer(0, 2, 2, fbT1);
			fbPl2 = new FootbalPlayer(1, 4, 2, fbT2);
			fbP3 = new FootbalPlayer(1, 2, 2, fbT1);
			fbP4 = new FootbalPlayer(2, 2, 2, fbT1);
			goalUp = new Goal(0, 0, true);
			goalUp.setIsTutorial();
			MyApplication.cntrl.off();
			prepareTutorialText();
			// Distance of the target squares from the top and left edges, one and a half
			// status-bar heights.
			POS_SQR = Resources.STATUS_BAR_H * 3 / 2;
			// The extra tile covers any remainder; for example, height 480 with 100-pixel grass
			// gives 5 tiles, covering 500 pixels.
			_iGroundCnt = (Resources.HEIGHT / Resources.iGrassH) + 1;
			iMode = MODE_INSTRUCTION;

		}
		else if(iMode == MODE_TUTORIAL)
		{
			// fbPl and fbPl2 advance every tick in every exercise; fbP3 and fbP4 advance only
			// inside updatePassing and updateSwitching.
			fbPl.update();
			fbPl2.update();
			if(iTutorialType == TUTORIAL_MOVEMENT)
				updateMovement();
			else if(iTutorialType == TUTORIAL_CATCHING)
				updateCatching();
			else if(iTutorialType == TUTORIAL_KICKING)
				updateKicking();
			else if(iTutorialType == TUTORIAL_TACKLING)
				updateTackling();
			else if(iTutorialType == TUTORIAL_SCORING)
				updateScoring();
			else if(iTutorialType == TUTORIAL_TACKLING2)
				updateTackling2();
			else if(iTutorialType == TUTORIAL_PASSING)
				updatePassing();
			else if(iTutorialType == TUTORIAL_SWITCHING)
				updateSwitching();
			
			MyApplication.cntrl.updateIcons(false);
			// The second call tells the controller whether the active player currently holds the
			// ball.
			MyApplication.cntrl.updateIcons((activePlayer.hasBall()));
		}		

		// A repaint is requested every tick, whatever the mode.
		pMyApplication.repaintScreen();

	}
	
	/**
	 * Stages the actors for exercise idx, which matches the instruction page number. It then turns
	 * the controls on and enters play mode. An idx outside 0..7 only refreshes the header and
	 * leaves the previous exercise type.
	 */
	public void prepareTutorial(int idx)
	{
		// Offsets that centre the cross sprite inside a square one player-height wide.
		iFontPosX = ((Resources.pSprPlayerH - Resources.iCrossW ) >> 1);
		iFontPosY = ((Resources.pSprPlayerH - Resources.iCrossH ) >> 1);
		iSqPosX = (Resources.WIDTH - Resources.pSprPlayerH) >> 1;
		// The header shows the 1-based phase. prepareTutorial runs before the phase is
		// incremented, so phase 0 reads "1 / 8".
		strHeader = String.valueOf(iTutorialPhase + 1) + " / 8";
		iHeaderPosX = (Resources.WIDTH  - Texts.getTextWidth(strHeader)) >> 1;
		// Bottom row of target squares, kept above two cross heights and two right-control
		// heights.
		iSqPosY = Resources.HEIGHT - ((Resources.iCrossH) << 1)-(Resources.iRightControlH*2);
        // Reset before every branch, so a switching run always starts with fbPl in control.
        activePlayer = fbPl;
		if(idx == 0)
		{
			fbPl.setActive();
			fbPl.setPosition(Resources.WIDTH >> 1, Resources.HEIGHT >> 1);
			fbPl.stopActivePlayer();
			fbPl.enableMove();

			iQuadIdx = 0;
			iTutorialType = TUTORIAL_MOVEMENT;

		}
		else if(idx == 1)
		{
			fbPl.setActive();
			fbPl.setPosition(Resources.WIDTH >> 1, Resources.HEIGHT - (Resources.pSprPlayerH) - 10);
			ball.lostBall();
			ball.setBallPos((Resources.WIDTH >> 1), Resources.HEIGHT >> 1);
			ball.resetJump(0);
			
			fbPl.stopActivePlayer();
			iQuadIdx = 0;
			iTutorialType = TUTORIAL_CATCHING;
		}
		else if(idx == 2)
		{
			// In kicking the player cannot walk and can only kick the ball it is given.
			fbPl.disableMove();
			fbPl.setPosition( Resources.WIDTH >> 1, Resources.HEIGHT - (Resources.pSprPlayerH) + 10 );
			ball.setBallPos( Resources.WIDTH >> 1, 50);
			ball.resetJump(0);
			
			fbPl.setActive();
			ball.addBallToPlayer(fbPl);

			// The first sector starts four sector heights above the player. For example, a player
			// at y 400 with sector height 40 gives the band 240..280.
			iSectorPosY = fbPl.getPosY() - (Resources.TUTORIAL_SECTOR_H << 2);
			iQuadIdx = 0;
			
			iTutorialType = TUTORIAL_KICKING;
		}
		else if(idx == 4)
		{
			ball.lostBall();
			
			fbPl.setActive();
			fbPl.setPosition((Resources.WIDTH >> 1), (Resources.HEIGHT - (Resources.pSprPlayerH) - 10));
			fbPl.stopActivePlayer();
			// Faces the player straight up the screen.
			fbPl.updateHeading(fbPl.getPosX(), 0);
			
			ball.addBallToPlayer(fbPl2);
			// fbPl2 starts near the top left holding the ball, heading toward x 200.
			fbPl2.setPosition(100, Resources.STATUS_BAR_H + 100);
			fbPl2.updateHeading(200, fbPl2.getPosY());
			fbPl.enableMove();
			
			iCircleW = 20;
			iCircleW2 = iCircleW / 2;
			iQuadIdx = 2;
			iTutorialType = TUTORIAL_TACKLING;
		}
		else if(idx == 3)
		{	
			// The targets are static, so they are re-armed each time scoring is staged.
			bCross[0] = true;
			bCross[1] = true;
			bCross[2] = true;
			
			GOAL_X = goalUp.getGoalXForScore();
			_iScoreCrossW = Resources.iCrossW << 1;
			_iCrossPaintX[0] = GOAL_X;
			// Three targets: one at GOAL_X, one centred, and one mirrored from the right edge.
			_iCrossPaintX[1] = (Resources.WIDTH - Resources.iCrossW) >> 1;
			_iCrossPaintX[2] = Resources.WIDTH - Resources.iCrossW - GOAL_X;
			
			// Shifts each hit box left so it is centred on its cross. For example, a cross width
			// of 20 gives a 40-wide box and a shift of 10.
			int diff = (_iScoreCrossW - Resources.iCrossW) >> 1;
 			
			crossPosX[0] = _iCrossPaintX[0] - diff;
			crossPosY[0] = goalUp.getGoalY();

			crossPosX[1] = _iCrossPaintX[1] - diff;
			crossPosY[1] = goalUp.getGoalY();

			crossPosX[2] = _iCrossPaintX[2] - diff;
			crossPosY[2] = goalUp.getGoalY();
			
			fbPl.disableMove();
			fbPl.setPosition(Resources.WIDTH >> 1, (Resources.HEIGHT >> 1) + (Resources.pSprPlayerH));
			ball.setBallPos(Resources.WIDTH >> 1, 50);
			ball.resetJump(0);
			
			fbPl.setActive();
			ball.addBallToPlayer(fbPl);			

			iCircleW = 20;
			iCircleW2 = iCircleW / 2;
			iQuadIdx = 0;
			
			iTutorialType = TUTORIAL_SCORING;
		}
		else if(idx == 5)
		{
			ball.lostBall();
			
			
			fbPl.setActive();

			
			
			fbPl.setPosition((Resources.WIDTH >> 1), (Resources.HEIGHT - (Resources.pSprPlayerH)- 10));
			fbPl.stopActivePlayer();
			fbPl.updateHeading(fbPl.getPosX(), 0);
			ball.addBallToPlayer(fbPl2);
			fbPl2.setPosition(100, Resources.STATUS_BAR_H + 100);
			fbPl2.updateHeading(200, fbPl2.getPosY());
			fbPl.enableMove();
			
			// The second tackling exercise differs from the first only in this wider ring and in
			// its end test using >=.
			iCircleW = 150;
			iCircleW2 = iCircleW / 2;
			iQuadIdx = 2;
			iTutorialType = TUTORIAL_TACKLING2;
		}
		else if(idx == 7)
		{
			// Team-mates stand near the top corners, two player widths in from each side.
			fbP3.setPosition((Resources.pSprPlayerW * 2), (Resources.pSprPlayerH *3/2) + Resources.STATUS_BAR_H);
			fbP4.setPosition(Resources.WIDTH - (Resources.pSprPlayerW * 2), (Resources.pSprPlayerH *3/2)+ Resources.STATUS_BAR_H);
			fbPl.setActive();
			fbPl.setPosition((Resources.WIDTH >> 1), (Resources.HEIGHT - (Resources.pSprPlayerH)- 10));
			fbPl.stopActivePlayer();
			fbPl.updateHeading(fbPl.getPosX(), 0);
			fbPl.disableMove();
			activePlayer = fbPl;
			iTutorialType = TUTORIAL_SWITCHING;
		}
		else if(idx == 6)
		{
			ball.lostBall();
			fbP3.setPosition((Resources.pSprPlayerW * 2), (Resources.pSprPlayerH *3/2) + Resources.STATUS_BAR_H);
			fbP4.setPosition(Resources.WIDTH - (Resources.pSprPlayerW * 2), (Resources.pSprPlayerH *3/2)+ Resources.STATUS_BAR_H);
			fbPl.setActive();
			fbPl.setPosition((Resources.WIDTH >> 1), (Resources.HEIGHT - (Resources.pSprPlayerH)- 10));
			fbPl.stopActivePlayer();
			fbPl.updateHeading(fbPl.getPosX(), 0);
			ball.addBallToPlayer(fbPl);
			fbPl.disableMove();
			activePlayer = fbPl;
			iTutorialType = TUTORIAL_PASSING;
		}
		// Controls come on and play mode starts for any idx.
		MyApplication.cntrl.on();
		iMode = MODE_TUTORIAL;
	}
	
	public void updateMovement()
	{		
		updateQuad();
	}
	
	/**
	 * The target squares advance only while someone holds the ball, so the trainee must first pick
	 * it up.
	 */
	public void updateCatching()
	{
		ball.update();
		if(ball.hasOwner())
			updateQuad();
	}
	
	public void updateKicking()
	{
		
		ball.update();

		// When the ball rests on the ground with no owner, the sector it stopped in is scored and
		// the ball goes back to fbPl for the next kick.
		if((ball.getCurrentSpeed() == 0) && !ball.hasOwner() && (ball.getBallZ() == 0))
		{
			updateSectors();
			ball.addBallToPlayer(fbPl);
		}
	}
	
	public void updateTackling()
	{
		ball.update();
		tackle();
		
		// iBlick runs 0..10, giving an 11-tick cycle. paintCircle draws yellow for values 0..4 and
		// red for 5..10.
		iBlick++;
		if(iBlick > 10)
			iBlick = 0;

		iCrossFrame++;
		if(iCrossFrame > 9)
			iCrossFrame = 0;
		
		// Completes once fbPl has won the ball and carried it below the cross painted at two cross
		// heights above the bottom.
		if(fbPl.hasBall() && (fbPl.getPosY() > Resources.HEIGHT - (Resources.iCrossH * 2)))
		{
			MyApplication.cntrl.off();
			tutorialComplete(-1);
		}
	}
	
	public void updateTackling2()
	{
		
		iBlick++;
		if(iBlick > 10)
			iBlick = 0;

		iCrossFrame++;
		if(iCrossFrame > 9)
			iCrossFrame = 0;
		
		ball.update();
		tackle();
		if(fbPl.hasBall() && (fbPl.getPosY() >= Resources.HEIGHT - (Resources.iCrossH * 2)))
		{
			MyApplication.cntrl.off();
			tutorialComplete(-1);
		}
	}
	
	public void updateScoring()
	{
		// Cross animation counter; updateScoring advances it itself because updateQuad is not
		// called here.
		iCrossFrame++;
		if(iCrossFrame > 9)
			iCrossFrame = 0;		
		
		ball.update();
		updateScoreCross();
		// A ball at rest on the ground is returned to fbPl so the trainee can shoot again.
		if(((ball.getCurrentSpeed() == 0) && !ball.hasOwner()) && (ball.getBallZ() == 0))
		{
			ball.addBallToPlayer(fbPl);
		}
		// A ball that came to rest inside the goal is checked against the targets a second time.
		if(goalUp.isInGoalTutorial(ball.getBallX(), ball.getBallY(), ball.getBallZ()))
		{
			if(ball.getCurrentSpeed() == 0)
				updateScoreCross();
		}
		// Returns while any target remains, so completion needs all three hit.
		for(int i = 0; i < 3; i++)
		{
			if(bCross[i])
				return;
		}
		MyApplication.cntrl.off();
		tutorialComplete(-1);
	}
	
	/**
	 * Gives the ball back to the active player when it lies still. Lets idle team-mates catch it
	 * and picks a pass candidate. The exercise ends on the phase-7 page as soon as anyone other
	 * than fbPl owns the ball.
	 */
	public void updatePassing()
	{
		if(((ball.getCurrentSpeed() == 0) && !ball.hasOwner()) && (ball.getBallZ() == 0))
		{
			ball.addBallToPlayer(activePlayer);
		}
		
		// Only players not under control may catch through catchBallTutorial.
		if(activePlayer != fbP3)
		{
			ball.catchBallTutorial(fbP3);
		}
		if(activePlayer != fbP4)
		{
			ball.catchBallTutorial(fbP4);
		}
		
		passingPlayer = null;
		
		if(activePlayer.hasBall())
		{
			// Later checks overwrite earlier ones, so if several qualify the candidate is fbPl,
			// then fbP4, then fbP3.
			if(activePlayer.isPlayerForPass(fbP3))
			{
				passingPlayer = fbP3;
			}
			if(activePlayer.isPlayerForPass(fbP4))
			{
				passingPlayer = fbP4;
			}
			if(activePlayer.isPlayerForPass(fbPl))
			{
				passingPlayer = fbPl;
			}
		}
		ball.update();
		fbP3.update();
		fbP4.update();
		
		if(ball.hasOwner() && (ball.getOwner() != fbPl))
		{
			MyApplication.cntrl.off();
			tutorialComplete(7);
		}
		
	}
	
	/**
	 * Same loop as updatePassing. It ends instead when the ball comes back to fbPl, moving
	 * straight to the closing page at phase 8.
	 */
	public void updateSwitching()
	{
		if(((ball.getCurrentSpeed() == 0) && !ball.hasOwner()) && (ball.getBallZ() == 0))
		{
			ball.addBallToPlayer(activePlayer);
		}
		
		if(activePlayer != fbP3)
		{
			ball.catchBallTutorial(fbP3);
		}
		if(activePlayer != fbP4)
		{
			ball.catchBallTutorial(fbP4);
		}
		
		passingPlayer = null;
		
		if(activePlayer.hasBall())
		{
			if(activePlayer.isPlayerForPass(fbP3))
			{
				passingPlayer = fbP3;
			}
			if(activePlayer.isPlayerForPass(fbP4))
			{
				passingPlayer = fbP4;
			}
			if(activePlayer.isPlayerForPass(fbPl))
			{
				passingPlayer = fbPl;
			}
		}
		ball.update();
		fbP3.update();
		fbP4.update();
		if(ball.hasOwner() && (ball.getOwner() == fbPl))
		{
			MyApplication.cntrl.off();
			tutorialComplete(8);
		}
		
	}
	
	/**
	 * Centre of the page header; phase 8 reuses the value left by the last page below 7 that was
	 * painted.
	 */
	int iArrowX;
	
	public void paintScreen(Graphics g)
	{
		if(iMode == MODE_INSTRUCTION)
		{
			paintGround(g);

			// The instruction window is three quarters of the screen height.
			Resources.createWindow((Resources.HEIGHT * 3 / 4), null);
			Resources.drawWindow(g);
            Resources.paintLeftButton(g, 3);
            Resources.paintRightButton(g, 9);
			// Closing page: text centred vertically with the SUB_3 header.
			if( iTutorialPhase == 8 )
			{
				Resources.drawMultilineText( g, 0, Resources.getCenterPosY() );
				
				strHead = MyApplication.resTxt.getString("SUB_3");
				int iTxtPosX = Texts.getTextWidth(strHead) >> 1;
				
				Texts.drawTextAtPos(g, iArrowX - iTxtPosX, Resources.getWindowRealY() + Resources.iHeaderDiffY, strHead);
			}
			else
			{
				// Pages 0..6 show the 1-based page number between left and right arrows; page 7
				// shows a blank header.
				if( iTutorialPhase < 7 )
				{
					int iHeaderDifY = Resources.getWindowRealY() + ( (Resources.iHeaderH - Resources.iMenuArrSmallH ) >> 1 );
					iArrowX = Resources.WIDTH >> 1;
					Resources.pSprMenuArrSmall.setFrame(0);
					Resources.pSprMenuArrSmall.setPosition(iArrowX - 10 - Resources.iMenuArrSmallW, iHeaderDifY);
					Resources.pSprMenuArrSmall.paint(g);
					
					Resources.pSprMenuArrSmall.setFrame(1);
					Resources.pSprMenuArrSmall.setPosition(iArrowX + 10, iHeaderDifY);
					Resources.pSprMenuArrSmall.paint(g);
					
					strHead = String.valueOf(iTutorialPhase + 1);
					int iTxtPosX = Texts.getTextWidth(strHead) >> 1;
						
					Texts.drawTextAtPos(g, iArrowX - iTxtPosX, Resources.getWindowRealY() + Resources.iHeaderDiffY, strHead);
				}
				else
				{
					strHead = " ";
					int iTxtPosX = Texts.getTextWidth(strHead) >> 1;
						
					Texts.drawTextAtPos(g, iArrowX - iTxtPosX, Resources.getWindowRealY() + Resources.iHeaderDiffY, strHead);
				}
				
				Resources.drawMultilineText( g, 0, Resources.getWindowPaintY() + iTextY );
				
				// Scroll arrows appear only when the wrapped text overflows upward or downward.
				if( Resources.bArrUp() )
				{
					Resources.pSprMenuArrSmall.setFrame(2);
					Resources.pSprMenuArrSmall.setPosition(iScrollingArrowX, iScrollingArrowY1);
					Resources.pSprMenuArrSmall.paint(g);
				}
				if( Resources.bArrDown() )
				{
					Resources.pSprMenuArrSmall.setFrame(3);
					Resources.pSprMenuArrSmall.setPosition(iScrollingArrowX, iScrollingArrowY2);
					Resources.pSprMenuArrSmall.paint(g);
				}
			}
			
		}
		
		if(iMode == MODE_TUTORIAL)
		{			
			paintGround(g);		
			paintTutorial(g);

			paintStatus( g );
			paintPauseButton( g );
		}
	}
	
	public void paintPauseButton(Graphics g)
	{
		g.setClipRegion( 0, 0, Resources.WIDTH, Resources.HEIGHT );
		Resources.pImgPause.drawAtPoint( g, ( Resources.WIDTH-Resources.iPauseW-5 ), 0 );		
	}

	public void paintSelectorForPass(Graphics g)
	{
		if(passingPlayer != null)
			Pitch.paintSelector(passingPlayer , 0, 0, 1, g);
	}
	
	/**
	 * Tiles grass from the top; _iGroundCnt is set on the first update, so this needs loading to
	 * have run.
	 */
	private void paintGround(Graphics g)
	{
		g.setClipRegion( 0, 0, Resources.WIDTH, Resources.HEIGHT );
		for(int i = 0; i < _iGroundCnt; i ++)
		{
			Resources.pImgGrass.drawAtPoint( g, 0, ( i * Resources.iGrassH ) + 0 );
		}
	}	
	
	/**
	 * Clears the first target whose box strictly contains the ball's position; the break limits
	 * each call to one target.
	 */
	private void updateScoreCross() {
		iBallPosX = ball.getBallX();
		iBallPosY = ball.getBallY();
		for(int i = 0; i < 3; i++)
		{
			if((iBallPosX > (crossPosX[i])) && ((iBallPosX < ((crossPosX[i] ) + _iScoreCrossW))) && (iBallPosY > crossPosY[i]) && (iBallPosY < (crossPosY[i] + Resources.iCrossH)))
			{
				bCross[i] = false;
				break;
			}
		}


	}
	
	int iCrossFrame = 0;
	
	/**
	 * Advances the animation counter and then the current target square. A square is reached when
	 * fbPl is within half a player height of its centre on both axes. For example, a 40-pixel
	 * player at centre (cx+5, cy+10) gives differences 5 and 10, both under 20. Reaching the third
	 * square ends the exercise.
	 */
	private void updateQuad() {
		iCrossFrame++;
		if(iCrossFrame > 9)
			iCrossFrame = 0;
		if(iQuadIdx == 0)
		{
			int iDiffX = Math.abs((iSqPosX + (Resources.pSprPlayerH >> 1)) - fbPl.getPosX());
			int iDiffY = Math.abs((POS_SQR + (Resources.pSprPlayerH >> 1)) - fbPl.getPosY());

			if((iDiffX < (Resources.pSprPlayerH >> 1)) && (iDiffY < (Resources.pSprPlayerH >> 1)))
			{
				iQuadIdx++;
			}
		}
		else if(iQuadIdx == 1)
		{
			int iDiffX = Math.abs((POS_SQR + (Resources.pSprPlayerH >> 1)) - fbPl.getPosX());
			int iDiffY = Math.abs((iSqPosY + (Resources.pSprPlayerH >> 1)) - fbPl.getPosY());

			if((iDiffX < (Resources.pSprPlayerH >> 1)) && (iDiffY < (Resources.pSprPlayerH >> 1)))
			{
				iQuadIdx++;
			}
		}
		else if(iQuadIdx == 2)
		{
			// The right square's box begins at WIDTH - pSprPlayerH - POS_SQR, so its centre is
			// half a player height further right.
			int iDiffX = Math.abs(Resources.WIDTH - (Resources.pSprPlayerH >> 1) - POS_SQR - fbPl.getPosX());
			int iDiffY = Math.abs((iSqPosY + (Resources.pSprPlayerH >> 1)) - fbPl.getPosY());

			if((iDiffX < (Resources.pSprPlayerH >> 1)) && (iDiffY < (Resources.pSprPlayerH >> 1)))
			{
				MyApplication.cntrl.off();
				tutorialComplete(-1);
			}
		}
	}
	
	/**
	 * Picks the box of the square named by iQuadIdx, using the same positions as updateQuad, and
	 * draws the cross centred in it.
	 */
	private void paintQuads(Graphics g)
	{
		if(iQuadIdx == 0)
		{			
			iQuadX = iSqPosX;
			iQuadY = POS_SQR;
		}
		else if(iQuadIdx == 1)
		{
			iQuadX = POS_SQR;
			iQuadY = iSqPosY;
		}
		else if(iQuadIdx == 2)
		{
			iQuadX = Resources.WIDTH - Resources.pSprPlayerH - POS_SQR;
			iQuadY = iSqPosY;
		}
		// iCrossFrame runs 0..9, so dividing by 5 shows frame 0 for five ticks and then frame 1
		// for five.
		Resources.pSprCross.setFrame(iCrossFrame / 5);
		Resources.pSprCross.setPosition((iQuadX + iFontPosX), iQuadY +iFontPosY);
		Resources.pSprCross.paint(g);
	}
	
	/**
	 * A hit is a ball whose y lies in (iSectorPosY, iSectorPosY + step]. Each hit moves the band
	 * one step up, so the four required hits must land progressively farther away.
	 */
	private void updateSectors()
	{
		if((ball.getBallY() > iSectorPosY) && (ball.getBallY() <= (iSectorPosY + Resources.TUTORIAL_SECTOR_H)))
		{
			iQuadIdx++;
			iSectorPosY -= Resources.TUTORIAL_SECTOR_H;
		}
		if(iQuadIdx >= 4)
		{
			MyApplication.cntrl.off();

			tutorialComplete(-1);
			
		}
	}
	
	/**
	 * Draws the actors of the current exercise over the grass, with the joystick drawn last on
	 * top.
	 */
	private void paintTutorial(Graphics g)
	{
		if(iTutorialType == TUTORIAL_MOVEMENT)
		{
			paintSelector(g, 0, 0);
			paintQuads(g);
			fbPl.paint( g, 0, 0 );
		}
		else if(iTutorialType == TUTORIAL_CATCHING)
		{
			paintSelector(g, 0, 0);
			paintQuads(g);
			ball.paint( 0, 0, g );
			fbPl.paint( g, 0, 0 );
		}
		else if(iTutorialType == TUTORIAL_KICKING)
		{
			paintSelector(g, 0, 0);
			paintSectors(g);
			ball.paint( 0, 0, g );
			fbPl.paint( g, 0, 0 );

			fbPl.paintIndicator(g, 0, 0);
		}
		else if(iTutorialType == TUTORIAL_SCORING)
		{
			paintSelector(g, 0, 0);
			goalUp.paintGoalDnPart(g, 0, 0);
			// A ball below player height is drawn before the goal's upper part, and a higher ball
			// after it, so a high shot passes over the crossbar.
			if(ball.getPosZ() <= Resources.pSprPlayerH)
				ball.paint( 0, 0, g );
			fbPl.paint( g, 0, 0 );

			fbPl.paintIndicator(g, 0, 0);
			goalUp.paintGoalUpPart(g, 0, 0);
			if(ball.getPosZ() > Resources.pSprPlayerH)
				ball.paint( 0, 0, g );
			paintScoreCross(g);
		}
		else if(iTutorialType == TUTORIAL_TACKLING)
		{	
			paintCircle(g);

			paintCross(g);
			paintSelector(g, 0, 0);
			ball.paint( 0, 0, g );
			fbPl2.paint( g, 0, 0 );
			fbPl.paint( g, 0, 0 );

		}
		else if(iTutorialType == TUTORIAL_TACKLING2)
		{			


			paintCircle(g);
			paintCross(g);
			paintSelector(g, 0, 0);
			ball.paint( 0, 0, g );
			fbPl2.paint( g, 0, 0 );

			fbPl.paint( g, 0, 0 );
		}
		else if(iTutorialType == TUTORIAL_PASSING)
		{

			paintSelector(g, 0, 0);
			paintSelectorForPass(g);
			ball.paint( 0, 0, g );
			fbPl.paint( g, 0, 0 );

			fbP3.paint( g, 0, 0 );
			fbP4.paint( g, 0, 0 );
			
			
			activePlayer.paintIndicator( g, 0, 0 );
		}
		else if(iTutorialType == TUTORIAL_SWITCHING)
		{
			
			paintSelector(g, 0, 0);
			paintSelectorForPass(g);
			ball.paint( 0, 0, g );
			fbPl.paint( g, 0, 0 );

			fbP3.paint( g, 0, 0 );
			fbP4.paint( g, 0, 0 );

			activePlayer.paintIndicator( g, 0, 0 );
		}
		
		Resources.paintJoystick(g);
	}
	
	
	
	/**
	 * Draws only the targets not yet hit, at their hit-box origins.
	 */
	private void paintScoreCross(Graphics g) 
	{
		for(int i = 0; i < 3; i++)
		{
			if(bCross[i])
			{
				Resources.pSprCross.setFrame(iCrossFrame / 5);
				Resources.pSprCross.setPosition(crossPosX[i],crossPosY[i] );
				Resources.pSprCross.paint(g);
			}
		}
		
	}
	
	

	/**
	 * Marks the current sector with two horizontal lines and a cone at each end of the lower line.
	 */
	private void paintSectors(Graphics g) {
		g.setColor(0xffffff);
		g.drawLine(0, iSectorPosY + iSectorW, Resources.WIDTH, iSectorPosY + iSectorW);
		g.drawLine(0, iSectorPosY, Resources.WIDTH, iSectorPosY);		
		Resources.pImgKuzel.drawAtPoint( g, 0, iSectorPosY + iSectorW - (Resources.iKuzelkaH>>1) - 3);
		Resources.pImgKuzel.drawAtPoint( g, Resources.WIDTH - Resources.iKuzelkaW, iSectorPosY + iSectorW - (Resources.iKuzelkaH>>1) - 3);
		

	}
	
	/**
	 * The scroll offsets are ignored; the selector is always drawn under activePlayer.
	 */
	public void paintSelector(Graphics g, int iScrollX, int iScrollY)
	{
		Pitch.paintSelector( g, activePlayer, 0, 0 );
	}
	
	/**
	 * Draws a ring around the ball only while fbPl2 holds it. It is yellow while iBlick is below
	 * 5, otherwise red.
	 */
	public void paintCircle(Graphics g)
	{
		if(ball.hasOwner() && (ball.getOwner() == fbPl2))
		{			
			
			if(iBlick < 5)
			{
				g.setColor(0xffff00);	
				
			}
			else
			{
				g.setColor(0xff0000);
			}
			// The bounding square is offset by half the diameter so the ring is centred on the
			// ball.
			g.drawArc(ball.getBallX() - iCircleW2, ball.getBallY() - iCircleW2, iCircleW, iCircleW, 0, 360);
			
		}
	}
	
	/**
	 * fbPl takes the ball only when it does not already have it and the ball has an owner. fbPl
	 * must also be active, on the same grid cell as the ball, and within 10 pixels of it on both
	 * axes.
	 */
	public void tackle()
	{
		if(!fbPl.hasBall() && (ball.getOwner() != null))
		{
			int iTackleBallX = ball.getBallQuadX();
			int iTackleBallY = ball.getBallQuadY();
			if(fbPl.isActive() && (fbPl.getActualGridX() == iTackleBallX) && (fbPl.getActualGridY() == iTackleBallY))
			{
				if((Math.abs(fbPl.getPosX() - ball.getBallX()) < 10) && (Math.abs(fbPl.getPosY() - ball.getBallY()) < 10))
				{
					// The previous owner is cleared before the ball is handed over.
					ball.getOwner().setHasBall(false);
					ball.addBallToPlayer(fbPl);
				}
			}
		}
	}
	
	/**
	 * Marks the target line the trainee must reach after winning the ball.
	 */
	public void paintCross(Graphics g)
	{
		if(fbPl.hasBall())
		{
			Resources.pSprCross.setFrame(iCrossFrame / 5);
			Resources.pSprCross.setPosition((Resources.WIDTH - Resources.iCrossW) >> 1, Resources.HEIGHT - (Resources.iCrossH * 2));
			Resources.pSprCross.paint(g);
		}
		
	}
	
	/**
	 * Lays out the header and scroll arrows against a grid of 11 by 12 table cells centred on
	 * screen. It then wraps the page text for iTutorialPhase into the instruction window.
	 */
	public void prepareTutorialText()
	{
		iDiffX = 0;
		iHeaderPosY = ( ( Resources.HEIGHT - ( Resources.iTableH * 12 ) ) >> 1 ) + 5;
		
		iScrollingArrowX = ( ( ( Resources.WIDTH - ( Resources.iTableW * 11 ) ) / 2 ) + ( Resources.iTableW * 11 ) - Resources.iMenuArrSmallW - 2 );
		iScrollingArrowY1 = ( ( ( Resources.HEIGHT - ( Resources.iTableH * 12 ) ) / 2 ) + 2 );
		iScrollingArrowY2 = ( iScrollingArrowY1 + ( Resources.iTableH * 12 ) - Resources.iMenuArrSmallH - 4 );
		
		int iTextW = Resources.WIDTH - 10;
		
		// Phases 0..7 map to the eight exercise texts and phase 8 to the closing text; any other
		// value keeps the previously prepared text.
		if(iTutorialPhase == 0)
		{
			Resources.prepareText( "TUTORIAL_1_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 1)
		{
			Resources.prepareText( "TUTORIAL_2_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 2)
		{
			Resources.prepareText( "TUTORIAL_3_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 3)
		{
			Resources.prepareText( "TUTORIAL_4_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 4)
		{
			Resources.prepareText( "TUTORIAL_5_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 5)
		{
			Resources.prepareText( "TUTORIAL_6_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 6)
		{
			Resources.prepareText( "TUTORIAL_7_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 7)
		{
			Resources.prepareText( "TUTORIAL_8_TOUCH", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		else if(iTutorialPhase == 8)
		{
			Resources.prepareText( "TUTORIAL_OVER", iTextW, (Resources.HEIGHT * 3 / 4) );				
		}
		
		
		// Centres the text under the header. For example, a 360-pixel window, 40-pixel header and
		// 200-pixel text give 60.
		iTextY = ( (Resources.HEIGHT * 3 / 4) - Resources.iHeaderH - Resources.getTextH() ) >> 1;
	}
	
	/**
	 * Drops every actor reference before the garbage-collection hint, then releases the tutorial
	 * resources.
	 */
	public void releaseTutorial()
	{
		fbT1 = null;
		fbT2 = null;
		ball = null;
		fbPl = null;
		fbPl2 = null;
		fbP3 = null;
		fbP4 = null;
		goalUp = null;
		System.gc();
		Resources.releaseTutorialRes();
	}
	
	/**
	 * Makes a fresh menu the active screen and clears the game and tutorial screen references.
	 */
	public void callMenu()
	{
		releaseTutorial();
		
		MyApplication.pScrMenu = new ScreenMenu();
		MyApplication.pActiveScreen = MyApplication.pScrMenu;
		MyApplication.pScrGame = null;
		MyApplication.pScrTutorial = null;
	}

	/**
	 * Abandons the running exercise and shows its instruction page again; iTutorialPhase is left
	 * unchanged.
	 */
	public void callNextTutorial() 
	{
		MyApplication.cntrl.off();
		iMode = MODE_INSTRUCTION;
		prepareTutorialText();
	}
	
	/**
	 * Current page and exercise, 0..8; 8 is the closing page.
	 */
	int iTutorialPhase = 0;
	
	public void keyPressed(Key pKey)
	{
		if(iMode == MODE_INSTRUCTION)
		{
			// Game actions 5 and 2 step the page forward and back within 0..6; they do nothing on
			// the closing page.
			if( pKey.iGameAction == 5 )
			{
				if( iTutorialPhase != 8 )
				{
					iTutorialPhase++;
					if( iTutorialPhase > 6)
						iTutorialPhase = 6;
					prepareTutorialText();
				}
			}
			else if( pKey.iGameAction == 2 )
			{
				if( iTutorialPhase != 8 )
				{
					iTutorialPhase--;
					if( iTutorialPhase < 0)
						iTutorialPhase = 0;
					prepareTutorialText();
				}
			}
			else if(( pKey.iValue == Keys.KEY_FNLEFT ) || ( pKey.iGameAction == Keys.KEY_FNLEFT) )
			{
				if( iTutorialPhase == 8 )
					callMenu();
				else
				{
					// As with the left button, tutorialComplete moves on to the next page.
					prepareTutorial(iTutorialPhase);
				}
			}
			else if(( pKey.iValue == 56 ) || ( pKey.iGameAction == 6 ) )
			{
				Resources.scrollUp();
			}
			else if(( pKey.iValue == 50 ) || ( pKey.iGameAction == 1 ) )
			{
				Resources.scrollDown();					
			}
			else if(( pKey.iValue == Keys.KEY_FNRIGHT ) || ( pKey.iGameAction == Keys.KEY_FNRIGHT) )
			{
				callMenu();
			}
			
		}
		else if(iMode == MODE_TUTORIAL)
		{			
			// In play mode the action key triggers the active player's action, and the right
			// function key quits back to the instruction page.
			if(( pKey.iValue == 53 ) || ( pKey.iGameAction == 8 ) )
			{
				activePlayer.executeByPress();						
			}
			else if(( pKey.iValue == Keys.KEY_FNRIGHT ) || ( pKey.iGameAction == Keys.KEY_FNRIGHT) )
			{
				callNextTutorial();
			}
		}
	}
	
	public void keyReleased(Key pKey)
	{
		if(iMode == MODE_TUTORIAL)
		{
			if((pKey.iValue == 53) || (pKey.iGameAction == 8))
			{
				bHasBeenReleased = true;
			}
		}
	}
	
	/**
	 * Passes control fbPl → fbP3 → fbP4 → fbPl. The new player is made active but unable to walk,
	 * and the old one passive.
	 */
	public static void swapPlayer()
	{
		if(activePlayer == fbPl)
		{
			fbPl.setPassive();
			activePlayer = fbP3;
			fbP3.setActive();
			fbP3.disableMove();
		}
		else if(activePlayer == fbP3)
		{
			fbP3.setPassive();
			activePlayer = fbP4;
			fbP4.setActive();
			fbP4.disableMove();
		}
		else if(activePlayer == fbP4)
		{
			fbP4.setPassive();
			activePlayer = fbPl;
			fbPl.setActive();
			fbPl.disableMove();
		}
	}
	
	public void pointerDragged(int x, int y) 
    {
        Resources.joyStickDrag(x, y);
    }

	
	public void pointerPressed(int x, int y)
	{
		// The joystick press is registered before the mode is checked.
		Resources.pressJoystick();
		if( iMode == MODE_INSTRUCTION )
		{
			if( Resources.pressedLeftButton(x, y) )
			{
				if( iTutorialPhase == 8 )
					callMenu();
				else
					prepareTutorial(iTutorialPhase);				
			}
			else if( Resources.pressedRightButton(x, y) )
			{
				callMenu();
			}
			else
			{
				// Outside both buttons, the screen half that was tapped chooses the page
				// direction.
				if( x < (Resources.WIDTH >> 1) )
				{
					// Taps on the left half step back and taps on the right half step forward,
					// clamped to 0..6. At phases 7 and 8, taps do not change the page.
					if( iTutorialPhase < 7 )
					{
						iTutorialPhase--;
						if( iTutorialPhase < 0)
							iTutorialPhase = 0;
						prepareTutorialText();
					}
				}
				else
				{
					if( iTutorialPhase < 7 )
					{
						iTutorialPhase++;
						if( iTutorialPhase > 6)
							iTutorialPhase = 6;
						prepareTutorialText();
					}
				}
			}
		}
		else
		{			
			if( (MyApplication.cntrl.isAction1(x, y) ) && ( activePlayer != null ) )
			{
				bHasBeenReleased = false;
                // The action control is ignored in catching and the first tackling exercise.
                if ( iTutorialType != TUTORIAL_CATCHING && iTutorialType != TUTORIAL_TACKLING && iMode != 5 )
                    activePlayer.executeByPress();
			}
			if( Resources.isInDirectionButton(x, y) ) 
				Resources.returnAction( x, y );
			// The pause icon leaves the exercise like the right function key does.
			if( MyApplication.cntrl.isPause(x, y) )
			{
				callNextTutorial();
			}
		}
	}
	
	/**
	 * Any release frees the joystick and controls and marks the action as released.
	 */
	public void pointerReleased(int x, int y) 
	{
		Resources.releaseJoystick();
        Resources.releaseControls();
        bHasBeenReleased = true;
	}
	
	public void onPause(){}
	public void onResume(){}

	public void sizeChanged()
	{
		
	}

	/**
	 * -1 advances to the next page, while any other value jumps to that page. For example, the
	 * passing exercise at phase 6 passes 7, and switching passes 8 to reach the closing page.
	 */
	void tutorialComplete( int iPhase )
	{
		if( iPhase == -1 )
			iTutorialPhase++;
		else
			iTutorialPhase = iPhase;
		prepareTutorialText();
		iMode = MODE_INSTRUCTION;
	}

	/**
	 * The ball may be kicked in every exercise except catching and the two tackling ones.
	 */
	static boolean canKickBall() 
	{		
		return iTutorialType != TUTORIAL_CATCHING && iTutorialType != TUTORIAL_TACKLING && iTutorialType != TUTORIAL_TACKLING2;
	}

}
