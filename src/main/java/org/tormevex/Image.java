/*
 * Wraps a native image object held as a long handle, which the constructor creates, readFile
 * fills, the getters query and release frees.
 */
package org.tormevex;

public class Image
{
	static
	{
		// Runs once when the class loads, so the native methods below are bound before any
		// instance exists.
		System.loadLibrary ("jpeg-mini");
	}
	
	// Pointer to the native image object; 0 once released
	public long handle;
	
	private native long nativeInit ();
	private native void nativeRelease (long handle);
	private native long nativeSize (long handle);
	private native boolean nativeIsImage (long handle);
	private native void nativeRead (long handle, String path);
	private native long nativeHi (long handle, long i);
	private native long nativeTi (long handle, long i);
	
	public Image ()
	{
		handle = nativeInit ();
	}
	
	public void readFile (String path)
	{
		// Any Exception from the native read is discarded, so readFile returns normally either
		// way.
		try
		{
			nativeRead (handle, path);
		}
		catch ( Exception e ) {}
	}
	
	public void release ()
	{
		if ( handle != 0 )
		{
			nativeRelease (handle);
			// Zeroing the handle makes any later release, including the one from finalize, do
			// nothing.
			handle = 0;
		}
	}
	
	public long getSize ()
	{
		return nativeSize (handle);
	}
	
	@Override
	public void finalize () throws Throwable
	{
		super.finalize ();
		release ();
	}
	
	public boolean isImage ()
	{
		return nativeIsImage (handle);
	}
	
	public long getHi (long i)
	{
		return nativeHi (handle, i);
	}
	
	public long getTi (long i)
	{
		return nativeTi (handle, i);
	}
}
