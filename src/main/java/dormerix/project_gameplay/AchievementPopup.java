/*
 * Shows achievement banners one at a time. NewAchievement starts a banner, or queues its id when
 * one is already showing. Step, called each frame, draws the active banner; after 2000 ms it
 * either starts the next queued id or goes idle. A startTime of 0 means idle. All state is static,
 * so Init must run before the first call.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup
{
	static private float m_width, m_height, m_xpos, m_ypos;
	static private UIStaticTextField textField;
	static private UIStaticTextField textFieldHeader;
	/**
	 * ListInt ids waiting for the current banner to end, taken oldest first.
	 */
	static private Vector infoList = new Vector();
	
	
	static private long startTime = 0;
	
	static private CGTexture backTexture = null;
	
	static private String text = new String();
	
	public static void Init()
	{
		
		startTime = 0;
		
		backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");
		m_width = 460.0f;
		m_height = 115.0f;

		m_xpos = 10;
		// Anchors the banner to the bottom of an 800-unit layout; screen scale and offset are
		// applied only when drawing.
		m_ypos = 800.0f - m_height;

		textFieldHeader = new UIStaticTextField(m_xpos, m_ypos, m_width, m_height);
		textFieldHeader.SetTextAlignment(3);
	}
	
	public static boolean IsEnabled()
	{
		return startTime > 0;
	}
	
	public static void Step()
	{
		if(startTime > 0)
		{
			long t = ApplicationData.getAppTime() - startTime;
			if(t > 2000)
			{
				if(infoList.size() > 0)
				{
					// The next queued banner starts immediately, which resets the timer.
					ListInt li = (ListInt) infoList.elementAt(0);
					
					infoList.removeElementAt(0);
					
					NewAchievementInfoInternal(li.nValue);
				}
				else
					startTime = 0;
			}
			else
			{
				Render(t);
			}
		}
		
	}
	
	public static void NewAchievement(int nValue)
	{
		if(startTime > 0)
		{
			ListInt li = new ListInt();
			li.nValue = nValue;
			infoList.addElement(li);
		}
		else
			NewAchievementInfoInternal(nValue);
	}
	
	private static void NewAchievementInfoInternal(int achievementId)
	{
		startTime = ApplicationData.getAppTime();
		
		// Ids of 100 or more still restart the timer, but they keep the previous header text.
		if(achievementId < 100)
		{
			text = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHI_NAME_" + achievementId);
			textFieldHeader.setFontSize(36);
			textFieldHeader.setText(text);
		}
	}

	
	private static void Render(long diffTime)
	{
		float alpha = 1.0f;
		// Fades in over the first 300 ms; for example, 150 ms gives alpha 0.5.
		if(diffTime <= 300)
		{
			alpha = diffTime / 300.0f;
		}
		else if(diffTime > 2500)
		{
			if(diffTime <= 2800)
			{
				alpha = 1.0f - (diffTime - 2500)/300.0f;
			}
			else
				alpha = 0.0f;
		}
		
		// Nothing is drawn below half opacity, so during the fade-in the banner first appears at
		// 150 ms.
		if(alpha >= 0.5f)
		{
		
			Graphic2D.DrawRegion(backTexture,
					(m_xpos) * Game.m_fScreenScale + Game.m_fScreenOffsetX,
					m_ypos * Game.m_fScreenScale + Game.m_fScreenOffsetY,
					0, 
					0,
					(m_xpos + m_width) * Game.m_fScreenScale + Game.m_fScreenOffsetX,
					(m_ypos + m_height) * Game.m_fScreenScale + Game.m_fScreenOffsetY,
					1.0f,
					1.0f);
			
			// Text alpha is capped at 75%, which is 191 at full alpha.
			textFieldHeader.draw(255, 255, 255, (int) (255 * alpha * 0.75f));
		}
	}
	
}
