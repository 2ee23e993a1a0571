/*
 * Tests XmlResourceBundle by parsing XML from a UTF-8 byte stream, reading values by key and
 * writing the parsed tree back to XML to check the round trip. The shared XML fixture is the input
 * for every positive case, and one test alters it before parsing. The last test checks that a
 * wrong or missing version and an unknown resource type are rejected with IOException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.i18n.XmlResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BundleXmlTest
{
    /**
     * Entities in the value and in the comment check unescaping, and the embedded line break
     * checks that a newline survives. The non-ASCII key checks character decoding. The inheret
     * entry has no body, so only the other three string entries carry values.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<i18n version=\"1\" comment=\"test bundle\">\n"
        + " <res key=\"diaError\" type=\"string\">Error</res>\n"
        + " <grp comment=\"menus\">\n"
        + "  <res key=\"m\u00e4nu\" type=\"string\" comment=\"a &quot;key&quot;\">A &lt;b&gt; &amp; c\nd</res>\n"
        + "  <action name=\"actionOpen\">\n"
        + "   <res key=\"actionOpen-NAME[ACTION]\" type=\"string\">Open...</res>\n"
        + "   <res key=\"actionOpen-ICON[ACTION]\" inheret=\"true\"/>\n"
        + "  </action>\n"
        + " </grp>\n"
        + "</i18n>\n";

    private static XmlResourceBundle parse(String xml) throws IOException
    {
        // The bytes are encoded as UTF-8 to match the XML declaration, so the ä in the key reaches
        // the parser as a single character.
        return new XmlResourceBundle(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void writtenXmlReadsBackToTheSameResources() throws IOException
    {
        XmlResourceBundle bundle = parse(XML);
        assertEquals("Error", bundle.getString("diaError"));
        assertEquals("A <b> & c\nd", bundle.getString("m\u00e4nu"));
        assertEquals("Open...", bundle.getString("actionOpen-NAME[ACTION]"));
        assertFalse(bundle.containsKey("actionOpen-ICON[ACTION]"), "inherited resources hold no value");

        // The written XML is parsed again: the resource maps must be equal and the second write
        // must match the first exactly, so output stays stable over repeated passes.
        String written = XmlResourceBundle.getRoot(bundle).toXml();
        XmlResourceBundle again = parse(written);
        assertEquals(XmlResourceBundle.getResources(bundle), XmlResourceBundle.getResources(again));
        assertEquals(written, XmlResourceBundle.getRoot(again).toXml());
        assertTrue(written.contains("inheret=\"true\""), written);
        assertEquals(3, Collections.list(again.getKeys()).size());
    }

    /** Two inherited resources of an action are told apart by their keys. */
    @Test
    void inheritedResourcesOfOtherKeysDiffer() throws IOException
    {
        // Inserts a second inherited entry just before the closing action tag, so the action holds
        // two entries that differ only in key.
        XmlResourceBundle bundle = parse(XML.replace("  </action>", "   <res key=\"actionOpen-TTT[ACTION]\" inheret=\"true\"/>\n  </action>"));
        // The test expects the keyless grp element under a null key in the root's entries, and the
        // action under its name inside that group.
        BundleGroup grp = (BundleGroup) XmlResourceBundle.getRoot(bundle).entries.get(null);
        Map entries = ((BundleGroup) grp.entries.get("actionOpen")).entries;
        assertNotEquals(entries.get("actionOpen-ICON[ACTION]"), entries.get("actionOpen-TTT[ACTION]"));
    }

    @Test
    void rejectsOtherVersionsAndUnknownTypes()
    {
        // Version 2, a missing version attribute and the unknown type "colour" are each expected
        // to fail with IOException.
        assertThrows(IOException.class, () -> parse("<i18n version=\"2\"/>"));
        assertThrows(IOException.class, () -> parse("<i18n/>"));
        assertThrows(IOException.class,
            () -> parse("<i18n version=\"1\"><res key=\"k\" type=\"colour\">x</res></i18n>"));
    }
}
