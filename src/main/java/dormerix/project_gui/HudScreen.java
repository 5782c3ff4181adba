/*
 * In-game overlay that shows the score and elapsed time and offers pause, hint, autocomplete and
 * undo. Each button's touch-up plays a click and calls a static Board method. Pausing opens
 * LevelPauseScreen with this HUD as its parent. onUpdate rewrites both texts every frame and shows
 * the autocomplete and undo buttons only when Board reports they apply. In time-only mode the
 * score label is hidden and never updated.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class HudScreen extends UIScreen {
    /**
     * These IDs are public so other code can refer to the HUD's buttons.
     */
    public static final int ID_BUTTON_PAUSE = 100;
    public static final int ID_BUTTON_HINT = 101;
    public static final int ID_BUTTON_AUTOCOMPLETE = 102;
    public static final int ID_BUTTON_UNDO = 103;
    protected static final int ID_STATIC_TIME = 200;
    protected static final int ID_STATIC_SCORE = 201;
    UIStaticText scoreText;
    UIStaticText timeText;
    UIButton autocompleteButton;
    UIButton undoButton;

    public HudScreen() {
        super();

        loadFromFile("/hud_view.lrs");

        SetTransition(UIScreen.eTransitionType_Black,
                UIScreen.eTransitionType_None, 300);

        m_nModalScreen = 0;

        scoreText = (UIStaticText) findByID(ID_STATIC_SCORE);
        scoreText.setFontSize(30.0f);
        scoreText.setAlignment(6);
        // Time-only mode hides the score here, and onUpdate skips writing to it.
        scoreText.setVisible( !Board.timeOnly );
        
        timeText = (UIStaticText) findByID(ID_STATIC_TIME);
        timeText.setFontSize(30.0f);
        timeText.setAlignment(6);

        autocompleteButton = (UIButton) findByID(ID_BUTTON_AUTOCOMPLETE);
        // The autocomplete and undo buttons start hidden. onUpdate shows them each frame from
        // Board.canAutocomplete and Board.CanUndo().
        autocompleteButton.setVisible(false);

        undoButton = (UIButton) findByID(ID_BUTTON_UNDO);
        undoButton.setVisible(false);
    }

    public void onBack() {
        // Board's hand is cleared before the game pauses.
        Board.ClearHand();

        Game.m_bPause = true;
        SetNextScreen(new LevelPauseScreen());
        // The HUD becomes the pause screen's parent. LevelPauseScreen sets bDrawParent, so the HUD
        // stays drawn underneath it.
        GetNextScreen().setParent(this);
        GetNextScreen().StartAnimationIn();
        // The pause screen is made current while GetNextScreen still returns it. Only after that
        // is the next screen cleared.
        SetCurrentScreen(GetNextScreen());
        SetNextScreen(null);
        readyForClose = true;
        StartAnimationOut();

    }

    @Override
    public void onExternalMethod(int nParam) {

    }

    @Override
    public boolean onTouchDownAction(int nID) {

        // Touch-down is never consumed here.
        return false;
    }

    @Override
    public boolean onTouchUpAction(int nID) {
        if (nID == ID_BUTTON_PAUSE) {
            CGSoundSystem.Play(0, false);

            onBack();

            return true;
        }
        else if (nID == ID_BUTTON_HINT) {
            CGSoundSystem.Play(0, false);

            Board.Hint();

            return true;
        }
        else if (nID == ID_BUTTON_AUTOCOMPLETE) {
            CGSoundSystem.Play(0, false);

            Board.Autocomplete();

            return true;
        }
        else if (nID == ID_BUTTON_UNDO) {
            CGSoundSystem.Play(0, false);

            Board.Undo();

            return true;
        }

        return false;
    }

    @Override
    public boolean keyTouchEvent(TouchCommand command) {
        // When the base screen consumes the touch, Board.ClearHand also runs. Unconsumed touches
        // return false and leave the hand alone.
        if (super.keyTouchEvent(command)) {
            Board.ClearHand();

            return true;
        }

        return false;
    }

    @Override
    public void onUpdate(int milisec) {
        super.onUpdate(milisec);

        if (!Board.timeOnly) 
        {
	        scoreText
	                .setText(ApplicationData.lp.getTranslatedString(
	                        Options.languageID, "TID_YOURSCORE")
	                        + ApplicationData.defaultFont
	                                .encodeDynamicString(" " + CGLevelStats.m_nScore));
        }

        // The cast applies before the division, so a timerTotal of 125.7 gives 125, which is 2
        // minutes and 5 seconds, shown as 02:05. Values of 100 minutes or more print with more
        // than two digits.
        int min = (int) Board.timerTotal / 60;
        int sec = (int) Board.timerTotal % 60;

        String minString = String.format("%02d", min);
        String secString = String.format("%02d", sec);

        // The translated TID_TIME label is followed by the dynamically encoded mm:ss value.
        timeText.setText(ApplicationData.lp.getTranslatedString(
                Options.languageID, "TID_TIME")
                + ApplicationData.defaultFont
                        .encodeDynamicString(" " + minString + ":" + secString));

        // Both buttons track Board state every frame, so they appear and disappear without any
        // event.
        autocompleteButton.setVisible(Board.canAutocomplete);
        undoButton.setVisible(Board.CanUndo());
    }
}
