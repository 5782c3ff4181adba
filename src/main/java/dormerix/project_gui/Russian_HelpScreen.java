/*
 * Shows a paged help screen with a localized header and four localized text blocks on one
 * horizontally scrolling panel, plus one indicator dot per page. The constructor works out the
 * distance between pages once. The left and right button handlers update currItem, the dot
 * textures and destOffset, and onUpdate eases the panel toward destOffset on each frame. Back
 * animates the parent in, or a new main menu when there is no parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class Russian_HelpScreen extends UIScreen {

    protected static final int ID_BUTTON_BACK = 64;

    private static final int ID_BUTTON_LEFT = 70;
    private static final int ID_BUTTON_RIGHT = 71;

    private static final int ID_IMAGE_CURR_ITEM = 3200;

    private static final int ID_STATIC_HEADER = 101;
    private static final int ID_STATIC_TEXT = 1108;


    private UIPanel panel;

    /**
     * Panel offset step between neighbouring pages, set once in the constructor.
     */
    private float itemOffset = 0;
    /**
     * Target offset for the easing in onUpdate; it stays at zero until a page button is pressed.
     */
    private float destOffset;

    private CGTexture[] itemDotTexture;

    UIButton buttonL;
    UIButton buttonR;
    final int items = 4;
    /**
     * Zero-based page index, kept between 0 and items - 1 by the button handlers.
     */
    int currItem = 0;

    public Russian_HelpScreen() {
        loadFromFile("/help_russian_view.lrs");

        ((UIStaticText) findByID(ID_STATIC_HEADER)).setFontSize(40.0f);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setAutoSize(true);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setAlignment(3);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setText(
                ApplicationData.lp.getTranslatedString(Options.languageID, "TID_RUSSIAN"));


        int i;
        // IDs 1108, 1118, 1128 and 1138 get the keys TID_HELP_RUSSIAN_1 to TID_HELP_RUSSIAN_4.
        for(i=0; i<items; i++){
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setFontSize(30);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setAutoSize(true);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setAlignment(6);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setText(
                    ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_RUSSIAN_"+(i+1)));
        }

        panel = (UIPanel) findByID(1000);
        // With four pages the scrollable width is split into three steps; for example a max offset
        // of 3200 and a width of 800 give 2400 / 3 = 800 per page.
        itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items-1);
        // Starts at page 0, which agrees with the zero default of destOffset, so onUpdate does not
        // move the panel at first.
        SetPanelOffset();

        itemDotTexture = new CGTexture[2];
        itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
        itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");

        // Highlights the first page's dot when the layout has one.
        if(findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
            ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);

        buttonL = (UIButton) findByID(ID_BUTTON_LEFT);
        // Hidden at the start because page 0 is the first page.
        buttonL.setVisible(false);
        buttonR = (UIButton) findByID(ID_BUTTON_RIGHT);
        panel.setActive(false);
    }

    public void SetPanelOffset(){
        panel.SetOffsetX( itemOffset*currItem );
    }

    @Override
    public void onBack() {
        // Creates a main menu as the parent when there is none, so the animation call below always
        // has a target.
        if(getParent() == null){
            setParent(new MainMenuScreen());
        }
        getParent().StartAnimationIn();
        UIScreen.SetNextScreen(null);
        readyForClose = true;
        // тогда можно начинать анимацию!
        StartTransitionOut();
        StartAnimationOut();
    }

    @Override
    public void onUpdate(int elapsed) {
        super.onUpdate(elapsed);

        float current = panel.GetCurrentOffsetX();
        if(current != destOffset){
            // The blend factor scales with the frame's elapsed time, and updates repeat until the
            // offset equals destOffset exactly.
            float val = MathExt.Lerp(current, destOffset, 1.5f * elapsed);
            panel.SetOffsetX( val );
        }
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        // Every touch plays the click, handled or not.
        CGSoundSystem.Play(0, false);
        if(buttonId == ID_BUTTON_BACK) {
            onBack();
            return true;
        }
        if(buttonId == ID_BUTTON_LEFT) {
            // The old dot is cleared before the index moves and the new one is lit after it moves.
            if(currItem > 0){
                ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
                currItem--;
                buttonL.setVisible(currItem > 0);
                buttonR.setVisible(true);
                destOffset = currItem*itemOffset;
                ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
            }
            return true;
        }
        if(buttonId == ID_BUTTON_RIGHT) {
            // For example, going from page 2 to page 3 hides the right button, because 3 + 1 < 4
            // is false.
            if(currItem +1 < items){
                ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
                currItem++;
                buttonR.setVisible(currItem +1 < items);
                buttonL.setVisible(true);
                destOffset = currItem*itemOffset;
                ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
            }
            return true;
        }

        // IDs other than back, left and right are not handled here.
        return false;
    }

}
