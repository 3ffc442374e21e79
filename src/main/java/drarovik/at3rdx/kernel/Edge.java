/*
 * Edge models an association between nodes at one level of a multi-level model and keeps its end
 * fields in the ordered memberEnd list. connect() handles three cases. When both ends are untyped,
 * it defines the association by adding link-holding fields to the nodes and creating member ends.
 * When both objects or both ends are at potency 0, it fills concrete field values and registers
 * the link in both nodes, with rollback on failure. Otherwise the ends must match the type's last
 * two member ends. createInstance, copy, disconnect, opposites and isUnconnected all read
 * memberEnd, so its order and contents tie these methods together.
 */
package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.jmi.reflect.InvalidCallException;
import javax.jmi.reflect.JmiException;
import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefEnum;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefStruct;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.ConstraintInstance;
import drarovik.at3rdx.kernel.dataTypes.AtomicValue;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidAssocEndType;
import drarovik.at3rdx.kernel.exceptions.At3InvalidFieldInstance;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

public class Edge extends Classifier implements RefAssociation {
	
	// Member ends of this association
	private List<Field> memberEnd = new ArrayList<Field>();
	
	public Edge(String name) {
		super(name);
	}
	
	public Edge(String name, int potency) throws At3InvalidPotencyException {
		super(name,potency);
	}
	
	public Edge(String name, Type type) throws At3InvalidPotencyException {
		super(name,type);
	}
	
	/**
	 * The link is connected at construction by resolving the end names on s and t; the boolean
	 * returned by connect is discarded, and any At3Exception escapes the constructor.
	 */
	public Edge(String name, Node s, String ae1, Node t, String ae2, int pot) throws At3Exception {
		super(name,pot);
		connect(s,ae1,t,ae2);
	}
	
	// Creates an opposite field of f in the node described by node, typed by this edge and with its potency
	protected void addField(Node node, Field f) throws At3Exception {
		// The field is named after this edge and typed by it, so the node gets a slot for this
		// edge's links; its cardinality copies f's, and its potency is the edge's, not f's.
		Field nf = new Field(name(),this,getPotency());
		nf.setCardinality(f.getMinimum(),f.getMaximum());
		node.add(nf);
	}
	
	// Creates opposite fields of f1 and f2 in the node described by node, each one typed by this
	// association and with the potency of f1 and f2 respectively
	protected void addField(Node node, Field f1, Field f2) throws At3Exception {
		// On a reflexive association both fields sit on one node, so each is named edge name plus
		// end name; for an edge "rel" with ends "a" and "b" the node gets "rela" and "relb", which
		// is the pattern the level-0 branch rebuilds when looking them up.
		Field nf1 = new Field(name()+f1.name(),this,f1.getPotency());
		nf1.setCardinality(f1.getMinimum(),f1.getMaximum());
		Field nf2 = new Field(name()+f2.name(),this,f2.getPotency());
		nf2.setCardinality(f2.getMinimum(),f2.getMaximum());		
		node.add(nf1);
		node.add(nf2);
	}
	
	// Creates a new member end of this object
	protected void createMemberEnd(String name, Node type) throws At3Exception {
		// Cardinality 1..1 means each link built from this association holds exactly one object
		// per end.
		Field f = new Field(name,type,getPotency());
		f.setCardinality(1,1);
		f.setOwner(this);
		this.add(f);
		memberEnd.add(f);
	}
	
	// It connects source node with target node using assocEnd1 as source association end
	// and assocEnd2 as target association end
	public boolean connect(Node source, String assocEnd1, Node target, String assocEnd2) throws At3Exception {
		Field e1 = source.getField(assocEnd1);
		Field e2 = target.getField(assocEnd2);
		return connect(source,e1,target,e2);
	}	
	
	// Connects source node with the target node using association ends e1 and e2
	public boolean connect(Node source, Field e1, Node target, Field e2) throws At3Exception {
		// Abstract association
		if (e1.getType() == null && e2.getType() == null) {
			// Checking if the target node is of the type specified by e1
			// and the source node is of the type specified by e2
			if (e1.getFieldType() != target)
				throw new At3InvalidAssocEndType(e1,target.getQualifiedName(),((QualifiedElement)e1.getFieldType()).getQualifiedName(),this);
			if (e2.getFieldType() != source)			
				throw new At3InvalidAssocEndType(e2,source.getQualifiedName(),((QualifiedElement)e2.getFieldType()).getQualifiedName(),this);
			
			e1.setOpposite(e2);
			e2.setOpposite(e1);
			
			// Adding opposite fields
			if (source != target) {
				// Distinct nodes each get one field named after the edge; a self-association gets
				// both fields on the single node instead.
				addField(source,e1);
				addField(target,e2);
			} else
				addField(source,e1,e2);
			
			e1.setEdge(this);
			e2.setEdge(this);
			
			// The end for e1 is typed by target, because e1 is the field on source that refers to
			// target.
			createMemberEnd(e1.name(),target);
			createMemberEnd(e2.name(),source);
			return true;
		} else 
			// both objects, or both association ends, are at level 0
			if ((source.getPotency() == 0 && target.getPotency() == 0) || (e1.getPotency() == 0 && e2.getPotency() == 0)) {
				// Potency-0 branch: links concrete objects, recording each change so that any
				// later failure can undo the earlier steps in reverse.
				e1.setOpposite(e2);
				e2.setOpposite(e1);
				e1.setEdge(this);
				e2.setEdge(this);
				
				// f1 is source's value for e1 and f2 is target's value for e2; add returns false
				// when the field is full, and then only what was already added is removed.
				FieldValue f1 = e1.get(), f2 = e2.get();
				if (f1 != null && f2 != null) {
					// filling field e1 of source
					if (!f1.add(target))
						return false; // If there is no space in the field, cannot connect the link
					// filling field e2 of target
					if (!f2.add(source)) {
						f1.remove(target);
						return false; // If there is no space in the field, cannot connect the link
					}
				} else
					return false;
				
				// Check if this is a reflexive association connection
				// Source and target objects will have the same type, but both must connect using a different member field
				FieldValue f3 = null, f4 = null;
				// For a reflexive type edge (both type ends on one node), both registration fields
				// live on source and are named type-edge name plus end-type name; f3 uses e2's type
				// and f4 uses e1's. Otherwise f3 is on source and f4 is on target, both named by the
				// type edge alone.
				if (((Field)e1.getType()).getFieldType() == ((Field)e2.getType()).getFieldType()) {
					f3 = source.get(((QualifiedElement)getType()).name()+((Field)e2.getType()).name());
					f4 = source.get(((QualifiedElement)getType()).name()+((Field)e1.getType()).name());
				} else {
					f3 = source.get(((QualifiedElement)getType()).name());
					f4 = target.get(((QualifiedElement)getType()).name());
				}
				// f1 and f2 are non-null here, since the earlier check returned false otherwise.
				if (f1 != null && f2 != null) {
					// registering this link in the source node
					if (!f3.add(this)) {
						f1.remove(target);
						f2.remove(source);
						return false; // If there is no space in the field, cannot connect the link
					}						
					// registering this link in the target node
					if (f3 != f4 && !f4.add(this)) {
						f1.remove(target);
						f2.remove(source);
						f3.remove(this);						
						return false; // If there is no space in the field, cannot connect the link
					}
				}
				
				// The link's own end fields are found by the end names of e1 and e2, created on it
				// by createMemberEnd or createInstance.
				FieldValue f5 = this.get(e1.name());
				FieldValue f6 = this.get(e2.name());
				// filling field e1 of this link
				// filling field e2 of this link
				if (f5 != null && f6 != null) {
					// For differing types, e1's end holds target and e2's holds source; for
					// same-typed objects, e1's end holds source. The results of these adds are not
					// checked.
					if (source.getType() != target.getType()) {
						f5.add(target);
						f6.add(source);
					} else {
						f5.add(source);
						f6.add(target);
					}
				} else
					return false;
				
				// Constraints with the CONNECT trigger run on the link and on both nodes. A
				// violation on any of them, or an exception, undoes every add above; the exception
				// is then rethrown, while a violation returns false.
				boolean connected = false;
				try {
					// make a first verification of constraints
					Collection<JmiException> res1 = evalConstraints(Constraint.Trigger.CONNECT);
					Collection<JmiException> res2 = source.evalConstraints(Constraint.Trigger.CONNECT);
					Collection<JmiException> res3 = target.evalConstraints(Constraint.Trigger.CONNECT);
				
					connected = res1 == null && res2 == null && res3 == null;
				} finally {
					if (!connected) {
						f5.remove(source.getType() != target.getType() ? target : source);
						f6.remove(source.getType() != target.getType() ? source : target);
						f1.remove(target);
						f2.remove(source);
						f3.remove(this);
						if (f3 != f4)
							f4.remove(this);
					}
				}
				
				return connected;
			} else { // Otherwise, the association ends instantiate the type's association ends
				// Instance branch: a mismatch with the type's ends throws before any opposite is
				// set.
				checkTypeAssocEndsInst(e1,e2); // Checking the type of the association
				
				e1.setOpposite(e2);
				e2.setOpposite(e1);
				
				// Adding opposite fields to the nodes
				boolean hasSource = true, hasTarget = true;
				// The edge is looked up for a field named after the source node. If none exists,
				// link-holding fields are added to the nodes and member ends are created later. A
				// self-association adds both fields in this step and skips the target step.
				if (!hasField(source.name())) {
					if (source != target)
						addField(source,e1);
					else
						addField(source,e1,e2);
					hasSource = false;
				}
				if (!hasField(target.name())) {
					if (source != target)
						addField(target,e2);
					hasTarget = false;
				}
					
				e1.setEdge(this);
				e2.setEdge(this);
				
				// Member ends are created only when the corresponding name lookup failed, so a
				// repeated connect does not duplicate them.
				if (!hasSource)
					createMemberEnd(e1.name(),target);
				if (!hasTarget)
					createMemberEnd(e2.name(),source);
	
				// If the association ends are redefinitions, then we should create instances in the appropriate field instances
				if (e1.getType() != null && hasField(((Field)e1.getType()).name())) {
					Field fTy = getField(((Field)e1.getType()).name());			
					fTy.addInstance(this,getField(e1.name()));
					getField(e1.name()).setInstantiate(fTy);
				}
				if (e2.getType() != null && hasField(((Field)e2.getType()).name())) { 
					Field fTy = getField(((Field)e2.getType()).name());			
					fTy.addInstance(this,getField(e2.name()));
					getField(e2.name()).setInstantiate(fTy);
				}
	
				return true;
			}	
	}
	
	// Checks if the field instances created for e1 and e2 are redefinitions of the association type fields
	protected boolean checkTypeAssocEndsInst(Field e1, Field e2) throws At3Exception {
		// An untyped edge has no type ends to match, so any pair is accepted.
		if (type == null)
			return true;
		
		Edge eType = (Edge)type;
		List<Field> mEnds = eType.getMemberEnds();
		// The type must have at least two member ends. With ends [x, y], e1's type must be named
		// "x" and e2's type "y", or At3InvalidFieldInstance is thrown.
		Field fT1 = mEnds.get(mEnds.size()-2); 	// types must use the last 2 fields
		Field fT2 = mEnds.get(mEnds.size()-1);
		if (!((Field)e1.getType()).name().equals(fT1.name()))
			throw new At3InvalidFieldInstance(this,e1.name(),fT1.name());
		if (!((Field)e2.getType()).name().equals(fT2.name()))
			throw new At3InvalidFieldInstance(this,e2.name(),fT2.name());
		return true;
	}

	@Override
	public Edge instance(String name, Type type) throws At3InvalidPotencyException {
		return new Edge(name,type);
	}
	
	@Override
	public Edge copy(QualifiedElement clone) throws CloneNotSupportedException {
		// super.copy copies the fields, and the clone's memberEnd is rebuilt by name so that it
		// refers to the clone's own fields, in the same order.
		Edge cl = (Edge)super.copy(clone);
		// Adding member ends
		for (Field f : memberEnd) {
			Field fc = cl.getField(f.name());
			cl.addMemberEnd(fc);
		}
		return cl;
	}

	// return opposite end's of Node f
	public Collection<QualifiedElement> opposites(Instance f) {
		// Each end holds one value. The set drops duplicates and every value identical to f, so a
		// link whose ends both hold f yields an empty result.
		HashSet<QualifiedElement> opposites = new HashSet<QualifiedElement>();
		for (Field field : memberEnd) {
			// searching for the opposite member end
			QualifiedElement i = (QualifiedElement)field.get().getValue();
			if (i != f)
				opposites.add(i);
		}
		return opposites;
	}
	
	// remove the edge
	public boolean disconnect() throws At3Exception {
		// For each end's object, this link is removed from the object's field named after the type
		// edge, and each other end's value is removed from the object's field of that end's name.
		// The end values are cleared only afterwards, because this loop reads them.
		for (Field f : memberEnd) {
			Node member = (Node)f.get().getValue();
			// Remove links from both container and opposite objects
			member.get(((QualifiedElement)getType()).name()).remove(this);
			for (Field op : memberEnd) {
				if (f == op)
					continue;
				// Same-typed ends hold the opposite node in the field of their own end, as connect fills it
				Object other = op.get().getValue();
				member.get(member.getType() == ((QualifiedElement)other).getType() ? f.name() : op.name()).remove(other);
			}
		}
		for (Field f : memberEnd)
			f.get().remove(f.get().getValue()); // destroying link from all member Object's fields
			
		return true;
	}
	
	@Override
	public boolean accept(ClabjectVisitor cv) {
		// Double dispatch selects the visitor's overload for Edge.
		return cv.visit(this);
	}
	
	// Returns member objects
	public List<QualifiedElement> getMemberObjects() {
		List<QualifiedElement> res = new ArrayList<QualifiedElement>();
		// One owner per end is returned in memberEnd order, with duplicates kept; unlike
		// opposites, this reads owners, not values.
		for (Field f : memberEnd)
			res.add(f.getOwner());
		return res;
	}
	
	@Override
	public boolean isMemberEnd(Field f) {
		return memberEnd.contains(f);
	}
	
	public List<Field> getMemberEnds() {
		// The live list is returned, so callers that modify it change this edge's member ends.
		return memberEnd;
	}
	
	@Override
	protected void addMemberEnd(Field f) {
		memberEnd.add(f);
	}
	
	@Override
	public boolean isUnconnected() {
		// A link counts as unconnected only when every end value is empty; an edge with no member
		// ends is always unconnected.
		for (Field f : memberEnd) {
			if (f.get().size() > 0)
				return false;
		}
		return true;
	}
	
	@Override
	public Collection<JmiException> refVerifyConstraints(boolean deepVerify) {
		return super.refVerifyConstraints(deepVerify);
	}
	
	@Override
	public RefStruct refCreateStruct(RefObject struct,
			List params) {
		return null;
	}

	@Override
	public RefStruct refCreateStruct(String structName, List params) {
		return null;
	}

	@Override
	public RefEnum refGetEnum(RefObject enumer, String name) {
		return null;
	}

	@Override
	public RefEnum refGetEnum(String enumName, String name) {
		return null;
	}

	@Override
	public boolean refAddLink(RefObject firstEnd, RefObject secondEnd) {
		return false;
	}	
	
	@Override
	public Collection refAllLinks() {
		// Links are taken as this edge's instances, fetched with allInstances(false).
		return allInstances(false);
	}
	
	@Override
	public boolean refLinkExists(RefObject firstEnd, RefObject secondEnd) {
		return false;
	}
	
	@Override
	public Collection refQuery(RefObject queryEnd, RefObject queryObject) {
		// The queryEnd's name is read on queryObject. A collection is returned as is, and a single
		// AtomicValue is wrapped into a new set holding its value. Any other value raises
		// InvalidCallException, and a null value gives null.
		QualifiedElement qo = ((QualifiedElement)queryObject);
		Object res = qo.refGetValue(((Field)queryEnd).name());
		if (res != null) {
			Collection newRes;
			try {
				newRes = (Collection)res;
			} catch(ClassCastException e) {
				newRes = new HashSet();
				try {
					newRes.add(((AtomicValue)res).getValue());
				} catch(ClassCastException ce) {
					throw new InvalidCallException(queryObject,queryEnd);
				}
			}
			return newRes;
		}
		return null;
	}	
	
	@Override
	public Collection refQuery(String endName, RefObject queryObject) {
		return null;
	}
	
	@Override
	public boolean refRemoveLink(RefObject firstEnd, RefObject secondEnd) {
		return false;
	}
	
	@Override
	public QualifiedElement createInstance(String name, QualifiedElement context) throws At3Exception {
		// Creating an instance object
		// Ordinary fields are instantiated before member ends, and the instantiate wiring runs
		// only after both, because it looks up fields of the new object by name.
		if (canInstantiate(context)) {
			QualifiedElement nn = instance(name,this); 
			addInstance(context,nn);
			
			// Adding instances of the fields that are not member ends
			Collection<Field> fields = allFields();
			for (Field f : fields) {
				if (!isMemberEnd(f)) {
					Field nf = f.createInstance(f.name(),nn);
					if (nf != null)
						nn.add(nf,f.isID());
				}
			}		
						
			// Adding instances of the member end fields
			for (Field f : memberEnd) {
				// Each member-end instance is owned by the new link and appended to its memberEnd,
				// keeping the same order as this edge.
				Field nf = f.createInstance(f.name(),nn);
				if (nf != null)
					nn.add(nf,f.isID());
				// Registering the new member end
				nf.setOwner(nn);
				nn.addMemberEnd(nf);
			}
							
			for (Field fi : nn.fields()) { // new instance fields
				Field fins;
				// When a field's type was itself an instance of another field, the new field is
				// registered under the new object's field of that name, mirroring the redefinition
				// step in connect.
				if ((fins = ((Field)fi.getType()).getInstantiate()) != null) {
					nn.getField(fins.name()).addInstance(nn,fi);
					fi.setInstantiate(nn.getField(fins.name()));
				}
			}
							
			// Creating constraint instances in the new object
			Collection<Constraint> constraints = allConstraints();
			for (Constraint c : constraints) {
				// Every constraint, inherited ones included, is instantiated with this edge's
				// unique ID and the given context.
				ConstraintInstance nc = (ConstraintInstance)c.createInstance(getUniqueID(),context);
				nn.addConstraint(nc);
			}
			
			return nn;
		}
		// null is returned when canInstantiate rejects the context.
		return null;
	}
	
	@Override
	public boolean isNode() {
		return false;
	}
	
	@Override
	public boolean isEdge() {
		return true;
	}
		
}
