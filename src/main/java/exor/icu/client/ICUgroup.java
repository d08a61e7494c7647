package exor.icu.client;

import java.util.StringTokenizer;

/**
 * Parses a group answer: a header payload with name and error code, then two payloads per tag.
 */
class ICUgroup implements ICUcgi {

	/**
	 * name of the group
	 */
	private String name = "";

	/**
	 * error code
	 */
	private String errorCode = "";

	/**
	 * tags of the group
	 */
	private ICUdata[] tags = null;

	/**
	 * return code of the function
	 */
	private int returnCode = 0;

	private boolean traceActions = false;

	/**
	 * @param groupPayloads - group data
	 */
	ICUgroup(String[] groupPayloads) {
		// Tracing defaults to off here.
		this(groupPayloads, false);
	}

	/**
	 * @param groupPayloads - group data
	 */
	ICUgroup(String[] groupPayloads, boolean traceActions) {

		int groupElements = 0;
		int nTags = 0;
		int j = 0;
		int i;

		groupElements = groupPayloads.length;
		// Outside the try, so a null or empty array throws to the caller.
		StringTokenizer stName = new StringTokenizer(groupPayloads[0]);

		try {
			this.traceActions = traceActions;

			/* get the name of the group */
			name = stName.nextToken();
			name = name.substring(1);
			trace("ICUGateway, ICUgroup: name = \"" + name + "\"");

			/* get the error code of the group */
			errorCode = stName.nextToken();
			trace("ICUGateway, ICUgroup: errorCode = \"" + errorCode + "\"");

			/* if ErrorCode is not "SUCCESS", signal error */
			if (errorCode.equals("S_OK")) {
				// Pairs after the header, e.g. 7 payloads give 3 tags.
				nTags = (groupElements - 1) / 2;
				tags = new ICUdata[nTags];

				/* get the tag data: each tag spans two payloads */
				for (i = 1; i < groupElements; i = i + 2) {
					// With an even payload count the last pair is incomplete; the out-of-range
					// read is caught below and the group fails.
					tags[j] = new ICUdata(groupPayloads[i], groupPayloads[i + 1],
						traceActions);

					/* a tag that failed to parse fails the group */
					if (tags[j].getReturnCode() == -1)
						returnCode = -1;
					// Parsing goes on after a failed tag, and returnCode, once -1, stays -1.
					j = j + 1;
				}
			} else {
				returnCode = -1;
			}

			trace("ICUGateway, ICUgroup: returnCode = \"" + returnCode + "\"");
		} catch (Exception e) {
			System.out.println("ICUGateway, ICUgroup: exception thrown: " +
				e.getMessage());
			returnCode = -1;
			trace("ICUGateway, ICUgroup: returnCode = \"" + returnCode +
				"\"");
		}
	}

	/**
	 * @return the name of the group
	 */
	String getName() {
		return (name);
	}

	/**
	 * @return the ErrorCode of the group
	 */
	String getErrorCode() {
		return (errorCode);
	}

	/**
	 * @return the list of the tags of the group
	 */
	ICUdata[] getTags() {
		return (tags);
	}

	/**
	 * @return number of the tags in the group
	 */
	int getNtags() {
		trace("ICUGateway, ICUgroup: nTags = " + tags.length);

		// tags is null unless the code was S_OK, so this throws then.
		return (tags.length);
	}

	/**
	 * @param i - index of the tag in the group
	 * @return a tag from the group or null if not found
	 */
	ICUdata getTag(int i) {
		if ((i >= 0) && (i < tags.length)) {
			return (tags[i]);
		} else {
			return (null);
		}
	}

	/**
	 * @param name - tag name
	 * @return a tag from the group or null if not found
	 */
	ICUdata getTag(String name) {
		int nTags = tags.length;

		for (int i = 0; i < nTags; i++) {
			// The first match wins; a null name throws.
			if (name.equals(tags[i].getName())) {
				return (tags[i]);
			}
		}

		return (null);
	}

	/**
	 * print the argument to standard output if trace is set
	 * @param arg
	 */
	public void trace(String arg) {
		if (traceActions) {
			System.out.println(arg);
		}
	}
}
