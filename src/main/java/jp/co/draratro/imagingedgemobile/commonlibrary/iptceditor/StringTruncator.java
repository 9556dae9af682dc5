package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

/**
 * Cuts strings to a number of chars without splitting a surrogate pair.
 */
final class StringTruncator {
    private StringTruncator() {
    }

    /**
     * @param value the string
     * @param count the most chars (UTF-16 units) to keep
     * @return the first {@code count} chars of value, one less when the last kept char would be the
     * first half of a surrogate pair; value itself when it is short enough
     */
    static String truncateUnicodeStringOfCharCount(String value, int count) {
        if (value == null || value.length() <= count) {
            return value;
        }
        int end = Math.max(count, 0);
        if (end > 0 && Character.isHighSurrogate(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(0, end);
    }
}
