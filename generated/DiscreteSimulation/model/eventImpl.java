package DiscreteSimulation.model;

import drarovik.at3rdx.kernel.dataTypes.*;
import drarovik.at3rdx.kernel.exceptions.*;

public class eventImpl extends drarovik.at3rdx.kernel.Node implements event
{
   // Fields
    protected UnorderedCollection next = new UnorderedCollection(1,true,this); 
    protected UnorderedCollection prev = new UnorderedCollection(1,true,this); 
	protected StringValue name = new StringValue(this);
    protected UnorderedCollection pNextprev = new UnorderedCollection(1,true,this); 
    protected UnorderedCollection pFirst = new UnorderedCollection(1,true,this); 
    protected UnorderedCollection pNextnext = new UnorderedCollection(1,true,this); 
    protected UnorderedCollection FEL = new UnorderedCollection(1,true,this); 

   //Constructor
   public eventImpl()
   {
      super("");
   }
   public eventImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public eventImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new eventImpl(name);
   }

   //Type access method
   @Override
   public FieldValue get(String name) throws At3IllegalAccessException
   {
      if(name.equals("name"))
         return this.name;
      throw new At3IllegalAccessException(this,name);
   }
	
	// Tailored interface: getter/setter methods
    // Getter and setter for name     
	public String getname() {
	   return (String)name.getValue();
	}
    public void setname( String s ) throws At3Exception{
       name.set(s);       
    }
   // Tailored interface: getter/setter methods for non-data type properties
    // Getter and setter for next     
	public eventImpl getnext() {
	   return null;
	}
    public void setnext( eventImpl s ) {       
    }
    // Getter and setter for prev     
	public eventImpl getprev() {
	   return null;
	}
    public void setprev( eventImpl s ) {       
    }
    // Getter and setter for pNextprev     
	public pNextImpl getpNextprev() {
	   return null;
	}
    public void setpNextprev( pNextImpl s ) {       
    }
    // Getter and setter for pFirst     
	public pFirstImpl getpFirst() {
	   return null;
	}
    public void setpFirst( pFirstImpl s ) {       
    }
    // Getter and setter for pNextnext     
	public pNextImpl getpNextnext() {
	   return null;
	}
    public void setpNextnext( pNextImpl s ) {       
    }
    // Getter and setter for FEL     
	public FELImpl getFEL() {
	   return null;
	}
    public void setFEL( FELImpl s ) {       
    }
}
