/*
 * Shows a modal yes/no dialog over the level that asks whether to retry. Yes first checks
 * AppActivity.instance.CanPlay(); if that fails it starts a payment attempt and the dialog stays
 * open. Otherwise it switches to main-menu mode, clears the game flags, detaches the parent and
 * schedules a LoadingScreen behind a transition. No goes through onBack, which closes the dialog
 * and animates the parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class RestartLevelScreen extends UIScreen {

    protected static final int ID_BUTTON_YES = 61;
    protected static final int ID_BUTTON_NO = 63;

    protected static final int ID_STATIC_TEXT = 60;

    public RestartLevelScreen() {
        //Load layout
        loadFromFile("/yesno_view.lrs");

        m_nModalScreen = 1;
        bDrawParent = true;

        {
            UIStaticText staticText;
            staticText = (UIStaticText) this.findByID(ID_STATIC_TEXT);
            staticText.setFontSize( 35.0f );
            staticText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RETRY"));
            staticText.setAlignment( 3 );
        }

        //Set transition type
        SetTransition(eTransitionType_None, eTransitionType_Black, 100);

    }

    @Override
    public void drawBackground() {
        // Dims everything behind the dialog with half-transparent black.
        Graphic2D.ClearScreen(0,0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    };

    @Override
    public void onBack() {
        //Close
        UIScreen.SetNextScreen(null);
        readyForClose = true;
        // тогда можно начинать анимацию!
        StartAnimationOut();
//Swith back
        getParent().StartAnimationIn();
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        if(buttonId == ID_BUTTON_YES) {
            CGSoundSystem.Play(0, false);
            // If play is not allowed, the handler returns early with nothing reset, so the player
            // stays in the current level.
            if(!AppActivity.instance.CanPlay())
            {
                AppActivity.instance.TryPayment();
                return true;
            }
            // Mode and flags are reset before the new LoadingScreen is created, so it starts from
            // menu state.
            ApplicationData.setMainMenuMode();
            CGEngine.m_bGameActive = false;
            Game.m_bPause = false;
            // The parent is dropped, so closing this dialog does not hand control back to the
            // level being replaced.
            setParent(null);
            UIScreen.SetNextScreen(new LoadingScreen());
            readyForClose = true;
            StartTransitionOut();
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
