package exor.utils;

import java.awt.GridLayout;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Answers the authentication requests of the applet's connections: asks the
 * user for a user name and a password
 */
public class AuthImpl extends Authenticator {

    /**
     * Shows a modal dialog that asks for the user name and the password
     *
     * @return the user name and the password, null when the user cancels
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        // The dialog is modal, so the connection that asked for credentials waits until the user
        // answers.
        JTextField user = new JTextField(16);
        JPasswordField password = new JPasswordField(16);
        // Zero rows lets the grid grow to one column of as many rows as are added.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel(getRequestingHost() + ": " + getRequestingPrompt()));
        panel.add(new JLabel("User name"));
        panel.add(user);
        panel.add(new JLabel("Password"));
        panel.add(password);
        int option = JOptionPane.showConfirmDialog(null, panel, "Authentication",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Closing the window gives CLOSED_OPTION, which also counts as a cancel; null offers no
        // credentials to the connection.
        if (option != JOptionPane.OK_OPTION)
            return null;
        return new PasswordAuthentication(user.getText(), password.getPassword());
    }
}
