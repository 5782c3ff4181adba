package dormerix.project_gameplay;

/**
 * An int that can be queued in a Vector.
 */
public class ListInt {
	public int nValue;
}
