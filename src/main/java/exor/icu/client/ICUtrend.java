package exor.icu.client;

import java.util.StringTokenizer;

/**
 * Parses a trend answer: a header payload with name and error code, then one payload per value.
 */
class ICUtrend implements ICUcgi {

	/**
	 * name of the trend
	 */
	private String name = "";

	/**
	 * error code
	 */
	private String errorCode = "";

	/**
	 * the values read from the trend table
	 */
	private ICUdata[] dataValue = null;

	/**
	 * return code of the function
	 */
	private int returnCode = 0;

	private boolean traceActions = false;

	/**
	 * @param trendPayloads - values of the tag and the trend blocks (input)
	 * @param returnTS  - if true the time stamp is returned to the client
	 * @param returnRT  - if true the request time is returned to the client
	 * @param iso8601TS - if true the trend and request timestamps are formatted according to the ISO 8601 spec (input)
	 */
	ICUtrend(String[] trendPayloads, boolean returnTS, boolean returnRT,
		boolean iso8601TS) {
		// Tracing defaults to on here.
		this(trendPayloads, returnTS, returnRT, iso8601TS, true);
	}

	/**
	 * @param trendPayloads - values of the tag and the trend blocks (input)
	 * @param returnTS  - if true the time stamp is returned to the client
	 * @param returnRT  - if true the request time is returned to the client
	 * @param iso8601TS - if true the trend and request timestamps are formatted according to the ISO 8601 spec (input)
	 */
	ICUtrend(String[] trendPayloads, boolean returnTS, boolean returnRT,
		boolean iso8601TS, boolean traceActions) {

		int trendElements = 0;
		int nValues = 0;

		this.traceActions = traceActions;
		trace("ICUGateway, ICUtrend: START");
		// Created outside the try, so a null or empty array reaches the caller as an exception
		// rather than as returnCode -1.
		StringTokenizer stName = new StringTokenizer(trendPayloads[0]);
		trendElements = trendPayloads.length;

		try {
			trace("ICUGateway, ICUtrend: trendPayloads[0] = \"" +
				trendPayloads[0] + "\"");
			if (trendPayloads.length > 1)
				trace("ICUGateway, ICUtrend: trendPayloads[1] = \"" +
					trendPayloads[1] + "\"");

			/* get the name of the trend */
			name = stName.nextToken();
			// Drops the leading character of the first token; a missing first or second token
			// throws and is caught below with returnCode -1.
			name = name.substring(1);
			trace("ICUGateway, ICUtrend: name = \"" + name + "\"");

			/* get the error code of the trend */
			errorCode = stName.nextToken();
			trace("ICUGateway, ICUtrend: errorCode = \"" + errorCode + "\"");

			/* if ErrorCode is not "SUCCESS" or "MOREDATA", signal error */
			if (errorCode.equals("S_OK") || errorCode.equals("S_MOREDATA")) {
				// One value per payload after the header, e.g. 5 payloads give 4 values; a header
				// alone gives an empty array and returnCode stays 0.
				nValues = trendElements - 1;
				dataValue = new ICUdata[nValues];

				/* get the trend data, one value per payload */
				for (int i = 1; i < trendElements; i++) {

					/* the trend data are in different payloads */
					dataValue[i - 1] = new ICUdata(trendPayloads[i],
							returnTS, returnRT, iso8601TS, traceActions);
					/* if the parsing of the trend block failed, signal error */
					returnCode = dataValue[i - 1].getReturnCode();
					// On the first failed value the loop stops and the remaining slots stay null;
					// on success returnCode is the last value's code.
					if (returnCode == -1) {
						break;
					}
				}
			} else {
				// Any other code leaves dataValue null while the name stays set.
				returnCode = -1;
			}

			trace("ICUGateway, ICUtrend: returnCode = \"" + returnCode + "\"");
		} catch (Exception e) {
			System.out.println(
				"ICUGateway, ICUtrend: exception thrown: " + errorCode);
			returnCode = -1;
		}
	}

	/**
	 * @return the name of the trend
	 */
	String getName() {
		return (name);
	}

	/**
	 * @return the ErrorCode of the trend
	 */
	String getErrorCode() {
		return (errorCode);
	}

	/**
	 * @return the data values found in the trend table
	 */
	ICUdata[] getDataValues() {
		return (dataValue);
	}

	/**
	 * @return the number of values read from the trend table
	 */
	int getNdataValues() {
		// Throws when dataValue was never allocated.
		return (dataValue.length);
	}

	/**
	 * print the argument to standard output if trace is set
	 * @param arg - text to be output
	 */
	public void trace(String arg) {
		if (traceActions) {
			System.out.println(arg);
		}
	}
}
