/*
 * Parses one alarm reply into string fields. The constructor splits the name line on whitespace
 * into an alarm name and an error code. Only when that code equals S_OK does it split the state
 * line into event, state, source value and timestamp, in that order. Any parse failure is caught,
 * printed and sets returnCode to -1, and fields not yet reached stay "N/A". The setters let
 * callers overwrite fields afterwards, and trace prints only when tracing was enabled at
 * construction.
 */
package exor.icu.client;

import java.util.StringTokenizer;

class ICUalarm implements ICUcgi {

    /**
     * Every text field starts as "N/A" and keeps that value unless its token is parsed.
     */
    private String alarmName        = "N/A";
    private String alarmErrorCode   = "N/A";
    private String alarmState       = "N/A";
    private String alarmEvent       = "N/A";
    private String alarmTimeStamp   = "N/A";
    private String alarmSourceValue = "N/A";
    private int returnCode      = 0;
        private boolean traceActions = false;

    ICUalarm(String alarmName, String alarmState) {
        this(alarmName, alarmState, false);
    }

    ICUalarm(String alarmName, String alarmState, boolean traceActions) {

        // The name tokenizer is built before the try, so anything it throws leaves the constructor
        // instead of setting returnCode.
        StringTokenizer stName = new StringTokenizer(alarmName);

        try {
            this.traceActions = traceActions;

            /* alarmName: unwrap the alarm name from alarmName */
            this.alarmName = stName.nextToken();
            // Drops the first character of the first token, so a name line "#Alarm1 S_OK" yields
            // the name "Alarm1" and the error code "S_OK".
            this.alarmName = this.alarmName.substring(1);
                trace("ICUGateway, ICUalarm: alarmName = \""+this.alarmName+"\"");

            /* alarmErrorCode: unwrap the query/browse error code from alarmName */
            alarmErrorCode = stName.nextToken();
                trace("ICUGateway, ICUalarm: alarmErrorCode = \""+alarmErrorCode+"\"");

                if (alarmErrorCode.equals(S_OK)) {

                    /* when no error, unwrap the alarm state */
                StringTokenizer alarmValues = new StringTokenizer(alarmState);
                if( alarmValues != null){
                    alarmEvent = alarmValues.nextToken();

                    // If there are fewer than four tokens, nextToken throws and control goes to
                    // the catch; fields read before that keep their parsed values.
                    this.alarmState = alarmValues.nextToken();

                    alarmSourceValue = alarmValues.nextToken();
                    alarmTimeStamp = alarmValues.nextToken();
                    }
                    returnCode = 0;

            } else {
                /* serious error of some sort */
                returnCode = -1;
                }
                trace("ICUGateway, ICUalarm: returnCode = \""+returnCode+"\"");

        }
        catch (Exception e) {
            System.out.println("ICUGateway, ICUalarm: exception thrown: "+e.getMessage());
            returnCode = -1;
            trace("ICUGateway, ICUalarm: returnCode = \""+returnCode+"\"");
        }

    }

    String getName() {
        return alarmName;
    }

    String getErrorCode() {
        return alarmErrorCode;
    }
    void setErrorCode(String alarmErrorCode) {
            this.alarmErrorCode = alarmErrorCode;
    }

    String getState() {
        return alarmState;
    }

    void setState(String alarmState) {
            this.alarmState = alarmState;
    }

    public void trace(String arg) {
        if (traceActions) {
            System.out.println(arg);
        }
    }

    public String getAlarmEvents() {
        return alarmEvent;
    }

    public void setAlarmEvents(String alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTimeStamps() {
        return alarmTimeStamp;
    }

    public void setAlarmTimeStamps(String alarmTimeStamp) {
        this.alarmTimeStamp = alarmTimeStamp;
    }

    public String getAlarmSourceValues() {
        return alarmSourceValue;
    }

    public void setAlarmSourceValues(String alarmSourceValue) {
        this.alarmSourceValue = alarmSourceValue;
    }
};
