/*
 * Turns one ICU read, lease or event reply into a value object, with one constructor per reply
 * shape. Each constructor fills a subset of the fields and leaves the rest at their declared
 * defaults. The name-line forms read an item name and an error code and go on only for S_OK. The
 * value-only and event forms set name and errorCode to "N/A" and read tokens in a fixed order set
 * by their boolean flags. readQuality, readSubStatus and readLimits split the numeric quality
 * bits, readValue masks a bad-quality value, and parse failures set returnCode to -1 for
 * getReturnCode.
 */
package exor.icu.client;

import java.util.StringTokenizer;

class ICUdata implements ICUcgi{
    private String name = "N/A";
    private String errorCode = "N/A";
        /**
         * Starts as QUALITY_BAD, so a constructor path that never reads quality bits reports bad
         * quality.
         */
        private int quality = QUALITY_BAD;
    private int subStatus = 0;
    private int limits = 0;
    /**
     * Parsed as a number from the reply; stays 0 when timestamps are not requested, when the ISO
     * 8601 form is used, and in the event-header form.
     */
    private long timestamp = 0;
    /**
     * Set only by the value-only constructor when iso8601TS is true; the token is kept as text and
     * not parsed.
     */
    private String timestampStr = "N/A";
    private long refreshTime = 0;
    private String value = "N/A";
    /**
     * 0 on success; -1 when a name-line error code is not S_OK or when parsing throws.
     */
    private int returnCode = 0;
    private boolean traceActions = false;
    /**
     * This field and activationID are set only by the lease constructor.
     */
    private String leaseTime = "N/A";
    private String activationID = "N/A";
    /**
     * Set only by the event constructors; subType stays 0 in the header-only form.
     */
    private String eventType = "N/A";
    private int subType = 0;

    ICUdata(String dataName, String dataValue) {
        this(dataName, dataValue, false);
    }

    /**
     * Expects dataName as a prefixed name followed by an error code, and dataValue as quality bits
     * followed by the value; for example "#Temp S_OK" with "216 21.5" gives name "Temp", quality
     * 3, subStatus 6, limits 0 and value "21.5".
     */
    ICUdata(String dataName, String dataValue, boolean traceActions) {

        // Both tokenizers are built before the try, so anything they throw reaches the caller
        // rather than setting returnCode.
        StringTokenizer stName = new StringTokenizer(dataName);
        StringTokenizer stValue = new StringTokenizer(dataValue);

            try {
                this.traceActions = traceActions;

                /* name: unwrap the items name from dataName */
                this.name = stName.nextToken();
                this.name = this.name.substring(1);
                trace("ICUGateway, ICUdata: name = \""+this.name+"\"");

                /* errorCode: unwrap the query/browse error code from dataName */
                this.errorCode = stName.nextToken();
                trace("ICUGateway, ICUdata: errorCode = \""+this.errorCode+"\"");

                // check for errorcode to avoid exception
                if (this.errorCode.equals(S_OK)){

                    String stringQualityBits = stValue.nextToken ();
                        trace("ICUGateway, ICUdata: stringQualityBits = \""+ stringQualityBits + "\"");
                    // Only this one token becomes the value, so any text after a space in the
                    // value is not kept.
                    String stringValue = stValue.nextToken ();
                        trace("ICUGateway, ICUdata: stringValue = \""+ stringValue + "\"");

                    int qualityBits = readQualityBits (stringQualityBits);

                    this.quality = readQuality (qualityBits);
                    this.subStatus = readSubStatus (qualityBits);
                    this.limits = readLimits (qualityBits);
                    this.value = readValue (stringValue, this.quality);

                    this.returnCode = 0;

                } else {
                    /* serious error of some sort */
                    this.returnCode = -1;
                    // The failure is traced only here; a code other than S_OK leaves quality,
                    // value and the other fields at their defaults.
                    trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                }
            } catch (Exception e) {
                    System.out.println("ICUGateway, ICUdata: exception thrown: "+e.getMessage());
                    this.returnCode = -1;
                    trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                }
        }

        /**
         * Reads an activation ID and a lease time instead of a value; when the lease check fails,
         * every field keeps its default, including returnCode 0. traceActions is never set here,
         * so its trace calls print nothing.
         */
        ICUdata(String dataName, String dataValue, String lease) {

                if(lease=="LEASEMNG")
                {
                StringTokenizer stName = new StringTokenizer(dataName);
                StringTokenizer stValue = new StringTokenizer(dataValue);

                try {
                    /* name: unwrap the items name from dataName */
                    this.name = stName.nextToken();
                    this.name = this.name.substring(1);
                        trace("ICUGateway, ICUdata: name = \""+this.name+"\"");

                    /* errorCode: unwrap the query/browse error code from dataName */
                    this.errorCode = stName.nextToken();
                        trace("ICUGateway, ICUdata: errorCode = \""+this.errorCode+"\"");

                    /* check for errorcode to avoid exception */
                    if (this.errorCode.equals(S_OK)){

                        // Both lease tokens are stored as text; the lease time is not parsed into
                        // a number.
                        this.activationID = stValue.nextToken ();
                                trace("ICUGateway, ICUdata: activationID = \""+this.activationID+"\"");

                        this.leaseTime = stValue.nextToken ();
                                trace("ICUGateway, ICUdata: leaseTime = \""+this.leaseTime+"\"");

                        this.returnCode = 0;

                    } else {
                        /* serious error of some sort */
                        this.returnCode = -1;
                            trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                        }
                } catch (Exception e) {
                    System.out.println("ICUGateway, ICUdata: exception thrown: "+e.getMessage());
                    this.returnCode = -1;
                        trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                    }
                }
        }

        ICUdata(String dataValue, boolean returnTS, boolean returnRT, boolean iso8601TS) {
            this(dataValue, returnTS, returnRT, iso8601TS, false);
        }

        /**
         * Reads a value line without name or error code, taking tokens in this order: timestamp if
         * returnTS, refresh time if returnRT, then quality bits and value. For example, with
         * returnTS and returnRT true and iso8601TS false, "1700 500 192 ON" gives timestamp 1700,
         * refreshTime 500, quality 3 and value "ON".
         */
        ICUdata(String dataValue, boolean returnTS, boolean returnRT, boolean iso8601TS, boolean traceActions) {

            StringTokenizer stValue = new StringTokenizer(dataValue);

                try {
                    this.traceActions = traceActions;

                        /* name is a bogus value.  Its only there for compatibility purposes.
                         * we used bogus values because the items name is not used
                         */
                        this.name = "N/A";
                                /* errorCode is a bogus value.  Its only there for compatibility purposes.
                                 */
                        this.errorCode = "N/A";

                        // With returnTS false no token is taken here, so the next token is read as
                        // the refresh time or as the quality bits.
                        if (returnTS) {
                            /* timestamp: unwrap the items timestamp from dataValue */
                            if (iso8601TS) {
                                    // The ISO form is stored only in timestampStr, and timestamp
                                    // keeps its default of 0.
                                    this.timestampStr = stValue.nextToken ();
                            } else {
                                String stringTimestamp = stValue.nextToken ();
                                trace("ICUGateway, ICUdata: stringTimestamp = \""+ stringTimestamp + "\"");
                                    this.timestamp = readTimestamp (stringTimestamp);
                            }
                        } else {
                            String stringTimestamp = "N/A";
                            trace("ICUGateway, ICUdata: stringTimestamp = \""+ stringTimestamp + "\"");

                                this.timestamp = 0;
                                }

                        if (returnRT) {
                            /* refreshTime: unwrap the items refresh time from dataValue */
                            String stringRefreshTime = stValue.nextToken();
                            trace("ICUGateway, ICUdata: stringRefreshTime = \""+ stringRefreshTime + "\"");

                                this.refreshTime = readRefreshTime (stringRefreshTime);
                        } else {
                            String stringRefreshTime = "N/A";
                            trace("ICUGateway, ICUdata: stringRefreshTime = \""+ stringRefreshTime + "\"");

                                this.refreshTime = 0;
                                }

                        /* dataQualityBits: unwrap the items quality from dataValue */
                        String stringQualityBits = stValue.nextToken ();
                        trace("ICUGateway, ICUdata: stringQualityBits = \""+ stringQualityBits + "\"");

                            /* dataValue: unwrap the items value from dataValue */
                        String stringValue = stValue.nextToken ();
                        trace("ICUGateway, ICUdata: stringValue = \""+ stringValue + "\"");

                            int qualityBits = readQualityBits (stringQualityBits);

                        this.quality = readQuality (qualityBits);
                        this.subStatus = readSubStatus (qualityBits);
                        this.limits = readLimits (qualityBits);
                        this.value = readValue (stringValue, this.quality);

                        // Reached only when every token parses; unlike the name-line form, this
                        // form has no S_OK check.
                        this.returnCode = 0;

                    trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                }
                catch (Exception e) {
                    System.out.println("ICUGateway, ICUdata: exception thrown: "+e.getMessage());
                    this.returnCode = -1;
                        trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
                    }
        }

        /**
         * Forwards to the event-line constructor below with tracing off.
         */
        ICUdata(String dataValue, boolean returnTS, int flag) {
            this(dataValue, returnTS, false, 1); 
        }

        /**
         * Parses an event line: a prefixed event type, a numeric subtype, an optional timestamp,
         * then all remaining tokens as the value. For example, with returnTS, "#ALARM 2 1700 high
         * temp" gives eventType "ALARM", subType 2, timestamp 1700 and value "high temp " with a
         * trailing space.
         */
        ICUdata(String dataValue, boolean returnTS, boolean traceActions, int flag) {

            StringTokenizer stValue = new StringTokenizer(dataValue);

            try {
                    this.traceActions = traceActions;

                        /* name is a bogus value.  Its only there for compatibility purposes.
                         * we used bogus values because the items name is not used
                         */
                        this.name = "N/A";

                        /* errorCode is a bogus value.  Its only there for compatibility purposes.
                         */
                        this.errorCode = "N/A";

                        /* dataEventType: unwrap the items event type from dataValue */
                        this.eventType = stValue.nextToken().substring(1);
                        trace("ICUGateway, ICUdata: eventType = \""+ this.eventType+"\"");

                        /* subtype: unwrap the items subtype from dataValue */
                        String subType = stValue.nextToken();
                        // A non-numeric subtype throws NumberFormatException, and the catch turns
                        // that into returnCode -1.
                        this.subType = Integer.parseInt(subType);
                        trace("ICUGateway, ICUdata: subType = \""+ subType + "\"");

                        if (returnTS) {
                            /* timestamp: unwrap the items timestamp from dataValue */
                            String stringTimestamp = stValue.nextToken ();
                            trace("ICUGateway, ICUdata: stringTimestamp = \""+ stringTimestamp + "\"");

                            this.timestamp = readTimestamp (stringTimestamp);
                            } else {
                                String stringTimestamp = "N/A";

                                trace("ICUGateway, ICUdata: stringTimestamp = \""+ stringTimestamp + "\"");
                                this.timestamp = 0;
                            }

                        /* dataValue: set the items value to the rest of the tokens, if any */
                        String tmpStValue = "";
                        // Rejoins the remaining tokens with one space after each, so runs of
                        // whitespace collapse and the result ends in a space; with no tokens left,
                        // the value is the empty string, not "N/A".
                        while (stValue.hasMoreTokens())
                                tmpStValue += stValue.nextToken() + " ";

                        trace("ICUGateway, ICUdata: stringValue = \""+ tmpStValue + "\"");
                        this.value = tmpStValue;

                        this.returnCode = 0;

                    trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
            }
            catch (Exception e) {
                    System.out.println("ICUGateway, ICUdata: exception thrown: "+e.getMessage());
                    this.returnCode = -1;
                        trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
            }
        }

        ICUdata(String eventHeader, String dataValue, int flag) {
            this(eventHeader, dataValue, false, flag); 
        }

        /**
         * Reads only an event header made of the prefixed event type and a timestamp token. The
         * timestamp token must be present, or nextToken throws and returnCode becomes -1. That
         * token is only traced, and timestamp is set to 0.
         */
        ICUdata(String eventHeader, String dataValue, boolean traceActions, int flag) {

            StringTokenizer stValue = new StringTokenizer(eventHeader);

            try {
                    this.traceActions = traceActions;

                        /* name is a bogus value.  Its only there for compatibility purposes.
                         * we used bogus values because the items name is not used
                         */
                        this.name = "N/A";

                        /* errorCode is a bogus value.  Its only there for compatibility purposes.
                         */
                        this.errorCode = "N/A";

                        /* dataEventType: unwrap the items event type from dataValue */
                        this.eventType = stValue.nextToken().substring(1);
                        trace("ICUGateway, ICUdata: eventType = \""+ this.eventType+"\"");

                        /* subtype: not present here, always 0 */
                        this.subType = 0;
                        trace("ICUGateway, ICUdata: subType = \""+ this.subType + "\"");

                        String stringTimestamp = stValue.nextToken ();
                        trace("ICUGateway, ICUdata: stringTimestamp = \""+ stringTimestamp + "\"");
                        this.timestamp = 0;

                        /* value: not present here */
                        this.value = "N/A";

                        this.returnCode = 0;

                    trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
            }
            catch (Exception e) {
                    System.out.println("ICUGateway, ICUdata: exception thrown: "+e.getMessage());
                    this.returnCode = -1;
                        trace("ICUGateway, ICUdata: returnCode = \""+this.returnCode+"\"");
            }
        }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, which the calling
     * constructor turns into returnCode -1; bits above the eighth are kept here but dropped by the
     * masks in the readers below.
     */
    private int readQualityBits(String dataQualityBits) {
        int qualityBits = Integer.parseInt(dataQualityBits);
            trace("ICUGateway, ICUdata: qualityBits = \""+ qualityBits + "\"");
        return qualityBits;
    }

    /**
     * Long.parseLong throws on non-numeric text; the constructor's catch then sets returnCode -1,
     * and fields later in the line stay at their defaults.
     */
    private long readTimestamp(String dataTimestamp) {
        long timestamp = Long.parseLong(dataTimestamp);
                trace("ICUGateway, ICUdata: timestamp = \""+ timestamp + "\"");
        return timestamp;
    }

    private long readRefreshTime(String dataRefreshTime) {
        long refreshTime = Long.parseLong(dataRefreshTime);
                trace("ICUGateway, ICUdata: refreshTime = \""+ refreshTime + "\"");
        return refreshTime;
    }

    /**
     * Takes bits 6 and 7 by shifting right 6 and keeping two bits; for example 217 (binary
     * 11011001) gives 3, and any value below 64 gives 0, which is QUALITY_BAD.
     */
    private int readQuality(int qualityBits) {
        int quality = qualityBits;
            quality >>= 6;
                quality &= 0x3;
                    trace("ICUGateway, ICUdata: quality = \""+ quality + "\"");
        return quality;
    }

        /**
         * Takes bits 2 to 5 by shifting right 2 and keeping four bits; for example 217 becomes 54
         * after the shift and 6 after the mask.
         */
        private int readSubStatus(int qualityBits) {
            int subStatus = qualityBits;
                subStatus >>= 2;
                    subStatus &= 0x0F;
                        trace("ICUGateway, ICUdata: subStatus = \""+ subStatus + "\"");
                return subStatus;
        }

        /**
         * Keeps only bits 0 and 1; for example 217 gives 1.
         */
        private int readLimits(int qualityBits) {
            int limits = qualityBits;
                limits &= 0x3;
                    trace("ICUGateway, ICUdata: limits = \""+ limits + "\"");
                return limits;
        }

    /**
     * Replaces the value with "BAD_QUALITY" whenever quality is QUALITY_BAD, so the raw text of a
     * bad reading is not kept; otherwise dataValue is returned unchanged.
     */
    private String readValue(String dataValue, int quality) {
        String value = null;

        if (quality == QUALITY_BAD) {
            value = "BAD_QUALITY";
         }
        else {
           value = dataValue;
           
        }
        trace("ICUGateway, ICUdata: value = \""+ value + "\"");

        return value;
    }

    /* Return the object name
     * name is a bogus value when the object name is not used
     */
    String getName() {
        return this.name;
    }

    /* Return the objects ICU error code (bogus when the object name is not used) */
    String getErrorCode() {
        return this.errorCode;
    }

    /* Return quality of item */
    int getQuality() {
        return this.quality;
    }

    /** get the sub status bits */
    int getSubStatus() {
        return this.subStatus;
    }

        /* get the limits status */
        int getLimits() {
            return this.limits;
        }

    /* Return the objects timestamp */
    long getTimestamp() {
        return this.timestamp;
    }

      /**
       * Holds text only after the ISO timestamp path; otherwise it is "N/A".
       */
      String getTimestampStr() {
        return this.timestampStr;
    }
    
    /* Return objects refreshtime */
    long getRefreshTime() {
        return this.refreshTime;
    }

    /* Return objects value */
    String getValue() {
        return this.value;
    }

    /* Allow trace mode to be enabled or disabled */
    void setTraceActions(boolean traceActions) {
        // Affects only later trace calls, because the constructors have already finished tracing.
        this.traceActions = traceActions;
    }

        /* Return the return/error code from the constructor */
    int getReturnCode() {
        return this.returnCode;
    }

       
        /**
         * This value and the lease time stay "N/A" unless the lease constructor parsed an S_OK
         * reply.
         */
        String getActivationID() { 
                return this.activationID; 
        }

        String getLeaseTime() { 
                return this.leaseTime; 
        }

        /**
         * Shared trace output for the constructors and the read helpers; it prints to standard
         * output only while traceActions is true.
         */
        public void trace(String arg) {
        if (traceActions) {
            System.out.println(arg);
        }
    } 

    /**
     * Holds the event type without its first character; it is "N/A" after the non-event
     * constructors.
     */
    public String getEventType() {
            return eventType;
    }

    public int getSubType() {
            return subType;
    }
}
