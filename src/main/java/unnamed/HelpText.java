package unnamed;

/**
 * levelTexts is read by level number, so it needs a row for each entry of levelTimes. An empty row
 * skips the tip screen.
 */
public class HelpText
{
	// The keys that move the ball, place a bomb, turn the camera and open the menu, in the font's
	// characters: [0] the 7650/N-Gage layout, [1] the 3650 one, whose bomb and menu keys are also the
	// right and left soft keys.
	public static String[][] keyNames={
		{"2468 ","5 ","1379 ","0 "},
		{"2569 ","dcha ","1470 ","izda "}};

	// each level's tip
	public static String[][] levelTexts={
		{"rompe los bloques con bombas","y llega a la salida"},
		{"sube por las rampas","el muelle te lanza arriba"},
		{"el ascensor te sube a lo alto"}};
}
