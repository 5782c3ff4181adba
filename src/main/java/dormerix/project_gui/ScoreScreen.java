/*
 * Builds the end-of-level results screen. On construction it adds a time bonus in modes 0, 6 and
 * 7, raises the stored best score for the current mode if it was beaten, and fills the bonus or
 * time, score and best-score labels. It also pauses the game, starts the win effect, saves the
 * career and calls StopGmeplayTimer. Exit goes to a LoadingMenuScreen. Retry needs
 * AppActivity.instance.CanPlay(); otherwise it offers payment and the screen stays open.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class ScoreScreen extends UIScreen {

    //score
    protected static final int ID_STATIC_BONUS = 18;
    protected static final int ID_STATIC_BONUS_VALUE = 19;


    protected static final int ID_STATIC_SCORE = 20;
    protected static final int ID_STATIC_SCORE_VALUE = 21;

    //previous best score
    protected static final int ID_STATIC_HIGHSCORE = 22;
    protected static final int ID_STATIC_HIGHSCORE_VALUE = 23;

    //next buttons
    protected static final int ID_BUTTON_RETRY = 50;
    protected static final int ID_BUTTON_EXIT = 40;

    public ScoreScreen() {
        // The pause is set before the layout loads, and it is set again after the labels are
        // filled.
        Game.m_bPause = true;

        //Load layout
        loadFromFile("/lvl_win_view.lrs");

        findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_RETRY).SetChangeSizeOnSelect(1.2f);

        // time bonus only in modes 0, 6 and 7
        int timeBonus = 0;
        // Board.timerTotal is read as seconds here; for example 350 seconds gives 700000 / 350 =
        // 2000, and a whole-second value of 0 would make the integer division throw.
        if(CGEngine.m_nCurrentMode == 0 || CGEngine.m_nCurrentMode == 6 || CGEngine.m_nCurrentMode == 7)
            timeBonus = 700000 / ((int)Board.timerTotal);

        // The bonus goes into the shared level score first, so the best-score check and the labels
        // include it.
        CGLevelStats.m_nScore += timeBonus;

        // Only a strictly higher score replaces the stored best, so a tie leaves it unchanged.
        if(CGLevelStats.m_nScore > CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode ] )
            CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode ]  = CGLevelStats.m_nScore;


        {
            UIStaticText staticText;

            // bonus score
            staticText = (UIStaticText) this.findByID(ID_STATIC_BONUS);
            staticText.setFontSize(32.0f);
            staticText.setAlignment(3);
            // The first row shows the bonus when there is one; otherwise it shows the elapsed time
            // instead.
            if (timeBonus != 0)
                staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BONUSSCORE"));
            else
                staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TIME"));

            staticText = (UIStaticText) this.findByID(ID_STATIC_BONUS_VALUE);
            staticText.setFontSize(38.0f);
            staticText.setAlignment(3);
            if (timeBonus != 0)
                staticText.setText(ApplicationData.defaultFont.encodeDynamicString("" + timeBonus));
            else {
                // For example, 125 seconds is shown as 02:05.
                int minutes = (int) Board.timerTotal / 60;
                int secs = ((int) Board.timerTotal) % 60;
                staticText.setText(ApplicationData.defaultFont.encodeDynamicString(String.format("%02d:%02d", minutes, secs)));
            }

            // score
            staticText = (UIStaticText) this.findByID(ID_STATIC_SCORE);
            staticText.setFontSize(36.0f);
            staticText.setAlignment(3);
            staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_YOURSCORE"));

            staticText = (UIStaticText) this.findByID(ID_STATIC_SCORE_VALUE);
            staticText.setFontSize(45.0f);
            staticText.setAlignment(3);
            staticText.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGLevelStats.m_nScore));

            //our previous score
            staticText = (UIStaticText) this.findByID(ID_STATIC_HIGHSCORE);
            staticText.setFontSize(35.0f);
            staticText.setAlignment(3);
            staticText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TOPSCORE"));

            staticText = (UIStaticText) this.findByID(ID_STATIC_HIGHSCORE_VALUE);
            staticText.setFontSize(44.0f);
            staticText.setAlignment(3);
            // This is read after the update above, so on a new record it shows the same value as
            // the current score.
            staticText.setText(ApplicationData.defaultFont.encodeDynamicString("" + CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode ]));
        }
        m_nModalScreen = 1;
        CGEngine.m_bGameActive = false;
        Game.m_bPause = true;

        // This screen draws its own dimmed background instead of the level underneath.
        bDrawParent = false;

        //Set transition type
        SetTransition(eTransitionType_None, eTransitionType_Black, 100);
        //Add dynamic object
        CGDynamicObj.AddToCurrentDynamics("level_win.do", 400f, 240f, 0f, 1);
        // The career is saved after the best score is updated, so a new record is stored.
        StartAnimationIn();
        CGUserCareer.Save();

        AppActivity.instance.StopGmeplayTimer();

    }


    @Override
    public void onFocusBack()
    {
        super.onFocusBack();
        // Game mode comes back after the base focus handling whenever this screen regains focus.
        ApplicationData.setGameMode();
    }

    @Override
    public void drawBackground() {

        Graphic2D.ClearScreen(0,0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);


    };

    @Override
    public void onBack() {
        // Leaving goes to the menu loader, and the engine's active and paused flags are cleared
        // after the transition starts.
        UIScreen.SetNextScreen(new LoadingMenuScreen(true));
        readyForClose = true;
        // тогда можно начинать анимацию!
        StartTransitionOut();
        CGEngine.m_bGameActive = false;
        Game.m_bPause = false;
    }

    @Override
    public void onUpdate(int elapsed) {
        super.onUpdate(elapsed);
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        if(buttonId == ID_BUTTON_EXIT) {
            CGSoundSystem.Play(0, false);
            onBack();
            return true;
        }

        if(buttonId == ID_BUTTON_RETRY) {
            CGSoundSystem.Play(0, false);
            {

                // The retry path works like RestartLevelScreen: when play is refused, a payment
                // attempt starts and the results screen stays open.
                if(!AppActivity.instance.CanPlay())
                {
                    AppActivity.instance.TryPayment();
                    return true;
                }
                ApplicationData.setMainMenuMode();
                CGEngine.m_bGameActive = false;
                Game.m_bPause = false;
                // Detaching the parent keeps the finished level from becoming the screen that gets
                // returned to.
                setParent(null);
                UIScreen.SetNextScreen(new LoadingScreen());
                readyForClose = true;
                // тогда можно начинать анимацию!
                StartTransitionOut();

            }
            return true;
        }

        return false;
    }

}
