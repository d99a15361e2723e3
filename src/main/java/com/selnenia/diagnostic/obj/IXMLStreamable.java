/*
 * Lets an object build its own DOM element inside a given document.
 */
package com.selnenia.diagnostic.obj;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IXMLStreamable 
{
   /**
    * Module adds its tests as child elements only when the flag is true; Device ignores the flag.
    */
   public Element toXML(Document doc, boolean isLoadMode);
}
