/*
 * Runs one level of a tile-matching board game as a libGDX screen. Each frame, render calls
 * handler for input, then update for game logic, then draws. A set of boolean flags (started,
 * paused, hinted, boosted, collected, completed) act as modal layers, and input, update and
 * drawing check them before touching the board. A tile tap only marks a tile selected. isMatched
 * later pairs two selected tiles and asks Calculation for a connecting path; on success it starts
 * a line animation, and when that ends update shifts the board by the level's direction. A bonus
 * on a matched tile opens a boost dialog whose effect playBoost applies, and clearing the board
 * scores, rates and saves the level.
 */
package tnd.onetgame.mahjongconnect.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Random;

import tnd.onetgame.mahjongconnect.Calculation;
import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.BattleField;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Diamond;
import tnd.onetgame.mahjongconnect.interfaces.Dimension;
import tnd.onetgame.mahjongconnect.interfaces.OnTheTop;
import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Initilizer;
import tnd.onetgame.mahjongconnect.preparation.Linker;
import tnd.onetgame.mahjongconnect.showing.AtTheEnd;
import tnd.onetgame.mahjongconnect.showing.EaseDlg;
import tnd.onetgame.mahjongconnect.showing.HelpDlg;
import tnd.onetgame.mahjongconnect.showing.HowToScore;
import tnd.onetgame.mahjongconnect.showing.LuckyStar;
import tnd.onetgame.mahjongconnect.showing.ShowRoom;

/**
 * Game screen for one level; owns the board, the overlay dialogs and the level's scoring state,
 * and replaces itself with another screen when the player leaves, restarts or advances.
 */
public class DoSomething implements Screen
{
    private MahjongConnect         game;
    private OrthographicCamera     camera;
    private Viewport               viewport;
    
    /**
     * Atlas for the buttons; frames supplies the background region.
     */
    private TextureAtlas           ui;	      
    private TextureAtlas           frames;
    private TextureRegion          background;
    private Initilizer             level;
    
    /**
     * Buttons drawn over the board; each is hit-tested with contain on world coordinates.
     */
    private ControlView            btcoin;
    private ControlView            bthint;
    private ControlView            btpause;
    
    private OnTheTop               header;
    private BattleField            board;
    private EaseDlg                pausing;
    private ShowRoom               gallery;
    private HowToScore             starting;
    
    private LuckyStar              boost;
    private AtTheEnd               complete;
    private Dimension              drawer;
    private HelpDlg                hint;
    /**
     * Path segments from the last Calculation.checkTwoPoints call; null means the two tiles could
     * not be connected.
     */
    private Linker[]               lines;
    private Random                 random;
    
    /**
     * Same array the board holds (from board.getTiles), indexed [row][column], so board shifts are
     * seen here directly.
     */
    private Basic[][]              tiles;
    /**
     * Tiles picked toward the current pair, filled by isMatched in row-major scan order; it holds
     * two tiles only for the moment they are compared.
     */
    private ArrayList<Basic>       selected;
    /**
     * The two tiles of the latest match; update reads their coordinates after the line animation
     * to shift the board.
     */
    private ArrayList<Basic>       lastMatched;
    private int                    hints;
    /**
     * Seconds left; counts down in update and feeds the star rating and the time bonus.
     */
    private float                  timer;
    /**
     * Score per unit set by game mode (10, 15 or 20); stays 0 for any other mode value.
     */
    private int                    point;
    /**
     * Row or column index chosen by genBoost for the row/column rearrange boost.
     */
    private int                    order;
    private int                    bscore;
    private int                    btime;
    private int                    stars;
    /**
     * Bonus kind of the last match: 0 none, 1 to 8 a boost effect, 10 and above a gem whose index
     * is bonus - 10.
     */
    private int                    bonus;
    /**
     * Count of selected tiles met in the current isMatched scan.
     */
    private int                    pair;
    private int                    score;
    private boolean                collected;
    private boolean                frozen;
    /**
     * Set by boost 6; from then on every match scores one extra point value.
     */
    private boolean                combo;
    private boolean                matched;
    /**
     * true makes the rearrange boost work on a row, false on a column.
     */
    private boolean                rowOrCol;
    private boolean                completed;
    private boolean                boosted;
    private boolean                hinted;
    private boolean                paused;
    private boolean                started;
 
    /**
     * Builds the screen for the given level, loads atlases from the asset manager, lays out
     * buttons and dialogs, and sets starting time, hints and point value by mode.
     */
    public DoSomething(final MahjongConnect game, final int levelNumber)
    {
        this.game = game;
        level = new Initilizer(levelNumber);
        
        camera = new OrthographicCamera();
        // World is 1280x800; handler's touch conversion scales by these camera dimensions.
        viewport = new FitViewport(1280, 800, camera);
        viewport.apply();
        // Centers the camera so world (0, 0) is the bottom-left corner of the 1280x800 area.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        
        ui = game.asset.getManager().get("gfx/ui.pack", TextureAtlas.class);
        frames = game.asset.getManager().get("gfx/frames.pack", TextureAtlas.class);
        background = frames.findRegion("background");
        
        btcoin = new ControlView(210, 727, 65, 65, 
                ui.findRegion("coin"), ui.findRegion("coin"));
        bthint = new ControlView(1000, 710, 90, 90, 
                ui.findRegion("bthint"), ui.findRegion("bthint"));
        btpause = new ControlView(1118, 710, 90, 90, 
                ui.findRegion("btpause"), ui.findRegion("btpause"));
        
        header = new OnTheTop(game.asset);
        board = new BattleField(game.asset, new Vector2(28, 30), 
                new Vector2(1224, 640), level);
        
        pausing = new EaseDlg(game);
        gallery = new ShowRoom(game);
        starting = new HowToScore(game);
        
        random = new Random();
        // Cached reference, not a copy, so later board changes show through tiles.
        tiles = board.getTiles();    
        selected = new ArrayList<Basic>();
        lastMatched = new ArrayList<Basic>();
        
        // Quit when the game's package key does not match
        if (!game.keyURL.equals("tnd.onetgame.mahjongconnect"))
            Gdx.app.exit();
        
        hints = level.getHint();
        timer = level.getTime();
        
        // Mode 1 adds 30 seconds, mode 3 removes 30; getTime repeats this so the star rating
        // divides by the same starting time.
        switch (game.stored.getMode())
        {
            case 1: timer += 30; point = 10; break;
            case 2: point = 15; break;
            case 3: timer -= 30; point = 20; break;
        }
        
        order = 0;
        bscore = 0;
        btime = 0;
        stars = 0;
        bonus = 0;
        pair = 0;
        score = 0;
        collected = false;
        frozen = false; 
        combo = false;
        matched = false;
        rowOrCol = false;
        completed = false;       
        boosted = false;
        hinted = false;
        paused = false;
        started = false;
    }
    
    /**
     * Reads Back/Escape and taps once per frame; taps go to the first active overlay in a fixed
     * order and reach the board only when none is open.
     */
    public void handler()
    {
        if ((Gdx.input.isKeyJustPressed(Keys.BACK) 
                || Gdx.input.isKeyJustPressed(Keys.ESCAPE)))
        {
            // Before the start dialog is dismissed or after the level ends, Back leaves to level
            // selection; otherwise it closes the topmost overlay in the order paused, hinted,
            // boosted, collected, and with none open it pauses.
            if ((!started) || (completed))
            {
                game.setScreen(new ChooseLvl(game));
                dispose();
            }
            else
            {
                if (paused)
                    paused = false;
                else if (hinted)
                    hinted = false;
                else if (boosted)
                    boosted = false;
                else if (collected)
                    collected = false;
                else paused = true;
            }
        }
        
        if (Gdx.input.justTouched())
        {
            // Convert screen coordinates to world coordinates, excluding the viewport gutters
            float x = (Gdx.input.getX() - viewport.getLeftGutterWidth()) 
                    * (camera.viewportWidth / (Gdx.graphics.getWidth() 
                            - viewport.getLeftGutterWidth() * 2));
            
            // Input y runs downward from the top, so it is flipped against the screen height
            // before removing the bottom gutter and scaling.
            float y = (Gdx.graphics.getHeight() - Gdx.input.getY() 
                    - viewport.getBottomGutterHeight()) * (camera.viewportHeight 
                    / (Gdx.graphics.getHeight() - viewport.getBottomGutterHeight() * 2));
            
            if (!started) 
            {
                // Dialog handlers return a negative value when no button was hit.
                if (starting.handler(x, y) >= 0) started = true;
            }
            else if (hinted)
            {
                if (hint.handler(x, y) >= 0) hinted = false;
            }
            else if (collected)
            {
                gallery.handler(x, y);
                // Mirrors the gallery's own visibility so closing it from inside ends the
                // collected mode.
                collected = gallery.isVisible();
            }
            else if (paused)
            {
                // Pause dialog codes: 0 or 1 resume, 2 restarts the same level on a fresh screen,
                // 3 opens WaitForAction.
                switch (pausing.handler(x, y))
                {
                    case 0:
                    case 1: paused = false; break;
                    case 2: 
                        game.setScreen(new DoSomething(game, level.getLevel())); 
                        dispose();
                        break;
                    case 3: 
                        game.setScreen(new WaitForAction(game)); 
                        dispose();
                        break;
                } 
            }
            else if (boosted)
            {
                // The boost applies only once its dialog reports a button press; gem bonuses (10
                // and above) map to achievement bonus - 1, so bonus 12 unlocks achievement 11.
                if (boost.handler(x, y) >= 0)
                {
                    playBoost();
                    boosted = false;
                    
                    if (game.connector != null)
                    {
                        if (bonus < 10)
                            game.connector.unlockAchievement(bonus);
                        else game.connector.unlockAchievement(bonus - 1);
                    }
                }
            }
            else if (completed)
            {
                // End dialog codes: 0 level selection, 1 next level, 2 replay, 3 WaitForAction;
                // each also shows an interstitial unless the player has ads turned off.
                switch (complete.handler(x, y))
                {
                    case 0: 
                        game.setScreen(new ChooseLvl(game)); 
                        if ((game.connector != null) && (!game.stored.hasNoADs()))
                            game.connector.showOrLoadInterstitialAds();
                        dispose();
                        break;             
                    case 1: 
                        // 1102 is the highest level number used here, so a next level is opened
                        // only below it.
                        if (level.getLevel() < 1102)
                            game.setScreen(new DoSomething(game, level.getLevel() + 1)); 
                        if ((game.connector != null) && (!game.stored.hasNoADs()))
                            game.connector.showOrLoadInterstitialAds();
                        dispose();
                        break;
                    case 2: 
                        game.setScreen(new DoSomething(game, level.getLevel())); 
                        if ((game.connector != null) && (!game.stored.hasNoADs()))
                            game.connector.showOrLoadInterstitialAds();
                        dispose();
                        break;
                    case 3: 
                        game.setScreen(new WaitForAction(game));
                        if ((game.connector != null) && (!game.stored.hasNoADs()))
                            game.connector.showOrLoadInterstitialAds();
                        dispose();
                        break;
                }
            }
            else if (btpause.contain(x, y))
            {
                paused = true;
            }
            else if (bthint.contain(x, y))
            {
                // With hints left and the header cooldown finished, one hint is spent and the
                // cooldown restarts; otherwise a help dialog shows the remaining cooldown, its
                // last flag true when no hints are left.
                if (hints > 0)
                {
                    if (header.isCoolDowned())
                    {
                        board.showHint();
                        header.resetCoolDown();
                        hints--;
                    }
                    else
                    {
                        hint = new HelpDlg(game, header.getRemainTime(), false);
                        hinted = true;
                    }
                }
                else
                {
                    hint = new HelpDlg(game, header.getRemainTime(), true);
                    hinted = true;
                }
            }
            else if (btcoin.contain(x, y))
            {
                collected = true;
                gallery.setVisible(true);
            }
            else 
            {
                // Scans every cell for the tapped visible tile; pairing is left to isMatched
                // during update.
                for (int i = 0; i < level.getRow(); i++)
                    for (int j = 0; j < level.getColumn(); j++)
                    {
                        if ((tiles[i][j].contain(x, y)) 
                                && (tiles[i][j].isVisible()))
                        {
                            // A tile whose value is 0 or below is removed on tap instead of being
                            // selected.
                            if (tiles[i][j].getValue() <= 0)
                            {
                                tiles[i][j].setVisible(false);
                            }
                            else
                            {
                                if (game.stored.hasSound())
                                    game.audio.playSound("sfx/click.wav", 0.5f);
                                // Flipped marks the tile as picked and any hint highlight is
                                // cleared.
                                tiles[i][j].setSelected(true);
                                tiles[i][j].setFlipped(true);
                                tiles[i][j].setHinted(false);
                            }
                        }
                    }
            }
        }
    }
    
    /**
     * Animations of the board and match lines run every frame; game logic and the clock run only
     * when no overlay is open, and an open boost dialog updates alone.
     */
    public void update(float delta)
    {
        camera.update();
        board.update(delta);
        if (matched) drawer.update(delta);
        // The empty statement leaves the clock and matching stopped while any of these overlays is
        // shown.
        if ((!started) || (completed) || (paused) || (hinted) || (collected));
        else if (boosted)
            boost.update(delta);
        else
        {
            header.update(delta, score, timer, hints);
            
            // Once the match line animation ends the board shifts, unless the frozen boost has
            // turned shifting off for the rest of the level.
            if ((matched) && (drawer.getTimer() <= 0))
            {
                // Shift the remaining tiles according to the level's direction
                if (!frozen)
                    switch (level.getDirection())
                    {
                        case 0:
                            // Direction 0 rearranges one tile's row and the other's column,
                            // picking at random which tile gives which; coordinate x is the row
                            // and y the column.
                            if (random.nextBoolean())
                            {
                                board.reArrangeRow((int) lastMatched
                                        .get(0).getCoordinate().x);
                                board.reArrangeColumn((int) lastMatched
                                        .get(1).getCoordinate().y);
                            }
                            else
                            {
                                board.reArrangeRow((int) lastMatched
                                        .get(1).getCoordinate().x);
                                board.reArrangeColumn((int) lastMatched
                                        .get(0).getCoordinate().y);
                            }
                        break;
                            
                        // Direction 1 leaves tiles in place.
                        case 1: break;
                        // Directions 2 to 5 pull tiles toward one side, using both matched tiles'
                        // rows or columns plus the board size.
                        case 2: board.pullLeft((int) lastMatched.get(0)
                                .getCoordinate().x, (int) lastMatched.get(1)
                                    .getCoordinate().x, level.getColumn());
                        break;
                            
                        case 3: board.pullRight((int) lastMatched.get(0)
                                .getCoordinate().x, (int) lastMatched.get(1)
                                    .getCoordinate().x, level.getColumn());
                        break;
                            
                        case 4: board.pullTop((int) lastMatched.get(0)
                                .getCoordinate().y, (int) lastMatched.get(1)
                                    .getCoordinate().y, level.getRow());
                        break;
                            
                        case 5: board.pullBottom((int) lastMatched.get(0)
                                .getCoordinate().y, (int) lastMatched.get(1)
                                    .getCoordinate().y, level.getRow());
                        break;
                            
                        // Directions 6 to 9 pull or push horizontally or vertically, using both
                        // tiles' row and column.
                        case 6: board.pullHorizon((int) lastMatched.get(0)
                                .getCoordinate().x, (int) lastMatched.get(1)
                                    .getCoordinate().x, (int) lastMatched.get(0)
                                        .getCoordinate().y, (int) lastMatched.get(1)
                                            .getCoordinate().y);
                        break;
                            
                        case 7: board.pushHorizon((int) lastMatched.get(0)
                                .getCoordinate().x, (int) lastMatched.get(1)
                                    .getCoordinate().x, (int) lastMatched.get(0)
                                        .getCoordinate().y, (int) lastMatched.get(1)
                                            .getCoordinate().y);
                        break;
                            
                        case 8: board.pullVertical((int) lastMatched.get(0)
                                .getCoordinate().y, (int) lastMatched.get(1)
                                        .getCoordinate().y, (int) lastMatched.get(0)
                                                .getCoordinate().x, (int) lastMatched.get(1)
                                                        .getCoordinate().x);
                        break;
                            
                        case 9: board.pushVertical((int) lastMatched.get(0)
                                .getCoordinate().y, (int) lastMatched.get(1)
                                        .getCoordinate().y, (int) lastMatched.get(0)
                                                .getCoordinate().x, (int) lastMatched.get(1)
                                                        .getCoordinate().x);
                        break;
                            
                        // Directions 10 and 11 rearrange both tiles' rows or both tiles' columns.
                        case 10: board.reArrangeRow((int) lastMatched
                                .get(0).getCoordinate().x);
                                board.reArrangeRow((int) lastMatched
                                        .get(1).getCoordinate().x);
                        break;
                            
                        case 11: board.reArrangeColumn((int) lastMatched
                                .get(0).getCoordinate().y);
                                board.reArrangeColumn((int) lastMatched
                                        .get(1).getCoordinate().y); 
                        break;
                            
                        case 12: board.reArrange();
                        break;
                    }

                // Taps made during the line animation were still gathered by isMatched, so any
                // partial pick is deselected and the pair count reset after the shift.
                matched = false;

                for (Basic i : selected)
                {
                    i.setSelected(false);
                    i.setFlipped(false);
                }
                
                selected.clear();
                
                pair = 0;
                // Board check runs after the shift so it sees the final layout.
                board.checkingBoard();
            }
            
            if (timer > 0)
            {
                timer -= delta;
                // A cleared board is checked before matching so winning runs before any further
                // tile work; both winning and gameOver set completed, which stops this logic on
                // later frames.
                if (board.isFinished())
                {
                    winning();
                }
                else isMatched();
            }
            else
            {
                gameOver();
            }
        }   
    }

    /**
     * Input and logic run before drawing, so a tap shows in the same frame.
     */
    @Override
    public void render(float delta)
    {
        handler();
        update(delta);
        
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        {
            // Any open overlay dims the board and header to 60% alpha so the dialog stands out.
            if ((!started) || (paused) || (hinted))
            {
                game.batch.setColor(1f, 1f, 1f, 0.6f);
            }
            else if ((boosted) || (completed) || (collected))
            {
                game.batch.setColor(1f, 1f, 1f, 0.6f);
            }
            
            game.batch.draw(background, 0, 0, 1280, 800);
            board.render(game.batch);
            header.render(game.batch);
            
            btcoin.render(game.batch);
            bthint.render(game.batch);
            btpause.render(game.batch);

            // Match lines draw above the tiles and buttons.
            if (matched)
                drawer.render(game.batch);
            
            // Only one overlay is drawn, chosen in the order start, paused, hinted, boosted,
            // collected, completed.
            if (!started) 
            {
                starting.render(game.batch);
            }
            else if (paused)
                pausing.render(game.batch);
            else if (hinted)
                hint.render(game.batch);
            else if (boosted)
                boost.render(game.batch);
            else if (collected)
                gallery.render(game.batch);
            else if (completed)
                complete.render(game.batch);
        }
        game.batch.end();  
    }

    @Override
    public void resize(int width, int height)
    {
        viewport.update(width, height);
    }

    /**
     * When the app loses focus a running level pauses unless another overlay is already open, and
     * music stops.
     */
    @Override
    public void pause()
    {
        if (started)
        {
            if ((!boosted) && (!hinted) && (!completed) && (!collected))
                paused = true;
        }
        
        if (game.stored.hasMusic()) 
            game.audio.playMusic(false, 0f);
    }

    /**
     * Music comes back, but the level stays paused until the player resumes from the pause dialog.
     */
    @Override
    public void resume()
    {
        if (game.stored.hasMusic()) 
            game.audio.playMusic(true, 0.5f);
    }

    @Override
    public void hide() {}

    @Override
    public void show() {}

    @Override
    public void dispose() {}
       
    /**
     * Rolls the values the boost dialog shows and playBoost applies.
     */
    private void genBoost()
    {
        // Example: a 120-second level gives btime 12, and an 8x10 board gives number 8, so bscore
        // is point times 8 to 15, 80 to 150 at point 10.
        btime = (int) (level.getTime() / 10);
        int number = (level.getColumn() * level.getRow()) / 10;
        bscore = point * (number + random.nextInt(number));
        
        rowOrCol = random.nextBoolean();
        
        // Direction 10 already rearranges rows and 0 mixes both, so the row/column boost is forced
        // to the other kind in these cases.
        if (level.getDirection() == 10)
            rowOrCol = false;
        else if (level.getDirection() == 0)
            rowOrCol = true;
        
        // The index is drawn within the chosen dimension so it always names an existing row or
        // column.
        if (rowOrCol)
            order = random.nextInt(level.getRow());
        else order = random.nextInt(level.getColumn());
        
        boost = new LuckyStar(game, bonus, btime, bscore, 
                level.getExtraHint() - level.getHint(), rowOrCol, order);
    }
    
    /**
     * Applies the effect of the current bonus: 1 adds time, 2 adds score, 3 adds hints with an
     * 8-second cooldown, 4 auto-selects a pair, 5 rearranges a row or column, 6 turns on combo, 7
     * rearranges the board, 8 freezes shifting; 10 and above award a gem.
     */
    private void playBoost()
    {        
        if (game.stored.hasSound())
            game.audio.playSound("sfx/boost.wav", 1f);
        
        if (bonus < 10)
        {
            switch (bonus)
            {
                case 1: timer += btime; break;
                case 2: score += bscore; break;
                case 3: hints += level.getExtraHint() - level.getHint();
                        header.setCoolDownTime(8f); break;
                case 4: 
                    // Select the first connectable pair on the board
                    if (board.isFinished()) break;
                    else for (int i = 0; i < level.getRow(); i++)
                    {
                        for (int j = 0; j < level.getColumn(); j++)
                        {
                            if ((tiles[i][j].isVisible())
                                    && (tiles[i][j].getValue() > 0))
                            {
                                for (int p = 0; p < level.getRow(); p++)
                                {
                                    for (int q = 0; q < level.getColumn(); q++)
                                    {
                                        if ((tiles[p][q].isVisible()) 
                                                && (tiles[p][q].getValue() 
                                                        == tiles[i][j].getValue()) 
                                                    && (!tiles[p][q].equals(tiles[i][j])))
                                        {
                                            lines = Calculation.checkTwoPoints(
                                                    tiles[i][j].getCoordinate(), 
                                                    tiles[p][q].getCoordinate(), 
                                                    tiles, level);

                                            if (lines != null)
                                            {
                                                // Clears any half-made pick so the pair chosen here
                                                // is the only selection; isMatched then matches it
                                                // on a following frame.
                                                for (Basic l : selected)
                                                {
                                                    l.setSelected(false);
                                                    l.setFlipped(false);
                                                }

                                                selected.clear();   
                                                pair = 0;
                                                tiles[i][j].setFlipped(true);
                                                tiles[i][j].setSelected(true);
                                                tiles[p][q].setFlipped(true);
                                                tiles[p][q].setSelected(true);
                                                // Returning stops the search after the first
                                                // connectable pair.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 5: if (rowOrCol)
                    {
                        board.reArrangeRow(order);
                    }
                    else board.reArrangeColumn(order);
                    break;
                case 6: combo = true; break;
                case 7: board.reArrange(); break;
                case 8: frozen = true; break;
            }
        }
        else
        {
            // The Diamond is built only to read the color for index bonus - 10; violet doubles the
            // score, blue adds 500, green adds 1000 and any other color triples it.
            Diamond gem = new Diamond(game.asset, new Vector2(0, 0), 
                    new Vector2(0, 0), bonus - 10);
            
            switch (gem.getColor())
            {
                case VIOLET: score *= 2; break;
                default: score *= 3; break;
                case BLUE: score += 500; break;
                case GREEN: score += 1000; break;
            }

            // Records the gem with value 1 under its index.
            game.stored.setGem(bonus - 10, 1);
        }
    }
    
    /**
     * Saves progress after a win: unlocks the next level, keeps the best stars and score, and
     * reports totals and milestones through the connector when present.
     */
    private void unlockLevel()
    {
        if (level.getLevel() < 1102)
            if (game.stored.getLevel(level.getLevel() + 1) < 0)
                game.stored.setLevel(level.getLevel() + 1, 0);
        
        if (game.stored.getLevel(level.getLevel()) < stars)
            game.stored.setLevel(level.getLevel(), stars);
        
        if (game.stored.getScore(level.getLevel()) < score)
        {
            game.stored.setScore(level.getLevel(), score);
            
            // Sums best scores of all 1102 levels in a long; only the highest threshold reached is
            // unlocked, so a total of 450000 unlocks 48.
            long totalScore = 0;
            for (int i = 1; i <= 1102; i++)
                totalScore += game.stored.getScore(i);
            
            if (game.connector != null)
            {
                game.connector.submitScore(totalScore);
                
                if (totalScore >= 4000000)
                    game.connector.unlockAchievement(57);
                else if (totalScore >= 3500000)
                    game.connector.unlockAchievement(56);
                else if (totalScore >= 3000000)
                    game.connector.unlockAchievement(55);
                else if (totalScore >= 2500000)
                    game.connector.unlockAchievement(54);
                else if (totalScore >= 2000000)
                    game.connector.unlockAchievement(53);
                else if (totalScore >= 1500000)
                    game.connector.unlockAchievement(52);
                else if (totalScore >= 1000000)
                    game.connector.unlockAchievement(51);
                else if (totalScore >= 800000)
                    game.connector.unlockAchievement(50);
                else if (totalScore >= 600000)
                    game.connector.unlockAchievement(49);
                else if (totalScore >= 400000)
                    game.connector.unlockAchievement(48);
                else if (totalScore >= 200000)
                    game.connector.unlockAchievement(47);
                else if (totalScore >= 100000)
                    game.connector.unlockAchievement(46);
                else if (totalScore >= 50000)
                    game.connector.unlockAchievement(45);
                else if (totalScore >= 20000)
                    game.connector.unlockAchievement(44);
                else if (totalScore >= 10000)
                    game.connector.unlockAchievement(43);
            }
        }
        
        if (game.connector != null)
        {
            // Reaching these level numbers unlocks milestone achievements 29 to 42.
            if (level.getLevel() == 10)
                game.connector.unlockAchievement(29);
            else if (level.getLevel() == 20)
                game.connector.unlockAchievement(30);
            else if (level.getLevel() == 50)
                game.connector.unlockAchievement(31);
            else if (level.getLevel() == 100)
                game.connector.unlockAchievement(32);
            else if (level.getLevel() == 200)
                game.connector.unlockAchievement(33);
            else if (level.getLevel() == 300)
                game.connector.unlockAchievement(34);
            else if (level.getLevel() == 400)
                game.connector.unlockAchievement(35);
            else if (level.getLevel() == 500)
                game.connector.unlockAchievement(36);
            else if (level.getLevel() == 600)
                game.connector.unlockAchievement(37);
            else if (level.getLevel() == 700)
                game.connector.unlockAchievement(38);
            else if (level.getLevel() == 800)
                game.connector.unlockAchievement(39);
            else if (level.getLevel() == 900)
                game.connector.unlockAchievement(40);
            else if (level.getLevel() == 1000)
                game.connector.unlockAchievement(41);
            else if (level.getLevel() == 1102)
                game.connector.unlockAchievement(42);
        }
    }
    
    /**
     * Rates the cleared level before adding end bonuses, then shows the win dialog and saves.
     */
    private void winning()
    {
        if (game.stored.hasSound())
            game.audio.playSound("sfx/winning.wav", 1f);
        
        // Example: 60 seconds left of 120 gives round(240 / 120) = 2 stars.
        stars = Math.round((timer * 4) / getTime());
        
        // Integer division: with 3 starting hints, keeping 1 or more earns a star.
        if (hints >= level.getHint() / 2) stars += 1;
        // Uses the score before end bonuses, divided by the board's cell count.
        if (((float) score / (float) (level.getRow() * level.getColumn())) >= 12) stars += 1;
        if (stars > 3) stars = 3; 
        
        score += hints * point;
        // Example: 60 seconds left gives round(7.5) = 8, so 80 more at point 10.
        score += Math.round(timer / 8) * point;
 
        complete = new AtTheEnd(game, true, score, stars);
        completed = true;
        unlockLevel();
    }
    
    /**
     * Time ran out: shows the lose dialog with zero stars and saves nothing.
     */
    private void gameOver()
    {
        if (game.stored.hasSound())
            game.audio.playSound("sfx/gameover.wav", 1f);
        
        complete = new AtTheEnd(game, false, score, 0);
        completed = true;
    }
    
    /**
     * Gathers selected tiles each frame; when two are gathered it compares them, and a matching
     * connectable pair is removed, scored and may start a boost. Returns true only on a match.
     */
    private boolean isMatched()
    {
        for (int i = 0; i < level.getRow(); i++)
            for (int j = 0; j < level.getColumn(); j++)
            {
                // Tiles already in selected are skipped, so one picked tile waits in the list
                // across frames until a second appears.
                if ((tiles[i][j].isSelected()) 
                        && (tiles[i][j].isVisible())
                            && (!selected.contains(tiles[i][j]))
                                && (pair++ < 2))
                {
                    selected.add(tiles[i][j]);
                    
                    if (pair == 2)
                    {
                        // Both tiles get a 0.5-second timer whatever the outcome of the
                        // comparison.
                        selected.get(0).setTimer(0.5f);
                        selected.get(1).setTimer(0.5f);
                        pair = 0;
                        
                        if (selected.get(0).getValue() == selected.get(1).getValue())
                        {
                            lines = Calculation.checkTwoPoints(selected.get(0).getCoordinate(), 
                                    selected.get(1).getCoordinate(), tiles, level);
                            
                            if (lines != null)
                            {
                                // Builds the line animation from the path, running for 0.5 seconds
                                // before update shifts the board.
                                drawer = new Dimension(game.asset, Calculation.convertLines(lines, tiles, level));
                                drawer.setTimer(0.5f);
                                
                                selected.get(0).setVisible(false);
                                selected.get(0).setHinted(false);
                                selected.get(1).setVisible(false);
                                selected.get(1).setHinted(false);
                                
                                matched = true;
                                lastMatched.clear();
                                lastMatched.add(selected.get(0));
                                lastMatched.add(selected.get(1));
                                
                                // Score grows with the number of path segments: two segments at
                                // point 10 give 20.
                                score += Calculation.countLines(lines) * point;
                                if (combo) score += point;
                                
                                // A bonus on the first tile wins over one on the second; with
                                // none, a random gem roll is made.
                                bonus = (selected.get(0).getBonus() != 0) 
                                        ? selected.get(0).getBonus() : selected.get(1).getBonus();
                                
                                if (bonus == 0)
                                    bonus = getRandomBonus();
                                
                                if (bonus != 0)
                                {
                                    genBoost();
                                    boosted = true;
                                }
                                
                                selected.clear();
                                
                                if (game.stored.hasSound())
                                    game.audio.playSound("sfx/match.wav", 1f);
                                return true;
                            }
                            else 
                            {
                                // No path: both tiles are deselected and the pick starts over.
                                selected.get(0).setSelected(false);
                                selected.get(1).setSelected(false);
                                selected.clear();
                            }
                        }
                        else
                        {
                            selected.get(0).setSelected(false);
                            selected.get(1).setSelected(false);
                            selected.clear();
                        }
                        
                        return false;
                    } 
                }
            }
        
        return false;
    }
    
    // Rare chance of a gem bonus (values 10 and above)
    private int getRandomBonus()
    {
        int result = 0;
        int random = this.random.nextInt(20000);
        
        if (random < 20)
            result = random + 10;

        return result;
    }
    
    /**
     * Starting time of the level after the same mode adjustment the constructor applies; mode 2
     * keeps the level's own time.
     */
    private float getTime()
    {
        float result = level.getTime();
        
        switch (game.stored.getMode())
        {
            case 1: result += 30; break;
            case 2: result = level.getTime(); break;
            case 3: result -= 30; break;
        }
        
        return result;
    }
}
