package exor.icu.client;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ICUGateway extends Applet implements ICUcgi 
{
    private int noVariables = 0;
    private String []variables = null;
    private String []values = null;
    private String server = null;
    private boolean traceCGI = false;

    // Cached alarms
    private Hashtable cacheAlarms = new Hashtable(100);
        
    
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

            String payloads[] = new String[nAlarms * 2];
            payloads = readAlarms(alarmNames);
            
			for (i = 0; i < nAlarms * 2; i++) {
				trace("ICUGateway.setCacheAlarms: payloads[" + i + "]=" + payloads[i]);
			}

			ICUalarm	alarm = null;
			for (i = 0; i < nAlarms * 2; i = i + 2) {
				alarm = new ICUalarm(payloads[i], payloads[i + 1], traceCGI);
				cacheAlarms.put(alarm.getName(), alarm);
				trace("ICUGateway.setCacheAlarms: alarm \"" + alarm.getName() + "\" --->cached after invoking readAlarms.");
				alarm = null;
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
            if (getCacheAlarmsRead(alarmNamesArray, alarmsArray) == -1) return null;

			for (i = 0; i < nValues; i++) {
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
		        trace("ICUGateway.resetAlarms: input ALARM_NAME line = \"" + payload + "\"");
				StringTokenizer stName = new StringTokenizer(payload);
				tmpName[0] = stName.nextToken();
				tmpName[0] = tmpName[0].substring(1);
				tmpErrorCode[0] = stName.nextToken();
		        if (tmpErrorCode[0].equals("S_OK")) {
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
		            values[i] = new String(errorCode);
		        }
		    }
		    in.close();
		    trace("ICUGateway.getProperties: response received");
		    return;
		} catch (Exception e) {
		    System.out.println("ICUGateway.getProperties - exception thrown: " + e.getMessage());
		}
    }

}
