/*
 * Loads a classpath resource as UTF-8 text and returns it as one string, through a lazily created
 * shared instance. readFile reads one character at a time and lets I/O errors reach the caller,
 * while readFileAlt reads in chunks and catches every exception itself.
 */
package com.valtato.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFile {

    /**
     * Holds the text from the most recent readFile call; readFileAlt does not update it.
     */
    private String str;
    public static final String UTF_8 = "UTF-8";
    private static ReadFile instance;

    public static ReadFile getInstance() {
        // The object is made on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new ReadFile();
        }
        return instance;
    }

    /**
     * Считывает весь файл в кодировке UTF-8 посимвольно и
     * возвращает строку из считанных символов.
     * @param filePath имя файла, из которого происходит чтение
     * @return строка, отражающая текст файла
     * @throws IOException если происходит ошибка при чтении файла
     */
    public String readFile(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer();
        InputStream is = this.getClass().getResourceAsStream(filePath);
        InputStreamReader isr = new InputStreamReader(is, UTF_8);
        char ch;
        int chars;

        while ((chars = isr.read()) != -1) {
            ch = (char) chars;
            sb.append(ch);
        }
        isr.close();

        str = sb.toString();
        return str;
    }

    /**
     * On any exception the message is printed and the empty string is returned, since text is only
     * filled after the whole resource has been read.
     */
    public String readFileAlt(String path) {
        String text = "";
        String content = "";
        try {
            InputStream is = getClass().getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(is, UTF_8);
            StringBuffer temp = new StringBuffer(1024);
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer, 0, buffer.length)) != -1) {
                temp.append(buffer, 0, read);
            }
            reader.close();
            content = temp.toString();
            for (int i = 0; i < content.length(); i++) {
                text += content.charAt(i);
            }
        } catch (Exception e) {
            System.out.println("ERROR in getText() " + e);
        }
        return text;
    }
}
