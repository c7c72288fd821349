package cn.net.cyratix.study;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's gallery: its media store (authority "media", which a device's system keeps) holding two small
 * pictures and one short video in DCIM/Camera of the external storage. Queries run on a table of the files with the
 * selection, order and limit they give. The system's picture picker (Picker) lists its pictures.
 */
public class Gallery extends ContentProvider {
    private SQLiteDatabase db;

    /** Puts the pictures and the video on the device and registers its media store. */
    static void install() {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        try {
            camera.mkdirs();
            gallery.picture(new File(camera, "IMG_0001.png"), Color.ORANGE);
            gallery.picture(new File(camera, "IMG_0002.png"), Color.CYAN);
            // The lesson clip the backend stand-in serves (HostMedia plays it as a 40 s clip).
            File video = new File(camera, "VID_0003.mp4");
            try (InputStream in = Gallery.class.getResourceAsStream("/data/lesson.mp4")) {
                Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            gallery.add(video, "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 0, 0, HostMedia.DURATION);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void picture(File file, Color colour) throws IOException {
        // A colour with some grain, as a photo has (the picker lists no file under 1 KB).
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Random grain = new Random(colour.getRGB());
        for (int i = 0; i < 160 * 120; i++) {
            image.setRGB(i % 160, i / 160, colour.getRGB() ^ grain.nextInt(16));
        }
        ImageIO.write(image, "png", file);
        add(file, "image/png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 160, 120, 0);
    }

    private void add(File file, String mime, int mediaType, int width, int height, long duration) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", file.getName());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("width", width);
        v.put("height", height);
        v.put("duration", duration);
        v.put("_size", file.length());
        v.put("bucket_id", file.getParent().toLowerCase().hashCode());
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("date_added", file.lastModified() / 1000);
        long id = db.insert("files", null, v);
        // A file opens by its id (Robolectric's content resolver reads a provider's files through a file descriptor,
        // which Java 17 keeps closed, so it is handed the file's stream).
        Uri uri = ContentUris.withAppendedId(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A request for the system's picture picker (a device's system answers it, here Picker does). */
    static boolean picks(Intent intent) {
        return (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))
                && String.valueOf(intent.getType()).startsWith("image/");
    }

    /** The system's picture picker: the gallery's pictures by name; a tap picks one. */
    public static class Picker extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout list = new LinearLayout(this);
            list.setOrientation(LinearLayout.VERTICAL);
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor c = getContentResolver().query(images, new String[]{"_id", "_display_name"}, null, null, "_id")) {
                while (c.moveToNext()) {
                    TextView name = new TextView(this);
                    name.setText(c.getString(1));
                    Uri picture = ContentUris.withAppendedId(images, c.getLong(0));
                    name.setOnClickListener(v -> {
                        setResult(RESULT_OK, new Intent().setData(picture));
                        finish();
                    });
                    list.addView(name);
                }
            }
            setContentView(list);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, media_type INTEGER,"
                + " width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        return select(uri, projection, args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args == null ? null : args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
                limit == null ? null : limit.replaceAll("(\\d+) offset (\\d+)", "$2,$1"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return select(uri, projection, selection, args, sortOrder, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String sortOrder, String limit) {
        // The images and video tables are the files of their media type; one row is the file of its id.
        String path = uri.getPath();
        String where = path.contains("/images/") ? "media_type = 1" : path.contains("/video/") ? "media_type = 3" : null;
        if (uri.getLastPathSegment().matches("\\d+")) {
            where = "_id = ?";
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()});
        }
        return db.query("files", projection, DatabaseUtils.concatenateWhere(selection, where), args, null, null, sortOrder, limit);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
