/**
 * A triangle on screen: the x and y of its three corners.
 */
public class POLY3_2 {
	/**
	 * Corner i is (x[i], y[i]), and there are always exactly three corners.
	 */
	int x[] = new int[3], y[] = new int[3];
}
