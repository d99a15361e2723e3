package com.selnenia.util.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * write a pretty formatted print of an XML DOM.
 * 
 * Essentially, this prints out DOM node types and indents where necessary.
 */
public final class XMLPrettyPrinter 
{
	/**
	 * Used by the constructors that take no encoding. It is also written into the XML declaration.
	 */
	private static String PRINTWRITER_ENCODING = "UTF-8";
	private static final String SINGLE_INDENT = "\t";
	private PrintWriter out = null;
	private String encoding = null;

	
	/**
	 * use an existing OutputStream to create the PrintWriter
	 * @param os OutputStream to create PrintWriter
	 * @param encoding encoding type
	 * @throws UnsupportedEncodingException
	 */
	public XMLPrettyPrinter(OutputStream os, String encoding) throws UnsupportedEncodingException
	{
		// One encoding name drives both the writer and the declaration, so the two always match.
		// An unknown name throws UnsupportedEncodingException.
		this.out = new PrintWriter(new OutputStreamWriter(os, encoding));
		this.encoding = encoding;
	}
	
	/**
	 * use an existing File to create the PrintWriter
	 * @param f
	 * @param encoding
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public XMLPrettyPrinter(File f, String encoding) throws UnsupportedEncodingException, FileNotFoundException
	{
		// Opening the FileOutputStream creates the file or truncates an existing one.
		this(new FileOutputStream(f), encoding);
	}
	
	/**
	 * use an existing File to create the PrintWriter
	 * @param f
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public XMLPrettyPrinter(File f) throws UnsupportedEncodingException, FileNotFoundException
	{
		this(new FileOutputStream(f), getWriterEncoding());
	}

	/**
	 * create a new PrintWriter using the default encoding
	 * @param os OutputStream to create PrintWriter
	 * @throws UnsupportedEncodingException
	 */
	public XMLPrettyPrinter(OutputStream os) throws UnsupportedEncodingException
	{
		this(os, getWriterEncoding());
	}

    public static String getWriterEncoding()
    {
        return PRINTWRITER_ENCODING;
    }

	public void printNode(Node node)
	{
		printNode(node, 0);
	}
	
	
	
	/**
	 * Recurse through DOM and print out each node
	 * @param node
	 */
    public void printNode(Node node, int level) 
    {
           
        // A null node prints nothing and does not flush.
        if (node == null)
        {
                return;
        }
        
        //build a leading indentation string
        StringBuffer indentBuff = new StringBuffer();
        // One tab per level: level 2 gives two tabs.
        for (int i=0;i<level;i++)
                indentBuff.append(SINGLE_INDENT);
           
        switch (node.getNodeType())
        {
            case Node.DOCUMENT_NODE: 
            {
                out.println("<?xml version=\"1.0\" encoding=\""+ encoding +"\"?>");
                   
                NodeList children = node.getChildNodes();
                if (children != null) 
                {
                    // The document's children start again at level 0.
                    for (int i=0; i<children.getLength(); i++)
                    	printNode(children.item(i));
                }
                   
                // Printing a document node closes the writer and the underlying stream. Any later
                // print on this instance writes nothing.
                out.close();
                break;
            }
               
            case Node.ELEMENT_NODE: 
            {
            	out.print(indentBuff.toString()+"<");
            	out.print(node.getNodeName());
            	NamedNodeMap attrs = node.getAttributes();
            	for (int i=0; i<attrs.getLength(); i++) 
            	{
            		Node attr = attrs.item(i);
            		out.print(" "+attr.getNodeName()+"=\""+escape(attr.getNodeValue())+"\"");
            	}
            	// The start tag always ends the line. An element without children still gets a
            	// separate end tag, never the empty-element form.
            	out.println(">");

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
   
            	out.println(indentBuff.toString()+"</"+node.getNodeName()+">");
            	break;
            }
               
            case Node.ENTITY_REFERENCE_NODE: 
            {
            	// Entity references and CDATA sections are printed without indentation.
            	out.println("&"+node.getNodeName()+";");
            	break;
            }
               
            case Node.CDATA_SECTION_NODE: 
            {
            	out.println("<![CDATA["+node.getNodeValue()+"]]>");
            	break;
            }
               
            case Node.TEXT_NODE: 
            {
            	// Text is trimmed and printed with no indent or newline. Whitespace-only text
            	// between elements therefore prints nothing.
            	out.print(escape(node.getNodeValue().trim()));
            	break;
            }
               
            case Node.PROCESSING_INSTRUCTION_NODE: 
            {
            	out.print("<?");
            	out.print(node.getNodeName());
            	String data = node.getNodeValue();
            	if (data != null && data.length() > 0) 
            	{
            		out.print(" ");
            		out.print(data);
            	}
            	out.println("?>");
            	break;
            }
        }
    
        // Flushing after every node makes output appear even when no document node is ever
        // printed.
        out.flush();
        
    }

    /**
     * Replaces the markup characters of a text or attribute value by their entities
     * @param value
     */
    static String escape(String value)
    {
        // "&" must be replaced first; otherwise the "&" in the later entities would be escaped
        // again, and "<" would become "&amp;lt;". Single quotes are left unchanged.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
