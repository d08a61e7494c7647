package exor.icu.client;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * This class allows an applet to connect to devices into the network using the
 * Internet CONTROL UNIT.
 * 
 * It executes the CGI built from the server address, returning the
 * error code sent back by the server at the end of the execution.
 * 
 * It provides method to get/set several variables from a destination (@see ICUcgi)
 */
public class ICUGateway extends Applet implements ICUcgi
{

    /** Number of variables used */
    private int noVariables = 0;
    /** Array with the variables (names or IDs) */
    private String variables[] = null;
    /** Array with the values of the variables */
    private String values[] = null;
    /** Server to connect to */
    private String server = null;
    /** Array with DLS settings */
    private String DLSParams[];

    /**
     * The setProperties CGI sets the values of a list of variables.
     * The error code returned for each variable is stored in its value.
     */
    public void setProperties()
    {
        String outStr;
        String FunName = server + "cgi/setProperties";

        trace("ICUGateway.setProperties: server = \"" + FunName + "\"");

        // Build request string
        //
        outStr = "n=" + Integer.toString(noVariables) + "&";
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
            URL url;
            url = new URL(FunName);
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

                values[i] = new String(errorCode);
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
        String FunName = server + "cgi/getPropertyGroup";

        trace("ICUGateway.getPropertyGroup: server = \"" + FunName + "\"");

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
            URL url;
            url = new URL(FunName);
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

                if (errorCode.equals("S_OK"))
                {
                    line = response.readLine();
                    trace("ICUGateway.getPropertyGroup: input line = \"" + line + "\"");
                    values[i] = new String(line);
                }
                else
                    values[i] = new String(errorCode);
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
        String FunName = server + "cgi/setPropertyGroup";

        trace("ICUGateway.setPropertyGroup: server = \"" + FunName + "\"");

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
            URL url;
            url = new URL(FunName);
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
            return new String(errorCode);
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
        String FunName = server + "cgi/addPropertyGroup";

        trace("ICUGateway.addPropertyGroup: server = \"" + FunName + "\"");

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
            URL url;
            url = new URL(FunName);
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
            return new String(errorCode);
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
        String FunName = server + "cgi/deletePropertyGroup";

        trace("ICUGateway.deletePropertyGroup: server = \"" + FunName + "\"");

        // Build request string
        //
        outStr = "name=" + name + "&gIdName=" + gIdName + "&gIdVal=" + gIdVal + "&" + "n=" + Integer.toString(noVariables);
        trace("ICUGateway.deletePropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.deletePropertyGroup: establishing connection...");
            URL url;
            url = new URL(FunName);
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
            return new String(errorCode);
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
        String FunName = server + "cgi/readIDALStatusParameters";

        trace("ICUGateway.readIDALStatusParameters: server = \"" + FunName + "\"");

        // Build request string
        //
        outStr = "n=" + Integer.toString(noVariables) + "&";
        for (int i = 0; i < noVariables && i != variables.length; i++)
        {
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
            URL url;
            url = new URL(FunName);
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
                    values[i] = new String(errorCode);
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
        String FunName = server + "cgi/browsePropertyGroup";

        trace("ICUGateway.browsePropertyGroup: server = \"" + FunName + "\"");

        // Build request string
        //
        outStr = "name=" + name + "&propName=" + propName;
        trace("ICUGateway.browsePropertyGroup: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.browsePropertyGroup: establishing connection...");
            URL url;
            url = new URL(FunName);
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
            String errorCode = (s.equals("")) ? line : s;
            trace("ICUGateway.browsePropertyGroup: errorCode = \"" + errorCode + "\"");
            if (errorCode.equals("S_OK"))
            {
                while ((line = response.readLine()) != null)
                {
                    String temp = new String(line);
                    vres.add(temp);
                    trace("ICUGateway.browsePropertyGroup: property read = \"" + line + "\"");
                }
                setNoVariables(vres.size());
                for (int i = 0; i < vres.size(); i++)
                {
                    values[i] = (String) vres.get(i);
                }
            }
            else
            {
                setNoVariables(1);
            }
            response.close();
            trace("ICUGateway.browsePropertyGroup: response received");
            return new String(errorCode);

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
     * @return String with parameter i-th or "" if wrong index
     */
    public String getIthDSLParam(int i)
    {
        if (i < 13)
            return DLSParams[i];
        else return "";
    }

    /**
     * Gets DLS settings from server
     * @return String with "S_OK" if every operation has been completed with success
     */
    public String getDLSSettings()
    {

        String FunName = server + "cgi/getDLSSettings";

        trace("ICUGateway.getDLSSettings: server = \"" + FunName + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.getDLSSettings: establishing connection...");
            URL url;
            url = new URL(FunName);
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

                for (int i = 0; i < DLSParams.length; i++)
                {
                    DLSParams[i] = response.readLine();
                    trace("ICUGateway.getDLSSettings: input value = \"" + DLSParams[i] + "\"");
                }

                response.close();
                trace("ICUGateway.getDLSSettings: response received");
                return new String(errorCode);
            }
            else
            {
                // return E_FAIL
                response.close();
                trace("ICUGateway.getDLSSettings: response received");
                return new String("E_FAIL");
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
        String FunName = server + "cgi/setDLSSettings";

        trace("ICUGateway.setDLSSettings: server = \"" + FunName + "\"");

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

        trace("ICUGateway.setDLSSettings: arguments = \"" + outStr + "\"");

        // Send the CGI and receive the answer
        //
        try
        {
            trace("ICUGateway.setDLSSettings: establishing connection...");
            URL url;
            url = new URL(FunName);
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
            return new String(errorCode);
        }
        catch (Exception e)
        {
            System.out.println("ICUGateway.setDLSSettings - exception thrown: " + e.getMessage());
            return new String(e.getMessage());
        }
    }
}
