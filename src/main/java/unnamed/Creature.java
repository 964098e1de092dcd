package unnamed;

public class Creature
{
	public int cellX,cellY,cellZ;
	public int posX,posY,posZ;
	public int type,animCounter,direction;

	public Creature(int x,int y,int z,int type)
	{
		cellX=x;
		cellY=y;
		cellZ=z;
		posX=(x<<10)+512;
		posY=(y<<10)+512;
		posZ=(z<<10)+512;
		this.type=type;
	}

	// It walks from cell centre to cell centre and, at each, turns until the cell ahead is free
	// with a block beneath it.
	public void update(LevelMap map)
	{
		int c,x,z,i;

		animCounter++;
		if ((posX&1023)==512 && (posZ&1023)==512)
		{
			for (i=0;i<4;i++)
			{
				x=cellX+LevelMap.dirX[direction];
				z=cellZ+LevelMap.dirZ[direction];
				c=map.getCell(x,cellY,z);
				// The cell ahead must not be codes 1 to 6, and the one beneath must be 1 or 6.
				if ((c<1 || c>6) && (map.getCell(x,cellY-1,z)==1 || map.getCell(x,cellY-1,z)==6))
					break;
				direction=(direction+1)%4;
			}
			// With all four ways shut it stays put, facing as it did.
			if (i==4)
				return;
		}
		// 64 divides 1024, so it reaches the next centre in 16 ticks.
		posX+=LevelMap.dirX[direction]*64;
		posZ+=LevelMap.dirZ[direction]*64;
		cellX=posX>>10;
		cellZ=posZ>>10;
	}
}
