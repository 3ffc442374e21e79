/*
 * Exercises the virtual machine's undo and redo over a fixed chain of five commands: creating a
 * model, creating two B nodes, creating an AB edge, and connecting the nodes through that edge.
 * Every test repeats the same build and first undo, which is expected to clear all connection
 * slots on both nodes and on the edge. Each test then goes further back or forward. Undos are
 * expected to reverse commands newest first, so each extra undo removes one more created element,
 * ending with the model itself. A lookup of a removed node or edge is expected to throw
 * At3IllegalAccessException. setUp resets the static VirtualMachine and rebuilds the metamodel
 * before each test.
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

public class TestCommand2 {

	/**
	 * Every command the factory issues goes to this VM, and the tests undo and re-execute through
	 * it.
	 */
	private VirtualMachine vm;
	private Model metamodel;
	/**
	 * Built on vm and metamodel, so each model element it creates is typed by the A, B and AB
	 * definitions below and recorded as a command.
	 */
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		// As in TestCommand3, the VirtualMachine is reset before the instance is taken.
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Commands");
		// Both types are declared with the same arguments. B is later made a specialization of A,
		// so a B instance also carries A's fields.
		Node nodeA = new Node("A", false, 1);
		Node nodeB = new Node("B", false, 1);

		Field f1 = new Field("f1", IntType.instance(), 1, 1);
		Field f2 = new Field("f2", DoubleType.instance(), 1, 2.4);
		Field f3 = new Field("f3", StringType.instance(), 1, "aaa");
		Field f4 = new Field("f4", BooleanType.instance(), 1, true);
		f4.setCardinality(0, 3);

		// Bs on A refers to B, and As on B refers to A. Because B specializes A, a B node has both
		// slots, which is why the tests can connect two B nodes.
		Field Bs = new Field("Bs", nodeB, 1), As = new Field("As", nodeA, 1);

		// With bounds 0 and 1, Bs may be empty, as it is after the connect is undone, and holds at
		// most one target.
		Bs.setCardinality(0, 1);
		As.setCardinality(0, -1);

		nodeA.add(Bs);
		nodeB.add(As);

		// AB links an A through its Bs slot to a B through its As slot, and connect names these
		// same slots for each end.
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

	// Connect two nodes - UNDO - the connection is removed.
	@Test
	public void testUndo1() throws At3Exception {
		// The model, the two nodes, the edge and the connect call are five separate commands,
		// undone below in reverse order.
		Model m = modelFactory.createModel("MyModel");
		Node node1 = modelFactory.createNode("B", "b1", m);
		Node node2 = modelFactory.createNode("B", "b2", m);
		Edge edge = modelFactory.createEdge("AB", "ab", m);

		modelFactory.connect(edge, node1, "Bs", node2, "As");

		vm.last();
		// The first undo is expected to reverse only the connect, so both nodes and the edge still
		// exist but hold no links.
		vm.Undo(false);
		
		// Both ends are checked in both directions, so an undo that cleared only one side would
		// fail here.
		Assert.assertTrue(node1.get("As").size() == 0);
		Assert.assertTrue(node1.get("Bs").size() == 0);
		Assert.assertTrue(node2.get("Bs").size() == 0);
		Assert.assertTrue(node2.get("As").size() == 0);
		
		// The nodes' AB slots hold the edge, and the edge's As and Bs slots hold its ends; both
		// views must be empty.
		Assert.assertTrue(node1.get("AB").size() == 0);
		Assert.assertTrue(node2.get("AB").size() == 0);
		Assert.assertTrue(edge.get("As").size() == 0);
		Assert.assertTrue(edge.get("Bs").size() == 0);
	}

		@Test(expected=At3IllegalAccessException.class)
		public void testUndo2() throws At3Exception {
			Model m = modelFactory.createModel("MyModel");
			Node node1 = modelFactory.createNode("B", "b1", m);
			Node node2 = modelFactory.createNode("B", "b2", m);
			Edge edge = modelFactory.createEdge("AB", "ab", m);

			modelFactory.connect(edge, node1, "Bs", node2, "As");

			vm.last();
			vm.Undo(false);
			
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 0);
			
			Assert.assertTrue(node1.get("AB").size() == 0);
			Assert.assertTrue(node2.get("AB").size() == 0);
			Assert.assertTrue(edge.get("As").size() == 0);
			Assert.assertTrue(edge.get("Bs").size() == 0);
			
			// The second undo reverses createEdge, so the getEdge lookup below is expected to
			// throw and make the test pass.
			vm.Undo(false);
			m.getEdge("ab","AB");
			}
		
		@Test
		public void testUndo3() throws At3Exception {
			Model m = modelFactory.createModel("MyModel");
			Node node1 = modelFactory.createNode("B", "b1", m);
			Node node2 = modelFactory.createNode("B", "b2", m);
			Edge edge = modelFactory.createEdge("AB", "ab", m);

			modelFactory.connect(edge, node1, "Bs", node2, "As");

			vm.last();
			vm.Undo(false);
			
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 0);
			
			Assert.assertTrue(node1.get("AB").size() == 0);
			Assert.assertTrue(node2.get("AB").size() == 0);
			Assert.assertTrue(edge.get("As").size() == 0);
			Assert.assertTrue(edge.get("Bs").size() == 0);
			
			// ExecuteLast is expected to re-apply the undone connect with the same ends.
			vm.ExecuteLast();
				
			// node1's As and node2's Bs stay empty because the link runs one way, from node1's Bs
			// slot to node2's As slot.
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 1);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 1);
			
			Assert.assertTrue(node1.get("AB").size() == 1);
			Assert.assertTrue(node2.get("AB").size() == 1);
			Assert.assertTrue(edge.get("As").size() == 1);
			Assert.assertTrue(edge.get("Bs").size() == 1);
			
			
			}
		
		
		@Test(expected=At3IllegalAccessException.class)
		public void testUndo4() throws At3Exception {
			Model m = modelFactory.createModel("MyModel");
			Node node1 = modelFactory.createNode("B", "b1", m);
			Node node2 = modelFactory.createNode("B", "b2", m);
			Edge edge = modelFactory.createEdge("AB", "ab", m);

			modelFactory.connect(edge, node1, "Bs", node2, "As");

			vm.last();
			vm.Undo(false);
			
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 0);
			
			Assert.assertTrue(node1.get("AB").size() == 0);
			Assert.assertTrue(node2.get("AB").size() == 0);
			Assert.assertTrue(edge.get("As").size() == 0);
			Assert.assertTrue(edge.get("Bs").size() == 0);
			
			// Together with the first undo, these reverse the connect, then the edge, then b2's
			// creation.
			vm.Undo(false);
			vm.Undo(false);
			
			// b1 must still resolve to the same object, while the lookup of b2 that follows is
			// expected to throw.
			Assert.assertEquals(node1, m.getNode("b1","B"));
			m.getNode("b2","B");
			}
		
		@Test(expected=At3IllegalAccessException.class)
		public void testUndo5() throws At3Exception {
			Model m = modelFactory.createModel("MyModel");
			Node node1 = modelFactory.createNode("B", "b1", m);
			Node node2 = modelFactory.createNode("B", "b2", m);
			Edge edge = modelFactory.createEdge("AB", "ab", m);

			modelFactory.connect(edge, node1, "Bs", node2, "As");

			vm.last();
			vm.Undo(false);
			
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 0);
			
			Assert.assertTrue(node1.get("AB").size() == 0);
			Assert.assertTrue(node2.get("AB").size() == 0);
			Assert.assertTrue(edge.get("As").size() == 0);
			Assert.assertTrue(edge.get("Bs").size() == 0);
			
			// Four undos in total reach back to b1's creation, so looking up b1 is expected to
			// throw.
			vm.Undo(false);
			vm.Undo(false);
			vm.Undo(false);
			
			m.getNode("b1","B");
			}

		@Test
		public void testUndo6() throws At3Exception {
			Model m = modelFactory.createModel("MyModel");
			Node node1 = modelFactory.createNode("B", "b1", m);
			Node node2 = modelFactory.createNode("B", "b2", m);
			Edge edge = modelFactory.createEdge("AB", "ab", m);

			modelFactory.connect(edge, node1, "Bs", node2, "As");

			vm.last();
			vm.Undo(false);
			
			Assert.assertTrue(node1.get("As").size() == 0);
			Assert.assertTrue(node1.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("Bs").size() == 0);
			Assert.assertTrue(node2.get("As").size() == 0);
			
			Assert.assertTrue(node1.get("AB").size() == 0);
			Assert.assertTrue(node2.get("AB").size() == 0);
			Assert.assertTrue(edge.get("As").size() == 0);
			Assert.assertTrue(edge.get("Bs").size() == 0);
			
			// Five undos in total cover every command, including createModel.
			vm.Undo(false);
			vm.Undo(false);
			vm.Undo(false);
			vm.Undo(false);
			
			// Unlike node and edge lookups, a missing model is reported by getModel returning
			// null.
			Assert.assertNull(vm.getModel("MyModel"));
			}

		}
