/*
 * Holds one static card table for whichever game mode CGEngine.m_nCurrentMode selects: typed pile
 * arrays per mode, a flat allPiles list, a hand pile for held cards, per-pile hint flags and a
 * one-step undo snapshot. Reset must run first; it builds the mode's piles, sizes hint and
 * undoPiles to no_card_piles and saves the first snapshot. Touches flow through onTouchAction
 * (press selects, move drags the hand, release drops), then AfterPutDown, CheckUndo and gameEnded
 * judge the result. UpdateAll drives the autocomplete countdown, and RenderAll advances animations
 * and draws everything.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * Every member is static, so the whole program shares one board; any method that walks allPiles,
 * hint or undoPiles needs a prior Reset.
 */
public class Board
{

	/**
	 * Chosen by CGUserCareer.m_nCurrentBoard when Initialize runs; changing the board later has no
	 * effect until Initialize runs again.
	 */
	static CGTexture m_bgTexture;
	static CGTexture emptyTexture;
	static CGTexture shuffleTexture;

	/**
	 * RenderHint picks this texture or hintFullTexture per pile from its hintCropped flag.
	 */
	static CGTexture hintTexture;
	static CGTexture hintFullTexture;

	static CGTexture suitTexture;

	static final int hintFrameSize = 5;

	/**
	 * Recomputed from false by every AfterPutDown; cleared by Autocomplete, and while true CanUndo
	 * reports false.
	 */
	public static boolean canAutocomplete;
	/**
	 * Only CheckUndo sets it true; only Undo and Reset set it back to false.
	 */
	public static boolean canUndo;

	/**
	 * Seconds since Reset, added in UpdateAll on each tick until the game is over.
	 */
	public static float timerTotal;
	/**
	 * Set true by the Bristol, Golf, Bakers, FreeCell, Pyramid, BlackHole and MonteCarlo builders
	 * and false by the Solitaire, Yukon, Russian and AcesUp builders.
	 */
	public static boolean timeOnly;

	public static void Initialize()
	{
		// The board number is concatenated into the path, so board 3 loads
		// "/gameplay/background_3.png".
		m_bgTexture = TextureManager.CreateTexture("/gameplay/background_" + CGUserCareer.m_nCurrentBoard + ".png");
		emptyTexture = TextureManager.CreateTexture("/gameplay/empty.png");
		shuffleTexture = TextureManager.CreateTexture("/gameplay/shuffle.png");
		hintTexture = TextureManager.CreateTexture("/gameplay/hint.png");
		hintFullTexture = TextureManager.CreateTexture("/gameplay/hint_full.png");
		suitTexture = TextureManager.CreateTexture("/gameplay/suit.png");
	}
	
	/**
	 * Layout values that each Reset builder overwrites before computing its pile coordinates.
	 */
	static int topMargin;
	static int leftMargin;
	static int distTable;

	// GAME PILES
	static int solitaire_suit_piles;
	static int golf_table_piles;
	static int solitaire_table_piles;
	static int freecell_cell_piles;
	static int freecell_suit_piles;
	static int freecell_table_piles;
	static int pyramid_table_piles;
	static int blackhole_table_piles;
	static int yukon_suit_piles;
	static int yukon_table_piles;
	static int russian_suit_piles;
	static int russian_table_piles;
	static int bristol_suit_piles;
	static int bristol_table_piles;
	static int bristol_discard_piles;
	static int bakers_cell_piles;
	static int bakers_suit_piles;
	static int bakers_table_piles;
	static int acesUp_table_piles;
	static int pyramid_discard_piles;

	/**
	 * Length of allPiles, hint and undoPiles; each builder must fill exactly this many allPiles
	 * entries, or the loops that run up to it will reach a null slot.
	 */
	static int no_card_piles;

	/**
	 * Filled in the order each builder adds piles; touch hit tests take the first match in this
	 * order and RenderAll draws in it, so later entries draw over earlier ones.
	 */
	static CardPile[] allPiles;
	static HandPile handPile;
	
	/**
	 * Index-aligned with allPiles: hint[i] makes RenderAll overlay pile i, and undoPiles[i] holds
	 * the snapshot of pile i.
	 */
	static boolean hint[];
	static CardPile undoPiles[];
	/**
	 * Score saved with the snapshot and put back by Undo.
	 */
	static int prevScore;
	/**
	 * Recorded on each press that hits a pile.
	 */
	static CardPile prevTouchPile;
	static long prevTouchTime;

	static FreeCell_DeckPile FreeCellDeckPile;
	static FreeCell_CellPile FreeCellCellPile[];
	static FreeCell_SuitPile FreeCellSuitPile[];
	static FreeCell_TablePile FreeCellTablePile[];
	
	static Pyramid_DeckPile PyramidDeckPile;
	static Pyramid_DiscardPile PyramidDiscardPile[];
	static Pyramid_CellPile PyramidCellPile;
	static Pyramid_TablePile PyramidTablePile[];
	
	static Solitaire_DeckPile SolitaireDeckPile;
	static Solitaire_DiscardPile SolitaireDiscardPile;
	static Solitaire_SuitPile SolitaireSuitPile[];
	static Solitaire_TablePile SolitaireTablePile[];
	
	static BlackHole_DeckPile BlackHoleDeckPile;
	static BlackHole_DiscardPile BlackHoleDiscardPile;
	static BlackHole_TablePile BlackHoleTablePile[];
	
	static Golf_DeckPile GolfDeckPile;
	static Golf_DiscardPile GolfDiscardPile;
	static Golf_TablePile GolfTablePile[];
	
	static MonteCarlo_DeckPile MonteCarloDeckPile;
	static MonteCarlo_TablePile MonteCarloTablePile[];
	
	static AcesUp_DeckPile AcesUpDeckPile;
	static AcesUp_TablePile AcesUpTablePile[];
	
	static Yukon_DeckPile YukonDeckPile;
	static Yukon_SuitPile YukonSuitPile[];
	static Yukon_TablePile YukonTablePile[];
	
	static Russian_DeckPile RussianDeckPile;
	static Russian_SuitPile RussianSuitPile[];
	static Russian_TablePile RussianTablePile[];
	
	static Bristol_DeckPile BristolDeckPile;
	static Bristol_SuitPile BristolSuitPile[];
	static Bristol_TablePile BristolTablePile[];
	static Bristol_DiscardPile BristolDiscardPile[];
	
	static BakersGame_DeckPile BakersDeckPile;
	static BakersGame_CellPile BakersCellPile[];
	static BakersGame_SuitPile BakersSuitPile[];
	static BakersGame_TablePile BakersTablePile[];

	/**
	 * Countdown in the same units as dt; above zero means autocomplete is running, which blocks
	 * touches and hints, and zero means idle.
	 */
	static float autocompleteTimer;

	/**
	 * The six modes dispatched here are the same six for which AfterPutDown can set
	 * canAutocomplete; the other modes only accumulate timerTotal.
	 */
	public static void UpdateAll(int dt)
	{
		if (CGEngine.m_bGameOver)
			return;

		// dt is divided by 1000 to give seconds, so a tick with dt 16 adds 0.016.
		timerTotal += ((float) dt) / 1000.0f;
		int m = CGEngine.m_nCurrentMode;

		if (m == CGEngine.eModeSolitaire)
		{
			UpdateSolitaire(dt);
		} else if (m == CGEngine.eModeFreeCell)
		{
			UpdateFreeCell(dt);
		} else if (m == CGEngine.eModeYukon)
		{
			UpdateYukon(dt);
		} else if (m == CGEngine.eModeBristol)
		{
			UpdateBristol(dt);
		} else if (m == CGEngine.eModeRussian)
		{
			UpdateRussian(dt);
		} else if (m == CGEngine.eModeBakersGame)
		{
			UpdateBakers(dt);
		}
	}
	
	/**
	 * Each tick subtracts dt; once the timer crosses zero, one table move is made and the timer is
	 * reloaded to 150 unless the game is won. With dt 16 the sequence 150, 134, ..., 6 reaches -10
	 * and fires on the tenth tick.
	 */
	static void UpdateBakers(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < bakers_table_piles; i++)
				{
					// The break lets only the first pile whose makeMove succeeds act, so at most
					// one move happens per interval.
					if (BakersTablePile[i].makeMove())
						break;
				}

				// gameEnded gives 1 only on a win; for 0 or -1 the timer is reloaded, so the
				// countdown keeps retrying until a win.
				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	/**
	 * Same countdown as UpdateBakers, moving from the Bristol table piles.
	 */
	static void UpdateBristol(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < bristol_table_piles; i++)
				{
					if (BristolTablePile[i].makeMove())
						break;
				}

				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	/**
	 * Same countdown as UpdateBakers, moving from the Russian table piles.
	 */
	static void UpdateRussian(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < russian_table_piles; i++)
				{
					if (RussianTablePile[i].makeMove())
						break;
				}

				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	/**
	 * Same countdown as UpdateBakers, moving from the Yukon table piles.
	 */
	static void UpdateYukon(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < yukon_table_piles; i++)
				{
					if (YukonTablePile[i].makeMove())
						break;
				}

				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	/**
	 * Same countdown as UpdateBakers, moving from the FreeCell table piles.
	 */
	static void UpdateFreeCell(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < freecell_table_piles; i++)
				{
					if (FreeCellTablePile[i].makeMove())
						break;
				}

				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	/**
	 * Same countdown as UpdateBakers, moving from the Solitaire table piles.
	 */
	static void UpdateSolitaire(int dt)
	{
		if (autocompleteTimer > 0.0f)
		{
			autocompleteTimer -= dt;

			if (autocompleteTimer <= 0.0f)
			{
				for (int i = 0; i < solitaire_table_piles; i++)
				{
					if (SolitaireTablePile[i].makeMove())
						break;
				}

				if (gameEnded() == 1)
				{
					CGEngine.EventWin();
					autocompleteTimer = 0.0f;
				} else
				{
					autocompleteTimer = 150.0f;
				}
			}
		}
	}

	public static void ClearHand()
	{
		handPile.clearHand();
	}

	/**
	 * Touches are ignored after game over and while the autocomplete countdown runs, so the player
	 * cannot move cards during automatic moves.
	 */
	public static void onTouchAction(TouchCommand tc)
	{
		if (CGEngine.m_bGameOver)
			return;

		if (autocompleteTimer > 0.0f)
			return;

		// Screen coordinates become board coordinates by removing the renderer offset and dividing
		// by the scale; areaX 500 with offset 100 and scale 2 gives x = 200.
		int x = (int) ((tc.areaX - CGEngineRenderer.m_fScreenOffsetX) / Game.m_fScreenScale);
		int y = (int) ((tc.areaY - CGEngineRenderer.m_fScreenOffsetY) / Game.m_fScreenScale);

		int i;

		if (tc.onPressed == 1)
		{
			// Every press clears all hint overlays before selecting.
			for (int k = 0; k < no_card_piles; k++)
				hint[k] = false;

			handPile.setPosition(x, y);

			// Only the first pile in allPiles order whose includes matches gets select, so
			// overlapping piles never both take the touch.
			for (i = 0; i < no_card_piles; ++i)
			{
				if (allPiles[i].includes(x, y))
				{
					allPiles[i].select(x, y);
					prevTouchPile = allPiles[i];
					prevTouchTime = ApplicationData.getAppTime();
					break;
				}
			}
		} else if (tc.onPressed == 2)
		{
			handPile.setPosition(x, y);
		} else if (tc.onPressed == 0)
		{
			// On release, the hand is put down on the first pile that contains the point; if none
			// does, putDown is not called, but ClearHand runs either way.
			for (i = 0; i < no_card_piles; ++i)
			{
				if (allPiles[i].includes(x, y))
				{
					handPile.putDown(allPiles[i]);
					break;
				}
			}

			ClearHand();

			// AfterPutDown runs before CheckUndo and gameEnded, so flips, covers and the
			// autocomplete flag reflect the new layout when the end of game is judged.
			AfterPutDown();

			CheckUndo();

			// gameEnded is evaluated a second time when the first result is not a win.
			if (gameEnded() == 1)
			{
				CGEngine.EventWin();
			} else if (gameEnded() == -1)
			{
				CGEngine.EventLost();
			}
		}
	}

	/**
	 * Runs per-mode upkeep (checkFlip or checkCovers) and sets canAutocomplete only when the
	 * mode's stock, discard or cells are empty and every table pile passes checkSorted. The flag
	 * is set only when the loop reaches the last index; with 7 piles, any unsorted pile breaks out
	 * before i reaches 6.
	 */
	static void AfterPutDown()
	{
		canAutocomplete = false;

		int m = CGEngine.m_nCurrentMode;

		if (m == CGEngine.eModeSolitaire)
		{
			for (int i = 0; i < solitaire_table_piles; i++)
				SolitaireTablePile[i].checkFlip();

			if (SolitaireDeckPile.isEmpty() && SolitaireDiscardPile.isEmpty())
			{
				for (int i = 0; i < solitaire_table_piles; i++)
				{
					if (!SolitaireTablePile[i].checkSorted())
						break;

					if (i == solitaire_table_piles - 1)
						canAutocomplete = true;
				}
			}
		} else if (m == CGEngine.eModeFreeCell)
		{
			// Cell indexes 0 to 3 are fixed and match the 4 cell piles that ResetFreeCell creates.
			if (FreeCellCellPile[0].isEmpty() && FreeCellCellPile[1].isEmpty() && FreeCellCellPile[2].isEmpty()
					&& FreeCellCellPile[3].isEmpty())
			{
				for (int i = 0; i < freecell_table_piles; i++)
				{
					if (!FreeCellTablePile[i].checkSorted())
						break;

					if (i == freecell_table_piles - 1)
						canAutocomplete = true;
				}
			}
		} else if (m == CGEngine.eModePyramid)
		{
			// Pyramid only refreshes covers; it never enables autocomplete.
			for (int i = 0; i < pyramid_table_piles; i++)
				PyramidTablePile[i].checkCovers();
		} else if (m == CGEngine.eModeYukon)
		{
			for (int i = 0; i < yukon_table_piles; i++)
				YukonTablePile[i].checkFlip();

			// The Yukon and Russian deck piles are not in allPiles, so they are checked directly
			// by field.
			if (YukonDeckPile.isEmpty())
			{
				for (int i = 0; i < yukon_table_piles; i++)
				{
					if (!YukonTablePile[i].checkSorted())
						break;

					if (i == yukon_table_piles - 1)
						canAutocomplete = true;
				}
			}
		} else if (m == CGEngine.eModeBristol)
		{
			if (BristolDeckPile.isEmpty() && BristolDiscardPile[0].isEmpty() && BristolDiscardPile[1].isEmpty()
					&& BristolDiscardPile[2].isEmpty())
			{
				for (int i = 0; i < bristol_table_piles; i++)
				{
					if (!BristolTablePile[i].checkSorted())
						break;

					if (i == bristol_table_piles - 1)
						canAutocomplete = true;
				}
			}
		} else if (m == CGEngine.eModeRussian)
		{
			for (int i = 0; i < russian_table_piles; i++)
				RussianTablePile[i].checkFlip();

			if (RussianDeckPile.isEmpty())
			{
				for (int i = 0; i < russian_table_piles; i++)
				{
					if (!RussianTablePile[i].checkSorted())
						break;

					if (i == russian_table_piles - 1)
						canAutocomplete = true;
				}
			}
		} else if (m == CGEngine.eModeBakersGame)
		{
			// Same fixed four-cell check as FreeCell, against the Bakers cell piles.
			if (BakersCellPile[0].isEmpty() && BakersCellPile[1].isEmpty() && BakersCellPile[2].isEmpty()
					&& BakersCellPile[3].isEmpty())
			{
				for (int i = 0; i < bakers_table_piles; i++)
				{
					if (!BakersTablePile[i].checkSorted())
						break;

					if (i == bakers_table_piles - 1)
						canAutocomplete = true;
				}
			}
		}
	}

	/**
	 * Requires the timer to be exactly zero; during autocomplete it is reloaded to 150 after each
	 * step and is set to zero only by Reset or a win, so undo stays unavailable throughout.
	 */
	public static boolean CanUndo()
	{
		return (!CGEngine.m_bGameOver && canUndo && !canAutocomplete && (autocompleteTimer == 0.0f));
	}

	/**
	 * Copies each pile into its undo slot and saves the score; Reset calls this last, so the first
	 * snapshot is the dealt layout.
	 */
	public static void SaveState()
	{
		for (int i = 0; i < no_card_piles; i++)
		{
			undoPiles[i].copyFrom(allPiles[i]);
		}

		prevScore = CGLevelStats.m_nScore;
	}

	/**
	 * Sets canUndo as soon as any pile differs from the snapshot; it never clears the flag.
	 */
	public static void CheckUndo()
	{
		for (int i = 0; i < no_card_piles; i++)
		{
			if (undoPiles[i].isDifferent(allPiles[i]))
			{
				canUndo = true;
				return;
			}
		}
	}

	/**
	 * Restores every pile and the score from the snapshot, clears hints and reruns AfterPutDown to
	 * rederive flips and the autocomplete flag. The snapshot is left unchanged and canUndo is
	 * cleared, so repeating Undo is blocked until a later move makes CheckUndo find a difference.
	 */
	public static void Undo()
	{
		for (int i = 0; i < no_card_piles; i++)
		{
			allPiles[i].copyFrom(undoPiles[i]);
		}

		CGLevelStats.m_nScore = prevScore;

		for (int i = 0; i < no_card_piles; i++)
		{
			hint[i] = false;
		}

		AfterPutDown();

		canUndo = false;
	}

	/**
	 * The hand is cleared first; then each pile is flagged if canMakeMove holds, unless
	 * autocomplete is running.
	 */
	public static void Hint()
	{
		ClearHand();

		if (autocompleteTimer == 0.0f)
		{
			for (int i = 0; i < no_card_piles; i++)
			{
				hint[i] = allPiles[i].canMakeMove();
			}
		}
	}

	/**
	 * The first automatic move fires once 150 units of dt have elapsed in UpdateAll.
	 */
	public static void Autocomplete()
	{
		autocompleteTimer = 150.0f;
		canAutocomplete = false;
	}

	/**
	 * Builds 13 piles: deck, discard, 7 table piles and 4 suit piles. Table pile k sits at x = 4 +
	 * 36 + (k + 1) * 88 + 8, from 136 to 664; deck and discard share x = 760 at y 55 and 173, and
	 * the suit piles stack at x 40, y 55, 165, 275 and 385.
	 */
	static void ResetSolitaire()
	{
		topMargin = 4;
		leftMargin = 4;
		distTable = 16;

		solitaire_suit_piles = 4;
		solitaire_table_piles = 7;
		// The extra 2 count the deck and the discard.
		no_card_piles = solitaire_table_piles + solitaire_suit_piles + 2;

		// A static on HandPile shared by all modes; Golf, AcesUp, Pyramid, BlackHole and
		// MonteCarlo do not set it, so they keep the previous mode's value.
		HandPile.ydist = 24 + 2;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		SolitaireSuitPile = new Solitaire_SuitPile[solitaire_suit_piles];
		SolitaireTablePile = new Solitaire_TablePile[solitaire_table_piles];

		allPiles[i++] = SolitaireDeckPile = new Solitaire_DeckPile(leftMargin + 36 + (solitaire_table_piles + 1) * (distTable + 72) + distTable, topMargin + 51);
		allPiles[i++] = SolitaireDiscardPile = new Solitaire_DiscardPile(leftMargin + 36 + (solitaire_table_piles + 1) * (distTable + 72) + distTable, topMargin + 51
				+ 102 + distTable);

		for (int k = 0; k < solitaire_table_piles; k++)
		{
			allPiles[i++] = SolitaireTablePile[k] = new Solitaire_TablePile(leftMargin + 36 + (k + 1) * (distTable + 72) + distTable / 2, topMargin
					+ 51, k + 1);
		}

		for (int k = 0; k < solitaire_suit_piles; k++)
		{
			allPiles[i++] = SolitaireSuitPile[k] = new Solitaire_SuitPile(leftMargin + 36, topMargin + 51 + k * (distTable / 2 + 102));
		}

		timeOnly = false;
	}

	/**
	 * The deck is created at 0,0 but left out of allPiles, so no_card_piles is 11 and touches
	 * never reach it.
	 */
	static void ResetYukon()
	{
		topMargin = 4;
		leftMargin = 4;
		distTable = 16;

		yukon_suit_piles = 4;
		yukon_table_piles = 7;
		no_card_piles = yukon_table_piles + yukon_suit_piles;

		HandPile.ydist = 24 + 2 - 6;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		YukonSuitPile = new Yukon_SuitPile[yukon_suit_piles];
		YukonTablePile = new Yukon_TablePile[yukon_table_piles];

		YukonDeckPile = new Yukon_DeckPile(0, 0);

		// Java evaluates the left index before the right side, so allPiles[0] is taken and i
		// becomes 1; YukonTablePile[i - 1] then also names slot 0. The third argument is 1 for
		// this pile and 6 to 11 for the rest.
		allPiles[i++] = YukonTablePile[i - 1] = new Yukon_TablePile(leftMargin + 36 + 1 * (distTable + 72) + distTable / 2, topMargin + 51,
				1);
		for (int k = 1; k < yukon_table_piles; k++)
		{
			allPiles[i++] = YukonTablePile[k] = new Yukon_TablePile(leftMargin + 36 + (k + 1) * (distTable + 72) + distTable / 2, topMargin + 51,
					k + 5);
		}

		for (int k = 0; k < yukon_suit_piles; k++)
		{
			allPiles[i++] = YukonSuitPile[k] = new Yukon_SuitPile(leftMargin + 36, topMargin + 51 + k * (distTable / 2 + 102));
		}

		timeOnly = false;
	}

	/**
	 * Same layout and counts as ResetYukon, with the Russian pile types.
	 */
	static void ResetRussian()
	{
		topMargin = 4;
		leftMargin = 4;
		distTable = 16;

		russian_suit_piles = 4;
		russian_table_piles = 7;
		no_card_piles = russian_table_piles + russian_suit_piles;

		HandPile.ydist = 24 + 2 - 6;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		RussianSuitPile = new Russian_SuitPile[russian_suit_piles];
		RussianTablePile = new Russian_TablePile[russian_table_piles];

		RussianDeckPile = new Russian_DeckPile(0, 0);

		// Same index trick as in ResetYukon: after i++ runs, i - 1 is 0, so both arrays get the
		// pile in slot 0.
		allPiles[i++] = RussianTablePile[i - 1] = new Russian_TablePile(leftMargin + 36 + 1 * (distTable + 72) + distTable / 2, topMargin + 51,
				1);
		for (int k = 1; k < russian_table_piles; k++)
		{
			allPiles[i++] = RussianTablePile[k] = new Russian_TablePile(leftMargin + 36 + (k + 1) * (distTable + 72) + distTable / 2, topMargin
					+ 51, k + 5);
		}

		for (int k = 0; k < russian_suit_piles; k++)
		{
			allPiles[i++] = RussianSuitPile[k] = new Russian_SuitPile(leftMargin + 36, topMargin + 51 + k * (distTable / 2 + 102));
		}

		timeOnly = false;
	}

	/**
	 * Builds 16 piles: deck, 3 discards, 4 suits and 8 table piles, each table pile getting 3 as
	 * its third argument. The deck is at x 368, y 409; discards at x 460, 548 and 636 on the same
	 * row; table piles at x 120 to 680 in steps of 80.
	 */
	static void ResetBristol()
	{
		topMargin = 4;
		leftMargin = 4;
		distTable = 16;

		bristol_suit_piles = 4;
		bristol_table_piles = 8;
		bristol_discard_piles = 3;

		// Literal total of suit, discard, table and deck counts; it must change if any of those
		// counts change.
		no_card_piles = 4 + 3 + 8 + 1;

		HandPile.ydist = 22 + 2 - 6;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		BristolSuitPile = new Bristol_SuitPile[bristol_suit_piles];
		BristolTablePile = new Bristol_TablePile[bristol_table_piles];

		allPiles[i++] = BristolDeckPile = new Bristol_DeckPile(360 + 2 * leftMargin, topMargin + 51 + 3 * (distTable + 102));

		BristolDiscardPile = new Bristol_DiscardPile[bristol_discard_piles];
		for (int k = 0; k < bristol_discard_piles; k++)
		{
			allPiles[i++] = BristolDiscardPile[k] = new Bristol_DiscardPile(180 + distTable + (distTable + 72) * (3 + k), topMargin + 51 + 3
					* (distTable + 102));
		}

		for (int k = 0; k < bristol_suit_piles; k++)
		{
			allPiles[i++] = BristolSuitPile[k] = new Bristol_SuitPile(leftMargin + 36, topMargin + 51 + k * (distTable / 2 + 102));
		}

		for (int k = 0; k < bristol_table_piles; k++)
		{
			allPiles[i++] = BristolTablePile[k] = new Bristol_TablePile(leftMargin + 36 + (k + 1) * (distTable / 2 + 72), topMargin + 51, 3);
		}

		timeOnly = true;
	}

	/**
	 * Builds the deck, 7 table piles and the discard, in that order. Integer division makes 7 / 2
	 * equal 3, so the deck is at x 4 + 88 * 4 = 356 and the discard at 444, both at y 322.
	 */
	static void ResetGolf()
	{
		topMargin = 16;
		leftMargin = 4;
		distTable = 16;

		golf_table_piles = 7;
		no_card_piles = golf_table_piles + 2;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		GolfTablePile = new Golf_TablePile[7];

		allPiles[i++] = GolfDeckPile = new Golf_DeckPile(leftMargin + (distTable + 72) * (golf_table_piles / 2 + 1), topMargin + 306);

		for (int k = 0; k < golf_table_piles; k++)
		{
			allPiles[i++] = GolfTablePile[k] = new Golf_TablePile(leftMargin + 36 + (k + 1) * (distTable + 72) + distTable / 2, topMargin + 51, 5);
		}

		allPiles[i++] = GolfDiscardPile = new Golf_DiscardPile(leftMargin + (distTable + 72) * (golf_table_piles / 2 + 2), topMargin + 306);

		timeOnly = true;
	}

	/**
	 * Builds the deck at x 206, y 67 and 4 table piles at x 318, 410, 502 and 594 (spacing 92,
	 * from distTable 20).
	 */
	static void ResetAcesUp()
	{
		topMargin = 16;
		leftMargin = 170;
		distTable = 16 + 4;

		acesUp_table_piles = 4;
		no_card_piles = acesUp_table_piles + 1;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		AcesUpTablePile = new AcesUp_TablePile[4];

		allPiles[i++] = AcesUpDeckPile = new AcesUp_DeckPile(leftMargin + 36, topMargin + 51);

		for (int k = 0; k < acesUp_table_piles; k++)
		{
			allPiles[i++] = AcesUpTablePile[k] = new AcesUp_TablePile(leftMargin + 36 + distTable + (distTable + 72) * (k + 1), topMargin + 51);
		}

		timeOnly = false;
	}

	/**
	 * Builds 4 cells at x 103, 185, 267 and 349; 8 table piles at y 167 from x 113 in steps of 82;
	 * and 4 suit piles at x 451 to 697. The deck is created but left out of allPiles.
	 */
	static void ResetBakers()
	{
		topMargin = 4;
		leftMargin = 4 + 36 + 27;
		distTable = 16 - 6;

		bakers_cell_piles = 4;
		bakers_suit_piles = 4;
		bakers_table_piles = 8;
		no_card_piles = bakers_cell_piles + bakers_suit_piles + bakers_table_piles;

		HandPile.ydist = 22;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		BakersCellPile = new BakersGame_CellPile[bakers_cell_piles];
		BakersSuitPile = new BakersGame_SuitPile[bakers_suit_piles];
		BakersTablePile = new BakersGame_TablePile[bakers_table_piles];

		BakersDeckPile = new BakersGame_DeckPile(0, 0);

		for (int k = 0; k < bakers_cell_piles; k++)
		{
			allPiles[i++] = BakersCellPile[k] = new BakersGame_CellPile(leftMargin + 36 + k * (distTable + 72), topMargin + 51);
		}

		for (int k = 0; k < bakers_table_piles; k++)
		{
			// Integer division gives k / 4 = 0 for the first four piles and 1 for the last four,
			// so the third argument is 7, 7, 7, 7, 6, 6, 6, 6.
			allPiles[i++] = BakersTablePile[k] = new BakersGame_TablePile(leftMargin + 36 + distTable + (distTable + 72) * k, topMargin + 51
					+ 102 + distTable, 7 - k / 4);
		}

		for (int k = 0; k < bakers_suit_piles; k++)
		{
			allPiles[i++] = BakersSuitPile[k] = new BakersGame_SuitPile(leftMargin + 36 + (distTable + 72) * (bakers_cell_piles + k) + distTable
					* 2, topMargin + 51);
		}

		timeOnly = true;
	}

	/**
	 * Same positions and counts as ResetBakers, using the FreeCell pile types.
	 */
	static void ResetFreeCell()
	{
		topMargin = 4;
		leftMargin = 4 + 36 + 27;
		distTable = 16 - 6;

		freecell_cell_piles = 4;
		freecell_suit_piles = 4;
		freecell_table_piles = 8;
		no_card_piles = freecell_cell_piles + freecell_suit_piles + freecell_table_piles;

		HandPile.ydist = 22;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		FreeCellCellPile = new FreeCell_CellPile[freecell_cell_piles];
		FreeCellSuitPile = new FreeCell_SuitPile[freecell_suit_piles];
		FreeCellTablePile = new FreeCell_TablePile[freecell_table_piles];

		FreeCellDeckPile = new FreeCell_DeckPile(0, 0);

		for (int k = 0; k < freecell_cell_piles; k++)
		{
			allPiles[i++] = FreeCellCellPile[k] = new FreeCell_CellPile(leftMargin + 36 + k * (distTable + 72), topMargin + 51);
		}

		for (int k = 0; k < freecell_table_piles; k++)
		{
			allPiles[i++] = FreeCellTablePile[k] = new FreeCell_TablePile(leftMargin + 36 + distTable + (distTable + 72) * k, topMargin + 51
					+ 102 + distTable, 7 - k / 4);
		}

		for (int k = 0; k < freecell_suit_piles; k++)
		{
			allPiles[i++] = FreeCellSuitPile[k] = new FreeCell_SuitPile(leftMargin + 36 + (distTable + 72) * (freecell_cell_piles + k) + distTable
					* 2, topMargin + 51);
		}

		timeOnly = true;
	}

	/**
	 * Builds 33 piles: deck at index 0, discards at 1 to 3, 28 table piles at 4 to 31 in seven
	 * rows of 1 to 7, and the cell at 32. Rows are 34 apart vertically.
	 */
	static void ResetPyramid()
	{
		topMargin = 16;
		leftMargin = 100;
		distTable = 16;

		pyramid_table_piles = 28;
		pyramid_discard_piles = 3;
		no_card_piles = pyramid_table_piles + pyramid_discard_piles + 2;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		PyramidTablePile = new Pyramid_TablePile[28];
		PyramidDiscardPile = new Pyramid_DiscardPile[3];

		PyramidDeckPile = new Pyramid_DeckPile(leftMargin + 36 + 2 * (distTable + 72), topMargin + 51 + 306 + distTable);
		allPiles[i++] = PyramidDeckPile;
		for (int k = 0; k < pyramid_discard_piles; k++)
		{
			PyramidDiscardPile[k] = new Pyramid_DiscardPile(leftMargin + 36 + (3 + k) * (distTable + 72), topMargin + 51 + 306 + distTable);
			allPiles[i++] = PyramidDiscardPile[k];
		}

		// table piles follow the deck and the discard piles in allPiles
		PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 36 + 3 * (distTable + 72), topMargin + 51, 1, 2);
		// i++ has already run when the right side is read, so the extra - 1 gets back to the slot
		// just filled.
		allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];

		for (int k = 0; k < 2; k++)
		{
			// The last two arguments match the PyramidTablePile indexes of the two adjacent piles
			// in the next row: pile 0 got 1 and 2, and these piles get 3, 4 and 4, 5.
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 72 + distTable / 2 + (distTable + 72) * (k + 2),
					topMargin + 51 + 34, k + 3, k + 4);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}
		for (int k = 0; k < 3; k++)
		{
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 36 + (k + 2) * (distTable + 72), topMargin + 51
					+ 68, k + 6, k + 7);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}
		for (int k = 0; k < 4; k++)
		{
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 72 + distTable / 2 + (distTable + 72) * (k + 1),
					topMargin + 51 + 102, k + 10, k + 11);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}
		for (int k = 0; k < 5; k++)
		{
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 36 + (k + 1) * (distTable + 72), topMargin + 51
					+ 136, k + 15, k + 16);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}
		for (int k = 0; k < 6; k++)
		{
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 72 + distTable / 2 + (distTable + 72) * k,
					topMargin + 51 + 170, k + 21, k + 22);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}
		for (int k = 0; k < 7; k++)
		{
			// The bottom row has no row beneath it and gets -1 for both indexes.
			PyramidTablePile[i - pyramid_discard_piles - 1] = new Pyramid_TablePile(leftMargin + 36 + (distTable + 72) * k, topMargin + 51 + 204, -1,
					-1);
			allPiles[i++] = PyramidTablePile[i - pyramid_discard_piles - 1 - 1];
		}

		PyramidCellPile = new Pyramid_CellPile(leftMargin + 36 + 6 * (distTable + 72), topMargin + 51);
		allPiles[i++] = PyramidCellPile;

		timeOnly = true;
	}

	/**
	 * Builds 17 table piles in a 5, 4, 4, 4 arrangement, using 132-wide columns and 112-tall rows.
	 * The middle rows skip column 2, where the discard sits at index 17 halfway between rows 1 and
	 * 2 (y 227). The deck is not in allPiles.
	 */
	static void ResetBlackHole()
	{
		topMargin = 8;
		leftMargin = 100;
		distTable = 10;

		blackhole_table_piles = 17;
		no_card_piles = blackhole_table_piles + 1;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		BlackHoleTablePile = new BlackHole_TablePile[17];

		BlackHoleDeckPile = new BlackHole_DeckPile(0, 0);

		for (int k = 0; k < 5; k++)
		{
			// After i++ runs, i - 1 is the allPiles index just taken, so both arrays use the same
			// index here.
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 36 + (6 * distTable + 72) * k, topMargin + 51, 3);
		}
		for (int k = 0; k < 2; k++)
		{
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 36 + (6 * distTable + 72) * k, topMargin + 51
					+ distTable + 102, 3);
		}
		for (int k = 0; k < 2; k++)
		{
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 36 + (6 * distTable + 72) * (3 + k), topMargin + 51
					+ distTable + 102, 3);
		}
		for (int k = 0; k < 2; k++)
		{
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 36 + (6 * distTable + 72) * k, topMargin + 51
					+ (distTable + 102) * 2, 3);
		}
		for (int k = 0; k < 2; k++)
		{
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 36 + (6 * distTable + 72) * (3 + k), topMargin + 51
					+ (distTable + 102) * 2, 3);
		}
		for (int k = 0; k < 4; k++)
		{
			allPiles[i++] = BlackHoleTablePile[i - 1] = new BlackHole_TablePile(leftMargin + 72 + distTable / 2 + (6 * distTable + 72) * k, topMargin + 51
					+ (distTable + 102) * 3, 3);
		}

		allPiles[i++] = BlackHoleDiscardPile = new BlackHole_DiscardPile(leftMargin + 36 + (6 * distTable + 72) * 2, topMargin + 51
				+ (distTable + 102) + (distTable + 102) / 2);

		timeOnly = true;
	}

	/**
	 * Builds the deck at index 0 and 20 table piles in a 5 by 4 grid, with k % 5 as the column and
	 * k / 5 as the row.
	 */
	static void ResetMonteCarlo()
	{
		topMargin = 8;
		leftMargin = 100 + 36 + 31;
		distTable = 10;

		no_card_piles = 20 + 1;

		allPiles = new CardPile[no_card_piles];
		int i = 0;

		MonteCarloTablePile = new MonteCarlo_TablePile[20];

		MonteCarloDeckPile = new MonteCarlo_DeckPile(leftMargin + 36 + 5 * (distTable + 72) + 2 * distTable, topMargin + 51 + (distTable + 102)
				+ (distTable + 102) / 2);
		allPiles[i++] = MonteCarloDeckPile;

		for (int k = 0; k < 20; k++)
		{
			// After i++ runs, i - 1 - 1 equals k, and the third argument i - 1 equals k + 1, the
			// pile's allPiles index.
			allPiles[i++] = MonteCarloTablePile[i - 1 - 1] = new MonteCarlo_TablePile(leftMargin + 36 + (k % 5) * (distTable + 72), topMargin + 51
					+ (distTable + 102) * (k / 5), i - 1);
		}

		timeOnly = true;
	}

	/**
	 * The mode builder must run first because it sets no_card_piles, which sizes the hint and undo
	 * arrays. A mode with no case keeps the previous allPiles and count.
	 */
	public static void Reset()
	{
		switch (CGEngine.m_nCurrentMode)
		{
			case CGEngine.eModeSolitaire:
				ResetSolitaire();
				break;
			case CGEngine.eModeFreeCell:
				ResetFreeCell();
				break;
			case CGEngine.eModePyramid:
				ResetPyramid();
				break;
			case CGEngine.eModeBlackHole:
				ResetBlackHole();
				break;
			case CGEngine.eModeMonteCarlo:
				ResetMonteCarlo();
				break;
			case CGEngine.eModeGolf:
				ResetGolf();
				break;
			case CGEngine.eModeAcesUp:
				ResetAcesUp();
				break;
			case CGEngine.eModeYukon:
				ResetYukon();
				break;
			case CGEngine.eModeRussian:
				ResetRussian();
				break;
			case CGEngine.eModeBristol:
				ResetBristol();
				break;
			case CGEngine.eModeBakersGame:
				ResetBakers();
				break;
		}

		handPile = new HandPile();

		hint = new boolean[no_card_piles];
		for (int i = 0; i < no_card_piles; i++)
		{
			hint[i] = false;
		}

		undoPiles = new CardPile[no_card_piles];
		for (int i = 0; i < no_card_piles; i++)
		{
			// Undo slots are plain CardPile objects that only hold copies; SaveState fills them
			// right below.
			undoPiles[i] = new CardPile(0, 0);
		}

		SaveState();

		timerTotal = 0.0f;

		autocompleteTimer = 0.0f;

		canAutocomplete = false;
		canUndo = false;

		CGSoundSystem.Play(4, false);
	}

	/**
	 * Returns 0 while the hand holds cards, 1 on a win, 0 if any pile in allPiles can still move,
	 * and -1 otherwise. Each win loop breaks at the first non-empty table pile, so 1 is returned
	 * only when every table pile is empty.
	 */
	public static int gameEnded()
	{
		if (!handPile.isEmpty())
			return 0;

		int m = CGEngine.m_nCurrentMode;
		if (m == CGEngine.eModeSolitaire)
		{
			for (int i = 0; i < solitaire_table_piles; i++)
			{
				if (!SolitaireTablePile[i].isEmpty())
					break;

				// Solitaire also needs the deck unable to move, so an empty table with stock moves
				// left is not a win.
				if (i == solitaire_table_piles - 1 && !SolitaireDeckPile.canMakeMove())
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeFreeCell)
		{
			for (int i = 0; i < freecell_table_piles; i++)
			{
				if (!FreeCellTablePile[i].isEmpty())
					break;

				if (i == freecell_table_piles - 1)
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModePyramid)
		{
			for (int i = 0; i < pyramid_table_piles; i++)
			{
				if (!PyramidTablePile[i].isEmpty())
					break;

				if (i == pyramid_table_piles - 1)
				{
					return 1;
				}
			}

			// The last entry, the Pyramid cell pile at index 32, is left out of the move check.
			for (int i = 0; i < no_card_piles - 1; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeBlackHole)
		{
			for (int i = 0; i < blackhole_table_piles; i++)
			{
				if (!BlackHoleTablePile[i].isEmpty())
					break;

				if (i == blackhole_table_piles - 1)
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeMonteCarlo)
		{
			// The literal 20 matches the MonteCarlo table array built in ResetMonteCarlo.
			for (int i = 0; i < 20; i++)
			{
				if (!MonteCarloTablePile[i].isEmpty())
					break;

				if (i == 20 - 1)
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeGolf)
		{
			for (int i = 0; i < golf_table_piles; i++)
			{
				if (!GolfTablePile[i].isEmpty())
					break;

				if (i == golf_table_piles - 1)
					return 1;
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
					return 0;
			}
		} else if (m == CGEngine.eModeAcesUp)
		{
			// AcesUp has no table-empty test: it reports a win whenever no pile can move, so it
			// never returns -1.
			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
					return 0;
			}

			return 1;
		} else if (m == CGEngine.eModeYukon)
		{
			for (int i = 0; i < yukon_table_piles; i++)
			{
				if (!YukonTablePile[i].isEmpty())
					break;

				// The Yukon deck is not in allPiles, so the loop below cannot see its moves; it is
				// checked here instead.
				if (i == yukon_table_piles - 1 && !YukonDeckPile.canMakeMove())
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeRussian)
		{
			for (int i = 0; i < russian_table_piles; i++)
			{
				if (!RussianTablePile[i].isEmpty())
					break;

				if (i == russian_table_piles - 1 && !RussianDeckPile.canMakeMove())
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeBristol)
		{
			for (int i = 0; i < bristol_table_piles; i++)
			{
				if (!BristolTablePile[i].isEmpty())
					break;

				if (i == bristol_table_piles - 1 && !BristolDeckPile.canMakeMove())
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		} else if (m == CGEngine.eModeBakersGame)
		{
			for (int i = 0; i < bakers_table_piles; i++)
			{
				if (!BakersTablePile[i].isEmpty())
					break;

				if (i == bakers_table_piles - 1)
				{
					return 1;
				}
			}

			for (int i = 0; i < no_card_piles; i++)
			{
				if (allPiles[i].canMakeMove())
				{
					return 0;
				}
			}
		}

		return -1;
	}

	/**
	 * Draws a 77 by 107 overlay at the pile's own hint position.
	 */
	public static void RenderHint(CardPile p)
	{
		if (p.hintCropped)
			CGEngineRenderer.RenderTexture(hintTexture, p.hintX, p.hintY, 77, 107);
		else
		{
			CGEngineRenderer.RenderTexture(hintFullTexture, p.hintX, p.hintY, 77, 107);
		}
	}

	public static void RenderEmpty(float x, float y)
	{
		CGEngineRenderer.RenderTexture(emptyTexture, x, y, Card.width, Card.height);
	}

	public static void RenderSuit(float x, float y)
	{
		CGEngineRenderer.RenderTexture(suitTexture, x, y, Card.width, Card.height);
	}

	public static void RenderShuffle(float x, float y)
	{
		CGEngineRenderer.RenderTexture(shuffleTexture, x, y, Card.width, Card.height);
	}

	public static void RenderBackground()
	{
		CGEngineRenderer.RenderTexture(m_bgTexture, 400, 240, 800, 480, 0, 1.25f);
	}

	/**
	 * Animations advance by the engine delta before anything is drawn. Each hint is drawn right
	 * after its pile, so later piles can cover earlier overlays, and the hand is drawn last so
	 * held cards stay on top.
	 */
	public static void RenderAll()
	{
		for (int i = 0; i < no_card_piles; i++)
		{
			allPiles[i].UpdateAnims(CGEngine.m_nUpdateDeltaTime);
		}

		RenderBackground();

		for (int i = 0; i < no_card_piles; i++)
		{
			allPiles[i].Render();
			if (hint[i])
				RenderHint(allPiles[i]);
		}

		handPile.Render();
	}
}
