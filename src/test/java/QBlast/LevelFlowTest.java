/*
 * Follows the level flow: choosing among the levels reached, the start delay and tip, carrying
 * time over at the exit, victory after the last level, and time running out.
 */
package QBlast;

import static org.junit.Assert.*;
import static QBlast.Phone.*;

import org.junit.Test;

public class LevelFlowTest
{
	static final int LEFT=-3,RIGHT=-4,FIRE=-5;

	@Test
	public void chooseWithinTheLevelsReachedThenStartWithItsTip() throws Exception
	{
		QBlastMain game=stopped();
		QBlastMain.maxLevel=1;
		game.setState(0);
		game.menuOption=0;
		press(FIRE);
		assertEquals(6,QBlastMain.state);
		assertEquals(1,QBlastMain.level);
		// The choice cannot pass maxLevel, which is 1 here.
		press(RIGHT);
		assertEquals(1,QBlastMain.level);
		press(LEFT);
		press(LEFT);
		assertEquals(0,QBlastMain.level);
		press(FIRE);
		assertEquals(1,QBlastMain.state);
		assertEquals(QBlastMain.levelTimes[0]*13,QBlastMain.timeLeft);
		// 26 ticks build the level, and level 0 has a tip, so state 11 follows.
		step(26);
		assertEquals(11,QBlastMain.state);
		assertEquals(game.map.startX,game.player.cellX);
		press(FIRE);
		assertEquals(2,QBlastMain.state);
	}

	@Test
	public void theExitCarriesTheSecondsOnAndTheLastLevelWins() throws Exception
	{
		QBlastMain game=stopped();
		QBlastMain.maxLevel=0;
		level(0);
		// The ball is put on level 0's exit cell, which finishes the level in one tick.
		put(5,1,7);
		step(1);
		assertEquals(3,QBlastMain.state);
		int left=QBlastMain.timeLeft;
		press(FIRE);
		assertEquals(1,QBlastMain.state);
		assertEquals(1,QBlastMain.level);
		assertEquals(1,QBlastMain.maxLevel);
		assertEquals(left+QBlastMain.levelTimes[1]*13,QBlastMain.timeLeft);

		QBlastMain.level=QBlastMain.levelTimes.length-1;
		game.setState(3);
		press(FIRE);
		assertEquals(12,QBlastMain.state);
		press(FIRE);
		assertEquals(10,QBlastMain.state);
	}

	@Test
	public void timeUpEndsTheGame() throws Exception
	{
		stopped();
		level(0);
		// Two ticks take the time to 0 and the game to the time-up state.
		QBlastMain.timeLeft=2;
		step(2);
		assertEquals(4,QBlastMain.state);
		press(FIRE);
		assertEquals(0,QBlastMain.state);
	}
}
