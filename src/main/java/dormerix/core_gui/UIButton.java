package dormerix.core_gui;

/**
 * An image that reacts to touches: a touch-down over it presses it and calls the screen's
 * onTouchDownAction with its id; releasing it over the button calls onTouchUpAction.
 */
public class UIButton extends UIImage
{
	public UIButton()
	{
		m_nType = 2;
	}

	@Override
	public boolean checkTouch(int id, int state, int x, int y, int total)
	{
		if (!isVisible || !isActive)
			return false;

		if (state == 1)
		{
			if (!contains(x, y))
				return false;
			press();
			return true;
		}

		// Moves and the release belong to the button only while it is pressed. A release away
		// from it lets go without an action.
		if (!isSelected)
			return false;
		if (state == 0)
		{
			isSelected = false;
			if (contains(x, y))
				ownScreen.onTouchUpAction(controllID);
		}
		return true;
	}

	/**
	 * A touch-down over the button: presses it and calls the screen's onTouchDownAction.
	 */
	protected void press()
	{
		isSelected = true;
		ownScreen.onTouchDownAction(controllID);
	}
}
