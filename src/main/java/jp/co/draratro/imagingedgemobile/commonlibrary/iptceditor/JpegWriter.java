package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a JPEG stream: markers, marker segments, and the rest of a source stream as it is.
 */
public final class JpegWriter {
    static final int SOI = 0xFFD8;
    static final int SOS = 0xFFDA;
    private static final int BUF_SIZE = 8192;

    private final DataOutputStream mOut;

    public JpegWriter(OutputStream out) {
        mOut = (out instanceof DataOutputStream) ? (DataOutputStream) out : new DataOutputStream(out);
    }

    /** Writes a two-byte marker such as SOI (0xFFD8). */
    public void writeMarker(int marker) throws IOException {
        mOut.writeShort(marker);
    }

    /** Writes a marker segment: marker, length (payload + 2) and payload. */
    public void writeSegment(int marker, byte[] payload) throws IOException {
        if (payload.length + 2 > 0xFFFF) {
            throw new IOException("segment too large: " + payload.length);
        }
        writeMarker(marker);
        mOut.writeShort(payload.length + 2);
        mOut.write(payload);
    }

    /** Copies everything left in {@code in}, then flushes. */
    public void writeRemains(InputStream in) throws IOException {
        byte[] buf = new byte[BUF_SIZE];
        int len;
        while ((len = in.read(buf)) >= 0) {
            mOut.write(buf, 0, len);
        }
        mOut.flush();
    }

    /**
     * Reads the start of a JPEG stream, SOI and every marker segment up to and including the
     * start-of-scan header, and copies them to {@code out} unless it is null. {@code in} is left at
     * the first byte of the compressed image data.
     *
     * @throws IOException when the stream is no JPEG or ends inside a segment
     */
    public static void writeOtherSegment(DataInputStream in, OutputStream out) throws IOException {
        JpegWriter writer = (out != null) ? new JpegWriter(out) : null;
        if (in.readUnsignedShort() != SOI) {
            throw new IOException("no JPEG start of image");
        }
        if (writer != null) {
            writer.writeMarker(SOI);
        }
        int marker;
        do {
            marker = readMarker(in);
            byte[] payload = readPayload(in);
            if (writer != null) {
                writer.writeSegment(marker, payload);
            }
        } while (marker != SOS);
        if (writer != null) {
            writer.mOut.flush();
        }
    }

    /** Reads a marker, skipping fill bytes (0xFF) before it. */
    static int readMarker(DataInputStream in) throws IOException {
        int b = in.readUnsignedByte();
        if (b != 0xFF) {
            throw new IOException("marker expected, got " + b);
        }
        while (b == 0xFF) {
            b = in.readUnsignedByte();
        }
        return 0xFF00 | b;
    }

    /** Reads a segment's length and payload. */
    static byte[] readPayload(DataInputStream in) throws IOException {
        int length = in.readUnsignedShort();
        if (length < 2) {
            throw new IOException("bad segment length " + length);
        }
        byte[] payload = new byte[length - 2];
        in.readFully(payload);
        return payload;
    }
}
