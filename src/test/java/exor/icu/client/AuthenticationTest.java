/*
 * Checks that a read through ICUGateway, on a device started with a user and password, waits for
 * AuthImpl's dialog and then succeeds or fails depending on the answer. Setup starts the read on
 * its own thread, because the modal dialog blocks the thread that asks. The test thread then finds
 * the showing dialog and fills its fields on the Swing event thread. It clicks a button and waits
 * for the read's result.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ICUDevice;

public class AuthenticationTest {

    private ICUDevice device;
    private FutureTask<String> read;

    @Before
    public void startAReadOnADeviceThatAsksForAUser() throws Exception {
        // The last argument gives the credentials the device asks for; GatewayTestCase passes null
        // there, so this class builds its own device and gateway.
        device = ICUDevice.start(0, "stubs/device.properties", null, "operator:secret");
        final ICUGateway gateway = GatewayTestCase.gatewayOn(device);
        // The read must not run on the test thread: the dialog would block it and leave no thread
        // to answer.
        read = new FutureTask<String>(() -> gateway.readVariable("Temperature"));
        new Thread(read).start();
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    /** Waits for AuthImpl's dialog, fills it in and presses the button */
    private void answer(final String user, final String password, final String button) throws Exception {
        // Polls every 100 ms for up to 20 seconds for any showing JDialog; if none appears, dialog
        // stays null and the invokeAndWait below fails with an exception.
        long end = System.currentTimeMillis() + 20000;
        JDialog found = null;
        while (found == null && System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    found = (JDialog) window;
            Thread.sleep(100);
        }
        final JDialog dialog = found;
        // Swing components are changed on the event dispatch thread, and invokeAndWait holds the
        // test until the click has been made.
        SwingUtilities.invokeAndWait(() -> fill(dialog.getContentPane(), user, password, button));
    }

    /**
     * Walks the component tree depth first; JPasswordField is tested before JTextField because it
     * is a subclass, and the password would otherwise land in the user field.
     */
    private static void fill(Container container, String user, String password, String button) {
        for (Component c : container.getComponents()) {
            if (c instanceof JPasswordField)
                ((JPasswordField) c).setText(password);
            else if (c instanceof JTextField)
                ((JTextField) c).setText(user);
            else if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(button))
                ((AbstractButton) c).doClick();
            else if (c instanceof Container)
                fill((Container) c, user, password, button);
        }
    }

    @Test
    public void readsWithTheUserAndPasswordGivenInTheDialog() throws Exception {
        // Button texts come from UIManager, so the match follows the look and feel's own wording.
        answer("operator", "secret", UIManager.getString("OptionPane.okButtonText"));
        assertEquals("21.5", read.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void aCancelledDialogFailsTheRead() throws Exception {
        answer("", "", UIManager.getString("OptionPane.cancelButtonText"));
        // Cancelling makes AuthImpl return null, and the read then yields an empty string instead
        // of throwing.
        assertEquals("", read.get(20, TimeUnit.SECONDS));
    }
}
