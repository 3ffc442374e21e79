package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidContextException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Tests ModelFactory instantiating nodes and edges of the Company metamodel, including the checks
 * on type name, duplicate name, null context and potency.
 */
public class ModelFactoryTest {

	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;
	
	/*
	 * 
	 * Define a metamodel as follows
	 * 
	 * Company <>--- Employee
	 *               Boss ---|>Employee
	 */	
	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Company");
		
		// attribute : author
		metamodel.add(new Field("author", DoubleType.instance(), 1));      
		
		// class : Employee
		Node nodeEmployee =  new Node("Employee", false, 1);
		nodeEmployee.add( new Field("Salary", DoubleType.instance(), 1) ) ;
		nodeEmployee.add( new Field("Age", IntType.instance(), 1 ) ) ;
		
		// class : Boss 
		Node nodeBoss =  new Node("Boss", false, -1);
		
		// generalization
		nodeBoss.setGeneral(nodeEmployee);

		// node with potency 0
		Node nodeError1 = new Node("potency 0");
		// This node exists only so that createNode can be shown to refuse a type of potency 0.
		nodeError1.setPotency( 0 );
		
		// composition relation 		
		Field subordinates = new Field("subordinates", nodeEmployee, 1);
		subordinates.setCardinality(0, -1);
		// The field has to be on the node, because the Edge below names its ends by these field
		// names.
		nodeBoss.add(subordinates);
		Field myBoss = new Field("boss", nodeBoss, 1);
		myBoss.setCardinality(0, 1);
		nodeEmployee.add( myBoss );
		
		// composition
		Edge edgeTeam = new Edge("team",  
				             nodeBoss, "subordinates", 
				             nodeEmployee, "boss", 1); // is a composition
		// Each end is given as a node plus the name of a field added on that node just above.
		edgeTeam.setPotency( 1 );
		
		// edge with potency -1
		Field e1 = new Field("e1", nodeEmployee, 1);
		e1.setCardinality(0, -1);
		nodeBoss.add(e1);
		Field e2 = new Field("e2", nodeBoss, 1);
		e2.setCardinality(0, 1);
		nodeEmployee.add( e2 );
		
		Edge edge2 = new Edge("edge_pot_-1",  
		             nodeBoss, "e1", 
		             nodeEmployee, "e2", 1); // is a composition
		// An edge type of potency -1 can still be instantiated, see testCreateEdge.
		edge2.setPotency(-1);
		
		// edge with potency 0
		Field f1 = new Field("f1", nodeEmployee, 1);
		f1.setCardinality(0, -1);
		nodeBoss.add(f1);
		Field f2 = new Field("f2", nodeBoss, 1);
		f2.setCardinality(0, 1);
		nodeEmployee.add( f2 );
		Edge edge3 = new Edge("edge_pot_0",  
	             nodeBoss, "f1", 
	             nodeEmployee, "f2", 1); // is a composition
		// createEdge must return null for this potency-0 type.
		edge3.setPotency(0);
		
		// Definition of the metamodel
		vm.addModel(metamodel);
		// Children are added only once every node, field and edge is built, and the factory is
		// created last so it sees the complete metamodel.
		metamodel.addChildren( nodeEmployee );
		metamodel.addChildren( nodeBoss );
		metamodel.addChildren( nodeError1 );
		metamodel.addChildren( edgeTeam );
		metamodel.addChildren( edge2 );
		metamodel.addChildren( edge3 );
		
		// The instantiation factory
		modelFactory = new ModelFactory(vm, metamodel);
	}

	/*
	 * Create a model with the given name within the VM
	 */
	@Test
	@Ignore("Not yet implemented")
	public void testCreateModel() {
		Assert.fail("Not yet implemented");
	}

	/*
	 * Create nodes within a specific model.
	 * createNode() returns the node just created, or null if the node
	 * already exists in the given model. It throws
	 * At3IllegalAccessException if the type name does not exist and
	 * At3InvalidContextException if the context model is null.
	 */
	@Test
	public void testCreateNode() throws At3Exception {
		Node node;
		
		Model m = modelFactory.createModel("MyCompany");
		
		// normal operation
		node = modelFactory.createNode("Employee", "John", m);
		Assert.assertNotNull(node);
		Assert.assertEquals("John", node.name());
		
		// a node of the subtype
		node = modelFactory.createNode("Boss", "Peter", m);
		Assert.assertNotNull(node);
		Assert.assertEquals("Peter", node.name());
		
		// a new model
		Model m2 = modelFactory.createModel("YourCompany");
		
		// the same node in a new model
		node = modelFactory.createNode("Employee", "John", m2);
		Assert.assertNotNull(node);
		Assert.assertEquals("John", node.name());
		
		// the same node in the same model (should not be cloned)
		node = modelFactory.createNode("Employee", "John", m);
		// A duplicate name in the same model gives null, not an exception.
		Assert.assertNull(node);
		
		// wrong type name
		try { 
			// A null type name counts as an unknown type.
			modelFactory.createNode(null, "John", m);
			Assert.fail("type does not exist, createNode() should've thrown an At3IllegalAccessException");
		} catch (At3IllegalAccessException e) { }
		
		try { 
			modelFactory.createNode("badtype", "John", m);
			Assert.fail("type does not exist, createNode() should've thrown an At3IllegalAccessException");
		} catch (At3IllegalAccessException e) { }	
		
		// null name : create a default object if model exists
		node = modelFactory.createNode("Employee", null, m);
		Assert.assertNotNull(node);
		
		// wrong context
		try { 
			modelFactory.createNode("Employee", "John", null);
			Assert.fail("context model is null, createNode() should've thrown an At3InvalidContextException");
		} catch (At3InvalidContextException e) { }
			
		// potency zero: either null or At3InvalidPotencyException
		try { 
			Assert.assertNull( modelFactory.createNode("potency 0", "error", m) );
		} catch (At3InvalidPotencyException e) {  }
	}

	@Test
	public void testCreateEdge() throws At3Exception {
		Edge edge;
		
		Model m = modelFactory.createModel("MyCompany");
		
		// normal operation
		edge = modelFactory.createEdge("team", "works", m);
		Assert.assertNotNull(edge);
		Assert.assertEquals("works", edge.name());
		
		// can create an edge with null nodes (is not connected)
		edge = modelFactory.createEdge("edge_pot_-1", "rel", m);
		Assert.assertNotNull(edge);
		Assert.assertEquals("rel", edge.name());
	
		// a new model
		Model m2 = modelFactory.createModel("YourCompany");
		
		// the same edge in a new model
		edge = modelFactory.createEdge("team", "works", m2);
		Assert.assertNotNull(edge);
		Assert.assertEquals("works", edge.name());
		
		// the same edge in the same model (should not be cloned)
		edge = modelFactory.createEdge("team", "works", m);
		Assert.assertNull(edge);
		
		// wrong type name
		try { 
			modelFactory.createEdge(null, "works", m);
			Assert.fail("type does not exist, createEdge() should've thrown an At3IllegalAccessException");
		} catch (At3IllegalAccessException e) { }
		
		try { 
			modelFactory.createEdge("badtype", "works", m);
			Assert.fail("type does not exist, createEdge() should've thrown an At3IllegalAccessException");
		} catch (At3IllegalAccessException e) { }	
		
		// null name
		edge = modelFactory.createEdge("team", null, m);
		// As with nodes, a null name still yields an edge.
		Assert.assertNotNull(edge);
		
		// wrong context
		try { 
			modelFactory.createEdge("team", "works", null);
			Assert.fail("context model is null, createEdge() should've thrown an At3InvalidContextException");
		} catch (At3InvalidContextException e) { }
			
		// potency zero : return null
		Assert.assertNull(modelFactory.createEdge("edge_pot_0", "error", m));
	}
	
	
	@Test
	@Ignore("Not yet implemented")
	public void testConnectEdgeNodeStringNodeString() {
		Assert.fail("Not yet implemented");
	}

	
	@Test
	@Ignore("Not yet implemented")
	public void testConnectEdgeListOfNode() {
		Assert.fail("Not yet implemented");
	}

}
