/*
 * Implements a node holding a string field, an integer token count and four collections, each
 * created with the node as owner. The name-based get lookup resolves only the string and token
 * fields. minTokens fails unless the count is positive. evalConstraints runs that check only for
 * the NONE trigger and lets its exception reach the caller.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntValue;
import drarovik.at3rdx.kernel.dataTypes.OrderedCollection;
import drarovik.at3rdx.kernel.dataTypes.StringValue;
import drarovik.at3rdx.kernel.dataTypes.UnorderedCollection;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

public class PlaceImpl extends Node implements Place
{
   //Fields
   protected StringValue name=new StringValue(this);
   protected OrderedCollection inTrans=new OrderedCollection(-1,true,this);
   protected UnorderedCollection ArcTP=new UnorderedCollection(-1,false,this);
   protected OrderedCollection outTrans=new OrderedCollection(-1,true,this);
   protected UnorderedCollection ArcPT=new UnorderedCollection(-1,false,this);
   protected IntValue tokens=new IntValue(this);

   //Constructor
   public PlaceImpl()
   {
      // Gives the base node an empty string as its name when no name is supplied.
      super("");
   }
   public PlaceImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
    public PlaceImpl instance(String name,Type type)
   {
      return new PlaceImpl(name);
   }

   //Type access method
   @Override
    public FieldValue get(String name) throws At3IllegalAccessException
{
 
   // this.name is required because the parameter shadows the field. Lookup is exact and
   // case-sensitive, so keys such as "inTrans" or "ArcPT" throw an access exception.
   if(name.equals("name"))
     return this.name;
   if(name.equals("tokens"))
     return tokens;
   throw new At3IllegalAccessException(this,name);
}   


   // Getters and Setters
   public String getname() { return name.getValue(); }

   public void setname(String value)throws At3Exception { name.set(value); }


   public int gettokens() { return tokens.getValue(); }

   public void settokens(int value)throws At3Exception { tokens.set(value); }


   public TransitionImpl getinTrans()
   {
      return null;
   }

   public void setinTrans(TransitionImpl value)
   {
   }
   public ArcTPImpl getArcTP()
   {
      return null;
   }

   public void setArcTP(ArcTPImpl value)
   {
   }
   public TransitionImpl getoutTrans()
   {
      return null;
   }

   public void setoutTrans(TransitionImpl value)
   {
   }
   public ArcPTImpl getArcPT()
   {
      return null;
   }

   public void setArcPT(ArcPTImpl value)
   {
   }



   /**
    * The exception carries the supplied context element rather than this place, so the caller
    * decides which element the violation is reported against.
    */
   public boolean minTokens(QualifiedElement context) throws At3Exception
{


   // Reads the count through the generic get path, so getValue must yield an Integer for the cast
   // to succeed. A count of zero or below throws: tokens=0 fails, while tokens=1 returns true.
   if(((Integer)
      this.get("tokens").getValue())
   .intValue()<=0)
      throw new At3ConstraintViolationException(context,"minTokens","",0);
   return true;
};

   
   public Collection<JmiException> evalConstraints(Constraint.Trigger event) throws At3Exception {

      List<JmiException> res=new ArrayList<>(); 

      // Any trigger other than NONE skips the token check entirely.
      if(event==Constraint.Trigger.NONE)
         try
         {     
            minTokens(this);
         }
      catch(At3Exception e)
      {
         // Rethrowing means a violation ends evaluation with an exception instead of being
         // recorded in res.
         throw e;
      }
      // Nothing is added to res, so when minTokens passes or is skipped the method returns null.
      if(res.size()==0)
         return null;
      else
         return res;

   }

}
