package unnamed;

// A piece of the broken ball.
public class Hypercube
{
	/**
	 * Positions are in 1024ths of a cell; the cell fields follow pos>>10.
	 */
	public int cellX,cellY,cellZ;
	public int posX,posY,posZ;
	public int speedX,speedY,speedZ;
}
