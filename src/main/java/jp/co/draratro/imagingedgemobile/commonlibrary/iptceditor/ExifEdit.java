/*
 * Rewrites the EXIF block of a JPEG read from a content Uri and writes the result to another Uri,
 * using one of three editing policies: for cropped images, for resized images, and for images
 * whose EXIF is kept almost as is. It also provides static helpers that read DateTimeOriginal and
 * OffsetTimeOriginal from raw EXIF bytes and parse the date string. AbstractExifEditor.edit reads
 * the source metadata and calls editBefore so a subclass can measure the image. It then strips
 * each IFD of the tags the subclass lists, caps ExifVersion, and lets editOutputSet add
 * replacement values before ExifRewriter writes the image with the new set. State that editBefore
 * stores (dimensions, a regenerated thumbnail) is read later in editOutputSet, so the two calls
 * must keep that order. Sources without JPEG EXIF are copied byte for byte.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.imaging.ImageInfo;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import java.nio.ByteOrder;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.JpegImageData;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffImageParser;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.fieldtypes.FieldType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoUndefineds;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputField;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

/**
 * Exif編集ライブラリ
 */
class ExifEdit {
    /**
     * 対応しているExif Version ("0232")
     */
    static final byte[] SUPPORTED_EXIF_VERSION = {0x30, 0x32, 0x33, 0x32};

    /**
     * byte[4]
     * An array describing the data structure of JPEG compressed data.
     */
    static final byte[] EXIF_TAG_COMPONENTS_CONFIGURATION_VALUE = {0x01, 0x02, 0x03, 0x00};
    /**
     * ComponentsConfiguration (0x9101 Components Configuration)
     * 4byte(固定長)
     */
    static final TagInfoUndefineds EXIF_TAG_COMPONENTS_CONFIGURATION = new TagInfoUndefineds("ComponentsConfiguration", 0x9101, 4, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * ExifVersion (0x9000 Exif Version)
     * 4byte(固定長)
     */
    static final TagInfoUndefineds EXIF_TAG_EXIF_VERSION = new TagInfoUndefineds("ExifVersion", 0x9000, 4, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * CompositeImage (0xA460 Composite Image)
     * unsigned short 1個
     */
    static final TagInfoShort EXIF_TAG_COMPOSITE_IMAGE = new TagInfoShort("CompositeImage", 0xA460, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * SourceImageNumberOfCompositeImage (0xA461 Source Image Number Of Composite Image)
     * unsigned short 2個
     */
    static final TagInfoShort EXIF_TAG_SOURCE_IMAGE_NUMBER_OF_COMPOSITE_IMAGE = new TagInfoShort("SourceImageNumberOfCompositeImage", 0xA461, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * SourceExposureTimesOfCompositeImage (0xA462 Source Exposure Times Of Composite Image)
     * 可変長 (-1)
     */
    static final TagInfoUndefineds EXIF_TAG_SOURCE_EXPOSURE_TIMES_OF_COMPOSITE_IMAGE = new TagInfoUndefineds("SourceExposureTimesOfCompositeImage", 0xA462, -1, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * FlashpixVersion (0xA000 FlashPix Version)
     * 4byte(固定長)
     */
    static final TagInfoUndefineds EXIF_TAG_FLASHPIX_VERSION = new TagInfoUndefineds("FlashpixVersion", 0xA000, 4, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);

    /**
     * String of the FlashpixVersion.
     */
    static final byte[] EXIF_TAG_FLASHPIX_VERSION_VALUE = {0x30, 0x31, 0x30, 0x30}; // "0100"

    /**
     * Pattern for EXIF date strings; it has no time zone field, so getExifDate interprets the text
     * in the device's default time zone.
     */
    private static final String EXIF_DATE_FORMAT_STRING = "yyyy:MM:dd HH:mm:ss";
    /**
     * Local tag definition used only to look up OffsetTimeOriginal in the Exif IFD through
     * findField in getExifOffsetTimeOriginalString.
     */
    private static final TagInfo EXIF_TAG_OFFSET_TIME_ORIGINAL = new TagInfoAscii("OffsetTimeOriginal",
            0x9011, 20, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    /**
     * Value every editor writes back as GPSVersionID in editGpsIFD, after the existing
     * GPSVersionID has been removed through getRemoveGpsTagList.
     */
    private static final byte[] GPS_TAG_GPS_VERSION_ID_VALUE = {0x02, 0x03, 0x00, 0x00};

    /**
     * Its length (6) is the number of bytes getTiffImageMetadata skips before handing the rest to
     * the TIFF parser.
     */
    static final byte[] EXIF_IDENTIFIER = {0x45, 0x78, 0x69, 0x66, 0x00, 0x00}; //{'E', 'x', 'i', 'f', '\0', '\0'}

    /**
     * Holds only static members and nested classes, so it is never instantiated.
     */
    private ExifEdit() {
    }

    /**
     * Returns the DateTimeOriginal text, or null when the metadata has no such field; getExifDate
     * turns that text into a Date.
     */
    static String getExifDateTimeOriginalString(TiffImageMetadata tiffInfo) throws ImageReadException {
        TiffField exifDateTimeOriginalField = tiffInfo.findField(
                ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, true);
        if (exifDateTimeOriginalField != null) {
            return exifDateTimeOriginalField.getStringValue();
        }
        return null;
    }

    /**
     * Returns null for a null or empty string and for text that doesn't match
     * EXIF_DATE_FORMAT_STRING; a parse failure is logged and swallowed, not thrown.
     */
    static Date getExifDate(String pExifDateString) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(pExifDateString)) {
                // A new SimpleDateFormat is built on each call, which also means no shared
                // formatter instance is involved.
                final SimpleDateFormat f = new SimpleDateFormat(EXIF_DATE_FORMAT_STRING, Locale.getDefault());
                date = f.parse(pExifDateString);
            }
        } catch (ParseException e) {
            Log.d("iptcedit", "Exif Original Date parse failed. " + pExifDateString);
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Precondition: exifData starts with the 6-byte EXIF_IDENTIFIER, which is not checked; those
     * bytes are dropped and the remainder, a TIFF header followed by IFDs, is parsed. Input
     * shorter than 6 bytes makes copyOfRange throw.
     */
    static TiffImageMetadata getTiffImageMetadata(byte[] exifData) throws IOException, ImageReadException {
        TiffImageParser tiffImageParser = new TiffImageParser(); // TiffImageParserのオブジェクト作成
        // exifDataの"Exif"識別子を取り除き、tiffImageParser.getMetadata()でメタ情報を取得する
        byte[] tiffData = Arrays.copyOfRange(exifData, ExifEdit.EXIF_IDENTIFIER.length, exifData.length);
        return (TiffImageMetadata) tiffImageParser.getMetadata(tiffData);
    }

    /**
     * Same lookup as getExifDateTimeOriginalString but for the locally defined OffsetTimeOriginal
     * tag; returns null when it is absent.
     */
    static String getExifOffsetTimeOriginalString(TiffImageMetadata tiffInfo) throws ImageReadException {
        TiffField exifOffsetTimeOriginalField = tiffInfo.findField(
                EXIF_TAG_OFFSET_TIME_ORIGINAL, true);
        if (exifOffsetTimeOriginalField != null) {
            return exifOffsetTimeOriginalField.getStringValue();
        }
        return null;
    }

    /**
     * Adds an UNDEFINED-typed field whose bytes are encoded in the directory's own byte order.
     * Used to write ComponentsConfiguration, FlashpixVersion and ExifVersion.
     */
    static void addUndefinedTypeTag(final TiffOutputDirectory directory, final TagInfoUndefineds tagInfo, final byte... value)
            throws ImageWriteException, IllegalAccessException, NoSuchFieldException {
        // A positive tagInfo.length marks a fixed-size tag, and the value must match it exactly:
        // ExifVersion (length 4) accepts 4 bytes and throws for 3. The variable-length tag
        // declared with -1 skips this check.
        if (tagInfo.length > 0 && tagInfo.length != value.length) {
            throw new ImageWriteException("Tag expects " + tagInfo.length
                    + " value(s), not " + value.length + " " + tagInfo.toString());
        }

        ByteOrder byteOrder;
        try {
            // 非公開のbyteOrderをリフレクションで取得する
            Field fld = TiffOutputDirectory.class.getDeclaredField("byteOrder");
            fld.setAccessible(true);
            byteOrder = (ByteOrder) fld.get(directory);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
            throw e;
        }
        // The encoded bytes and the element count value.length together form the output field; the
        // count equals the byte count because each UNDEFINED element is one byte.
        final byte[] bytes = tagInfo.encodeValue(byteOrder, value);
        directory.add(new TiffOutputField(tagInfo.tag, tagInfo, FieldType.UNDEFINED,
                value.length, bytes));
    }

    /**
     * クロップ用のExif処理classです。サムネイルを作り直します。
     */
    static class CropExifEditor extends AbstractExifEditor {
        /**
         * Source width and height captured in editBefore. They stay 0 when Imaging returns no
         * ImageInfo on a fresh instance, and editExifIFD writes them as ExifImageWidth/Length.
         */
        private int mWidth = 0;
        private int mHeight = 0;

        /**
         * Re-encoded thumbnail built in editBefore; null when the source could not be decoded to a
         * Bitmap, in which case editOutputSet leaves the 1st IFD out entirely.
         */
        private JpegImageData mJpegImageData = null;
        /**
         * Target length in pixels of the thumbnail's longer side.
         */
        private static final int THUMB_SIZE = 160;
        /**
         * JPEG quality (0-100) passed to Bitmap.compress.
         */
        private static final int THUMB_QUALITY = 90;
        /**
         * Only the initial capacity of the ByteArrayOutputStream; it grows if the JPEG is larger.
         */
        private static final int THUMB_BUF_SIZE = 8192;

        CropExifEditor() {
        }

        /**
         * This methods returns a scaled bitmap image data of the original one.
         *
         * <p>
         * The image is first decoded with a power-of-two inSampleSize and then
         * scaled so that its longer side equals the given size, keeping the aspect ratio.
         * </p>
         *
         * @param context       Context. Used to access Android resources.
         * @param resolver      ContentResolver. Used to access Contents.
         * @param uri           Uri of system content.
         * @param desiredHeight Desired size of the longer side of a scaled bitmap image.
         * @return Bitmap image. Return null if there are no bitmap-ished data with
         * the Uri.
         */
        private static Bitmap loadScaleSizeBitmap(final Context context,
                                                  final ContentResolver resolver,
                                                  final Uri uri,
                                                  final int desiredHeight) throws IOException {
            // Worked example with 4000x3000 and 160: calculateInSampleSize returns 32, the decode
            // gives roughly 125x93, and since width >= height the result is scaled to 160 wide and
            // 93*160/125 = 119 high. The decoded image is therefore scaled up or down to hit the
            // target.
            final int inSampleSize = calculateInSampleSize(context, uri, desiredHeight);
            try (InputStream inputStream = resolver.openInputStream(uri)) {
                Bitmap image;
                if (inputStream == null) {
                    throw new IOException("src open failed.");
                }
                // implementation with inSampleSize - faster and efficient
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // calculateInSampleSize returns at least 1, so this guard always passes for its
                // results.
                if (inSampleSize > 0) {
                    options.inSampleSize = inSampleSize;
                }
                image = BitmapFactory.decodeStream(
                        new BufferedInputStream(inputStream),
                        null,
                        options
                );
                if (image != null) {
                    final int currentWidth = image.getWidth();
                    final int currentHeight = image.getHeight();
                    final int scaleWidth, scaleHeight;
                    // The longer side is set to desiredHeight and the other side is scaled by
                    // integer division. A square image goes through the else branch, so both sides
                    // become desiredHeight.
                    if (currentWidth < currentHeight) {
                        scaleHeight = desiredHeight;
                        scaleWidth = currentWidth * scaleHeight / currentHeight;
                    } else {
                        scaleWidth = desiredHeight;
                        scaleHeight = currentHeight * scaleWidth / currentWidth;
                    }

                    // The intermediate decoded bitmap is not recycled here; the returned scaled
                    // bitmap is recycled later by createThumbnail.
                    image = Bitmap.createScaledBitmap(image, scaleWidth, scaleHeight, true);
                }
                return image;
            }
        }

        /**
         * 縦横ともmaxSize以下になる2のべき乗のinSampleSizeを計算する。
         *
         * @param context   コンテキスト
         * @param uri       画像のURI
         * @param maxSize   画像の希望サイズ
         * @return inSampleSize
         * @throws java.io.IOException 画像を開けない場合
         */
        public static int calculateInSampleSize(Context context, Uri uri, final int maxSize) throws IOException {
            // Raw height and width of image
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, filling outWidth/outHeight without allocating pixels.
            // The stream comes from the context's ContentResolver, not from the resolver
            // loadScaleSizeBitmap was given.
            options.inJustDecodeBounds = true;
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(inputStream, null, options);
            }

            int inSampleSize = 1;
            // The sample size doubles until both sides divided by it are at most maxSize. For
            // example, 4000x3000 with maxSize 160 gives 2000, 1000, 500, 250, and at 32 it reaches
            // 125x93, so the result is 32. When the bounds are not positive the loop does not run
            // and 1 is returned.
            while (options.outWidth / inSampleSize > maxSize
                    || options.outHeight / inSampleSize > maxSize) {
                inSampleSize *= 2;
            }

            return inSampleSize;
        }

        /**
         * Convert Bitmap image into JpegImageData that stores JPEG image bytes.
         *
         * @param bitmap Bitmap image. Useful with the returned value of loadScaleSizeBitmap
         * @return JpegImageData where scaled original jpeg image is stored. Return null if image is null.
         * @throws java.io.IOException Failed to compress or convert into jpeg.
         */
        private static JpegImageData createThumbnail(final Bitmap bitmap) throws IOException {
            // A null bitmap yields null, and editOutputSet then omits the 1st IFD.
            if (bitmap != null) {
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(THUMB_BUF_SIZE)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, byteArrayOutputStream);
                    byteArrayOutputStream.flush();
                    final byte[] exifData = byteArrayOutputStream.toByteArray();
                    // The whole byte array is the thumbnail, so the offset is 0 and the length is
                    // its full size.
                    return new JpegImageData(0, exifData.length, exifData);
                } finally {
                    // The bitmap is recycled even if compression throws, so callers must not use
                    // it after this call.
                    bitmap.recycle();
                }
            }
            return null;
        }

        /**
         * Ignores noOverWriteIptcTag. TransferFunction and PrintIM are dropped, and
         * YCbCrPositioning is removed so that edit0thIFD's value 1 is the only one left in the
         * directory.
         */
        @Override
        List<TagInfo> getRemove0thTagList(final Set<IptcTag> noOverWriteIptcTag) {
            // Anonymous ArrayList subclass filled in an instance initializer; ArrayList is
            // Serializable, hence the serialVersionUID.
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = -1454948354411896137L;
                {
                    add(TiffTagConstants.TIFF_TAG_TRANSFER_FUNCTION);
                    add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING);
                    add(ExifTagConstants.EXIF_TAG_PRINT_IM);
                }
            };
        }

        /**
         * Removes size-, layout- and composite-related Exif tags. ComponentsConfiguration,
         * FlashpixVersion, CompositeImage and ExifImageWidth/Length are re-added with fixed or
         * measured values by editExifIFD; the rest are not written back.
         */
        @Override
        List<TagInfo> getRemoveExifTagList(final boolean removeMakerNote) {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = -8703809459840278611L;
                {
                    add(ExifTagConstants.EXIF_TAG_COMPONENTS_CONFIGURATION);
                    add(ExifTagConstants.EXIF_TAG_COMPRESSED_BITS_PER_PIXEL);
                    add(ExifTagConstants.EXIF_TAG_SUBJECT_AREA);
                    add(ExifTagConstants.EXIF_TAG_FLASHPIX_VERSION);
                    add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH);
                    add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH);
                    add(ExifTagConstants.EXIF_TAG_SPATIAL_FREQUENCY_RESPONSE_2);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_XRESOLUTION_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_YRESOLUTION_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_RESOLUTION_UNIT_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_SUBJECT_LOCATION);
                    add(EXIF_TAG_COMPOSITE_IMAGE);
                    add(EXIF_TAG_SOURCE_IMAGE_NUMBER_OF_COMPOSITE_IMAGE);
                    add(EXIF_TAG_SOURCE_EXPOSURE_TIMES_OF_COMPOSITE_IMAGE);

                    // MakerNote is removed only on request.
                    if (removeMakerNote) {
                        add(ExifTagConstants.EXIF_TAG_MAKER_NOTE);
                    }
                }
            };
        }

        /**
         * Cleared here and set again to 1 in edit1stIFD, but only when a new thumbnail is
         * attached.
         */
        @Override
        List<TagInfo> getRemove1stTagList(final Set<IptcTag> noOverWriteIptcTag) {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = 8869778313671700380L;
                {
                    add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING);
                }
            };
        }

        /**
         * Removed so that editGpsIFD can add GPS_TAG_GPS_VERSION_ID_VALUE without leaving two
         * GPSVersionID fields.
         */
        @Override
        List<TagInfo> getRemoveGpsTagList() {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = -1211589060772821847L;
                {
                    add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID);
                }
            };
        }

        /**
         * Called by edit before any tag removal, so mWidth, mHeight and mJpegImageData are ready
         * when editOutputSet runs. The source Uri is opened again for thumbnail decoding.
         */
        @Override
        public void editBefore(Context context, ContentResolver cr, Uri uri) throws ImageWriteException, ImageReadException, IOException {
            try (InputStream inputStream = cr.openInputStream(uri)) {
                if (inputStream == null) {
                    throw new IOException("src open failed.");
                }
                final ImageInfo imageInfo = Imaging.getImageInfo(inputStream, null);
                // When no ImageInfo is returned, the dimensions keep their previous values: 0 on a
                // fresh instance, or the last image's if the editor is reused.
                if (imageInfo != null) {
                    mWidth = imageInfo.getWidth();
                    mHeight = imageInfo.getHeight();
                }
            }
            final Bitmap bitmap = loadScaleSizeBitmap(context, cr, uri, THUMB_SIZE);
            mJpegImageData = createThumbnail(bitmap);
        }

        @Override
        public TiffOutputSet editOutputSet(TiffOutputSet mergeOutputSet) throws ImageWriteException, ImageReadException, IOException {
            // Starts an empty set with the source byte order. Only the directories added below
            // reach the output, so any other directories in mergeOutputSet are dropped.
            final TiffOutputSet resultOutputSet = new TiffOutputSet(mergeOutputSet.byteOrder);
            TiffOutputDirectory directory;
            directory = mergeOutputSet.getRootDirectory();
            if (directory != null) {
                edit0thIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            directory = mergeOutputSet.getExifDirectory();
            if (directory != null) {
                editExifIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            directory = mergeOutputSet.getGPSDirectory();
            if (directory != null) {
                editGpsIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            // The Interoperability IFD is passed through unchanged.
            directory = mergeOutputSet.getInteroperabilityDirectory();
            if (directory != null) {
                resultOutputSet.addDirectory(directory);
            }
            // 1st IFD (サムネイル)
            directory = mergeOutputSet.findDirectory(1);
            // サムネイルディレクトリがある場合のみサムネイルを設定する
            if (mJpegImageData != null && directory != null) {
                // Replaces the thumbnail data in the existing 1st IFD; without an existing 1st IFD
                // no thumbnail is written even if one was built.
                edit1stIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            return resultOutputSet;
        }

        /**
         * Adds YCbCrPositioning = 1, which getRemove0thTagList removed beforehand.
         */
        private void edit0thIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            // yCbCrの値は1にする
            outDir.add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING, (short) 1);
        }

        /**
         * If reflection in addUndefinedTypeTag fails, the remaining adds inside the try, including
         * CompositeImage, are skipped because that exception is caught, but the width and length
         * below are still written.
         */
        private void editExifIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            try {
                // 「ComponentsConfiguration」をjpegはYCbCr = 1,2,3,0
                addUndefinedTypeTag(outDir, EXIF_TAG_COMPONENTS_CONFIGURATION, EXIF_TAG_COMPONENTS_CONFIGURATION_VALUE);
                // 「FlashpixVersion」を"0100"にする
                addUndefinedTypeTag(outDir, EXIF_TAG_FLASHPIX_VERSION, EXIF_TAG_FLASHPIX_VERSION_VALUE);
                //「CompositeImage」unknown→0（unknown）
                outDir.add(EXIF_TAG_COMPOSITE_IMAGE, (short) 0);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Writes the source dimensions measured in editBefore, narrowed to short.
            outDir.add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, (short) mWidth);
            outDir.add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, (short) mHeight);
        }

        /**
         * Re-adds GPSVersionID after getRemoveGpsTagList cleared the original.
         */
        private void editGpsIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            outDir.add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID, GPS_TAG_GPS_VERSION_ID_VALUE);
        }

        /**
         * Attaches the thumbnail built in editBefore; only called when mJpegImageData is non-null.
         */
        private void edit1stIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            outDir.setJpegImageData(mJpegImageData);
            // yCbCrの値は1にする
            outDir.add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING, (short) 1);
        }
    }

    /**
     * リサイズ用のExif処理classです。
     */
    static class ResizeExifEditor extends AbstractExifEditor {
        /**
         * Source dimensions set by editBefore and written as ExifImageWidth/Length; 0 when no
         * ImageInfo was read on a fresh instance.
         */
        private int mWidth = 0;
        private int mHeight = 0;

        /**
         * Same removals as CropExifEditor: the YCbCrPositioning entry is cleared so edit0thIFD's
         * value is the only one, and noOverWriteIptcTag is ignored.
         */
        @Override
        List<TagInfo> getRemove0thTagList(final Set<IptcTag> noOverWriteIptcTag) {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = 2473582474978891467L;
                {
                    add(TiffTagConstants.TIFF_TAG_TRANSFER_FUNCTION);
                    add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING);
                    add(ExifTagConstants.EXIF_TAG_PRINT_IM);
                }
            };
        }

        /**
         * Same Exif removals as the crop editor; the re-added tags come from editExifIFD below.
         */
        @Override
        List<TagInfo> getRemoveExifTagList(final boolean removeMakerNote) {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = -4265606102694971678L;
                {
                    add(ExifTagConstants.EXIF_TAG_COMPONENTS_CONFIGURATION);
                    add(ExifTagConstants.EXIF_TAG_COMPRESSED_BITS_PER_PIXEL);
                    add(ExifTagConstants.EXIF_TAG_SUBJECT_AREA);
                    add(ExifTagConstants.EXIF_TAG_FLASHPIX_VERSION);
                    add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH);
                    add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH);
                    add(ExifTagConstants.EXIF_TAG_SPATIAL_FREQUENCY_RESPONSE_2);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_XRESOLUTION_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_YRESOLUTION_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_FOCAL_PLANE_RESOLUTION_UNIT_EXIF_IFD);
                    add(ExifTagConstants.EXIF_TAG_SUBJECT_LOCATION);
                    add(EXIF_TAG_COMPOSITE_IMAGE);
                    add(EXIF_TAG_SOURCE_IMAGE_NUMBER_OF_COMPOSITE_IMAGE);
                    add(EXIF_TAG_SOURCE_EXPOSURE_TIMES_OF_COMPOSITE_IMAGE);

                    if (removeMakerNote) {
                        add(ExifTagConstants.EXIF_TAG_MAKER_NOTE);
                    }
                }
            };
        }

        @Override
        List<TagInfo> getRemove1stTagList(final Set<IptcTag> noOverWriteIptcTag) {
            // Null makes removeTag return at once, so the 1st IFD and its existing thumbnail stay
            // untouched.
            return null;
        }

        @Override
        List<TagInfo> getRemoveGpsTagList() {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = -4238196280871307185L;
                {
                    add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID);
                }
            };
        }

        /**
         * Only measures the source; unlike the crop editor it builds no new thumbnail.
         */
        @Override
        public void editBefore(Context context, ContentResolver cr, Uri uri) throws ImageWriteException, ImageReadException, IOException {
            try (InputStream inputStream = cr.openInputStream(uri)) {
                if (inputStream == null) {
                    throw new IOException("src open failed.");
                }
                // Reads the header only for width and height.
                final ImageInfo imageInfo = Imaging.getImageInfo(inputStream, null);
                if (imageInfo != null) {
                    mWidth = imageInfo.getWidth();
                    mHeight = imageInfo.getHeight();
                }
            }
        }

        /**
         * {@inheritDoc}<br/>
         * 0th、Exif、GPSを編集し、Interoperabilityと1stはそのまま引き継ぐ
         */
        @Override
        public TiffOutputSet editOutputSet(TiffOutputSet mergeOutputSet) throws ImageWriteException, ImageReadException, IOException {
            // 各Directoryを一新
            final TiffOutputSet resultOutputSet = new TiffOutputSet(mergeOutputSet.byteOrder);
            // As in the crop editor, only the directories added here are kept in the fresh set.
            TiffOutputDirectory directory;
            directory = mergeOutputSet.getRootDirectory();
            if (directory != null) {
                edit0thIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            directory = mergeOutputSet.getExifDirectory();
            if (directory != null) {
                editExifIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            directory = mergeOutputSet.getGPSDirectory();
            if (directory != null) {
                editGpsIFD(directory);
                resultOutputSet.addDirectory(directory);
            }
            directory = mergeOutputSet.getInteroperabilityDirectory();
            if (directory != null) {
                resultOutputSet.addDirectory(directory);
            }
            // 1st IFD (サムネイル)
            directory = mergeOutputSet.findDirectory(1);
            // The 1st IFD is copied as is, keeping the source thumbnail data.
            if (directory != null) {
                resultOutputSet.addDirectory(directory);
            }
            return resultOutputSet;
        }

        /**
         * Restores YCbCrPositioning after getRemove0thTagList removed it.
         */
        private void edit0thIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            // 0thのyCbCrの値は1にする
            outDir.add(TiffTagConstants.TIFF_TAG_YCBCR_POSITIONING, (short) 1);
        }

        /**
         * Same tag values as CropExifEditor.editExifIFD; a reflection failure skips the rest of
         * the try block but not the dimension tags.
         */
        private void editExifIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            try {
                // 「ComponentsConfiguration」をjpegはYCbCr = 1,2,3,0
                addUndefinedTypeTag(outDir, EXIF_TAG_COMPONENTS_CONFIGURATION, EXIF_TAG_COMPONENTS_CONFIGURATION_VALUE);
                // 「FlashpixVersion」を"0100"にする
                addUndefinedTypeTag(outDir, EXIF_TAG_FLASHPIX_VERSION, EXIF_TAG_FLASHPIX_VERSION_VALUE);
                //「CompositeImage」unknown→0（unknown）
                outDir.add(EXIF_TAG_COMPOSITE_IMAGE, (short) 0);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
            outDir.add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, (short) mWidth);
            outDir.add(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, (short) mHeight);
        }

        /**
         * Re-adds GPSVersionID, matching getRemoveGpsTagList.
         */
        private void editGpsIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            outDir.add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID, GPS_TAG_GPS_VERSION_ID_VALUE);
        }
    }

    /**
     * Exif情報をそのまま利用するクラス<br/>
     * 0thのPrintIM、IPTCと重なるタグ、MakerNoteのみ削除します。
     */
    static class SimpleExifEditor extends AbstractExifEditor {

        private static List<TagInfo> getRemoveIptcDiffTagList(final Set<IptcTag> noOverWriteIptcTag) {
            final List<Pair<IptcTag, TagInfo>> tagSettingList  = new ArrayList<Pair<IptcTag, TagInfo>>() {
                private static final long serialVersionUID = 3056881807632725112L;
                {
                    add(new Pair<IptcTag, TagInfo>(IptcTag.DESCRIPTION_CAPTION, TiffTagConstants.TIFF_TAG_IMAGE_DESCRIPTION));
                    add(new Pair<IptcTag, TagInfo>(IptcTag.CREATOR_PHOTOGRAPHER, TiffTagConstants.TIFF_TAG_ARTIST));
                    add(new Pair<IptcTag, TagInfo>(IptcTag.COPYRIGHT, TiffTagConstants.TIFF_TAG_COPYRIGHT));
                }
            };
            final List<TagInfo> tagSettinfSplitedList = new ArrayList<>();
            // 指定されたIPTCタグに対応するTiffタグを削除対象にする
            if (noOverWriteIptcTag != null && !noOverWriteIptcTag.isEmpty()) {
                for (Pair<IptcTag, TagInfo> iptcToTiffSettings: tagSettingList) {
                    if (noOverWriteIptcTag.contains(iptcToTiffSettings.first)) {
                        tagSettinfSplitedList.add(iptcToTiffSettings.second);
                    }
                }
            }
            return tagSettinfSplitedList;
        }

        /**
         * PrintIM plus the TIFF tags selected by getRemoveIptcDiffTagList.
         */
        @Override
        List<TagInfo> getRemove0thTagList(final Set<IptcTag> noOverWriteIptcTag) {
            final List<TagInfo> remove0thTagList = new ArrayList<TagInfo>() {
                private static final long serialVersionUID = 4358392067186329463L;
                {
                    // Removes "PrintIM" information;
                    add(ExifTagConstants.EXIF_TAG_PRINT_IM);
                }
            };
            remove0thTagList.addAll(getRemoveIptcDiffTagList(noOverWriteIptcTag));
            return remove0thTagList;
        }

        /**
         * Returns an empty list unless removeMakerNote is true, so the Exif IFD is otherwise left
         * as it was.
         */
        @Override
        List<TagInfo> getRemoveExifTagList(final boolean removeMakerNote) {
            return new ArrayList<TagInfo>() {
                {
                    if (removeMakerNote) {
                        add(ExifTagConstants.EXIF_TAG_MAKER_NOTE);
                    }
                }
            };
        }

        /**
         * Removed so editGpsIFD can set the fixed GPSVersionID.
         */
        @Override
        List<TagInfo> getRemoveGpsTagList() {
            return new ArrayList<TagInfo>() {
                private static final long serialVersionUID = 6120850805671497267L;
                {
                    add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID);
                }
            };
        }

        /**
         * The same IPTC-mapped tags are cleared from the 1st IFD as from the 0th.
         */
        @Override
        List<TagInfo> getRemove1stTagList(Set<IptcTag> noOverWriteIptcTag) {
            return getRemoveIptcDiffTagList(noOverWriteIptcTag);
        }

        /**
         * Edits the set in place and returns it, so every directory, including Interoperability
         * and the 1st IFD, reaches the output.
         */
        @Override
        public TiffOutputSet editOutputSet(TiffOutputSet mergeOutputSet) throws ImageWriteException, ImageReadException, IOException {
            TiffOutputDirectory directory;
            directory = mergeOutputSet.getGPSDirectory();
            if (directory != null) {
                editGpsIFD(directory);
            }
            return mergeOutputSet;
        }

        /**
         * Re-adds GPSVersionID after it was removed through getRemoveGpsTagList.
         */
        private void editGpsIFD(final TiffOutputDirectory outDir) throws ImageWriteException {
            outDir.add(GpsTagConstants.GPS_TAG_GPS_VERSION_ID, GPS_TAG_GPS_VERSION_ID_VALUE);
        }
    }

    /**
     * Exif編集処理の基底クラス<br/>
     * 元画像のExifを読み出し、編集して書き込み先へ出力する
     */
    static abstract class AbstractExifEditor {
        /**
         * Chunk size for copyStream when the source has no usable EXIF.
         */
        private static final int FILE_COPY_BUF_SIZE = 8192;

        /**
         * <p>
         * remove from 0th / 1st / Exif(0x8769) / GPS(0x8825) Exif information
         * </p>
         *
         * @param directory Exif information
         * @param removeList tags list to remove
         */
        static void removeTag(final TiffOutputDirectory directory, final List<TagInfo> removeList) {
            // A missing IFD (for example no GPS directory) or a null list, as ResizeExifEditor
            // returns for the 1st IFD, makes this a no-op.
            if (directory == null || removeList == null) {
                return;
            }
            for (TagInfo removeTag : removeList) {
                directory.removeField(removeTag);
            }
        }

        /**
         * srcからdstへInputStreamをコピーする
         *
         * @param src コピー元
         * @param dst コピー先
         * @throws IOException 入出力でエラーが起きた場合に
         */
        private static void copyStream(InputStream src, OutputStream dst) throws IOException {
            // read returns -1 only at end of stream; a zero-length read writes nothing and the
            // loop continues.
            final byte[] buffer = new byte[FILE_COPY_BUF_SIZE];
            int len;
            while ((len = src.read(buffer)) >= 0) {
                dst.write(buffer, 0, len);
            }
            // The caller wraps the output in a BufferedOutputStream that is never closed, so this
            // flush is what pushes the last buffered bytes into the underlying stream.
            dst.flush();
        }

        /**
         * Exif Versionが2.32より新しい場合は2.32に書き換える。
         *
         * @param tiffMeta 元画像のExifメタデータ
         * @param outputSet 書き込み用のExif情報
         * @throws ImageReadException コピー元からデータが読めない場合
         * @throws ImageWriteException コピー先へ書き込めない場合
         */
        private static void editExifVersion(final TiffImageMetadata tiffMeta, TiffOutputSet outputSet) throws ImageReadException, ImageWriteException {
            // Runs after the removals and before editOutputSet. The crop and resize editors reuse
            // this same Exif directory object in their result set, so the change is kept there
            // too.
            if (tiffMeta == null || outputSet == null) {
                return;
            }
            final TiffOutputDirectory exifDirectory = outputSet.getExifDirectory();
            if (exifDirectory == null) {
                return;
            }

            final byte[] currentExifVersionBytes = (byte[]) tiffMeta.getFieldValue(EXIF_TAG_EXIF_VERSION);
            // The four ASCII digits are read as a decimal number, so "0232" becomes 232. A missing
            // field counts as 0 and is left alone, and bytes that aren't digits make parseInt
            // throw NumberFormatException out of edit.
            final int currentExifVersion = (currentExifVersionBytes != null) ? Integer.parseInt(new String(currentExifVersionBytes, StandardCharsets.US_ASCII)) : 0;

            final int supportedExifVersion = Integer.parseInt(new String(SUPPORTED_EXIF_VERSION, StandardCharsets.US_ASCII));
            // Only a newer version is replaced: a source version read as 300 is greater than 232,
            // so it is removed and rewritten as SUPPORTED_EXIF_VERSION.
            if (supportedExifVersion < currentExifVersion) {
                try {
                    // The old field is removed first so that the directory holds a single
                    // ExifVersion afterwards.
                    exifDirectory.removeField(EXIF_TAG_EXIF_VERSION);
                    addUndefinedTypeTag(exifDirectory, EXIF_TAG_EXIF_VERSION, SUPPORTED_EXIF_VERSION);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // A reflection failure leaves the field removed but not re-added, because the
                    // removal has already happened.
                    e.printStackTrace();
                }
            }
        }

        /**
         * 元画像のExif情報を編集して書き込み先へ出力する<br/>
         * Exif情報が無い場合は画像をそのままコピーする
         *
         * @param context コンテキスト
         * @param cr    コンテントプロバイダ
         * @param uri   編集画像
         * @param toUri 編集して書き込み先のURI
         * @param noOverWriteIptcTag 削除対象を決めるIPTCタグ
         * @param removeMakerNote MakerNoteを削除するか
         * @throws ImageReadException 編集画像から読み込めなかったとき
         * @throws ImageWriteException 書き込み先へ書き込めなかったとき
         * @throws IOException IOエラー
         */
        void edit(Context context, ContentResolver cr,
                  Uri uri, Uri toUri,
                  final Set<IptcTag> noOverWriteIptcTag,
                  final boolean removeMakerNote)
                throws IOException, ImageReadException, ImageWriteException {
            // Stays null when the source is not a JPEG with EXIF, which selects the plain copy
            // below.
            TiffOutputSet updateTiffOutputSet = null; // 書き込むExif情報
            TiffImageMetadata tiffImageMetadata = null;
            // getting EXIF info from original image
            try (InputStream inputStream = cr.openInputStream(uri)) {
                if (inputStream == null) {
                    throw new IOException("src open failed.");
                }
                // Only JpegImageMetadata carries EXIF here; metadata of any other type, or null,
                // leaves tiffImageMetadata null.
                ImageMetadata imageMetadata = Imaging.getMetadata(inputStream, null);

                if (imageMetadata instanceof JpegImageMetadata) {
                    // JPEGのメタデータからExifを取得
                    tiffImageMetadata = ((JpegImageMetadata) imageMetadata).getExif();
                }
            }

            if (tiffImageMetadata != null) {
                final TiffOutputSet tiffOutputSet = tiffImageMetadata.getOutputSet();
                if (tiffOutputSet != null) {
                    // Must run before editOutputSet, because subclasses store state here that
                    // editOutputSet reads.
                    editBefore(context, cr, uri);
                    // remove 0th information
                    removeTag(tiffOutputSet.getRootDirectory(), getRemove0thTagList(noOverWriteIptcTag));
                    // remove Exif Information
                    removeTag(tiffOutputSet.getExifDirectory(), getRemoveExifTagList(removeMakerNote));
                    //  remove GPS information
                    removeTag(tiffOutputSet.getGPSDirectory(), getRemoveGpsTagList());
                    //  remove 1st Information
                    removeTag(tiffOutputSet.findDirectory(1), getRemove1stTagList(noOverWriteIptcTag));

                    // exif version更新
                    editExifVersion(tiffImageMetadata, tiffOutputSet);
                    // Subclasses may return a new set (crop, resize) or the same one (simple);
                    // either way the removals and version cap above are already applied to the
                    // directories they take over.
                    updateTiffOutputSet = editOutputSet(tiffOutputSet);
                }
            }

            // rewriting Exif information
            try (InputStream input = cr.openInputStream(uri);
                 OutputStream os = cr.openOutputStream(toUri)) {
                if (input == null || os == null) {
                    throw new IOException("src or dst open failed.");
                }
                if (updateTiffOutputSet != null) {
                    // Rewrites only the EXIF segment; the compressed image data is carried over
                    // unchanged.
                    new ExifRewriter().updateExifMetadataLossless(input, os, updateTiffOutputSet);
                } else {
                    copyStream(new BufferedInputStream(input), new BufferedOutputStream(os));
                }
                // Flushes the underlying stream before try-with-resources closes both streams.
                os.flush();
            }
        }

        /**
         * 編集前の準備を行う<br/>
         * 必要な場合はSubClassで実装する
         * @param context コンテキスト
         * @param cr コンテントプロバイダ
         * @param uri 編集画像
         * @throws ImageWriteException 書き込みに失敗したとき
         * @throws ImageReadException 編集画像から読み込めなかったとき
         * @throws IOException IOエラー
         */
        void editBefore(Context context, ContentResolver cr, Uri uri)
                throws ImageWriteException, ImageReadException, IOException {
        }

        /**
         * 0th階層で削除するTagのリストを取得する<br/>
         * SubClassで実装する。
         * @return 0th階層で削除したいTagのリスト
         */
        abstract List<TagInfo> getRemove0thTagList(final Set<IptcTag> noOverWriteIptcTag);

        /**
         * Exif(0x8769)階層で削除するTagのリストを取得する<br/>
         * SubClassで実装する。
         * @return Exif(0x8769)階層で削除したいTagのリスト
         */
        abstract List<TagInfo> getRemoveExifTagList(final boolean removeMakerNote);

        /**
         * GPS階層で削除するTagのリストを取得する
         * SubClassで実装する。
         *
         * @return GPS(0x8825)階層で削除したいTagのリスト
         */
        abstract List<TagInfo> getRemoveGpsTagList();

        /**
         * 1st階層で削除するTagのリストを取得する
         * SubClassで実装する。
         *
         * @return 1st階層で削除したいTagのリスト
         */
        abstract List<TagInfo> getRemove1stTagList(final Set<IptcTag> noOverWriteIptcTag);

        /**
         * 編集内容をセットする
         * SubClassで実装する。
         * @param outputSet セット対象
         * @return 編集したセット
         * @throws ImageWriteException 値追加に失敗した
         * @throws ImageReadException 読み込みに失敗した
         * @throws IOException IO関連のエラー
         */
        abstract TiffOutputSet editOutputSet(TiffOutputSet outputSet) throws ImageWriteException, ImageReadException, IOException;
    }


}
