package cn.misatix.data.recover.core.recover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.imagescan.disk.WindowInputStream;
import app.picker.filter.FileRecoverer;
import app.recover.filetype.FileExtensions;
import app.recover.filetype.ScanPaths;
import cn.belvotor.friend.recovery.AppRun;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.helper.viewmodel.ScanViewModel;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scan core the recovery lists drive (ScanViewModel over the photo and file scanners) on files
 * written under the app's external storage, and FileRecoverer's copy into the recovery folders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCoreTest {

    private File root;

    @Before
    public void setUp() throws Exception {
        AppRun.fresh();
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void photoScanListsJpegAndPngAboveTheSizeFloor() throws Exception {
        image("Pictures/big.jpg", 120, Bitmap.CompressFormat.JPEG);
        image("Pictures/big.png", 60, Bitmap.CompressFormat.PNG);
        image("Pictures/small.jpg", 8, Bitmap.CompressFormat.JPEG);
        image("Pictures/small.png", 8, Bitmap.CompressFormat.PNG);
        ScanViewModel vm = viewModel();
        vm.setFileType(0);
        vm.init();
        scan(vm);
        assertEquals(Arrays.asList("big.jpg", "big.png"), names(vm.getImages(), null));
    }

    @Test
    public void fileScanListsEachTypeByExtensionSkippingTheRecoveryFolderAndEmptyFiles() throws Exception {
        write("Movies/a.mp4", 100);
        write("Music/a.mp3", 100);
        write("Documents/a.pdf", 100);
        write("Download/a.zip", 100);
        write("Download/empty.zip", 0);
        write("Documents/数据恢复中心/recovered.pdf", 100);
        String[][] types = {{"video", "a.mp4"}, {"audio", "a.mp3"}, {"doc", "a.pdf"}, {"zip", "a.zip"}};
        String[][] exts = {FileExtensions.VIDEO_EXTS, FileExtensions.AUDIO_EXTS, FileExtensions.DOCUMENT_EXTS, FileExtensions.ARCHIVE_EXTS};
        for (int i = 0; i < types.length; i++) {
            ScanViewModel vm = viewModel();
            vm.setScanType(types[i][0], "clear_all");
            vm.setFormats(Arrays.asList(exts[i]));
            vm.init();
            scan(vm);
            assertEquals(types[i][0], Collections.singletonList(types[i][1]), names(null, vm.getFileList()));
            vm.release();
        }
    }

    @Test
    public void fileRecovererCopiesIntoTheFolderForTheType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] cases = {{"a.mp4", ScanPaths.CAMERA_PATH}, {"a.mp3", ScanPaths.MUSIC_RECOVERY_PATH},
                {"a.pdf", ScanPaths.DOCUMENT_RECOVERY_PATH}, {"a.zip", ScanPaths.DOCUMENT_RECOVERY_PATH}};
        for (String[] c : cases) {
            File source = write("Download/" + c[0], 64);
            boolean[] result = new boolean[1];
            assertTrue(FileRecoverer.recoverFile(activity, source, ok -> result[0] = ok));
            assertTrue(result[0]);
            File copy = new File(c[1], c[0]);
            assertTrue(copy.getPath(), copy.isFile() && copy.length() == 64);
        }
    }

    private ScanViewModel viewModel() {
        return new ScanViewModel.RecoverViewModelFactory(RuntimeEnvironment.getApplication()).create(ScanViewModel.class);
    }

    /** Scans the test's storage root the way the lists start a scan, until the scan ends. */
    private void scan(ScanViewModel vm) throws Exception {
        List<ImageScan.ImageScanState> states = new ArrayList<>();
        vm.getScanState().observeForever(s -> states.add(s.getState()));
        vm.setScanPaths(Collections.singletonList(root.getPath()));
        vm.startScan();
        for (int i = 0; i < 60 && !states.contains(ImageScan.ImageScanState.END_SCAN); i++) {
            AppRun.settle(250);
        }
        assertTrue(states.toString(), states.contains(ImageScan.ImageScanState.END_SCAN));
    }

    private static List<String> names(List<ImageInfo> images, List<FileSelectBean> files) {
        List<String> names = new ArrayList<>();
        if (images != null) {
            for (ImageInfo image : images) {
                names.add(new File(image.getImgPath()).getName());
            }
        } else {
            for (FileSelectBean file : files) {
                names.add(file.getFile().getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void aDiskWindowReadsItsBytesFromItsOffset() throws Exception {
        File file = new File(root, "window.bin");
        Files.write(file.toPath(), "abcdefghijklmnopqrst".getBytes(StandardCharsets.US_ASCII));
        try (WindowInputStream in = new WindowInputStream(file, 10, 5)) {
            byte[] read = new byte[8];
            assertEquals(5, in.read(read));
            assertEquals("klmno", new String(read, 0, 5, StandardCharsets.US_ASCII));
            assertEquals(-1, in.read());
        }
    }

    private File write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A noise image side x side: the big ones land above 5 KiB, the 8 px ones below. */
    private void image(String path, int side, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                bitmap.setPixel(x, y, side > 8 ? 0xff000000 | random.nextInt() : 0xff336699);
            }
        }
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        // Robolectric's native decoder sets itself up on first use; the scan's threads would race to do it
        BitmapFactory.decodeFile(file.getPath());
    }
}
