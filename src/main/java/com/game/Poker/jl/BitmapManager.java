/*
 * Loads every game image once, scaled for the canvas, and exposes each one as a public field for
 * the drawing code. It reads width, height, adsize and getRatio from Main, so it must be built
 * after Main's size and ratio are set. All bitmaps then live until recycleAll releases them. Card
 * faces sit in a grid indexed by suit constant minus one and by the number in the drawable name
 * minus one, so card10h is stored at bmpCard[1][9].
 */
package com.game.Poker.jl;

public class BitmapManager
{
	public BasicBitmap bmpBackground;
	public BasicBitmap bmpBtnUndo;
	public BasicBitmap bmpBtnRestart;
	public BasicBitmap bmpBtnNewgame;
	public BasicBitmap bmpBtnOptions;
	public BasicBitmap bmpBtnQuit;
	/**
	 * Four rows by thirteen columns: the row is Card.SUIT_* minus one and the column is the
	 * drawable's number minus one.
	 */
	public BasicBitmap[][] bmpCard = new BasicBitmap[4][13];
	public BasicBitmap bmpCard0;
	public BasicBitmap bmpCard1;
	public BasicBitmap bmpCard2;
	public BasicBitmap bmpCard3;
	public BasicBitmap bmpCard4;
	public BasicBitmap bmpCard5;
	public BasicBitmap bmpCursor;
	
	/**
	 * Main is passed to BasicBitmap as the SurfaceView used for resource loading, and it also
	 * supplies the size and ratio values.
	 */
	Main main;
	
	public BitmapManager(Main main)
	{
		this.main = main;
		
		// The background is stretched to the full height including adsize rather than scaled by
		// the ratio. In portrait (width below that height) it is sized directly; otherwise it is
		// loaded at swapped size and then rotated. Example: 800x480 with adsize 0 loads at 480x800
		// and rotates to 800x480.
		if(main.width < main.height + main.adsize)
			bmpBackground = new BasicBitmap(main, R.drawable.background, main.width, main.height + main.adsize);
		else
		{
			// Width and height are passed swapped here because the 90-degree rotation below swaps
			// them back.
			bmpBackground = new BasicBitmap(main, R.drawable.background, main.height + main.adsize, main.width);
			bmpBackground.rotate(90);
		}

		// Buttons, cards and the cursor all use the canvas ratio, so a ratio near 1 leaves them at
		// their decoded size.
		bmpBtnUndo = new BasicBitmap(main, R.drawable.btn_undo, main.getRatio());
		bmpBtnRestart = new BasicBitmap(main, R.drawable.btn_restart, main.getRatio());
		bmpBtnNewgame = new BasicBitmap(main, R.drawable.btn_newgame, main.getRatio());
		bmpBtnOptions = new BasicBitmap(main, R.drawable.btn_options, main.getRatio());
		bmpBtnQuit = new BasicBitmap(main, R.drawable.btn_quit, main.getRatio());
		
		// Suit constants run from 1 to 4, so subtracting one maps them onto rows 0 to 3.
		bmpCard[Card.SUIT_SPADE - 1][0] = new BasicBitmap(main, R.drawable.card1s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][1] = new BasicBitmap(main, R.drawable.card2s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][2] = new BasicBitmap(main, R.drawable.card3s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][3] = new BasicBitmap(main, R.drawable.card4s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][4] = new BasicBitmap(main, R.drawable.card5s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][5] = new BasicBitmap(main, R.drawable.card6s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][6] = new BasicBitmap(main, R.drawable.card7s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][7] = new BasicBitmap(main, R.drawable.card8s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][8] = new BasicBitmap(main, R.drawable.card9s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][9] = new BasicBitmap(main, R.drawable.card10s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][10] = new BasicBitmap(main, R.drawable.card11s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][11] = new BasicBitmap(main, R.drawable.card12s, main.getRatio());
		bmpCard[Card.SUIT_SPADE - 1][12] = new BasicBitmap(main, R.drawable.card13s, main.getRatio());
		
		bmpCard[Card.SUIT_HEART - 1][0] = new BasicBitmap(main, R.drawable.card1h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][1] = new BasicBitmap(main, R.drawable.card2h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][2] = new BasicBitmap(main, R.drawable.card3h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][3] = new BasicBitmap(main, R.drawable.card4h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][4] = new BasicBitmap(main, R.drawable.card5h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][5] = new BasicBitmap(main, R.drawable.card6h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][6] = new BasicBitmap(main, R.drawable.card7h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][7] = new BasicBitmap(main, R.drawable.card8h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][8] = new BasicBitmap(main, R.drawable.card9h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][9] = new BasicBitmap(main, R.drawable.card10h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][10] = new BasicBitmap(main, R.drawable.card11h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][11] = new BasicBitmap(main, R.drawable.card12h, main.getRatio());
		bmpCard[Card.SUIT_HEART - 1][12] = new BasicBitmap(main, R.drawable.card13h, main.getRatio());
		
		bmpCard[Card.SUIT_DIAMOND - 1][0] = new BasicBitmap(main, R.drawable.card1d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][1] = new BasicBitmap(main, R.drawable.card2d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][2] = new BasicBitmap(main, R.drawable.card3d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][3] = new BasicBitmap(main, R.drawable.card4d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][4] = new BasicBitmap(main, R.drawable.card5d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][5] = new BasicBitmap(main, R.drawable.card6d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][6] = new BasicBitmap(main, R.drawable.card7d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][7] = new BasicBitmap(main, R.drawable.card8d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][8] = new BasicBitmap(main, R.drawable.card9d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][9] = new BasicBitmap(main, R.drawable.card10d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][10] = new BasicBitmap(main, R.drawable.card11d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][11] = new BasicBitmap(main, R.drawable.card12d, main.getRatio());
		bmpCard[Card.SUIT_DIAMOND - 1][12] = new BasicBitmap(main, R.drawable.card13d, main.getRatio());
		
		bmpCard[Card.SUIT_CLUB - 1][0] = new BasicBitmap(main, R.drawable.card1c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][1] = new BasicBitmap(main, R.drawable.card2c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][2] = new BasicBitmap(main, R.drawable.card3c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][3] = new BasicBitmap(main, R.drawable.card4c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][4] = new BasicBitmap(main, R.drawable.card5c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][5] = new BasicBitmap(main, R.drawable.card6c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][6] = new BasicBitmap(main, R.drawable.card7c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][7] = new BasicBitmap(main, R.drawable.card8c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][8] = new BasicBitmap(main, R.drawable.card9c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][9] = new BasicBitmap(main, R.drawable.card10c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][10] = new BasicBitmap(main, R.drawable.card11c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][11] = new BasicBitmap(main, R.drawable.card12c, main.getRatio());
		bmpCard[Card.SUIT_CLUB - 1][12] = new BasicBitmap(main, R.drawable.card13c, main.getRatio());
		
		// Six further card images are kept outside the grid and loaded at the same ratio.
		bmpCard0 = new BasicBitmap(main, R.drawable.card0, main.getRatio());
		bmpCard1 = new BasicBitmap(main, R.drawable.card1, main.getRatio());
		bmpCard2 = new BasicBitmap(main, R.drawable.card2, main.getRatio());
		bmpCard3 = new BasicBitmap(main, R.drawable.card3, main.getRatio());
		bmpCard4 = new BasicBitmap(main, R.drawable.card4, main.getRatio());
		bmpCard5 = new BasicBitmap(main, R.drawable.card5, main.getRatio());
		
		bmpCursor = new BasicBitmap(main, R.drawable.cursor, main.getRatio());
	}
	
	/**
	 * Releases every bitmap. Each BasicBitmap nulls its own reference, so a second call does
	 * nothing, but any field drawn afterwards yields a null bitmap.
	 */
	public void recycleAll()
	{
		bmpBackground.recycle();
		bmpBtnUndo.recycle();
		bmpBtnRestart.recycle();
		bmpBtnNewgame.recycle();
		bmpBtnOptions.recycle();
		bmpBtnQuit.recycle();
		
		// The loops cover the full 4x13 grid that the constructor fills cell by cell, so an empty
		// cell here would throw.
		for(int suit = 0; suit < 4; suit++)
		{
			for(int number = 0; number < 13; number++)
			{
				bmpCard[suit][number].recycle();
			}
		}
		
		bmpCard0.recycle();
		bmpCard1.recycle();
		bmpCard2.recycle();
		bmpCard3.recycle();
		bmpCard4.recycle();
		bmpCard5.recycle();
		
		bmpCursor.recycle();
	}
}
