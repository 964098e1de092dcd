/*
 * Drives the main and pause menus with single presses: wrapping, the sound and key layout toggles,
 * help returning to the menu it came from, credits timing out, pause continue and abort, and exit.
 */
package QBlast;

import static org.junit.Assert.*;
import static QBlast.Phone.*;

import org.junit.Test;

import unnamed.GameCanvas;

public class MenuTest
{
	static final int UP=-1,DOWN=-2,FIRE=-5,STAR=42;

	QBlastMain menu(int state,int option) throws Exception
	{
		QBlastMain game=stopped();
		game.setState(state);
		game.menuOption=option;
		return game;
	}

	@Test
	public void upAndDownWrapOverTheSixEntries() throws Exception
	{
		QBlastMain game=menu(0,0);
		press(UP);
		assertEquals(5,game.menuOption);
		press(DOWN);
		press(DOWN);
		// Up from 0 wraps to 5, and two downs go 5, 0, 1.
		assertEquals(1,game.menuOption);
	}

	@Test
	public void soundOffSilencesAndLayoutSwitchesTheKeys() throws Exception
	{
		QBlastMain game=menu(0,1);
		QBlastMain.soundOn=true;
		GameCanvas.playMusic(0,0);
		GameCanvas.playSound(1);
		press(FIRE);
		assertFalse(QBlastMain.soundOn);
		assertFalse(GameCanvas.music.playing);
		assertFalse(GameCanvas.sound1.playing);
		GameCanvas.playSound(1);
		assertFalse(GameCanvas.sound1.playing);
		press(FIRE);
		assertTrue(QBlastMain.soundOn);
		GameCanvas.playMusic(0,0);
		GameCanvas.playMusic(3,0);
		// With sound back on, asking for track 3 leaves no music player.
		assertNull(GameCanvas.music);

		QBlastMain.ngageMode=false;
		game.menuOption=2;
		press(FIRE);
		assertTrue(QBlastMain.ngageMode);
		game.gameCanvas.keyPressed('5');
		// With the layout switched on, key 5 places a bomb; switched back off, it moves down.
		assertTrue(game.gameCanvas.firePressed);
		press(FIRE);
		game.gameCanvas.keyPressed('5');
		assertTrue(game.gameCanvas.downPressed);
		assertFalse(game.gameCanvas.firePressed);
	}

	@Test
	public void helpReturnsToTheMenuItCameFrom() throws Exception
	{
		menu(0,3);
		press(FIRE);
		assertEquals(8,QBlastMain.state);
		press(DOWN);
		assertEquals(0,QBlastMain.state);
		menu(7,3);
		press(FIRE);
		assertEquals(9,QBlastMain.state);
		press(FIRE);
		assertEquals(7,QBlastMain.state);
	}

	@Test
	public void creditsScrollThenReturn() throws Exception
	{
		menu(0,4);
		press(FIRE);
		assertEquals(10,QBlastMain.state);
		// Credits still run after 100 ticks and have ended by 300.
		step(100);
		assertEquals(10,QBlastMain.state);
		step(200);
		assertEquals(0,QBlastMain.state);
	}

	@Test
	public void pauseContinuesOrAborts() throws Exception
	{
		QBlastMain game=stopped();
		level(0);
		press(STAR);
		assertEquals(7,QBlastMain.state);
		press(FIRE);
		assertEquals(2,QBlastMain.state);
		press(STAR);
		press(UP);
		// The pause menu has five entries, so up from 0 lands on 4, which returns to the main
		// menu.
		assertEquals(4,game.menuOption);
		press(FIRE);
		assertEquals(0,QBlastMain.state);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		QBlastMain game=menu(0,5);
		// Exit goes through notifyDestroyed, so the game's own loop runs and is given time to take
		// the press.
		resume();
		Thread.sleep(100);
		game.gameCanvas.keyPressed(FIRE);
		Thread.sleep(300);
		assertFalse(game.running);
		assertNotSame(game,org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
