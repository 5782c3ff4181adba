/*
 * Holds a fixed table of 25 colours as float vectors; Set scales 0–255 channel values into 0–1, so
 * 255 becomes 1.0.
 */
package dormerix.graphic2d;

import dormerix.graphic3d.VectorF3;

public class ColorSet {
	public static final int eSize = 25;
	public VectorF3[] colors;
	
	public ColorSet() {
		colors = new VectorF3[eSize];
		for (int i = 0; i < eSize; i++)
			colors[i] = new VectorF3();
	}
	
	public void Set(int index, int r, int g, int b)
	{
		colors[index].x = ((float)r / 255.0f);
		colors[index].y = ((float)g / 255.0f);
		colors[index].z = ((float)b / 255.0f);
	}


}
