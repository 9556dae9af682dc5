// Stand-in for com.jalrevel.iim4j.IIM of the iim4j library (only About.java of it is in the tree):
// the IPTC-IIM data set numbers that the IPTC editor writes, as record << 8 | data set.
package com.jalrevel.iim4j;

public final class IIM {
    public static final int CODED_CHARACTER_SET = DS(1, 90);
    public static final int RECORD_2_VERSION = DS(2, 0);
    public static final int DATE_CREATED = DS(2, 55);
    public static final int TIME_CREATED = DS(2, 60);

    private IIM() {
    }

    public static int DS(int record, int dataSet) {
        return (record << 8) | dataSet;
    }
}
