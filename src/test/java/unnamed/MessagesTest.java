/*
 * Tests the Messages registry: registration of resource bundle bases, keyed lookups per locale,
 * placeholder formatting, the dump of all registered bundles, and a Menu whose label follows the
 * default locale. register() runs once for the class: a base with no bundle behind it, then the
 * same real base twice. The later tests show that lookups still work after the missing base and
 * that the duplicate is dumped once. The default locale is shared state, so the Menu test restores
 * it in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.MissingResourceException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessagesTest
{
    @BeforeAll
    static void register()
    {
        // No bundle exists for this base; every lookup below still succeeds, so registering it
        // must not break resolution.
        Messages.addAppResourceBase("de.torrino.dxf.no.such.Bundle");
        Messages.addAppResourceBase("de.torrino.dxf.fonts.DxfFontResourceBundle");
        // Registered a second time on purpose; dumpPrintsRegisteredBundle expects its header only
        // once.
        Messages.addAppResourceBase("de.torrino.dxf.fonts.DxfFontResourceBundle");
    }

    @Test
    void registeredKeyResolvesAndUnknownKeyThrows()
    {
        assertEquals("Cannot find fonts...", Messages.getString("err!Fonts", Locale.ENGLISH));
        assertThrows(MissingResourceException.class, () -> Messages.getString("noSuchKey"));
    }

    @Test
    void formatFillsPlaceholdersInTheTrailingLocale()
    {
        // The locale comes last, after the values for the placeholders.
        String en = Messages.format("err!LoadFont", "a.shx", "EOF", Locale.ENGLISH);
        assertEquals("Unable to load font a.shx due to i/o exception EOF", en);
        String de = Messages.format("err!LoadFont", "a.shx", "EOF", Locale.GERMAN);
        // The German wording is not pinned down, only that both values appear in it and that it
        // differs from the English text.
        assertTrue(de.contains("a.shx") && de.contains("EOF") && !de.equals(en), de);
        // The exception keeps its key and arguments, so its message can be formatted for any
        // locale later.
        BaseException e = new BaseException(new RuntimeException(), "err!LoadFont", "b.shx", "x");
        assertEquals("Unable to load font b.shx due to i/o exception x", e.localizedMessage(Locale.ENGLISH));
    }

    @Test
    void dumpPrintsRegisteredBundle()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Messages.dump(new PrintStream(out, true), Locale.ENGLISH);
        String text = out.toString();
        assertTrue(text.contains("err!Fonts=Cannot find fonts..."), text);
        // Splitting on the header yields one more piece than there are headers, so this counts the
        // header's occurrences.
        assertEquals(1, text.split("# de.torrino.dxf.fonts.DxfFontResourceBundle").length - 1);
    }

    @Test
    void menuFollowsTheDefaultLocaleWhileDisplayable()
    {
        Locale old = Messages.getDefaultLocale();
        try {
            Messages.setDefaultLocale(Locale.ENGLISH);
            Menu menu = new Menu("err!Fonts");
            assertEquals("Cannot find fonts...", menu.getText());
            Messages.setDefaultLocale(Locale.GERMAN);
            // Before addNotify the menu is not displayable and ignores the locale change.
            assertEquals("Cannot find fonts...", menu.getText(), "not displayable: not listening");
            menu.addNotify();
            // Two changes while listening: the label ends up following the last one, German.
            Messages.setDefaultLocale(Locale.ENGLISH);
            Messages.setDefaultLocale(Locale.GERMAN);
            assertEquals(Messages.getString("err!Fonts", Locale.GERMAN), menu.getText());
            menu.removeNotify();
            // After removeNotify the menu stops listening, so this change leaves the German label
            // in place.
            Messages.setDefaultLocale(Locale.ENGLISH);
            assertEquals(Messages.getString("err!Fonts", Locale.GERMAN), menu.getText());
            // A locale set on the menu itself sets the label without a default-locale change.
            menu.setLocale(Locale.ENGLISH);
            assertEquals("Cannot find fonts...", menu.getText(), "a locale set on the menu itself");
        } finally {
            Messages.setDefaultLocale(old);
        }
    }
}
