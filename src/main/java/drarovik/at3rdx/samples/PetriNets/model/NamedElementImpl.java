/*
 * Implements a graph node carrying one string field. That field is reachable both through typed
 * accessors and through the name-based get lookup. evalConstraints returns null for every trigger,
 * so this element never reports violations through it.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.StringValue;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

public class NamedElementImpl extends Node implements NamedElement
{
   //Fields
   protected StringValue name=new StringValue(this);

   //Constructor
public NamedElementImpl()
{
   // Gives the base node an empty string as its name when no name is supplied.
   super("");
}   
   public NamedElementImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
    public NamedElementImpl instance(String name,Type type)
   {
      return new NamedElementImpl(name);
   }

   //Type access method
   @Override
    public FieldValue get(String name) throws At3IllegalAccessException
{
 
   // The parameter shadows the field, so this.name is needed to return the field rather than the
   // key. Only the exact key "name" resolves.
   if(name.equals("name"))
     return this.name;
   throw new At3IllegalAccessException(this,name);
}   


   // Getters and Setters
   public String getname() { return name.getValue(); }

   public void setname(String value)throws At3Exception { name.set(value); }


	public Collection<JmiException> evalConstraints(Constraint.Trigger event) throws At3Exception 
	{
	    return null; 
	} 
}
