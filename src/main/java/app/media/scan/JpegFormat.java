/*
 * Handles JPEG items by opening them through their file path rather than reading raw disk sectors.
 * analyze fills in size and date from the file system, while getFileInfo and createPreview decode
 * only files under 10,000,000 bytes.
 */
package app.media.scan;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.io.File;

public class JpegFormat extends PreviewHandler
{
  public JpegFormat()
  {
    formats.add(new FormatInfo(this, 256, true, true, 100, false, AppResources.Drawable.ic_def, "JPG", "Images from digital cameras and the web.", "image/jpeg"));
  }

  @Override
  public Bundle getFileInfo(DiskDevice disk, FileItem file)
  {
    Bundle info = new Bundle();
    String text = "File name: " + file.getPath() + "\nFile size: " + Long.toString(file.getSize()) + " bytes";

    try
    {
      clearPreviewBitmap();

      try
      {
        // Larger files get no dimensions line and no decode attempt.
        if (file.getSize() < 10000000)
        {
          String dims = decodeFileDimensions(new File(file.getPath()), 0);
          if (dims.length() > 0 && getPreviewBitmap() != null)
            text += "\nDimensions: " + dims;
        }
      }
      catch (Throwable err)
      {
        err.printStackTrace();
        clearPreviewBitmap();
      }
    }
    catch (Exception err)
    {

    }

    info.putString("info", text);
    return info;
  }

  @Override
  public FormatInfo detectFormat(byte[] buffer, DiskDevice disk, long offset)
  {
    // Returning null means this handler never claims a match during a raw signature scan.
    return null;
  }

  @Override
  public void analyze(DiskDevice disk, FileItem file)
  {
    try
    {
      // Zeroing first means a failure on the following lines leaves size 0 instead of a stale
      // value.
      file.setSize(0);

      File targetFile = new File(file.getPath());
      file.setSize(targetFile.length());
      file.setDate(targetFile.lastModified());
    }
    catch (Exception err)
    {

    }
  }

  @Override
  public Bitmap createPreview(DiskDevice disk, FileItem file)
  {
    try
    {
      return file.getSize() < 10000000 ? decodeFileThumbnail(new File(file.getPath()), 0) : null;
    }
    catch (Throwable err)
    {
      err.printStackTrace();
    }

    return null;
  }
}
