/*
 * Shows a modal yes/no dialog over the running level that asks whether to quit. Yes schedules a
 * LoadingMenuScreen, closes with a transition and clears the engine's active and paused flags. No
 * goes through onBack, which closes the dialog and animates the parent screen back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class QuitLevelScreen extends UIScreen {

    protected static final int ID_BUTTON_YES = 61;
    protected static final int ID_BUTTON_NO = 63;

    protected static final int ID_STATIC_TEXT = 60;

    public QuitLevelScreen() {
        //Load layout
        loadFromFile("/yesno_view.lrs");

        // The level screen underneath stays drawn behind the dialog.
        bDrawParent = true;
        m_nModalScreen = 1;

        {
            UIStaticText staticText;
            staticText = (UIStaticText) this.findByID(ID_STATIC_TEXT);
            staticText.setFontSize( 35.0f );
            staticText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_QUIT_ANDROID"));
            staticText.setAlignment( 3 );
        }

        //Set transition type
        SetTransition(eTransitionType_None, eTransitionType_Black, 100);

    }

    @Override
    public void onBack() {
        //Close
        UIScreen.SetNextScreen(null);
        readyForClose = true;
        StartAnimationOut();
        // This assumes the dialog was opened with a parent set.
        getParent().StartAnimationIn();
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        if(buttonId == ID_BUTTON_YES) {
            CGSoundSystem.Play(0, false);
            UIScreen.SetNextScreen(new LoadingMenuScreen(true));
            readyForClose = true;
            StartTransitionOut();
            // Both flags are cleared after the transition starts, so the menu loader begins with
            // no game active and no pause.
            CGEngine.m_bGameActive = false;
            Game.m_bPause = false;
            return true;
        }
        if(buttonId == ID_BUTTON_NO) {
            CGSoundSystem.Play(0, false);
            onBack();
            return true;
        }        
        return false;
    }

}
