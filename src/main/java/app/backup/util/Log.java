/*
 * Routes diagnostic text to LogSink and, unless the static silent flag is set, to standard output.
 * Byte dumps and the int and long helpers build bracketed lists capped at 62 entries, ending in
 * LogSink.write directly or through logPackageInfo. The array helpers check silent first and then
 * skip LogSink as well, while dumpBytes, logMessage and logPackageInfo still write to LogSink when
 * silent. logPackageInfo also pulls a data size from one package's info line into
 * BackupClient.bytesSent, so some logging changes shared state.
 */
package app.backup.util;

import app.backup.socket.BackupClient;

public final class Log {

    //为true时关闭大部分打印
    public static boolean silent = false;
    //在最简单的LOG上,增加统一的打印前缀
    public static final String printPrefix = "打印";

    public static void dumpBytes(byte[] array) {
        dumpBytes("", array, 0);
    }

    public static void dumpBytes(byte[] array, int limit) {
        dumpBytes("", array, limit);
    }
    public static void dumpBytes(String prefix,byte[] array){
    	dumpBytes(prefix, array, 0);
    }
    public static void dumpBytes(String prefix,String suffix,byte[] array){
    	dumpBytes(prefix, suffix, array, 0);
    }

    public static void dumpBytes(String prefix, byte[] array, int limit) {
    	dumpBytes(prefix, "", array, limit);
    }
    /**
     * The suffix is written before the hex list, and the whole message is led by printPrefix plus
     * prefix, which becomes a single space when null or empty.
     */
    public static void dumpBytes(String prefix,String suffix, byte[] array, int limit) {

    	if(prefix==null || prefix.length()==0){
    		prefix = " ";
    	}
    	StringBuilder sb = new StringBuilder();
    	sb.append(suffix).append("[");
    	int i = 0;
        for (byte b : array) {
            sb.append(String.format("%02x",b));
            // i is tested before it is incremented, so 62 bytes print before "...." is added: a
            // 100-byte array shows 62 hex pairs and then "....".
            if (i++ > 60) {
                sb.append("....");
                break;
            }
        }
        sb.append("]");
        String msg = printPrefix + prefix + sb.toString();

        LogSink.write(msg);
        if (!silent)
        	System.out.println(msg);

    }

    /**
     * Writes to LogSink only and ignores silent, so this text never reaches standard output.
     */
    public static void logMessage2(String s){

    	LogSink.write(s);
    }

    public static void logMessage(String s) {

    	LogSink.write(s);

        if (!silent) {
            System.out.println(s);
        }
    }

    public static void logPackageInfo(String head,String s){

    	LogSink.write(head+s);
    	// Only lines that mention one particular package name are parsed. The text is split on
    	// commas and the mApkDataSize field on a colon, so "mApkDataSize:1024" sets
    	// BackupClient.bytesSent to 1024.
    	if(s.contains("mPkgName:com.tencent.mm")){
    		String ss[] = s.split(",");
			for(int i=0;i<ss.length;i++){
				if(ss[i].contains("mApkDataSize")){
					String sss[] = ss[i].split(":");
					long size = Long.parseLong(sss[1]);//某些app读出的大小是负数
					// A negative parsed size has 0xFFFFFFFE added, e.g. -2 becomes 4294967292.
					if(size < 0){
						size +=0xFFFFFFFEL;
					}

					BackupClient.bytesSent = size;
					String t = String.valueOf(size);
				}
			}
    	}
        if (!silent) {
            System.out.println(head+s);
        }
    }


    /**
     * Joins elements with a trailing comma left in place, so {1,"a"} gives "1,a,", and writes
     * "null" for an empty array. Nothing at all is logged while silent.
     */
    public static void logObjects(String head,Object[] objs){

    	if(!silent){
			StringBuffer sb = new StringBuffer();
			if(objs.length>0){
				for(Object o: objs){
					sb.append(o).append(",");
				}
			}else{
				sb.append("null");
			}
			logPackageInfo(head, sb.toString());
		}

    }
    //用来打印数据的log, 每项后面自带一个逗号, 在结尾处替换为],使用范围广,可以打印字符串,整型,布尔型亦可.
    public static void logObjects(String head,String name, Object[] objs){

    	if(!silent){
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(":[");
		if(objs.length>0){
			for(Object o: objs){
				sb.append(o).append(",");
			}
		}else{
			sb.append("null");
		}
		sb.replace(sb.length()-1, sb.length(), "]");
		logPackageInfo(head, sb.toString());
    	}

    }

    /**
     * Uses printPrefix as the head through the two-argument logObjects.
     */
    public static void logStrings(String[] strings){

    	if(!silent){
			logObjects(printPrefix, strings);
    	}
    }



    //只接受ints数组,然后转LOG打印
    public static void logInts(String tag,String prefix,int[] intValues){

		if(!silent){
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("[");
		int i = 0;
		for(int iv:intValues){
			sb.append(iv);
			sb.append(",");
			// Same 62-entry cap as dumpBytes. The trailing comma, or the last dot of "...." when
			// capped, is replaced by "]", and an empty array prints the prefix followed by
			// "[null]".
			if(i++>60){
				sb.append("....");
				break;
			}
		}
		if(i==0){
			sb.append("null]");
		}else{
			sb.replace(sb.length()-1, sb.length(),"]");
		}
		logPackageInfo(printPrefix+tag, sb.toString());
		}

    }




    /**
     * Mirrors logInts for long values, with the same cap and bracket handling.
     */
    public static void logLongs(String tag, String prefix, long[] longValue) {

		if(!silent){
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("[");
		int i = 0;
		for(long iv:longValue){
			sb.append(iv);
			sb.append(",");
			if(i++>60){
				sb.append("....");
				break;
			}
		}
		if(i==0){
			sb.append("null]");
		}else{
			sb.replace(sb.length()-1, sb.length(), "]");
		}
		logPackageInfo(printPrefix+tag, sb.toString());
		}

    }
 //打印堆栈信息
	public static void logThrowable(String tag,Throwable t){
		// Prints the stack trace to standard error whatever silent says and writes nothing to
		// LogSink.
		t.printStackTrace();
	}

}
