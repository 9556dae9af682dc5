package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The IPTC-NAA (IIM) record held in the Photoshop resource 0x0404: a run of data sets, each 0x1C,
 * record number, data set number, a 2-byte length and the value. A data set is named by
 * record << 8 | number, as in {@link com.jalrevel.iim4j.IIM}.
 */
class IptcNaaManager {
    /** Value of 1:90 Coded Character Set that declares UTF-8 (ESC % G). */
    static final byte[] IPTC_NAA_CODED = {0x1B, 0x25, 0x47};
    private static final int TAG_MARKER = 0x1C;
    private static final int MAX_STANDARD_LENGTH = 0x7FFF;

    private final List<DataSet> mDataSets = new ArrayList<>();
    private final boolean mValid;

    IptcNaaManager() {
        mValid = true;
    }

    /** Splits existing IIM data into data sets; {@link #validate()} tells whether that worked. */
    IptcNaaManager(byte[] data) {
        int pos = 0;
        boolean valid = true;
        while (pos < data.length) {
            // Resource data is padded to an even length, so a trailing zero may follow.
            if (data[pos] == 0 && pos == data.length - 1) {
                break;
            }
            if (pos + 5 > data.length || (data[pos] & 0xFF) != TAG_MARKER) {
                valid = false;
                break;
            }
            int number = ((data[pos + 1] & 0xFF) << 8) | (data[pos + 2] & 0xFF);
            int length = ((data[pos + 3] & 0xFF) << 8) | (data[pos + 4] & 0xFF);
            pos += 5;
            if ((length & 0x8000) != 0) {
                // extended data set: the low bits give the size of the length field
                int lengthSize = length & 0x7FFF;
                if (lengthSize > 4 || pos + lengthSize > data.length) {
                    valid = false;
                    break;
                }
                length = 0;
                for (int i = 0; i < lengthSize; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            if (length < 0 || pos + length > data.length) {
                valid = false;
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(data, pos, value, 0, length);
            mDataSets.add(new DataSet(number, value));
            pos += length;
        }
        mValid = valid;
    }

    /** @return false when the data given to the constructor could not be split into data sets */
    boolean validate() {
        return mValid;
    }

    /** Replaces every data set {@code dataSet} by the one value given (none when it is empty). */
    void updateDataSet(int dataSet, IimSerializer serializer) {
        List<IimSerializer> list = new ArrayList<>(1);
        list.add(serializer);
        updateDataSetList(dataSet, list);
    }

    /** Replaces every data set {@code dataSet} by one per value given, in order; empty values are left out. */
    void updateDataSetList(int dataSet, List<IimSerializer> serializers) {
        int index = -1;
        for (int i = mDataSets.size() - 1; i >= 0; i--) {
            if (mDataSets.get(i).mNumber == dataSet) {
                mDataSets.remove(i);
                index = i;
            }
        }
        if (index < 0) {
            // a new data set goes in number order, so record 1 comes before record 2 and 2:00 first
            index = 0;
            while (index < mDataSets.size() && mDataSets.get(index).mNumber <= dataSet) {
                index++;
            }
        }
        for (IimSerializer serializer : serializers) {
            byte[] value = serializer.serialize();
            if (value != null && value.length > 0) {
                mDataSets.add(index++, new DataSet(dataSet, value));
            }
        }
    }

    /** @return the IIM data, or null when a value is too long for a standard data set */
    byte[] createPayload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (DataSet dataSet : mDataSets) {
            if (dataSet.mValue.length > MAX_STANDARD_LENGTH) {
                return null;
            }
            out.write(TAG_MARKER);
            out.write(dataSet.mNumber >> 8);
            out.write(dataSet.mNumber & 0xFF);
            out.write(dataSet.mValue.length >> 8);
            out.write(dataSet.mValue.length & 0xFF);
            out.write(dataSet.mValue, 0, dataSet.mValue.length);
        }
        return out.toByteArray();
    }

    private static final class DataSet {
        private final int mNumber;
        private final byte[] mValue;

        private DataSet(int number, byte[] value) {
            mNumber = number;
            mValue = value;
        }
    }

    /** Turns a value into the bytes of a data set. */
    interface IimSerializer {
        byte[] serialize();
    }

    /** A text value in UTF-8 (as declared by {@link #IPTC_NAA_CODED}); null or "" writes nothing. */
    static class StringSerializer implements IimSerializer {
        private final String mValue;

        StringSerializer(String value) {
            mValue = value;
        }

        @Override
        public byte[] serialize() {
            return mValue != null ? mValue.getBytes(StandardCharsets.UTF_8) : null;
        }
    }

    static class ByteArraySerializer implements IimSerializer {
        private final byte[] mValue;

        ByteArraySerializer(byte[] value) {
            mValue = value;
        }

        @Override
        public byte[] serialize() {
            return mValue;
        }
    }

    /** A 2-byte big-endian number. */
    static class Int16Serializer implements IimSerializer {
        private final short mValue;

        Int16Serializer(short value) {
            mValue = value;
        }

        @Override
        public byte[] serialize() {
            return new byte[]{(byte) (mValue >> 8), (byte) mValue};
        }
    }

    /** A date as CCYYMMDD. */
    static class DateStringSerializer implements IimSerializer {
        private final Date mDate;

        DateStringSerializer(Date date) {
            mDate = date;
        }

        @Override
        public byte[] serialize() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(mDate).getBytes(StandardCharsets.US_ASCII);
        }
    }

    /** A time as HHMMSS, followed by the UTC offset as ±HHMM when one is given (e.g. "+09:00"). */
    static class TimeStringSerializer implements IimSerializer {
        private final Date mDate;
        private final String mOffsetTime;

        TimeStringSerializer(Date date, String offsetTime) {
            mDate = date;
            mOffsetTime = offsetTime;
        }

        @Override
        public byte[] serialize() {
            String time = new SimpleDateFormat("HHmmss", Locale.US).format(mDate);
            if (mOffsetTime != null) {
                time += mOffsetTime.trim().replace(":", "");
            }
            return time.getBytes(StandardCharsets.US_ASCII);
        }
    }
}
