package exor.icu.client;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Description:  This class gives access to the ICU CGI interface.
 */


public class ICUGateway extends Applet implements ICUcgi {

    private String server = null;
    private Hashtable cacheTags = new Hashtable(100);
    private Hashtable cacheEvents;
    private static Vector vPayloads = null;



			private int fetchEventValues(String name,
						  			 int subType,
						  			 long startTS,
						  			 long endTS,
						  			 int  nEvents,
						  			 float deltaSigma,
						  			 boolean insertBounds,
						  			 boolean returnTS,
						  			 boolean returnMetaData,
						  			 boolean bFirst) {

            // Local declarations
            int returnCode = 0;
            int count = 0;

		    trace("ICUGateway.fetchEventValues: startTime = " + startTS + ", endTime = " + endTS);

            if (bFirst) {
							vPayloads = new Vector(nEvents, 10);
							trace("ICUGateway.fetchEventValues: firstCall = \"" + bFirst + "\"" + ", vector vPayloads initialised.");
            }
					  else {
                trace("ICUGateway.fetchEventValues: firstCall = \"" + bFirst + "\"");
            }

		    String serverName = server + "cgi/readEvent";
		    trace("ICUGateway.fetchEventValues: server = \"" + serverName + "\"");

			  String arguments = "eventType=" + name + "&";
			  arguments += "subType=" + subType + "&";
			  arguments += "returnTS=" + Boolean.toString(returnTS) + "&";
			  arguments += "startTime=" + startTS + "&";
			  arguments += "endTime=" + endTS + "&";
			  arguments += "nEvents=" + Integer.toString(nEvents) + "&";
			  arguments += "deltaTime=" + Float.toString(deltaSigma) + "&";
			  arguments += "bounds=" + Boolean.toString(insertBounds);

        trace("ICUGateway.fetchTrendValues: arguments = \"" + arguments + "\"");

        try {
					  trace("ICUGateway.fetchEventValues: establishing connection...");

            URL host = new URL(serverName);
				    URLConnection con = host.openConnection();
				    trace("ICUGateway.fetchEventValues: connection established");

    				con.setDoOutput(true);
		    		trace("ICUGateway.fetchEventValues: sending request...");

    				PrintWriter cgiParam = new PrintWriter(con.getOutputStream());
    				cgiParam.print(arguments);
    				cgiParam.close();
    				trace("ICUGateway.fetchEventValues: request sent");

    				trace("ICUGateway.fetchEventValues: waiting for response...");
    				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    				String inputLine = in.readLine();

                    // Invalid data
            if ((inputLine.indexOf("#E_INVALIDARG") != -1) ||
                    (inputLine.indexOf("#E_NONEXISTING_SUBTYPE") != -1) ||
                            (inputLine.indexOf("#E_NONEXISTING_TYPE") != -1) ||
                                    (inputLine.indexOf("#E_NOT_SUPPORTED") != -1)) {
                String inputline = "#" + name + "\t" + inputLine.substring(1);
                vPayloads.addElement(inputline);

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

            if ((errorCode.equals("E_INVALIDARG")) ||
                    (errorCode.equals("S_NODATA")) ||
                            (errorCode.equals("E_FAIL"))||
                                    (errorCode.equals("E_UNKNOWNARCHIVE"))) {
                vPayloads.addElement(inputLine.substring(1));

                String strValue   = "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A" + "\t" +
					                        "N/A";

                vPayloads.addElement(strValue);

                return 0;
            }

            else if ((errorCode.equals("S_OK")) || (errorCode.equals("S_MOREDATA"))) {
                if(bFirst) {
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


    public ICUevent getCacheEventsRead(String event)

    {

       try {
            ICUevent dataValues = (ICUevent)cacheEvents.get(event);

            if (dataValues != null) {
                trace("ICUGateway.getCacheEvents: event \"" + event +  "\" --->successfully retrieved in the event cache." );
                return dataValues;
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
      ICUevent getEvent = null;

	    // Initialisation



	    String timeStamps = "";
	    String dataErrorCodes = "";
	    String dataLimits = "";
	    String eventTyp = "";
	    String subType1 = "";
	    String dataValues = "";

       try {
            trace("ICUGateway.getCacheEvents name \"" + event +  "\" type \"" + typeData + "\"");
            if ((getEvent = getCacheEventsRead(event))== null) {
                return null;
            }

				    if((getEvent.getErrorCode().equals("E_INVALIDARG")) ||
					    (getEvent.getErrorCode().equals("E_NONEXISTING_SUBTYPE")) ||
						  (getEvent.getErrorCode().equals("E_NONEXISTING_TYPE")) ||
					    (getEvent.getErrorCode().equals("E_NOT_SUPPORTED"))) {

					    dataValues = "N/A";
					    eventTyp = "N/A";
					    subType1 = "N/A";
					    dataErrorCodes= "N/A";
					    timeStamps = "N/A";
    				}

				    if ((getEvent.getErrorCode().equals("S_OK")) || (getEvent.getErrorCode().equals("S_MOREDATA"))) {
							  int nValues = getEvent.getNdataValues();
							  ICUdata[] data = new ICUdata[nValues];
							  data = getEvent.getDataValue();
						      for(int i=0;i<nValues;i++) {

						    // Used to add TABs into the buffers

						        String TAB = (i == nValues - 1 ?  "" : "\t");

						        if(data[i] != null) {
							          dataValues = dataValues + data[i].getValue() + TAB;
							          subType1 =  subType1 + data[i].getSubType() + TAB;
							          eventTyp = eventTyp + data[i].getEventType()  + TAB;
							          timeStamps =  timeStamps + data[i].getTimestamp()  + TAB ;
							      }

							      else {
							    	     dataValues = dataValues +  TAB;
							    	     eventTyp = eventTyp +   TAB;
							    	     subType1 =  subType1 +  TAB;
							    	     dataLimits = dataLimits +   TAB;
							    	     dataErrorCodes =  dataErrorCodes +  TAB;
							    	     timeStamps = timeStamps +   TAB;
							      }
						     }
				    }


			    // Return the correct value

			    if (typeData.equals("TREND_ERROR_CODE")) {
              return getEvent.getErrorCode();
          }

			    else if (typeData.equals("VALUE")) {
              return dataValues;
          }

          else if (typeData.equals("SUBTYPE")) {
              return subType1;
          }

          else if (typeData.equals("EVENTTYPE")) {
              return eventTyp;
          }

		      else if (typeData.equals("ERRORCODE")){
					    return getEvent.getErrorCode();
          }

		      else if (typeData.equals("TIME_STAMP")) {
			        return timeStamps;
          }

       }
       catch(Exception e){
                 System.out.println("ICUGateway.getCachEevents - exception thrown: " + e.getMessage());
            return null;
       }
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

} //end of icugateway
