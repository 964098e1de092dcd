package unnamed;

// A moving block: it rides up and down its column and turns back where the next cell is not empty.
public class Ball
{
	public int cellX,cellY,cellZ;
	public int posX,posY,posZ;
	public int speed;

	public Ball(int x,int y,int z)
	{
		cellX=x;
		cellY=y;
		cellZ=z;
		posX=(x<<10)+512;
		posY=(y<<10)+512;
		posZ=(z<<10)+512;
		speed=64;
	}

	public void update(LevelMap map)
	{
		int next;

		// It turns only at a cell centre; steps of 64 from 512 always land on one.
		if ((posY&1023)==512)
		{
			next=cellY+(speed>0?1:-1);
			if (next<0 || next>=map.sizeY || map.getCell(cellX,next,cellZ)!=0)
				speed=-speed;
		}
		posY+=speed;
		cellY=posY>>10;
	}
}
