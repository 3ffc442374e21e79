/*
 * Implements a node with one string field and four collections, each created with the node as
 * owner. Only the string field is reachable through the name-based get lookup. The no-argument
 * constructor gives an empty name, and the factory ignores its type argument. evalConstraints
 * returns null for every trigger, so this element reports no constraint violations through it.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.OrderedCollection;
import drarovik.at3rdx.kernel.dataTypes.StringValue;
import drarovik.at3rdx.kernel.dataTypes.UnorderedCollection;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

public class TransitionImpl extends Node implements Transition
{
   //Fields
   protected StringValue name=new StringValue(this);

   protected OrderedCollection outPlaces=new OrderedCollection(-1,true,this);
   protected UnorderedCollection ArcTP=new UnorderedCollection(-1,false,this);
   protected UnorderedCollection ArcPT=new UnorderedCollection(-1,false,this);
   protected OrderedCollection inPlaces=new OrderedCollection(-1,true,this);
   //Constructor
public TransitionImpl()
{
   // Passes an empty string to the base node as the element's name.
   super("");
}   
   public TransitionImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
    public TransitionImpl instance(String name,Type type)
   {
      // Only the name reaches the constructor; the type parameter does not affect the created
      // instance.
      return new TransitionImpl(name);
   }

   //Type access method
   @Override
    public FieldValue get(String name) throws At3IllegalAccessException
{
 
   // this.name separates the field from the parameter of the same name. Keys such as "inPlaces" or
   // "outPlaces" are not resolvable here and throw an access exception.
   if(name.equals("name"))
     return this.name;
   throw new At3IllegalAccessException(this,name);
}   


   // Getters and Setters
   public String getname() { return name.getValue(); }

   public void setname(String value)throws At3Exception { name.set(value); }

   public PlaceImpl getoutPlaces()
   {
      return null;
   }

   public void setoutPlaces(PlaceImpl value)
   {
   }
   public ArcTPImpl getArcTP()
   {
      return null;
   }

   public void setArcTP(ArcTPImpl value)
   {
   }
   public ArcPTImpl getArcPT()
   {
      return null;
   }

   public void setArcPT(ArcPTImpl value)
   {
   }
   public PlaceImpl getinPlaces()
   {
      return null;
   }

   public void setinPlaces(PlaceImpl value)
   {
   }


 
	public Collection<JmiException> evalConstraints(Constraint.Trigger event) throws At3Exception 
	{
	    // Returns null regardless of the trigger, including NONE, so callers must accept null as
	    // the result.
	    return null; 
	} 
}
