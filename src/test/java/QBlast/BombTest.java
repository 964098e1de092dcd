/*
 * Checks a placed bomb's fuse and flame arms, and that flames remove a creature and set off
 * another placed bomb, ticking the game by hand on level 0.
 */
package QBlast;

import static org.junit.Assert.*;
import static QBlast.Phone.*;

import org.junit.Test;

import unnamed.*;

public class BombTest
{
	@Test
	public void aPlacedBombBurstsAndItsArmsStopAtBlocksAndRange() throws Exception
	{
		QBlastMain game=stopped();
		LevelMap map=level(0);
		Player p=put(3,1,2);
		p.rangeLevel=2;
		press(-5);
		assertTrue(game.bullets[0].active);
		// The press tick counted the fuse's first tick, so 71 more reach 72 and the bomb bursts.
		step(71);
		Bomb b=game.bombs[0];
		assertFalse(game.bullets[0].active);
		assertTrue(b.exploding);
		assertEquals(1,b.flameDirection(5,1,2));
		assertEquals(0,b.flameDirection(6,1,2));
		assertEquals(3,b.flameDirection(1,1,2));
		assertEquals(2,b.flameDirection(3,1,3));
		assertEquals(0,map.getCell(3,1,3));
		assertEquals(0,b.flameDirection(3,1,4));
		assertEquals(4,b.flameDirection(3,1,1));
		assertEquals(0,b.flameDirection(3,1,0));
		// The centre is in flames but has no arm direction; the ball standing there is hurt.
		assertEquals(0,b.flameDirection(3,1,2));
		assertTrue(p.hitTimer>0);
		step(18);
		assertFalse(b.exploding);
	}

	@Test
	public void flamesTakeACreatureAndSetOffAnotherBomb() throws Exception
	{
		QBlastMain game=stopped();
		LevelMap map=level(0);
		put(1,1,1);
		Creature cr=map.creatures[0];
		cr.posX=(4<<10)+512;
		cr.posZ=(2<<10)+512;
		cr.cellX=4;
		cr.cellZ=2;
		Shot s=game.bullets[0];
		s.place(put(3,1,2));
		// This shot bursts next tick with the creature in its +x arm and the second shot in its -x
		// arm, which bursts a tick later.
		s.counter=71;
		game.bullets[1].place(put(2,1,2));
		put(1,1,1);
		step(1);
		assertEquals(0,map.creatureCount);
		step(1);
		assertTrue(game.bombs[1].exploding);
	}
}
