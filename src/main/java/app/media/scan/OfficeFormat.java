package app.media.scan;

import android.os.Bundle;

import app.imagescan.FileItem;
import app.imagescan.disk.DiskDevice;
import app.recover.core.AppResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Recognises compound-file documents and tells Word, Excel and PowerPoint apart by the stream
 * names in the directory; the order of the three formats added below is relied on by the index
 * lookups in detectOfficeType.
 */
public class OfficeFormat extends PreviewHandler
{
  public OfficeFormat()
  {
    formats.add(new FormatInfo(this, 1, true, false, 0, true, AppResources.Drawable.ic_def, "DOC", "Microsoft Word documents.", "application/msword"));
    formats.add(new FormatInfo(this, 1, true, false, 0, true, AppResources.Drawable.ic_def, "XLS", "Microsoft Excel spreadsheets.", "application/excel"));
    formats.add(new FormatInfo(this, 1, true, false, 0, true, AppResources.Drawable.ic_def, "PPT", "Microsoft PowerPoint presentations.", "application/powerpoint"));
  }

  /**
   * Wraps readTotalSize for callers that cannot handle exceptions; any read failure yields a size
   * of 0, and the long result is narrowed to int.
   */
  public int readSize(DiskDevice disk, long offset)
  {
    try
    {
      return (int)readTotalSize(disk, offset);
    }
    catch (Exception err)
    {
      err.printStackTrace();
      return 0;
    }
  }

  /**
   * Reads the header, DiFAT and FAT of the compound file at offset, but every path returns 0, so
   * no size is ever derived here.
   */
  public long readTotalSize(DiskDevice disk, long offset) throws IOException
  {
    disk.seekTo(offset);
    disk.readRaw(headerBuffer, 0, 512);

    /*
    >> compound header

    0:  8 bytes -> header signature D0 CF 11 E0 A1 B1 1A E1
    8: 16 bytes -> unique ID

    24: 2 bytes -> minor version
    26: 2 bytes -> major version

    28: 2 bytes -> byte order mark (0xFFFE -> little-endian)
    30: 2 bytes -> stream sector size power (9 => 512, 12 => 4096)
    32: 2 bytes -> mini-stream sector size power

    40: 4 bytes -> number of directory sectors
    44: 4 bytes -> number of FAT sectors
    48: 4 bytes -> first directory sector location (SID)
    52: 4 bytes -> Transaction Signature

    56: 4 bytes -> mini-stream cutoff size (max size for a mini-stream)
    60: 4 bytes -> first mini-FAT sector location
    64: 4 bytes -> number mini-FAT sectors
    68: 4 bytes -> ID first DIFAT sector location

    72: 4 bytes -> number of DIFAT sectors
    76: 436 bytes -> 109 DIFAT SID entries (109 * 4 bytes per SID)
     */

    // get sector size power for file stream, usually will be 9
    int versionMinor = readUInt16LE(headerBuffer, 24);
    int versionMajor = readUInt16LE(headerBuffer, 26);
    int endian = readUInt16LE(headerBuffer, 28);
    int streamSectorPower = readUInt16LE(headerBuffer, 30);
    int ministreamSectorPower = readUInt16LE(headerBuffer, 32);
    // With power 9 this gives 512 and with 12 gives 4096; other powers are rejected just below,
    // before the size is used for any read.
    int streamSectorSize = (1 << streamSectorPower);

    // only these values should ever be seen within a real file
    if (streamSectorPower != 9 && streamSectorPower != 12)
      return 0;

    long numberOfSectors = readUInt32LE(headerBuffer, 44);
    long firstDirectorySectorId = readUInt32LE(headerBuffer, 48);
    long transactionSignature = readUInt32LE(headerBuffer, 52);
    long streamBigBlockMinimumSize = readUInt32LE(headerBuffer, 56);
    long sectorIdFirstMiniFatSector = readUInt32LE(headerBuffer, 60);
    long numberOfMiniFatSectors = readUInt32LE(headerBuffer, 64);
    long difatSectorFileId = readUInt32LE(headerBuffer, 68);

    long numberOfDifatSectors = readUInt32LE(headerBuffer, 72);
    final int difatFileIndexStartOffset = 76;

    // CAREFUL : considering that 109 DiFAT entry slots are available within the file header
    // and that each additional DiFAT sector will add (sectorSize / 4 - 1) effective entries then
    // the maximum number of DiFAT sectors can be deduced from the total number of sectors.
    // Ridiculous numbers are most likely corrupted values.
    int difatEntriesPerSector = streamSectorSize / 4 - 1;
    // Each DiFAT sector holds sectorSize / 4 - 1 ids plus a chain link, so with 512-byte sectors
    // and 2 DiFAT sectors at most 127 * 2 + 109 = 363 FAT sectors can be listed; larger counts are
    // treated as corrupt and the whole table read is skipped.
    if (numberOfSectors != 0 && numberOfDifatSectors <= 50
        && numberOfSectors <= (long)difatEntriesPerSector * numberOfDifatSectors + 109
        && numberOfSectors <= 100000L && numberOfDifatSectors <= 100000L)
    {
      // the 109 FAT sector ids of the header followed by the DiFAT sectors
      byte[] difatFileIds = new byte[(int)((numberOfDifatSectors << streamSectorPower) + 436)];
      // The header's 109 FAT ids fill the first 436 bytes, so ids copied from DiFAT sectors are
      // appended after them.
      int difatListOffset = 436;
      System.arraycopy(headerBuffer, difatFileIndexStartOffset, difatFileIds, 0, 436);

      if (numberOfDifatSectors > 0)
      {
        int difatListIndex = 0;

        // Stops at the end-of-chain and free markers, or after the declared number of DiFAT
        // sectors, whichever comes first.
        while (difatListIndex < numberOfDifatSectors && difatSectorFileId != 4294967295L
            && difatSectorFileId != 4294967294L)  // SID - sector id
        {
          disk.seekTo(offset);
          // Sector n starts at (n + 1) * sectorSize from the file start because the header
          // occupies the first sector slot.
          disk.advance((difatSectorFileId << streamSectorPower) + streamSectorSize);
          disk.readRaw(difatFileIds, difatListOffset, streamSectorSize);

          // read the id of the next DiFAT sector
          difatSectorFileId = readUInt32LE(difatFileIds, difatListOffset + difatEntriesPerSector * 4);

          // Advancing by only the id bytes lets the next sector overwrite the chain link just
          // read, keeping the id list contiguous.
          difatListOffset += difatEntriesPerSector * 4;
          difatListIndex++;
        }
      }

      /// READ THE FILE ALLOCATION TABLE

      long fatSize = numberOfSectors << streamSectorPower;
      byte[] fileAllocationTable = new byte[(int)fatSize];

      // loop through each FAT sector listed in the DiFAT and read it
      for (int listIndex = 0; listIndex < numberOfSectors; listIndex++)
      {
        // skip the header section
        long skipToOffset = (readUInt32LE(difatFileIds, listIndex * 4) << streamSectorPower) + streamSectorSize;

        disk.seekTo(offset);
        disk.advance(skipToOffset);
        // FAT sectors are stored back to back in list order, so FAT sector i lands at byte i *
        // sectorSize of the table.
        disk.readRaw(fileAllocationTable, (listIndex << streamSectorPower), streamSectorSize);
      }

      // walk the entries of the last FAT sector backwards
      long fatIndex = fatSize / 4;
      // Only the entries of the last FAT sector are visited, from the end toward its start; the
      // comparison result is not used.
      while (--fatIndex > ((numberOfSectors - 1) << streamSectorPower) / 4)
      {
        long fatEntry = readUInt32LE(fileAllocationTable, (int)(fatIndex * 4));
        int comparison = Long.compare(fatEntry, 4294967295L);
      }
    }

    return 0;
  }

  /**
   * No preview is produced for these documents; the text always reports only the size and that
   * preview is unavailable.
   */
  @Override
  public Bundle getFileInfo(DiskDevice disk, FileItem file)
  {
    Bundle info = new Bundle();
    String text = "File size: " + Long.toString(file.getSize()) + " bytes";

    try
    {
      clearPreviewBitmap();

      synchronized (disk)
      {
        try
        {
          text += "\n(Preview unavailable)";
        }
        catch (Exception err)
        {
          clearPreviewBitmap();
        }
      }
    }
    catch (Throwable err)
    {

    }

    info.putString("info", text);
    return info;
  }

  @Override
  public void analyze(DiskDevice disk, FileItem file)
  {
    file.setSize(readSize(disk, file.getOffset()));
  }

  @Override
  public FormatInfo detectFormat(byte[] buffer, DiskDevice disk, long offset)
  {
    // Only the first six of the eight signature bytes are compared; any read error while
    // classifying leaves the item undetected.
    if (buffer[0] == ((byte)0xD0) && buffer[1] == ((byte)0xCF) && buffer[2] == 0x11 && buffer[3] == ((byte)0xE0)
        && buffer[4] == ((byte)0xA1) && buffer[5] == ((byte)0xB1))
    {
      try
      {
        return detectOfficeType(disk, offset);
      }
      catch (Exception e)
      {
      }
    }

    return null;
  }

  /**
   * Substring match, unlike List.contains, so any entry containing the text counts.
   */
  public boolean listContains(List<String> list, String contains)
  {
    for (String item : list)
    {
      if (item.contains(contains))
        return true;
    }

    return false;
  }

  /**
   * Walks the directory sector chain through the first FAT sector only and collects entry names to
   * pick a format; returns null when none match.
   */
  public FormatInfo detectOfficeType(DiskDevice disk, long offset) throws IOException
  {
    // keep a list of the streams / storage dirs found
    ArrayList<String> dirEntries = new ArrayList<String>();

    /*
    >> compound header

    0:  8 bytes -> header signature D0 CF 11 E0 A1 B1 1A E1
    8: 16 bytes -> unique ID

    24: 2 bytes -> minor version
    26: 2 bytes -> major version

    28: 2 bytes -> byte order mark (0xFFFE -> little-endian)
    30: 2 bytes -> stream sector size power (9 => 512, 12 => 4096)
    32: 2 bytes -> mini-stream sector size power

    40: 4 bytes -> number of directory sectors
    44: 4 bytes -> number of FAT sectors
    48: 4 bytes -> first directory sector location (SID)
    52: 4 bytes -> Transaction Signature

    56: 4 bytes -> mini-stream cutoff size (max size for a mini-stream)
    60: 4 bytes -> first mini-FAT sector location
    64: 4 bytes -> number mini-FAT sectors
    68: 4 bytes -> ID first DIFAT sector location

    72: 4 bytes -> number of DIFAT sectors
    76: 436 bytes -> 109 DIFAT SID entries (109 * 4 bytes per SID)
     */
    disk.seekTo(offset);
    disk.readRaw(headerBuffer, 0, 512);

    // get sector size power for file stream, usually will be 9
    int versionMinor = readUInt16LE(headerBuffer, 24);
    int versionMajor = readUInt16LE(headerBuffer, 26);
    int endian = readUInt16LE(headerBuffer, 28);
    int streamSectorPower = readUInt16LE(headerBuffer, 30);
    int ministreamSectorPower = readUInt16LE(headerBuffer, 32);
    long streamSectorSize = (1 << streamSectorPower);

    // only these values should ever be seen within a real file
    if (streamSectorPower != 9 && streamSectorPower != 12)
      return null;

    long numberOfSectors = readUInt32LE(headerBuffer, 44);
    long firstDirectorySectorId = readUInt32LE(headerBuffer, 48);
    long transactionSignature = readUInt32LE(headerBuffer, 52);
    long streamBigBlockMinimumSize = readUInt32LE(headerBuffer, 56);
    long sectorIdFirstMiniFatSector = readUInt32LE(headerBuffer, 60);
    long numberOfMiniFatSectors = readUInt32LE(headerBuffer, 64);
    long sectorIdFirstDifatSector = readUInt32LE(headerBuffer, 68);

    long numberOfDifatSectors = readUInt32LE(headerBuffer, 72);

    // ridiculous numbers -- most likely corrupted values
    if (numberOfSectors > 100000L || numberOfDifatSectors > 100000L)
    {
      return null;
    }

    long fatOffset; // location of the first FAT sector
    int fatCount;   // number of fileIds in the FAT
    if (numberOfSectors == 0)
    {
      // corrupted fileId distribution (FAT) table
      fatOffset = 76;
      fatCount = 0;
    }
    else
    {
      // Location of the first FAT sector, taken from the first header DiFAT slot and shifted past
      // the header sector.
      fatOffset = (readUInt32LE(headerBuffer, 76) << streamSectorPower) + streamSectorSize;
      // Number of 4-byte entries across all FAT sectors, e.g. 2 sectors of 512 bytes give 256; it
      // bounds both sector ids and the chain length.
      fatCount = (int)((numberOfSectors << streamSectorPower) / 4);
    }

    if (fatCount > 65535)
    {
      return null;
    }

    int sectorsRead = 0;
    long sectorIdDistributionTableOffset = firstDirectorySectorId;

    // loop through the directory chain until end of chain reach
    while (sectorIdDistributionTableOffset < fatCount && sectorsRead < fatCount
        && sectorIdDistributionTableOffset != 4294967294L)  // SID - sector id
    {
      // skip the header section
      long dirEntryOffset = streamSectorSize + (sectorIdDistributionTableOffset << streamSectorPower);

      // loop through each directory within the sector
      for (long dirEntryIndex = 0; dirEntryIndex < streamSectorSize / 128; dirEntryIndex++)
      {
        // skip to the current directory entry
        disk.seekTo(offset);
        disk.advance(dirEntryOffset);

        // read the directory name via UTF-16 encoding
        disk.readRaw(headerBuffer, 0, 128);
        // Names occupy the first 64 bytes as UTF-16LE, up to 32 characters including the
        // terminator.
        String name = new String(headerBuffer, 0, 64, "UTF-16LE");
        int nameLength = readUInt16LE(headerBuffer, 64);
        // Stored length is in bytes and includes the terminator, e.g. 26 for "WordDocument" gives
        // 12 characters.
        int nameLengthAdj = ((nameLength / 2) - 1);

        if (nameLengthAdj > 2048)
        {
          Integer.valueOf(1);
          break;
        }

        // one character will always be needed for the zero-term - otherwise we're dealing with a directory that has no name
        if (nameLengthAdj > 0 && nameLengthAdj < 40 && nameLengthAdj <= name.length())
        {
          // strip out the null string terminator before we append it to a list
          name = name.substring(0, nameLengthAdj);

          // byte 66 gets the object type, an empty entry ends this sector
          byte objectType = headerBuffer[66];
          if (objectType == 0)
          {
            break;
          }

          // byte 67 gets the node color
          byte color = headerBuffer[67];

          // bytes 68 - 71 give the index of the left child
          long leftSiblingId = readUInt32LE(headerBuffer, 68);

          // bytes 72 - 75 give the index of the right child
          long rightSiblingId = readUInt32LE(headerBuffer, 72);

          // bytes 76 - 79 give the index of the child storage
          long childDirectoryId = readUInt32LE(headerBuffer, 76);

          dirEntries.add(name);
        }

        dirEntryOffset += 128;
      }

      // read the next directory sector id from the first FAT sector
      disk.seekTo(offset);
      // The next directory sector comes from this sector's entry in the FAT; only the first FAT
      // sector is addressed, as fatOffset points there.
      disk.advance((int)(sectorIdDistributionTableOffset * 4 + fatOffset));
      disk.readRaw(headerBuffer, 0, 4);
      sectorIdDistributionTableOffset = readUInt32LE(headerBuffer, 0);
      sectorsRead++;
    }

    // Exact names win over the PowerPoint substring test; a file containing several of these
    // streams is reported by the first match.
    if (dirEntries.contains("WordDocument"))
    {
      return formats.get(0);
    }
    else if (dirEntries.contains("Workbook"))
    {
      return formats.get(1);
    }
    else if (listContains(dirEntries, "PowerPoint"))
    {
      return formats.get(2);
    }
    else
    {
      return null;
    }
  }
}
