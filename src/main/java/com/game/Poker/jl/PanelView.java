/*
 * Draws a card layout on the surface holder's canvas and turns touches into changes to the
 * engine's CardLayout. The layout has a face-down first pile, a second pile that shows its top
 * cards, and a 7 by 5 grid of cards. Selection lives in isSelected and isSelectedPile3. A touch
 * selects the lowest card of a grid column, and a touch on the second pile moves that card there
 * if checkCard2 accepts it; each accepted change is recorded with engine.addLayout. In modes other
 * than tap-tap, touchEventMove lifts the selected card out of the grid while it is dragged, and
 * touchEventUp puts it back before replaying the release as a click. initBitmap must run before
 * any drawing, and hit areas are only placed by drawLayout, so a draw must come before touches are
 * tested.
 */
package com.game.Poker.jl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PanelView {
	/**
	 * All cards of a pile are drawn at the same spot, so only the top ones could show; this caps
	 * the draws per pile.
	 */
	static final int MAX_DRAW_PILE = 6;
	
	Main main;
	
	/**
	 * Indexed [suit - 1][number - 1], so suits run 1..4 and numbers 1..13.
	 */
	DrawBitmap[][] bmpCard = new DrawBitmap[4][13];
	DrawBitmap bmpCard0;
	DrawBitmap bmpCard1;
	DrawBitmap bmpCard2;
	DrawBitmap bmpCard3;
	DrawBitmap bmpCard4;
	DrawBitmap bmpCard5;
	DrawBitmap bmpBtnUndo;
	DrawBitmap bmpBtnRestart;
	DrawBitmap bmpBtnNewgame;
	DrawBitmap bmpBtnOptions;
	DrawBitmap bmpBtnQuit;
	DrawBitmap bmpCursor;
	DrawBitmap bmpBackground;
	DrawBitmap bmpPile1;
	DrawBitmap bmpPile2;
	/**
	 * One DrawBitmap per grid cell, used as the cell's hit area; drawLayout moves it to the cell's
	 * screen position on every draw.
	 */
	DrawBitmap[][] bmpPile3 = new DrawBitmap[7][5];
	
	/**
	 * Only clickPile3 sets a flag, and only while nothing is selected, so at most one cell is
	 * true; the getters return the first true cell found.
	 */
	boolean[][] isSelectedPile3 = new boolean[7][5];
	DrawBitmap selectedBitmap;
	/**
	 * Non-null only while a drag holds the card out of the grid, between the first touchEventMove
	 * and touchEventUp.
	 */
	Card selectedCard;
	boolean isSelected;
	/**
	 * Offset from the touch point to the card's corner at drag start, so the card keeps its place
	 * under the finger instead of jumping.
	 */
	int selectedDiffX;
	int selectedDiffY;
	/**
	 * Set before the win dialog opens and cleared by its Close button, so redraws meanwhile don't
	 * open a second dialog.
	 */
	boolean showDialog;
	
	int posPile1X;
	int posPile1Y;
	int posPile2X;
	int posPile2Y;
	int posPile3Y;
	int posPile3MarginY;
	int posBtnUndoX;
	int posBtnRestartX;
	int posBtnNewgameX; 
	int posBtnOptionsX;
	int posBtnQuitX;
	int posCardWidth;
	/**
	 * Extra downward shift for the layout when the buttons are hidden; see getDiffY.
	 */
	int posDiffY;
	int baseCardWidth;
	int baseCardHeight;
	int baseStartX;
	/**
	 * Animation lengths in milliseconds, refreshed by setMotion at the start of each run method.
	 */
	int motionTimeA;
	int motionTimeB;
	
	public PanelView(Main main) {
		this.main = main;
		initPos();
	}
	
	/**
	 * Chooses one of two fixed sets of base coordinates by main.isHigh(); pile Y values are later
	 * multiplied by main.getRatio(). Both piles share posPile1Y.
	 */
	public void initPos() {
		if (main.isHigh()) {
			this.posPile1X = 170;
			this.posPile1Y = 382;
			this.posPile2X = 243;
			this.posPile2Y = 382;
			this.posPile3Y = 8;
			this.posPile3MarginY = 51;
			this.posBtnUndoX = 8;
			this.posBtnRestartX = 102;
			this.posBtnNewgameX = 196; 
			this.posBtnOptionsX = 290;
			this.posBtnQuitX = 384;
			this.posCardWidth = 68;
			this.posDiffY = 52;
		}else{
			this.posPile1X = 116;
			this.posPile1Y = 223;
			this.posPile2X = 162;
			this.posPile2Y = 223;
			this.posPile3Y = 10;
			this.posPile3MarginY = 30;
			this.posBtnUndoX = 3;
			this.posBtnRestartX = 66;
			this.posBtnNewgameX = 129; 
			this.posBtnOptionsX = 192;
			this.posBtnQuitX = 255;
			this.posCardWidth = 42;
			this.posDiffY = 31;
		}
	}
	
	/**
	 * ANIMATION_SLOW is slowest, ANIMATION_FAST fastest; any other value turns the motions off,
	 * which the run methods check for by a zero time.
	 */
	void setMotion(){
		if (main.settings.getAnimation() == GameSettings.ANIMATION_SLOW){
			this.motionTimeA = 800;
			this.motionTimeB = 250;
		}else if (main.settings.getAnimation() == GameSettings.ANIMATION_MEDIUM){
			this.motionTimeA = 500;
			this.motionTimeB = 150;
		} else if (main.settings.getAnimation() == GameSettings.ANIMATION_FAST){
			this.motionTimeA = 200;
			this.motionTimeB = 70;
		} else {
			this.motionTimeA = 0;
			this.motionTimeB = 0;
		}
	}
	
	/**
	 * With buttons shown the layout stays at its base Y; with them hidden, every Y in drawLayout
	 * and drawMotionA moves down by posDiffY base units.
	 */
	int getDiffY(){
		if (main.settings.getButtons()){
			return 0;
		}else{
			return posDiffY;
		}
	}

	/**
	 * Wraps each shared bitmap from the BitmapManager in its own DrawBitmap, so each drawn item
	 * and hit area keeps its own position. It also clears the drag card and the dialog flag, and
	 * sizes the grid from bmpCard5.
	 */
	public void initBitmap() {
		BitmapManager bm = main.getBitmapManager();
		
		this.bmpBackground = new DrawBitmap(bm.bmpBackground);
		
		for(int i = 0; i < 4; i++){
			for(int j = 0; j < 13; j++){
				this.bmpCard[i][j] = new DrawBitmap(bm.bmpCard[i][j]);
			}
		}

		this.bmpCard0 = new DrawBitmap(bm.bmpCard0);
		this.bmpCard1 = new DrawBitmap(bm.bmpCard1);
		this.bmpCard2 = new DrawBitmap(bm.bmpCard2);
		this.bmpCard3 = new DrawBitmap(bm.bmpCard3);
		this.bmpCard4 = new DrawBitmap(bm.bmpCard4);
		this.bmpCard5 = new DrawBitmap(bm.bmpCard5);
		
		this.bmpBtnUndo = new DrawBitmap(bm.bmpBtnUndo);
		this.bmpBtnRestart = new DrawBitmap(bm.bmpBtnRestart);
		this.bmpBtnNewgame = new DrawBitmap(bm.bmpBtnNewgame);
		this.bmpBtnOptions = new DrawBitmap(bm.bmpBtnOptions);
		this.bmpBtnQuit = new DrawBitmap(bm.bmpBtnQuit);
		this.bmpCursor = new DrawBitmap(bm.bmpCursor);
		
		this.bmpPile1 = new DrawBitmap(bm.bmpCard[0][0]);
		this.bmpPile2 = new DrawBitmap(bm.bmpCard[0][0]);
		for(int i = 0; i < 7; i++){
			for(int j = 0; j < 5; j++){
				this.bmpPile3[i][j] = new DrawBitmap(bm.bmpCard[0][0]);
			}
		}
		
		this.selectedBitmap = null;
		this.selectedCard = null;
		this.showDialog = false;
		
		this.baseCardWidth = this.bmpCard5.getWidth();
		this.baseCardHeight = this.bmpCard5.getHeight();
		// Columns sit at baseStartX + baseCardWidth * i, so the seven card widths are centred as
		// one block with no gaps.
		this.baseStartX = main.getCenterPos(this.baseCardWidth, 7);
	}

	public void drawView() {
		// lockCanvas can return null while the surface is not ready; then nothing is drawn and the
		// win check is skipped.
		Canvas canvas = main.getHolder().lockCanvas();
		if (canvas != null){
			main.drawBitmapWithoutStart(canvas, this.bmpBackground, 0, 0);
			
			drawLayout(canvas, true);
			drawButton(canvas);
			
			// The win is checked after the frame is drawn, so the finished layout is behind the
			// dialog.
			if (!showDialog) {
				if (this.main.engine.isCleared()) {
					showMessage();
				}
			}
			
			main.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	
	/**
	 * Besides drawing, this places the hit areas of both piles and all 35 cells, so clickEvent
	 * tests the positions of the last drawn frame. Animations pass false to hide the guide
	 * cursors.
	 */
	void drawLayout(Canvas canvas, boolean drawCursor){
		int x, y;
		CardLayout layout = this.main.engine.getCardLayout();
		
		x = (int)(this.posPile1X * this.main.getRatio());
		y = (int)((this.posPile1Y + getDiffY()) * this.main.getRatio());
		drawCardPileBack(canvas, layout.getPile1(), x, y, false, false);
		main.setPositionWithoutRatio(this.bmpPile1, x, y);
		if (drawCursor){
			if (drawGuideCursorPile1()){
				main.drawBitmapWithoutRatio(canvas, bmpCursor, x, y);
			}
		}
		
		x = (int)(this.posPile2X * this.main.getRatio());
		y = (int)((this.posPile1Y + getDiffY()) * this.main.getRatio());
		drawCardPile(canvas, layout.getPile2(), x, y, false, false);
		main.setPositionWithoutRatio(this.bmpPile2, x, y);
		if (drawCursor){
			if (drawGuideCursorPile2()){
				main.drawBitmapWithoutRatio(canvas, bmpCursor, x, y);
			}
		}
		
		for(int i = 0; i < 7; i++){
			for(int j = 0; j < 5; j++){
				// X comes from the bitmap width, which is already in screen pixels, so only Y is
				// multiplied by the ratio. With the high layout and j = 2, y = (8 + 51 * 2 +
				// getDiffY()) * ratio.
				x = this.baseStartX + this.baseCardWidth * i;
				y = (int)((this.posPile3Y + this.posPile3MarginY * j + getDiffY()) * this.main.getRatio());
				
				if (layout.getPile3()[i][j] != null){
					drawCard(canvas, layout.getPile3()[i][j], x, y, this.isSelectedPile3[i][j]);
				}
				// Empty cells get a position too, but clickEvent only tests the lowest filled cell
				// of each column.
				main.setPositionWithoutRatio(this.bmpPile3[i][j], x, y);
				
				if (drawCursor){
					if (drawGuideCursorPile3(i, j)){
						main.drawBitmapWithoutRatio(canvas, bmpCursor, x, y);
					}
				}
			}
		}
	}
	
	void drawCardPileBack(Canvas canvas, CardPile pile, int x, int y, boolean isSelected, boolean setZeroFrame){
		Card[] list = pile.getAll();
		int si = 0;
		// For a pile of 10 cards si is 4, so indices 4 to 9 are drawn, six draws in all.
		if (list.length > MAX_DRAW_PILE){
			si = list.length - MAX_DRAW_PILE;
		}
		for(int i = si; i < list.length; i++){
			main.drawBitmapWithoutRatio(canvas, bmpCard1, x, y);
		}
		if (setZeroFrame){
			if (list.length == 0){
				main.drawBitmapWithoutRatio(canvas, bmpCard2, x, y);
			}
		}
	}
	
	/**
	 * Cards are drawn bottom to top, so the last one ends up visible; only that top card can get
	 * the selected look.
	 */
	void drawCardPile(Canvas canvas, CardPile pile, int x, int y, boolean isSelected, boolean setZeroFrame){
		Card[] list = pile.getAll();
		int si = 0;
		if (list.length > MAX_DRAW_PILE){
			si = list.length - MAX_DRAW_PILE;
		}
		for(int i = si; i < list.length; i++){
			if (isSelected && i == list.length - 1){
				drawCard(canvas, list[i], x, y, true);
			}else{
				drawCard(canvas, list[i], x, y, false);
			}
		}
		if (setZeroFrame){
			if (list.length == 0){
				main.drawBitmapWithoutRatio(canvas, bmpCard2, x, y);
			}
		}
	}
	
	void drawCard(Canvas canvas, Card card, int x, int y, boolean isSelected){
		int suit = card.getSuit();
		int number = card.getNumber();
		
		// The highlighted background bmpCard3 is used only in tap-tap control; the face image is
		// then drawn over the background.
		if (isSelected && main.settings.getControl() == GameSettings.CONTROL_TAP_TAP){
			main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
		}else{
			main.drawBitmapWithoutRatio(canvas, bmpCard0, x, y);
		}
		
		main.drawBitmapWithoutRatio(canvas, this.bmpCard[suit - 1][number - 1], x, y);
	}
	
	void drawButton(Canvas canvas){
		if (main.settings.getButtons()){
			// The buttons sit along the bottom edge of the canvas.
			int posBtnY = main.getCanvasHeight() - this.bmpBtnUndo.getHeight();
			main.drawBitmapWithoutStartY(canvas, this.bmpBtnUndo, this.posBtnUndoX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, this.bmpBtnRestart, this.posBtnRestartX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, this.bmpBtnNewgame, this.posBtnNewgameX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, this.bmpBtnOptions, this.posBtnOptionsX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, this.bmpBtnQuit, this.posBtnQuitX, posBtnY);
		}
	}
	
	/**
	 * The guide marks the first pile only when nothing is selected and the pile still has cards.
	 */
	boolean drawGuideCursorPile1(){
		if (!main.settings.getGuide()){
			return false;
		}else{
			CardLayout layout = this.main.engine.getCardLayout();
			if (!isSelected && layout.getPile1().size() != 0){
				return true;
			}
		}
		return false;
	}
	
	boolean drawGuideCursorPile2(){
		if (!main.settings.getGuide()){
			return false;
		}else{
			CardLayout layout = this.main.engine.getCardLayout();
			if (isSelected){
				Card topCard = layout.getPile2().getTopCard();
				Card selected;

				// During a drag the card has been popped out of its grid cell, so getSelectedCard
				// would find null there; the held selectedCard is used instead.
				if (this.selectedCard == null){
					selected = getSelectedCard();
				}else{
					selected = this.selectedCard;
				}
				
				if (checkCard2(topCard, selected)){
					return true;
				}
			}
			return false;
		}
	}
	
	boolean drawGuideCursorPile3(int i, int j){
		if (!main.settings.getGuide()){
			return false;
		}else{
			if (this.isSelectedPile3[i][j]){
				return false;
			}else{
				CardLayout layout = this.main.engine.getCardLayout();
				// Only the lowest card of a column is marked; testing j == 4 first keeps j + 1
				// inside the five rows.
				if (j == 4 || layout.getPile3()[i][j + 1] == null){
					if (!isSelected){
						Card topCard = layout.getPile2().getTopCard();
						Card card = layout.getPile3()[i][j];
						if (card == null){
							return false;
						}
						if (checkCard2(topCard, card)){
							return true;
						}
					}
				}
				return false;
			}
		}
	}

	/**
	 * The win is counted before the dialog is built, so the wins shown include this game.
	 */
	void showMessage() {
		this.showDialog = true;
		this.main.stats.countWins();

        LayoutInflater factory = LayoutInflater.from(this.main.context);
        final View view = factory.inflate(R.layout.dialog, (ViewGroup) this.main.context.findViewById(R.id.layout_root));

        TextView txtTime = (TextView) view.findViewById(R.id.dlg_time);
        txtTime.setText(getTime());
        
        TextView txtMoves = (TextView) view.findViewById(R.id.dlg_moves);
        txtMoves.setText(String.valueOf(this.main.engine.getMoves()));
        
        TextView txtWins = (TextView) view.findViewById(R.id.dlg_wins);
        txtWins.setText(String.valueOf(this.main.stats.getWins()));
        
        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this.main.context);
        builder.setView(view);
	    builder.setTitle(R.string.str_congratulations);
	    // Only Close stores the win, deals again and lets a later win show this dialog.
	    builder.setCancelable(false);
	    builder.setPositiveButton(R.string.str_close,
	        new DialogInterface.OnClickListener() {
	            public void onClick(final DialogInterface dialog,
	                    final int which) {
	            	// Close clears the flag, saves stats, deals a new game without asking (false
	            	// skips the confirm) and redraws.
	            	showDialog = false;
	            	
	        		// Stats
	        		main.stats.save();

	            	// New Game
	            	clickNewgame(false);
	    			drawView();
	    			
	                dialog.dismiss();
	            }
	        });
	    builder.show();
	}

	/**
	 * Splits the elapsed milliseconds into hours, minutes and seconds. Lower units are padded to
	 * two digits only when a higher unit is shown, so 3725000 ms gives "1" hour, "02" minutes,
	 * "05" seconds, and 5000 ms gives just "5" seconds.
	 */
	String getTime(){
		String str;
		long time = this.main.engine.getTime();
		long h = time / (60 * 60 * 1000);
		long m = (time - h * 60 * 60 * 1000) / (60 * 1000);
		long s = (time - h * 60 * 60 * 1000 - m * 60 *1000) / 1000;
		String hStr, mStr, sStr;
		if (m == 0 && h == 0){
			sStr = String.valueOf(s);
		}else{
			// Prefixing "00" and keeping the last two chars pads: 5 becomes "005", then "05".
			sStr = "00" + s;
			sStr = sStr.substring(sStr.length() - 2, sStr.length());
		}
		if (h == 0){
			mStr = String.valueOf(m);
		}else{
			mStr = "00" + m;
			mStr = mStr.substring(mStr.length() - 2, mStr.length());
		}
		hStr = String.valueOf(h);
		
		str = sStr + this.main.getResources().getString(R.string.str_second);
		if (m != 0 || h != 0){
			str = mStr + this.main.getResources().getString(R.string.str_minute) + str;
		}
		if (h != 0){
			str = hStr + this.main.getResources().getString(R.string.str_hour) + str;
		}
		return str;
	}
	
	/**
	 * ratio is the progress from 0 to 1 of the card moving from the first pile to the second.
	 */
	class MotionA{
		Card card;
		float ratio;
	}
	
	void drawMotionA(MotionA motion){
		Canvas canvas = main.getHolder().lockCanvas();
		if (canvas != null){
			main.drawBitmapWithoutStart(canvas, this.bmpBackground, 0, 0);
			
			drawLayout(canvas, false);
			drawButton(canvas);
			
			int diffx = (int)((this.posPile2X - this.posPile1X) * this.main.getRatio());
			// X moves linearly between the two piles while Y stays on their shared row.
			int sx = (int)(this.posPile1X * this.main.getRatio()) + (int)(motion.ratio * diffx);
			int sy = (int)((this.posPile1Y + getDiffY()) * this.main.getRatio());
			
			int suit = motion.card.getSuit();
			int number = motion.card.getNumber();
	
			float threshold = 0.5f;
			// The first half narrows the back from full width to nothing, and the second half
			// widens the face from nothing to full, a flip. At ratio 0.25 the back is at factor
			// 0.5; at 0.75 the face is at 0.5.
			if (threshold > motion.ratio){
				this.main.drawBitmapResizeWithoutRatio(canvas, this.bmpCard1, sx, sy, (threshold - motion.ratio) / threshold, 1);
			}else {
				this.main.drawBitmapResizeWithoutRatio(canvas, this.bmpCard0, sx, sy, (motion.ratio - threshold) / (1 - threshold), 1);
				this.main.drawBitmapResizeWithoutRatio(canvas, this.bmpCard[suit - 1][number - 1], sx, sy, (motion.ratio - threshold) / (1 - threshold), 1);
			}
			
			this.main.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	
    class MotionB{
		Card card;
		int ex;
		int ey;
		int sx;
		int sy;
		float ratio;
	}
	
	void drawMotionB(MotionB motion){
		Canvas canvas = main.getHolder().lockCanvas();
		if (canvas != null){
			main.drawBitmapWithoutStart(canvas, this.bmpBackground, 0, 0);
			
			drawLayout(canvas, false);
			drawButton(canvas);
			
			// Straight line from (sx, sy) to (ex, ey) in screen pixels; at ratio 0.5 the card is
			// halfway.
			int diffx = (int) ((motion.ex - motion.sx) * motion.ratio);
			int diffy = (int) ((motion.ey - motion.sy) * motion.ratio);
			
			int suit = motion.card.getSuit();
			int number = motion.card.getNumber();
			int x = motion.sx + diffx;
			int y = motion.sy + diffy;
			main.drawBitmapWithoutRatio(canvas, this.bmpCard0, x, y);
			main.drawBitmapWithoutRatio(canvas, this.bmpCard[suit - 1][number - 1], x, y);
				
			this.main.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	
	/**
	 * Returns VIEW_FINISH when the app is quitting, VIEW_SETTINGS when options were opened,
	 * otherwise VIEW_NONE; buttons are checked before the cards so a touch on a button never
	 * reaches the layout.
	 */
	public int touchEvent(int ex, int ey){
		if (main.settings.getButtons()){
			// Quit
			if (this.bmpBtnQuit.containsPos(ex, ey)){
				// With confirm on, clickQuit only opens a dialog and returns false, so this touch
				// goes on to the checks below.
				if (clickQuit()){
					return Main.VIEW_FINISH;
				}
			}
			// Options
			if (this.bmpBtnOptions.containsPos(ex, ey)){
				clickOptions();
				return Main.VIEW_SETTINGS;
			}
			// Newgame
			if (this.bmpBtnNewgame.containsPos(ex, ey)){
				if (clickNewgame(true)){
					return Main.VIEW_NONE;
				}
			}
			// Restart
			if (this.bmpBtnRestart.containsPos(ex, ey)){
				if (clickRestart(true)){
					return Main.VIEW_NONE;
				}
			}
			// Undo
			if (this.bmpBtnUndo.containsPos(ex, ey)){
				clickUndo();
				return Main.VIEW_NONE;
			}
		}
		// VIEW_NONE is returned whether or not the touch hit a pile or cell.
		if (clickEvent(ex, ey, false)){
			return Main.VIEW_NONE;
		}
		return Main.VIEW_NONE;
	}

	public void touchEventMove(int ex, int ey) {
		// Dragging applies to every control mode except tap-tap
		if (main.settings.getControl() != GameSettings.CONTROL_TAP_TAP && this.isSelected){
			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas != null){
				// Background
				main.drawBitmapWithoutStart(canvas, this.bmpBackground, 0, 0);
				// BackBitmap
				drawLayout(canvas, true);
				// Control
				drawButton(canvas);
				
				if (selectedCard == null){
					// Taking the card out of its cell stops drawLayout drawing it there while it
					// follows the finger.
					selectedCard = popSelectedCard();
					this.selectedDiffX = ex - this.selectedBitmap.getPosX();
					this.selectedDiffY = ey - this.selectedBitmap.getPosY();
				}
				int x = ex - this.selectedDiffX;
                int y = ey - this.selectedDiffY;
				drawCard(canvas, selectedCard, x, y, false);					
				
				main.getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	public void touchEventUp(int ex, int ey) {
		if (main.settings.getControl() != GameSettings.CONTROL_TAP_TAP){
			// No drag took place, so the selection made on touch down is dropped.
			if (selectedCard == null){
				initSelect();
				drawView();
			}else{
				// The card goes back into its cell first, because clickPile2 finds the card to
				// move through the grid flags and cell.
				cancelSelectedCard(selectedCard);
				this.selectedCard = null;
				
				clickEvent(ex, ey, true);
				
				initSelect();
				drawView();
			}
		}
	}
	
	/**
	 * Tests the first pile, then the second, then only the lowest filled cell of each column, and
	 * stops at the first hit.
	 */
	boolean clickEvent(int ex, int ey, boolean isMove){
		CardLayout layout = this.main.engine.getCardLayout();
		
		if (bmpPile1.containsPos(ex, ey)){
			clickPile1();
			return true;
		}
		
		if (bmpPile2.containsPos(ex, ey)){
			clickPile2();
			return true;
		}

		for(int i = 0; i < 7; i++){
			for(int j = 0; j < 5; j++){
				if (j == 4 || layout.getPile3()[i][j+1] == null){
					if (bmpPile3[i][j].containsPos(ex, ey)){						
						clickPile3(i, j);
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	void clickPile1(){
		initSelect();

		CardLayout layout = this.main.engine.getCardLayout();
		if (layout.getPile1().size() != 0){
			// Animation
			Card card = layout.getPile1().popCard();
			runMotionA(card);
			
			// Pile
			layout.getPile2().pushCard(card);
		}
		
		// Layout
		this.main.engine.addLayout(layout);
	}
	
	void clickPile2(){
		CardLayout layout = this.main.engine.getCardLayout();
		if (isSelected && checkPile2()){
			// Get selected card
			Card card = popSelectedCard();
			
			// Fetched before initSelect, which clears the flags getSelectedBitmap relies on.
			DrawBitmap bmp = getSelectedBitmap();
			
			// Initialize
			initSelect();
			
			// Animation
			if (main.settings.getControl() == GameSettings.CONTROL_TAP_TAP){
				// Only in tap-tap control is the move animated; in other modes the card was already
				// dragged there.
				runMotionB(card, bmp, this.bmpPile2);
			}
			
			// Add CardPile
			layout.getPile2().pushCard(card);
			
			// Layout
			this.main.engine.addLayout(layout);
		}
	}
	
	/**
	 * A touch selects a filled cell when nothing is selected, and a touch on the selected cell
	 * clears it. A touch on another cell while one is selected does nothing.
	 */
	void clickPile3(int i, int j){
		CardLayout layout = this.main.engine.getCardLayout();
		if (!isSelected){
			if (layout.getPile3()[i][j] != null){
				isSelected = true;
				isSelectedPile3[i][j] = true;
				this.selectedBitmap = getSelectedBitmap();
			}
		}else if (isSelectedPile3[i][j]){
			initSelect();
		}
	}
	
	boolean checkPile2(){
		CardLayout layout = this.main.engine.getCardLayout();
		Card topCard = layout.getPile2().getTopCard();
		Card selected = getSelectedCard();
		
		return checkCard2(topCard, selected);
	}
	
	/**
	 * With the queen setting off, nothing may go onto a top card numbered 13. Otherwise the move
	 * is allowed when isNextNumber holds in either direction.
	 */
	boolean checkCard2(Card topCard, Card selected){
		if (main.settings.getQueen() == false && topCard.getNumber() == 13){
			return false;
		}
		return (selected.isNextNumber(topCard) || topCard.isNextNumber(selected));
	}
	
	public void initSelect(){
		this.isSelected = false;
		for(int i = 0; i < 7; i++){
			for(int j = 0; j < 5; j++){
				this.isSelectedPile3[i][j] = false;
			}
		}
	}
	
	Card getSelectedCard(){
		if (isSelected){
			CardLayout layout = this.main.engine.getCardLayout();
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 5; j++){
					if (this.isSelectedPile3[i][j]){
						return layout.getPile3()[i][j];
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Clears the cell as it returns the card; cancelSelectedCard puts a card back into the same
	 * flagged cell.
	 */
	Card popSelectedCard(){
		if (isSelected){
			CardLayout layout = this.main.engine.getCardLayout();
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 5; j++){
					if (this.isSelectedPile3[i][j]){
						Card card = layout.getPile3()[i][j];
						layout.getPile3()[i][j] = null;
						return card;
					}
				}
			}
		}
		return null;
	}
	
	void cancelSelectedCard(Card card){
		if (isSelected){
			CardLayout layout = this.main.engine.getCardLayout();
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 5; j++){
					if (this.isSelectedPile3[i][j]){
						layout.getPile3()[i][j] = card;
						return;
					}
				}
			}
		}
	}
	
	DrawBitmap getSelectedBitmap(){
		if (isSelected){
			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 5; j++){
					if (this.isSelectedPile3[i][j]){
						return this.bmpPile3[i][j];
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Redraws in a busy loop on the calling thread until the end time. Ratio comes from the time
	 * left: with 500 ms and 125 ms left it is 0.75. A frame whose ratio reaches 1 is not drawn.
	 */
	void runMotionA(Card card){
		setMotion();
		if (this.motionTimeA != 0){
			MotionA motion = new MotionA();
			motion.card = card;
			long motionEndTime = System.currentTimeMillis() + this.motionTimeA;
			do{
				motion.ratio = 1 - (float)(motionEndTime - System.currentTimeMillis()) / (float)motionTimeA;
				if (motion.ratio < 1){
					drawMotionA(motion);
				}
			}while(System.currentTimeMillis() <= motionEndTime);
		}
	}
	
	void runMotionB(Card card, DrawBitmap startBitmap, DrawBitmap endBitmap){
		setMotion();
		if (this.motionTimeB != 0){
			MotionB motion = new MotionB();
			motion.card = card;
			motion.sx = startBitmap.getPosX();
			motion.sy = startBitmap.getPosY();
			motion.ex = endBitmap.getPosX();
			motion.ey = endBitmap.getPosY();
		    
			float distance = (float) Math.sqrt((motion.sx - motion.ex) * (motion.sx - motion.ex) + (motion.sy - motion.ey) * (motion.sy - motion.ey));
			// Duration grows with distance measured in card widths: two widths at 150 ms gives 300
			// ms. If start and end coincide, duration is 0, the float division gives NaN or
			// infinity, and no frame is drawn.
			int duration = (int)(this.motionTimeB * (distance / this.baseCardWidth));
		    
			long motionEndTime = System.currentTimeMillis() + duration;
			do{
				motion.ratio = 1 - (float)(motionEndTime - System.currentTimeMillis()) / (float)duration;
				if (motion.ratio < 1){
					drawMotionB(motion);
				}
			}while(System.currentTimeMillis() <= motionEndTime);
		}
	}
	
	/**
	 * Returns true only when the app was finished at once; with confirm on, the dialog handles the
	 * rest.
	 */
	public boolean clickQuit(){
		if (main.settings.getConfirm()){
			main.context.showDialog(R.string.menu_quit, R.string.msg_quit, Golf.MENU_QUIT);
			return false;
		}else{
			main.finish();
			return true;
		}
	}

	public void clickUndo() {
		this.main.engine.undoLayout();
		initSelect();
	}
	
	/**
	 * dialog false skips the confirm, as the win dialog does for a new game.
	 */
	public boolean clickRestart(boolean dialog){
		if (dialog && main.settings.getConfirm()){
			main.context.showDialog(R.string.menu_restart, R.string.msg_restart, Golf.MENU_RESTART);
			return false;
		}else{
			this.main.engine.restart();
			initSelect();
			return true;
		}
	}
	
	public boolean clickNewgame(boolean dialog){
		if (dialog && main.settings.getConfirm()){
			main.context.showDialog(R.string.menu_newgame, R.string.msg_newgame, Golf.MENU_NEWGAME);
			return false;
		}else{
			this.main.engine.newgame();
			initSelect();
			// With the save setting on, the fresh deal is saved right away.
			if (main.settings.getSave()){
				this.main.engine.save();
			}
			return true;
		}
	}
	
	public void clickOptions() {
		this.main.context.showPreference();
	}
}
