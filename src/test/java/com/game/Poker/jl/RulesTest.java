/*
 * Checks the rules beneath the game's jobs by calling the panel and engine directly on a running
 * Golf: whether a card fits, how far undo history is trimmed, how save and load round-trip, how
 * broken save files are handled, how times are spelled and how the board scales. The tests change
 * settings fields and engine times in place, and then read the results through the same objects
 * the game draws from.
 */
package com.game.Poker.jl;

import static com.game.Poker.jl.GolfTest.HEART;
import static com.game.Poker.jl.GolfTest.SPADE;
import static com.game.Poker.jl.GolfTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly started Golf.
	 */
	final Main main = GolfTest.main(GolfTest.start("animation", "4"));

	void write(String text) throws Exception {
		// Replaces the engine's save file with the given text, so load can be fed short or broken
		// content.
		try (OutputStream out = main.context.openFileOutput(GameEngine.FILENAME, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void aCardFitsOneRankAboveOrBelowAndTheQueenOptionDecidesKings() {
		PanelView panel = main.vPanel;
		assertTrue(panel.checkCard2(card(HEART, 6), card(SPADE, 7)));
		assertTrue(panel.checkCard2(card(HEART, 6), card(SPADE, 5)));
		assertFalse(panel.checkCard2(card(HEART, 6), card(SPADE, 6)));
		assertFalse(panel.checkCard2(card(HEART, 6), card(SPADE, 8)));
		// Ranks do not wrap, so an ace and a king do not fit.
		assertFalse(panel.checkCard2(card(HEART, 1), card(SPADE, 13)));
		assertTrue(panel.checkCard2(card(HEART, 13), card(SPADE, 12)));
		// Queen off blocks only a queen on a king; a king on a queen still fits.
		main.settings.queen = false;
		assertFalse(panel.checkCard2(card(HEART, 13), card(SPADE, 12)));
		assertTrue(panel.checkCard2(card(HEART, 12), card(SPADE, 13)));
	}

	@Test
	public void undoHistoryIsTrimmedBy50And100And200NotByUnlimitedAndOffKeepsNone() {
		GameEngine engine = main.engine;
		// Each case adds 250 layouts. The 50, 100 and 200 limits keep one more than the limit (51,
		// 101, 201), unlimited keeps all 250 plus one entry (251), and disabled keeps none.
		int[][] cases = { { GameSettings.UNDO_50, 51 }, { GameSettings.UNDO_100, 101 }, { GameSettings.UNDO_200, 201 },
				{ GameSettings.UNDO_UNLIMITED, 251 }, { GameSettings.UNDO_DISABLE, 0 } };
		for (int[] c : cases) {
			main.settings.undo = c[0];
			engine.newgame();
			for (int i = 0; i < 250; i++) {
				if (i % 2 == 0) {
					engine.getCardLayout().getPile2().pushCard(card(SPADE, 1));
				} else {
					engine.getCardLayout().getPile2().popCard();
				}
				engine.addLayout(engine.getCardLayout());
			}
			assertEquals(c[1], engine.layoutList.size());
		}
		// The last case disabled undo, and the 250 steps ended on a pop, so the waste is back to 1
		// card. After this push it has 2, and undo must leave it at 2.
		engine.getCardLayout().getPile2().pushCard(card(SPADE, 1));
		engine.undoLayout();
		assertEquals(2, engine.getCardLayout().getPile2().size());
	}

	@Test
	public void loadReadsBackWhatSaveWroteAndAMissingShortOrBrokenFileLeavesAPlayableDeal() throws Exception {
		GameEngine engine = main.engine;
		engine.getCardLayout().getPile2().pushCard(engine.getCardLayout().getPile1().popCard());
		engine.addLayout(engine.getCardLayout());
		// 3,000,000,000 is beyond int range, so reading it back checks that save keeps the time as
		// a long.
		engine.saveTime = 3000000000L;
		engine.save();
		GameEngine loaded = new GameEngine(main);
		loaded.load();
		assertTrue(loaded.saveTime >= 3000000000L);
		assertEquals(engine.initLayout.getSeqString(), loaded.initLayout.getSeqString());
		assertEquals(engine.getCardLayout().getSeqString(), loaded.getCardLayout().getSeqString());
		assertEquals(engine.layoutList.get(0).getSeqString(), loaded.layoutList.get(0).getSeqString());
		assertEquals(2, loaded.getMoves());

		main.context.deleteFile(GameEngine.FILENAME);
		loaded.load();
		// A missing file leaves a fresh deal: moves 1 and a full stock of 16.
		assertEquals(1, loaded.getMoves());
		assertEquals(16, loaded.getCardLayout().getPile1().size());

		// A header line alone sets time and moves but leaves the layout untouched.
		write("5000,7\n");
		String before = loaded.getCardLayout().getSeqString();
		loaded.load();
		assertEquals(5000, loaded.saveTime);
		assertEquals(7, loaded.getMoves());
		assertEquals(before, loaded.getCardLayout().getSeqString());

		// A card entry that is not a number or is too short resets to a fresh deal with saveTime
		// 0.
		for (String broken : new String[] { "5000,7\nx,1:2,3\n", "5000,7\n1,1:2\n" }) {
			write(broken);
			loaded.load();
			assertEquals(0, loaded.saveTime);
			assertEquals(1, loaded.getMoves());
			assertEquals(16, loaded.getCardLayout().getPile1().size());
		}
	}

	@Test
	public void timeIsSpelledWithPaddingOnlyAfterTheLeadingUnit() {
		GameEngine engine = main.engine;
		// Elapsed is saveTime plus endTime minus startTime: 4000 + 1000 gives 5 s, 4000 + 61000
		// gives 65 s, and 4000 + 3721000 gives 3725 s, spelled 1 h 02 min 05 s.
		engine.startTime = 0;
		engine.saveTime = 4000;
		engine.endTime = 1000;
		assertEquals("5 s", main.vPanel.getTime());
		engine.endTime = 61000;
		assertEquals("1 min 05 s", main.vPanel.getTime());
		engine.endTime = 3721000;
		assertEquals("1 h 02 min 05 s", main.vPanel.getTime());
	}

	@Test
	public void theBaseLayoutFitsByWidthOrByHeightAndSnapsToOneNearIt() {
		main.setSize(480, 800, 75, 1.5f);
		assertEquals(1.5f, main.getRatio(), 0.001);
		assertEquals(0, main.getStartPosX());
		assertEquals(115, main.getStartPosY());
		main.setSize(640, 190, 0, 1);
		// In a 640x190 area the height limits the ratio to 0.5, so a board 320 wide at ratio 1
		// (480 / 1.5) takes 160 px and is centred at (640 - 160) / 2 = 240.
		assertEquals(0.5f, main.getRatio(), 0.001);
		assertEquals(240, main.getStartPosX());
		assertEquals(0, main.getStartPosY());
		main.setSize(322, 1000, 0, 1);
		// A 322-wide area would give a ratio just over 1, and it snaps to exactly 1.
		assertEquals(1f, main.getRatio(), 0);
	}
}
