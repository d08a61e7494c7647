package exor.icu.client;

import exor.utils.AuthImpl;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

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
	
	private boolean traceCGI = false;
	
	private AsyncReader asyncReader = null;

	// Caches
	private Hashtable cacheTags = new Hashtable(100);
	private Hashtable cacheGroups = new Hashtable(100);
	private Hashtable cacheTrends = new Hashtable(100);
	private Hashtable cacheEvents;
	private Hashtable cacheBrowse = new Hashtable(100);
	private Hashtable cacheAlarms = new Hashtable(100);
	private static Vector vPayloads = null;
	 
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
        String[][] info = {
            {"TRACE_CGI", "String", "Controls the tracing of the CGI communication, values ON/OFF"},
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
        String param = "ON";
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
        System.out.println();
    }

    /**
     * Resets all the ICUGATEWAY's class varibles to its initial null values.
     */
    public void resetparam() {
        noVariables = 0;
        asyncNoVariables = 0;
        variables = null;
        values = null;
        qualityBits = null;
        asyncVariables = null;
        asyncValues = null;
        asyncQualityBits = null;
        asyncReader = null;

        server = new StringBuffer("http://").append(getCodeBase().getHost()).append(":").append(getCodeBase().getPort()).append("/").toString();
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
        if (arg <= 0) {
            System.out.println("ICUGateway.setNoVariables: wrong position parameter");
            return;
        }

        noVariables = arg;
        variables = new String[noVariables];
        values = new String[noVariables];
        qualityBits = new String[noVariables];
        for (int i = 0; i < arg; i++) {
            variables[i] = new String("");
            values[i] = new String("");
            qualityBits[i] = new String("");
        }
    }

    /**
     * Used to get the number of declared variables
     * 
     * @return int noVariables
     */
    public int getNoVariables() {
        return noVariables;
    }

    /**
     * Used to declare the variables for the asynchronous read functions
     * 
     * @param arg -
     *            The number of variables
     */
    public void asyncSetNoVariables(int arg) {
        if (arg <= 0) {
            System.out.println("ICUGateway.asyncSetNoVariables: wrong position parameter");
            return;
        }

        asyncNoVariables = arg;
        asyncVariables = new String[asyncNoVariables];
        asyncValues = new String[asyncNoVariables];
        asyncQualityBits = new String[asyncNoVariables];

        for (int i = 0; i < arg; i++) {
            asyncVariables[i] = new String("");
            asyncValues[i] = new String("");
            asyncQualityBits[i] = new String("");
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
        if (!(pos < 0) && !(pos >= noVariables))
            return new String(values[pos]);
        else
            System.out.println("ICUGateway.getValue: wrong position parameter");
        return new String("");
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
        return new String("");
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
        return new String("");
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
        return new String("");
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
        for (i = 0; i < variables.length; i++) {
            if (variables[i].equals(name))
                break;
        }
        if (i == variables.length) {
            System.out.println("ICUGateway.getPosition: cannot find the given name");
            return -1;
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
            return -1;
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

        String command = new StringBuffer(String.valueOf(server)).append("cgi/readTags").toString();

        trace(new StringBuffer("ICUGateway.read: server = \"").append(command).append("\"").toString());

        // Create the arguments
        arguments = new StringBuffer("n=").append(Integer.toString(noVariables)).append("&").toString();
        for (int i = 0; i < noVariables; i++) {
            if (i == variables.length)
                break;
            arguments = new StringBuffer(arguments).append("it").append(Integer.toString(i + 1)).append("=").append(variables[i]).toString();
            if (i < (noVariables - 1))
                arguments = new StringBuffer(arguments).append("&").toString();
        }

        trace(new StringBuffer("ICUGateway.read: arguments = \"").append(arguments).append("\"").toString());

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
                if (i == values.length)
                    break;
                String inputLine = in.readLine();

                trace(new StringBuffer("ICUGateway.read: input line = \"").append(inputLine).append("\"").toString());

                int index = inputLine.indexOf("\t");
                String errorCode = inputLine.substring(index + 1);

                trace(new StringBuffer("ICUGateway.read: errorCode = \"").append(errorCode).append("\"").toString());

                // read value just if the HRESULT is successful
                if (errorCode.equals("S_OK")) {
                    inputLine = in.readLine();

                    trace(new StringBuffer("ICUGateway.read: input line = \"").append(inputLine).append("\"").toString());

                    index = inputLine.indexOf("\t");
                    qualityBits[i] = new String(inputLine.substring(0, index));
                    trace(new StringBuffer("ICUGateway.read: quality = \"").append(qualityBits[i]).append("\"").toString());
                    //checking is quality is GOOD
                    if (getQuality(qualityBits[i]) == 0)
                        values[i] = new String("BAD_QUALITY");
                    else
                        values[i] = new String(inputLine.substring(index + 1));
                    trace(new StringBuffer("ICUGateway.read: value = \"").append(values[i]).append("\"").toString());
                }
                else {
                    qualityBits[i] = new String("");
                    values[i] = new String(errorCode);
                }
            }
            in.close();
            trace("ICUGateway.read: response received");
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.read - exception thrown: ").append(e.getMessage()).toString());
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
        String arguments = null;
        String command;
        // process the request
        command = new StringBuffer(String.valueOf(server)).append("cgi/readTags").toString();

        trace(new StringBuffer("ICUGateway.auxAsyncRead: server = \"").append(command).append("\"").toString());

        // Create the arguments
        arguments = new StringBuffer("n=").append(Integer.toString(asyncNoVariables)).append("&").toString();
        for (int i = 0; i < asyncNoVariables; i++) {
            if (i == asyncVariables.length)
                break;
            arguments = new StringBuffer(arguments).append("it").append(Integer.toString(i + 1)).append("=").append(asyncVariables[i]).toString();
            if (i < asyncNoVariables - 1)
                arguments = new StringBuffer(arguments).append("&").toString();
        }

        trace(new StringBuffer("ICUGateway.auxAsyncRead: arguments = \"").append(arguments).append("\"").toString());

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

                trace(new StringBuffer("ICUGateway.auxAsyncRead: input line = \"").append(inputLine).append("\"").toString());

                int index = inputLine.indexOf("\t");
                String errorCode = inputLine.substring(index + 1);

                trace(new StringBuffer("ICUGateway.auxAsyncRead: errorCode = \"").append(errorCode).append("\"").toString());

                // read value just if the HRESULT is successful
                if (errorCode.equals("S_OK")) {
                    inputLine = in.readLine();

                    trace(new StringBuffer("ICUGateway.auxAsyncRead: input line = \"").append(inputLine).append("\"").toString());

                    index = inputLine.indexOf("\t");
                    asyncQualityBits[i] = new String(inputLine.substring(0, index));
                    trace(new StringBuffer("ICUGateway.auxAsyncRead: quality = \"").append(asyncQualityBits[i]).append("\"").toString());
                    //checking quality
                    if (getQuality(asyncQualityBits[i]) == 0)
                        asyncValues[i] = new String("BAD_QUALITY");
                    else
                        asyncValues[i] = new String(inputLine.substring(index + 1));
                    trace(new StringBuffer("ICUGateway.auxAsyncRead: value = \"").append(asyncValues[i]).append("\"").toString());
                }
                else {
                    asyncQualityBits[i] = new String("");
                    asyncValues[i] = new String(errorCode);
                }
            }
            in.close();

            trace("ICUGateway.auxAsyncRead: response received");
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.auxAsyncRead - exception thrown: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Notifies JavaScript that the asynchronous read has finished
     */
    private void notifyJavaScript() {
        try {
            trace("ICUGateway.notifyJavaScript: sending notification...");
            JSObject.getWindow(this).eval("asyncReadFinished();");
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
        String command = new StringBuffer(String.valueOf(server)).append("cgi/writeTags").toString();

        trace(new StringBuffer("ICUGateway.write: server = \"").append(command).append("\"").toString());

        // Create the arguments
        arguments = new StringBuffer("n=").append(Integer.toString(noVariables)).append("&").toString();

        for (int i = 0; i < noVariables; i++) {
            if (i == variables.length)
                break;
            arguments = new StringBuffer(arguments).append("it").append(Integer.toString(i + 1)).append("=").append(variables[i]).append("&").toString();
        }
        for (int i = 0; i < noVariables; i++) {
            if (i == values.length)
                break;
            arguments = new StringBuffer(arguments).append("v").append(Integer.toString(i + 1)).append("=").append(values[i]).toString();
            if (i < (noVariables - 1))
                arguments = new StringBuffer(arguments).append("&").toString();
        }

        trace(new StringBuffer("ICUGateway.write: arguments = \"").append(arguments).append("\"").toString());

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

            trace(new StringBuffer("ICUGateway.write: input line = \"").append(inputLine).append("\"").toString());

            int index = inputLine.indexOf("\t");
            String errorCode = inputLine.substring(index + 1);

            trace(new StringBuffer("ICUGateway.write: errorCode = \"").append(errorCode).append("\"").toString());

            in.close();
            trace("ICUGateway.write: response received");
            return new String(errorCode);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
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
        Integer quality = new Integer(0);
        try {
            quality = new Integer(qualityBits);
        }
        catch (Exception e) {
            System.out.println("ICUGateway.getQuality: the provided qualityBits cannot converted to an integer.");
            return -1;
        }

        if (quality.intValue() < 0) {
            System.out.println("ICUGateway.getQuality: qualityBits cannot be a negative integer.");
            return -1;
        }

        // the quality is held in bits 6 and 7
        int temp = quality.intValue();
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
        String command = new StringBuffer(String.valueOf(server)).append("cgi/getTime").toString();

        trace(new StringBuffer("ICUGateway.getIP: server = \"").append(command).append("\"").toString());

        try {
            BufferedReader in;

            trace("ICUGateway.getTime: establishing connection...");
            URL url = new URL(command);
            URLConnection connection = url.openConnection();
            trace("ICUGateway.getTime: connection established");
            connection.setDoOutput(true);

            // send request
            trace("ICUGateway.getTime: request sent");

            trace("ICUGateway.getTime: waiting for response...");
            trace("ICUGateway.getTime: before new");
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            trace("ICUGateway.getTime: after new");

            String inputLine = in.readLine();

            trace(new StringBuffer("ICUGateway.getTime: input line = \"").append(inputLine).append("\"").toString());

            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            trace(new StringBuffer("ICUGateway.getTime: errorCode = \"").append(errorCode).append("\"").toString());

            // read value just if the HRESULT is successful
            if (errorCode.equals("S_OK")) {
                inputLine = in.readLine();

                trace(new StringBuffer("ICUGateway.getTime: input line = \"").append(inputLine).append("\"").toString());

                in.close();
                trace("ICUGateway.getTime: response received");
                return new String(inputLine);
            }

            in.close();
            trace("ICUGateway.getTime: response received");
            return new String("E_FAIL");
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.getTime - exception thrown: ").append(e.getMessage()).toString());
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
        String command = new StringBuffer(String.valueOf(server)).append("cgi/getLocalTime").toString();

        trace(new StringBuffer("ICUGateway.getIP: server = \"").append(command).append("\"").toString());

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

            trace(new StringBuffer("ICUGateway.getLocalTime: input line = \"").append(inputLine).append("\"").toString());

            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            trace(new StringBuffer("ICUGateway.getLocalTime: errorCode = \"").append(errorCode).append("\"").toString());

            // read value just if the HRESULT is successful
            if (errorCode.equals("S_OK")) {
                inputLine = in.readLine();

                trace(new StringBuffer("ICUGateway.getLocalTime: input line = \"").append(inputLine).append("\"").toString());

                in.close();
                trace("ICUGateway.getLocalTime: response received");
                return new String(inputLine);
            }

            in.close();
            trace("ICUGateway.getLocalTime: response received");
            return new String("E_FAIL");
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.getLocalTime - exception thrown: ").append(e.getMessage()).toString());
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
        String command = new StringBuffer(String.valueOf(server)).append("cgi/setLocalTime").toString();

        trace(new StringBuffer("ICUGateway.setIP: server = \"").append(command).append("\"").toString());

        arguments = new StringBuffer("sec=").append(sec).append("&").append("min=").append(min).append("&").append("hour=").append(hour).append("&").append("day=").append(day).append("&").append("month=").append(month).append("&").append("year=").append(year).toString();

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

            trace(new StringBuffer("ICUGateway.setLocalTime: input line = \"").append(inputLine).append("\"").toString());

            in.close();
            trace("ICUGateway.setLocalTime: response received");
            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            return new String(errorCode);
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.setLocalTime - exception thrown: ").append(e.getMessage()).toString());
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
        String command = new StringBuffer(String.valueOf(server)).append("cgi/setTime").toString();

        trace(new StringBuffer("ICUGateway.setIP: server = \"").append(command).append("\"").toString());

        arguments = new StringBuffer("time=").append(timeToSet).toString();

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

            trace(new StringBuffer("ICUGateway.setTime: input line = \"").append(inputLine).append("\"").toString());

            in.close();
            trace("ICUGateway.setTime: response received");

            int index = inputLine.indexOf("#");
            String errorCode = inputLine.substring(index + 1);
            return new String(errorCode);
        }
        catch (Exception e) {
            System.out.println(new StringBuffer("ICUGateway.setTime - exception thrown: ").append(e.getMessage()).toString());
            return new String(e.getMessage());
        }
    }

}// end of class
