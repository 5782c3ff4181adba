/*
 * Shows a paged help screen with a localized header and five localized text blocks on one
 * horizontally scrolling panel, plus one indicator dot per page. The constructor works out the
 * distance between pages from the panel's maximum offset. The left and right button handlers then
 * change currItem, swap the dot textures and set destOffset, and onUpdate eases the panel toward
 * destOffset every frame. Back animates the parent in, or a new main menu when there is no parent.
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

public class Pyramid_HelpScreen extends UIScreen {

    protected static final int ID_BUTTON_BACK = 64;

    private static final int ID_BUTTON_LEFT = 70;
    private static final int ID_BUTTON_RIGHT = 71;

    private static final int ID_IMAGE_CURR_ITEM = 3200;

    private static final int ID_STATIC_HEADER = 101;
    private static final int ID_STATIC_TEXT = 1108;


    private UIPanel panel;

    /**
     * Distance in panel offset units between two neighbouring pages, fixed once in the
     * constructor.
     */
    private float itemOffset = 0;
    /**
     * Offset that onUpdate eases the panel toward; it stays at its default of zero until a left or
     * right press.
     */
    private float destOffset;

    private CGTexture[] itemDotTexture;

    UIButton buttonL;
    UIButton buttonR;
    final int items = 5;
    /**
     * Zero-based index of the page shown, kept between 0 and items - 1 by the button handlers.
     */
    int currItem = 0;

    public Pyramid_HelpScreen() {
        loadFromFile("/help_pyramid_view.lrs");

        ((UIStaticText) findByID(ID_STATIC_HEADER)).setFontSize(40.0f);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setAutoSize(true);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setAlignment(3);
        ((UIStaticText) findByID(ID_STATIC_HEADER)).setText(
                ApplicationData.lp.getTranslatedString(Options.languageID, "TID_PYRAMID"));


        int i;
        // The text controls are spaced ten IDs apart: 1108, 1118, 1128, 1138 and 1148 get the keys
        // TID_HELP_PYRAMID_1 to TID_HELP_PYRAMID_5.
        for(i=0; i<items; i++){
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setFontSize(30);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setAutoSize(true);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setAlignment(6);
            ((UIStaticText) findByID(ID_STATIC_TEXT+i*10)).setText(
                    ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_PYRAMID_"+(i+1)));
        }

        panel = (UIPanel) findByID(1000);
        // Page spacing is the scrollable width split into items - 1 steps; for example a max
        // offset of 4000 and a width of 800 give 3200 / 4 = 800 per page, and items must stay
        // above one to keep the divisor non-zero.
        itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items-1);
        // currItem is 0 here, so the panel starts at offset 0, which matches the default
        // destOffset.
        SetPanelOffset();

        itemDotTexture = new CGTexture[2];
        itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
        itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");

        // Only this dot lookup is null-checked; the button handlers cast the dot IDs without a
        // check.
        if(findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
            ((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);

        buttonL = (UIButton) findByID(ID_BUTTON_LEFT);
        // The left button starts hidden because the first page has nothing before it.
        buttonL.setVisible(false);
        buttonR = (UIButton) findByID(ID_BUTTON_RIGHT);
        panel.setActive(false);
    }

    /**
     * Jumps straight to the page offset with no easing, unlike onUpdate.
     */
    public void SetPanelOffset(){
        panel.SetOffsetX( itemOffset*currItem );
    }

    @Override
    public void onBack() {
        // A missing parent is replaced with a new main menu so getParent() below is never null.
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
            // The blend factor grows with elapsed time, and the loop keeps going until Lerp lands
            // exactly on destOffset.
            float val = MathExt.Lerp(current, destOffset, 1.5f * elapsed);
            panel.SetOffsetX( val );
        }
    }

    @Override
    public boolean onTouchUpAction(int buttonId) {
        // The click sound plays for every touch, even for IDs this screen does not handle.
        CGSoundSystem.Play(0, false);
        if(buttonId == ID_BUTTON_BACK) {
            onBack();
            return true;
        }
        if(buttonId == ID_BUTTON_LEFT) {
            // The old dot is reset before currItem changes and the new dot is highlighted after,
            // so only one dot is lit.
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
            // For example, moving from page 3 to page 4 hides the right button, because 4 + 1 < 5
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

        // Returns false for IDs not handled here.
        return false;
    }

}
