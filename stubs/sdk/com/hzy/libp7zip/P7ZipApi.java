/* Stand-in for AndroidP7zip (com.hzy:libp7zip, a native 7-Zip, not served here): runs the 7-Zip
 * command lines the app builds, for the zip format only, with java.util.zip.
 *   a  [-tzip] <archive.zip> <inputs...>   adds files and folders (a folder goes in under its own
 *                                          name; "dir/*" adds its contents), keeping the entries
 *                                          of an existing archive that are not replaced
 *   x|e <archive> [-o<dir>] [-p<pwd>]      extracts a zip (x keeps paths, e flattens)
 * Exit codes as 7-Zip's: 0 ok, 1 some input missing, 2 fatal (I/O error, not a zip archive, or an
 * encrypted entry: java.util.zip cannot decrypt), 7 command line it cannot do (another archive
 * type, another command, or a password on "a": java.util.zip cannot encrypt). Other switches
 * (-y, -r, -ao*, -mx* ...) are ignored. */
package com.hzy.libp7zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class P7ZipApi {

    public static int executeCommand(String command) {
        List<String> args = tokenize(command);
        String cmd = null, type = null, outDir = null, password = null;
        List<String> paths = new ArrayList<>();
        for (String a : args) {
            if (a.startsWith("-") && a.length() > 1) {
                if (a.startsWith("-t")) type = a.substring(2).toLowerCase();
                else if (a.startsWith("-o")) outDir = a.substring(2);
                else if (a.startsWith("-p")) password = a.substring(2);
            } else if (cmd == null && a.matches("7z[ar]?")) {
                // program name
            } else if (cmd == null) {
                cmd = a.toLowerCase();
            } else {
                paths.add(a);
            }
        }
        if (cmd == null || paths.isEmpty()) return 7;
        File archive = new File(paths.get(0));
        try {
            if (cmd.equals("a")) {
                boolean zip = type == null ? archive.getName().toLowerCase().endsWith(".zip") : type.equals("zip");
                if (!zip || (password != null && !password.isEmpty())) return 7;
                return add(archive, paths.subList(1, paths.size()));
            }
            if (cmd.equals("x") || cmd.equals("e")) {
                if (type != null && !type.equals("zip")) return 7;
                // With no -o the archive's own folder is used; 7-Zip itself extracts into the
                // current working directory.
                File dir = outDir != null ? new File(outDir) : archive.getAbsoluteFile().getParentFile();
                if (!isZip(archive)) return 2;
                try {
                    extract(archive, dir, cmd.equals("x"), Charset.forName("UTF-8"));
                } catch (IllegalArgumentException badName) {
                    // entry names not in UTF-8: zips made on Chinese Windows use GBK
                    extract(archive, dir, cmd.equals("x"), Charset.forName("GBK"));
                }
                return 0;
            }
            return 7;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    private static int add(File archive, List<String> inputs) throws IOException {
        Map<String, File> entries = new LinkedHashMap<>();
        int code = 0;
        for (String in : inputs) {
            File f = new File(in);
            String name = f.getName();
            if (name.contains("*") || name.contains("?")) {
                String regex = name.replace(".", "\\.").replace("*", ".*").replace("?", ".");
                File[] children = f.getAbsoluteFile().getParentFile().listFiles();
                if (children == null) {
                    code = 1;
                    continue;
                }
                for (File c : children) {
                    if (c.getName().matches(regex)) collect(c, c.getName(), entries);
                }
            } else if (f.exists()) {
                collect(f, name, entries);
            } else {
                code = 1;
            }
        }
        File parent = archive.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        File tmp = new File(archive.getPath() + ".tmp");
        byte[] buf = new byte[64 * 1024];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
            if (archive.exists()) {
                try (ZipFile old = new ZipFile(archive)) {
                    Enumeration<? extends ZipEntry> e = old.entries();
                    while (e.hasMoreElements()) {
                        ZipEntry ze = e.nextElement();
                        if (entries.containsKey(ze.getName())) continue;
                        // Only the name is carried over, so a kept entry is recompressed and
                        // stamped with the time of writing; 7-Zip keeps unchanged entries as they
                        // were.
                        out.putNextEntry(new ZipEntry(ze.getName()));
                        try (InputStream is = old.getInputStream(ze)) {
                            copy(is, out, buf);
                        }
                        out.closeEntry();
                    }
                }
            }
            for (Map.Entry<String, File> en : entries.entrySet()) {
                ZipEntry ze = new ZipEntry(en.getKey());
                ze.setTime(en.getValue().lastModified());
                out.putNextEntry(ze);
                if (en.getValue().isFile()) {
                    try (InputStream is = new FileInputStream(en.getValue())) {
                        copy(is, out, buf);
                    }
                }
                out.closeEntry();
            }
        }
        if (archive.exists() && !archive.delete()) throw new IOException("cannot replace " + archive);
        if (!tmp.renameTo(archive)) throw new IOException("cannot write " + archive);
        return code;
    }

    private static void collect(File f, String name, Map<String, File> entries) {
        if (f.isDirectory()) {
            entries.put(name + "/", f);
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) collect(c, name + "/" + c.getName(), entries);
            }
        } else {
            entries.put(name, f);
        }
    }

    private static boolean isZip(File archive) throws IOException {
        byte[] head = new byte[4];
        try (InputStream is = new FileInputStream(archive)) {
            if (is.read(head) != 4) return false;
        }
        return head[0] == 'P' && head[1] == 'K' && (head[2] == 3 || head[2] == 5) && (head[3] == 4 || head[3] == 6);
    }

    private static void extract(File archive, File dir, boolean keepPaths, Charset charset) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        byte[] buf = new byte[64 * 1024];
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)), charset)) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName().replace('\\', '/');
                if (!keepPaths) {
                    if (ze.isDirectory()) continue;
                    name = name.substring(name.lastIndexOf('/') + 1);
                }
                File target = new File(dir, name);
                // like 7-Zip, nothing is written outside the output folder
                if (!target.getCanonicalPath().startsWith(root)) continue;
                if (ze.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                // An existing file is always overwritten, as with 7-Zip's -aoa; without -y or an
                // -ao switch 7-Zip would ask first.
                try (OutputStream os = new FileOutputStream(target)) {
                    copy(zis, os, buf);
                }
                if (ze.getTime() > 0) target.setLastModified(ze.getTime());
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    // splits a command line on blanks, keeping '...' and "..." parts together
    private static List<String> tokenize(String command) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean inToken = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else cur.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inToken = true;
            } else if (Character.isWhitespace(c)) {
                if (inToken) out.add(cur.toString());
                cur.setLength(0);
                inToken = false;
            } else {
                cur.append(c);
                inToken = true;
            }
        }
        if (inToken) out.add(cur.toString());
        return out;
    }
}
