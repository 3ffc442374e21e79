/*
 * Checks that deleting a model, node or edge is recorded as a command and that undoing the newest
 * command restores the element. Each test creates the element through the factory and deletes it.
 * It then either looks the element up or calls Undo on vm.last(). A missing model shows up as null
 * from getModel, while a missing node or edge makes getNode or getEdge throw
 * At3IllegalAccessException. setUp builds the same metamodel as TestCommand2.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestCommand3 {

	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Commands");
		Node nodeA = new Node("A", false, 1);
		Node nodeB = new Node("B", false, 1);

		Field f1 = new Field("f1", IntType.instance(), 1, 1);
		Field f2 = new Field("f2", DoubleType.instance(), 1, 2.4);
		Field f3 = new Field("f3", StringType.instance(), 1, "aaa");
		Field f4 = new Field("f4", BooleanType.instance(), 1, true);
		f4.setCardinality(0, 3);

		Field Bs = new Field("Bs", nodeB, 1), As = new Field("As", nodeA, 1);

		Bs.setCardinality(0, 1);
		As.setCardinality(0, -1);

		nodeA.add(Bs);
		nodeB.add(As);

		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);

		f3.setCardinality(0, 3);
		nodeA.add(f1);
		nodeA.add(f2);
		nodeB.add(f3);

		nodeB.add(f4);
		nodeB.setGeneral(nodeA);

		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(edgeAB);
		vm.addModel(metamodel);

		modelFactory = new ModelFactory(vm, metamodel);

	}

	// Models.
	
	@Test 
	public void testUndo1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.deleteModel(m);
	
		// Printed only for inspection; no assertion reads this output.
		System.out.println(vm.getQueue().toString());
		
		Assert.assertNull(vm.getModel("MyModel"));
		// One create command and one delete command give a queue size of 2.
		Assert.assertTrue(vm.getQueue().size()==2);
	}
	
	
	@Test 
	public void testUndo2() throws At3Exception {
		
		Model m = modelFactory.createModel("MyModel");
		modelFactory.deleteModel(m);
		
		Assert.assertNull(vm.getModel("MyModel"));
		Assert.assertTrue(vm.getQueue().size()==2);
	
		// last() returns the delete command itself, and Undo is called on it directly rather than
		// through the VM.
		vm.last().Undo();
		System.out.println(vm.getQueue().toString());
		
		Assert.assertNotNull(vm.getModel("MyModel"));
		// The size stays 2, so undoing a command does not remove it from the queue.
		Assert.assertTrue(vm.getQueue().size()==2);
	}
	
	// Nodes. 
	
	@Test(expected=At3IllegalAccessException.class)
	public void testUndo3() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n = modelFactory.createNode("A", "A1", m);
		
		 modelFactory.deleteNode(m,n);
		
		// The test passes on the exception thrown by getNode for the deleted A1, before assertNull
		// can be evaluated.
		Assert.assertNull(m.getNode("A1","A"));
	}

	
	@Test 
	public void testUndo4() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n = modelFactory.createNode("A", "A1", m);
		
		 modelFactory.deleteNode(m,n);
		// The newest command is the deleteNode, so undoing it puts A1 back into m.
		vm.last().Undo();
		
		
	Assert.assertNotNull(m.getNode("A1","A"));
		
		System.out.println(vm.getQueue().toString());
	}
	
	
	// Edges
@Test(expected=At3IllegalAccessException.class)
public void testUndo5() throws At3Exception {
	Model m = modelFactory.createModel("MyModel");
	Edge n = modelFactory.createEdge("AB", "AB1", m);
	
	 modelFactory.deleteEdge(m,n);
	
	// As with nodes, the expected exception comes from getEdge on the deleted AB1.
	Assert.assertNull(m.getEdge("AB1","AB"));
}


@Test 
public void testUndo6() throws At3Exception {
	Model m = modelFactory.createModel("MyModel");
	Edge n = modelFactory.createEdge("AB", "AB1", m);
	
	 modelFactory.deleteEdge(m, n);
	// The newest command is the deleteEdge, so undoing it restores AB1 in m.
	vm.last().Undo();
	
	Assert.assertNotNull(m.getEdge("AB1","AB"));
	
	System.out.println(vm.getQueue().toString());
}

}
