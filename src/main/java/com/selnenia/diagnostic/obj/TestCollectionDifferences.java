package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.util.diff.ObjectDifferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This holds differences between an old test result and a new test result.
 *
 */
public class TestCollectionDifferences extends ObjectDifferences
        implements IXMLStreamable
{
    //XML tags
    public static final String XMLTAG = "Differences";

    /** Attribute holding the creation time **/
    public static final String XMLTIMESTAMP = "timestamp";
    public static final String XMLADDEDTAG = "Added";
    public static final String XMLSUBTRACTEDTAG = "Subtracted";
    private String m_timestamp = null;

    /**
     * Captures the creation time once, in a format chosen from the default locale; toXML writes
     * this value rather than the time of serialization.
     */
    public TestCollectionDifferences()
    {
        // Default date format, used unless the locale matches one below
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd kk:mm:ss yyyy zzz");

        // Matching compares Locale.toString() exactly, so only forms such as "fr" or "fr_FR"
        // select a layout below; "fr_CA" keeps the default pattern.
        String loc = Locale.getDefault().toString();

        // Formats follow the ICU date format rules:
        // http://oss.software.ibm.com/icu/docs/papers/dateformat.html
        // http://oss.software.ibm.com/icu/docs/userguide/formatparse/datetime/
        if(loc.equals(java.util.Locale.JAPANESE.toString())
                || loc.equals(java.util.Locale.JAPAN.toString()))
        {
            sdf = new SimpleDateFormat("EEE yyyy MMM dd kk:mm:ss zzz");
        }
        else if(loc.equals(java.util.Locale.SIMPLIFIED_CHINESE.toString())
                || loc.equals(java.util.Locale.CHINESE.toString()))
        {
            sdf = new SimpleDateFormat("EEE yyyy MMM dd kk:mm:ss zzz");
        }
        else if(loc.equals(java.util.Locale.TRADITIONAL_CHINESE.toString()))
        {
            sdf = new SimpleDateFormat("EEE yyyy MMM dd kk:mm:ss zzz");
        }
        else if(loc.equals(java.util.Locale.FRENCH.toString())
                || loc.equals(java.util.Locale.FRANCE.toString()))
        {
            sdf = new SimpleDateFormat("EEE dd MMM yyyy kk:mm:ss zzz");
        }
        else if(loc.equals(java.util.Locale.GERMAN.toString())
                || loc.equals(java.util.Locale.GERMANY.toString()))
        {
            sdf = new SimpleDateFormat("EEE dd MMM yyyy kk:mm:ss zzz");
        }
        else if(loc.equals("es_ES"))
        {
            sdf = new SimpleDateFormat("EEE dd MMM yyyy kk:mm:ss zzz");
        }

        // Uses the default time zone; the pattern letter kk counts hours 1 to 24, so midnight
        // prints as 24.
        m_timestamp = sdf.format(new Date());
    }

    /**
     * The differences being measured are device differences.
     * This method returns all the devices that have been
     * added, based on all objects listed in the m_addedobjects
     * field.  The list of objects must be Module, Test, or Device
     * objects.
     *
     * @return A list of devices that have been added.
     */
    public synchronized Device[] getAddedDevices()
    {
        Device retval[] = null;
        // Keyed by device identifier, so a device reached through several modules or tests appears
        // once and the first instance seen is kept. Hashtable rejects null keys, so a null
        // identifier throws NullPointerException.
        Hashtable retHash = new Hashtable();
        Module module = null;

        // Objects that are not a Module, Test or Device are skipped without error.
        for (int i = 0; i < m_addedobjects.size(); i++)
        {
            IXMLStreamable obj = (IXMLStreamable) m_addedobjects.get(i);
            if (obj instanceof Module)
            {
                module = (Module) obj;
                Test[] tests = module.getTests();
                for (int j = 0; j < tests.length; j++)
                {
                    Device[] devices = tests[j].getDevices();
                    for (int k = 0; k < devices.length; k++)
                    {
                        if (retHash.get(devices[k].getIdentifier()) == null)
                        {
                            retHash.put(devices[k].getIdentifier(), devices[k]);
                        }
                    }
                }
            }
            else if (obj instanceof Test)
            {
                Device[] devices = ((Test)obj).getDevices();
                for (int j = 0; j < devices.length; j++)
                {
                    if (retHash.get(devices[j].getIdentifier()) == null)
                    {
                        retHash.put(devices[j].getIdentifier(), devices[j]);
                    }
                }
            }
            else if (obj instanceof Device)
            {
                if (retHash.get(((Device)obj).getIdentifier()) == null)
                {
                    retHash.put(((Device)obj).getIdentifier(), (Device)obj);
                }
            }
        }

        // Callers get null, never an empty array, when nothing was found.
        if (retHash.isEmpty())
        {
            return null;
        }
        retval = new Device[retHash.size()];
        int rv_index = 0;
        Enumeration devs = retHash.elements();
        while (devs.hasMoreElements())
        {
            retval[rv_index] = (Device) devs.nextElement();
            rv_index++;
        }
        // Hashtable enumeration order is unspecified; sorting gives a repeatable order and
        // requires Device to be Comparable.
        Arrays.sort(retval);
        return retval;
    }

    /**
     * The differences being measured are device differences.  All devices
     * in the subtracted list that are not already in the current
     * TestCollection will be returned.
     *
     * @return Device[] array of the subtracted devices
     */
    public synchronized Device[] getSubtractedDevices()
    {
        Device retval[] = null;
        // The engine's current devices are read once per call, so the result reflects the engine
        // state when this method runs, not when this object was built.
        List devicesCopy =
                Arrays.asList(DiagnosticEngine.getInstance().getTestCollection().getAllDevices());
        Hashtable retHash = new Hashtable();
        Module module = null;

        for (int i = 0; i < m_subtractedobjects.size(); i++)
        {
            IXMLStreamable obj = (IXMLStreamable) m_subtractedobjects.get(i);
            if (obj instanceof Module)
            {
                module = (Module) obj;
                Test[] tests = module.getTests();
                for (int j = 0; j < tests.length; j++)
                {
                    Device[] devices = tests[j].getDevices();
                    for (int k = 0; k < devices.length; k++)
                    {
                        // Presence in the current collection is tested with Device.equals, whereas
                        // duplicates in the result are folded by identifier.
                        if (!devicesCopy.contains(devices[k])
                                && retHash.get(devices[k].getIdentifier()) == null)
                        {
                            retHash.put(devices[k].getIdentifier(), devices[k]);
                        }
                    }
                }
            }
            else if (obj instanceof Test)
            {
                Device[] devices = ((Test)obj).getDevices();
                for (int j = 0; j < devices.length; j++)
                {
                    if (!devicesCopy.contains(devices[j])
                            && retHash.get(devices[j].getIdentifier()) == null)
                    {
                        retHash.put(devices[j].getIdentifier(), devices[j]);
                    }
                }
            }
            else if (obj instanceof Device)
            {
                if (!devicesCopy.contains(obj)
                        && retHash.get(((Device)obj).getIdentifier()) == null)
                {
                    retHash.put(((Device)obj).getIdentifier(), (Device)obj);
                }
            }
        }

        // Same contract as getAddedDevices: null rather than an empty array.
        if (retHash.isEmpty())
        {
            return null;
        }
        retval = new Device[retHash.size()];
        int rv_index = 0;
        Enumeration devs = retHash.elements();
        while (devs.hasMoreElements())
        {
            retval[rv_index] = (Device) devs.nextElement();
            rv_index++;
        }
        Arrays.sort(retval);
        return retval;
    }

    /**
     * This method returns a boolean value to indicate if the differences
     * contain a component of the same group as the supplied group parameter.
     *
     * @param group The group you are checking for
     * @return True if the differences contain objects in the same group as the
     *         supplied group.
     */
    public synchronized boolean differencesContain( ComponentGroup group )
    {
        Test   test = null;
        Device dev  = null;
        // Each flag stays true until its list yields a match; the method returns true when either
        // list has one.
        boolean noConnectedDevices = true;
        boolean noDisconnectedDevices = true;
        for (int i = 0; i < m_addedobjects.size(); i++)
        {
            IXMLStreamable obj = (IXMLStreamable) m_addedobjects.get(i);
            if (obj instanceof Device)
            {
                dev = (Device) obj;
                if (dev.getComponentGroup().equals(group))
                {
                    noConnectedDevices = false;
                }
            }
            else if (obj instanceof Test)
            {
                test = (Test) obj;
                // A Test is judged by its parent module's group. The element's group is the
                // receiver of equals, so a null group or parent module throws
                // NullPointerException.
                if (test.getParentModule().getComponentGroup().equals(group))
                {
                    noConnectedDevices = false;
                }
            }
            else if (obj instanceof Module)
            {
                if (((Module)obj).getComponentGroup().equals(group))
                {
                    noConnectedDevices = false;
                }
            }
            if( noConnectedDevices == false ) break;    // All we need to know is if we have a match (short circuit)
        }

        // This list is scanned even when an added object has already matched.
        for (int i = 0; i < m_subtractedobjects.size(); i++)
        {
            IXMLStreamable obj = (IXMLStreamable) m_subtractedobjects.get(i);
            if (obj instanceof Device)
            {
                dev = (Device) obj;
                if (dev.getComponentGroup().equals(group))
                {
                    noDisconnectedDevices = false;
                }
            }
            else if (obj instanceof Test)
            {
                test = (Test) obj;
                if (test.getParentModule().getComponentGroup().equals(group))
                {
                    noDisconnectedDevices = false;
                }
            }
            else if (obj instanceof Module)
            {
                if (((Module)obj).getComponentGroup().equals(group))
                {
                    noDisconnectedDevices = false;
                }
            }
            if( noDisconnectedDevices == false ) break;    // All we need to know is if we have a match (short circuit)
        }
        if( noConnectedDevices && noDisconnectedDevices ) return false;
        else return true;
    }

    /**
     * This method returns a boolean value to indicate if the differences
     * contain a device that is equal to the one specified
     *
     * @param device The Device to compare to what is added.
     * @return True if an added device equals the supplied device.
     */
    public synchronized boolean addedObjectsContain(Device device)
    {
        // Rebuilds and sorts the whole added-device list on every call; the match uses equals, not
        // the identifier.
        Device[] devicesAdded = this.getAddedDevices();
        if(devicesAdded == null) return false;
        for(int i = 0; i < devicesAdded.length; i++)
        {
            if(devicesAdded[i].equals(device)) return true;
        }
        return false;
    }

    /**
     * This method will convert the TestCollectionDifferences object into XML
     * The boolean parameter is passed on to the toXML method of each
     * added and subtracted device.
     *
     * @param removeParentChildRelationship If true, the tree is not
     *        preserved (imposed structure does not apply) and parent child
     *        relationships are broken
     * @return An XML version of the object.
     */
    public synchronized org.w3c.dom.Element toXML(org.w3c.dom.Document doc,
            boolean removeParentChildRelationship)
    {
        Element retElement = null;
        Element element = null;
        try
        {
            retElement = doc.createElement(TestCollectionDifferences.XMLTAG);
            // The constructor's timestamp is used, so repeated serializations carry the same
            // value.
            retElement.setAttribute(XMLTIMESTAMP, m_timestamp);

            Device[] addedDevices = this.getAddedDevices();
            // An empty section is left out rather than written as an empty element.
            if(addedDevices != null && addedDevices.length > 0)
            {
                element = doc.createElement(XMLADDEDTAG);
                for(int i = 0; i < addedDevices.length; i++)
                {
                    element.appendChild(addedDevices[i].toXML(doc, removeParentChildRelationship));
                }
                retElement.appendChild(element);
            }

            // Depends on the engine's current collection, so the output can change between calls
            // even when this object has not.
            Device[] subtractedDevices = this.getSubtractedDevices();
            if(subtractedDevices != null && subtractedDevices.length > 0)
            {
                element = doc.createElement(XMLSUBTRACTEDTAG);
                for(int i = 0; i < subtractedDevices.length; i++)
                {
                    element.appendChild(subtractedDevices[i].toXML(doc, removeParentChildRelationship));
                }
                retElement.appendChild(element);
            }
		
		}
	    catch (org.w3c.dom.DOMException dome)
	    {
	        // Logged at level 95 and not rethrown; the caller receives the element built so far,
	        // or null if creating the root element failed.
	        DiagnosticEngine.getLog().println("DOMException in TestCollectionDifferences.toXML() " +
	                                          dome + dome.getMessage(), 95);
	    }
        return retElement;
    }
}
