package exor.icu.client;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <B>ICUGateway</B> is used to communicate with a remote ICU server through the ICU
 * CGI interface.
 */
public class ICUGateway extends Applet implements ICUcgi {
	
	private String		server = null;
	private boolean 	traceCGI = false;
	private static Vector vPayloads = null;
	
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
		String[] payloads = (String[]) null;
		int iNum= name.length;

		//set up the server name
		String	sServer = server + "cgi/deactivate";

		//trace this server
		trace("ICUGateway.deactivateGroup: server = \"" + sServer + "\"");

		//compose the argument string
		String sArgs = "n=" + Integer.toString(iNum) + "&";
		for (int i = 0; i < iNum; i++) {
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
			if (payloads[j] == (String)null) {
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
			if (payloads[j] == (String)null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}
		payloads = new String[iNum*2];
      	for (int i = 0; i < 2 * iNum; i=i + 2) {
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
				payloads = (String[]) null;
				payloads = new String[2];
		 		payloads[0] = ("E_FAIL");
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
		String[] payloads = (String[]) null;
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
			if (payloads[j] == (String)null) {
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
			if (payloads[j] == (String)null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}

      	
      	for (int i = 0; i < 2 * nTags; i=i + 2) {
	       		if(i==0) payloads[i] = tmpStr; else 
			payloads[i] = in.readLine();
	       	trace("ICUGateway.writeTags: input TAG_NAME line = \"" +
					payloads[i] + "\"");
				StringTokenizer stName = new StringTokenizer(payloads[i]);
				stName.nextToken();
				String tmpErrorCode = stName.nextToken();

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
				payloads = (String[]) null;
				payloads = new String[2];
		 		payloads[0] = ("E_FAIL");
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
	String[] payloads = (String[]) null;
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
		sArgs = sArgs + "gr" + Integer.toString(i + 1) + "=" + name[i] + "&";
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
					if (payloads[j] == (String)null) {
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
			if (payloads[j] == (String)null) {
				payloads[j] = "N/A";
			}
		}
		return payloads;
		}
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
		         payloads[i + 1] = in.readLine() + "\t" + leaseTimes[(int)i/2];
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
				payloads = (String[]) null;
				payloads = new String[2];
		 		payloads[0] = ("E_FAIL");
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

		if (groupNames.length == 0)  {	  
	 		return -1;
	 	}
	 	try {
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
				if (inputLine.equals("#E_FAIL")) {
					for(m=0;m<groupNames.length;m++) {
					String tempInputLine = "#" + groupNames[m] + "\t" + "E_FAIL";
					vPayloads.addElement(tempInputLine);
					vPayloads.trimToSize();
					in.close();
					trace("ICUGateway.readGroups: response received");
      		  		}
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
			if (inputLine.equals("#E_FAIL")) {
					// add the trend name
					String eFail = "#" + trendName + "\t" + "E_FAIL";
					vPayloads.addElement(eFail);
					//add the string "N/A" to replace missing tab format fields
					String strValue = "N/A\tN/A\tN/A\tN/A";
					vPayloads.addElement(strValue);
					return 0;
			}
	
					trace("ICUGateway.fetchTrendValues: input line = \"" + inputLine + "\"");
				// extract the error code of the trend
				int index = inputLine.indexOf("\t");
				String errorCode = inputLine.substring(index+ 1);

	 				trace("ICUGateway.fetchTrendValues: errorCode = \"" + errorCode + "\"");
 				if ((!errorCode.equals("S_OK")) && (!errorCode.equals("S_MOREDATA")) && (!errorCode.equals("E_UNKNOWNTREND"))) {
 					trace("InputLines" + inputLine);
 					vPayloads.addElement(inputLine);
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
 			
 				while ( ( (inputLine = in.readLine() ) != null) ) {	
 				   		trace("ICUGateway.fetchTrendValues: input line = \"" + inputLine + "\"");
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

} //end of class
