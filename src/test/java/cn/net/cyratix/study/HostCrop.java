package cn.net.cyratix.study;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.IOException;
import java.lang.reflect.InaccessibleObjectException;

/** What the picker's crop page (UCrop) needs of the host, as a device does it (set in robolectric.properties). */
public class HostCrop {
    /** A matrix set to itself stays as it is (Robolectric's emptied it, which left the picture to crop unplaced). */
    @Implements(android.graphics.Matrix.class)
    public static class Matrix extends ShadowLegacyMatrix {
        @RealObject
        private android.graphics.Matrix real;

        @Implementation
        @Override
        protected void set(android.graphics.Matrix src) {
            if (src != real) {
                super.set(src);
            }
        }
    }

    /**
     * A file descriptor closes: Robolectric closes its file, then fails to reach the closed descriptor's field, which
     * Java 17 does not open to it (the cropped picture's stream failed on close).
     */
    @Implements(ParcelFileDescriptor.class)
    public static class FileDescriptor extends ShadowParcelFileDescriptor {
        @Implementation
        @Override
        protected void close() throws IOException {
            try {
                super.close();
            } catch (InaccessibleObjectException e) {
                // the file is closed
            }
        }
    }
}
