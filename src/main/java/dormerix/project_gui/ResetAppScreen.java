/*
 * Shows a modal yes/no dialog on a dimmed backdrop that asks whether to reset all progress. Yes
 * clears the user career and the achievements and then closes through onBack. No just closes.
 * Neither choice schedules another screen, and onBack here does not animate the parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class ResetAppScreen extends UIScreen {

    protected static final int ID_BUTTON_YES = 61;
    protected static final int ID_BUTTON_NO = 63;

    protected static final int ID_STATIC_TEXT = 60;

    public ResetAppScreen() {
        //Load layout
        loadFromFile("/yesno_view.lrs");

        // Both answer buttons change size by a factor of 1.2 when selected.
        findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
        
        m_nModalScreen = 1;
        bDrawParent = true;

        {
            UIStaticText staticText;
            staticText = (UIStaticText) this.findByID(ID_STATIC_TEXT);
            staticText.setFontSize( 35.0f );
            staticText.setText( ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RESETGAME"));
            staticText.setAlignment( 3 );
        }

    }

    @Override
    public void drawBackground() {

        // Fills the whole screen with ARGB 0x88000000, a black with alpha 0x88, so whatever is
        // behind shows through dimmed.
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);

    };

    @Override
    public void onBack() {
        //Close
        UIScreen.SetNextScreen(null);
        // With the next screen set to null, closing returns to the screen that opened this dialog
        // and starts no new screen.
        readyForClose = true;
        StartAnimationOut();
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        if(buttonId == ID_BUTTON_YES) {
            CGSoundSystem.Play(0, false);
            // Career is reset before achievements, and both happen before the dialog closes.
            CGUserCareer.Reset();
            CGAchievements.Reset();
            onBack();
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
