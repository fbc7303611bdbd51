/*
 * Works on single methods rather than through taps: boards are drawn from strings, the search or
 * shift is called directly, and the board is read back into strings to compare. Path boards are
 * free-standing Basic grids whose Initilizer has its rows and columns overwritten to the strings'
 * size; shift and shuffle boards are the 5 by 12 grid of a level-1 BattleField, redrawn each time.
 * GameHost is needed only for the asset loader every tile takes.
 */
package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tnd.onetgame.mahjongconnect.interfaces.BattleField;
import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.preparation.Linker;

/** Calculation's path search and BattleField's shifts and shuffles, on boards drawn as text. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	private GameHost host;

	@Before
	public void start() {
		host = new GameHost();
	}

	/** Rows of cells: a letter is a visible tile of that value (a = 1), '.' an empty cell. */
	private void draw(Basic[][] tiles, String... rows) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < rows[i].length(); j++) {
				char c = rows[i].charAt(j);
				tiles[i][j].setVisible(c != '.');
				// Hidden cells get value 0; visible ones count from 'a', so 'c' becomes 3.
				tiles[i][j].setValue(c == '.' ? 0 : c - 'a' + 1);
			}
	}

	private String[] read(Basic[][] tiles) {
		String[] rows = new String[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			StringBuilder row = new StringBuilder();
			// Any hidden tile reads as '.', whatever value it still holds, so draw and read
			// round-trip only the visible letters.
			for (Basic t : tiles[i])
				row.append(t.isVisible() ? (char) ('a' + t.getValue() - 1) : '.');
			rows[i] = row.toString();
		}
		return rows;
	}

	private Linker[] path(int x1, int y1, int x2, int y2, String... rows) {
		Basic[][] tiles = new Basic[rows.length][rows[0].length()];
		// A tile's coordinate is (row, column) while its position is (column*10, row*10), so
		// path(0, 0, 0, 2, "a.a") joins the two a's of row 0.
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < rows[0].length(); j++)
				tiles[i][j] = new Basic(host.game().asset, new Vector2(j * 10, i * 10), new Vector2(10, 10),
						new Vector2(i, j), 1, 0);
		draw(tiles, rows);
		// Level 1's own size is replaced so that the search's bounds, including the ring just
		// outside the board, follow the drawn board.
		Initilizer grid = new Initilizer(1);
		grid.setRow(rows.length);
		grid.setColumn(rows[0].length());
		return Calculation.checkTwoPoints(new Vector2(x1, y1), new Vector2(x2, y2), tiles, grid);
	}

	private static void assertSegment(Linker line, int x1, int y1, int x2, int y2) {
		assertEquals(new Vector2(x1, y1), line.p1);
		assertEquals(new Vector2(x2, y2), line.p2);
	}

	@Test
	public void pathsOfOneTwoAndThreeLines() {
		assertNull(path(0, 0, 0, 0, "a.a"));
		assertEquals(1, Calculation.countLines(path(0, 0, 0, 2, "a.a")));
		assertEquals(1, Calculation.countLines(path(0, 0, 0, 1, "aa")));
		// one turn, at the empty corner
		Linker[] turn = path(0, 0, 1, 1, "a.", "ba");
		assertEquals(2, Calculation.countLines(turn));
		// The first segment runs from the empty corner (0,1) to the start (0,0).
		assertSegment(turn[0], 0, 1, 0, 0);
		// two turns inside the box
		Linker[] inside = path(0, 0, 2, 2, "a.b", "...", "b.a");
		assertEquals(3, Calculation.countLines(inside));
		// The only open route turns into row 1, and the third segment is its crossing of that row.
		assertSegment(inside[2], 1, 0, 1, 2);
	}

	@Test
	public void pathsAroundTheBoardsEdge() {
		// Row -1, the row count, column -1 and the column count act as empty cells outside the
		// board: in "aba"/"bbb" every inner route is blocked, so the join runs along row -1.
		assertSegment(path(0, 0, 0, 2, "aba", "bbb")[2], -1, 0, -1, 2);
		assertSegment(path(1, 0, 1, 2, "bbb", "aba")[2], 2, 0, 2, 2);
		assertSegment(path(0, 0, 2, 0, "ab", "bb", "ab")[2], 0, -1, 2, -1);
		assertSegment(path(0, 1, 2, 1, "ba", "bb", "ba")[2], 0, 2, 2, 2);
	}

	@Test
	public void blockedPathsJoinNothing() {
		// An enclosed pair, a diagonal pair with both corners filled, and a pair locked diagonally
		// with b's would each need more than three lines.
		assertNull(path(1, 0, 1, 2, "bbb", "aba", "bbb"));
		assertNull(path(0, 0, 1, 1, "ab", "ba"));
		assertNull(path(1, 1, 2, 2, "....", ".ab.", ".ba.", "...."));
	}

	private BattleField field() {
		return new BattleField(host.game().asset, new Vector2(28, 30), new Vector2(1224, 640), new Initilizer(1));
	}

	@Test
	public void shiftsMoveTheGapsOfTheMatchedLines() {
		BattleField field = field();
		Basic[][] tiles = field.getTiles();
		String[] board = { "ab.cdefghijk", ".bcdefghijkl", "abcdefgh.jkl", "ab.defghijkl", "abcdefghij.l" };
		draw(tiles, board);
		// pullLeft closes the gaps of rows 0 and 1 toward column 0, leaving the empty cell at
		// column 11; pullRight then sends row 0's gap to column 0.
		field.pullLeft(0, 1, 12);
		assertEquals("abcdefghijk.", read(tiles)[0]);
		assertEquals("bcdefghijkl.", read(tiles)[1]);
		field.pullRight(0, 1, 12);
		assertEquals(".abcdefghijk", read(tiles)[0]);
		// Row 2's gap at column 8 lies in the right half and moves to column 11, while row 3's at
		// column 2 moves to column 0, so each gap leaves by its nearer edge.
		field.pullHorizon(2, 3, 8, 2);
		assertEquals("abcdefghjkl.", read(tiles)[2]);
		assertEquals(".abdefghijkl", read(tiles)[3]);
		// The push sends gaps to the middle instead: row 4's gap at 10 ends at column 6 and row
		// 3's at 0 ends at column 5.
		field.pushHorizon(4, 3, 10, 0);
		assertEquals("abcdef.ghijl", read(tiles)[4]);
		assertEquals("abdef.ghijkl", read(tiles)[3]);

		draw(tiles, "a.aaaaaaaaaa", "bbbbbbbbbbbb", "ccc.cccccccc", "dddddddddddd", "eeeeeeeeeee.");
		// Only columns 1 and 11 move; column 3's gap in row 2 stays, and column 1's gap at row 0
		// ends in row 4.
		field.pullTop(1, 11, 5);
		assertArrayEquals(new String[] { "abaaaaaaaaaa", "bcbbbbbbbbbb", "cdc.cccccccc", "dedddddddddd", "e.eeeeeeeee." },
				read(tiles));
		// Column 3's gap at row 2 rises to row 0 as a and b drop one row, while column 1's gap
		// goes back to the top.
		field.pullBottom(1, 3, 5);
		assertArrayEquals(new String[] { "a.a.aaaaaaaa", "bbbabbbbbbbb", "cccbcccccccc", "dddddddddddd", "eeeeeeeeeee." },
				read(tiles));
		draw(tiles, "aaaaaaaaaaaa", "bbbbbbbbbbbb", "c.ccccccccc.", "dddddddddddd", "eeeeeeeeeeee");
		// The gaps in the middle row of columns 1 and 11 both end in the bottom row.
		field.pullVertical(1, 11, 2, 2);
		assertArrayEquals(new String[] { "aaaaaaaaaaaa", "bbbbbbbbbbbb", "cdcccccccccd", "deddddddddde", "e.eeeeeeeee." },
				read(tiles));
		draw(tiles, "a.aaaaaaaaaa", "bbbbbbbbbbbb", "cccccccccccc", "dddddddddddd", "eeeeeeeeeee.");
		// Column 1's gap at row 0 ends at row 1, and column 11's at row 4 ends at row 2, the
		// middle of five rows.
		field.pushVertical(1, 11, 0, 4);
		assertArrayEquals(new String[] { "abaaaaaaaaaa", "b.bbbbbbbbbb", "ccccccccccc.", "dddddddddddc", "eeeeeeeeeeed" },
				read(tiles));
	}

	@Test
	public void rearrangingKeepsTilesAndGaps() {
		BattleField field = field();
		Basic[][] tiles = field.getTiles();
		String[] board = { "abcdefghijkl", "mn.pqrstuvwx", "abcdefghijkl", "mnopqrs.uvwx", "abcdefghijk." };
		// Each round redraws the same board, so the three shuffles start from the same state.
		for (int round = 0; round < 3; round++) {
			draw(tiles, board);
			if (round == 0)
				field.reArrangeRow(1);
			else if (round == 1)
				field.reArrangeColumn(7);
			else
				field.reArrange();
			String[] now = read(tiles);
			// A shuffle may move letters but never a gap, and the sorted letters show that no tile
			// was added or lost.
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 12; j++)
					assertEquals(board[i].charAt(j) == '.', now[i].charAt(j) == '.');
			assertEquals(sorted(board), sorted(now));
			// reArrangeColumn(7) leaves columns 0 to 6 untouched in every row.
			if (round == 1)
				for (int i = 0; i < 5; i++)
					assertEquals(board[i].substring(0, 7), now[i].substring(0, 7));
		}
	}

	/**
	 * Counts hinted tiles; LevelTest reuses it to see that a hint marks exactly two.
	 */
	static int hinted(Basic[][] tiles) {
		int hinted = 0;
		for (Basic[] row : tiles)
			for (Basic t : row)
				hinted += t.isHinted() ? 1 : 0;
		return hinted;
	}

	private static String sorted(String[] rows) {
		// Gaps are joined in as '.', so equal results mean the same letters and the same number of
		// gaps.
		char[] all = String.join("", rows).toCharArray();
		Arrays.sort(all);
		return new String(all);
	}

	@Test
	public void shuffleGoesOnUntilAPairCanBeJoined() {
		BattleField field = field();
		Basic[][] tiles = field.getTiles();
		// The only pairs lock each other diagonally inside an empty area, as in
		// blockedPathsJoinNothing, so the drawn board has no move.
		String[] blocked = { "............", ".ab.........", ".ba.........", "............", "............" };
		draw(tiles, blocked);
		field.checkingBoard();
		String[] now = read(tiles);
		// checkingBoard must have shuffled the tiles into a new layout, and showHint then marks
		// exactly one pair's two tiles.
		assertNotEquals(Arrays.asList(blocked), Arrays.asList(now));
		assertEquals(sorted(blocked), sorted(now));
		field.showHint();
		assertEquals(2, hinted(tiles));

		draw(tiles, "............", "............", "............", "............", "............");
		// On a board with no tiles at all, the test passes only if checkingBoard returns.
		field.checkingBoard();
	}
}
