/*
 * Holds the shared constants for classes that talk to the ICU over CGI, and declares one trace
 * method that every implementer must supply. The constants are reply status strings compared
 * against parsed tokens, alarm state names, a few formatting strings and the bad-quality value.
 * Each constant is implicitly public and static, so implementing classes use the bare names. In
 * the shown classes, S_OK and E_FAIL choose the parse path and QUALITY_BAD decides whether a value
 * is reported.
 */
package exor.icu.client;

/**
 *	This is the ICU CGI interface. All classes that connect to the ICU via
 *	the CGI interface should implement this interface, primarily to get the
 *	error codes.
 */

interface ICUcgi{

    /* Error Codes */
    final static int    ERR_POSITION                    = -1;
    final static String E_INVALIDARG                    = "E_INVALIDARG";
    final static String E_READFORBIDDEN                 = "E_READFORBIDDEN";
    final static String E_WRITEFORBIDDEN                = "E_WRITEFORBIDDEN";
    final static String E_UNACTIVETAG                   = "E_UNACTIVETAG";
    final static String E_TAG_NOT_BOUNDED_TO_A_TAG      = "E_TAG_NOT_BOUNDED_TO_A_TAG";
    final static String E_BOUNDED_TAG_NOT_CONNECTED_TO_PROTOCOL
                                                        = "E_BOUNDED_TAG_NOT_CONNECTED_TO_PROTOCOL";
    final static String BORDERS_EXCEEDED_WHEN_WRITING   = "BORDERS_EXCEEDED_WHEN_WRITING";
    final static String S_NODATA                        = "S_NODATA";
    final static String E_UNKNOWNTREND                  = "E_UNKNOWNTREND";
    final static String E_UNKNOWNSOURCE                 = "E_UNKNOWNSOURCE";
    final static String E_UNKNOWNTAG                    = "E_UNKNOWNTAG";
    final static String E_FAIL                  = "E_FAIL";
    /**
     * ICUalarm and ICUdata parse their value line only after this code; any other code there sets
     * returnCode to -1, while ICUbrowse treats E_FAIL as a single "N/A" object name.
     */
    final static String S_OK                    = "S_OK";
    final static String E_NO_OBJECTS_FOUND              = "E_NO_OBJECTS_FOUND";
    final static String S_MOREDATA                      = "S_MOREDATA";
    final static String E_UNKNOWNALARM                  = "E_UNKNOWNALARM";
    final static String NOT_TRIGGERED                   = "NOT_TRIGGERED";
    final static String DISABLED                        = "DISABLED";
    final static String TRIGGERED                       = "TRIGGERED";
    final static String TRIGGERED_NOT_ACKED             = "TRIGGERED_NOT_ACKED";
    final static String NOT_TRIGGERED_ACKED             = "NOT_TRIGGERED_ACKED";
    final static String NOT_TRIGGERED_NOT_ACKED         = "NOT_TRIGGERED_NOT_ACKED";
    final static String TRIGGERED_ACKED                 = "TRIGGERED_ACKED";
    final static String E_ALARM_ACKNOWLEDGE_REQUIRED    = "E_ALARM_ACKNOWLEDGE_REQUIRED";
    final static String E_NEEDNOT_ACKNOWLEDGE_ALARM     = "E_NEEDNOT_ACKNOWLEDGE_ALARM";
        final static String TRACE_CGI_PAR               = "TRACE_CGI";

    final static String VAR_PREFIX = "#";
    final static String FIELD_DELIMITER = "\t";
    final static String JS_NOTIFICATION = "asyncReadFinished();";

    /**
     * Matches the two-bit quality field that ICUdata extracts, so any reading whose bits 6 and 7
     * are both clear counts as bad.
     */
    final static int QUALITY_BAD = 0;

        //  Trace output method

          public void trace(String arg);
}
