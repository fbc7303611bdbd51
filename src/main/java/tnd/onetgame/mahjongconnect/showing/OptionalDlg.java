/*
 * Runs the settings dialog. Its buttons start in the state read from game.stored, and a tap passed
 * to handler closes the dialog, toggles sound or music, or starts the no-ads purchase through the
 * connector. A flipped sound or music button means that setting is off, so the stored value is
 * written as the negation of the flip state. render draws only while visible is true, and turnOff
 * re-reads the stored no-ads flag into its button.
 */
package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import tnd.onetgame.mahjongconnect.ICallBack;
import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;

public class OptionalDlg{
	private MahjongConnect game;
	private ICallBack listener;
	private TextureAtlas ui, frames;	
	private BitmapFont font;
	private TextureRegion title,frame;
	private ControlView btclose, btnoads, btsound,btmusic;
	/**
	 * Starts false, so nothing is drawn until setVisible(true) is called.
	 */
	private boolean visible;
	
	public OptionalDlg(final MahjongConnect game,ICallBack listener){
		this.game=game;
		this.listener=listener;
		ui=game.asset.getManager().get("gfx/ui.pack",TextureAtlas.class);
		font=game.asset.getManager().get("font.fnt",BitmapFont.class);
		frames=game.asset.getManager().get("gfx/frames.pack",TextureAtlas.class);
		
		title=ui.findRegion("setting");
		frame=frames.findRegion("framew");		
	
		btclose=new ControlView(855,520,95,95,ui.findRegion("btclose"),ui.findRegion("btclose"));
		btnoads=new ControlView(740,210,95,95,ui.findRegion("btadson"),ui.findRegion("btadsoff"));
		btsound=new ControlView(738,368,95,95,ui.findRegion("btsoundon"),ui.findRegion("btsoundoff"));
		btmusic=new ControlView(738,248,95,95,ui.findRegion("btmusicon"),ui.findRegion("btmusicoff"));
		
		this.btnoads.setFlipped(game.stored.hasNoADs());
		this.btsound.setFlipped(!game.stored.hasSound());
		this.btmusic.setFlipped(!game.stored.hasMusic());
		
		visible=false;
	}
	
	public void update(float delta){
		
	}
	
	/**
	 * The else-if chain handles at most one button per tap, checking close first.
	 */
	public void handler(float x,float y){
		if(btclose.contain(x, y))
			visible=false;
		else if(btsound.contain(x, y)){
			// The button is flipped first and the negation is then stored, so the picture and the
			// stored flag change together.
			btsound.setFlipped(!btsound.isFlipped());
			game.stored.setSound(!btsound.isFlipped());
		}
		else if(btmusic.contain(x, y)){
			btmusic.setFlipped(!btmusic.isFlipped());
			game.stored.setMusic(!btmusic.isFlipped());
			// Music is stopped, or restarted at volume 0.5, based on the value just stored.
			if(!game.stored.hasMusic())
				game.audio.playMusic(false,0.0f);
			else
				game.audio.playMusic(true,0.5f);
		}
		else if(btnoads.contain(x, y)){
			// The purchase starts only when no-ads is not already owned and a connector exists;
			// the listener is passed on to receive the result.
			if(!game.stored.hasNoADs()){
				if(this.game.connector!=null)
					this.game.connector.buyNoAds(listener);
			}
		}
	}
	
	public void render(SpriteBatch batch){
		if(visible){
			batch.setColor(1f,1f,1f,1f);
			batch.draw(frame, 340, 130, 600, 540);
			batch.draw(title,550,560,166,50);			
			font.getData().setScale(1.1f);
			font.setColor(Color.valueOf("ffff66"));
			font.draw(batch, "Sound", 462, 438);
			font.draw(batch, "Music", 462, 320);		
			
			btclose.render(batch);
			btsound.render(batch);
			btmusic.render(batch);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Call this after the stored no-ads flag changes so the button picture matches it.
	 */
	public void turnOff(){
		btnoads.setFlipped(game.stored.hasNoADs());
	}
	
}
