package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidRelation;

/**
 * Represents a relation in the model. Relations are models that relate other models
 * though the use of mappings.
 *
 */
public class Relation extends Model { 
	protected List<Model> relatedModels;

	public Relation(String name) {
		super(name);
		// Every relation accepts Mapping children, and their list starts empty.
		allowedChildren.add("Mapping");
		children.put("Mapping", new ArrayList<QualifiedElement>());
		relatedModels = new ArrayList<Model>();
	}
	
	public Relation(String name, Type type) throws At3InvalidPotencyException {
		super(name,type);
		allowedChildren.add("Mapping");
		children.put("Mapping", new ArrayList<QualifiedElement>());
		relatedModels = new ArrayList<Model>();
	}
	
	/**
	 * @param name
	 * @param type
	 * @return Relation
	 * @throws At3InvalidPotencyException
	 */
	public Relation instance(String name, Type type) throws At3InvalidPotencyException {
		// The instance may only hold children whose type names are this relation's children.
		Relation m = new Relation(name,type);
		List<String> allowedTypes = new ArrayList<String>();
		Collection<QualifiedElement>all = getChildren();
		for (QualifiedElement qe: all)
			allowedTypes.add(qe.name());
		m.setAllowedChildren(allowedTypes);
		return m;
	}
	
	/**
	 * @param m Model
	 * @throws At3Exception
	 */
	public void addRelated(Model m) throws At3Exception {
		Type t =getType();
		if (t != null) {
			Model mt = (Model)m.getType();
			// Related models are checked by position and identity: the n-th added model's type
			// must be the n-th related model of this relation's type. Example: type related [A,
			// B], so the second model added must have type B. Adding more models than the type
			// lists throws IndexOutOfBoundsException.
			Model mr = ((Relation)t).getRelated().get(relatedModels.size());
			if (mt != mr)
				throw new At3InvalidRelation(this, mr);
		}
		relatedModels.add(m);
	}

	/**
	 * @return List<Model>
	 */
	public List<Model> getRelated() {
		// Live list, in the order the models were added.
		return relatedModels;
	}


	/**
	 * @param name
	 * @param type
	 * @return Mapping
	 */
	public Mapping getMapping(String name, String type) throws At3IllegalAccessException{
		return (Mapping)this.getQualifiedElement(name,type);
	}

	/**
	 * @param name
	 * @return Mapping
	 */
	public Mapping getMapping(String name) throws At3IllegalAccessException{
		return (Mapping)this.getQualifiedElement(name, "Mapping");
	}



}
