package unnamed;

import QBlast.QBlastMain;

public class Player
{
	public int cellX,cellY,cellZ;
	public int posX,posY,posZ;
	public int speedX,speedY,speedZ;
	public int mode,rollAngle,pitchAngle,animTimer,powerTimer,hitTimer,rangeLevel,bombCount;

	public Player(LevelMap map)
	{
		rangeLevel=1;
		bombCount=1;
		reset(map);
	}

	// appears at the centre of the start cell
	public void reset(LevelMap map)
	{
		posX=(map.startX<<10)+512;
		posY=(map.startY<<10)+512;
		posZ=(map.startZ<<10)+512;
		speedX=speedY=speedZ=0;
		mode=0;
		animTimer=0;
		hitTimer=0;
		setCell();
	}

	public void setCell()
	{
		cellX=posX>>10;
		cellY=posY>>10;
		cellZ=posZ>>10;
	}

	// The ball's edge, 384 from its centre, may not go where the floor stands higher than a step
	// (640, so that a ramp climbs onto the block it leans on).
	public boolean blocked(LevelMap map,int x,int z)
	{
		// The probe at the ball's bottom plus 1000 finds the floor under its edge. posY+128 is the
		// bottom plus 640.
		return map.floorHeight(x,posY+488,z)>posY+128;
	}

	public int bump(int speed)
	{
		if (speed>64 || speed<-64)
		{
			GameCanvas.playSound(2);
			GameCanvas.vibrate(50,100);
		}
		// It rebounds at half speed the other way; only a hit faster than 64 sounds and vibrates.
		return -speed/2;
	}

	public void update(QBlastMain game)
	{
		LevelMap map=game.map;
		GameCanvas c=game.gameCanvas;
		int a,fy,h,n;

		animTimer++;
		if (mode==1)
		{
			// the pieces fly out under gravity until the ball comes back
			for (int i=0;i<5;i++)
			{
				Hypercube hc=map.hypercubes[i];
				hc.speedY-=40;
				hc.posX+=hc.speedX;
				hc.posY+=hc.speedY;
				hc.posZ+=hc.speedZ;
				hc.cellX=hc.posX>>10;
				hc.cellY=hc.posY>>10;
				hc.cellZ=hc.posZ>>10;
				map.hypercubeTimers[i]+=5+2*i;
			}
			// 30 ticks after the break the ball returns to the start with 39 ticks of power.
			if (animTimer>=30)
			{
				reset(map);
				powerTimer=39;
			}
			return;
		}
		if (powerTimer>0)
			powerTimer--;
		if (hitTimer>0)
			hitTimer--;

		// The arrows push toward their direction on the screen: at camera angle g the screen's
		// right is the angle 224-8g, and down, left and up follow a quarter turn apart.
		if (animTimer>=15 && hitTimer==0)
		{
			// Reached only 15 ticks after a reset and while not hit. At camera angle 0 the
			// screen's right is 224.
			a=224-8*game.cameraAngle;
			for (int i=0;i<4;i++)
				if (i==0?c.rightPressed:i==1?c.downPressed:i==2?c.leftPressed:c.upPressed)
				{
					// Trig gives 1024 for one, so each held arrow adds at most 64 a tick.
					speedX+=Trig.cos(a+64*i)/16;
					speedZ+=Trig.sin(a+64*i)/16;
				}
			if (c.firePressed)
			{
				n=0;
				for (int i=0;i<game.bullets.length;i++)
					if (game.bullets[i].active)
						n++;
				// At most bombCount bombs are out at once; setting n ends the loop after one is
				// placed.
				for (int i=0;i<game.bullets.length && n<bombCount;i++)
					if (!game.bullets[i].active)
					{
						game.bullets[i].place(this);
						n=bombCount;
					}
				// Clearing the keys makes a held fire place one bomb per press.
				c.resetKeys();
			}
		}

		// ramps roll the ball downhill
		if (speedY==0)
			switch (map.getCell(cellX,(posY-512)>>10,cellZ))
			{
				// Ramp 2 rises toward +x, so the push is toward -x; the other ramps follow.
				case 2:
					speedX-=16;
					break;
				case 3:
					speedZ-=16;
					break;
				case 4:
					speedX+=16;
					break;
				case 5:
					speedZ+=16;
					break;
			}

		speedX-=speedX/4;
		speedZ-=speedZ/4;
		if (speedX>160) speedX=160;
		if (speedX<-160) speedX=-160;
		if (speedZ>160) speedZ=160;
		if (speedZ<-160) speedZ=-160;

		if (blocked(map,posX+speedX+(speedX>0?384:-384),posZ))
			speedX=bump(speedX);
		else
			posX+=speedX;
		if (blocked(map,posX,posZ+speedZ+(speedZ>0?384:-384)))
			speedZ=bump(speedZ);
		else
			posZ+=speedZ;
		setCell();

		// a spring throws the ball up while it flashes
		if (map.getCell(cellX,cellY,cellZ)==18 && speedY==0 && map.animCounter%20<5)
			speedY=420;

		// Gravity, with the ball kept on a floor that falls away by no more than a quarter cell
		// (a ramp, a moving block going down).
		fy=posY-512;
		// A floor is looked for up to 640 above the bottom, the same step the edge check allows.
		h=map.floorHeight(posX,fy+640,posZ);
		if (speedY==0 && fy>h && fy-h<=256)
			fy=h;
		else
		{
			speedY-=40;
			// It falls at most 400 a tick, less than half a cell.
			if (speedY<-400)
				speedY=-400;
			// Rising into a floor above its top (bottom plus 1024) ends the climb.
			if (speedY>0 && map.floorHeight(posX,fy+1024+speedY,posZ)>fy+1024)
				speedY=0;
			fy+=speedY;
		}
		if (fy<=h)
		{
			fy=h;
			speedY=0;
		}
		posY=fy+512;
		setCell();
		// Angles in 256ths of a turn, one step for every 12 units moved.
		rollAngle=(posX/12)&255;
		pitchAngle=(posZ/12)&255;

		// Two cells below the bottom of the map counts as fallen off.
		if (posY<-2048)
		{
			reset(map);
			powerTimer=39;
			return;
		}

		n=map.getCell(cellX,cellY,cellZ);
		// Items 11 to 15 are taken and cleared on touch; 12 to 15 have the effects below.
		if (n>=11 && n<=15)
		{
			map.cells[cellX][cellY][cellZ]=0;
			GameCanvas.playSound(1);
			switch (n)
			{
				case 12:
					powerTimer=130;
					break;
				case 13:
					// Ten seconds at 13 ticks each.
					QBlastMain.timeLeft+=10*13;
					break;
				case 14:
					rangeLevel++;
					break;
				case 15:
					// bombCount never exceeds the number of shot slots.
					if (bombCount<game.bullets.length)
						bombCount++;
					break;
			}
		}

		for (int i=0;i<map.creatureCount;i++)
		{
			Creature cr=map.creatures[i];
			// Touching means within 768, three quarters of a cell, on all three axes.
			if (powerTimer==0 && Math.abs(cr.posX-posX)<768 && Math.abs(cr.posY-posY)<768 && Math.abs(cr.posZ-posZ)<768)
			{
				GameCanvas.playSound(3);
				breakBall(map);
				return;
			}
		}

		// Code 7 is the exit; it counts only if no creature broke the ball this tick.
		if (n==7)
			game.setState(3);
	}

	// The ball breaks into the map's five hypercubes, which fly out from where it was.
	public void breakBall(LevelMap map)
	{
		mode=1;
		animTimer=0;
		hitTimer=0;
		for (int i=0;i<5;i++)
		{
			Hypercube hc=map.hypercubes[i];
			hc.posX=posX;
			hc.posY=posY;
			hc.posZ=posZ;
			// Steps of 51 in 256 set the five pieces about a fifth of a turn apart.
			hc.speedX=Trig.cos(51*i)/12;
			hc.speedY=240;
			hc.speedZ=Trig.sin(51*i)/12;
			map.hypercubeTimers[i]=0;
		}
	}
}
