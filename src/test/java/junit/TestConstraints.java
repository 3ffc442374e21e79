/*
 * Checks when Java expression constraints on the metamodel are evaluated, and that a failing one
 * raises At3ConstraintViolationException. setUp builds nearly the same A and B types as the
 * command tests and adds three constraints, each bound to a trigger. notZero on A fires on field
 * changes, Less2Nodes fires when a node is added to a model, and Less2Edges fires when an edge is
 * added. Each test creates a model and performs the operation whose trigger should fire, sometimes
 * after attaching its own constraint to B. The expressions read the checked element through the
 * name context.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.JavaConstraints.JavaRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestConstraints {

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

		Field Bs = new Field("Bs", nodeB, 1), As = new Field("As", nodeA, 1);

		Bs.setCardinality(0, 1);
		As.setCardinality(0, -1);

		nodeA.add(Bs);
		nodeB.add(As);

		Edge edgeAB = new Edge("AB", nodeA, "Bs", nodeB, "As", 1);

		f3.setCardinality(0, 3);
		nodeA.add(f1);
		nodeA.add(f2);

		// Add constraint to node A;
		JavaRawConstraint jc = new JavaRawConstraint("notZero",
				"((Integer)context.get(\"f1\").getValue())!=0",
				"f1 is zero!!", 1);
		// With the CHANGE trigger, the check runs when a field value is set; testChange sets f1 to
		// 0 to break it.
		jc.addTrigger(Constraint.Trigger.CHANGE);
		// The constraint is attached to A, and B specializes A, so testChange1 expects it to apply
		// to B nodes too.
		nodeA.addConstraint(jc);

		nodeB.add(f3);

		nodeB.add(f4);
		nodeB.setGeneral(nodeA);

		metamodel.addChildren(nodeA);
		metamodel.addChildren(nodeB);
		metamodel.addChildren(edgeAB);

		// The constraint is evaluated on a model instance. It looks up type A in the model's type
		// and counts A's instances in that model, allowing at most one.
		JavaRawConstraint jc2 = new JavaRawConstraint("Less2Nodes",
				"((Model)context.getType()).getNode(\"A\").allInstances(context,false).size()<2",
				"Less than two A node", 1);
		// Fires on each node added to a model. testAddChild1 and testAddChild2 expect B nodes to
		// count toward A's instances.
		jc2.addTrigger(Constraint.Trigger.ADDCHILDNODE);
		metamodel.addConstraint(jc2);

		// add constraint to edges

		jc2 = new JavaRawConstraint(
				"Less2Edges",
				"((Model)context.getType()).getEdge(\"AB\").allInstances(context,false).size()==0",
				"More than zero edges!", 1);
		// Requires the count of AB instances to be zero when this trigger fires, so testAddEdge
		// expects a violation from its first edge.
		jc2.addTrigger(Constraint.Trigger.ADDCHILDEDGE);
		metamodel.addConstraint(jc2);

		vm.addModel(metamodel);

		modelFactory = new ModelFactory(vm, metamodel);
	}

/******* TEST CHANGE ********/	
	
	@Test(expected = At3ConstraintViolationException.class)
	public void testChange() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		// Setting f1 to 0 fires notZero through its CHANGE trigger.
		node.get("f1").set(0);
	}

	@Test(expected = At3ConstraintViolationException.class)
	public void testChange1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("B", "v", m);
		node.get("f1").set(0); // Nodes of type B inherit f1 from A
	}

/******* TEST CREATE ********/
	@Test(expected = At3ConstraintViolationException.class)
	public void testCreate() throws At3Exception {
		// The B node is created without f1 being set to 14, so with the CREATE trigger below, its
		// creation is expected to fail.
		JavaRawConstraint jc2 = new JavaRawConstraint("foo",
				"((Integer)context.get(\"f1\").getValue())==14",
				"f1 is not 14!!", 1);
		jc2.addTrigger(Constraint.Trigger.CREATE);
		// Attached to B only for this test; setUp rebuilds the metamodel, so no other test sees
		// it.
		metamodel.getNode("B").addConstraint(jc2);
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("B", "v", m);

	}

	@Test // f1 is created with value == 1
	public void testCreate2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n = modelFactory.createNode("B", "v", m);
		Assert.assertNotNull(n);
	}
	
	
	@Test(expected = At3ConstraintViolationException.class)
	public void testVerify() throws At3Exception {
		JavaRawConstraint jc2 = new JavaRawConstraint("foo",
				"((Integer)context.get(\"f1\").getValue())==14",
				"f1 is not 14!!", 1);
		// NONE binds the constraint to no event, and verify(m, true) is called below to evaluate
		// the model's constraints explicitly.
		jc2.addTrigger(Constraint.Trigger.NONE);
		metamodel.getNode("B").addConstraint(jc2);
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("B", "v", m);
		modelFactory.verify(m,true);
	}
	
	@Test(expected = At3ConstraintViolationException.class)
	public void testAddChild1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		// The first node passes Less2Nodes; the second brings the count to two and is expected to
		// fail it.
		modelFactory.createNode("B", "v1", m);
		modelFactory.createNode("B", "v2", m);
	}
	
	@Test(expected = At3ConstraintViolationException.class)
	public void testAddChild2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		// Mixes types: an A node added after a B node is expected to fail Less2Nodes just as a
		// second B does.
		modelFactory.createNode("B", "v1", m);
		modelFactory.createNode("A", "v2", m);
	}

	@Test(expected = At3ConstraintViolationException.class)
	public void testAddChild3() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("A", "v1", m);
		modelFactory.createNode("A", "v2", m);
	}

	@Test(expected = At3ConstraintViolationException.class)
	public void testAddEdge() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node n = modelFactory.createNode("B", "b", m);
		Edge e = modelFactory.createEdge("AB", "ab", m);
		// The same node serves as both ends, since a B node has both the Bs and As slots. With
		// only one node, Less2Nodes is not broken, leaving Less2Edges as the expected cause.
		modelFactory.connect(e, n, "Bs", n, "As");

	}

	
}
