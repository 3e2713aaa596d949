package com.valtato.tools;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public abstract class TextHelper {

    /**
     * Разбивает текст по пробелам на строки, ширина которых
     * при заданном шрифте не превышает указанную.
     *
     * @param text Исходный текст
     * @param font Шрифт, которым будет выводиться текст
     * @param fieldWidth Допустимая ширина строки
     * @return Массив строк
     */
    public static String[] getTextRows(String text, Font font, int fieldWidth) {

        final char space = ' ';

        // Контейнер для строки
        Vector rows = new Vector();
        // Объект для формирования строки
        StringBuffer rowBuffer = new StringBuffer();

        int prevIndex = 0;
        // With no space in the text, the whole text is one word.
        int currIndex = text.indexOf(space);
        if (currIndex == -1) {
            currIndex = text.length();
        }

        // Для легкого оперирования с длиной пробела
        final String spaceStr = " ";
        // Ширина пробела
        final int spaceWidth = font.stringWidth(spaceStr);
        // Ширина текущей строки
        int wordWidth = 0;
        boolean makeRow = false;

        // Слово из строки text
        String tempWord = null;

        while (currIndex != -1) {

            // Разбить текст на отдельные слова
            tempWord = text.substring(prevIndex, currIndex);
            // Ширина тестируемого слова
            int width = font.stringWidth(tempWord);
            // Получить ширину текущей строки
            wordWidth += width;
            // A space counts only between words, not before the first word of a row.
            if (rowBuffer.length() > 0) {

                // Добавить ширину пробела
                wordWidth += spaceWidth;
            }

            // Wraps only when the row already holds a word, so an empty row always takes the next
            // word however wide it is.
            if (rowBuffer.length() > 0 && (wordWidth > fieldWidth)) {

                rows.addElement(rowBuffer.toString());
                rowBuffer.setLength(0);
                rowBuffer.append(tempWord);

                // The new row starts with only the width of the word that overflowed.
                wordWidth = width;

            } else {

                if (rowBuffer.length() > 0) {

                    rowBuffer.append(space);
                }

                rowBuffer.append(tempWord);
            }

            // The last word has been placed. Stopping here avoids searching past the end of the
            // text.
            if (currIndex == text.length()) {

                break;
            }

            prevIndex = currIndex + 1;
            currIndex = text.indexOf(space, prevIndex);
            if (currIndex == -1) {

                currIndex = text.length();
            }
        }

        if (rowBuffer.length() > 0) {

            rows.addElement(rowBuffer.toString());
        }

        String[] result = new String[rows.size()];
        for (int i = 0; i < result.length; i++) {

            result[i] = (String) rows.elementAt(i);
            // Every row is also written to standard output.
            System.out.println(result[i]);

        }
        return result;

    }
}
