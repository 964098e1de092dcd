// Stand-in for the Nokia UI API's Sound: the speaker is a device, so this keeps its tone data and
// whether it is playing, and makes no sound.
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE=1;

	public byte[] data;
	public boolean playing;

	public Sound(byte[] data,int type)
	{
		init(data,type);
	}

	public void init(byte[] data,int type)
	{
		this.data=data;
	}

	public void play(int loop)
	{
		// Loop ignored; never ends itself.
		playing=true;
	}

	public void stop()
	{
		playing=false;
	}
}
