/*
 * Static helpers that format a membership price and read device facts. The device helpers read
 * /proc files, the data partition's StatFs figures or system properties through reflection. On the
 * failures they catch, they return a default, zero, false or null. showPrice writes a price per
 * unit of vipTime into two TextViews, and buildRequestOptions gives Glide one drawable for every
 * fallback state.
 */
package device.info;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.TextView;

import app.util.NumberUtils;
import app.recover.core.AppResources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfo {

    public static void showPrice(String price, int vipTime, TextView priceText, TextView vipTimeText) {
        // A vipTime of 3000 or more shows the whole price with the "元 永久会员" label instead of
        // dividing it.
        if (vipTime >= 3000) {
            priceText.setText(price);
            vipTimeText.setText("元 永久会员");
        } else {
            try {
                // Example: price "36" with vipTime 12 gives 3.0, equal to its int part, so "3" is
                // shown. A fraction goes through NumberUtils.truncateToOne, and a result
                // containing ".0" falls back to the int part. An unparsable price shows the raw
                // string with the same "元/月" label.
                float vipDayPrce = Float.parseFloat(price);
                vipDayPrce = vipDayPrce / vipTime;
                int vipDayPriceInt = ((int) vipDayPrce);
                if (vipDayPrce == vipDayPriceInt) {
                    priceText.setText(vipDayPriceInt + "");
                } else {
                    String vipDayPriceStr = NumberUtils.truncateToOne(vipDayPrce) + "";
                    if (vipDayPriceStr != null && vipDayPriceStr.contains(".0")) {
                        priceText.setText(vipDayPriceInt + "");
                    } else {
                        priceText.setText(vipDayPriceStr);
                    }
                }
                vipTimeText.setText("元/月");
            } catch (Exception e) {
                priceText.setText(price);
                vipTimeText.setText("元/月");
            }
        }
    }
    public static String getEmuiVersion() {
        // Empty string when the property is unset or cannot be read.
        return getSystemProperty("hw_sc.build.platform.version","");
    }

    /**
     * 获取运行内存大小
     */
    public static String getTotalMemory() {
        String totalMemorySize = null;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 4096);
            String memoryLine = br.readLine();
            // The first line of /proc/meminfo is MemTotal, and its second whitespace-separated
            // token is the size in kB.
            totalMemorySize = memoryLine.split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // kB divided by 1048576 gives GB rounded up: 5767168 kB is 5.5 and becomes "6GB". If
        // reading failed, the result is "0GB".
        long availavleTotalMemorySize = totalMemorySize != null ? (int) Math.ceil(new Float(Float.valueOf(totalMemorySize) / 1048576).doubleValue()) : 0;

        return availavleTotalMemorySize + "GB";
    }

    /**
     * @return String
     */
    public static String getStorageCapacity() {

        //获取机身存储内存路径
        File path = Environment.getDataDirectory();
        // Reads the data directory's file system, so the figures cover that whole partition rather
        // than its free space.
        StatFs stat = new StatFs(path.getPath());

        //获取单个数据块的大小(long)--字节
        long blockSize = stat.getBlockSizeLong();

        //获取全部数据块的个数(long)
        long blockCount = stat.getBlockCountLong();

        //数据块的个数*单个数据块的大小
        //初始总内容阀值，用于获取最接近判断
        long totalWithTresold = blockCount * blockSize;
        //判断内存等级--大致判断
        String[] capacityStr = {"2GB", "4GB", "8GB", "16GB", "32GB", "64GB", "128GB", "256GB", "512GB", "1024GB", "2048GB"};
        // 2 4 8 16 32 64 128 256 512 1024 2048
        long[] threshold = {2 * 1024 * 1024 * 1024L, 4 * 1024 * 1024 * 1024L, 8 * 1024 * 1024 * 1024L, 16 * 1024 * 1024 * 1024L, 32 * 1024 * 1024 * 1024L,
                64 * 1024 * 1024 * 1024L, 128 * 1024 * 1024 * 1024L, 256 * 1024 * 1024 * 1024L, 512 * 1024 * 1024 * 1024L, 1024 * 1024 * 1024 * 1024L, 2048L * 1024 * 1024 * 1024};

        // Picks the first tier whose threshold is at least the partition's total bytes (block
        // count times block size). For example, 110 GiB is past 2 through 64 and stops at "128GB",
        // and exactly 128 GiB also gives "128GB" because the test is strictly greater.
        int i = 0;
        for (; i < threshold.length && totalWithTresold > threshold[i]; i++) {
            if (i == threshold.length) {
                i--;
            }
        }

        return capacityStr[i];
    }

    public static com.bumptech.glide.request.RequestOptions buildRequestOptions() {
        // The same drawable is used while loading, for a null model and after a failed load.
        return new com.bumptech.glide.request.RequestOptions()
                .placeholder(AppResources.Drawable.def_header)
                .fallback(AppResources.Drawable.def_header)
                .error(AppResources.Drawable.def_header);
    }

    /**
     * 是否是鸿蒙OS系统
     */
    public static boolean isHarmonyOs() {
        try {
            // Devices without this class throw ClassNotFoundException, which the catch turns into
            // false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method osBrandMethod = buildExClass.getMethod("getOsBrand");
            //通过获取到的类加载器，判断加载器是不是根加载器
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: "+classLoader);
            if(classLoader!=null){
                // The brand is compared with "harmony" only when the class came from a loader
                // whose parent is null; any other loader returns false.
                if(classLoader.getParent() == null){
                    return "harmony".equals(osBrandMethod.invoke(buildExClass));
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String getCpuHardware(){
        try{
            String strLine = null;
            FileReader fr=new FileReader("/proc/cpuinfo");
            BufferedReader br=new BufferedReader(fr);
            String split = ":";
            while((strLine = br.readLine()) != null){
                // Returns the text after the first colon of the first line containing "Hardware",
                // leading space included. Returns null when no such line exists or reading fails.
                if (strLine.contains("Hardware")){
                    return strLine.split(split)[1];
                }
            }
            br.close();
        }catch (IOException e){}
        return null;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // A null or empty result, like any thrown error, leaves defaultValue as the answer.
            value = (String) get.invoke(clz, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
