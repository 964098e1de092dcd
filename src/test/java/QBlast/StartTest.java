/*
 * Launches the MIDlet in the emulator with its own loop running, checks that the title counts
 * ticks and plays music, then that a key opens the main menu.
 */
package QBlast;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameCanvas;

public class StartTest
{
	@Test
	public void opensOnTheTitleWithMusicAndAnyKeyGoesOn() throws Exception
	{
		QBlastMain game=Phone.launch();
		assertEquals(5,QBlastMain.state);
		int n=QBlastMain.stateCounter;
		Thread.sleep(500);
		assertTrue(QBlastMain.stateCounter>n+3);
		assertTrue(GameCanvas.music.playing);
		game.gameCanvas.keyPressed(-5);
		Thread.sleep(300);
		game.gameCanvas.keyReleased(-5);
		assertEquals(0,QBlastMain.state);
	}
}
