// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

import java.util.Collection;

public interface RefAssociation extends RefBaseObject {
	boolean refAddLink(RefObject firstEnd, RefObject secondEnd);
	Collection refAllLinks();
	boolean refLinkExists(RefObject firstEnd, RefObject secondEnd);
	Collection refQuery(RefObject queryEnd, RefObject queryObject);
	Collection refQuery(String endName, RefObject queryObject);
	boolean refRemoveLink(RefObject firstEnd, RefObject secondEnd);
}
