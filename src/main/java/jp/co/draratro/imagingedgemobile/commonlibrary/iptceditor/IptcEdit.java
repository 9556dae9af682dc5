/*
 * Rewrites the IPTC metadata of a JPEG by copying it from a source URI to a destination URI.
 * AbstractIptcEditor.edit opens both streams and gets the header segments from a subclass. It then
 * drops the MPF APP2 segment and, when IPTC data is given, writes that data into the APP1 XMP and
 * APP13 Photoshop segments. Finally it emits SOI, every kept segment and the rest of the source
 * stream. The subclasses differ only in where the segments come from and in whether DATE is first
 * recomputed from EXIF. The mode value decides whether a missing APP13 or IPTC-NAA block may be
 * created.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.adobe.xmp.XMPException;
import com.jalrevel.iim4j.IIM;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;

/**
 * Holder for the editor classes; the private constructor keeps it from being instantiated.
 */
class IptcEdit {
    private IptcEdit() {
    }

    /**
     * Builds the output from the header segments of originalImageUri and the compressed image data
     * that follows the headers in the edited stream.
     */
    static class NewImageIptcEditor extends AbstractIptcEditor {
        /**
         * {@inheritDoc}
         */
        @Override
        JpegSegmentManager getSegmentManager(ContentResolver resolver,
                                             Uri imageUri,
                                             DataInputStream in)
                throws IOException {
            final JpegSegmentManager original;
            // The original stream is closed when this block ends, yet the manager built from it is
            // still returned and used, so its segments must already be read in the constructor.
            try (InputStream src = resolver.openInputStream(imageUri)) {
                if (src == null) {
                    throw new IOException("original open failed.");
                }
                // 元画像のセグメントを使用します。
                original = new JpegSegmentManager(new DataInputStream(new BufferedInputStream(src)));
            }
            // 編集元ストリームのセグメントを読み飛ばし、残りの画像データの位置まで進めます。
            new JpegSegmentManager(in);
            // The manager built from in is discarded and only its advancing of in matters. The
            // output therefore pairs the original's metadata segments with the edited stream's
            // image data.
            return original;
        }
    }

    /**
     * Uses the source's own segments and, before the IPTC update, overwrites DATE from the EXIF
     * DateTimeOriginal and OffsetTimeOriginal values.
     */
    static class AddDateIptcEditor extends AbstractIptcEditor {
        /**
         * {@inheritDoc}
         */
        @Override
        JpegSegmentManager getSegmentManager(ContentResolver resolver,
                                             Uri imageUri,
                                             DataInputStream in)
                throws IOException {
            return new JpegSegmentManager(in);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        void updateIptcData(JpegSegmentManager segmentManager,
                            IptcData iptcData)
                throws IOException, ImageReadException {
            // Looks for an APP1 segment whose payload starts with the EXIF identifier, not the XMP
            // one.
            JpegSegmentManager.Segment exifSegment = segmentManager.findSegment(0xFFE1, ExifEdit.EXIF_IDENTIFIER);
            if (exifSegment == null) {
                // EXIFがない場合は"DATE"は補正しない。
                return;
            }

            TiffImageMetadata metadata = ExifEdit.getTiffImageMetadata(exifSegment.getPayload());
            final String dateTimeOriginal = ExifEdit.getExifDateTimeOriginalString(metadata);
            final String offsetTimeOriginal = ExifEdit.getExifOffsetTimeOriginalString(metadata);
            final Date date = ExifEdit.getExifDate(dateTimeOriginal);
            // The date and its offset are also stored separately below, because updateIptcNaa
            // writes DATE_CREATED and TIME_CREATED from these fields rather than from the DATE
            // string.
            final String newDateForIptc = IptcData.getFormattedDateString(date, offsetTimeOriginal);
            iptcData.setValue(IptcTag.DATE, newDateForIptc);
            iptcData.setExifDate(date);
            iptcData.setOffsetTime(offsetTimeOriginal);
        }
    }

    /**
     * Uses the source stream's segments unchanged and keeps the empty default updateIptcData.
     */
    static class SimpleIptcEditor extends AbstractIptcEditor {
        @Override
        JpegSegmentManager getSegmentManager(ContentResolver resolver,
                                             Uri imageUri,
                                             DataInputStream in)
                throws IOException {
            return new JpegSegmentManager(in);
        }
    }

    /**
     * Template for one edit pass. Subclasses supply the segment source and an optional hook that
     * adjusts the IptcData; edit drives the shared XMP and APP13 rewriting.
     */
    abstract static class AbstractIptcEditor {
        /**
         * IPTC編集
         *
         * @param mode 編集モード
         * @param resolver {@link ContentResolver}
         * @param originalImageUri 元画像URI
         * @param srcImageUri src画像URI
         * @param dstImageUri dst画像URI
         * @param iptcData iptcData(nullの場合は更新しません)
         * @return 更新が行われた {@link IptcTag} を返します。
         */
        Set<IptcTag> edit(int mode,
                          ContentResolver resolver,
                          Uri originalImageUri,
                          Uri srcImageUri,
                          Uri dstImageUri,
                          IptcData iptcData)
                throws IOException, ImageReadException, XMPException {

            // Stays empty when iptcData is null, because then no metadata is compared or written.
            Set<IptcTag> changedSet = new HashSet<>();

            try (InputStream src = resolver.openInputStream(srcImageUri);
                 OutputStream dst = resolver.openOutputStream(dstImageUri)) {
                // Either open call returning null aborts the whole edit before anything is
                // written.
                if (src == null || dst == null) {
                    throw new IOException("src or dst open failed.");
                }
                DataInputStream in = new DataInputStream(new BufferedInputStream(src));
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(dst));

                // Must run before writeRemains, since building the manager reads in past all
                // header segments up to the image data.
                final JpegSegmentManager srcSegmentManager = getSegmentManager(resolver, originalImageUri, in);

                // 2次画像(MPF領域)を削除
                srcSegmentManager.removeSegment(0xFFE2, JpegSegmentManager.MPF_IDENTIFIER);

                if (iptcData != null) {
                    // 保存用IPTCデータ更新
                    updateIptcData(srcSegmentManager, iptcData);

                    // APP1 - XMP更新
                    final IptcMeta iptcMeta = getIptcMeta(srcSegmentManager);
                    // The diff is taken before updateApp1XmpSegment writes iptcData into iptcMeta,
                    // so it compares the file's previous XMP values with the new ones. Swapping
                    // these calls would always yield an empty set.
                    changedSet = IptcData.getDiffIptcValue(iptcMeta.createIptcData(), iptcData);
                    updateApp1XmpSegment(srcSegmentManager, iptcMeta, iptcData);

                    // APP13 - Photoshop IRB更新
                    updateApp13PhotoshopSegment(mode, srcSegmentManager, iptcData);
                }
                // SOI is written explicitly because the segment list holds only the segments that
                // follow it.
                JpegWriter jpegWriter = new JpegWriter(out);
                jpegWriter.writeMarker(JpegWriter.SOI);
                srcSegmentManager.writeAllSegment(jpegWriter);

                // JPEGの残り部分を出力
                jpegWriter.writeRemains(in);

                // The flush is required because closing dst through the try block does not flush
                // the BufferedOutputStream wrapped around it.
                out.flush();
            }

            return changedSet;
        }

        /**
         * {@link JpegSegmentManager}生成
         *
         * @param resolver {@link ContentResolver}
         * @param imageUri 画像URI
         * @param in {@link DataInputStream}
         * @return {@link JpegSegmentManager}
         * @throws IOException ファイルアクセスに失敗
         */
        abstract JpegSegmentManager getSegmentManager(ContentResolver resolver,
                                                      Uri imageUri,
                                                      DataInputStream in)
                throws IOException;

        /**
         * エディタごとのIptcData編集処理
         *
         * @param segmentManager {@link JpegSegmentManager}
         * @param iptcData iptcData
         */
        void updateIptcData(JpegSegmentManager segmentManager,
                            IptcData iptcData)
                throws IOException, ImageReadException {
            // none impl
        }

        /**
         * APP1 XMPセグメント更新
         *
         * @param segmentManager {@link JpegSegmentManager}
         * @param iptcMeta IptcMeta
         * @param iptcData iptcData
         */
        private static void updateApp1XmpSegment(JpegSegmentManager segmentManager,
                                                 IptcMeta iptcMeta,
                                                 IptcData iptcData) throws XMPException, IOException {
            // XMPにIPTCデータを書き込み
            iptcMeta.writeIptcData(iptcData);

            // IPTCデータ更新済みAPP1 XMPデータを取得
            final byte[] iptcMetaData = iptcMeta.getPayload();

            // A null payload stops the edit, so an XMP serialization failure never produces a file
            // with an empty APP1.
            if (iptcMetaData == null) {
                throw new IOException("IptcMeta payload get error.");
            }

            // 更新用XMPセグメントを取得
            JpegSegmentManager.Segment xmpSegment = segmentManager.findSegment(0xFFE1, IptcMeta.XMP_IDENTIFIER);

            // An existing XMP segment is replaced in place so its position is kept; a new one is
            // only added when none exists.
            if (xmpSegment != null) {
                xmpSegment.setPayload(iptcMetaData);
            } else {
                // セグメントが存在しない場合は新規作成
                JpegSegmentManager.Segment segment = new JpegSegmentManager.Segment(0xFFE1, iptcMetaData);
                segmentManager.addSegment(segment);
            }
        }

        /**
         * APP13 Photoshopセグメント更新
         *
         * @param mode 編集モード
         * @param segmentManager {@link JpegSegmentManager}
         * @param iptcData {@link IptcData}
         */
        private static void updateApp13PhotoshopSegment(int mode,
                                                        JpegSegmentManager segmentManager,
                                                        IptcData iptcData) {

            // Photoshopセグメント取得
            final JpegSegmentManager.Segment segment = segmentManager.findSegment(
                    0xFFED,
                    PhotoshopIrbManager.PHOTOSHOP_IDENTIFIER);

            // Passing null tells updateApp13Payload that the file has no APP13 yet, which only
            // mode 1 may create.
            final byte[] appSegData = updateApp13Payload(mode, iptcData, segment != null ? segment.getPayload() : null);
            // A null result means the block could not or should not be rewritten, so any existing
            // APP13 is written out unchanged.
            if (appSegData != null) {
                if (segment != null) {
                    segment.setPayload(appSegData);
                } else {
                    // セグメントが存在しない場合は新規作成です。
                    segmentManager.addSegment(new JpegSegmentManager.Segment(0xFFED, appSegData));
                }
            }
            // APP13セグメントを更新しなかったなら何もしないでOKです。
        }

        /**
         * Returns the new APP13 payload, or null to leave APP13 as it is. For example, with mode 0
         * on a file without APP13 it returns null at the first check. With mode 1 it starts an
         * empty IRB list, adds an IPTC-NAA block 0x0404 and a Caption-Digest 0x0425, and returns
         * their payload.
         */
        private static byte[] updateApp13Payload(int mode,
                                                 IptcData iptcData,
                                                 byte[] srcPayload) {
            // 変更用を準備
            PhotoshopIrbManager pm;
            // The Photoshop identifier at the start of the payload is cut off because the IRB
            // parser expects the resource blocks only.
            if (srcPayload != null) {
                // 存在する場合は、識別子を除いたコピーを作成します。
                pm = new PhotoshopIrbManager(Arrays.copyOfRange(
                        srcPayload, PhotoshopIrbManager.PHOTOSHOP_IDENTIFIER.length, srcPayload.length));
            } else {
                if (mode != 1) {
                    // モード1以外で、元ファイルにAPP13が存在しない場合は、何もしません。
                    return null;
                }
                // 存在しない場合は、新規作成です。
                pm = new PhotoshopIrbManager();
            }

            // IPTC-NAA(IRB ID 0x0404)を取り出します。
            PhotoshopIrbManager.IrbData irbData = pm.findIrbData(0x0404);
            IptcNaaManager iptcNaa;
            if (irbData != null) {
                iptcNaa = new IptcNaaManager(irbData.getData());
            } else {
                // An APP13 with no IPTC-NAA block is likewise left alone unless mode is 1.
                if (mode != 1) {
                    return null;
                }
                iptcNaa = new IptcNaaManager();
            }
            // If the existing IPTC-NAA data fails validation, the edit of APP13 is abandoned
            // rather than rewriting data that could not be split into datasets.
            if(!iptcNaa.validate()) {
                Log.w("IPTC-NAA Split failed!", "");
                return null;
            }

            updateIptcNaa(iptcNaa, iptcData);

            final byte[] newNaaRawData = iptcNaa.createPayload();
            if(newNaaRawData == null) {
                Log.w("IPTC-NAA Create failed!", "");
                return null;
            }

            // 書込み
            if (irbData != null) {
                // The existing 0x0404 block keeps its place and only its data changes; a new block
                // gets a null name and is appended.
                irbData.setData(newNaaRawData);
            } else {
                irbData = new PhotoshopIrbManager.IrbData(0x0404, null, newNaaRawData);
                pm.addIrbData(irbData);
            }

            // IPTCがダーティーになるので、Caption-Digest を更新します。
            final byte[] rawData = irbData.getData();
            // The digest is taken over the freshly written IPTC-NAA bytes, so it matches the data
            // saved alongside it.
            if (rawData != null) {
                addCaptionDigest(pm, rawData);
            }

            // The rebuilt IRB list is serialized here; the caller stores it as the APP13 payload.
            return pm.createPayload();
        }

        private static void updateIptcNaa(IptcNaaManager iptcNaa,
                                          IptcData iptcData) {
            // Tags whose IIM dataset number is 0 have no IIM counterpart and are skipped. Every
            // other tag is rewritten, even when its value in iptcData is empty.
            for (IptcTag tag : IptcTag.values()) {
                int dataSet = tag.getIimDataSetNumber();
                if (dataSet != 0) {
                    switch (tag) {
                        case KEYWORDS:
                        case CREATOR_PHOTOGRAPHER:
                            // Keywords and creator are repeatable datasets, so the stored
                            // comma-separated value is split and written as one entry per element.
                            iptcNaa.updateDataSetList(dataSet, createStringSerializerList(iptcData, tag));
                            break;
                        default:
                            iptcNaa.updateDataSet(dataSet, createStringSerializer(iptcData, tag));
                            break;
                    }
                }
            }

            // CODED_CHARACTER_SET を設定します。
            iptcNaa.updateDataSet(IIM.CODED_CHARACTER_SET, new IptcNaaManager.ByteArraySerializer(IptcNaaManager.IPTC_NAA_CODED));
            // RECORD_2_VERSION を設定します。
            iptcNaa.updateDataSet(IIM.RECORD_2_VERSION, new IptcNaaManager.Int16Serializer((short) 4));

            // DATE_CREATED と TIME_CREATED は別フィールドで保持しているEXIF日時に合わせる
            Date date = iptcData.getExifDate();
            String offsetTime = iptcData.getOffsetTime();
            // Date and time datasets are set only when an EXIF date is present; otherwise whatever
            // the IPTC-NAA block already held for them stays untouched.
            if (date != null) {
                iptcNaa.updateDataSet(IIM.DATE_CREATED, new IptcNaaManager.DateStringSerializer(date));
                iptcNaa.updateDataSet(IIM.TIME_CREATED, new IptcNaaManager.TimeStringSerializer(date, offsetTime));
            }
        }

        /**
         * Stores the MD5 of the IPTC-NAA bytes as the Caption-Digest resource. If MD5 is
         * unavailable, the error is logged and any old digest is left as it was.
         */
        private static void addCaptionDigest(PhotoshopIrbManager pm,
                                             byte[] iptcNaaRaw) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(iptcNaaRaw);
                // Caption-Digest(IRB ID 0x0425)
                PhotoshopIrbManager.IrbData irbData = pm.findIrbData(0x0425);
                if (irbData != null) {
                    irbData.setData(md5);
                } else {
                    pm.addIrbData(new PhotoshopIrbManager.IrbData(0x0425, null, md5));
                }
            } catch(NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.e(" ", e.toString() );
            }
        }

        private static IptcNaaManager.IimSerializer createStringSerializer(IptcData iptcData,
                                                                           IptcTag tag) {
            // The value is passed on as stored, without splitting, for every non-repeatable tag.
            return new IptcNaaManager.StringSerializer(iptcData.getValue(tag));
        }

        private static List<IptcNaaManager.IimSerializer> createStringSerializerList(IptcData iptcData,
                                                                                     IptcTag tag) {
            // One serializer is created per element the CSV conversion returns, in the same order.
            List<String> stringList = IptcMeta.convertCsvToStringList(iptcData.getValue(tag));
            List<IptcNaaManager.IimSerializer> list = new ArrayList<>(stringList.size());

            for (String value : stringList) {
                list.add(new IptcNaaManager.StringSerializer(value));
            }

            return list;
        }

        /**
         * Reads the existing XMP from the first APP1 segment carrying the XMP identifier, or
         * starts an empty one when there is none.
         */
        private static IptcMeta getIptcMeta(JpegSegmentManager segmentManager) throws XMPException {
            final JpegSegmentManager.Segment segment = segmentManager.findSegment(
                    0xFFE1,
                    IptcMeta.XMP_IDENTIFIER);
            IptcMeta iptcMeta;
            try {
                iptcMeta = segment != null ? IptcMeta.newInstance(segment.getPayload(), null, null) : IptcMeta.newInstance(null, null);
            } catch(XMPException e) {
                e.printStackTrace();
                Log.e("", e.toString() );
                // A parse failure of the existing XMP falls back to empty metadata, so the XMP is
                // rebuilt from iptcData alone instead of failing the edit.
                iptcMeta = IptcMeta.newInstance(null, null);
            }
            return iptcMeta;
        }
    }
}
