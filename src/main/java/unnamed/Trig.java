package unnamed;

public class Trig
{
	// A quarter turn of sine in 64 steps, 1024 for one.
	public static int[] sinTable={0,25,50,75,100,125,150,175,200,224,249,273,297,321,345,369,
			392,415,438,460,483,505,526,548,569,590,610,630,650,669,688,706,724,742,759,775,792,807,822,837,851,865,
			878,891,903,915,926,936,946,955,964,972,980,987,993,999,1004,1009,1013,1016,1019,1021,1023,1024,1024};

	// angle in 256 steps to the turn
	public static int sin(int angle)
	{
		// Folds into the first quarter, 64 steps a quarter turn: sin(64)=1024, sin(192)=-1024.
		angle&=255;
		if (angle<=64)
			return sinTable[angle];
		if (angle<=128)
			return sinTable[128-angle];
		if (angle<=192)
			return -sinTable[angle-128];
		return -sinTable[256-angle];
	}

	public static int cos(int angle)
	{
		// A quarter turn ahead: cos(0)=sin(64)=1024.
		return sin(angle+64);
	}
}
