/*
 * Checks that the arrow keys follow the camera angle, that items give their effects, and that a
 * creature breaks the ball, which comes back at the start after its pieces fly, as it also does
 * after falling off the map.
 */
package QBlast;

import static org.junit.Assert.*;
import static QBlast.Phone.*;

import org.junit.Test;

import unnamed.*;

public class PlayerTest
{
	static final int RIGHT=-4;

	// the spot where the ball was shows left of the screen's centre, on its row
	void rightMovesRightOnScreen(QBlastMain game)
	{
		Player p=put(3,1,2);
		int x=p.posX,y=p.posY,z=p.posZ;
		game.gameCanvas.keyPressed(RIGHT);
		step(4);
		game.gameCanvas.keyReleased(RIGHT);
		int sx=game.gameCanvas.toScreenX(x,y,z,game.cameraAngle);
		int sy=game.gameCanvas.toScreenY(x,y,z,game.cameraAngle);
		assertTrue(sx<GameCanvas.screenWidth/2-8);
		assertTrue(Math.abs(sy-67)<=2);
	}

	@Test
	public void theArrowsFollowTheCamera() throws Exception
	{
		QBlastMain game=stopped();
		level(0);
		rightMovesRightOnScreen(game);
		press('1');
		// The press tick turns 2 steps, and three more ticks reach 8, a quarter turn.
		step(3);
		assertEquals(8,game.cameraAngle);
		rightMovesRightOnScreen(game);
	}

	@Test
	public void itemsAreTakenWithTheirEffects() throws Exception
	{
		QBlastMain game=stopped();
		LevelMap map=level(0);
		Player p=put(3,1,2);
		int time=QBlastMain.timeLeft;
		for (int i=12;i<=15;i++)
		{
			map.cells[3][1][2]=i;
			step(1);
			assertEquals(0,map.cells[3][1][2]);
		}
		assertTrue(p.powerTimer>100);
		// Item 13 adds 130 ticks, while the four steps took one tick each.
		assertEquals(time+130-4,QBlastMain.timeLeft);
		assertEquals(2,p.rangeLevel);
		assertEquals(2,p.bombCount);
	}

	@Test
	public void aBreakScattersThePiecesAndTheBallComesBackAtTheStart() throws Exception
	{
		QBlastMain game=stopped();
		LevelMap map=level(0);
		Player p=put(3,1,2);
		Creature cr=map.creatures[0];
		p.powerTimer=20;
		cr.posX=p.posX;
		cr.posY=p.posY;
		cr.posZ=p.posZ;
		// The power timer makes the touch harmless; at 0 the same touch breaks the ball.
		step(1);
		assertEquals(0,p.mode);
		p.powerTimer=0;
		cr.posX=p.posX;
		cr.posZ=p.posZ;
		step(1);
		assertEquals(1,p.mode);
		step(10);
		assertTrue(map.hypercubes[0].posX!=map.hypercubes[2].posX);
		assertTrue(map.hasObject(map.hypercubes[0].cellX,map.hypercubes[0].cellY,map.hypercubes[0].cellZ,5));
		// Thirty ticks in mode 1 bring the ball back, guarded by powerTimer 39.
		step(20);
		assertEquals(0,p.mode);
		assertEquals(map.startX,p.cellX);
		assertTrue(p.powerTimer>0);

		// falling off the map brings it back too
		put(-3,1,2);
		step(30);
		assertEquals(map.startX,p.cellX);
		assertEquals(0,p.mode);
	}
}
