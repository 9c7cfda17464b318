/*
 * Recognises GIF images by their signature and walks the block structure from a start offset on a
 * raw disk to measure how many bytes the image spans. analyze uses readFrames to set the item's
 * size. getFileInfo uses it to collect comment, text and application details, then decodes
 * dimensions from a DiskStream over the same range. readFrames and readTextBlock share the
 * inherited headerBuffer and the disk's read position, so each read relies on the previous one
 * leaving the position at the next block.
 */
package app.media.scan;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskStream;
import app.recover.core.AppResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GifFormat extends PreviewHandler
{
  public GifFormat()
  {
    formats.add(new FormatInfo(this, 0, true, false, 0, true, AppResources.Drawable.ic_def, "GIF", "Images commonly found in web pages.", "image/gif"));
  }

  /**
   * Reads one sub-block, a length byte followed by that many bytes, and returns 1 + length. A zero
   * length byte ends a chain of sub-blocks and returns 1, which is what the image-data loop in
   * readFrames stops on. For example, a length byte of 255 consumes 256 bytes and returns 256. The
   * text is decoded with the platform default charset.
   */
  private int readTextBlock(DiskDevice disk, List<String> details, String desc) throws IOException
  {
    // read the length-prefixed data block
    disk.readRaw(headerBuffer, 0, 1);
    int len = ((int)headerBuffer[0]) & 0xFF;

    String result = "";
    int bytesRead = 1;

    if (len > 0)
    {
      disk.readRaw(headerBuffer, 0, len);
      bytesRead += len;

      result = new String(headerBuffer, 0, len);
    }

    // add details
    if (details != null)
      details.add(desc + ": " + result);

    return bytesRead;
  }

  @Override
  public Bundle getFileInfo(DiskDevice disk, FileItem file)
  {
    Bundle info = new Bundle();

    String text = "File size: " + Long.toString(file.getSize()) + " bytes";

    try
    {
      clearPreviewBitmap();

      // Holding the disk's monitor keeps other code that synchronizes on the same disk from moving
      // its position between the seeks and reads in readFrames and the stream decode.
      synchronized (disk)
      {
        try
        {
          List<String> details = new ArrayList<String>();
          readFrames(disk, file.getOffset(), details);

          String dims = "";

          // Files of 5,000,000 bytes or more are not decoded, so dims stays empty and the text
          // reports the preview as unavailable.
          if (file.getSize() < 5000000)
            dims = decodeStreamDimensions(new DiskStream(disk, file.getOffset(), file.getSize()));

          if (dims.length() > 0 && getPreviewBitmap() != null)
            text += "\nDimensions: " + dims;
          else
            text += "\n(Preview unavailable)";

          for (String s : details) {
            text += "\n" + s;
          }
        }
        catch (Exception err)
        {
          // A failure clears any partial preview, but the text built so far is still returned.
          err.printStackTrace();
          clearPreviewBitmap();
        }
      }

      info.putString("info", text);
      return info;
    }
    catch (Exception err)
    {

    }

    return null;
  }

  @Override
  public void analyze(DiskDevice disk, FileItem file)
  {
    // A buffer that does not start with a GIF signature yields 0, which becomes the item's size.
    int size = readFrames(disk, file.getOffset(), null);
    file.setSize(size);
  }

  /**
   * Returns the count of bytes walked from offset; reading stops at the trailer, an unknown extension, past
   * 5,000,000 bytes, or on any read error, keeping the partial count.
   */
  public int readFrames(DiskDevice disk, long offset, List<String> details)
  {
    int bytesRead = 0;

    try
    {
      disk.seekTo(offset);
      disk.readRaw(headerBuffer, 0, 6);
      String format = new String(headerBuffer, 0, 6);
      if (!format.contains("GIF"))
        return 0;

      bytesRead = 6;

      try
      {
        // read header
        disk.readRaw(headerBuffer, 0, 7);
        int listLen = readUInt16LE(headerBuffer, 0);
        int listDim = readUInt16LE(headerBuffer, 2);
        int flags = ((int)headerBuffer[4]) & 0xFF;
        // 13 = 6 signature bytes + 7 screen-descriptor bytes.
        bytesRead = 13;

        // does the file contain a color table?
        if ((flags & 128) != 0)
        {
          // The low three bits give the table size as 3 bytes per colour times 2^(n+1) colours, so
          // n = 7 gives 3 * 256 = 768 bytes.
          int colors = 3 * (1 << ((flags & 7) + 1));
          disk.readRaw(headerBuffer, 0, colors);
          bytesRead += colors;
        }

        // read block chains; any byte that starts neither an extension, an image nor the trailer is only counted
        while (true)
        {
          // read the code
          disk.readRaw(headerBuffer, 0, 1);
          int code = ((int)headerBuffer[0]) & 0xFF;
          ++bytesRead;

          // 0x3B - trailer
          if (code == 0x3B)
            return bytesRead;

          // 0x21 - extension block
          if (code == 0x21)
          {
            // read the code
            disk.readRaw(headerBuffer, 0, 1);
            ++bytesRead;
            code = ((int)headerBuffer[0]) & 0xFF;

            // Graphic control extension: a sized block, then readTextBlock consumes the following
            // length byte, normally the zero terminator. With a block size of 4, this branch adds
            // 1 + 4 + 1 bytes after the two already counted.
            if (code == 0xF9)
            {
              disk.readRaw(headerBuffer, 0, 1);
              ++bytesRead;
              int len = ((int)headerBuffer[0]) & 0xFF;

              disk.readRaw(headerBuffer, 0, len);
              bytesRead += len;

              bytesRead += readTextBlock(disk, null, null);
            }
            else if (code == 0xFE)
            {
              // read text field
              bytesRead += readTextBlock(disk, details, "Comment");
            }
            else if (code == 0x01)
            {
              disk.readRaw(headerBuffer, 0, 1);
              ++bytesRead;
              int len = ((int)headerBuffer[0]) & 0xFF;

              disk.readRaw(headerBuffer, 0, len);
              bytesRead += len;

              bytesRead += readTextBlock(disk, details, "Text data");
            }
            else if (code == 0xFF)
            {
              disk.readRaw(headerBuffer, 0, 1);
              ++bytesRead;
              int len = ((int)headerBuffer[0]) & 0xFF;

              disk.readRaw(headerBuffer, 0, len);
              bytesRead += len;

              // The first 8 bytes of the application block form the identifier; only the first
              // data sub-block after it is read.
              if (details != null)
                details.add("Application ID: " + new String(headerBuffer, 0, 8));
              bytesRead += readTextBlock(disk, details, "Application data");
            }
            else
            {
              // unknown extension block
              return bytesRead;
            }
          }
          else if (code == 0x2C)
          {
            // read image descriptor
            disk.readRaw(headerBuffer, 0, 9);
            int left = readUInt16LE(headerBuffer, 4);
            int top = readUInt16LE(headerBuffer, 6);
            flags = ((int)headerBuffer[8]) & 0xFF;
            bytesRead += 9;

            if ((flags & 128) != 0)
            {
              // read color table
              int colors = 3 * (1 << ((flags & 7) + 1));
              disk.readRaw(headerBuffer, 0, colors);
              bytesRead += colors;
            }

            // read min code byte
            disk.readRaw(headerBuffer, 0, 1);
            code = ((int)headerBuffer[0]) & 0xFF;
            ++bytesRead;

            // read the image data blocks up to the terminator
            int blockLen;
            // Each pass consumes one sub-block, and the loop ends when readTextBlock returns 1 for
            // the zero-length terminator.
            do
            {
              blockLen = readTextBlock(disk, null, null);
              bytesRead += blockLen;
            } while (blockLen > 1);
          }

          // no more data?
          if (bytesRead > 5000000)
            return bytesRead;
        }
      }
      catch (Exception err)
      {
        // A read failure partway through keeps the count reached so far as the result.
        err.printStackTrace();
      }
    }
    catch (Exception err)
    {

    }

    return bytesRead;
  }

  @Override
  public FormatInfo detectFormat(byte[] buffer, DiskDevice disk, long offset)
  {
    // Byte 4 is not checked, so both the 87a and 89a signatures match; the buffer needs at least 6
    // bytes.
    if (buffer[0] == 'G' && buffer[1] == 'I' && buffer[2] == 'F' && buffer[3] == '8' && buffer[5] == 'a')
      return formats.get(0);
    return null;
  }

  @Override
  public Bitmap createPreview(DiskDevice disk, FileItem file)
  {
    try
    {
      synchronized (disk)
      {
        try
        {
          // As in getFileInfo, only files under 5,000,000 bytes are decoded. Catching Throwable
          // also covers out-of-memory errors from decoding.
          if (file.getSize() < 5000000)
            decodeStreamThumbnail(new DiskStream(disk, file.getOffset(), file.getSize()));
        }
        catch (Throwable err)
        {
          err.printStackTrace();
        }
      }
    }
    catch (Exception err)
    {
      err.printStackTrace();
    }

    return null;
  }
}
