/*
 * Draws every game screen, reads keys and plays tones for the QBlastMain game, which owns the
 * state this canvas reads. The constructor loads the sprite sheets, stores the screen size in
 * static fields and builds four effect Sounds from hex tone strings. playMusic and playSound stop
 * the tones already playing before they start another. keyPressed turns each key into direction
 * and action flags, using one of two layouts chosen by QBlastMain.ngageMode, and a release clears
 * them. paint switches on QBlastMain.state; the running game goes through drawGameScreen, which
 * walks nearby map cells in an order set by the camera and projects each one with toScreenX and
 * toScreenY before drawing its tile and objects.
 */
package unnamed;

import QBlast.QBlastMain;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


/**
 * What paint draws depends on static state in QBlastMain and on the game instance given to the
 * constructor, whose menuOption, map, player, bullets and bombs are read on each frame.
 */
public class GameCanvas extends FullCanvas
{
	/**
	 * Advance widths in pixels of the small-font glyphs, indexed by character code minus '0' after
	 * upper-casing. The 48 entries cover '0' through '_', so digits are 0..9 and letters A..Z are
	 * 17..42. The big font advances 2*width+2 instead of width+1.
	 */
	public int[] charWidths={4,2,4,3,4,4,4,3,4,4,1,1,4,4,4,3,4,4,4,4,4,4,4,4,4,1,3,4,3,5,4,4,
			4,4,4,4,4,4,5,5,4,5,4,1,0,2,1,1};

	public Image ballImage,ballLineImage,fontImage,bigFontImage,pictureImage,titleImage,greatBallImage,barImage,facesImage;
	public Image currentImage;
	/**
	 * Five face sprite sheets loaded from /QBes0.png to /QBes4.png. setFace copies one into
	 * currentImage, which drawCell uses for all map tiles and balls.
	 */
	public Image[] faceImages;
	public Font font;
	/**
	 * Graphics of the paint call in progress, stored by paint so the draw helpers can reach it. It
	 * only has meaning while paint runs.
	 */
	public Graphics g;  
	public QBlastMain game;

	/**
	 * Set once by the constructor from the canvas size. All clipping, centering and horizontal
	 * projection here is measured against them.
	 */
	public static int screenWidth,screenHeight;

	/**
	 * Raised at the start of paint and lowered after the state switch finishes.
	 */
	public boolean painting;

	public boolean pending;
	public int counter,bounceSpeed,bounceY;

	/**
	 * Key flags set by keyPressed from the latest key only. keyReleased clears all of them.
	 */
	public boolean upPressed,downPressed,leftPressed,rightPressed,firePressed,key1Pressed,key0Pressed,starPressed;
	/**
	 * Summary flags derived from the ones above: actionPressed covers fire, 1, 0 and star, and
	 * anyPressed adds the four directions.
	 */
	public boolean anyPressed,actionPressed;

	public void update()
	{
	}

	/**
	 * Chooses which of the five face sheets map tiles are drawn from. face must be 0..4, or the
	 * array index throws.
	 */
	public void setFace(int face)
	{
		currentImage=faceImages[face];
	}

	public void onStart()
	{
	}

	public void onPause()
	{
	}

	/**
	 * Must run before playSound or playMusic, because the four effect Sounds are static fields
	 * created only here.
	 */
	public GameCanvas(QBlastMain game)
	{
		super();
		this.game=game;
		pending=false;
		counter=0;
		// Starting height and velocity of the bouncing ball in state 5. The velocity falls by one
		// on each painted frame.
		bounceY=140;
		bounceSpeed=-2;

		font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);

		screenWidth=getWidth();
		screenHeight=getHeight();

		// Starts with every key flag false.
		resetKeys();

		// An IOException from any load skips the remaining loads and is swallowed, which leaves
		// those images null.
		try
		{
			ballImage=Image.createImage("/QBall.png");
			ballLineImage=Image.createImage("/QBallLine.png");
			fontImage=Image.createImage("/Font.png");
			bigFontImage=Image.createImage("/BigFont.png");
			pictureImage=Image.createImage("/Picture.png");
			facesImage=Image.createImage("/Faces.png");
			titleImage=Image.createImage("/Title.png");
			greatBallImage=Image.createImage("/GreatBall.png");
			barImage=Image.createImage("/Bar.png");
			faceImages=new Image[5];
			for (int i=0;i<5;i++)
				faceImages[i]=Image.createImage("/QBes"+i+".png");
		}
		catch (IOException e)
		{
		}

		// Each effect is built from its hex string decoded into tone bytes. These four Sounds last
		// for the life of the canvas, and playSound only starts and stops them.
		sound0=new Sound(decodeHex(sound0Data),Sound.FORMAT_TONE);
		sound0.init(decodeHex(sound0Data),Sound.FORMAT_TONE);
		sound1=new Sound(decodeHex(sound1Data),Sound.FORMAT_TONE);
		sound1.init(decodeHex(sound1Data),Sound.FORMAT_TONE);
		sound2=new Sound(decodeHex(sound2Data),Sound.FORMAT_TONE);
		sound2.init(decodeHex(sound2Data),Sound.FORMAT_TONE);
		sound3=new Sound(decodeHex(sound3Data),Sound.FORMAT_TONE);
		sound3.init(decodeHex(sound3Data),Sound.FORMAT_TONE);
	}


	/**
	 * Maps one key code to the flags. In the default layout, 5 or 6 also means down, 2 means left,
	 * 9 right and # fire, 1 or 4 sets key1, 0 or 7 sets key0, and * sets star.
	 */
	public void keyPressed(int keyCode)
	{
		// Clearing first means a new press replaces the previous key's flags instead of adding to
		// them.
		resetKeys();

		if (!QBlastMain.ngageMode)
		{
			// Up comes only from the game action, while keypad digits stand in for the other
			// directions.
			upPressed=getGameAction(keyCode)==UP;
			downPressed=keyCode==KEY_NUM5 || keyCode==KEY_NUM6 || getGameAction(keyCode)==DOWN;
			leftPressed=keyCode==KEY_NUM2 || getGameAction(keyCode)==LEFT;
			rightPressed=keyCode==KEY_NUM9 || getGameAction(keyCode)==RIGHT;
			firePressed=keyCode==KEY_POUND || keyCode==KEY_SOFTKEY2 || getGameAction(keyCode)==FIRE;
			key1Pressed=keyCode==KEY_NUM1 || keyCode==KEY_NUM4;
			key0Pressed=keyCode==KEY_NUM0 || keyCode==KEY_NUM7;
			starPressed=keyCode==KEY_STAR || keyCode==KEY_SOFTKEY1;
		}
		else
		{
			// In this layout the keypad digits form a cross: 2 is up, 8 down, 4 left and 6 right,
			// with 5 as fire. 1/7, 3/9 and 0 take the other actions.
			upPressed=keyCode==KEY_NUM2 || getGameAction(keyCode)==UP;
			downPressed=keyCode==KEY_NUM8 || getGameAction(keyCode)==DOWN;
			leftPressed=keyCode==KEY_NUM4 || getGameAction(keyCode)==LEFT;
			rightPressed=keyCode==KEY_NUM6 || getGameAction(keyCode)==RIGHT;
			firePressed=keyCode==KEY_NUM5 || keyCode==KEY_SOFTKEY2 || getGameAction(keyCode)==FIRE;
			key1Pressed=keyCode==KEY_NUM1 || keyCode==KEY_NUM7;
			key0Pressed=keyCode==KEY_NUM3 || keyCode==KEY_NUM9;
			starPressed=keyCode==KEY_NUM0 || keyCode==KEY_SOFTKEY1;
		}

		// Derived after all base flags are set, so the two summaries match them.
		actionPressed=firePressed || key1Pressed || key0Pressed || starPressed;
		anyPressed=upPressed || downPressed || leftPressed || rightPressed || actionPressed;
	}

	/**
	 * Any release clears every flag, even while a different key is still held.
	 */
	public void keyReleased(int keyCode)
	{
		resetKeys();
	}

	/**
	 * Turns pairs of uppercase hex digits into bytes, one byte per two characters. For example,
	 * "2B" gives low=11 and high=11+2*16=43. The input must have even length, since the loop reads
	 * charAt(i+1).
	 */
	private static byte[] decodeHex(String str)
	{
		int high,low;
		byte[] bytes=new byte[str.length()/2];

		for (int i=0;i<str.length();i+=2)
		{
			// The low nibble comes from the second character of the pair, with the letters A..F
			// mapping to 10..15.
			low=str.charAt(i+1);
			if (low>='0' && low<='9')
				low-='0';
			else
				low=low-'A'+10;
			// high is reused to hold the whole byte value: the high nibble times 16 plus low.
			high=str.charAt(i);
			if (high>='0' && high<='9')
				high=low+(high-'0')*16;
			else
				high=low+(high-'A'+10)*16;
			// The cast keeps the low eight bits, so values 128..255 become negative bytes.
			bytes[i/2]=(byte)high;
		}
		return bytes;
	}

	//=====================================

	public static String menuMusicData=
		"024A3A71450985B185CDD17DB595B9D404011B1CA23049C81B81A8198188178168158148138118288C126205A0460A2304988168118288C126205A0460A230498816814828A4126E0660520A29049B819814828A4126E0660520A29049B8198288B12718420A23049B6118118138138148148186118288C126205A0460A2304988168118288C126205A0460A230498816814828A4126E0660520A29049B819814828A4126E0660520A22C49B6108288C127184604604E04E05205206185A05A061045000";
	public static String levelMusicData=
		"024A3A75450985B185CDD17DB195D995B00400411C5E0A2F025049C828930AC0BC0BC126A0A3502B02702B0350350497828BC09412720A2502B02EC000";
	public static String endMusicData=
		"024A3A75450985B185CDD17DD195B5C1CC04001D1C5206204E04606204E04606204E04E04E04E04E0000";
	public static String sound0Data=
		"024A3A7D450985B185CDD17D95E1C1B1BDCDA404000B1A4685E84A846800";
	public static String sound1Data=
		"024A3A71450985B185CDD17DA5D195B404000F1A4686E84685285A85E800";
	public static String sound2Data=
		"024A3A7D450985B185CDD17DA5B5C1858DD19404000F1CA27449AA16A11A0000";
	public static String sound3Data=
		"024A3A7D450985B185CDD17D8DBDB1A5CDFFCC04000F1CA234274491A11A0000";

	/**
	 * music holds the current background tune and is replaced on each playMusic call. The four
	 * effects are built once by the constructor.
	 */
	public static Sound music,sound0,sound1,sound2,sound3;

	/**
	 * Starts tune type 0 (menuMusicData), 1 (levelMusicData) or 2 (endMusicData), passing repeat
	 * to Sound.play.
	 */
	public static void playMusic(int type,int repeat)
	{
		// With sound off the call returns before stopping anything, so whatever is playing keeps
		// playing.
		if (!QBlastMain.soundOn)
			return;

		String data=null;
		switch (type)
		{
			case 0:
				data=menuMusicData;
				break;
			case 1:
				data=levelMusicData;
				break;
			case 2:
				data=endMusicData;
				break;
			case 3:
				break;
		}

		// All effects are stopped first, so a tune never starts over an effect.
		sound0.stop();
		sound1.stop();
		sound2.stop();
		sound3.stop();
		// The previous tune is stopped and dropped, and a garbage collection is requested, before
		// a new Sound is built from the next string.
		if (music!=null)
		{
			music.stop();
			music=null;
			System.gc();
		}

		// Type 3 and any unknown type have no data: they only stop the music.
		if (data==null)
			return;
		// The string is decoded twice, once for the constructor and once for init, and each decode
		// produces its own byte array.
		music=new Sound(decodeHex(data),Sound.FORMAT_TONE);
		music.init(decodeHex(data),Sound.FORMAT_TONE);
		music.play(repeat);
	}

	/**
	 * Stops every effect, then plays the chosen one once. An index outside 0..3 only stops
	 * effects.
	 */
	public static void playSound(int index)
	{
		sound0.stop();
		sound1.stop();
		sound2.stop();
		sound3.stop();
		// The stop calls run even with sound off, so turning sound off silences a running effect
		// on the next call.
		if (!QBlastMain.soundOn)
			return;

		switch (index)
		{
			case 0:
				sound0.play(1);
				break;
			case 1:
				sound1.play(1);
				break;
			case 2:
				sound2.play(1);
				break;
			case 3:
				sound3.play(1);
				break;
		}
	}

	//=====================================

	public void paint(Graphics g)
	{
		painting=true;
		int x,y,minutes,seconds,top;
		String[] text=new String[6];

		// Saved so the draw helpers, which take no Graphics argument, draw into this frame.
		this.g=g;

		try
		{
			// Nothing is drawn until stateCounter exceeds 1.
			if (QBlastMain.stateCounter>1)
			{
				switch (QBlastMain.state)
				{



					case 0: // main menu
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);

						// Menu rows are 20 pixels apart starting from top=40. The centered
						// highlight box is 150 wide and sits 3 pixels above the selected row's
						// text. For example, with menuOption 2 the box is at y=82 and the text at
						// y=85.
						top=40;
						this.g.setClip(0,0,screenWidth,screenHeight);
						this.g.setColor(152,0,0);
						this.g.fillRoundRect((screenWidth-150)/2,top+2+20*game.menuOption,150,20,8,8);
						this.g.setColor(255,0,0);
						this.g.drawRoundRect((screenWidth-150)/2,top+2+20*game.menuOption,150,20,8,8);
						text[0]="jugar";
						text[1]=QBlastMain.soundOn?"sonido en on":"sonido en off";
						text[2]=QBlastMain.ngageMode?"modo 7650[ngage":"modo 3650";
						text[3]="ayuda";
						text[4]="acerca de]]]";
						text[5]="salir";

						// The selected row is drawn in color 1 and the others in color 0.
						for (int i=0;i<6;i++)
							drawBigTextCentered(text[i],top+5+20*i,i==game.menuOption?1:0);
						break;

					case 1: // level start
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);
						drawBigTextCentered("nivel "+(QBlastMain.level+1),screenHeight/2-30,1);
						// timeLeft counts 13 per second, so a timeLeft of 1950 is shown as 150
						// seconds.
						drawBigTextCentered(""+(QBlastMain.timeLeft/13)+" "+"segundos",screenHeight/2+10,0);
						break;


					case 2: // game running
						// Clears to black, then draws the map and the bottom bar over it.
						fillBackground(0,0,0);

						drawGameScreen();
						break;


					case 3: // level completed
						// The level-completed and time-up states print two small lines at fixed
						// positions with no background fill.
						drawSmallText("nivel completado",26,170,1);
						drawSmallText(""+(QBlastMain.timeLeft/13)+" segundos extra",26,183,1);
						break;
					case 4: // not level completed (time up)
						drawSmallText("se acabo el tiempo",26,170,1);
						drawSmallText("fin de juego",26,183,1);
						break;



					case 5:
						// bounceY is the ball's height, and bounceSpeed drops by one each frame
						// like gravity. When the height reaches 0 or below, it is set to 1 and the
						// speed is flipped and cut to three quarters.
						bounceSpeed--;
						bounceY+=bounceSpeed;
						if (bounceY<=0)
						{
							bounceY=1;
							// For example, arriving with speed -12 gives -(3*-12)/4 = 9 upward.
							bounceSpeed=-(3*bounceSpeed)/4;
						}

						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);
						// The title art appears only after stateCounter passes 100.
						if (QBlastMain.stateCounter>100)
							drawImageClipped(titleImage,0,0,screenWidth,51,0,105,false);

						// The shadow follows the height. At bounceY 0 the ellipse is 62 by 18 at
						// (56,93) in red 108; at 100 it shrinks to 12 by 6 at (81,99) and darkens
						// to red 58.
						this.g.setColor(108-bounceY/2,0,0);
						this.g.setClip(0,0,screenWidth,screenHeight);
						this.g.fillArc(56+bounceY/4,93+bounceY/16,62-bounceY/2,18-bounceY/8,0,360);
						drawImageClipped(greatBallImage,0,0,63,63,56,40-bounceY,false);
						// stateCounter/4 changes every four counts, so the prompt blinks four
						// counts on and four off.
						if ((QBlastMain.stateCounter/4)%2==0)
							drawSmallTextCentered("pulsa algun boton",screenHeight-40,1);
						break;


					case 6: // choose level
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);
						x=(screenWidth-65)/2;
						drawBigTextCentered("escoge nivel inicial",x+10,0);
						// levelTimes holds seconds, split into minutes and seconds: 95 becomes
						// 1:35. The arrows appear only when the level is above 0 or below
						// maxLevel.
						minutes=QBlastMain.levelTimes[QBlastMain.level]/60;
						seconds=QBlastMain.levelTimes[QBlastMain.level]%60;
						// Seconds under 10 get a leading zero, so 65 is shown as 1:05.
						if (seconds<10)
							drawBigTextCentered((QBlastMain.level>0?"< ":"")+"nivel"+" "+(QBlastMain.level+1)+"  "+minutes+":0"+seconds+(QBlastMain.level<QBlastMain.maxLevel?" >":""),x+60,1);
						else
							drawBigTextCentered((QBlastMain.level>0?"< ":"")+"nivel"+" "+(QBlastMain.level+1)+"  "+minutes+":"+seconds+(QBlastMain.level<QBlastMain.maxLevel?" >":""),x+60,1);
						break;


					case 7: // pause menu
						// Uses the same layout as the main menu, with five rows.
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);

						top=40;
						this.g.setClip(0,0,screenWidth,screenHeight);
						this.g.setColor(152,0,0);
						this.g.fillRoundRect((screenWidth-150)/2,top+2+20*game.menuOption,150,20,8,8);
						this.g.setColor(255,0,0);
						this.g.drawRoundRect((screenWidth-150)/2,top+2+20*game.menuOption,150,20,8,8);
						text[0]="continuar";
						text[1]=QBlastMain.soundOn?"sonido en on":"sonido en off";
						text[2]=QBlastMain.ngageMode?"modo 7650[ngage":"modo 3650";
						text[3]="ayuda";
						text[4]="abortar";

						for (int i=0;i<5;i++)
							drawBigTextCentered(text[i],top+5+20*i,i==game.menuOption?1:0);
						break;


					case 8:
						// States 8 and 9 draw the same text. Row 0 of HelpText.keyNames is used in
						// ngage mode and row 1 otherwise, and each entry is put in front of one
						// action label.
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);

						drawBigTextCentered("ayuda",25,0);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][0]+"mover bola",5,60,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][1]+"poner bomba",5,80,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][2]+"rotar camara",5,100,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][3]+"menu en juego",5,120,1);
						break;
					case 9:
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);

						drawBigTextCentered("ayuda",25,0);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][0]+"mover bola",5,60,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][1]+"poner bomba",5,80,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][2]+"rotar camara",5,100,1);
						drawBigText(HelpText.keyNames[QBlastMain.ngageMode?0:1][3]+"menu en juego",5,120,1);
						break;
					case 10: // credits
						// The credits scroll up 2 pixels per count, starting 10 pixels below the
						// screen. The text helpers skip lines outside -8..screenHeight.
						top=screenHeight+10-QBlastMain.stateCounter*2;
						drawImageClipped(pictureImage,0,0,screenWidth,screenHeight,0,0,false);
						drawBigTextCentered("qblast ironball",top,1);

						drawBigTextCentered("programacion",top+40,1);
						drawBigTextCentered("juan perez",top+70,0);

						drawBigTextCentered("graficos",top+110,1);
						drawBigTextCentered("ana martin",top+140,0);

						drawBigTextCentered("musica",top+180,1);
						drawBigTextCentered("luis torres",top+210,0);

						drawBigTextCentered("gamestudio 2003",top+250,1);
						drawBigTextCentered("www]gamestudio]example",top+290,1);
						break;

					case 11: // level info
						if (QBlastMain.stateCounter==2)
						{
							x=(screenWidth-96)/2;
							y=-10+(screenHeight-10*HelpText.levelTexts[QBlastMain.level].length)/2;
							x=23;
							y=160;

							fillBackground(0,0,0);
							drawGameScreen();

							for (int i=0;i<HelpText.levelTexts[QBlastMain.level].length;i++)
								drawSmallText(HelpText.levelTexts[QBlastMain.level][i],x+4,y+4+6*i,1);
						}
						break;

					case 12: // game victory
						// Shows a black screen with the ball near the bottom, then clears the top
						// 115 pixels again before drawing the faces image and the message.
						fillBackground(0,0,0);
						drawImageClipped(greatBallImage,0,0,63,63,56,screenHeight-75,false);

						top=screenHeight+10-QBlastMain.stateCounter*2;
						this.g.setClip(0,0,screenWidth,screenHeight);
						this.g.setColor(0,0,0);
						this.g.fillRect(0,0,screenWidth,115);
						drawImageClipped(facesImage,0,0,96,65,(screenWidth-96)/2,20,false);
						drawSmallTextCentered("lo conseguiste_ enhorabuena_",100,0);
						break;

				}
			}

			painting=false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void fillBackground(int r,int g,int b)
	{
		// Resets the clip to the full screen first, because earlier helpers leave it set to the
		// last sprite rectangle.
		this.g.setClip(0,0,screenWidth,screenHeight);
		this.g.setColor(r,g,b);
		this.g.fillRect(0,0,screenWidth,screenHeight);
	}

	/**
	 * Vibrates only in ngage mode, and any exception from the device call is ignored.
	 */
	public static void vibrate(int frequency,long duration)
	{
		try
		{
			if (QBlastMain.ngageMode)
				DeviceControl.startVibra(frequency,duration);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Draws the w by h region of img that starts at (vx,vy), so that it lands at screen point
	 * (wx,wy). The clip is set to the destination rectangle trimmed to the screen, then the whole
	 * image is drawn shifted by (wx-vx, wy-vy) with anchor 20, which is TOP|LEFT. With onlyClip
	 * true, only the clip is set. For example, the 176x55 bar drawn at (0,screenHeight-55) clips
	 * to the bottom 55 rows.
	 */
	public void drawImageClipped(Image img,int vx,int vy,int w,int h,int wx,int wy,boolean onlyClip)
	{
		int x1,x2,y1,y2;

		x1=wx;
		y1=wy;
		x2=wx+w;
		y2=wy+h;
		// Only sides past the screen edge are trimmed: left and top are raised to 0, and right and
		// bottom are lowered to the screen size.
		if (x1<0)
			x1=0;
		if (x2>screenWidth)
			x2=screenWidth;
		if (y1<0)
			y1=0;
		if (y2>screenHeight)
			y2=screenHeight;

		g.setClip(x1,y1,x2-x1,y2-y1);
		if (!onlyClip)
			g.drawImage(img,wx-vx,wy-vy,20);
	}

	/**
	 * Draws each character as an 8x8 cell of fontImage. Glyph ch sits at column ch%16 and row
	 * ch/16, so 'A' (ch 17) is read from (8,8). Color 1 reads three cell rows lower. The pen
	 * advances by width+1, which is 5 pixels for 'A'.
	 */
	public void drawSmallText(String s,int x,int y,int color)
	{
		int ch;
		int oy=0;
		char[] ca;

		// Lines entirely above or below the screen are skipped. Text that runs off the sides is
		// still drawn and clipped.
		if (y<-8 || y>screenHeight)
			return;
		if (color==1)
			oy+=24;
		ca=s.toUpperCase().toCharArray();

		for (int i=0;i<ca.length;i++)
		{
			// Characters below '0' give a negative index and advance a fixed 5 pixels. A space
			// draws nothing.
			ch=ca[i]-'0';
			g.setClip(x,y,8,8);
			if (ca[i]!=' ')
				g.drawImage(fontImage,x-8*(ch%16),y-oy-8*(ch/16),20);
			if (ch<0)
				x+=5;
			else
				x+=charWidths[ch]+1;
		}
	}

	/**
	 * Sums the same advances that drawBigText will use, then starts the text at half the leftover
	 * width. For example, "10" measures (2*2+2)+(2*4+2)=16 pixels and starts at
	 * (screenWidth-16)/2.
	 */
	public void drawBigTextCentered(String s,int y,int color)
	{
		int textWidth=0;
		int ch;
		char[] ca;

		if (y<-8 || y>screenHeight)
			return;

		ca=s.toUpperCase().toCharArray();
		for (int i=0;i<ca.length;i++)
		{
			ch=ca[i]-'0';
			if (ch<0)
				textWidth+=10;
			else
				textWidth+=(2*charWidths[ch]+2);
		}

		drawBigText(s,(screenWidth-textWidth)/2,y,color);
	}

	/**
	 * Big-font version of drawSmallText. It uses 16x16 cells, a 48-pixel offset for color 1, and
	 * advances of 2*width+2, or 10 for characters below '0'.
	 */
	public void drawBigText(String s,int x,int y,int color)
	{
		int ch;
		int oy=0;
		char[] ca;

		if (y<-8 || y>screenHeight)
			return;
		if (color==1)
			oy+=48;
		ca=s.toUpperCase().toCharArray();

		for (int i=0;i<ca.length;i++)
		{
			ch=ca[i]-'0';
			g.setClip(x,y,16,16);
			if (ca[i]!=' ')
				g.drawImage(bigFontImage,x-16*(ch%16),y-oy-16*(ch/16),20);
			if (ch<0)
				x+=10;
			else
				x+=(2*charWidths[ch]+2);
		}
	}

	/**
	 * Measures with the small-font advances, so "10" is (2+1)+(4+1)=8 pixels wide.
	 */
	public void drawSmallTextCentered(String s,int y,int color)
	{
		int textWidth=0;
		int ch;
		char[] ca;

		if (y<-8 || y>screenHeight)
			return;

		ca=s.toUpperCase().toCharArray();
		for (int i=0;i<ca.length;i++)
		{
			ch=ca[i]-'0';
			if (ch<0)
				textWidth+=5;
			else
				textWidth+=(charWidths[ch]+1);
		}

		drawSmallText(s,(screenWidth-textWidth)/2,y,color);
	}

	/**
	 * Limits drawing to a box of cells. It starts from the whole map, widens the box to contain
	 * the player if the player is outside it, then cuts each side to within maxDistance cells of
	 * the player. For example, sizeX 30 and player cellX 5 give x from 0 to 15.
	 */
	public void drawGameScreen()
	{
		int minx=0,maxx=game.map.sizeX-1;
		int miny=0,maxy=game.map.sizeY-1;
		int minz=0,maxz=game.map.sizeZ-1;
		int maxDistance=10;

		if (game.player.cellX<minx) minx=game.player.cellX;
		if (game.player.cellX>maxx) maxx=game.player.cellX;
		if (game.player.cellY<miny) miny=game.player.cellY;
		if (game.player.cellY>maxy) maxy=game.player.cellY;
		if (game.player.cellZ<minz) minz=game.player.cellZ;
		if (game.player.cellZ>maxz) maxz=game.player.cellZ;

		if (minx<game.player.cellX-maxDistance) minx=game.player.cellX-maxDistance;
		if (maxx>game.player.cellX+maxDistance) maxx=game.player.cellX+maxDistance;
		if (miny<game.player.cellY-maxDistance) miny=game.player.cellY-maxDistance;
		if (maxy>game.player.cellY+maxDistance) maxy=game.player.cellY+maxDistance;
		if (minz<game.player.cellZ-maxDistance) minz=game.player.cellZ-maxDistance;
		if (maxz>game.player.cellZ+maxDistance) maxz=game.player.cellZ+maxDistance;

		// draw order depends on the camera quadrant
		for (int y=miny;y<=maxy;y++)
			switch (((game.cameraAngle+3)%32)/8)
			{
				// The quadrant is (cameraAngle+3)%32/8: angles 29..31 and 0..4 give 0, 5..12 give
				// 1, 13..20 give 2, and 21..28 give 3. Each case sets which horizontal axis is
				// outer and which way each one runs, while the y layers always ascend.
				case 0:
					for (int z=minz;z<=maxz;z++)
						for (int x=minx;x<=maxx;x++)
							drawCell(game.map.getCell(x,y,z),x,y,z,game.cameraAngle);
					break;
				// In cases 1 and 3, the loop named z runs over x and the loop named x runs over z,
				// so the map is still addressed as (x,y,z).
				case 1:
					for (int z=minx;z<=maxx;z++)
						for (int x=maxz;x>=minz;x--)
							drawCell(game.map.getCell(z,y,x),z,y,x,game.cameraAngle);
					break;
				case 2:
					for (int z=maxz;z>=minz;z--)
						for (int x=maxx;x>=minx;x--)
							drawCell(game.map.getCell(x,y,z),x,y,z,game.cameraAngle);
					break;
				case 3:
					for (int z=maxx;z>=minx;z--)
						for (int x=minz;x<=maxz;x++)
							drawCell(game.map.getCell(z,y,x),z,y,x,game.cameraAngle);
					break;
			}

		// The bar is the 176x55 bar image along the bottom, holding the clock hand from (12,163),
		// the time text, the level number and the power-up icons.
		int clockX=12,clockY=163;
		drawImageClipped(barImage,0,0,176,55,0,screenHeight-55,false);
		this.g.setClip(0,0,screenWidth,screenHeight);
		this.g.setColor(187,204,204);
		// The hand's angle argument is 4*timeLeft modulo 256, so the hand returns to the same
		// position every 64 counts.
		this.g.drawLine(clockX,clockY,
				clockX+(Trig.cos((4*QBlastMain.timeLeft)%256)>>8),
				clockY-(Trig.sin((4*QBlastMain.timeLeft)%256)>>8));
		// timeLeft is shown as minutes and seconds at 780 counts per minute and 13 per second. For
		// example, 1000 gives 1:16, and 900 gives 1:09 with the padded zero.
		if ((QBlastMain.timeLeft%780)/13<10)
			drawSmallText((QBlastMain.timeLeft/780)+":0"+(QBlastMain.timeLeft%780)/13,3,172,1);
		else
			drawSmallText((QBlastMain.timeLeft/780)+":"+(QBlastMain.timeLeft%780)/13,3,172,1);
		drawSmallText(""+(QBlastMain.level+1),50,155,0);

		// The power icon shows steadily above 30 counts. From 30 down it is on for two counts and
		// off for two.
		if (game.player.powerTimer>0)
			if (game.player.powerTimer>30 || (game.player.powerTimer/2)%2==0)
				drawImageClipped(ballImage,144,16,16,16,121,155,false);
		if (game.player.rangeLevel>1)
			drawImageClipped(ballImage,112,16,16,16,121,172,false);
		// The bomb icon and number appear only with more than one bomb, and the number shown is
		// bombCount minus one.
		if (game.player.bombCount>1)
		{
			drawImageClipped(ballImage,96,16,16,16,121,189,false);
			drawSmallText(""+(game.player.bombCount-1),114,197,1);
		}
	}

	//cells
	public void drawCell(int cell,int x,int y,int z,int angle)
	{
		// Draws one map cell and everything standing in it, in this order: the tile, the cell
		// overlays, balls, creatures, the player, bullets, flames and hypercubes, so later items
		// cover earlier ones.
		int proj=0,offsetx=0,offsety=0,iconX=0;

		// Per-angle pixel offsets that line the 32x32 cell tile up with the projected cell corner;
		// angle must be 0..31, any other value leaves both offsets 0.
		switch (angle)
		{
			case 0:
				offsetx=16;
				offsety=0;
				break;
			case 1:
				offsetx=20;
				offsety=1;
				break;
			case 2:
				offsetx=24;
				offsety=2;
				break;
			case 3:
				offsetx=25;
				offsety=2;
				break;
			case 4:
				offsetx=27;
				offsety=3;
				break;
			case 5:
				offsetx=28;
				offsety=4;
				break;
			case 6:
				offsetx=30;
				offsety=5;
				break;
			case 7:
				offsetx=30;
				offsety=6;
				break;
			case 8:
				offsetx=31;
				offsety=8;
				break;
			case 9:
				offsetx=31;
				offsety=10;
				break;
			case 10:
				offsetx=30;
				offsety=12;
				break;
			case 11:
				offsetx=29;
				offsety=13;
				break;
			case 12:
				offsetx=27;
				offsety=15;
				break;
			case 13:
				offsetx=25;
				offsety=15;
				break;
			case 14:
				offsetx=24;
				offsety=15;
				break;
			case 15:
				offsetx=21;
				offsety=16;
				break;
			case 16:
				offsetx=17;
				offsety=17;
				break;
			case 17:
				offsetx=13;
				offsety=16;
				break;
			case 18:
				offsetx=8;
				offsety=15;
				break;
			case 19:
				offsetx=7;
				offsety=15;
				break;
			case 20:
				offsetx=6;
				offsety=14;
				break;
			case 21:
				offsetx=5;
				offsety=13;
				break;
			case 22:
				offsetx=3;
				offsety=12;
				break;
			case 23:
				offsetx=2;
				offsety=10;
				break;
			case 24:
				offsetx=1;
				offsety=8;
				break;
			case 25:
				offsetx=2;
				offsety=7;
				break;
			case 26:
				offsetx=3;
				offsety=6;
				break;
			case 27:
				offsetx=4;
				offsety=5;
				break;
			case 28:
				offsetx=6;
				offsety=4;
				break;
			case 29:
				offsetx=7;
				offsety=4;
				break;
			case 30:
				offsetx=8;
				offsety=3;
				break;
			case 31:
				offsetx=12;
				offsety=2;
				break;
		}

		// Picks a 32x32 tile index in currentImage, which has 8 tiles per row. Type 1 uses tiles
		// 8..23 by angle%16; types 2..5 use 24..55 with the angle shifted by 0, 8, 16 or 24; and
		// type 6 uses 0..7. For example, type 3 at angle 28 gives 24+(36%32)=28, read from
		// (128,96). Other types get -1 and no tile.
		switch (cell)
		{
			case 1:
				proj=8+angle%16;
				break;
			case 2:
				proj=24+angle;
				break;
			case 3:
				proj=24+(8+angle)%32;
				break;
			case 4:
				proj=24+(16+angle)%32;
				break;
			case 5:
				proj=24+(24+angle)%32;
				break;
			case 6:
				proj=angle%8;
				break;
			default:
				proj=-1;
				break;
		}

		// World positions are fixed point at 1024 per cell, so x<<10 is the cell's corner. The
		// per-angle offsets then shift the tile onto that point.
		if (cell!=0 && proj>=0)
			drawImageClipped(currentImage,32*(proj%8),32*(proj/8),32,32,
					toScreenX(x<<10,y<<10,z<<10,angle)-offsetx,toScreenY(x<<10,y<<10,z<<10,angle)-offsety,false);

		// Type 7 also draws a 24x32 sprite 4 pixels to the right of the tile position.
		if (cell==7)
			drawImageClipped(ballImage,152,32,24,32,
					toScreenX(x<<10,y<<10,z<<10,angle)-offsetx+4,
					toScreenY(x<<10,y<<10,z<<10,angle)-offsety,
					false);

		if (cell==18)
		{
			// Type 18 animates over 20 frames of map.animCounter: frames 2, 4, 3, 2, 1 for counts
			// 0..4, then frame 0 for the other 15.
			switch (game.map.animCounter%20)
			{
				case 0:
					proj=2;
					break;
				case 1:
					proj=4;
					break;
				case 2:
					proj=3;
					break;
				case 3:
					proj=2;
					break;
				case 4:
					proj=1;
					break;
				default:
					proj=0;
					break;
			}
			drawImageClipped(ballImage,19*proj,48,19,18,
					toScreenX(x<<10,y<<10,z<<10,angle)+6-offsetx,
					toScreenY(x<<10,y<<10,z<<10,angle)+13-offsety,false);
		}

		// Types 11..15 draw a 16x16 icon from row 16 of ballImage, with x going from 160 down to
		// 96 in steps of 16. The bar uses the same icons at 144, 112 and 96.
		if (cell>=11 && cell<=15)
		{
			switch (cell)
			{
				case 11:
					iconX=160;
					break;
				case 12:
					iconX=144;
					break;
				case 13:
					iconX=128;
					break;
				case 14:
					iconX=112;
					break;
				case 15:
					iconX=96;
					break;
			}
			drawImageClipped(ballImage,iconX,16,16,16,
					toScreenX(x<<10,y<<10,z<<10,angle)-offsetx+8,
					toScreenY(x<<10,y<<10,z<<10,angle)-offsety+10,
					false);
		}

		// hasObjects is checked once, so empty cells skip the per-kind checks. The player check
		// below runs either way.
		boolean occupied=game.map.hasObjects(x,y,z);

		if (occupied)
		{
			if (game.map.hasObject(x,y,z,4)) // balls
				for (int i2=0;i2<game.map.ballCount;i2++)
				{
					Ball b=game.map.balls[i2];
					if (b.cellX==x && b.cellY==y && b.cellZ==z)
					{
						// Balls reuse the type-1 tile. It is drawn from the ball's own position
						// moved back half a cell (512), so the 32x32 tile is placed as it would be
						// for a cell corner.
						int q=8+angle%16;
						drawImageClipped(currentImage,32*(q%8),32*(q/8),32,32,
								toScreenX(b.posX-512,b.posY-512,b.posZ-512,angle)-offsetx,toScreenY(b.posX-512,b.posY-512,b.posZ-512,angle)-offsety,false);
					}
				}
			if (game.map.hasObject(x,y,z,3)) // creature
				for (int i2=0;i2<game.map.creatureCount;i2++)
					if (game.map.creatures[i2].cellX==x && game.map.creatures[i2].cellY==y && game.map.creatures[i2].cellZ==z)
						drawEnemy(game.map.creatures[i2],angle);
		}

		if (game.map.hasObject(x,y,z,0))
			if (x==game.player.cellX && y==game.player.cellY && z==game.player.cellZ) // player
				drawPlayer(game.player,angle);

		if (occupied)
		{
			if (game.map.hasObject(x,y,z,1))
				for (int i2=0;i2<game.bullets.length;i2++) // bullets
					if (game.bullets[i2].cellX==x && game.bullets[i2].cellY==y && game.bullets[i2].cellZ==z &&
							game.bullets[i2].active)
						drawBullet(game.bullets[i2],angle);


			if (game.map.hasObject(x,y,z,2))
				for (int j=0;j<game.bombs.length;j++)
				{
					if (!game.bombs[j].exploding)
						continue;

					// Only exploding bombs draw. flameDirection picks which edge gets a second
					// flame beside the one at the cell center: 1 is the low-x edge, 2 the low-z
					// edge, 3 the high-x edge (+1024) and 4 the high-z edge. The flame frame steps
					// every 3 counts of the bomb's counter.
					switch (game.bombs[j].flameDirection(x,y,z))
					{
						case 1:
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10),(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10),(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							break;
						case 2:
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10),angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10),angle)+16,
									false);
							break;
						case 3:
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+1024,(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10)+1024,(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							break;
						case 4:
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10)+512,angle)+16,
									false);
							drawImageClipped(ballImage,80+16*(game.bombs[j].counter/3),0,16,16,
									toScreenX((x<<10)+512,(y<<10)+512,(z<<10)+1024,angle)-8,
									toScreenY((x<<10)+512,(y<<10)+512,(z<<10)+1024,angle)+16,
									false);
							break;
					}
				}

			// Hypercubes are shown only in player mode 1. Each uses its own column, 176+16*index,
			// and cycles through four rows, changing every 25 timer counts.
			if (game.player.mode==1)
				if (game.map.hasObject(x,y,z,5)) // hypercubes
					for (int hcN=0;hcN<game.map.hypercubes.length;hcN++)
						if (game.map.hypercubes[hcN].cellX==x && game.map.hypercubes[hcN].cellY==y && game.map.hypercubes[hcN].cellZ==z)
							drawImageClipped(ballImage,176+16*hcN,16*((game.map.hypercubeTimers[hcN]/25)%4),16,16,
									toScreenX(game.map.hypercubes[hcN].posX,game.map.hypercubes[hcN].posY,game.map.hypercubes[hcN].posZ,angle)-8,
									toScreenY(game.map.hypercubes[hcN].posX,game.map.hypercubes[hcN].posY,game.map.hypercubes[hcN].posZ,angle)+8,
									false);
		}
	}

	/**
	 * Draws the player at its projected position. Mode 0 draws a ball with a rolling line overlay,
	 * mode 1 draws nothing here, and the hit overlay is added in any mode.
	 */
	public void drawPlayer(Player pl,int angle)
	{
		int ball=0,lineX=0,lineY=0;
		int screenX=toScreenX(pl.posX,pl.posY,pl.posZ,angle)-8;
		int screenY=toScreenY(pl.posX,pl.posY,pl.posZ,angle)+8;

			if (pl.mode==0)
			{
				int ly;

				// Roll is turned into view space by taking 8 roll units per camera step (256 per
				// turn), wrapping negatives; e.g. roll 10 at angle=2 gives 10-16+256=250, so
				// lineX=(250/16)%4=3.
				ly=pl.rollAngle-angle*8;
				if (ly<0)
					ly+=256;
				lineX=(ly/16)%4;

				// Pitch picks one of 8 rows in the line sheet, at 16 pitch units per row.
				lineY=(pl.pitchAngle/16)%8;

				// For the first 15 counts of animTimer, the ball shows frames 4 down to 0, one
				// every 3 counts. After that, with power active, it cycles through 0, 1, 2, 1.
				if (pl.animTimer<15)
					ball=4-pl.animTimer/3;
				else if (pl.powerTimer>0)
					switch((pl.animTimer/3)%4)
					{
						case 0:
							ball=0;
							break;
						case 1:
							ball=1;
							break;
						case 2:
							ball=2;
							break;
						case 3:
							ball=1;
							break;
					}
				else
					ball=0;

				drawImageClipped(ballImage,16*ball,0,15,15,screenX,screenY,false);

				// The line overlay is skipped on frames 3 and 4.
				if (ball<3)
					drawImageClipped(ballLineImage,15*lineX,15*lineY,15,15,screenX,screenY,false);
			}

			if (pl.mode==1)
			{
			}

			// The hit overlay cycles through three frames by animTimer%3.
			if (pl.hitTimer>0)
				drawImageClipped(ballImage,96+16*(pl.animTimer%3),48,15,15,screenX,screenY,false);
	}

	public void drawEnemy(Creature cr,int angle)
	{
		int ball=0;

		// Creature type 0 is a single sprite, type 1 cycles three frames, and type 2 steps up and
		// back. Other types draw nothing.
		switch (cr.type)
		{
			case 0:
				drawImageClipped(ballImage,80,32,16,16,
						toScreenX(cr.posX,cr.posY,cr.posZ,angle)-8,toScreenY(cr.posX,cr.posY,cr.posZ,angle)+8,false);
				break;
			case 1:
				drawImageClipped(ballImage,96+16*(cr.animCounter%3),32,16,16,
						toScreenX(cr.posX,cr.posY,cr.posZ,angle)-8,toScreenY(cr.posX,cr.posY,cr.posZ,angle)+8,false);
				break;
			case 2:
				// The step p=(animCounter/2)%8 gives frames 0, 1, 2, 3, 4, then 3, 2, 1 for p
				// 5..7, each held for two counts.
				if ((cr.animCounter/2)%8<5)
					ball=(cr.animCounter/2)%8;
				else
					ball=3-(((cr.animCounter/2)%8)-5);
				drawImageClipped(ballImage,16*ball,32,16,16,
						toScreenX(cr.posX,cr.posY,cr.posZ,angle)-8,toScreenY(cr.posX,cr.posY,cr.posZ,angle)+8,false);
				break;
		}
	}

	public void drawBullet(Shot bu,int angle)
	{
		// Bullet frames advance every 12 counts of the bullet's counter.
		drawImageClipped(ballImage,16*(bu.counter/12),16,16,16,
				toScreenX(bu.posX,bu.posY,bu.posZ,angle)-8,toScreenY(bu.posX,bu.posY,bu.posZ,angle)+10,false);
	}

	// screen x of a fixed-point (1024 per cell) world position relative to the player, for camera angle (0..31)
	public int toScreenX(int x,int y,int z,int angle)
	{
		// Each angle case is a fixed linear mix of the x and z offsets, with 32 steps per turn. At
		// angle 0, a point one cell further along x (dx=1024) gives rx=16384, which the shift
		// turns into 16 pixels right of center; one cell along z gives 16 pixels left.
		int rx=0;

		// Offsets are taken from the player's position, so a point at the player's position maps
		// to screenWidth/2 here and to row 67 in toScreenY.
		x-=game.player.posX;
		y-=game.player.posY;
		z-=game.player.posZ;
		switch (angle)
		{
			case 0:
				rx=16*x-16*z;
				break;
			case 1:
				rx=10*x-19*z;
				break;
			case 2:
				rx=6*x-22*z;
				break;
			case 3:
				rx=3*x-21*z;
				break;
			case 4:
				rx=-22*z;
				break;
			case 5:
				rx=-3*x-21*z;
				break;
			case 6:
				rx=-6*x-22*z;
				break;
			case 7:
				rx=-10*x-20*z;
				break;
			case 8:
				rx=-16*z-16*x;
				break;
			case 9:
				rx=-10*z-19*x;
				break;
			case 10:
				rx=-6*z-22*x;
				break;
			case 11:
				rx=-3*z-21*x;
				break;
			case 12:
				rx=-22*x;
				break;
			case 13:
				rx=3*z-21*x;
				break;
			case 14:
				rx=6*z-22*x;
				break;
			case 15:
				rx=10*z-20*x;
				break;
			case 16:
				rx=-16*x+16*z;
				break;
			case 17:
				rx=-10*x+19*z;
				break;
			case 18:
				rx=-6*x+22*z;
				break;
			case 19:
				rx=-3*x+21*z;
				break;
			case 20:
				rx=22*z;
				break;
			case 21:
				rx=3*x+21*z;
				break;
			case 22:
				rx=6*x+22*z;
				break;
			case 23:
				rx=10*x+20*z;
				break;
			case 24:
				rx=16*z+16*x;
				break;
			case 25:
				rx=10*z+19*x;
				break;
			case 26:
				rx=6*z+22*x;
				break;
			case 27:
				rx=3*z+21*x;
				break;
			case 28:
				rx=22*x;
				break;
			case 29:
				rx=-3*z+21*x;
				break;
			case 30:
				rx=-6*z+22*x;
				break;
			case 31:
				rx=-10*z+20*x;
				break;
		}

		if (rx%2==0) rx++;

		// The arithmetic shift divides by 1024 rounding toward negative infinity, which turns
		// fixed-point units into pixels.
		return screenWidth/2+(rx>>10);
	}

	// screen y of a fixed-point world position relative to the player, for camera angle (0..31)
	public int toScreenY(int x,int y,int z,int angle)
	{
		// Every angle subtracts 16*y, so one cell up (dy=1024) is 16 pixels higher, while x and z
		// add the tilt. At angle 0, one cell along x moves the point 8 pixels down.
		int rx=0;

		x-=game.player.posX;
		y-=game.player.posY;
		z-=game.player.posZ;
				 switch (angle)
				 {
					 case 0:
						 rx=8*x+8*z-16*y;
						 break;
					 case 1:
						 rx=10*x+5*z-16*y;
						 break;
					 case 2:
						 rx=11*x+4*z-16*y;
						 break;
					 case 3:
						 rx=12*x+2*z-16*y;
						 break;
					 case 4:
						 rx=12*x+0*z-16*y;
						 break;
					 case 5:
						 rx=12*x-2*z-16*y;
						 break;
					 case 6:
						 rx=11*x-4*z-16*y;
						 break;
					 case 7:
						 rx=10*x-5*z-16*y;
						 break;
					 case 8:
						 rx=-8*z+8*x-16*y;
						 break;
					 case 9:
						 rx=-10*z+5*x-16*y;
						 break;
					 case 10:
						 rx=-11*z+4*x-16*y;
						 break;
					 case 11:
						 rx=-12*z+2*x-16*y;
						 break;
					 case 12:
						 rx=-12*z+0*x-16*y;
						 break;
					 case 13:
						 rx=-12*z-2*x-16*y;
						 break;
					 case 14:
						 rx=-11*z-4*x-16*y;
						 break;
					 case 15:
						 rx=-10*z-5*x-16*y;
						 break;
					 case 16:
						 rx=-8*x-8*z-16*y;
						 break;
					 case 17:
						 rx=-10*x-5*z-16*y;
						 break;
					 case 18:
						 rx=-11*x-4*z-16*y;
						 break;
					 case 19:
						 rx=-12*x-2*z-16*y;
						 break;
					 case 20:
						 rx=-12*x+0*z-16*y;
						 break;
					 case 21:
						 rx=-12*x+2*z-16*y;
						 break;
					 case 22:
						 rx=-11*x+4*z-16*y;
						 break;
					 case 23:
						 rx=-10*x+5*z-16*y;
						 break;
					 case 24:
						 rx=8*z-8*x-16*y;
						 break;
					 case 25:
						 rx=10*z-5*x-16*y;
						 break;
					 case 26:
						 rx=11*z-4*x-16*y;
						 break;
					 case 27:
						 rx=12*z-2*x-16*y;
						 break;
					 case 28:
						 rx=12*z-0*x-16*y;
						 break;
					 case 29:
						 rx=12*z+2*x-16*y;
						 break;
					 case 30:
						 rx=11*z+4*x-16*y;
						 break;
					 case 31:
						 rx=10*z+5*x-16*y;
						 break;
				 }

				 // 67 is the screen row of the player's position.
				 return 67+(rx>>10);
	}

	public void resetKeys()
	{
		// Called by the constructor, by each press before setting new flags, and by each release.
		upPressed=downPressed=leftPressed=rightPressed=firePressed=key1Pressed=key0Pressed=starPressed=false;
		anyPressed=actionPressed=false;
	}
}
