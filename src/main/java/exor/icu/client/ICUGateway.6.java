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

public class ICUGateway extends Applet implements ICUcgi{

//member variables
private String server = null;
private Hashtable cacheGroups = new Hashtable(100);
private Hashtable cacheTrends = new Hashtable(100);
private Hashtable cacheBrowse = new Hashtable(100);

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
        
            int nValues = group.getNtags();
            ICUdata[] tagsArray = new ICUdata[nValues];
            tagsArray = group.getTags();
            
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

        
            int nValues = trend.getNdataValues();
            ICUdata[] dataArray = new ICUdata[nValues];
            dataArray = trend.getDataValues();
     
            for (int i=0; i<nValues; i++){    
            
                delimiter = (i == (nValues - 1)) ? "" : "\t";
                
                if (dataArray[i] != null){
                
                    dataValues += dataArray[i].getValue() + delimiter;
                    dataQuality += dataArray[i].getQuality() + delimiter;
                    dataSubStatus += dataArray[i].getSubStatus() + delimiter;
                    dataLimits += dataArray[i].getLimits() + delimiter;
                    dataErrorCodes += dataArray[i].getErrorCode() + delimiter;
                    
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
//-------------------------------------------------------------------------BROWSE
//returned payloads
private static Vector vPayloads = null;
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
      
        trace("ICUGateway.browse: check arguments!");
        return -1;
    }
    
    try {

        vPayloads = new Vector(100, 10);
    
        //the cgi url to which we have to POST our arguments
        String myURLStr = server + "cgi/browse";        
        trace("ICUGateway.browse: server = \"" + myURLStr + "\"");

        //make the argument list
        String arguments = "maxWait=" + maxWait + "&maxResult=";
        arguments += maxResult + "&where=";
        arguments += where + "&hasValue=";
        arguments += hasValue + "&contPt=";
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

        String[] bPayloads = new String[vPayloads.size()];
        for (int i=0; i<vPayloads.size(); i++){
            bPayloads[i] = (String) vPayloads.elementAt(i);
            trace("ICUGateway.setCacheBrowse: bPayloads[" + i + "]=" + bPayloads[i]);
        }//end for
        
        b = new ICUbrowse(where, hasValue, bPayloads, true);

        if (b.getReturnCode() == 0){

            if (contPt.equals("0")) cacheBrowse.put(b.getQueryString(), b);
            else {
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
            String[] objectNamesArray = new String[nObjectNames];
            objectNamesArray = b.getObjectNames();
            
            for (int k=0; k<nObjectNames; k++){
                
                delimiter = (k == (nObjectNames - 1)) ? "" : "\t";
                
                if ((objectNamesArray[k]) != null) objectNames += (objectNamesArray[k]) + delimiter;
                else {
                    objectNames += delimiter;
                    
                }//end if
            }//end for            
        }//end if
        
        if (errorCode.equals("E_FAIL")){
        
            nObjectNames = b.getNobjectNames();
            objectNames = "N/A";
        }//end if
        
        String returnStr = "";

        if (returnType.equals("ERROR_CODE")){
        
            returnStr = b.getErrorCode();
            return returnStr;
        }//end if
        if (returnType.equals("CONTINUATION_PT")){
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
            payloads[i] = (i != 0) ? inStream.readLine() : tmpStr;
            trace("ICUGateway.readAlarms: input ALARM_NAME line = \"" + payloads[i] + "\"");  
            
            //get errorCode (always is on lines 1, 3, 5 of payloads array)
            StringTokenizer stName = new StringTokenizer(payloads[i]);
            //skip the alarm name
            stName.nextToken();
            String tmpErrorCode; tmpErrorCode = stName.nextToken();
            
            //if the errorCode is ok we can continue with the other lines
            if (tmpErrorCode.equals("S_OK")){            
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
        
        payloads = null;
        payloads = new String[2];
        payloads[0] = "E_FAIL";
        payloads[1] = e.getMessage();
        return payloads;
    }//end try
}

public int setCacheAlarms(String alarmNames){
    
    try {    
    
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
}
