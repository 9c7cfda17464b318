/*
 * Runs a helper binary as root and talks to it over the process's stdin and stdout with a line
 * protocol. launchDaemon must run before any other call, since it installs and starts the process
 * and sets the static rootProcess, reader and writer that every method shares. Each command writes
 * its keyword and argument lines, then waits on reader for a reply line. readBlock is the
 * exception: it takes raw bytes straight from the process output. Since all calls share one pipe,
 * two commands must not run at the same time.
 */
package app.imagescan.disk;

import android.os.Build;
import android.os.Environment;

import app.imagescan.ScanManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class RootDaemon {

    public static Process rootProcess = null;
    public static BufferedReader reader = null;
    public static DataOutputStream writer = null;

    public static void launchDaemon(ScanManager inter) throws IOException, InterruptedException {

        // Kill existing daemon first
        if (rootProcess != null) {
            stopDaemon();
        }

        // The binary is written into the app's own data directory, under the package name.
        String entire_path = Environment.getDataDirectory().toString()  + "/data/" + inter.getContext().getPackageName() + "/diskdiggerd";

        // execute appropriate binary based on device architecture
        String arch = System.getProperty("os.arch").toLowerCase(Locale.ENGLISH);

        // An os.arch containing 86 maps to x86, one containing mip maps to mips, and anything
        // else, 64-bit ARM names included, maps to armeabi.
        if (arch.contains("86"))
            arch = "x86";
        else if (arch.contains("mip"))
            arch = "mips";
        else
            arch = "armeabi";

        String path = "";

        int buildNumber = Build.VERSION.SDK_INT;

        // SDK 19 and up runs the plain binary; older releases run the -nopie variant.
        if (buildNumber >= 19)
            path = arch + "/diskdiggerd";
        else
            path = arch + "/diskdiggerd-nopie";

        InputStream input = inter.getContext().getAssets().open(path);

        // read data from asset
        int size = input.available();
        byte[] buffer = new byte[size];
        input.read(buffer);
        input.close();

        // write to storage
        File f = new File(entire_path);
        try{
            // Deleting first replaces any copy left by an earlier launch.
            if (f.exists()) f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileOutputStream out = new FileOutputStream(new File(entire_path));
        out.write(buffer);
        out.flush();
        out.close();

        //chmod executable

        Runtime.getRuntime().exec("chmod 700 " + entire_path).waitFor();

        // Create the sub process and connect its IO.
        rootProcess = Runtime.getRuntime().exec("su -c " + entire_path);

        // reader handles the text replies; readBlock reads the same stdout stream directly.
        reader = new BufferedReader(new InputStreamReader(rootProcess.getInputStream()));
        writer = new DataOutputStream(rootProcess.getOutputStream());

        // Set a timeout to determine if our shell was obtained.
        int counter = 0;
        // Waits in 100 ms steps, up to 152 sleeps (about 15 seconds), for the root process to
        // produce output.
        while (!reader.ready()) {
            Thread.sleep(100);
            if (counter++ > 150)
                break;
        }

        // Ready output means the daemon started. Its first line is then read and dropped so that
        // later replies line up with their commands.
        if (!reader.ready()) {
            throw new IOException("Superuser process failed to launch.");
        }

        // consume the daemon's first line
        reader.readLine();
    }

    /**
     * Asks the daemon to exit. Any failure, including a null writer before launch, is ignored, and
     * the static fields keep their old values.
     */
    public static void stopDaemon() {
        try {
            writer.writeBytes("exit\n");
            writer.flush();
        } catch (Exception e) {

        }
    }

    /**
     * Sends open and the path, then waits up to 22 sleeps of 50 ms (about 1.1 s) for a reply. A
     * reply without "success" becomes the exception message.
     */
    public static boolean openDevice(String path) throws IOException, InterruptedException {
        writer.writeBytes("open\n");
        writer.writeBytes(path + "\n");
        writer.flush();

        int counter = 0;
        while (!reader.ready()) {
            Thread.sleep(50);
            if (counter++ > 20)
                break;
        }

        if (!reader.ready()) {
            throw new IOException("Failed to open " + path);
        }

        String msg = reader.readLine();

        if (!msg.contains("success"))
            throw new IOException(msg);

        return true;
    }

    /**
     * Uses the same wait as openDevice. A reply containing "error" is thrown; any other reply must
     * parse as a long, or parseLong throws NumberFormatException.
     */
    public static long querySize() throws IOException, InterruptedException {
        writer.writeBytes("size\n");
        writer.flush();

        int counter = 0;
        int timeout = 20;
        while (!reader.ready()) {
            Thread.sleep(50);
            if (counter++ > timeout)
                break;
        }

        if (!reader.ready()) {
            throw new IOException("Failed to get size.");
        }

        String response = reader.readLine();

        if (response.contains("error")){
            throw new IOException(response);
        } else
            return Long.parseLong(response);
    }

    /**
     * Reads raw bytes directly from the process stdout, bypassing reader, so no unread text may be
     * left buffered in reader. A read that returns -1 at end of stream makes this method throw an
     * IOException.
     */
    public static void readBlock(long offset, byte[] buffer, int start, int count) throws IOException {

        writer.writeBytes("read\n");
        writer.writeBytes(Long.toString(offset) + "\n");
        writer.writeBytes(Integer.toString(count) + "\n");
        writer.flush();

        int ret = 0;
        // Loops because a pipe read may return fewer bytes than asked. It stops once exactly count
        // bytes have been stored from start onward.
        while (count > 0) {
            ret = rootProcess.getInputStream().read(buffer, start, count);
            if (ret < 0)
                throw new IOException("End of stream while reading block.");
            start += ret;
            count -= ret;
        }

    }
}
