package exor.icu.client;

import java.util.StringTokenizer;

class ICUbrowse implements ICUcgi{
    private String whereClause = "N/A";
    private String hasValueClause = "N/A";
    private String errorCode = "N/A";
    private String contPt = "0";
    private String[] objectNames = null;
    private int returnCode = 0;
        private boolean traceActions = false;

    ICUbrowse(String whereClause, String hasValueClause, String[] browsePayloads) {
        this(whereClause, hasValueClause, browsePayloads, false);
    }

    /**
     * browsePayloads[0] carries the error code after one leading character. [1] carries the
     * continuation point as its second token, and [2] onward carry the object names. A null or
     * empty array is caught with returnCode -1, leaving objectNames null.
     */
    ICUbrowse(String whereClause, String hasValueClause, String[] browsePayloads, boolean traceActions) {

            try {
                  this.traceActions = traceActions;

                    this.errorCode = browsePayloads[0].substring(1);
                        trace("ICUGateway, ICUbrowse: errorCode = \""+errorCode+"\"");

                // check for errorcode
                if(this.errorCode.equals(S_OK)){
                    /* when no error, unwrap the continuation point and objectNames */
                        StringTokenizer stContPt = new StringTokenizer(browsePayloads[1]);
                        // Only the second token of browsePayloads[1] is kept. Without one, contPt
                        // is the empty string.
                        stContPt.nextToken();               // skip the first token
                        contPt = stContPt.hasMoreTokens() ? stContPt.nextToken() : "";
                            trace("ICUGateway, ICUbrowse: contPt="+contPt);

                        // Five payloads give three object names. Exactly two payloads give an
                        // empty array.
                        objectNames = new String[browsePayloads.length - 2];
                        for (int i = 2; i < browsePayloads.length; i++)
                                objectNames[i - 2] = browsePayloads[i];

                    /* we will tell the user what the WHERE and HAS_VALUE
                     * clauses used on the browse were
                     */
                    this.whereClause    = whereClause;
                    this.hasValueClause = hasValueClause;
                }else if(this.errorCode.equals(E_FAIL)){
                    /* on failure there are no objectNames */
                        contPt = "";
                            trace("ICUGateway, ICUbrowse: contPt="+contPt);

                        // E_FAIL yields one "N/A" entry, so getNobjectNames reports 1, not 0.
                        objectNames = new String[1];
                        objectNames[0] = "N/A";

                    /* we will tell the user what the WHERE and HAS_VALUE
                     * clauses used on the browse were
                     */
                    this.whereClause    = whereClause;
                    this.hasValueClause = hasValueClause;
                }else{                  // serious error of some sort
                       // Any other code keeps objectNames null and both clauses at "N/A".
                       this.returnCode = -1;
                        }
                trace("ICUGateway, ICUbrowse: returnCode = \""+returnCode+"\"");
            }

            catch (Exception e) {
                    System.out.println("ICUGateway, ICUbrowse: exception thrown: "+e.getMessage());
                    e.printStackTrace();
                    returnCode = -1;
                    trace("ICUGateway, ICUbrowse: returnCode = \""+returnCode+"\"");
            }
    }

    String[] getObjectNames() {

        /*  this method returns a pointer to the class variable referenced array of strings
         *  objectNames. This is NOT a new array, the same one is always returned by this method!
         *  i.e., the method does not copy objectNames, rather it returns a pointer to the array.
         */
        return objectNames;
    }

    String getContinuationPt() {
        return contPt;
    }

    String getErrorCode() {
        return errorCode;
    }

    int getReturnCode() {
        return returnCode;
    }

    /**
     * Throws NullPointerException when the constructor left objectNames null.
     */
    int getNobjectNames() {
        return objectNames.length;
    }

    String getQueryString() {
        return whereClause + " " + hasValueClause;
        }

    /* This method will (attempt to) add the provided string array of objectNames to the string
     * array of objectNames originating from the creation of this browse object.
     */
    int addObjectNames(String[] newObjectNames, String contPt) {
        // This line is outside the try, so a null current or new array throws to the caller. Old
        // names come first: 3 existing plus 2 new give 5, with the new ones at indexes 3 and 4.
        String[] objectNames = new String[this.objectNames.length + newObjectNames.length];
        int i;

        try {
            for (i =0; i<this.objectNames.length;i++){
                objectNames[i] = this.objectNames[i];
                    trace("ICUGateway, ICUbrowse.addObjectNames: objectNames["+i+"]=\""+objectNames[i]+"\"");
                }
            for (i = this.objectNames.length; i < this.objectNames.length + newObjectNames.length; i++){
                objectNames[i] = newObjectNames[i - this.objectNames.length];
                    trace("ICUGateway, ICUbrowse.addObjectNames: objectNames["+i+"]=\""+objectNames[i]+"\"");
                }

            // The array and contPt are replaced together only after both copies finish, so a -1
            // return leaves the object unchanged.
            this.objectNames = objectNames;
            this.contPt      = contPt;

            return 0;
        }
        catch (Exception e) {
            System.out.println("ICUGateway, ICUbrowse.addObjectNames: exception thrown: "+e.getMessage());
            return -1;
        }
    }
    public void trace(String arg) {
        if (traceActions) {
            System.out.println(arg);
        }
    }
}
