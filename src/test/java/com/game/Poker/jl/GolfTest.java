/*
 * Plays Golf on a Robolectric device the way a player would: tapping and dragging on the drawn
 * cards, picking menu items, and answering dialogs. It then checks the engine's state, the saved
 * files and the colours of the drawn frame. The static helpers are shared with RulesTest and
 * AdsTest. start writes settings before launch, deal plants cards, and x, y, tap, drag and pixel
 * turn a card bitmap's place into screen coordinates, so each job is tested through the same path
 * that touch events take.
 */
package com.game.Poker.jl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Device;

/** The game's jobs, played on the device as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GolfTest {
	/**
	 * Short names for the two suits that the tests build cards from.
	 */
	static final int SPADE = Card.SUIT_SPADE, HEART = Card.SUIT_HEART;

	/** Starts Golf with these settings (key, value pairs) and closes the first launch's interstitial. */
	static Device start(Object... settings) {
		// The game reads its options from the default shared preferences, so they must be written
		// before Golf is created.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < settings.length; i += 2) {
			// Settings come as key, value pairs: a Boolean is stored with putBoolean and anything
			// else is cast to String, so numeric options are passed as strings such as "4". An odd
			// count fails on settings[i + 1].
			if (settings[i + 1] instanceof Boolean) {
				editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			} else {
				editor.putString((String) settings[i], (String) settings[i + 1]);
			}
		}
		// commit writes synchronously, so the values are in place when the activity reads them
		// during setup.
		editor.commit();
		Device device = new Device(Golf.class);
		// An interstitial appears at first launch or after two hours, so it is closed only when it
		// is present; later starts within one test find no dialog.
		if (device.texts().contains("Interstitial ad")) {
			device.click("Close");
		}
		return device;
	}

	static Main main(Device device) {
		// Main is the board view; panel and layout reach the drawing panel and the current card
		// layout through its fields.
		return (Main) device.activity().findViewById(R.id.main);
	}

	static PanelView panel(Device device) {
		return main(device).vPanel;
	}

	static CardLayout layout(Device device) {
		return main(device).engine.getCardLayout();
	}

	static Card card(int suit, int number) {
		Card card = new Card();
		card.setSuit(suit);
		card.setNumber(number);
		return card;
	}

	/** Puts top on the waste and the given cards at the foot of the first tableau columns. */
	static void deal(Device device, Card top, Card... feet) {
		// Pushes onto the existing waste rather than replacing it, so the given card becomes the
		// top that moves are checked against.
		layout(device).getPile2().pushCard(top);
		for (int i = 0; i < feet.length; i++) {
			// Row 4 is the foot of each column; this overwrites that slot and leaves the rows
			// above unchanged.
			layout(device).getPile3()[i][4] = feet[i];
		}
		// Redraws so that later pixel reads and hit tests see the planted cards.
		main(device).drawView();
	}

	static int x(DrawBitmap bitmap) {
		// A bitmap's screen place is the board origin plus its own offset, and the extra 8 px
		// lands the touch just inside its top-left corner; with startX 0 and posX 100 the tap goes
		// to x 108.
		return bitmap.getStartX() + bitmap.getPosX() + 8;
	}

	static int y(DrawBitmap bitmap) {
		return bitmap.getStartY() + bitmap.getPosY() + 8;
	}

	static void tap(Device device, DrawBitmap bitmap) {
		device.tap(x(bitmap), y(bitmap));
	}

	static void drag(Device device, DrawBitmap from, DrawBitmap to) {
		device.drag(x(from), y(from), x(to), y(to));
	}

	/** The screen's colour at (dx, dy) inside the bitmap's place. */
	static int pixel(Device device, DrawBitmap bitmap, int dx, int dy) {
		// Offsets are measured from the bitmap's top-left corner, so a negative dy samples just
		// above it, outside the card.
		return device.screen().getPixel(bitmap.getStartX() + bitmap.getPosX() + dx, bitmap.getStartY() + bitmap.getPosY() + dy);
	}

	static File file(String name) {
		// The game's save and stats files live in the app's private files directory, which this
		// path points into.
		return RuntimeEnvironment.getApplication().getFileStreamPath(name);
	}

	@Test
	public void startShowsTheBoard() {
		Device device = start();
		PanelView panel = panel(device);
		assertFalse(main(device).isHigh());
		// The stock and the area above the first tableau card are compared with fixed ARGB
		// colours.
		assertEquals(0xff1e4fa0, pixel(device, panel.bmpPile1, 15, 30));
		assertEquals(0xff1b5e20, pixel(device, panel.bmpPile3[0][0], 1, -3));
		Card foot = layout(device).getPile3()[0][4];
		int[] suits = { 0xff212121, 0xffc62828, 0xffd84315, 0xff2e7d32 };
		// suits[foot.getSuit() - 1] relies on suit numbers running from 1 to 4, one colour for
		// each.
		assertEquals(suits[foot.getSuit() - 1], pixel(device, panel.bmpPile3[0][4], 20, 40));
	}

	@Test
	public void tapOnTheStockTurnsItsTopCardWithTheFlip() {
		Device device = start();
		CardLayout layout = layout(device);
		Card top = layout.getPile1().getTopCard();
		long moves = main(device).engine.getMoves();
		long time = System.currentTimeMillis();
		tap(device, panel(device).bmpPile1);
		// The tap returns only after at least 500 ms, so the flip runs in full before the card
		// reaches the waste.
		assertTrue(System.currentTimeMillis() - time >= 500);
		assertSame(top, layout(device).getPile2().getTopCard());
		// The stock drops from the 16 cards of a fresh deal to 15, and the move count rises by
		// one.
		assertEquals(15, layout(device).getPile1().size());
		assertEquals(moves + 1, main(device).engine.getMoves());

		layout(device).getPile1().clear();
		// Recording the cleared stock as a layout makes the empty stock the engine's current state
		// before the next tap.
		main(device).engine.addLayout(layout(device));
		moves = main(device).engine.getMoves();
		tap(device, panel(device).bmpPile1);
		// On an empty stock the tap counts no move, and the waste keeps the start card plus the
		// one turned above.
		assertEquals(moves, main(device).engine.getMoves());
		assertEquals(2, layout(device).getPile2().size());
	}

	@Test
	public void dragPlaysAFittingCardOnlyAndNothingGoesOnAKingWithQueenOff() {
		Device device = start("animation", "4");
		deal(device, card(HEART, 6), card(SPADE, 7), card(SPADE, 9));
		PanelView panel = panel(device);
		// 9 on a 6 differs by three ranks, so the drag is refused and the 9 stays at the foot; the
		// 7 then fits and leaves its slot null.
		drag(device, panel.bmpPile3[1][4], panel.bmpPile2);
		assertEquals(9, layout(device).getPile3()[1][4].getNumber());
		drag(device, panel.bmpPile3[0][4], panel.bmpPile2);
		assertNull(layout(device).getPile3()[0][4]);
		assertEquals(7, layout(device).getPile2().getTopCard().getNumber());

		// With queen off nothing goes on a king, so the queen dragged onto a 13 is refused and the
		// king stays on top.
		device = start("animation", "4", "queen", false);
		deal(device, card(HEART, 13), card(SPADE, 12));
		drag(device, panel(device).bmpPile3[0][4], panel(device).bmpPile2);
		assertEquals(13, layout(device).getPile2().getTopCard().getNumber());
	}

	@Test
	public void tapTapSelectsACardThenSlidesItOntoTheWaste() {
		// Control "2" is the mode that the Options screen shows as "Tap-tap": the first tap
		// selects and the second plays.
		Device device = start("control", "2");
		deal(device, card(HEART, 6), card(SPADE, 5));
		PanelView panel = panel(device);
		// Selection changes the colour at the card's left edge, so the same pixel is compared
		// before and after the tap.
		int unselected = pixel(device, panel.bmpPile3[0][4], 1, 30);
		tap(device, panel.bmpPile3[0][4]);
		assertNotEquals(unselected, pixel(device, panel.bmpPile3[0][4], 1, 30));
		tap(device, panel.bmpPile2);
		assertNull(layout(device).getPile3()[0][4]);
		assertEquals(5, layout(device).getPile2().getTopCard().getNumber());
	}

	@Test
	public void undoFromButtonAndMenuGoesBackOneLayoutUnlessDisabled() {
		Device device = start("animation", "4");
		// getSeqString encodes the whole layout as one string, which the tests use to compare
		// whole boards.
		String dealt = layout(device).getSeqString();
		tap(device, panel(device).bmpPile1);
		tap(device, panel(device).bmpPile1);
		tap(device, panel(device).bmpBtnUndo);
		// After two flips, one undo leaves the start card and the first flip on the waste; the
		// menu Undo then returns to the dealt string.
		assertEquals(2, layout(device).getPile2().size());
		device.menu("Undo");
		assertEquals(dealt, layout(device).getSeqString());

		// Undo "1" turns undo off, so the menu item leaves the flipped card in place.
		device = start("animation", "4", "undo", "1");
		tap(device, panel(device).bmpPile1);
		device.menu("Undo");
		assertEquals(2, layout(device).getPile2().size());
	}

	@Test
	public void restartAsksFirstThenDealsTheSameCardsAgain() {
		Device device = start("animation", "4");
		String dealt = layout(device).getSeqString();
		tap(device, panel(device).bmpPile1);
		device.menu("Restart");
		assertTrue(device.texts().contains("Restart this deal from the start?"));
		device.click("No");
		// Answering No keeps the flipped card; the Restart button with Yes returns the dealt
		// string and resets moves to 0.
		assertEquals(2, layout(device).getPile2().size());
		tap(device, panel(device).bmpBtnRestart);
		device.click("Yes");
		assertEquals(dealt, layout(device).getSeqString());
		assertEquals(0, main(device).engine.getMoves());
	}

	@Test
	public void newGameAsksFirstThenShufflesAndSavesAtOnce() throws Exception {
		Device device = start();
		String dealt = layout(device).getSeqString();
		tap(device, panel(device).bmpBtnNewgame);
		assertTrue(device.texts().contains("Start a new game?"));
		device.click("Yes");
		String shuffled = layout(device).getSeqString();
		assertNotEquals(dealt, shuffled);
		// The new deal is written to the save file as soon as Yes is answered, with its sequence
		// string on one of the lines.
		assertTrue(Files.readAllLines(file("save").toPath()).contains(shuffled));
		device.menu("New game");
		device.click("Yes");
		assertNotEquals(shuffled, layout(device).getSeqString());
	}

	@Test
	public void optionsShowTheWinsAndSummariesAndTheBoardTakesTheNewSettings() {
		Device device = start("control", "2", "animation", "4");
		// Setting wins directly lets the Options screen's wins summary be checked against a known
		// value, 3.
		main(device).stats.wins = 3;
		String dealt = layout(device).getSeqString();
		tap(device, panel(device).bmpPile1);
		tap(device, panel(device).bmpPile3[0][4]);
		tap(device, panel(device).bmpBtnOptions);
		assertTrue(device.activity() instanceof Preferences);
		assertTrue(device.texts().contains("Tap-tap"));
		// Picking Control opens a list, and choosing "Tap-drag" replaces the summary shown for it.
		device.click("Control");
		device.click("Tap-drag");
		assertTrue(device.texts().contains("Tap-drag"));
		device.click("Cards on a king");
		assertTrue(device.texts().contains("Nothing goes on a king"));
		assertEquals("3", ((Preferences) device.activity()).findPreference("wins").getSummary());
		device.back();
		assertTrue(device.activity() instanceof Golf);
		// Back returns to Golf, which applies the new control and queen values. The selection is
		// cleared, and the board matches the string read before the stock tap.
		assertEquals(GameSettings.CONTROL_TAP_DRAG, main(device).settings.getControl());
		assertFalse(main(device).settings.getQueen());
		assertFalse(panel(device).isSelected);
		assertEquals(dealt, layout(device).getSeqString());

		// The menu item opens the same Preferences screen as the Options button.
		device.menu("Options");
		assertTrue(device.activity() instanceof Preferences);
	}

	@Test
	public void quitAsksFirstThenSavesAndCloses() {
		Device device = start();
		device.back();
		assertTrue(device.texts().contains("Quit the game?"));
		device.click("No");
		tap(device, panel(device).bmpBtnQuit);
		device.click("No");
		assertFalse(device.finished());
		// The save file is deleted first, so its presence after Quit and Yes shows that quitting
		// wrote it.
		file("save").delete();
		device.menu("Quit");
		device.click("Yes");
		assertTrue(device.finished());
		assertTrue(file("save").exists());
	}

	@Test
	public void clearingTheTableauShowsTheWinAndCloseStoresItAndDealsAgain() throws Exception {
		Device device = start("animation", "4");
		Card[][] tableau = layout(device).getPile3();
		for (Card[] column : tableau) {
			// Emptying every column leaves the 7 planted by deal as the only tableau card, so
			// playing it clears the tableau.
			java.util.Arrays.fill(column, null);
		}
		deal(device, card(HEART, 6), card(SPADE, 7));
		// Moving the start back 65 s makes the elapsed time 65 s, which the time format spells "1
		// min 05 s".
		main(device).engine.startTime -= 65000;
		drag(device, panel(device).bmpPile3[0][4], panel(device).bmpPile2);
		String time = panel(device).getTime();
		assertTrue(time, time.startsWith("1 min "));
		assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
				"Congratulations!", time, String.valueOf(main(device).engine.getMoves()), "Wins", "1")));
		device.back();
		device.click("Close");
		// The stats file holds the win count as plain text.
		assertEquals("1", new String(Files.readAllBytes(file("stats").toPath())));
		// Close deals again: moves start at 1 for a fresh deal, and the last column's foot, column
		// 6 row 4, holds a card.
		assertEquals(1, main(device).engine.getMoves());
		assertTrue(layout(device).getPile3()[6][4] != null);

		device = start();
		device.menu("Options");
		assertEquals("1", ((Preferences) device.activity()).findPreference("wins").getSummary());
	}

	@Test
	public void aQuitGameComesBackAtTheNextStartOnlyWithSaveOn() {
		// With confirm off, Back quits at once without the dialog.
		Device device = start("animation", "4", "confirm", false);
		tap(device, panel(device).bmpPile1);
		tap(device, panel(device).bmpPile1);
		main(device).engine.startTime -= 60000;
		String left = layout(device).getSeqString();
		device.back();
		assertTrue(device.finished());

		device = start();
		assertEquals(left, layout(device).getSeqString());
		// 3 moves are the fresh deal's 1 plus the two flips; saveTime keeps the 60 s that
		// startTime was moved back.
		assertEquals(3, main(device).engine.getMoves());
		assertTrue(main(device).engine.saveTime >= 60000);
		device.menu("Undo");
		// The undo history is restored too, so one undo leaves the start card and the first flip
		// on the waste.
		assertEquals(2, layout(device).getPile2().size());

		// With save off, the quit game does not come back, and the next start shows a different
		// deal.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("save", false).commit();
		device.menu("Quit");
		device = start();
		assertNotEquals(left, layout(device).getSeqString());
	}

	@Test
	public void guideMarksFittingCardsAndTheWasteForASelectedFit() {
		Device device = start("control", "2", "guide", true);
		deal(device, card(HEART, 6), card(HEART, 5), card(HEART, 9));
		PanelView panel = panel(device);
		// With guide on, the fitting 5 in column 0 loses the colour that the unfit 9 in column 1
		// keeps; selecting the 5 changes the waste's colour as well.
		assertEquals(0xffc62828, pixel(device, panel.bmpPile3[1][4], 20, 40));
		assertNotEquals(0xffc62828, pixel(device, panel.bmpPile3[0][4], 20, 40));
		int waste = pixel(device, panel.bmpPile2, 20, 40);
		tap(device, panel.bmpPile3[0][4]);
		assertNotEquals(waste, pixel(device, panel.bmpPile2, 20, 40));

		device = start("guide", false);
		deal(device, card(HEART, 6), card(HEART, 5));
		// With guide off, the same fitting 5 keeps that plain colour.
		assertEquals(0xffc62828, pixel(device, panel(device).bmpPile3[0][4], 20, 40));
	}

	@Test
	public void withButtonsOffTheBarIsGoneTheBoardMovesDownAndTapsReachCardsOnly() {
		Device device = start();
		PanelView shown = panel(device);
		int background = pixel(device, shown.bmpPile3[0][0], 1, -3);
		device = start("buttons", false);
		PanelView panel = panel(device);
		// Without the button bar the board starts posDiffY scaled by the ratio lower, within 1 px
		// for rounding.
		assertEquals(shown.bmpPile3[0][0].getPosY() + panel.posDiffY * main(device).getRatio(), panel.bmpPile3[0][0].getPosY(), 1);
		// Where the Undo button was drawn, the screen shows the board background sampled above the
		// first tableau card.
		assertEquals(background, device.screen().getPixel(x(shown.bmpBtnUndo), y(shown.bmpBtnUndo)));
		// A tap where Quit used to be neither quits nor opens the dialog.
		tap(device, shown.bmpBtnQuit);
		assertFalse(device.finished());
		assertFalse(device.texts().contains("Quit the game?"));
	}
}
