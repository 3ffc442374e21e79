/*
 * Writes a value coming from an Epsilon EOL program into a field of a kernel model element. invoke
 * first resolves the target element from the inherited object, then fetches the field named by the
 * inherited property. The target is found in one of three ways: an EOL model element type is
 * looked up by name in the context model, an ObjectValue is unwrapped, or the object is used
 * directly as a QualifiedElement. Plain data values are wrapped by convert and stored in the
 * field's value, and collections are walked element by element. Model elements are either linked
 * through a new edge by the target model's factory or stored in the field directly, when the
 * field's type has no edge.
 */
package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;

import drarovik.at3rdx.kernel.commands.SetValue;
import drarovik.at3rdx.kernel.dataTypes.BooleanValue;
import drarovik.at3rdx.kernel.dataTypes.DoubleValue;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntValue;
import drarovik.at3rdx.kernel.dataTypes.ObjectValue;
import drarovik.at3rdx.kernel.dataTypes.OrderedCollection;
import drarovik.at3rdx.kernel.dataTypes.StringValue;
import drarovik.at3rdx.kernel.dataTypes.UnorderedCollection;

import org.eclipse.epsilon.eol.exceptions.EolRuntimeException;
import org.eclipse.epsilon.eol.execute.introspection.AbstractPropertySetter;
import org.eclipse.epsilon.eol.types.EolBag;
import org.eclipse.epsilon.eol.types.EolModelElementType;
import org.eclipse.epsilon.eol.types.EolOrderedSet;
import org.eclipse.epsilon.eol.types.EolPrimitiveType;
import org.eclipse.epsilon.eol.types.EolSet;

public class MDPropertySetter extends AbstractPropertySetter {

	/**
	 * Model used to look up elements that arrive as EOL model element types.
	 */
	private Model context = null;
	
	public MDPropertySetter( Model context){
		super();
		this.context = context;
		
	}
	@Override
	@SuppressWarnings("unchecked")
	public void invoke(Object value) throws EolRuntimeException {
		/* Obtain the target element.*/
		QualifiedElement qe = null;
	
		// The target element is looked up with getTypeName, as collection elements and single
		// values are below.
		if( object instanceof EolModelElementType ){
			EolModelElementType ins = ((EolModelElementType) object);
			String name = ins.getTypeName();
			qe = context.getQualifiedElement(name);
		}
		else if( object instanceof ObjectValue )
			qe = ((ObjectValue)object).getValue();
		else
			qe = (QualifiedElement)object;
		
		/* Get the target field. */
		Field field = qe.getField(property);
		/* set the target field. */

		/* If the value is a DataType. */
		if ( isDataType(value) ) {
			
			// Only the raw content of the field's current FieldValue is replaced; the value object
			// itself stays. For example, an EOL integer 3 becomes IntValue(3), and its getValue()
			// is set by a SetValue command, which a transaction's rollback can undo.
			FieldValue MDvalue = convert(value);
			VirtualMachine.instance().addCommand(new SetValue(field, MDvalue.getValue()));
			VirtualMachine.instance().ExecuteLast();
		}else
		/* If the value is a collection, the wrapper classes of at3.kernel.dataTypes are used. */
		if ( isCollectionType(value) ) {
			// Gathers wrapped data values or, for derived fields, the raw elements; it is stored
			// in the field only at the end of the loop.
			Collection<Object> collection = new ArrayList<Object>();
			
			Collection<Object> col;
			
			// EOL collections are plain Java collections.
			col = (Collection<Object>)value;
			
			// Becomes true as soon as one element is a data value; together with the derived flag
			// it decides whether the gathered collection is stored.
			boolean isDataType = false;
			
			// Suffix for edge names, incremented only when an edge is created; with an edge type
			// named E, successive links get the names E0, E1 and so on.
			int i = 0;
			for(Object element: col){
				// Null elements are skipped entirely.
				if (element != null){
					
					/* The elements are data values. */
					if ( isDataType(element) ){
						isDataType = true;
						FieldValue MDObjectValue = convert(element);
						collection.add( MDObjectValue );
					}else
					/* If the field is derived, simply put all the elements in the collection. */	
					if (field.isDerived()) {
						collection.add(element);
					}else{
						/* If the element is an ObjectValue take its wrapped element. */	
						QualifiedElement target = null;
						if(element instanceof ObjectValue)
							target = ((ObjectValue)element).getValue();
						else if (element instanceof EolModelElementType)
							target = context.getQualifiedElement( ((EolModelElementType)element).getTypeName() );
						else
							target = (QualifiedElement)element;
						// The factory is taken from the type of the target's container model, not
						// from the context model.
						ModelFactory mf = ((Model)target.container().getType()).getFactory();
						QualifiedElement source = field.getOwner();
						Edge et = ((Field)field.getType()).getEdge();
						/* If there is an edge type, a connect command is needed. */
						if(et != null){
							// The edge is created in the source's container model, so the field's
							// owner must be a Node held by a Model.
							Edge ei = mf.createEdge(et.name(), et.name()+i, (Model)((Node)source).container());
							i++;
							// The source end is named after this field and the target end after
							// the opposite of the field's type.
							mf.connect(ei, (Node)source, field.name(), (Node)target, ((Field)field.getType()).opposite().name());
						}else{
							// Without an edge type, the element is added straight into the field's
							// value.
							field.get().add(target);	
						}
					}
				}
			}
			/* If no data values were found and the field is not derived, there
			 * is nothing more to set. Otherwise the collected values are stored.
			 */
			if (!isDataType && !field.isDerived() ) return; 
			// The field's whole content is replaced by the gathered collection, holding either the
			// wrapped data values or the raw elements of a derived field.
			field.get().realValue().set( collection );
			
		}else{
			/* Otherwise the value is a model element; an EolModelElementType
			 * is searched in the context model.
			 */
			QualifiedElement target = null;
			if(value instanceof EolModelElementType)
				target = context.getQualifiedElement( ((EolModelElementType)value).getTypeName() );
			else
				target = (QualifiedElement)value;
			ModelFactory mf = ((Model)target.container().getType()).getFactory();
			QualifiedElement source = field.getOwner();
			Edge et = ((Field)field.getType()).getEdge();
			/* If there is an edge type, a connect command is needed. */
			if(et != null){
				// A single link gets a null edge name, so createEdgeNoEvt assigns a generated
				// unique id.
				Edge ei = mf.createEdge(et.name(), null, (Model)((Node)source).container());
				mf.connect(ei, (Node)source, field.name(), (Node)target, ((Field)field.getType()).opposite().name());
			}else{
				// For a single value the field is set, replacing its content, rather than added to
				// as in the collection case.
				field.get().set(target);	
			}
		}
	}
	
	/**
	 * Checked only after isDataType, so it decides between the collection branch and the
	 * model-element branch.
	 */
	private boolean isCollectionType(Object v) {
		if ( v instanceof Collection ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts boxed Java Double, Integer and Boolean, plus any value that the EOL String, Integer,
	 * Real or Boolean primitive types recognise.
	 */
	private boolean isDataType(Object v) {
		if ( v instanceof Double )
			return true;
		if ( v instanceof Integer )
			return true;
		if ( v instanceof Boolean )
			return true;
		if ( EolPrimitiveType.String.isType( v ) )
			return true;
		if ( EolPrimitiveType.Integer.isType( v ) )
			return true;
		if ( EolPrimitiveType.Real.isType( v ) )
			return true;
		if ( EolPrimitiveType.Boolean.isType( v ) )
			return true;
		return false;
	}

	/* Method for converting a normal datatype into a datatype of the kernel
	 * wrapper classes. 
	 */
	@SuppressWarnings("unchecked")
	public <T> T convert(Object v){
		// Java boxed types are tested first and EOL wrapper types next, so a value matching both
		// is converted by the Java branch.
		if ( v instanceof Integer )
			return (T) new IntValue( (Integer) v );
		if ( v instanceof Double )
			return (T) new DoubleValue( (Double) v );
		if ( v instanceof String )
			return (T) new StringValue( (String) v );
		if ( v instanceof Boolean )
			return (T) new BooleanValue( (Boolean) v );
		
		// EOL integers may also be Long, and reals Float; a Long is narrowed to int.
		if(v instanceof Long)
			return (T) new IntValue((int)(long)(Long)v);
		if(v instanceof Float)
			return (T) new DoubleValue((double)(Float)v);
		
		// Model elements pass through unchanged.
		if(v instanceof QualifiedElement)
			return (T) v;
		
		// EOL sets and ordered sets become empty kernel collections built with true as the second
		// argument, and bags with false. None of them is bound to a field.
		if(v instanceof EolSet)
			return (T) new UnorderedCollection(-1, true, (Field)null);
		if(v instanceof EolOrderedSet)
			return (T) new OrderedCollection(-1, true, (Field)null);
		if(v instanceof EolBag)
			return (T) new UnorderedCollection(-1, false, (Field)null);
		
		if ( v instanceof Double )
			return (T) new DoubleValue( (Double) v );
		if ( v instanceof Integer )
			return (T) new IntValue( (Integer) v );
		if ( v instanceof Boolean )
			return (T) new BooleanValue( (Boolean) v );
		
		// Any other type yields null.
		return null;
	}
}
