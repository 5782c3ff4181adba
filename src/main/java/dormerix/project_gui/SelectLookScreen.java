/*
 * Lets the player pick a board and a card back, each from a group of three check buttons that act
 * as a single-choice group. The choices are stored in the static fields
 * CGUserCareer.m_nCurrentBoard and m_nCurrentCardBack. Touch-down on a group button turns its id
 * into an index by subtracting the group's first id. Touch-up on the back id returns to the parent
 * screen, and a MainMenuScreen is created as the parent if there is none.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectLookScreen extends UIScreen
{
	protected final static int ID_STATIC_BOARD   								= 69;
	/**
	 * Board buttons use the consecutive ids 70, 71 and 72, so index = id - 70.
	 */
	protected final static int ID_BUTTON_BOARD_FIRST 					= 70;
	protected final static int ID_STATIC_CARD_BACK   					= 49;
	/**
	 * Card-back buttons use ids 50 to 52, so id 51 selects card back 1.
	 */
	protected final static int ID_BUTTON_CARD_BACK_FIRST 				= 50;

	protected final static int ID_BUTTON_BACK  			= 30;

	UICheckButton[] boardButton 	= null;

	UICheckButton[] cardBackButton 	= null;

	public SelectLookScreen()
	{
		loadFromFile("/look_select_view.lrs");


		UIStaticText uist;
		uist = (UIStaticText)findByID(ID_STATIC_BOARD);
		uist.setFontSize(36.0f);
		uist.setAlignment(3);
		uist.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BOARD"));

		// The count 3 is also hard-coded in the SetBoard loop and in the range check in
		// onTouchDownAction, so all three must change together.
		boardButton = new UICheckButton[3];
		for (int i=0; i<3; i++)
			boardButton[i] = (UICheckButton)findByID(ID_BUTTON_BOARD_FIRST + i);
		// Shows the saved choice. This call must come after the array is filled, because SetBoard
		// indexes boardButton.
		SetBoard(CGUserCareer.m_nCurrentBoard);

		uist = (UIStaticText)findByID(ID_STATIC_CARD_BACK);
		uist.setFontSize(36.0f);
		uist.setAlignment(3);
		uist.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CARDBACK"));

		cardBackButton = new UICheckButton[3];
		for (int i=0; i<3; i++)
			cardBackButton[i] = (UICheckButton)findByID(ID_BUTTON_CARD_BACK_FIRST + i);
		SetCardBack(CGUserCareer.m_nCurrentCardBack);

	}

	/**
	 * Writes the index into the career field, then checks only the button whose position equals
	 * it. An index outside 0..2 is still stored but leaves all three buttons unchecked.
	 */
	void SetBoard(int index)
	{
		CGUserCareer.m_nCurrentBoard = index;
		for (int i=0; i<3; i++)
		{
			boardButton[i].setCheck(i == index);
		}
		
	}
	void SetCardBack(int index)
	{
		CGUserCareer.m_nCurrentCardBack = index;
		for (int i=0; i<3; i++)
		{
			cardBackButton[i].setCheck(i == index);
		}
	}

	@Override
	public void onBack()
	{
		if (getParent() == null)
		{
			setParent(new MainMenuScreen());
		}
		
		getParent().StartAnimationIn();
		// No new screen is queued; instead the parent is animated back in.
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();

	}

	public boolean onTouchUpAction(int id)
	{
		// The click sound plays on every touch-up, including ids this screen ignores.
		CGSoundSystem.Play(0, false);
		if(id == ID_BUTTON_BACK)
		{
			onBack();
	
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchDownAction(int id)
	{
		// For example, id 71 falls in 70..72, so SetBoard(1) runs. Here the sound plays only for
		// ids that match.
		if(id >= ID_BUTTON_BOARD_FIRST && id < ID_BUTTON_BOARD_FIRST + 3)
		{
			CGSoundSystem.Play(0, false);
			SetBoard(id - ID_BUTTON_BOARD_FIRST);
			return true;
		}

		if(id >= ID_BUTTON_CARD_BACK_FIRST && id < ID_BUTTON_CARD_BACK_FIRST + 3)
		{
			CGSoundSystem.Play(0, false);
			SetCardBack(id - ID_BUTTON_CARD_BACK_FIRST);
			return true;
		}
		return false;

	}

}
