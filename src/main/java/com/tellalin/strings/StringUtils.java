/*
 * Null-tolerant string helpers. replaceEach replaces several search strings in a single
 * left-to-right pass: at each point it takes the earliest match, and text it has already replaced
 * is never rescanned. The emptiness and blankness checks treat null as empty or blank, so callers
 * can pass possibly-null values.
 */
package com.tellalin.strings;

public final class StringUtils {
    /**
     * Calls the worker with repeat off, so the output is never fed back in and the time-to-live of
     * 0 is never exhausted.
     */
    public static String replaceEach(String text, String[] searchList, String[] replacementList) {
        return replaceEachInternal(text, searchList, replacementList, false, 0);
    }

    private static String replaceEachInternal(String text, String[] searchList, String[] replacementList, boolean repeat, int timeToLive) {
        // Null or empty text, a null or empty search list, or a null replacement list all return
        // the text unchanged.
        if (text != null && !text.isEmpty() && searchList != null && searchList.length != 0 && replacementList != null) {
            // An empty replacement list returns the text before the lengths are compared, so this
            // mismatch alone does not throw.
            if (replacementList.length == 0) {
                return text;
            } else if (timeToLive < 0) {
                throw new IllegalStateException("Aborting to protect against StackOverflowError - output of one loop is the input of another");
            }
            int searchLength = searchList.length;
            int replacementLength = replacementList.length;
            if (searchLength != replacementLength) {
                throw new IllegalArgumentException("Search and Replace array lengths don't match: " + searchLength + " vs " + replacementLength);
            }
            // Marks search terms with no further occurrence so later scans skip them.
            boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];
            int replaceIndex = -1;
            int textIndex = -1;
            int tempIndex = -1;
            // Finds the earliest match; the strict comparison lets the lower index win ties, e.g.
            // for "abcd" with {"bc","b"}, "bc" is chosen at position 1.
            for (int i = 0; i < searchLength; ++i) {
                if (!noMoreMatchesForReplIndex[i] && searchList[i] != null && !searchList[i].isEmpty()) {
                    if (replacementList[i] != null) {
                        tempIndex = text.indexOf(searchList[i]);
                        if (tempIndex == -1) {
                            noMoreMatchesForReplIndex[i] = true;
                        } else if (textIndex == -1 || tempIndex < textIndex) {
                            textIndex = tempIndex;
                            replaceIndex = i;
                        }
                    }
                }
            }
            if (textIndex == -1) {
                return text;
            } else {
                int start = 0;
                int increase = 0;
                // Estimates the buffer capacity as three times each positive length growth, capped
                // at a fifth of the text; e.g. "a"→"xyz" adds 6, but a 20-character text caps it
                // at 4, giving a capacity of 24.
                for (int i = 0; i < searchList.length; ++i) {
                    if (searchList[i] != null && replacementList[i] != null) {
                        int greater = replacementList[i].length() - searchList[i].length();
                        if (greater > 0) {
                            increase += 3 * greater;
                        }
                    }
                }
                increase = Math.min(increase, text.length() / 5);

                StringBuilder buf = new StringBuilder(text.length() + increase);
                while (textIndex != -1) {
                    while (start < textIndex) {
                        buf.append(text.charAt(start));
                        ++start;
                    }
                    buf.append(replacementList[replaceIndex]);
                    // Resuming after the matched text skips overlapping matches and never rescans
                    // a replacement, e.g. "aaa" with "aa"→"b" gives "ba".
                    start = textIndex + searchList[replaceIndex].length();
                    textIndex = -1;
                    replaceIndex = -1;
                    for (int i = 0; i < searchLength; ++i) {
                        if (!noMoreMatchesForReplIndex[i] && searchList[i] != null && !searchList[i].isEmpty() && replacementList[i] != null) {
                            // The search always runs on the original text, never on the output.
                            tempIndex = text.indexOf(searchList[i], start);
                            if (tempIndex == -1) {
                                noMoreMatchesForReplIndex[i] = true;
                            } else if (textIndex == -1 || tempIndex < textIndex) {
                                textIndex = tempIndex;
                                replaceIndex = i;
                            }
                        }
                    }
                }

                int textLength = text.length();
                // Copies the text after the last match.
                while (start < textLength) {
                    buf.append(text.charAt(start));
                    ++start;
                }

                String result = buf.toString();
                if (!repeat) {
                    return result;
                }
                // Each recursion lowers timeToLive, and the call throws once it drops below zero.
                return replaceEachInternal(result, searchList, replacementList, repeat, timeToLive - 1);
            }
        } else {
            return text;
        }
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * Returns true for null, empty or all-whitespace input as judged by Character.isWhitespace,
     * e.g. " \t" is blank, but a non-breaking space is not whitespace there.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs != null) {
            int strLen = cs.length();
            if (strLen == 0) {
                return true;
            } else {
                for (int i = 0; i < strLen; ++i) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

}
