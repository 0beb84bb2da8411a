/*
 * Writes a bitmap as a JPEG at quality 90 into the directory SavePathUtils derives from the app's
 * files directory. It returns the new file's path, or an empty string when compression reports
 * failure or an exception is caught.
 */
package org.cocos2dx.javascript.impanel.util

import android.content.Context
import android.graphics.Bitmap
import io.rong.imlib.common.SavePathUtils
import java.io.File
import java.io.FileOutputStream

class BitmapSaver {

    companion object {
        fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): String {
            val savePath = SavePathUtils.getSavePath(context.filesDir)
            val f = File(savePath, fileName)
            // A file of the same name is deleted first, so the new image replaces it.
            if (f.exists()) {
                f.delete()
            }
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(f)
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    return f.path
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    fos.flush()
                    fos.close()
                }
            }
            return ""
        }
    }
}
