package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Photoshop image resource blocks (IRB) of an APP13 segment: "8BIM", a 2-byte id, a Pascal
 * name padded to an even length, a 4-byte size and the data padded to an even length.
 */
class PhotoshopIrbManager {
    /** Identifier at the start of the APP13 payload ("Photoshop 3.0\0"). */
    static final byte[] PHOTOSHOP_IDENTIFIER = "Photoshop 3.0\0".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SIGNATURE = "8BIM".getBytes(StandardCharsets.US_ASCII);

    private final List<IrbData> mIrbDataList = new ArrayList<>();
    /** Bytes after the last block that could be read; written back unchanged. */
    private byte[] mTrailing = new byte[0];

    PhotoshopIrbManager() {
    }

    /** @param payload the APP13 payload after {@link #PHOTOSHOP_IDENTIFIER} */
    PhotoshopIrbManager(byte[] payload) {
        ByteBuffer buf = ByteBuffer.wrap(payload);
        while (buf.remaining() > 0) {
            int start = buf.position();
            try {
                byte[] signature = new byte[SIGNATURE.length];
                buf.get(signature);
                if (!Arrays.equals(signature, SIGNATURE)) {
                    throw new BufferUnderflowException();
                }
                int id = buf.getShort() & 0xFFFF;
                byte[] name = new byte[buf.get() & 0xFF];
                buf.get(name);
                if (name.length % 2 == 0) {
                    buf.get(); // pad: name length byte + name is odd
                }
                int size = buf.getInt();
                if (size > buf.remaining()) {
                    throw new BufferUnderflowException();
                }
                byte[] data = new byte[size];
                buf.get(data);
                if (data.length % 2 != 0 && buf.remaining() > 0) {
                    buf.get();
                }
                mIrbDataList.add(new IrbData(id, new String(name, StandardCharsets.ISO_8859_1), data));
            } catch (BufferUnderflowException | NegativeArraySizeException e) {
                mTrailing = Arrays.copyOfRange(payload, start, payload.length);
                return;
            }
        }
    }

    /** @return the first block with this id, or null */
    IrbData findIrbData(int id) {
        for (IrbData irbData : mIrbDataList) {
            if (irbData.mId == id) {
                return irbData;
            }
        }
        return null;
    }

    void addIrbData(IrbData irbData) {
        mIrbDataList.add(irbData);
    }

    /** @return the whole APP13 payload, {@link #PHOTOSHOP_IDENTIFIER} first */
    byte[] createPayload() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(PHOTOSHOP_IDENTIFIER);
            for (IrbData irbData : mIrbDataList) {
                byte[] name = irbData.mName != null ? irbData.mName.getBytes(StandardCharsets.ISO_8859_1) : new byte[0];
                out.write(SIGNATURE);
                out.writeShort(irbData.mId);
                out.writeByte(name.length);
                out.write(name);
                if (name.length % 2 == 0) {
                    out.writeByte(0);
                }
                out.writeInt(irbData.mData.length);
                out.write(irbData.mData);
                if (irbData.mData.length % 2 != 0) {
                    out.writeByte(0);
                }
            }
            out.write(mTrailing);
            return bytes.toByteArray();
        } catch (IOException e) {
            // not thrown by a ByteArrayOutputStream
            throw new IllegalStateException(e);
        }
    }

    /** One image resource block. */
    static class IrbData {
        private final int mId;
        private final String mName;
        private byte[] mData;

        IrbData(int id, String name, byte[] data) {
            mId = id;
            mName = name;
            mData = data;
        }

        byte[] getData() {
            return mData;
        }

        void setData(byte[] data) {
            mData = data;
        }
    }
}
