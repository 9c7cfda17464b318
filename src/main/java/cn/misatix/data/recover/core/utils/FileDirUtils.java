/*
 * A fork/join task that counts every non-directory entry under a folder, or returns 1 when given a
 * plain file. Folders themselves are never counted. Run it with a ForkJoinPool, for example
 * through invoke, to get the total.
 */
package cn.misatix.data.recover.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

/**
 * Counts the files under a folder (or 1 for a file), one fork per subfolder.
 */
public class FileDirUtils extends RecursiveTask<Long> {

    private final File file;

    public FileDirUtils(File file) {
        this.file = file;
    }

    @Override
    protected Long compute() {
        if (file.isFile()) {
            return 1L;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a path that is missing or cannot be read, and such a folder
        // counts as 0.
        if (children == null) {
            return 0L;
        }
        long count = 0;
        List<FileDirUtils> tasks = new ArrayList<>();
        for (File child : children) {
            if (child.isDirectory()) {
                FileDirUtils task = new FileDirUtils(child);
                // All subfolder tasks are forked before any join, so they can run in parallel.
                // Joining inside this loop would make them run one after another.
                task.fork();
                tasks.add(task);
            } else {
                // Any child that is not a directory is counted, which is looser than the isFile
                // test at the top.
                count++;
            }
        }
        for (FileDirUtils task : tasks) {
            // A folder holding 2 files and a subfolder with 3 files gives 2 + 3 = 5.
            count += task.join();
        }
        return count;
    }
}
