package unnamed;

import java.io.InputStream;

import QBlast.QBlastMain;

public class LevelMap
{
	// the four flat directions: +x, +z, -x, -z
	public static int[] dirX={1,0,-1,0};
	public static int[] dirZ={0,1,0,-1};

	public int sizeX,sizeY,sizeZ;
	public int[][][] cells;
	public int[][][] flags;
	public int startX,startY,startZ;
	public int ballCount,creatureCount,animCounter;
	public Ball[] balls;
	public Creature[] creatures;
	public Hypercube[] hypercubes;
	public int[] hypercubeTimers;

	/**
	 * Reads /level<n>.txt: its size x y z, then its layers from the bottom, each z rows of x cell
	 * codes. The start codes are taken out: 20 the ball, 21..23 a creature of type 0..2, 24 a moving
	 * block.
	 */
	public LevelMap(int level)
	{
		// The file may hold at most 4096 numbers, its three sizes included.
		int[] data=new int[4096];
		int n=0,v=-1,ch,c;

		try
		{
			InputStream in=getClass().getResourceAsStream("/level"+level+".txt");
			// Any non-digit ends a number, so spaces and line breaks separate alike, and no sign
			// is read.
			while ((ch=in.read())>=0)
				if (ch>='0' && ch<='9')
					v=(v<0?0:v*10)+ch-'0';
				else if (v>=0)
				{
					data[n++]=v;
					v=-1;
				}
			// A last number with nothing after it is still kept.
			if (v>=0)
				data[n++]=v;
			in.close();
		}
		catch (Exception e)
		{
		}

		// A file that cannot be read leaves data all zero, and so a map of size 0.
		sizeX=data[0];
		sizeY=data[1];
		sizeZ=data[2];
		cells=new int[sizeX][sizeY][sizeZ];
		flags=new int[sizeX][sizeY][sizeZ];
		// The count of numbers read bounds how many creatures and moving blocks fit.
		balls=new Ball[n];
		creatures=new Creature[n];
		hypercubes=new Hypercube[5];
		hypercubeTimers=new int[5];
		for (int i=0;i<5;i++)
			hypercubes[i]=new Hypercube();

		// Cells follow the three sizes: x fastest, then z, then y from the bottom.
		n=3;
		for (int y=0;y<sizeY;y++)
			for (int z=0;z<sizeZ;z++)
				for (int x=0;x<sizeX;x++)
				{
					// Start and object codes leave their cell empty (0).
					c=data[n++];
					if (c==20)
					{
						startX=x;
						startY=y;
						startZ=z;
					}
					else if (c>=21 && c<=23)
						creatures[creatureCount++]=new Creature(x,y,z,c-21);
					else if (c==24)
						balls[ballCount++]=new Ball(x,y,z);
					else
						cells[x][y][z]=c;
				}
	}

	public boolean inside(int x,int y,int z)
	{
		return x>=0 && x<sizeX && y>=0 && y<sizeY && z>=0 && z<sizeZ;
	}

	public int getCell(int x,int y,int z)
	{
		if (!inside(x,y,z))
			return 0;
		return cells[x][y][z];
	}

	public boolean hasObjects(int x,int y,int z)
	{
		return inside(x,y,z) && flags[x][y][z]!=0;
	}

	public boolean hasObject(int x,int y,int z,int type)
	{
		// Outside the map, only the player flag (0) reads as set.
		if (!inside(x,y,z))
			return type==0;
		return (flags[x][y][z]&(1<<type))!=0;
	}

	public void mark(int x,int y,int z,int type)
	{
		if (inside(x,y,z))
			flags[x][y][z]|=1<<type;
	}

	// Object flags: 0 the player, 1 bombs placed, 2 flames, 3 creatures, 4 moving blocks, 5 hypercubes.
	public void setFlags(QBlastMain game)
	{
		// Every call clears all flags first; each cell keeps one bit per object type.
		for (int x=0;x<sizeX;x++)
			for (int y=0;y<sizeY;y++)
				for (int z=0;z<sizeZ;z++)
					flags[x][y][z]=0;

		mark(game.player.cellX,game.player.cellY,game.player.cellZ,0);
		for (int i=0;i<game.bullets.length;i++)
			if (game.bullets[i].active)
				mark(game.bullets[i].cellX,game.bullets[i].cellY,game.bullets[i].cellZ,1);
		for (int i=0;i<game.bombs.length;i++)
		{
			Bomb b=game.bombs[i];
			// j starts at 0, so the bomb's own cell is in the flames too.
			if (b.exploding)
				for (int d=0;d<4;d++)
					for (int j=0;j<=b.arm[d];j++)
						mark(b.cellX+dirX[d]*j,b.cellY,b.cellZ+dirZ[d]*j,2);
		}
		for (int i=0;i<creatureCount;i++)
			mark(creatures[i].cellX,creatures[i].cellY,creatures[i].cellZ,3);
		for (int i=0;i<ballCount;i++)
			mark(balls[i].cellX,balls[i].cellY,balls[i].cellZ,4);
		// Hypercubes count only while the ball is broken.
		if (game.player.mode==1)
			for (int i=0;i<5;i++)
				mark(hypercubes[i].cellX,hypercubes[i].cellY,hypercubes[i].cellZ,5);
	}

	/**
	 * The height of the first floor found at or below py in the column of (px,pz): the top of a
	 * block (1, 6) or of a moving block, or a ramp's floor, which rises across its cell from the
	 * cell's bottom to its top, toward +x for 2, +z for 3, -x for 4 and -z for 5.
	 */
	public int floorHeight(int px,int py,int pz)
	{
		// -100000 stands for no floor in the column.
		int h=-100000,c;
		int x=px>>10,z=pz>>10;

		// The search starts at py's layer, capped at the top layer.
		for (int y=(py>>10<sizeY?py>>10:sizeY-1);y>=0;y--)
		{
			c=getCell(x,y,z);
			// For ramp 2 on layer 1 with px&1023 at 512, the floor is 1024+512=1536.
			if (c==1 || c==6)
				h=(y+1)<<10;
			else if (c==2)
				h=(y<<10)+(px&1023);
			else if (c==3)
				h=(y<<10)+(pz&1023);
			else if (c==4)
				h=(y<<10)+1023-(px&1023);
			else if (c==5)
				h=(y<<10)+1023-(pz&1023);
			else
				continue;
			break;
		}
		// A moving block counts when its bottom is at or below py and its top, posY+512, is above
		// the floor found.
		for (int i=0;i<ballCount;i++)
			if (balls[i].cellX==x && balls[i].cellZ==z && balls[i].posY-512<=py && balls[i].posY+512>h)
				h=balls[i].posY+512;
		return h;
	}
}
