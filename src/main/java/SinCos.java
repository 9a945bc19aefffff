/**
 * Sine and cosine of whole degrees, read from tables. Any int angle works: negative angles and
 * angles past 360 wrap into 0..359.
 */
public class SinCos {

	private double sin[] = new double[360], cos[] = new double[360];

	public SinCos() {
		for (int a = 0; a < 360; a++) {
			sin[a] = Math.sin(Math.PI * a / 180);
			cos[a] = Math.cos(Math.PI * a / 180);
		}
	}

	double sin(int a) {
		// Java's % keeps the sign, so -30 % 360 is -30, and adding 360 gives index 330.
		a %= 360;
		return sin[a < 0 ? a + 360 : a];
	}

	double cos(int a) {
		a %= 360;
		return cos[a < 0 ? a + 360 : a];
	}
}
