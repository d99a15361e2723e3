package com.selnenia.util.xml;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * write a pretty formatted print of an XML DOM.
 * Essentially, this prints out DOM node types and indents where necessary.
 * The output is collected in a StringBuffer.
 */
public final class XMLStringBuffer 
{
	/**
	 * Four spaces per level: level 2 gives eight spaces.
	 */
	private static final String SINGLE_INDENT = "    ";
	private StringBuffer m_buffer = null;
	/**
	 * This stays null with the default constructor, and toString() then returns an empty string.
	 */
	private Node m_node = null;

	/**
	 * Default Constructor
	 */
	public XMLStringBuffer()
	{
	}
	
	/**
	 * Constructor
	 * @param node node to print
	 */
	public XMLStringBuffer(Node node)
	{
		m_node = node;
		m_buffer = new StringBuffer();
	}
	
	
	/**
	 * Print the node given to the constructor
	 */
	public String toString()
	{
		//toString() may be called multiple times, hence re-creating string buffer
		m_buffer = new StringBuffer();
		printNode( m_node );
		return m_buffer.toString();
	}
	
	
	/**
	 * Recurse through DOM and print out each node
	 * @param node
	 */
	public String toString(Node node)
	{
		//toString() may be called multiple times, hence re-creating string buffer
		m_buffer = new StringBuffer();
		// This replaces only the output buffer. The node given to the constructor is kept, so a
		// later toString() still prints it.
		printNode(node);
		return m_buffer.toString();
	}
	
	
	/**
	 * Recurse through DOM and print out each node
	 * @param node
	 */
	private void printNode(Node node)
	{
		printNode(node, 0);
	}
	
	
	/**
	 * Recurse through DOM and print out each node
	 * @param node
	 */
    private void printNode(Node node, int level) 
    {
           
        if (node == null)
        {
            return;
        }
        
        //build a leading indentation string
        StringBuffer indentBuff = new StringBuffer();
        for (int i=0;i<level;i++)
                indentBuff.append(SINGLE_INDENT);
           
        switch (node.getNodeType())
        {
			case Node.DOCUMENT_NODE: 
			{
				// The declaration carries no encoding attribute. Unlike XMLPrettyPrinter, nothing
				// is closed or flushed here.
				m_buffer.append("<?xml version=\"1.0\"?>\n");
				   
				NodeList children = node.getChildNodes();
				if (children != null) 
				{
					// The document's children start again at level 0.
					for (int i=0; i<children.getLength(); i++)
						printNode(children.item(i));
				}
				break;
			}
		           
			case Node.ELEMENT_NODE: 
			{
    	    	m_buffer.append(indentBuff.toString()+"<");
    	    	m_buffer.append(node.getNodeName());
    	    	NamedNodeMap attrs = node.getAttributes();
    	    	for (int i=0; i<attrs.getLength(); i++) 
    	    	{
    	    		Node attr = attrs.item(i);
        			m_buffer.append(" "+attr.getNodeName()+"=\""+XMLPrettyPrinter.escape(attr.getNodeValue())+"\"");
				}
        		m_buffer.append(">\n");
        		
        		NodeList children = node.getChildNodes();
        		if (children != null) 
        		{
        			for (int i=0; i<children.getLength(); i++) 
        			{
        				// ++level followed by level-- leaves level unchanged between iterations,
        				// so every child is printed at level + 1.
        				printNode(children.item(i), ++level);
        				level--;
					}
				}

    	    	m_buffer.append(indentBuff.toString()+"</"+node.getNodeName()+">\n");
    	    	break;
			}
			
			case Node.ENTITY_REFERENCE_NODE: 
			{
    	    	m_buffer.append("&"+node.getNodeName()+";\n");
    	    	break;
			}
			   
	        case Node.CDATA_SECTION_NODE: 
	        {
		    	// CDATA content is copied as is, without escaping.
		    	m_buffer.append("<![CDATA["+node.getNodeValue()+"]]>\n");
		    	break;
	        }
			   
	        // Text is not trimmed here. Whitespace between elements is kept, so source indentation
	        // appears next to the added indentation.
	        case Node.TEXT_NODE: 
	        {
		    	// don't include indentBuffer, because we could have trailing whitespaces after text node
		    	m_buffer.append(XMLPrettyPrinter.escape(node.getNodeValue()));
		    	break;
	        }
			   
	        case Node.PROCESSING_INSTRUCTION_NODE: 
	        {
		    	m_buffer.append("<?");
		    	m_buffer.append(node.getNodeName());
		    	String data = node.getNodeValue();
		    	if (data != null && data.length() > 0) 
		    	{
		    		m_buffer.append(" ");
		    		m_buffer.append(data);
		    	}
		    	m_buffer.append("?>\n");
		    	break;
	        }
        }
    }
}
