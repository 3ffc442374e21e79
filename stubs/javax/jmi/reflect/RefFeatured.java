// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

import java.util.List;

public interface RefFeatured extends RefBaseObject {
	Object refGetValue(RefObject feature);
	Object refGetValue(String featureName);
	void refSetValue(RefObject feature, Object value);
	void refSetValue(String featureName, Object value);
	Object refInvokeOperation(RefObject requestedOperation, List args);
	Object refInvokeOperation(String requestedOperation, List args);
}
