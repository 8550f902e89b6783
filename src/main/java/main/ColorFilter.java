/*
 * Recolors images pixel by pixel by swapping or copying colour channels, mostly taking the green
 * value, or by inverting them, as chosen by the mode given to the constructor; alpha is always
 * kept.
 */
package main;

import java.awt.image.RGBImageFilter;

public class ColorFilter extends RGBImageFilter {
	static final int		RED		= 0;
	static final int		GREEN	= 1;
	static final int		BLUE	= 2;
	static final int		CYAN		= 3;
	static final int		YELLOW	= 4;
	static final int		MAGENTA	= 5;
	static final int		REVERSE	= 6;

	int changeColor;
	int a,r,g,b;
	int newa,newr,newg,newb;

	public ColorFilter(int chg) {
		super();
		changeColor = chg;
		// The result depends only on the colour, not on x or y, so the filter may run on an
		// indexed palette's entries instead of on every pixel.
		canFilterIndexColorModel = true;
	}

	public int filterRGB (int x, int y, int rgb) {
		a = rgb & 0xFF000000;
		r = rgb & 0x00FF0000;
		g = rgb & 0x0000FF00;
		b = rgb & 0x000000FF;

		newa = a;
		switch(changeColor) {
		case	RED:
			// Red and green swap here, e.g. 0xFF00C000 gives red 0xC00000 and green 0, so it
			// becomes 0xFFC00000.
			newr = g << 8;
			newg = r >> 8;
			newb = b;
			break;
		case	GREEN:
			newr = r;
			newg = g;
			newb = b;
			break;
		case	BLUE:
			newr = r;
			newg = b << 8;
			newb = g >> 8;
			break;
		case	CYAN:
			newr = r;
			newg = g;
			newb = g >> 8;
			break;
		case	YELLOW:
			newr = g << 8;
			newg = g;
			newb = b;
			break;
		case	MAGENTA:
			newr = g << 8;
			newg = 0;
			newb = g >> 8;
			break;
		case	REVERSE:
			newr =  ~r & 0x00FF0000;
			newg =  ~g & 0x0000FF00;
			newb =  ~b & 0x000000FF;
			break;
		default:
			newr =  r;
			newg =  g;
			newb =  b;
		}
		// The four parts occupy disjoint bits, so adding them gives the same packed ARGB value as
		// OR-ing them, even when alpha sets the sign bit.
		return newa + newr + newg + newb;
	}
}
