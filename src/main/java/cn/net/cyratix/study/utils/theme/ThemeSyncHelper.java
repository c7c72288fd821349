/*
 * Extracts every entry of a zip archive into a target folder, re-reading entry names from their
 * ISO-8859-1 bytes as GB2312 text. upZipFile creates the folder, then walks the entries in order.
 * Each name is first checked by isValidEntryName. Directory entries are created directly, and file
 * entries are resolved through getRealFileName, which also creates their parent folders, before
 * their bytes are copied. The archive is closed when the walk ends or fails, and files already
 * written stay on disk.
 */
package cn.net.cyratix.study.utils.theme;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeSyncHelper {

    @SuppressWarnings({"resource"})
    public static void upZipFile(File zipFile,String folderPath) throws IOException {
        // Names are read as ISO-8859-1, which keeps their bytes for the GB2312 conversion below.
        ZipFile zfile=new ZipFile(zipFile, Charset.forName("8859_1"));
        Enumeration zList=zfile.entries();
        ZipEntry ze=null;
        // Copy buffer shared by all entries; each read fills at most 1024 bytes.
        byte[] buf=new byte[1024];
        File f = new File(folderPath);
        // Created with all missing parents so later entry paths can be resolved under it.
        if(!f.exists()){
            f.mkdirs();
        }
        try {
            while(zList.hasMoreElements()){
                ze=(ZipEntry)zList.nextElement();
                // A rejected name stops the whole extraction here by throwing.
                if(!isValidEntryName(ze.getName())){
                    throw new IOException("Invalid zip entry: "+ze.getName());
                }
                if(ze.isDirectory()){
                    // Joined by plain string concatenation, so folderPath needs a trailing
                    // separator to put the directory inside it.
                    String dirstr = folderPath+ze.getName();
                    dirstr = new String(dirstr.getBytes("8859_1"),"GB2312");
                    File f1=new File(dirstr);
                    f1.mkdir();
                    continue;
                }
                // Both streams are closed after each entry, before the next entry is opened.
                try (OutputStream os=new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));
                     InputStream is=new BufferedInputStream(zfile.getInputStream(ze))) {
                    int readLen=0;
                    while ((readLen=is.read(buf, 0, 1024))!=-1) {
                        os.write(buf, 0, readLen);
                    }
                }
            }
        } finally {
            // Also runs when an invalid entry or a failed copy throws.
            zfile.close();
        }
    }

    /**
     * Splits on both slash kinds, so only a segment that is exactly ".." fails: "a/../b" and
     * "a\..\b" are rejected, while "a..b/c" passes.
     */
    private static boolean isValidEntryName(String name){
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     * @param baseDir 指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    private static File getRealFileName(String baseDir,String absFileName){
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        // Example: "img/icons/a.png" gives baseDir/img/icons, created if absent, then the file
        // a.png inside it. A name without "/" takes the else branch and is appended to baseDir as
        // a string.
        if(dirs.length>1){
            for (int i = 0; i < dirs.length -1;i++) {
                substr = dirs[i];
                try {
                    // Same byte reinterpretation as for directory entries; if the charset is
                    // unavailable the segment is kept as read.
                    substr = new String(substr.getBytes("8859_1"),"GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret,substr);

            }
            if(!ret.exists()){
                ret.mkdirs();
            }
            substr = dirs[dirs.length-1];
            try {
                substr = new String(substr.getBytes("8859_1"),"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret,substr);
            return ret;
        }else{
            ret = new File(baseDir+absFileName);
        }
        return ret;

    }

}
