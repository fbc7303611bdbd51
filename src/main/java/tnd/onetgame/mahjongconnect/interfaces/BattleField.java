/*
 * Builds and changes the row-by-column grid of Basic tiles for one level: layout, bonus placement,
 * shuffling until some pair can connect, hints, and moves that slide hidden cells along rows or
 * columns. Tiles never change position as objects. Each rearrangement goes through swapTwoTiles,
 * which exchanges value, bonus, visibility, flip and selection between two fixed cells and clears
 * both hints. Pair tests are passed to Calculation.checkTwoPoints using (row, column) coordinates.
 * getTiles exposes the array itself, so callers work on the same state.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

import tnd.onetgame.mahjongconnect.Calculation;
import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class BattleField{
    private Vector2 size, position;
    private Initilizer level;
    private Random random;
    private float woff, hoff; // Width/Height offset
    /**
     * Tile values in row-major order: index column*i+j gives row i, column j.
     */
    private ArrayList<Integer> values;

    /**
     * Indexed [row][column]; row 0 is drawn at the top.
     */
    private Basic[][] tiles;

    public BattleField(UILoader asset, Vector2 position, Vector2 size, Initilizer level){
        this.size = size;
        this.level = level;
        this.position = position;
        this.random = new Random();
        this.values = new ArrayList<Integer>();
        this.tiles = new Basic[this.level.getRow()][this.level.getColumn()];
        this.woff = this.level.getWoff();
        this.hoff = this.level.getHoff();
        // Replaces the empty list made above with the level's list, which must hold at least
        // rows*columns entries.
        this.values = this.level.getValues();

        for (int i=0; i<this.level.getRow(); i++){
            for (int j=0; j<this.level.getColumn(); j++){
                // Rows are laid out downward from the top edge. Example: position.y 0, size.y 600,
                // hoff 20 and height 50 put row 0 at y = 600-(20+50) = 530 and row 1 at 480. X
                // grows by one tile width per column, starting from position.x + woff.
                Vector2 p = new Vector2(this.position.x + this.woff + this.level.getWidth() * j,
                        this.position.y + this.size.y - (this.hoff + this.level.getHeight() * (i+1)));
                Vector2 s = new Vector2(this.level.getWidth(), this.level.getHeight());
                // Each tile gets its grid coordinates as (row, column) and its value from the
                // row-major list.
                this.tiles[i][j] = new Basic(asset, p, s, new Vector2(i, j), this.values.get(this.level.getColumn() * i + j), 0);
            }
        }

        // Bonus items
        if (this.level.getRow() * this.level.getColumn() <= 65)
            this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())].setBonus(this.genBonus());
        else if (this.level.getRow() * this.level.getColumn() <= 90){
            // Boards of 66 to 90 cells get two bonus tiles. Tiles are redrawn until their values
            // differ, which also rules out picking the same cell twice. Boards of 65 cells or
            // fewer get a single bonus on a random cell.
            Basic t1, t2;
            do {
                t1 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t2 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
            } while (t1.getValue() == t2.getValue());
            t1.setBonus(this.genBonus());
            t2.setBonus(this.genBonus());
        }
        else if (this.level.getRow() * this.level.getColumn() <= 119){
            // Boards of 91 to 119 cells get three bonus tiles with pairwise different values, and
            // therefore three different cells.
            Basic t1, t2, t3;
            do {
                t1 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t2 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t3 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
            } while (t1.getValue() == t2.getValue() || t1.getValue() == t3.getValue() || t2.getValue() == t3.getValue());
            t1.setBonus(this.genBonus());
            t2.setBonus(this.genBonus());
            t3.setBonus(this.genBonus());
        }
        else if (this.level.getRow() * this.level.getColumn() <= 136) {
            // Boards of 120 to 136 cells get four bonus tiles; boards larger than 136 get none.
            Basic t1, t2, t3, t4;
            do {
                t1 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t2 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t3 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
                t4 = this.tiles[this.random.nextInt(this.level.getRow())][this.random.nextInt(this.level.getColumn())];
            } while (t1.getValue() == t2.getValue() || t1.getValue() == t3.getValue() || t2.getValue() == t3.getValue());
            t1.setBonus(this.genBonus());
            t2.setBonus(this.genBonus());
            t3.setBonus(this.genBonus());
            t4.setBonus(this.genBonus());
        }

        // Runs after the bonuses are placed; swaps carry the bonus along with the value, so each
        // bonus stays with its tile through any shuffle.
        this.checkingBoard();
    }

    /**
     * Updates every tile in row-major order, whether visible or not.
     */
    public void update(float dt){
        for (int i=0; i<level.getRow(); i++)
            for (int j=0; j<level.getColumn(); j++)
                this.tiles[i][j].update(dt);
    }

    public void render(SpriteBatch batch){
        for (int i=0; i<level.getRow(); i++)
            for (int j=0; j<level.getColumn(); j++)
                this.tiles[i][j].render(batch);
    }

    /**
     * A cell counts as remaining only if it is visible and its value is above 0, so an all-hidden
     * board is finished.
     */
    public boolean isFinished(){
        for (int i=0; i<this.level.getRow(); i++)
            for (int j=0; j<this.level.getColumn(); j++)
                if (this.tiles[i][j].isVisible() && this.tiles[i][j].getValue() > 0) return false;
        return true;
    }

    // Swaps the state of two tiles
    private void swapTwoTiles(int p1, int q1, int p2, int q2){
        // The first cell's state is saved before any write, so the second cell can receive it
        // after the first has been overwritten; the hint is not saved because both cells end up
        // unhinted.
        int v1 = this.tiles[p1][q1].getValue();
        int b1 = this.tiles[p1][q1].getBonus();
        boolean f1 = this.tiles[p1][q1].isFlipped();
        boolean s1 = this.tiles[p1][q1].isVisible();
        boolean h1 = this.tiles[p1][q1].isSelected();

        // Swapping a cell with itself returns here, so even its hint flag stays as it was.
        if (p1 == p2 && q1 == q2) return;

        this.tiles[p1][q1].setValue(this.tiles[p2][q2].getValue());
        this.tiles[p1][q1].setBonus(this.tiles[p2][q2].getBonus());
        this.tiles[p1][q1].setVisible(this.tiles[p2][q2].isVisible());
        // Hints are cleared on both cells, because the hinted values no longer sit where the hint
        // pointed.
        this.tiles[p1][q1].setHinted(false);
        this.tiles[p1][q1].setFlipped(this.tiles[p2][q2].isFlipped());
        this.tiles[p1][q1].setSelected(this.tiles[p2][q2].isSelected());

        this.tiles[p2][q2].setValue(v1);
        this.tiles[p2][q2].setBonus(b1);
        this.tiles[p2][q2].setVisible(s1);
        this.tiles[p2][q2].setHinted(false);
        this.tiles[p2][q2].setFlipped(f1);
        this.tiles[p2][q2].setSelected(h1);
    }

    // Shuffles the board until at least one pair can be connected
    public void checkingBoard(){
        Random random = new Random();

        // Each pass first tests every ordered pair of distinct visible tiles with equal values and
        // returns as soon as a path is found; only when nothing connects does it shuffle and try
        // again.
        while (true){
            int p1, q1;

            for (int i=0; i<this.level.getRow(); i++){
                for (int j=0; j<this.level.getColumn(); j++){
                    for (int m = 0; m < this.level.getRow(); m++){
                        for (int n = 0; n < this.level.getColumn(); n++){
                            // The equals test keeps a tile from being paired with itself.
                            if (this.tiles[i][j].isVisible() && this.tiles[m][n].isVisible() && !this.tiles[i][j].equals(this.tiles[m][n]))
                                if (this.tiles[i][j].getValue() == this.tiles[m][n].getValue()){
                                    if (Calculation.checkTwoPoints(new Vector2(i, j), new Vector2(m, n), this.tiles, this.level) != null) return;
                                }
                        }
                    }
                    // At the last cell, a finished board also ends the loop; with no pairs left,
                    // the shuffle would otherwise repeat endlessly.
                    if (i == this.level.getRow() - 1 && j == this.level.getColumn() - 1 && this.isFinished()) return;
                }
            }

            // Each cell may swap with one random cell, but only if both are visible and their
            // values differ, so hidden cells keep their places and the set of visible values is
            // unchanged.
            for (int i=0; i<this.level.getRow(); i++){
                for (int j=0; j<this.level.getColumn(); j++){
                    p1 = random.nextInt(this.level.getRow());
                    q1 = random.nextInt(this.level.getColumn());
                    if (this.tiles[i][j].isVisible() && this.tiles[p1][q1].isVisible() && this.tiles[i][j].getValue() != this.tiles[p1][q1].getValue())
                        this.swapTwoTiles(i, j, p1, q1);
                }
            }
        }
    }

    /**
     * The same random swap as the retry step in checkingBoard, run once without checking that a
     * pair can connect afterwards.
     */
    public void reArrange(){
        int p1, q1;
        Random random = new Random();

        for (int i=0; i<this.level.getRow(); i++){
            for (int j=0; j<this.level.getColumn(); j++){
                p1 = random.nextInt(this.level.getRow());
                q1 = random.nextInt(this.level.getColumn());
                if (this.tiles[i][j].isVisible() && this.tiles[p1][q1].isVisible() && this.tiles[i][j].getValue() != this.tiles[p1][q1].getValue())
                    this.swapTwoTiles(i, j, p1, q1);
            }
        }
    }

    /**
     * Random swaps limited to column c, so every value stays in its column; it needs 0 <= c <
     * columns.
     */
    public void reArrangeColumn(int c){
        int p1;
        Random random = new Random();

        for (int i=0; i<this.level.getRow(); i++){
            p1 = random.nextInt(this.level.getRow());
            if (this.tiles[i][c].isVisible() && this.tiles[p1][c].isVisible() && this.tiles[i][c].getValue() != this.tiles[p1][c].getValue())
                this.swapTwoTiles(i, c, p1, c);
        }
    }

    /**
     * Random swaps limited to row r, so every value stays in its row.
     */
    public void reArrangeRow(int r){
        int p1;
        Random random = new Random();

        for (int j=0; j<this.level.getColumn(); j++){
            p1 = random.nextInt(this.level.getColumn());
            if (this.tiles[r][j].isVisible() && this.tiles[r][p1].isVisible() && this.tiles[r][j].getValue() != this.tiles[r][p1].getValue())
                this.swapTwoTiles(r, j, r, p1);
        }
    }

    /**
     * One left-to-right pass over columns 0 to col-1 in each row: a hidden cell swaps with its
     * right neighbour, so visible tiles shift left. Example with col 3: [A, _, B] becomes [A, B,
     * _] at i=1.
     */
    public void pullLeft(int r1, int r2, int col){
        for (int i=0; i<col; i++)
            if (i+1 < col && !this.tiles[r1][i].isVisible()) this.swapTwoTiles(r1, i, r1, i+1);

        for (int i=0; i<col; i++)
            if (i+1 < col && !this.tiles[r2][i].isVisible()) this.swapTwoTiles(r2, i, r2, i+1);
    }

    /**
     * Mirror of pullLeft: a right-to-left pass swaps each hidden cell with its left neighbour, so
     * visible tiles shift right.
     */
    public void pullRight(int r1, int r2, int col){
        for (int i=col-1; i>=0; i--)
            if (i-1 >= 0 && !this.tiles[r1][i].isVisible()) this.swapTwoTiles(r1, i, r1, i-1);

        for (int i=col-1; i>=0; i--)
            if (i-1 >= 0 && !this.tiles[r2][i].isVisible()) this.swapTwoTiles(r2, i, r2, i-1);
    }

    /**
     * Columns c1 and c2 are compacted toward row 0, the top row on screen, by swapping each hidden
     * cell with the one below it.
     */
    public void pullTop(int c1, int c2, int row){
        for (int i=0; i<row; i++)
            if (i+1 < row && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i+1, c1);

        for (int i=0; i<row; i++)
            if (i+1 < row && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i+1, c2);
    }

    /**
     * Mirror of pullTop: a bottom-up pass moves visible tiles toward the last row scanned, at the
     * bottom.
     */
    public void pullBottom(int c1, int c2, int row){
        for (int i=row-1; i>=0; i--)
            if (i-1 >= 0 && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i-1, c1);

        for (int i=row-1; i>=0; i--)
            if (i-1 >= 0 && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i-1, c2);
    }

    /**
     * Compacts each row toward the centre column, mid = columns/2. x chooses the half for r1 and y
     * the half for r2: at or past mid, hidden cells move right, so visible tiles move left toward
     * mid; below mid, they move right toward mid. Example: with 8 columns, mid is 4, and x=6 works
     * on columns 4 to 7.
     */
    public void pullHorizon(int r1, int r2, int x, int y){
        int mid = this.level.getColumn() / 2;
        if (x >= mid) {
            for (int j=mid; j<this.level.getColumn(); j++)
                if (j+1 < this.level.getColumn() && !this.tiles[r1][j].isVisible()) this.swapTwoTiles(r1, j, r1, j+1);
        }
        else {
            for (int j=mid-1; j>=0; j--)
                if (j-1 >= 0 && !this.tiles[r1][j].isVisible()) this.swapTwoTiles(r1, j, r1, j-1);
        }

        if (y >= mid) {
            for (int j=mid; j<this.level.getColumn(); j++)
                if (j+1 < this.level.getColumn() && !this.tiles[r2][j].isVisible()) this.swapTwoTiles(r2, j, r2, j+1);
        }
        else {
            for (int j=mid-1; j>=0; j--)
                if (j-1 >= 0 && !this.tiles[r2][j].isVisible()) this.swapTwoTiles(r2, j, r2, j-1);
        }

    }

    /**
     * The reverse of pullHorizon: within the half that x or y picks, visible tiles move toward
     * that half's outer edge, and the j-1 >= mid and j+1 < mid bounds keep every swap on one side
     * of mid.
     */
    public void pushHorizon(int r1, int r2, int x, int y){
        int mid = this.level.getColumn() / 2;
        if (x >= mid) {
            for (int j=this.level.getColumn()-1; j>=mid; j--)
                if (j-1 >= mid && !this.tiles[r1][j].isVisible()) this.swapTwoTiles(r1, j, r1, j-1);
        }
        else {
            for (int j=0; j<mid; j++)
                if (j+1 < mid && !this.tiles[r1][j].isVisible()) this.swapTwoTiles(r1, j, r1, j+1);
        }

        if (y >= mid) {
            for (int j=this.level.getColumn()-1; j>=mid; j--)
                if (j-1 >= mid && !this.tiles[r2][j].isVisible()) this.swapTwoTiles(r2, j, r2, j-1);
        }
        else {
            for (int j=0; j<mid; j++)
                if (j+1 < mid && !this.tiles[r2][j].isVisible()) this.swapTwoTiles(r2, j, r2, j+1);
        }

    }

    /**
     * Same as pullHorizon but along columns c1 and c2, with mid = rows/2, so visible tiles gather
     * toward the middle row.
     */
    public void pullVertical(int c1, int c2, int x, int y){
        int mid = this.level.getRow() / 2;
        if (x >= mid) {
            for (int i=mid; i<this.level.getRow(); i++)
                if (i+1 < this.level.getRow() && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i+1, c1);
        }
        else {
            for (int i=mid-1; i>=0; i--)
                if (i-1 >= 0 && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i-1, c1);
        }

        if (y >= mid) {
            for (int i=mid; i<this.level.getRow(); i++)
                if (i+1 < this.level.getRow() && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i+1, c2);
        }
        else {
            for (int i=mid-1; i>=0; i--)
                if (i-1 >= 0 && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i-1, c2);
        }
    }

    /**
     * Same as pushHorizon along columns: within the half chosen by x or y, visible tiles move
     * toward the top or bottom edge without crossing mid.
     */
    public void pushVertical(int c1, int c2, int x, int y){
        int mid = this.level.getRow() / 2;
        if (x >= mid) {
            for (int i=this.level.getRow()-1; i>=mid; i--)
                if (i-1 >= mid && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i-1, c1);
        }
        else {
            for (int i=0; i<mid; i++)
                if (i+1 < mid && !this.tiles[i][c1].isVisible()) this.swapTwoTiles(i, c1, i+1, c1);
        }

        if (y >= mid) {
            for (int i=this.level.getRow()-1; i>=mid; i--)
                if (i-1 >= mid && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i-1, c2);
        }
        else {
            for (int i=0; i<mid; i++)
                if (i+1 < mid && !this.tiles[i][c2].isVisible()) this.swapTwoTiles(i, c2, i+1, c2);
        }
    }

    // Generate Bonus
    private int genBonus(){
        // Draws 1 to 12 with equal chance: bonuses 1 to 4 each come out 2 times in 12 and bonuses
        // 5 to 8 each 1 time in 12; the default case is never reached.
        switch (this.random.nextInt(12) + 1){
            case 1: case 2: return 1;
            case 3: case 4: return 2;
            case 5: case 6: return 3;
            case 7: case 8: return 4;
            case 9: return 5;
            case 10: return 6;
            case 11: return 7;
            case 12: return 8;
            default: return 1;
        }
    }

    /**
     * Marks the first connectable pair in row-major order, so repeated calls hint the same pair
     * until the board changes. Unlike checkingBoard, it skips tiles whose value is 0 or less, and
     * it marks nothing when no pair connects.
     */
    public void showHint(){
        if (this.isFinished()) return;

        for (int i=0; i<this.level.getRow(); i++){
            for (int j=0; j<this.level.getColumn(); j++){
                for (int m = 0; m < this.level.getRow(); m++){
                    for (int n = 0; n < this.level.getColumn(); n++){
                        if (this.tiles[i][j].isVisible() && this.tiles[m][n].isVisible() && this.tiles[i][j].getValue() > 0
                                && !this.tiles[i][j].equals(this.tiles[m][n])){
                            if (this.tiles[i][j].getValue() == this.tiles[m][n].getValue()){
                                if (Calculation.checkTwoPoints(new Vector2(i, j), new Vector2(m, n), this.tiles, this.level) != null){
                                    this.tiles[i][j].setHinted(true);
                                    this.tiles[m][n].setHinted(true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the array itself, so changes made by callers act on this board.
     */
    public Basic[][] getTiles() {
        return tiles;
    }
}
