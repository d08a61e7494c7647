/*
 * Stand-in for the browser's part in hosting ICUGateway, which no browser here can do (applets
 * and the Java plug-in are gone): it loads the applet into a "page" whose code base and document
 * base are the given URL, calls init() and start(), and runs the page's script with Rhino, where
 * the page reaches the applet as document.applets[0] and print() writes a line. The page's window
 * is registered with the JSObject stand-in, so that the applet's calls reach the page's functions,
 * such as asyncReadFinished(). It ends when the page's asynchronous reads have ended. Each
 * argument after the script is one of the page's applet parameters, as a <param> tag gives it.
 *
 * java standin.Page <code base URL> <script file> [NAME=VALUE ...]
 */
package standin;

import exor.icu.client.ICUGateway;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.tools.shell.Global;

public class Page {

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || Arrays.stream(args).skip(2).anyMatch(a -> a.indexOf('=') < 1)) {
            System.err.println("usage: Page <code base URL> <script file> [NAME=VALUE ...]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "false");
        ICUGateway applet = load(new URL(args[0]), Arrays.copyOfRange(args, 2, args.length));

        Context cx = Context.enter();
        try (Reader script = new FileReader(args[1])) {
            final Global page = new Global(cx);
            Scriptable document = cx.newObject(page);
            document.put("applets", document, cx.newArray(page, new Object[] {Context.javaToJS(applet, page)}));
            page.put("document", page, document);
            new JSObject(applet) {
                public Object eval(String s) {
                    return ContextFactory.getGlobal().call(c -> c.evaluateString(page, s, "window.eval", 1, null));
                }
            };
            cx.evaluateReader(page, script, args[1], 1, null);
        } finally {
            Context.exit();
        }
    }

    /** Loads the applet as a browser does: its stub with the page's parameters (NAME=VALUE), init() and start() */
    public static ICUGateway load(final URL codeBase, String... parameters) {
        final Map<String, String> values = new HashMap<>();
        for (String parameter : parameters) {
            String[] pair = parameter.split("=", 2);
            values.put(pair[0], pair[1]);
        }
        ICUGateway applet = new ICUGateway();
        applet.setStub(new AppletStub() {
            // isActive() is true here even during init(), unlike a browser, where an applet
            // becomes active only just before start() is called.
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return values.get(name); }
            // No AppletContext here: null, where a browser supplies one.
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        applet.start();
        return applet;
    }
}
