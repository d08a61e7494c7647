/*
 * Stand-in for the browser Java plug-in's class netscape.javascript.JSObject,
 * which no registry serves: the page stand-in (standin.Page) or a test creates
 * the window of an applet, and getWindow hands it to the applet.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class JSObject {

    private static final Map<Applet, JSObject> windows = new WeakHashMap<Applet, JSObject>();

    /**
     * Registers this object as the window of the page that holds the applet
     */
    protected JSObject(Applet applet) {
        synchronized (windows) {
            windows.put(applet, this);
        }
    }

    public abstract Object eval(String s);

    public static JSObject getWindow(Applet applet) {
        synchronized (windows) {
            JSObject window = windows.get(applet);
            if (window == null)
                throw new IllegalStateException("no window registered for this applet");
            return window;
        }
    }
}
