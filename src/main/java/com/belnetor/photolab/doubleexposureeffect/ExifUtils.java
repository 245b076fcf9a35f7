/*
 * Turns the EXIF orientation tag of an image file into a rotation of 0, 90, 180 or 270 degrees
 * that callers can apply to show the image upright.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.media.ExifInterface;
import android.text.TextUtils;

/**
 * Reads the EXIF orientation of an image file and converts it to a rotation in degrees.
 */
public class ExifUtils {

    public static int getRotationDegrees(String filePath) {

        int rotationInDegrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);

            String orientationString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(orientationString)) {
                // Any failure, such as an unreadable file or a tag that is not a number, ends in
                // the empty catch and returns 0. A missing or empty tag also returns 0.
                int orientation = Integer.parseInt(orientationString);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationInDegrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationInDegrees = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationInDegrees = 270;
                        break;

                    // Normal, mirrored and unknown orientation values all map to 0, so mirroring
                    // is never reported.
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {

        }
        return rotationInDegrees;
    }
}
