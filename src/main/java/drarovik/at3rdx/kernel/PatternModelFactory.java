package drarovik.at3rdx.kernel;

import drarovik.at3rdx.kernel.commands.CreateModel;
import drarovik.at3rdx.kernel.commands.CreateNode;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.templates.VariableModel;
import drarovik.at3rdx.kernel.templates.VariableNode;

/**
 * The PatternModelFactory is an extension of ModelFactory that creates 
 * pattern models and pattern nodes.
 *
 */
public class PatternModelFactory extends ModelFactory {

	/**
	 * @param v The ATreeVM that holds the metamodel and All models
	 */
	public PatternModelFactory(VirtualMachine v) {
		super(v);
	}
	/**
	 * @param v The ATreeVM that holds the metamodel and all models.
	 * @param metaModel
	 * @throws At3Exception
	 */
	public PatternModelFactory(VirtualMachine v, Model metaModel)
			throws At3Exception {
		super(v, metaModel);
	}
	
	/**
	 * It creates a variaModel with the My kind of models that tells In a new model inside the At3RDX virtual machine, 
	 * without generating the events associated in the the life cycle of the model. 
	 * @param name
	 * @return
	 */
	public VariableModel createModelPattNoEvt(String name) throws At3Exception {
		// A null name is replaced by a generated unique ID.
		if (name==null)
			name = Clabject.getUniqueID();
		// Instantiated from the metamodel with no context, then wrapped as a VariableModel and
		// added without any command.
		Model m = (Model)metaModel.createInstance(name,(QualifiedElement)null);
		VariableModel vm = VariableModel.instance(m);
		return (VariableModel) addModelNoEvt(vm);
	}
	
	/**
	 * It creates a variaModel with the My kind of models that tells In a new model inside the At3RDX virtual machine, 
	 * then generating the events associated in the the life cycle of the model.  
	 * @param name
	 * @return
	 * @throws At3Exception
	 */
	public Model createModelPatt(String name) throws At3Exception {
		Model m = createModelPattNoEvt(name);
		// The command is recorded only when a model came back.
		if (m != null) {
			CreateModel cm = new CreateModel(null, this, name);
			cm.setElement(m);
			vm.addCommand(cm);
		}
		
		return m;
				
	}
	
	/**
	 * It creates a instance of node inside a model.
	 * It registers a CreateNode command for the created node in the virtual machine.
	 * @param type
	 * @param name
	 * @param model
	 * @return Node
	 * @throws At3Exception
	 */
	public Node createNodePatt(String type, String name, Model model) throws At3Exception {
		Node n = createNodePattNoEvt(type, name,model);
		// The CreateNode command is recorded only when a variable node was produced. A null result
		// leaves the virtual machine's command list untouched.
		if (n != null){
			CreateNode cn = new CreateNode(model, this, name, type);
			cn.setElement(n);
			vm.addCommand(cn);
		}
		
		return n;
	}
	
	/**
	 * Create n instance of Node as a VariableNode type 
	 * @param type
	 * @param name
	 * @param model
	 * @return VariableNode
	 * @throws At3Exception
	 */
	public VariableNode createNodePattNoEvt(String type, String name, Model model) throws At3Exception {
		if (name==null)
			name = Clabject.getUniqueID();
		Node n = metaModel.getNode(type);
		// The node is first created as a plain element of the model so that it gets its fields and
		// constraints. It is then removed before the VariableNode wrapper is added, so the model
		// holds vn in its place. If the removal throws, null is returned and nothing is wrapped.
		Node nn = (Node)createQualifiedElement(n,name,model);
		try  {
			model.deleteElement(nn);
		}catch(Exception e) { return null; }
		
		VariableNode vn = VariableNode.instance(nn);
		model.addChildren(vn);
		return vn;
	} 
	
	
	
	
}
