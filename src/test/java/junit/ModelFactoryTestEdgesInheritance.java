/*
 * Checks that edge AB, declared between A and B, also accepts instances of C, which specializes A,
 * and D, which specializes B. setUp builds this metamodel fresh for each test. The tests connect a
 * C to a B or to a D. They expect the inherited Bs and As fields and the edge list named AB to be
 * filled on both ends, just as with the base classes.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestEdgesInheritance {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;
	
	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		this.vm = VirtualMachine.instance();
		this.metamodel = new Model("Edges");

		Node nodeA = new Node("A", false,  1);
		Node nodeB = new Node("B", false,  1);
		Node nodeC = new Node("C", false,  1);
		Node nodeD = new Node("D", false,  1);
		
		Field Bs = new Field("Bs", nodeB, 1);
		Field As = new Field("As", nodeA, 1);
		
		Bs.setCardinality(0, 1);
		As.setCardinality(0, -1);
		
		nodeA.add(Bs);
		nodeB.add(As);
		
		// C and D declare no fields of their own, so nC.get("Bs") and nD.get("As") below rely on
		// the fields inherited from A and B.
		nodeC.setGeneral(nodeA);
		nodeD.setGeneral(nodeB);
		
		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);
		
		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(nodeC);
		metamodel.addChildren(nodeD);
		metamodel.addChildren(edgeAB);
		
		this.vm.addModel(metamodel);

		this.modelFactory = new ModelFactory(vm, metamodel);
	}
	
	@Test
	public void testConnect() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nC = modelFactory.createNode("C", "c", m);
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		// The source end is typed A, and a C is accepted there.
		assertTrue(modelFactory.connect(e, nC, "Bs", nB, "As"));
		assertTrue(nC.get("Bs").at(0).equals(nB));
		assertTrue(nB.get("As").at(0).equals(nC));
		assertTrue(nC.get("AB").at(0).equals(e));
		assertTrue(nB.get("AB").at(0).equals(e));
	}
	
	@Test
	public void testConnect1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nC = modelFactory.createNode("C", "c", m);
		Node nD = modelFactory.createNode("D", "d", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		// Both ends are subclass instances here, and the links on nC and nD come out the same as
		// for a plain A–B connect.
		assertTrue(modelFactory.connect(e, nC, "Bs", nD, "As"));
		assertTrue(nC.get("Bs").at(0).equals(nD));
		assertTrue(nD.get("As").at(0).equals(nC));
		assertTrue(nC.get("AB").at(0).equals(e));
		assertTrue(nD.get("AB").at(0).equals(e));
	}
	
	@Test
	public void testConnect2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node nC = modelFactory.createNode("C", "c", m);
		Node nB = modelFactory.createNode("B", "b", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		
		assertTrue(modelFactory.connect(e, nC, "Bs", nB, "As"));
		assertTrue(nC.get("Bs").at(0).equals(nB));
		assertTrue(nB.get("As").at(0).equals(nC));
		assertTrue(nC.get("AB").at(0).equals(e));
		assertTrue(nB.get("AB").at(0).equals(e));
	}

}
