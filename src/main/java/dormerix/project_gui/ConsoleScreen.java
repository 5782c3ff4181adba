/*
 * Secret code screen with ten digit buttons. Each set of three pressed digits forms a code, and
 * some codes flip the public static flags m_nShowFPS and m_nShowMemory. The constructor loads the
 * layout and writes each digit onto its button label. Touch-ups fill m_arrCode one slot at a time.
 * When the third slot is filled, the three digits are combined into one number, acted on, and
 * entry starts over.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;

public class ConsoleScreen extends UIScreen 
{
	/**
	 * Digit d uses button ID 100 + d and label ID 200 + d, so digits 0..9 cover IDs 100..109 and
	 * 200..209.
	 */
	protected static final int ID_BUTTON_FIRSTLEVEL		= 100;
	protected static final int ID_BUTTON_FIRSTLEVELTEXT	= 200;

	protected static final int ID_BUTTON_BACK				= 120;	
	
	/**
	 * Slot in m_arrCode that the next digit fills. It runs 0..2 and returns to 0 after each third
	 * digit.
	 */
	protected int m_nCodeIndex = 0;
	
	protected int[] m_arrCode = new int[3];
	
	/**
	 * These flags hold 0 or 1 and are flipped with 1 - value. Being static, they keep their value
	 * after this screen closes.
	 */
	public static int m_nShowFPS = 0;
	public static int m_nShowMemory = 0;
	public static int m_nShowVersion = 0;
			
	public ConsoleScreen()
	{		
		super();

		loadFromFile( "/console_view.lrs" );	
		
		for (int i = 0; i < 10; i++ )
		{
			findByID(i + ID_BUTTON_FIRSTLEVEL).SetChangeSizeOnSelect(1.2f);			
					
			UIStaticText stLevelName = (UIStaticText)findByID(i + ID_BUTTON_FIRSTLEVELTEXT);
			stLevelName.setAlignment(3);
			stLevelName.setFontSize(40.0f);
			String st = ApplicationData.defaultFont.encodeDynamicString("" + i);
			 
			stLevelName.setText(st);
		}
	}	

	public void onBack()
	{
		SetNextScreen(null);
		StartAnimationOut();
		readyForClose = true;
	}


	public boolean onTouchUpAction(int nID)
	{		
		if ( nID == ID_BUTTON_BACK )
		{			
			onBack();
			
			return true;
		}
			
		
		if ( nID >= ID_BUTTON_FIRSTLEVEL && nID < ID_BUTTON_FIRSTLEVEL + 10 )
		{
			// The digit is recovered from the button ID, e.g. ID 107 gives 7.
			m_arrCode[m_nCodeIndex] = nID - ID_BUTTON_FIRSTLEVEL;
			if ( m_nCodeIndex == m_arrCode.length - 1 )
			{
				m_nCodeIndex = 0;
				
				
				// Digits a, b, c give 100a + 10b + c. For example, 9, 9, 8 gives 998, which flips
				// m_nShowMemory, and 9, 9, 9 flips m_nShowFPS and plays sound 0.
				int nValue = 100*m_arrCode[0] + 10*m_arrCode[1] + m_arrCode[2];

				if ( nValue == 100 )
				{
					CGSoundSystem.Play(0, false);
				}				
				else if ( nValue == 101 )
				{
				}
				else if ( nValue == 103 )
				{
				}
				else if ( nValue == 104 )
				{
				}
				else if ( nValue >= 200 && nValue <= 225 )
				{
				}
				else if ( nValue == 998 )
				{
					m_nShowMemory = 1 - m_nShowMemory;
				}
				else if ( nValue == 999 )
				{
					m_nShowFPS = 1 - m_nShowFPS;
					CGSoundSystem.Play(0, false);
				}
			}			
			else
			{
				m_nCodeIndex++;
			}
						
			return true;			
		}
										
		// IDs outside the back button and the digit range are left for other handlers.
		return false;
	}	
}
