// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas in full-screen mode
// with the soft keys' codes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	public static final int KEY_SOFTKEY1=-6;
	public static final int KEY_SOFTKEY2=-7;

	public FullCanvas()
	{
		setFullScreenMode(true);
	}
}
