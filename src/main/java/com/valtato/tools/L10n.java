package com.valtato.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static key-to-text table filled from a resource file of "key|value" lines. Later loads add to
 * it, and a repeated key keeps the last value read.
 */
public class L10n {

    private static Hashtable text = new Hashtable();
    private static final String PATH_TO_TEXT_RESOURCES = "/vocabulary.txt";
    public static final String SEPARATOR = "|";
    public static final boolean LOGGING = false;

    /**
     * Загрузка текстовых ресурсов из файла по умолчанию.
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public static void initTextRes() throws UnsupportedEncodingException, IOException {
        // The instance exists only so getClass() can locate the resource. The table itself is
        // static and shared.
        new L10n().readFile(PATH_TO_TEXT_RESOURCES);
    }

    /**
     * Загрузка текстовых ресурсов из указанного файла.
     * @param filename Путь к файлу с текстовыми ресурсами.
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public static void initTextRes(String filename) throws UnsupportedEncodingException, IOException {
        new L10n().readFile(filename);
    }

    public static String get(String key) {
        // The field is initialised at declaration and never set to null, so this check does not
        // detect a missing initTextRes call.
        if (text == null) {
            throw new NullPointerException("Необходимо сначала вызвать один из методов initTextRes(...)");
        }
        String result;
        Object obj = text.get(key);
        if (obj != null) {
            result = (String) obj;
        } else {
            // A missing key gives a single space rather than null, so callers can draw or
            // concatenate the result without a null check.
            result = " ";
        }
        log(result);
        return result;
    }

    /**
     * Прочитать все данные из файла.
     * 
     * @param filename Путь к файлу.
     * @throws UnsupportedEncodingException Если кодировка не поддерживается.
     * @throws IOException Если возникли проблемы при открытии файла.
     */
    private void readFile(String filename) throws UnsupportedEncodingException, IOException {
        // The path is resolved against the classpath. A leading "/" makes it absolute, as in the
        // default path.
        InputStream is = getClass().getResourceAsStream(filename);
        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
        String line = null;
        try {
            while ((line = readLine(reader)) != null) {
                // Lines without the separator, such as blank lines, are skipped.
                if (line.indexOf(SEPARATOR) != -1) {
                    String[] result = split(line, SEPARATOR);
                    log(line);
                    // Only the first two fields are stored. In "a|b|c" the key is "a" and the
                    // value is "b", and "c" is dropped. A line ending in "|" stores an empty
                    // value.
                    text.put(result[0], result[1]);
                    log("Size hashtable now is: " + text.size());
                }
            }
            reader.close();
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Получает все символы, которые находятся между специальными символами
     * конца строки. При этом специальный символы конца строки не включается
     * в результирующую строку.
     * @param reader Источник данных, в котором производится поиск
     * @return Считанные из файла данные
     * @throws java.io.IOException
     */
    private String readLine(Reader reader) throws IOException {
        int data;
        data = reader.read();
        if (data == -1) {
            return null;
        }
        StringBuffer string = new StringBuffer("");
        // Reading stops at LF, and CR is dropped, so both LF and CRLF files give the same lines. A
        // final line with no newline is still returned.
        while ((data != -1) && (data != 0x0A)) {
            if (data != 0x0D) {
                string.append((char) data);
            }
            data = reader.read();
        }
        return string.toString();
    }

    /**
     * Splits on every occurrence of separator and always returns at least one element. For example
     * "a||b" gives {"a", "", "b"}, and "" gives {""}.
     */
    private String[] split(String original, String separator) {
        Vector nodes = new Vector();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(new String(original.substring(0, index)));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);
            }
        }
        return result;
    }

    private static void log(String arg) {
        // LOGGING is a compile-time constant, so with false this call does nothing.
        if (LOGGING) {
            System.out.println(arg);
        }
    }
}
