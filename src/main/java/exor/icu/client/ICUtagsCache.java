package exor.icu.client;

import java.util.Hashtable;

/**
 * Holds tags by name; a later tag with the same name replaces the earlier one.
 */
public class ICUtagsCache implements ICUcgi {


	/**
	 * cache for the recently accessed tag items (or static tag properties)
	 * Hashtable<nameItem, ICUdata>
	 */
	private Hashtable cache = new Hashtable(100);

	/**
	 * instruments debugging messages
	 */
	private boolean traceActions = false;


        /**
         * Constructor of the ICUtagsCache class.
         */
        public ICUtagsCache() {
		this(false);
        }

        /**
         * Constructor of the ICUtagsCache class.
         */
        public ICUtagsCache(boolean traceActions) {
		this.traceActions = traceActions;
        }


	/**
	 * set a cached value or static property of a tag
	 *
	 * @param tag - the tag to be cached
	 */
	void setTag(ICUdata tag) {
		cache.put(tag.getName(), tag);
		trace("ICUGateway.setCacheTags: tag \"" + tag.getName() + "\" --->cached.");
	}

	/**
	 * An empty array caches nothing; a null element throws partway, leaving the earlier tags
	 * cached.
	 */
	void setTags(ICUdata[] tags) {
		int nTags = tags.length;
		for (int i = 0; i < nTags; i++) {
			cache.put(tags[i].getName(), tags[i]);
			trace("ICUGateway.setCacheTags: tag \"" + tags[i].getName() + "\" --->cached.");
		}
	}

	/**
	 * get cached tag or static property of a tag
	 *
	 * @param tagName - name of the recorded tag
	 * @return a tag and its properties
	 */
	ICUdata getTag(String tagName) {
		// Null when the name is absent.
		ICUdata tag = (ICUdata) cache.get(tagName);
		if (tag != null) {
			trace("ICUGateway, ICUtagsCache: tag \"" + tagName + "\" --->succesfully retrieved in the tags cache.");
		} else {
			trace("ICUGateway, ICUtagsCache: tag \"" + tagName + "\" --->not present in the tags cache.");
		}
		return tag;
	}

	/**
	 * get recorded tags
	 *
	 * @param tagNames - names of the recorded tags
	 * @return tags and their properties
	 */
	ICUdata[] getTags(String[] tagNames) {
		int nValues = tagNames.length;
		// The result has the length of tagNames, with null in each slot whose name is not cached.
		ICUdata[] tags = new ICUdata[nValues];

		for (int i = 0; i < nValues; i++) {
			tags[i] = (ICUdata) cache.get(tagNames[i]);
			if (tags[i] != null) {
				trace("ICUGateway, ICUtagsCache: tag \"" + tagNames[i] + "\" --->succesfully retrieved in the tags cache.");
			} else {
				trace("ICUGateway, ICUtagsCache: tag \"" + tagNames[i] + "\" --->not present in the tags cache.");
			}
		}
		return tags;
	}

	String getValues(String tagNames) {
		return "";
	}

	String getQuality(String tagNames) {
		return "";
	}

	String getSubStatus(String tagNames) {
		return "";
	}

	String getLimits(String tagNames) {
		return "";
	}

	/**
	 * print the argument to standard output if trace is set
	 * @param arg - string to be output
	 */
	public void trace(String arg) {
		if (traceActions) {
			System.out.println(arg);
		}
	}
}
