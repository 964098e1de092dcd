/*
 * Runs the game as a MIDlet whose own thread ticks about 13 times a second, calling update for the
 * current screen and then letting the canvas update and repaint. The state number picks the
 * screen: 5 title, 0 main menu, 7 pause menu, 8 and 9 help, 10 credits, 6 level choice, 1 level
 * start, 11 level tip, 2 play, 3 level complete, 4 time up, 12 victory. During play, updateGame
 * moves everything, rebuilds the map's object flags and then applies flames. Player adds to the
 * shared static timeLeft and sets state 3 at the exit.
 */
package QBlast;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

public class QBlastMain extends MIDlet implements Runnable
{
	/**
	 * timeLeft counts ticks, not seconds, and maxLevel is the highest level reached, which bounds
	 * the level choice.
	 */
	public static int state,stateCounter,level,timeLeft,maxLevel;
	// each level's time in seconds
	public static int[] levelTimes={90,120,150};
	public static boolean soundOn=true,ngageMode;

	public GameCanvas gameCanvas;
	public LevelMap map;
	public Player player;
	/**
	 * Four placed bombs with fuses and four explosions, made once and reused; a bursting Shot
	 * takes the first Bomb not exploding.
	 */
	public Shot[] bullets;
	public Bomb[] bombs;
	public int menuOption,cameraAngle,cameraTurn;
	public boolean running;

	public QBlastMain()
	{
		gameCanvas=new GameCanvas(this);
		bullets=new Shot[4];
		bombs=new Bomb[4];
		for (int i=0;i<4;i++)
		{
			bullets[i]=new Shot();
			bombs[i]=new Bomb();
		}
	}

	public void startApp()
	{
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.onStart();
		// startApp runs again on resume, so the flag keeps a second loop thread from starting and
		// the title from showing again.
		if (!running)
		{
			setState(5);
			running=true;
			new Thread(this).start();
		}
	}

	public void pauseApp()
	{
		gameCanvas.onPause();
	}

	public void destroyApp(boolean unconditional)
	{
		running=false;
	}

	// 13 ticks a second
	public void run()
	{
		long t;

		while (running)
		{
			t=System.currentTimeMillis();
			update();
			gameCanvas.update();
			gameCanvas.repaint();
			gameCanvas.serviceRepaints();
			// Sleeps the rest of a 77 ms tick: if update and paint took 30 ms it sleeps 47; a slow
			// tick is not made up.
			t=77-(System.currentTimeMillis()-t);
			if (t>0)
				try
				{
					Thread.sleep(t);
				}
				catch (InterruptedException e)
				{
				}
		}
	}

	// A new state starts its count again and waits for a new press.
	public void setState(int s)
	{
		state=s;
		stateCounter=0;
		gameCanvas.resetKeys();
	}

	public void startLevel()
	{
		setState(1);
		GameCanvas.playMusic(1,0);
	}

	public void update()
	{
		GameCanvas c=gameCanvas;
		int n;

		stateCounter++;
		switch (state)
		{
			case 5: // title
				if (stateCounter==1)
					GameCanvas.playMusic(0,0);
				if (c.anyPressed)
				{
					menuOption=0;
					setState(0);
				}
				break;

			case 0: // main menu
			case 7: // pause menu
				// Six entries in the main menu and five in the pause menu, so entry 5, exit,
				// cannot be reached from the pause menu.
				n=state==0?6:5;
				if (c.upPressed)
				{
					// Adding n-1 steps back without going negative: from 0 in the main menu,
					// (0+5)%6 is 5.
					menuOption=(menuOption+n-1)%n;
					c.resetKeys();
				}
				else if (c.downPressed)
				{
					menuOption=(menuOption+1)%n;
					c.resetKeys();
				}
				else if (c.actionPressed)
				{
					c.resetKeys();
					switch (menuOption)
					{
						case 0:
							if (state==0)
							{
								level=maxLevel;
								setState(6);
							}
							else
								setState(2);
							break;
						case 1:
							soundOn=!soundOn;
							if (!soundOn)
							{
								if (GameCanvas.music!=null)
									GameCanvas.music.stop();
								GameCanvas.playSound(0);
							}
							break;
						case 2:
							ngageMode=!ngageMode;
							break;
						case 3:
							setState(state==0?8:9);
							break;
						case 4:
							if (state==0)
								setState(10);
							else
							{
								menuOption=0;
								setState(0);
							}
							break;
						case 5:
							running=false;
							destroyApp(true);
							notifyDestroyed();
							break;
					}
				}
				break;

			case 8: // help from the main menu
			case 9: // help from the pause menu
				if (c.anyPressed)
					setState(state==8?0:7);
				break;

			case 10: // credits
				// Credits end on a key, or once twice the tick count passes screenHeight+310: with
				// a 200-pixel screen, on tick 256.
				if (c.anyPressed || stateCounter*2>GameCanvas.screenHeight+310)
					setState(0);
				break;

			case 6: // choose level
				if (c.leftPressed && level>0)
					level--;
				if (c.rightPressed && level<maxLevel)
					level++;
				if (c.firePressed)
				{
					timeLeft=levelTimes[level]*13;
					startLevel();
				}
				c.resetKeys();
				break;

			case 1: // level start
				if (stateCounter>=26)
				{
					map=new LevelMap(level);
					player=new Player(map);
					cameraAngle=0;
					cameraTurn=0;
					for (int i=0;i<4;i++)
						bullets[i].active=bombs[i].exploding=false;
					map.setFlags(this);
					gameCanvas.setFace(level%5);
					setState(HelpText.levelTexts[level].length>0?11:2);
				}
				break;

			case 11: // level info
				if (c.anyPressed)
					setState(2);
				break;

			case 2: // game
				if (c.starPressed)
				{
					menuOption=0;
					setState(7);
					break;
				}
				updateGame();
				// The state check skips the countdown on the tick the exit is reached, since
				// Player.update has then already set state 3.
				if (state==2 && --timeLeft<=0)
				{
					timeLeft=0;
					setState(4);
					GameCanvas.playMusic(2,1);
				}
				break;

			case 3: // level complete
				if (c.anyPressed)
				{
					if (level==levelTimes.length-1)
					{
						setState(12);
						GameCanvas.playMusic(2,1);
					}
					else
					{
						level++;
						if (level>maxLevel)
							maxLevel=level;
						// Leftover ticks carry on: 200 left after level 0 give 200+120*13 = 1760
						// for level 1.
						timeLeft+=levelTimes[level]*13;
						startLevel();
					}
				}
				break;

			case 4: // time up
				if (c.anyPressed)
				{
					menuOption=0;
					setState(0);
				}
				break;

			case 12: // victory
				if (c.anyPressed)
					setState(10);
				break;
		}
	}

	public void updateGame()
	{
		GameCanvas c=gameCanvas;

		// key1 and key0 turn the camera to its next rest angle, a multiple of 8, two steps a tick
		if (cameraTurn==0)
		{
			if (c.key1Pressed)
				cameraTurn=2;
			if (c.key0Pressed)
				cameraTurn=-2;
		}
		if (cameraTurn!=0)
		{
			// Adding 32 keeps the angle positive, so turning -2 from 0 gives 30; a quarter turn
			// takes 4 ticks.
			cameraAngle=(cameraAngle+cameraTurn+32)%32;
			if (cameraAngle%8==0)
				cameraTurn=0;
		}

		map.animCounter++;
		for (int i=0;i<map.ballCount;i++)
			map.balls[i].update(map);
		for (int i=0;i<map.creatureCount;i++)
			map.creatures[i].update(map);
		player.update(this);
		for (int i=0;i<bullets.length;i++)
			bullets[i].update(this);
		for (int i=0;i<bombs.length;i++)
			bombs[i].update();
		// Flags are rebuilt from the new positions, which the flame checks below read.
		map.setFlags(this);

		// flames take creatures, set off the bombs still ticking and stun the ball
		for (int i=map.creatureCount-1;i>=0;i--)
			if (map.hasObject(map.creatures[i].cellX,map.creatures[i].cellY,map.creatures[i].cellZ,2))
				map.creatures[i]=map.creatures[--map.creatureCount];
		for (int i=0;i<bullets.length;i++)
			if (bullets[i].active && map.hasObject(bullets[i].cellX,bullets[i].cellY,bullets[i].cellZ,2))
				bullets[i].counter=72;
		// The ball is hurt only when whole, not powered up and not already hurt; hitTimer 20
		// blocks its keys for 20 ticks.
		if (player.mode==0 && player.powerTimer==0 && player.hitTimer==0 && map.hasObject(player.cellX,player.cellY,player.cellZ,2))
			player.hitTimer=20;
	}
}
