/*
 * Builds the same place/transition net metamodel as a shared fixture, with an EVL constraint
 * requiring non-negative tokens. It then creates a small instance model that sets a place's Tokens
 * to -1. The VM, metamodel and factory live in fields. BuildUp must run before BuildModel, because
 * mf is only assigned at the very end of BuildUp.
 */
package unnamed;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.EVLConstraints.EVLRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public class TestConstraints {

    private VirtualMachine pnVm;
    private Model mm;
    /**
     * Stays null if BuildUp throws before its last step, and BuildModel then fails with
     * NullPointerException.
     */
    private ModelFactory mf;
	
	public static void main(String[] args) throws Exception {
		TestConstraints tc = new TestConstraints();
		tc.BuildUp();
		tc.BuildModel();
	}
	
	/**
	 * Creates model1 with places p1 and p2. Nothing is caught here, so any failure reaches main,
	 * which declares throws Exception.
	 */
	public void BuildModel(){
		Model m = mf.createModel("model1");
		Node n1 = mf.createNode("Place", "p1", m);
		Node n2 = mf.createNode( "Place", "p2", m );
		// -1 fails self.Tokens > -1, and minTokens is registered for the CHANGE trigger.
		n2.get("Tokens").set(-1);
	}
	
	public void BuildUp(){
		try {

        pnVm = VirtualMachine.instance();

        mm = new Model("PTNets");

        Field af = new Field("author", StringType.instance(), 1);
        mm.add(af, false);

        Node namedElement = new Node("NamedElement", true, 1);
        Field name = new Field("Name", StringType.instance(), 1, "pl");

        namedElement.add(name,true);

        Node place = new Node("Place", false, 1);
        Field tokens = new Field("Tokens", IntType.instance(), 1, 1);

        place.add(tokens, false);
        place.setGeneral(namedElement);

        // EVL form of the check: the second argument is the condition on self, and the third is an
        // EVL expression that builds the message text from self.
        EVLRawConstraint minTokens = new EVLRawConstraint("minTokens", "self.Tokens > -1", "'Tokens in ' + self + ' should be positive or zero'");
		minTokens.addTrigger(Constraint.Trigger.CHANGE);
		minTokens.addTrigger(Constraint.Trigger.CREATE);
		
        place.addConstraint(minTokens);

        Node transition = new Node("Transition", false,1);
        transition.setGeneral(namedElement);

        Field outTransitions = new Field("outTransitions", transition, 1);
        Field inTransitions = new Field("inTransitions", transition, 1);
        // Same cardinalities as the Java-constraint net: outTransitions has upper bound 1, and the
        // rest use -1.
        outTransitions.setCardinality(1, 1);
        inTransitions.setCardinality(0,-1);
        place.add(outTransitions);
        place.add(inTransitions);        

        Field inPlaces = new Field("inPlaces", place, 1);
        Field outPlaces = new Field("outPlaces", place, 1);
        inPlaces.setCardinality(0, -1);
        outPlaces.setCardinality(0, -1);
        transition.add(inPlaces);
        transition.add(outPlaces);


        // End names must match the fields added to Place and Transition above.
        Edge P2T = new Edge("P2T", place, "outTransitions", transition, "inPlaces", 1);
        Field weight1 = new Field("weight", DoubleType.instance(), 1);

        P2T.add(weight1);

        Edge T2P = new Edge("T2P", transition, "outPlaces", place, "inTransitions", 1);
        Field weight2 = new Field("weight", DoubleType.instance(), 1);

        T2P.add(weight2);
        
        pnVm.addModel(mm);
        mm.addChildren(namedElement);
        mm.addChildren(place);
        mm.addChildren(transition);
        mm.addChildren(P2T);
        mm.addChildren(T2P);

		// Reached only if every earlier step succeeded.
		mf = new ModelFactory(pnVm, mm);
    } catch (At3ConstraintViolationException e1) {

            System.out.println("\n ERROR ***********************************************");
            System.out.println(e1.getMessage());
            System.out.println(e1);
			System.out.println( "severity : " + e1.getSeverity() );
            System.out.println("******************************************************");            

    } catch (At3Exception e) {

            System.out.println("\n ERROR ***********************************************");
            System.out.println(e.toString());
            System.out.println("******************************************************");

    } catch (Throwable t) {
    }
    
	}
}
