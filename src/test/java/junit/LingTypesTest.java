/*
 * Sets up only the start of a metamodel named LingTypes with a single NA node type; the class
 * declares no tests, and the node is never added to the metamodel.
 */
package junit;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;

import org.junit.Before;

public class LingTypesTest {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		vm = VirtualMachine.instance();
		
		// Create metamodel
		metamodel = new Model("LingTypes");
		
		// Define Node1
		Node Node1 = new Node("NA", false, 1);
		
	}

}
