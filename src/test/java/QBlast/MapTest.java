/*
 * Loads the level files and checks the start codes, the ramp floor heights and a moving block that
 * carries the ball.
 */
package QBlast;

import static org.junit.Assert.*;
import static QBlast.Phone.*;

import org.junit.Test;

import unnamed.*;

public class MapTest
{
	@Test
	public void aLevelLoadsWithItsStartCreaturesAndMovingBlock()
	{
		LevelMap map=new LevelMap(2);
		assertEquals(8,map.sizeX);
		assertEquals(1,map.startX);
		assertEquals(1,map.startZ);
		assertEquals(1,map.creatureCount);
		assertEquals(2,map.creatures[0].type);
		assertEquals(2,map.creatures[0].cellX);
		assertEquals(1,map.ballCount);
		assertEquals(6,map.balls[0].cellX);
		assertEquals(0,map.balls[0].cellY);
		// Cells that held start codes read 0, as do cells outside the map.
		assertEquals(0,map.getCell(1,1,1));
		assertEquals(0,map.getCell(6,0,3));
		assertEquals(7,map.getCell(3,2,5));
		assertEquals(0,map.getCell(-1,0,0));
	}

	@Test
	public void aRampsFloorRisesAcrossItsCellInItsDirection()
	{
		LevelMap map=new LevelMap(1);
		// 2 at (3,1,1) rises toward +x, 4 at (6,1,1) toward -x, 3 at (6,1,4) toward +z
		assertEquals(1024,map.floorHeight(3<<10,2047,1536));
		// Halfway across the +x ramp the floor is 1024+512.
		assertEquals(1536,map.floorHeight((3<<10)+512,2047,1536));
		assertEquals(1024,map.floorHeight((7<<10)-1,2047,1536));
		// At the -x ramp's lowest-x edge, offset 0, its floor is highest, 1024+1023.
		assertEquals(2047,map.floorHeight(6<<10,2047,1536));
		assertEquals(1024+100,map.floorHeight(6656,2047,(4<<10)+100));
		// From layer 2 down in column x=4, the first floor is a block's top at 2048.
		assertEquals(2048,map.floorHeight(4608,3000,1536));
	}

	@Test
	public void theMovingBlockTurnsBackAndCarriesTheBall() throws Exception
	{
		QBlastMain game=stopped();
		LevelMap map=level(2);
		Ball b=map.balls[0];
		Player p=put(6,1,3);
		int top=0;
		for (int i=0;i<40;i++)
		{
			step(1);
			if (b.posY>top)
				top=b.posY;
			// The ball's centre rides a cell above the block's centre: the block's top plus 512.
			assertEquals(b.posY+1024,p.posY);
		}
		// The block turns back with its centre on layer 2, at 2*1024+512.
		assertEquals(2560,top);
		assertTrue(b.speed<0);
		assertTrue(game.map.hasObject(b.cellX,b.cellY,b.cellZ,4));
	}
}
