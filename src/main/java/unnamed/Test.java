/*
 * Builds a place/transition net metamodel in the kernel VM and generates code for it. It then
 * instantiates a net and exercises commands, constraints, edge connection limits and verification,
 * printing the results to standard output. main only calls work, which always throws an Error with
 * a fixed message. printTree dumps an ANTLR tree recursively, and foo holds the net scenario.
 */
package unnamed;

import java.io.IOException;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.commands.CreateNode;
import drarovik.at3rdx.kernel.commands.SetValue;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.JavaConstraints.JavaRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.antlr.runtime.tree.CommonTree;

public class Test{

	public static void main(String [] args) throws Exception
	{
		Test a = new Test();
		a.work();
	}
	
	public void work() throws Exception
	{
		throw new Error("Unresolved compilation problem: \n\tThe method instance() is undefined for the type metaDepthInterpreter\n");
	}
	
	/**
	 * Pre-order walk: prints the node, its text and its token, then recurses into each child in
	 * index order. Each child is cast to CommonTree, so a child of another Tree type raises
	 * ClassCastException.
	 */
	public void printTree(CommonTree ct)
	{
		System.out.println(ct.toString());
		System.out.println("Node=" + ct.getText());
		System.out.println("Token=" + ct.getToken());
		for(int i=0;i< ct.getChildCount();i++)
		{
			printTree((CommonTree)ct.getChild(i));
		}
	}
	
/**
 * Steps run in a fixed order: metamodel types and fields, registration in the VM, code generation,
 * then instances made through the ModelFactory. Any failure jumps to the catch blocks at the end
 * and skips the rest.
 */
public static void foo(String[] args) {
    try {

        VirtualMachine pnVm = VirtualMachine.instance();

        Model mm = new Model("PTNets");

        // A field on the metamodel itself rather than on one of its nodes.
        Field af = new Field("author", StringType.instance(), 1);
        mm.add(af, false);

        Node namedElement = new Node("NamedElement", true, 1);
        Field name = new Field("Name", StringType.instance(), 1, "pl");

        // Place and Transition take NamedElement as their general node, and the Place instances
        // below read and set Name through it.
        namedElement.add(name,true);

        Node place = new Node("Place",false,1);
        Field tokens = new Field("Tokens", IntType.instance(), 1, 0);

        place.add(tokens, false);
        place.setGeneral(namedElement);

        // The constraint body is Java source that casts the Tokens value to Integer and holds
        // while it exceeds -1, so 0 passes and the SetValue to -1 below fails it. The CHANGE and
        // CREATE triggers tie the check to those events.
        JavaRawConstraint minTokens = new JavaRawConstraint("minTokens", "((Integer)context.get(\"Tokens\").getValue())>-1");
		minTokens.addTrigger(Constraint.Trigger.CHANGE);
		minTokens.addTrigger(Constraint.Trigger.CREATE);
		
        place.addConstraint(minTokens);

        Node transition = new Node("Transition", false,1);
        transition.setGeneral(namedElement);

        Field outTransitions = new Field("outTransitions", transition, 1);
        Field inTransitions = new Field("inTransitions", transition, 1);
        // outTransitions has upper bound 1, which the second P2T connect below is set up to
        // exceed; the other reference fields use -1 as their upper value.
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


        // The name strings must match fields added above: the source end is Place.outTransitions
        // and the target end is Transition.inPlaces, the same names later passed to mf.connect.
        Edge P2T = new Edge("P2T", place, "outTransitions", transition, "inPlaces", 1);
        Field weight1 = new Field("weight", DoubleType.instance(), 1);

        P2T.add(weight1);

        Edge T2P = new Edge("T2P", transition, "outPlaces", place, "inTransitions", 1);
        Field weight2 = new Field("weight", DoubleType.instance(), 1);

        T2P.add(weight2);
        
        // The model is registered with the VM before its children are added.
        pnVm.addModel(mm);
        mm.addChildren(namedElement);
        mm.addChildren(place);
        mm.addChildren(transition);
        mm.addChildren(P2T);
        mm.addChildren(T2P);

        // Instances are built from this factory and typed by the nodes and edges of mm.
        ModelFactory mf = new ModelFactory(pnVm, mm);

        RawVMGenerator gen = new RawVMGenerator();

        try {

            // On IOException the trace is printed and foo returns before any instance model
            // exists.
            gen.generate(mm);

        } catch (IOException ioException) {

            ioException.printStackTrace();
            return;

        }

        Model m = mf.createModel("MyPN");

        pnVm.addModel(m);

        Node pl1 = mf.createNode("Place", "p1",m);
        Node pl2 = mf.createNode("Place", "p2",m);
        Node tr1 = mf.createNode("Transition", "tr1", m);
		
		// Command path: addCommand queues the CreateNode and ExecuteLast runs it, after which p3
		// is looked up by name in m.
		pnVm.addCommand(new CreateNode(m, mf, "p3", "Place"));
		pnVm.ExecuteLast();
		Node p3 = m.getNode("p3");
		int v_TOKENS = (Integer)p3.get("Tokens").getValue();
		// Setting -1 breaks minTokens, because -1 > -1 is false. If the check throws
		// At3ConstraintViolationException, control goes straight to the first catch and nothing
		// after this runs.
		pnVm.addCommand(new SetValue(m.getNode("p3").getField("Tokens"), -1));
		pnVm.ExecuteLast();
		
		pnVm.addCommand(new SetValue(m.getNode("p3").getField("Name"), "pepone"));
		pnVm.ExecuteLast();

        // These writes call set on the fields directly instead of queuing commands.
        pl1.get("Tokens").set(2);
        pl1.get("Name").set("pl1");

        pl2.get("Tokens").set(3);
        pl2.get("Name").set("pl2");

        // Two P2T edges share the name arc1; the second one only serves the over-limit connect
        // below.
        Edge pl1_tr1 = mf.createEdge("P2T", "arc1",m);
        Edge pl1_tr2 = mf.createEdge("P2T", "arc1",m);
        Edge tr1_pl2 = mf.createEdge("T2P", "arc2",m);
		
        mf.connect(pl1_tr1, pl1, "outTransitions",
                   tr1, "inPlaces");
		
		// Test for failed connection ->  connecting one place with two edges, while
		// multiplicity is set to 1. 	
        if (!mf.connect(pl1_tr2, pl1, "outTransitions",
                       tr1, "inPlaces")){
			System.out.println("Upper bound exceeded");
        }

        mf.connect(tr1_pl2, tr1, "outPlaces",
                   pl2, "inTransitions");

        // Prints the VM's command queue after the commands above.
        System.out.println(pnVm.getQueue().toString());

        // at(0) assumes the T2P connect above succeeded and added an edge.
        System.out.println("TRANS="+pl2.get("T2P").at(0));
        // The same T2P link, read from the transition's side.
        System.out.println("TRANS="+tr1.get("T2P").at(0));

        System.out.println("TRANS="+tr1_pl2);
        tr1.get("Name").set("transition1");

        // Reads through the P2T link made above; the cast assumes the element is a Node.
        System.out.println("Transition name=" + ((Node)pl1.get("outTransitions").at(0)).get("Name").getValue());


       // A null result from verify counts as success and prints yes; any other result prints no.
       if(mf.verify(m,true)==null)
			System.out.println("yes");
		else
			System.out.println("no");
        // Only reached when no exception was thrown above.
        pnVm.Finalize();

        
    } catch (At3ConstraintViolationException e1) {

            // Constraint failures print the message, the exception and its severity; other
            // At3Exception cases print only toString.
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
            // Any other Throwable is printed as a stack trace.
            t.printStackTrace();
    }
    
}
}
