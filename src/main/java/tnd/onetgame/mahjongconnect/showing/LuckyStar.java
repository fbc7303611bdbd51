/*
 * Presents a reward dialog for one bonus. The constructor fetches the shared atlases and font,
 * then picks a picture: a two-frame candy animation when bonus is below 10, or a Diamond when
 * bonus is 10 or more. It builds the message once through genString. Each frame, update advances
 * the animation clock and render draws the frame, title, picture, text and the two buttons.
 * handler maps a tap to 0 for the close button, 1 for the boost button and -1 otherwise, and
 * leaves the action to the caller.
 */
package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Diamond;

public class LuckyStar{
	private String text;
	private MahjongConnect game;
	private int bonus;
	/**
	 * Time, score and hint are the amounts shown in the text for bonus 1, 2 and 3 respectively;
	 * other bonus values ignore them.
	 */
	private int time;
	private int score;
	private int hint;
	/**
	 * Zero-based row or column index, used only for bonus 5 and turned into an ordinal by
	 * genOrder.
	 */
	private int order;
	private boolean rowOrCol;
	private TextureAtlas ui,frames, elements;
	private BitmapFont font;
	private TextureRegion frame,boost;	
	private Array<TextureRegion> candies;
	private Animation<TextureRegion> animation;
	private ControlView btclose,btboost;	
	/**
	 * Seconds fed to the looping candy animation; update resets it to zero once it passes 1000.
	 */
	private float timer;
	private Diamond gem;
	
	public LuckyStar(final MahjongConnect game,int bonus,int time,int score,int hint,boolean rowOrCol,int order){
		this.game=game;
		this.bonus=bonus;
		this.time=time;
		this.score=score;
		this.hint=hint;
		this.order=order;
		this.rowOrCol=rowOrCol;
		
		ui=game.asset.getManager().get("gfx/ui.pack",TextureAtlas.class);
		font=game.asset.getManager().get("font.fnt",BitmapFont.class);
		frames=game.asset.getManager().get("gfx/frames.pack",TextureAtlas.class);
		elements=game.asset.getManager().get("gfx/elements.pack",TextureAtlas.class);
		
		frame=frames.findRegion("framew");
		
		btclose=new ControlView(855,520,95,95,ui.findRegion("btclose"),ui.findRegion("btclose"));
		btboost=new ControlView(530,204,220,100,ui.findRegion("btboost"),ui.findRegion("btreward"));
		
		// bonus values below 10 are candy boosts, from 10 up they select a diamond
		if(bonus<10){
			this.boost=ui.findRegion("boost");
			candies=new Array<TextureRegion>();
			candies.add(elements.findRegion("candy"+String.valueOf(bonus)+"a"));
			candies.add(elements.findRegion("candy"+String.valueOf(bonus)+"b"));
			// Each of the two frames lasts 0.5 s, so the candy switches between its a and b frames
			// every half second.
			animation=new Animation<TextureRegion>(0.5f, candies);
		}
		else{
			this.boost=ui.findRegion("bonus");
			// The diamond index is bonus minus 10, so bonus 12 gives diamond 2; its colour later
			// decides the message text.
			gem=new Diamond(game.asset,new Vector2(558,355),new Vector2(160,160),bonus-10);		
			gem.setBase(false);
			btboost.setFlipped(true);
		}
		genString();
		timer=0.0f;
	}
	
	public void update(float delta){
		if(timer<1000.0f)
			timer+=delta;
		else
			timer=0.0f;
		if(this.bonus>=10)
			gem.update(delta);
	}
	
	public int handler(float x,float y){
		// The close button is tested first, so a tap where both buttons overlap counts as close.
		if(btclose.contain(x, y))
			return 0;
		if(btboost.contain(x, y))
			return 1;
		return -1;
	}
	
	public void render(SpriteBatch batch){
		batch.setColor(1f,1f,1f,1f);
		batch.draw(frame, 340, 130, 600, 540);
		batch.draw(boost,552,560,166,50);
		
		if(bonus<10)
			batch.draw(animation.getKeyFrame(timer,true),578,377,120,120);
		else
			gem.render(batch);
		// Scale and colour are set on the BitmapFont every frame because those settings stay on
		// the font object between draws.
		font.getData().setScale(0.8f);
		font.setColor(Color.valueOf("ffff66"));
		// The row or column re-arrange message is drawn a little smaller than the others.
		if(bonus==5)
			font.getData().setScale(0.75f);
		// The text wraps within a width of 420 and is centred.
		font.draw(batch, text, 440, 364, 420, Align.center, true);
		
		btboost.render(batch);
		btclose.render(batch);			
	}
	
	private void genString(){
		if(bonus<10){
			switch (bonus) {
			case 1:
				text="You have +"+String.valueOf(time)+" seconds";
				break;		
			case 2:
				text="You have +"+String.valueOf(score)+" points";
				break;		
			case 3:
				text="You have +"+String.valueOf(hint)+" hints ";
				break;		
			case 4:
				text="Auto-complete one pair";
				break;
			case 5:
				if(rowOrCol)
					text="Re-arrange "+genOrder(order)+" row ";
				else
					text="Re-arrange "+genOrder(order)+" column";
				break;		
			case 6:
				text=genComboText();
				break;			
			case 7:
				text="Re-arrange the board ";
				break;
			case 8:
				text="Stop the shuffle  ";
				break;						
			}
		}
		else{
			// The diamond message depends only on its colour; any colour other than blue, violet
			// or green gets the triple-score text.
			if(gem.getColor()==Diamond.COLOR.BLUE)
				text="+500 extra points";
			else if(gem.getColor()==Diamond.COLOR.VIOLET)
				text="Double x2 the score";
			else if(gem.getColor()==Diamond.COLOR.GREEN)
				text="+1000 extra points";
			else
				text="Triple x3 the score";
		}
	}
	
	/**
	 * Turns a zero-based index into an ordinal label; index 3 gives 3+1 = 4 and so "4th".
	 */
	private String genOrder(int index){
		if(index==0)
			return "1st";
		else if(index==1)
			return "2nd";
		else if(index==2)
			return "3rd";
		return String.valueOf(index+1)+"th";
	}
	
	private String genComboText(){
		// The combo bonus grows with the stored mode: 10 for mode 1, 15 for mode 2 and 20 for any
		// other value.
		switch (game.stored.getMode()) {
		case 1:
			return "Combo +10 extra points";
		case 2:
			return "Combo +15 extra points";
		default:
			return "Combo +20 extra points";
		}
	}
}
