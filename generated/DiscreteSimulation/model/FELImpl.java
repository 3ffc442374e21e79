package DiscreteSimulation.model;

import drarovik.at3rdx.kernel.dataTypes.*;
import drarovik.at3rdx.kernel.exceptions.*;

public class FELImpl extends drarovik.at3rdx.kernel.Node implements FEL
{
   // Fields
	protected IntValue numEvents = new IntValue(this);
    protected UnorderedCollection pFirst = new UnorderedCollection(1,true,this); 
    protected UnorderedCollection first = new UnorderedCollection(1,true,this); 

   //Constructor
   public FELImpl()
   {
      super("");
   }
   public FELImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public FELImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new FELImpl(name);
   }

   //Type access method
   @Override
   public FieldValue get(String name) throws At3IllegalAccessException
   {
      if(name.equals("numEvents"))
         return this.numEvents;
      throw new At3IllegalAccessException(this,name);
   }
	
	// Tailored interface: getter/setter methods
    // Getter and setter for numEvents     
	public Integer getnumEvents() {
	   return (Integer)numEvents.getValue();
	}
    public void setnumEvents( Integer s ) throws At3Exception{
       numEvents.set(s);       
    }
   // Tailored interface: getter/setter methods for non-data type properties
    // Getter and setter for pFirst     
	public pFirstImpl getpFirst() {
	   return null;
	}
    public void setpFirst( pFirstImpl s ) {       
    }
    // Getter and setter for first     
	public eventImpl getfirst() {
	   return null;
	}
    public void setfirst( eventImpl s ) {       
    }
}
