package exor.icu.client;

import exor.utils.AuthImpl;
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
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * <B>ICUGateway</B> is used to communicate with a remote ICU server through the ICU
 * CGI interface.
 * 
 * This class allows an applet to connect to devices into the network using the
 * Internet CONTROL UNIT.
 * 
 * It executes the CGI built from the server address, returning the
 * error code sent back by the server at the end of the execution.
 * 
 * It provides method to get/set several variables from a destination (@see ICUcgi)
 * 
 * The applet implements the ICUcgi interface.
 * The ICUGateway class defines a caching object which allow "interactive" client applications
 * to fetch data (tag values, groups, trend values) from ICU CGIs.
 * Cache is refreshed every time the corresponding setCacheXXXX method is invoked.
 */
public class ICUGateway extends Applet
implements ICUcgi{

	/*****************************************************************************
	 * 
	 *  INSTANCE VARIABLES
	 * 
	 ****************************************************************************/
	
	// Holds the number of variables
	private int noVariables = 0;
	
	// Holds the variable names
	private String[] variables = null;
	
	// Holds the variable values, the 
	// read & write functions used them
	private String[] values = null;
	
	// Holds the variable quality bits, the 
	// read function fills them
	private String[] qualityBits = null;
	
	// Holds the number of variables for an 
	// asynchronous read function
	private int asyncNoVariables = 0;
	
	// Holds the variable names for an 
	// asynchronous read function
	private String[] asyncVariables = null;
	
	// Holds the variable values for an 
	// asynchronous read function
	private String[] asyncValues = null;
	
	// Holds the variable quality bits for an 
	// asynchronous read function
	private String[] asyncQualityBits = null;
	
	// Holds the server address (URL) in a string format 
	private String server = null;
	
	/**
	 * Set from the TRACE_CGI_PAR applet parameter in init() and by the enable/disable methods; it
	 * controls whether trace() prints its message.
	 */
	private boolean traceCGI = false;
	
	/**
	 * Holds only the most recently started reader thread.
	 */
	private AsyncReader asyncReader = null;

	// Caches
	private Hashtable cacheTags = new Hashtable(100);
	private Hashtable cacheGroups = new Hashtable(100);
	private Hashtable cacheTrends = new Hashtable(100);
	/**
	 * Created in the constructor; the other caches are created with their field initializers.
	 */
	private Hashtable cacheEvents;
	private Hashtable cacheBrowse = new Hashtable(100);
	private Hashtable cacheAlarms = new Hashtable(100);
	/**
	 * This field is static, so every ICUGateway instance in the same class loader shares one
	 * vPayloads. Each readGroups, browse, fetchTrendValues and fetchEventValues call replaces or
	 * extends it. The setCache methods copy it right after the fetch returns.
	 */
	private static Vector vPayloads = null;
	 
	 /**
	  * Null until getDLSSettings gets S_OK; after that it holds 13 entries.
	  */
	 private String[] DLSParams;

	
	 /*****************************************************************************
     * 
     *  PUBLIC METHODS
     * 
     ****************************************************************************/

    /**
     * Used for debugging the java applet
     */
    public static void main(String args[]) {

    }

    /**
     * Public constructor
     */
    public ICUGateway() {
        // The server address is not set here; resetparam() builds it from the code base during
        // init().
        super();
        cacheEvents = new Hashtable(100);
    }

    /**
     * The function used by HTMLs that contain the applet
     * 
     * @return String[][]
     *         Its Content[i]{"NAME", "TYPE", "DESCRIPTION"} For each i
     */
    public String[][] getParameterInfo() {
        // Only the tracing parameter is described to the browser.
        String[][] info = {
            {TRACE_CGI_PAR, "String", "Controls the tracing of the CGI communication, values ON/OFF"},
        };
        return info;
    }

    /**
     * The developer should NOT override this function. It is executed at the
     * initialization of the applet by the browser. It is used for initializing
     * for the class variables.
     */
    public void init() {

    	    /*
    	     * Configure the browser's java virtual machine 
    	     * in such a way that authentication requests 
    	     * will be handled by an AuthImpl instance
    	     */
    	    Authenticator.setDefault(new AuthImpl());
    	    
        /*
         * Create the tags cache
         */
        new ICUtagsCache();

        /*
         * Initialise simple structure (used for asynchronous and synchronous
         * reads and writes)
         */
        resetparam();

        /*
         * Configure the CGI communication's tracing
         */
        String param = getParameter(TRACE_CGI_PAR);
        // Without the parameter, traceCGI keeps its current value. The comparison is
        // case-insensitive, so "on" also enables tracing.
        if (param != null) {
            if (param.toUpperCase().equals("ON"))
                traceCGI = true;
            else
                traceCGI = false;
        }
    }

    /**
     * Enables the tracing of the CGI communication
     */
    public void enableCgiTracing() {
        traceCGI = true;
    }

    /**
     * Disables the tracing of the CGI communication
     */
    public void disableCgitracing() {
        traceCGI = false;
    }

    /**
     * Prints a message to the java console
     * 
     * @param arg
     */
    public void trace(String arg) {
        if (traceCGI == true) {
            System.out.println(arg);
        }
        // An empty line is printed on every call, whether or not tracing is on.
        System.out.println();
    }

    /**
     * Resets all the ICUGATEWAY's class varibles to its initial null values.
     */
    public void resetparam() {
        // Only the read/write arrays and the server address are reset; the caches keep their
        // entries.
        noVariables = 0;
        asyncNoVariables = 0;
        variables = null;
        values = null;
        qualityBits = null;
        asyncVariables = null;
        asyncValues = null;
        asyncQualityBits = null;
        asyncReader = null;

        // getCodeBase() needs the applet stub, which the browser supplies only after construction,
        // so this has to run from init() or later. All CGI paths below are appended to this
        // address.
        server = "http://" + getCodeBase().getHost() + ":" + getCodeBase().getPort() + "/";
    }

    /*****************************************************************************
     * 
     * 
     * SETTERS
     *  
     *  
     ****************************************************************************/

    /**
     * Used to declare the variables for the synchronous read and write functions
     * 
     * @param arg -
     *            The number of variables
     */
    public void setNoVariables(int arg) {
        // Zero or negative sizes are rejected and the existing arrays are kept unchanged.
        if (arg <= 0) {
            System.out.println("ICUGateway.setNoVariables: wrong position parameter");
            return;
        }

        noVariables = arg;
        // New arrays replace the old ones, so names, values and quality bits declared before are
        // dropped.
        variables = new String[noVariables];
        values = new String[noVariables];
        qualityBits = new String[noVariables];
        for (int i = 0; i < arg; i++) {
            // Slots start as "" rather than null, so the getters, which copy with new String, work
            // before the first read.
            variables[i] = "";
            values[i] = "";
            qualityBits[i] = "";
        }
    }

    /**
     * Used to get the number of declared variables
     * 
     * @return int noVariables
     */
    public int getNoVariables() {
        // Reflects the last accepted setNoVariables size, or 0 after resetparam.
        return noVariables;
    }

    /**
     * Used to declare the variables for the asynchronous read functions
     * 
     * @param arg -
     *            The number of variables
     */
    public void asyncSetNoVariables(int arg) {
        // Zero or negative sizes are rejected and the existing async arrays are kept.
        if (arg <= 0) {
            System.out.println("ICUGateway.asyncSetNoVariables: wrong position parameter");
            return;
        }

        asyncNoVariables = arg;
        asyncVariables = new String[asyncNoVariables];
        asyncValues = new String[asyncNoVariables];
        asyncQualityBits = new String[asyncNoVariables];

        for (int i = 0; i < arg; i++) {
            asyncVariables[i] = "";
            asyncValues[i] = "";
            asyncQualityBits[i] = "";
        }
    }

    /**
     * Used to set the variable's name to the given position
     * 
     * @param pos -
     *            The position of the variable in the array list
     * @param name -
     *            The name of the variable
     */
    public void setVariableName(int pos, String name) {
        // new String(name) throws NullPointerException on a null name, so name must not be null.
        if (!(pos < 0) && !(pos >= noVariables))
            variables[pos] = new String(name);
        else
            System.out.println("ICUGateway.setVariableName: wrong position parameter");
    }

    /**
     * Used to set the variable's name to the given position for an
     * asynchronous read
     * 
     * @param pos -
     *            The position of the variable in the array list
     * @param name -
     *            The name of the variable
     */
    public void asyncSetVariableName(int pos, String name) {
        // Positions are checked against asyncNoVariables, so asyncSetNoVariables must run first.
        if (!(pos < 0) && !(pos >= asyncNoVariables))
            asyncVariables[pos] = new String(name);
        else
            System.out.println("ICUGateway.asyncSetVariableName: wrong position parameter");
    }

    /**
     * Used to set the value of a variable to the given position
     * 
     * @param pos -
     *            The position of the variable in the list
     * @param value -
     *            The value of the variable
     */
    public void setValue(int pos, String value) {
        if (!(pos < 0) && !(pos >= noVariables))
            values[pos] = new String(value);
        else
            System.out.println("ICUGateway.setValue: wrong position parameter");
    }

    /*****************************************************************************
     * 
     * 
     * GETTERS
     *  
     *  
     ****************************************************************************/

    /**
     * Used to return the value of a variable from the given position
     * 
     * @param pos -
     *            The position of the variable in the array
     * @return String value -
     *         The value of the variable
     */
    public String getValue(int pos) {
        // A new copy of the value is returned; out-of-range positions give "" and a console
        // message.
        if (!(pos < 0) && !(pos >= noVariables))
            return new String(values[pos]);
        else
            System.out.println("ICUGateway.getValue: wrong position parameter");
        return "";
    }

    /**
     * Used to return the quality bits of a variable from the given position
     * 
     * @param pos -
     *            The position of the variable in the array
     * @return String quaityBits -
     *         The quality bits of the variable
     */
    public String getQualityBits(int pos) {
        if (!(pos < 0) && !(pos >= noVariables))
            return new String(qualityBits[pos]);
        else
            System.out.println("ICUGateway.getQualityBits: wrong position parameter");
        return "";
    }

    /**
     * Used set the quality bits of a variable from the given position
     * 
     * @param pos -
     *            The position of the variable in the array
     * @param qbits -
     *            The quality bits of the variable
     */
    public void setQualityBits(int pos, String qbits) {
        if (!(pos < 0) && !(pos >= noVariables))
            qualityBits[pos] = new String(qbits);
        else
            System.out.println("ICUGateway.setQualityBits: wrong position parameter");
    }

    /**
     * Used to return the quality bits of a variable from the given position
     * for an asynchronous call
     * 
     * @param pos -
     *            The position of the variable in the array
     * @return String quaityBits -
     *         The quality bits of the variable
     */
    public String asyncGetQualityBits(int pos) {
        if (!(pos < 0) && !(pos >= asyncNoVariables))
            return new String(asyncQualityBits[pos]);
        else
            System.out.println("ICUGateway.asyncGetQualityBits: wrong position parameter");
        return "";
    }

    /**
     * Used to set the quality bits of a variable from the given position for
     * an asynchronous call
     * 
     * @param pos -
     *            The position of the variable in the array
     * @param qbits -
     *            The quality bits of the variable
     */
    public void asyncSetQualityBits(int pos, String qbits) {
        if (!(pos < 0) && !(pos >= asyncNoVariables))
            asyncQualityBits[pos] = new String(qbits);
        else
            System.out.println("ICUGateway.asyncSetQualityBits: wrong position parameter");
    }

    /**
     * Used to get the value of a variable from the given position for an
     * asynchronous call
     * 
     * @param pos -
     *            The position of the variable in the array
     * @return String value -
     *         The value of the variable
     */
    public String asyncGetValue(int pos) {
        if (!(pos < 0) && !(pos >= asyncNoVariables))
            return new String(asyncValues[pos]);
        else
            System.out.println("ICUGateway.asyncGetValue: wrong position parameter");
        return "";
    }

    /**
     * Returns the posistion of the given variable
     * 
     * @param name -
     *            The name of the variable
     * @return int pos -
     *         The posistion of the variable (-1 on error)
     */
    public int getPosition(String name) {
        int i = 0;
        // This scans variables.length, not noVariables. It needs setNoVariables to have run at
        // least once, because variables is null after resetparam. With duplicate names the first
        // match wins.
        for (i = 0; i < variables.length; i++) {
            if (variables[i].equals(name))
                break;
        }
        if (i == variables.length) {
            System.out.println("ICUGateway.getPosition: cannot find the given name");
            // ERR_POSITION is returned when no slot matches.
            return ERR_POSITION;
        }
        return i;
    }

    /**
     * Returns the posistion of the given variable for an asynchronous call
     * 
     * @param name -
     *            The name of the variable
     * @return int pos -
     *         The posistion of the variable(-1 on error)
     */
    public int asyncGetPosition(String name) {
        int i = 0;
        for (i = 0; i < asyncVariables.length; i++) {
            if (asyncVariables[i].equals(name))
                break;
        }
        if (i == asyncVariables.length) {
            System.out.println("ICUGateway.asyncGetPosition: cannot find the given name");
            return ERR_POSITION;
        }
        return i;
    }

    /*****************************************************************************
     * 
     * 
     * READ AND WRITE CALLS
     *  
     *  
     ****************************************************************************/

    /**
     * Used for a synchnous read
     */
    public void read() {

        String arguments = null;

        // read() names items it1, it2... while readTags sends t1, t2... to the same CGI.
        String command = server + "cgi/readTags";

        trace("ICUGateway.read: server = \"" + command + "\"");

        // Create the arguments
        arguments = "n=" + Integer.toString(noVariables) + "&";
        // The body looks like "n=2&it1=a&it2=b". Names are sent as given, without URL encoding, so
        // they must not contain '&' or '='.
        for (int i = 0; i < noVariables; i++) {
            if (i == variables.length)
                break;
            arguments += "it" + Integer.toString(i + 1) + "=" + variables[i];
            if (i < (noVariables - 1))
                arguments += "&";
        }

        trace("ICUGateway.read: arguments = \"" + arguments + "\"");

        try {
            BufferedReader in;
            PrintWriter out;

            trace("ICUGateway.read: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.read: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.read: sending request...");
            out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.read: request sent");

            trace("ICUGateway.read: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // get response
            for (int i = 0; i < noVariables; i++) {
                if (i == variables.length)
                    break;
                // values and variables are sized together by setNoVariables; these checks only
                // matter if the arrays were changed elsewhere.
                if (i == values.length)
                    break;
                String inputLine = in.readLine();

                trace("ICUGateway.read: input line = \"" + inputLine + "\"");

                // The error code is the text after the first tab. If the line has no tab, indexOf
                // gives -1 and the whole line is taken as the code. A null line (fewer lines than
                // variables) throws and ends the read.
                int index = inputLine.indexOf("\t");
                String errorCode = inputLine.substring(index + 1);

                trace("ICUGateway.read: errorCode = \"" + errorCode + "\"");

                // read value just if the HRESULT is successful
                if (errorCode.equals("S_OK")) {
                    // Only an S_OK item has a second line, "quality<TAB>value", so the number of
                    // lines read depends on each item's code.
                    inputLine = in.readLine();

                    trace("ICUGateway.read: input line = \"" + inputLine + "\"");

                    index = inputLine.indexOf("\t");
                    qualityBits[i] = inputLine.substring(0, index);
                    // Values whose quality decodes to QUALITY_BAD are replaced with the text
                    // BAD_QUALITY; the quality string itself is kept.
                    trace("ICUGateway.read: quality = \"" + qualityBits[i] + "\"");
                    //checking is quality is GOOD
                    if (getQuality(qualityBits[i]) == QUALITY_BAD)
                        values[i] = "BAD_QUALITY";
                    else
                        values[i] = inputLine.substring(index + 1);
                    trace("ICUGateway.read: value = \"" + values[i] + "\"");
                }
                else {
                    // On a non-success code the code takes the place of the value and the quality
                    // is cleared.
                    qualityBits[i] = "";
                    values[i] = errorCode;
                }
            }
            in.close();
            trace("ICUGateway.read: response received");
        }
        catch (Exception e) {
            // Errors are only printed. Items processed before the failure have new values, the
            // rest keep their old ones.
            System.out.println("ICUGateway.read - exception thrown: " + e.getMessage());
        }
    }

    /**
     * Used for an asynchronous read. The java applet will establish a connection
     * with the CGI server using the global instance variables namely
     * asyncVariables[i]. The returned values will be saved in
     * asyncValues[i]. Every variable has a position in the corresponding
     * list. In order to use this method, firstly you must declare each name
     * variable to the corresponding list using the folowing java applet's
     * methods:
     * <ol>
     * <li> ICUGateway.asyncSetNoVariables(int NubmerOfVariables)
     * <li> ICUGateway.asyncSetVariableName(int Position, String
     * VariableName)
     * </ol>
     */
    public void asyncRead() {
        // Each call starts a new reader thread. The field keeps only the latest thread, and every
        // thread writes the same async arrays.
        asyncReader = new AsyncReader(this);
        asyncReader.start();
    }

    /**
     * In order to use this method, firstly you must declare each name
     * variable to the corresponding list using the folowing java applet's
     * methods:
     * <ol>
     * <li> ICUGateway.asyncSetNoVariables(int NubmerOfVariables)
     * <li> ICUGateway.asyncSetVariableName(int Position, String
     * VariableName)
     * </ol>
     */
    private void auxAsyncRead() {
        // Same protocol as read(), but filling the async arrays, so it can run on its own thread.
        String arguments = null;
        String command;
        // process the request
        command = server + "cgi/readTags";

        trace("ICUGateway.auxAsyncRead: server = \"" + command + "\"");

        // Create the arguments
        arguments = "n=" + Integer.toString(asyncNoVariables) + "&";
        for (int i = 0; i < asyncNoVariables; i++) {
            if (i == asyncVariables.length)
                break;
            arguments += "it" + Integer.toString(i + 1) + "=" + asyncVariables[i];
            if (i < asyncNoVariables - 1)
                arguments += "&";
        }

        trace("ICUGateway.auxAsyncRead: arguments = \"" + arguments + "\"");

        try {
            BufferedReader in;
            PrintWriter out;

            trace("ICUGateway.auxAsyncRead: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.auxAsyncRead: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.auxAsyncRead: sending request...");
            out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.auxAsyncRead: request sent");

            trace("ICUGateway.auxAsyncRead: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // get response
            for (int i = 0; i < asyncNoVariables; i++) {
                if (i == asyncVariables.length)
                    break;
                if (i == asyncValues.length)
                    break;
                String inputLine = in.readLine();

                trace("ICUGateway.auxAsyncRead: input line = \"" + inputLine + "\"");

                int index = inputLine.indexOf("\t");
                String errorCode = inputLine.substring(index + 1);

                trace("ICUGateway.auxAsyncRead: errorCode = \"" + errorCode + "\"");

                // read value just if the HRESULT is successful
                if (errorCode.equals("S_OK")) {
                    inputLine = in.readLine();

                    trace("ICUGateway.auxAsyncRead: input line = \"" + inputLine + "\"");

                    index = inputLine.indexOf("\t");
                    asyncQualityBits[i] = inputLine.substring(0, index);
                    trace("ICUGateway.auxAsyncRead: quality = \"" + asyncQualityBits[i] + "\"");
                    //checking quality
                    if (getQuality(asyncQualityBits[i]) == QUALITY_BAD)
                        asyncValues[i] = "BAD_QUALITY";
                    else
                        asyncValues[i] = inputLine.substring(index + 1);
                    trace("ICUGateway.auxAsyncRead: value = \"" + asyncValues[i] + "\"");
                }
                else {
                    asyncQualityBits[i] = "";
                    asyncValues[i] = errorCode;
                }
            }
            in.close();

            trace("ICUGateway.auxAsyncRead: response received");
        }
        catch (Exception e) {
            System.out.println("ICUGateway.auxAsyncRead - exception thrown: " + e.getMessage());
        }
    }

    /**
     * Notifies JavaScript that the asynchronous read has finished
     */
    private void notifyJavaScript() {
        try {
            trace("ICUGateway.notifyJavaScript: sending notification...");
            // JS_NOTIFICATION is evaluated in the page's window from the reader thread. Any
            // failure is only printed.
            JSObject.getWindow(this).eval(JS_NOTIFICATION);
            trace("ICUGateway.notifyJavaScript: notification sent");
        }
        catch (Exception e) {
            System.out.println("ICUGateway.notifyJavaScript: operation failed");
            System.out.println(e.getMessage());
        }
    }

    /**
     * governs the writting  of the applet's variable to the ICU CGI server
     * 
     * @return String errorCode -
     *         1. E_FAIL &
     *         2. HRESULT
     */
    public String write() {
        String arguments = null;
        String command = server + "cgi/writeTags";

        trace("ICUGateway.write: server = \"" + command + "\"");

        // Create the arguments
        arguments = "n=" + Integer.toString(noVariables) + "&";

        for (int i = 0; i < noVariables; i++) {
            if (i == variables.length)
                break;
            // Every name is followed by '&' because the value fields come after it. For example,
            // two variables give "n=2&it1=a&it2=b&v1=1&v2=2".
            arguments += "it" + Integer.toString(i + 1) + "=" + variables[i] + "&";
        }
        for (int i = 0; i < noVariables; i++) {
            if (i == values.length)
                break;
            arguments += "v" + Integer.toString(i + 1) + "=" + values[i];
            if (i < (noVariables - 1))
                arguments += "&";
        }

        trace("ICUGateway.write: arguments = \"" + arguments + "\"");

        try {
            BufferedReader in;
            PrintWriter out;

            trace("ICUGateway.write: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.write: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.write: sending request...");
            out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.write: request sent");

            trace("ICUGateway.write: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // get response
            String inputLine = in.readLine();

            trace("ICUGateway.write: input line = \"" + inputLine + "\"");

            int index = inputLine.indexOf("\t");
            // Only the first response line is read; its text after the tab is the overall code for
            // the write.
            String errorCode = inputLine.substring(index + 1);

            trace("ICUGateway.write: errorCode = \"" + errorCode + "\"");

            in.close();
            trace("ICUGateway.write: response received");
            return errorCode;
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            // The caller gets the exception message in place of an error code.
            return new String(e.getMessage());
        }
    }

    /**
     * Used to write a single variable to the data base. 
     * a typical use is 
     *       ICUGateway.writeVariable("vmeTest","10")
     * 
     * @param name -
     *            The variable name
     * @param value -
     *            The value of the variable
     */
    public void writeVariable(String name, String value) {
        // This replaces the declared synchronous variables with a single slot. Anything set up
        // with setNoVariables before is lost, and write's error code is discarded.
        setNoVariables(1);
        setVariableName(0, name);
        setValue(0, value);
        write();
    }

    /**
     * Used to read a single variable from the data base
     * a typical use is 
     *       ICUGateway.readVariable("vmeTest")
     * 
     * @param name -
     *            The variable name
     * @return String - The value of the variable
     */
    public String readVariable(String name) {
        // This resets the synchronous arrays to one slot. After the call, index 0 holds the value,
        // an error code or BAD_QUALITY.
        setNoVariables(1);
        setVariableName(0, name);
        read();
        String result = getValue(0);
        return result;
    }

    /**
     * Used to get the quality of item status
     * 
     * @param qualityBits -
     *            The quality parameter
     * @return int -
     *            the quality (bits 6 and 7), -1 on error
     */
    private int getQuality(String qualityBits) {
        // Returns -1 for text that is not a decimal integer or is negative; otherwise a value from
        // 0 to 3.
        int quality;
        try {
            quality = Integer.parseInt(qualityBits);
        }
        catch (Exception e) {
            System.out.println("ICUGateway.getQuality: the provided qualityBits cannot converted to an integer.");
            return -1;
        }

        if (quality < 0) {
            System.out.println("ICUGateway.getQuality: qualityBits cannot be a negative integer.");
            return -1;
        }

        // the quality is held in bits 6 and 7
        int temp = quality;
        // Bits 6 and 7 of the number hold the quality. For example "192" gives 192 >> 6 = 3, then
        // 3 & 3 = 3; "128" gives 2; "64" gives 1; "63" gives 0. Bits above bit 7 are masked off.
        temp >>= 6;
        temp &= 3;
        return temp;
    }

    /**
     * Used to read time from the data base
     * @return String errorCode -
     *         1. E_FAIL &
     *         2. HRESULT
     */
    public String getTime() {
        String command = server + "cgi/getTime";

        trace("ICUGateway.getIP: server = \"" + command + "\"");

        try {
            BufferedReader in;

            trace("ICUGateway.getTime: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getTime: connection established");
            // No body is written for this request; it is sent when getInputStream is called.
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.getTime: request sent");

            trace("ICUGateway.getTime: waiting for response...");
            trace("ICUGateway.getTime: before new");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            trace("ICUGateway.getTime: after new");

            String inputLine = in.readLine();

            trace("ICUGateway.getTime: input line = \"" + inputLine + "\"");

            // Here the code follows '#' rather than a tab. A line without '#' is taken whole.
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            trace("ICUGateway.getTime: errorCode = \"" + errorCode + "\"");

            // read value just if the HRESULT is successful
            if (errorCode.equals("S_OK")) {
                // Only on S_OK does a second line follow; that line is returned as is in place of
                // the code.
                inputLine = in.readLine();

                trace("ICUGateway.getTime: input line = \"" + inputLine + "\"");

                in.close();
                trace("ICUGateway.getTime: response received");
                return new String(inputLine);
            }

            in.close();
            trace("ICUGateway.getTime: response received");
            // Any other code is reported as "E_FAIL"; the server's own code is not passed on.
            return "E_FAIL";
        }
        catch (Exception e) {
            System.out.println("ICUGateway.getTime - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * Used to get the local time from the server
     * 
     * @return String errorCode -
     *         1. E_FAIL &
     *         2. HRESULT
     */
    public String getLocalTime() {
        String command = server + "cgi/getLocalTime";

        trace("ICUGateway.getIP: server = \"" + command + "\"");

        try {
            BufferedReader in;

            trace("ICUGateway.getLocalTime: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getLocalTime: connection established");

            // send request
            trace("ICUGateway.getLocalTime: sending request...");
            connection.setDoOutput(true);
            trace("ICUGateway.getLocalTime: request sent");

            trace("ICUGateway.getLocalTime: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String inputLine = in.readLine();

            trace("ICUGateway.getLocalTime: input line = \"" + inputLine + "\"");

            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            trace("ICUGateway.getLocalTime: errorCode = \"" + errorCode + "\"");

            // read value just if the HRESULT is successful
            if (errorCode.equals("S_OK")) {
                inputLine = in.readLine();

                trace("ICUGateway.getLocalTime: input line = \"" + inputLine + "\"");

                in.close();
                trace("ICUGateway.getLocalTime: response received");
                return new String(inputLine);
            }

            in.close();
            trace("ICUGateway.getLocalTime: response received");
            return "E_FAIL";
        }
        catch (Exception e) {
            System.out.println("ICUGateway.getLocalTime - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * Used to set the local time. 
     * 
     * @param sec -
     *            the local time seconds
     * @param min -
     *            the local time minutes
     * @param hour -
     *            the local time hours
     * @param day -
     *            the local time day
     * @param month -
     *            the local time month
     * @param year -
     *            the local time year
     * @return String errorCode -
     *         1. E_FAIL &
     *         2. HRESULT
     */
    public String setLocalTime(String sec, String min, String hour, String day, String month, String year) {
        String arguments = null;
        String command = server + "cgi/setLocalTime";

        trace("ICUGateway.setIP: server = \"" + command + "\"");

        // Values go into the body without URL encoding, so they must not contain '&' or '='.
        arguments = "sec=" + sec + "&" + "min=" + min + "&" + "hour=" + hour + "&" + "day=" + day + "&" + "month=" + month + "&" + "year=" + year;

        try {
            BufferedReader in;
            PrintWriter out;

            trace("ICUGateway.setLocalTime: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setLocalTime: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.setLocalTime: sending request...");
            out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.setLocalTime: request sent");

            trace("ICUGateway.setLocalTime: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // get response
            String inputLine = in.readLine();

            trace("ICUGateway.setLocalTime: input line = \"" + inputLine + "\"");

            in.close();
            trace("ICUGateway.setLocalTime: response received");
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            return errorCode;
        }
        catch (Exception e) {
            System.out.println("ICUGateway.setLocalTime - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * Used to set the time
     * 
     * @param timeToSet -
     *            the time to set
     * @return String errorCode -
     *         1. E_FAIL &
     *         2. HRESULT
     */
    public String setTime(String timeToSet) {
        String arguments = null;
        String command = server + "cgi/setTime";

        trace("ICUGateway.setIP: server = \"" + command + "\"");

        arguments = "time=" + timeToSet;

        try {
            BufferedReader in;
            PrintWriter out;

            trace("ICUGateway.setTime: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setTime: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.setTime: sending request...");
            out = new PrintWriter(connection.getOutputStream());
            out.print(arguments);
            out.close();
            trace("ICUGateway.setTime: request sent");

            trace("ICUGateway.setTime: waiting for response...");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // get response
            String inputLine = in.readLine();

            trace("ICUGateway.setTime: input line = \"" + inputLine + "\"");

            in.close();
            trace("ICUGateway.setTime: response received");

            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            return errorCode;
        }
        catch (Exception e) {
            System.out.println("ICUGateway.setTime - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }


/**
 * CGI-based operations that talk to the gateway server: mode changes, reset,
 * file transfer, restart, TCP/IP settings and tag reading.
 */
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

            // Nothing is written to the connection; the request goes out when getInputStream is
            // called below.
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
            // The code is the text after the first '#', or the whole line if it has none.
            String errorCode = inputLine.substring(index + 1);

            // returns error code to the caller
            return errorCode;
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
            return errorCode;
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
            return errorCode;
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
            // The body holds MODE and PATH, e.g. "MODE=BINARY&PATH=/x"; any mode other than BINARY
            // is handled as text.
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

            // File data is read only after S_OK; otherwise the server's code is returned and no
            // local file is created.
            if (errorCode.equals("S_OK")) {
                // reads and writes the file to local filesystem
                // (only if the response code indicates success)
                trace("ICUGateway.readFile: writing to file");
                inputLine = in.readLine();
                trace("ICUGateway.readFile: input line = \"" + inputLine + "\"");

                // the file size line must be numeric; its value is not used
                Integer.parseInt(inputLine);
                String fileData = "";
                // In ASCII mode readLine drops the line endings and "\n" is put back after every
                // line, so the local file ends in "\n" and uses "\n" endings throughout.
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

                        // OutputStreamWriter without a charset writes the text in the platform
                        // default encoding.
                        iwtr.write(fileData, 0, fileData.length());
                        iwtr.flush();
                        iwtr.close();
                        in.close();
                    } catch (Exception ex) {
                        trace("java ascii file write failed");
                        errorCode = ex.getMessage();
                    }

                } else {
                    // receives and writes the file data
                    try {
                        trace("ICUGateway.readFile: binarymode");
                        // The file is opened inside doPrivileged, so the check runs against the
                        // applet's own permissions. Frames from a JavaScript caller on the stack
                        // are not considered. A FileNotFoundException arrives wrapped in
                        // PrivilegedActionException.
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
                            // Each received line is decoded on its own, so the server has to send
                            // every line as a complete Base64 block. Bytes are written as soon as
                            // each line is decoded.
                            byte[] byteArray = Base64.decode(inputLine);
                            trace("ICUGateway.readFile: 4" + String.valueOf(byteArray.length));
                            bstr.write(byteArray, 0, byteArray.length);
                            trace("ICUGateway.readFile: 5, flush");
                            // Flushing after each decoded line puts the bytes on disk as they
                            // arrive.
                            bstr.flush();
                            trace("ICUGateway.readFile: 6, flushed");

                        }

                        bstr.close();
                        in.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        trace("java binary file write failed");
                        // The wrapper exception is unwrapped so the caller gets the message of the
                        // real cause, such as the file-not-found text, instead of an empty wrapper
                        // message.
                        errorCode = (ex instanceof PrivilegedActionException ? ((PrivilegedActionException) ex).getException() : ex).getMessage();
                    }

                }
            }
            // The reader may already be closed in the branches above; closing it again has no
            // effect.
            in.close();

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
                // FileReader decodes the file with the platform default encoding.
                FileReader fr = new FileReader(sourcePath);
                BufferedReader irdr = new BufferedReader(fr);
                while ((inputLine = irdr.readLine()) != null) {
                    fileData += inputLine + "\n";
                }

                // SIZE counts characters after line endings were turned into "\n" and a "\n" was
                // added to every line. For example, a file "ab\r\ncd" is sent as "ab\ncd\n" with
                // SIZE=6.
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
                // SIZE is the raw byte count, for example 3 for a 3-byte file, not the length of
                // the Base64 text appended after FILE=.
                arguments += "&SIZE=" + byteArray.length + "&" + "FILE=";
                trace("total read" + byteArray.length);
                // A single read fills the buffer; the byte count sent in SIZE is the buffer
                // length, not the number of bytes this call returned.
                is.read(byteArray);
                String encString = Base64.encodeBytes(byteArray);
                arguments += encString;
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                trace("file open fail in BINARY mode");
                // The wrapper is unwrapped so the caller gets the message of the real cause.
                return new String((ex instanceof PrivilegedActionException ? ((PrivilegedActionException) ex).getException() : ex).getMessage());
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

            // The body is encoded as US-ASCII. Base64 text fits, but in ASCII mode any character
            // outside that set is replaced by '?' before it is sent.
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
            return errorCode;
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
            return errorCode;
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
                // The success code is kept as the first line of the result.
                TCPIPSettings += errorCode + "\n";

                // After S_OK exactly five more lines are read. The result is "S_OK\n" followed by
                // the five lines, each ending in "\n".
                for (int i = 0; i < 5; i++) {
                    inputLine = in.readLine();
                    TCPIPSettings += inputLine + "\n";
                }

                trace("ICUGateway.getTCPIPSettings: input line = \""
                        + inputLine + "\"");
                in.close();
                trace("ICUGateway.getTCPIPSettings: response received");

                return TCPIPSettings;
            } else {
                in.close();
                trace("ICUGateway.getTCPIPSettings: response received");

                // Any other code is returned alone without a trailing newline, so callers can tell
                // the two shapes apart by the first line.
                return errorCode;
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
            return errorCode;
        } catch (Exception e) {
            System.out.println("ICUGateway.setTCPIPSettings - exception"
                    + " thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * With an empty array the body is just "n=0&" and the normal branch returns an empty array.
     */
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
                // Only even slots are set here. They pair each requested name with the code from
                // the status line, e.g. tags a, b with "#E_FAIL" give "#a\tE_FAIL" and
                // "#b\tE_FAIL". The next loop fills the odd slots with N/A.
                for (i = 0, k = 0; i < (noAttrs * 2); k++) {
                    if ((i == 0) || (i % 2 == 0)) {
                        payloads[i] = "#" + tagNames[k] + "\t"
                                + tmpStr.substring(1);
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
                in.close();

                return payloads;
            }

            if (tmpStr.equals("#E_FAIL")) {
                int noofTags = tagNames.length;
                int j, i, k;
                payloads = new String[noofTags * 2];
                for (i = 0, k = 0; i < (noAttrs * 2); k++) {
                    if ((i == 0) || (i % 2 == 0)) {
                        payloads[i] = "#" + tagNames[k] + "\t"
                                + tmpStr.substring(1);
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
                in.close();
                return payloads;
            } else {
                payloads = new String[noAttrs * 2];
                // Each tag takes one status line. The first one was already read into tmpStr to
                // test for a request-wide error, so it is reused for slot 0 instead of reading
                // again.
                for (n = 0; n < (noAttrs * 2); n = n + 2) {
                    // reads response code

                    payloads[n] = (n != 0) ? in.readLine() : tmpStr;

                    trace("ICUGateway.readTags: input TAG_NAME line = \""
                            + payloads[n] + "\"");
                    // StringTokenizer splits on whitespace, so the first token is "#name" and the
                    // second is the code. A name containing spaces would shift the code to a later
                    // token.
                    StringTokenizer stName = new StringTokenizer(payloads[n]);

                    stName.nextToken();
                    String tmpErrorCode = stName.nextToken();

                    // Only S_OK is followed by a value line. E_FAIL stores N/A and any other code
                    // stores an empty string, and neither reads a line.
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

            // The failure result has two entries whatever the number of tags requested. Callers
            // that index up to 2 * n run out of bounds on it.
            payloads = new String[2];
            payloads[0] = "E_FAIL";
            payloads[1] = e.getMessage();
        }
        return payloads;
    }

	//================
	//======== DEACTIVATE GROUP
	//================
	/**
	 * Instructs the operator workstation to deactivate the specified groups.
	 * 
    * @param name The names of the groups to be deactivated.
    * @return an array of strings with 2 entries for each group: the first one holds
    * the response line of the ICU server for the group. If the server answers
    * <I>#E_INVALIDARG</I> or <I>#E_FAIL</I>, the first entry holds the group name with
    * that error code and the second one "N/A". If the request fails, the array holds
    * "E_FAIL" and the exception message.
    * @see <I>ICUcgi.deactivateGroup</I>
	 */
    public String[] deactivateGroup(String[] name)
    {
		//initialize some variables
		String[] payloads = null;
		int iNum= name.length;

		//set up the server name
		String	sServer = server + "cgi/deactivate";

		//trace this server
		trace("ICUGateway.deactivateGroup: server = \"" + sServer + "\"");

		//compose the argument string
		String sArgs = "n=" + Integer.toString(iNum) + "&";
		for (int i = 0; i < iNum; i++) {
			// Groups are sent as ai1, ai2 and so on.
			sArgs = sArgs + "ai" + Integer.toString(i + 1) + "=" + name[i];
			if (i < iNum - 1)
				sArgs = sArgs + "&";
		}
	
		//trace the arguments
		trace("ICUGateway.deactivateGroup: arguments = \"" + sArgs + "\"");

		//connect to the server
    	try {
	       	trace("ICUGateway.deactivateGroup: establishing connection...");
			URL url = new URL(sServer);
			URLConnection connection = url.openConnection();
	       	trace("ICUGateway.deactivateGroup: connection established");
			connection.setDoOutput(true);

			//send arguments to the server
	       	trace("ICUGateway.deactivateGroup: sending request...");
			PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.print(sArgs);
			out.close();
	       	trace("ICUGateway.deactivateGroup: request sent");

			//get the response from the server
	       	trace("ICUGateway.deactivateGroup: waiting for response...");
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      
		//parse the response
		
		String tmpStr = in.readLine();
              	        // A request-wide error is reported as one "#name\tcode" entry per group,
              	        // with "N/A" in the second slot.
              	        if (tmpStr.equals("#E_INVALIDARG")) {
		int noofGrps = name.length;
		payloads = new String[noofGrps*2];
		int i=0;
		int k=0;
		while(i<iNum*2) {
			if ((i==0) || (i % 2==0)) {
				payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);	
			}
			else {
				payloads[i] = "N/A";
			}
			i=i+2;k++;
		}
		for(int j=0; j<iNum*2 ; j++) {
			if (payloads[j] == null) {
				payloads[j] = "N/A";
			}
		}
		// The reader is left open on this path; the result holds one entry pair per group.
		return payloads;
                    } 		
		if (tmpStr.equals("#E_FAIL")) {
		int noofGrps = name.length;
		payloads = new String[noofGrps*2];
		int i=0;
		int k=0;
		while(i<iNum*2) {
			if ((i==0) || (i % 2==0)) {
				payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);	
			}
			else {
				payloads[i] = "N/A";
			}
			i=i+2;k++;
		}
		for(int j=0; j<iNum*2 ; j++) {
			if (payloads[j] == null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}
		payloads = new String[iNum*2];
      	for (int i = 0; i < 2 * iNum; i=i + 2) {
	       	// The first status line was already read, so it is reused for slot 0.
	       	payloads[i] = i != 0 ? in.readLine() : tmpStr;
	       	trace("ICUGateway.deactivateGroup: input GROUP_NAME line = \"" +
					payloads[i] + "\"");
				StringTokenizer stName = new StringTokenizer(payloads[i]);
				stName.nextToken();
	       	trace("ICUGateway.deactivateGroup: input GROUP_NAME line = \"" +
					payloads[i + 1] + "\"");
      		} //end for loop
      
		//say goodbye
      	in.close();
	       	trace("ICUGateway.deactivateGroup: response received");
	}
	catch (Exception e) {
      	System.out.println("ICUGateway.deactivateGroup - exception thrown: " + e.getMessage());
				payloads = new String[2];
		 		payloads[0] = "E_FAIL";
		 		payloads[1] = e.getMessage();
	}

	//return the payloads
	return payloads;
   }

	//================
	//======== WRITE TAGS
	//================
	/**
	 * Instructs the operator workstation to set the values of the specified tags.
	 * 
    * @param name the names of the tags
    * @param value the new values of the tags. The values must be specified as strings.
    * @return an array of strings with 2 entries for each tag: the first one holds the
    * response line of the ICU server for the tag, the second one the value line
    * returned by the server if the error code is <I>S_OK</I>, an empty string
    * otherwise. If the server answers <I>#E_INVALIDARG</I> or <I>#E_FAIL</I>, the
    * first entry holds the tag name with that error code and the second one "N/A".
    * If the request fails, the array holds "E_FAIL" and the exception message.
    * @see <I>ICUcgi.writeTags</I>
	 */
    public String[] writeTags(String[] name, String[] value)
    {
		//initialize some variables
		String[] payloads = null;
		int nNames = name.length;
    	payloads = new String[nNames * 2];
		
		int nTags = name.length;
	
		//set up the server name
		String	sServer = server + "cgi/writeTags";

		//trace this server
		trace("ICUGateway.writeTags: server = \"" + sServer + "\"");

		//compose the argument string
		String sArgs = "n=" + Integer.toString(nTags) + "&";
		for (int i = 0; i < nTags; i++) {
			// Names and values are interleaved per tag, for example "n=2&t1=a&v1=1&t2=b&v2=2".
			// write() instead lists all names first and then all values.
			sArgs = sArgs + "t" + Integer.toString(i + 1) + "=" + name[i] + "&";
			sArgs = sArgs + "v" + Integer.toString(i + 1) + "=" + value[i];
			if (i < nTags - 1)
				sArgs = sArgs + "&";
		}
	
		//trace the arguments
		trace("ICUGateway.writeTags: arguments = \"" + sArgs + "\"");

		//connect to the server
    	try {
	       	trace("ICUGateway.writeTags: establishing connection...");
			URL url = new URL(sServer);
			URLConnection connection = url.openConnection();
	       	trace("ICUGateway.writeTags: connection established");
			connection.setDoOutput(true);

			//send arguments to the server
	       	trace("ICUGateway.writeTags: sending request...");
			PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.print(sArgs);
			out.close();
	       	trace("ICUGateway.writeTags: request sent");

			//get the response from the server
	       	trace("ICUGateway.writeTags: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			//parse the response
			String tmpStr = in.readLine();
              	        if (tmpStr.equals("#E_INVALIDARG")) {
		int noofTags = name.length;
		payloads = new String[noofTags*2];
		int i=0;
		int k=0;
		while(i<nTags*2) {
			if ((i==0) || (i % 2==0)) {
				payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);	
			}
			else {
				payloads[i] = "N/A";
			}
			i=i+2;k++;
		}
		for(int j=0; j<nTags*2 ; j++) {
			if (payloads[j] == null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
                    } 
   		if (tmpStr.equals("#E_FAIL")) {
		int noofTags = name.length;
		payloads = new String[noofTags*2];
		int i=0;
		int k=0;
		while(i<nTags*2) {
			if ((i==0) || (i % 2==0)) {
				payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);	
			}
			else {
				payloads[i] = "N/A";
			}
			i=i+2;k++;
		}
		for(int j=0; j<nTags*2 ; j++) {
			if (payloads[j] == null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}

      	
      	// The first status line was already read, so it is reused for slot 0.
      	for (int i = 0; i < 2 * nTags; i=i + 2) {
	       		if(i==0) payloads[i] = tmpStr; else 
			payloads[i] = in.readLine();
	       	trace("ICUGateway.writeTags: input TAG_NAME line = \"" +
					payloads[i] + "\"");
				StringTokenizer stName = new StringTokenizer(payloads[i]);
				stName.nextToken();
				String tmpErrorCode = stName.nextToken();

				// Only S_OK is followed by a value line; other codes store an empty string without
				// reading.
				if (tmpErrorCode.equals("S_OK")) {
		         payloads[i + 1] = in.readLine();
		}
		else {
		payloads[i + 1] = "";
		}		
	       	trace("ICUGateway.writeTags: input TAG_VALUE line = \"" +
					payloads[i + 1] + "\"");
      		} //end for loop
      
		//say goodbye
      in.close();
	       	trace("ICUGateway.writeTags: response received");
	}
	catch (Exception e) {
      	System.out.println("ICUGateway.writeTags - exception thrown: " + e.getMessage());
				payloads = new String[2];
		 		payloads[0] = "E_FAIL";
		 		payloads[1] = e.getMessage();
	}

	//return the payloads
	return payloads;
   }

	//================
	//======== ACTIVATE GROUP
	//================
	/**
	 * Instructs the operator workstation to activate the specified groups.
	 * 
    * @param name The names of the groups to be activated.
    * @param leaseTimes The lease time for each group.
    * @return an array of strings with 2 entries for each group: the first one holds
    * the response line of the ICU server for the group, the second one the line
    * returned by the server followed by a tab and the requested lease time if the
    * error code is <I>S_OK</I>, an empty string otherwise. If the server answers
    * <I>#E_INVALIDARG</I> or <I>#E_FAIL</I>, the first entry holds the group name with
    * that error code and the second one "N/A". If the request fails, the array holds
    * "E_FAIL" and the exception message.
    * @see <I>ICUcgi.activateGroups</I>
	 */
   public String[] activateGroups(String[] name, String[] leaseTimes)
   {
	//initialize some variables
	String[] payloads = null;
	// This array is replaced by whichever branch below builds the result.
	int nNames = name.length;
	payloads = new String[nNames * 2];
		
	int nGroups = name.length;
	
	//set up the server name
	String	sServer = server + "cgi/activateGroups";

	//trace this server
			trace("ICUGateway.activateGroups: server = \"" + sServer + "\"");

	//compose the argument string
	String sArgs = "n=" + Integer.toString(nGroups) + "&";
	for (int i = 0; i < nGroups; i++) {
		// Each group is sent as gr<i> with its leaseTime<i>.
		sArgs = sArgs + "gr" + Integer.toString(i + 1) + "=" + name[i] + "&";
		// leaseTimes must have at least as many entries as name; a shorter array throws
		// ArrayIndexOutOfBoundsException before any request is sent.
		sArgs = sArgs + "leaseTime" + Integer.toString(i + 1) + "=" + leaseTimes[i];
		if (i < nGroups - 1)
			sArgs = sArgs + "&";
	}
	
	//trace the arguments
			trace("ICUGateway.activateGroups: arguments = \"" + sArgs + "\"");

	//connect to the server
    	try {
	       	trace("ICUGateway.activateGroups: establishing connection...");
			URL url = new URL(sServer);
			URLConnection connection = url.openConnection();
	       	trace("ICUGateway.activateGroups: connection established");
			connection.setDoOutput(true);

			//send arguments to the server
	       	trace("ICUGateway.activateGroups: sending request...");
			PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.print(sArgs);
			out.close();
	       	trace("ICUGateway.activateGroups: request sent");

			//get the response from the server
	       	trace("ICUGateway.activateGroups: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			//parse the response
			String tmpStr = in.readLine();
			if (tmpStr.equals("#E_INVALIDARG")) {
				int noofGrps = name.length;
				payloads = new String[noofGrps*2];
				int i=0;
				int k=0;

				while(i<nGroups*2) {
				
					if ((i==0) || (i % 2==0)) {
						payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);
					}
					else {
						payloads[i] = "N/A";
					}
					i=i+2;k++;
				}

				for(int j=0; j<nGroups*2 ; j++) {
					if (payloads[j] == null) {
						payloads[j] = "N/A";
					}			

				}
				return payloads;
                    } 
	        if (tmpStr.equals("#E_FAIL")) {
				int noofGrps = name.length;
				payloads = new String[noofGrps*2];
				int i=0;
				int k=0;

				while(i<nGroups*2) {
					if ((i==0) || (i % 2==0)) {
						payloads[i] =  "#" + name[k] + "\t" + tmpStr.substring(1);
					}
					else {
						payloads[i] = "N/A";
			}
			i=i+2;k++;
		}
		for(int j=0; j<nGroups*2 ; j++) {
			if (payloads[j] == null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}
      	// The first status line was already read, so it is reused for slot 0.
      	for (int i = 0; i < 2 * nGroups; i=i + 2) {
	       	if (i== 0)  
				payloads[i]= tmpStr; 
				else payloads[i] = in.readLine();
	       	trace("ICUGateway.activateGroups: input GROUP_NAME line = \"" +
					payloads[i] + "\"");
				StringTokenizer stName = new StringTokenizer(payloads[i]);
				stName.nextToken();
				String tmpErrorCode = stName.nextToken();
				if(tmpErrorCode.equals("S_OK")) {
		         // i/2 maps the even slot back to the group index, so slot 0 uses leaseTimes[0],
		         // slot 2 uses leaseTimes[1] and slot 4 uses leaseTimes[2]. The returned line has
		         // a tab and the requested lease time appended.
		         payloads[i + 1] = in.readLine() + "\t" + leaseTimes[i/2];
				}
				else {
					payloads[i + 1] = "";
				}
	       	trace("ICUGateway.activateGroups: input TAG_VALUE line = \"" +
					payloads[i + 1] + "\"");
      		} //end for loop
     
		//say goodbye
      	in.close();
	       	trace("ICUGateway.activateGroups: response received");
	}
	catch (Exception e) {
      	System.out.println("ICUGateway.activateGroups - exception thrown: " + e.getMessage());
				payloads = new String[2];
		 		payloads[0] = "E_FAIL";
		 		payloads[1] = e.getMessage();

	}


	//return the payloads
	return payloads;
   }

	//================
	//======== readGroups
	//================
	/**
	 * Reads the tags and values of the specified groups from the ICU server.
      * The response lines are stored in the vector vPayloads.
	 * 
    * @param groupNames The names of the groups for which values are to be read.
    * @return 0 if the response has been read, -1 if no group names are given or
    * the request fails.
    * @see <I>ICUcgi.readGroups</I>
	 */
	 private int readGroups(String [] groupNames) {
	 	int i=0, j=0, k=0;
	 	int nGroups = groupNames.length;

		// No group names means no request at all and -1.
		if (groupNames.length == 0)  {	  
	 		return -1;
	 	}
	 	try {
	 		// vPayloads is replaced before connecting, so a failed request leaves it empty.
	 		vPayloads = new Vector(100, 10);
			String	sServer = server + "cgi/readGroups"; 
			trace("ICUGateway.readGroups: server = \"" + sServer + "\"");
			String sArgs = "n=" + Integer.toString(nGroups) + "&";
			for (i = 0; i < nGroups; i++) {
				sArgs = sArgs + "gr" + Integer.toString(i + 1) + "=" + groupNames[i];
				if (i < nGroups - 1)
					sArgs = sArgs + "&";
			}
			trace("ICUGateway.readGroups: arguments = \"" + sArgs + "\"");
	 		
	 		trace("ICUGateway.readGroups: establishing connection...");
	 		URL url = new URL(sServer);
	 		URLConnection connection = url.openConnection();
	         	trace("ICUGateway.readGroups: connection established");
			connection.setDoOutput(true);
			
			//send the request
	       		trace("ICUGateway.readGroups: sending request...");
		 	PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.print(sArgs);
			out.close();
			
		
		        trace("ICUGateway.readGroups: request sent");
		       //parse the response
		  	       trace("ICUGateway.readGroups: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String inputLine;
			int m;
			while  ( ((inputLine = in.readLine()) != null)  ) {
				trace("ICUGateway.readGroups: inputLine = \"" + inputLine + "\"");
				// A request-wide failure becomes one synthetic "#group\tE_FAIL" line per requested
				// group, the same header format the server uses per group.
				if (inputLine.equals("#E_FAIL")) {
					for(m=0;m<groupNames.length;m++) {
					String tempInputLine = "#" + groupNames[m] + "\t" + "E_FAIL";
					vPayloads.addElement(tempInputLine);
					vPayloads.trimToSize();
					// Closing the reader again on later iterations has no effect.
					in.close();
					trace("ICUGateway.readGroups: response received");
      		  		}
						// The method returns 0 even for request-wide errors; the error is carried
						// by the synthetic lines.
						return 0;
				}
				if (inputLine.equals("#E_INVALIDARG")) {
					for(m=0;m<groupNames.length;m++) {
					String tempInputLine = "#" + groupNames[m] + "\t" + "E_INVALIDARG";
					vPayloads.addElement(tempInputLine);
					vPayloads.trimToSize();
					in.close();
					trace("ICUGateway.readGroups: response received");
      		  		}
				return 0;
				}
			
				// All other lines are stored as they come, group headers and tag lines alike;
				// setCacheGroups cuts them apart later.
				vPayloads.addElement(inputLine);
			}
			vPayloads.trimToSize();
			in.close();
			trace("ICUGateway.readGroups: response received");
	 		return 0;	
	
	 	} //end of try block
	 	catch (Exception e) {
			 System.out.println("ICUGateway.readGroups - exception thrown: " + e.getMessage());
	 	return -1;
	 	}
	 }

  //============================================================
  //============================================================


 	private int fetchTrendValues(String trendName, long tStart, long tEnd,
 	                             int nPoints, float timeInc, boolean bounds, 
 	                             boolean returnTimestamps, boolean returnRealTime,
 	                             boolean iso8601TS, boolean returnMoreData, boolean firstCall) {
 		int returnCode = 0;
 		int count=0;
 		int i=0;
 		
	  	 // On the first call vPayloads is replaced with a vector whose initial capacity is
	  	 // nPoints. A negative nPoints makes the Vector constructor throw
	  	 // IllegalArgumentException. That happens outside the try, so it reaches the caller of
	  	 // readTrend or setCacheTrends.
	  	 trace("ICUGateway.fetchTrendValues: startTime = " + tStart + ", endTime = " + tEnd); 
 		// check if this is first time through
 		if (firstCall == true) {
 			// initialise the vector
 			vPayloads = new Vector(nPoints, 10);	
 				trace("ICUGateway.fetchTrendValues: firstCall = \"" + firstCall + "\"" + ", vector vPayloads initialised.");
 		} else {
 				trace("ICUGateway.fetchTrendValues: firstCall = \"" + firstCall + "\"");
 		} //end of if statement
 	
 		String	sServer = server + "cgi/readTrend"; 
 			trace("ICUGateway.fetchTrendValues: server = \"" + sServer + "\"");
 
 
	 // compose the arguments
 		String sArgs = "tr=" + trendName + "&";
 		sArgs = sArgs + "returnTS=" + Boolean.toString(returnTimestamps) + "&";
 		sArgs = sArgs + "returnRT=" + Boolean.toString(returnRealTime) + "&";
 		// All flags are sent as "true" or "false" text, and the times as decimal numbers.
 		sArgs = sArgs + "iso8601TS=" + Boolean.toString(iso8601TS) + "&";
 		sArgs = sArgs + "startTime=" + tStart + "&";
 		sArgs = sArgs + "endTime=" + tEnd + "&";
 		sArgs = sArgs + "deltaTime=" + Float.toString(timeInc) + "&";
 		sArgs = sArgs + "nSamples=" + Integer.toString(nPoints) + "&";
 		sArgs = sArgs + "bounds=" + Boolean.toString(bounds);
 	
 			trace("ICUGateway.fetchTrendValues: arguments = \"" + sArgs + "\"");
 	
 		//connect to the server
 		try {
 				trace("ICUGateway.fetchTrendValues: establishing connection...");
 			URL url = new URL(sServer);
 			URLConnection connection = url.openConnection();
 				trace("ICUGateway.fetchTrendValues: connection established");
 			connection.setDoOutput(true);
 	
 			//send arguments to the server
	       			trace("ICUGateway.fetchTrendValues: sending request...");
 		 	PrintWriter out = new PrintWriter(connection.getOutputStream());
 			out.print(sArgs);
			out.close();

 				trace("ICUGateway.fetchTrendValues: request sent");

		       	//parse the response
			       	trace("ICUGateway.fetchTrendValues: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// check for an unsuccessful connection to the server
			String inputLine = in.readLine();
			// When the whole request fails, the trend gets a synthetic header "#name\tE_FAIL" and
			// one row of four N/A fields. Readers of vPayloads then still find a header plus a
			// data row.
			if (inputLine.equals("#E_FAIL")) {
					// add the trend name
					String eFail = "#" + trendName + "\t" + "E_FAIL";
					vPayloads.addElement(eFail);
					//add the string "N/A" to replace missing tab format fields
					String strValue = "N/A\tN/A\tN/A\tN/A";
					vPayloads.addElement(strValue);
					in.close();
					return 0;
			}
	
					trace("ICUGateway.fetchTrendValues: input line = \"" + inputLine + "\"");
				// extract the error code of the trend
				int index = inputLine.indexOf("\t");
				String errorCode = inputLine.substring(index+ 1);

	 				trace("ICUGateway.fetchTrendValues: errorCode = \"" + errorCode + "\"");
 				// Any code other than S_OK, S_MOREDATA or E_UNKNOWNTREND stores only the header
 				// line, with no data rows, and returns 0.
 				if ((!errorCode.equals("S_OK")) && (!errorCode.equals("S_MOREDATA")) && (!errorCode.equals("E_UNKNOWNTREND"))) {
 					trace("InputLines" + inputLine);
 					vPayloads.addElement(inputLine);
 					in.close();
 					return 0;
 				} else {
		 	// the header line is kept as the first element of the vector
		 		if (firstCall == true) {
		 			vPayloads.addElement(inputLine);
		 		} else {
		 			// replace the header and skip one more line
		 			vPayloads.set(0, inputLine);
		 			inputLine = in.readLine();
		 		} // end of if statement
 				int l=0;
 			
 				// The remaining lines are taken as data rows until the response ends or the limit
 				// is passed.
 				while ( ( (inputLine = in.readLine() ) != null) ) {	
 				   		trace("ICUGateway.fetchTrendValues: input line = \"" + inputLine + "\"");
				// The limit applies only when nPoints is not 0. With nPoints 0, all remaining
				// lines of the response are kept.
				if ( (nPoints != 0) && (count > nPoints) ) {
						break;
				}

	     			vPayloads.addElement(inputLine);
       
       			System.out.println(vPayloads.get(l));
       			l++;
       			count++;	
       		} //end of while loop
       	
       		trace("Count   ="+ count + nPoints);
       		trace("Vpayloads size = \"" + vPayloads.size() + "\"");
       		for(int k=0;k<vPayloads.size();k++){
       			trace("VpayLoad element = ;\"" + vPayloads.get(k) + "\"");
       		}
       		if (count >= nPoints || inputLine == null) {
       		returnMoreData = false;
       	}
       
		// the error code is forced to S_OK, so no further request is made
               errorCode = "S_OK";
                 
		 	returnCode = 0;
		 	if ((errorCode.equals("S_MOREDATA")) && (returnMoreData == true)) {
		 	// get the last value 
			String stringLastValue = (String)vPayloads.lastElement();
			ICUdata lastValue = new ICUdata(stringLastValue, returnTimestamps, iso8601TS, traceCGI);
	
			// check if due to reverse searching failed to reach start of trend
			if (tStart < tEnd) {
				// try call on next record
				returnCode = fetchTrendValues(trendName, lastValue.getTimestamp(), tEnd, nPoints, 
	                    		timeInc, bounds, returnTimestamps, returnRealTime, iso8601TS, returnMoreData, false);	
			} else {
			// reverse search for rest of records
				returnCode = fetchTrendValues(trendName, tStart, lastValue.getTimestamp(), nPoints, 
	                    		timeInc, bounds, returnTimestamps, returnRealTime, iso8601TS, returnMoreData, false);	
			}
		      	
		
		} //end of if statement
		        	
			//say goodbye
			in.close();
			       	trace("ICUGateway.fetchTrendValues: response received");
				trace("ICUGateway.fetchTrendValues:returnCode" + returnCode);
			return returnCode;
		} //end of else block
	}  /* catch any errors generated */
	      catch (Exception e) {
	       System.out.println("ICUGateway.fetchTrendValues - exception thrown: " + e.getMessage());
	 		return returnCode;
	 } /* end of catch block */
	} //end fetchTrendValues method

        private int readTrend(String trendName, long startTime, long endTime, int nSamples, float deltaTime,
                              boolean returnTS, boolean returnRT, boolean iso8601TS, boolean bounds) {
            // bounds moves ahead of returnTS, returnRT and iso8601TS here to match the parameter
            // order of fetchTrendValues. The last two true values are returnMoreData and
            // firstCall.
            int returnCode = fetchTrendValues(trendName, startTime, endTime, nSamples, deltaTime,
                    bounds, returnTS, returnRT, iso8601TS, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        private int readTrend(String trendName, long startTime, long endTime, int nSamples) {
            // Defaults used here are timeInc 0, bounds true, timestamps true, real time true and
            // ISO 8601 false. setCacheTrends builds its ICUtrend with the matching flags (true,
            // true, false).
            int returnCode = fetchTrendValues(trendName, startTime, endTime, nSamples, 0.0F, true, true, true, false, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        private int readTrend(String trendName, long startTime, long endTime) {
            // nPoints 0 is passed here, and fetchTrendValues treats 0 as no limit on the number of
            // lines it keeps.
            int returnCode = fetchTrendValues(trendName, startTime, endTime, 0, 0.0F, true, true, true, false, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        //cacheTags methods
        public int setCacheTags(String tagNames) {
            int nValues;
            try {
                // StringTokenizer splits on spaces, tabs and line breaks, so any whitespace
                // separates names.
                StringTokenizer stNames = new StringTokenizer(tagNames);
                nValues = stNames.countTokens();
                String[] tagNamesArray = new String[nValues];
                for (int i = 0; i < nValues; i++)
                    tagNamesArray[i] = stNames.nextToken();
                return setCacheTags(tagNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String tagNames, String tagValues) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(tagNames);
                StringTokenizer stValues = new StringTokenizer(tagValues);
                nValues = stNames.countTokens();
                String[] tagNamesArray = new String[nValues];
                String[] tagValuesArray = new String[nValues];
                // Values are split the same way, so a value cannot contain spaces. If there are
                // fewer values than names, nextToken throws and -1 is returned. Extra values are
                // ignored.
                for (int i = 0; i < nValues; i++) {
                    tagNamesArray[i] = stNames.nextToken();
                    tagValuesArray[i] = stValues.nextToken();
                }
                return setCacheTags(tagNamesArray, tagValuesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String[] tagNames) {
            int nTags = tagNames.length;
            String[] payloads;
            try {
                payloads = readTags(tagNames);

                // readTags returns only two entries when its request fails. With more than one
                // tag, this loop then throws ArrayIndexOutOfBoundsException and the method returns
                // -1. With one tag, the pair {"E_FAIL", message} is passed on to ICUdata.
                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheTags: payloads[" + i + "]=" + payloads[i]);
                }
                // The cache is cleared only after readTags returned and all payloads were traced.
                // If that tracing hits an index error, the old cache is kept and -1 is returned.
                cacheTags.clear();
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], payloads[i + 1], traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheTags: tag \"" + tag.getName() + "\" --->cached after invoking readTags.");
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String[] tagNames, String[] tagValues) {
            int nTags = tagNames.length;
            String[] payloads;
            try {
                payloads = writeTags(tagNames, tagValues);

                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheTags: payloads[" + i + "]=" + payloads[i]);
                }
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], payloads[i + 1], traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheTags: tag \"" + tag.getName() + "\" --->cached after invoking writeTags.");
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheGroups methods
        public int setCacheGroups(String groupNames) {
            String[] groupNamesArray;
            try {
                groupNamesArray = getUniqueGroupNames(groupNames);
                return setCacheGroups(groupNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }

        }

        /**
         * Duplicates are dropped, keeping the order of first appearance, e.g. "g1 g2 g1" gives
         * {"g1", "g2"}.
         */
        private String[] getUniqueGroupNames(String groupNames) {
            StringTokenizer stNames;
            int nValues;
            stNames = new StringTokenizer(groupNames);
            nValues = stNames.countTokens();
            List l = new ArrayList();

            String[] group = null;
            for (int i = 0; i < nValues; i++) {
                String token = stNames.nextToken();
                if (!l.contains(token))
                    l.add(token);
            }
            Object[] obj = l.toArray();
            group = new String[obj.length];
            for (int j = 0; j < obj.length; j++) {
                group[j] = (String) obj[j];
                trace("groupNames[]" + group[j]);
            }
            return group;
        }

        public int setCacheGroups(String[] groupNames) {
            int gBegin = -1; //start point of group
            int gEnd = -1; //end point of group
            String[] gPayloads; //string array to be readed by group
            int pElement = 0; //previous element of vector. The default is 0
            int pElements = 0; //previous elements of vector cuting from previous groups
            int gElements = 0; //elements of group in vector
            String strName; //tokenizered String
            String grpName; //grp String name
            String grpEnd; //grp next String name


            try {
                int nGroups;
                if ((nGroups = groupNames.length) == 0)
                    return -1;
                if (readGroups(groupNames) == 0) {
                    int j = 0; //counter for vPayloads. It starts equal to 0
                    for (int i = 0; i < nGroups; i++) { // for every group in groupNames[] {
                        //initialization
                        gBegin = -1;
                        gEnd = -1;
                        j = 0;
                        // The search starts from index 0 for every group, so it finds the first
                        // line whose first token is "#" plus the trimmed name. Empty lines are
                        // skipped. If no header matches, gBegin stays -1 and the elementAt call
                        // below throws. Groups already cached in this call stay cached, and -1 is
                        // returned.
                        while ((gBegin == -1) && (j < vPayloads.size())) { //found the begining of the group
                            strName = (String) vPayloads.elementAt(j);
                            if (!strName.equals("")) {
                                StringTokenizer stNames = new StringTokenizer(strName);
                                grpName = stNames.nextToken();

                                if (grpName.equals("#" + groupNames[i].trim())) //startpoint of group
                                    gBegin = j;
                                else
                                    j++;
                            } else
                                j++;
                        }  //while

                        if (i < nGroups - 1) {
                            j = 0;
                            //found the end of group
                            while ((gEnd == -1) && (j < vPayloads.size())) {
                                strName = (String) vPayloads.elementAt(j);
                                if (!strName.equals("")) {
                                    StringTokenizer stName = new StringTokenizer(strName);
                                    grpEnd = stName.nextToken();

                                    if (grpEnd.equals("#" + groupNames[i + 1].trim()))
                                        gEnd = j;
                                    else
                                        j++;
                                } else
                                    j++;
                            } //while

                            // The count runs from this group's header up to, but not including,
                            // the next group's header. If the next header comes earlier in the
                            // list, the count is zero or negative and the header-only branch below
                            // is used.
                            gElements = gEnd - gBegin;
                        } else {
                            // The last group takes everything from its header to the end of the
                            // list, so the +1 includes the final line. For example, a header at 3
                            // in a 5-line list gives 4 - 3 + 1 = 2 lines.
                            gEnd = vPayloads.size() - 1;
                            gElements = gEnd - gBegin + 1;
                        }
                        // With only the header line (or a non-positive count), the slice is padded
                        // to three entries with two empty strings, so ICUgroup always gets a
                        // header plus two more lines.
                        if (gElements > 1) {
                            //populate the array
                            gPayloads = new String[gElements];

                            for (int k = 0; k < gElements; k++) {
                                gPayloads[k] = (String) vPayloads.elementAt(k + gBegin);
                            } //for k - to create payloads

                        } else {
                            gPayloads = new String[3];
                            gPayloads[0] = (String) vPayloads.elementAt(0 + gBegin);
                            gPayloads[1] = "";
                            gPayloads[2] = "";
                        }


                        ICUgroup g = new ICUgroup(gPayloads, true);
                        cacheGroups.put(g.getName(), g);
                        trace("ICUGateway.setCacheGroups: group \"" + g.getName() + "\" --->cached.");
                    } //for i - to create vGroups

                    return 0;
                } else
                    return -1;

            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheGroups - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheTrends methods
        public int setCacheTrends(String trendName, long startTime, long endTime) {
            int returnCode = readTrend(trendName, startTime, endTime);

            try {
                if (returnCode != -1) {
                    trace("ICUGateway.setCacheTrend: readTrend OK.");
                    // The vector is copied right after readTrend, before any other call can
                    // replace the shared vPayloads.
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++) {
                        payloads[i] = (String) vPayloads.get(i);
                        trace("ICUGateway.setCacheTrend payloads[" + i + "]=" + payloads[i]);
                    }
                    // These flags match the defaults that readTrend passes to fetchTrendValues, so
                    // the payload lines are parsed with the same layout they were requested in.
                    ICUtrend trend = new ICUtrend(payloads, true, true, false);
                    // The trend is cached under the requested trendName, not under the name parsed
                    // from the response.
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");


                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }


            return returnCode;
        }

        //cacheTrends methods
        public int setCacheTrends(String trendName, long startTime, long endTime, int nSamples) {
            int returnCode = readTrend(trendName, startTime, endTime, nSamples);

            try {
                if (returnCode != -1) {
                    trace("ICUGateway.setCacheTrend: readTrend OK.");
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++) {
                        System.out.println((String) vPayloads.get(i));
                        payloads[i] = (String) vPayloads.get(i);

                    } // for
                    ICUtrend trend = new ICUtrend(payloads, true, true, false);
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");

                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }//set cahce trends

        public int setCacheTrends(String trendName, long startTime, long endTime, int nSamples, float deltaTime,
                                  boolean returnTS, boolean returnRT, boolean iso8601TS, boolean bounds) {
            int returnCode = readTrend(trendName, startTime, endTime, nSamples, deltaTime, returnTS, returnRT, iso8601TS, bounds);

            try {
                if (returnCode != -1) {
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++)
                        payloads[i] = (String) vPayloads.get(i);
                    // The caller's own flags are passed on here, so the parsing layout follows
                    // what was asked of the server.
                    ICUtrend trend = new ICUtrend(payloads, returnTS, returnRT, iso8601TS);
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");
                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }

        //cacheActivateGroup methods
        public int setCacheActivateGroup(String groupNames, String leaseTime) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(groupNames);
                StringTokenizer stValues = new StringTokenizer(leaseTime);
                nValues = stNames.countTokens();
                String[] groupNamesArray = new String[nValues];
                String[] leaseTimeArray = new String[nValues];
                for (int i = 0; i < nValues; i++) {
                    groupNamesArray[i] = stNames.nextToken();
                    leaseTimeArray[i] = stValues.nextToken();
                }
                return setCacheActivateGroup(groupNamesArray, leaseTimeArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheActivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheActivateGroup(String[] groupNames, String[] leaseTime) {
            int nGroups = groupNames.length;
            String[] payloads;
            try {
                payloads = activateGroups(groupNames, leaseTime);

                for (int i = 0; i < nGroups * 2; i++) {
                    trace("ICUGateway.setCacheActivateGroup: payloads[" + i + "]=" + payloads[i]);
                }
                // Activated groups are stored in cacheTags, the same table as tags, and the table
                // is cleared first. Tags cached earlier are dropped by this call.
                cacheTags.clear();
                ICUdata activateGrp;
                for (int i = 0; i < nGroups * 2; i += 2) {
                    activateGrp = new ICUdata(payloads[i], payloads[i + 1], "LEASEMNG");
                    cacheTags.put(activateGrp.getName(), activateGrp);
                    trace("ICUGateway.setCacheActivateGroup: grp \"" + activateGrp.getName() + "\" --->cached after invoking setCacheActivateGroup.");
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheActivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheDeactivateGroup methods
        public int setCacheDeactivateGroup(String groupNames) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(groupNames);
                nValues = stNames.countTokens();
                String[] groupNamesArray = new String[nValues];
                for (int i = 0; i < nValues; i++)
                    groupNamesArray[i] = stNames.nextToken();
                return setCacheDeactivateGroup(groupNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheDeactivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheDeactivateGroup(String[] groupNames) {
            int nTags = groupNames.length;
            String[] payloads;
            try {
                payloads = deactivateGroup(groupNames);
                String dummyValue = "";
                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheDeactivateGroup: payloads[" + i + "]=" + payloads[i]);
                }
                // Deactivated groups also go into cacheTags after it is cleared, so tags and
                // activated groups cached before are lost. Every entry gets an empty value.
                cacheTags.clear();
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], dummyValue, traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheDeactivateGroup: grp \"" + tag.getName() + "\" --->cached after invoking setCacheDeactivateGroup.");
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheDeactivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheEvents methods
        public int setCacheEvents(String eventType, int subType, long startTime, long endTime, int nSamples,
                                  float deltaTime, boolean returnTS, boolean bounds) {
            int returnCode = readEvents(eventType, subType, startTime, endTime, nSamples, deltaTime, returnTS, bounds);

            try {
                if (returnCode != -1) {
                    // vPayloads is copied right after readEvents, before another call can replace
                    // it.
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++)
                        payloads[i] = (String) vPayloads.get(i);
                    ICUevent event = new ICUevent(payloads, returnTS);
                    // Events are keyed by eventType only, so reading another subType of the same
                    // type replaces the cached entry.
                    cacheEvents.put(eventType, event);
                    trace("ICUGateway.setCacheEvents: event \"" + event.getEventType() + "\" --->cached.");
                } else
                    trace("ICUGateway.setCacheEvents: readEvent unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheEvents - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }

        private int readEvents(String eventType, int subType, long startTime, long endTime, int nSamples, float deltaTime,
                               boolean returnTS, boolean bounds) {
            int returnCode = fetchEventValues(eventType, subType, startTime, endTime, nSamples, deltaTime, bounds, returnTS, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readEvent: fetchEventValues OK.");
                else
                    trace("ICUGateway.readEvent: fetchEventValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readEvent - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readEvents method

			private int fetchEventValues(String name,
						  			 int subType,
						  			 long startTS,
						  			 long endTS,
						  			 int  nEvents,
						  			 float deltaTime,
						  			 boolean insertBounds,
						  			 boolean returnTS,
						  			 boolean returnMetaData,
						  			 boolean firstCall) {

            // Local declarations
            int returnCode = 0;
            int count = 0;

		    trace("ICUGateway.fetchEventValues: startTime = " + startTS + ", endTime = " + endTS);

            if (firstCall) {
							// A negative nEvents makes the Vector constructor throw
							// IllegalArgumentException. This is outside the try, so it propagates
							// to readEvents and setCacheEvents.
							vPayloads = new Vector(nEvents, 10);
							trace("ICUGateway.fetchEventValues: firstCall = \"" + firstCall + "\"" + ", vector vPayloads initialised.");
            }
					  else {
                trace("ICUGateway.fetchEventValues: firstCall = \"" + firstCall + "\"");
            }

		    String serverName = server + "cgi/readEvent";
		    trace("ICUGateway.fetchEventValues: server = \"" + serverName + "\"");

			  String arguments = "eventType=" + name + "&";
			  arguments += "subType=" + subType + "&";
			  arguments += "returnTS=" + Boolean.toString(returnTS) + "&";
			  arguments += "startTime=" + startTS + "&";
			  arguments += "endTime=" + endTS + "&";
			  arguments += "nEvents=" + Integer.toString(nEvents) + "&";
			  arguments += "deltaTime=" + Float.toString(deltaTime) + "&";
			  arguments += "bounds=" + Boolean.toString(insertBounds);

        trace("ICUGateway.fetchTrendValues: arguments = \"" + arguments + "\"");

        try {
					  trace("ICUGateway.fetchEventValues: establishing connection...");

            URL url = new URL(serverName);
				    URLConnection con = url.openConnection();
				    trace("ICUGateway.fetchEventValues: connection established");

    				con.setDoOutput(true);
		    		trace("ICUGateway.fetchEventValues: sending request...");

    				PrintWriter out = new PrintWriter(con.getOutputStream());
    				out.print(arguments);
    				out.close();
    				trace("ICUGateway.fetchEventValues: request sent");

    				trace("ICUGateway.fetchEventValues: waiting for response...");
    				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    				// The first check looks for these codes anywhere in the line, not only as the
    				// whole line.
    				String inputLine = in.readLine();

                    // Invalid data
            if ((inputLine.indexOf("#E_INVALIDARG") != -1) ||
                    (inputLine.indexOf("#E_NONEXISTING_SUBTYPE") != -1) ||
                            (inputLine.indexOf("#E_NONEXISTING_TYPE") != -1) ||
                                    (inputLine.indexOf("#E_NOT_SUPPORTED") != -1)) {
                // The error line is built from the event type plus the line without its first
                // character, e.g. "#E_NOT_SUPPORTED" for type ev1 gives "#ev1\tE_NOT_SUPPORTED". A
                // row of four N/A fields follows.
                String errorLine = "#" + name + "\t" + inputLine.substring(1);
                vPayloads.addElement(errorLine);

                String strValue   = "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A";

                vPayloads.addElement(strValue);

                return 0;
            }

		        trace("ICUGateway.fetchEventValues: input line = \"" + inputLine + "\"");

            // Parse the answer
            int index = inputLine.indexOf("\t");
            String errorCode = inputLine.substring(index + 1);

            trace("ICUGateway.fetchEventValues: errorCode = \"" + errorCode + "\"");

            // These codes are per event type: the status line is kept as the header with one N/A
            // row and no data.
            if ((errorCode.equals("E_INVALIDARG")) ||
                    (errorCode.equals("S_NODATA")) ||
                            (errorCode.equals("E_FAIL"))||
                                    (errorCode.equals("E_UNKNOWNARCHIVE"))) {
                vPayloads.addElement(inputLine);

                String strValue   = "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A";

                vPayloads.addElement(strValue);

                return 0;
            }

            else if ((errorCode.equals("S_OK")) || (errorCode.equals("S_MOREDATA"))) {
                // Only the first call adds the header; later calls replace element 0 and drop the
                // line after the header.
                if(firstCall) {
						        vPayloads.addElement(inputLine);
				        }

				        else {
						        vPayloads.set(0, inputLine);
						        inputLine = in.readLine();
						    }

                int l = 0;

                while ((inputLine = in.readLine()) != null) {
						        trace("ICUGateway.fetchEventValues: input line = \"" + inputLine + "\"");

						        // Stop once more than nEvents lines have been read
						        if ((nEvents != 0) && (count > nEvents)){
						            // The limit is checked before adding, and nEvents 0 means no
						            // limit.
						            break;
						        }

						        vPayloads.addElement(inputLine);
			              System.out.println(vPayloads.get(l));
			              l++;
						        count++;
			          }

                trace("Count   ="  + count + nEvents);
    				    trace("Vpayloads size = \"" + vPayloads.size() + "\"");

    				    for(int k = 0; k<vPayloads.size(); k++) {
					          trace("VpayLoad element = ;\"" +vPayloads.get(k) + "\"");
				        }

                in.close();
    				    trace("ICUGateway.fetchEventValues: response received");
    				    trace("ICUGateway.fetchEventValues:returnCode" + returnCode);

    				    return returnCode;

            }
    				else {
                trace("InputLines" + inputLine);
					      vPayloads.addElement(inputLine);
			    }

        } // end of try

        catch (Exception e){
            System.out.println("ICUGateway.fetchEventValues - exception thrown: " + e.getMessage());

        }//end catch

        return returnCode;

    }


    /**
     * Returns null when the event type is not cached.
     */
    public ICUevent getCacheEventsRead(String event)

    {

       try {
            ICUevent cachedEvent = (ICUevent)cacheEvents.get(event);

            if (cachedEvent != null) {
                trace("ICUGateway.getCacheEvents: event \"" + event +  "\" --->successfully retrieved in the event cache." );
                return cachedEvent;
            }

            trace("ICUGateway.getCacheEvents: trend \"" + event +  "\" --->not present in the events cache." );

       }

       catch(Exception e) {
              System.out.println("ICUGateway.getCacheTrends - exception thrown: " + e.getMessage());
       }
       return null;
    }


/**
 * getCacheEvents
 *
 * @param event String
 * @param typeData String
 * @return String
 */

    public String getCacheEvents(String event, String typeData) {
      ICUevent cachedEvent = null;

	    // Initialisation



	    String timeStamps = "";
	    String dataErrorCodes = "";
	    String dataLimits = "";
	    String eventTypes = "";
	    String subTypes = "";
	    String dataValues = "";

       try {
            trace("ICUGateway.getCacheEvents name \"" + event +  "\" type \"" + typeData + "\"");
            if ((cachedEvent = getCacheEventsRead(event))== null) {
                return null;
            }

				    // For these codes the lists become "N/A". Other non-success codes leave them
				    // empty.
				    if((cachedEvent.getErrorCode().equals("E_INVALIDARG")) ||
					    (cachedEvent.getErrorCode().equals("E_NONEXISTING_SUBTYPE")) ||
						  (cachedEvent.getErrorCode().equals("E_NONEXISTING_TYPE")) ||
					    (cachedEvent.getErrorCode().equals("E_NOT_SUPPORTED"))) {

					    dataValues = "N/A";
					    eventTypes = "N/A";
					    subTypes = "N/A";
					    dataErrorCodes= "N/A";
					    timeStamps = "N/A";
    				}

				    if ((cachedEvent.getErrorCode().equals("S_OK")) || (cachedEvent.getErrorCode().equals("S_MOREDATA"))) {
							  int nValues = cachedEvent.getNdataValues();
							  ICUdata[] data = cachedEvent.getDataValue();
						      for(int i=0;i<nValues;i++) {

						    // Used to add TABs into the buffers

						        String TAB = (i == nValues - 1 ?  "" : "\t");

						        // A missing entry still adds its delimiter, so field positions
						        // stay aligned with the data order, e.g. three entries with the
						        // middle one null give "a\t\tc".
						        if(data[i] != null) {
							          dataValues = dataValues + data[i].getValue() + TAB;
							          subTypes =  subTypes + data[i].getSubType() + TAB;
							          eventTypes = eventTypes + data[i].getEventType()  + TAB;
							          timeStamps =  timeStamps + data[i].getTimestamp()  + TAB ;
							      }

							      else {
							    	     dataValues = dataValues +  TAB;
							    	     eventTypes = eventTypes +   TAB;
							    	     subTypes =  subTypes +  TAB;
							    	     dataLimits = dataLimits +   TAB;
							    	     dataErrorCodes =  dataErrorCodes +  TAB;
							    	     timeStamps = timeStamps +   TAB;
							      }
						     }
				    }


			    // Return the correct value

			    if (typeData.equals("TREND_ERROR_CODE")) {
              // TREND_ERROR_CODE and ERRORCODE both return the event error code.
              return cachedEvent.getErrorCode();
          }

			    else if (typeData.equals("VALUE")) {
              return dataValues;
          }

          else if (typeData.equals("SUBTYPE")) {
              return subTypes;
          }

          else if (typeData.equals("EVENTTYPE")) {
              return eventTypes;
          }

		      else if (typeData.equals("ERRORCODE")){
					    return cachedEvent.getErrorCode();
          }

		      else if (typeData.equals("TIME_STAMP")) {
			        return timeStamps;
          }

       }
       catch(Exception e){
                 System.out.println("ICUGateway.getCachEevents - exception thrown: " + e.getMessage());
            return null;
       }
       // An unknown typeData gives null, the same result as an event that is not cached.
       trace("ICUGateway.getCachEevents: dataType \"" + typeData +  "\" is not a valid type." );
       return null;

    }

/**
 * getCacheTagsByType
 *
 * @param tags String
 * @param type String
 * @return String
 */

    public String getCacheTagsByType(String tags, String type) {
			   int nValues = 0;
			   StringTokenizer stTags = null;
			   String[] tagsArray = null;
			   ICUdata[] Data = null;

       try {
	          stTags = new StringTokenizer(tags);

			      if ((nValues = stTags.countTokens()) <= 0){
			            return null;

			      }

			      tagsArray = new String[nValues];

			  // Extract the names of the tags from the input string. Items separated by blank spaces.

			      for(int i = 0; i < nValues; i++){
			            tagsArray[i] = stTags.nextToken();
			      }

			  // Get current values for the tags. The array data is returned to the caller.

			      Data = new ICUdata[nValues];

			      trace("ICUGateway.getCacheTags: type \"" + type + "\"");

			      // Data has one slot per requested name. Names not in the cache leave null slots,
			      // which the loop below turns into empty fields.
			      if(getCacheTags(tagsArray, Data)== -1) {
			            return null;
			      }

		        // Initialisation

				    String dataValues = "";
				    String dataQuality = "";
				    String dataSubStatus = "";
				    String dataLimits = "";
				    String dataErrorCodes = "";

				   // Build tab separated strings from the data
				    for(int i = 0; i < nValues; i++){
				   // Used to add TABs into the buffers
						   String TAB = (i == nValues - 1 ?  "" : "\t");
						   // Null entries produce empty fields, so the nth field always belongs to
						   // the nth requested tag.
						   if (Data[i] != null) {
									dataValues = dataValues + Data[i].getValue()  + TAB;
									dataQuality = dataQuality + Data[i].getQuality() + TAB;
									dataSubStatus =  dataSubStatus + Data[i].getSubStatus()  + TAB ;
									dataLimits = dataLimits + Data[i].getLimits() + TAB;
									dataErrorCodes =  dataErrorCodes + Data[i].getErrorCode() + TAB;
					    }
						   else{
									dataValues = dataValues +  TAB;
									dataQuality = dataQuality +   TAB;
									dataSubStatus =  dataSubStatus +  TAB;
									dataLimits = dataLimits +   TAB;
									dataErrorCodes =  dataErrorCodes +  TAB;
						}
				    }

 	          trace("tagValues : " + dataValues+  "tagQuality : "  + dataQuality + "tagSubStatus" + dataSubStatus + "tagErrorCodes" + dataErrorCodes );
	          trace("tagValues : " + dataValues.trim());
			      // Return the correct value
			      if (type.equals("VALUE"))
				        return dataValues;

			      else if (type.equals("QUALITY"))
				        return dataQuality;

			      else if (type.equals("SUBSTATUS"))
				        return dataSubStatus;

			      else if (type.equals("LIMITS"))
				        return dataLimits;

			      else if (type.equals("ERROR_CODES"))
				        return dataErrorCodes;
		     }

		     catch(Exception e) {
            System.out.println("ICUGateway.getCacheTags - exception thrown: " + e.getMessage());
            return null;
	     }
	     trace("ICUGateway.getCacheTags: tagType \"" + type +  "\" is not a valid type." );
	     return null;
    }

    public String getCacheActivateGroupByType(String group, String type) {
			   int nValues = 0;
			   StringTokenizer stGroups = null;
			   String[] groupArray = null;
			   ICUdata[] Data = null;

       try {
	          stGroups = new StringTokenizer(group);
		        if ((nValues = stGroups.countTokens()) <= 0){
			          return null;
		        }

			      groupArray = new String[nValues];

		        // Extract the names of the groups from the input string. Items separated by blank spaces.
			      for(int i = 0; i < nValues; i++){
				          groupArray[i] = stGroups.nextToken();

			      }

		      // Get current values for the groups. The array data is returned to the caller.
			      Data = new ICUdata[nValues];
			      trace("ICUGateway.getCacheActivateGroupByType: type \"" + type + "\"");
			      // Activated groups are looked up in cacheTags, where setCacheActivateGroup put
			      // them.
			      if(getCacheActivateGroups(groupArray, Data)== -1) {
			          return null;
			      }

		        // Initialisation
				    String dataActivationID = "";
					  String dataLeaseTime = "";
					  String dataErrorCodes = "";

				   // Build tab separated strings from the data
				    for(int i = 0; i < nValues; i++){
        				   // Used to add TABs into the buffers
				    	    String TAB = (i == nValues - 1 ?  "" : "\t");
			    		    if (Data[i] != null) {
							         dataLeaseTime = dataLeaseTime + Data[i].getLeaseTime() + TAB;
							         dataErrorCodes =  dataErrorCodes + Data[i].getErrorCode() + TAB;
							         dataActivationID =  dataActivationID + Data[i].getActivationID() + TAB;
					    }

		    			    else {
						           	dataLeaseTime = dataLeaseTime +   TAB;
							          dataErrorCodes =  dataErrorCodes +  TAB;
							          dataActivationID =  dataActivationID +  TAB;
				        }
				   }
				   trace("groupLeaseTime : " +dataLeaseTime+  "groupErrorCodes : "  + dataErrorCodes + "groupActivationID" + dataActivationID);
				   // Return the correct value
				   if (type.equals("LEASETIME"))
					      return dataLeaseTime;

				   else if (type.equals("ERROR_CODES"))
					      return dataErrorCodes;

				   else if (type.equals("ACTIVATIONID"))
					      return dataActivationID;

     		}
	      catch(Exception e) {
            System.out.println("ICUGateway.getCacheActivateGroup - exception thrown: " + e.getMessage());
		        return null;
	     }

       trace("ICUGateway.getCacheActivateGroup: groupType \"" + type +  "\" is not a valid type." );
	     return null;
    }


/**
 * getCacheDeactivateGroupbyType
 *
 * @param group String
 * @param type String
 * @return String
 */

    public String getCacheDeactivateGroupbyType(String group, String type) {
			   int nValues = 0;
			   StringTokenizer stGroups = null;
			   String[] groupArray = null;
			   ICUdata[] Data = null;

       try {
	          stGroups = new StringTokenizer(group);
            if ((nValues = stGroups.countTokens()) <= 0){
                return null;
            }

		        groupArray = new String[nValues];

            // Extract the names of the groups from the input string. Items separated by blank spaces.

            for(int i = 0; i < nValues; i++){
                groupArray[i] = stGroups.nextToken();
	          }

	          // Get current values for the groups. The array data is returned to the caller.

            Data = new ICUdata[nValues];
    		    trace("ICUGateway.getCacheDeactivateGroup: type \"" + type + "\"");

            // Deactivated groups are also read from cacheTags.
            if(getCacheDeactivateGroup(groupArray, Data)== -1) {
                return null;
            }

            // Initialisation

            String dataErrorCodes = "";

            // Build a tab separated string from the data
   		      for(int i = 0; i < nValues; i++ ) {
                // Used to add TABs into the buffers
		    	    String TAB = (i == nValues - 1 ?  "" : "\t");

			        if (Data[i] != null) {
					          dataErrorCodes =  dataErrorCodes + Data[i].getErrorCode() + TAB;
			        }

		    	    else {
					          dataErrorCodes =  dataErrorCodes +  TAB;
			    }
			 }

	        trace("groupsErrorCodes : " + dataErrorCodes);
		      // Return the correct value
		      if (type.equals("ERROR_CODES"))
			        return dataErrorCodes;

		 }
		 catch(Exception e) {
            System.out.println("ICUGateway.getCacheDeactivateGroup - exception thrown: " + e.getMessage());
		        return null;
	    }

      trace("ICUGateway.getCacheDeactivateGroup: tagType \"" + type +  "\" is not a valid type." );
	    return null;
    }

/**
 * getCacheTags
 *
 * @param names String[]
 * @param tags ICUdata[]
 * @return int
 */

    public int getCacheTags(String[] names, ICUdata[] tags){
        // Fill the output array.

        int nValues = names.length;
        try {
            // tags must have at least names.length slots; a shorter array throws and -1 is
            // returned. Missing names leave null slots and still return 0.
            for(int i = 0; i < nValues; ++i){
	              // Access the hashtable and retrieve the required item.

	              tags[i] = (ICUdata)cacheTags.get(names[i]);

	              if (tags[i] != null){
                        trace("ICUGateway.getCacheTags: tag \"" + names[i] + "\" --->successfully retrieved in the tags cache., value:" + tags[i]);

                }
                else {
                    trace("ICUGateway.getCacheTags: tag \"" + names[i] + "\" --->not present in the tags cache." );
		        }

            }
        }

        catch(Exception e) {
            System.out.println("ICUGateway.getCacheTags - exception thrown: " + e.getMessage());
            return -1;
        }

        return 0;
    }

   public int getCacheActivateGroups(String[] names, ICUdata[] groups) {
      // Fill the output array.
      int nValues = names.length;

      try {
		       for(int i = 0; i < nValues; ++i) {
	    	         // Access the hashtable and retrieve the required item.
	    	         groups[i] = (ICUdata)cacheTags.get(names[i]);

                 // Missing groups are only traced; the slot stays null and the method still
                 // returns 0.
                 if(groups[i] != null) {
                     trace("ICUGateway.getCacheActivateGroups: group \"" + names[i] + "\" --->successfully retrieved in the groups cache., value:" + groups[i]);
               	 }

		             else {
                     trace("ICUGateway.getCacheActivateGroups: group \"" + names[i] + "\" --->not present in the groups cache." );
                 }
			    }

      }

      catch(Exception e) {
          System.out.println("ICUGateway.getCacheActivateGroups - exception thrown: " + e.getMessage());
          return -1;
      }

      return 0;
   }


/**
 * getCacheDeactivateGroup
 *
 * @param names String[]
 * @param groups ICUdata[]
 * @return int
 */

    public int getCacheDeactivateGroup(String[] names, ICUdata[] groups) {

        // Fill the output array.
        int nValues = names.length;

        try {
            for(int i = 0; i < nValues; ++i){

	              // Access the hashtable and retrieve the required item.

	              groups[i] = (ICUdata)cacheTags.get(names[i]);

	              if (groups[i] != null) {
                    trace("ICUGateway.getCacheDeactivateGroup: tag \"" + names[i] + "\" --->successfully retrieved in the tags cache., value:" + groups[i]);
                }

                else {
                    trace("ICUGateway.getCacheDeactivateGroup: tag \"" + names[i] + "\" --->not present in the tags cache." );
                }
            }
        } //end of try

        catch(Exception e) {
            System.out.println("ICUGateway.getCacheDeactivateGroup - exception thrown: " + e.getMessage());
            return -1;
        }
        return 0;
    } //end of getCacheDeactivateGroup



//--------------------------------------------------------------------------GROUPS
/* 
    This method returns a String which contains the requested data. Data is 
    delimited with a "\t" character.

        - groupName
        - tagType :
            GROUP_ERROR_CODE - the group error code
            NAME - tag names
            VALUE - tag values
            QUALITY - tag quality state
            SUBSTATUS - tag substatus
            LIMITS - defines limit condition of tag
            ERROR_CODES - tag error codes
*/

public String getCacheGroups(String groupName, String tagType){

    try{

        //---------------start---------------//
        ICUgroup group;
        
        trace("ICUGateway.getCacheGroups: name \"" + groupName + "\" type \"" + tagType + "\"");
        
        //get the requested group "groupName" from cacheGroups
        if ((group = getCacheGroupsRead(groupName)) == null) return null;
        
        //local variables
        String tagNames = "";
        String tagValues = "";
        String tagQuality = "";
        String tagSubStatus = "";
        String tagLimits = "";
        String tagErrorCodes = "";
        
        String delimiter = "";
                
        //consistency of group
        String groupErrorCode = group.getErrorCode();
        
        //if the group is not consistent we shall not continue
        if (groupErrorCode.equals("S_OK")){
        
            // Tag lists are built only for S_OK. For any other code, every list type returns ""
            // while GROUP_ERROR_CODE still gives the code.
            int nValues = group.getNtags();
            ICUdata[] tagsArray = group.getTags();
            
            for (int i=0; i<nValues; i++){
                
                delimiter = (i == (nValues - 1)) ? "" : "\t";
                
                if (tagsArray[i] != null){
                
                    tagNames += tagsArray[i].getName() + delimiter;
                    tagValues += tagsArray[i].getValue() + delimiter;
                    tagQuality += tagsArray[i].getQuality() + delimiter;
                    tagSubStatus += tagsArray[i].getSubStatus() + delimiter;
                    tagLimits += tagsArray[i].getLimits() + delimiter;
                    tagErrorCodes += tagsArray[i].getErrorCode() + delimiter;
                    
                } else {
                
                    tagNames += delimiter;
                    tagValues += delimiter;
                    tagQuality += delimiter;
                    tagSubStatus += delimiter;
                    tagLimits += delimiter;
                    tagErrorCodes += delimiter;
                }//end if
   
            }//end for     
        
        }//end if
        
        // Types are matched exactly and in this order; an unknown type gives null.
        if (tagType.equals("GROUP_ERROR_CODE")) return group.getErrorCode();
        if (tagType.equals("NAME")) return tagNames;
        if (tagType.equals("VALUE")) return tagValues;
        if (tagType.equals("QUALITY")) return tagQuality;
        if (tagType.equals("SUBSTATUS")) return tagSubStatus;
        if (tagType.equals("LIMITS")) return tagLimits;
        if (tagType.equals("ERROR_CODES")) return tagErrorCodes;
        
        trace("ICUGateway.getCacheGroups: tagType \"" + tagType + "\" is not a valid type.");
        return null;

    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheGroups - exception thrown: " + e.getMessage());
        
        return null;
    }//end try        
}
/**
 * Returns null when the group is not cached.
 */
public ICUgroup getCacheGroupsRead(String groupName){

    try{

        //---------------start---------------//
        ICUgroup group;
        group = (ICUgroup) cacheGroups.get(groupName);
        if (group != null){
            trace("ICUGateway.getCacheGroups: group \"" + groupName + "\" --->successfully retrieved in the groups cache.");
            return group;
        }
        else {    
            trace("ICUGateway.getCacheGroups: group \"" + groupName + "\" --->not present in the groups cache.");            
            return null;
        }
    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheGroups - exception thrown: " + e.getMessage());
        
        return null;
    }//end try        
}

/**
 * Returns null when the trend is not cached.
 */
public ICUtrend getCacheTrendsRead(String trendName){

    try{

        //---------------start---------------//
        ICUtrend trend;
        trend = (ICUtrend) cacheTrends.get(trendName);
        if (trend != null){
            trace("ICUGateway.getCacheTrends: trend \"" + trendName + "\" --->successfully retrieved in the trends cache.");
            return trend;
        }
        else {    
            trace("ICUGateway.getCacheTrends: trend \"" + trendName + "\" --->not present in the trends cache.");            
            return null;
        }
    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheTrends - exception thrown: " + e.getMessage());
        
        return null;
    }//end try        
}

//--------------------------------------------------------------------------TRENDS
/* 
    This method returns the requested data. Data is delimited with a "\t" character.

        trendName - Name of trend.
        isoTimest - Boolean for a time stamp in ISO 8601 format.
        dataType : 
            TREND_ERROR_CODE - the trend error code 
            VALUE - values
            QUALITY - quality state
            SUBSTATUS - substatus
            LIMITS - defines whether the tag is on limit or not
            ERROR_CODES - data error codes
            TIME_STAMP - data timestamps
            REFRESH_TIME - data refresh time
*/
public String getCacheTrends(String trendName, boolean isoTimest, String dataType){

    try{

        //---------------start---------------//
        ICUtrend trend;        
        trace("ICUGateway.getCacheTrends: name \"" + trendName + "\" type \"" + dataType + "\"");
        
        if ((trend =  getCacheTrendsRead(trendName)) == null) return null;
        
        String timeStamps = "";
        String refreshTimes = "";
        String dataValues = "";
        String dataQuality = "";
        String dataSubStatus = "";
        String dataLimits = "";
        String dataErrorCodes = "";

        String delimiter = "";
                
        //consistency of trend
        String trendErrorCode = trend.getErrorCode();
        
        //if the trend is not consistent we shall not continue
        //if the returned error code is S_MOREDATA it does not mean an error condition happened
        if (trendErrorCode.equals("S_OK") || trendErrorCode.equals("S_MOREDATA")){

        
            // S_MOREDATA counts as success here, so partial trends still expose their data.
            int nValues = trend.getNdataValues();
            ICUdata[] dataArray = trend.getDataValues();
     
            for (int i=0; i<nValues; i++){    
            
                delimiter = (i == (nValues - 1)) ? "" : "\t";
                
                if (dataArray[i] != null){
                
                    dataValues += dataArray[i].getValue() + delimiter;
                    dataQuality += dataArray[i].getQuality() + delimiter;
                    dataSubStatus += dataArray[i].getSubStatus() + delimiter;
                    dataLimits += dataArray[i].getLimits() + delimiter;
                    dataErrorCodes += dataArray[i].getErrorCode() + delimiter;
                    
                    // isoTimest picks the string form of the timestamp over the numeric one. The
                    // other lists are the same in both cases.
                    if (!isoTimest) timeStamps += dataArray[i].getTimestamp() + delimiter;
                    else timeStamps += dataArray[i].getTimestampStr() + delimiter;
                    
                    refreshTimes += dataArray[i].getRefreshTime() + delimiter;
                    
                } else {
                
                    dataValues += delimiter;
                    dataQuality += delimiter;
                    dataSubStatus += delimiter;
                    dataLimits += delimiter;
                    dataErrorCodes += delimiter;
                    timeStamps += delimiter;
                    refreshTimes += delimiter;
                }//end if

            }//end for     
        
        }//end if
        
        if (dataType.equals("TREND_ERROR_CODE")) return trend.getErrorCode();
        if (dataType.equals("VALUE")) return dataValues;
        if (dataType.equals("QUALITY")) return dataQuality;
        if (dataType.equals("SUBSTATUS")) return dataSubStatus;
        if (dataType.equals("LIMITS")) return dataLimits;
        if (dataType.equals("ERROR_CODES")) return dataErrorCodes;
        if (dataType.equals("TIME_STAMP")) return timeStamps;
        if (dataType.equals("REFRESH_TIME")) return refreshTimes;
        
        trace("ICUGateway.getCacheTrends: dataType \"" + dataType + "\" is not a valid type.");
        return null;

    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheTrends - exception thrown: " + e.getMessage());
        
        return null;
    }//end try        
}
/*
    This method posts a browse query to the server CGI "cgi/browse" and collects
    the returned lines in vPayloads.
        
        where, hasValue - browse query clauses.
        maxWait - Maximum time to wait for the query execution.
        maxResult - Maximum number of names to return for this query.
        contPt - Continuation point ("0" for a new query).
        opt - passed to the server as the returnObject argument.
*/
private int browse(String where, String hasValue, int maxWait, int maxResult, String contPt, String opt){


    String[] payloads = null;
    
    int i=0;
    int j=0;
    int k=0;
    
    //check the input arguments
    if (where.equals("")||hasValue.equals("")||maxWait <1||maxResult <1||contPt.equals("-1")) {
      
        // Empty where or hasValue, maxWait or maxResult below 1, and contPt "-1" are rejected. No
        // request is sent and vPayloads is left as it was.
        trace("ICUGateway.browse: check arguments!");
        return -1;
    }
    
    try {

        // vPayloads is replaced before connecting, so a failed request leaves it empty.
        vPayloads = new Vector(100, 10);
    
        //the cgi url to which we have to POST our arguments
        String myURLStr = server + "cgi/browse";        
        trace("ICUGateway.browse: server = \"" + myURLStr + "\"");

        //make the argument list
        String arguments = "maxWait=" + maxWait + "&maxResult=";
        arguments += maxResult + "&where=";
        arguments += where + "&hasValue=";
        arguments += hasValue + "&contPt=";
        // A continuation point of "0" starts a new query and is sent as an empty contPt field. Any
        // other value is passed through as is.
        arguments += contPt.equals("0") ? "" : contPt;
        arguments += "&returnObject=" + opt;
        trace("ICUGateway.browse: arguments = \"" + arguments + "\"");
        
        //open a connection to this cgi URL
        trace("ICUGateway.browse: establishing connection...");
        URL url = new URL(myURLStr);        
        URLConnection connection = url.openConnection();
        trace("ICUGateway.browse: connection established");
        connection.setDoOutput(true);
        
        trace("ICUGateway.browse: sending request...");
        PrintWriter outStream = new PrintWriter(connection.getOutputStream());
        outStream.print(arguments);
        outStream.close();
        trace("ICUGateway.browse: request sent");     

        // Get the server's response
        //Read the response data from CGI's output stream.
        trace("ICUGateway.browse: waiting for response...");        
        BufferedReader inStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        
        String inputLine = inStream.readLine();
        // #E_FAIL and #E_NO_OBJECTS_FOUND are stored alone. With #S_OK, the status line and every
        // following line are stored. Any other first line leaves vPayloads empty, and 0 is still
        // returned.
        if (inputLine.equals("#E_FAIL") || inputLine.equals("#E_NO_OBJECTS_FOUND")) vPayloads.addElement(inputLine);
        
        //any result is fine for us...no need to parse it
        if (inputLine.equals("#S_OK")) {
        
            vPayloads.addElement(inputLine);
            trace("ICUGateway.browse: inputLine = \"" + inputLine + "\"");
            
            while ((inputLine = inStream.readLine()) != null) { 
            
                trace("ICUGateway.browse: inputLine = \"" + inputLine + "\"");
                vPayloads.addElement(inputLine);                
            }//end while
        }//end if
    
       //now trim the size of vector to what is really needed...
       vPayloads.trimToSize();

        inStream.close();     
        trace("ICUGateway.browse: response received");
        return 0;

    } //end try    
    
    catch (Exception e){ 
    
        System.out.println ("ICUGateway.browse - exception thrown: " + e.getMessage());
        return -1;
    }//end try
}
public int setCacheBrowse(String where, String hasValue, int maxWait, int maxResult, String contPt, String opt){

    ICUbrowse b = null;
    ICUbrowse queryCached = null;
        
    try {

        if (browse(where, hasValue, maxWait, maxResult, contPt, opt) != 0) return -1;

        // The shared vector is copied right after browse returned.
        String[] bPayloads = new String[vPayloads.size()];
        for (int i=0; i<vPayloads.size(); i++){
            bPayloads[i] = (String) vPayloads.elementAt(i);
            trace("ICUGateway.setCacheBrowse: bPayloads[" + i + "]=" + bPayloads[i]);
        }//end for
        
        b = new ICUbrowse(where, hasValue, bPayloads, true);

        // A non-zero return code from ICUbrowse leaves the cache unchanged, but the method still
        // returns 0.
        if (b.getReturnCode() == 0){

            // A new query (contPt "0") is stored under the query string of the fresh result. A
            // continuation has to find the first page already cached and appends its names there.
            if (contPt.equals("0")) cacheBrowse.put(b.getQueryString(), b);
            else {
                // The lookup key is built as where + " " + hasValue. It has to match the key
                // getQueryString() gave when the first page was stored; otherwise the continuation
                // is rejected with -1.
                queryCached = (ICUbrowse) cacheBrowse.get(where + " " + hasValue);
                //the query parameters are not cached (there's no point in continuing)
                if (queryCached == null) {
                    trace("ICUGateway.setCacheBrowse: query \"" + b.getQueryString() + "\" --->results not cached.");
                    return -1;
                }//end if
                //the query parameters are cached
                else{
                    queryCached.addObjectNames(b.getObjectNames(), b.getContinuationPt());
                    cacheBrowse.put(queryCached.getQueryString(), queryCached);
                }
            }//end if
        }//end if
        trace("ICUGateway.setCacheBrowse: query \"" + b.getQueryString() + "\" --->results cached.");
        return 0;
    } catch (Exception e) { 
    
        System.out.println ("ICUGateway.setCacheBrowse - exception thrown: " + e.getMessage());
        return -1;
    }//end try
}
/**
 * Returns null when the query is not cached.
 */
public ICUbrowse getCacheBrowseRead(String queryString){

    try{

        //---------------start---------------//
        ICUbrowse b;
        b = (ICUbrowse) cacheBrowse.get(queryString);
        if (b != null){
            trace("ICUGateway.getCacheBrowse: query string \"" + queryString + "\" --->successfully retrieved in the browse cache.");
            return b;
        }
        else
        {
            trace("ICUGateway.getCacheBrowse: query string \"" + queryString + "\" --->not present in the browse cache.");
            return null;
        }//end if
    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheBrowse - exception thrown: " + e.getMessage());
        return null;
    }//end try        
}
public String getCacheBrowse(String queryString, String returnType){

    try{
    
        //---------------start---------------//
        ICUbrowse b = null;        
        trace("ICUGateway.getCacheBrowse: queryString=\"" + queryString + "\" returnType=\"" + returnType + "\"");
        
        // A query that is not cached returns the text "E_NO_OBJECTS_FOUND", not null.
        if ((b =  getCacheBrowseRead(queryString)) == null) return "E_NO_OBJECTS_FOUND";
        
        String objectNames = "";
        String contPt = "";
        String errorCode = "";
        
        int nObjectNames;
        
        String delimiter = "";
                 
        //if the query is not consistent we shall not continue
        errorCode = b.getErrorCode();        
        if (errorCode.equals("S_OK")){
       
            nObjectNames = b.getNobjectNames();
            String[] objectNamesArray = b.getObjectNames();
            
            for (int k=0; k<nObjectNames; k++){
                
                delimiter = (k == (nObjectNames - 1)) ? "" : "\t";
                
                if ((objectNamesArray[k]) != null) objectNames += (objectNamesArray[k]) + delimiter;
                else {
                    objectNames += delimiter;
                    
                }//end if
            }//end for            
        }//end if
        
        // For E_FAIL the object list is reported as "N/A".
        if (errorCode.equals("E_FAIL")){
        
            nObjectNames = b.getNobjectNames();
            objectNames = "N/A";
        }//end if
        
        String returnStr = "";

        if (returnType.equals("ERROR_CODE")){
        
            returnStr = b.getErrorCode();
            return returnStr;
        }//end if
        // Return types are matched exactly; anything else gives null.
        if (returnType.equals("CONTINUATION_PT")){
            // The continuation point is returned as its decimal text.
            returnStr = String.valueOf(b.getContinuationPt());
            return returnStr;
        }//end if
        if (returnType.equals("OBJECT_NAMES")) return objectNames;
        
        trace("ICUGateway.getCacheBrowse: returnType \"" + returnType + "\" is not a valid type.");
        return null;
    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.getCacheBrowse - exception thrown: " + e.getMessage());
        return null;
    }//end try        
}

//---------------------------------------------------------------------------------ALARMS
/**
    Read the alarms whose names are given in alarmNames.  
    The returned array holds two strings per alarm:
    - the first contains the alarm name and the error code of the alarm;
    - the second contains the alarm state.
*/
public String[] readAlarms(String[] alarmNames){
    
    //local variables
    String tmpStr;
    
    String[] payloads = null;    
    int nAlarms = alarmNames.length;
    
    //the cgi url to which we have to POST our arguments
    String myURLStr = server + "cgi/readAlarms";        
    trace("ICUGateway.readAlarms: server = \"" + myURLStr + "\"");    
    
    //make the argument list (only make query strings!!)

    //readalarms
    String arguments = "n=" + Integer.toString(nAlarms) + "&";
    for (int i=0; i<nAlarms; i++){        
        arguments += "al" + Integer.toString(i+1) + "=" + alarmNames[i];        
        if (i < nAlarms -1) arguments += "&";
    }//end for
    trace("ICUGateway.readAlarms: arguments = \"" + arguments + "\"");     
    
    try {
    
        //open connection to cgi url        
        trace("ICUGateway.readAlarms: establishing connection...");
        URL url = new URL(myURLStr);        
        URLConnection connection = url.openConnection();
        trace("ICUGateway.readAlarms: connection established");
        connection.setDoOutput(true);
        
        trace("ICUGateway.readAlarms: sending request...");
        PrintWriter outStream = new PrintWriter(connection.getOutputStream());
        outStream.print(arguments);
        outStream.close();
        trace("ICUGateway.readAlarms: request sent");
    
        //Get the server's response        
        trace("ICUGateway.readAlarms: waiting for response...");
        BufferedReader inStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        //Read the status line.
        tmpStr = inStream.readLine();

        int i;
        
        //the argument alarms ids were applied to were invalid.
        if ((tmpStr.equals("#E_INVALIDARG"))){
        
            //initialise and populate the payloads array
            //each name entry gets the alarm name and tmpStr.substring(1)
            int noofAlarms = alarmNames.length;
            
            //local variables for populating the result string array
            int index = 0;
            
            payloads = new String[noofAlarms*2];
            // i moves in steps of two and index counts alarms, so slot 2k pairs with
            // alarmNames[k]. The next loop puts "N/A" into the odd slots.
            for (i=0, index=0; i<(nAlarms*2); i=i+2, index++){
                if ((i==0) || (i%2 == 0))
                    payloads[i] = "#" + alarmNames[index] + "\t" + tmpStr.substring(1);
                else payloads[i] = "N/A";
            }//end for
            for (i=0; i<(nAlarms*2); i++){
                if (payloads[i] == null) payloads[i] = "N/A";
            }//end for
            return payloads;
        }//end if
        
        //the server reported a failure
        if ((tmpStr.equals("#E_FAIL"))){
        
            //initialise and populate the payloads array
            //each name entry gets the alarm name and tmpStr.substring(1)
            int noofAlarms = alarmNames.length;
            
            //local variables for populating the result string array
            int index = 0;
            
            payloads = new String[noofAlarms*2];
            for (i=0, index=0; i<(nAlarms*2); i=i+2, index++){
                if ((i==0) || (i%2 == 0))
                    payloads[i] = "#" + alarmNames[index] + "\t" + tmpStr.substring(1);
                else payloads[i] = "N/A";
            }//end for
            for (i=0; i<(nAlarms*2); i++){
                if (payloads[i] == null) payloads[i] = "N/A";
            }//end for
            return payloads;
        }//end if
        
        //initialise and populate payloads array
        //tmpStr (status line) is the first entry of the results
        payloads = new String[nAlarms * 2];
        for (i=0; i<(nAlarms*2); i=i+2){//copy array
            // The status line was already read, so it is reused for slot 0.
            payloads[i] = (i != 0) ? inStream.readLine() : tmpStr;
            trace("ICUGateway.readAlarms: input ALARM_NAME line = \"" + payloads[i] + "\"");  
            
            //get errorCode (always is on lines 1, 3, 5 of payloads array)
            StringTokenizer stName = new StringTokenizer(payloads[i]);
            //skip the alarm name
            stName.nextToken();
            String tmpErrorCode = stName.nextToken();
            
            //if the errorCode is ok we can continue with the other lines
            if (tmpErrorCode.equals("S_OK")){            
                // Only S_OK is followed by the alarm state line; other codes store an empty
                // string.
                payloads[i+1] = inStream.readLine();
            }//end if
            else payloads[i+1] = "";

            trace("ICUGateway.readAlarms: input ALARM_STATE line = \"" + payloads[i+1] + "\"");  
        }
        inStream.close();     
        trace("ICUGateway.readAlarms: response received");
        return payloads;
    }
    catch (Exception e){
    
        System.out.println ("ICUGateway.readAlarms - exception thrown: " + e.getMessage());
        
        // The failure result has two entries whatever the number of alarms.
        payloads = new String[2];
        payloads[0] = "E_FAIL";
        payloads[1] = e.getMessage();
        return payloads;
    }//end try
}

public int setCacheAlarms(String alarmNames){
    
    try {    
    
        // Names are split on any whitespace, tab included.
        StringTokenizer stNames = new StringTokenizer(alarmNames);
        int nValues = stNames.countTokens();
        String[] alarmNamesArray = new String[nValues];
        for (int i=0; i<nValues; i++) alarmNamesArray[i] = stNames.nextToken();
        return setCacheAlarms(alarmNamesArray);
    }
    catch (Exception e)
    {
        System.out.println ("ICUGateway.setCacheAlarms - exception thrown: " + e.getMessage());
        return -1;
    }
}

        
    
    /**
     * Stores an ALARM array in the alarms cache.
     *
     * @param	alarmNames array containing the names of the alarms to fetch.
     * @return  0 in case of success, -1 otherwise.
     */
    public int setCacheAlarms(String []alarmNames) {

		int i;
		int nAlarms = alarmNames.length;

		try {

            String payloads[] = readAlarms(alarmNames);
            
			// If readAlarms failed, it returns only two entries. With more than one alarm this
			// loop throws and -1 is returned before the cache is changed.
			for (i = 0; i < nAlarms * 2; i++) {
				trace("ICUGateway.setCacheAlarms: payloads[" + i + "]=" + payloads[i]);
			}

			ICUalarm	alarm = null;
			// Entries are added or replaced by name; alarms not in this call stay in the cache.
			for (i = 0; i < nAlarms * 2; i = i + 2) {
				alarm = new ICUalarm(payloads[i], payloads[i + 1], traceCGI);
				cacheAlarms.put(alarm.getName(), alarm);
				trace("ICUGateway.setCacheAlarms: alarm \"" + alarm.getName() + "\" --->cached after invoking readAlarms.");
			} // for (i = 0; i < nAlarms*2; i=i+2)

        } catch (Exception ex) {
            System.out.println("ICUGateway.setCacheAlarms - exception thrown: " + ex.getMessage());
            return -1;
		}

		return(0);
    }

    /**
     * Retrieves the value of ALARMs from the alarms cache.
     *
     * @param	alarmNames string containing the names of the alarms to fetch separated by the TAB character.
     * @param	alarmDataType type of information required: STATES, ERROR_CODES, EVENTS, TIMESTAMPS, SOURCEVALUE.
     * @return  a string containing TABs as delimiters. The contents of the string depend on the type of the
     *			data requested as follows:
     *			EVENTS - the events of each alarm.
     *			STATES - the current state of each alarm.
     *			ERROR_CODES - the error code of each alarm.
     *			TIMESTAMPS - the time stamps of each alarm.
     *			SOURCEVALUE - the source values of each alarm.
     */
    public String getCacheAlarms(String alarmNames, String alarmDataType) {

		int i;
        ICUalarm []alarmsArray = null;
        String alarmStates = "";
        String alarmErrorCodes = "";
        String alarmEvents = "";
        String alarmTimeStamps = "";
        String alarmSourceValues = "";
        
		try {

			StringTokenizer stNames = new StringTokenizer(alarmNames);
        
			int nValues;
			if((nValues = stNames.countTokens()) <= 0)
				return null;
			
			String []alarmNamesArray = new String[nValues];
			for (i=0; i<nValues; i++) {	
				alarmNamesArray[i] = stNames.nextToken();
			}

		    alarmsArray = new ICUalarm[nValues];
		    String delimiter = "\t";
		    
            trace("ICUGateway.getCacheAlarms: type \"" + alarmDataType + "\"");
            // alarmsArray has one slot per name; alarms that are not cached stay null and become
            // empty fields.
            if (getCacheAlarmsRead(alarmNamesArray, alarmsArray) == -1) return null;

			for (i = 0; i < nValues; i++) {
				// The last field gets no trailing tab, e.g. three alarms give "s1\ts2\ts3".
				delimiter = (i == (nValues-1))? "" : "\t";
				if(alarmsArray[i] != null) {
					alarmStates += (alarmsArray[i].getState() + delimiter);
					alarmErrorCodes += (alarmsArray[i].getErrorCode() + delimiter);
					alarmEvents += (alarmsArray[i].getAlarmEvents() + delimiter);
					alarmTimeStamps += (alarmsArray[i].getAlarmTimeStamps() + delimiter);
					alarmSourceValues += (alarmsArray[i].getAlarmSourceValues() + delimiter);
				}
				else {
					// just add the delimiter char
					alarmStates += delimiter;
					alarmErrorCodes += delimiter;
					alarmEvents += delimiter;
					alarmTimeStamps += delimiter;
					alarmSourceValues += delimiter;
				}
			}
			
			if (alarmDataType.equals("STATES")) {
				return(alarmStates);
			} else if (alarmDataType.equals("ERROR_CODES")) {
				return(alarmErrorCodes);
			} else if (alarmDataType.equals("EVENTS")) {
				return(alarmEvents);
			} else if (alarmDataType.equals("TIMESTAMPS")) {
				return(alarmTimeStamps);
			} else if (alarmDataType.equals("SOURCEVALUE")) {
				return(alarmSourceValues);
			}
			
        } catch (Exception ex) {
            System.out.println("ICUGateway.getCacheAlarms - exception thrown: " + ex.getMessage());
            return null;
		}

		trace("ICUGateway.getCacheAlarms: alarmType \"" + alarmDataType + "\" is not a valid type.");
		return(null);
    }
    
    /**
	 * Retrieves the information of the alarms from the alarms cache.
	 *
	 * @param	alarmNames array containing the names of the alarms to retrieve from the alarms cache.
	 * @param alarm	array of ICUalarm.
	 * @return	0 in case of success, -1 otherwise.
	 */
    public int getCacheAlarmsRead(String []alarmNames, ICUalarm[] alarm) {

		int i;
		int nValues = alarmNames.length;
		
		try {
			for (i=0; i<nValues; i++) {
				// alarm must have at least as many slots as alarmNames; a shorter array throws and
				// -1 is returned.
				alarm[i] = (ICUalarm)cacheAlarms.get(alarmNames[i]);
				if(alarm[i] != null) {
					trace("ICUGateway.getCacheAlarms: alarm \"" + alarmNames[i] + "\" --->successfully retrieved in the alarms cache.");
				} else {
					trace("ICUGateway.getCacheAlarms: alarm \"" + alarmNames[i] + "\" --->not present in the alarms cache.");
				}
			}
            return 0;
        } catch (Exception ex) {
            System.out.println("ICUGateway.getCacheAlarms - exception thrown: " + ex.getMessage());
            return -1;
		}
  
    }

	/**
	 * Reset the specified alarms.
	 * The names are split and passed to the array version of this method.
	 *
	 * @param	alarmNames String containing the names of the alarms to be reset separated by the 
     *			TAB character
	 * @return  0 in case of success, -1 otherwise.
	 */
    public int resetAlarms(String alarmNames) {

        int i;

        try {
           
            StringTokenizer stNames = new StringTokenizer(alarmNames);
            int nValues = stNames.countTokens();
            String []alarmNamesArray = new String[nValues];

            for (i=0; i<nValues; i++) {	
				alarmNamesArray[i] = stNames.nextToken();
			}
            
            // Names are split on any whitespace and passed to the array version.
            return(resetAlarms(alarmNamesArray));
            
        } catch (Exception ex) {
            System.out.println("ICUGateway.resetAlarms - exception thrown: " + ex.getMessage());
            return -1;
        }
    }
	
	/**
	 * Reset the alarms passed.
	 * The CGI program establishes a connection and asks the ICU Server to reset one or more alarms.
	 *
	 * @param	alarmNames array containing the names of the alarms to be reset.
	 * @return  0 in case of success, -1 otherwise.
	 */
    public int resetAlarms(String []alarmNames) {

		int i;
		String 	payload = null;
		String	tmpPayload = null;
        // One-element arrays let the array-based cache helpers be used for a single alarm.
        String[] tmpStr = new String[1];
        String[] tmpName = new String[1];
        String[] tmpErrorCode = new String[1];
		int nAlarms = alarmNames.length;
        ICUalarm[] alarm = new ICUalarm[1];
   
        // Start sending the request to the ICU server
	    String command = server + "cgi/resetAlarms";
		trace("ICUGateway.resetAlarms: server = \"" + command + "\"");
	    String arguments = "n=" + Integer.toString(nAlarms) + "&";
	    for (i=0; i<nAlarms; i++) {
	        arguments += "al" + Integer.toString(i+1) + "=" + alarmNames[i];
	        if (i<nAlarms-1)
	            arguments += "&";
	    }
		trace("ICUGateway.resetAlarms: arguments = \"" + arguments + "\"");
	    try {
		    // Establish connection
		    trace("ICUGateway.resetAlarms: establishing connection...");
		    URL url1 = new URL(command);
		    URLConnection urlConn = url1.openConnection();
		    trace("ICUGateway.resetAlarms: connection established");
		    // Send request
		    urlConn.setDoOutput(true);
		    trace("ICUGateway.resetAlarms: sending request...");
			PrintWriter out = new PrintWriter(urlConn.getOutputStream());
		    out.print(arguments);
	        out.close();
		    trace("ICUGateway.resetAlarms: request sent");
		    // Get response
		    trace("ICUGateway.resetAlarms: waiting for response...");
		    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		    tmpStr[0] = in.readLine();
		    	
		    // A request-wide failure still returns 0; the per-alarm error codes are only visible
		    // through the alarms cache.
		    if (tmpStr[0].equals("#E_FAIL")) {
		        for(i = 0; i < nAlarms; i++) {
		            // The request-wide code is turned into one synthetic "#name\tcode" line per
		            // alarm, so each alarm goes through the same parsing as a normal per-alarm
		            // line.
		            tmpPayload = payload = "#" + alarmNames[i] + "\t" + "E_FAIL";
		            trace("ICUGateway.acknowledgeAlarms: input ALARM_NAME line = \"" + payload + "\"");
					StringTokenizer stName = new StringTokenizer(payload);
					tmpName[0] = stName.nextToken();
					// The leading '#' is stripped so the name matches the keys used in
					// cacheAlarms.
					tmpName[0] = tmpName[0].substring(1);
					tmpErrorCode[0] = stName.nextToken();
					// getCacheAlarmsRead always assigns alarm[0], cached entry or null. The
					// one-element array can therefore be reused across iterations without carrying
					// over the previous alarm.
					getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                // An alarm not yet cached gets a new entry with state N/A, so the error
		                // code is still recorded for it.
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.acknowledgeAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        } 
				in.close();
				trace("ICUGateway.acknowledgeAlarms: response received");
				return(0);
		    }
		    
		    else if (tmpStr[0].equals("#E_INVALIDARG")) {
		        for(i = 0; i < nAlarms; i++) {
		            tmpPayload = payload = "#" + alarmNames[i] + "\t" + "E_INVALIDARG";
		            trace("ICUGateway.acknowledgeAlarms: input ALARM_NAME line = \"" + payload + "\"");
					StringTokenizer stName = new StringTokenizer(payload);
					tmpName[0] = stName.nextToken();
					tmpName[0] = tmpName[0].substring(1);
					tmpErrorCode[0] = stName.nextToken();
					getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.acknowledgeAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        } 
				in.close();
				trace("ICUGateway.acknowledgeAlarms: response received");
				return(0);
		    }
		    
		    for(i = 0; i < nAlarms; i++) {
		        // The status line was already read to test for request-wide errors, so it is
		        // reused as the first alarm's line.
		        tmpPayload = payload = (i!=0) ? in.readLine() : tmpStr[0];
		        trace("ICUGateway.resetAlarms: input ALARM_NAME line = \"" + payload + "\"");
				StringTokenizer stName = new StringTokenizer(payload);
				tmpName[0] = stName.nextToken();
				tmpName[0] = tmpName[0].substring(1);
				tmpErrorCode[0] = stName.nextToken();
		        if (tmpErrorCode[0].equals("S_OK")) {
		            // A successful reset refreshes the alarm with a separate readAlarms request,
		            // made while this response is still being read.
		            setCacheAlarms(tmpName[0]);
		        } else {
		            getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.resetAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        }
		    }
		    in.close();
		    trace("ICUGateway.resetAlarms: response received");
		} catch (Exception e) {
		    System.out.println("ICUGateway.resetAlarms - exception thrown: " + e.getMessage());
			return(-1);
		}
		return(0);
    }

	/**
	 * Acknowledge the alarms specified.
	 * The names are split and passed to the array version of this method.
	 *
	 * @param	alarmNames string containing the names of the alarms to acknowledge separated by the TAB character.
	 * @return  0 in case of success, -1 otherwise.
	 */
    public int acknowledgeAlarms(String alarmNames) {

        int i;
        
        try {
            StringTokenizer stNames = new StringTokenizer(alarmNames);
            int nValues = stNames.countTokens();
            String []alarmNamesArray = new String[nValues];

            for (i=0; i<nValues; i++) {	
				alarmNamesArray[i] = stNames.nextToken();
			}
            
            // Names are split on any whitespace and passed to the array version.
            return(acknowledgeAlarms(alarmNamesArray));
            
        } catch (Exception ex) {
            System.out.println("ICUGateway.acknowledgeAlarms - exception thrown: " + ex.getMessage());
            return -1;
        }
        
    }
    
	/**
	 * Acknowledge the alarms specified.
	 * The CGI program establishes a connection and asks the ICU Server to acknowledge the alarms whose name
	 * is included in the array passed.
	 *
	 * @param	alarmNames array containing the names of the alarms to acknowledge.
	 * @return  0 in case of success, -1 otherwise.
	 */
    public int acknowledgeAlarms(String []alarmNames) {

		int i;
		String 	payload = null;
		String	tmpPayload = null;
        String[] tmpStr = new String[1];
        String[] tmpName = new String[1];
        String[] tmpErrorCode = new String[1];
		int nAlarms = alarmNames.length;
        ICUalarm[] alarm = new ICUalarm[1];
        
        // Start sending the request to the ICU server
		String command = server + "cgi/acknowledgeAlarms";
		trace("ICUGateway.acknowledgeAlarms: server = \"" + command + "\"");
		String arguments = "n=" + Integer.toString(nAlarms) + "&";
		for (i=0; i<nAlarms; i++) {
		    arguments += "al" + Integer.toString(i+1) + "=" + alarmNames[i];
		    if (i<nAlarms-1)
		        arguments += "&";
		}
		trace("ICUGateway.acknowledgeAlarms: arguments = \"" + arguments + "\"");
	    try {
		    // Establish connection
		    trace("ICUGateway.acknowledgeAlarms: establishing connection...");
		    URL url1 = new URL(command);
		    URLConnection urlConn = url1.openConnection();
		    trace("ICUGateway.acknowledgeAlarms: connection established");
		    // Send request
		    urlConn.setDoOutput(true);
		    trace("ICUGateway.acknowledgeAlarms: sending request...");
		    PrintWriter out = new PrintWriter(urlConn.getOutputStream());
		    out.print(arguments);
		    out.close();
		    trace("ICUGateway.acknowledgeAlarms: request sent");
		    // Get response
		    trace("ICUGateway.acknowledgeAlarms: waiting for response...");
		    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		    tmpStr[0] = in.readLine();
		    
		    // A request-wide failure still returns 0; the codes are stored on each alarm in the
		    // cache.
		    if (tmpStr[0].equals("#E_FAIL")) {
		        for(i = 0; i < nAlarms; i++) {
		            tmpPayload = payload = "#" + alarmNames[i] + "\t" + "E_FAIL";
		            trace("ICUGateway.acknowledgeAlarms: input ALARM_NAME line = \"" + payload + "\"");
					StringTokenizer stName = new StringTokenizer(payload);
					tmpName[0] = stName.nextToken();
					tmpName[0] = tmpName[0].substring(1);
					tmpErrorCode[0] = stName.nextToken();
					getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.acknowledgeAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        } 
				in.close();
				trace("ICUGateway.acknowledgeAlarms: response received");
				return(0);
		    }
		    
		    else if (tmpStr[0].equals("#E_INVALIDARG")) {
		        for(i = 0; i < nAlarms; i++) {
		            tmpPayload = payload = "#" + alarmNames[i] + "\t" + "E_INVALIDARG";
		            trace("ICUGateway.acknowledgeAlarms: input ALARM_NAME line = \"" + payload + "\"");
					StringTokenizer stName = new StringTokenizer(payload);
					tmpName[0] = stName.nextToken();
					tmpName[0] = tmpName[0].substring(1);
					tmpErrorCode[0] = stName.nextToken();
					getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.acknowledgeAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        } 
				in.close();
				trace("ICUGateway.acknowledgeAlarms: response received");
				return(0);
		    }
		    
		    for(i = 0; i < nAlarms; i++) {
		        tmpPayload = payload = (i!=0) ? in.readLine() : tmpStr[0];
		        trace("ICUGateway.acknowledgeAlarms: input ALARM_NAME line = \"" + payload + "\"");
				StringTokenizer stName = new StringTokenizer(payload);
				tmpName[0] = stName.nextToken();
				tmpName[0] = tmpName[0].substring(1);
				tmpErrorCode[0] = stName.nextToken();
		        if (tmpErrorCode[0].equals("S_OK")) {
		            // A successful acknowledge refreshes the alarm with a separate readAlarms
		            // request made while this response is still open.
		            setCacheAlarms(tmpName[0]);
		        } else {
		            getCacheAlarmsRead(tmpName, alarm);
					if (alarm[0]!=null) {
		            	alarm[0].setErrorCode(tmpErrorCode[0]);
		            } else {
		                alarm[0] = new ICUalarm(tmpPayload,"N/A", traceCGI);
		            }
		            cacheAlarms.put(alarm[0].getName(),alarm[0]);
		            trace("ICUGateway.acknowledgeAlarms: alarm = \"" + tmpName[0] + "\", error = \"" + tmpErrorCode[0] + "\"");
		        }
		    }
		    in.close();
		    trace("ICUGateway.acknowledgeAlarms: response received");
		} catch (Exception e) {
		    System.out.println("ICUGateway.acknowledgeAlarms - exception thrown: " + e.getMessage());
			return(-1);
		}
		return(0);
    }

	/**
	 * Reads the properties named in variables from the ICU Server and stores
	 * either their values or their error codes in values.
	 */
    public void getProperties() {

		int i;

        // Start sending the request to the ICU server
		String command = server + "cgi/getProperties";
		trace("ICUGateway.getProperties: server = \"" + command + "\"");
		String arguments = "n=" + Integer.toString(noVariables) + "&";
		// The loop also stops at variables.length, which guards against a count larger than the
		// declared arrays.
		for (i=0; i<noVariables && i!=variables.length; i++) {
		    arguments += "it" + Integer.toString(i+1) + "=" + variables[i];
		    if (i<noVariables-1)
		        arguments += "&";
		}
		trace("ICUGateway.getProperties: arguments = \"" + arguments + "\"");
	    try {
		    // Establish connection
		    trace("ICUGateway.getProperties: establishing connection...");
		    URL url1 = new URL(command);
		    URLConnection urlConn = url1.openConnection();
		    trace("ICUGateway.getProperties: connection established");
		    // Send request
		    urlConn.setDoOutput(true);
		    trace("ICUGateway.getProperties: sending request...");
		    PrintWriter out = new PrintWriter(urlConn.getOutputStream());
		    out.print(arguments);
		    out.close();
		    trace("ICUGateway.getProperties: request sent");
		    // Get response
		    trace("ICUGateway.getProperties: waiting for response...");
		    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		    for (i=0; i<noVariables && (i!=variables.length && i!=values.length); i++) {
		        String inputLine = in.readLine();
		        trace("ICUGateway.getProperties: input line = \"" + inputLine + "\"");
		        int index = inputLine.indexOf("\t");
		        String errorCode = inputLine.substring(index + 1);
		        // Reading stops at an empty line or one ending in a tab. Values not reached keep
		        // their previous content.
		        if (errorCode.isEmpty()) {
		            errorCode = inputLine;
		            break;
		        }
		        trace("ICUGateway.getProperties: errorCode = \"" + errorCode + "\"");
		        if (errorCode.equals("S_OK")) {
		            // the value follows on the next line
		            inputLine = in.readLine();
		            trace("ICUGateway.getProperties: input line = \"" + inputLine + "\"");
		            values[i] = new String(inputLine);
		        } else {
		            values[i] = errorCode;
		        }
		    }
		    in.close();
		    trace("ICUGateway.getProperties: response received");
		    return;
		} catch (Exception e) {
		    System.out.println("ICUGateway.getProperties - exception thrown: " + e.getMessage());
		}
    }

    /**
     * The setProperties CGI sets the values of a list of variables.
     * The error code returned for each variable is stored in its value.
     */
    public void setProperties()
    {
        String outStr;
        String command = server + "cgi/setProperties";

        trace("ICUGateway.setProperties: server = \"" + command + "\"");

        // Build request string
        //
        outStr = "n=" + Integer.toString(noVariables) + "&";
        // The body lists all names, then all values, e.g. "n=2&it1=a&it2=b&v1=1&v2=2".
        for (int i = 0; i < noVariables && i != variables.length; i++)
            outStr += "it" + Integer.toString(i + 1) + "=" + variables[i] + "&";
        for (int i = 0; i < noVariables && i != values.length; i++)
        {
            outStr += "v" + Integer.toString(i + 1) + "=" + values[i];
            if (i < noVariables - 1)
                outStr += "&";
        }
        trace("ICUGateway.setProperties: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.setProperties: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setProperties: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.setProperties: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.setProperties: request sent");

            trace("ICUGateway.setProperties: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            for (int i = 0; i < noVariables && i != variables.length && i != values.length; i++)
            {
                String line = response.readLine();

                trace("ICUGateway.getProperties: input line = \"" + line + "\"");

                int posTab = line.indexOf("\t");
                String errorCode = line.substring(posTab + 1);
                if (errorCode.equals(""))
                {
                    errorCode = line;
                    break;
                }

                trace("ICUGateway.getProperties: errorCode = \"" + errorCode + "\"");

                // The values just sent are overwritten with each variable's error code, so
                // values[] holds results, not inputs, after this call.
                values[i] = errorCode;
            }
            response.close();
            trace("ICUGateway.setProperties: response received");
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * The getPropertyGroup CGI gets the value of a group of properties from a DP/IOM.
     */
    public void getPropertyGroup(String name, String gIdName, String gIdVal)
    {
        String outStr;
        String command = server + "cgi/getPropertyGroup";

        trace("ICUGateway.getPropertyGroup: server = \"" + command + "\"");

        // The group identifiers come first, then the count and the item names, e.g.
        // "name=d&gIdName=g&gIdVal=1&n=1&it1=a".
        outStr = "name=" + name + "&gIdName=" + gIdName + "&gIdVal=" + gIdVal + "&" + "n=" + Integer.toString(noVariables) + "&";

        // Build request string
        //
        for (int i = 0; i < noVariables && i != variables.length; i++)
        {
            outStr += "it" + Integer.toString(i + 1) + "=" + variables[i];
            if (i < noVariables - 1)
                outStr += "&";
        }
        trace("ICUGateway.getPropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.getPropertyGroup: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getPropertyGroup: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.getPropertyGroup: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.getPropertyGroup: request sent");

            trace("ICUGateway.getPropertyGroup: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            for (int i = 0; i < noVariables && i != variables.length && i != values.length; i++)
            {
                String line = response.readLine();

                trace("ICUGateway.getPropertyGroup: input line = \"" + line + "\"");

                int posTab = line.indexOf("\t");
                String errorCode = line.substring(posTab + 1);
                if (errorCode.equals(""))
                {
                    errorCode = line;
                    break;
                }

                trace("ICUGateway.getPropertyGroup: errorCode = \"" + errorCode + "\"");

                // Only S_OK is followed by a value line; other codes are stored in place of the
                // value.
                if (errorCode.equals("S_OK"))
                {
                    line = response.readLine();
                    trace("ICUGateway.getPropertyGroup: input line = \"" + line + "\"");
                    values[i] = new String(line);
                }
                else
                    values[i] = errorCode;
            }
            response.close();
            trace("ICUGateway.getPropertyGroup: response received");
        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.getPropertyGroup - exception thrown: " + e.getMessage());
        }
    }

    /**
     * The setPropertyGroup CGI allows to set the values of a group of properties from a DP/IOM.
     */
    public String setPropertyGroup(String name, String gIdName, String gIdVal)
    {
        String outStr;
        String command = server + "cgi/setPropertyGroup";

        trace("ICUGateway.setPropertyGroup: server = \"" + command + "\"");

        // Build request string
        //
        outStr =
            "name=" + name + "&gIdName=" + gIdName + "&gIdVal=" + gIdVal + "&" + "n=" + Integer.toString(noVariables) + "&";
        for (int i = 0; i < noVariables && i != variables.length; i++)
            outStr += "it" + Integer.toString(i + 1) + "=" + variables[i] + "&";
        for (int i = 0; i < noVariables && i != values.length; i++)
        {
            outStr += "v" + Integer.toString(i + 1) + "=" + values[i];
            if (i < noVariables - 1)
                outStr += "&";
        }
        trace("ICUGateway.setPropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.setPropertyGroup: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setPropertyGroup: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.setPropertyGroup: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.setPropertyGroup: request sent");

            trace("ICUGateway.setPropertyGroup: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = response.readLine();
            trace("ICUGateway.setPropertyGroup: input line = \"" + line + "\"");
            int posTab = line.indexOf("\t");
            String errorCode = line.substring(posTab + 1);
            trace("ICUGateway.setPropertyGroup: errorCode = \"" + errorCode + "\"");
            response.close();
            trace("ICUGateway.setPropertyGroup: response received");
            return errorCode;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * The addPropertyGroup CGI adds a new property group to a DP/IOM.
     */
    public String addPropertyGroup(String name, String gIdName, String gIdVal)
    {
        String outStr;
        String command = server + "cgi/addPropertyGroup";

        trace("ICUGateway.addPropertyGroup: server = \"" + command + "\"");

        // Build request string
        //
        outStr =
            "name=" + name + "&gIdName=" + gIdName + "&gIdVal=" + gIdVal + "&" + "n=" + Integer.toString(noVariables) + "&";
        for (int i = 0; i < noVariables && i != variables.length; i++)
            outStr += "it" + Integer.toString(i + 1) + "=" + variables[i] + "&";
        for (int i = 0; i < noVariables && i != values.length; i++)
        {
            outStr += "v" + Integer.toString(i + 1) + "=" + values[i];
            if (i < noVariables - 1)
                outStr += "&";
        }
        trace("ICUGateway.addPropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.addPropertyGroup: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.addPropertyGroup: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.addPropertyGroup: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.addPropertyGroup: request sent");

            trace("ICUGateway.addPropertyGroup: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = response.readLine();
            trace("ICUGateway.addPropertyGroup: input line = \"" + line + "\"");
            int posTab = line.indexOf("\t");
            String errorCode = line.substring(posTab + 1);
            trace("ICUGateway.addPropertyGroup: errorCode = \"" + errorCode + "\"");
            response.close();
            trace("ICUGateway.addPropertyGroup: response received");
            return errorCode;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * The deletePropertyGroup CGI deletes a property group from a DP/IOM.
     */
    public String deletePropertyGroup(String name, String gIdName, String gIdVal)
    {
        String outStr;
        String command = server + "cgi/deletePropertyGroup";

        trace("ICUGateway.deletePropertyGroup: server = \"" + command + "\"");

        // Build request string
        //
        outStr = "name=" + name + "&gIdName=" + gIdName + "&gIdVal=" + gIdVal + "&" + "n=" + Integer.toString(noVariables);
        // Only the count is sent, with no item names or values.
        trace("ICUGateway.deletePropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.deletePropertyGroup: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.deletePropertyGroup: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.deletePropertyGroup: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);

            // out.close() will automatically call outputStream.flush() and then send things down the pipe
            out.close();
            trace("ICUGateway.deletePropertyGroup: request sent");

            trace("ICUGateway.deletePropertyGroup: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = response.readLine();
            trace("ICUGateway.deletePropertyGroup: input line = \"" + line + "\"");
            int posTab = line.indexOf("\t");
            String errorCode = line.substring(posTab + 1);
            trace("ICUGateway.deletePropertyGroup: errorCode = \"" + errorCode + "\"");
            response.close();
            trace("ICUGateway.deletePropertyGroup: response received");
            return errorCode;
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return new String(e.getMessage());
        }
    }

    /**
     * The readIDALStatusParameters CGI reads the status information related to 
     * interactives applications
     */
    public void readIDALStatusParameters()
    {
        String outStr;
        String command = server + "cgi/readIDALStatusParameters";

        trace("ICUGateway.readIDALStatusParameters: server = \"" + command + "\"");

        // Build request string
        //
        outStr = "n=" + Integer.toString(noVariables) + "&";
        for (int i = 0; i < noVariables && i != variables.length; i++)
        {
            // Items are named parameterName1, parameterName2 and so on, not it1, it2.
            outStr += "parameterName" + Integer.toString(i + 1) + "=" + variables[i];
            if (i < noVariables - 1)
                outStr += "&";
        }
        trace("ICUGateway.readIDALStatusParameters: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.readIDALStatusParameters: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.readIDALStatusParameters: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.readIDALStatusParameters: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.readIDALStatusParameters: request sent");

            trace("ICUGateway.readIDALStatusParameters: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            for (int i = 0; i < noVariables && i != variables.length && i != values.length; i++)
            {
                String line = response.readLine();
                trace("ICUGateway.readIDALStatusParameters: input line = \"" + line + "\"");
                int posTab = line.indexOf("\t");
                String errorCode = line.substring(posTab + 1);
                if (errorCode.equals(""))
                {
                    errorCode = line;
                    break;
                }
                trace("ICUGateway.readIDALStatusParameters: errorCode = \"" + errorCode + "\"");
                if (errorCode.equals("S_OK"))
                {
                    line = response.readLine();
                    trace("ICUGateway.readIDALStatusParameters: input line = \"" + line + "\"");
                    values[i] = new String(line);
                }
                else
                    values[i] = errorCode;
            }
            response.close();
            trace("ICUGateway.readIDALStatusParameters: response received");
        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.readIDALStatusParameters - exception thrown: " + e.getMessage());
        }
    }

    /**
     * The browsePropertyGroup CGI gets all the properties of a group with a certain propName
     */
    public String browsePropertyGroup(String name, String propName)
    {

        Vector vres = new Vector();
        String outStr;
        String command = server + "cgi/browsePropertyGroup";

        trace("ICUGateway.browsePropertyGroup: server = \"" + command + "\"");

        // Build request string
        //
        outStr = "name=" + name + "&propName=" + propName;
        trace("ICUGateway.browsePropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.browsePropertyGroup: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.browsePropertyGroup: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.browsePropertyGroup: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);
            out.close();
            trace("ICUGateway.browsePropertyGroup: request sent");

            trace("ICUGateway.browsePropertyGroup: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line = response.readLine();
            trace("ICUGateway.browsePropertyGroup: input line = \"" + line + "\"");
            int posStart = line.indexOf("#");
            String s = line.substring(posStart + 1);
            // If the line has no '#' the whole line is used. If it is just "#", the empty
            // remainder is replaced by the whole line, so the code is never empty.
            String errorCode = (s.equals("")) ? line : s;
            trace("ICUGateway.browsePropertyGroup: errorCode = \"" + errorCode + "\"");
            // The property lines are stored in values[]; the names in variables[] stay empty.
            if (errorCode.equals("S_OK"))
            {
                while ((line = response.readLine()) != null)
                {
                    vres.add(line);
                    trace("ICUGateway.browsePropertyGroup: property read = \"" + line + "\"");
                }
                // setNoVariables resets variables, values and quality bits to the number of
                // property lines, with all names empty. With zero lines the size is rejected, the
                // old arrays stay and nothing is copied.
                setNoVariables(vres.size());
                for (int i = 0; i < vres.size(); i++)
                {
                    values[i] = (String) vres.get(i);
                }
            }
            else
            {
                // Any code other than S_OK leaves one empty variable slot, dropping whatever was
                // declared before.
                setNoVariables(1);
            }
            response.close();
            trace("ICUGateway.browsePropertyGroup: response received");
            return errorCode;

        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.browsePropertyGroup - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }

    }

    /**
     * Gets i-th DLS Settings parameter
     * @param i parameter to get (from 0 to 12)
     * @return String with parameter i-th or "" if wrong index or the settings were not read
     */
    public String getIthDSLParam(int i)
    {
        // Index range is 0..12 because getDLSSettings reads exactly 13 lines. Before a successful
        // read DLSParams is null and "" is returned.
        if (DLSParams != null && i >= 0 && i < 13)
            return DLSParams[i];
        else return "";
    }

    /**
     * Gets DLS settings from server
     * @return String with "S_OK" if every operation has been completed with success
     */
    public String getDLSSettings()
    {

        String command = server + "cgi/getDLSSettings";

        trace("ICUGateway.getDLSSettings: server = \"" + command + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.getDLSSettings: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getDLSSettings: connection established");

            trace("ICUGateway.getDLSSettings: sending request...");
            connection.setDoOutput(true);
            trace("ICUGateway.getDLSSettings: request sent");

            trace("ICUGateway.getDLSSettings: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line = response.readLine();
            trace("ICUGateway.getDLSSettings: input line = \"" + line + "\"");
            int posStart = line.indexOf("#");
            String errorCode = line.substring(posStart + 1);
            trace("ICUGateway.getDLSSettings: errorCode = \"" + errorCode + "\"");
            if (errorCode.equals("S_OK"))
            {

                DLSParams = new String[13];

                // Exactly 13 lines are read after S_OK. If the server sends fewer, readLine gives
                // null and those entries stay null.
                for (int i = 0; i < DLSParams.length; i++)
                {
                    DLSParams[i] = response.readLine();
                    trace("ICUGateway.getDLSSettings: input value = \"" + DLSParams[i] + "\"");
                }

                response.close();
                trace("ICUGateway.getDLSSettings: response received");
                return errorCode;
            }
            else
            {
                // return E_FAIL
                response.close();
                trace("ICUGateway.getDLSSettings: response received");
                // Any code other than S_OK becomes "E_FAIL", and DLSParams keeps the settings from
                // the previous successful read.
                return "E_FAIL";
            }
        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.getDLSSettings - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }

    }

    /**
	 * Sets DLS Settings in server
	 * @return error code returned by the server
	 */
    public String setDLSSettings(
		String	stdoff,

		String	stdw,
		String	stdd,
		String	stdm,
		String		stdhh,
		String		stdmm,				
				
		String	dlsoff,

		String	dlsw,
		String	dlsd,
		String	dlsm,
		String	dlshh,
		String	dlsmm)
    {
        String outStr;
        String command = server + "cgi/setDLSSettings";

        trace("ICUGateway.setDLSSettings: server = \"" + command + "\"");

        // Build request string
        //
        outStr =

            "stdoff=" + stdoff + "&"

            + "stdw=" + stdw + "&"
            + "stdd=" + stdd + "&"
            + "stdm=" + stdm + "&"
            + "stdhh=" + stdhh + "&"
            + "stdmm=" + stdmm + "&"

            + "dlsoff=" + dlsoff + "&"

            + "dlsw=" + dlsw + "&"
            + "dlsd=" + dlsd + "&"
            + "dlsm=" + dlsm + "&"
            + "dlshh=" + dlshh + "&"
            + "dlsmm=" + dlsmm;

        // Twelve fields are sent in a fixed order: six std values, then six dls values, each
        // offset, w, d, m, hh, mm.
        trace("ICUGateway.setDLSSettings: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.setDLSSettings: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.setDLSSettings: connection established");

            connection.setDoOutput(true);
            trace("ICUGateway.setDLSSettings: sending request...");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(outStr);

            // out.close() will automatically call outputStream.flush() and then send things down the pipe
            out.close();
            trace("ICUGateway.setDLSSettings: request sent");

            trace("ICUGateway.setDLSSettings: waiting for response...");
            BufferedReader response = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line = response.readLine();
            trace("ICUGateway.setDLSSettings: input line = \"" + line + "\"");
            int posStart = line.indexOf("#");
            String errorCode = line.substring(posStart + 1);
            trace("ICUGateway.setDLSSettings: errorCode = \"" + errorCode + "\"");
            response.close();
            trace("ICUGateway.setDLSSettings: response received");
            return errorCode;
        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.setDLSSettings - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }

	
	// Return the PLC status reported by the server, or "E_FAIL".
	public String getPLCStatus()
	{
		String command = server + "cgi/getPLCStatus";

		trace("ICUGateway.getPLCStatus: server = \"" + command + "\"");
		
		
		try
		{
			// create the url object
			trace("ICUGateway.getPLCStatus: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.getPLCStatus: connection established");
	
			// let the server expect output 
			trace("ICUGateway.getPLCStatus: sending request...");
			con.setDoOutput(true);
	
			trace("ICUGateway.getPLCStatus: request sent");
	
	
			// get the server's response
			trace("ICUGateway.getPLCStatus: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.getPLCStatus: input line = \"" + inputLine + "\"");
		
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);

			trace("ICUGateway.getPLCStatus: errorCode = \"" + errorCode + "\"");
			
			if (errorCode.equals("S_OK"))
			{
				// read the next line (status line)
				inputLine = in.readLine();

				trace("ICUGateway.getPLCStatus: input line = \"" + inputLine + "\"");
		
				// close the connection
				in.close();
				
				trace("ICUGateway.getPLCStatus: response received");
				
				// On success the status line is returned, not "S_OK".
				return new String(inputLine);
			}
			else
			{
				// close the connection
				in.close();
				
				trace("ICUGateway.getPLCStatus: response received");
				
				// Any other code is reported as "E_FAIL".
				return "E_FAIL";
			}
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.getPLCStatus - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Update the status with the given status stream.
	public String setPLCStatus(String stat)
	{
		String command = server + "cgi/setPLCStatus";

		trace("ICUGateway.setPLCStatus: server = \"" + command + "\"");
		
		// The status text is sent as given, without URL encoding.
		String arguments = "stat=" + stat;

		try
		{
			// create the url object
			trace("ICUGateway.setPLCStatus: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.setPLCStatus: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.setPLCStatus: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send plc status data
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.setPLCStatus: request sent");
	
	
			// get the server's response
			trace("ICUGateway.setPLCStatus: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.setPLCStatus: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.setPLCStatus: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.setPLCStatus - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	deleteTrendFile
	//
	// Description:	Ask the server to delete the specified trend file(s).
	//
	//	trend is the name of the trend file to be deleted.
	public String deleteTrendFile(String trend)
	{
		String command = server + "cgi/deleteTrendFile";
		
		trace("ICUGateway.deleteTrendFile: server = \"" + command + "\"");
		
		String arguments = "tr=" + trend;

		try
		{
			// create the url object
			trace("ICUGateway.deleteTrendFile: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.deleteTrendFile: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.deleteTrendFile: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.deleteTrendFile: request sent");
	
	
			// get the server's response
			trace("ICUGateway.deleteTrendFile: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.deleteTrendFile: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.deleteTrendFile: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.deleteTrendFile - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpTrendFile(s)
	//
	// Description:	Ask the server to dump the specified trend file.
	//
	//	trend	is the name of the trend file to dump; when empty, only the folder is sent.
	//  folder is the name of the folder to dump the formatted trend file.
	public String dumpTrendFile(String trend, String folder)
	{
		String command = server + "cgi/dumpTrendFile";
		
		trace("ICUGateway.dumpTrendFile(s): server = \"" + command + "\"");
		
		String arguments = "";
		
		// The empty-name check calls compareTo on trend before the try, so a null trend throws to
		// the caller. An empty trend sends only "folder=", otherwise "tr=...&folder=...".
		if (trend.compareTo("") == 0)
			arguments += "folder=" + folder;
		else
			arguments += ("tr=" + trend + "&folder=" + folder);

		try
		{
			// create the url object
			trace("ICUGateway.dumpTrendFile(s): establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpTrendFile(s): connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpTrendFile(s): sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.dumpTrendFile(s): request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpTrendFile(s): waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpTrendFile(s): input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpTrendFile(s): response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpTrendFile(s) - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpAllTrendFiles
	//
	// Description:	Ask the server to dump all trend files.
	//
	//  folder is the name of the folder to dump all of the formatted trend files.
	public String dumpAllTrendFiles(String folder)
	{
		String command = server + "cgi/dumpAllTrendFiles";

		trace("ICUGateway.dumpAllTrendFiles: server = \"" + command + "\"");
		
		String arguments = "folder=" + folder;

		trace("ICUGateway.dumpAllTrendFiles: arguments = \"" + arguments + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpAllTrendFile(s): establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpAllTrendFile(s): connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpAllTrendFile(s): sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.dumpAllTrendFile(s): request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpAllTrendFile(s): waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpAllTrendFile(s): input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpAllTrendFile(s): response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpAllTrendFile(s) - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	deleteEventArchive
	//
	// Description:	Ask the server to delete the specified event archive file(s).
	//
	//	archive is the name of the event archive file to be deleted.
	public String deleteEventArchive(String archive)
	{
		String command = server + "cgi/deleteEventArchive";
		
		trace("ICUGateway.deleteEventArchive: server = \"" + command + "\"");

		String arguments = "archive=" + archive;

		trace("ICUGateway.deleteEventArchive: arguments = \"" + arguments + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.deleteEventArchive: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.deleteEventArchive: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.deleteEventArchive: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.deleteEventArchive: request sent");
	
	
			// get the server's response
			trace("ICUGateway.deleteEventArchive: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.deleteEventArchive: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.deleteEventArchive: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.deleteEventArchive - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpArchiveFile
	//
	// Description:	Ask the server to dump the specified event archive file.
	//
	//	archive is the name of the archive file to dump.
	//  folder is the name of the folder to dump the specified file.
	public String dumpArchiveFile(String archive, String folder)
	{
		String command = server + "cgi/dumpArchiveFile";

		trace("ICUGateway.dumpArchiveFile: server = \"" + command + "\"");
		
		String arguments = "";
		
		arguments += "archive=" + archive;
		arguments += "&folder=" + folder;

		trace("ICUGateway.dumpArchiveFile: arguments = \"" + arguments + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpArchiveFile: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpArchiveFile: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpArchiveFile: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.dumpArchiveFile: request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpArchiveFile: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpArchiveFile: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpArchiveFile: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpArchiveFile - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}


	// Method:	dumpAllArchiveFilesHandler
	//
	// Description:	Ask the server to dump all archive files.
	//
	//  folder is the name of the folder to dump all of the formatted archive files.
	public String dumpAllArchiveFilesHandler(String folder)
	{
		String command = server + "cgi/dumpAllArchiveFiles";

		trace("ICUGateway.dumpAllArchiveFilesHandler: server = \"" + command + "\"");
		
		String arguments = "";
		
		arguments += "folder=" + folder;

		trace("ICUGateway.dumpAllArchiveFilesHandler: arguments = \"" + arguments + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpAllArchiveFilesHandler: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpAllArchiveFilesHandler: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpAllArchiveFilesHandler: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(arguments);
			out.close();
	
			trace("ICUGateway.dumpAllArchiveFilesHandler: request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpAllArchiveFilesHandler: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpAllArchiveFilesHandler: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
		
			trace("ICUGateway.dumpAllArchiveFilesHandler: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpAllArchiveFilesHandler - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	recycleGRPS
	//
	// Description:	Ask the server to recycle the GPRS modem.
	//
	//	return		The error code from the server's response line.
	public String recycleGRPS()
	{
		// The request goes to cgi/rgprs.
		String command = server + "cgi/rgprs";
		
		trace("ICUGateway.recycleGRPS: server = \"" + command + "\"");

		try
		{
			// create the url object
			trace("ICUGateway.recycleGRPS: establishing connection...");
			URL url = new URL(command);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.recycleGRPS: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.recycleGRPS: sending request...");
	
			trace("ICUGateway.recycleGRPS: request sent");
	
	
			// get the server's response
			trace("ICUGateway.recycleGRPS: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.recycleGRPS: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.recycleGRPS: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return errorCode;
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.recycleGRPS - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

    /**
     * The thread of an asynchronous read: reads the asyncVariables, then
     * notifies JavaScript that the read has finished
     */
    private class AsyncReader extends Thread {
        /**
         * The outer gateway whose async arrays this thread fills.
         */
        private ICUGateway gateway;

        AsyncReader(ICUGateway gateway) {
            this.gateway = gateway;
        }

        public void run() {
            // The read finishes before JavaScript is told, so the page sees filled async arrays.
            // The notification is sent even if the read failed, because auxAsyncRead catches every
            // exception.
            gateway.auxAsyncRead();
            gateway.notifyJavaScript();
        }
    }

}// end of class
