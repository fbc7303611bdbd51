/*
 * Builds a fixed 3-by-4 demonstration board and its connecting lines, using one of five preset
 * layouts chosen by TYPE. Each layout pairs a grid of tile values with three segments in screen
 * coordinates. The segments go into a Dimension for drawing. render dims every tile except those
 * with value 10, so those tiles stand out.
 */
package tnd.onetgame.mahjongconnect.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import tnd.onetgame.mahjongconnect.preparation.Basic;
import tnd.onetgame.mahjongconnect.preparation.Linker;
import tnd.onetgame.mahjongconnect.preparation.UILoader;

public class Example
{
	private Basic[][] tiles;
	private Dimension lines;
	private Linker[] arrLines;
	public static enum TYPE {A, B, C, D, E};
	
	/**
	 * Indexed as [layout][row][column]. A value of 0 marks an empty cell, which render skips.
	 */
	private int[][][] values = {{{28, 19, 24, 11}, {24, 10, 10, 31}, {31, 28, 15, 11}},
			 					{{28, 31, 24, 11}, {10, 0, 0, 10}, {31, 28, 15, 19}},
			                    {{28, 10, 24, 11}, {19, 0, 0, 10}, {31, 28, 15, 19}},
			                    {{31, 28, 15, 19}, {0, 0, 0, 24}, {10, 31, 10, 15}},
			                    {{28, 10, 0, 11}, {19, 15, 0, 24}, {31, 28, 0, 10}}};
	
	// Coordinate to render lines
	private int[][][] locations = {{{608, 346, 685, 346}, {0, 0, 0, 0}, {0, 0, 0, 0}},
	                               {{535, 346, 758, 346}, {0, 0, 0, 0}, {0, 0, 0, 0}},
	                               {{608, 346, 758, 346}, {610, 427, 610, 346}, {0, 0, 0, 0}},
	                               {{533, 346, 686, 346}, {535, 346, 535, 268}, {684, 346, 684, 268}},
	                               {{606, 428, 684, 428}, {682, 428, 682, 256}, {680, 256, 758, 256}}};
	
	public Example(UILoader asset, TYPE type)
	{	
		switch(type)
		{
		    case A:
		    	genArrayLines(asset, locations[0]);
		    	genArrayValues(asset, values[0]);
		    	break;
		    case B:
		    	genArrayLines(asset, locations[1]);
		    	genArrayValues(asset, values[1]);
		        break;
		    case C:
		    	genArrayLines(asset, locations[2]);
		    	genArrayValues(asset, values[2]);
		        break;
		    case D:
		    	genArrayLines(asset, locations[3]);
		    	genArrayValues(asset, values[3]);
		        break;
		    case E:
		    	genArrayLines(asset, locations[4]);
		    	genArrayValues(asset, values[4]);
		        break;
		}		
	}
	
	private void genArrayLines(UILoader asset, int[][] l)
	{
		arrLines = new Linker[3];
		arrLines[0] = new Linker(l[0]);
		arrLines[1] = new Linker(l[1]);
		arrLines[2] = new Linker(l[2]);
		lines = new Dimension(asset, arrLines);
	}
	
	private void genArrayValues(UILoader asset, int[][] arr)
	{
	 	tiles = new Basic[3][4];
		for(int row = 0; row < 3; row++)
		{
			for(int column = 0; column < 4; column++)
			{
			    // Tiles are 74 wide and 86 tall. Columns start at x 495, row 0 sits at y 389, and
			    // each later row is 86 lower. For example, row 2, column 3 lands at (717, 217).
			    Vector2 pos = new Vector2(column * 74 + 495, 475 - (row + 1) * 86);
			    // The grid position is passed to Basic as a Vector2 of (row, column).
			    tiles[row][column] = new Basic(asset, pos, new Vector2(74, 86), new Vector2(row, column), arr[row][column], 0);
			}
		}
	}
	
	public void render(SpriteBatch batch)
	{
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < 4; j++)
			{
				if(tiles[i][j].getValue() != 0)
				{
					// Value-10 tiles draw fully opaque; all others draw at 65% alpha.
					if(tiles[i][j].getValue() != 10)
					{
						batch.setColor(1, 1, 1, 0.65f);
						tiles[i][j].render(batch);
					}
					else
					{
						batch.setColor(1, 1, 1, 1f);
						tiles[i][j].render(batch);
					}				
				}
				
			}
		// Resetting the batch color to opaque keeps the lines, and anything drawn after them, from
		// inheriting the 65% tint.
		batch.setColor(1, 1, 1, 1f);
		lines.render(batch);
	}
}
