/*
 * Recognizes MP3 files that start with an ID3v2 tag, measures their length, and reads tag text and
 * cover art. Id3Tag.read parses the tag header, then builds a list of frames, choosing the v2.4 or
 * v2.3 frame layout by major version. Each frame constructor reads from the device's current
 * position. scanFrames reads the tag, skips past it and walks MPEG audio frame headers, summing
 * their lengths into the size that analyze stores. createPreview and getFileInfo lock the device,
 * reread the tag and use the APIC frame's data range for the picture.
 */
package app.media.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.imagescan.disk.DiskStream;
import app.recover.core.AppResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mp3Scanner extends PreviewHandler
{
	public Mp3Scanner()
	{
		// Registers the single format returned by detectFormat.
		formats.add(new FormatInfo(this, 3, true, false, 100 * 1000, true, AppResources.Drawable.ic_def, "MP3", "MP3 music files.", "audio/mp3"));
	}
	
	@Override
	public FormatInfo detectFormat(byte[] buffer, DiskDevice device, long offset)
	{
		// Needs the ASCII ID3 signature and a major version byte from 2 to 7.
		if ((buffer[0] == 'I') && (buffer[1] == 'D') && (buffer[2] == '3') &&
			(buffer[3] > 1) && (buffer[3] < 8))
			return formats.get(0);
		return null;
	}
	
	@Override
	public void analyze(DiskDevice device, FileItem fileItem)
	{
		Id3Tag tag = new Id3Tag();
		try
		{
			// The audio walk's byte count becomes the item's length; an exception leaves the
			// length unchanged.
			int size = scanFrames(device, fileItem.getOffset(), tag);
			fileItem.setLength(size);
			String artist = "";
			for (Id3Frame frame : tag.frames)
			{
				if (frame.frameId.equals("TIT2"))
				{
					if (artist.length() == 0)
						artist = decodeText(frame.data);
				}
				else if (frame.frameId.equals("TIT1"))
				{
					if (artist.length() == 0)
						artist = decodeText(frame.data);
				}
				else if (frame.frameId.equals("TPE1"))
				{
					artist = decodeText(frame.data);
				}
				else if (frame.frameId.equals("TPE2"))
				{
					artist = decodeText(frame.data);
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
			// Holds the device lock because the tag read and the stream both move the shared
			// device position.
			synchronized(device)
			{
				try
				{
					Id3Tag tag = new Id3Tag();
					tag.read(device, fileItem.getOffset());
					for (Id3Frame frame : tag.frames)
					{
						// Only the first APIC frame is decoded; null is returned either way.
						if (frame.frameId.equals("APIC"))
						{
							decodeStreamThumbnail(new DiskStream(device, frame.dataStart, frame.dataLength));
							break;
						}
					}
				}
				catch(Throwable ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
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
					Id3Tag tag = new Id3Tag();
					tag.read(device, fileItem.getOffset());
					
					String artist = "";
					String title = "";
					for (Id3Frame frame : tag.frames)
					{
						// The first TIT2 or TIT1 that decodes to non-empty text becomes the title,
						// while each TPE1 or TPE2 overwrites the artist, so the last one wins.
						if (frame.frameId.equals("TIT2"))
						{
							if (title.length() == 0)
								title = decodeText(frame.data);
						}
						else if (frame.frameId.equals("TIT1"))
						{
							if (title.length() == 0)
								title = decodeText(frame.data);
						}
						else if (frame.frameId.equals("TPE1"))
						{
							artist = decodeText(frame.data);
						}
						else if (frame.frameId.equals("TPE2"))
						{
							artist = decodeText(frame.data);
						}
					}
					if (TextUtils.isEmpty(artist) == false)
						info += "\nArtist: " + artist;
					if (TextUtils.isEmpty(title) == false)
						info += "\nTrack: " + title;
					
					for (Id3Frame frame : tag.frames)
					{
						if (frame.frameId.equals("APIC"))
						{
							decodeStreamDimensions(new DiskStream(device, frame.dataStart, frame.dataLength));
						}
					}
				}
				catch (Throwable e)
				{
					// A failure anywhere in the lock clears the preview bitmap, and the text built
					// so far is still returned.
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
	
	/**
	 * Holds the ID3v2 header fields and the parsed frames; frames is only created by read, so it
	 * is null before that call.
	 */
	public class Id3Tag
	{
		public int majorVersion = 0;
		public int revision = 0;
		public byte tagFlags = 0;
		public int tagSize = 0;
		
		public List<Id3Frame> frames;
		
		public void read(DiskDevice device, long offset) throws IOException
		{
			byte[] buffer = new byte[1024];
			
			frames = new ArrayList<Id3Frame>();
			device.seekTo(offset);
			
			// The 10-byte header holds the signature, major version, revision, flags and a
			// four-byte syncsafe tag size that excludes the header itself.
			device.readRaw(buffer, 0, 10);
			if ((buffer[0] != 'I') || (buffer[1] != 'D') || (buffer[2] != '3'))
				throw new RuntimeException("Incorrect file type");
			majorVersion = buffer[3];
			revision = buffer[4];
			tagFlags = buffer[5];
			tagSize = readSyncsafe(buffer, 6, 4);
			if (tagSize > 5000000)
				tagSize = 5000000;  // bad size value max precaution
			
			int frameOffset = 0;
			
			if ((tagFlags & 0x40) != 0) // extended header is present
			{
				device.readRaw(buffer, 0, 4);
				int extendedLength = 0;
				// v2.4 stores the extended header size in syncsafe form, v2.3 as a plain 32-bit
				// value; an out-of-range size ends read with an empty frame list.
				if (majorVersion >= 4)
					extendedLength = readSyncsafe(buffer, 0, 4);
				else
					extendedLength = (int)readUInt32BE(buffer, 0);
				if (extendedLength < 0 || extendedLength > 10000000)
					return;
				device.advance(extendedLength);
			}
			
			Id3Frame frame;
			// frameOffset counts each frame's payload plus its 10-byte header; a frame whose four
			// ID bytes include a zero (padding) keeps size 0 and ends the loop.
			while (frameOffset < tagSize)
			{
				if (majorVersion >= 4)
					frame = new Id3Frame24(device);
				else
					frame = new Id3Frame23(device);
				if (frame.size == 0)
					break;
				
				frameOffset += frame.size + 10;
				frames.add(frame);
			}
		}
	}

	public static int readSyncsafe(byte[] buffer, int offset, int len)
	{
		return (int)decodeSyncsafe(buffer, offset, len);
	}
	
	/**
	 * Each byte contributes its low seven bits, most significant first; for bytes 00 00 02 01 the
	 * result is 2 << 7 | 1 = 257, and four bytes reach at most 2^28 − 1.
	 */
	public static int decodeSyncsafe(byte[] buffer, int offset, int len)
	{
		int value = 0;
		for (int i = 0; i < len; i++)
		{
			value = value << 7;
			value |= (buffer[offset + i] & 0x7F);
		}
		return value;
	}
	
	/**
	 * The first byte is the ID3 text encoding: 0 maps to ISO-8859-1, 1 to UTF-16LE, 2 to UTF-16BE
	 * and 3 to UTF-8. Any other value, a null or empty array, or a decode failure returns an empty
	 * string.
	 */
	public static String decodeText(byte[] data)
	{
		try
		{
			if (data[0] == 0)
				return new String(data, 1, data.length - 1, "ISO-8859-1");
			else if (data[0] == 1)
				return new String(data, 1, data.length - 1, "UTF-16LE");
			else if (data[0] == 2)
				return new String(data, 1, data.length - 1, "UTF-16BE");
			else if (data[0] == 3)
				return new String(data, 1, data.length - 1, "UTF-8");
		}
		catch(Exception ex)
		{
		}
		return "";
	}
	
	/**
	 * Indexed by the header's 4-bit bitrate field for MPEG-1 Layer III; entries of 0 make
	 * scanFrames stop.
	 */
	public int[] bitrateTable = {
		0, 32000, 40000, 48000, 56000, 64000, 80000, 96000,
		112000, 128000, 160000, 192000, 224000, 256000, 320000, 0 };
	
	/**
	 * Indexed by the header's 4-bit bitrate field, per MPEG-2 and MPEG-2.5 Layer III.
	 */
	public int[] bitrateTableLsf = {
		0, 8000, 16000, 24000, 32000, 40000, 48000, 56000,
		64000, 80000, 96000, 112000, 128000, 144000, 160000, 0 };
	
	/**
	 * MPEG-1 rates indexed by the header's 2-bit sample rate field; scanFrames halves them for
	 * MPEG-2 and quarters them for MPEG-2.5, and index 3 gives 0, which stops the walk.
	 */
	public int[] sampleRateTable = { 44100, 48000, 32000, 0 };
	
	/**
	 * Returns 0 if the tag cannot be read. Otherwise the count starts at the tag size plus its
	 * 10-byte header and grows with each audio frame, until a header fails the sync check or
	 * yields no length.
	 */
	public int scanFrames(DiskDevice device, long offset, Id3Tag tag)
	{
		try
		{
			tag.read(device, offset);
			device.seekTo(offset);
			device.advance(tag.tagSize + 10);
			int pos = tag.tagSize + 10;
			
			byte[] headerBuffer = new byte[4];
			while (true)
			{
				device.readRaw(headerBuffer, 0, 4);
				pos += 4;
				try
				{
					if ((headerBuffer[0] & 0xFF) != 0xFF)
						break;
					// The first 11 bits must all be set (frame sync).
					if ((headerBuffer[1] & 0xE0) != 0xE0)
						break;
					
					Integer padding = null;
					if ((headerBuffer[2] & 0x02) == 0x02)
						padding = 1;
					// Version field 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5; only 3 uses the
					// full bitrate table and the 144 factor.
					int version = (headerBuffer[1] & 0x18) >> 3;
					int bitRate = (version == 3 ? bitrateTable : bitrateTableLsf)[(headerBuffer[2] & 0xF0) >> 4];
					int sampleRate = sampleRateTable[(headerBuffer[2] & 0x0C) >> 2];
					if (version == 2)
						sampleRate /= 2;
					else if (version == 0)
						sampleRate /= 4;
					// Starts at −4 because the header bytes are already read. Example: MPEG-1 at
					// 128000 bps and 44100 Hz without padding gives (int)(144 × 128000 / 44100) =
					// 417, so 413 bytes are skipped and pos grows by 417 in all.
					long frameLength = -4;
					if ((bitRate != 0) && (sampleRate != 0))
						frameLength += (padding == null ? 0 : 1) + (int)(((version == 3 ? 144.0 : 72.0) * bitRate) / sampleRate);
					else
						break;
					if (frameLength < 0)
						break;
					device.advance(frameLength);
					pos += frameLength;
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					break;
				}
			}
			return pos;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public class Id3Frame
	{
		/**
		 * Records the device position before the 10-byte frame header, which readStrings uses to
		 * measure the picture data.
		 */
		public Id3Frame(DiskDevice _device)
		{
			startOffset = _device.getOffset();
		}
		
		public String frameId = "";
		public int flags = 0;
		/**
		 * Frame payload size excluding the 10-byte header; it stays 0 when the frame ID has a zero
		 * byte.
		 */
		public long size = 0;
		/**
		 * Filled only for non-APIC frames under 10000 bytes, otherwise null.
		 */
		public byte[] data;
		public long startOffset;
		
		/**
		 * Device offset and byte count of the APIC picture data that follows its text fields.
		 */
		public long dataStart;
		public long dataLength;
		
		public String mimeType;
		public String description;
		/**
		 * Parses an APIC header of encoding, NUL-terminated MIME type, picture type and
		 * NUL-terminated description. The description is read in one-byte units, or two-byte units
		 * for UTF-16 encodings.
		 * Each string is bounded to 10,000 bytes.
		 */
		public void readStrings(DiskDevice device) throws IOException
		{
			long oldPos = device.getOffset();
			
			byte[] buffer = new byte[4];
			device.readRaw(buffer, 0, 1);
			byte encoding = buffer[0];
			
			mimeType = "";
			for (int i = 0; i < 10000; i++)
			{
				device.readRaw(buffer, 0, 1);
				if (buffer[0] == 0)
					break;
				mimeType += (char)buffer[0];
			}
			device.readRaw(buffer, 0, 1);
			byte pictureType = buffer[0];
			
			description = "";
			int width = (encoding == 1 || encoding == 2) ? 2 : 1;
			for (int i = 0; i < 10000; i++)
			{
				device.readRaw(buffer, 0, width);
				if ((buffer[0] == 0) && (buffer[width - 1] == 0))
					break;
				description += (char)buffer[0];
			}
			
			// Example: with size 5000 and 20 bytes of strings, dataStart − startOffset is 30, so
			// dataLength is 4980, and the advance of 5000 − 20 lands at the frame's end.
			dataStart = device.getOffset();
			dataLength = 10 + size - (dataStart - startOffset);
			device.advance(size - (dataStart - oldPos));
		}
	}
	
	public class Id3Frame24 extends Id3Frame
	{
		/**
		 * Reads a v2.4 frame header with a syncsafe size, then reads the payload, skips it, or
		 * hands an APIC frame to readStrings; unless the ID check returns early, the device ends
		 * past the payload.
		 */
		public Id3Frame24(DiskDevice device) throws IOException
		{
			super(device);
			byte[] buffer = new byte[10];
			device.readRaw(buffer, 0, 10);
			if ((buffer[0] == 0) || (buffer[1] == 0) || (buffer[2] == 0) || (buffer[3] == 0))
				return;
			try
			{
				frameId = new String(buffer, 0, 4, "ASCII");
			}
			catch(Exception e)
			{
			}
			size = readSyncsafe(buffer, 4, 4);
			flags = ((buffer[8] << 8) | (buffer[9]));
			
			if (frameId.equals("APIC"))
			{
				readStrings(device);
			}
			else
			{
				if (size < 10000)
				{
					data = new byte[(int)size];
					device.readRaw(data, 0, (int)size); 
				}
				else
				{
					device.advance(size);
				}
			}
		}
	}
	public class Id3Frame23 extends Id3Frame
	{
		/**
		 * Works like the v2.4 frame except that the size is a plain big-endian 32-bit value.
		 */
		public Id3Frame23(DiskDevice device) throws IOException
		{
			super(device);
			byte[] buffer = new byte[10];
			device.readRaw(buffer, 0, 10);
			if ((buffer[0] == 0) || (buffer[1] == 0) || (buffer[2] == 0) || (buffer[3] == 0))
				return;
			try
			{
				frameId = new String(buffer, 0, 4, "ASCII");
			}
			catch(Exception e)
			{
			}
			size = readUInt32BE(buffer, 4);
			flags = ((buffer[8] << 8) | (buffer[9]));
			
			if (frameId.equals("APIC"))
			{
				readStrings(device);
			}
			else
			{
				if (size < 10000)
				{
					data = new byte[(int)size];
					device.readRaw(data, 0, (int)size);
				}
				else
				{
					device.advance(size);
				}
			}
		}
	}
}
