package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The application segments (APP0-APP15) and comments at the head of a JPEG stream, read so that
 * they can be found by marker and identifier, changed, and written again.
 */
class JpegSegmentManager {
    /** Identifier of the Multi-Picture Format APP2 segment ("MPF\0"). */
    static final byte[] MPF_IDENTIFIER = {0x4D, 0x50, 0x46, 0x00};
    private static final int COM = 0xFFFE;

    private final List<Segment> mSegments = new ArrayList<>();

    /**
     * Reads SOI and the APPn and COM segments that follow it. {@code in} must support mark/reset;
     * it is left at the first other marker, where the rest of the image starts.
     *
     * @throws IOException when the stream is no JPEG or ends inside a segment
     */
    JpegSegmentManager(DataInputStream in) throws IOException {
        if (in.readUnsignedShort() != JpegWriter.SOI) {
            throw new IOException("no JPEG start of image");
        }
        while (true) {
            in.mark(2);
            int marker = in.readUnsignedShort();
            if ((marker & 0xFFF0) != 0xFFE0 && marker != COM) {
                in.reset();
                return;
            }
            mSegments.add(new Segment(marker, JpegWriter.readPayload(in)));
        }
    }

    /** @return the first segment with this marker whose payload starts with {@code identifier} */
    Segment findSegment(int marker, byte[] identifier) {
        for (Segment segment : mSegments) {
            if (segment.matches(marker, identifier)) {
                return segment;
            }
        }
        return null;
    }

    /** Appends a segment after the others. */
    void addSegment(Segment segment) {
        mSegments.add(segment);
    }

    /** Removes every segment with this marker whose payload starts with {@code identifier}. */
    void removeSegment(int marker, byte[] identifier) {
        for (Iterator<Segment> it = mSegments.iterator(); it.hasNext(); ) {
            if (it.next().matches(marker, identifier)) {
                it.remove();
            }
        }
    }

    /** Writes the segments in their order (not SOI). */
    void writeAllSegment(JpegWriter writer) throws IOException {
        for (Segment segment : mSegments) {
            writer.writeSegment(segment.getMarker(), segment.getPayload());
        }
    }

    /** One marker segment: its marker and the payload after the length field. */
    static class Segment {
        private final int mMarker;
        private byte[] mPayload;

        Segment(int marker, byte[] payload) {
            mMarker = marker;
            mPayload = payload;
        }

        int getMarker() {
            return mMarker;
        }

        byte[] getPayload() {
            return mPayload;
        }

        void setPayload(byte[] payload) {
            mPayload = payload;
        }

        private boolean matches(int marker, byte[] identifier) {
            if (mMarker != marker || mPayload.length < identifier.length) {
                return false;
            }
            for (int i = 0; i < identifier.length; i++) {
                if (mPayload[i] != identifier[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
