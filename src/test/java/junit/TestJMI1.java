/*
 * Exercises the JMI reflective interface of the kernel against a small metamodel built in setUp:
 * node type B specializes A, A carries an int and a double field, B a string and a boolean field,
 * and edge type AB joins them through the fields Bs and As. Each test starts from a reset virtual
 * machine and creates models and elements through a ModelFactory bound to that metamodel. The
 * tests check element identity, package nesting, constraint verification, value access by name or
 * by Field, and link queries on the edge type. They also check which exceptions bad arguments must
 * raise.
 */
package junit;

import java.util.Collection;

import javax.jmi.reflect.InvalidCallException;
import javax.jmi.reflect.InvalidNameException;
import javax.jmi.reflect.JmiException;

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
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestJMI1 {
	/**
	 * Rebuilt by setUp before every test; the metamodel is registered in vm under the name
	 * "Commands", which the link tests use to fetch it again.
	 */
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		// Reset runs before instance() so the tests do not share VM state; testRefAllLinks counts
		// every AB link and needs exactly two.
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
		
		/*Edge AB*/
		Field Bs = new Field("Bs", nodeB, 1);
		Field As = new Field("As", nodeA, 1);
		// Bs on A demands exactly one B, and As on B one or two A's, so a node with no AB link
		// breaks these bounds.
		Bs.setCardinality(1,1);
		As.setCardinality(1,2);
		
		nodeA.add(Bs);
		nodeB.add(As);
		
		// The edge names the field that holds its links on each end: Bs on the A side and As on
		// the B side. refQuery later takes one of these fields to choose which end to read.
		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);		
				
		
		// f3 is built with a single default value but is then required to hold exactly two
		// strings.
		f3.setCardinality(2,2);
		nodeA.add(f1);
		nodeA.add(f2);
		nodeB.add(f3);
		nodeB.add(f4);
		nodeB.setGeneral(nodeA);
		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(edgeAB);
		
		vm.addModel(metamodel);
		
		// Every test creates its models and elements through this factory, naming element types
		// such as "A", "B" and "AB" from this metamodel.
		modelFactory = new ModelFactory(vm, metamodel);
	}
	
	@Test
	public void testRefMofId() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("B", "v1", m);
		Assert.assertEquals("MyModel", m.refMofId());
		Assert.assertEquals("v1", n1.refMofId());
		
	}
	
	@Test
	public void testRefMetaObject() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("B", "v1", m);
		// The test expects refMetaObject to return the receiver itself, for both a model and a
		// node.
		Assert.assertEquals(m, m.refMetaObject());
		Assert.assertEquals(n1, n1.refMetaObject());
	}
	
	@Test
	public void testRefImmediatePackage() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("B", "v1", m);
		Assert.assertEquals(m, n1.refImmediatePackage());
	}
	
	@Test
	public void testRefOutermostPackage() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("B", "v1", m);
		Assert.assertEquals(m, n1.refOutermostPackage());
	}
	
	@Test
	public void testRefOutermostPackage1() throws At3Exception {
		// With one level of nesting, the outermost package is the root model while the immediate
		// package is the direct container m1.
		Model m = modelFactory.createModel("MyModel");
		Model m1 = modelFactory.createModel("SubModel", m);
		Node n1 = modelFactory.createNode("B", "v1", m1);
		
		Assert.assertEquals(m, n1.refOutermostPackage());
		Assert.assertEquals(m, m1.refOutermostPackage());
		
		Assert.assertEquals(m1, n1.refImmediatePackage());
	}
	
	@Test
	public void testRefOutermostPackage2() throws At3Exception {
		// Two levels deep, refOutermostPackage still resolves to the root m, and
		// refImmediatePackage to the innermost model m2.
		Model m = modelFactory.createModel("MyModel");
		Model m1 = modelFactory.createModel("SubModel", m);
		Model m2 = modelFactory.createModel("SubModel2", m1);
		Node n1 = modelFactory.createNode("B", "v1", m2);
		
		Assert.assertEquals(m, n1.refOutermostPackage());
		Assert.assertEquals(m, m1.refOutermostPackage());
		
		Assert.assertEquals(m2, n1.refImmediatePackage());
	}
	
	@Test
	public void testRefVerifyConstraints() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("B", "v1", m);
		// With true, verify is expected to return every violation as a collection, here three,
		// each a cardinality error. A lone, unlinked B falls short of the lower bounds on Bs and
		// As, and of the two values f3 requires.
		Collection<JmiException> res = modelFactory.verify(m, true);
		Assert.assertNotNull(res);
		Assert.assertTrue(res.size() == 3);
		Assert.assertTrue(res.toArray()[0] instanceof At3InvalidCardinalityException);
		Assert.assertTrue(res.toArray()[1] instanceof At3InvalidCardinalityException);
		Assert.assertTrue(res.toArray()[2] instanceof At3InvalidCardinalityException);
	}
	
	@Test
	public void testRefVerifyConstraints1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("B", "v1", m);
		// With false, the test expects null rather than a collection, even though the same model
		// has violations.
		Collection<JmiException> res = modelFactory.verify(m, false);
		Assert.assertNull(res);
	}
	
	@Test
	public void testRefGetSetValue() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		// 127 autoboxes to Integer, so equals only holds if the getter returns an Integer as well.
		n1.refSetValue("f1", 127);
		Assert.assertTrue(n1.refGetValue("f1").equals(127));
	}

	@Test
	public void testRefGetSetValue1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		n1.refSetValue("f2", 12.7);
		Assert.assertTrue(n1.refGetValue("f2").equals(12.7));
	}
	
	@Test(expected=InvalidNameException.class)
	public void testRefGetSetValue2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		// An unknown feature name is expected to raise InvalidNameException rather than return
		// null.
		n1.refGetValue("no exists");
	}
	
	@Test(expected=InvalidCallException.class)
	public void testRefGetSetValue3() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		// Passing a Model where a feature is expected must raise InvalidCallException.
		n1.refGetValue(m);
	}
	
	@Test(expected=InvalidCallException.class)
	public void testRefGetSetValue4() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		Node n2 = modelFactory.createNode("B", "v2", m);
		// f3 is declared on B, and B specializes A rather than the reverse, so the A node has no
		// such field and the call must fail.
		Field f = n2.getField("f3");
		n1.refGetValue(f);
	}
	
	@Test(expected=InvalidNameException.class)
	public void testRefGetSetValue5() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		n1.refSetValue("no existe", 12.5);
	}

	@Test(expected=InvalidCallException.class)
	public void testRefGetSetValue6() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		// The name f1 exists but a String does not fit its int type, so the expected error is
		// InvalidCallException, not InvalidNameException.
		n1.refSetValue("f1", "aaa");
	}
	
	@Test(expected=InvalidCallException.class)
	public void testRefGetSetValue7() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		Node n2 = modelFactory.createNode("B", "v2", m);
		Field f = n2.getField("f3");
		n1.refSetValue(f, "bbb");
	}
	
	@Test
	public void testRefAllLinks() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		Node n2 = modelFactory.createNode("B", "v2", m);
		Node n3 = modelFactory.createNode("A", "v3", m);
		Node n4 = modelFactory.createNode("B", "v4", m);
		
		Edge e = modelFactory.createEdge("AB", "ab1", m);
		Edge e1 = modelFactory.createEdge("AB", "ab2", m);
		modelFactory.connect(e, n1, "Bs", n2, "As");
		modelFactory.connect(e1, n3, "Bs", n4, "As");

		// refAllLinks is called on the metamodel's edge type AB, not on m, and must return both
		// instances created in m.
		Collection<Edge> ce = vm.getModel("Commands").getEdge("AB").refAllLinks();
		Assert.assertTrue(ce.size() == 2);
		Assert.assertTrue(ce.contains(e) && ce.contains(e1));
	}
	
	@Test
	public void testRefAllLinks1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		Node n2 = modelFactory.createNode("B", "v2", m);
		Node n3 = modelFactory.createNode("A", "v3", m);
		
		Edge e = modelFactory.createEdge("AB", "ab1", m);
		Edge e1 = modelFactory.createEdge("AB", "ab2", m);
		modelFactory.connect(e, n1, "Bs", n2, "As");
		// Both A nodes link to the same B; As allows up to two links, so n2 ends with two.
		modelFactory.connect(e1, n3, "Bs", n2, "As");

		// Querying through As from n2 returns the A nodes at the far end of n2's AB links, here n1
		// and n3.
		Collection<Object> ce = vm.getModel("Commands").getEdge("AB").refQuery(n2.getField("As"), n2);
		Assert.assertTrue(ce.size() == 2);
		Assert.assertTrue(ce.contains(n1) && ce.contains(n3));
	}
	
	@Test(expected=InvalidCallException.class)
	public void testRefAllLinks2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n1 = modelFactory.createNode("A", "v1", m);
		Node n2 = modelFactory.createNode("B", "v2", m);
		Node n3 = modelFactory.createNode("A", "v3", m);
		
		Edge e = modelFactory.createEdge("AB", "ab1", m);
		Edge e1 = modelFactory.createEdge("AB", "ab2", m);
		modelFactory.connect(e, n1, "Bs", n2, "As");
		modelFactory.connect(e1, n3, "Bs", n2, "As");

		// f1 is an attribute of A, not an end of edge AB, so refQuery is expected to reject it
		// with InvalidCallException.
		vm.getModel("Commands").getEdge("AB").refQuery(n1.getField("f1"), n2);
	}
	
	

}
