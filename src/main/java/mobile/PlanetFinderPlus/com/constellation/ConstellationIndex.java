/*
 * Fills a table that maps constellation names to two-element {start, end} int arrays; a 0,0 pair
 * makes start plus end 0, which LineRenderer.highlightRange treats as no highlight.
 */
package mobile.PlanetFinderPlus.com.constellation;

import java.util.Hashtable;

public final class ConstellationIndex
{

	public static void populateRanges(Hashtable h) {
		int[] in = { 0, 0 };
		// Each put stores a clone because the same array is reused for every entry.
		h.put("LACERTA", in.clone());
		in[0] = 2292;
		in[1] = 2351;
		h.put("LEO", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("LEO MINOR", in.clone());
		in[0] = 2418;
		in[1] = 2441;
		h.put("LEPUS", in.clone());
		in[0] = 2490;
		in[1] = 2495;
		h.put("LIBRA", in.clone());
		in[0] = 2526;
		in[1] = 2591;
		h.put("LUPUS", in.clone());
		in[0] = 2592;
		in[1] = 2633;
		h.put("LYNX", in.clone());
		in[0] = 2634;
		in[1] = 2675;
		h.put("LYRA", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("MENSA", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("MICROSCOPIUM", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("MONOCEROS", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("MUSCA", in.clone());
		in[0] = 0;
		in[1] = 0;
		h.put("NORMA", in.clone());

	}

}
