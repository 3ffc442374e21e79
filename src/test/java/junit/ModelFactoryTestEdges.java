/*
 * Exercises ModelFactory's edge handling on a metamodel where edge AB links classes A and B and
 * edge BC links B and C. setUp rebuilds that metamodel for every test, registers it with the
 * virtual machine and wraps it in a factory. Each test then creates a model, nodes and edges
 * through the factory and calls connect. It then checks the boolean connect returns, the links
 * left on both nodes and the edge, or the errors verify reports.
 */
package junit;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestEdges {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;
	
	@Before
	public void setUp() throws Exception {
		// Resetting before instance() stops models registered by an earlier test from clashing
		// with this one, because addModel rejects a name it already holds (see
		// ModelFactoryTestModel.repeatedNames2).
		VirtualMachine.reset();
		this.vm = VirtualMachine.instance();
		this.metamodel = new Model("Edges");

		Node nodeA = new Node("A", false,  1);
		Node nodeB = new Node("B", false,  1);
		Node nodeC = new Node("C", false,  1);
		
		Field Bs = new Field("Bs", nodeB, 1);
		Field As = new Field("As", nodeA, 1);
		Field Cs = new Field("Cs", nodeC, 1);
		Field B2s = new Field("Bs", nodeB, 1);
		
		// Role bounds: an A holds at most one B (0..1), a B holds any number of As (max -1), a B
		// needs at least one C with no repeats, and a C holds any number of Bs.
		Bs.setCardinality(0, 1);
		As.setCardinality(0, -1);
		Cs.setCardinality(1, -1);
		Cs.setUnique(true);
		B2s.setCardinality(0, -1);
		
		nodeA.add(Bs);
		nodeB.add(As);
		nodeB.add(Cs);
		nodeC.add(B2s);
		
		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);
		Edge edgeBC = new Edge("BC", nodeB, "Cs", nodeC, "Bs", 1);
		
		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(nodeC);
		metamodel.addChildren(edgeAB);
		metamodel.addChildren(edgeBC);
		
		this.vm.addModel(metamodel);

		this.modelFactory = new ModelFactory(vm, metamodel);
	}
	
	@Test
	public void testConnect() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nA = modelFactory.createNode("A", "a", m);
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		// A successful connect fills each role field with the opposite node and also lists the
		// edge under its edge name "AB" on both nodes.
		assertTrue(modelFactory.connect(e, nA, "Bs", nB, "As"));
		assertTrue(nA.get("Bs").at(0).equals(nB));
		assertTrue(nB.get("As").at(0).equals(nA));
		assertTrue(nA.get("AB").at(0).equals(e));
		assertTrue(nB.get("AB").at(0).equals(e));
	}
	
	@Test
	public void testConnect2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nA = modelFactory.createNode("A", "a", m);
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		assertTrue(modelFactory.connect(e, nA, "Bs", nB, "As"));
		assertTrue(nA.get("Bs").at(0).equals(nB));
		assertTrue(nB.get("As").at(0).equals(nA));
		assertTrue(nA.get("AB").at(0).equals(e));
		assertTrue(nB.get("AB").at(0).equals(e));
		// On the edge a role name yields one node, not a list: "As" gives the A end and "Bs" the B
		// end, matching what those fields hold.
		assertTrue(((Edge)nB.get("AB").at(0)).get("As").equals(nA));
		assertTrue(((Edge)nB.get("AB").at(0)).get("Bs").equals(nB));
	}
	
	@Test
	public void testConnectMultip() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nA = modelFactory.createNode("A", "a", m);
		
		Node nB = modelFactory.createNode("B", "b", m);
		Node nB1 = modelFactory.createNode("B", "b1", m);
		
		Edge e = modelFactory.createEdge("AB", "ab", m);
		Edge e1 = modelFactory.createEdge("AB", "ab1", m);
		
		assertTrue(modelFactory.connect(e, nA, "Bs", nB, "As"));
		// nA already holds nB and Bs allows at most one, so linking nA to a second B returns false
		// rather than throwing.
		assertFalse(modelFactory.connect(e1, nA, "Bs", nB1, "As"));
	}
	
	@Test
	public void testConnectMultip2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nA = modelFactory.createNode("A", "a", m);
		Node nB = modelFactory.createNode("B", "b", m);
		Node nA1 = modelFactory.createNode("A", "a1", m);
		
		Edge e = modelFactory.createEdge("AB", "ab", m);
		Edge e1 = modelFactory.createEdge("AB", "ab1", m);
		
		assertTrue(modelFactory.connect(e, nA, "Bs", nB, "As"));
		// The converse is accepted: As has no upper bound, so one B may be linked to two different
		// As.
		assertTrue(modelFactory.connect(e1, nA1, "Bs", nB, "As"));
	}
	
	@Test
	public void testConnectUniqueness() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Node nC = modelFactory.createNode("C", "c", m);
		
		Edge e = modelFactory.createEdge("BC", "bc", m);
		Edge e1 = modelFactory.createEdge("BC", "bc1",m);
		
		assertTrue(modelFactory.connect(e, nB, "Cs", nC, "Bs"));
		// A second edge between the same B and C is refused; Cs is the field marked unique.
		assertFalse(modelFactory.connect(e1, nB, "Cs", nC, "Bs"));
	}
	
	@Test
	public void testConnectUniqueness2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Node nC = modelFactory.createNode("C", "c", m);
		
		Edge e = modelFactory.createEdge("BC", "bc", m);
		
		assertTrue(modelFactory.connect(e, nB, "Cs", nC, "Bs"));
		// Connecting an edge that is already connected is refused as well.
		assertFalse(modelFactory.connect(e, nB, "Cs", nC, "Bs"));
	}
	
	@Test(expected=At3DataFormatException.class)
	public void testConnectTypes() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Node nC = modelFactory.createNode("C", "c", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		// Edge AB expects an A at its source end, so a C there throws At3DataFormatException
		// instead of returning false.
		modelFactory.connect(e, nC, "Bs", nB, "As");
	}
	
	@Test
	public void testConnectMinCard() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("B", "b", m);
		// A lone B breaks only the 1..-1 bound on Cs, since As may be empty, so verify reports
		// exactly one At3InvalidCardinalityException.
		Collection<JmiException> res = modelFactory.verify(m, true);
		assertTrue(res.size()==1);
		assertTrue(res.toArray()[0] instanceof At3InvalidCardinalityException);
	}
	
	@Test
	public void testConnectMinCard1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nB = modelFactory.createNode("B", "b", m);
		Node nC = modelFactory.createNode("C", "c", m);
		Edge e = modelFactory.createEdge("BC", "bc", m);
		assertTrue(modelFactory.connect(e, nB, "Cs", nC, "Bs"));
		// One link to a C satisfies every bound, and verify then returns null rather than an empty
		// collection.
		assertNull(modelFactory.verify(m, true));
	}

}
