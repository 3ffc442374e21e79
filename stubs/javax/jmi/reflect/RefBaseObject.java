// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

import java.util.Collection;

public interface RefBaseObject {
	RefObject refMetaObject();
	RefPackage refImmediatePackage();
	RefPackage refOutermostPackage();
	String refMofId();
	Collection refVerifyConstraints(boolean deepVerify);
}
