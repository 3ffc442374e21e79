/*
 * Creates and deletes models, relations, functions, nodes, edges and other qualified elements as
 * instances of one metamodel, and links nodes through edges. Most operations come in pairs. A
 * NoEvt variant changes the model only, and its public counterpart calls it and, on success,
 * records an undoable command such as CreateModel, CreateNode, Connect or DeleteEdge with the
 * virtual machine. Element creation goes through createQualifiedElement, which refuses duplicate
 * names and rolls back the addition when creation constraints fail. The models list and the
 * metamodel's children drive verify.
 */
package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.commands.Connect;
import drarovik.at3rdx.kernel.commands.CreateEdge;
import drarovik.at3rdx.kernel.commands.CreateModel;
import drarovik.at3rdx.kernel.commands.CreateNode;
import drarovik.at3rdx.kernel.commands.CreateQE;
import drarovik.at3rdx.kernel.commands.DeleteEdge;
import drarovik.at3rdx.kernel.commands.DeleteModel;
import drarovik.at3rdx.kernel.commands.DeleteNode;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.exceptions.At3DuplicateIdValueException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3IllegalTypeException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidContextException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidMetaModel;
import drarovik.at3rdx.kernel.exceptions.At3InvalidNumberInstancesException;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;

public class ModelFactory {

    /**
     * Top-level models registered through addModelNoEvt; deleteModelNoEvt removes from it, and
     * verify returns null for any model not in it.
     */
    protected List<Model> models = new ArrayList<Model>();

  

    /**
     * Metamodel whose elements are instantiated and which becomes the type of every registered
     * model; it stays null when the one-argument constructor is used.
     */
    protected Model metaModel = null;
    /**
     * An instance of the virtual machine of the kernel.
     */
    protected VirtualMachine vm = null;

    /**
     * Associates the kernel virtual machine to the instance.
     */
    public ModelFactory(VirtualMachine v) {
        this.vm = v;
    }

    public ModelFactory(VirtualMachine v, Model metaModel) throws At3Exception {
        this.vm = v;
        this.metaModel = metaModel;
        // The metamodel is verified deeply before the factory registers itself on it, so any
        // reported error aborts construction with At3InvalidMetaModel and the metamodel never gets
        // this factory.
        Collection<JmiException> errors = this.metaModel.refVerifyConstraints(true);
        if (errors != null && errors.size() > 0)
        	throw new At3InvalidMetaModel(metaModel,errors);
        metaModel.setFactory(this);
    }

    // Create operations

    public Model createModelNoEvt(String name) throws At3Exception {
        String modelID = name;
        // A null name is replaced by a generated unique id; the other create methods follow the
        // same pattern.
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        // A null container makes the new instance a top-level model.
        Model m = (Model) metaModel
                .createInstance(modelID, (QualifiedElement)null);
        // Registration puts the model into the virtual machine and the models list and sets its
        // type.
        return addModelNoEvt(m);
    }

    public Model createModelNoEvt(String name, Model model) throws At3Exception {
        String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        Model m = (Model) metaModel.createInstance(modelID, model);
        
        // A nested model is only added as a child of the given model; it is neither registered
        // with the virtual machine nor put into the models list, and null is returned if
        // addChildren refuses it.
        if ( model.addChildren(m) ){
        	return m;
        }else{
        	return null;
        }
    }

    public Relation createRelationNoEvt(String name) throws At3Exception {
        String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        Relation m = (Relation) metaModel
                .createInstance(modelID, (QualifiedElement)null);
        return (Relation)addModelNoEvt(m);
    }

    public Relation createRelationNoEvt(String name, Model m1, Model m2) throws At3Exception {
        // Both models become related to the relation before it is registered.
        String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        Relation m = (Relation) metaModel.createInstance(modelID, (QualifiedElement)null);
        m.addRelated(m1);
        m.addRelated(m2);
        return (Relation)addModelNoEvt(m);
    }
    
    public Relation createRelation(String name) throws At3Exception {
    	Relation m = createRelationNoEvt( name );
    	if(m != null){
        	// The command stores the name exactly as passed, while setElement attaches the created
        	// model itself.
        	CreateModel cm = new CreateModel(null, this, name);
        	cm.setElement(m);
        	vm.addCommand(cm);
    	}
    	return m;
    }
    
    public Relation createRelation(String name, Model m1, Model m2) throws At3Exception {
    	Relation m = createRelationNoEvt(name, m1, m2);
    	if(m != null){
    		CreateModel cm = new CreateModel(null, this, name);
    		cm.setElement(m);
    		vm.addCommand(cm);
    	}
    	return m;
    }
    
    public Function createFunctionNoEvt(String name) throws At3Exception {
        String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        Function m = (Function) metaModel.createInstance(modelID, (QualifiedElement)null);
        return (Function)addModelNoEvt(m);
    }

    public Function createFunctionNoEvt(String name, Model m1, Model m2) throws At3Exception {
    	String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        Function m = (Function) metaModel.createInstance(modelID, (QualifiedElement)null);
        m.addRelated(m1);
        m.addRelated(m2);
        return (Function)addModelNoEvt(m);
    }
    
    /**
     * Declared to return Relation; returning a Function compiles because Function is a kind of
     * Relation.
     */
    public Relation createFunction(String name) throws At3Exception {
    	Function m = createFunctionNoEvt( name );
    	if(m != null){
        	CreateModel cm = new CreateModel(null, this, name);
        	cm.setElement(m);
        	vm.addCommand(cm);
    	}
    	return m;
    }
    
    public Function createFunction(String name, Model m1, Model m2) throws At3Exception {
    	Function m = createFunctionNoEvt(name, m1, m2);
    	if(m != null){
    		CreateModel cm = new CreateModel(null, this, name);
    		cm.setElement(m);
    		vm.addCommand(cm);
    	}
    	return m;
    }
    
    public Model addModelNoEvt(Model m) throws At3Exception {
        if (m != null) {
            /* Add the model. */
        	vm.addModel(m);
        	models.add(m);
            /* Set our metaModel as the type of the model. */
            m.setType(this.metaModel);
            return m;
        } else {
            return null;
        }
    }
    
    public Model createModel(String name) throws At3Exception {
    		
        Model m = createModelNoEvt( name );
        if (m != null) {
            CreateModel cm = new CreateModel(null, this, name);
            cm.setElement(m);
            vm.addCommand(cm);
        }
        return m;
    }

    public TemplateDefinition createTemplateDefi(String name) throws At3Exception {
    	/* The model is created as usual and then removed from the virtual machine. */
        Model m = createModelNoEvt(name);
        // The template model is removed from the virtual machine right after creation but stays in
        // this factory's models list. A CreateModel command is still recorded, and the model is
        // then wrapped as a template definition.
        VirtualMachine.instance().deleteModel(m);
        if (m != null) {
            CreateModel cm = new CreateModel(null, this, name);
            cm.setElement(m);
            vm.addCommand(cm);
        }
        return TemplateDefinition.instance(m);
    }
    
    
    public Model createModel(String name, Model model) throws At3Exception {
        Model m = createModelNoEvt(name, model);
        if (m != null) {
            CreateModel cm = new CreateModel(model, this, name);
            cm.setElement(m);
            vm.addCommand(cm);
        }
        return m;
    }
    
    public boolean deleteModel(Model model) {
    	
    	
        // The DeleteModel command is recorded only when the deletion succeeded.
        if (deleteModelNoEvt(model)) {
            vm.addCommand(new DeleteModel(model, this));
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteModelNoEvt(Model model){
    	// The model leaves this factory's list whatever the virtual machine answers; the return
    	// value reflects only the virtual machine's deletion.
    	models.remove(model);
    	return vm.deleteModel(model);
    }
    
    public Node createNodeNoEvt(String type, String name, Model model) throws At3Exception {
        String nodeID = name;
        if (nodeID == null)
        	nodeID = Clabject.getUniqueID();
        // The node type is found with the metamodel's getNode and handed to createQualifiedElement
        // as the classifier to instantiate.
        Node n = metaModel
                .getNode(type);
        if (n == null)
        	throw new At3IllegalTypeException(type);
        return (Node) createQualifiedElement(n, nodeID, model);
    }
    
    public QualifiedElement createQENoEvt(String type, String name, Model model) throws At3Exception {
    	
    	
        String nodeID = name;
        if (nodeID == null){
        	nodeID = Clabject.getUniqueID();
        }
        // The type is looked up in the metamodel first. If it is missing there, it must be among
        // the model's allowed children and resolve to a ghost element; otherwise
        // At3IllegalAccessException is thrown. For example, a type X unknown to the metamodel and
        // absent from allowedChildren throws at once.
        Classifier n = (Classifier)metaModel.getQualifiedElement(type);
        if(n == null){
        	if(model.allowedChildren().contains(type)){
        		n = (Classifier)model.getGhostElement(type);
        		if(n == null){
        			throw new At3IllegalAccessException(model,type);	
        		}
        	}else{
        		throw new At3IllegalAccessException(model,type);
        	}
    	}
        return createQualifiedElement(n, nodeID, model);
    }

    public Mapping createMappingNoEvt(String type, String name, Relation rel) throws At3Exception {
        String modelID = name;
        if (modelID == null)
        	modelID = Clabject.getUniqueID();
        // Mappings can only be created when the metamodel is a Relation, since the mapping type is
        // looked up through it.
        Mapping n = ((Relation)metaModel)
                .getMapping(type);
        return (Mapping) createQualifiedElement(n, modelID, rel);
    }
    
    public Node createNode(String type, String name, Model model) throws At3Exception {
        Node n = createNodeNoEvt( type, name, model);
        if (n != null) {
            CreateNode cn = new CreateNode(model, this, name, type);
            cn.setElement(n);
            vm.addCommand(cn);
        }
        return n;
    }

    public QualifiedElement createQE(String type, String name, Model model) throws At3Exception {
        QualifiedElement n = createQENoEvt( type, name, model);
        if (n != null) {
            CreateQE cn = new CreateQE(model, this, name, type);
            cn.setElement(n);
            vm.addCommand(cn);
        }
        return n;
    }
    
    public Mapping createMapping(String type, String name, Relation rel) throws At3Exception {
        Mapping n = createMappingNoEvt(type, name, rel);
        if (n != null) {
            // Mapping creation is recorded as a CreateNode command with the relation as the model.
            CreateNode cn = new CreateNode(rel, this, name, type);
            cn.setElement(n);
            vm.addCommand(cn);
        }
        return n;
    }

    // This method will fail deleting a node that is still connected.
    public boolean deleteNode(Model model, Node node) {
        // Deletion fails, and records nothing, while the node still has connections.
        if (deleteNodeNoEvt(model, node)) {
            DeleteNode dn = new DeleteNode(model, node, this);
            vm.addCommand(dn);
            return true;
        } else {
            return false;
        }
    }

    
    
    public boolean deleteNodeNoEvt(Model model, Node node){
    	 // The node is removed from its own container, taken from container(), and its container
    	 // is then cleared.
    	 if (node.isUnconnected()) {
             ((Model)node.container()).removeChildren(node);
             node.setContainer(null);
             return true;
         }
    	 return false;
    }
    
    public boolean deleteQENoEvt(Model model, QualifiedElement qe){
   	 // Same rule as for nodes, for any qualified element; no command-recording counterpart is
   	 // present.
   	 if (qe.isUnconnected()) {
             ((Model)qe.container()).removeChildren(qe);
             qe.setContainer(null);
             return true;
         }
   	 return false;
   }
    
    public Edge createEdgeNoEvt(String type, String name, Model model) throws At3Exception {
        String edgeID = name;
        if (edgeID == null)
        	edgeID = Clabject.getUniqueID();
        // As in createNodeNoEvt, an unknown type throws At3IllegalTypeException instead of
        // passing null on.
        Edge e = (Edge)metaModel
        		.getQualifiedElement(type);
        if(e == null) 
        	throw new At3IllegalTypeException(type);
        return (Edge) createQualifiedElement(e, edgeID, model);
    }
    
    public Edge createEdge(String type, String name, Model model) throws At3Exception {
        Edge e = createEdgeNoEvt(type, name, model);
        if (e != null) {
            CreateEdge ce = new CreateEdge(model, this, name, type);
            ce.setElement(e);
            vm.addCommand(ce);
        }
        return e;
    }
    
    // This method will fail deleting an edge that is still connected.
    public boolean deleteEdge(Model model, Edge edge) {
        if (deleteEdgeNoEvt(model, edge)) {
            DeleteEdge de = new DeleteEdge(model, edge, this);
            vm.addCommand(de);
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteEdgeNoEvt(Model model, Edge edge) {
        if (edge.isUnconnected()) {
            ((Model)edge.container()).removeChildren(edge);
            edge.setContainer(null);
            return true;
        }
        return false;
    }


    
    public boolean connectNoEvt(Edge e, Node s, String end1, Node t, String end2) throws JmiException {
    	
    	
        // Both endpoint types must be Nodes and non-null; a missing type throws
        // At3IllegalAccessException naming the property type.
        Node types = (Node)(s.getType());
        Node typet = (Node)(t.getType());
        
        if(types == null)
        	throw new At3IllegalAccessException(s,"type");
        if(typet == null)
        	throw new At3IllegalAccessException(t,"type");
        
        // end1 names the association end on the source type and end2 the one on the target type.
        // Each end is instantiated for its own node, and false is returned without connecting if
        // either instantiation yields null.
        Field assocEnd1 = types.getField(end1);
        Field assocEnd2 = typet.getField(end2);
        Field fEnd1 = assocEnd1.createAssocEndInstance(s);
        if(fEnd1 != null){
        	Field fEnd2 = assocEnd2.createAssocEndInstance(t);
        	if(fEnd2 != null)
        		return e.connect(s,fEnd1,t,fEnd2);
        }
        return false;
    }
    
    public boolean connect(Edge e, Node s, String end1, Node t, String end2) throws At3Exception {
        boolean res = connectNoEvt(e, s, end1, t, end2);
        if(res){
	        // The Connect command keeps the edge, both nodes and both end names so the link can be
	        // replayed.
	        vm.addCommand(new Connect(e, this, s, end1, t, end2));
        }
        return res;
    }
    
    public boolean disconnect(Edge e) throws At3Exception {
        // Disconnecting records no command.
        return e.disconnect();
    }

	
	public boolean connect(Edge e, List<Node> members) {
		return false;
	}
	
	
	// Tools
	
	// Abstract creation of nodes and edges
	
	protected QualifiedElement createQualifiedElement(Classifier qe2instantiate, String name, Model model) throws At3Exception {
		
		// Checks run in this order: a null model throws, a null name returns null, and a name
		// already used in the model returns null, so the public create methods then record no
		// command.
		if(model == null) throw new At3InvalidContextException(model);
		if( name == null) return null;
		QualifiedElement nodeClab = model.getQualifiedElement(name);
		if(nodeClab != null) return null;
		
		QualifiedElement instance = qe2instantiate.createInstance(name, model);
		if(instance != null){
			// A refused child throws At3InvalidContextException rather than returning null.
			if( !model.addChildren(instance) ){
				
				throw new At3InvalidContextException(model,instance);
			}else{
			
				Collection<JmiException> errors = null;
				// Only a null result from the CREATE-triggered constraints counts as success.
				// Otherwise the instance is removed again and the first error is thrown as an
				// At3Exception.
				errors = instance.evalConstraints(model, Constraint.Trigger.CREATE);
				if(errors == null)
					errors = model.evalConstraints(model, instance.isEdge() ? Constraint.Trigger.ADDCHILDEDGE : Constraint.Trigger.ADDCHILDNODE);
				/* If there was not errors, the creation is successful. */
				if(errors == null){
					return instance;
				}else{
					model.removeChildren(instance);
					throw (At3Exception)errors.toArray()[0];
				}
			}
		}
		return null;
	}
	
	protected QualifiedElement createQualifiedElement(Classifier qe2instantiate, Model model) throws At3Exception {
		// Same as above, with a generated unique id as the name.
		return createQualifiedElement(qe2instantiate, Clabject.getUniqueID(), model);
	}

	/* This method verifies whether a model is correct with respect to its
	 * constraints, the cardinality of the nodes and the uniqueness of key fields.
	 * */
	public Collection<JmiException> verify(Model m, boolean deepVerify) throws At3Exception{
	
		// All problems are gathered here; an empty result is returned as null.
		Collection<JmiException> res = new ArrayList<JmiException>();
		// Null is also returned for models that this factory did not register.
		if(!models.contains(m)) return null;
		
		Collection<JmiException> err = m.refVerifyConstraints(deepVerify);
		if(err != null) res.addAll(err);
		
		QualifiedElement qe;
		// Each metamodel element is checked against its instance count in m. With minimum 1 and
		// maximum 3, zero instances report the count 0, and four instances report the count 4. A
		// maximum of -1 skips the upper-bound check.
		for( Iterator<QualifiedElement> iter = metaModel.getChildren().iterator() ; iter.hasNext() ; ){
			qe = iter.next();
			int ni = qe.allInstances(m, true).size();
			if(ni < qe.getMinimum())
				res.add(new At3InvalidNumberInstancesException(m, qe, ni));
			int max = qe.getMaximum();
			if((max != -1) && ni > max)
				res.add(new At3InvalidNumberInstancesException(m, qe, ni));
			Field key = qe.getKeyword();
			if(key != null){
				try{
					QualifiedElement[] repe = null;
					// isUnique returns the first pair of elements sharing a key value, and that
					// pair is reported as a duplicate.
					if((repe = isUnique(qe, key.name(), m)) != null){
						res.add( new At3DuplicateIdValueException(repe[0],repe[1],key.name()) );
					}
				}catch(At3IllegalAccessException e){
					res.add( new At3IllegalAccessException(qe,key.name()) );
				}
			}
		}
		if(res.size()==0) return null;
		return res;
	}

	/**
	 * Returns the first two distinct children whose type is exactly qe and whose field values are
	 * equal, or null if no such pair exists. Every pair is compared, so for key values a, b, a the
	 * first and third elements are returned.
	 */
	protected QualifiedElement[] isUnique(QualifiedElement qe, String field, Model m) throws At3IllegalAccessException{
		QualifiedElement[] repe = new QualifiedElement[2]; 
		for(QualifiedElement el : m.getChildren(qe.name())){
			if(el.getType() != qe) continue;
			Object val = el.get(field).getValue();
			for(QualifiedElement el2 : m.getChildren(qe.name())){
				if(el2.getType() != qe) continue;
				if(el2 == el) continue;
				if(val.equals(el2.get(field).getValue())){
					repe[0] = el;
					repe[1] = el2;
					return repe;
				}
			}
		}
		return null;
	}

}
