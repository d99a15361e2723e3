/*
 * Serializable holder for the two lists filled by LCSDiff.diff. Elements found only in the first
 * sequence go to the added list, and those found only in the second go to the subtracted list.
 */
package com.selnenia.util.diff;

import java.io.Serializable;
import java.util.Vector;

public class ObjectDifferences implements Serializable
{

  protected Vector m_addedobjects = null ;
  protected Vector m_subtractedobjects = null ;

  public ObjectDifferences()
  {
    m_addedobjects = new Vector() ;
    m_subtractedobjects = new Vector() ;  }

  /**
   * The live Vector is returned, so changes a caller makes alter this object.
   */
  public Vector getAddedObjects()
  {
    return m_addedobjects ;
  }

  public Vector getSubtractedObjects()
  {
    return m_subtractedobjects ;
  }

  public void addAddedObject(Object a_object)
  {
    m_addedobjects.addElement(a_object) ;
  }

  public void addSubtractedObject(Object a_object)
  {
    m_subtractedobjects.addElement(a_object) ;
  }
}
