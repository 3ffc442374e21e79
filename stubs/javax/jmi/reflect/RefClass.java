// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

import java.util.List;

public interface RefClass extends RefFeatured {
	RefObject refCreateInstance(List args);
	RefStruct refCreateStruct(RefObject struct, List params);
	RefStruct refCreateStruct(String structName, List params);
	RefEnum refGetEnum(RefObject enumer, String name);
	RefEnum refGetEnum(String enumName, String name);
}
