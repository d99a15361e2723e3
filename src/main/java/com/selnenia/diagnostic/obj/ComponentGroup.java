package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.Serializable;
import java.text.Collator;

/**
 * A node in the component group tree, identified either by a full path whose segments are joined
 * by PATH_DELIMITER or by a bare identifier.
 */
public class ComponentGroup implements Serializable, Comparable {
	private String m_name=null;
	private String m_identifier=null;
	private String m_path=null;
	
	public final static String PATH_DELIMITER="!";
	
	static private String NOIDENTIFIER_STRING="";
	static private String NONAME_STRING="";
	
    public String getName(){
    	return this.m_name;
    }//getName
	
    public void setName(String name){
    	this.m_name = name;
    }//setName
    
    /**
     * Sets the identifier string for this component group.
     *
     * @param identifier The component group identifier.
     */
    public void setIdentifier(String identifier){
    	this.m_identifier = identifier;
    }//setIdentifier
    
    
    
    /**
     * Returns the identifer string.
     *
     * @return Return the component group identifier string.
     */
    public String getIdentifier(){
    	return this.m_identifier;
    }//getIdentifier

    
    public void setPath(String path){
    	this.m_path = path;
    }//setPath
    
    
    
    /**
     * Returns the path string.
     *
     * @return Return the component group path, or null if none is set.
     */
    public String getPath(){
    	return this.m_path;
    }//getPath
    
    
    /**
     * Orders groups by name using the collator for the engine's locale, so the order follows that
     * locale's rules rather than raw character values. Anything that is not a ComponentGroup
     * raises ClassCastException.
     */
    public int compareTo(Object object)
    {
      if (object instanceof ComponentGroup)
      {
         Collator collator = Collator.getInstance(DiagnosticEngine.getLocale());
         int result = collator.compare(this.m_name, ((ComponentGroup)object).getName());
         return result;
      }
      else
    	  throw (new ClassCastException("Object could not be compared to Device"));
   }//compareTo()
    
   public boolean equals(Object obj)
   {
      if (obj instanceof ComponentGroup)
      {
    	  ComponentGroup cg = (ComponentGroup)obj;
    	  // When both groups carry a path, the paths alone decide equality, ignoring case.
    	  // Otherwise the identifiers are compared, also ignoring case.
    	  if (this.m_path != null && cg.getPath() != null){
    		  if (this.m_path.equalsIgnoreCase(cg.getPath())){
    			  return true;
    		  }else{
    			  return false;
    		  }//if
    	  }else{
    		  if (this.m_identifier.equalsIgnoreCase(cg.getIdentifier())){
    			  return true;
    		  }else{
    			  return false;
    		  }//if
    	  }//if
      }//if
      return false;
   }//equals()
   
   
   /**
    * The other group's path must be a plain text prefix of this one, so "a!b!c" contains "a!b". If
    * either path is null, or the argument is not a group, the result is false.
    */
   public boolean contains(Object obj){
	   if (obj instanceof ComponentGroup){
		   ComponentGroup cg = (ComponentGroup)obj;
		   if (this.m_path != null && cg.getPath()!=null){
			   if (this.m_path.startsWith(cg.getPath())){
				   return true;
			   }else{
				   return false;
			   }//if
		   }//if
	   }//if
	   return false;
   }//contains

   
   
    
    
    
    /**
     * This string method is used for debugging purposes only.
     * Displays the component group in a read-able format.
     *
     * @return The component group as a string.
     */
    public String toString(){
    	StringBuffer buffer = new StringBuffer(getClass().getName() +"\n");
         buffer.append("Name: "+this.m_name+"\n");
         buffer.append("Identifier: "+ this.m_identifier + "\n");
         return buffer.toString();
    }
    
    /**
     * Default constructor uses a default no-identifer string.
     * 
     */
    
    public ComponentGroup(){
    	this(NOIDENTIFIER_STRING);
    }//ComponentGroup    
    
    /**
     * Constructor using the component group path or identifier.
     * 
     *
     * @param path The component group path or identifier.
     */
    public ComponentGroup(String path){
    	
    	/* Check for path delimiter.  If no path delimiter is there,
    	 * assume that this is the identifier of some level and cannot
    	 * be used to set any path.
    	 */
    	if (path.indexOf(PATH_DELIMITER)!=-1){
    		this.m_path = path;
    		this.m_identifier=path.substring(path.lastIndexOf(PATH_DELIMITER)+1);
    	}else{
    		this.m_identifier=path;
    	}//if
    	this.m_name = NONAME_STRING;
    }//ComponentGroup
}
