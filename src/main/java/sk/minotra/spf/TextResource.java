package sk.minotra.spf;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The texts of one language: the plain KEY=VALUE file txt/LANG.txt among the resources.
 */
public class TextResource extends Properties {
    TextResource(String lang) {
        try (Reader r = new InputStreamReader(TextResource.class.getResourceAsStream("/txt/" + lang + ".txt"), StandardCharsets.UTF_8)) {
            load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of the key, or the key itself when the file lacks it. */
    String getString(String key) {
        return getProperty(key, key);
    }

    String getHashedString(String key) {
        return getString(key);
    }
}
