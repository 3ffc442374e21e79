/*
 * Checks that ModelFactory.connect can attach an edge of type AB with both ends on the same node,
 * forming a loop. In setUp, A holds field Bs (0..2) toward B, B holds As (0..*) toward A, and edge
 * type AB joins them; B also has A as its general. Each test creates a model, one B node and one
 * or two AB edges, then connects them. The result depends on whether the end fields are unique.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestEdgeLoops {

	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;
	
	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
	   	metamodel = new Model("Edges");
	   	
	   	Node nodeA = new Node("A", false, 1);
	   	Node nodeB = new Node("B", false, 1);
	   	
	   	Field Bs = new Field("Bs", nodeB, 1);
	   	Field As = new Field("As", nodeA, 1);
	   	
	   	Bs.setCardinality(0, 2);
	   	As.setCardinality(0, -1);
	   	nodeA.add(Bs);
	   	nodeB.add(As);
	   	
	   	// B inherits from A
	   	nodeB.setGeneral(nodeA);
	   	
	   	// The only edge AB
	   	Edge edgeAB = new Edge("AB", 
	   			nodeA, "Bs",
	   			nodeB, "As", 1
	   			);
	   	
	   	// The factory resolves types by these names; every test uses "B" and "AB".
	   	metamodel.addChildren(nodeA);
	  	metamodel.addChildren(nodeB);
	  	metamodel.addChildren(edgeAB);
		vm.addModel(metamodel);
		
		modelFactory = new ModelFactory(vm, metamodel);
	}

	// Loop (0..*)
	@Test
	public void testConnectLoop1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e  = modelFactory.createEdge( "AB", "ab", m);

		// nB fills both ends: it is a B, and since B has A as its general it also fits the A end
		// that owns Bs.
		Assert.assertTrue( modelFactory.connect(e, nB, "Bs", nB, "As"));
	}

	@Test
	public void testConnectLoop2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e  = modelFactory.createEdge( "AB", "ab", m);

		Assert.assertTrue( modelFactory.connect(e, nB, "Bs", nB, "As"));
		// connecting the same edge a second time must fail
		Assert.assertTrue(!modelFactory.connect(e, nB, "Bs", nB, "As"));
	}
	
	// a second edge cannot repeat the loop while the ends are unique
	@Test
	public void testConnectLoop3() throws At3Exception {		
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e  = modelFactory.createEdge( "AB", "ab", m);
		Edge e1 = modelFactory.createEdge( "AB", "ab1", m);

		Assert.assertTrue(  modelFactory.connect(e, nB, "Bs", nB, "As"));
		// e1 is a different edge object from e, so this failure comes from repeating the same node
		// pair at unique ends, not from reusing e.
		Assert.assertTrue ( !modelFactory.connect(e1, nB, "Bs", nB, "As") );
	}
	
	// loop, creates parallel edges
	@Test
	public void testConnectLoop4() throws At3Exception {
		
		Model m = modelFactory.createModel("MyModel");
		// These setters change fields of the shared metamodel, which setUp rebuilds before every
		// test, so the change lasts only for this test.
		metamodel.getNode("A").getField("Bs").setUnique(false);
		metamodel.getNode("B").getField("As").setUnique(false);
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e  = modelFactory.createEdge( "AB", "ab", m);
		Edge e1 = modelFactory.createEdge( "AB", "ab1", m);

		Assert.assertTrue(modelFactory.connect(e, nB, "Bs", nB, "As"));
		// The second connection puts two edges on nB's Bs end, which equals the upper bound of 2
		// set in setUp.
		Assert.assertTrue(modelFactory.connect(e1, nB, "Bs", nB, "As"));
	}
	
}
