/*
 * Checks that OpenGLRenderer's touch listener turns a hand-built two-finger gesture into
 * MsgManager touch commands, one per pointer that goes down, moves or lifts.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import dormerix.core.MsgManager;
import dormerix.core.TouchCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Touches of the view reach MsgManager as down (1), move (2) and up (0) commands in pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest
{
	/**
	 * Builds an event with one pointer per x,y pair, each pointer's id equal to its index.
	 */
	private static MotionEvent event(int action, int... xy)
	{
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void bothFingersOfATwoFingerDragAreForwarded()
	{
		OpenGLRenderer view = new OpenGLRenderer(RuntimeEnvironment.getApplication());
		// Empties the queue so only this gesture's commands are read back.
		MsgManager.clearTouchCommands();
		view.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
		// (1 << 8) puts pointer index 1 into the action's index bits, so only the second finger
		// goes down.
		view.onTouch(view, event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 300, 300));
		view.onTouch(view, event(MotionEvent.ACTION_MOVE, 110, 100, 310, 300));
		view.onTouch(view, event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 110, 100, 310, 300));

		String got = "";
		for (TouchCommand c = MsgManager.getTouchCommand(true); c != null; c = MsgManager.getTouchCommand(true))
			got += c.areaX + "," + c.areaY + ":" + c.onPressed + " ";
		// Expected: the first finger's down, the second's down, a move for both, then an up for
		// pointer 1 alone.
		assertEquals("100,100:1 300,300:1 110,100:2 310,300:2 310,300:0 ", got);
	}
}
