package exor.icu.client;

import java.util.StringTokenizer;

/**
 * Parses an event answer: the first payload holds the event type and error code, and each further
 * payload holds one value.
 */
public class ICUevent implements ICUcgi {

	/**
	 * name of the event bit
	 */
	private String eventType = "";

	/**
	 * error code
	 */
	private String errorCode = "";

	/**
	 * the values of the event bit
	 */
	private ICUdata[] dataValue = null;

	/**
	 * return code of the function
	 */
	private int returnCode = 0;

	private boolean traceActions = false;

	/**
	 * @param eventPayloads - the event answer: its header line, then one line per event (input)
	 */
	ICUevent(String[] eventPayloads, boolean returnTS) {
		// Tracing defaults to on here.
		this(eventPayloads, returnTS, true);
	}

	/**
	 * @param eventPayloads - the event answer: its header line, then one line per event (input)
	 */
	ICUevent(String[] eventPayloads, boolean returnTS, boolean traceActions) {

		int eventElements = 0;
		int nValues = 0;

		this.traceActions = traceActions;
		trace("ICUGateway, ICUevent: START");
		// Built before the try, so a null or empty array throws to the caller instead of setting
		// returnCode to -1.
		StringTokenizer stName = new StringTokenizer(eventPayloads[0]);
		eventElements = eventPayloads.length;

		try {
			trace("ICUGateway, ICUevent: eventPayloads[0] = \"" + eventPayloads[0] + "\"");
			if (eventPayloads.length > 1)
				trace("ICUGateway, ICUevent: eventPayloads[1] = \"" + eventPayloads[1] + "\"");

			/* get the event type */
			eventType = stName.nextToken();
			// Drops the leading character of the first token; a missing first or second token
			// throws and is caught below.
			eventType = eventType.substring(1);
			trace("ICUGateway, ICUevent: event = \"" + eventType + "\"");

			/* get the error code */
			errorCode = stName.nextToken();
			trace("ICUGateway, ICUevent: errorCode = \"" + errorCode + "\"");

			/* nonexisting type or subtype, "SUCCESS" or "MOREDATA" are parsed; anything else signals error */
			if (errorCode.equals("E_NONEXISTING_TYPE") ||
				errorCode.equals("E_NONEXISTING_SUBTYPE")) {
				// One value per payload after the header, e.g. 4 payloads give 3 values; a header
				// alone gives an empty array and returnCode stays 0.
				nValues = eventElements - 1;
				dataValue = new ICUdata[nValues];

				/* get the event data: timestamp and value */
				for (int i = 1; i < eventElements; i++) {
					// For these codes each value also receives the header line along with its own
					// payload.
					dataValue[i - 1] = new ICUdata(eventPayloads[0], eventPayloads[i], returnTS, 1);

					/* if the parsing of the event block failed, signal error */
					returnCode = dataValue[i - 1].getReturnCode();
					// On the first failure the loop stops, so later slots stay null; otherwise
					// returnCode ends as the last value's code.
					if (returnCode == -1) {
						break;
					}
				}
			} else if (errorCode.equals("S_OK") || errorCode.equals("S_MOREDATA")) {
				nValues = eventElements - 1;
				dataValue = new ICUdata[nValues];

				/* get the tag data: quality and value */
				for (int i = 1; i < eventElements; i++) {

					/* the event data are in different payloads */
					dataValue[i - 1] = new ICUdata(eventPayloads[i], returnTS, traceActions, 1);
					/* if the parsing of the event block failed, signal error */
					returnCode = dataValue[i - 1].getReturnCode();
					if (returnCode == -1) {
						break;
					}
				}
			} else {
				// Any other code leaves dataValue null.
				returnCode = -1;
			}

			trace("ICUGateway, ICUevent: returnCode = \"" + returnCode + "\"");
		} catch (Exception e) {
			System.out.println("ICUGateway, ICUtrend: exception thrown: " + errorCode);
			returnCode = -1;
		}
	}

	/**
	 * @return the data values of the event
	 */
	public ICUdata[] getDataValue() {
		return (dataValue);
	}

	/**
	 * @return the ErrorCode of the event
	 */
	public String getErrorCode() {
		return (errorCode);
	}

	/**
	 * @return the Event type
	 */
	public String getEventType() {
		return (eventType);
	}

	/**
	 * @return the return code of the parsing
	 */
	public int getReturnCode() {
		return (returnCode);
	}

	/**
	 * print the argument to standard output if trace is set
	 *
	 * @param arg
	 */
	public void trace(String arg) {
		if (traceActions) {
			System.out.println(arg);
		}
	}

	/**
	 * @return the number of values of the event
	 */
	int getNdataValues() {
		// Throws when dataValue was never allocated, that is after an unaccepted code or an early
		// exception.
		return (dataValue.length);
	}
}
