/*
 * Shows a gallery of twenty diamonds in a 4 by 5 grid inside a frame. Each diamond is hidden when
 * game.stored holds 0 for its index. The grid is built once in the constructor, so a stored value
 * that changes later is not reflected by this instance. handler only closes the gallery, and
 * render draws nothing until setVisible(true) is called.
 */
package tnd.onetgame.mahjongconnect.showing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.MahjongConnect;
import tnd.onetgame.mahjongconnect.interfaces.ControlView;
import tnd.onetgame.mahjongconnect.interfaces.Diamond;

public class ShowRoom{
	private TextureAtlas ui, frames;	
	private TextureRegion title,frame;
	private ControlView btclose;
	private Diamond[][] gems;
	private boolean visible;
	
	public ShowRoom(final MahjongConnect game){
		ui=game.asset.getManager().get("gfx/ui.pack",TextureAtlas.class);
		frames=game.asset.getManager().get("gfx/frames.pack",TextureAtlas.class);
		
		title=ui.findRegion("gallery");
		frame=frames.findRegion("frameh");		
		
		btclose=new ControlView(848,576,95,95,ui.findRegion("btclose"),ui.findRegion("btclose"));
		
		int row,col;
		gems=new Diamond[4][5];
		for(row=0;row<4;row++)
			for(col=0;col<5;col++){
				// Cells are 92 apart, and y is flipped from a top-based offset. Row 0 col 0 sits
				// at (419, 426) and row 3 col 4 at (787, 150); the index row*5+col runs from 0 to
				// 19.
				gems[row][col]=new Diamond(game.asset,new Vector2(419+col*92,800-(374+row*92)),new Vector2(92,92),row*5+col);
				// gems not yet collected are shown hidden
				if(game.stored.getGem(row*5+col)==0)
					gems[row][col].setHidden(true);
			}
		
		visible=false;
	}
	
	/**
	 * Only the close button reacts; every other tap is ignored.
	 */
	public void handler(float x,float y){
		if(btclose.contain(x, y))
			visible=false;
	}
	
	public void render(SpriteBatch batch){
		if(visible){
			int row,col;
			batch.setColor(1f,1f,1f,1f);
			batch.draw(frame,345,45,600,680);
			batch.draw(title,552,607,190,58);				
			btclose.render(batch);
			for(row=0;row<4;row++)
				for(col=0;col<5;col++)
					gems[row][col].render(batch);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
