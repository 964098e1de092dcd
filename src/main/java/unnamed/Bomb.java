package unnamed;

// An explosion: flames reach up to range cells along +x, +z, -x and -z on the centre's layer.
public class Bomb
{
	public int cellX,cellY,cellZ;
	public int counter;
	public int[] arm=new int[4];
	public boolean exploding;

	// Each arm stops before a block or ramp, and takes a breakable block in, clearing it.
	public void start(LevelMap map,int x,int y,int z,int range)
	{
		int c;

		cellX=x;
		cellY=y;
		cellZ=z;
		counter=0;
		exploding=true;
		for (int d=0;d<4;d++)
		{
			// arm[d] counts the cells the flame reaches in direction d; it is 0 when the first
			// cell stops it.
			arm[d]=0;
			for (int i=1;i<=range;i++)
			{
				// getCell gives 0 outside the map, so an arm runs past the edge up to range.
				c=map.getCell(x+LevelMap.dirX[d]*i,y,z+LevelMap.dirZ[d]*i);
				if (c>=1 && c<=5)
					break;
				arm[d]=i;
				if (c==6)
				{
					map.cells[x+LevelMap.dirX[d]*i][y][z+LevelMap.dirZ[d]*i]=0;
					break;
				}
			}
		}
	}

	// six flame frames of three ticks
	public void update()
	{
		// The explosion lasts 18 ticks, then frees its slot.
		if (exploding && ++counter>=18)
			exploding=false;
	}

	/**
	 * Gives 1 to 4 for the arm covering the cell, else 0, the centre included.
	 */
	public int flameDirection(int x,int y,int z)
	{
		if (exploding && y==cellY)
			for (int d=0;d<4;d++)
				for (int i=1;i<=arm[d];i++)
					if (x==cellX+LevelMap.dirX[d]*i && z==cellZ+LevelMap.dirZ[d]*i)
						return d+1;
		return 0;
	}
}
