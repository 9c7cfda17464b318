/*
 * Recognizes JPEG files on a scanned disk, measures them, and pulls Exif metadata and an embedded
 * thumbnail location from them. scanJpeg is the shared core. It walks the marker segments forward
 * from a start offset, feeds any Exif APP segment to the TIFF parser, and records where the TIFF
 * data sits. renderPreview calls it to set the file length, name, date and a thumbnail item.
 * getFileInfo calls it to build an info text. createPreview and getFileInfo hold the device's
 * monitor while reading, because reads move the device position.
 */
package app.media.scan;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskStream;
import app.recover.core.AppResources;
import cn.misatix.data.recover.core.recover.recover.FileType.FileTypeTiff;
import cn.misatix.data.recover.core.recover.recover.FileType.FileTypeTiff.TiffTag;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JpegScanner extends PreviewHandler
{
	/**
	 * Matches the Exif date layout; the US locale keeps parsing independent of the device locale.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
	
	public JpegScanner()
	{
		// Registers the single format, which detectFormat hands back as formats.get(0).
		formats.add(new FormatInfo(this, 0, true, true, 20000, false, AppResources.Drawable.ic_def, "JPG", "Images from digital cameras and the web.", "image/jpeg"));
	}
	
	// scanJpeg returns the number of bytes it counted while walking the markers.
	// The Exif tags it finds go into tiffTags, the offset of the Exif data into exifInfo.
	public static class ExifInfo
	{
		/**
		 * Absolute device offset of the TIFF header inside the Exif segment; it stays 0 when no
		 * Exif data was parsed.
		 */
		public long offset;
		/**
		 * Set once a start-of-scan marker is met.
		 */
		public boolean foundScan;
		/**
		 * When true, renderPreview builds no thumbnail item.
		 */
		public boolean invalid;
	}
	/**
	 * Seeks to offset, checks the start bytes, then reads one marker at a time. A marker below C0
	 * or equal to D9 ends the walk, DA switches to resync mode, and 01 and D0–D7 carry no length.
	 * Every other marker has a big-endian length, and its payload is read into headerBuffer. A
	 * failed read returns the position reached so far, and a failed first read returns 0.
	 */
	public int scanJpeg(DiskDevice device, long offset, List<TiffTag> tiffTags, boolean stopAfterExif, ExifInfo exifInfo)
	{
		try
		{
			device.seekTo(offset);
			device.readRaw(headerBuffer, 0, 2);
		}
		catch(Exception ex)
		{
			return 0;
		}
		
		try
		{
			int byte0 = (headerBuffer[0] & 0xFF);
			int byte1 = (headerBuffer[1] & 0xFF);
			if (byte0 != 0xFF && byte1 != 0xD8)
				return 2;
		}
		catch(Exception ex)
		{
			return 2;
		}
		// Position counting starts after the two start-of-image bytes.
		int lastPos = 2;
		boolean resyncing = false;
		while (true)
		{
			int pos = lastPos;
			try
			{
				device.readRaw(headerBuffer, 0, 1);
				pos = lastPos + 1;
				int markerCode = (headerBuffer[0] & 0xFF);
				if (markerCode != 0xFF && pos > 10000000) // invalid JPG
					return pos;
				// After SOS, scan data is skipped byte by byte. FF 00 (stuffed zero) and FF Cx..FE
				// markers keep the walk going. Any other FF pair ends it at the current position.
				if (resyncing)
				{
					if (markerCode != 0xFF)
					{
						lastPos = pos;
						continue;
					}
					device.readRaw(headerBuffer, 0, 1);
					markerCode = (headerBuffer[0] & 0xFF);
					pos++;
					if (markerCode == 0x00)
					{
						// A stuffed zero is part of the entropy data, so the walk goes on.
						lastPos = pos;
						continue;
					}
					else if ((markerCode >= 0xC0) && markerCode != 0xFF)
					{
					}
					else
					{
						return pos;
					}
				}
				else
				{
					device.readRaw(headerBuffer, 0, 1);
					markerCode = (headerBuffer[0] & 0xFF);
					pos++;
					if (markerCode == 0xFF && pos > 10000000) // invalid JPG
						return pos;
				}
				
				// Example: FF D9 (end of image), or FF followed by a byte such as 0x50, returns
				// the position just past that pair.
				if ((markerCode == 0xD9) || (markerCode < 0xC0))
				{
					return pos;
				}
				if (markerCode == 0xDA)
				{
					exifInfo.foundScan = true;
					resyncing = true;
				}
				// These markers have no length field, which also lets restart markers inside scan
				// data pass through resync mode.
				if ((markerCode == 0x01) || ((markerCode >= 0xD0) && ((markerCode <= 0xD7))))
				{
					lastPos = pos;
					continue;
				}
				
				device.readRaw(headerBuffer, 0, 2);
				pos += 2;
				// The stored length counts its own two bytes, so a value of 2 means an empty
				// payload and the read is skipped.
				int segmentLength = readUInt16BE(headerBuffer, 0) - 2;
				if (segmentLength != 0)
				{
					if (segmentLength > 0xFFFD) // invalid JPG
						return pos;
					device.readRaw(headerBuffer, 0, segmentLength);
					if ((markerCode >= 0xE0) && (markerCode <= 0xEF))
					{
						// The payload must begin with the ASCII Exif signature and carry a TIFF
						// byte-order mark of MM or II at offset 6, where the TIFF header begins.
						if ((headerBuffer[0] == 0x45) && (headerBuffer[1] == 0x78) && (headerBuffer[2] == 0x69) &&
							(headerBuffer[3] == 0x66) && ((headerBuffer[6] == 0x4D) && (headerBuffer[7] == 0x4D) ||
							(headerBuffer[6] == 0x49) && (headerBuffer[7] == 0x49)))
						{
							// Yes on Exif data
							
							if (tiffTags != null)
							{
								try
								{
									FileTypeTiff.computeFileSize(new ByteArrayInputStream(headerBuffer, 6, segmentLength - 6), tiffTags);
									// The device now sits at the segment end, so stepping back by
									// the payload length and forward six bytes gives the TIFF
									// header; for example, a 1000-byte payload ending at 5000 puts
									// it at 4006.
									exifInfo.offset = device.getOffset() - segmentLength + 6;
								}
								catch(Exception ex)
								{
									String message = "Error while getting Exif data from Jpg file at " + Long.toString(offset);
									ex.printStackTrace();
								}
								// getFileInfo uses this to stop after the first Exif segment
								// instead of walking the whole file.
								if (stopAfterExif)
									return pos;
							}
						}
					}
				}
				lastPos = pos;
			}
			catch(Exception ex)
			{
				return pos;
			}
		}
	}
	
	@Override
	public FormatInfo detectFormat(byte[] buffer, DiskDevice device, long offset)
	{
		// A match needs the start-of-image marker followed by an APP0, APP1 or comment marker.
		if ((buffer[0] == (byte)0xFF) && (buffer[1] == (byte)0xD8) &&
			(buffer[2] == (byte)0xFF) && (((buffer[3] == (byte)0xE0) || (buffer[3] == (byte)0xE1) ||  (buffer[3] == (byte)0xFE))))
		{
			return formats.get(0);
		}
		return null;
	}
	
	@Override
	public void analyze(DiskDevice device, FileItem fileItem)
	{
	}
	
	/**
	 * Walks the whole file, since stopAfterExif is false, and stores the counted size as the
	 * item's length before reading the tags.
	 */
	@Override
	public void renderPreview(DiskDevice device, FileItem fileItem, FileItem newItem)
	{
		List<TiffTag> tiffTags = new ArrayList<TiffTag>();
		ExifInfo exifInfo = new ExifInfo();
		long offset = fileItem.getOffset();
		int size = scanJpeg(device, offset, tiffTags, false, exifInfo);
		
		fileItem.setLength(size);
		try
		{
			TiffTag dateTaken = null;
			int thumbnailLength = 0;
			int thumbnailOffset = 0;
			for (TiffTag tiffTag : tiffTags)
			{
				// The first of these three tags in list order wins, whatever its kind; later ones
				// are ignored because dateTaken is no longer null.
				if (tiffTag.tag == 0x9003 && dateTaken == null ||
					tiffTag.tag == 0x9004 && dateTaken == null ||
					tiffTag.tag == 0x0132 && dateTaken == null) // DateTimeOriginal, CreateDate, DateTime
				{
					dateTaken = tiffTag;
				}
				else if (tiffTag.tag == 0x0201)
				{
					try
					{
						// Tags 0x0201 and 0x0202 hold the embedded thumbnail's offset and length;
						// a value that does not parse as an int leaves the field at 0.
						thumbnailOffset = Integer.parseInt(tiffTag.value);
					}
					catch(Exception ex)
					{
					}
				}
				else if (tiffTag.tag == 0x0202)
				{
					try
					{
						thumbnailLength = Integer.parseInt(tiffTag.value);
					}
					catch(Exception ex)
					{
					}
				}
			}
			
			if (dateTaken != null)
			{
				// A value like yyyy:MM:dd HH:mm:ss becomes yyyy-MM-dd HH-mm-ss for the name; if
				// parsing then throws, the outer catch skips the thumbnail step too.
				fileItem.setName(dateTaken.value.replace(":", "-"));
				fileItem.setDate(dateFormat.parse(dateTaken.value).getTime());
			}
			
			// The thumbnail offset is relative to the TIFF header, so it is added to
			// exifInfo.offset to get a device offset.
			if (!exifInfo.invalid && newItem != null && exifInfo.offset > 0 && thumbnailOffset > 0 && thumbnailLength > 0 && thumbnailLength < 0xFFFF)
			{
				newItem.setOffset(exifInfo.offset + thumbnailOffset);
				newItem.setSize(thumbnailLength > 200000 ? thumbnailLength : 200000L);
				if (dateTaken != null)
				{
					newItem.setName(dateTaken.value.replace(":", "-"));
					newItem.setDate(dateFormat.parse(dateTaken.value).getTime());
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
	
	@Override
	public Bitmap createPreview(DiskDevice device, FileItem fileItem)
	{
		try
		{
			// Locks the device so the stream's seeks and reads don't interleave with another
			// thread that also locks it.
			synchronized(device)
			{
				try
				{
					// Files of 10,000,000 bytes or more are not decoded; null is returned on every
					// path.
					if (fileItem.getSize() < 10000000)
						decodeStreamThumbnail(new DiskStream(device, fileItem.getOffset(), fileItem.getSize()));
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	@Override
	public Bundle getFileInfo(DiskDevice device, FileItem fileItem)
	{
		Bundle extra = new Bundle();
		String info = "File size: " + Long.toString(fileItem.getSize()) + " bytes";
		try
		{
			String result = decodeStreamDimensions(null);
			synchronized(device)
			{
				try
				{
					List<TiffTag> tiffTags = new ArrayList<TiffTag>();
					ExifInfo exifInfo = new ExifInfo();
					// Stopping after Exif limits the walk to the leading segments; tag 0x0110 is
					// the camera model.
					scanJpeg(device, fileItem.getOffset(), tiffTags, true, exifInfo);
					for (TiffTag tiffTag : tiffTags)
					{
						if (tiffTag.tag == 0x0110) // CameraModel
							info += "\nCamera model: " + tiffTag.value;
						else if (tiffTag.tag == 0x9003) // DateTimeOriginal
							continue;
						else if (tiffTag.tag == 0x9004) // CreateDate
							continue;
					}

					if (fileItem.getSize() < 10000000)
					{
						DiskStream stream = new DiskStream(device, fileItem.getOffset(), fileItem.getSize());
						String dim = decodeStreamDimensions(stream);
						if (dim.length() > 0)
						{
							// Dimensions are added only when decoding gave text and a preview
							// bitmap exists; on any failure inside the lock the preview bitmap is
							// cleared and the text gathered so far is still returned.
							if (getPreviewBitmap() != null)
								info += "\nDimensions: " + dim;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					clearPreviewBitmap();
				}
			}
		}
		catch(Exception ex)
		{
			return null;
		}
		
		extra.putString("info", info);
		return extra;
	}
}
