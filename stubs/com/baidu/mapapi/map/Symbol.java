/* Stand-in for Baidu's map SDK (not served): the style of a Graphic (nothing is drawn). */
package com.baidu.mapapi.map;

public class Symbol {

	public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
	}

	public class Color {

		public int red;
		public int green;
		public int blue;
		public int alpha;

		public Color() {
		}

		/** From a packed 0xAARRGGBB value. */
		public Color(int argb) {
			alpha = argb >>> 24;
			red = (argb >> 16) & 0xFF;
			green = (argb >> 8) & 0xFF;
			blue = argb & 0xFF;
		}
	}

	public static class Stroke {

		public Stroke(int width, Color color) {
		}
	}
}
