/*
 * Keeps the audio table in step with audio files on disk or behind document URIs, using static
 * helpers. Each database call first asks DatabaseManager for a fresh DaoSession, so no cached
 * entities carry over between calls. The insert helpers skip paths already stored and copy the
 * title from any row sharing the same short name. The create helpers build entities from a File or
 * a DocumentFile, estimating duration from the file bytes or by converting to MP3 and timing it
 * with MediaPlayer. That conversion also writes its output path into the entity's extra field.
 */
package app.audio.db.service;

import android.media.MediaPlayer;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;
import cn.misatix.data.http.core.utils.ListUtils;

import com.weicheng.amrconvert.AmrConvertUtils;

import app.base.AppUtils;
import app.audio.db.DatabaseManager;
import app.audio.db.entity.AudioEntity;
import app.util.AppHelper;
import app.util.StoragePaths;
import app.picker.filter.AudioUriHelper;
import app.picker.filter.DocumentCopier;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class AudioRepository {

    public static List<AudioEntity> getAllAudios() {
        return DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao().queryBuilder().list();
    }

    public static List<AudioEntity> getAudiosByName(String name) {
        return DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao().queryBuilder().where(AudioV2BeanDao.Properties.Name.eq(name)).list();
    }


    public static String getTitleByName(String name) {
        List<AudioEntity> audios = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao().queryBuilder().where(AudioV2BeanDao.Properties.Name.eq(name)).list();
        if (!ListUtils.isNullOrEmpty(audios)) {
            // Several rows can share a name; only the first row's title is used, and "" when none
            // match, so new entries get an empty title rather than null.
            return audios.get(0).getTitle();
        } else {
            return "";
        }
    }


    /**
     * Here name is a full file path matched against the path column; the entity's short name is
     * derived afterwards inside createAudioFromFile.
     */
    public static void insertFileIfAbsent(String name) {
        AudioV2BeanDao audioDao = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao();
        List<AudioEntity> audios = audioDao.queryBuilder().where(AudioV2BeanDao.Properties.Path.eq(name)).list();
        if (ListUtils.isNullOrEmpty(audios)) {
            AudioEntity audio = createAudioFromFile(new File(name));
            audio.setTitle(getTitleByName(audio.getName()));
            audioDao.insert(audio);
        }
    }

    public static boolean insertNewAudios(List<AudioEntity> devAudios) {
        boolean needUpdate = false;
        AudioV2BeanDao audioDao = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao();
        // Read once before the loop, so two entries in devAudios with the same new path are both
        // inserted.
        List<AudioEntity> localAudios = AudioRepository.getAllAudios();
        for (AudioEntity audio : devAudios) {
            //数据库没有则添加
            if (!containsPath(localAudios, audio.getPath())) {
                audio.setTitle(getTitleByName(audio.getName()));
                audioDao.insert(audio);
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    private static boolean containsPath(List<AudioEntity> audios, String path) {
        for (AudioEntity local : audios) {
            // Null-safe equality: a null path matches only another null path.
            if (local.getPath() == null ? path == null : local.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public static void insertMessageIfAbsent(DocumentFile info) {
        AudioV2BeanDao audioDao = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao();
        // The URI is turned into a file path so it compares equal to paths stored by
        // createAudioFromMessage.
        List<AudioEntity> audios = audioDao.queryBuilder().where(AudioV2BeanDao.Properties.Path.eq(UriUtils.uri2File(info.getUri()).getPath())).list();
        if (ListUtils.isNullOrEmpty(audios)) {
            AudioEntity audio = createAudioFromMessage(info);
            audio.setTitle(getTitleByName(audio.getName()));
            audioDao.insert(audio);
        }
    }

    public static void saveExtra(AudioEntity audio, String savePath) {
        AudioV2BeanDao audioDao = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao();
        if (FileUtils.isFileExists(savePath)) {
            audio.setExtra(savePath);
            // Only when the path passes FileUtils.isFileExists; otherwise the entity and the row
            // stay unchanged.
            audioDao.insertOrReplace(audio);
        }

    }

    public static AudioEntity createAudioFromFile(File file) {
        AudioEntity audio = new AudioEntity();
        audio.setPath(file.getPath());
        audio.setSelected(false);
        audio.setModified(file.lastModified());
        audio.setDuration(estimateAmrDuration(file));
        try {
            // Keeps characters 16 to 22 of the file name; a name shorter than 23 characters
            // throws, the exception is swallowed and name stays null.
            audio.setName(file.getName().substring(16, 23));
        } catch (Exception e) {
        }
        return audio;
    }

    public static void updateTitleByName(String name, String title) {
        AudioV2BeanDao audioDao = DatabaseManager.getInstance().newDaoSession().getAudioV2BeanDao();
        List<AudioEntity> audios = audioDao.queryBuilder().where(AudioV2BeanDao.Properties.Name.eq(name)).list();
        // Rewrites the title on every row sharing the name, one insertOrReplace per row.
        for (AudioEntity audioEntity : audios) {
            audioEntity.setTitle(title);
            audioDao.insertOrReplace(audioEntity);
        }
    }

    public static AudioEntity createAudioFromMessage(DocumentFile info) {
        AudioEntity audio = new AudioEntity();
        audio.setPath(UriUtils.uri2File(info.getUri()).getPath());
        audio.setSelected(false);
        audio.setModified(info.lastModified());
        // Besides the duration, the conversion sets audio.extra to the MP3 path when it succeeds.
        audio.setDuration(getMessageAudioDuration(info, audio));
        try {
            audio.setName(info.getName().substring(16, 23));
        } catch (Exception e) {
        }
        return audio;
    }

    public static int estimateAmrDuration(File file) {
        int[] AMR_Block_size = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

        long TimeLong = -1;

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");

            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;

            byte[] datas = new byte[1];//初始数据值

            // Each step reads one byte at pos, takes bits 3 to 6 as an index from 0 to 15 into the
            // table, and jumps that many bytes plus one; frameCount is later multiplied by 20.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // The read fails once pos equals length, and then a size term (length minus 6,
                    // divided by 650) is added. If pos jumps past length instead, the loop ends
                    // with TimeLong still at -1.
                    TimeLong = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += AMR_Block_size[packedPos] + 1;
                frameCount++;
            }

            // 帧数*20
            TimeLong = TimeLong + (frameCount * 20);
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Example: 250 steps on a 3256-byte file give TimeLong 5 + 5000 = 5005, then (5 + 1 - 2) *
        // 3 / 11 + 1 = 2. An empty file skips the loop, and -1 / 1000 is 0, so it returns 1. A
        // file that cannot be opened returns 0 from the catch.
        return ((int) ((TimeLong / 1000) + 1) - 2) * 3 / 11 + 1; // 秒
    }

    public static int getMessageAudioDuration(DocumentFile msg, AudioEntity audio) {
        String mp3Uri = convertToMp3(UriUtils.uri2File(msg.getUri()).getPath(), audio);
        return getMediaDuration(mp3Uri);
    }

    public static String convertToMp3(String in, AudioEntity audio) {
        String out = StoragePaths.getTmpDir() + FileUtils.getFileName(in);
        // Files under the Android data path are first copied to the temp dir through a
        // DocumentFile; if the copy fails, conversion still tries the original path.
        if (AppHelper.isAndroidDataPath(in)) {
            DocumentFile msg = AudioUriHelper.getDocumentFile(AppUtils.getApplication(), in);
            if (msg.exists()) {
                File file = new File(out);
                boolean result = DocumentCopier.copyUri(AppUtils.getApplication(), msg.getUri(), file);
                if (result) {
                    in = out;
                }
            }
        }
        File file = new File(in);

        String cacheDirPath = AppUtils.getApplication().getCacheDir()
                .getAbsolutePath()
                + File.separator
                + "convertmp3";
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Example: /x/voice.amr becomes cacheDir/convertmp3/voice.mp3; replace swaps every ".amr"
        // occurrence in the name.
        String outputPath = cacheDirPath
                + File.separator
                + FileUtils.getFileName(in).replace(".amr", ".mp3");

        boolean success;
        // File.length is 0 for a missing file, so a missing input is never handed to the
        // converter.
        if (!file.exists() && file.length() <= 0) {
            success = false;
        } else {
            long startTime = System.currentTimeMillis();
            success = AmrConvertUtils.convertToMp3(AppUtils.getApplication(), in, outputPath);
            long endTime = System.currentTimeMillis();
        }
        if (success) {
            audio.setExtra(outputPath);
        }
        // An empty string makes getMediaDuration return 0.
        return success ? outputPath : "";
    }

    public static int getMediaDuration(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }

        long duration = 0;
        MediaPlayer player = new MediaPlayer();
        //使用MediaPlayer加载指定的声音文件。
        try {
            player.setDataSource(path);
            player.prepare();
            // getDuration is in milliseconds and the division below truncates, so 2999 ms gives 2.
            duration = player.getDuration();
            // Only a prepared player may be stopped.
            player.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reset and release also run after an IOException, freeing the player's native resources.
        player.reset();
        player.release();
        return (int) (duration / 1000);
    }
}
