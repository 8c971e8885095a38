/*
 * Models one goal, top or bottom as chosen in the constructor, for ball collision and drawing. The
 * constructor derives pole, opening and marking sizes from Resources.iGoalW and the pitch size.
 * isInGoal is called with the ball on each check: it bounces the ball off the crossbar or frame
 * and returns true only when the ball passes through the opening. isInGoalTutorial does the same
 * in screen coordinates using ScreenTutorial.ball. Several geometry fields are static, so
 * constructing another goal or calling setIsTutorial changes them for every instance.
 */
package sk.minotra.spf;

import simple.video.Graphics;

public class Goal {

	/**
	 * The goal is drawn as five tiles, each Resources.iGoalW wide.
	 */
	private static int iGoalSize = 5;
	
	/**
	 * Scratch drawing position shared by all instances; each paint method sets it before use.
	 */
	private static int iGoalPosX = 0;
	private static int iGoalPosY = 0;
	/**
	 * Static: after setIsTutorial it is 0 for every goal, not only the one it was called on.
	 */
	private static int iGoalUpRealPosY;
	private static int iGoalDnRealPosY;
	/**
	 * These pole sizes are set only when iGoalW is 90 or 180; for any other width they keep their
	 * earlier values, which start at zero.
	 */
	public static int iGoalHeight;
	public static int iDistanceToPole;
	public static int iPoleW;
	public static int iPoleW2;	
	
	
	
	/**
	 * After construction exactly one of bUp and bDn is true.
	 */
	private boolean bUp = false;
	private boolean bDn = false;
	private int iBounceDistance;
	private int iMiddleOfPole;
	private boolean bIsBallInGoalQuad = false;
	private boolean bIsBetweenPoles = false;
	/**
	 * isInGoal sets this on each bounce, and wasBounced reads it.
	 */
	private boolean bBallBounced = false;
	
	
	/**
	 * iRealGoalW spans four tiles minus two pole widths and serves getGoalXL/XR/SizeW. Collision
	 * uses the separate iRealGoalWidth below.
	 */
	private int iRealGoalW;
	private int iRealGoalPosX;
	private int x;
	private int y;
	private int iWidth;
	private int iHeight;
	private int iWidth2;
	private int iHeight2;
		
	public int iRealGoalWidth;
	public int iRealGoalPositionX;
	private int iOnlyGoalPosX;
	private int iOnlyGoalWidth;
	
	private boolean bIsTutorial;

	/**
	 * Worked example for iGoalW 90: pole width 2, iRealGoalW 360 - 4 = 356, iRealGoalWidth 450 -
	 * 20 = 430, and inner opening width 430 - 4 = 426.
	 */
	Goal(int iPosX, int iPosY,boolean goalUp) {
        if(Resources.iGoalW==90){
        	iPoleW=2;
        	iDistanceToPole=10;
        	iGoalHeight=22;
        }else if(Resources.iGoalW==180){
        	iPoleW=4;
        	iDistanceToPole=20;
        	iGoalHeight=44;
        }
        
        iPoleW2=iPoleW>>1;                
        iRealGoalW=(Resources.iGoalW*4)-(iPoleW*2);                
        iRealGoalPosX=(Pitch.PITCH_W-iRealGoalW)>>1;//middle
       
        x = iPosX;
        y = iPosY;
        
        // For iGoalW 90: (450 - 45) * 40 / 73 = 16200 / 73, which truncates to 221 for iHeight.
        // iWidth is then 221 * 2 + 4 * 90 = 802.
        iWidth = (((iGoalSize*Resources.iGoalW)-(Resources.iGoalW >> 1))*40/73)*2 + (iGoalSize-1)* Resources.iGoalW;
        iHeight = ((iGoalSize*Resources.iGoalW)-(Resources.iGoalW >> 1))*40/73;
        
        // The outer rectangle is exactly twice as wide (380/190) and 8/3 as tall. For the example
        // above that gives 1604 and 589.
        iWidth2 = iWidth*380/190;
        iHeight2 = iHeight*8/3;
        // The top goal sits above the pitch with its top at -iGoalUpH, and the bottom goal starts
        // at PITCH_H.
        iGoalUpRealPosY = -Resources.iGoalUpH;
        iGoalDnRealPosY=Pitch.PITCH_H;
        if(goalUp){
        	bUp=true;
        }else{
        	bDn=true;
        }
        
        iRealGoalWidth=(iGoalSize*Resources.iGoalW)-(iDistanceToPole<<1);
        iRealGoalPositionX=(Pitch.PITCH_W-iRealGoalWidth)>>1;
        iOnlyGoalPosX=iRealGoalPositionX + iPoleW;
        iOnlyGoalWidth=iRealGoalWidth-(iPoleW<<1);
        
        bIsTutorial=false;
    }
	
	/**
	 * Recenters the four-tile span on the screen width and puts the top goal at y 0 for the
	 * tutorial screen.
	 */
	void setIsTutorial(){
        iGoalUpRealPosY=0;
        iRealGoalPosX=(Resources.WIDTH-iRealGoalW)>>1;
        bIsTutorial=true;
        iOnlyGoalPosX=((Resources.WIDTH-iRealGoalWidth)>>1) + iPoleW;
        iOnlyGoalWidth=iRealGoalWidth-(iPoleW<<1);
	}
    
    /**
     * Only checks when the ball reaches a goal line. bw2 widens the outer frame check and narrows
     * the inner opening check on each side. Inside the frame, the ball bounces off the crossbar if
     * its height is within iBounceDistance of iMiddleOfPole and nobody owns it, or bounces off the
     * frame if it is outside the opening. A bounce always returns false. For iGoalW 90 and bw2 3,
     * heights 19 to 27 around the crossbar value of 23 bounce.
     */
    boolean isInGoal(Ball ball,int bw2) {   
        iBounceDistance=iPoleW2+bw2;
        iMiddleOfPole=iGoalHeight+iPoleW2;
        bIsBallInGoalQuad=false;
        bIsBetweenPoles=false;
        
        // The top goal tests getBallY against 0.
        if (bUp && ball.getBallY()-bw2 <= 0) {
        			if (ball.getBallX() > iRealGoalPositionX-bw2 && ball.getBallX() < iRealGoalPositionX + iRealGoalWidth + bw2) {
	        			bIsBallInGoalQuad=true;
	        		}
        			bIsBetweenPoles=(ball.getBallX() > iOnlyGoalPosX+bw2 && ball.getBallX() < iOnlyGoalPosX + iOnlyGoalWidth - bw2);
        		}
        
        // The bottom goal tests getRealPosY against PITCH_H.
        if (bDn && ball.getRealPosY()+bw2 >= Pitch.PITCH_H) {        	        	
		        	if (ball.getBallX() > iRealGoalPositionX-bw2 && ball.getBallX() < iRealGoalPositionX + iRealGoalWidth + bw2) {
	        			bIsBallInGoalQuad=true;
	        		}
		        	bIsBetweenPoles=(ball.getBallX() > iOnlyGoalPosX+bw2 && ball.getBallX() < iOnlyGoalPosX + iOnlyGoalWidth - bw2);
		        }
        
        /*bounce from poles*/
        if (bIsBallInGoalQuad) {        
	        if(Math.abs(ball.getBallZ()-iMiddleOfPole)<=iBounceDistance && !ball.hasOwner()){
	        	ball.bounceY();
	        	bBallBounced=true;
	        	return false;	
	        }else if(!bIsBetweenPoles){
	        	ball.bounceY();
	        	bBallBounced=true;
	        	return false;
	        }	        	
        }
        /*bounce from poles <END>*/   
        
        return bIsBetweenPoles && bIsBallInGoalQuad;
    }   

    /**
     * Works in screen coordinates without ball-width margins and checks only the area above the
     * bottom of both top-goal sprites. It also overwrites this goal's collision fields with
     * screen-centred values, so a later isInGoal call on this instance uses them.
     */
    boolean isInGoalTutorial(int bx, int by, int bz) {
    	int iBottomPosY = Resources.pSprGoalUp.getHeight() + Resources.pSprGoalUpBottom.getHeight();

        iRealGoalWidth=(iGoalSize*Resources.iGoalW)-(iDistanceToPole<<1);
        iRealGoalPositionX=(Resources.WIDTH-iRealGoalWidth)>>1;
        iOnlyGoalPosX=iRealGoalPositionX + iPoleW;
        iOnlyGoalWidth=iRealGoalWidth-(iPoleW<<1);
    	
        bIsBallInGoalQuad=false;
        bIsBetweenPoles=false;
    	
    	if (by < iBottomPosY) {
    	      	if (bx > iRealGoalPositionX && bx < iRealGoalPositionX + iRealGoalWidth){
    	      		bIsBallInGoalQuad = true;
    	      	}
       	
        	if(bx > iOnlyGoalPosX && bx < iOnlyGoalPosX + iOnlyGoalWidth){
        		bIsBetweenPoles = true;
        	}
    	
	        // Any ball inside the frame and higher than the player sprite height minus 5 bounces,
	        // even within the opening.
	        if(bIsBallInGoalQuad && bz > Resources.pSprPlayerH-5) {
	        	ScreenTutorial.ball.bounceY();
	        	return false;
	        }
        	if(bIsBetweenPoles && bIsBallInGoalQuad){
        		return true;//ulaz
        	}else if(!bIsBetweenPoles && bIsBallInGoalQuad){
        		ScreenTutorial.ball.bounceY();
        	}
    	}
        return false;
    }
 
    /**
     * Right edge of the four-tile span, centred on the pitch, or on the screen after
     * setIsTutorial.
     */
    public int getGoalXR() {
        return iRealGoalPosX + iRealGoalW;
    }

    public int getGoalXL() {
        return iRealGoalPosX;
    }

    public int getGoalSizeW() {
        return iRealGoalW;
    }

    /**
     * Resets the clip to the whole surface, then outlines the iWidth by iHeight rectangle at the
     * constructor position.
     */
    void paint(Graphics g, int iScrollX,int iScrollY) {
    	g.setClipRegion(0,0,g.getWidth(),g.getHeight());
            g.setColor(0x00FFFFFF);
            g.drawRect(x - iScrollX, y - iScrollY, iWidth, iHeight);

    }

    /**
     * Draws the upper layer: the top goal's sprite, or the bottom goal's net sprite.
     */
    void paintGoalUpPart(Graphics g, int iScrollX,int iScrollY) {    	
    	if(bUp){
    		paintGoalUp(g,iScrollX,iScrollY);
    	}else{
    		paintGoalDn(g,iScrollX,iScrollY);
    	}
    }
    
    /**
     * Draws the lower layer: the top goal's lower sprite and markings, or the bottom goal's
     * markings.
     */
    void paintGoalDnPart(Graphics g, int iScrollX,int iScrollY) {    	
    	if(bUp){
    		paintGoalUpBottom(g,iScrollX,iScrollY);
    	}else{
    		paintGoalDnBottom(g,iScrollX,iScrollY);
    	}
    }
    
    /**
     * Frame 0 draws the left end, frame 1 draws the iGoalSize - 2 = 3 middle tiles, and frame 2
     * draws the right end at offset 4 * iGoalW.
     */
    public void paintGoalUp(Graphics g, int iScrollX,int iScrollY) {
    	g.setClipRegion(0,0,g.getWidth(),g.getHeight());
    	if(!bIsTutorial){
	    	iGoalPosY = iGoalUpRealPosY;
	    	iGoalPosX = (Pitch.PITCH_W-(Resources.iGoalW*iGoalSize))>>1;
	    	iGoalPosX-=iScrollX;
	    	iGoalPosY-=iScrollY;
    	}else{
	    	iGoalPosY = iGoalUpRealPosY;
	    	iGoalPosX = (Resources.WIDTH-(Resources.iGoalW*iGoalSize))>>1;
	    	iGoalPosX-=iScrollX;
	    	iGoalPosY-=iScrollY;
    	}

        Resources.pSprGoalUp.setFrame(0);
        Resources.pSprGoalUp.setPosition(iGoalPosX, iGoalPosY);
        Resources.pSprGoalUp.paint(g);
         
        for (int i = 0; i < iGoalSize-2; i++) {
            Resources.pSprGoalUp.setFrame(1);
            Resources.pSprGoalUp.setPosition(iGoalPosX + (Resources.iGoalW*(i+1)), iGoalPosY);
            Resources.pSprGoalUp.paint(g);
        }
        Resources.pSprGoalUp.setFrame(2);
        Resources.pSprGoalUp.setPosition(iGoalPosX + (Resources.iGoalW*(iGoalSize-1)), iGoalPosY);
        Resources.pSprGoalUp.paint(g);        

    }

    /**
     * The tiles sit directly below the top sprite, and the markings are drawn only when a game
     * pitch exists.
     */
    public void paintGoalUpBottom(Graphics g, int iScrollX,int iScrollY) {
    	if(!bIsTutorial){
        iGoalPosX = (Pitch.PITCH_W-(Resources.iGoalW*iGoalSize))>>1;
        iGoalPosY = iGoalUpRealPosY + Resources.pSprGoalUp.getHeight();
        iGoalPosY-=iScrollY;
        iGoalPosX-=iScrollX;
    	}else{
        iGoalPosX = (Resources.WIDTH-(Resources.iGoalW*iGoalSize))>>1;
        iGoalPosY = iGoalUpRealPosY + Resources.pSprGoalUp.getHeight();
        iGoalPosY-=iScrollY;
        iGoalPosX-=iScrollX;
    		
    	}
        Resources.pSprGoalUpBottom.setFrame(0);
        Resources.pSprGoalUpBottom.setPosition(iGoalPosX, iGoalPosY);
        Resources.pSprGoalUpBottom.paint(g);
         
        for (int i = 0; i < iGoalSize-2; i++) {
            Resources.pSprGoalUpBottom.setFrame(1);
            Resources.pSprGoalUpBottom.setPosition(iGoalPosX + (Resources.iGoalW*(i+1)), iGoalPosY);
            Resources.pSprGoalUpBottom.paint(g);
        }
        Resources.pSprGoalUpBottom.setFrame(2);
        Resources.pSprGoalUpBottom.setPosition(iGoalPosX + (Resources.iGoalW*(iGoalSize-1)), iGoalPosY);
        Resources.pSprGoalUpBottom.paint(g);
        
        if(ScreenGame.getPitch()!=null){
	            int iLineX=((Pitch.PITCH_W-iWidth2)>>1)-iScrollX;
	
	            g.setColor(0x00FFFFFF);
	            g.drawRect(((Pitch.PITCH_W-iWidth)>>1)-iScrollX, 0-iScrollY, iWidth, iHeight);
	            g.drawRect(iLineX, 0-iScrollY, iWidth2, iHeight2);
            // Subtraction binds tighter than the shift, so the dot's y is iHeight2 - (iHeight2 -
            // iHeight) / 2. With 589 and 221 that is 589 - 184 = 405.
            Resources.pImgDot.drawAtPoint(g,((Pitch.PITCH_W-Resources.iDotW)>>1)-iScrollX,iHeight2-(iHeight2-iHeight>>1)-iScrollY);
        }

    }
    
    /**
     * Places the sprite so it rises two thirds of iGoalH above the bottom line.
     */
    public void paintGoalDn(Graphics g, int iScrollX,int iScrollY) {
    	iGoalPosX = (Pitch.PITCH_W-(Resources.iGoalW*iGoalSize))>>1;
    	iGoalPosY = Pitch.PITCH_H-(Resources.iGoalH*2/3);
    	iGoalPosX-=iScrollX;
    	iGoalPosY-=iScrollY;

        Resources.pSprGoal.setFrame(0);
        Resources.pSprGoal.setPosition(iGoalPosX, iGoalPosY);
        Resources.pSprGoal.paint(g);
         
        for (int i = 0; i < iGoalSize-2; i++) {
            Resources.pSprGoal.setFrame(1);
            Resources.pSprGoal.setPosition(iGoalPosX + (Resources.iGoalW*(i+1)), iGoalPosY);
            Resources.pSprGoal.paint(g);
        }
        Resources.pSprGoal.setFrame(2);
        Resources.pSprGoal.setPosition(iGoalPosX + (Resources.iGoalW*(iGoalSize-1)), iGoalPosY);
        Resources.pSprGoal.paint(g);        

    }

    /**
     * Mirrors the top markings: both rectangles end at PITCH_H, and the dot sits at PITCH_H -
     * iHeight2 + (iHeight2 - iHeight) / 2, which is PITCH_H - 405 in the example.
     */
    public void paintGoalDnBottom(Graphics g, int iScrollX,int iScrollY) {
    	g.setClipRegion(0,0,g.getWidth(),g.getHeight());
    	iGoalPosX=(Pitch.PITCH_W - (Resources.iGoalBottomW*iGoalSize))>>1;
    	iGoalPosY = iGoalDnRealPosY;
    	iGoalPosX-=iScrollX;
    	iGoalPosY-=iScrollY;

            g.setColor(0x00FFFFFF);
            g.drawRect(((Pitch.PITCH_W-iWidth)>>1)-iScrollX, Pitch.PITCH_H-(iHeight)-iScrollY, iWidth, iHeight);
            g.drawRect(((Pitch.PITCH_W-iWidth2)>>1)-iScrollX, Pitch.PITCH_H - (iHeight2)-iScrollY, iWidth2, iHeight2);
            Resources.pImgDot.drawAtPoint(g,((Pitch.PITCH_W-Resources.iDotW)>>1)-iScrollX,Pitch.PITCH_H-iHeight2-iScrollY+(iHeight2-iHeight>>1));
            
      
    }

	public boolean wasBounced() {
		return bBallBounced;
	}    

	/**
	 * On the pitch this is -iGoalUpH + iGoalUpH = 0. After setIsTutorial it is iGoalUpH.
	 */
	int getGoalY() {
		return iGoalUpRealPosY+Resources.iGoalUpH;
	}

    /**
     * Left edge of the inner opening, just inside the left pole.
     */
    int getGoalXForScore() {
        return iOnlyGoalPosX;
    }
	
}
