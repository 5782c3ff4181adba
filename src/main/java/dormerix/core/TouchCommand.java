package dormerix.core;

/**
 * One touch event in screen pixels. onPressed is 1 for down, 2 for move and 0 for up.
 */
public class TouchCommand {
    public int areaX;
    public int areaY;
    public int onPressed;
}
