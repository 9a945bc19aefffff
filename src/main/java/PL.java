/**
 * One row of a polygon's left or right hull: its x and the values the rasterisers interpolate
 * along the row (shade, depth or texture coordinates).
 */
public class PL {
	/**
	 * Which of mapx, mapy and mapz are read depends on the rasteriser.
	 */
	int x, mapx, mapy, mapz;
}
