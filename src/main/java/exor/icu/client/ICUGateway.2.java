package exor.icu.client;
import exor.utils.Base64;

import java.applet.Applet;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.StringTokenizer;

/**
 * CGI-based operations that talk to the gateway server: mode changes, reset,
 * file transfer, restart, TCP/IP settings and tag reading.
 */
public class ICUGateway extends Applet implements ICUcgi {

    // ***** ICUcgi implementation *****

    public String enterConfigMode() {
        // builds server URL
        String serverURL = server + "cgi/enterConfigMode";
        trace("ICUGateway.enterConfigMode: server = \"" + serverURL + "\"");

        try {
            // opens connection
            trace("ICUGateway.enterConfigMode: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.enterConfigMode: connection established");

            // enables output by default
            connection.setDoOutput(true);

            trace("ICUGateway.enterConfigMode: request sent");

            // Now read the response
            trace("ICUGateway.enterConfigMode: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.enterConfigMode: input line = \"" + inputLine
                    + "\"");

            in.close();
            trace("ICUGateway.enterConfigMode: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out
                    .println("ICUGateway.enterConfigMode - exception thrown: "
                            + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String enterOperatingMode() {
        // builds server URL
        String serverURL = server + "cgi/enterOperatingMode";
        trace("ICUGateway.enterOperatingMode: server = \"" + serverURL + "\"");

        try {
            // opens connection
            trace("ICUGateway.enterOperatingMode: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.enterOperatingMode: connection established");

            // enables output by default
            connection.setDoOutput(true);

            trace("ICUGateway.enterOperatingMode: request sent");

            // Now read the response
            trace("ICUGateway.enterOperatingMode: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.enterOperatingMode: input line = \"" + inputLine
                    + "\"");

            in.close();
            trace("ICUGateway.enterOperatingMode: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.enterOperatingMode - exception"
                    + " thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String reset() {
        // builds server URL
        String serverURL = server + "cgi/reset";
        trace("ICUGateway.reset: server = \"" + serverURL + "\"");

        try {
            // opens connection
            trace("ICUGateway.reset: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.reset: connection established");

            // enables output by default
            connection.setDoOutput(true);

            trace("ICUGateway.reset: request sent");

            // Now read the response
            trace("ICUGateway.reset: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.reset: input line = \"" + inputLine + "\"");

            in.close();
            trace("ICUGateway.reset: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.reset - exception thrown: "
                    + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String readFile(String transferMode, String sourcePath, String destinationPath) {
        final String destPath = destinationPath;
        // builds server URL
        String serverURL = server + "cgi/readFile";
        trace("ICUGateway.readFile: server = \"" + serverURL + "\"");

        // builds argument list
        String arguments = "MODE=" + transferMode + "&" + "PATH=" + sourcePath;
        trace("Arguments: = \"" + arguments + "\"");

        try {
            // opens connection
            trace("ICUGateway.readFile: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.readFile: connection established");

            // enables output
            connection.setDoOutput(true);

            // sends request
            trace("ICUGateway.readFile: sending request...");

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.readFile: request sent");

            // obtaining a buffered data input stream
            trace("ICUGateway.readFile: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.readFile: input line = \"" + inputLine + "\"");
            trace("ICUGateway.readFile: response received");

            // extracts error code
            String errorCode = inputLine.substring(1);
            trace("ICUGateway.readFile: error code" + errorCode);

            if (errorCode.equals("S_OK")) {
                // reads and writes the file to local filesystem
                // (only if the response code indicates success)
                trace("ICUGateway.readFile: writing to file");
                inputLine = in.readLine();
                trace("ICUGateway.readFile: input line = \"" + inputLine + "\"");

                // the file size line must be numeric; its value is not used
                Integer.parseInt(inputLine);
                String fileData = "";
                if (!transferMode.equals("BINARY")) {
                    // receives the file data
                    while ((inputLine = in.readLine()) != null) {
                        fileData += inputLine + "\n";
                    }
                    try {
                        // writes the file data
                        FileOutputStream ostr = new FileOutputStream(destinationPath);
                        BufferedOutputStream bstr = new BufferedOutputStream(ostr);
                        OutputStreamWriter iwtr = new OutputStreamWriter(bstr);

                        iwtr.write(fileData, 0, fileData.length());
                        iwtr.flush();
                        iwtr.close();
                        in.close();
                    } catch (Exception ex) {
                        trace("java ascii file write failed");
                    }

                } else {
                    // receives and writes the file data
                    try {
                        trace("ICUGateway.readFile: binarymode");
                        FileOutputStream ostr = (FileOutputStream) AccessController.doPrivileged(
                                new PrivilegedExceptionAction() {
                                    public Object run() throws FileNotFoundException {
                                        return new FileOutputStream(destPath);
                                    }
                                });
                        trace("ICUGateway.readFile: 1");
                        BufferedOutputStream bstr = new BufferedOutputStream(ostr);
                        trace("ICUGateway.readFile: 2");

                        while ((inputLine = in.readLine()) != null) {
                            trace("ICUGateway.readFile: 3");
                            byte[] byteArray = Base64.decode(inputLine);
                            trace("ICUGateway.readFile: 4" + String.valueOf(byteArray.length));
                            bstr.write(byteArray, 0, byteArray.length);
                            trace("ICUGateway.readFile: 5, flush");
                            bstr.flush();
                            trace("ICUGateway.readFile: 6, flushed");

                        }

                        bstr.close();
                        in.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        trace("java binary file write failed");
                    }

                }
            }

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.readFile - exception thrown: "
                    + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String writeFile(String transferMode, String sourcePath, String destinationPath) {
        final String srcPath = sourcePath;
        // builds server URL
        String serverURL = server + "cgi/writeFile";
        trace("ICUGateway.readFile: server = \"" + serverURL + "\"");

        // builds argument list
        String arguments = "MODE=" + transferMode + "&" + "PATH="
                + destinationPath;
        trace("Arguments: = \"" + arguments + "\"");

        trace("SRC path : = " + sourcePath + "Destination path : = " + destinationPath);
        // reads the file from local filesystem and appends it to the arguments

        if (!transferMode.equals("BINARY")) {
            // reads file data from LFS
            try {
                String fileData = "";
                String inputLine;
                new FilePermission(sourcePath, "read");
                FileReader fr = new FileReader(sourcePath);
                BufferedReader irdr = new BufferedReader(fr);
                while ((inputLine = irdr.readLine()) != null) {
                    fileData += inputLine + "\n";
                }

                int fileSize = fileData.length();
                arguments += "&SIZE=" + fileSize + "&" + "FILE=";
                arguments += fileData;
                irdr.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                trace("file open fail in ASCII mode");
                return new String(ex.getMessage());
            }

        } else {
            try {
                FileInputStream is = (FileInputStream) AccessController.doPrivileged(
                        new PrivilegedExceptionAction() {
                            public Object run() throws FileNotFoundException {
                                return new FileInputStream(srcPath);
                            }
                        });

                // sized by the number of currently readable bytes
                byte[] byteArray = new byte[is.available()];
                arguments += "&SIZE=" + byteArray.length + "&" + "FILE=";
                trace("total read" + byteArray.length);
                is.read(byteArray);
                String encString = Base64.encodeBytes(byteArray);
                arguments += encString;
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                trace("file open fail in BINARY mode");
                return new String(ex.getMessage());
            }

        }

        try {
            // opens connection
            trace("ICUGateway.writeFile: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.writeFile: connection established");

            // enables output
            connection.setDoOutput(true);

            // sends request
            trace("ICUGateway.writeFile: sending request...");

            OutputStreamWriter out = new OutputStreamWriter(
                    connection.getOutputStream(), "US-ASCII");
            out.write(arguments);
            out.close();
            trace("ICUGateway.writeFile: request sent");

            // obtains an input stream
            trace("ICUGateway.writeFile: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.writeFile: input line = \"" + inputLine + "\"");

            in.close();
            trace("ICUGateway.writeFile: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.writeFile - exception thrown: "
                    + e.getMessage());
            return new String(e.getMessage());
        }
    }

    private static String getString(byte[] arr) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            buf.append((char) arr[i]);
        }

        return buf.toString();
    }

    public String restart() {
        // builds server URL
        String serverURL = server + "cgi/restart";
        trace("ICUGateway.restart: server = \"" + serverURL + "\"");

        try {
            // opens connection
            trace("ICUGateway.restart: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.restart: connection established");

            // enables output by default
            connection.setDoOutput(true);

            trace("ICUGateway.restart: request sent");

            // Now read the response
            trace("ICUGateway.restart: waiting for response...");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.restart: input line = \"" + inputLine + "\"");

            in.close();
            trace("ICUGateway.restart: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.restart - exception thrown: "
                    + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String getTCPIPSettings() {
        String TCPIPSettings = "";

        // builds server URL
        String serverURL = server + "cgi/getTCPIPSettings";
        trace("ICUGateway.getTCPIPSettings: server = \"" + serverURL + "\"");

        try {
            // opens connection
            trace("ICUGateway.getTCPIPSettings: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getTCPIPSettings: connection established");

            // enables output by default
            connection.setDoOutput(true);

            // sends request
            trace("ICUGateway.getTCPIPSettings: sending request...");

            trace("ICUGateway.getTCPIPSettings: request sent");

            // Now read the response
            trace("ICUGateway.getTCPIPSettings: waiting for response...");

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.getTCPIPSettings: input line = \"" + inputLine
                    + "\"");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            trace("ICUGateway.getTCPIPSettings: errorCode = \"" + errorCode
                    + "\"");

            if (errorCode.equals("S_OK")) {
                TCPIPSettings += new String(errorCode + "\n");

                for (int i = 0; i < 5; i++) {
                    inputLine = in.readLine();
                    TCPIPSettings += new String(inputLine + "\n");
                }

                trace("ICUGateway.getTCPIPSettings: input line = \""
                        + inputLine + "\"");
                in.close();
                trace("ICUGateway.getTCPIPSettings: response received");

                return TCPIPSettings;
            } else {
                in.close();
                trace("ICUGateway.getTCPIPSettings: response received");

                return new String(errorCode);
            }
        } catch (Exception e) {
            System.out.println("ICUGateway.getTCPIPSettings - exception"
                    + " thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String setTCPIPSettings(String ipToSet, String nmToSet,
                                        String baToSet, String gtwaToSet, String saToSet) {

        // builds server URL
        String serverURL = server + "cgi/setTCPIPSettings";
        trace("ICUGateway.setTCPIPSettings: server = \"" + serverURL + "\"");

        // builds argument list
        String arguments = "ip=" + ipToSet + "&" + "nm=" + nmToSet + "&"
                + "ba=" + baToSet + "&" + "gtwa=" + gtwaToSet + "&" + "sa="
                + saToSet;

        try {
            // opens connection
            trace("ICUGateway.setTCPIPSettings: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setTCPIPSettings: connection established");

            // enables output
            connection.setDoOutput(true);

            // sends request
            trace("ICUGateway.setTCPIPSettings: sending request...");

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.setTCPIPSettings: request sent");

            // obtaining a buffered data input stream
            trace("ICUGateway.setTCPIPSettings: waiting for response...");

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // reads response code
            String inputLine = in.readLine();
            trace("ICUGateway.setTCPIPSettings: input line = \"" + inputLine
                    + "\"");

            in.close();
            trace("ICUGateway.setTCPIPSettings: response received");

            // extracts error code
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return new String(errorCode);
        } catch (Exception e) {
            System.out.println("ICUGateway.setTCPIPSettings - exception"
                    + " thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    public String[] readTags(String[] tagNames) {
        int n;
        String[] payloads = null;

        int noAttrs = tagNames.length;
        // builds server URL
        String serverURL = server + "cgi/readTags";
        trace("ICUGateway.readTags: server = \"" + serverURL + "\"");

        // builds argument list
        String arguments = "n=" + Integer.toString(noAttrs) + "&";

        for (n = 0; n < noAttrs; n++) {
            arguments += "t" + Integer.toString(n + 1) + "=" + tagNames[n];
            if (n < noAttrs - 1) {
                arguments += "&";
            }
        }
        trace("ICUGateway.readTags: arguments = \"" + arguments + "\"");

        try {
            // opens connection
            trace("ICUGateway.readTags: establishing connection...");
            URL url = new URL(serverURL);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.readTags: connection established");

            // enables output
            connection.setDoOutput(true);

            // sends request
            trace("ICUGateway.readTags: sending request...");

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.readTags: request sent");

            // obtains an input stream
            trace("ICUGateway.readTags: waiting for response...");

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            // extracts error code
            String tmpStr = in.readLine();

            if (tmpStr.equals("#E_INVALIDARG")) {
                int noofTags = tagNames.length;
                int j, i, k;
                payloads = new String[noofTags * 2];
                for (i = 0, k = 0; i < (noAttrs * 2); k++) {
                    if ((i == 0) || (i % 2 == 0)) {
                        payloads[i] = new String("#" + tagNames[k] + "\t"
                                + tmpStr.substring(1));
                    } else {
                        payloads[i] = "N/A";
                    }
                    i++;
                    i++;
                }
                for (j = 0; j < (noAttrs * 2); j++) {
                    if (payloads[j] == null) {
                        payloads[j] = "N/A";
                    }
                }

                return payloads;
            }

            if (tmpStr.equals("#E_FAIL")) {
                int noofTags = tagNames.length;
                int j, i, k;
                payloads = new String[noofTags * 2];
                for (i = 0, k = 0; i < (noAttrs * 2); k++) {
                    if ((i == 0) || (i % 2 == 0)) {
                        payloads[i] = new String("#" + tagNames[k] + "\t"
                                + tmpStr.substring(1));
                    } else {
                        payloads[i] = "N/A";
                    }
                    i++;
                    i++;
                }
                for (j = 0; j < (noAttrs * 2); j++) {
                    if (payloads[j] == null) {
                        payloads[j] = "N/A";
                    }
                }
                return payloads;
            } else {
                payloads = new String[noAttrs * 2];
                for (n = 0; n < (noAttrs * 2); n = n + 2) {
                    // reads response code

                    payloads[n] = (n != 0) ? in.readLine() : tmpStr;

                    trace("ICUGateway.readTags: input TAG_NAME line = \""
                            + payloads[n] + "\"");
                    StringTokenizer stName = new StringTokenizer(payloads[n]);

                    stName.nextToken();
                    String tmpErrorCode = stName.nextToken();

                    if (tmpErrorCode.equals("S_OK")) {
                        payloads[n + 1] = in.readLine();
                    } else if (tmpErrorCode.equals("E_FAIL")) {
                        payloads[n + 1] = "N/A";
                    } else {
                        payloads[n + 1] = "";
                    }
                    trace("ICUGateway.readTags: input TAG_VALUE line = \""
                            + payloads[n + 1] + "\"");
                }
                in.close();
                trace("ICUGateway.readTags: response received");
                return payloads;
            }
        } catch (Exception e) {
            System.out.println("ICUGateway.readTags - exception thrown: "
                    + e.getMessage());

            payloads = null;
            payloads = new String[2];
            payloads[0] = "E_FAIL";
            payloads[1] = e.getMessage();
        }
        return payloads;
    }

    // ***** private fields *****

    // base URL of the gateway server
    private String server = null;
}
