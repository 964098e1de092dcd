package unnamed;

import QBlast.QBlastMain;

// A placed bomb: its fuse runs through six frames of 12 ticks, then it bursts into one of the
// game's bombs.
public class Shot
{
	public int cellX,cellY,cellZ;
	public int posX,posY,posZ;
	public int counter;
	public boolean active;

	public void place(Player pl)
	{
		posX=(pl.cellX<<10)+512;
		posY=(pl.cellY<<10)+512;
		posZ=(pl.cellZ<<10)+512;
		cellX=pl.cellX;
		cellY=pl.cellY;
		cellZ=pl.cellZ;
		counter=0;
		active=true;
	}

	public void update(QBlastMain game)
	{
		int fy,h;

		if (!active)
			return;

		// it falls where nothing is beneath
		fy=posY-512;
		// It falls 128 a tick onto the floor found within 384 above its bottom.
		h=game.map.floorHeight(posX,fy+384,posZ);
		fy-=128;
		if (fy<h)
			fy=h;
		posY=fy+512;
		cellY=posY>>10;
		// Four cells below the map it is taken off from the next tick.
		if (posY<-4096)
			active=false;

		counter++;
		if (counter>=72)
		{
			active=false;
			// It takes the first free explosion slot. With all four busy no flames appear, yet the
			// sound and vibration still play.
			for (int i=0;i<game.bombs.length;i++)
				if (!game.bombs[i].exploding)
				{
					// The range is the player's at the burst, not at placing.
					game.bombs[i].start(game.map,cellX,cellY,cellZ,game.player.rangeLevel);
					break;
				}
			GameCanvas.playSound(0);
			GameCanvas.vibrate(80,300);
		}
	}
}
