/*
 * Keeps a static list of color sets indexed by insertion order; currentSet picks the set for new
 * PKT loads, and getters read colors[id] x, y, z as red, green, blue factors.
 */
package dormerix.graphic2d;

import java.util.Vector;

public class ColorManager {

	static Vector<ColorSet> vector = new Vector<ColorSet>();
	public static int currentSet = 0;
	
	public static void Add(ColorSet colorSet) {
		vector.addElement(colorSet);
	}
	
	public static int Size(){
		return vector.size();
	}
	
	public static float GetValueR(int nSet, int id) {
		return vector.elementAt(nSet).colors[id].x;
	}
	
	public static float GetValueG(int nSet, int id) {
		return vector.elementAt(nSet).colors[id].y;
	}
		
	public static float GetValueB(int nSet, int id) {
		return vector.elementAt(nSet).colors[id].z;
	}
	
}
