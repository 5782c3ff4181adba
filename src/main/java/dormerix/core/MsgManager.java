/*
 * Static FIFO queues of key and touch input events, with pools that recycle the event objects.
 * onKey and onTouch append to the tail, and the get and remove calls take from the head. The New
 * methods pop an object from a pool or allocate a new one. The Delete methods push an object back,
 * keeping at most ten of each kind. Recycled objects keep their old field values until the caller
 * overwrites them.
 */
package dormerix.core;

import java.util.Vector;

public class MsgManager {
    private static Vector<KeyCommand> keyCommands = new Vector<KeyCommand>();
    private static Vector<TouchCommand> activeTouchCommands = new Vector<TouchCommand>();
    private static Vector<TouchCommand> touchCommandCache = new Vector<TouchCommand>();
    private static Vector<KeyCommand> keyCommandCache = new Vector<KeyCommand>();

    MsgManager() {
    }

    public static KeyCommand NewKeyCommand() {
        // Takes from the end of the pool, so the removal does not shift any elements.
        if (keyCommandCache.size() > 0) {
            KeyCommand outCmd = keyCommandCache.elementAt(keyCommandCache.size() - 1);
            keyCommandCache.removeElementAt(keyCommandCache.size() - 1);
            return outCmd;
        }

        return new KeyCommand();
    }

    public static void DeleteKeyCommand(KeyCommand cmd) {
        // Once ten commands are pooled, further ones are not kept.
        if (keyCommandCache.size() < 10) {
            keyCommandCache.addElement(cmd);
        }
    }

    public static TouchCommand NewTouchCommand() {
        if (touchCommandCache.size() > 0) {
            TouchCommand outCmd = touchCommandCache.elementAt(touchCommandCache.size() - 1);
            touchCommandCache.removeElementAt(touchCommandCache.size() - 1);
            return outCmd;
        }

        return new TouchCommand();
    }

    public static void DeleteTouchCommand(TouchCommand cmd) {
        if (touchCommandCache.size() < 10) {
            touchCommandCache.addElement(cmd);
        }
    }

    public static void clearTouchCommands() {
        // Each active command goes back to the pool before the list is emptied. The pool stops
        // growing at ten, so any surplus is dropped.
        for (int i = 0, iSize = activeTouchCommands.size(); i < iSize; ++i) {
            DeleteTouchCommand(activeTouchCommands.elementAt(i));
        }
        activeTouchCommands.removeAllElements();
    }

    public static void clearKeyCommands() {
        for (int i = 0, iSize = keyCommands.size(); i < iSize; ++i) {
            DeleteKeyCommand(keyCommands.elementAt(i));
        }
        keyCommands.removeAllElements();
    }

    public static void clearAllCommands() {
        clearTouchCommands();
        clearKeyCommands();
    }

    public static void onTouch(int x, int y, int state) {
        TouchCommand pCmd = NewTouchCommand();
        pCmd.areaX = x;
        pCmd.areaY = y;
        // state is stored unchanged in onPressed.
        pCmd.onPressed = state;
        activeTouchCommands.addElement(pCmd);
    }

    public static void onKey(int keyCode, boolean pressed) {
        KeyCommand pCmd = MsgManager.NewKeyCommand();

        pCmd.keyCode = keyCode;
        pCmd.pressed = pressed;

        keyCommands.addElement(pCmd);
    }

    /**
     * With bRemove true, the head is pooled before it is returned. Read it before the next onKey or
     * NewKeyCommand call, which may reuse the object.
     */
    public static KeyCommand getKeyCommand(boolean bRemove) {
        if (keyCommands.size() > 0) {
            KeyCommand cmd = keyCommands.elementAt(0);
            if (bRemove) {
                DeleteKeyCommand(keyCommands.elementAt(0));
                keyCommands.removeElementAt(0);
            }
            return cmd;
        }
        return null;
    }

    /**
     * Moves the head key command into the pool. Does nothing when the queue is empty.
     */
    public static void removeKeyCommand() {
        if (keyCommands.size() > 0) {
            DeleteKeyCommand(keyCommands.elementAt(0));
            keyCommands.removeElementAt(0);
        }
    }

    /**
     * Follows the same head-of-queue rule as getKeyCommand. With bRemove true, the returned
     * command is already back in the pool and may be handed out again by the next onTouch.
     */
    public static TouchCommand getTouchCommand(boolean bRemove) {
        if (activeTouchCommands.size() > 0) {
            TouchCommand cmd = activeTouchCommands.elementAt(0);
            if (bRemove) {
                DeleteTouchCommand(activeTouchCommands.elementAt(0));
                activeTouchCommands.removeElementAt(0);
            }
            return cmd;
        }
        return null;
    }

    public static void removeTouchCommand() {
        if (activeTouchCommands.size() > 0) {
            DeleteTouchCommand(activeTouchCommands.elementAt(0));
            activeTouchCommands.removeElementAt(0);
        }
    }
}
