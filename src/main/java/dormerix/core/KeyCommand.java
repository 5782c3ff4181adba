/*
 * Holds one key event: its key code and whether it was pressed.
 */
package dormerix.core;

public class KeyCommand 
{
	public int keyCode = 0;
	public boolean pressed = true;
	
	public KeyCommand(){};
	public KeyCommand(int keyCode, boolean pressed)
	{
		this.keyCode = keyCode;
		this.pressed = pressed;
	}
}
