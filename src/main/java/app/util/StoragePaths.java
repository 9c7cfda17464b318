/*
 * Builds absolute paths inside the app's external files area, using the application returned by
 * AppUtils. Each directory getter calls getExternalFilesDir with a fixed subfolder, which creates
 * the folder when needed, and appends a trailing separator so callers can concatenate a file name
 * directly. The path builders join one of those directories with a generated file name; nothing is
 * cached, so every call queries the directory again.
 */
package app.util;

import java.io.File;

import app.base.AppUtils;

public class StoragePaths {

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the chained
     * getAbsolutePath then throws NullPointerException, so every getter here needs mounted
     * storage.
     */
    public static String getTmpThumbDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp/thum").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getZipDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("/zip").getAbsolutePath() + File.separator;
        return str;
    }




    public static String newThumbFilePath() {

        // Thumbnails go under DocumentThumb, not under the tmp/thum folder.
        return getDocumentThumbDir()+newThumbFileName();
    }

    public static String newIdcImagePath() {

        return getIdcTmpDir()+newImageFileName();
    }

    public static String newTmpImagePath() {

        return getTmpImgDir()+newImageFileName();
    }





    public static String newThumbFileName() {

        // The name is the prefix, a random int, the millisecond time, another random int and the
        // extension, with no separators; randoms 42 and 7 with time 1000 give thumb_4210007.jpg.
        return "thumb_" + NumberUtils.randomInt()+System.currentTimeMillis()+NumberUtils.randomInt()+".jpg";
    }

    public static String newImageFileName() {

        return "img_" + NumberUtils.randomInt()+System.currentTimeMillis()+NumberUtils.randomInt()+".jpg";
    }

    public static String newImage2TextImagePath() {

        return getImage2TextCameraDir()+newImageFileName();
    }

    public static String newPdfFileName() {

        // Only the millisecond time varies, so two calls within the same millisecond return the
        // same name.
        return "pdf_" + System.currentTimeMillis()+".pdf";
    }

    public static String newOutPdfPath() {

        return getOutPathDir()+newPdfFileName();
    }

    public static String newImageBaseName() {

        // Uses the same scheme as newImageFileName but adds no extension, leaving the suffix to
        // the caller.
        return "img_" + NumberUtils.randomInt()+System.currentTimeMillis()+NumberUtils.randomInt();
    }

    public static String newPngFileName() {

        return "img_" + NumberUtils.randomInt()+System.currentTimeMillis()+NumberUtils.randomInt()+".png";
    }

    public static String newImage2TextPngPath() {

        return getImage2TextCameraDir()+newPngFileName();
    }

    public static String newSignaturePngPath() {

        return getSignatureDir()+newPngFileName();
    }

    public static String newZipFileName() {

        // Like the PDF name, this is unique only per millisecond.
        return "zip_" +System.currentTimeMillis()+ ".zip";
    }

    public static String newOutZipPath() {

        // ZIP outputs share the outPath directory with PDF outputs.
        return getOutPathDir()+newZipFileName();
    }


    public static String getAppLogoQrcodeDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("appLogoQrcode").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getImage2TextCameraDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("Image2TextCamera").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getDocumentThumbDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("DocumentThumb").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getErrorLogDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp/Error/Log").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getFilterPicDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp/filter_pic").getAbsolutePath() + File.separator;
        return str;
    }



    public static String getIdcTmpDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("IdcTmp").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getOutPathDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("outPath").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getTmpImgDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp/img").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getShareDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("/share").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getSignatureDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("signature").getAbsolutePath() + File.separator;
        return str;
    }

    /**
     * Parent of the tmp/img, tmp/thum, tmp/tmpOcr, tmp/filter_pic and tmp/Error/Log folders
     * returned by the other getters.
     */
    public static String getTmpDir()
    {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp").getAbsolutePath() + File.separator;
        return str;
    }

    public static String getTmpOcrDir() {
        String str = AppUtils.getApplication().getExternalFilesDir("tmp/tmpOcr").getAbsolutePath() + File.separator;
        return str;
    }


}
