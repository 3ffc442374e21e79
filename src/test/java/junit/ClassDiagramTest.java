/*
 * Builds a UML-like metamodel and checks that an instance edge can connect a class to itself. The
 * metamodel has one Class node type, which carries an isAbstract boolean and in/out fields typed
 * by Class, plus a recursive Association edge. The test passes as long as no At3Exception escapes.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Before;
import org.junit.Test;

/**
 * 
 * Test of defining a UML-like class diagram and a recursive edge Association
 * in ClassDiagram on Class
 *
 */
public class ClassDiagramTest {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		
		// Create metamodel
		metamodel = new Model("ClassDiagram");
		
		// Node Class with 3 attributes
		Node Class = new Node("Class", false, 2);
		
		Field isAbstract = new Field("isAbstract", BooleanType.instance(), 1);
		Field in = new Field("in", Class, 1);
		Field out = new Field("out", Class, 1);
		in.setCardinality(0, -1);
		out.setCardinality(0, -1);
		Class.add(isAbstract);
		Class.add(in);
		Class.add(out);
		
		// recursive edge Association
		Edge Association = new Edge("Association", Class, "in", Class, "out", 2);
		
		metamodel.addChildren(Class);
		metamodel.addChildren(Association);
		
		vm.addModel(metamodel);
		modelFactory = new ModelFactory(vm, metamodel);
				
	}
	
	@Test
	public void testConnect() throws At3Exception {
		Model m = modelFactory.createModel("Example");
		Node Person = modelFactory.createNode("Class", "Person", m);
		Node Employee = modelFactory.createNode("Class", "Employee", m);
		Edge friendOf = modelFactory.createEdge("Association", "worksFor", m);
		//make recursive Person
		Field inF = new Field("inF", ((Node)Person.getType()).getField("in"));
		Field outF = new Field("outF", ((Node)Person.getType()).getField("out"));
		//Assign the correct target node 
		inF.setFieldType(Person);
		outF.setFieldType(Person);
		inF.setCardinality(0, -1);
		outF.setCardinality(0,1);  
		Person.add(inF);
		Person.add(outF);
		
		
		// Connects Person to itself through inF and outF; connect looks these field names up on
		// Person, so the add calls above have to come first.
		friendOf.connect(Person, "inF", Person, "outF");
	}

}
