package QBlast;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.*;

// Runs the MIDlet in MicroEmulator without a window and drives it as the phone does.
public class Phone
{
	public static QBlastMain game;

	// a new MIDlet, as the phone starts it
	public static QBlastMain launch() throws Exception
	{
		QBlastMain old=game;
		// The old loop stops, so two games never tick the shared static state at once.
		if (old!=null)
			old.running=false;
		new Thread()
		{
			public void run()
			{
				Headless.main(new String[]{"--usesystemclassloader","QBlast.QBlastMain"});
			}
		}.start();
		// Waits up to 10 s (200 times 50 ms) for a new QBlastMain that is running.
		for (int i=0;i<200 && (MIDletBridge.getCurrentMIDlet()==old || !(MIDletBridge.getCurrentMIDlet() instanceof QBlastMain) || !((QBlastMain)MIDletBridge.getCurrentMIDlet()).running);i++)
			Thread.sleep(50);
		game=(QBlastMain)MIDletBridge.getCurrentMIDlet();
		return game;
	}

	public static QBlastMain start() throws Exception
	{
		// A new MIDlet is launched only when the last one is gone; otherwise it is reused with its
		// loop restarted.
		if (game==null || MIDletBridge.getCurrentMIDlet()!=game)
			return launch();
		if (!game.running)
			resume();
		return game;
	}

	// Stops the game's own loop, so that a test steps it tick by tick.
	public static QBlastMain stopped() throws Exception
	{
		start();
		game.running=false;
		// 300 ms lets the loop's current tick, asleep 77 ms at most, finish.
		Thread.sleep(300);
		return game;
	}

	public static void resume()
	{
		game.running=true;
		new Thread(game).start();
	}

	public static void step(int n)
	{
		for (int i=0;i<n;i++)
			game.update();
	}

	// starts the level as choosing it does, then plays
	public static LevelMap level(int n)
	{
		QBlastMain.level=n;
		QBlastMain.timeLeft=QBlastMain.levelTimes[n]*13;
		game.startLevel();
		step(26);
		// Skips the tip screen and goes straight into play.
		game.setState(2);
		return game.map;
	}

	// puts the ball at the centre of a cell, ready for keys
	public static Player put(int x,int y,int z)
	{
		Player p=game.player;
		p.posX=(x<<10)+512;
		p.posY=(y<<10)+512;
		p.posZ=(z<<10)+512;
		p.setCell();
		// animTimer 15 lets the arrows act at once.
		p.animTimer=15;
		return p;
	}

	// a press held for one tick
	public static void press(int key)
	{
		GameCanvas c=game.gameCanvas;
		c.keyPressed(key);
		step(1);
		// Released after one update, so the key counts for a single tick.
		c.keyReleased(key);
	}
}
