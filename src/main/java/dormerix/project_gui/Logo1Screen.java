/*
 * Modal logo screen that fills the screen with white under its loaded controls, then after its
 * lifeTime passes 2000 queues Logo2Screen and starts closing. The readyForClose check keeps that
 * handoff to one run while onUpdate goes on during the outgoing transition.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo1Screen extends UIScreen 
{
	public Logo1Screen()
	{
		loadFromFile("/logo1_view.lrs");
			
		SetTransition(eTransitionType_Black,eTransitionType_None,300);
		
		m_nModalScreen = 2;
	}
	
	public void onBack() 
	{
	}
	
	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	public void onUpdate(int deltaTime)
	{
		super.onUpdate(deltaTime);
		
		if (lifeTime > 2000 && !readyForClose)
		{
			UIScreen.SetNextScreen(new Logo2Screen());
				
			readyForClose = true; 		
			StartTransitionOut();
			StartAnimationOut();
		}		
	}

	public void paint()
	{
		Graphic2D.SetColor(0xffffffff);
		Graphic2D.FillRect(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight);
		
		drawControlls();
		// The transition is drawn last so that it covers both the white fill and the controls.
		drawTransition();
	}		
}
